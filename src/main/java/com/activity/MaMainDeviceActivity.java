/*
 * Builds a bottom bar of three tabs tagged "Device", "Info" and "Setting", each hosting a child
 * activity through this group's local activity manager. A change listener keeps the selected tab's
 * icon and title highlighted. onCreate first sets a window flag found by reflection.
 * onConfigurationChanged hides the bar in landscape and broadcasts the new orientation while the
 * "Device" tab is shown. Back moves the task to the background, and destruction cancels the
 * notification with id 32768.
 */
package com.activity;

import android.app.ActivityGroup;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.bratato.R;

public class MaMainDeviceActivity extends ActivityGroup 
{
	/**
	 * Log tag built from the runtime class name, so a subclass logs under its own name.
	 */
	private final String TAG = "Smart_" + this.getClass().getSimpleName();
	
	private TabHost m_tabHost;
	private TabWidget m_tabWidget;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_ma_main);

		try 
		{
            // The flag is read by reflection, so a platform without FLAG_NEEDS_MENU_KEY skips it
            // silently. Only a field that exists but can't be read is logged.
            getWindow().addFlags(WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY").getInt(null));
        } 
		catch (NoSuchFieldException e) 
        {// Ignore
        } 
		catch (IllegalAccessException e) 
        {
            Log.w(TAG, "Could not access FLAG_NEEDS_MENU_KEY in addLegacyOverflowButton()", e);
        }
		
		
		createTabs();
	}

	@SuppressWarnings("deprecation")
	private void createTabs() 
	{
		m_tabHost = (TabHost)findViewById(R.id.tabhost);
		m_tabWidget = (TabWidget) findViewById(android.R.id.tabs);
		
		m_tabWidget.setStripEnabled(false);
		// setup needs the local activity manager before addTab, since each tab's content is an
		// Intent started as an embedded activity.
		m_tabHost.setup(getLocalActivityManager());
		m_tabHost.setPadding(m_tabHost.getPaddingLeft(), m_tabHost.getPaddingTop(), m_tabHost.getPaddingRight(), m_tabHost.getPaddingBottom()-4);

		Intent tabIntent = new Intent(m_tabHost.getContext(), MaMyDeviceActivity.class);
		// Tab 0 is selected by default, so it alone starts with its _sel icon. The listener set
		// below does not run for this initial selection.
		m_tabHost.addTab(m_tabHost.newTabSpec("Device")
				.setIndicator(getString(R.string.all_my), getResources().getDrawable(R.drawable.all_my_sel))
				.setContent(tabIntent));
		
		tabIntent = new Intent(m_tabHost.getContext(), MaWebActivity.class);
		m_tabHost.addTab(m_tabHost.newTabSpec("Info")
				.setIndicator(getString(R.string.all_web_info), getResources().getDrawable(R.drawable.all_webs))
				.setContent(tabIntent));
		
		tabIntent = new Intent(m_tabHost.getContext(), MaHelpsActivity.class);
		// The tag "Setting" hosts MaHelpsActivity; the listener matches on the tag string, not on
		// the activity.
		m_tabHost.addTab(m_tabHost.newTabSpec("Setting")
				.setIndicator(getString(R.string.login_setting), getResources().getDrawable(R.drawable.all_more))
				.setContent(tabIntent));

		//set the default selected tab
		m_tabHost.setCurrentTab(0);
		
		// Colors every indicator's background and title, using the selected-text color only on the
		// current tab, index 0.
		for(int i=0; i < m_tabWidget.getChildCount(); i++)
		{
			m_tabWidget.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.bottom_bg)); //set tab background color
			TextView tv = (TextView) m_tabWidget.getChildAt(i).findViewById(android.R.id.title);
			if(m_tabHost.getCurrentTab() == i)
			{
				tv.setTextColor(getResources().getColor(R.color.bottom_text_sel));
			}
			else
			{	
				tv.setTextColor(getResources().getColor(R.color.body_text));
			}
		}
		
		// Resets indexes 0 to 2 to their plain icons and body-text color, then highlights the one
		// whose tag matches. It relies on exactly three indicators in the order added.
		m_tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
		{
			@Override
			public void onTabChanged(String arg0) 
			{
				ImageView image1 = (ImageView) m_tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.icon);
				image1.setImageDrawable(getResources().getDrawable(R.drawable.all_my));
				ImageView image2 = (ImageView) m_tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.icon);
				image2.setImageDrawable(getResources().getDrawable(R.drawable.all_webs));
				ImageView image3 = (ImageView) m_tabHost.getTabWidget().getChildAt(2).findViewById(android.R.id.icon);
				image3.setImageDrawable(getResources().getDrawable(R.drawable.all_more));
				
				TextView tv1 = (TextView) (m_tabWidget.getChildAt(0).findViewById(android.R.id.title));
				TextView tv2 = (TextView) (m_tabWidget.getChildAt(1).findViewById(android.R.id.title));
				TextView tv3 = (TextView) (m_tabWidget.getChildAt(2).findViewById(android.R.id.title));
				tv1.setTextColor(MaMainDeviceActivity.this.getResources().getColor(R.color.body_text));
				tv2.setTextColor(MaMainDeviceActivity.this.getResources().getColor(R.color.body_text));
				tv3.setTextColor(MaMainDeviceActivity.this.getResources().getColor(R.color.body_text));
				
				if (arg0.equals("Device"))
				{
					image1.setImageDrawable(getResources().getDrawable(R.drawable.all_my_sel));
					tv1.setTextColor(MaMainDeviceActivity.this.getResources().getColor(R.color.bottom_text_sel));
				}
				else if (arg0.equals("Info"))
				{
					image2.setImageDrawable(getResources().getDrawable(R.drawable.all_webs_sel));
					tv2.setTextColor(MaMainDeviceActivity.this.getResources().getColor(R.color.bottom_text_sel));
				}
				else if (arg0.equals("Setting"))
				{
					image3.setImageDrawable(getResources().getDrawable(R.drawable.all_more_sel));
					tv3.setTextColor(MaMainDeviceActivity.this.getResources().getColor(R.color.bottom_text_sel));
				}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Only the first Back event is handled: the task goes to the background with the group
		// alive, and the key is consumed. Repeats and other keys fall through.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) 
		{
			moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
    
    @Override
	protected void onDestroy() 
	{
    	Log.d(TAG, "onDestory()");
    	
		NotificationManager notifyMgr = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        notifyMgr.cancel(32768);
		super.onDestroy();
	}
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) 
    {
    	// Landscape removes the bar with GONE, so the tab content gets its space; every other
    	// orientation value shows it again.
    	if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) 
    	{//横屏
    		m_tabWidget.setVisibility(View.GONE);
    	}

    	else 
    	{//竖屏
    		m_tabWidget.setVisibility(View.VISIBLE);
    	}
    	
    	// Only while the "Device" tab is current, an "ORIENTATION_CHANGED" broadcast carries the
    	// new orientation constant under "ORIENTATION", for example
    	// Configuration.ORIENTATION_LANDSCAPE after the device turns sideways.
    	if (m_tabHost.getCurrentTabTag().equals("Device"))
    	{
    		Intent intent = new Intent("ORIENTATION_CHANGED");
    		intent.putExtra("ORIENTATION", newConfig.orientation);
    		sendBroadcast(intent);
    	}
    	
    	super.onConfigurationChanged(newConfig);
    }
}
