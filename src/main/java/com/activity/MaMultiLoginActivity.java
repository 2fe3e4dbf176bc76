/*
 * Shows the multi-login layout and adds no logic of its own.
 */
package com.activity;

import android.os.Bundle;

import com.bratato.R;

public class MaMultiLoginActivity extends MaBaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_multi_login);
	}
	

}
