/*
 * Lets the user pick an hour and minute on a wheel inside a dialog that opens as soon as the
 * screen is created, and hands the choice back to the caller. The title, list position and current
 * text come from the launching intent. The result intent echoes the position under "POSITION" and
 * carries the text under "CONTENT", so the caller can tell which row to update.
 */
package com.miledor;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.activity.MaBaseActivity;
import com.bratato.R;
import com.util.WheelUtil;

public class SimpleTimeWheelActivity extends MaBaseActivity {

	private String m_tile;
	private int m_position;
	private WheelUtil m_wheelUtil;
	private String m_content;
	private String mTime;
	private Dialog m_winDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_module_list_para);

		Intent intent = getIntent();
		m_tile = intent.getStringExtra("TITLE");
		m_position = intent.getIntExtra("POSITION", 0);
		m_content = intent.getStringExtra("TXTCONTENT");
		((TextView) findViewById(R.id.tv_title)).setText(m_tile);
		
		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_content = mTime;
			}
		});

		// The dialog view is wired before the Dialog exists; its click handlers read m_winDialog
		// only when tapped, after it has been assigned below.
		View dialogView = getLayoutInflater().inflate(
				R.layout.dialog_hour_minute, null);
		((TextView) dialogView.findViewById(R.id.tv_channel)).setText(m_tile);
		m_wheelUtil = new WheelUtil(dialogView);
		m_wheelUtil.setCurrentHour(0);
		m_wheelUtil.setCurrentMinute(0);
		// Both wheels start at zero, so confirming without scrolling yields "00:00".
		m_wheelUtil.initHourMinute();
		((Button) dialogView.findViewById(R.id.btn_ok))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						m_winDialog.dismiss();
						int iHour = m_wheelUtil.gethours();
						int iMins = m_wheelUtil.getmins();

						// Each part is zero-padded to two digits, e.g. hour 7 and minute 5 become
						// "07:05".
						m_content = String.format("%02d:%02d", iHour, iMins);

						Intent intent = new Intent();
						intent.putExtra("POSITION", m_position);
						intent.putExtra("CONTENT", m_content);
						// -1 is Activity.RESULT_OK, the code a caller checks before reading the
						// extras.
						setResult(-1, intent);
						finish();
						overridePendingTransition(R.anim.slide_left_in,
								R.anim.slide_right_out);
					}

				});
		((Button) dialogView.findViewById(R.id.btn_no))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Cancel finishes without calling setResult, so the caller receives the
						// default canceled result with no data.
						m_winDialog.dismiss();
						finish();
						overridePendingTransition(R.anim.slide_left_in,
								R.anim.slide_right_out);
					}

				});

		m_winDialog = new Dialog(this, R.style.myDialogTheme);
		m_winDialog.setContentView(dialogView);
		m_winDialog.show();

		// Back returns whatever m_content holds at that moment, which starts as the TXTCONTENT
		// extra.
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("POSITION", m_position);
				intent.putExtra("CONTENT", m_content);
				setResult(-1, intent);
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}
		});
	}
	
	@Override
	protected void onStop() {
		// Dismissing here keeps the dialog window from outliving the stopped activity.
		if(m_winDialog != null && m_winDialog.isShowing()){
			m_winDialog.dismiss();
		}
		super.onStop();
	}

}
