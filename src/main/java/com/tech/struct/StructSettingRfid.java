package com.tech.struct;

import java.util.ArrayList;
import java.util.List;

public class StructSettingRfid {
	private List<StructSingleRfid> m_list = new ArrayList<StructSingleRfid>();
	private boolean m_bReqContinue = false;// 是否需要分包
	private int offset = 0;
	private int total = 0;
	private int errNum;
	private String codeFormat;
	private int codeMaxLen;
	private int msgMaxLen;

	public void addRfid(int type, String code, String name) {
		m_list.add(new StructSingleRfid(type, code, name));
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setReqContinue(boolean m_bReqContinue) {
		this.m_bReqContinue = m_bReqContinue;
	}

	public void setErrNum(int errNum) {
		this.errNum = errNum;
	}

	public void setCodeFormat(String codeFormat) {
		this.codeFormat = codeFormat;
	}

	public void setCodeMaxLen(int codeMaxLen) {
		this.codeMaxLen = codeMaxLen;
	}

	public void setMsgMaxLen(int msgMaxLen) {
		this.msgMaxLen = msgMaxLen;
	}

	public class StructSingleRfid {
		private int type;// 卡类型
		private String code;// 卡号
		private String name;// 名称

		public StructSingleRfid(int type, String code, String name) {
			this.type = type;
			this.code = code;
			this.name = name;
		}
	}
}
