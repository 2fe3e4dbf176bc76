/*
 * Bundles a StructMuxList with a label map and total, offset and error-number values; every method
 * is a plain accessor.
 */
package com.tech.struct;

import java.util.HashMap;

public class StructMuxData {

	/**
	 * mListData starts as an empty StructMuxList, but m_mapLabel stays null until setMapLabel is
	 * called.
	 */
	private StructMuxList mListData = new StructMuxList();
	private HashMap<String,String> m_mapLabel = null;
	private int m_total;
	private int m_offset;
	private int m_ErrNo;
	
	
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
