/*
 * Shows read-only version information fetched from the host. onCreate sends a "Host"/"GetVersion"
 * request through NetManage with m_handler as the callback, then starts the loading animation. The
 * handler stops the animation on a data message (41222) or a timeout (12287). For a GetVersion
 * reply whose Err result is "00", it fills the list with one row per display label found in the
 * reply and ignores any later replies.
 */
package com.miledor;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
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

public class SettingAboutVersionActivity extends MaBaseActivity {
	private static String secondLabel = "Host";

	private static String thirdLabelGet = "GetVersion";

	/**
	 * Option names are indexed in parallel with m_strDisplayGetVersionLabel, so this array needs
	 * at least as many entries.
	 */
	private String[] m_arrayOption;
	private String[] m_arrayLabel;

	private String[] m_strDisplayGetVersionLabel;

	private ListView m_lvAboutVersion;
	private AdapterSetting m_adapterSetting;
	private MaSimpleEditAdapter m_simpleTextAdapter;

	/**
	 * The adapter holds this same list, so clearing and refilling it, then calling
	 * notifyDataSetChanged, is how the rows change.
	 */
	private List<StructEditItemXml> m_listStructEditItem;
	private HashMap<String, String> m_mapLabel;

	/**
	 * Set after the first successful fill, so repeated replies do not rebuild the list.
	 */
	private boolean m_bIsRecvFinished;
	
	private AnimationDrawable m_animLoad;
	private ImageView m_ivLoadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_module_list_para);
		
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.all_know));
		
		m_ivLoadingView = (ImageView)findViewById(R.id.loading_icon);
		m_ivLoadingView.setBackgroundResource(R.drawable.loading_anim);
		m_animLoad = (AnimationDrawable)m_ivLoadingView.getBackground();

		m_arrayOption = getResources().getStringArray(R.array.GetVersionOption);
		m_arrayLabel = getResources().getStringArray(R.array.GetVersionLabel);
		m_strDisplayGetVersionLabel = getResources().getStringArray(R.array.DisplayGetVersionLabel);

		m_listStructEditItem = new ArrayList<StructEditItemXml>();

		m_lvAboutVersion = (ListView) findViewById(R.id.lv_setting_system);
		m_adapterSetting = new AdapterSetting(this, m_listStructEditItem);
		m_adapterSetting.setTextDisplayFull(true);
		m_lvAboutVersion.setAdapter(m_adapterSetting);
		
		//无保存按钮，直接隐藏
		findViewById(R.id.btn_save).setVisibility(View.INVISIBLE);
		
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before finish so the handler drops any reply that arrives afterwards.
				m_bIsActivityFinished = true;
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});
		
		NetManage.getSingleton().reqSimpleGetParam(m_handler, secondLabel, thirdLabelGet, R.array.GetVersionLabel);
		
		// Starts the spinner only after the request has been sent. It stays on until the handler
		// receives data or a timeout.
		changeState(1);
		
		m_bIsRecvFinished = false;		
	}
	
	private Handler m_handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));
			if(m_bIsActivityFinished){
				return false;
			}
			
			switch (msg.what) {
				case 41222: // 数据接收完成
					// The spinner stops before the null checks, so an empty or unlabelled reply
					// still ends the loading state.
					changeState(0);
					
					StructDocument structDocument = (StructDocument) msg.obj;
					
					if ((structDocument == null) || (structDocument.getLabel() == null)) {
						return false;
					}
					
					if (structDocument.getLabel().equals(thirdLabelGet)) {
						m_mapLabel = XmlDevice.parseThird(structDocument.getDocument());

						// Rows are built only when the reply's Err field resolves to "00" and no
						// earlier reply has filled the list.
						if ((XmlDevice.getLabelResult(m_mapLabel.get("Err")) != null)
						    && (XmlDevice.getLabelResult(m_mapLabel.get("Err")).equals("00"))
						    && (!m_bIsRecvFinished)) {
							m_listStructEditItem.clear();

							for (int i = 0; i < m_strDisplayGetVersionLabel.length; i++) {
								if (m_mapLabel.containsKey(m_strDisplayGetVersionLabel[i])) {

									// Labels that are present but map to null are skipped, so the
									// row count can be smaller than the label array.
									if (m_mapLabel.get(m_strDisplayGetVersionLabel[i]) != null) {
										StructEditItemXml structEditItem = new StructEditItemXml();
										structEditItem.setXmlVal(m_mapLabel.get(m_strDisplayGetVersionLabel[i]));
										structEditItem.setXmlOptionName(m_arrayOption[i]);
										m_listStructEditItem.add(structEditItem);
									}
								}
							}

							m_adapterSetting.notifyDataSetChanged();

							m_bIsRecvFinished = true;
						}
					}
					break;

				case 12287: // 网络超时
					changeState(0);
					UiUtil.showToastTips(R.string.all_network_timeout);
					break;
			}
			return false;
		}
	});
	
	/**
	 * 0 stops the animation and hides the icon, 1 shows it and starts the animation; any other
	 * value does nothing.
	 */
	private void changeState(int i){
		switch (i) {
		case 0:
			m_animLoad.stop();
			m_ivLoadingView.setVisibility(View.INVISIBLE);
			break;
		case 1:
			m_ivLoadingView.setVisibility(View.VISIBLE);
			m_animLoad.start();
			break;
		default:
			break;
		}
	}
	
	
}
