package com.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A UUID for this phone, made once (from ANDROID_ID when there is one, else random) and kept in preferences.
 */
public class DeviceUuidFactory
{
	private static final String PREFS_FILE = "device_uuid";
	private static final String PREFS_DEVICE_UUID = "device_uuid";

	private static volatile UUID m_uuid;

	public DeviceUuidFactory(Context context)
	{
		if (m_uuid == null)
		{
			synchronized (DeviceUuidFactory.class)
			{
				if (m_uuid == null)
				{
					SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
					String strUuid = prefs.getString(PREFS_DEVICE_UUID, null);
					if (strUuid != null)
					{
						m_uuid = UUID.fromString(strUuid);
					}
					else
					{
						String strAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
						if (strAndroidId != null && strAndroidId.length() > 0)
						{
							m_uuid = UUID.nameUUIDFromBytes(strAndroidId.getBytes(StandardCharsets.UTF_8));
						}
						else
						{
							m_uuid = UUID.randomUUID();
						}
						prefs.edit().putString(PREFS_DEVICE_UUID, m_uuid.toString()).apply();
					}
				}
			}
		}
	}

	public String getDeviceUuid()
	{
		return m_uuid.toString();
	}
}
