package com.android;

import android.content.Context;
import android.widget.Toast;

import com.bratato.R;

/**
 * App update check. There is no update server for this build, so the check always finds the installed
 * version to be the newest and says so.
 */
public class UpdateManager
{
	private Context m_context;

	public UpdateManager(Context context)
	{
		m_context = context;
	}

	public void checkUpdate()
	{
		Toast.makeText(m_context, R.string.update_no_new_version, Toast.LENGTH_SHORT).show();
	}
}
