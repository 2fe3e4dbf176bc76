package com.tech.struct;

/** 单个视频通道 */
public class StructSingleDev {
	private String m_strUserId;// 设备账号
	private String m_strUserName;// 设备名称
	private int m_s32Ch;// 通道
	private String m_strDid;// P2P ID
	private boolean m_bOnline;// 是否在线

	public String getUserId() {
		return m_strUserId;
	}

	public void setUserId(String strUserId) {
		this.m_strUserId = strUserId;
	}

	public String getUserName() {
		return m_strUserName;
	}

	public void setUserName(String strUserName) {
		this.m_strUserName = strUserName;
	}

	public int getCh() {
		return m_s32Ch;
	}

	public void setCh(int s32Ch) {
		this.m_s32Ch = s32Ch;
	}

	public String getDid() {
		return m_strDid;
	}

	public void setDid(String strDid) {
		this.m_strDid = strDid;
	}

	public boolean isOnline() {
		return m_bOnline;
	}

	public void setOnline(boolean bOnline) {
		this.m_bOnline = bOnline;
	}
}
