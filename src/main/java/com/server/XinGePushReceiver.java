/*
 * Handles XGPushBaseReceiver callbacks. Text messages carry alarm JSON. A new alarm id becomes the
 * "SmartHomePushServer" broadcast also sent by PushService and HmsPushService, but only while
 * AppUtil.isAppMainThreadAlive() is true. A notification click stores its custom content in
 * MaApplication.m_bIsAlarmData and sets m_bIsAlarmVideo, the same fields NotificationActivity
 * sets. The register, unregister and tag callbacks only log their result, with error code 0
 * meaning success.
 */
package com.server;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.MaApplication;
import com.database.MaDataBase;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.util.AppUtil;
import com.util.LogUtil;

import org.json.JSONObject;

/*******************************************************************************
 * 类名称 : XinGePushReceiver
 * 注释    : 信鸽推送
 ******************************************************************************/
public class XinGePushReceiver extends XGPushBaseReceiver
{

	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult notifiShowedRlt) 
	{
		LogUtil.d("onNotifactionShowedResult");
        // Nothing is sent when either argument is null; otherwise a broadcast with a fixed action
        // string and no extras goes out.
        if (context == null || notifiShowedRlt == null) 
        {
            return;
        }
        Intent intent = new Intent(
				"com.qq.xgdemo.activity.UPDATE_LISTVIEW");
        context.sendBroadcast(intent);
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) 
	{
		LogUtil.d("onUnregisterResult()");
        if (context == null) 
        {
            return;
        }
        String text = "";
        // errorCode 0 is treated as success; any other value is logged together with the code.
        if (errorCode == 0) 
        {
            text = "onUnregisterResult success";
        } 
        else
        {
            text = "onUnregisterResult fail:" + errorCode;
        }
        LogUtil.d(text);
        
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) 
	{
		LogUtil.d("onSetTagResult()");
        if (context == null) 
        {
            return;
        }
        String text = "";
        // Same success rule for tag results, with the tag name quoted in the log text.
        if (errorCode == 0) 
        {
            text = "\"" + tagName + "\" setting success";
        } 
        else
        {
            text = "\"" + tagName + "\" setting fail: " + errorCode;
        }
        LogUtil.d(text);
        
	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) 
	{
		LogUtil.d("onDeleteTagResult()");
        if (context == null) 
        {
            return;
        }
        String text = "";
        if (errorCode == 0) 
        {
            text = "\"" + tagName + "\" delete success";
        } 
        else 
        {
            text = "\"" + tagName + "\"delete fail:" + errorCode;
        }
        LogUtil.d(text);
        
	}

	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult clickedResult) 
	{
        LogUtil.e("onNotifactionClickedResult()");
        if (context == null || clickedResult == null) 
        {
            return;
        }
        // 如果是点击
        if (clickedResult.getActionType() == 0) 
        {
        	LogUtil.e("getCustomContent:" + clickedResult.getCustomContent());
        	// Only the flag and the raw custom content string are stored; nothing is parsed here.
        	MaApplication.m_bIsAlarmVideo = true;
        	MaApplication.m_bIsAlarmData = clickedResult.getCustomContent();
        }
	}

	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult registerResult) 
	{
		LogUtil.d("onRegisterResult()");
        if (context == null || registerResult == null) 
        {
            return;
        }
        String text = "";
        if (errorCode == 0) 
        {
            text = registerResult + "register success";
            registerResult.getToken();
        } 
        else 
        {
            text = registerResult + "register fail:" + errorCode;
        }
        LogUtil.d(text);
        
	}

	/**
	 * Unlike HmsPushService, the content itself is the alarm JSON with no "Info" wrapper, using
	 * the same keys aid, s, c, z, id and alert.
	 */
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) 
	{
		String strContent = message.getContent();
		LogUtil.e("信鸽推送:"+strContent);
    	if(!TextUtils.isEmpty(strContent))
    	{
    		try
    		{
	    		JSONObject json = new JSONObject(strContent);
	    		if(!json.isNull("aid"))
	    		{
	    			String alarmId = json.getString("aid");//报警ID
	    			// A message with no aid, or an empty one, produces no broadcast.
	    			if(TextUtils.isEmpty(alarmId) == true)
	    				return;
	    			//判断该报警是否已经存在，不存在则发送广播，通知主线程处理。
	    			if(new MaDataBase(context).isInsertAlarmId(alarmId) == true)
	    			{
	    				// All fields are read and parsed before the liveness check, so a missing
	    				// key or a non-numeric c or z throws to the catch below and nothing is
	    				// sent; z keeps its low 8 bits, e.g. "258" gives 2.
	    				String status = json.getString("s");
	    				int ch = Integer.parseInt(json.getString("c"));
	    				int zone = Integer.parseInt(json.getString("z"))&0xFF;
	    				String id = json.getString("id");
	    				String name = json.getString("alert");
	    				// When AppUtil.isAppMainThreadAlive() is false the alarm is not broadcast
	    				// at all, although the isInsertAlarmId check above has already run.
	    				if(AppUtil.isAppMainThreadAlive())
	    				{
		    				Intent intent = new Intent("SmartHomePushServer");
		    				intent.setPackage(context.getPackageName());
		    				Bundle bundel = new Bundle();
		    				bundel.putString("ALARM_STATUS", status);
		    				bundel.putInt("ALARM_CH", ch);
		    				bundel.putInt("ALARM_ZONE", zone);
		    				bundel.putString("ALARM_USER_ID", id);
		    				bundel.putString("ALARM_NAME", name);
		    				// This source supplies no zone name, so an empty string is sent.
		    				bundel.putString("ALARM_ZONE_NAME", "");
		    				bundel.putString("ALARM_ID", alarmId);
		    				intent.putExtras(bundel);
		    				context.sendBroadcast(intent);
	    				}
	    			}
	    		}
    		}
    		catch(Exception e)
    		{
    			e.printStackTrace();
    		}
    	}
        
	}
	
}
