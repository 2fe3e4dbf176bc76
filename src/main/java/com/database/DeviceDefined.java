/*
 * Ties smart device type codes to drawable resource ids. DeviceOn and DeviceOff pair each type
 * from 1 to 16 with its on and off icon, and Media holds an icon for video. The maps are filled by
 * static blocks that run once, in textual order, when the class is first used.
 */
package com.database;

import com.bratato.R;

import java.util.HashMap;
import java.util.Map;

public class DeviceDefined {
	/**
	 * Types 1 to 16 are contiguous and are the only keys of DeviceOn and DeviceOff; 101 and 102
	 * sit apart from them.
	 */
	public static final int DEVICE_AIR = 1;
	public static final int DEVICE_COLORLIGHT = 2;
	public static final int DEVICE_CURTAIN = 3;
	public static final int DEVICE_DOOR = 4;
	public static final int DEVICE_HOTWATER = 5;
	public static final int DEVICE_LAMP = 6;
	public static final int DEVICE_LED = 7;
	public static final int DEVICE_MUSIC = 8;
	public static final int DEVICE_PROJECTOR = 9;
	public static final int DEVICE_PWINDOW = 10;
	public static final int DEVICE_RACK = 11;
	public static final int DEVICE_RIBBON = 12;
	public static final int DEVICE_SWEEPER = 13;
	public static final int DEVICE_SWITCH = 14;
	public static final int DEVICE_TV = 15;
	public static final int DEVICE_WARM = 16;
	public static final int DEVICE_VIDEO = 101;
	public static final int DEVICE_TALKBACK = 102;

	/**
	 * This map is created at its declaration, which runs before the static block below; if the
	 * block came first, its put calls would hit null and the class would fail to initialize.
	 */
	public static Map<Integer, Integer> DeviceOn = new HashMap<Integer, Integer>();
	/**
	 * Built in its own static block after DeviceOn; it holds the same sixteen keys.
	 */
	public static Map<Integer, Integer> DeviceOff;
	/**
	 * Only DEVICE_VIDEO has an entry, so a lookup for DEVICE_TALKBACK returns null, as it does in
	 * DeviceOn and DeviceOff.
	 */
	public static Map<Integer, Integer> Media;

	static {
		// The keys are literals equal to the DEVICE_ constants above, so a changed constant must
		// be changed here too.
		DeviceOn.put(1, R.drawable.device_air_on);
		DeviceOn.put(2, R.drawable.device_colorlight_on);
		DeviceOn.put(3, R.drawable.device_curtain_on);
		DeviceOn.put(4, R.drawable.device_door_on);
		DeviceOn.put(5, R.drawable.device_hotwater_on);
		DeviceOn.put(6, R.drawable.device_lamp_on);
		DeviceOn.put(7, R.drawable.device_led_on);
		DeviceOn.put(8, R.drawable.device_music_on);
		DeviceOn.put(9, R.drawable.device_projector_on);
		DeviceOn.put(10, R.drawable.device_pwindow_on);
		DeviceOn.put(11, R.drawable.device_rack_on);
		DeviceOn.put(12, R.drawable.device_ribbon_on);
		DeviceOn.put(13, R.drawable.device_sweeper_on);
		DeviceOn.put(14, R.drawable.device_switch_on);
		DeviceOn.put(15, R.drawable.device_tv_on);
		// Type 16, DEVICE_WARM, maps to the temperature drawables.
		DeviceOn.put(16, R.drawable.device_temperature_on);
	}

	static {
		DeviceOff = new HashMap<Integer, Integer>(); 
		DeviceOff.put(1, R.drawable.device_air_off);
		DeviceOff.put(2, R.drawable.device_colorlight_off);
		DeviceOff.put(3, R.drawable.device_curtain_off);
		DeviceOff.put(4, R.drawable.device_door_off);
		DeviceOff.put(5, R.drawable.device_hotwater_off);
		DeviceOff.put(6, R.drawable.device_lamp_off);
		DeviceOff.put(7, R.drawable.device_led_off);
		DeviceOff.put(8, R.drawable.device_music_off);
		DeviceOff.put(9, R.drawable.device_projector_off);
		DeviceOff.put(10, R.drawable.device_pwindow_off);
		DeviceOff.put(11, R.drawable.device_rack_off);
		DeviceOff.put(12, R.drawable.device_ribbon_off);
		DeviceOff.put(13, R.drawable.device_sweeper_off);
		DeviceOff.put(14, R.drawable.device_switch_off);
		DeviceOff.put(15, R.drawable.device_tv_off);
		DeviceOff.put(16, R.drawable.device_temperature_off);
	}

	static {
		Media = new HashMap<Integer, Integer>(); 
		// Unlike the blocks above, this entry is keyed by the named constant, which here equals
		// 101.
		Media.put(DEVICE_VIDEO, R.drawable.device_video_normal);
	}
}
