package com.tech.struct;

import java.util.ArrayList;
import java.util.List;

public class StructSettingListString {
	private List<String> m_list = new ArrayList<String>();
	private boolean m_bReqContinue = false;// 是否需要分包
	private int offset = 0;
	private int total = 0;
	private int errNum;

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

	public List<String> getList() {
		return m_list;
	}

	public void setErrNum(int errNum) {
		this.errNum = errNum;
	}

	public boolean isReqContinue() {
		return m_bReqContinue;
	}

	public void setReqContinue(boolean m_bReqContinue) {
		this.m_bReqContinue = m_bReqContinue;
	}
}
