/*
 * Shows the device's GPRS alarm settings, which it fetches with a "Host"/"GetGprs" request. Rows
 * of type 1 can be edited on a separate screen, and the whole label-to-value map is sent back with
 * "SetGprs". onCreate builds the views, sends the request and shows the spinner. The handler fills
 * m_listStructEditItemXml from the parsed reply in the order of the label array, then sets
 * m_bIsEdit, which both unlocks row clicks and blocks any later rebuild. Edits come back through
 * onActivityResult, keyed by row position, and are written into both the row list and m_mapLabel,
 * which the save button sends.
 */
package com.miledor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.MaBaseActivity;
import com.miledor.adapter.AdapterSetting;
import com.miledor.adapter.MaSimpleEditAdapter;
import com.seldeto.manage.NetManage;
import com.bratato.R;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEditItemXml;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingAlarmGprsActivity extends MaBaseActivity {

	/**
	 * Rows shown in the list; each row's position is also the request code used when editing it.
	 */
	private List<StructEditItemXml> m_listStructEditItemXml;
	private static String secondLabel = "Host";
	private static String thirdLabelGet = "GetGprs";
	private static String thirdLabelSet = "SetGprs";

	/**
	 * Label-to-value map parsed from the GetGprs reply, with "Err" removed. Edits overwrite its
	 * entries and save sends it as is. It stays null until a reply arrives, so save does nothing
	 * before then.
	 */
	private HashMap<String, String> m_mapLabel;
	/**
	 * Display names, paired by index with m_arrayLabel; the fill loop reads index i from both
	 * arrays.
	 */
	private String[] m_arrayOption;
	private String[] m_arrayLabel;

	private ListView m_lvSettingAlarmGprs;
	private Button m_btnSave;
	private AdapterSetting m_adapterSetting;
	private MaSimpleEditAdapter m_simpleTextAdapter;

	private AnimationDrawable m_animLoad;
	private ImageView m_ivLoadingView;

    /**
     * Becomes true after the first successful fill. Until then row taps are ignored; afterwards
     * further GetGprs replies no longer rebuild the rows, so local edits survive.
     */
    private boolean m_bIsEdit = false;


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_module_list_para);
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.alarm_gprs_setting));

		initView();
		initData();
		
		// The request uses the same label array resource that initData loads into m_arrayLabel.
		NetManage.getSingleton().reqSimpleGetParam(m_handler, secondLabel, thirdLabelGet, R.array.GetGprsLabel);
		changeState(1);

	}

	private void initView() {

		m_ivLoadingView = (ImageView) findViewById(R.id.loading_icon);
		m_ivLoadingView.setBackgroundResource(R.drawable.loading_anim);
		m_animLoad = (AnimationDrawable) m_ivLoadingView.getBackground();

		m_btnSave = (Button) findViewById(R.id.btn_save);
		m_lvSettingAlarmGprs = (ListView) findViewById(R.id.lv_setting_system);

	}

	private void initData() {

		m_arrayOption = getResources().getStringArray(R.array.GetGprsOption);
		m_arrayLabel = getResources().getStringArray(R.array.GetGprsLabel);

		m_listStructEditItemXml = new ArrayList<StructEditItemXml>();


        m_bIsEdit = false;

		m_adapterSetting = new AdapterSetting(SettingAlarmGprsActivity.this,m_listStructEditItemXml);
		m_lvSettingAlarmGprs.setAdapter(m_adapterSetting);
		m_lvSettingAlarmGprs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// only editable items (type 1) open the edit screen
				if ( m_bIsEdit && m_listStructEditItemXml.get(position).getType() == 1 ) {
					Intent intent = new Intent();
					intent.putExtra("TITLE", m_listStructEditItemXml.get(position).getXmlOptionName());
					intent.putExtra("PARA", m_listStructEditItemXml.get(position).getXmlVal());
					intent.setClass( SettingAlarmGprsActivity.this, MaEditParaActivity.class);

                    // Using the row position as the request code lets onActivityResult find the
                    // row to update.
                    startActivityForResult( intent,position);
				}
			}
		});
		m_btnSave.setVisibility(View.INVISIBLE);
		m_btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if( m_mapLabel != null )
				{
					// Sends the current map, including any edits, and shows the spinner until the
					// reply or a timeout calls changeState(0).
					NetManage.getSingleton().ReqSimpleSetOrderly( m_handler, secondLabel, thirdLabelSet, m_mapLabel, m_arrayLabel );
					changeState( 1 );
				}
			}
		});
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting the flag before finishing makes the handler drop any replies that arrive
				// late.
				m_bIsActivityFinished = true;
				SettingAlarmGprsActivity.this.finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});
	}

	private Handler m_handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));

			if (m_bIsActivityFinished) {
				return false;
			}
			switch (msg.what) {
			case 12287: // 请求超时
				changeState(0);
				UiUtil.showToastTips(R.string.all_network_timeout);
				break;

			// The spinner is stopped before the null checks, so it also stops when the document is
			// empty.
			case 41222:
				changeState(0);
				StructDocument stDocument = (StructDocument) msg.obj;
				if( stDocument == null || stDocument.getLabel() == null )
				{
					return false;
				}
				if( stDocument.getLabel().equals( thirdLabelGet ) )
				{
					m_mapLabel = XmlDevice.parseThird(stDocument.getDocument());

					// The rows are built only when "Err" reads "00"; otherwise the list is left as
					// it was and no message is shown.
					if (XmlDevice.getLabelResult(m_mapLabel.get("Err")) != null
							&& XmlDevice.getLabelResult(m_mapLabel.get("Err")).equals("00"))
					{
						if( m_bIsEdit == false )
						{
							m_listStructEditItemXml.clear();
							m_mapLabel.remove("Err");
							for (int i = 0; i < m_arrayLabel.length; i++) {
								// Labels that are missing or null are skipped, so a row's position
								// can differ from its array index. For example, if the second
								// label is missing, the third label lands at position 1.
								if (m_mapLabel.containsKey(m_arrayLabel[i])  && m_mapLabel.get(m_arrayLabel[i]) != null ) {
									StructEditItemXml item = new StructEditItemXml();
									item.setXmlVal(m_mapLabel.get(m_arrayLabel[i]));
									item.setXmlOptionName( m_arrayOption[i] );
									item.setXmlLabel( m_arrayLabel[i] );
									m_listStructEditItemXml.add(item);
								}
							}
							m_adapterSetting.notifyDataSetChanged();
							m_bIsEdit = true;
						}

					}
				}
				else if( stDocument.getLabel().equals( thirdLabelSet ) )
				{
                    // The reply to a set only produces a success or failure toast; the rows are
                    // not reloaded.
                    if (XmlDevice.parseSetIsSuccess(stDocument.getDocument(), secondLabel, SettingAlarmGprsActivity.thirdLabelSet)) {
						UiUtil.showToastTips(R.string.all_ctrl_success);
					} else {
						UiUtil.showToastTips(R.string.all_ctrl_fail);
					}
				}
				
				break;

			}
			return false;
		}
	});
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled edits are ignored.
		if ( resultCode == Activity.RESULT_OK )
		{
			String strPara = data.getExtras().getString("PARA");
			m_listStructEditItemXml.get( requestCode ).setXmlVal( strPara );
			// The value is stored under the row's own label, so the next save sends it.
			m_mapLabel.put( m_listStructEditItemXml.get( requestCode ).getXmlLabel(), strPara);
			m_adapterSetting.notifyDataSetChanged();
		}
	}

	/**
	 * State 0 is idle (spinner stopped, save shown) and state 1 is loading (save hidden, spinner
	 * running); any other value does nothing.
	 */
	private void changeState( int state )
	{
		switch( state )
		{
		case 0:
			m_animLoad.stop();
			m_ivLoadingView.setVisibility( View.INVISIBLE );
			m_btnSave.setVisibility(View.VISIBLE);
			break;
		case 1:
			m_btnSave.setVisibility(View.INVISIBLE);
			m_ivLoadingView.setVisibility( View.VISIBLE );
			m_animLoad.start();
			break;
		}
	}
}
