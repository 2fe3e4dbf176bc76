/* Plays the CMS server and the alarm panels that libNetCore talks to: the SI/NC/NA/NM natives
 * of ShadowNetCore land here. Requests build the state and replies are read from it; a reply reaches the registered
 * NetManage (NMCallBack: 32-byte name + 8-byte header + payload, little-endian) or NetManageAll (NACallBack) posted
 * to the main looper, never from inside the native. XML requests go to the device's FakeXml, video to FakeVideo.
 *
 * The seed (this constructor, the one place): the server and the panels answer at this machine's address only,
 * 127.0.0.1 or localhost; any other address is unreachable and a login fails with -10 (the net error).
 *   CMS account "demo" / "123456" (alarms to be acknowledged) holds P1 (first, current after login: camera panel,
 *   chip 92, smart home bit 18, 4 channels, zone 3 "Front door" left open), G1 (GPRS alarm host, chip 96), N1 (NVR,
 *   chip 93, 8 channels), F1 (H.265 fish-eye, chip 146). G1's settings are seeded in host().
 *   CMS account "wifi" / "123456" holds W1, a Wi-Fi alarm host (chip 96, GetVersion DevType WIFI, G1's settings).
 *   The local panel (account type 0): id "admin" / "1234", chip 92, smart home, 4 channels.
 *   A wrong password is refused with 112, an unknown id with 117.
 * Each test (each new Application) finds the seed again; a test changes it through get() (e.g.
 * FakePanel.get().first("G1") makes the GPRS host the account's first device). */
package com.bratato.host;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.seldeto.manage.NetManage;
import com.seldeto.manage.NetManageAll;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class FakePanel {
	private static FakePanel s_panel;
	private static Application s_app;

	/** A device of a CMS account (a CmsDevOnlineInfo record) or the local panel, with the state it keeps. */
	public static final class Device {
		public final String m_strId;
		public String m_strName, m_strArea;
		public long m_s64Type;   // byte3 chip (92, 93, 96 GPRS host, 146 fish-eye), bit 18 smart home, low byte channels
		public int m_s32Online = 1, m_s32Area, m_s32Status;   // status as CmsDevOnlineInfo.devStatus: 0 disarm, 1 stay, 2 arm
		public final List<Alarm> m_listAlarms = new ArrayList<>();
		public final List<String> m_listLogs = new ArrayList<>();   // "yyyy-MM-dd HH:mm:ss event"
		public final List<Recording> m_listFiles = new ArrayList<>();   // recordings on the device (NMGetPlayBackList)
		public final List<Recording> m_listCloud = new ArrayList<>();   // its recordings in the cloud (NMGetCloudPlayBack*)
		public final Map<Integer, byte[]> m_mapPara = new LinkedHashMap<>();   // NMSet*Para images by length: 1156, 5068, 148
		public final Map<Integer, Integer> m_mapSwitch = new LinkedHashMap<>();
		public final FakeXml m_xml = new FakeXml();
		public final Map<Integer, String> m_mapZones = new LinkedHashMap<>();   // zone names by number
		public final Set<Integer> m_setOpen = new LinkedHashSet<>();   // zones open now: arming away trips them after the exit delay

		Device(String strId, String strName, long s64Type, String strArea, int s32Area) {
			m_strId = strId;
			m_strName = strName;
			m_s64Type = s64Type;
			m_strArea = strArea;
			m_s32Area = s32Area;
		}
	}

	/** A recording: the channel (from 0) it holds, when it starts (yyyy-MM-dd HH:mm:ss) and how many seconds it runs. */
	public static final class Recording {
		public final String m_strName, m_strStart;
		public final int m_s32Ch, m_s32Secs;

		public Recording(String strDevId, int s32Ch, String strStart, int s32Secs) {
			m_s32Ch = s32Ch;
			m_s32Secs = s32Secs;
			m_strStart = strStart;
			m_strName = strDevId + "_ch" + s32Ch + "_" + strStart.replaceAll("\\D", "") + ".h264";
		}

		long start() {   // ms
			return ms(m_strStart.split("\\D"));
		}

		boolean holds(long s64Ms) {
			return s64Ms >= start() && s64Ms < start() + m_s32Secs * 1000L;
		}
	}

	/** Local time in ms of year, month, day, hour, minute, second. */
	static long ms(String[] t) {
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.clear();
		c.set(Integer.parseInt(t[0]), Integer.parseInt(t[1]) - 1, Integer.parseInt(t[2]), Integer.parseInt(t[3]),
				Integer.parseInt(t[4]), Integer.parseInt(t[5]));
		return c.getTimeInMillis();
	}

	public static final class Alarm {
		public String m_strId, m_strCode, m_strText, m_strTime;
		public int m_s32Zone;
		public boolean m_bRead, m_bAck, m_bPushed = true;   // acknowledged (NMSendReceivingAlarm); delivered to the phone's push
	}

	public static final class User {
		public String m_strPsw;
		public int m_s32Attr, m_s32Permiss = -1, m_s32AccountType = 1;   // CMS attribute bits, permission bits
		public byte[] m_au8Info = new byte[1908];   // StructComUserBasicInfoEX1: userID 32, psw 32, userName 64, ...
		public final List<Device> m_listDevs = new ArrayList<>();
	}

	public final Map<String, User> m_mapUsers = new LinkedHashMap<>();
	public String m_strLocalId = "admin", m_strLocalPsw = "1234";
	public final Device m_devLocal = new Device("admin", "Local Panel", 92L << 24 | 1 << 18 | 4, "", 0);
	public final List<Recording> m_listFound = new ArrayList<>(), m_listCloudFound = new ArrayList<>();   // the last searches'
	public int m_s32LearnType = 1;   // the wireless detector the panel hears next (1 door contact, 4 remote, -1 none)
	public final List<byte[]> m_listSent = new ArrayList<>();   // text and file alarms the app sent (NMSendTextAlarm/FileAlarm)
	public boolean m_bFtpInfo = true;   // false: the CMS never answers NMGetFtpServerInfo
	final FakeVideo m_video = new FakeVideo();
	public final Map<Long, Object> m_mapPush = new LinkedHashMap<>();   // running PushService objects by PushCore handle
	public final Map<Long, String> m_mapPushId = new LinkedHashMap<>();   // the account each one serves (APSetNetInfo)
	public final FakeWifi m_wifi = new FakeWifi();   // the Wi-Fi devices on the phone's network, each logged in at its address
	static final long EXIT_DELAY_MS = 30000;   // after arming away, open zones alarm once this passed
	private final Handler m_handler = new Handler(Looper.getMainLooper());

	// the session behind the NetManage handle
	private NetManage m_netManage;
	private NetManageAll m_netManageAll;
	private String m_strDomain = "", m_strId = "", m_strPsw = "";
	private int m_s32Type, m_s32Learned;
	private User m_user;
	private Device m_dev;
	boolean m_bRunning;
	private long m_s64Handle = 0x1000;

	private FakePanel() {
		User demo = user("demo", "123456", "Demo User");
		demo.m_s32Attr = 2;   // the platform asks the user to acknowledge alarms
		Device p1 = add(demo, new Device("P1", "Home Panel", 92L << 24 | 1 << 18 | 4, "Home", 1));
		host(add(demo, new Device("G1", "GPRS Alarm Host", 96L << 24, "Home", 1)).m_xml);
		add(demo, new Device("N1", "Office NVR", 93L << 24 | 8, "Office", 2));
		add(demo, new Device("F1", "Fish-eye Camera", 146L << 24 | 1, "Office", 2));
		p1.m_listLogs.add("2024-05-01 08:00:00 3401 arm");
		p1.m_listLogs.add("2024-05-01 18:00:00 1401 disarm");
		p1.m_mapZones.put(3, "Front door");
		p1.m_mapZones.put(5, "Kitchen");
		p1.m_setOpen.add(3);
		alarm(p1, "1130", "Burglary", 3, "2024-05-01 12:30:00");
		alarm(p1, "1110", "Fire", 5, "2024-05-02 09:15:00");
		p1.m_listFiles.add(new Recording("P1", 0, "2024-05-01 08:30:00", 600));
		p1.m_listFiles.add(new Recording("P1", 1, "2024-05-01 12:00:00", 600));
		p1.m_listCloud.add(new Recording("P1", 0, "2024-05-01 12:30:00", 60));   // the burglary's clip
		FakeXml home = p1.m_xml;   // P1's smart home: a device of each type its pages control, and three waiting to pair
		home.area("Living room", 0);
		home.area("Bedroom", 1);
		home.device(7, "Ceiling light", 1, 1);
		home.device(0, "Wall switch", 1, 3);
		home.device(19, "Dimmer", 1, 1);
		home.device(21, "Warm light", 1, 1);
		home.device(8, "Curtain", 1, 1);
		home.device(12, "Front door", 1, 1);
		home.device(3, "Gas detector", 1, 1);
		home.device(6, "CO alarm", 1, 1);
		home.device(9, "Thermometer", 1, 1);
		home.device(24, "TV", 1, 1);
		home.device(255, "Air conditioner", 1, 1);
		home.device(7, "Bedside lamp", 2, 1);
		home.device(23, "IR repeater", 1, 1);
		home.nearby("TYP,ASK|0", "WlId", "STR,9|A10000001", 6);
		home.nearby("TYP,ZIGBEE|1", "ZgbAddr", "STR,16|00124B0001A2B3C4", 8);
		home.nearby("TYP,WIFI|2", "Mac", "MAC,17|AC:CF:23:12:34:56", 3);
		home.scene("Home", 3, 1, 5, 1);   // Dimmer on, Curtain open
		m_devLocal.m_listLogs.add("2024-05-01 08:00:00 3401 arm");
		FakeXml wifi = add(user("wifi", "123456", "Wi-Fi User"), new Device("W1", "Wi-Fi Alarm Host", 96L << 24, "Home", 1)).m_xml;
		host(wifi);
		wifi.value("Host/GetVersion", "DevType", "TYP,WIFI|1");
	}

	/** The GPRS host's settings (its XML Host section): zones and their bypass, smart switches, the log, linked zones,
	 * learned remotes/sensors/switches (fixed slots, 000000000 free), FSK devices and scanned switches; the alarm center
	 * (phone, network, relay), network, Wi-Fi, system, phone numbers, RFID cards, event channels, GPRS, timed arming,
	 * email and time pages. */
	private static void host(FakeXml x) {
		x.values("Host/GetByWay", "S32,0,255|1", "S32,0,255|5", "S32,0,255|1", "S32,0,255|0");   // bit 0 bypassable, bit 2 bypassed
		x.values("Host/GetZoneType", "STR,3|OFF", "STR,3|DLY", "STR,3|PRM", "STR,3|INT", "STR,3|EMG", "STR,3|24H", "STR,3|FIR");
		x.values("Host/GetVoiceType", "STR,3|SIR", "STR,3|PLS", "STR,3|MUT");
		String[] astrZones = {"Front door", "Hall", "Kitchen", "Garage"};
		for (int i = 0; i < astrZones.length; i++) {
			x.list("Host/GetZone").add(FakeXml.row("Type", "TYP,NONE,|" + (i == 0 ? 1 : 2), "Voice", "TYP,NONE,|0", "Name", FakeXml.gba(astrZones[i])));
		}
		x.list("Host/GetOverlapZone").add(FakeXml.row("Zone1", "S32,1,32|1", "Zone2", "S32,1,32|2", "Time", "S32,0,255|30"));
		x.list("Host/GetSwitchInfo").add(FakeXml.row("Num", "S32,0,15|0", "Name", FakeXml.gba("Porch light"), "Status", "S32,0,3|0",
				"Open", "HMA,5|18:30", "Close", "HMA,5|23:00"));
		x.list("Host/GetSwitchInfo").add(FakeXml.row("Num", "S32,0,15|1", "Name", FakeXml.gba("Garden pump"), "Status", "S32,0,3|1",
				"Open", "HMA,5|07:00", "Close", "HMA,5|07:30"));
		String[] astrEvents = {"3401", "1401", "1131", "3441", "1401", "1110", "1401", "3401", "1401", "3401"};   // two pages
		for (int i = 0; i < astrEvents.length; i++) {
			x.list("Host/GetLog").add(FakeXml.row("Time", String.format(Locale.US, "DTA,19|2024.05.%02d.08.00.00", i + 1),
					"Area", "S32,0,255|" + (i % 4 + 1), "Event", "STR,4|" + astrEvents[i]));
		}
		x.values("Host/GetRemote", "STR,9|201000001", "STR,9|" + FakeXml.NO_CODE, "STR,9|" + FakeXml.NO_CODE);
		x.values("Host/GetSensor", "STR,9|202000001", "STR,9|202000002", "STR,9|" + FakeXml.NO_CODE, "STR,9|" + FakeXml.NO_CODE);
		x.values("Host/GetSwitch", "STR,9|203000001", "STR,9|" + FakeXml.NO_CODE);
		x.list("Host/GetWlsList").add(FakeXml.row("Num", "S32,0,99|0", "Code", "STR,9|211000001", "Type", "S32,0,15|1",
				"Bat", "S32,0,99|31", "Tamp", "BOL|F", "Status", "S32,0,3|0"));
		x.list("Host/SwList").add(FakeXml.row("Num", "S32,0,99|0", "Mac", "MAC,17|00:1A:2B:3C:4D:00"));
		settings(x, "Host/GetTel", "En", "BOL|T", "Code", "NUM,4,8|2024", "Cnt", "S32,1,15|5");
		x.values("Host/GetTel", "STR,20|02055501234", "STR,20|");
		settings(x, "Host/GetServ", "En", "BOL|F", "Ip", "IPA,15|10.0.0.20", "Port", "S32,1,65535|7974", "Id", "STR,16|A0001");
		settings(x, "Host/GetPairServ", "En", "BOL|F", "Ip", "IPA,15|10.0.0.30", "Port", "S32,1,65535|18034", "Id", "STR,16|G1",
				"Pwd", "PWD,16|123456");
		settings(x, "Host/GetNet", "Dhcp", "BOL|F", "Ip", "IPA,15|192.168.1.100", "Mask", "IPA,15|255.255.255.0", "Gate",
				"IPA,15|192.168.1.1", "Dns", "IPA,15|192.168.1.1", "Mac", "MAC,17|00:1A:2B:00:00:01");
		settings(x, "Host/GetWifiAp", "Ssid", "STR,32|HomeWiFi", "Secure", "TYP,WAP|2", "Pwd", "PWD,64|");
		settings(x, "Host/GetSys", "EntryDelay", "S32,0,255|20", "ExitDelay", "S32,0,255|30", "SirenTime", "S32,1,30|5", "ArmBeep", "BOL|T");
		settings(x, "Host/GetPhone", "RepeatCnt", "S32,1,10|3");
		x.values("Host/GetPhone", "STR,20|13800000001", "STR,20|13800000002", "STR,20|", "STR,20|");
		x.values("Host/GetRfidType", "STR,3|OFF", "STR,3|ARM", "STR,3|SMS");
		x.list("Host/GetRfid").add(FakeXml.row("Type", "TYP,NONE,|1", "Code", "STR,10|0012345678", "Msg", "STR,16|Dad"));
		x.list("Host/GetRfid").add(FakeXml.row("Type", "TYP,NONE,|2", "Code", "STR,10|0012345679", "Msg", "STR,16|Kid home"));
		x.values("Host/GetEvents", "STR,4|1131", "STR,4|1110", "STR,4|1120", "STR,4|3401", "STR,4|1401");
		settings(x, "Host/GetSendby/1131", "TelEn", "BOL|T", "SmsEn", "BOL|T");
		settings(x, "Host/GetGprs", "Apn", "STR,32|cmnet", "User", "STR,32|", "Pwd", "PWD,32|");
		x.list("Host/GetDefense").add(FakeXml.row("Def", "HMA,5|22:00", "Undef", "HMA,5|07:00"));
		x.list("Host/GetDefense").add(FakeXml.row("Def", "HMA,5|08:30", "Undef", "HMA,5|18:00"));
		x.list("Host/GetDefense").add(FakeXml.row("Def", "HMA,5|00:00", "Undef", "HMA,5|00:00"));
		settings(x, "Host/GetEmail", "En", "BOL|F", "Smtp", "STR,32|smtp.example.com", "Port", "S32,1,65535|25",
				"User", "STR,32|alarm@example.com", "Pwd", "PWD,32|secret", "To", "STR,32|owner@example.com");
		settings(x, "Host/GetTime", "Time", "DTA,19|2024.05.01.08.00.00", "En", "BOL|T", "Name", "STR,32|pool.ntp.org", "Type", "TYP,GMT|20");
	}

	/** Fields of one Host settings page, e.g. "Host/GetSys": field, value, field, value... */
	private static void settings(FakeXml x, String strKey, String... astrFieldValues) {
		for (int i = 0; i + 1 < astrFieldValues.length; i += 2) {
			x.value(strKey, astrFieldValues[i], astrFieldValues[i + 1]);
		}
	}

	/** The server of this test (of this app run): a new Application finds the seed again. */
	public static synchronized FakePanel get() {
		if (s_app != RuntimeEnvironment.getApplication()) {
			s_app = RuntimeEnvironment.getApplication();
			s_panel = new FakePanel();
		}
		return s_panel;
	}

	// ---- seed helpers (for tests too)

	public User user(String strId, String strPsw, String strName) {
		User user = new User();
		user.m_strPsw = strPsw;
		put(user.m_au8Info, 0, strId, 32);
		put(user.m_au8Info, 32, strPsw, 32);
		put(user.m_au8Info, 64, strName, 64);
		m_mapUsers.put(strId, user);
		return user;
	}

	public Device add(User user, Device dev) {
		user.m_listDevs.add(dev);
		return dev;
	}

	/** A device by id, of any account, or the local panel. */
	public Device device(String strId) {
		for (User user : m_mapUsers.values()) {
			for (Device dev : user.m_listDevs) {
				if (dev.m_strId.equals(strId)) {
					return dev;
				}
			}
		}
		return m_devLocal.m_strId.equals(strId) ? m_devLocal : null;
	}

	/** Moves a device to the head of its account's list: the device the app selects after login. */
	public Device first(String strId) {
		Device dev = device(strId);
		for (User user : m_mapUsers.values()) {
			if (user.m_listDevs.remove(dev)) {
				user.m_listDevs.add(0, dev);
			}
		}
		return dev;
	}

	public Alarm alarm(Device dev, String strCode, String strText, int s32Zone, String strTime) {
		Alarm alarm = new Alarm();
		alarm.m_strId = dev.m_strId + "-" + (dev.m_listAlarms.size() + 1);
		alarm.m_strCode = strCode;
		alarm.m_strText = strText;
		alarm.m_s32Zone = s32Zone;
		alarm.m_strTime = strTime;
		dev.m_listAlarms.add(alarm);
		return alarm;
	}

	/** The device raises an alarm now: it joins the device's list and is pushed to the app (NetCore and PushCore); with no
	 * PushService of its account running it waits until one connects. */
	public synchronized Alarm raise(String strDevId, String strCode, String strText, int s32Zone) {
		Device dev = device(strDevId);
		Alarm alarm = alarm(dev, strCode, strText, s32Zone, now());
		byte[] au8Push = new Le().i32(0).bytes(alarmMobile(dev, alarm)).get();
		send(0x1098, au8Push);
		alarm.m_bPushed = push(dev, 0x1098, au8Push);
		return alarm;
	}

	/** A device goes on or off line: the server pushes 0x0005 (NetCore and PushCore). */
	public synchronized void online(String strDevId, boolean bOnline) {
		Device dev = device(strDevId);
		dev.m_s32Online = bOnline ? 1 : 0;
		byte[] au8 = new Le().i32(0).bytes(record(dev)).get();
		push(dev, 0x05, au8);
		send(0x0005, au8);
	}

	// ---- SDK, SI, NA

	synchronized long handle() {
		return ++m_s64Handle;
	}

	private static boolean here(String strDomain) {
		return strDomain.equals("127.0.0.1") || strDomain.equalsIgnoreCase("localhost");
	}

	/** Names resolve only to this machine: localhost is 127.0.0.1, any other name is unknown. */
	int resolve(byte[] au8Ip, String strDomain) {
		if (!"localhost".equalsIgnoreCase(strDomain)) {
			return -1;
		}
		System.arraycopy("127.0.0.1".getBytes(StandardCharsets.ISO_8859_1), 0, au8Ip, 0, 9);
		return 0;
	}

	synchronized int setNetManageAll(Object obj) {
		m_netManageAll = (NetManageAll) obj;
		return 0;
	}

	/** Logs the app in on a device over P2P (NetManageAll.reqLogin): the device answers Err 00. */
	synchronized int p2pLogin(String strDid, byte[] au8Xml) {
		final NetManageAll all = m_netManageAll;
		final byte[] au8 = new Le().str(strDid, 32, StandardCharsets.ISO_8859_1)
				.bytes("<Root><Client><Login><Err>ERR|00</Err></Login></Client></Root>".getBytes(StandardCharsets.UTF_8)).get();
		post(() -> all.NACallBack(au8));
		return 0;
	}

	// ---- NM: session and login

	synchronized int setNetManage(Object obj) {
		m_netManage = (NetManage) obj;
		return 0;
	}

	/** StructNetInfo (294): name 64, domain 128, port, id 32, psw 16, did 32, uuid 16, ch, type. */
	synchronized int setNetInfo(byte[] au8) {
		m_strDomain = fixed(au8, 64, 128, StandardCharsets.ISO_8859_1);
		m_strId = fixed(au8, 196, 32, StandardCharsets.ISO_8859_1);
		m_strPsw = fixed(au8, 228, 16, StandardCharsets.ISO_8859_1);
		m_s32Type = au8[293];
		return 0;
	}

	synchronized int run(boolean bRun) {
		m_bRunning = bRun;
		return 0;
	}

	private int loginError() {
		FakeWifi.Dev wifi = m_wifi.on(m_strDomain);
		if (wifi != null) {
			return m_s32Type != 0 ? 117 : m_strPsw.isEmpty() ? 0 : 112;
		}
		if (!here(m_strDomain)) {
			return -10;
		}
		User user = m_mapUsers.get(m_strId);
		String strPsw = m_s32Type == 0 ? (m_strId.equals(m_strLocalId) ? m_strLocalPsw : null) : user == null ? null : user.m_strPsw;
		return strPsw == null ? 117 : strPsw.equals(m_strPsw) ? 0 : 112;
	}

	/** Local panel: 0x9A00 {result, devType}, the login screen reads an error from the second int; CMS: 0x1000 {result}. */
	synchronized int login() {
		int s32Err = loginError();
		if (m_s32Type == 0) {
			m_dev = s32Err != 0 ? null : m_wifi.on(m_strDomain) != null ? m_wifi.on(m_strDomain).m_dev : m_devLocal;
			send(0x9A00, new Le().i32(s32Err).i32(s32Err).get());
		} else {
			m_user = s32Err == 0 ? m_mapUsers.get(m_strId) : null;
			m_dev = m_user == null || m_user.m_listDevs.isEmpty() ? null : m_user.m_listDevs.get(0);
			send(0x1000, new Le().i32(s32Err).get());
		}
		return 0;
	}

	/** XML login (account type 3 and up): NdkXmlCallBack with a Login element on success. */
	synchronized int xmlLogin() {
		int s32Err = loginError();
		m_user = s32Err == 0 ? m_mapUsers.get(m_strId) : null;
		final NetManage nm = m_netManage;
		final byte[] au8 = ("<Root>" + (s32Err == 0 ? "<Login><Err>ERR|00</Err></Login>" : "<Err>ERR|" + s32Err + "</Err>")
				+ "</Root>").getBytes(StandardCharsets.UTF_8);
		post(() -> nm.NdkXmlCallBack(au8));
		return 0;
	}

	synchronized int permiss() {
		return send(0x1021, new Le().i32(0).i32(30).bytes(new byte[64]).i32(m_user == null ? -1 : m_user.m_s32Permiss).get());
	}

	synchronized int deviceType() {
		return send(0x9009, new Le().i32((int) (m_dev != null ? m_dev : m_devLocal).m_s64Type).get());
	}

	synchronized int attribute() {
		return m_user == null ? 0 : m_user.m_s32Attr;
	}

	synchronized int accountType() {
		return m_user == null ? 0 : m_user.m_s32AccountType;
	}

	/** 0x1003: CmsDevOnlineInfo records (208); 0x1007: their long form (800). */
	synchronized int onlineDev(boolean bEx) {
		List<Device> list = m_user == null ? new ArrayList<>() : m_user.m_listDevs;
		Le le = new Le().i32(0).i32(list.size());
		for (Device dev : list) {
			le.bytes(bEx ? recordEx(dev) : record(dev));
		}
		return send(bEx ? 0x1007 : 0x1003, le.get());
	}

	private static byte[] record(Device dev) {
		return new Le().str(dev.m_strId, 32, StandardCharsets.ISO_8859_1).str("", 32, StandardCharsets.ISO_8859_1)
				.str(dev.m_strName, 64, Le.GBK).i32((int) dev.m_s64Type).i32(dev.m_s32Online).i32(dev.m_s32Status)
				.str(dev.m_strArea, 64, Le.GBK).i32(dev.m_s32Area).get();
	}

	private static byte[] recordEx(Device dev) {
		return new Le().str(dev.m_strId, 32, StandardCharsets.ISO_8859_1).str("", 32, StandardCharsets.ISO_8859_1)
				.str(dev.m_strName, 64, Le.GBK).str("", 462, Le.GBK).str("", 32, Le.GBK).str("", 16, Le.GBK).bytes(new byte[2])
				.i32((int) dev.m_s64Type).i32(dev.m_s32Online).i32(dev.m_s32Status).str(dev.m_strArea, 64, Le.GBK)
				.i32(dev.m_s32Area).str("", 32, Le.GBK).str("", 32, Le.GBK).str("", 16, Le.GBK).get();
	}

	synchronized int p2pAddress() {
		byte[] au8 = "127.0.0.1".getBytes(StandardCharsets.ISO_8859_1);
		return send(0xC207, new Le().i32(au8.length).bytes(au8).get());
	}

	synchronized int selectDevice(String strId) {
		Device dev = device(strId);
		if (dev != null) {
			m_dev = dev;
		}
		return 0;
	}

	synchronized int userInfo() {
		return send(0x104F, new Le().i32(m_user == null ? -1 : 0).bytes(m_user == null ? new byte[1908] : m_user.m_au8Info).get());
	}

	/** Stores the account's new basic info; a password in it is the account's password from now on. */
	synchronized int modifyUserInfo(byte[] au8) {
		if (m_user == null) {
			return send(0x1107, new Le().i32(-1).get());
		}
		m_user.m_au8Info = Arrays.copyOf(au8, 1908);
		String strPsw = fixed(au8, 32, 32, StandardCharsets.ISO_8859_1);
		if (!strPsw.isEmpty()) {
			m_user.m_strPsw = strPsw;
		}
		return send(0x1107, new Le().i32(0).get());
	}

	/** 0x1035: the areas of the account's devices, StructAreaInfo (76) each. */
	synchronized int areas() {
		Map<Integer, String> map = new LinkedHashMap<>();
		for (Device dev : m_user == null ? new ArrayList<Device>() : m_user.m_listDevs) {
			map.put(dev.m_s32Area, dev.m_strArea);
		}
		Le le = new Le().i32(0).i32(map.size());
		for (Map.Entry<Integer, String> area : map.entrySet()) {
			le.i32(area.getKey()).i32(0).str(area.getValue(), 64, Le.GBK).i32(0);
		}
		return send(0x1035, le.get());
	}

	// ---- NM: the current device (NMSetDeviceInfo, or the local panel)

	/** 0x9810 {result, status}: status 1 disarm, 2 stay, 3 arm. */
	synchronized int alarmStatus() {
		return send(0x9810, m_dev == null ? new Le().i32(-1).i32(-1).get() : new Le().i32(0).i32(m_dev.m_s32Status + 1).get());
	}

	private static final String[] CODES = {"1401", "3441", "3401"};   // disarm, stay, arm (Contact ID)

	/** Set 0 arm, 1 stay, 2 disarm, 3 clear alarm: 0xA800 {result}, a log line (in the host's log too), and the panel's
	 * event pushed back.
	 * A device that is off line fails (-1). */
	synchronized int setAlarmStatus(int s32Set) {
		if (m_dev == null || m_dev.m_s32Online == 0) {
			return send(0xA800, new Le().i32(-1).get());
		}
		send(0xA800, new Le().i32(0).get());
		if (s32Set > 2) {
			return 0;
		}
		m_dev.m_s32Status = 2 - s32Set;
		String strCode = CODES[m_dev.m_s32Status];
		m_dev.m_listLogs.add(now() + " " + strCode + (s32Set == 0 ? " arm" : s32Set == 1 ? " stay" : " disarm"));
		if (m_dev.m_xml.m_mapLists.containsKey("Host/GetLog")) {   // a host that keeps its own log: newest first
			m_dev.m_xml.list("Host/GetLog").add(0, FakeXml.row("Time", "DTA,19|" + now().replaceAll("[- :]", "."),
					"Area", "S32,0,255|1", "Event", "STR,4|" + strCode));
		}
		if (s32Set == 0) {
			exitDelay(m_dev);
		}
		if (m_dev == m_devLocal) {   // EavsAlarmStatus (12)
			byte[] au8 = new Le().bytes(new byte[2]).str(strCode, 7, StandardCharsets.ISO_8859_1).bytes(new byte[3]).get();
			push(m_dev, 0x9010, au8);
			return send(0x9010, au8);
		}
		Alarm alarm = new Alarm();
		alarm.m_strId = m_dev.m_strId + "-s" + m_dev.m_listLogs.size();
		alarm.m_strCode = strCode;
		alarm.m_strText = "";
		alarm.m_strTime = now();
		byte[] au8 = new Le().i32(0).bytes(alarmMobile(m_dev, alarm)).get();
		push(m_dev, 0x1098, au8);
		return send(0x1098, au8);
	}

	/** Armed away with zones open: when the exit delay has passed and the panel is still armed, each open zone alarms. */
	private void exitDelay(final Device dev) {
		m_handler.removeCallbacksAndMessages(dev);
		m_handler.postDelayed(() -> {
			for (int s32Zone : new ArrayList<>(dev.m_setOpen)) {
				if (dev.m_s32Status == 2) {
					raise(dev.m_strId, "1134", "Entry/exit alarm", s32Zone);
				}
			}
		}, dev, EXIT_DELAY_MS);
	}

	/** CmsAlarmInfoMobile (664). */
	private static byte[] alarmMobile(Device dev, Alarm alarm) {
		return new Le().str(alarm.m_strId, 32, StandardCharsets.ISO_8859_1).str(dev.m_strId, 32, StandardCharsets.ISO_8859_1)
				.str(dev.m_strName, 64, Le.GBK).str(alarm.m_strCode, 32, StandardCharsets.ISO_8859_1).str(alarm.m_strText, 128, Le.GBK)
				.str("", 128, Le.GBK).str("", 128, Le.GBK).str(alarm.m_strTime, 32, StandardCharsets.ISO_8859_1).i32(0)
				.i32(alarm.m_s32Zone).str(dev.m_mapZones.getOrDefault(alarm.m_s32Zone, "Zone " + alarm.m_s32Zone), 64, Le.GBK).bytes(new byte[12]).i32(0).get();
	}

	/** 0x9700: the lines logged on the day StructFindUserLog (year - 2000, month, day, ...) asks for, each an EventLog
	 * (48) alarm event (0x41, operMode 1 remote) whose status is the line's Contact ID code; length 48 * n. */
	synchronized int eventLog(byte[] au8) {
		String strDay = String.format(Locale.US, "%04d-%02d-%02d", 2000 + au8[0], au8[1], au8[2]);
		Le le = new Le();
		for (String strLog : m_dev == null ? new ArrayList<String>() : m_dev.m_listLogs) {
			if (strLog.startsWith(strDay)) {
				int[] t = Arrays.stream(strLog.substring(11, 19).split(":")).mapToInt(Integer::parseInt).toArray();
				le.bytes(new byte[] {0x41, au8[2], (byte) t[0], (byte) t[1], (byte) t[2], 1, au8[0], au8[1], 0, 0, 0, 0})
						.str(strLog.substring(20, 24), 8, StandardCharsets.ISO_8859_1).bytes(new byte[28]);
			}
		}
		return send(0x9700, le.get());
	}

	/** The device a search (StructEavsAlarmSearchInfoEx: camId 32, ...) names, else the current one. */
	private Device searched(byte[] au8) {
		Device dev = au8 == null || au8.length < 32 ? null : device(fixed(au8, 0, 32, StandardCharsets.ISO_8859_1));
		return dev != null ? dev : m_dev;
	}

	/** The searched device's unread alarms within the search's span (alarmDateTimeS/E at 96 and 128), when it gives one. */
	private List<Alarm> unread(byte[] au8) {
		Device dev = searched(au8);
		String strFrom = au8 == null || au8.length < 160 ? "" : fixed(au8, 96, 32, StandardCharsets.ISO_8859_1);
		String strTo = au8 == null || au8.length < 160 ? "" : fixed(au8, 128, 32, StandardCharsets.ISO_8859_1);
		List<Alarm> list = new ArrayList<>();
		for (Alarm alarm : dev == null ? new ArrayList<Alarm>() : dev.m_listAlarms) {
			if (!alarm.m_bRead && (strFrom.isEmpty() || alarm.m_strTime.compareTo(strFrom) >= 0 && alarm.m_strTime.compareTo(strTo) <= 0)) {
				list.add(alarm);
			}
		}
		return list;
	}

	synchronized int unreadCount(byte[] au8) {
		return send(0x1185, new Le().i32(0).i32(unread(au8).size()).get());
	}

	/** 0x1186: StructEavsAlarmInfoList, StructEavsAlarmInfo (988) each. */
	synchronized int unreadInfo(byte[] au8, int s32Count) {
		Device dev = searched(au8);
		List<Alarm> list = unread(au8);
		list = list.subList(0, Math.max(0, Math.min(s32Count, list.size())));
		Le le = new Le().i32(0).i32(list.size());
		for (Alarm alarm : list) {
			le.str(alarm.m_strId, 32, Le.GBK).str(dev.m_strId, 32, Le.GBK).str(dev.m_strName, 64, Le.GBK).str(alarm.m_strCode, 32, Le.GBK)
					.str(alarm.m_strText, 128, Le.GBK).str("", 128, Le.GBK).str("", 128, Le.GBK).str(alarm.m_strTime, 32, Le.GBK)
					.str("", 64, Le.GBK).i32(0).i32(alarm.m_s32Zone).i32(0).str("", 256 + 64, Le.GBK).bytes(new byte[12]).i32(0);
		}
		return send(0x1186, le.get());
	}

	synchronized int setAllRead(byte[] au8) {
		for (Alarm alarm : unread(au8)) {
			alarm.m_bRead = true;
		}
		return 0;
	}

	/** 0x1018: the user acknowledged the alarm that NMSendReceivingAlarm names by its id. */
	synchronized int receiving(String strAlarmId) {
		for (Device dev : m_user == null ? new ArrayList<Device>() : m_user.m_listDevs) {
			for (Alarm alarm : dev.m_listAlarms) {
				alarm.m_bAck |= alarm.m_strId.equals(strAlarmId);
			}
		}
		return send(0x1018, new byte[0]);
	}

	/** 0x9101: the image the last NMSet*Para of that length stored, zeros before. */
	synchronized int getPara(int s32Len) {
		byte[] au8 = m_dev == null ? null : m_dev.m_mapPara.get(s32Len);
		return send(0x9101, au8 != null ? au8 : new byte[s32Len]);
	}

	synchronized int setPara(byte[] au8) {
		if (m_dev == null) {
			return send(0xA101, new Le().i32(-1).get());
		}
		m_dev.m_mapPara.put(au8.length, au8.clone());
		return send(0xA101, new Le().i32(0).get());
	}

	/** 0x8082 StructMappComplex (4096), cmd 3: the panel learns the code of the next detector it hears (three bytes,
	 * "%03d%03d%03d"), of type m_s32LearnType (4 a remote); ret -1 when it hears none (m_s32LearnType < 0). */
	synchronized int learnCode() {
		String strCode = String.format(Locale.US, "161%03d%03d", m_s32LearnType & 0xFF, ++m_s32Learned);
		return send(0x8082, new Le().i32(3).i32(m_s32LearnType < 0 ? -1 : 0).str(strCode, 32, Le.GBK).i32(m_s32LearnType << 4)
				.bytes(new byte[4052]).get());
	}

	/** 0x9B01 {result, status}: the status setSwitchStatus stored for the channel (0 before). */
	synchronized int switchStatus(int s32Ch) {
		return send(0x9B01, m_dev == null ? new Le().i32(-1).i32(0).get()
				: new Le().i32(0).i32(m_dev.m_mapSwitch.getOrDefault(s32Ch, 0)).get());
	}

	synchronized int setSwitchStatus(int s32Ch, int s32Status) {
		if (m_dev != null) {
			m_dev.m_mapSwitch.put(s32Ch, s32Status);
		}
		return send(0xA900, new Le().i32(m_dev == null ? -1 : 0).get());
	}

	/** 0x9900 StructPlaybackFileList: StructPlaybackFile (124) per recording. */
	/** 0x9900: the current device's recordings of the day and channels (a mask) that StructSearchRecordFile asks for:
	 * StructPlaybackFile (124) each, times in UTC seconds. The session keeps the result for playback and download. */
	synchronized int playbackList(byte[] au8) {
		java.nio.ByteBuffer bb = java.nio.ByteBuffer.wrap(au8).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		String strDay = String.format(Locale.US, "%04d-%02d-%02d", bb.getInt(24) + 2000, bb.getInt(20), bb.getInt(16));
		m_listFound.clear();
		for (Recording r : m_dev == null ? new ArrayList<Recording>() : m_dev.m_listFiles) {
			if ((bb.getInt(52) >> r.m_s32Ch & 1) == 1 && r.m_strStart.startsWith(strDay)) {
				m_listFound.add(r);
			}
		}
		Le le = new Le().i32(m_listFound.size());
		for (int i = 0; i < m_listFound.size(); i++) {
			Recording r = m_listFound.get(i);
			int s32Start = (int) (r.start() / 1000);
			le.i16(i).i16(0).i32(s32Start).i32(s32Start + r.m_s32Secs).i32(r.m_s32Secs << 10).i32(r.m_s32Ch).i32(0).i32(0)
					.str(r.m_strName, 96, Le.GBK);
		}
		return send(0x9900, le.get());
	}

	/** The cloud recordings StructEavsLogFileVideo (500) asks for: the device (userID at 72), channel from 1 (at 104)
	 * and a start between startTime (at 108) and endTime (at 140). */
	private List<Recording> cloud(byte[] au8) {
		Device dev = device(fixed(au8, 72, 32, StandardCharsets.ISO_8859_1));
		int s32Ch = java.nio.ByteBuffer.wrap(au8).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt(104) - 1;
		String strFrom = fixed(au8, 108, 32, Le.GBK), strTo = fixed(au8, 140, 32, Le.GBK);
		List<Recording> list = new ArrayList<>();
		for (Recording r : dev == null ? list : dev.m_listCloud) {
			if (r.m_s32Ch == s32Ch && r.m_strStart.compareTo(strFrom) >= 0 && r.m_strStart.compareTo(strTo) <= 0) {
				list.add(r);
			}
		}
		return list;
	}

	synchronized int cloudCount(byte[] au8) {
		return send(0x111D, new Le().i32(0).i32(cloud(au8).size()).get());
	}

	/** 0x111C: the names of the first count cloud recordings asked for, 72 bytes each; kept for download. */
	synchronized int cloudList(byte[] au8, int s32Count) {
		List<Recording> list = cloud(au8);
		m_listCloudFound.clear();
		m_listCloudFound.addAll(list.subList(0, Math.min(s32Count, list.size())));
		Le le = new Le();
		for (Recording r : m_listCloudFound) {
			le.str(r.m_strName, 72, StandardCharsets.ISO_8859_1);
		}
		return send(0x111C, le.get());
	}

	/** The device the session serves (NMSetDeviceInfo), or null. */
	Device current() {
		return m_dev;
	}

	/** 0x500A {result, StructFtpServerInfo (392)}: the upload server is on this machine too (FakeFtp), with the
	 * session's account as its user. */
	synchronized int ftp() {
		if (!m_bFtpInfo) {
			return 0;
		}
		int s32Port = FakeFtp.serve(m_strId, m_strPsw);
		return send(0x500A, new Le().i32(0).str("127.0.0.1", 128, Le.GBK).i32(s32Port).i32(s32Port).str(m_strId, 64, Le.GBK)
				.str(m_strPsw, 64, Le.GBK).bytes(new byte[128]).get());
	}

	synchronized int sent(int s32Cmd, byte[] au8) {
		m_listSent.add(au8.clone());
		return send(s32Cmd, new Le().i32(0).get());
	}

	/** NMReqDeviceXml: the current device's XML engine answers 0xA106. */
	synchronized int xml(byte[] au8, int s32Len) {
		Device dev = m_dev != null ? m_dev : m_devLocal;
		send(0xA106, dev.m_xml.reply(Arrays.copyOf(au8, s32Len)));
		for (byte[] au8Push : dev.m_xml.m_listPush) {
			send(0xA106, au8Push);
		}
		dev.m_xml.m_listPush.clear();
		return 0;
	}

	/** A device pushes an XML frame (0xA106) to the session logged in on it. */
	synchronized void push(Device dev, String strXml) {
		if (m_dev == dev) {
			send(0xA106, strXml.getBytes(StandardCharsets.UTF_8));
		}
	}

	// ---- the push server (PushCore): frames go to the running PushServices of the account that holds the device

	/** StructNetInfo (294) of a PushService: the account it serves, if the server it names is this machine. */
	synchronized int pushAccount(long h, byte[] au8) {
		m_mapPushId.put(h, here(fixed(au8, 64, 128, StandardCharsets.ISO_8859_1)) ? fixed(au8, 196, 32, StandardCharsets.ISO_8859_1) : "");
		return 0;
	}

	/** A PushService connects: the alarms its account's devices raised while none was listening come now. */
	synchronized int pushStart(long h) {
		User user = m_mapUsers.get(m_mapPushId.get(h));
		for (Device dev : user == null ? new ArrayList<Device>() : user.m_listDevs) {
			for (Alarm alarm : dev.m_listAlarms) {
				if (!alarm.m_bPushed) {
					alarm.m_bPushed = push(dev, 0x1098, new Le().i32(0).bytes(alarmMobile(dev, alarm)).get());
				}
			}
		}
		return 0;
	}

	/** Sends the frame to each running PushService whose account holds the device; false if there is none. */
	private boolean push(Device dev, int s32Cmd, byte[] au8) {
		boolean bSent = false;
		for (Map.Entry<Long, Object> push : m_mapPush.entrySet()) {
			String strId = m_mapPushId.getOrDefault(push.getKey(), "");
			User user = m_mapUsers.get(strId);
			if (user != null ? user.m_listDevs.contains(dev) : dev == m_devLocal && strId.equals(m_strLocalId)) {
				ShadowPushCore.deliver(push.getValue(), s32Cmd, au8);
				bSent = true;
			}
		}
		return bSent;
	}

	// ---- frames

	/** 32-byte name + StructHeader (short form, or the long one past 65534 bytes) + payload, to NMCallBack. */
	private int send(int s32Cmd, byte[] au8Payload) {
		Le le = new Le().bytes(new byte[32]);
		if (au8Payload.length < 0xFFFF) {
			le.i16(0xAA55).i16(au8Payload.length).i16(0);
		} else {
			le.i16(0).i32(au8Payload.length);
		}
		final byte[] au8 = le.i16(s32Cmd).bytes(au8Payload).get();
		final NetManage nm = m_netManage;
		if (nm != null) {
			post(() -> nm.NMCallBack(au8));
		}
		return 0;
	}

	static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	static String fixed(byte[] au8, int s32Off, int s32Len, Charset cs) {
		int n = 0;
		while (n < s32Len && s32Off + n < au8.length && au8[s32Off + n] != 0) {
			n++;
		}
		return new String(au8, s32Off, n, cs).trim();
	}

	private static void put(byte[] au8, int s32Off, String str, int s32Len) {
		byte[] b = str.getBytes(Le.GBK);
		System.arraycopy(b, 0, au8, s32Off, Math.min(b.length, s32Len));
	}

	/** Little-endian byte image, as the SDK writes its structs (fixed strings NUL padded). */
	static final class Le {
		static final Charset GBK = Charset.forName("GBK");
		private final ByteArrayOutputStream m_out = new ByteArrayOutputStream();

		Le i16(int v) {
			m_out.write(v);
			m_out.write(v >> 8);
			return this;
		}

		Le i32(int v) {
			return i16(v).i16(v >> 16);
		}

		Le str(String str, int s32Len, Charset cs) {
			byte[] au8 = Arrays.copyOf(str.getBytes(cs), s32Len);
			return bytes(au8);
		}

		Le bytes(byte[] au8) {
			m_out.write(au8, 0, au8.length);
			return this;
		}

		byte[] get() {
			return m_out.toByteArray();
		}
	}
}
