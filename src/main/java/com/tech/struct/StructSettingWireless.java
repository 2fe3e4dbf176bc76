package com.tech.struct;

import java.util.ArrayList;
import java.util.List;

public class StructSettingWireless {
	private List<String> m_list = new ArrayList<String>();// 无线设备编码
	private List<StructWifiSwitch> m_listWifiSwitch = new ArrayList<StructWifiSwitch>();
	private boolean m_bReqContinue = false;// 是否需要分包
	private int offset = 0;
	private int total = 0;
	private int errNo;
	private int m_numMaxLen;
	private int m_numMinLen;

	public void addWifiSwitch(String mac, int num) {
		m_listWifiSwitch.add(new StructWifiSwitch(mac, num));
	}

	public List<String> getList() {
		return m_list;
	}

	public List<StructWifiSwitch> getWifiSwitchList() {
		return m_listWifiSwitch;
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

	public int getErrNo() {
		return errNo;
	}

	public void setErrNo(int errNo) {
		this.errNo = errNo;
	}

	public void setM_numMaxLen(int m_numMaxLen) {
		this.m_numMaxLen = m_numMaxLen;
	}

	public void setM_numMinLen(int m_numMinLen) {
		this.m_numMinLen = m_numMinLen;
	}

	public class StructWifiSwitch {
		private String mac;// 开关MAC
		private int num;// 开关编号

		public StructWifiSwitch(String mac, int num) {
			this.mac = mac;
			this.num = num;
		}

		public String getMac() {
			return mac;
		}
	}
}
