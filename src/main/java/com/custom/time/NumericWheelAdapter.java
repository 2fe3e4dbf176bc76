package com.custom.time;

/*
 *    WheelView 的数字数据源: min ~ max
 */
public class NumericWheelAdapter {
	private int m_s32Min;
	private int m_s32Max;

	public NumericWheelAdapter(int s32Min, int s32Max) {
		m_s32Min = s32Min;
		m_s32Max = s32Max;
	}

	public int getItemsCount() {
		return m_s32Max - m_s32Min + 1;
	}

	public String getItem(int s32Index) {
		if (s32Index < 0 || s32Index >= getItemsCount()) {
			return null;
		}
		return Integer.toString(m_s32Min + s32Index);
	}
}
