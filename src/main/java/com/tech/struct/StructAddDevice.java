package com.tech.struct;

import java.util.HashMap;

public class StructAddDevice {
	private HashMap<String, String> m_mapData = new HashMap<String, String>();// 搜索到的设备参数
	private boolean m_bAdd = false;// 是否已添加

	public HashMap<String, String> getMapData() {
		return m_mapData;
	}

	public void setMapData(HashMap<String, String> mapData) {
		this.m_mapData = mapData;
	}

	public boolean isAdd() {
		return m_bAdd;
	}

	public void setAdd(boolean bAdd) {
		this.m_bAdd = bAdd;
	}
}
