/* The phone's Wi-Fi and the Wi-Fi smart devices on it, all on this machine. The phone is on the home network
 * HomeWiFi (WPA2, password "homepass"). The app's LAN search (MaSmartWifiAddDeviceActivity: "!lmX" + XML XXX/WiFiSearch
 * over UDP to port 9090) goes to the address its setting SP_WIFI_SEARCH_ADDRESS names; the phone sets it to 127.0.0.1,
 * where each device on the network answers with its own datagram (its FakeXml reads its XXX/WiFiSearch fields back).
 * The seed: a gas detector (MAC 00:1A:2B:3C:4D:01, type 2) at 127.0.0.2 and a smart plug (00:1A:2B:3C:4D:02, type 1)
 * at 127.0.0.3 are on the network; a second plug (00:1A:2B:3C:4D:03) at 127.0.0.4 joins once a smart connection
 * (ElianNative) has sent the home SSID and password. A device on the network takes the app's local login (NetManage,
 * type 0) at its address with an empty password (any user); its FakeXml plays the Gas and Plug sections.
 * The state belongs to the test's FakePanel (m_wifi). */
package com.bratato.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.mediatek.elian.ElianNative;
import com.util.SharedPreferencesUtil;

import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.StandardSocketOptions;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class FakeWifi {
	public static final int PORT = 9090;   // where MaSmartWifiAddDeviceActivity sends its search
	private static DatagramSocket s_socket;

	public String m_strSsid = "HomeWiFi", m_strPsw = "homepass";
	public final List<Dev> m_listDevs = new ArrayList<>();

	/** A Wi-Fi device: its address, whether it is on the network, and the panel-like device behind its login. */
	public static final class Dev {
		public final FakePanel.Device m_dev;
		public final String m_strIp;
		public boolean m_bOnline;

		Dev(String strMac, String strIp, String strName, int s32Type, boolean bOnline) {
			m_dev = new FakePanel.Device(strMac, strName, 0, "", 0);
			m_strIp = strIp;
			m_bOnline = bOnline;
			m_dev.m_xml.value("XXX/WiFiSearch", "MacAddr", "MAC,17|" + strMac);
			m_dev.m_xml.value("XXX/WiFiSearch", "IpAddr", "STR,15|" + strIp);
			m_dev.m_xml.value("XXX/WiFiSearch", "DefName", "STR," + strName.length() + "|" + strName);
			m_dev.m_xml.value("XXX/WiFiSearch", "DevType", "S32,0,255|" + s32Type);
		}
	}

	FakeWifi() {
		Dev gas = add(new Dev("00:1A:2B:3C:4D:01", "127.0.0.2", "Gas detector", 2, true));
		gas.m_dev.m_xml.value("Gas/ChkGasSta", "Status", "TYP,STA|1");   // WifiGasStatusOption: normal
		gas.m_dev.m_xml.value("Gas/ChkGasSta", "Temp", "S32,-40,100|24");
		for (Dev plug : new Dev[] {add(new Dev("00:1A:2B:3C:4D:02", "127.0.0.3", "Smart plug", 1, true)),
				add(new Dev("00:1A:2B:3C:4D:03", "127.0.0.4", "Smart plug 2", 1, false))}) {
			plug.m_dev.m_xml.value("Plug/GetSwSta", "Stat", "BOL|F");
			plug.m_dev.m_xml.value("Plug/GetSysTime", "Date", "DAT,19|2024.05.01.08.00.00");   // its clock is not set
			plug.m_dev.m_xml.value("Plug/GetSysTime", "Week", "S32,1,7|3");
		}
	}

	Dev add(Dev dev) {
		m_listDevs.add(dev);
		return dev;
	}

	/** The device on the network at this address or with this MAC, or null. A device waiting to join joins when the
	 * smart connection has sent the home network's SSID and password. */
	public synchronized Dev on(String strIpOrMac) {
		String strSsid = ReflectionHelpers.getStaticField(ElianNative.class, "s_strSsid");
		String strPsw = ReflectionHelpers.getStaticField(ElianNative.class, "s_strPassword");
		for (Dev dev : m_listDevs) {
			dev.m_bOnline |= m_strSsid.equals(strSsid) && m_strPsw.equals(strPsw);
			if (dev.m_bOnline && (dev.m_strIp.equals(strIpOrMac) || dev.m_dev.m_strId.equalsIgnoreCase(strIpOrMac))) {
				return dev;
			}
		}
		return null;
	}

	/** The gas detector senses a status (WifiGasStatusOption: 3 gas leak alarm) and pushes it to a session logged in on it. */
	public void sense(String strMac, int s32Status) {
		Dev dev = on(strMac);
		dev.m_dev.m_xml.value("Gas/ChkGasSta", "Status", "TYP,STA|" + s32Status);
		FakePanel.get().push(dev.m_dev, "<Root><Gas><PushGasSta><Status>TYP,STA|" + s32Status + "</Status><Temp>"
				+ dev.m_dev.m_xml.m_mapValues.get("Gas/ChkGasSta").get("Temp") + "</Temp><Err>ERR|00</Err></PushGasSta></Gas></Root>");
	}

	/** Answers a search datagram: each device on the network sends its fields, framed as the request is. */
	private void answer(DatagramSocket socket, DatagramPacket packet) throws IOException {
		String str = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.ISO_8859_1);
		int s32At = str.indexOf("!lmX");
		if (s32At < 0 || str.length() < s32At + 16) {
			return;
		}
		int s32Len = Integer.parseInt(str.substring(s32At + 4, s32At + 8));
		byte[] au8Req = str.substring(s32At + 16, Math.min(str.length(), s32At + 16 + s32Len)).getBytes(StandardCharsets.ISO_8859_1);
		for (Dev dev : new ArrayList<>(m_listDevs)) {
			if (on(dev.m_strIp) != null) {
				byte[] au8Xml = dev.m_dev.m_xml.reply(au8Req);
				byte[] au8 = (String.format(Locale.US, "!lmX%04d00000000", au8Xml.length) + new String(au8Xml, StandardCharsets.UTF_8)
						+ "0000").getBytes(StandardCharsets.UTF_8);
				socket.send(new DatagramPacket(au8, au8.length, packet.getSocketAddress()));
			}
		}
	}

	/** The phone joins its Wi-Fi (the networks it sees are Phone's): connected to the home network, the LAN search
	 * pointed at this machine, and the devices listening there (once per process; the port is shared with other runs on this machine). */
	static void join(Application app) {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("HomeWiFi");
		shadowOf(wifi).setConnectionInfo(info);
		app.getSharedPreferences(SharedPreferencesUtil.getPreferencesName(), Context.MODE_PRIVATE).edit()
				.putString("SP_WIFI_SEARCH_ADDRESS", "127.0.0.1").commit();
		final DatagramSocket socket;
		synchronized (FakeWifi.class) {
			if (s_socket != null) {
				return;
			}
			try {
				socket = s_socket = new DatagramSocket(null);
				socket.setReuseAddress(true);
				socket.setOption(StandardSocketOptions.SO_REUSEPORT, true);
				socket.bind(new InetSocketAddress("127.0.0.1", PORT));
			} catch (IOException e) {   // the port is another program's: searches find nothing
				s_socket.close();
				System.err.println("FakeWifi: the Wi-Fi devices cannot listen at 127.0.0.1:" + PORT + ": " + e);
				return;
			}
		}
		Thread thread = new Thread(() -> {
			byte[] au8 = new byte[2048];
			while (true) {
				try {
					DatagramPacket packet = new DatagramPacket(au8, au8.length);
					socket.receive(packet);
					FakePanel.get().m_wifi.answer(socket, packet);
				} catch (IOException | RuntimeException e) {
					e.printStackTrace();
				}
			}
		}, "FakeWifi");
		thread.setDaemon(true);
		thread.start();
	}
}
