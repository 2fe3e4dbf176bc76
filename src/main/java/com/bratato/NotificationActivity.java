/*
 * Handles a launch intent whose URI carries a "data" query parameter: it stores that value in
 * MaApplication.m_bIsAlarmData, sets m_bIsAlarmVideo, starts MaSplashActivity and closes itself.
 * XinGePushReceiver sets the same two fields on a notification click.
 */
package com.bratato;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.MaApplication;
import com.activity.MaSplashActivity;
import com.util.LogUtil;

/*******************************************************************************
 * 类名称 : NotificationActivity
 * 注释    : 华为推送
 ******************************************************************************/
public class NotificationActivity extends Activity
{

    @Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_notification);
        
        Intent intentActivity = getIntent();
        getIntentData(intentActivity);
        
	}
    
    private void getIntentData(Intent intent) 
    {
        Uri data = intent.getData();
        if (data != null) 
        {
        	String strData = data.getQueryParameter("data");
        	LogUtil.e("HMS NotificationActivity:"+strData);
        	
        	MaApplication.m_bIsAlarmVideo = true;
        	MaApplication.m_bIsAlarmData = strData;            
            
        	//启动MaSplashActivity，用于预览和报警跳转
        	Intent messageIntent = new Intent(this, MaSplashActivity.class);
			startActivity(messageIntent);
        }
        // finish runs whether or not a URI was present, so this activity never stays on screen;
        // with no data it simply closes.
        finish();
    }
}
