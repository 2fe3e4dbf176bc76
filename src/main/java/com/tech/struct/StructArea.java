package com.tech.struct;

public class StructArea {
	private int m_s32AreaNo;// 区域编号
	private int m_s32Type;// 区域类型
	private String m_strName;// 区域名称
	private int m_s32VideoCh;// 关联视频通道
	private int m_s32Status;// 区域状态

	public int getAreaNo() {
		return m_s32AreaNo;
	}

	public void setAreaNo(int s32AreaNo) {
		this.m_s32AreaNo = s32AreaNo;
	}

	public int getType() {
		return m_s32Type;
	}

	public void setType(int s32Type) {
		this.m_s32Type = s32Type;
	}

	public String getName() {
		return m_strName;
	}

	public void setName(String strName) {
		this.m_strName = strName;
	}

	public int getVideoCh() {
		return m_s32VideoCh;
	}

	public void setVideoCh(int s32VideoCh) {
		this.m_s32VideoCh = s32VideoCh;
	}

	public void setStatus(int s32Status) {
		this.m_s32Status = s32Status;
	}
}
