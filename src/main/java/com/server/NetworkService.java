/*
 * An IntentService that holds a partial wake lock for as long as it exists, keeping the CPU
 * running: onCreate acquires it and fetches AlarmManager, and onDestroy releases it.
 * onHandleIntent only reads each intent's action, and the class defines three action strings.
 */
package com.server;

import android.app.AlarmManager;
import android.app.IntentService;
import android.content.Intent;
import android.os.PowerManager;

public class NetworkService extends IntentService 
{
	//Intent action
    public static final String ACTION_START = "com.server.NetworkService.START";
    public static final String ACTION_CONNECT = "com.server.NetworkService.CONNECT";
    public static final String ACTION_STOP = "com.server.NetworkService.STOP";
    
    /**
     * 30 * 1000 milliseconds, i.e. 30 seconds.
     */
    private static final long KEEP_ALIVE_INTERVAL = 30*1000;//保活定时器定时长
	private PowerManager.WakeLock m_wakeLock = null;
	private AlarmManager m_alarmManager;
	
    public NetworkService() 
    {
        super("NetworkService");
    }
    
    @Override
    public void onCreate() 
    {
        super.onCreate();
        acquireWakeLock();
        m_alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
    }
    
    @Override
    public void onDestroy() 
    {
        releaseWakeLock();
        super.onDestroy();
    }
    
     
	@Override
	protected void onHandleIntent(Intent intent) 
	{
		intent.getAction();
	}
	
	private void acquireWakeLock() 
    {
        // The null check keeps repeated calls from creating and acquiring a second lock.
        if (null == m_wakeLock) 
        {
            PowerManager pm = (PowerManager)this.getSystemService(POWER_SERVICE);
            m_wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AlarmService");
            if (null != m_wakeLock)
            	m_wakeLock.acquire();
        }
    }
    
    private void releaseWakeLock() 
    {
        // Cleared after release so a second call does nothing instead of releasing again.
        if (m_wakeLock != null) 
        {
        	m_wakeLock.release();
        	m_wakeLock = null;
        }
    }
}
