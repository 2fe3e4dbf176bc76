/*
 * Lets the user send a WiFi SSID and password to a device through the ElianNative smart-connection
 * calls, then finds devices on the LAN by broadcasting an XML search request over UDP and listing
 * the replies. The confirm button starts the smart connection and a one-second MyTask countdown;
 * when the countdown expires, m_handler stops the connection. The search buttons start a
 * SearchTask that sends a fresh broadcast on every tick through a new BroadCastUdp thread. That
 * thread parses replies with parseXmlData and posts them to m_handler on the main thread, where
 * WiFiSearch replies fill m_list. Listed devices are either returned to the caller when an item's
 * icon is tapped, or saved to the database by add-all.
 */
package com.pribedex;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.adapter.AdapterAddSmartDevice;
import com.android.LoadingDialog;
import com.database.MaDataBase;
import com.mediatek.elian.ElianNative;
import com.bratato.R;
import com.tech.custom.CallBackListener;
import com.tech.struct.StructDocument;
import com.tech.struct.StructSmartDevice;
import com.tech.util.ViewUtil;
import com.tech.xml.XmlDevice;
import com.util.SharedPreferencesUtil;
import com.util.UiUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.conn.util.InetAddressUtils;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class MaSmartWifiAddDeviceActivity extends Activity {
	private final String TAG = "Smart_" + this.getClass().getSimpleName();
	/** 配置WiFi等待时间（秒） */
	private final static int TIME_TO_WAIT = 30;
	private Timer m_timer;
	private Timer mSearchTimer;
	/**
	 * Remaining ticks for the two countdowns. m_s32Timer is reset to TIME_TO_WAIT on confirm and
	 * decremented by MyTask. m_s32TimerSearch is set to 5 by the search buttons and decremented by
	 * SearchTask. Both are changed on timer threads.
	 */
	private int m_s32Timer;
	private int m_s32TimerSearch;
	private EditText m_etPsw, m_etSsid;
	private ListView m_lvSsid, m_lvDevice;
	/**
	 * SSIDs from the latest scan in onResume, in scan order, so an index here matches a row of
	 * m_lvSsid.
	 */
	private String[] m_ssidArray;
	private MyTask m_task;
	private SearchTask mSearchTask;
	private RelativeLayout m_layoutWifiConfig;
	private LinearLayout m_layoutDevice, layout_listssid;
	/** Wifi相关信息 */
	private WifiManager m_WifiManager;
	/**
	 * Scan results that startWifiConfig searches to choose the auth mode for the typed SSID.
	 */
	private List<ScanResult> m_localList;
	/**
	 * Held between onResume and onPause so the WiFi stack delivers broadcast and multicast
	 * packets, which the search replies need.
	 */
	private WifiManager.MulticastLock m_lock;
	/**
	 * Auth mode passed to StartSmartConnection; it keeps its previous value when the typed SSID is
	 * not in the scan results.
	 */
	private byte m_AuthMode;
	/** 接收到的传过来的DID */
	private String m_strDid;
	private boolean m_isRequestHost = false;
	private boolean m_isElianConnecting = false; // 没用
	private String m_ConnectedSsid;// 获得当前连接的wifi标识

	/**
	 * Devices found by search, kept unique by MAC in m_handler. It backs m_adapter, and its
	 * indices are the positions m_adapterSmartListener receives.
	 */
	private List<StructSmartDevice> m_list;
	private AdapterAddSmartDevice m_adapter;
	private String m_strWifiSsid, m_strWifiPsw;// ssid和密码

	private LoadingDialog m_dialogWait;

	/**
	 * Current broadcast thread; searchDevice closes its socket before replacing it.
	 */
	private BroadCastUdp m_ThreadSendBroadCast;
	/** 广播发送和接受相关字段 */
	private boolean m_bIsSending = false;
	private byte[] m_buffer = new byte[MAX_DATA_PACKET_LENGTH];
	private static DatagramPacket udpPacket;
	private static final int DEFAULT_PORT = 9090;

	/**
	 * 要发送的Xml信息
	 */
	private byte[] m_BufferSendData;

	/**
	 * Android获取自己的WiFi IP地址
	 */
	private String m_localIp;

	private static final int MAX_DATA_PACKET_LENGTH = 1024;

	/** Sqlite相关 */
	private MaDataBase m_db;

	/** 是否退出Activity */
	private boolean m_isFinshActivity = false;
	public final View.OnClickListener m_clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.btn_back:
				// Stops both countdowns and the smart connection before leaving, so no timer keeps
				// posting to m_handler after finish.
				stopTimeTask();
				stopSearchTimeTask();
				ElianNative.StopSmartConnection();
				m_isElianConnecting = false;

				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
				break;
			case R.id.btn_sure:
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(m_etSsid.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				// Must run before startWifiConfig, because stopTimeTask also calls
				// StopSmartConnection; run afterwards, it would stop the connection just started.
				stopTimeTask();
				m_strWifiSsid = m_etSsid.getText().toString();
				m_strWifiPsw = m_etPsw.getText().toString();
				startWifiConfig();

				m_dialogWait.show();

				// 30 ticks at one-second intervals after a one-second delay, so 0x3333 is first
				// posted about 31 seconds after the tap.
				m_s32Timer = TIME_TO_WAIT;
				m_timer = new Timer();
				m_task = new MyTask();
				m_timer.schedule(m_task, 1000, 1000);
				break;
			case R.id.btn_research:
				InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm1.hideSoftInputFromWindow(m_etSsid.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				/* 重新搜索 */
				stopSearchTimeTask();
				// With 5, the first five ticks post 0x4444 and the sixth posts 0x5555, which ends
				// the search; each of the six ticks also sends a broadcast.
				m_s32TimerSearch = 5;
				mSearchTimer = new Timer();
				mSearchTask = new SearchTask();
				mSearchTimer.schedule(mSearchTask, 1000, 1000);
				m_dialogWait.show();
				break;
			case R.id.btn_addall:
				// 添加所有查询到的设备到数据库
				m_dialogWait.show();
				// Writes every listed device on the main thread before the activity finishes.
				addAllSearchDevice(m_list);
				m_dialogWait.dismiss();

				finish();

				stopSearchTimeTask();
				stopTimeTask();

				break;
			case R.id.btn_direct_search:
				InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm2.hideSoftInputFromWindow(m_etSsid.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				stopSearchTimeTask();
				m_s32TimerSearch = 5;
				mSearchTimer = new Timer();
				mSearchTask = new SearchTask();
				mSearchTimer.schedule(mSearchTask, 1000, 1000);
				m_dialogWait.show();
				break;
			case R.id.iv_wifiicon:
				// The SSID dropdown only toggles when a scan produced at least one SSID; otherwise
				// it stays hidden.
				if (m_ssidArray != null && m_ssidArray.length > 0) {
					if (layout_listssid.isShown()) {
						layout_listssid.setVisibility(View.GONE);
					} else {
						layout_listssid.setVisibility(View.VISIBLE);
					}
				} else {
					layout_listssid.setVisibility(View.GONE);
				}
				InputMethodManager imm4 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm4.hideSoftInputFromWindow(m_etSsid.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		setContentView(R.layout.activity_ma_smart_wifi_add_device);

		ViewUtil.setViewListenerEx(this, R.id.iv_wifiicon, m_clickListener);
		ViewUtil.setViewListenerEx(this, R.id.btn_back, m_clickListener);
		ViewUtil.setViewListenerEx(this, R.id.btn_sure, m_clickListener);
		ViewUtil.setViewListenerEx(this, R.id.btn_research, m_clickListener);
		ViewUtil.setViewListenerEx(this, R.id.btn_addall, m_clickListener);
		ViewUtil.setViewListenerEx(this, R.id.btn_direct_search,
				m_clickListener);
		m_etSsid = (EditText) findViewById(R.id.et_ssid);
		m_etPsw = (EditText) findViewById(R.id.et_psw);
		m_lvSsid = (ListView) findViewById(R.id.lv_list);
		m_layoutWifiConfig = (RelativeLayout) findViewById(R.id.layout_config);
		m_layoutDevice = (LinearLayout) findViewById(R.id.layout_device);
		layout_listssid = (LinearLayout) findViewById(R.id.layout_listssid);
		m_lvDevice = (ListView) findViewById(R.id.lv_device);

		Intent intent = getIntent();
		// Device id from the launching intent; startWifiConfig appends it to "mac" to form the
		// smart-connection target.
		m_strDid = intent.getStringExtra("DID");
		Log.d(TAG, "m_strDid = " + m_strDid);
		m_WifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		m_lock = m_WifiManager.createMulticastLock("SmartHomeLock");

		m_dialogWait = new LoadingDialog(this);
		m_dialogWait.setText(getString(R.string.all_please_wait));
		// Any dismiss or cancel of the wait dialog, including the ones after a search, ends the
		// connection countdown and the smart connection through stopTimeTask.
		m_dialogWait.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				stopTimeTask();
			}
		});

		// Read once at creation; BroadCastUdp uses it to skip packets whose source address
		// contains this IP.
		m_localIp = getLocalIPAddress();

		m_list = new ArrayList<StructSmartDevice>();
		m_adapter = new AdapterAddSmartDevice(this, m_list, m_adapterSmartListener,R.array.WifiDeviceTypeIcon);
		m_lvDevice.setAdapter(m_adapter);

		m_db = new MaDataBase(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The SSID is filled in only when WiFi is on. Quotes are stripped when present on both
		// ends, e.g. "\"Home\"" becomes "Home". An empty SSID returns early and skips the
		// scan-list setup below.
		if (m_WifiManager.isWifiEnabled()) {
			m_ConnectedSsid = m_WifiManager.getConnectionInfo().getSSID();
			int lengh = m_ConnectedSsid.length();
			if (0 == lengh) {
				return;
			}
			if (m_ConnectedSsid.startsWith("\"")
					&& m_ConnectedSsid.endsWith("\"")) {
				m_ConnectedSsid = m_ConnectedSsid.substring(1, lengh - 1);
			}
			m_etSsid.setText(m_ConnectedSsid);
			Log.d("SmartConnection", "SSID = " + m_ConnectedSsid);
		}

		m_localList = m_WifiManager.getScanResults();

		// Paired with the release in onPause, so the lock is held only while the activity is in
		// the foreground.
		m_lock.acquire();
		List<String> scan_list = new ArrayList<String>();

		m_localList = m_WifiManager.getScanResults();
		// With no results, m_ssidArray keeps its earlier contents, and the dropdown is rebuilt
		// from them.
		int size = m_localList == null ? 0 : m_localList.size();
		if (size > 0) {
			m_ssidArray = new String[size];
			for (int i = 0; i < size; i++) {
				ScanResult result = m_localList.get(i);
				m_ssidArray[i] = result.SSID;
			}
		}

		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		if (m_ssidArray != null && m_ssidArray.length > 0) {
			for (String s : m_ssidArray) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("ssid", s);
				list.add(map);
			}
			final SimpleAdapter adapter = new SimpleAdapter(this, list,
					R.layout.item_wifi_ssid_name, new String[] { "ssid" },
					new int[] { R.id.tv_title });
			m_lvSsid.setAdapter(adapter);
			m_lvSsid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					layout_listssid.setVisibility(View.GONE);
					// Guards the index against m_ssidArray, which backs the adapter's rows.
					if (position < m_ssidArray.length) {
						m_etSsid.setText(m_ssidArray[position]);
					}
				}
			});
		}
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "onPause()");
		if (m_lock.isHeld()) {
			m_lock.release();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		Log.d(TAG, "onPause()");
		// Leaving the screen ends any pairing attempt; the search timer is not stopped here.
		stopTimeTask();
		ElianNative.StopSmartConnection();
		m_isElianConnecting = false;
		super.onStop();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press, without repeat, stops the smart connection and both countdowns and
		// finishes. The method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			ElianNative.StopSmartConnection();
			m_isElianConnecting = false;

			finish();
			stopTimeTask();
			stopSearchTimeTask();
			return false;
		}
		return false;
	}

	/** 开启Smartconnect连接WiFi */
	private void startWifiConfig() {
		// Initialises the library, then chooses the auth mode from the first scan result whose
		// SSID equals the typed one. WEP is sent as open. For example, capabilities
		// "[WPA-PSK-CCMP][WPA2-PSK-CCMP]" set both flags and give AuthModeWPA1PSKWPA2PSK. A result
		// with only WPA-EAP is skipped, so later results with the same SSID are still checked.
		ElianNative.InitSmartConnection(null, 0, 1);
		m_isElianConnecting = true;

		int i = 0;
		boolean wpa, wpa2, wpa_cp, wpa2_cp;
		int size = m_localList.size();
		for (i = 0; i < size; i++) {
			ScanResult mScanResult = m_localList.get(i);
			if (mScanResult.SSID.equals(m_strWifiSsid)) {
				wpa = mScanResult.capabilities.contains("WPA-PSK");
				wpa2 = mScanResult.capabilities.contains("WPA2-PSK");
				wpa_cp = mScanResult.capabilities.contains("WPA-EAP");
				wpa2_cp = mScanResult.capabilities.contains("WPA2-EAP");
				if (mScanResult.capabilities.contains("WEP")) {
					m_AuthMode = ElianNative.AuthModeOpen;
				} else if (wpa && wpa2) {
					m_AuthMode = ElianNative.AuthModeWPA1PSKWPA2PSK;
				} else if (wpa2) {
					m_AuthMode = ElianNative.AuthModeWPA2PSK;
				} else if (wpa) {
					m_AuthMode = ElianNative.AuthModeWPAPSK;
				} else if (wpa_cp && wpa2_cp) {
					m_AuthMode = ElianNative.AuthModeWPA1WPA2;
				} else if (wpa2_cp) {
					m_AuthMode = ElianNative.AuthModeWPA2;
				} else if (wpa_cp) {
					// cannot support, keep looking at the other results
					continue;
				} else {
					m_AuthMode = ElianNative.AuthModeOpen;
				}
				break;
			}
		}

		// With DID "ABC", the target is "macABC".
		String strTarget = "mac" + m_strDid;
		String str = "wo";
		char[] chars = str.toCharArray();
		int TlvLength = 2 + str.length();
		char[] TlvBuffer = new char[TlvLength];
		TlvBuffer[0] = 1;
		TlvBuffer[1] = (char) TlvLength;
		for (i = 2; i < TlvLength; i++) {
			TlvBuffer[i] = chars[i - 2];
		}
		// The password is masked in the log; the SSID, target and auth mode are shown.
		Log.d("SmartConnection", "Smart connection with : ssid = " + m_strWifiSsid
				+ " Password = ******" + " TlvLen = " + TlvLength + " Target = "
				+ strTarget + ", m_AuthMode = " + m_AuthMode);
		ElianNative.StartSmartConnection(m_strWifiSsid, m_strWifiPsw,
				strTarget, m_AuthMode);
	}

	/**
	 * @Description:停止连接任务
	 */
	private void stopTimeTask() {
		// Cancels the connection countdown and also stops the smart connection, so every caller
		// ends any running pairing.
		if (m_task != null) {
			m_task.cancel();
		}
		if (m_timer != null) {
			m_timer.cancel();
		}
		m_isRequestHost = false;
		ElianNative.StopSmartConnection();
		m_isElianConnecting = false;
	}

	/**
	 * @Description:停止搜索任务
	 */
	private void stopSearchTimeTask() {
		// Closing the search socket makes the receive blocked in BroadCastUdp throw, which ends
		// that thread's loop.
		if (mSearchTask != null) {
			mSearchTask.cancel();
		}
		if (mSearchTimer != null) {
			mSearchTimer.cancel();
		}
		closeSearchSocket();
	}

	private void closeSearchSocket() {
		BroadCastUdp thread = m_ThreadSendBroadCast;
		if (thread != null && thread.udpSocket != null) {
			thread.udpSocket.close();
		}
	}

	/**
	 * @Description:查询
	 */
	class SearchTask extends TimerTask {
		public void run() {
			// Posts 0x4444 while ticks remain and 0x5555 once they reach zero; either way it
			// broadcasts a new search request.
			if (m_s32TimerSearch > 0) {
				m_s32TimerSearch--;

				Message message = new Message();
				message.what = 0x4444;
				m_handler.sendMessage(message);
			} else {
				Message message = new Message();
				message.what = 0x5555;
				m_handler.sendMessage(message);
			}
			searchDevice();
		}
	}

	/**
	 * @Description:发送查询协议
	 */
	private void searchDevice() {
		// Builds the request as a 16-byte header ("!lmX", the XML length as four decimal digits,
		// then "00000000"), followed by the XML body and the trailer "0000". For example, a
		// 120-byte body gives "!lmX0120" + "00000000" + body + "0000", 140 bytes in all. Clearing
		// m_bIsSending stops the previous thread's receive loop after its next packet.
		m_bIsSending = false;
		byte[] nUrl_length = XmlDevice.reqSimpleGet("XXX", "WiFiSearch",R.array.GetWiFiSearchLabel);
		byte[] nSearch_end = "0000".getBytes();
		String nPHeadTemp = String.format("!lmX%04d%s", nUrl_length.length,
				"00000000");
		byte[] nPhead = nPHeadTemp.getBytes();

		int data_len = nUrl_length.length + nPhead.length + nSearch_end.length;
		m_BufferSendData = new byte[data_len];

		for (int g = 0; g < nPhead.length; g++) {
			m_BufferSendData[g] = nPhead[g];
		}
		for (int g = nPhead.length; g < nUrl_length.length + nPhead.length; g++) {
			m_BufferSendData[g] = nUrl_length[g - nPhead.length];
		}
		for (int g = nUrl_length.length + nPhead.length; g < data_len; g++) {
			m_BufferSendData[g] = nSearch_end[g
					- (nUrl_length.length + nPhead.length)];
		}

		// Only one socket is kept open: the old thread's socket is closed before the new thread
		// starts.
		closeSearchSocket();
		m_ThreadSendBroadCast = new BroadCastUdp(m_BufferSendData);
		m_ThreadSendBroadCast.start();
	}

	/**
	 * @param data
	 * @Description:接收收到的数据
	 */
	private void parseXmlData(String data) {
		// Expects the same framing as searchDevice. The four digits after "!lmX" give the XML
		// length, and the XML starts 16 characters after the marker. For example, with "!lmX0042"
		// at index 0, the XML is characters 16 to 57, so the reply must be at least 58 characters
		// long. Lengths of 4 or less, or lengths past the end of the data, are dropped.
		if (data == null || data.length() <= 20) {
			return;
		}
		int data_size = data.length();
		int Head_Index = data.indexOf("!lmX");
		if (Head_Index < 0 || Head_Index >= (data_size - 20)) {
			return;
		}
		String strLength = data.substring(Head_Index + 4, Head_Index + 8);

		int Length = 0;
		try {
			Length = Integer.parseInt(strLength);
		} catch (NumberFormatException e) {
			Length = 0;
		}
		if (Length <= 4 || Length > data_size - (Head_Index + 16)) {
			return;
		}
		String strXmlData = data.substring(Head_Index + 16, Head_Index + 16
				+ Length);

		byte[] datas = strXmlData.getBytes(); // 注意发送方和接收方默认字节编码。
		ByteArrayInputStream bais = new ByteArrayInputStream(datas);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// 数据来自网络，禁止DOCTYPE以避免外部实体
		try {
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// 解析器不支持该特性
		}
		// Parse failures are only printed and leave document null, which drops the reply.
		Document document = null;
		try {
			DocumentBuilder builder;
			builder = factory.newDocumentBuilder();
			document = builder.parse(bais);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		if (document == null) {
			return;
		}

		Message message = new Message();
		// Runs on the UDP thread. The document is handed to m_handler so the list and views are
		// only touched on the main thread, and only when a label was found.
		String szLabel = XmlDevice.getThirdLabel(document, "XXX");
		StructDocument stDocument = new StructDocument();
		stDocument.setDocument(document);
		stDocument.setLabel(szLabel);
		if (null != szLabel && !m_isFinshActivity) {
			message.what = 0xA106;
			message.obj = stDocument;
			m_handler.sendMessage(message);
		}
	}

	private void addAllSearchDevice(List<StructSmartDevice> list) {
		StructSmartDevice sd;
		for (int i = 0; i < list.size(); i++) {
			sd = list.get(i);
			addToDataBase(sd.getStrMacAddr(), sd.getStrIp(), sd.getStrDefName(),sd.getS32DevType());
		}
	}

	/**
	 * A device needs both a MAC and an IP, and the MAC is its key. An unknown MAC is inserted. A
	 * stored row with the same IP shows a toast and stops. The first stored row with a different
	 * non-null IP has its IP updated; rows with a null IP are skipped.
	 */
	private void addToDataBase(String mac, String ip, String defName,int s32DevType) {
		String strDid, strIp;
		if (mac != null && ip != null) {
			strDid = mac;
		} else {
			return;
		}

		m_db.selectSmartWifiDeviceTable(MaDataBase.TABLE_SMART_WIFI_DEVICE);
		// 是否已添加过该设备
		Cursor cursor = m_db.fetchSmartWifiDeviceByMac(strDid);
		if (cursor == null) {
			return;
		}
		if (cursor.getCount() < 1) {
			m_db.insertSmartWifiDeviceData(strDid, ip, defName,s32DevType);
			m_adapter.notifyDataSetChanged();
			return;
		}
		while (cursor.moveToNext()) {
			strIp = cursor.getString(cursor
					.getColumnIndex(MaDataBase.KEY_SMART_WIFI_DEVICE_IP));
			if (strIp != null && strIp.equals(ip)) {
				UiUtil.showToastTips(R.string.device_config_dialog_worng);
				return;
			}
			if (strIp != null) {
				if (m_db.updateSmartWifiDeviceWithIp(strDid, ip)) {
					m_adapter.notifyDataSetChanged();
				}
				return;
			}
		}
	}

	/**
	 * @Description:发送获取IP的广播
	 */
	class BroadCastUdp extends Thread {
		/**
		 * Each instance sends its request once, then receives replies until m_bIsSending is
		 * cleared or the socket fails.
		 */
		private byte[] dataBytes;
		private DatagramSocket udpSocket;

		public BroadCastUdp(byte[] data) {
			this.dataBytes = data;
		}

		public void run() {
			byte buf[] = new byte[1024];
			DatagramPacket recPacket = null;
			DatagramPacket udpPacket = null;
			try {
				if (udpSocket == null) {
					udpPacket = new DatagramPacket(buf, buf.length);
					// The socket is created unbound so that address reuse can be set before the
					// send binds it to an ephemeral port.
					udpSocket = new DatagramSocket(null);
					udpSocket.setReuseAddress(true);
					udpSocket.setBroadcast(true);
				}
				recPacket = new DatagramPacket(m_buffer,
						MAX_DATA_PACKET_LENGTH); // 这个m_buffer没有用
				recPacket.setData(dataBytes);
				recPacket.setLength(dataBytes.length);
				recPacket.setPort(DEFAULT_PORT);
				recPacket.setAddress(InetAddress.getByName(getSharedPreferences(SharedPreferencesUtil.getPreferencesName(), MODE_PRIVATE).getString("SP_WIFI_SEARCH_ADDRESS", "255.255.255.255"))); // 设置目的地为255.255.255.255
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
			try {
				udpSocket.send(recPacket);
				// Set only after a successful send, so the receive loop runs only for a request
				// that went out.
				m_bIsSending = true;
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
			while (m_bIsSending) {
				try {
					// Blocks until a reply arrives; a socket closed from another thread makes it
					// throw, which ends the loop.
					udpSocket.receive(udpPacket);
				} catch (Exception e) {
					udpSocket.close();
					break;
				}
				if (udpPacket.getAddress() != null) {
					String strAddr = udpPacket.getAddress().toString();
					// Replies are decoded from the shared 1024-byte buffer, so a longer datagram
					// is truncated to 1024 bytes.
					String str = new String(buf, 0, udpPacket.getLength());
					// 是否是本机IP
					if (m_localIp != null && strAddr != null
							&& strAddr.indexOf(m_localIp) == -1) {
						parseXmlData(str);
					}

				}
			}
			if (udpSocket != null) {
				udpSocket.close();
			}
		}

	}

	/**
	 * Returns the first non-loopback IPv4 address in interface enumeration order, or null when
	 * there is none or the enumeration throws.
	 */
	private String getLocalIPAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& InetAddressUtils.isIPv4Address(inetAddress
									.getHostAddress())) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			Log.e(TAG, ex.toString());
		}
		return null;

	}

	/**
	 * @Description:get命令获取数据超时
	 */
	class MyTask extends TimerTask {
		public void run() {
			// Posts 0x2222 while ticks remain. At zero it posts 0x3333 on every tick until the
			// handler's dialog cancel leads, through the dismiss listener, to stopTimeTask
			// cancelling this timer.
			if (m_s32Timer > 0) {
				m_s32Timer--;

				Message message = new Message();
				message.what = 0x2222;
				m_handler.sendMessage(message);
			} else {
				Message message = new Message();
				message.what = 0x3333;
				m_handler.sendMessage(message);
			}
		}
	}

	/**
	 * Created on the main thread, so every message from the timer and UDP threads is handled on
	 * the UI thread.
	 */
	Handler m_handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));
			switch (msg.what) {
			// 连接计时
			case 0x2222:
				break;
			// 连接超时
			case 0x3333:
				// Cancelling the dialog also runs the dismiss listener, which calls stopTimeTask.
				if (m_dialogWait != null) {
					m_dialogWait.cancel();
				}
				/* 超时，停止Smart连接 */
				ElianNative.StopSmartConnection();
				m_isElianConnecting = false;
				break;
			// 收到设备返回的XML
			case 0xA106: {
				StructDocument stDocument = (StructDocument) msg.obj;
				Log.d(TAG, "stDocument.getLabel() = " + stDocument.getLabel());
				// An AddWifiDev reply with Err "00" means configuration succeeded: the dialog
				// closes, the smart connection stops, and the activity finishes.
				if (stDocument.getLabel().equals("AddWifiDev")) /* 接收到配置WiFi信息返回的通知 */
				{
					HashMap<String, String> hashMap = XmlDevice
							.parseThird(stDocument.getDocument());
					String value = XmlDevice.getLabelResult(hashMap.get("Err"));
					if (value.equals("00")) { // 命令执行结果是：正常
						if (m_dialogWait != null) {
							m_dialogWait.cancel();
						}
						ElianNative.StopSmartConnection();// 停止SmartConnection

						finish();
						overridePendingTransition(R.anim.slide_left_in,
								R.anim.slide_right_out);
					} else {
						/* 接收到的是填写ssid和密码时，发出的请求响应 */
						if (m_isRequestHost)
						{
							m_isRequestHost = false;
						}
					}
				} else if (stDocument.getLabel().equals("WiFiSearch")) /* 搜索到设备返回的通知 */
				{
					HashMap<String, String> hashMap = XmlDevice
							.parseThird(stDocument.getDocument());
					String value = XmlDevice.getLabelResult(hashMap.get("Err"));

					// A successful search reply switches the screen from the WiFi form to the
					// device list.
					if (value != null && value.equals("00")) { // 命令执行结果是：正常
						// 连接成功，隐藏wifi配置布局页面
						ElianNative.StopSmartConnection();
						m_layoutDevice.setVisibility(View.VISIBLE);
						m_layoutWifiConfig.setVisibility(View.GONE);

						/* 取出接收到的设备信息 */
						StructSmartDevice device = new StructSmartDevice();
						int DevType = 0;
						if (hashMap.containsKey("MacAddr")) {
							device.setStrMacAddr(XmlDevice
									.getLabelResult(hashMap.get("MacAddr")));
						}
						if (hashMap.containsKey("IpAddr")) {
							device.setStrIp(XmlDevice.getLabelResult(hashMap
									.get("IpAddr")));
						}
						if (hashMap.containsKey("DefName")) {
							device.setStrDefName(XmlDevice
									.getLabelResult(hashMap.get("DefName")));
						}
						if (hashMap.containsKey("DevType")) {
							try {
								DevType = Integer.parseInt(XmlDevice
										.getLabelResult(hashMap.get("DevType")));
							} catch (NumberFormatException e) {
								DevType = 0;
								// A DevType that is not a number drops the whole reply, so the
								// device is not listed.
								return;
							}
							device.setS32DevType(DevType);
						}

						/* 发现相同设备，不再添加 */
						for (int i = 0; i < m_list.size(); i++) {
							StructSmartDevice sDevice = m_list.get(i);
							if (sDevice.getStrMacAddr() != null
									&& device.getStrMacAddr() != null
									&& sDevice.getStrMacAddr().equals(
											device.getStrMacAddr())) {
								return;
							}
						}
						m_list.add(device);
						m_adapter.notifyDataSetChanged();
					} else {
						/* 接收到的是搜索时，发出的请求响应 */
						if (m_isRequestHost)
						{
							m_isRequestHost = false;
						}
					}

				}
			}
				break;
			// 搜索结束
			case 0x5555: {
				// Ends the search: cancelling the dialog stops the connection countdown, and
				// stopSearchTimeTask cancels the search timer and closes the socket.
				if (m_dialogWait != null) {
					m_dialogWait.cancel();
				}
				stopSearchTimeTask();
			}
				break;
			default:
				break;
			}
		}
	};

	/* 列表中图标监听，转发到该界面，可直接判断点击的类型 */
	CallBackListener m_adapterSmartListener = new CallBackListener() {
		@Override
		public void onVideoCallBack(int type, int id, String user) {
			// Only id 1 returns a device. Here type is the device's index in m_list, and its MAC,
			// IP, name and type go back to the caller with RESULT_OK.
			if (id == 1) {
				Intent intent = new Intent();
				intent.putExtra("MAC", m_list.get(type).getStrMacAddr());
				intent.putExtra("IP", m_list.get(type).getStrIp());
				intent.putExtra("DEF_NAME", m_list.get(type).getStrDefName());
				intent.putExtra("DEV_TYPE", m_list.get(type).getS32DevType());
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	};
}
