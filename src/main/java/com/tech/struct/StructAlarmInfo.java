package com.tech.struct;

public class StructAlarmInfo {
	private String m_strCid;// 报警码
	private int m_s32Ch;// 报警通道
	private int m_s32Zone;// 防区
	private String m_strUserId;// 设备账号
	private String m_strUserName;// 设备名称
	private String m_strAlarmName;// 报警名称
	private String m_strZoneName;// 防区名称
	private String m_strAlarmId;// 报警编号

	public String getCid() {
		return m_strCid;
	}

	public void setCid(String strCid) {
		this.m_strCid = strCid;
	}

	public int getCh() {
		return m_s32Ch;
	}

	public void setCh(int s32Ch) {
		this.m_s32Ch = s32Ch;
	}

	public int getZone() {
		return m_s32Zone;
	}

	public void setZone(int s32Zone) {
		this.m_s32Zone = s32Zone;
	}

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

	public String getAlarmName() {
		return m_strAlarmName;
	}

	public void setAlarmName(String strAlarmName) {
		this.m_strAlarmName = strAlarmName;
	}

	public String getZoneName() {
		return m_strZoneName;
	}

	public void setZoneName(String strZoneName) {
		this.m_strZoneName = strZoneName;
	}

	public String getAlarmId() {
		return m_strAlarmId;
	}

	public void setAlarmId(String strAlarmId) {
		this.m_strAlarmId = strAlarmId;
	}
}
