/*
 * A screen whose only control is the back button. onCreate loads the ribbon layout and wires
 * btn_back. Pressing it finishes the activity with a slide transition, and any other id falls
 * through doing nothing.
 */
package com.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.android.ButtonUtil;
import com.bratato.R;

public class MaDevRibbonActivity extends MaBaseActivity {
	private final String TAG = "Smart_" + getClass().getSimpleName();
	
	OnClickListener listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int nID = v.getId();
			switch (nID) {
			case R.id.btn_back:
				finish();
	        	// This is called right after finish() so the screen leaves with the slide
	        	// animation rather than the default one.
	        	overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out); 
				return;

			default:
				break;
			}
			
		}
	};
			
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_ribbon);

        ButtonUtil.setButtonListener(MaDevRibbonActivity.this, R.id.btn_back, listener);
    }
}
