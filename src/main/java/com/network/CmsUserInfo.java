/*
 * Holds the user credentials block that the CMS requests in this package embed, and converts it to
 * and from a 104-byte layout. The user ID and password are ISO-8859-1 and the user name is GBK,
 * each 32 bytes wide, followed by the type and operate-type ints. writeObject and readObject use
 * identical order and widths.
 */
package com.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class CmsUserInfo {
	private static int STR_SIZE_USER_ID = 32;
	private static int STR_SIZE_USER_NAME = 32;
	private static int STR_SIZE_USER_PASSWORD = 32;
	private String userId = "";
	private String userName = "";									// 不能超过31个字符
	private String password = "";									// 不能超过31个字符
	private int type = 0;
	private int operateType;
	/**
	 * 104 = three 32-byte strings + two 4-byte ints. getLength returns this constant, so a request
	 * can add it to its own length before the block is filled in.
	 */
	private char len = 104;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) { this.userId = userId; }

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) { this.userName = userName; }

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {this.password = password;}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getOperateType() {
		return operateType;
	}

	public void setOperateType(int operateType) {
		this.operateType = operateType;
	}

	public char getLength(){return len;}

	public void writeObject(DataOutput stream) throws IOException{
		StreamUtil.writeString8859(stream,userId,STR_SIZE_USER_ID);
		// Only the name uses GBK; readObject decodes it with GBK as well, and a mismatch on either
		// side would garble non-Latin names.
		StreamUtil.writeStringGbk(stream,userName,STR_SIZE_USER_NAME);
		StreamUtil.writeString8859(stream,password,STR_SIZE_USER_PASSWORD);
		stream.writeInt(type);
		stream.writeInt(operateType);
	}

	public void readObject(DataInput stream) throws IOException{
		userId = StreamUtil.readString8859(stream,STR_SIZE_USER_ID);
		userName = StreamUtil.readStringGbk(stream,STR_SIZE_USER_NAME);
		password = StreamUtil.readString8859(stream,STR_SIZE_USER_PASSWORD);
		type = stream.readInt();
		operateType = stream.readInt();
	}

	/**
	 * Masks the password, because the requests append this block to their own toString when they
	 * log a send.
	 */
	@Override
	public String toString() {
		return "CmsUserInfo{ userId = '" + userId + "'," +
				"userName = '" + userName + '\'' +
				", password = '***'" +
				", type = " + type +
				", operateType = " +operateType+
				" }";
	}
}
