/*
 * Settings screen that persists two toggle switches straight into SharedPreferencesUtil, shows the
 * app version name, and opens sub-screens. The network row starts MaSettingNetActivity, and each
 * setting list entry starts MaSettingSubActivity with its list position as the setting type. A
 * helper can size a ListView to the full height of its items.
 */
package com.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.MaApplication;
import com.android.ButtonUtil;
import com.view.SlipButton;
import com.bratato.R;
import com.tech.util.ViewUtil;
import com.util.SharedPreferencesUtil;

public class MaSettingActivity extends MaBaseActivity{

	private final String TAG = "Smart_"+getClass().getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_setting);
		
		ButtonUtil.setButtonListener(this, R.id.btn_back, m_onClickListener);
		((TextView)findViewById(R.id.tv_title)).setText(getString(R.string.all_know));
		
		SlipButton sbtn_backRun = (SlipButton) findViewById(R.id.sbtn_backRun);
		// Each switch starts from its stored value and saves on every change, so no save step is
		// needed when leaving.
		sbtn_backRun.setCheck(SharedPreferencesUtil.getBackRun());
		sbtn_backRun.SetOnChangedListener(m_onChangedListener);
		SlipButton sbtn_alarmSwitch = (SlipButton) findViewById(R.id.sbtn_alarmSwitch);
		sbtn_alarmSwitch.setCheck(SharedPreferencesUtil.getAlarmSwitch());
		sbtn_alarmSwitch.SetOnChangedListener(m_onChangedListener);
		
		TextView tv_version = (TextView)findViewById(R.id.tv_version);
		PackageManager packageManager =  getPackageManager();
		try {
			// If the package lookup fails the version text keeps the layout's default.
			PackageInfo info = packageManager.getPackageInfo(MaApplication.getAppPackageName(), 0);
			tv_version.setText(info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		ViewUtil.setViewListener(this, R.id.layout_net, m_onClickListener);
		((ListView)findViewById(R.id.lv_setting)).setOnItemClickListener(m_onItemListener);
	}

	View.OnClickListener m_onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = null;
			int id = view.getId();
			switch (id) {
			case R.id.btn_back:
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;
			case R.id.layout_net:
				intent = new Intent(MaSettingActivity.this, MaSettingNetActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			}
		}
	};
	
	AdapterView.OnItemClickListener m_onItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			int parentId = parent.getId();
			switch (parentId) {
			case R.id.lv_setting:
				Intent intent = new Intent(MaSettingActivity.this, MaSettingSubActivity.class);
				// The position itself is the setting type, so reordering the list items changes
				// which setting each row opens.
				intent.putExtra("SETTING_TYPE", position);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			}
		}
	};
	
	SlipButton.OnChangedListener m_onChangedListener = new SlipButton.OnChangedListener() {
		@Override
		public void OnChanged(View view, boolean checkState) {
			int id = view.getId();
			// Any switch other than the background-run one is treated as the alarm switch.
			if(id == R.id.sbtn_backRun)
				SharedPreferencesUtil.saveBackRun(checkState);
			else
				SharedPreferencesUtil.saveAlarmSwitch(checkState);
		}
	};
	
	/**
	 * Gives the ListView a fixed height equal to all rows plus dividers, so it shows every item
	 * without scrolling; does nothing when adapter is null.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView, BaseAdapter adapter) {
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		// adapter.getCount()返回数据项的数目  
		for (int i = 0, len = adapter.getCount(); i < len; i++) { 
			// 计算子项View 的宽高  
			View listItem = adapter.getView(i, null, listView); 
			// measure(0, 0) passes unspecified specs, so each row reports its natural height.
			listItem.measure(0, 0); 
			// 统计所有子项的总高度  
			totalHeight += listItem.getMeasuredHeight();
		}
		// E.g. three rows of 40 px with a 1 px divider give 120 + 1 * 2 = 122 px.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// listView.getDividerHeight()获取子项间分隔符占用的高度  
		params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
		// params.height最后得到整个ListView完整显示需要的高度  
		listView.setLayoutParams(params);
	}
}
