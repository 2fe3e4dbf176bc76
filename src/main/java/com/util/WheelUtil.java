/*
 * Builds a date and time picker from WheelView widgets found inside a caller-supplied view. Year,
 * month and day wheels show real values, but each wheel stores a zero-based index, so the getters
 * convert by adding the start year or 1. The start and end years are static, so every instance
 * shares them. The day wheel's range is rebuilt whenever the year or month wheel changes, so it
 * follows month length and leap years. Call setView before either init method, and call setMode
 * and setVisibleItems after the init methods so they reach the wheels.
 */
package com.util;

import android.view.View;

import com.custom.time.NumericWheelAdapter;
import com.custom.time.OnWheelChangedListener;
import com.custom.time.WheelView;
import com.bratato.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class WheelUtil {
	private View m_view;
	private WheelView m_wvYear;
	private WheelView m_wvMonth;
	private WheelView m_wvDay;
	private WheelView m_wvHours;
	private WheelView m_wvMins;
	private WheelView m_wvSeconds;
	/**
	 * Shared by all instances; year wheel index i stands for year start+i, so with the 1990
	 * default, 2024 is index 34.
	 */
	private static int m_s32StartYear = 1990;
	private static int m_s32EndYear = 2100;

	/**
	 * setMode treats any value other than MODE_NOSHADOW as MODE_NORMAL.
	 */
	private final int MODE_NORMAL = 0;
	private final int MODE_NOSHADOW = 1;
	private int m_s32DisplayMode = MODE_NORMAL;

	/**
	 * These are held here and only reach the wheels when initHourMinute runs; both default to 0.
	 */
	private int m_s32CurrentHour;
	private int m_s32CurrentMinute;

	public WheelUtil(View view) {
		super();
		setView(view);

		this.m_s32CurrentHour = 0;
		this.m_s32CurrentMinute = 0;
	}

	/**
	 * Only wheels already looked up by an init method get the mode; the init methods never apply
	 * m_s32DisplayMode themselves.
	 */
	public void setMode(int mode) {
		if (mode == MODE_NOSHADOW)
			m_s32DisplayMode = MODE_NOSHADOW;
		else
			m_s32DisplayMode = MODE_NORMAL;

		if (m_wvYear != null)
			m_wvYear.setMode(m_s32DisplayMode);

		if (m_wvMonth != null)
			m_wvMonth.setMode(m_s32DisplayMode);

		if (m_wvDay != null)
			m_wvDay.setMode(m_s32DisplayMode);

		if (m_wvHours != null)
			m_wvHours.setMode(m_s32DisplayMode);

		if (m_wvMins != null)
			m_wvMins.setMode(m_s32DisplayMode);

		if (m_wvSeconds != null)
			m_wvSeconds.setMode(m_s32DisplayMode);
	}

	/**
	 * Like setMode, this reaches only wheels that already exist.
	 */
	public void setVisibleItems(int nu) {
		if (m_wvYear != null)
			m_wvYear.setVisibleItems(nu);

		if (m_wvMonth != null)
			m_wvMonth.setVisibleItems(nu);

		if (m_wvDay != null)
			 m_wvDay.setVisibleItems(nu);

		if (m_wvHours != null)
			 m_wvHours.setVisibleItems(nu);

		if (m_wvMins != null)
			 m_wvMins.setVisibleItems(nu);

		if (m_wvSeconds != null)
			 m_wvSeconds.setVisibleItems(nu);
	}
	
	/**
	 * Each wheel is skipped if it was not looked up, so the seconds label is ignored when the
	 * layout has no second wheel.
	 */
	public void setTimeLabel(String tLabel, String tMin, String tSecond){
		if (m_wvHours != null)
			m_wvHours.setLabel(tLabel);
		
		if (m_wvMins != null)
			m_wvMins.setLabel(tMin);
		
		if (m_wvSeconds != null)
			m_wvSeconds.setLabel(tSecond);
	}

	/**
	 * Values outside 0..23 are ignored and the previous hour is kept; call this before
	 * initHourMinute, which is where the value is applied.
	 */
	public void setCurrentHour(int currHour) {
		if (currHour >= 0 && currHour < 24) {
			m_s32CurrentHour = currHour;
		}
	}

	public void setCurrentMinute(int currMin) {
		if (currMin >= 0 && currMin < 60) {
			m_s32CurrentMinute = currMin;
		}
	}

	public View getView() {
		return m_view;
	}

	public void setView(View view) {
		this.m_view = view;
	}

	public static int getStartYear() {
		return m_s32StartYear;
	}

	/**
	 * Changing this after initDateTimePicker shifts what getYear and getTime report, because they
	 * add the current start year to the wheel index.
	 */
	public static void setStartYear(int start) {
		WheelUtil.m_s32StartYear = start;
	}

	public static int getEndYear() {
		return m_s32EndYear;
	}

	public static void setEndYear(int end) {
		WheelUtil.m_s32EndYear = end;
	}

	/**
	 * month is zero-based as in Calendar (0 = January); day is 1-based.
	 */
	public void initDateTimePicker(int year, int month, int day) {
		initTime(year, month, day);
	}
	public void initDateTimePicker() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		initTime(year, month, day);
	}

	/**
	 * The hour and minute views must exist in m_view; the second view is optional, and its current
	 * item is never set here.
	 */
	public void initHourMinute() {
		m_wvHours = (WheelView) m_view.findViewById(R.id.hour);
        m_wvHours.setAdapter(new NumericWheelAdapter(0, 23));
        m_wvHours.setCyclic(true);
        m_wvHours.setCurrentItem(m_s32CurrentHour);
        
        m_wvMins = (WheelView) m_view.findViewById(R.id.minute);
        m_wvMins.setAdapter(new NumericWheelAdapter(0, 59));
        m_wvMins.setCyclic(true);
        m_wvMins.setCurrentItem(m_s32CurrentMinute);

        m_wvSeconds = (WheelView) m_view.findViewById(R.id.second);
        if (m_wvSeconds != null)
        	m_wvSeconds.setAdapter(new NumericWheelAdapter(0, 59));
	}
	
	private void initTime(int year, int month, int day) {
		// Months with 31 and 30 days, kept as strings because the lookups below compare against
		// String.valueOf(month number).
		final String[] s1 = { "1", "3", "5", "7", "8", "10", "12" };
		final String[] s2 = { "4", "6", "9", "11" };
		final List<String> list_big = Arrays.asList(s1);
		final List<String> list_little = Arrays.asList(s2);

		m_wvYear = (WheelView) m_view.findViewById(R.id.year);
        m_wvYear.setAdapter(new NumericWheelAdapter(m_s32StartYear, m_s32EndYear));
        m_wvYear.setCyclic(true);
        // The year must lie within start..end for this index to fall inside the adapter.
        m_wvYear.setCurrentItem(year - m_s32StartYear);
        
        m_wvMonth = (WheelView) m_view.findViewById(R.id.month);
        m_wvMonth.setAdapter(new NumericWheelAdapter(1, 12));
        m_wvMonth.setCyclic(true);
        // The zero-based month index lines up with the 1..12 adapter, so index 2 shows 3.
        m_wvMonth.setCurrentItem(month);
        
        m_wvDay = (WheelView) m_view.findViewById(R.id.day);
        m_wvDay.setCyclic(true);
        int currMonth = month + 1;
        
        if (list_big.contains(String.valueOf(currMonth)))
        {
    	   m_wvDay.setAdapter(new NumericWheelAdapter(1, 31));           	
        }
        else if (list_little.contains(String.valueOf(currMonth)))
        {
    	   m_wvDay.setAdapter(new NumericWheelAdapter(1, 30));     
        }
        else {
            // Gregorian leap rule: 2024 and 2000 give 29 days, 2100 gives 28.
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
            	m_wvDay.setAdapter(new NumericWheelAdapter(1, 29));
            else
            	m_wvDay.setAdapter(new NumericWheelAdapter(1, 28));
        }
        // The day is 1-based, so day 5 becomes index 4.
        m_wvDay.setCurrentItem(day - 1);
        
        // The year listener reads the month wheel and the month listener reads the year wheel, so
        // February gets 28 or 29 days whichever wheel moves.
        OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // newValue is the index, so with start 1990, index 34 gives 2024.
                int year_num = newValue + m_s32StartYear;
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (list_big.contains(String.valueOf(m_wvMonth.getCurrentItem() + 1))) {
                	m_wvDay.setAdapter(new NumericWheelAdapter(1, 31));
                } else if (list_little.contains(String.valueOf(m_wvMonth.getCurrentItem() + 1))) {
                	m_wvDay.setAdapter(new NumericWheelAdapter(1, 30));
                } else {
                    if ((year_num % 4 == 0 && year_num % 100 != 0)
                            || year_num % 400 == 0)
                    	m_wvDay.setAdapter(new NumericWheelAdapter(1, 29));
                    else
                    	m_wvDay.setAdapter(new NumericWheelAdapter(1, 28));
                }
            }
        };
        
        OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int month_num = newValue + 1;
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (list_big.contains(String.valueOf(month_num))) {
                	m_wvDay.setAdapter(new NumericWheelAdapter(1, 31));
                } else if (list_little.contains(String.valueOf(month_num))) {
                	m_wvDay.setAdapter(new NumericWheelAdapter(1, 30));
                } else {
                    if (((m_wvYear.getCurrentItem() + m_s32StartYear) % 4 == 0 && (m_wvYear
                            .getCurrentItem() + m_s32StartYear) % 100 != 0)
                            || (m_wvYear.getCurrentItem() + m_s32StartYear) % 400 == 0)
                    	m_wvDay.setAdapter(new NumericWheelAdapter(1, 29));
                    else
                    	m_wvDay.setAdapter(new NumericWheelAdapter(1, 28));
                }
            }
        };
        
        // The listeners are attached only after the starting positions are set, so the day adapter
        // chosen above stays in place at startup.
        m_wvYear.addChangingListener(wheelListener_year);
        m_wvMonth.addChangingListener(wheelListener_month);
	}

	/**
	 * Not zero-padded: indexes 34, 2 and 4 with start 1990 give "2024-3-5".
	 */
	public String getTime() {
		StringBuffer sb = new StringBuffer();
		sb.append((m_wvYear.getCurrentItem() + m_s32StartYear)).append("-")
				.append((m_wvMonth.getCurrentItem() + 1)).append("-")
				.append((m_wvDay.getCurrentItem() + 1));
		return sb.toString();
	}
	
	public int getYear() {
		return m_wvYear.getCurrentItem() + m_s32StartYear;
	}

	public int getMonth() {
		return m_wvMonth.getCurrentItem() + 1;
	}

	public int getDay() {
		return m_wvDay.getCurrentItem() + 1;
	}

	/**
	 * The hour and minute adapters start at 0, so the index is the value itself.
	 */
	public int gethours() {
		return m_wvHours.getCurrentItem();
	}

	public int getmins() {
		return m_wvMins.getCurrentItem();
	}
	
	/**
	 * This needs the second wheel to have been found by initHourMinute.
	 */
	public int getSeconds() {
		return m_wvSeconds.getCurrentItem();
	}
}
