/*
 * Holds one area number with a flag for whether bypass is enabled on it; both are stored as given.
 */
package com.tech.struct;

/**
 * Alarm Bypass
 */
public class StructSettingByPass {
	private int areaNo;
	private boolean bypassEnable;

	public int getAreaNo() {
		return areaNo;
	}

	public void setAreaNo(int areaNo) {
		this.areaNo = areaNo;
	}

	public boolean isBypassEnable() {
		return bypassEnable;
	}

	public void setBypassEnable(boolean bypassEnable) {
		this.bypassEnable = bypassEnable;
	}
}
