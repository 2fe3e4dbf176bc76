/*
 * Sets up a Wi-Fi device from this screen. The user enters the network SSID and password, which
 * are broadcast through the ElianNative smart connection, and the host is then asked through
 * NetManage to add the device. The confirm button starts the broadcast and a one-second Timer, and
 * on each run MyTask posts a countdown message to m_handler on the main thread. The handler stops
 * the broadcast after a few ticks, then sends add requests. It ends when a reply carries Err "00"
 * and closes the screen, or when the count runs out and a timeout toast is shown.
 */
package com.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.MulticastLock;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.android.LoadingDialog;
import com.mediatek.elian.ElianNative;
import com.seldeto.manage.NetManage;
import com.bratato.R;
import com.tech.struct.StructDocument;
import com.tech.util.ViewUtil;
import com.tech.xml.XmlDevice;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MaWifiDeviceConnectActivity extends Activity
{
	private final String TAG = "Smart_" + getClass().getSimpleName();
	private static final int TIME_TO_WAIT = 20;

	private EditText m_etSsid;
	private EditText m_etPsw;
	private CheckBox m_cbShowPsw;

	private String m_strDid;
	private String m_strDefName;
	private int m_s32DevType = 0;
	private int m_s32AreaNo = 0;

	private WifiManager m_WifiManager;
	private String m_strWifiSsid;
	private String m_strWifiPsw;
	private List<ScanResult> m_localList;
	private String m_ConnectedSsid;
	private byte m_AuthMode;
	private MulticastLock m_lock;

	/**
	 * True while an add request awaits its reply; it blocks further requests until an error reply
	 * or stopTimeTask clears it.
	 */
	private boolean m_isRequestHost = false;
	/**
	 * True from startWifiConfig until the broadcast is stopped; while true, ticks stop the
	 * broadcast instead of sending requests.
	 */
	private boolean m_isElianConnecting = false;
	
	private LoadingDialog m_dialogWait;
	
	//重试计时
	private MyTask m_task;
	private Timer m_timer;
	/**
	 * Remaining seconds, decremented by MyTask on the timer thread and read by m_handler on the
	 * main thread.
	 */
	private int m_s32Timer;
	

	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		Log.d( TAG, "onCreate" );
		setContentView( R.layout.activity_ma_connect_wifi_device );
		
		ViewUtil.setViewListenerEx( this, R.id.btn_back, m_clickListener );
		ViewUtil.setViewListenerEx( this, R.id.btn_sure, m_clickListener );
		
		m_etSsid = ( EditText )findViewById( R.id.et_ssid );
		m_etPsw = ( EditText )findViewById( R.id.et_psw );
		m_cbShowPsw = ( CheckBox )findViewById( R.id.cb_showPsw );
		m_cbShowPsw.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener()
		{
			
			@Override
			public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
			{
				if ( isChecked )
				{
					// 密码可见
					m_etPsw.setInputType( InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD );
				}
				else
				{
					// 密码不可见
					m_etPsw.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD );
				}
			}
		} );
		
		// The DID also forms the smart connection target in startWifiConfig, and all four extras
		// are passed to the add request.
		Intent intent = getIntent();
		m_strDid = intent.getStringExtra( "DID" );
		m_s32DevType = intent.getIntExtra( "DEVICE_TYPE", 0 );
		m_s32AreaNo = intent.getIntExtra( "AREA_NO", 0 );
		m_strDefName = intent.getStringExtra( "DEF_NAME" );
		Log.d( TAG, "m_strDid = " + m_strDid );
		
		m_WifiManager = ( WifiManager )this.getSystemService( Context.WIFI_SERVICE );
		// Acquired in onResume and released in onPause, so the lock is held only while the screen
		// is in the foreground.
		m_lock = m_WifiManager.createMulticastLock( "SmartHomeLock" );
		
		m_dialogWait = new LoadingDialog( this );
		m_dialogWait.setText( getString( R.string.all_please_wait ) );
		// Closing the dialog by any path (success, timeout or the user) cancels the countdown
		// through stopTimeTask.
		m_dialogWait.setOnDismissListener( new OnDismissListener()
		{
			
			@Override
			public void onDismiss( DialogInterface arg0 )
			{
				stopTimeTask();
			}
		} );
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		if ( m_WifiManager.isWifiEnabled() )
		{
			m_ConnectedSsid = m_WifiManager.getConnectionInfo().getSSID();
			
			// With an empty SSID the text field is left unfilled, but the scan list is still
			// loaded and the lock still taken, keeping acquire and release paired with onPause.
			int len = m_ConnectedSsid.length();
			if ( len == 0 )
			{
				m_localList = m_WifiManager.getScanResults();
				m_lock.acquire();
				return;
			}
			
			// Strips surrounding quotes, e.g. "\"Home\"" has len 6 and becomes substring(1, 5),
			// which is Home.
			if ( m_ConnectedSsid.startsWith( "\"" ) && m_ConnectedSsid.endsWith( "\"" ) )
			{
				m_ConnectedSsid = m_ConnectedSsid.substring( 1, len - 1 );
			}
			
			m_etSsid.setText( m_ConnectedSsid );
			Log.d( "SmartConnection", "SSID = " + m_ConnectedSsid );
			
		}
		
		// 初始化m_localList
		m_localList = m_WifiManager.getScanResults();
		
		m_lock.acquire();
	}
	
	@Override
	protected void onPause()
	{
		Log.d( TAG, "onPause()" );
		m_lock.release();
		super.onPause();
	}
	
	@Override
	protected void onStop()
	{
		if ( m_dialogWait != null )
		{
			m_dialogWait.dismiss();
		}
		// Stops the countdown and the native broadcast so neither outlives the visible screen.
		stopTimeTask();
		ElianNative.StopSmartConnection();
		m_isElianConnecting = false;
		super.onStop();
	}
	
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		// Only the first press of a back key is handled; every key returns false without reaching
		// super.onKeyDown.
		if ( keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 )
		{
			ElianNative.StopSmartConnection();
			m_isElianConnecting = false;
			finish();
			return false;
		}
		
		return false;
	}
	
	public final View.OnClickListener m_clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			Intent intent = new Intent();
			
			switch ( v.getId() )
			{
				case R.id.btn_back:
					stopTimeTask();
					ElianNative.StopSmartConnection();
					m_isElianConnecting = false;
					finish();
					overridePendingTransition( R.anim.slide_left_in, R.anim.slide_right_out );
					break;
				case R.id.btn_sure:
					m_strWifiSsid = m_etSsid.getText().toString();
					m_strWifiPsw = m_etPsw.getText().toString();
					// Runs before the timer is armed, so m_isElianConnecting is already true on
					// the first tick.
					startWifiConfig();
					m_dialogWait.show();
					//开始计时
					stopTimeTask();
					m_s32Timer = TIME_TO_WAIT;
					m_timer = new Timer();
					m_task = new MyTask();
					// The first run is after one second, then one per second; after 20 runs the
					// counter is 0 and the 21st run posts the timeout.
					m_timer.schedule( m_task, 1 * 1000, 1 * 1000 );
					break;
				default:
					break;
			}
		}
	};
	
	Handler m_handler = new Handler()
	{
		@Override
		public void handleMessage( Message msg )
		{
			super.handleMessage( msg );
			Log.d( TAG, "m_handler 0x" + Integer.toHexString( msg.what ) );
			
			switch ( msg.what )
			{
				// reply of the add-wifi-device request
				case 41222:
				{
					StructDocument stDocument = ( StructDocument )msg.obj;
					
					if ( stDocument.getLabel() == null )
					{
						return;
					}
					Log.d( TAG, "stDocument.getLabel() = " + stDocument.getLabel() );
					if ( stDocument.getLabel().equals( "AddWifiDev" ) )
					{
						HashMap<String, String> map = XmlDevice.parseThird( stDocument.getDocument() );
						// Only Err "00" counts as success; any other reply clears m_isRequestHost
						// so the next tick divisible by three sends a new request.
						if ( XmlDevice.getLabelResult( map.get( "Err" ) ) != null && XmlDevice.getLabelResult( map.get( "Err" ) ).equals( "00" ) )
						{
							//已设置设备Wifi信息，关闭连接设备对话框
							if ( m_dialogWait != null )
							{
								// Dismissing also cancels the timer through the dialog's dismiss
								// listener.
								m_dialogWait.dismiss();
							}
							ElianNative.StopSmartConnection();
							finish();
							overridePendingTransition( R.anim.slide_left_in, R.anim.slide_right_out );
						}
						else
						{
							if ( m_isRequestHost )
							{
								m_isRequestHost = false;
							}
						}
					}
					break;
				}
				// one-second timer tick
				case 8738:
				{
					// Worked example: the counter starts at 20 and the first tick sees 19, so the
					// broadcast stops on the tick that sees 14. The first request then goes out at
					// 12, and again at 9, 6, 3 or 0 only after a failed reply.
					if ( m_isElianConnecting && m_s32Timer < 15 )
					{
						ElianNative.StopSmartConnection();
						m_isElianConnecting = false;
					}
					else if ( !m_isRequestHost && !m_isElianConnecting && m_s32Timer % 3 == 0 )
					{
						NetManage.getSingleton().reqAddWifiDev( m_handler, m_strDid, m_s32DevType, m_strDefName, m_s32AreaNo );
						m_isRequestHost = true;
					}
					break;
				}
				// timer ran out
				case 13107:
				{
					// The dismiss listener cancels the timer, which otherwise keeps posting this
					// message every second.
					if (m_dialogWait != null)
					{
						m_dialogWait.dismiss();
					}
					ElianNative.StopSmartConnection();
					m_isElianConnecting = false;
					Toast.makeText( MaWifiDeviceConnectActivity.this, getString( R.string.all_add_time_out ), Toast.LENGTH_SHORT ).show();
					break;
				}
				default:
					break;
			}
		}
	};
	
	private void startWifiConfig()
	{
		ElianNative.InitSmartConnection( null, 0, 1 );
		m_isElianConnecting = true;
		
		// Uses the first scan entry whose SSID equals the typed one; if none matches, m_AuthMode
		// keeps its previous value, zero before any assignment.
		int nSize = m_localList.size();
		for ( int i = 0; i < nSize; ++i )
		{
			ScanResult sRes = m_localList.get( i );
			if ( sRes.SSID.equals( m_strWifiSsid ) )
			{
				// These are substring checks, e.g. "[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]" sets isWPA
				// and isWPA2 and yields AuthModeWPA1PSKWPA2PSK.
				boolean isWPA = sRes.capabilities.contains( "WPA-PSK" );
				boolean isWPA2 = sRes.capabilities.contains( "WPA2-PSK" );
				boolean isWPA1x = sRes.capabilities.contains( "WPA-EAP" );
				boolean isWPA21x = sRes.capabilities.contains( "WPA2-EAP" );
				
				// WEP is tested before the WPA flags and maps to AuthModeOpen.
				if ( sRes.capabilities.contains( "WEP" ) )
				{
					m_AuthMode = ElianNative.AuthModeOpen;
					break;
				}
				
				if ( isWPA && isWPA2 )
				{
					m_AuthMode = ElianNative.AuthModeWPA1PSKWPA2PSK;
					break;
				}
				else if ( isWPA2 )
				{
					m_AuthMode = ElianNative.AuthModeWPA2PSK;
					break;
				}
				else if ( isWPA )
				{
					m_AuthMode = ElianNative.AuthModeWPAPSK;
					break;
				}
				else if ( isWPA1x && isWPA21x )
				{
					m_AuthMode = ElianNative.AuthModeWPA1WPA2;
					break;
				}
				else if ( isWPA21x )
				{
					m_AuthMode = ElianNative.AuthModeWPA2;
					break;
				}
				else if ( !isWPA1x )
				{
					m_AuthMode = ElianNative.AuthModeOpen;
					break;
				}
				// WPA-EAP alone (RADIUS server) is not supported, keep looking
			}
		}
		
		// The target passed to StartSmartConnection is the device id prefixed with "mac".
		String TargetEasyLink = "mac" + m_strDid;
		char[] TlvData = "wo".toCharArray();
		
		char tTag = 1;
		int TlvDataLen = "wo".length();
		int TlvLen = TlvDataLen + 2/* TTag+TLen */;
		char[] tlvByte = new char[TlvLen];
		
		tlvByte[0] = tTag;
		tlvByte[1] = ( char )TlvLen;
		for ( int j = 2; j < TlvLen; ++j )
		{
			tlvByte[j] = TlvData[j - 2];
		}
		
		Log.d( "SmartConnection", "Smart connection with : ssid = " + m_strWifiSsid + " TlvLen = " + TlvLen + " Target = " + TargetEasyLink
				+ ", m_AuthMode = " + ( int )m_AuthMode );
		ElianNative.StartSmartConnection( m_strWifiSsid, m_strWifiPsw, TargetEasyLink, m_AuthMode );
		
		return;
	}
	
	private void stopTimeTask()
	{
		// Both are null before the first confirm press.
		if ( m_task != null )
		{
			m_task.cancel();
		}
		if ( m_timer != null )
		{
			m_timer.cancel();
		}
		// Clearing this lets a restarted countdown send a fresh add request.
		m_isRequestHost = false;
		
	}
	
	class MyTask extends TimerTask
	{
		@Override
		public void run()
		{
			// Runs on the Timer thread, so it only posts messages; dialogs, toasts and requests
			// are handled by m_handler on the main thread.
			if ( m_s32Timer > 0 )
			{
				m_s32Timer--;
				Message msg = new Message();
				msg.what = 8738;
				m_handler.sendMessage( msg );
			}
			else
			{
				// At zero the task keeps posting this every second until the timer is cancelled.
				Message msg = new Message();
				msg.what = 13107;
				m_handler.sendMessage( msg );
			}
		}
	};	
}
