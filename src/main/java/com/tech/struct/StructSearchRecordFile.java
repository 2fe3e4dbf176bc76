/*
 * Builds the request body for a record-file search. Callers fill in the command, a SysTime, the
 * device type, channel, record type, search type and two text fields. getByteArrayOutputStream
 * then writes them through ReverseDataOutput in a fixed order and logs the request. The nested
 * SysTime holds eleven ints that it writes back to back in declaration order. The constructor
 * supplies a SysTime and empty strings, so a fresh instance has a value for every field it writes.
 */
package com.tech.struct;

import android.util.Log;

import com.tech.io.ReverseDataOutput;
import com.network.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

public class StructSearchRecordFile {
	private final String TAG = "Struct_" + this.getClass().getSimpleName();
	/**
	 * Passed as the size argument to StreamUtil.writeStringGbk for both driverName and vehicleNum.
	 */
	private int STR_SIZE_OTHER = 17;
	int iCmd;
	SysTime sysTime;
	int devType;
	int channel;
	int recordType;// 录像类型
	int searchType;// 检索类型
	String driverName;
	String vehicleNum;

	public StructSearchRecordFile() {
		this.sysTime = new SysTime();
		this.driverName = "";
		this.vehicleNum = "";
	}

	public int getiCmd() {
		return iCmd;
	}

	public void setiCmd(int iCmd) {
		this.iCmd = iCmd;
	}

	public SysTime getSysTime() {
		return sysTime;
	}

	public void setSysTime(SysTime sysTime) {
		this.sysTime = sysTime;
	}

	public int getDevType() {
		return devType;
	}

	public void setDevType(int devType) {
		this.devType = devType;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public int getRecordType() {
		return recordType;
	}

	public void setRecordType(int recordType) {
		this.recordType = recordType;
	}

	public int getSearchType() {
		return searchType;
	}

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getVehicleNum() {
		return vehicleNum;
	}

	public void setVehicleNum(String vehicleNum) {
		this.vehicleNum = vehicleNum;
	}

	/**
	 * The write order defines the layout: iCmd, the eleven SysTime ints, devType, channel,
	 * recordType and searchType, then the two strings. That makes sixteen int writes before the
	 * text, and reordering these lines changes what the receiver reads. The caller gets the stream
	 * itself and takes the bytes from it.
	 */
	public ByteArrayOutputStream getByteArrayOutputStream()
			throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutput dataOutput = new ReverseDataOutput(new DataOutputStream(bos));
		dataOutput.writeInt(iCmd);
		// If setSysTime(null) was called, this line throws NullPointerException before anything
		// after iCmd is written.
		sysTime.writeObject(dataOutput);
		dataOutput.writeInt(devType);
		dataOutput.writeInt(channel);
		dataOutput.writeInt(recordType);
		dataOutput.writeInt(searchType);
		StreamUtil.writeStringGbk(dataOutput, driverName, STR_SIZE_OTHER);
		StreamUtil.writeStringGbk(dataOutput, vehicleNum, STR_SIZE_OTHER);
		// Logs the full request at debug level each time the bytes are built.
		Log.d(TAG, "Send : " + toString());
		return bos;
	}

	/**
	 * A non-static inner class whose eleven ints are stored exactly as given, with no range
	 * checks.
	 */
	public class SysTime {
		int sec;
		int min;
		int hour;
		int mday;
		int mon;
		int year;
		int wday;
		int yday;
		int isdst;
		int itmp1;
		int itmp2;

		public int getSec() {
			return sec;
		}

		public void setSec(int sec) {
			this.sec = sec;
		}

		public int getMin() {
			return min;
		}

		public void setMin(int min) {
			this.min = min;
		}

		public int getHour() {
			return hour;
		}

		public void setHour(int hour) {
			this.hour = hour;
		}

		public int getMday() {
			return mday;
		}

		public void setMday(int mday) {
			this.mday = mday;
		}

		public int getMon() {
			return mon;
		}

		public void setMon(int mon) {
			this.mon = mon;
		}

		public int getYear() {
			return year;
		}

		public void setYear(int year) {
			this.year = year;
		}

		public int getWday() {
			return wday;
		}

		public void setWday(int wday) {
			this.wday = wday;
		}

		public int getYday() {
			return yday;
		}

		public void setYday(int yday) {
			this.yday = yday;
		}

		public int getIsdst() {
			return isdst;
		}

		public void setIsdst(int isdst) {
			this.isdst = isdst;
		}

		public int getItmp1() {
			return itmp1;
		}

		public void setItmp1(int itmp1) {
			this.itmp1 = itmp1;
		}

		public int getItmp2() {
			return itmp2;
		}

		public void setItmp2(int itmp2) {
			this.itmp2 = itmp2;
		}

		/**
		 * Writes the fields in declaration order, one int each. The outer serializer depends on
		 * this order and count.
		 */
		public void writeObject(DataOutput dataOutput)
				throws IOException {
			dataOutput.writeInt(sec);
			dataOutput.writeInt(min);
			dataOutput.writeInt(hour);
			dataOutput.writeInt(mday);
			dataOutput.writeInt(mon);
			dataOutput.writeInt(year);
			dataOutput.writeInt(wday);
			dataOutput.writeInt(yday);
			dataOutput.writeInt(isdst);
			dataOutput.writeInt(itmp1);
			dataOutput.writeInt(itmp2);
		}

		@Override
		public String toString() {
			return "{"
					+ "sec = " + sec + ""
					+ ", min = " + min + ""
					+ ", hour = " + hour + ""
					+ ", mday = " + mday + ""
					+ ", mon = " + mon + ""
					+ ", year = " + year + ""
					+ ", wday = " + wday + ""
					+ ", yday = " + yday + ""
					+ ", isdst = " + isdst + ""
					+ ", itmp1 = " + itmp1 + ""
					+ ", itmp2 = " + itmp2 + ""
					+ "}";
		}

	}

	@Override
	public String toString() {
		String s = "{"
				+ "iCmd = " + iCmd + ""
				+ ", " + sysTime + ""
				+ ", devType = " + devType + ""
				+ ", channel = " + channel + ""
				+ ", recordType = " + recordType + ""
				+ ", searchType = " + searchType + ""
				+ ", driverName = '" + driverName + '\''
				+ ", vehicleNum = '" + vehicleNum + '\''
				+ "}";
		return s;
	}
}
