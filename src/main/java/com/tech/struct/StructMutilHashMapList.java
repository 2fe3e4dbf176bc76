/*
 * Carries one page of results as a list of string-to-string maps, together with a total, an offset
 * and an error number, all set and read through accessors.
 */
package com.tech.struct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StructMutilHashMapList {

	private List<HashMap<String,String>> m_list = new ArrayList<HashMap<String,String>>();
	private int m_total;
	private int m_offset;
	private int m_ErrNo;
	
	public List<HashMap<String, String>> getList() {
		return m_list;
	}
	/**
	 * Keeps the caller's list itself, so later changes to it show through getList.
	 */
	public void setListData(List<HashMap<String, String>> mlist) {
		this.m_list = mlist;
	}
	public int getTotal() {
		return m_total;
	}
	public void setTotal(int m_total) {
		this.m_total = m_total;
	}
	public int getOffset() {
		return m_offset;
	}
	public void setOffset(int m_offset) {
		this.m_offset = m_offset;
	}
	public int getErrNo() {
		return m_ErrNo;
	}
	public void setErrNo(int m_ErrNo) {
		this.m_ErrNo = m_ErrNo;
	}
	
}
