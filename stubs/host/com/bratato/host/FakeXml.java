/* Plays a device's XML parameter engine behind NMReqDeviceXml. A request is
 * <Root><Section><Sub><Field>TYPE|value</Field><Field/>...<Err/></Sub></Section>[<DevId/>]</Root>: an empty field asks,
 * a valued one sets. The reply echoes the fields in order, compact (no whitespace nodes), Err ERR|00.
 * - Any section: a Set<X> (or any sub not named Get...) stores its values under Get<X>, a Get<X> reads them back
 *   (a default by field name before); requests with Total/Ln page through the rows of Get<X> (Total, Offset, Ln,
 *   L0..L(Ln-1)); a Set<X> with Pos changes row Pos of Get<X> (the settings screens count rows from 0).
 * - Host (the alarm host's settings): SetByWay bypasses a zone (bit 2 of its GetByWay value, bypassable ones only),
 *   OpSwitch turns the GetSwitchInfo switch whose Num is Pos on or off, Set{Remote,Sensor,Switch} with an empty Code
 *   frees the slot (000000000); WlsStudy hears a new device of type m_s32StudyType (0 remote, 1 sensor, 2 switch) and
 *   offers the first free slot, WlsSave stores it there; FskStudy learns a device into GetWlsList, DelWlsDev removes
 *   one, GetWlsStatus reads its Bat/Tamp/Status; SwScan finds a new switch for SwList. GetSendby/SetSendby keep the
 *   channels of each event (Cid) apart; Reset counts a restart.
 * - Home: the smart-home model of areas, devices and scenes that AreaList/DevList/ScenceList read and
 *   Add/Edit/Del change (the device numbers AreaNo, DevNo, ScenceNo). A device reports status rows S0.. (Fun,
 *   StatusInt; DevList also names the value after its Fun, e.g. OnOffStatus, GasStatus with 1 as normal where the
 *   row's gasStatus has 0) and takes the actions of its type
 *   (GetDevActList: Fun, DevActionNo); GetDevStatus reads the rows, CtrlDev changes them: an action's number sets
 *   its status (or the values the request lists), any other Ctrl (or OnOffStatus) is the new status of row Index
 *   (the older CtrlDev names it, ENU OPEN/CLOSE/STOP: 1/2/3).
 *   A door lock wants its password (Pwd), an IR remote the keys learned (IrEncodeSave). DevSearch START sends a
 *   NewDev for each device nearby of that WlType; AddDev pairs it. AddWifiDev adds only a Wi-Fi device (Mac) that is
 *   on the phone's network (FakeWifi).
 *   A scene holds actions (GetScenceAct: DevNo, DevActionNo, ActDelay, and the device's DevType, Name, Fun), which
 *   AddScenceAct (a new scene) and EditScenceAct replace; CtrlScence runs them as CtrlDev would (the panel needs no lock
 *   password). GetScenceTimer reads what EditScenceTimer stored (EnTimer, Time, WorkDay, WorkMode). A trigger
 *   (ScenceTriggerList, GetScenceTrigger by ScenceNo) is a device, DevNo, that runs a scene: EditScenceTrigger sets the
 *   device's one trigger, DelScenceTrigger removes it; DelScence takes the scene's actions and triggers with it.
 * - Gas (a Wi-Fi gas detector): GasCtrl with Option n sets the ChkGasSta Status to n (WifiGasStatusOption: 0 warming
 *   up, 1 normal, 2 monitoring off). Plug (a Wi-Fi smart plug) keeps to the generic rules (SetSwSta/GetSwSta,
 *   SetSysTime/GetSysTime).
 * Each FakePanel.Device holds its own engine; the seed is in the constructor, a smart home's in FakePanel's. */
package com.bratato.host;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public final class FakeXml {
	static final int PAGE = 8;   // rows a list reply carries at most

	/** "Section/GetSub" -> field -> typed value, e.g. "Host/GetVersion" -> {"Version" -> "STR,16|V1.0.0"}. */
	public final Map<String, Map<String, String>> m_mapValues = new HashMap<>();
	/** "Section/GetSub" -> rows; a row holds its fields, or its one value under "". */
	public final Map<String, List<Map<String, String>>> m_mapLists = new HashMap<>();
	/** Host learning: the type of device the host hears next (WlsStudy: 0 remote, 1 sensor, 2 switch; FskStudy: its type). */
	public int m_s32StudyType = 1;
	private int m_s32Learned;
	/** Host: how often it was told to restart (Reset). */
	public int m_s32Reboots;
	static final String NO_CODE = "000000000";
	private static final String[] WLS = {"Host/GetRemote", "Host/GetSensor", "Host/GetSwitch"};
	/** Home model: the rows of AreaList, DevList and ScenceList, and the devices nearby that a DevSearch finds.
	 * A device row keeps its status rows as "S<i>/<field>" and, unseen by the app, "_Acts" (its actions),
	 * "_Pwd" (a lock's password) and "_Keys" (an IR remote's learned keys). */
	public final List<Map<String, String>> m_listAreas = new ArrayList<>(), m_listDevs = new ArrayList<>(), m_listScenes = new ArrayList<>(),
			m_listNearby = new ArrayList<>();
	/** A scene's actions by its ScenceNo; the scene triggers (ScenceNo, DevNo, DevType, Name, EnTrigger, TriggerMode...). */
	public final Map<Integer, List<Map<String, String>>> m_mapSceneActs = new HashMap<>();
	public final List<Map<String, String>> m_listTriggers = new ArrayList<>();
	private static final String[] TIMER = {"EnTimer", "BOL|F", "Time", "S32,0,2147483647|0", "WorkDay", "STR,7|0000000", "WorkMode", "S32,0,1|0"};
	/** Frames the device sends after its reply (NewDev). */
	final List<byte[]> m_listPush = new ArrayList<>();
	FakeXml() {
		value("Host/GetVersion", "Version", "STR,16|V1.0.0");
		value("Host/GetVersion", "DevType", "TYP,DEFAULT|0");
	}

	public Map<String, String> area(String strName, int s32Type) {
		return add(m_listAreas, "AreaNo", row("Type", s32(s32Type), "Name", str(strName), "VideoCh", s32(0), "Status", s32(0)));
	}

	/** A paired device of a type in an area, as the type reports and acts (kind); a switch has one row per gang. */
	public Map<String, String> device(int s32Type, String strName, int s32Area, int s32Gangs) {
		Map<String, String> dev = add(m_listDevs, "DevNo", row("DevType", s32(s32Type), "Name", str(strName), "AreaNo", s32(s32Area)));
		kind(dev, s32Gangs);
		return dev;
	}

	/** A scene and its actions: pairs of DevNo, DevActionNo. */
	public void scene(String strName, int... as32Acts) {
		Map<String, String> scene = add(m_listScenes, "ScenceNo", row("Type", s32(0), "Name", str(strName), "ControlMode", "TYP,CONDITION|0"));
		List<Map<String, String>> acts = m_mapSceneActs.computeIfAbsent(intOf(scene.get("ScenceNo")), k -> new ArrayList<>());
		for (int i = 0; i + 1 < as32Acts.length; i += 2) {
			acts.add(act(find(m_listDevs, "DevNo", s32(as32Acts[i])), row("DevActionNo", s32(as32Acts[i + 1]))));
		}
	}

	/** A scene action on a device as the panel keeps it: the request's fields, the device's type and name, the action's Fun. */
	private static Map<String, String> act(Map<String, String> dev, Map<String, String> in) {
		int s32Act = intOf(in.get("DevActionNo"));
		String[] astrActs = dev.get("_Acts").split(",");
		String strFun = in.get("Fun") != null ? in.get("Fun") : s32Act >= 1 && s32Act <= astrActs.length && !dev.get("_Acts").isEmpty()
				? str(astrActs[s32Act - 1].split(">")[0]) : "STR,0|";
		return row("DevNo", dev.get("DevNo"), "DevType", dev.get("DevType"), "Name", dev.get("Name"), "Fun", strFun,
				"DevActionNo", s32(s32Act), "ActDelay", in.get("ActDelay") != null ? in.get("ActDelay") : s32(0));
	}

	/** A device waiting to be paired: WlType (TYP,ASK|0, TYP,ZIGBEE|1, TYP,WIFI|2), its address field and type. */
	public void nearby(String strWlType, String strAddrField, String strAddr, int s32Type) {
		m_listNearby.add(row("WlType", strWlType, strAddrField, strAddr, "DevType", s32(s32Type)));
	}

	/** A new row numbered after the list's highest number. */
	private static Map<String, String> add(List<Map<String, String>> list, String strNo, Map<String, String> fields) {
		int s32No = 1;
		for (Map<String, String> old : list) {
			s32No = Math.max(s32No, intOf(old.get(strNo)) + 1);
		}
		Map<String, String> r = row(strNo, s32(s32No));
		r.putAll(fields);
		list.add(r);
		return r;
	}

	/** What a device of its type reports and takes: "fun>row=value[>row=value]" sets status rows to values, a bare
	 * "fun" sets the rows the request lists (L<i>: Fun, StatusInt). */
	private static void kind(Map<String, String> dev, int s32Gangs) {
		int s32Type = intOf(dev.get("DevType"));
		String strOn = "on>onOffStatus=1,off>onOffStatus=2", strStatus = "onOffStatus=2", strActs = "";
		switch (s32Type) {
			case 1: case 2: case 6: case 10: case 11: case 13:   // sensors: 1 is normal
				strStatus = new String[] {"", "smokeStatus", "watterStatus", "", "", "", "warmStatus", "", "", "", "doorStatus",
						"rayStatus", "", "coStatus"}[s32Type] + "=1";
				strActs = s32Type == 6 ? "warm_test>warmStatus=0,warm_clear>warmStatus=1,warm_wls" : "";
				break;
			case 3: strStatus = "gasStatus=0,system=2"; strActs = "gas_reset>system=2>gasStatus=0,gas_test>system=5>gasStatus=1,gas_close>system=3"; break;
			case 8: strStatus = "zb_close=2"; strActs = "zb_open>zb_open=1,zb_close>zb_close=2,zb_stop>zb_stop=3"; break;
			case 9: strStatus = "curTemptrue=2350"; break;
			case 12: strStatus = "lock_status=2"; strActs = "lock_open>lock_status=1,lock_close>lock_status=2"; dev.put("_Pwd", "123456"); break;
			case 19: strActs = strOn + ",moveToLevel,moveToHue,moveToSaturation,moveToHueAndSaturation"; break;
			case 21: strActs = strOn + ",moveToLevel,moveToColorTemp"; break;
			case 24: strStatus = "key=0"; dev.put("_Keys", ",0,1,"); break;   // channel + and volume + learned
			default: break;
		}
		dev.putIfAbsent("WlId", "STR,9|" + String.format("%09d", intOf(dev.get("DevNo"))));
		dev.putIfAbsent("DevSubType", s32(0));
		dev.put("CtlType", s32(0));
		dev.put("Online", s32(1));
		dev.put("_Acts", strActs);
		for (int i = 0; i < s32Gangs; i++) {
			for (String strRow : strStatus.split(",")) {
				String[] fv = strRow.split("=");
				status(dev, intOf(dev.get("Sn")), fv[0], Integer.parseInt(fv[1]));
			}
		}
	}

	/** Sets status row i (a new one at the end) to fun = value; DevList names the value after the fun too. */
	private static void status(Map<String, String> dev, int i, String strFun, int s32Value) {
		dev.keySet().removeIf(k -> k.startsWith("S" + i + "/"));
		dev.put("S" + i + "/Fun", str(strFun));
		dev.put("S" + i + "/StatusInt", s32(s32Value));
		// the gas detector's one state: its status row gasStatus 0 is normal, the list's GasStatus 1 is normal
		dev.put("S" + i + "/" + Character.toUpperCase(strFun.charAt(0)) + strFun.substring(1),
				s32(strFun.equals("gasStatus") ? 1 - s32Value : s32Value));
		dev.put("Sn", s32(Math.max(intOf(dev.get("Sn")), i + 1)));
	}

	private static String str(String str) {
		return "STR," + str.getBytes(StandardCharsets.UTF_8).length + "|" + str;
	}

	private static String text(String strValue) {
		return strValue == null ? "" : strValue.substring(strValue.indexOf('|') + 1);
	}

	public void value(String strKey, String strField, String strValue) {
		m_mapValues.computeIfAbsent(strKey, k -> new LinkedHashMap<>()).put(strField, strValue);
	}

	/** The rows of a list ("Section/GetSub"), made empty when missing. */
	public List<Map<String, String>> list(String strKey) {
		return m_mapLists.computeIfAbsent(strKey, k -> new ArrayList<>());
	}

	/** Rows of one value each (GetByWay, GetRemote, GetZoneType...). */
	public void values(String strKey, String... astrValues) {
		for (String str : astrValues) {
			list(strKey).add(row("", str));
		}
	}

	/** A name as the host keeps it: GB2312 bytes in hex. */
	static String gba(String str) {
		StringBuilder sb = new StringBuilder("GBA,16|");
		for (byte b : str.getBytes(java.nio.charset.Charset.forName("GB2312"))) {
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
	}

	static Map<String, String> row(String... kv) {
		Map<String, String> map = new LinkedHashMap<>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			map.put(kv[i], kv[i + 1]);
		}
		return map;
	}

	static String s32(int n) {
		return "S32,0,65535|" + n;
	}

	static int intOf(String strValue) {
		try {
			return Integer.parseInt(strValue.substring(strValue.indexOf('|') + 1).trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	byte[] reply(byte[] au8Req) {
		Element root;
		try {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(au8Req)).getDocumentElement();
		} catch (Exception e) {
			throw new IllegalArgumentException("not an XML request: " + new String(au8Req, StandardCharsets.UTF_8), e);
		}
		Element section = child(root), sub = child(section);
		String strSub = sub.getTagName();
		Map<String, String> in = new LinkedHashMap<>();
		for (Node n = sub.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				in.put(n.getNodeName(), n.getTextContent().isEmpty() ? null : n.getTextContent());
			}
		}
		in.putIfAbsent("Err", null);
		String strKey = section.getTagName() + "/" + (strSub.startsWith("Set") ? "Get" + strSub.substring(3) : strSub);
		Map<String, String> out = new LinkedHashMap<>();
		List<Map<String, String>> rows = section.getTagName().equals("Home") ? home(strSub, in, out, sub) : null;
		if (strKey.equals("Gas/GasCtrl") && in.get("Option") != null) {
			value("Gas/ChkGasSta", "Status", "TYP,STA|" + intOf(in.get("Option")));
		}
		if (section.getTagName().equals("Host") && host(strSub, in, out)) {
			rows = null;
		} else if (rows == null && (in.containsKey("Ln") || in.containsKey("Total"))) {
			List<Map<String, String>> all = m_mapLists.computeIfAbsent(strKey, k -> new ArrayList<>());
			int s32Off = Math.max(0, Math.min(intOf(String.valueOf(in.get("Offset"))), all.size()));
			rows = all.subList(s32Off, Math.min(all.size(), s32Off + PAGE));
			out.put("Total", "S32,0,65535|" + all.size());
			out.put("Offset", "S32,0,65535|" + s32Off);
		} else if (rows == null && strSub.startsWith("Set") && in.get("Pos") != null && m_mapLists.containsKey(strKey)) {
			List<Map<String, String>> all = m_mapLists.get(strKey);
			int s32Pos = intOf(in.get("Pos"));
			for (Map.Entry<String, String> e : in.entrySet()) {
				if (s32Pos >= 0 && s32Pos < all.size() && e.getValue() != null && !e.getKey().equals("Pos")) {
					all.get(s32Pos).put(all.get(s32Pos).containsKey("") ? "" : e.getKey(), e.getValue());
				}
			}
			out.put("Err", s32Pos >= 0 && s32Pos < all.size() ? "ERR|00" : "ERR|01");
		}
		if (rows != null) {
			out.put("Ln", "S32,0,65535|" + rows.size());
		}
		Map<String, String> values = m_mapValues.computeIfAbsent(strKey, k -> new LinkedHashMap<>());
		StringBuilder sb = new StringBuilder("<Root><").append(section.getTagName()).append("><").append(strSub).append('>');
		for (Map.Entry<String, String> e : in.entrySet()) {
			String strField = e.getKey(), strValue = e.getValue();
			if (strValue != null && !strSub.startsWith("Get") && !out.containsKey(strField)) {
				values.put(strField, strValue);
			}
			if (strField.equals("Err")) {
				continue;
			}
			String strOut = out.containsKey(strField) ? out.remove(strField) : strValue != null ? strValue : values.get(strField);
			element(sb, strField, strOut != null ? strOut : byName(strField));
		}
		String strErr = out.containsKey("Err") ? out.remove("Err") : "ERR|00";
		for (Map.Entry<String, String> e : out.entrySet()) {   // what the reply carries beyond the request (e.g. Ln)
			element(sb, e.getKey(), e.getValue());
		}
		for (int i = 0; rows != null && i < rows.size(); i++) {
			Map<String, String> r = rows.get(i);
			sb.append("<L").append(i).append('>');
			if (r.containsKey("")) {
				sb.append(escape(r.get("")));
			} else {
				String strGroup = null;   // "S0/Fun", "S0/StatusInt" nest as <S0><Fun/><StatusInt/></S0>
				for (Map.Entry<String, String> e : r.entrySet()) {
					int s32Slash = e.getKey().indexOf('/');
					String strIn = s32Slash < 0 ? null : e.getKey().substring(0, s32Slash);
					if (strGroup != null && !strGroup.equals(strIn)) {
						sb.append("</").append(strGroup).append('>');
					}
					if (strIn != null && !strIn.equals(strGroup)) {
						sb.append('<').append(strIn).append('>');
					}
					strGroup = strIn;
					if (!e.getKey().startsWith("_")) {
						element(sb, e.getKey().substring(s32Slash + 1), e.getValue());
					}
				}
				sb.append(strGroup != null ? "</" + strGroup + ">" : "");
			}
			sb.append("</L").append(i).append('>');
		}
		element(sb, "Err", strErr);
		sb.append("</").append(strSub).append("></").append(section.getTagName()).append("></Root>");
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	/** Home requests on the model: the rows to list (AreaList...), or null after filling out (Add/Edit/Del/Ctrl). */
	private List<Map<String, String>> home(String strSub, Map<String, String> in, Map<String, String> out, Element sub) {
		List<Map<String, String>> all = strSub.equals("AreaList") ? m_listAreas : strSub.equals("DevList") ? m_listDevs
				: strSub.equals("ScenceList") ? m_listScenes : null;
		Map<String, String> dev = find(m_listDevs, "DevNo", in.get("DevNo"));
		if (strSub.equals("AddWifiDev") && FakePanel.get().m_wifi.on(String.valueOf(in.get("Mac")).replaceAll(".*\\|", "")) == null) {
			out.put("Err", "ERR|01");
			return null;
		} else if (all != null) {
			out.put("Total", s32(all.size()));
			out.put("Offset", s32(0));
			return all;
		} else if (strSub.equals("GetDevActList") || strSub.equals("GetDevStatus")) {
			List<Map<String, String>> rows = new ArrayList<>();
			String[] astrActs = dev == null || dev.get("_Acts").isEmpty() ? new String[0] : dev.get("_Acts").split(",");
			for (int i = 0; dev != null && i < (strSub.equals("GetDevStatus") ? intOf(dev.get("Sn")) : astrActs.length); i++) {
				String[] fv = strSub.equals("GetDevStatus") ? new String[] {text(dev.get("S" + i + "/Fun")), dev.get("S" + i + "/StatusInt")}
						: astrActs[i].split(">")[0].split("=");
				rows.add(row("Fun", str(fv[0]), "DevActionNo", s32(strSub.equals("GetDevStatus") ? i : i + 1),
						"StatusInt", s32(fv.length > 1 ? intOf(fv[1]) : 0), "StatusStr", "STR,0|"));
			}
			out.put("ListN", s32(rows.size()));
			if (dev == null) {
				out.put("Err", "ERR|01");
			}
			return rows;
		} else if (strSub.matches("GetScenceAct|AddScenceAct|EditScenceAct|CtrlScence|GetScenceTimer|EditScenceTimer"
				+ "|ScenceTriggerList|GetSce(nce)?Trigger|EditScenceTrigger|DelScenceTrigger")) {
			return scene(strSub, in, out, sub);
		} else if (strSub.equals("CtrlDev")) {
			in.keySet().removeIf(k -> k.matches("Total|Offset|Ln|L\\d+"));   // the values a control lists are read from sub
			out.put("Err", dev == null ? "ERR|01" : ctrl(dev, in, sub, out));
			return null;
		} else if (strSub.equals("IrEncodeSave") && dev != null && dev.containsKey("_Keys")) {
			dev.put("_Keys", dev.get("_Keys") + intOf(in.get("KeyValue")) + ",");
		} else if (strSub.startsWith("Ir") && dev == null) {
			out.put("Err", "ERR|01");
		} else if (strSub.equals("DevSearch") && text(in.get("Status")).equals("0")) {
			for (Map<String, String> near : m_listNearby) {
				if (intOf(near.get("WlType")) == intOf(String.valueOf(in.get("WlType")))) {
					StringBuilder sb = new StringBuilder("<Root><Home><NewDev>");
					for (Map.Entry<String, String> e : near.entrySet()) {
						element(sb, e.getKey(), e.getValue());
					}
					m_listPush.add(sb.append("<Err>ERR|00</Err></NewDev></Home></Root>").toString().getBytes(StandardCharsets.UTF_8));
				}
			}
		}
		String strOp = strSub.startsWith("Add") ? "Add" : strSub.startsWith("Edit") ? "Edit" : strSub.startsWith("Del") ? "Del" : strSub;
		String strWhat = strSub.substring(strOp.length());
		List<Map<String, String>> list = strWhat.equals("Area") ? m_listAreas : strWhat.equals("Scence") ? m_listScenes
				: strWhat.endsWith("Dev") ? m_listDevs : null;
		String strNo = list == m_listAreas ? "AreaNo" : list == m_listScenes ? "ScenceNo" : "DevNo";
		if (list != null && strOp.equals("Add")) {
			Map<String, String> r = new LinkedHashMap<>();
			for (Map.Entry<String, String> e : in.entrySet()) {
				if (e.getValue() != null && !e.getKey().equals("Err")) {
					r.put(e.getKey().equals("Type") && list == m_listDevs ? "DevType" : e.getKey(), e.getValue());
				}
			}
			r = add(list, strNo, r);
			if (list == m_listDevs) {   // a device nearby is paired now
				m_listNearby.removeIf(near -> near.entrySet().stream().anyMatch(e -> !e.getKey().matches("WlType|DevType")
						&& text(e.getValue()).equals(text(in.get(e.getKey())))));
				kind(r, 1);
			}
			out.put(strNo, r.get(strNo));
			String strType = r.containsKey("DevType") ? r.get("DevType") : r.get("Type");
			if (strType != null) {
				out.put("Type", s32(intOf(strType)));
			}
			out.put("Status", s32(0));
		} else if (list != null && (strOp.equals("Edit") || strOp.equals("Del"))) {
			Map<String, String> r = find(list, strNo, in.get(strNo));
			if (r != null && strOp.equals("Del")) {
				list.remove(r);
				if (list == m_listScenes) {   // its actions and triggers go with it
					m_mapSceneActs.remove(intOf(r.get("ScenceNo")));
					m_listTriggers.removeIf(t -> intOf(t.get("ScenceNo")) == intOf(r.get("ScenceNo")));
				}
			}
			for (Map.Entry<String, String> e : in.entrySet()) {
				if (r != null && strOp.equals("Edit") && e.getValue() != null && !e.getKey().equals("Err")) {
					r.put(e.getKey(), e.getValue());
				}
			}
			out.put("Err", r == null ? "ERR|01" : "ERR|00");
		}
		return null;
	}

	/** Scene requests on the model (see the top): the rows to list, or null after filling out. */
	private List<Map<String, String>> scene(String strSub, Map<String, String> in, Map<String, String> out, Element sub) {
		in.keySet().removeIf(k -> k.matches("Total|Offset|Ln|L\\d+"));   // the actions a request lists are read from sub
		Map<String, String> scene = find(m_listScenes, "ScenceNo", in.get("ScenceNo")), dev = find(m_listDevs, "DevNo", in.get("DevNo"));
		Map<String, String> trigger = find(m_listTriggers, strSub.startsWith("GetSce") ? "ScenceNo" : "DevNo",
				strSub.startsWith("GetSce") ? in.get("ScenceNo") : in.get("DevNo"));
		List<Map<String, String>> acts = scene == null ? null : m_mapSceneActs.computeIfAbsent(intOf(scene.get("ScenceNo")), k -> new ArrayList<>());
		boolean bOk = true;
		switch (strSub) {
			case "ScenceTriggerList":
				out.put("Total", s32(m_listTriggers.size()));
				out.put("Offset", s32(0));
				return m_listTriggers;
			case "GetScenceAct":
				out.put("Err", scene == null ? "ERR|01" : "ERR|00");
				return scene == null ? new ArrayList<>() : acts;
			case "AddScenceAct":
			case "EditScenceAct": {
				List<Map<String, String>> listNew = new ArrayList<>();
				for (Node l = sub.getFirstChild(); l != null; l = l.getNextSibling()) {
					Map<String, String> fields = new HashMap<>();
					for (Node f = l.getNodeName().matches("L\\d+") ? l.getFirstChild() : null; f != null; f = f.getNextSibling()) {
						fields.put(f.getNodeName(), f.getTextContent().isEmpty() ? null : f.getTextContent());
					}
					Map<String, String> d = fields.isEmpty() ? null : find(m_listDevs, "DevNo", fields.get("DevNo"));
					bOk &= fields.isEmpty() || d != null;
					if (d != null) {
						listNew.add(act(d, fields));
					}
				}
				bOk &= strSub.startsWith("Add") || scene != null;
				if (bOk && strSub.startsWith("Add")) {
					scene = add(m_listScenes, "ScenceNo", row("Type", in.get("Type"), "Name", in.get("Name"), "ControlMode", "TYP,CONDITION|0"));
					m_mapSceneActs.put(intOf(scene.get("ScenceNo")), listNew);
					out.put("ScenceNo", scene.get("ScenceNo"));
				} else if (bOk) {
					scene.put("Type", in.get("Type"));
					scene.put("Name", in.get("Name"));
					acts.clear();
					acts.addAll(listNew);
				}
				break;
			}
			case "CtrlScence":
				for (Map<String, String> act : scene == null ? new ArrayList<Map<String, String>>() : acts) {
					Map<String, String> d = find(m_listDevs, "DevNo", act.get("DevNo"));
					bOk &= d != null && ctrl(d, row("Ctrl", act.get("DevActionNo"), "Index", s32(0), "Pwd", "STR,0|" + d.get("_Pwd")),
							sub, new HashMap<>()).equals("ERR|00");
				}
				bOk &= scene != null;
				break;
			case "GetScenceTimer":
				for (int i = 0; scene != null && i < TIMER.length; i += 2) {
					out.put(TIMER[i], scene.getOrDefault("_" + TIMER[i], TIMER[i + 1]));
				}
				bOk = scene != null;
				break;
			case "EditScenceTimer":
				for (int i = 0; scene != null && i < TIMER.length; i += 2) {
					if (in.get(TIMER[i]) != null) {
						scene.put("_" + TIMER[i], in.get(TIMER[i]));
					}
				}
				bOk = scene != null;
				break;
			case "EditScenceTrigger":
				bOk = scene != null && dev != null;
				if (bOk) {
					Map<String, String> t = row("ScenceNo", scene.get("ScenceNo"), "DevNo", dev.get("DevNo"), "DevType", dev.get("DevType"),
							"Name", dev.get("Name"));
					for (String strField : new String[] {"EnTrigger", "TriggerMode", "CompareMode", "BasicValue"}) {
						t.put(strField, in.get(strField) != null ? in.get(strField) : byName(strField));
					}
					if (trigger == null) {
						m_listTriggers.add(t);
					} else {
						trigger.clear();
						trigger.putAll(t);
					}
				}
				break;
			case "DelScenceTrigger":
				bOk = m_listTriggers.remove(trigger);
				break;
			default:   // GetScenceTrigger, GetSceTrigger
				bOk = trigger != null;
				if (bOk) {
					out.putAll(trigger);
				}
				break;
		}
		out.put("Err", bOk ? "ERR|00" : "ERR|01");
		return null;
	}

	/** Host requests that do more than store and read back (see the top); false leaves a request to the generic rules. */
	private boolean host(String strSub, Map<String, String> in, Map<String, String> out) {
		Map<String, String> r;
		boolean bOn = "BOL|T".equals(in.get("En")) || "BOL|T".equals(in.get("Study"));
		switch (strSub) {
			case "SetByWay":
				r = at(list("Host/GetByWay"), in.get("Pos"));
				int s32Way = r == null ? 0 : intOf(r.get(""));
				if ((s32Way & 1) == 1) {
					r.put("", "S32,0,255|" + (bOn ? s32Way | 4 : s32Way & ~4));
				}
				out.put("Err", (s32Way & 1) == 1 ? "ERR|00" : "ERR|01");
				return true;
			case "OpSwitch":
				r = find(list("Host/GetSwitchInfo"), "Num", in.get("Pos"));
				if (r != null) {
					r.put("Status", "S32,0,3|" + (bOn ? 1 : 0));
					out.put("Status", r.get("Status"));
				}
				out.put("Err", r == null ? "ERR|01" : "ERR|00");
				return true;
			case "SetRemote":
			case "SetSensor":
			case "SetSwitch":
				r = at(list("Host/Get" + strSub.substring(3)), in.get("Pos"));
				String strCode = String.valueOf(in.get("Code"));
				strCode = strCode.substring(strCode.indexOf('|') + 1);
				if (r != null) {
					r.put("", "STR,9|" + (strCode.isEmpty() || strCode.equals("null") ? NO_CODE : strCode));
				}
				out.put("Err", r == null ? "ERR|01" : "ERR|00");
				return true;
			case "WlsStudy":
			case "WlsSave": {
				int s32Type = strSub.equals("WlsStudy") ? m_s32StudyType : intOf(String.valueOf(in.get("Type")));
				List<Map<String, String>> slots = list(WLS[Math.max(0, Math.min(2, s32Type))]);
				int s32Num = -1;
				for (int i = slots.size() - 1; i >= 0; i--) {
					s32Num = slots.get(i).get("").endsWith(NO_CODE) ? i : s32Num;
				}
				if (strSub.equals("WlsStudy")) {
					out.put("Type", "TYP,NO|" + s32Type);
					out.put("Num", "S32,0,255|" + s32Num);
					out.put("Code", "STR,9|" + code(201 + s32Type));
					out.put("Err", s32Num < 0 ? "ERR|02" : "ERR|00");
					return true;
				}
				String strNew = "STR,9|" + String.valueOf(in.get("Code")).substring(String.valueOf(in.get("Code")).indexOf('|') + 1);
				s32Num = intOf(String.valueOf(in.get("Num")));
				boolean bKnown = slots.stream().anyMatch(x -> x.get("").equals(strNew));
				if (!bKnown && s32Num >= 0 && s32Num < slots.size()) {
					slots.get(s32Num).put("", strNew);
				}
				out.put("Err", bKnown ? "ERR|01" : s32Num >= 0 && s32Num < slots.size() ? "ERR|00" : "ERR|02");
				return true;
			}
			case "FskStudy":
				if (bOn) {
					List<Map<String, String>> devs = list("Host/GetWlsList");
					int s32No = 0;
					while (find(devs, "Num", s32(s32No)) != null) {
						s32No++;
					}
					devs.add(row("Num", "S32,0,99|" + s32No, "Code", "STR,9|" + code(210 + m_s32StudyType), "Type", "S32,0,15|" + m_s32StudyType,
							"Bat", "S32,0,99|30", "Tamp", "BOL|F", "Status", "S32,0,3|0"));
					out.put("Type", "S32,0,15|" + m_s32StudyType);
					out.put("Num", "S32,0,99|" + s32No);
					out.put("Code", devs.get(devs.size() - 1).get("Code"));
				}
				out.put("Status", "S32,0,2|" + (bOn ? 0 : 2));
				return true;
			case "DelWlsDev":
			case "GetWlsStatus":
				r = find(list("Host/GetWlsList"), "Num", in.get("Num"));
				if (r != null && strSub.equals("DelWlsDev")) {
					list("Host/GetWlsList").remove(r);
				}
				for (String strField : new String[] {"Bat", "Tamp", "Status"}) {
					if (r != null && in.containsKey(strField)) {
						out.put(strField, r.get(strField));
					}
				}
				out.put("Err", r == null ? "ERR|01" : "ERR|00");
				return true;
			case "GetSendby":   // each event (Cid) has its own channels
			case "SetSendby":
				Map<String, String> by = m_mapValues.computeIfAbsent("Host/GetSendby/" + text(in.get("Cid")), k -> new LinkedHashMap<>());
				for (Map.Entry<String, String> e : in.entrySet()) {
					if (strSub.equals("SetSendby") && e.getValue() != null && !e.getKey().matches("Cid|Err")) {
						by.put(e.getKey(), e.getValue());
					}
					if (!e.getKey().equals("Err")) {
						out.put(e.getKey(), e.getKey().equals("Cid") ? e.getValue() : by.getOrDefault(e.getKey(), byName(e.getKey())));
					}
				}
				return true;
			case "Reset":
				m_s32Reboots++;
				return true;
			case "SwScan":
				List<Map<String, String>> switches = list("Host/SwList");
				switches.add(row("Num", "S32,0,99|" + switches.size(), "Mac", String.format("MAC,17|00:1A:2B:3C:4D:%02X", ++m_s32Learned & 0xFF)));
				return true;
			default:
				return false;
		}
	}

	/** The row at a position counted from 0. */
	private static Map<String, String> at(List<Map<String, String>> list, String strPos) {
		int s32Pos = strPos == null ? -1 : intOf(strPos);
		return s32Pos >= 0 && s32Pos < list.size() ? list.get(s32Pos) : null;
	}

	/** A new wireless code: nine digits, each three of them at most 255. */
	private String code(int s32Head) {
		m_s32Learned++;
		return String.format(Locale.US, "%03d%03d%03d", s32Head, 100 + m_s32Learned / 256 % 100, m_s32Learned % 256);
	}

	/** CtrlDev on a device: its Err; out gets the Ctrl done (the request's, or the new status OnOffStatus asked for). */
	private static String ctrl(Map<String, String> dev, Map<String, String> in, Element sub, Map<String, String> out) {
		int s32Index = intOf(String.valueOf(in.get("Index")));
		String strCtrl = String.valueOf(in.get("Ctrl") != null ? in.get("Ctrl") : in.get("OnOffStatus"));
		int s32Ctrl = strCtrl.startsWith("ENU,")
				? java.util.Arrays.asList(strCtrl.substring(4, strCtrl.indexOf('|')).split(",")).indexOf(text(strCtrl)) + 1 : intOf(strCtrl);
		String[] astrActs = dev.get("_Acts").isEmpty() ? new String[0] : dev.get("_Acts").split(",");
		out.put("Ctrl", s32(s32Ctrl));
		if (dev.containsKey("_Pwd") && !dev.get("_Pwd").equals(text(in.get("Pwd")))) {
			return "ERR|01";   // wrong password
		} else if (dev.containsKey("_Keys")) {   // an IR remote sends a learned key only
			if (!dev.get("_Keys").contains("," + s32Ctrl + ",")) {
				return "ERR|01";
			}
			status(dev, 0, "key", s32Ctrl);
		} else if (s32Ctrl >= 1 && s32Ctrl <= astrActs.length && astrActs[s32Ctrl - 1].contains(">")) {
			String[] astrSets = astrActs[s32Ctrl - 1].split(">");
			for (int i = 1; i < astrSets.length; i++) {
				String[] fv = astrSets[i].split("=");
				Map<String, String> at = find(statusRows(dev), "Fun", str(fv[0]));
				status(dev, at != null ? intOf(at.get("No")) : Math.min(s32Index, intOf(dev.get("Sn"))), fv[0], Integer.parseInt(fv[1]));
			}
		} else if (s32Ctrl >= 1 && s32Ctrl <= astrActs.length) {   // a level, hue...: the rows the request lists
			for (Node l = sub.getFirstChild(); l != null; l = l.getNextSibling()) {
				if (l.getNodeName().matches("L\\d+")) {
					String strFun = text(((Element) l).getElementsByTagName("Fun").item(0).getTextContent());
					Map<String, String> at = find(statusRows(dev), "Fun", str(strFun));
					status(dev, at != null ? intOf(at.get("No")) : intOf(dev.get("Sn")), strFun,
							intOf(((Element) l).getElementsByTagName("StatusInt").item(0).getTextContent()));
				}
			}
		} else {   // a switch: Ctrl is the new status of row Index
			String strFun = dev.get("S" + s32Index + "/Fun");
			status(dev, Math.min(s32Index, intOf(dev.get("Sn"))), strFun == null ? "onOffStatus" : text(strFun), s32Ctrl);
		}
		return "ERR|00";
	}

	/** The device's status rows as rows of No, Fun. */
	private static List<Map<String, String>> statusRows(Map<String, String> dev) {
		List<Map<String, String>> list = new ArrayList<>();
		for (int i = 0; i < intOf(dev.get("Sn")); i++) {
			list.add(row("No", s32(i), "Fun", dev.get("S" + i + "/Fun")));
		}
		return list;
	}

	private static Map<String, String> find(List<Map<String, String>> list, String strNo, String strValue) {
		for (Map<String, String> r : list) {
			if (strValue != null && text(String.valueOf(r.get(strNo))).trim().equals(text(strValue).trim())) {
				return r;
			}
		}
		return null;
	}

	/** A value for a field nothing has set yet. */
	private static String byName(String strField) {
		if (strField.endsWith("En") || strField.endsWith("Sw")) {
			return "BOL|F";
		}
		if (strField.matches("Pos|Num|Offset|Total|Ln|ListN|DevStatus|Status|.*No")) {
			return "S32,0,255|0";
		}
		return "STR,32|";
	}

	private static void element(StringBuilder sb, String strName, String strValue) {
		sb.append('<').append(strName).append('>').append(escape(strValue)).append("</").append(strName).append('>');
	}

	private static String escape(String str) {
		return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Element child(Node node) {
		for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		throw new IllegalArgumentException("no element under " + node.getNodeName());
	}
}
