/*
 * Holds ten int fields for a playback search (Year, Yday, Wday, Mday, Mon, Hour, Min, Sec, Ch and
 * RecordType), with plain getters and setters and no validation or range checks.
 */
package com.network;

public class PlayBackSearch {
	/**
	 * The fields are package-private, so other classes in com.network can read or set them
	 * directly without the accessors; all start at 0.
	 */
	int Year;
	int Yday;
	int Wday;
	int Mday;
	int Mon;
	int Hour;
	int Min;
	int Sec;
	int Ch;
	int RecordType;
	
	public int getYear() {
		return Year;
	}
	public void setYear(int year) {
		Year = year;
	}
	public int getYday() {
		return Yday;
	}
	public void setYday(int yday) {
		Yday = yday;
	}
	public int getWday() {
		return Wday;
	}
	public void setWday(int wday) {
		Wday = wday;
	}
	public int getMday() {
		return Mday;
	}
	public void setMday(int mday) {
		Mday = mday;
	}
	public int getMon() {
		return Mon;
	}
	public void setMon(int mon) {
		Mon = mon;
	}
	public int getHour() {
		return Hour;
	}
	public void setHour(int hour) {
		Hour = hour;
	}
	public int getMin() {
		return Min;
	}
	public void setMin(int min) {
		Min = min;
	}
	public int getSec() {
		return Sec;
	}
	public void setSec(int sec) {
		Sec = sec;
	}
	public int getCh() {
		return Ch;
	}
	public void setCh(int ch) {
		Ch = ch;
	}
	public int getRecordType() {
		return RecordType;
	}
	public void setRecordType(int recordType) {
		RecordType = recordType;
	}
	
	
}
