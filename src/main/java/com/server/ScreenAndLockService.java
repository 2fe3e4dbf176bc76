/*
 * Wakes the screen and lifts the keyguard so MaAlarmActivity can be shown. onStart acquires a
 * bright wake lock, disables the keyguard, starts the activity and marks a new alarm in
 * MaApplication. onDestroy releases the lock and re-enables the keyguard.
 */
package com.server;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import com.MaApplication;
import com.activity.MaAlarmActivity;

public class ScreenAndLockService extends Service 
{
	
	KeyguardManager m_keyguardManager;
    private KeyguardManager.KeyguardLock m_keyguardLock;
    private PowerManager m_powerManager;
    private PowerManager.WakeLock m_wakeLock;
    
    @Override
	public void onCreate() 
	{
		super.onCreate();
		m_powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        m_keyguardManager = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);
	}
	
	@Override
	public void onStart(Intent intent, int startId) 
	{
		if(m_wakeLock == null)
		{
			// ACQUIRE_CAUSES_WAKEUP makes acquiring turn the screen on rather than only keeping it
			// on.
			m_wakeLock = m_powerManager.newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK|PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
		}
		// Checking isHeld lets repeated starts reuse the one lock without stacking acquisitions.
		if(!m_wakeLock.isHeld())
			m_wakeLock.acquire();
		
		// The keyguard lock is created once and reused, so onDestroy re-enables the same one that
		// was disabled.
		if(m_keyguardLock == null)
			m_keyguardLock = m_keyguardManager.newKeyguardLock("unLock");
        m_keyguardLock.disableKeyguard();
        
        startAlarmActivity();
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		
		if(m_wakeLock != null)
		{
			m_wakeLock.release();
			m_wakeLock = null;
		}
		if(m_keyguardLock != null)
		{
			m_keyguardLock.reenableKeyguard();
		}
	}

	@Override
	public IBinder onBind(Intent arg0) 
	{
		return null;
	}
	
	private void startAlarmActivity()
	{
		Intent intent = new Intent();
	     intent.setClass(this,MaAlarmActivity.class);
	     // NEW_TASK is needed because a service is not an activity context.
	     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	     startActivity(intent);
	     MaApplication.setIsNewAlarm(true);
		
	}
}
