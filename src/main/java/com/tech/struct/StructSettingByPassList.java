/*
 * Collects integer entries for a bypass reply, along with paging state (a continue flag, an offset
 * and a total) and an error number. The list starts empty and has no setter, so callers add to the
 * live list returned by getList. The other fields are stored unchecked.
 */
package com.tech.struct;

import java.util.ArrayList;
import java.util.List;

/**
 * 报警旁路
 * 
 */

public class StructSettingByPassList {
	private List<Integer> m_list = new ArrayList<Integer>();
	private int m_ErrNo;// 是否对该状态或者列表存在具体错误;
	private boolean m_bReqContinue = false;
	private int m_bReqOffset = 0;
	private int m_total = 0;

	public List<Integer> getList() {
		return m_list;
	}

	public boolean getM_bReqContinue() {
		return m_bReqContinue;
	}

	public void setReqContinue(boolean m_bReqContinue) {
		this.m_bReqContinue = m_bReqContinue;
	}

	public int getM_bReqOffset() {
		return m_bReqOffset;
	}

	public void setM_bReqOffset(int m_bReqOffset) {
		this.m_bReqOffset = m_bReqOffset;
	}

	public int getM_total() {
		return m_total;
	}

	public void setM_total(int m_total) {
		this.m_total = m_total;
	}

	public int get_ErrNo() {
		return m_ErrNo;
	}

	public void set_ErrNo(int m_ErrNo) {
		this.m_ErrNo = m_ErrNo;
	}
}
