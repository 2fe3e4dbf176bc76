/*
 * A screen that embeds a RollCurtainView in ll_view and routes the open, stop and close clicks to
 * the view's matching methods, while back finishes the activity. It reads nothing from the Intent
 * and builds no packet, so every button's effect stays within the view.
 */
package com.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.android.ButtonUtil;
import com.bratato.R;
import com.view.RollCurtainView;

public class MaDevRollCurtainActivity extends MaBaseActivity {
	private final String TAG = "Smart_" + getClass().getSimpleName();
	
	private RollCurtainView m_rollCurtainView;
	
	OnClickListener listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int nID = v.getId();
			switch (nID) {
			case R.id.btn_back:
				finish();
	        	overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out); 
				// break works the same as return here, because nothing follows the switch.
				break;
			case R.id.btn_open:
				m_rollCurtainView.open();
				break;
			case R.id.btn_close:
				m_rollCurtainView.close();
				break;
			case R.id.btn_stop:
				m_rollCurtainView.stop();
				break;

			default:
				break;
			}
			
		}
	};
			
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_roll_curtain);

        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_view);
		// The view has to exist before any click arrives, since the open, close and stop cases
		// call it directly.
		m_rollCurtainView = new RollCurtainView(this);
		// FILL_PARENT on both axes lets the curtain view fill the whole container.
		layout.addView(m_rollCurtainView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        
        ButtonUtil.setButtonListener(MaDevRollCurtainActivity.this, R.id.btn_open, listener);
        ButtonUtil.setButtonListener(MaDevRollCurtainActivity.this, R.id.btn_stop, listener);
        ButtonUtil.setButtonListener(MaDevRollCurtainActivity.this, R.id.btn_close, listener);
        ButtonUtil.setButtonListener(MaDevRollCurtainActivity.this, R.id.btn_back, listener);
    }
}
