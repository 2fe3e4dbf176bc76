/*
 * Lets the user pick a scene and an enable switch as the trigger for the sensor whose number
 * arrives in the DEVICE_NUMBER extra, and saves that trigger to the "Home" service through
 * NetManage. onCreate builds the views, loads the icon and label arrays, then requests the scene
 * list. Replies come back on m_handler as message 41222 carrying a StructDocument, and its label
 * picks the branch. A "ScenceList" reply fills the spinner through SpinnerAdapter. The save button
 * sends "EditScenceTrigger" for the selected scene, and an Err result of "00" closes the screen.
 */
package com.control;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.activity.MaBaseActivity;
import com.android.LoadingDialog;
import com.view.SlipButton;
import com.seldeto.manage.NetManage;
import com.bratato.R;
import com.tech.struct.StructDocument;
import com.tech.struct.StructScene;
import com.tech.util.ViewUtil;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 场景设置触发条件
 *
 */
public class MaSceneSetTriggerActivity extends MaBaseActivity{
	private SlipButton mBtnEnable;//是否启用触发条件
	private Spinner mSpScene;//场景
	
	private Context m_context;
	/**
	 * Request parameters shared by both requests and cleared before each one, so the scene list
	 * request goes out with no parameters and the save request carries only the six keys set in
	 * saveEdit.
	 */
	private HashMap<String, String> mEditMapLabel = new HashMap<String, String>();
	private LoadingDialog m_dialogWait = null;
	
	/**
	 * Scenes from the last "ScenceList" reply; spinner positions index straight into this list,
	 * which is how saveEdit finds the scene number.
	 */
	private List<StructScene> mListDataScene;
	/**
	 * Drawable ids read from R.array.SceneIcon, indexed by scene type in SpinnerAdapter.getView.
	 */
	private int[] mSceneTypeIcons;
	
	/**
	 * Names of the fields the save request asks back, read from R.array.EditScenceTriggerLabel.
	 */
	private String[] mEditScenceTriggerLabel;
	private String mStrDid;//传感器did
	/**
	 * -1 when the extra is absent, in which case onCreate finishes before any request.
	 */
	private int mDevNum;//传感器devNum
	View.OnClickListener m_listener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent createintent = new Intent();
			switch (v.getId()) {
			case R.id.btn_back:
				// Set before finish so that m_handler drops any reply still on its way.
				m_bIsActivityFinished = true;
				MaSceneSetTriggerActivity.this.finish();
				MaSceneSetTriggerActivity.this.overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
				break;
			case R.id.btn_save:
				saveEdit();
				break;
			}
		}
	};
	
	private Handler m_handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			StructDocument stDocument;
			HashMap<String,String> mapLabel;
			Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));
			// Replies can arrive after the screen has closed; they are ignored then.
			if (m_bIsActivityFinished) {
				return false;
        	}
			switch (msg.what) {
			case 41222:
				// The wait dialog is dismissed on every 41222 reply before the label check, so
				// even an unlabelled reply ends the wait.
				if (m_dialogWait != null) {
					m_dialogWait.dismiss();
				}
				stDocument = (StructDocument) msg.obj;
				if (stDocument.getLabel() == null) {
					break;
				}
				if (stDocument.getLabel().equals("ScenceList")) {
					mListDataScene = XmlDevice.parseSceneList(stDocument.getDocument());
					// A null or empty list leaves the spinner without a new adapter, and saveEdit
					// then returns early.
					if (mListDataScene != null && mListDataScene.size() > 0) {
						updateSpinner(mListDataScene);
					}
				} else if (stDocument.getLabel().equals("EditScenceTrigger")) {
					mapLabel = XmlDevice.parseThird(stDocument.getDocument());
					// Success only when the Err label's result is exactly "00"; a missing or other
					// code shows the failure toast and keeps the screen open.
					if (XmlDevice.getLabelResult(mapLabel.get("Err")) != null && XmlDevice.getLabelResult(mapLabel.get("Err")).equals("00")) {
						UiUtil.showToastTips(R.string.all_ctrl_success);
						backToPreActivity();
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
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_context = MaSceneSetTriggerActivity.this;
		setContentView(R.layout.activity_scene_trigger);
		initView();
		initData();
		// Without a device number the save request would have no DevNo value, so the screen closes
		// before anything is requested.
		mDevNum = getIntent().getIntExtra("DEVICE_NUMBER", -1);
		if (mDevNum == -1) {
			finish();
			return;
		}
		reqSceneList();
	}
	
	/**
	 * 界面初始化
	 */
	private void initView(){
		ViewUtil.setViewListener(MaSceneSetTriggerActivity.this, R.id.btn_save, m_listener);
		ViewUtil.setViewListener(MaSceneSetTriggerActivity.this, R.id.btn_back, m_listener);
		mSpScene = (Spinner) findViewById(R.id.spinner_scene);
		mBtnEnable = (SlipButton) findViewById(R.id.sbtn_enable);
		m_dialogWait = new LoadingDialog(MaSceneSetTriggerActivity.this);
		m_dialogWait.setText(getString(R.string.all_please_wait));
		
	}
	private void initData(){
		// The TypedArray must be recycled after reading; an entry that is not a resource gives id
		// 0.
		TypedArray ta = getResources().obtainTypedArray(R.array.SceneIcon);
		mSceneTypeIcons = new int[ta.length()];
		for (int i = 0; i < ta.length(); ++i) {
			mSceneTypeIcons[i] = ta.getResourceId(i, 0);
		}
		ta.recycle();
		
		mEditScenceTriggerLabel = getResources().getStringArray(R.array.EditScenceTriggerLabel);
	}
	
	//获取场景列表
	public void reqSceneList(){
		if(null != mEditMapLabel){
			mEditMapLabel.clear();
			NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "ScenceList", mEditMapLabel, new String[]{"Ln"});
			m_dialogWait.show();
		}
	}
	
	private void saveEdit(){
		int nPos = -1;
		int scenceNo = -1;
		nPos = mSpScene.getSelectedItemPosition();
		// Guards against no selection (-1), no list received yet, or a position left over from an
		// older, longer list.
		if (nPos < 0 || mListDataScene == null || mListDataScene.size() == 0 || nPos >= mListDataScene.size()) {
			return;
		}
		
		scenceNo = mListDataScene.get(nPos).getScenceNo();
		if(null != mEditMapLabel){
			mEditMapLabel.clear();
			// Each value is a type descriptor, "|" and the value; scene 3 gives "S32,0,255|3" and
			// an enabled switch gives "BOL|T".
			mEditMapLabel.put("ScenceNo", "S32,0,255|" + scenceNo);
			mEditMapLabel.put("EnTrigger", "BOL|"+ (mBtnEnable.isSelect() ? "T" : "F"));
			mEditMapLabel.put("DevNo", "S32,0,255|" + mDevNum);
			// TriggerMode, CompareMode and BasicValue are the same constants on every save; only
			// scene, switch and device vary.
			mEditMapLabel.put("TriggerMode", "TYP,DETECTOR|1");
			mEditMapLabel.put("CompareMode", "TYP,DEFAULT|3");//运算方式
			mEditMapLabel.put("BasicValue", "S32,5,0|" + 0);//触发条件
			NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "EditScenceTrigger", mEditMapLabel, mEditScenceTriggerLabel);
			m_dialogWait.show();
		}
	}
	
	/**
	 * 返回至上一界面
	 */
	private void backToPreActivity() {
		m_bIsActivityFinished = true;
		MaSceneSetTriggerActivity.this.finish();
	}

	
	/**
	 * 根据场景列表刷新spinner
	 * @param list
	 */
	private void updateSpinner(List<StructScene> list){
		// A new adapter is built for each list reply, and the selection is reset to the first
		// scene.
		SpinnerAdapter mSpinnerAdapter = new SpinnerAdapter(list);
		mSpScene.setAdapter(mSpinnerAdapter);
		mSpScene.setSelection(0);
		mSpScene.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
			
		});
	}
	class SpinnerAdapter extends BaseAdapter{
		
		private List<StructScene> mListScene;
		public SpinnerAdapter(List<StructScene> listScene){
			this.mListScene = listScene;
		}
		@Override
		public int getCount() {
			return mListScene.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the StructScene at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds a fresh row on every call and ignores convertView; BaseAdapter also uses this
		 * view for the dropdown rows.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout linearLayout = new LinearLayout(MaSceneSetTriggerActivity.this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            ImageView ImageView = new ImageView(MaSceneSetTriggerActivity.this);
        	int iconIndex = mListScene.get(position).getScenceType();
        	// Scene types past the end of the icon array fall back to the first icon; with 5
        	// icons, type 7 shows icon 0.
        	if (iconIndex < mSceneTypeIcons.length) {
        		ImageView.setImageResource(mSceneTypeIcons[iconIndex]);
			}else {
				ImageView.setImageResource(mSceneTypeIcons[0]);
			}
            linearLayout.addView(ImageView);
            TextView textView = new TextView(MaSceneSetTriggerActivity.this);
            textView.setText(mListScene.get(position).getScenceName());
            textView.setPadding(4, 0, 0, 0);
            textView.setTextSize(18);
            textView.setTextColor(Color.parseColor("#999999"));
            linearLayout.addView(textView);
			return linearLayout;
		}
		
	}
}
