/*
 * Shows the strings passed in "STRING_LIST" as a single-choice list, marks the entry at
 * "SEL_ITEM_POS" as selected, and returns the tapped position to the caller. A tap finishes with
 * RESULT_OK and a "PARA" extra. The back button finishes with RESULT_CANCELED and no extras.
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

public class SettingSimpleListActivity extends MaBaseActivity {

	List<StructEditItem> m_list;

	MaSimpleEditAdapter m_simpleTextAdapter;
	private ListView m_lvSimpleList;
	private String m_tile;
	private int m_selectedPos;
	private String[] m_selectors;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_module_list_para);

		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		m_lvSimpleList = (ListView) findViewById(R.id.lv_setting_system);
		Intent intent = getIntent();
		m_tile = intent.getStringExtra("TITLE");
		tvTitle.setText(m_tile);
		m_selectedPos = intent.getIntExtra("SEL_ITEM_POS", 0);

		m_list = new ArrayList<StructEditItem>();
		m_selectors = intent.getStringArrayExtra("STRING_LIST");
		// A missing array gives an empty list. The selection is only marked when the position is
		// below the array length, and "SEL_ITEM_POS" defaults to 0.
		if (m_selectors != null) {
			for (int i = 0; i < m_selectors.length; i++) {
				StructEditItem item = new StructEditItem(m_selectors[i], "", 8);
				m_list.add(item);

			}
		}

		if (m_selectors != null && m_selectedPos < m_selectors.length) {
			m_list.get(m_selectedPos).setM_bSelected(true);
		}
		m_simpleTextAdapter = new MaSimpleEditAdapter(
				SettingSimpleListActivity.this, m_list);
		m_lvSimpleList.setAdapter(m_simpleTextAdapter);

		m_lvSimpleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// The tapped row's index follows a fixed prefix, so tapping the third row returns
				// "TYP,0|2".
				StringBuilder sb = new StringBuilder();
				sb.append("TYP,0|");
				sb.append(position);
				intent.putExtra("PARA", sb.toString());
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		findViewById(R.id.btn_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						setResult(RESULT_CANCELED, intent);
						finish();
					}
				});

	}

	@Override
	protected void onResume() {
		// Every resume scrolls back to the preselected row, using the same bound check as
		// onCreate.
		if (m_selectors != null && m_selectedPos < m_selectors.length) {
			m_lvSimpleList.requestFocus();
			m_lvSimpleList.setSelection(m_selectedPos);
		}
		super.onResume();
	}
}
