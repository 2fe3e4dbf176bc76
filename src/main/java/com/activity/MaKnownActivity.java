/*
 * Shows the activity_ma_about layout with a back button that closes the screen using slide
 * animations.
 */
package com.activity;

import android.os.Bundle;
import android.view.View;

import com.android.ButtonUtil;
import com.bratato.R;

public class MaKnownActivity extends MaBaseActivity {

	private final String TAG = "Smart_" + getClass().getSimpleName();
    
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_about);
		
		ButtonUtil.setButtonListener(this, R.id.btn_back, m_listener);
	}

	
	
	View.OnClickListener m_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				// Applied right after finish so the exit uses the slide animations.
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;

			default:
				break;
			}
		}
	};
	
}
