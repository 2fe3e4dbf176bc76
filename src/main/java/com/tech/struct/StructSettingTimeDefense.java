/*
 * Holds a page of arm/disarm time pairs kept as unparsed strings. It also holds paging state
 * (total, offset, continue flag), a repeat-call value and an error number. addTimeDefense wraps
 * two strings in a StructTimeDefense and appends it to the list that getList returns.
 */
package com.tech.struct;

import java.util.ArrayList;
import java.util.List;

public class StructSettingTimeDefense {
	private List<StructTimeDefense> list = new ArrayList<StructTimeDefense>();
	private int total = 0;
	private int offset = 0;
	private boolean m_bReqContinue = false;// 是否需要分包;
	private int repeatCall;
	private int errNo;

	/**
	 * Appends in call order; the strings are not parsed or validated, and duplicate pairs are
	 * kept.
	 */
	public void addTimeDefense(String defTime, String undefTime) {
		StructTimeDefense timeDefense = new StructTimeDefense(defTime,
				undefTime);
		list.add(timeDefense);
	}

	public boolean isReqContinue() {
		return m_bReqContinue;
	}

	public void setReqContinue(boolean m_bReqContinue) {
		this.m_bReqContinue = m_bReqContinue;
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

	public List<StructTimeDefense> getList() {
		return list;
	}

	public void setList(List<StructTimeDefense> list) {
		this.list = list;
	}

	/**
	 * A non-static inner class, so each pair is tied to an enclosing StructSettingTimeDefense
	 * instance.
	 */
	public class StructTimeDefense {
		private String defTime, undefTime;

		public StructTimeDefense(String defTime, String undefTime) {
			this.defTime = defTime;
			this.undefTime = undefTime;
		}

		public String getDefTime() {
			return defTime;
		}

		public void setDefTime(String defTime) {
			this.defTime = defTime;
		}

		public String getUndefTime() {
			return undefTime;
		}

		public void setUndefTime(String undefTime) {
			this.undefTime = undefTime;
		}
	}
}
