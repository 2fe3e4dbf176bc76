/*
 * Shows STRING_LIST as single-choice rows, marks one row as selected and returns the tapped row.
 * If PARA has the form TYP,...|n, row n is marked and the result is PARA rebuilt with the tapped
 * index. Otherwise SEL_ITEM_POS marks the row, and the result carries POSITION, SEL_ITEM_POS,
 * EDIT_TYPE 3 and the row's title as CONTENT. A PARA whose first field isn't TYP, or whose index
 * isn't a number, closes the screen without setting a result.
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

public class SimpleListActivity extends MaBaseActivity{
	List<StructEditItem> m_list;
	MaSimpleEditAdapter m_simpleTextAdapter;
	private ListView m_lvSimpleList;
	private String[] m_selectors;
	private int m_position;
	private String m_tile;
	private String mStrPara = null;
	private String[] strArrayPara;
	private int m_selectedPos;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_module_list_para);
		TextView tvTitle = (TextView)findViewById(R.id.tv_title);
		m_lvSimpleList = (ListView)findViewById(R.id.lv_setting_system);
		Intent intent = getIntent();
		m_tile = intent.getStringExtra("TITLE");
		tvTitle.setText(m_tile);
		m_position = intent.getIntExtra("POSITION", 0);
		m_selectedPos = intent.getIntExtra("SEL_ITEM_POS", 0);
		m_selectors = intent.getStringArrayExtra("STRING_LIST");
		mStrPara =  intent.getStringExtra("PARA");
        if (mStrPara != null && m_selectors != null) {
			// E.g. TYP,0,3|2 splits into TYP,0,3 and 2, marking row 2; a PARA that doesn't split
			// into exactly two parts keeps SEL_ITEM_POS but still builds the result from its first
			// part.
			strArrayPara = mStrPara.split("[|]");
			if (strArrayPara.length == 2) {
				String[] strArray = strArrayPara[0].split(",");
				if (strArray != null && strArray.length > 0) {
					if (!strArray[0].equals("TYP")) {
						finish();
						return;
					}
					try {
						m_selectedPos = Integer.parseInt(strArrayPara[1]);
					} catch (NumberFormatException e) {
						finish();
						return;
					}
				}
			}
        }
		
		m_list = new ArrayList<StructEditItem>();
		if (m_selectors != null) {
			for (int i = 0; i < m_selectors.length; i++) {
				StructEditItem structEditItem = new StructEditItem(m_selectors[i], "", 8);	
				m_list.add(structEditItem);
			}
		}
		// An index at or past the end of the list marks no row.
		if (m_selectors != null && m_selectedPos < m_selectors.length) {
			m_list.get(m_selectedPos).setM_bSelected(true);
		}				
		m_simpleTextAdapter = new MaSimpleEditAdapter(this, m_list);
		m_lvSimpleList.setAdapter(m_simpleTextAdapter);
		
		m_lvSimpleList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent();
				if (mStrPara != null) {
					// E.g. tapping row 1 with PARA TYP,0,3|2 returns TYP,0,3|1.
					intent.putExtra("PARA",strArrayPara[0] + "|" + position);
				}else {
					intent.putExtra("POSITION", m_position);
					intent.putExtra("SEL_ITEM_POS", position);
					intent.putExtra("EDIT_TYPE", 3);
					intent.putExtra("CONTENT", m_list.get((int)position).getTitle());
				}
				setResult(-1, intent);
				SimpleListActivity.this.finish();
			}
		});
		
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View view) {
				SimpleListActivity.this.finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);	
			}
		});
	}
	
	@Override
	protected void onResume() {
		// Each time the screen resumes, the list scrolls so the marked row is visible.
		if (m_selectors != null && m_selectedPos < m_selectors.length) {
			m_lvSimpleList.requestFocus();
			m_lvSimpleList.setSelection(m_selectedPos);
		}
		super.onResume();
	}
}
