/*
 * Shows the scene triggers returned by "Home"/"ScenceTriggerList" and lets the user toggle each
 * one, edit or delete it from a long-press popup, or add one in MaSceneEditTrigger. Requests go
 * through NetManage with m_handler as the reply target, and 41222 replies are routed by their
 * document label. mListTrigger backs both the list adapter and the popup actions, and
 * mSelectSceneIndex carries the long-pressed row from the list to the popup. A successful delete,
 * or a RESULT_OK return from the editor, requests the list again.
 */
package com.control;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.activity.MaBaseActivity;
import com.adapter.AdapterSceneTrigger;
import com.android.ButtonUtil;
import com.android.LoadingDialog;
import com.android.MaCustomDialog;
import com.seldeto.manage.NetManage;
import com.bratato.R;
import com.tech.custom.CallBackListener;
import com.tech.custom.PopupView;
import com.tech.struct.StructDocument;
import com.tech.struct.StructMutilList;
import com.tech.util.ViewUtil;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 场景触发条件
 *
 */
public class MaSceneTriggerListActivity extends MaBaseActivity{
	/**
	 * Sent as the ACTIVITY_TYPE extra to MaSceneEditTrigger; both launches use request code 0,
	 * which is the value of ACTIVITY_NEW_ADD, so onActivityResult matches that case.
	 */
	public static final int ACTIVITY_NEW_ADD = 0;
	public static final int ACTIVITY_EDIT = 1;
	
	private ListView lvTrigger;
	private AdapterSceneTrigger mAdapter;
	private PopupView mPopupView;
	private ListView mPopupListView;
	private View m_viewMask;
	private LinearLayout m_layoutPopup;
	
	private Context m_context;
	/**
	 * Row that was long-pressed last; the popup's edit and delete both act on it.
	 */
	private int mSelectSceneIndex;
	/**
	 * Given to AdapterSceneTrigger by reference, so processTriggerList refills this same list in
	 * place rather than replacing it.
	 */
	private List<HashMap<String, String>> mListTrigger = new ArrayList<HashMap<String,String>>();
	private HashMap<String, String> mEditMapLabel = new HashMap<String, String>();
	private LoadingDialog m_dialogWait = null;
	
	/**
	 * The adapter reports the row position and the new status string, which becomes the EnTrigger
	 * value.
	 */
	CallBackListener m_adapterSmartListener = new CallBackListener() {
		public void onVideoCallBack(int pos, int arg1, String status) {
			enableTrigger(pos, status);
		}
	};
	
	private Handler m_handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			StructDocument stDocument;
			HashMap<String, String> mapLabel;
			Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));
			if (m_bIsActivityFinished) {
				return false;
        	}
			switch (msg.what) {
			case 41222:
				stDocument = (StructDocument) msg.obj;
				if (stDocument.getLabel() == null) {
					break;
				}
				// Checked first because the delete request never shows the dialog.
				if (m_dialogWait != null && m_dialogWait.isShowing()) {
					m_dialogWait.dismiss();
				}
				Log.d(TAG, "stDocument.getLabel() = " + stDocument.getLabel());
				if (stDocument.getLabel().equals("ScenceTriggerList")) {
					processTriggerList(stDocument);
				} else if (stDocument.getLabel().equals("DelScenceTrigger")) {
					mapLabel = XmlDevice.parseThird(stDocument.getDocument());
					// On success the list is requested again so the deleted row disappears.
					if (XmlDevice.getLabelResult(mapLabel.get("Err")) != null && XmlDevice.getLabelResult(mapLabel.get("Err")).equals("00")) {
						reqSceneTriggerList();
					}else {
						UiUtil.showToastTips(R.string.all_ctrl_fail);
					}
				} else if (stDocument.getLabel().equals("EditScenceTrigger")) {
					mapLabel = XmlDevice.parseThird(stDocument.getDocument());
					// Failure only shows a toast; the row map already holds the new EnTrigger
					// value set in enableTrigger.
					if (XmlDevice.getLabelResult(mapLabel.get("Err")) != null && XmlDevice.getLabelResult(mapLabel.get("Err")).equals("00")) {
						UiUtil.showToastTips(R.string.all_ctrl_success);
					}else {
						UiUtil.showToastTips(R.string.all_ctrl_fail);
					}
				}
				break;
			default:
				break;
			}
			return false;
		}
    });
	
	View.OnClickListener m_listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				m_bIsActivityFinished = true;
				MaSceneTriggerListActivity.this.finish();
				MaSceneTriggerListActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;
			case R.id.btn_add:
				Intent intent = new Intent();
				intent.putExtra("ACTIVITY_TYPE", ACTIVITY_NEW_ADD);
				intent.setClass(MaSceneTriggerListActivity.this, MaSceneEditTrigger.class);
				startActivityForResult(intent, 0);
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_context = MaSceneTriggerListActivity.this;
		setContentView(R.layout.activity_ma_scene_trigger_list);
		
		lvTrigger = (ListView) findViewById(R.id.lv_scene);
		ButtonUtil.setButtonListener(this, R.id.btn_back, m_listener);
		ButtonUtil.setButtonListener(this, R.id.btn_add, m_listener);
		mAdapter = new AdapterSceneTrigger(MaSceneTriggerListActivity.this, mListTrigger);
		mAdapter.setCallbackListener(m_adapterSmartListener);
		lvTrigger.setAdapter(mAdapter);
		lvTrigger.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A long press toggles the popup, and the row index is recorded in either case.
				if (mPopupView.isShow()) {
					mPopupView.dismiss();
				}else {
					mPopupView.show();
				}
				mSelectSceneIndex = position;
				return true;
			}
		});
		initPopupView();
		m_dialogWait = new LoadingDialog(MaSceneTriggerListActivity.this);
		m_dialogWait.setText(getString(R.string.all_please_wait));
		reqSceneTriggerList();
		// Shown after the request and dismissed by the first labelled reply.
		m_dialogWait.show();
	}
	
	public void reqSceneTriggerList(){
		if(null != mEditMapLabel){
			mEditMapLabel.clear();
			// Asks back the Ln, Total and Offset fields along with the list.
			NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "ScenceTriggerList", mEditMapLabel, new String[]{"Ln", "Total" ,"Offset"});
		}
	}
	
	private void processTriggerList(StructDocument stDocument ){
		// A null parse leaves the current rows as they are; otherwise all rows are replaced.
		StructMutilList dataList = XmlDevice.parseMultilList(stDocument.getDocument(), "Home", "ScenceTriggerList");
		if (dataList == null) {
			return;
		}
		mListTrigger.clear();
		mListTrigger.addAll(dataList.getList());
		mAdapter.notifyDataSetChanged();
	}
	
	private void initPopupView(){
		m_viewMask = (View) findViewById(R.id.view_mask);
		m_layoutPopup = (LinearLayout) findViewById(R.id.layout_popup);
		mPopupView = new PopupView(this, R.layout.popup_listview);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width and content height.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
		mPopupView.setLayoutParams(lp);
		m_layoutPopup.addView(mPopupView);
		ViewUtil.setViewListener(MaSceneTriggerListActivity.this, R.id.view_mask, m_listener);
		
		mPopupListView = (ListView) mPopupView.getView().findViewById(R.id.lv_list);
		// Rows are edit, delete and cancel, in that order; their positions 0, 1 and 2 match the
		// switch below, and cancel only dismisses the popup.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("name", getString(R.string.all_edit));
		list.add(map);
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("name", getString(R.string.all_del));
		list.add(map1);
		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("name", getString(R.string.all_cancel));
		list.add(map2);
		SimpleAdapter simpleAdapter = new SimpleAdapter(MaSceneTriggerListActivity.this, list, R.layout.item_simple_text, new String[] { "name" },new int[] { R.id.tv_name });
		mPopupListView.setAdapter(simpleAdapter);
		mPopupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mPopupView.dismiss();
				switch (position) {
				case 0:
					Intent intent = new Intent();
					intent.putExtra("ACTIVITY_TYPE", ACTIVITY_EDIT);
					HashMap<String, String> map = mListTrigger.get(mSelectSceneIndex);
					// SCENE_NUM is added only when the row has a non-null ScenceNo, converted from
					// its encoded form by getStringIntValue.
					if (map.containsKey("ScenceNo") && map.get("ScenceNo") != null) {
						intent.putExtra("SCENE_NUM", XmlDevice.getStringIntValue(map.get("ScenceNo")));
						
					}
					intent.setClass(MaSceneTriggerListActivity.this, MaSceneEditTrigger.class);
					startActivityForResult(intent, 0);
					break;
				case 1:
					CreatDialog(0, mSelectSceneIndex, null);
					break;
				}
			}
		});
		// The mask is visible exactly while the popup is shown.
		mPopupView.setOnStatusListener( new PopupView.onStatusListener() {
			public void onShow() {
				m_viewMask.setVisibility(View.VISIBLE);
			}

			public void onDismiss() {
				m_viewMask.setVisibility(View.GONE);
			}

		});
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
          super.onActivityResult(requestCode, resultCode, data);
          // Only RESULT_OK reloads; leaving the editor any other way keeps the current rows.
          if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ACTIVITY_NEW_ADD:
			case ACTIVITY_EDIT:
				reqSceneTriggerList();
				break;
			}
          }
    }
	
	/**
	 * Only deletePlan 0 fills the builder; any other value shows a dialog with nothing set.
	 */
	public void CreatDialog(int deletePlan,int s32Position,String str) {
		MaCustomDialog.Builder m_builder = new MaCustomDialog.Builder(this);	
		LayoutInflater inflater = LayoutInflater.from(this);
		switch (deletePlan) {
		case 0:
			dialogDeleteTrigger(m_builder, inflater, s32Position);
			break;
		}
		m_builder.create().show();
	}
	private void dialogDeleteTrigger( MaCustomDialog.Builder m_builder, LayoutInflater inflater,final int s32Position ){
		m_builder.setTitle(R.string.all_tips);
		String strMsg = "";
		String strName = "";
		// An index past the end returns with only the title set, and the dialog is still shown by
		// CreatDialog.
		if(mListTrigger == null || s32Position >= mListTrigger.size()){
			return;
		}
		if(mListTrigger.get(s32Position).containsKey("Name") && XmlDevice.getStrResult(mListTrigger.get(s32Position).get("Name")) != null){
			strName = XmlDevice.getStrResult(mListTrigger.get(s32Position).get("Name"));
		}
		strMsg = getString(R.string.scene_delete) + " " + strName;
		//内容
		m_builder.setMessage(strMsg);
		//取消
		m_builder.setPositiveButton(R.string.all_cancel,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		//确定
		m_builder.setNegativeButton(R.string.all_decided, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {							
				dialog.cancel();
				if(null != mEditMapLabel){
					mEditMapLabel.clear();
					// The trigger is identified only by its DevNo, copied in its encoded form; a
					// row without one sends an empty parameter map.
					if(mListTrigger.get(s32Position).containsKey("DevNo")){
						mEditMapLabel.put("DevNo", mListTrigger.get(s32Position).get("DevNo"));
					}
					NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "DelScenceTrigger", mEditMapLabel, new String[]{"DevNo"});
				}
			}
		});
	}
	
	private void enableTrigger(int position, String status){
		HashMap<String, String> map = mListTrigger.get(position);
		if (map == null) {
			return;
		}
		// Changes the row map itself and then sends the whole row as the request parameters, so
		// the local row shows the new state before the reply arrives.
		map.put("EnTrigger", "BOL|"+ status);
		NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "EditScenceTrigger", map, R.array.EditScenceTriggerLabel);
		m_dialogWait.show();
	}
	
}
