/*
 * Gates the settings grid behind a gesture password kept in the private PWD preferences under
 * PWD_NUM as a string of digits. With nothing stored, the lock view is put into setup mode, the
 * drawn pattern is saved through onSavePwd, and the grid opens after one second. Otherwise
 * strToNum turns the stored string back into an int array that is set as the answer, and a
 * matching gesture opens the grid at once. Tip text follows each state the lock view reports.
 */
package com.miledor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.activity.MaBaseActivity;
import com.bratato.R;
import com.tech.custom.GestureLockViewGroup;

import java.util.regex.Pattern;

public class SettingGesturePasswordActivity extends MaBaseActivity {
	private GestureLockViewGroup m_gestureLockViewGroup;
	private TextView m_tvTips;
	private SharedPreferences.Editor m_editor;
	private SharedPreferences m_spSave;
	private String m_strPsw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_pwd_gesture);
		m_tvTips = (TextView) findViewById(R.id.tv_tips);
		
		m_spSave = getSharedPreferences("PWD", MODE_PRIVATE);
		m_editor = m_spSave.edit();			//获得editor实例
		// An empty string means no password is set yet, which selects setup mode below.
		m_strPsw = m_spSave.getString("PWD_NUM", "");
		m_gestureLockViewGroup = (GestureLockViewGroup) findViewById(R.id.id_gestureLockViewGroup);
		// 通过sharedPreference存储类检测用户是否设置了手势密码
		if (m_strPsw.equals("")) {
			m_tvTips.setText(getString(R.string.setting_title_gesture_first));
			// 设置密码
			m_gestureLockViewGroup.setFirstAnswer();

		} else {
			m_tvTips.setText(getString(R.string.setting_title_gesture_draw));
			m_gestureLockViewGroup.setAnswer(strToNum(m_strPsw));
		}

		m_gestureLockViewGroup
				.setOnGestureLockViewListener(new GestureLockViewGroup.OnGestureLockViewListener() {
					@Override
					public void onBlockSelected(int cId) {
					};

					// 获得用户刚设置的手势密码
					@Override
					public void onSavePwd(int[] savePsw) {
						// Each cell number is appended in decimal with no separator, so strToNum
						// restores it only when every number is a single digit; {1,4,7} is stored
						// as "147".
						StringBuilder strBuilder = new StringBuilder();
						for (int i = 0; i < savePsw.length; i++) {
							strBuilder.append(savePsw[i]);
						}
						String str = strBuilder.toString();
						m_editor.putString("PWD_NUM", str);
						// commit writes synchronously, so the password is stored before the screen
						// moves on.
						m_editor.commit();
						m_tvTips.setText(getString(R.string.setting_title_gesture_setpwd_success));
						// The one-second delay keeps the success tip visible before the grid
						// opens.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								Intent intent = new Intent();
								intent.setClass(
										SettingGesturePasswordActivity.this,
										MainGridViewSettingActivity.class);
								startActivity(intent);
								SettingGesturePasswordActivity.this
										.overridePendingTransition(
												R.anim.slide_right_in,
												R.anim.slide_left_out);
								SettingGesturePasswordActivity.this.finish();
								
							}
						}, 1000);
					}

					@Override
					public void onGestureEvent(boolean matched) {
						if (matched) {
							Intent intent = new Intent();
							intent.setClass(
									SettingGesturePasswordActivity.this,
									MainGridViewSettingActivity.class);
							startActivity(intent);
							SettingGesturePasswordActivity.this
									.overridePendingTransition(
											R.anim.slide_right_in,
											R.anim.slide_left_out);
							SettingGesturePasswordActivity.this.finish();
						} else {
							m_tvTips.setText(getString(R.string.setting_title_gesture_err));
						}

					}

					/**
					 * unmatched exceeds boundary
					 */
					@Override
					public void onUnmatchedExceedBoundary() {
						m_gestureLockViewGroup
								.setUnMatchExceedBoundary(5);
					}

					public void onInputPwd(int mState) {
						// States 1 and 2 each set their own tip; any other value leaves the tip
						// unchanged.
						if (mState == 1) {
							m_tvTips.setText(getString(R.string.setting_title_gesture_second));
						}else if(mState == 2){
							m_tvTips.setText(getString(R.string.setting_title_gesture_setpwd_err));
						}
							
					}

				});
		((Button) findViewById(R.id.btn_back))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
						overridePendingTransition(R.anim.slide_left_in,
								R.anim.slide_right_out);
					}
				});

	}

	/**
	 * Turns each digit into its value by subtracting 48, the code of '0'; "258" gives {2,5,8}. A
	 * string holding any non-digit returns null, and the empty string gives an empty array.
	 */
	public int[] strToNum(String str) {
		String pattern = "[0-9]*";
		int[] intToStr = null;
		if (Pattern.compile(pattern).matcher(str).matches()) {
			char[] charStr = str.toCharArray();
			intToStr = new int[charStr.length];
			for (int i = 0; i < charStr.length; i++) {
				intToStr[i] = charStr[i] - 48;
			}
		}
		return intToStr;
	}
}
