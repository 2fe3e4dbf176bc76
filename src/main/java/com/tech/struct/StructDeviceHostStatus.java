/*
 * Decodes one device host status record from a DataInput in a fixed field order: five ints, a user
 * ID string read with StreamUtil.readString8859 over a 16-wide field, then three more ints, and
 * logs the result. Each readObject call overwrites every decoded field, so one instance can be
 * reused for each record.
 */
package com.tech.struct;

import android.util.Log;

import com.network.StreamUtil;

import java.io.DataInput;
import java.io.IOException;

public class StructDeviceHostStatus {
	private final String	TAG		= "Struct_" + getClass().getSimpleName();

	int								hostSysStatus;																		// 主机系统状态
	int								userStatus;																				// 用户状态
	int								hostAreaStatus0;
	int								hostAreaStatus1;
	int								hostAreaStatus2;
	String							userId					= "";
	int								userIDIndex;
	int								online;
	int								areaIDIndex;

	private int				STR_SIZE_ID	= 16;

	// only the lowest two bits carry the user status
	public int getUserStatus() {
		// For example, a raw value of 6 (binary 110) yields 2, while the stored value stays 6 and
		// toString still prints 6.
		return userStatus & 0x3;
	}

	public void setUserStatus(int userStatus) {
		this.userStatus = userStatus;
	}


	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void readObject(DataInput input) throws IOException {
		hostSysStatus = input.readInt();
		// Stored unmasked; only getUserStatus applies the two-bit mask.
		userStatus = input.readInt();
		hostAreaStatus0 = input.readInt();
		hostAreaStatus1 = input.readInt();
		hostAreaStatus2 = input.readInt();
		// The reads must keep this order and width because each one starts where the previous one
		// stopped; changing STR_SIZE_ID shifts every later field.
		userId = StreamUtil.readString8859(input, STR_SIZE_ID);
		userIDIndex = input.readInt();
		online = input.readInt();
		areaIDIndex = input.readInt();

		Log.d(TAG, "Recv : " + toString());
	}

	@Override
	public String toString() {
		return "{" +
						"hostSysStatus  = " + hostSysStatus
						+ ", userStatus  = " + userStatus +
						", hostAreaStatus0 = " + hostAreaStatus0
						+ ", hostAreaStatus1 = " + hostAreaStatus1
						+ ", hostAreaStatus2 = " + hostAreaStatus2 +
						", userId= '" + userId + '\''
						+ ", userIDIndex = " + userIDIndex
						+ ", online = " + online
						+ ", areaIDIndex = " + areaIDIndex
						+ '}';
	}

}
