/* Stand-in for the Huawei HMS / AppGallery Connect SDK (not served by any registry): only the members the app calls. */
package com.huawei.agconnect.config;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/** Reads values from assets/agconnect-services.json by a "section/key" path; null when absent. */
public class AGConnectServicesConfig
{
	private final JSONObject m_jsonConfig;

	private AGConnectServicesConfig(JSONObject jsonConfig)
	{
		m_jsonConfig = jsonConfig;
	}

	public static AGConnectServicesConfig fromContext(Context context)
	{
		JSONObject json = new JSONObject();
		try (InputStream in = context.getAssets().open("agconnect-services.json");
				Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A"))
		{
			json = new JSONObject(scanner.hasNext() ? scanner.next() : "{}");
		}
		catch (Exception e)
		{
			// no config file: every lookup yields null
		}
		return new AGConnectServicesConfig(json);
	}

	public String getString(String strPath)
	{
		JSONObject json = m_jsonConfig;
		String[] arrayKeys = strPath.split("/");
		for (int i = 0; i < arrayKeys.length - 1; i++)
		{
			json = json.optJSONObject(arrayKeys[i]);
			if (json == null)
			{
				return null;
			}
		}
		return json.has(arrayKeys[arrayKeys.length - 1]) ? json.optString(arrayKeys[arrayKeys.length - 1]) : null;
	}
}
