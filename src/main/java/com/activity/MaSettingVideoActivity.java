/*
 * Video settings screen with one slip button and a back button. The switch starts from the value
 * stored through SharedPreferencesUtil, each toggle is written back at once with no save step, and
 * back finishes with a slide-out animation.
 */
package com.activity;

import android.os.Bundle;
import android.view.View;

import com.android.ButtonUtil;
import com.view.SlipButton;
import com.bratato.R;
import com.util.SharedPreferencesUtil;

/**
 * 视频设置页
 * */
public class MaSettingVideoActivity extends MaBaseActivity {
	//日志标记
	private final String TAG = "Smart_" + getClass().getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		this.setContentView(R.layout.activity_ma_setting_video);
		
		ButtonUtil.setButtonListener(this, R.id.btn_back, m_clickListener);
		
		SlipButton sbtnVideoGp = (SlipButton)this.findViewById(R.id.sbtn_videoGroup);
		// The stored value is applied to the switch before the change listener is attached.
		sbtnVideoGp.setCheck(SharedPreferencesUtil.getVideoGroup());
		sbtnVideoGp.SetOnChangedListener(m_changedListener);
	}
	
	//按钮监听
	 View.OnClickListener m_clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			
			switch (id) {	
			case R.id.btn_back:
				MaSettingVideoActivity.this.finish();
				MaSettingVideoActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;			

			default:
				break;
			}
			
		}
	};
	
	//滑动按钮监听
	 SlipButton.OnChangedListener m_changedListener = new SlipButton.OnChangedListener() {
		
		@Override
		public void OnChanged(View view, boolean bCheckStatus) {
			// Every change is persisted immediately.
			SharedPreferencesUtil.saveVideoGroup(bCheckStatus);
		}
	};
}
