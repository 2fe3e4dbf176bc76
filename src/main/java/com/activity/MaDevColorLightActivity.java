/*
 * Colour-light screen that only shows its layout and wires the back button, which closes the
 * activity with a slide-out animation; it reads no device data.
 */
package com.activity;

import android.os.Bundle;
import android.view.View;

import com.android.ButtonUtil;
import com.bratato.R;

/**
 * 彩灯
 * 
 * 
 */

public class MaDevColorLightActivity extends MaBaseActivity {

	private final String TAG = "Smart_"+this.getClass().getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_dev_colorlight);

		ButtonUtil.setButtonListener(this, R.id.btn_back,listener);
	}

	// 设备控制
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int nId = v.getId();
			// Back is the only button wired, so no other id reaches this listener.
			if (nId == R.id.btn_back) {
				finish();
				MaDevColorLightActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		}
	};
	
}
