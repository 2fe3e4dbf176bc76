/*
 * Holds one bound device's state: number, MAC, ID string, name, type and subtype, area, control
 * channel, online flag, on/off status, a bit-status string, per-endpoint statuses and its action
 * set. Every method is a plain getter or setter, so nothing is validated or derived here.
 */
package com.tech.struct;

//设备绑定信息
public class StructDevice {

	/**
	 * Values meant for CtrlType. setCtrlType itself accepts any int.
	 */
	public final static int CTRL_TYPE_RF = 0;
	public final static int CTRL_TYPE_WIFI = 1;
	public final static int CTRL_TYPE_ZIGBEE = 2;
	
	/**
	 * Values for status. A new instance starts at STATUS_OPEN (0) because of the field
	 * initializer.
	 */
	public final static int STATUS_OPEN = 0;
	public final static int STATUS_CLOSE = 1;

	private StructDeviceAction mDevStatus;
	int type;
	int mSubType;
	int devNo; // 设备编号
	int areaNo; // 区域编号
	int CtrlType; // 设备驱动类型,RF,WIFI,ZIGBEE
	int isOnline; // 是否在线

	String strMac;// 设备MAC
	
	String wlId;// 白光开关ID
	
	String name; // 设备名称
	int status = STATUS_OPEN; // 设备开关状态
    int[] endpointStatus;

	public StructDeviceAction getDevStatus() {
		return mDevStatus;
	}

	public void setDevStatus(StructDeviceAction mDevStatus) {
		this.mDevStatus = mDevStatus;
	}

	public String getDevMac() {
		return strMac;
	}

	public void setDevMac(String strMac) {
		this.strMac = strMac;
	}

	public int getDevNo() {
		return devNo;
	}

	public void setDevNo(int devNo) {
		this.devNo = devNo;
	}

	public String getWlId() {
		return wlId;
	}

	public void setWlId(String wlId) {
		this.wlId = wlId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

    public int getSubType() {
        return mSubType;
    }

    public void setSubType(int subType) {
        this.mSubType = subType;
    }

	public int getCtrlType() {
		return CtrlType;
	}

	public void setCtrlType(int ctrlType) {
		this.CtrlType = ctrlType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getAreaNo() {
		return areaNo;
	}

	public void setAreaNo(int areaNo) {
		this.areaNo = areaNo;
	}

	public int getIsOnline() {
		return isOnline;
	}

	public void setIsOnline(int isOnline) {
		this.isOnline = isOnline;
	}

	String ledbitStatus;
	public String getBitStatus() {
		return ledbitStatus;
	}
	public void setBitStatus(String status) {
		ledbitStatus = status;
	}

    /**
     * Stores the caller's array reference itself, so later changes to that array show through
     * getEndpointStatus.
     */
    public void setEndpointStatus(int[] endpointStatus) {
        this.endpointStatus = endpointStatus;
    }

    public int[] getEndpointStatus() {
        return endpointStatus;
    }
}
