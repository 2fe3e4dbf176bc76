/*
 * Holds list data in two forms, label maps and plain strings, along with a label map, paging
 * values (total and offset), a continue flag and an error number kept as a string.
 */
package com.tech.struct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StructMuxList {

	private HashMap<String,String> mapFourLabel = new HashMap<String,String>();	//保存四个小节的label属性
	private List<HashMap<String,String>> mListMapLabelData = new ArrayList<HashMap<String,String>>();
	private List<String> mListStringData = new ArrayList<String>();
	private int total;
	private int offset;
	private boolean isContinue;
	/**
	 * strErrNum is the only reference field left null at construction; the lists and the map start
	 * empty.
	 */
	private String strErrNum;
	public List<String> getmListStringData() {
		return mListStringData;
	}
	public void setmListStringData(List<String> mListStringData) {
		this.mListStringData = mListStringData;
	}
	public List<HashMap<String, String>> getmListMapLabelData() {
		return mListMapLabelData;
	}
	public void setmListMapLabelData(List<HashMap<String, String>> mListMapLabelData) {
		this.mListMapLabelData = mListMapLabelData;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public int getOffset() {
		return offset;
	}
	public void setOffset(int offset) {
		this.offset = offset;
	}
	public boolean isContinue() {
		return isContinue;
	}
	public void setContinue(boolean isContinue) {
		this.isContinue = isContinue;
	}
	public String getStrErrNum() {
		return strErrNum;
	}
	public void setStrErrNum(String strErrNum) {
		this.strErrNum = strErrNum;
	}
	/**
	 * Exposes mapFourLabel under the shorter getMapLabel and setMapLabel names; the setter stores
	 * the given map itself, not a copy.
	 */
	public HashMap<String,String> getMapLabel() {
		return mapFourLabel;
	}
	public void setMapLabel(HashMap<String,String> mapFourLabel) {
		this.mapFourLabel = mapFourLabel;
	}

	 
}
