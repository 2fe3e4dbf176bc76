/*
 * Builds a bottom bar of three tabs, each hosting a child activity started through this group's
 * local activity manager. createTabs creates the tabs and paints their backgrounds and title
 * colors. It then installs a listener that, on every tab change, resets all three icons and titles
 * and highlights the one whose tag matches. The Back key sends the task to the background instead
 * of finishing, and destruction cancels the notification with id 32768.
 */
package com.activity;

import android.app.ActivityGroup;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.bratato.R;

public class MaMainActivity extends ActivityGroup{

	private TabHost m_tabHost;
	private TabWidget m_tabWidget;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_ma_main);

		createTabs();
	}

	@SuppressWarnings("deprecation")
	private void createTabs() 
	{
		// Both views come from activity_ma_main. setup must receive the local activity manager
		// before any addTab call, because each tab's content is an Intent started as an embedded
		// activity through it.
		m_tabHost = (TabHost)findViewById(R.id.tabhost);
		m_tabWidget = (TabWidget) findViewById(android.R.id.tabs);
		
		m_tabWidget.setStripEnabled(false);
		m_tabHost.setup(getLocalActivityManager());
		// Shrinks the bottom padding by 4 pixels from whatever the layout set; for example, a
		// padding of 10 becomes 6.
		m_tabHost.setPadding(m_tabHost.getPaddingLeft(), m_tabHost.getPaddingTop(), m_tabHost.getPaddingRight(), m_tabHost.getPaddingBottom()-4);

		Intent tabIntent = new Intent(m_tabHost.getContext(), MaDeviceActivity.class);
		// Tab 0 starts selected, so it alone gets its _sel icon here. The change listener is
		// installed only afterwards and does not run for this initial state.
		m_tabHost.addTab(m_tabHost.newTabSpec("Device")
				.setIndicator(getString(R.string.all_device), getResources().getDrawable(R.drawable.all_device_sel))
				.setContent(tabIntent));
		
		tabIntent = new Intent(m_tabHost.getContext(), MaSelectAccountActivity.class);
		m_tabHost.addTab(m_tabHost.newTabSpec("Manage")
				.setIndicator(getString(R.string.all_account), getResources().getDrawable(R.drawable.all_account))
				.setContent(tabIntent));
		
		tabIntent = new Intent(m_tabHost.getContext(), MaHelpsActivity.class);
		m_tabHost.addTab(m_tabHost.newTabSpec("Help")
				.setIndicator(getString(R.string.all_help), getResources().getDrawable(R.drawable.all_help))
				.setContent(tabIntent));

		//set the default selected tab
		m_tabHost.setCurrentTab(0);
		
		// Gives each indicator the bar background. The current tab (index 0 here) gets the
		// selected text color; the rest get the body text color.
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
		
		// Assumes exactly three indicators at indexes 0 to 2, in the order added, and tags equal
		// to the strings given to newTabSpec. A tag matching none of them leaves all three
		// unselected.
		m_tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
		{
			@Override
			public void onTabChanged(String arg0) 
			{
				ImageView image1 = (ImageView) m_tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.icon);
				image1.setImageDrawable(getResources().getDrawable(R.drawable.all_device));
				ImageView image2 = (ImageView) m_tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.icon);
				image2.setImageDrawable(getResources().getDrawable(R.drawable.all_account));
				ImageView image3 = (ImageView) m_tabHost.getTabWidget().getChildAt(2).findViewById(android.R.id.icon);
				image3.setImageDrawable(getResources().getDrawable(R.drawable.all_help));
				
				TextView tv1 = (TextView) (m_tabWidget.getChildAt(0).findViewById(android.R.id.title));
				TextView tv2 = (TextView) (m_tabWidget.getChildAt(1).findViewById(android.R.id.title));
				TextView tv3 = (TextView) (m_tabWidget.getChildAt(2).findViewById(android.R.id.title));
				tv1.setTextColor(MaMainActivity.this.getResources().getColor(R.color.body_text));
				tv2.setTextColor(MaMainActivity.this.getResources().getColor(R.color.body_text));
				tv3.setTextColor(MaMainActivity.this.getResources().getColor(R.color.body_text));
				
				if (arg0.equals("Device"))
				{
					image1.setImageDrawable(getResources().getDrawable(R.drawable.all_device_sel));
					tv1.setTextColor(MaMainActivity.this.getResources().getColor(R.color.bottom_text_sel));
				}
				else if (arg0.equals("Manage"))
				{
					image2.setImageDrawable(getResources().getDrawable(R.drawable.all_account_sel));
					tv2.setTextColor(MaMainActivity.this.getResources().getColor(R.color.bottom_text_sel));
				}
				else if (arg0.equals("Help"))
				{
					image3.setImageDrawable(getResources().getDrawable(R.drawable.all_help_sel));
					tv3.setTextColor(MaMainActivity.this.getResources().getColor(R.color.bottom_text_sel));
				}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Only the first Back event (repeat count 0) is handled: the task moves to the background
		// with this group still alive, and returning true consumes the key. Held-key repeats and
		// other keys go to the default handling.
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
		// Cancels the notification with id 32768 before the group tears down.
		NotificationManager notifyMgr = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        notifyMgr.cancel(32768);
		super.onDestroy();
	}
}
