package com.tech.struct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StructMutilList {

	private List<HashMap<String, String>> m_list = new ArrayList<HashMap<String, String>>();
	private int m_total;
	private int m_offset;
	private String m_strErrNo;

	public List<HashMap<String, String>> getList() {
		return m_list;
	}
	public void setList(List<HashMap<String, String>> list) {
		this.m_list = list;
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
	public void setErrNo(String strErrNo) {
		this.m_strErrNo = strErrNo;
	}

}
