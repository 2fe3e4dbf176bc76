/*
 * Describes one discovered smart device. It holds a device number, the network settings (IP,
 * subnet mask, gateway and MAC address) as strings, the vendor and default names, the software
 * version, and a numeric type. It also keeps a separate string type and a flag for whether the
 * device is in the smart-device list. Every value is stored as given.
 */
package com.tech.struct;

public class StructSmartDevice {

	private int s32DevNum;
	private String strIp;// 设备IP地址
	private String strSubmask;// 子网掩码
	private String strGateway;// 网关
	private String strMacAddr;// 设备MAC地址
	private String strProName;// 产商名称
	private String strDefName;// 设备名称(设备默认名称)
	private String strVersion;// 软件版本号
	private int s32DevType;// 设备类型
	/**
	 * Exposed through getXmlDevType and setXmlDevType. It is independent of s32DevType, and
	 * nothing keeps the two in step.
	 */
	private String strDevTypeXmlVal;
	/**
	 * Starts false and changes only through setIsAdded.
	 */
	private boolean isAdded = false;// 是否添加至智能设备列表



	public int getDevNum() {
		return s32DevNum;
	}

	public void setDevNum(int s32DevNum) {
		this.s32DevNum = s32DevNum;
	}

	public boolean isAdded() {
		return isAdded;
	}

	public void setIsAdded(boolean isAdded) {
		this.isAdded = isAdded;
	}

	public String getStrIp() {
		return strIp;
	}

	public void setStrIp(String strIp) {
		this.strIp = strIp;
	}

	public String getStrSubmask() {
		return strSubmask;
	}

	public void setStrSubmask(String strSubmask) {
		this.strSubmask = strSubmask;
	}

	public String getStrGateway() {
		return strGateway;
	}

	public void setStrGateway(String strGateway) {
		this.strGateway = strGateway;
	}

	public String getStrMacAddr() {
		return strMacAddr;
	}

	public void setStrMacAddr(String strMacAddr) {
		this.strMacAddr = strMacAddr;
	}

	public String getStrProName() {
		return strProName;
	}

	public void setStrProName(String strProName) {
		this.strProName = strProName;
	}

	public String getStrDefName() {
		return strDefName;
	}

	public void setStrDefName(String strDefName) {
		this.strDefName = strDefName;
	}

	public String getStrVersion() {
		return strVersion;
	}

	public void setStrVersion(String strVersion) {
		this.strVersion = strVersion;
	}

	public int getS32DevType() {
		return s32DevType;
	}

	public void setS32DevType(int s32DevType) {
		this.s32DevType = s32DevType;
	}

	public String getXmlDevType() {
		return strDevTypeXmlVal;
	}

	public void setXmlDevType(String xmlDevType) {
		this.strDevTypeXmlVal= xmlDevType;
	}

}
