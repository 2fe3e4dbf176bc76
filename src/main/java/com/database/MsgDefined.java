/*
 * Defines protocol message and command codes as char constants, in groups: MSG_ codes for client
 * and server messages, HOME_ codes in the 0x80xx block, CMD_ device commands, CMD_CMS_ control
 * center commands and MAPP_ codes. A char holds 0 to 0xFFFF, so codes of 0x8000 and above stay
 * positive when widened to int, which a short would not allow. As static final compile-time
 * constants, these values are copied into every class that reads them, so a changed value reaches
 * another class only when that class is recompiled.
 */
package com.database;

public class MsgDefined {
	/**
	 * These low codes, 0x0005 to 0x000b, share their range with the push codes 0x0007 and 0x0008
	 * below; a new code here must avoid those values.
	 */
	public static final char MSG_DVR_ONLINE_INFO = 0x0005;
	public static final char MSG_DVR_HOST_STATUS_INFO = 0x000b;

	/**
	 * The phone alarm codes 0x5004 and 0x5005 sit near MSG_CLIENT_GET_SERVER_FTP_INFO at 0x500a,
	 * not in the 0x1xxx client block.
	 */
	public static final char MSG_PHONE_ALARM = 0x5004;
	public static final char MSG_PHONE_FILE_ALARM = 0x5005;

	public static final char MSG_CLIENT_GET_ONLINE_DEV = 0x1003;
	public static final char MSG_CLIENT_APPLY_BIND_MAC_INFO = 0x1204;
	public static final char MSG_CLIENT_GET_SERVER_FTP_INFO = 0x500a;
	
	public static final char MSG_SERVER_NEW_MESSAGEPUSH_INFO = 0x0008;			//消息推送
	public static final char MSG_CLIENT_GET_PUSH_LOG = 0x0007;				//获取历史的推送信息(目前全部)

	/**
	 * Each of login and heartbeat has two codes: 0x1000 with 0x1008, and 0x1002 with 0x1006.
	 */
	public static final char MSG_CLIENT_LOGIN   = 0x1000;                           // 用户登录
	public static final char MSG_CLIENT_HEARTBEAT  = 0x1002;                        // 心跳包
	public static final char MSG_CLIENT_LOGIN_EX = 0x1008;							// 用户登录
	public static final char MSG_CLIENT_HEARTBEAT_EX  = 0x1006;				    // 心跳包
	public static final char MSG_CLIENT_ONLINE_DEV_CH_GPS_P2P  = 0x1007;           // 获取在线设备通道号及GPS、P2P信息
	
	/**
	 * 0x1203 sits next to MSG_CLIENT_APPLY_BIND_MAC_INFO at 0x1204.
	 */
	public static final char MSG_CLIENT_GET_BIND_MAC_INFO  = 0x1203;               // 获取绑定MAC信息
	public static final char MSG_CLIENT_GET_LOG_FILE_VIDEO_COUNT  = 0x111d;         // 获取设备综合(录像和日志)的数量
	
	/**
	 * The alarm count and list codes come in pairs one apart: 0x1090 with 0x1091, and 0x1185 with
	 * 0x1186.
	 */
	public static final char MSG_CLIENT_GET_ALL_UNREAD_ALARM_INFO  = 0x1186;       //获取报警信息
	public static final char MSG_CLIENT_GET_ALL_ALARM_INFO  = 0x1090;               //获取文字列表版本的历史信息(全部)
	public static final char MSG_CLIENT_GET_NEW_TEXT_ALARM  = 0x1098;               //获取指定时间范围内最新未报警信息条数                  
	
	//消息推送
	public static final char MSG_CLIENT_GET_MESSAGE_PUSH_LOG_COUNT  = 0x10a2;       //获取消息条数
	/**
	 * 0x10a2 to 0x10a4 are consecutive, while 0x10a9 skips the values between.
	 */
	public static final char MSG_CLIENT_GET_MESSAGE_PUSH_LOG  = 0x10a3;             //获取消息
	public static final char MSG_CLIENT_READ_MESSAGE_PUSH_LOG_BYID  = 0x10a4;       //消息已读（响应是否成功）
	public static final char MSG_CLIENT_READ_MESSAGE_PUSH_LOG_BYPUSHUSERID  = 0x10a9;
	public static final char MSG_CLIENT_SEND_RECEIVING_ALARM  = 0x1018;
	public static final char MSG_CLIENT_GET_PERMISS_BY_ID  = 0x1021;               //获取用户设备权限
	
	public static final char MSG_CLIENT_GET_CLUB_USER_INFO_BY_ID_EX  = 0x10b5;      // 获取用户名列表
	public static final char MSG_CLIENT_MODIFY_COM_USER_INFO_EX1  = 0x1107;         // 修改用户信息
	public static final char MSG_CLIENT_GET_ALL_AREA_INFO  = 0x1035;                // 获取所有分区信息
	public static final char MSG_CLIENT_GET_ALL_ALARM_COUNT  = 0x1091;              // 获取所有报警数量
	public static final char MSG_CLIENT_GET_ALL_UNREAD_ALARM_COUNT  = 0x1185;       // 获取未读消息数量	
	public static final char MSG_CLIENT_GET_LOG_FILE_VIDEO  = 0x111c;               // 获取日志文件视频
	public static final char MSG_CLIENT_GET_COM_USER_BASIC_INFO_BY_ID_EX1  = 0x104f;// 获取相应ID用户信息
	/**
	 * 0xc207 lies outside the 0x1xxx block that holds the other MSG_CLIENT codes.
	 */
	public static final char MSG_CLIENT_GET_XMLP2P_ADDRESS  = 0xc207;               // xml中P2P地址(地址+端口)
	public static final char MSG_CLIENT_GET_COM_USER_REG_INFO_BY_ID  = 0x1048;      // 获取单个用户注册信息
	
	/**
	 * A read and its matching set often differ by one or by 0x10 in the low byte: 0x8010 and
	 * 0x8011 for user parameters, 0x8020 and 0x8030 for device status, 0x8021 and 0x8031 for scene
	 * mode.
	 */
	public static final char HOME_REQ_SYSTEM = (char)0x8000;	// 获取系统布防状态
	public static final char HOME_R_SYS_OPT = (char)0x8001;	// 获取系统布防信息
	public static final char HOME_R_UPDATE_FLAG = (char)0x8002;	// 获取系统布防更新标识
	public static final char HOME_R_USER_PARA = (char)0x8010;	// 获取系统配置
	public static final char HOME_R_DEV_STATUS = (char)0x8020;	// 获取系统设备状态
	public static final char HOME_R_SCENE_MODE = (char)0x8021;	// 获取系统详细布防状况
	public static final char HOME_S_USER_PARA = (char)0x8011;	// 设置系统配置
	public static final char HOME_S_DEV_STATUS = (char)0x8030;	// 设置系统设备状态
	public static final char HOME_S_SCENE_MODE = (char)0x8031;	// 设置系统详细布防状况
	/**
	 * The 0x806x reads use low nibble 0 for area, 1 for device, 2 for video and 3 for sensor, then
	 * 4 for all info and 5 for devices of one area.
	 */
	public static final char HOME_R_ALL_INFO = (char)0x8064;	// 获取系统所有信息
	public static final char HOME_R_ALL_VIDEO = (char)0x8062;	// 获取系统所有视频信息
	public static final char HOME_R_ALL_DEVICE = (char)0x8061;	// 获取系统所有设备信息
	public static final char HOME_R_ALL_SENSOR = (char)0x8063;	// 获取系统所有传感器信息
	public static final char HOME_R_ALL_AREA = (char)0x8060;	// 获取系统所有分区信息
	public static final char HOME_R_AREA_DEV = (char)0x8065;	// 获取分区下所有设备信息
	/**
	 * Add commands 0x807x and edit commands 0x809x use the same nibble order, 0 area, 1 device, 2
	 * video, 3 sensor, as the 0x806x reads.
	 */
	public static final char HOME_ADD_VIDEO = (char)0x8072;	// 增加视频设置
	public static final char HOME_ADD_DEVICE = (char)0x8071;// 增加智能设备
	public static final char HOME_ADD_SENSOR = (char)0x8073;// 增加传感器设备	
	public static final char HOME_ADD_AREA = (char)0x8070;	// 增加分区
	public static final char HOME_EDIT_VIDEO = (char)0x8092;// 更改视频设置
	public static final char HOME_EDIT_DEVICE = (char)0x8091;// 更改智能设备
	public static final char HOME_EDIT_SENSOR = (char)0x8093;// 更改传感器设备	
	public static final char HOME_EDIT_AREA = (char)0x8090;	// 更改分区
	/**
	 * Delete commands keep 1 for device and 3 for sensor but use 6 for area and 7 for video, so
	 * they do not follow the add and edit pattern.
	 */
	public static final char HOME_DEL_VIDEO = (char)0x8087;	// 删除视频设置
	public static final char HOME_DEL_DEVICE = (char)0x8081;// 删除智能设备
	public static final char HOME_DEL_SENSOR = (char)0x8083;// 删除传感器设备	
	public static final char HOME_DEL_AREA = (char)0x8086;	// 删除分区
	
	/**
	 * As a char, 0xAA55 equals 43605; as a short it would be negative.
	 */
	public static final char ALL_HEAD = (char)0xAA55;	// 协议包头
	/**
	 * 0x2FFF sits just below CP_MSG_ONLINE at 0x3000.
	 */
	public static final char CMD_TIME_OUT = (char)0x2FFF;	// 返回超时
	public static final char CMD_REQ_LOGIN = (char)0x9A00;			// 请求登录
	public static final char CMD_PING = (char)0x9001;				// 心跳

	public static final char CP_MSG_ONLINE = (char)0x3000;	// 子链接心跳
	public static final char CMD_R_ALARMINFO = (char)0x9600;		// 报警信息
	public static final char CMD_XML = (char)0x1234;			// xml
	/**
	 * Several read commands use 0x9xxx and the matching set commands use 0xAxxx with the same low
	 * byte, e.g. 0x9100 and 0xA100, 0x9101 and 0xA101.
	 */
	public static final char CMD_R_DEV_INFO = (char)0x9800;		// 获取录像机信息
	public static final char CMD_R_DEV_PIC_SIZE = (char)0xAB00;	// 获取设备图像尺寸
	public static final char CMD_R_LOG = (char)0x9700;			// 获取日志 
	public static final char CMD_S_MOTION_ALARM = (char)0xa901;	// 热成像报警
	public static final char CMD_R_3G_INFO = (char)0x9B00;	    // 获取3G参数
	public static final char CMD_S_3GCTL = (char)0xaA00;		// 设置3G参数
	public static final char CMD_S_3G_REPOWER = (char)0xaA05;	// 3G重启
	public static final char CMD_R_AUTOSW_STATUS = (char)0x9B01;	// 自动开关状态
	public static final char CMD_S_AUTOSWCTL = (char)0xa900;		// 自动开关控制
	/**
	 * A110 and A111 sit next to the parameter codes A100, A101 and A10F; a new value here must
	 * avoid them.
	 */
	public static final char CMD_S_CHN_ANALOG = (char)0xA110;	// 模拟通道控制
	public static final char CMD_G_CHN_ANALOG = (char)0xA111;	// 获取模拟通道状态
	public static final char CMD_R_SCENE_MODE = (char)0x9B07;	// 读取布防
	public static final char CMD_S_SCENE_MODE = (char)0xA907;	// 设置布防
	/**
	 * Preview start and stop are 0x9002 and 0x9003, and the sub stream start is 0x90A2, which
	 * repeats the low nibble of the main start.
	 */
	public static final char CMD_STOP_VIDEO = (char)0x9003;			// 取消预览
	public static final char CMD_START_VIDEO = (char)0x9002;		// 开启预览
	public static final char CMD_START_SUBVIDEO = (char)0x90A2;		// 开启子码流预览
	/**
	 * Each of update and reboot ends with FF in its low byte for the completion code: 0xA500 to
	 * 0xA5FF, 0xA400 to 0xA4FF.
	 */
	public static final char CMD_S_UPDATE = (char)0xA500;			// 更新固件开始
	public static final char CMD_S_UPDATEMCU = (char)0xA501;		// 更新单片机
	public static final char CMD_S_UPDATE_OK = (char)0xA5FF;		// 更新固件完成
	public static final char CMD_S_REBOOT = (char)0xA400;			// 重启录像机
	public static final char CMD_S_REBOOT_OK = (char)0xA4FF;		// 重启录像机完成
	/**
	 * The talk codes 0x9006 to 0x9008 and the audio codes 0x9004 and 0x9005 fill the block right
	 * after the preview codes.
	 */
	public static final char CMD_S_PTZ = (char)0xA300;				// 云台控制
	public static final char CMD_DECIVE_TYPE = (char)0x9009;		// 判断设备类型
	public static final char CMD_TALK_ON = (char)0x9006;			// 开启对讲
	public static final char CMD_TALK_OFF = (char)0x9007;			// 取消对讲
	public static final char CMD_TALK_DATA = (char)0x9008;			// 实时对讲数据
	/**
	 * A10F below breaks the 0x9100/0xA100 and 0x9101/0xA101 pairing; it has no 0x9xxx read
	 * partner.
	 */
	public static final char CMD_R_DEV_PARA = (char)0x9100;			// 获取系统参数
	public static final char CMD_S_DEV_PARA = (char)0xA100;			// 设置系统参数
	public static final char CMD_R_DEV_PART_PARA = (char)0x9101;	// 获取部分系统参数
	public static final char CMD_S_DEV_PART_PARA = (char)0xA101;	// 设置部分系统参数
	public static final char CMD_S_CHN_ANA = (char)0xA10F;			// 设置通道参数
	public static final char CMD_S_NTP = (char)0xA600;				// 设置NTP时间
	public static final char CMD_S_PANEL_STAT = (char)0xA800;		// 面板按键信息
	public static final char CMD_S_PANEL_RESTORE = (char)0xA755;	// 面板恢复出厂设置
	public static final char CMD_R_PANEL_INFO = (char)0x9810;		// 面板信息
	public static final char CMD_S_LOCK_DVR = (char)0xAA0A;		    // 锁定视音频录像
	public static final char CMD_S_RESTORE = (char)0xA700;			// 重置系统参数
	public static final char CMD_S_FROMAT_HDD = (char)0xA43A;		// 格式化硬盘
	public static final char CMD_OPEN_DOOR = (char)0x90A5;		    // 开门指令
	public static final char CMD_SEND_SPEED = (char)0x9020;			// 发送升级速度
	public static final char CMD_S_TICK_SYN = (char)0xA655;			// 同步时间
	
	/*对讲控制*/
	public static final char CMD_AUDIO_ON = (char)0x9004;			// 开启音频
	/**
	 * 0x9004 and 0x9005 come just before the talk codes 0x9006 to 0x9008.
	 */
	public static final char CMD_AUDIO_OFF = (char)0x9005;			// 取消音频
	/*回放控制*/
	public static final char CMD_R_MONTH_FILETYPE = (char)0x9907;	// 获取指定月历有视频信息的日期数据
	/**
	 * Playback start and stop are 0x9903 and 0x9905, next to the file search at 0x9900 and the
	 * month query at 0x9907.
	 */
	public static final char CMD_PLAYBACK_PLAY = (char)0x9903;		// 开始回放
	public static final char CMD_PLAYBACK_STOP = (char)0x9905;		// 结束回放
	
	/**
	 * 0x9010 sits between CMD_DECIVE_TYPE at 0x9009 and CMD_SEND_SPEED at 0x9020.
	 */
	public static final char CMD_ALARM_UPDATE = (char)0x9010;		//报警更新
	/*标准服务器*/
	public static final char CMD_R_SEARCH_PLAYLIST = (char)0x9900;	// 查询指定通道录像文件
	/*控制中心*/
	public static final char CMD_CMS_REQUEST_VIDEO = (char)0x7000;		// 请求视频源
	/**
	 * The CMS codes run from 0x7000 to 0x7009 with no gaps, so a new CMS code would take 0x700A or
	 * above.
	 */
	public static final char CMD_CMS_START_PLAYBACK = (char)0x7002;		// 开始回放
	public static final char CMD_CMS_START_SUBVIDEO = (char)0x7003;	// 开启子码流
	public static final char CMD_CMS_STOP_VIDEO = (char)0x7001;		// 停止视频源
	public static final char CMD_CMS_STOP_SUBVIDEO = (char)0x7004;		// 停止子码流
	public static final char CMD_CMS_NTP = (char)0x7005;		// 设置NTP
	public static final char CMD_CMS_TALK_ON = (char)0x7006;			// 打开对讲
	public static final char CMD_CMS_TALK_OFF = (char)0x7007;			// 关闭对讲
	public static final char CMD_CMS_STOP_PLAYBACK = (char)0x7008;		// 结束回放
	public static final char CMD_CMS_AUDIO_ON = (char)0x7009;			// 打开音频
	/**
	 * 0xA106 lies outside the 0x70xx CMS block, among the A1xx parameter codes, so it must stay
	 * apart from A100, A101, A10F, A110 and A111.
	 */
	public static final char CMD_CMS_SMART_CMD = (char)0xA106;		// 新标准，包头和参数头

	/**
	 * 0x8080 and 0x8082 share the 0x808x block with the delete codes 0x8081, 0x8083, 0x8086 and
	 * 0x8087, so a new value in this block must avoid all six.
	 */
	public static final char MAPP_CMD_COMPLEX = (char)0x8080;	//动态检测
	public static final char MAPP_CMD_COMPLEX_EXIT = (char)0x8082;	//退出动态检测
}
