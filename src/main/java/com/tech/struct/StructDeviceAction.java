/*
 * Groups the actions for one device number, together with an error string, as an ordered list of
 * DeviceAction entries. addDeviceAction builds an entry from its arguments and appends it, so the
 * list keeps insertion order and allows duplicates. getmActionList returns the live list, so a
 * caller that changes it changes this object.
 */
package com.tech.struct;

import java.util.ArrayList;
import java.util.List;

public class StructDeviceAction {
	private String mErrNo;
	/**
	 * Starts as an empty ArrayList. After setmActionList, the given list is used directly, and
	 * addDeviceAction appends to whichever list is current, throwing NullPointerException if null
	 * was set.
	 */
	private List<DeviceAction> mActionList = new ArrayList<DeviceAction>();
	private int mDevNo;
	
	
	public String getmErrNo() {
		return mErrNo;
	}
	public void setmErrNo(String mErrNo) {
		this.mErrNo = mErrNo;
	}
	public List<DeviceAction> getmActionList() {
		return mActionList;
	}
	public void setmActionList(List<DeviceAction> mActionList) {
		this.mActionList = mActionList;
	}
	
	public int getmDevNo() {
		return mDevNo;
	}
	public void setmDevNo(int mDevNo) {
		this.mDevNo = mDevNo;
	}
	
	

	/**
	 * devNum goes into the new entry unchecked against mDevNo, so an entry can carry a different
	 * device number from its group.
	 */
	public void addDeviceAction(int devNum, String mActionName, int mActionCmd, int mIntStatus, String mStrStatus,String strCmd){
		DeviceAction mDevAction = new DeviceAction(devNum, mActionName,mActionCmd, mIntStatus, mStrStatus,strCmd);
		mActionList.add(mDevAction);
	}
	
	/**
	 * A non-static inner class, so each instance needs an enclosing StructDeviceAction;
	 * addDeviceAction supplies the current one.
	 */
	public class DeviceAction{
		private String 		mActionName;
		private int    		mActionCmd;
		private int    		mIntStatus;
		private String 		mStrStatus;
		private String      mStrCmd;
		private int devNum;
		public DeviceAction(int devNum,String mActionName,int mActionCmd,int mIntStatus,String mStrStatus,String mStrCmd){
			this.mActionName = mActionName;
			this.mActionCmd	 = mActionCmd;
			this.mIntStatus	 = mIntStatus;
			this.mStrStatus  = mStrStatus;
			this.mStrCmd  = mStrCmd;
			this.devNum = devNum;
		}
		public void setDevNum(int devNum){
			this.devNum = devNum;
		}
		public int getDevNum(){
			return devNum;
		}
		public String getStrCmd() {
			return mStrCmd;
		}
		public void setStrCmd(String mStrCmd) {
			this.mStrCmd = mStrCmd;
		}
		public String getActionName() {
			return mActionName;
		}
		public void setmActionName(String mActionName) {
			this.mActionName = mActionName;
		}
		
		public int getmActionCmd() {
			return mActionCmd;
		}
		public void setmActionCmd(int mActionCmd) {
			this.mActionCmd = mActionCmd;
		}
		public int getIntStatus() {
			return mIntStatus;
		}
		public void setIntStatus(int mIntStatus) {
			this.mIntStatus = mIntStatus;
		}
		public String getStrStatus() {
			return mStrStatus;
		}
		public void setStrStatus(String mStrStatus) {
			this.mStrStatus = mStrStatus;
		}
		 
	}
}
