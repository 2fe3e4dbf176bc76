package com.view.calendarview.doim;

/*
 *    日历选中的日期, 月份从 1 开始
 */
public class CustomDate {
	private int m_s32Year;
	private int m_s32Month;
	private int m_s32Day;

	public CustomDate(int s32Year, int s32Month, int s32Day) {
		m_s32Year = s32Year;
		m_s32Month = s32Month;
		m_s32Day = s32Day;
	}

	public int getYear() {
		return m_s32Year;
	}

	public int getMonth() {
		return m_s32Month;
	}

	public int getDay() {
		return m_s32Day;
	}
}
