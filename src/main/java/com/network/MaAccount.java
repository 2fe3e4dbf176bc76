package com.network;

import com.seldeto.api.NetCore;

/** 登录帐号 */
public class MaAccount {
	public static final int TYPE_LOCAL = NetCore.NET_CORE_LOCAL;
	public static final int TYPE_CMS = NetCore.NET_CORE_CMS;
	public static final int TYPE_P2P = NetCore.NET_CORE_P2P;

	private String m_strAccount;// 帐号名称
	private String m_strId;// 用户名
	private String m_strPsw;// 密码
	private int m_s32Remember;// 记住密码
	private long m_s64Type;// 帐号类型
	private String m_strIp;// 服务器地址
	private int m_s32Port;// 端口
	private String m_strUid;// 设备 UID

	public String getAccount() {
		return m_strAccount;
	}

	public void setAccount(String strAccount) {
		this.m_strAccount = strAccount;
	}

	public String getId() {
		return m_strId;
	}

	public void setId(String strId) {
		this.m_strId = strId;
	}

	public String getPsw() {
		return m_strPsw;
	}

	public void setPsw(String strPsw) {
		this.m_strPsw = strPsw;
	}

	public int getRemember() {
		return m_s32Remember;
	}

	public void setRemember(int s32Remember) {
		this.m_s32Remember = s32Remember;
	}

	public long getType() {
		return m_s64Type;
	}

	public void setType(long s64Type) {
		this.m_s64Type = s64Type;
	}

	public String getIp() {
		return m_strIp;
	}

	public void setIp(String strIp) {
		this.m_strIp = strIp;
	}

	public int getPort() {
		return m_s32Port;
	}

	public void setPort(int s32Port) {
		this.m_s32Port = s32Port;
	}

	public String getUid() {
		return m_strUid;
	}

	public void setUid(String strUid) {
		this.m_strUid = strUid;
	}
}
