/* Stand-in for the Baidu location SDK (not served by any registry): only the members the app calls. */
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Keeps its listeners and option; there is no Baidu location service here, so no location is ever delivered. */
public class LocationClient
{
	private final Context m_context;
	private final List<BDLocationListener> m_listListener = new ArrayList<>();
	private LocationClientOption m_option;
	private boolean m_bStarted;

	public LocationClient(Context context)
	{
		m_context = context;
	}

	public void registerLocationListener(BDLocationListener listener)
	{
		m_listListener.add(listener);
	}

	public void setLocOption(LocationClientOption option)
	{
		m_option = option;
	}

	public void start()
	{
		m_bStarted = true;
	}

	public void stop()
	{
		m_bStarted = false;
	}

	public void requestLocation()
	{
		// no location service: nothing to deliver to m_listListener
	}
}
