/*
 * Plain holder for a scene's number, type, name and mode, with one getter and setter each. No
 * values are checked, and the name stays null until it is set.
 */
package com.tech.struct;

public class StructScene {

	private int ScenceNo;// 情景编号
	private int ScenceType;// 情景类型
	private String ScenceName;// 模式名称
	private int ScenceMode;// 情景模式

	public int getScenceNo() {
		return ScenceNo;
	}

	public void setScenceNo(int ScenceNo) {
		this.ScenceNo = ScenceNo;
	}

	public int getScenceType() {
		return ScenceType;
	}

	public void setScenceType(int ScenceType) {
		this.ScenceType = ScenceType;
	}

	public String getScenceName() {
		return ScenceName;
	}

	public void setScenceName(String ScenceName) {
		this.ScenceName = ScenceName;
	}

	public int getScenceMode() {
		return ScenceMode;
	}

	public void setScenceMode(int ScenceMode) {
		this.ScenceMode = ScenceMode;
	}
}
