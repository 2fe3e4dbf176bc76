/*
 * Shows a two-row menu for zone settings and opens the chosen sub-screen. Row 0 opens
 * SettingZoneAreaActivity and row 1 opens SettingZoneGroupActivity, each with a right-to-left
 * slide, and the back button finishes with the opposite slide.
 */
package com.miledor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.MaBaseActivity;
import com.miledor.adapter.MaSimpleEditAdapter;
import com.bratato.R;
import com.tech.struct.StructEditItem;

import java.util.ArrayList;
import java.util.List;

public class SettingZoneActivity extends MaBaseActivity {
	private ListView m_lvSettingCenter;
	private List<StructEditItem> m_list;
	MaSimpleEditAdapter m_simpleTextAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_module_list_para);
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(getString(R.string.setting_zone));

		m_lvSettingCenter = (ListView) findViewById(R.id.lv_setting_system);

		// The order of these rows fixes the click positions handled in the switch below, so adding
		// or reordering rows must be matched there; both rows pass a null value and type 7 to
		// MaSimpleEditAdapter.
		m_list = new ArrayList<StructEditItem>();
		m_list.add(new StructEditItem(getString(R.string.setting_zone), null, 7));
		m_list.add(new StructEditItem(getString(R.string.relation_zone), null, 7));
		m_simpleTextAdapter = new MaSimpleEditAdapter(SettingZoneActivity.this, m_list);
		m_lvSettingCenter.setAdapter(m_simpleTextAdapter);
		m_lvSettingCenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Intent intent=new Intent();
				// Positions other than 0 and 1 match no case, so nothing is started and the Intent
				// is discarded.
				switch (position) {
				case 0:
					intent.setClass(SettingZoneActivity.this, SettingZoneAreaActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
					break;
				case 1:
					intent.setClass(SettingZoneActivity.this, SettingZoneGroupActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
					break;
				}
			}
		});

		View back = findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SettingZoneActivity.this.finish();
				// Called after finish so the screen closes with the reverse of the slide used to
				// enter it.
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});
	}
}
