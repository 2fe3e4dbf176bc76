/*
 * Plain holder for one entry of a device's action list: device number, action command, delay,
 * device name and type, an action string, and a flag that marks the final entry. It does no
 * parsing or validation; callers set and read every field through its accessors.
 */
package com.tech.struct;

/**
 * DeviceAction中的Action字符串列表的每一项
 * 
 */
public class StructDevAction {

	private boolean mIsLastItem;
	private int devNo; // 设备ID
	private int actCmd; // 动作ID
	private int delayTime;// 延时时间
	private String devName;//设备名称
	private String strFun;
	
	private int devType;

	/**
	 * strFun is reached through getActionFun and setActionFun, and it stays null until set.
	 */
	public String getActionFun() {
		return strFun;
	}

	public void setActionFun(String strFun) {
		this.strFun = strFun;
	}
	
	public String getDevName() {
		return devName;
	}

	public void setDevName(String devName) {
		this.devName = devName;
	}

	public int getDevType() {
		return devType;
	}

	public void setDevType(int devType) {
		this.devType = devType;
	}

	public boolean isLastItem() {
		return mIsLastItem;
	}

	public void setIsLastItem(boolean mIsLastItem) {
		this.mIsLastItem = mIsLastItem;
	}

	public int getDevNo() {
		return devNo;
	}

	public void setDevNo(int devNo) {
		this.devNo = devNo;
	}

	public int getActCmd() {
		return actCmd;
	}

	public void setActCmd(int actCmd) {
		this.actCmd = actCmd;
	}

	public int getDelayTime() {
		return delayTime;
	}

	public void setDelayTime(int delayTime) {
		this.delayTime = delayTime;
	}
}
