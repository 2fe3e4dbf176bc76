/*
 * Shows a preference screen from a resource and keeps its values in the shared preferences file
 * named "com.bratato" instead of the default file.
 */
package com.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.bratato.R;

public class MaPreferencesActivity extends PreferenceActivity 
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName("com.bratato"); 
		addPreferencesFromResource(R.drawable.preferences); 
	}
}
