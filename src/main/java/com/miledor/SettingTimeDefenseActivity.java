/*
 * Lists the gateway's timed arm and disarm entries, fetching them page by page, and saves each
 * edited entry at once. Loading starts with a "GetDefense" list request at offset 0. The handler
 * routes each reply to processGetDefenseTime, which appends items and requests the next page until
 * the reported total is reached, then refreshes the adapter. Tapping an entry records its position
 * and opens a hour-minute dialog for the arm time. Confirming that dialog opens a second one for
 * the disarm time, and confirming the second sends Pos, Def and Undef under "Host"/"SetDefense".
 * m_bIsSaving blocks a second send until the set reply or a timeout clears it.
 */
package com.miledor;

import android.app.Dialog;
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
import com.seldeto.manage.NetManage;
import com.bratato.R;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEditItemXml;
import com.tech.struct.StructMutilHashMapList;
import com.tech.struct.StructMutilList;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;
import com.util.WheelUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 时钟防区
 */
public class SettingTimeDefenseActivity extends MaBaseActivity {

	/**
	 * 获取防区定时的接口标签
	 */
	private static String GET_NAME = "GetDefense";

	/**
	 * 设置发送接口第二标签
	 */
	private static String secondLabel = "Host";

	/**
	 * 设置发送结构标签
	 */
	private static String thirdLabelSet = "SetDefense";

	/**
	 * 显示的适配器
	 */
	private AdapterSetting m_simpleTextAdapter;
	private ListView m_lvSettingTimeDefense;
	private List<StructEditItemXml> m_list;
	private AnimationDrawable m_animLoad;
	private ImageView m_ivLoadingView;
	private Button m_btnSave;
	/**
	 * Recreated for each dialog and read by that dialog's OK handler.
	 */
	private WheelUtil m_wheelUtil;
	/**
	 * Replaced by every showUserDialog call; the button handlers dismiss whichever dialog was
	 * shown last.
	 */
	private Dialog m_winDialog;

	/**
	 * Field order used when building the set request.
	 */
	private String m_arraySendLabel[];

	/**
	 * Entry being edited; both dialog steps and the save request read it, and it is also sent as
	 * the entry's position.
	 */
	private int mSelectPosition;

	private int mSelectTimeStep = 0;

	/**
	 * True from sending a set request until its reply or a timeout; while true, further edits are
	 * shown but not sent.
	 */
	private boolean m_bIsSaving = false;

	// 存放接口返回的列表数据
	private StructMutilHashMapList mMutlHashMapList;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_module_list_para);
		((TextView) findViewById(R.id.tv_title))
				.setText(getString(R.string.time_defensing));

		m_lvSettingTimeDefense = (ListView) findViewById(R.id.lv_setting_system);
		m_list = new ArrayList<StructEditItemXml>();
		m_ivLoadingView = (ImageView) findViewById(R.id.loading_icon);
		m_ivLoadingView.setBackgroundResource(R.drawable.loading_anim);
		m_animLoad = (AnimationDrawable) m_ivLoadingView.getBackground();

		m_arraySendLabel = this.getResources().getStringArray(
				R.array.SetDefenseLabel);

		mMutlHashMapList = new StructMutilHashMapList();

		m_simpleTextAdapter = new AdapterSetting(this, m_list);
		m_lvSettingTimeDefense.setAdapter(m_simpleTextAdapter);
		m_lvSettingTimeDefense.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Stored in a field because the dialog's OK handler runs later and needs the same
				// entry.
				mSelectPosition = arg2;
				showUserDialog(m_list.get(arg2).getTitle(), 1);
			}
		});

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Set before finishing so late replies are dropped by the handler.
				m_bIsActivityFinished = true;
				SettingTimeDefenseActivity.this.finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}
		});

		m_btnSave = (Button) findViewById(R.id.btn_save);
		m_btnSave.setVisibility(View.INVISIBLE);

		// First page from offset 0; processGetDefenseTime requests any later pages.
		NetManage.getSingleton().reqListbyName(m_handler, 0, GET_NAME);
		changeState(1);
		m_bIsSaving = false;
	}

	private Handler m_handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message arg0) {

			Log.d(TAG, "m_handler 0x" + Integer.toHexString(arg0.what));
			if (m_bIsActivityFinished) {
				return false;
			}
			switch (arg0.what) {
			case 12287:
				// 网络超时
				changeState(0);
				// A timeout also releases the saving flag so the user can save again.
				m_bIsSaving = false;
				UiUtil.showToastTips(R.string.all_network_timeout);
				break;
			case 41222:
				// 网关返回的XML结果
				changeState(0);
				StructDocument stDocument = (StructDocument) arg0.obj;
				Log.d(TAG, "stDocument.getLabel() = " + stDocument.getLabel());
				if (stDocument.getLabel() != null
						&& stDocument.getLabel().equals(GET_NAME)) {
					processGetDefenseTime(stDocument);
				} else if (stDocument.getLabel() != null
						&& stDocument.getLabel().equals("SetDefense")) {
					// Any set reply releases the flag, whether or not the set succeeded.
					m_bIsSaving = false;
					if (XmlDevice.parseSetSuccess(stDocument.getDocument(),
							"SetDefense")) {
						UiUtil.showToastTips(R.string.all_ctrl_success);
					} else {
						UiUtil.showToastTips(R.string.all_ctrl_fail);
					}
				}
				break;
			default:
				Log.e(TAG, "CMD = " + arg0.what);
				break;
			}
			return false;
		}
	});

	/**
	 * 处理获取防区定时信息
	 * 
	 * @param arg0
	 */
	private void processGetDefenseTime(StructDocument arg0) {
		StructMutilList mutilList = XmlDevice.parseMultilList(
				arg0.getDocument(), GET_NAME);
		// If a page cannot be parsed, no further pages are requested and the adapter is not
		// refreshed.
		if (mutilList == null) {
			return;
		}
		// Each entry map becomes one item of type 20 holding the arm time (Def) and the disarm
		// time (Undef). A missing or null key leaves that content unset.
		for (int i = 0; i < mutilList.getList().size(); i++) {
			HashMap<String, String> map = (HashMap<String, String>) mutilList
					.getList().get(i);
			StructEditItemXml item = new StructEditItemXml();
			item.setType(20);
			item.setTitle(getString(R.string.time_defense));
			if (map.containsKey("Def") && map.get("Def") != null) {
				item.setContent(map.get("Def"));
				item.setXmlLabel("Def");
			}

			item.setTitle2(getString(R.string.time_undefense));
			if (map.containsKey("Undef") && map.get("Undef") != null) {
				item.setContent2(map.get("Undef"));
				item.setXmlLabel("Undef");
			}
			m_list.add(item);
		}
		// Raw maps build up across pages, while total and offset are taken from the latest page.
		mMutlHashMapList.getList().addAll(mutilList.getList());
		mMutlHashMapList.setTotal(mutilList.getTotal());
		mMutlHashMapList.setOffset(mutilList.getOffset());
		// Next offset = entries received in this page + this page's offset. For example, with a
		// total of 25 in pages of 10: offsets 0 and 10 give 10 and 20, which are below 25, so more
		// is requested; offset 20 with 5 entries gives 25, so the adapter is updated with the full
		// list.
		int tmpOffset = mutilList.getList().size() + mutilList.getOffset();
		if (tmpOffset < mutilList.getTotal()) {
			NetManage.getSingleton().reqListbyName(m_handler, tmpOffset,
					GET_NAME);
		} else {
			m_simpleTextAdapter.updateData(m_list);
		}
	}

	/**
	 * Type 1 sets the arm time and then opens a type 2 dialog for the disarm time; type 2 sets the
	 * disarm time and saves.
	 */
	private void showUserDialog(String strTitle, final int type) {
		View dialogView = getLayoutInflater().inflate(
				R.layout.dialog_hour_minute, null);
		TextView tvTitile = (TextView) dialogView.findViewById(R.id.tv_channel);
		tvTitile.setText(strTitle);

		m_wheelUtil = new WheelUtil(dialogView);

		// The wheels always start at 00:00, not at the entry's current time.
		m_wheelUtil.setCurrentHour(0);
		m_wheelUtil.setCurrentMinute(0);

		m_wheelUtil.initHourMinute();
		Button btnOk = (Button) dialogView.findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				m_winDialog.dismiss();
				int hours = m_wheelUtil.gethours();
				int minutes = m_wheelUtil.getmins();

				// Both steps use the same format; for example, 7 hours and 5 minutes gives
				// "HMA,5|07:05".
				String strData = String.format("HMA,5|%02d:%02d", hours,
						minutes);
				if (type == 1) {
					// The arm time is changed in the list right away, so cancelling the second
					// dialog leaves the new arm time shown but unsent.
					m_list.get(mSelectPosition).setContent(strData);
					showUserDialog(
							m_list.get(mSelectPosition).getTitle2(), 2);
				} else if (type == 2) {
					m_list.get(mSelectPosition).setContent2(strData);
					m_simpleTextAdapter.notifyDataSetChanged();
					if (!m_bIsSaving) {
						HashMap<String, String> saveTimeTesk = new HashMap<String, String>();
						// For example, position 3 gives "S32,0,255|3".
						saveTimeTesk.put("Pos", "S32,0,255|" + mSelectPosition);
						saveTimeTesk.put("Def", m_list.get(mSelectPosition)
								.getContent());
						saveTimeTesk.put("Undef", m_list.get(mSelectPosition)
								.getContent2());
						NetManage.getSingleton().ReqSimpleSetOrderly(m_handler,
								secondLabel, thirdLabelSet, saveTimeTesk,
								m_arraySendLabel);
						changeState(0);
						m_bIsSaving = true;
					}
				}
			}
		});

		Button btnNo = (Button) dialogView.findViewById(R.id.btn_no);
		btnNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				m_winDialog.dismiss();
			}
		});
		// The dialog is created before it is shown, so m_winDialog refers to this dialog by the
		// time either button can be clicked.
		m_winDialog = new Dialog(this, R.style.myDialogTheme);
		m_winDialog.setContentView(dialogView);
		m_winDialog.show();
	}

	/**
	 * Unlike the system settings screen, only the loading icon changes here; the save button stays
	 * hidden as set in onCreate.
	 */
	private void changeState(int type) {
		switch (type) {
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
