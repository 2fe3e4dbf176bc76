/*
 * Runs a PushCore connection inside a service and turns its binary messages into app broadcasts,
 * database updates or notifications. onStart opens one native handle from the IP, PORT, TYPE and
 * ID extras, hands this service to PushCore as the callback target, passes serialized network info
 * and starts it; onDestroy stops and closes the same handle. APCallBack reads a StructHeader and
 * dispatches on its command. Alarm messages become "SmartHomePushServer" broadcasts with the same
 * extra keys that HmsPushService and XinGePushReceiver send. Online-status messages update
 * MaDataBase and send "SmartHomePushOnlineStatus", and message logs post a notification.
 */
package com.bratato;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.MaApplication;
import com.activity.MaPushActivity;
import com.database.MaDataBase;
import com.seldeto.api.PushCore;
import com.network.CmsAlarmInfoMobile;
import com.network.CmsMessagePushLogNewInfo;
import com.network.EavsAlarmStatus;
import com.tech.io.ReverseDataInput;
import com.tech.struct.StructDevOnlineInfo;
import com.tech.struct.StructGetDevOnlineList;
import com.tech.struct.StructHeader;
import com.tech.struct.StructNetInfo;
import com.tech.util.StringUtil;
import com.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;

public class PushService extends Service
{
	/**
	 * Native PushCore handle; 0 means no session is open, and onStart only opens one while it is
	 * 0.
	 */
	private long m_s64AlivePush;
	
	@Override
	public IBinder onBind(Intent intent) 
	{
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		// Later starts while a handle is open are ignored, so each service instance has one
		// session; PORT defaults to 8000 and TYPE to 0 when the extras are absent.
		if(m_s64AlivePush==0 && intent!=null)
		{
			String strIP = intent.getStringExtra("IP");
			int iPort = intent.getIntExtra("PORT",8000);
			int iType = intent.getIntExtra("TYPE",0);
			String strID = intent.getStringExtra("ID");
			StructNetInfo mStructNetInfo = new StructNetInfo();
			mStructNetInfo.setDomain(strIP);
			mStructNetInfo.setPort(iPort);
			mStructNetInfo.setType(iType);
			mStructNetInfo.setId(strID);
			// Order matters: the handle must exist before the callback and network info are set,
			// and APStartRun comes last.
			m_s64AlivePush = PushCore.APOpenHandle();
			PushCore.APSetCallBack(m_s64AlivePush, this);
			
			try 
			{
				ByteArrayOutputStream abos = mStructNetInfo.getByteArrayOutputStream();
				PushCore.APSetNetInfo(m_s64AlivePush, abos.toByteArray(), abos.size());
			} 
			catch (IOException e) 
			{
				// If serializing the network info fails, the error is only printed and APStartRun
				// still runs without APSetNetInfo having been called.
				e.printStackTrace();
			}
			PushCore.APStartRun(m_s64AlivePush);
		}
	}
	
	@Override
	public void onDestroy() 
	{
		if(this.m_s64AlivePush!=0)
		{
			PushCore.APStopRun(this.m_s64AlivePush);
			PushCore.APCloseHandle(this.m_s64AlivePush);
			// Reset to 0 so a later onStart on this instance opens a fresh handle instead of being
			// skipped.
			this.m_s64AlivePush = 0L;
		}
		super.onDestroy();
	}

	/**
	 * 本地推送 请求回调
	 * @param buf 数据缓冲
	 */
	public void APCallBack(byte[] buf) 
	{
		// Each buffer is read as a StructHeader followed by a command-specific body; commands not
		// in the switch are ignored, and an IOException at any point is printed and drops the rest
		// of the message.
		ByteArrayInputStream aBis = new ByteArrayInputStream(buf);
		// Every struct below reads through this same ReverseDataInput, so each reader consumes the
		// bytes right after the previous one.
		DataInput di = new ReverseDataInput(new DataInputStream(aBis));
		StructHeader header = new StructHeader();
		try 
		{
			header.readObject(di);
			// A length of 0xFFFF is only logged as a timeout; the switch still runs on the
			// command.
			if(header.getLength()==0xFFFF)
			{
				LogUtil.e("CMD 0x"+Integer.toHexString(header.getCommand())+" timeout");
			}

			switch(header.getCommand())
			{
				case 0x9010:
					{
						// Only bodies of length 12 or 16 are parsed; any other length for this
						// command is dropped silently.
						if(header.getLength()==12 || header.getLength()==16)
						{
							EavsAlarmStatus alarmStatus = new EavsAlarmStatus();
							alarmStatus.readObject(di);
							
							//判断是否是正常的报警状态
							if(StringUtil.isRegNumVal(alarmStatus.getAlarmStatus(),1,9999) == false)
								return;
							
							// Shifts the zone number up by one, so a zone read as 0 becomes 1.
							alarmStatus.setAlarmZoneNum(alarmStatus.getAlarmZoneNum()+1);
							Intent intent = new Intent("SmartHomePushServer");
							// setPackage limits the broadcast to receivers in this app.
							intent.setPackage(getPackageName());
							intent.putExtra("FROM_THREAD", "PushService");
							Bundle bundel = new Bundle();
							bundel.putString("ALARM_STATUS", alarmStatus.getAlarmStatus());
							bundel.putInt("ALARM_CH", alarmStatus.getAlarmCh());
							bundel.putInt("ALARM_ZONE", alarmStatus.getFangNum());
							bundel.putString("ALARM_USER_ID", alarmStatus.getAlarmUserId());
							bundel.putString("ALARM_NAME", alarmStatus.getAlarmUserName());
							bundel.putString("ALARM_ZONE_NAME", alarmStatus.getZoneName());
							bundel.putString("ALARM_ID", alarmStatus.getAlarmId());
							intent.putExtras(bundel);
							sendBroadcast(intent);
						}
					}
					break;
				case 0x1098:
					{
						// Skips a leading 4-byte int before the alarm body; the 0x08 and 0x05
						// cases do the same.
						di.readInt();
						CmsAlarmInfoMobile alarmInfo = new CmsAlarmInfoMobile();
						
						// A read failure here is only printed, and the checks below run on
						// whatever fields were filled.
						try 
						{
							alarmInfo.readObject(di);
						} 
						catch (IOException e) 
						{
							e.printStackTrace();
						}
						//判断是否是正常的报警状态
						if(StringUtil.isRegNumVal(alarmInfo.getAlarmCode(),1,9999) == false)
							return;
						
						// Channel stays -1 unless the streaming type is not 2 and the channel is
						// at most 16; e.g. type 0 with channel 3 gives 3, while type 2 gives -1.
						int ch = -1;
						if(alarmInfo.getStreamingType()!=2 && alarmInfo.getChannel()<=16)
							ch = alarmInfo.getChannel();
						String alarmId = alarmInfo.getAlarmID();
						if(TextUtils.isEmpty(alarmId) == true)
							return;
		    			//判断该报警是否已经存在，不存在则发送广播，通知主线程处理。
		    			if(new MaDataBase(this).isInsertAlarmId(alarmId) == true)
		    			{
    						Intent intent = new Intent("SmartHomePushServer");
    						intent.setPackage(getPackageName());
    						Bundle bundel = new Bundle();
    						bundel.putString("ALARM_STATUS", alarmInfo.getAlarmCode());
    						bundel.putInt("ALARM_CH", ch);
    						// Masking keeps the low 8 bits, so a defence area of 261 is sent as 5.
    						bundel.putInt("ALARM_ZONE", alarmInfo.getDefenceArea()&0xFF);
    						bundel.putString("ALARM_USER_ID", alarmInfo.getUserID());
    						bundel.putString("ALARM_USER_NAME", alarmInfo.getUserName());
    						bundel.putString("ALARM_NAME", alarmInfo.getAlarmCodeName());
    						bundel.putString("ALARM_ZONE_NAME", alarmInfo.getZoneName());
    						bundel.putString("ALARM_ID", alarmInfo.getAlarmID());
    						intent.putExtras(bundel);
    						// Sent through the application context rather than this service, still
    						// limited to this package.
    						MaApplication.getContext().sendBroadcast(intent);
		    			}
					}
					break;
				case 0x08:
					{
						di.readInt();
						CmsMessagePushLogNewInfo pushInfo = new CmsMessagePushLogNewInfo();
						pushInfo.readObject(di);
						NotificationManager notificationManager = (NotificationManager) 
								getSystemService(NOTIFICATION_SERVICE);
						
						Intent intent = new Intent(this, MaPushActivity.class);
						Bundle  bundle = new Bundle();
						bundle.putString("PUSH_TIME", pushInfo.getPushTime());
						bundle.putString("PUSH_TITLE", pushInfo.getMessageTitle());
						bundle.putString("PUSH_TEXT", pushInfo.getMessageCon());
						intent.putExtras(bundle);
						// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its
						// extras are replaced by the newest message's time, title and text.
						PendingIntent pendingIntent = PendingIntent.getActivity(this,
								0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
						Notification messageNotification = new Notification();
				        messageNotification.icon = R.drawable.ic_launcher;
				        messageNotification.contentIntent = pendingIntent;
				        messageNotification.tickerText = pushInfo.getMessageTitle();
				        messageNotification.defaults = Notification.DEFAULT_ALL;
				        // A fixed notification id means each new message replaces the previous
				        // notification instead of adding another.
				        notificationManager.notify(65296, messageNotification);
					}
					break;
				case 0x05:
					{
						di.readInt();
						
						// 接收设备在线回调
						StructGetDevOnlineList list = new StructGetDevOnlineList();
						list.readObject(di);
						// Only the first entry of the online list is used.
						StructDevOnlineInfo mStructDevOnlineInfo = (StructDevOnlineInfo) list.getDevOnlineInfoList().get(0);
						
						MaDataBase db = new MaDataBase(this);
						// selectOnlineTable is called before the update, which then sets the
						// online flag for the entry's user id.
						db.selectOnlineTable(MaDataBase.TABLE_ONLINE);
				    	db.updateOnliveDataOnline(mStructDevOnlineInfo.getUserId(), mStructDevOnlineInfo.getIsOnline());
				    	
				    	Intent intent = new Intent("SmartHomePushOnlineStatus");
				    	intent.setPackage(getPackageName());
						Bundle bundel = new Bundle();
						bundel.putString("ONLINE_USERNAME", mStructDevOnlineInfo.getUserName());
						bundel.putString("ONLINE_USERID", mStructDevOnlineInfo.getUserId());
						bundel.putInt("ONLINE_STATUS", mStructDevOnlineInfo.getIsOnline());
						intent.putExtras(bundel);
						sendBroadcast(intent);
					}
					break;
			}

		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
	
	
}
