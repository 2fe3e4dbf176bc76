/*
 * Wraps a device, or a heading, as one display row. It adds flags for whether the row is a heading
 * and whether its controls are shown, an area index, and a free-form map for extra data.
 */
package com.tech.struct;

import java.util.HashMap;

public class StructDeviceClassify {

	private StructDevice deviceInfo;
	private boolean isHeadName;
	private int areaIndexNum;
	private boolean isShowCtrl;
	//用于存储数据
    private HashMap<String, Object> devMap;
	
	/** 设备是否显示 */
	public boolean isShowCtrl() {
		return isShowCtrl;
	}
	public void setIsShowCtrl(boolean isShow) {
		this.isShowCtrl = isShow;
	}
	/** 是否为标题 */
	public boolean isHeadName() {
		return isHeadName;
	}
	public void setIsHeadName(boolean isHeadName) {
		this.isHeadName = isHeadName;
	}
	/** 设备 */
	public StructDevice getDeviceInfo() {
		return deviceInfo;
	}
	public void setDeviceInfo(StructDevice deviceInfo) {
		this.deviceInfo = deviceInfo;
	}
	/** AreaNum */
	public int getAreaIndexNum() {
		return areaIndexNum;
	}
	/**
	 * This int overload sets only areaIndexNum, the value getAreaIndexNum returns; the
	 * StructDevice overload sets the device.
	 */
	public void setDeviceInfo(int areaIndexNum) {
		this.areaIndexNum = areaIndexNum;
	}
    public void setDevMap(HashMap<String, Object> map) {
        this.devMap = map;
    }
    public HashMap<String, Object> getDevMap() {
        return devMap;
    }
}
