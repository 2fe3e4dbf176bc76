/*
 * Holds center phone settings: a total, an offset, phone minimum and maximum values, an error
 * number, an optional label map and a StructMuxList for the entries. Each field has a plain getter
 * and setter.
 */
package com.tech.struct;

import java.util.HashMap;

/** 中心电话号码 */

public class StructSettingCenterTel {
	private int m_total;// 总数;
	private int m_offset;
	private int m_phoneMax;
	private int m_phoneMin;
	private int m_ErrNo;// 是否对该状态或者列表存在具体错误;
	/**
	 * Starts null, so getMapLabel returns null until setMapLabel has been called.
	 */
	private HashMap<String, String> m_mapLabel = null;
	/**
	 * Created eagerly, so getmListData is non-null unless setmListData(null) is called.
	 */
	private StructMuxList mListData = new StructMuxList();

	public StructMuxList getmListData() {
		return mListData;
	}

	public void setmListData(StructMuxList mListData) {
		this.mListData = mListData;
	}

	public HashMap<String, String> getMapLabel() {
		return m_mapLabel;
	}

	public void setMapLabel(HashMap<String, String> m_mapLabel) {
		this.m_mapLabel = m_mapLabel;
	}

	public int getM_phoneMin() {
		return m_phoneMin;
	}

	public void setM_phoneMin(int m_phoneMin) {
		this.m_phoneMin = m_phoneMin;
	}

	public int getM_phoneMax() {
		return m_phoneMax;
	}

	public void setM_phoneMax(int m_phoneMax) {
		this.m_phoneMax = m_phoneMax;
	}

	public int getM_total() {
		return m_total;
	}

	public void setM_total(int m_total) {
		this.m_total = m_total;
	}

	public int getM_offset() {
		return m_offset;
	}

	public void setM_offset(int m_offset) {
		this.m_offset = m_offset;
	}

	public int getM_ErrNo() {
		return m_ErrNo;
	}

	public void setM_ErrNo(int m_ErrNo) {
		this.m_ErrNo = m_ErrNo;
	}
}
