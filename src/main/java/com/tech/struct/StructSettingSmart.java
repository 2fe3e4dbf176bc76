/*
 * Gathers a page of switch entries with paging state (total, offset, continue flag), an error
 * number, a format string and a name length limit. addSwitch wraps its arguments in a StructSwitch
 * and appends it to the list that getList returns. Paging values are only stored here; nothing
 * compares the list size with total or offset.
 */
package com.tech.struct;

import java.util.ArrayList;
import java.util.List;

public class StructSettingSmart {
	private List<StructSwitch> m_list = new ArrayList<StructSwitch>();
	private int total = 0;
	private int offset = 0;
	private boolean m_bReqContinue = false;// 发送命令是否继续发送
	private int errNum;
	private String codeFormat;
	private int nameMaxLen;

	/**
	 * Appends in call order without checking for a duplicate pos or comparing the name length with
	 * nameMaxLen.
	 */
	public void addSwitch(int pos, String name, int status, String openTime,
			String closeTime) {
		StructSwitch singleSwitch = new StructSwitch(pos, name, status,
				openTime, closeTime);
		m_list.add(singleSwitch);
	}

	public int getNameMaxLen() {
		return nameMaxLen;
	}

	public void setNameMaxLen(int nameMaxLen) {
		this.nameMaxLen = nameMaxLen;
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

	public boolean isReqContinue() {
		return m_bReqContinue;
	}

	public void setReqContinue(boolean m_bReqContinue) {
		this.m_bReqContinue = m_bReqContinue;
	}

	public List<StructSwitch> getList() {
		return m_list;
	}

	/**
	 * Later addSwitch calls go into the list passed here; after setM_list(null), addSwitch throws
	 * NullPointerException.
	 */
	public void setM_list(List<StructSwitch> m_list) {
		this.m_list = m_list;
	}

	public int getErrNum() {
		return errNum;
	}

	public void setErrNum(int errNum) {
		this.errNum = errNum;
	}

	public String getCodeFormat() {
		return codeFormat;
	}

	public void setCodeFormat(String codeFormat) {
		this.codeFormat = codeFormat;
	}

	/**
	 * A non-static inner class, so outside code must create one as outer.new StructSwitch(...).
	 */
	public class StructSwitch {
		private int pos;// 开关位置
		private String m_name;// 设备名称
		/**
		 * Not set by the constructor; it stays false until setM_open is called and is separate
		 * from m_status.
		 */
		private boolean m_open;// 开关状态
		private int m_status;// 开关状态
		private String m_openTime;// 打开时间
		private String m_closeTime;// 关闭时间

		public StructSwitch(int pos, String name, int status, String openTime,
							String closeTime) {
			this.pos = pos;
			this.m_name = name;
			this.m_status = status;
			this.m_openTime = openTime;
			this.m_closeTime = closeTime;
		}

		public int getPosition() {
			return pos;
		}

		public void setPosition(int pos) {
			this.pos = pos;
		}

		public String getM_name() {
			return m_name;
		}

		public void setM_name(String m_name) {
			this.m_name = m_name;
		}

		public int getM_status() {
			return m_status;
		}

		public void setM_status(int m_status) {
			this.m_status = m_status;
		}

		public boolean isM_open() {
			return m_open;
		}

		public void setM_open(boolean m_open) {
			this.m_open = m_open;
		}

		public String getM_openTime() {
			return m_openTime;
		}

		public void setM_openTime(String m_openTime) {
			this.m_openTime = m_openTime;
		}

		public String getM_closeTime() {
			return m_closeTime;
		}

		public void setM_closeTime(String m_closeTime) {
			this.m_closeTime = m_closeTime;
		}
	}
}
