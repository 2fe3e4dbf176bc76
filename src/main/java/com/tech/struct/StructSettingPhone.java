/*
 * Holds a page of phone-number strings with paging state (total, offset, continue flag) and an
 * error number. It also holds limits: repeat minimum and maximum values, a maximum phone length
 * and a repeat-call count. All values are stored as given.
 */
package com.tech.struct;

import java.util.ArrayList;
import java.util.List;

public class StructSettingPhone {
	private int errNo;
	private int total;
	private int offset;
	/**
	 * Nothing ties these limits together; the code never checks that min is at most max, or that
	 * repeatCall or the entries respect them.
	 */
	private int repeatMinVal;
	private int repeatMaxVal;
	private int phoneMaxLen;
	private int repeatCall;
	private boolean m_bReqContinue;// 是否需要分包;
	/**
	 * Starts empty and can be replaced wholesale through setList; getList returns the live list.
	 */
	List<String> list = new ArrayList<String>();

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

	public int getRepeatCall() {
		return repeatCall;
	}

	public void setRepeatCall(int repeatCall) {
		this.repeatCall = repeatCall;
	}

	public int getErrNo() {
		return errNo;
	}

	public void setErrNo(int errNo) {
		this.errNo = errNo;
	}

	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		this.list = list;
	}

	public boolean isReqContinue() {
		return m_bReqContinue;
	}

	public void setReqContinue(boolean m_bReqContinue) {
		this.m_bReqContinue = m_bReqContinue;
	}

	public int getRepeatMaxVal() {
		return repeatMaxVal;
	}

	public void setRepeatMaxVal(int repeatMaxVal) {
		this.repeatMaxVal = repeatMaxVal;
	}

	public int getRepeatMinVal() {
		return repeatMinVal;
	}

	public void setRepeatMinVal(int repeatMinVal) {
		this.repeatMinVal = repeatMinVal;
	}

	public int getPhoneMaxLen() {
		return phoneMaxLen;
	}

	public void setPhoneMaxLen(int phoneMaxLen) {
		this.phoneMaxLen = phoneMaxLen;
	}
}
