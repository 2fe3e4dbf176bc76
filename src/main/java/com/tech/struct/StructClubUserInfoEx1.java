/*
 * Holds a user account record with a fixed byte layout: string fields of set widths and
 * little-endian ints in one fixed order. getByteArrayOutputStream writes that layout, and both
 * readObject overloads parse it back in the same order and log the result. getSize gives its total
 * length of 1520 bytes. The write sequence, the read sequences and getSize must change together,
 * or the two ends fall out of step.
 */
package com.tech.struct;

import android.util.Log;

import com.tech.io.ReverseDataOutput;
import com.network.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

public class StructClubUserInfoEx1 extends StructBase{
	private final String TAG = "Smart_" + this.getClass().getSimpleName();
	/**
	 * Byte widths of the string fields. Serialization and parsing both use them, but getSize
	 * repeats them as literals, so changing one here also means editing getSize.
	 */
	private int STR_SIZE_NAME =64;
	
	private int STR_SIZE_ID =32;
	private int STR_SIZE_PSW =32;
	private int STR_SIZE_PHONE =64;
	private int STR_SIZE_TIME =32;
	private int STR_SIZE_MOBILE =64;
	private int STR_SIZE_ADDR =256;
	private int STR_SIZE_EMAIL =64;
	private int STR_SIZE_REMARK =256;
	/**
	 * Strings start as empty rather than null, so serializing a new instance passes each string
	 * field a non-null value.
	 */
	String userID = "";
	String psw = "";
	String userName = "";
	int areaID;
	String areaName = "";
	int permissID;
	String permissName = "";
	String createTime = "";
	String linkName1 = "";
	String linkPhone1 = "";
	String linkMobile1 = "";
	String address1 = "";
	String linkName2 = "";
	String linkPhone2 = "";
	String linkMobile2 = "";
	String address2 = "";
	String email = "";
	String remark = "";
	/**
	 * Defaults to 1000 and is serialized with that value unless setUserPoints is called first.
	 */
	int userPoints=1000;
	int smsCount;



	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getPsw() {
		return psw;
	}

	public void setPsw(String psw) {
		this.psw = psw;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	

	public int getAreaID() {
		return areaID;
	}

	public void setAreaID(int areaID) {
		this.areaID = areaID;
	}
	
	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	

	public int getPermissID() {
		return permissID;
	}

	public void setPermissID(int permissID) {
		this.permissID = permissID;
	}
	
	public String getPermissName() {
		return permissName;
	}

	public void setPermissName(String permissName) {
		this.permissName = permissName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getLinkName1() {
		return linkName1;
	}

	public void setLinkName1(String linkName1) {
		this.linkName1 = linkName1;
	}

	public String getLinkPhone1() {
		return linkPhone1;
	}

	public void setLinkPhone1(String linkPhone1) {
		this.linkPhone1 = linkPhone1;
	}

	public String getLinkMobile1() {
		return linkMobile1;
	}

	public void setLinkMobile1(String linkMobile1) {
		this.linkMobile1 = linkMobile1;
	}

	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public String getLinkName2() {
		return linkName2;
	}

	public void setLinkName2(String linkName2) {
		this.linkName2 = linkName2;
	}

	public String getLinkPhone2() {
		return linkPhone2;
	}

	public void setLinkPhone2(String linkPhone2) {
		this.linkPhone2 = linkPhone2;
	}

	public String getLinkMobile2() {
		return linkMobile2;
	}

	public void setLinkMobile2(String linkMobile2) {
		this.linkMobile2 = linkMobile2;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getUserPoints() {
		return userPoints;
	}

	public void setUserPoints(int userPoints) {
		this.userPoints = userPoints;
	}

	public int getSMSCount() {
		return smsCount;
	}

	public void setSMSCount(int SMSCount) {
		smsCount = SMSCount;
	}

	/**
	 * Builds the wire bytes in a new buffer through ReverseDataOutput, so each int goes out low
	 * byte first. Callers get the stream back and take its bytes themselves, for example with
	 * toByteArray.
	 */
	public ByteArrayOutputStream getByteArrayOutputStream() throws IOException{
		 ByteArrayOutputStream baos= new ByteArrayOutputStream();
		
		DataOutput p=new ReverseDataOutput(new DataOutputStream(baos));
		// Write order is the protocol layout and must match readObject field for field.
		StreamUtil.writeStringGbk(p, userID, STR_SIZE_ID);
		StreamUtil.writeStringGbk(p, psw, STR_SIZE_PSW);
		StreamUtil.writeStringGbk(p, userName, STR_SIZE_NAME);
		// An areaID of 5 becomes bytes 05 00 00 00.
		p.writeInt(areaID);
		StreamUtil.writeStringGbk(p, areaName, STR_SIZE_NAME);
		p.writeInt(permissID);
		StreamUtil.writeStringGbk(p, permissName, STR_SIZE_NAME);
		StreamUtil.writeStringGbk(p, createTime, STR_SIZE_TIME);
		StreamUtil.writeStringGbk(p, linkName1, STR_SIZE_NAME);
		StreamUtil.writeStringGbk(p, linkPhone1, STR_SIZE_PHONE);
		StreamUtil.writeStringGbk(p, linkMobile1, STR_SIZE_MOBILE);
		StreamUtil.writeStringGbk(p, address1, STR_SIZE_ADDR);

		
		StreamUtil.writeStringGbk(p, linkName2, STR_SIZE_NAME);
		StreamUtil.writeStringGbk(p, linkPhone2, STR_SIZE_PHONE);
		StreamUtil.writeStringGbk(p, linkMobile2, STR_SIZE_MOBILE);
		StreamUtil.writeStringGbk(p, address2, STR_SIZE_ADDR);
		
		StreamUtil.writeStringGbk(p, email, STR_SIZE_EMAIL);
		
		
		StreamUtil.writeStringGbk(p, remark, STR_SIZE_REMARK);
		// userPoints fills bytes 1512 to 1515 and smsCount fills 1516 to 1519, ending the record
		// at 1520 bytes, the value getSize returns.
		p.writeInt(userPoints);
		p.writeInt(smsCount);
		
		return baos;
		
	}
	
	

	/**
	 * Overrides the base version, which would forward to readObject(DataInput). Instead it builds
	 * a reader with getDataInput and repeats the same field sequence inline, so any change to the
	 * layout must be made in both overloads.
	 */
	public void readObject(byte[] b) throws IOException{
		DataInput p = getDataInput(b);
		
		// Reads follow exactly the order written by getByteArrayOutputStream; a width mismatch
		// here shifts every later field.
		userID = StreamUtil.readStringGbk(p, STR_SIZE_ID);
		psw = StreamUtil.readStringGbk(p, STR_SIZE_PSW);
		userName = StreamUtil.readStringGbk(p, STR_SIZE_NAME);
		areaID = p.readInt();
		areaName = StreamUtil.readStringGbk(p, STR_SIZE_NAME);
		permissID = p.readInt();
		permissName = StreamUtil.readStringGbk(p, STR_SIZE_NAME);
		createTime = StreamUtil.readStringGbk(p, STR_SIZE_TIME);
		linkName1 = StreamUtil.readStringGbk(p, STR_SIZE_NAME);
		linkPhone1 = StreamUtil.readStringGbk(p, STR_SIZE_PHONE);
		linkMobile1 = StreamUtil.readStringGbk(p, STR_SIZE_MOBILE);
		address1 = StreamUtil.readStringGbk(p, STR_SIZE_ADDR);
		
		// The second contact block has the same widths as the first and starts at byte offset 744.
		linkName2 = StreamUtil.readStringGbk(p, STR_SIZE_NAME);
		linkPhone2 = StreamUtil.readStringGbk(p, STR_SIZE_PHONE);
		linkMobile2 = StreamUtil.readStringGbk(p, STR_SIZE_MOBILE);
		address2 = StreamUtil.readStringGbk(p, STR_SIZE_ADDR);
		
		email = StreamUtil.readStringGbk(p, STR_SIZE_EMAIL);
		
		remark = StreamUtil.readStringGbk(p, STR_SIZE_REMARK);
		
		userPoints = p.readInt();
		smsCount = p.readInt();
		
		Log.d(TAG, "Recv : " + toString());
	}

	/**
	 * Used when the record sits inside a larger stream: it consumes the record's bytes and leaves
	 * the input positioned after smsCount. The byte order of the ints depends on the reader the
	 * caller passes.
	 */
	public void readObject(DataInput p) throws IOException{
		userID = StreamUtil.readStringGbk(p, STR_SIZE_ID);
		psw = StreamUtil.readStringGbk(p, STR_SIZE_PSW);
		userName = StreamUtil.readStringGbk(p, STR_SIZE_NAME);
		areaID = p.readInt();
		areaName = StreamUtil.readStringGbk(p, STR_SIZE_NAME);
		permissID = p.readInt();
		permissName = StreamUtil.readStringGbk(p, STR_SIZE_NAME);
		createTime = StreamUtil.readStringGbk(p, STR_SIZE_TIME);
		linkName1 = StreamUtil.readStringGbk(p, STR_SIZE_NAME);
		linkPhone1 = StreamUtil.readStringGbk(p, STR_SIZE_PHONE);
		linkMobile1 = StreamUtil.readStringGbk(p, STR_SIZE_MOBILE);
		address1 = StreamUtil.readStringGbk(p, STR_SIZE_ADDR);

		linkName2 = StreamUtil.readStringGbk(p, STR_SIZE_NAME);
		linkPhone2 = StreamUtil.readStringGbk(p, STR_SIZE_PHONE);
		linkMobile2 = StreamUtil.readStringGbk(p, STR_SIZE_MOBILE);
		address2 = StreamUtil.readStringGbk(p, STR_SIZE_ADDR);
		
		email = StreamUtil.readStringGbk(p, STR_SIZE_EMAIL);
		
		remark = StreamUtil.readStringGbk(p, STR_SIZE_REMARK);
		
		userPoints = p.readInt();
		smsCount = p.readInt();

		Log.d(TAG, "Recv : " + toString());

	}


	@Override
	public String toString(){
		// The password is always printed as a fixed mask, so the Log.d calls in readObject log
		// every field except psw.
		return "{" + "userID  = " + "\'" + userID + "\'" + ", " + "psw  = " + "\'" + "******" + "\'" + ", " + "userName  = " + "\'" + userName + "\'" + ", " + "areaID = " + areaID + ", " + "areaName = " + "\'" + areaName + "\'" + ", " + "permissID = " + permissID + ", " + "permissName = " + "\'" + permissName + "\'" + ", " + "createTime = " + "\'" + createTime + "\'" + ", "
				+ "linkName1 = " + "\'" + linkName1 + "\'" + ", " + "linkPhone1 = " + "\'" + linkPhone1 + "\'" + ", " + "linkMobile1 = " + "\'" + linkMobile1 + "\'" + ", " + "address1 = " + "\'" + address1 + "\'" + ", " + "linkName2 = " + "\'" + linkName2 + "\'" + ", " + "linkPhone2 = " + "\'" + linkPhone2 + "\'" + ", " + "linkMobile2 = " + "\'" + linkMobile2 + "\'" + ", " + "address2 = " + "\'"
				+ address2 + "\'" + ", " + "email = " + "\'" + email + "\'" + ", " + "remark = " + "\'" + remark + "\'" + ", " + "userPoints = " + userPoints + ", " + "smsCount = " + smsCount + "}";
	}

	/**
	 * Record length in bytes, matching what getByteArrayOutputStream writes; it is static, so it
	 * is usable without an instance.
	 */
	public static int getSize(){
		// The terms sum to 1520: ten 64-byte fields (640), three 32-byte fields (96), three
		// 256-byte fields (768) and four ints (16).
		return 64 + 32 + 32 + 4 + 64 + 4 + 64 + 32 + 64 + 64 + 64 + 256 + 64 + 64 + 64 + 256 + 64 + 256 + 4 + 4;
		
	}
}
