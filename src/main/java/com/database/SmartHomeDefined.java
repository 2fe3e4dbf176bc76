/*
 * Defines the integer codes and lookup maps that the smart-home code shares: device type codes,
 * switch states, status kinds, command codes for logical devices, curtain states, and two maps
 * from scene action keys to Android resource ids. Every member is static, so no instance is
 * needed. The two maps are filled once, in the static initializer, when the class is first loaded.
 * After that they are read by key to pick an icon and a label for a scene action.
 */
package com.database;

import com.bratato.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Its numbers are meant to be compared against codes held elsewhere, so changing one changes what
 * every such comparison matches.
 */
public class SmartHomeDefined {
	
	/**
	 * 设备
	 * */
	// 开关类(墙用开关、按钮、情景开关等)
	public static final int DEVICE_SWITCH = 0x00;
	// 烟雾
	public static final int DEVICE_SMOKE = 0x01;
	// 气浸
	public static final int DEVICE_WATER = 0x02;
	// 燃气
	public static final int DEVICE_GAS = 0x03;
	// 温度
	public static final int DEVICE_PROBE = 0x04;
	// 遥控设备
	public static final int DEVICE_REMOTER= 0x05;
	// 紧急按钮
	public static final int DEVICE_WL_ALARM=0x06;
	// 灯控设备
	public static final int DEVICE_LIGHT = 0x07;
	// 窗控设备
	public static final int DEVICE_CURTAIN = 0x08;
	// 温湿度设备
	public static final int DEVICE_TEMP = 0x09;
	// 门磁设备
	public static final int DEVICE_DOOR_MAGNET = 0x0A;
	// 人体红外设备
	public static final int DEVICE_INFRA = 0x0B;
	// 门锁设备
	public static final int DEVICE_DOOR_LOCK = 0x0C;
	// 一氧化碳传感器
	public static final int DEVICE_CO_SENSOR= 0x0D;
	// 红外透射设备
	public static final int DEVICE_INFRADE_TRANSMIT = 0x0E;
	// 风、光、雨 传感器
	public static final int DEVICE_WIND_LIGHT_RAIN = 0x0F;
	// 音乐背景
	public static final int DEVICE_BACKGROUND_MUSIC = 0x10;
	// 插座灯 
	public static final int DEVICE_SOCKET = 0x11;
	// 电动窗 
	public static final int DEVICE_E_WINDOW = 0x12;
	//彩灯 
	public static final int DEVICE_COLOR_LED = 0x13;
	//调光灯
	public static final int DEVICE_LEVEL_LED = 0x14;
	//colortemperature灯
	public static final int DEVICE_COLOR_TEMP_LED = 0x15;
	//IAS设备
	public static final int DEVICE_IAS = 0x16;
	//repeater控设备
	public static final int DEVICE_IR_REPEATER = 0x17;
	//红外遥控设备
	public static final int DEVICE_IR_REMOTE = 0x18;
	
	/**
	 * The device type codes run without a gap from 0x00 to 0x18, and this unknown code takes 0x19,
	 * the next value, so a new type given 0x19 would collide with it.
	 */
	public static final int DEVICE_UNKOWN = 0x19;
	
	/**
	 * 通用开关的状态
	 * */

	//开
	public final static int SW_SWITCH_ON = 0x01;
	//关
	public final static int SW_SWITCH_OFF = 0x02;
	//暂停
	public final static int SW_SWITCH_STOP = 0x03;
	
	//开关
	public final static int SW_STATUS_SWITCH = 0x01;
	//调光、调速等百分比
	public final static int SW_STATUS_PROCESS    = 0x02;
	//调色
	public final static int SW_STATUS_PROCESSRGB = 0x03;
	//数字、不整定范围；例如，光传感器、温度传感器
	public final static int SW_STATUS_DIGITAL    = 0x04;
	//智能照明 空调等逻辑值；
	public final static int SW_STATUS_LOGICAL    = 0x05;
	
	/**
	 * These codes are not listed in numeric order and leave gaps, for example nothing from 0x10 to
	 * 0x1E or from 0x2F to 0x32. Every value in this group is distinct, so a value matches at most
	 * one of these commands.
	 */
	public final static int SW_LOGICAL_BACK       = 0x0C;  //   退回
	public final static int SW_LOGICAL_MENU       = 0x0B;  //   菜单
	public final static int SW_LOGICAL_MULTI      = 0x0D;  //   多功能键
	public final static int SW_LOGICAL_SILENCE    = 0x0E;  //   静音模式
	public final static int SW_LOGICAL_MODE       = 0x0F;  //   布防模式
	public final static int SW_LOGICAL_POWER_ON   = 0X35;  //   电源开
	public final static int SW_LOGICAL_POWER_OFF  = 0X36;  //   电源关
	public final static int SW_LOGICAL_STUDY_ON   = 0x33;  //   学习开
	public final static int SW_LOGICAL_STUDY_OFF  = 0x34;  //   学习关
	public final static int SW_LOGICAL_TEMPERATURE_UP   = 0x21;  //   温度+
	public final static int SW_LOGICAL_TEMPERATURE_DOWN = 0x22;  //   温度-
	public final static int SW_LOGICAL_WIND_HORIZONTAL  = 0x1F;  //   水平风向
	public final static int SW_LOGICAL_WIND_VERTICAL    = 0x20;  //   垂直风向
	public final static int SW_LOGICAL_WIND_SPEED_UP    = 0x23;  //   速度+
	public final static int SW_LOGICAL_WIND_SPEED_DOWN  = 0x24;  //   速度-
	public final static int SW_LOGICAL_MODE_COLD        = 0x25;  //   制冷模式
	public final static int SW_LOGICAL_MODE_HOT         = 0x26;  //   制热模式
	public final static int SW_LOGICAL_MODE_WIND        = 0x27;  //   送风模式
	public final static int SW_LOGICAL_MODE_WET         = 0x28;  //   除湿模式
	public final static int SW_LOGICAL_RACK_UP          = 0x29;  //   升杆
	public final static int SW_LOGICAL_RACK_DOWN        = 0x2A;  //   降杆
	public final static int SW_LOGICAL_RACK_LAMP        = 0x2B;  //   晾房灯
	public final static int SW_LOGICAL_RACK_DRY         = 0x2C;  //   烘干
	public final static int SW_LOGICAL_RACK_FAN         = 0x2D;  //   风机
	public final static int SW_LOGICAL_RACK_DISINFECT   = 0x2E;  //   消毒灯
	
	/**
	 * The navigation codes are the consecutive values 0x3D to 0x41 and carry no labels, so their
	 * meaning rests only on the names.
	 */
	public final static int SW_LOGICAL_UP     = 0x3D;
	public final static int SW_LOGICAL_DOWN   = 0x3E;
	public final static int SW_LOGICAL_LEFT   = 0x3F;
	public final static int SW_LOGICAL_RIGHT  = 0x40;
	public final static int SW_LOGICAL_OK     = 0x41;
	
	/**
	 * The music codes are the consecutive values 0x47 to 0x4C, one for each playback or volume
	 * action.
	 */
	public final static int SW_LOGICAL_MUSIC_PLAY  = 0x47;   //音乐 播放
	public final static int SW_LOGICAL_MUSIC_PAUSE = 0x48;   //音乐 暂停
	public final static int SW_LOGICAL_MUSIC_PRE   = 0x49;   //音乐 前一首
	public final static int SW_LOGICAL_MUSIC_NEXT  = 0x4A;   //音乐 后一首
	public final static int SW_LOGICAL_MUSIC_UP    = 0x4B;   //音乐 音量增大
	public final static int SW_LOGICAL_MUSIC_DOWN  = 0x4C;   //音乐 音量减小
	
	
	/**
	 * 窗帘的控制状态定义
	 * */
    public final static int ZB_UNKNOWN = 0x00;       //  未知
    /**
     * The open, close and stop values 1, 2 and 3 are the same numbers as SW_SWITCH_ON,
     * SW_SWITCH_OFF and SW_SWITCH_STOP. ZB_UNKNOWN is 0, which is outside that switch range.
     */
    public final static int ZB_OPEN = 0x01;   
    public final static int ZB_CLOSE = 0x02;        
    public final static int ZB_STOP = 0x03;   
    
    /*
     * 情景动作图标资源
     * */
    public static Map<String,Integer> SCENE_ACTION_ICON = new HashMap<String,Integer>();
    /**
     * SCENE_ACTION_ICON is created at its declaration, but SCENE_ACTION_NAME is only assigned
     * inside the static block. Both are public, static and mutable, so any caller can add or
     * replace entries for the whole process.
     */
    public static Map<String,Integer> SCENE_ACTION_NAME;
	static{
		
	    // Keys are case-sensitive and mix styles, such as "dev_on" next to "ColorLedOn", so a
	    // lookup must use the exact spelling. HashMap.get returns null for any key not put here.
	    SCENE_ACTION_ICON.put("dev_on", R.drawable.act_on);
	    SCENE_ACTION_ICON.put("dev_off", R.drawable.act_off);
	    SCENE_ACTION_ICON.put("warm_test", R.drawable.act_test);
	    SCENE_ACTION_ICON.put("warm_clear", R.drawable.act_clear);
	    
	    // Many keys share one drawable: every on or open action maps to act_on and every off or
	    // close action maps to act_off. The icon alone therefore does not show which device an
	    // action targets.
	    SCENE_ACTION_ICON.put("light_on", R.drawable.act_on);
	    SCENE_ACTION_ICON.put("light_off", R.drawable.act_off);
	    
	    SCENE_ACTION_ICON.put("curtain_open", R.drawable.act_on);
	    SCENE_ACTION_ICON.put("curtain_close", R.drawable.act_off);
	    SCENE_ACTION_ICON.put("curtain_stop", R.drawable.act_stop);
	    SCENE_ACTION_ICON.put("lock_open", R.drawable.act_on);
	    SCENE_ACTION_ICON.put("lock_close", R.drawable.act_off);
	    
	    SCENE_ACTION_ICON.put("plug_on", R.drawable.act_on);
	    SCENE_ACTION_ICON.put("plug_off", R.drawable.act_off);
	    
	    SCENE_ACTION_ICON.put("EWindow_on", R.drawable.act_on);
	    SCENE_ACTION_ICON.put("EWindow_off", R.drawable.act_off);
	    SCENE_ACTION_ICON.put("ColorLedOn", R.drawable.act_on);
	    SCENE_ACTION_ICON.put("ColorLedOff", R.drawable.act_off);
	    // Both the level move and the hue and saturation move show act_rgb, while moveToColorTemp
	    // gets act_temp.
	    SCENE_ACTION_ICON.put("moveToLevel", R.drawable.act_rgb);
	    SCENE_ACTION_ICON.put("moveToHueAndSaturation", R.drawable.act_rgb);
	    SCENE_ACTION_ICON.put("LevelLedOn", R.drawable.act_on);
	    SCENE_ACTION_ICON.put("LevelLedOff", R.drawable.act_off);
	    SCENE_ACTION_ICON.put("TemptureLedOn", R.drawable.act_on);
	    SCENE_ACTION_ICON.put("TemptureLedOff", R.drawable.act_off);
	    SCENE_ACTION_ICON.put("moveToColorTemp", R.drawable.act_temp);
	    
	    
	    // The label map gets the same 24 keys as the icon map. A new action needs an entry in both
	    // maps, or one of the two lookups returns null.
	    SCENE_ACTION_NAME = new HashMap<String,Integer>();
	    SCENE_ACTION_NAME.put("dev_on", R.string.scene_act_on);
	    SCENE_ACTION_NAME.put("dev_off", R.string.scene_act_off);
	    SCENE_ACTION_NAME.put("warm_test", R.string.scene_act_test);
	    SCENE_ACTION_NAME.put("warm_clear", R.string.scene_act_clear);
	    
	    SCENE_ACTION_NAME.put("light_on", R.string.scene_act_on);
	    SCENE_ACTION_NAME.put("light_off", R.string.scene_act_off);
	    
	    SCENE_ACTION_NAME.put("curtain_open", R.string.scene_act_on);
	    SCENE_ACTION_NAME.put("curtain_close", R.string.scene_act_off);
	    SCENE_ACTION_NAME.put("curtain_stop", R.string.scene_act_stop);
	    SCENE_ACTION_NAME.put("lock_open", R.string.scene_act_on);
	    SCENE_ACTION_NAME.put("lock_close", R.string.scene_act_off);
	    
	    SCENE_ACTION_NAME.put("plug_on", R.string.scene_act_on);
	    SCENE_ACTION_NAME.put("plug_off", R.string.scene_act_off);
	    
	    SCENE_ACTION_NAME.put("EWindow_on", R.string.scene_act_on);
	    SCENE_ACTION_NAME.put("EWindow_off", R.string.scene_act_off);
	    SCENE_ACTION_NAME.put("ColorLedOn", R.string.scene_act_on);
	    SCENE_ACTION_NAME.put("ColorLedOff", R.string.scene_act_off);
	    // These entries mirror the icon choices: both moves use the rgb label, and moveToColorTemp
	    // uses the temp label.
	    SCENE_ACTION_NAME.put("moveToLevel", R.string.scene_act_rgb);
	    SCENE_ACTION_NAME.put("moveToHueAndSaturation", R.string.scene_act_rgb);
	    SCENE_ACTION_NAME.put("LevelLedOn", R.string.scene_act_on);
	    SCENE_ACTION_NAME.put("LevelLedOff", R.string.scene_act_off);
	    SCENE_ACTION_NAME.put("TemptureLedOn", R.string.scene_act_on);
	    SCENE_ACTION_NAME.put("TemptureLedOff", R.string.scene_act_off);
	    SCENE_ACTION_NAME.put("moveToColorTemp", R.string.scene_act_temp);
	    
	    
	}
}
