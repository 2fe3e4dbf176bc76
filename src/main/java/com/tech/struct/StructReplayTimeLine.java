/*
 * Holds one day's playback time ranges read from a binary stream. readObject reads an entry count,
 * then the year, month and day, then that many StructTime start/end pairs, and appends each pair
 * to listTime. Each pair keeps its raw hour, minute and second values and also a single seconds
 * total for each end. addReplayTimeLine adds ranges built only from seconds totals and leaves num
 * unchanged. toString walks the first num entries of listTime, so ranges added through
 * addReplayTimeLine alone are not printed.
 */
package com.tech.struct;

import java.io.DataInput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StructReplayTimeLine {

	byte day;
	byte mon;
	/**
	 * Set only by readObject from the stream's count; toString prints exactly this many entries of
	 * listTime.
	 */
	int num;
	short year;
	List<StructTime> listTime = new ArrayList<StructTime>();

	/**
	 * The new entry has only its seconds totals set; its hour, minute and second fields stay 0, so
	 * its toString shows 0:0:0 beside the totals.
	 */
	public void addReplayTimeLine(int timeS, int timeE) {
		StructTime timeLine = new StructTime();
		timeLine.setTimeS(timeS);
		timeLine.setTimeE(timeE);
		listTime.add(timeLine);
	}

	public List<StructTime> getListTime() {
		return listTime;
	}

	public void setListTime(List<StructTime> listTime) {
		this.listTime = listTime;
	}

	public short getYear() {
		return year;
	}

	/**
	 * The int is narrowed by cast, so out-of-range values wrap: setYear(70000) stores 70000 -
	 * 65536 = 4464. Likewise setMon(200) stores the byte -56.
	 */
	public void setYear(int year) {
		this.year = (short) year;
	}

	public byte getMon() {
		return mon;
	}

	public void setMon(int mon) {
		this.mon = (byte) mon;
	}

	public byte getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = (byte) day;
	}

	/**
	 * Reads the fields in stream order: a 4-byte count, a 2-byte year, a 1-byte month and a 1-byte
	 * day, then the entries. Entries are appended to the existing list rather than replacing it,
	 * while num is overwritten.
	 */
	public void readObject(DataInput dataInput) throws IOException {
		num = dataInput.readInt();
		year = dataInput.readShort();
		mon = dataInput.readByte();
		day = dataInput.readByte();
		// A zero or negative count reads no entries.
		for (int i = 0; i < num; i++) {
			StructTime struct = new StructTime();
			struct.readObject(dataInput);
			listTime.add(struct);
		}
	}

	/**
	 * A non-static inner class, so each StructTime is tied to an enclosing StructReplayTimeLine.
	 */
	public class StructTime {
		short hourS, hourE;
		byte minS, secS, minE, secE;
		int timeS, timeE; // 保存时分秒到秒的时间

		public short getHourS() {
			return hourS;
		}

		public void setHourS(short hourS) {
			this.hourS = hourS;
		}

		public byte getMinS() {
			return minS;
		}

		public void setMinS(byte minS) {
			this.minS = minS;
		}

		public byte getSecS() {
			return secS;
		}

		public void setSecS(byte secS) {
			this.secS = secS;
		}

		public short getHourE() {
			return hourE;
		}

		public void setHourE(short hourE) {
			this.hourE = hourE;
		}

		public byte getMinE() {
			return minE;
		}

		public void setMinE(byte minE) {
			this.minE = minE;
		}

		public byte getSecE() {
			return secE;
		}

		public void setSecE(byte secE) {
			this.secE = secE;
		}

		public int getTimeS() {
			return timeS;
		}

		public void setTimeS(int timeS) {
			this.timeS = timeS;
		}

		public int getTimeE() {
			return timeE;
		}

		public void setTimeE(int timeE) {
			this.timeE = timeE;
		}

		/**
		 * Each entry reads a short hour, a byte minute and a byte second for the start, then the
		 * same three fields for the end.
		 */
		public void readObject(DataInput dataInput) throws IOException {
			hourS = dataInput.readShort();
			minS = dataInput.readByte();
			secS = dataInput.readByte();
			hourE = dataInput.readShort();
			minE = dataInput.readByte();
			secE = dataInput.readByte();
			// Example: 1:30:15 gives 3600*1 + 60*30 + 15 = 5415. Minutes and seconds are read as
			// signed bytes, so a raw value above 127 becomes negative and lowers the total.
			timeS = 3600 * hourS + 60 * minS + secS;
			timeE = 3600 * hourE + 60 * minE + secE;
		}

		@Override
		public String toString() {
			return "{"
					+ "timeS  = " + hourS + ":" + minS + ":" + secS + "-->" + timeS + ""
					+ ", timeE  = " + hourE + ":" + minE + ":" + secE + "-->" + timeE + ""
					+ "}";
		}

	}

	@Override
	public String toString() {
		String s1 = "";
		for (int i = 0; i < num; i++) {
			s1 += listTime.get(i).toString();
		}
		String s = "{"
				+ "num  = " + num + ""
				+ ", " + s1 + ""
				+ "}";
		return s;
	}
}
