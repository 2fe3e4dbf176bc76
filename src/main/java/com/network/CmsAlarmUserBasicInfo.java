/*
 * Parses the 1804-byte user record that opens a complete alarm notification: fixed-width strings
 * for identity, contacts and addresses, mixed with three ints. Only readObject fills the fields,
 * and only userID and userName have getters; the rest are package-private.
 */
package com.network;

import java.io.DataInput;
import java.io.IOException;

public class CmsAlarmUserBasicInfo {

	/**
	 * Widths in bytes of the string fields. They are static and not final, so changing one alters
	 * the layout that every instance reads.
	 */
	public static int STR_SIZE_ADDRESS = 256;
	public static int STR_SIZE_TIME = 32;
	public static int STR_SIZE_IP = 256;
	public static int STR_SIZE_PSW = 32;
	public static int STR_SIZE_NAME = 64;
	public static int STR_SIZE_PHONE = 64;
	public static int STR_SIZE_MOBILE = 64;
	public static int STR_SIZE_EMAIL = 64;
	public static int STR_SIZE_REMARK = 256;
	public static int STR_SIZE_USER_ID = 32;
	
	
	String userID;///< 用户PC唯一码
	String psw; ///< 用户PC密码
	String userName; ///< 用户PC名称
	int areaID;	///< 用户PC的所在地区的唯一标识
	String areaName; ///< 所在区域名称
	int permissID;	///< 用户PC权限的唯一标识
	String permissName; ///< 权限名称
	String createTime;	///< 注册时间
	String endTime;///< 用户到期时间
	String linkName1;///< 第一联系人
	String linkPhone1; ///< 第一联系人座机号码
	String linkMobile1; ///< 第一联系人手机号码
	String address1;///< 第一联系人地址    
	String linkName2;///< 第二联系人
	String linkPhone2; ///< 第二联系人座机号码
	String linkMobile2;	///< 第二联系人手机号码
	String address2;///< 第二联系人地址
	String email; ///< 电邮地址
	String remark;///< 用户说明
	String devAddress; ///<用户PC设备详细地址
	int comUserManagerIDIndex; ///< 经销商在服务器上的唯一标识


	public String getUserID() {
		return userID;
	}


	public String getUserName() {
		return userName;
	}


	/**
	 * Reads the fields in a fixed order with no length prefixes, so each width must match the
	 * sender's; the total is 1804 bytes.
	 */
	public void readObject(DataInput in) throws IOException
	{

		userID = StreamUtil.readString8859(in, STR_SIZE_USER_ID);
		psw = StreamUtil.readString8859(in, STR_SIZE_PSW);
		userName = StreamUtil.readStringGbk(in, STR_SIZE_NAME);
		// areaID follows the 128 bytes of userID, psw and userName, at offset 128.
		areaID = in.readInt();	///< 用户PC的所在地区的唯一标识
		// areaName and permissName reuse STR_SIZE_NAME, so each is 64 bytes.
		areaName = StreamUtil.readStringGbk(in, STR_SIZE_NAME); ///< 所在区域名称
		permissID = in.readInt();	///< 用户PC权限的唯一标识
		permissName = StreamUtil.readStringGbk(in, STR_SIZE_NAME); ///< 权限名称
		// createTime and endTime start at offset 264, after permissID and permissName.
		createTime = StreamUtil.readString8859(in, STR_SIZE_TIME);	///< 注册时间
		endTime = StreamUtil.readString8859(in, STR_SIZE_TIME);///< 用户到期时间
		linkName1 = StreamUtil.readStringGbk(in, STR_SIZE_NAME);;///< 第一联系人
		linkPhone1 = StreamUtil.readString8859(in, STR_SIZE_PHONE); ///< 第一联系人座机号码
		linkMobile1 = StreamUtil.readString8859(in, STR_SIZE_MOBILE); ///< 第一联系人手机号码
		// Each contact block is name 64 + phone 64 + mobile 64 + address 256 = 448 bytes; the
		// first runs from 328 to 776, the second from 776 to 1224.
		address1 = StreamUtil.readStringGbk(in, STR_SIZE_ADDRESS);///< 第一联系人地址    
		linkName2 = StreamUtil.readStringGbk(in, STR_SIZE_NAME);;///< 第二联系人
		linkPhone2 = StreamUtil.readString8859(in, STR_SIZE_PHONE); ///< 第二联系人座机号码
		linkMobile2 = StreamUtil.readString8859(in, STR_SIZE_MOBILE);	///< 第二联系人手机号码
		address2 = StreamUtil.readStringGbk(in, STR_SIZE_ADDRESS);///< 第二联系人地址
		
		// email, remark and devAddress take 64 + 256 + 256 bytes and end at offset 1800.
		email = StreamUtil.readString8859(in, STR_SIZE_EMAIL); ///< 电邮地址
		remark = StreamUtil.readStringGbk(in, STR_SIZE_REMARK);///< 用户说明
		devAddress = StreamUtil.readStringGbk(in, STR_SIZE_ADDRESS); ///<用户PC设备详细地址
		
		// This last 4-byte int brings the record to 1804 bytes.
		comUserManagerIDIndex = in.readInt(); ///< 经销商在服务器上的唯一标识
	}

	


	@Override
	public String toString() {
		// the password is masked because this text ends up in the log
		return this.getClass().getSimpleName() + "{" + "userID='" + userID + '\'' + ", psw='" + "***" + '\''
				+ ", userName='" + userName + '\'' + ", areaID=" + areaID + ", areaName='" + areaName + '\''
				+ ", permissID=" + permissID + ", permissName='" + permissName + '\'' + ", createTime='" + createTime
				+ '\'' + ", endTime='" + endTime + '\'' + ", linkName1='" + linkName1 + '\'' + ", linkPhone1='"
				+ linkPhone1 + '\'' + ", linkMobile1='" + linkMobile1 + '\'' + ", address1='" + address1 + '\''
				+ ", linkName2='" + linkName2 + '\'' + ", linkPhone2='" + linkPhone2 + '\'' + ", linkMobile2='"
				+ linkMobile2 + '\'' + ", address2='" + address2 + '\'' + ", email='" + email + '\'' + ", remark='"
				+ remark + '\'' + ", devAddress='" + devAddress + '\'' + ", comUserManagerIDIndex="
				+ comUserManagerIDIndex + "}";
	}
}
