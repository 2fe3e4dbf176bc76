/*
 * Receives HMS push callbacks: onNewToken stores the push token through SharedPreferencesUtil, and
 * onMessageReceived turns an alarm payload into the same "SmartHomePushServer" broadcast that
 * PushService and XinGePushReceiver send. The remaining callbacks only log.
 */
package com.server;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.database.MaDataBase;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.huawei.hms.push.SendException;
import com.util.LogUtil;
import com.util.SharedPreferencesUtil;

import org.json.JSONObject;

/*******************************************************************************
 * 类名称 : HmsPushService
 * 注释    : 华为推送
 ******************************************************************************/
public class HmsPushService extends HmsMessageService
{
	
	@Override
    public void onNewToken(String strToken)//获取token
	{
		SharedPreferencesUtil.saveHuaweiPushToken(strToken);
	}
	
	@Override
   public void onMessageReceived(RemoteMessage remoteMessage)//透传
	{
		try
		{
			LogUtil.e("华为推送");
			// The data is JSON whose "Info" field holds a second JSON string; that inner object
			// carries the alarm fields aid, s, c, z, id and alert.
			JSONObject sonObj = new JSONObject(remoteMessage.getData());
	    	String strJson = sonObj.getString("Info");
	    	LogUtil.e("HMS strJson:"+strJson);
	    	if(!TextUtils.isEmpty(strJson))
	    	{
	    		JSONObject json = new JSONObject(strJson);
	    		// A message without an "aid" key, or with an empty one, sends nothing.
	    		if(!json.isNull("aid"))
	    		{
	    			String alarmId = json.getString("aid");//报警ID
	    			if(TextUtils.isEmpty(alarmId) == true)
	    				return;
    				//判断该报警是否已经存在，不存在则发送广播，通知主线程处理。
	    			if(new MaDataBase(this).isInsertAlarmId(alarmId) == true)
	    			{
	    				Intent intent = new Intent("SmartHomePushServer");
	    				intent.setPackage(getPackageName());
	    				Bundle bundel = new Bundle();
	    				bundel.putString("ALARM_STATUS", json.getString("s"));
	    				// c and z arrive as strings and are parsed to int; z keeps its low 8 bits,
	    				// e.g. "300" gives 44. The zone name is always empty for this source.
	    				bundel.putInt("ALARM_CH", Integer.parseInt(json.getString("c")));
	    				bundel.putInt("ALARM_ZONE", Integer.parseInt(json.getString("z"))&0xFF);
	    				bundel.putString("ALARM_USER_ID", json.getString("id"));
	    				bundel.putString("ALARM_NAME", json.getString("alert"));
	    				bundel.putString("ALARM_ZONE_NAME", "");
	    				bundel.putString("ALARM_ID", alarmId);
	    				intent.putExtras(bundel);
	    				sendBroadcast(intent);
	    			}
	    		}
	    	}	
		}
		catch(Exception e)
		{
			// Any failure, such as a missing key or a non-numeric c, lands here and is only
			// logged, so no broadcast is sent.
			LogUtil.e("HMS Receive push pass message, exception:"+e.getMessage());
		}
     }

	@Override
	 public void onMessageSent(String msgId) 
	 {
    	LogUtil.e("onMessageSent called, Message id:" + msgId);
     }
	
	@Override
     public void onSendError(String msgId, Exception exception) 
	 {
        LogUtil.e("onSendError called, message id:" + msgId + ", ErrCode:" + ((SendException) exception).getErrorCode()
                + ", description:" + exception.getMessage());
        
     }
}
