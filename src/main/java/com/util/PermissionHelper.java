package com.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper
{
	private Activity m_activity;
	private PermissionInterface m_permissionInterface;

	public PermissionHelper(Activity activity, PermissionInterface permissionInterface)
	{
		m_activity = activity;
		m_permissionInterface = permissionInterface;
	}

	/**
	 * Asks for the permissions not yet granted; if all are granted already, reports success at once.
	 */
	public void requestPermissions()
	{
		String[] arrayDenied = getDeniedPermissions(m_permissionInterface.getPermissions());
		if (arrayDenied.length == 0)
		{
			m_permissionInterface.requestPermissionsSuccess();
		}
		else
		{
			m_activity.requestPermissions(arrayDenied, m_permissionInterface.getPermissionsRequestCode());
		}
	}

	/**
	 * Handles the answer to requestPermissions(); false if the request code is not ours.
	 */
	public boolean requestPermissionsResult(int s32RequestCode, String[] arrayPermissions, int[] arrayGrantResults)
	{
		if (s32RequestCode != m_permissionInterface.getPermissionsRequestCode())
		{
			return false;
		}
		boolean bIsAllGranted = arrayGrantResults.length > 0;
		for (int s32Result : arrayGrantResults)
		{
			if (s32Result != PackageManager.PERMISSION_GRANTED)
			{
				bIsAllGranted = false;
				break;
			}
		}
		if (bIsAllGranted)
		{
			m_permissionInterface.requestPermissionsSuccess();
		}
		else
		{
			m_permissionInterface.requestPermissionsFail();
		}
		return true;
	}

	private String[] getDeniedPermissions(String[] arrayPermissions)
	{
		List<String> listDenied = new ArrayList<String>();
		for (String strPermission : arrayPermissions)
		{
			if (m_activity.checkSelfPermission(strPermission) != PackageManager.PERMISSION_GRANTED)
			{
				listDenied.add(strPermission);
			}
		}
		return listDenied.toArray(new String[listDenied.size()]);
	}
}
