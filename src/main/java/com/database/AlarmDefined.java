/*
 * Maps alarm and event codes to Android string resource ids in three lookup tables, each filled
 * once by a static initializer block when the class is first used. ALARM is keyed by four-digit
 * codes held as Strings, while OPER_EVENT and SYS_EVENT are keyed by ints, so a lookup must use
 * the matching key type. Each value is an R.string id, an int that still has to be resolved
 * through Android resources to give text.
 */
package com.database;

import com.bratato.R;

import java.util.HashMap;
import java.util.Map;

public class AlarmDefined {
	/**
	 * Keys are Strings, so get with the Integer 1100 finds nothing and returns null; unboxing that
	 * null into an int throws NullPointerException.
	 */
	public static Map<String, Integer> ALARM;
	/**
	 * Holds seven consecutive int keys, 805306592 through 805306598; any other code yields null
	 * from get.
	 */
	public static Map<Integer, Integer> OPER_EVENT;
	/**
	 * Holds only two keys, and 268435696 and 268435711 are not adjacent, so a range check cannot
	 * replace the lookup.
	 */
	public static Map<Integer, Integer> SYS_EVENT;
	
	static {
		ALARM = new HashMap<String, Integer>();
		// Many 1xxx codes have a 3xxx twin with the same last three digits, each with its own
		// string, e.g. 1100 and 3100; some, such as 1101 and 1121, have none.
		ALARM.put("1100", R.string.alarm_1100);
		ALARM.put("1101", R.string.alarm_1101);
		ALARM.put("1110", R.string.alarm_1110);
		ALARM.put("1113", R.string.alarm_1113);
		ALARM.put("1120", R.string.alarm_1120);
		ALARM.put("1121", R.string.alarm_1121);
		ALARM.put("1131", R.string.alarm_1131);
		ALARM.put("1132", R.string.alarm_1132);
		ALARM.put("1133", R.string.alarm_1133);
		ALARM.put("1134", R.string.alarm_1134);
		ALARM.put("1137", R.string.alarm_1137);
		ALARM.put("1151", R.string.alarm_1151);
		ALARM.put("1301", R.string.alarm_1301);
		ALARM.put("1302", R.string.alarm_1302);
		ALARM.put("1306", R.string.alarm_1306);
		ALARM.put("1321", R.string.alarm_1321);
		ALARM.put("1350", R.string.alarm_1350);
		ALARM.put("1351", R.string.alarm_1351);
		ALARM.put("1370", R.string.alarm_1370);
		ALARM.put("1381", R.string.alarm_1381);
		ALARM.put("1384", R.string.alarm_1384);
		ALARM.put("1401", R.string.alarm_1401);
		ALARM.put("1406", R.string.alarm_1406);
		ALARM.put("1455", R.string.alarm_1455);
		ALARM.put("1570", R.string.alarm_1570);
		ALARM.put("1601", R.string.alarm_1601);
		ALARM.put("1602", R.string.alarm_1602);
		ALARM.put("3100", R.string.alarm_3100);
		ALARM.put("3110", R.string.alarm_3110);
		ALARM.put("3120", R.string.alarm_3120);
		ALARM.put("3131", R.string.alarm_3131);
		ALARM.put("3132", R.string.alarm_3132);
		ALARM.put("3133", R.string.alarm_3133);
		ALARM.put("3134", R.string.alarm_3134);
		ALARM.put("3137", R.string.alarm_3137);
		ALARM.put("3301", R.string.alarm_3301);
		ALARM.put("3302", R.string.alarm_3302);
		ALARM.put("3321", R.string.alarm_3321);
		ALARM.put("3350", R.string.alarm_3350);
		ALARM.put("3351", R.string.alarm_3351);
		ALARM.put("3370", R.string.alarm_3370);
		ALARM.put("3381", R.string.alarm_3381);
		ALARM.put("3384", R.string.alarm_3384);
		ALARM.put("3401", R.string.alarm_3401);
		ALARM.put("3441", R.string.alarm_3441);
		ALARM.put("3570", R.string.alarm_3570);
		// The 99xx codes stand apart, with no 1xxx or 3xxx counterpart.
		ALARM.put("9988", R.string.alarm_9988);
		ALARM.put("9994", R.string.alarm_9994);
		ALARM.put("9995", R.string.alarm_9995);
		ALARM.put("9997", R.string.alarm_9997);
		ALARM.put("9999", R.string.alarm_9999);
	}

	static {
		OPER_EVENT = new HashMap<Integer, Integer>();
		OPER_EVENT.put(805306592, R.string.open_event_user_login);
		OPER_EVENT.put(805306593, R.string.open_event_user_logout);
		OPER_EVENT.put(805306594, R.string.open_event_chang_para);
		OPER_EVENT.put(805306595, R.string.open_event_sync_time);
		OPER_EVENT.put(805306596, R.string.open_event_factory_def);
		OPER_EVENT.put(805306597, R.string.open_event_format_hdd);
		OPER_EVENT.put(805306598, R.string.open_event_ch_ntp);
	}

	static {
		SYS_EVENT = new HashMap<Integer, Integer>();
		SYS_EVENT.put(268435711, R.string.sys_event_dvr_running);
		SYS_EVENT.put(268435696, R.string.sys_event_request_reboot);
	}
}
