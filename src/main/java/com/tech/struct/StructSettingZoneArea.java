/*
 * Holds zone-area entries with paging state (continue flag, offset, total), an error number, a
 * format string and a maximum name length. Entries come in one at a time through addZoneArea or in
 * bulk through addList, and both append to the same list. Over several pages this can grow the
 * list across replies, while total and offset are only stored.
 */
package com.tech.struct;

import java.util.ArrayList;
import java.util.List;

public class StructSettingZoneArea {
	private List<StructSingleZoneArea> m_list = new ArrayList<StructSingleZoneArea>();
	private boolean m_bReqContinue = false;// 是否需要分包
	private int offset = 0;
	private int total = 0;
	private int errNum;
	private String codeFormat;
	private int m_nameMaxLen;

	public int getM_nameMaxLen() {
		return m_nameMaxLen;
	}

	public void setM_nameMaxLen(int m_nameMaxLen) {
		this.m_nameMaxLen = m_nameMaxLen;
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

	public List<StructSingleZoneArea> getList() {
		return m_list;
	}

	/**
	 * Replaces the backing list. A null here makes getList return null and makes both add methods
	 * throw NullPointerException.
	 */
	public void setM_list(List<StructSingleZoneArea> m_list) {
		this.m_list = m_list;
	}

	/**
	 * Appends every element in the given list's order and keeps earlier entries. A null argument
	 * throws NullPointerException.
	 */
	public void addList(List<StructSingleZoneArea> list) {
		m_list.addAll(list);
	}

	public int getErrNum() {
		return errNum;
	}

	public void setErrNum(int errNum) {
		this.errNum = errNum;
	}

	/**
	 * Builds the entry from the raw values; the code does not compare the name length with
	 * m_nameMaxLen or reject a repeated id.
	 */
	public void addZoneArea(int id, int areaType, int alarmVoice, String areaName) {
		StructSingleZoneArea sza = new StructSingleZoneArea(id, areaType,
				alarmVoice, areaName);
		m_list.add(sza);
	}

	public boolean isReqContinue() {
		return m_bReqContinue;
	}

	public void setReqContinue(boolean m_bReqContinue) {
		this.m_bReqContinue = m_bReqContinue;
	}

	public String getCodeFormat() {
		return codeFormat;
	}

	public void setCodeFormat(String codeFormat) {
		this.codeFormat = codeFormat;
	}

	/**
	 * A non-static inner class, so outside code creates entries as outer.new
	 * StructSingleZoneArea(...) or through addZoneArea.
	 */
	public class StructSingleZoneArea {
		private int id;
		private int areaType;
		private int alarmVoice;
		private String areaName;

		public StructSingleZoneArea(int id, int areaType, int alarmVoice, String areaName) {
			this.id = id;
			this.areaType = areaType;
			this.alarmVoice = alarmVoice;
			this.areaName = areaName;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getAreaType() {
			return areaType;
		}

		public void setAreaType(int areaType) {
			this.areaType = areaType;
		}

		public int getAlarmVoice() {
			return alarmVoice;
		}

		public void setAlarmVoice(int alarmVoice) {
			this.alarmVoice = alarmVoice;
		}

		public String getAreaName() {
			return areaName;
		}

		public void setAreaName(String areaName) {
			this.areaName = areaName;
		}
	}
}
