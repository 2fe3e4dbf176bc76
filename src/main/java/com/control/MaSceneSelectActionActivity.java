/*
 * Lets the user pick one device action and hands it back to the calling screen. The flow runs from
 * the area grid to the device list for the selected area. A device click sends a GetDevActList
 * request, and its reply fills the action grid. Clicking an action finishes the screen, returning
 * that action's device number, command and name as result extras. One item listener serves all
 * three views by switching on the view id. m_adapterSmartArea must exist before the device list
 * can be built, because it supplies the current area number.
 */
package com.control;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.activity.MaBaseActivity;
import com.adapter.AdapterSceneAction;
import com.adapter.AdapterSmartArea;
import com.adapter.AdapterSmartDeviceEx;
import com.android.LoadingDialog;
import com.seldeto.manage.NetManage;
import com.seldeto.manage.SmartDeviceManage;
import com.bratato.R;
import com.tech.custom.CustomDialog;
import com.tech.struct.StructDevice;
import com.tech.struct.StructDeviceAction;
import com.tech.struct.StructDeviceClassify;
import com.tech.struct.StructDocument;
import com.tech.util.ViewUtil;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MaSceneSelectActionActivity extends MaBaseActivity {

	private GridView m_gvArea; //设备区域
    private ListView m_lvDevice; //列表设备
	private AdapterSmartArea m_adapterSmartArea; //设备区域列表
	private AdapterSmartDeviceEx m_adapterSmartDevice;
		
	private Context m_context;
	private int m_s32AreaPos=0;
	/**
	 * Cleared and refilled for each action request.
	 */
	private HashMap<String, String> mEditMapLabel = new HashMap<String, String>();
	private LoadingDialog m_dialogWait = null;

	private int mActivityType;

	private GridView mGvActions;
	private AdapterSceneAction mAdapterAction;
	private LinearLayout layout_action;

	/**
	 * A null item from either the action adapter or the device adapter is ignored, so such a click
	 * does nothing.
	 */
	AdapterView.OnItemClickListener m_itemListener = new AdapterView.OnItemClickListener()
	{	
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			switch(arg0.getId())
			{
			case R.id.gv_action:
				// Action items map straight to the result, so picking one ends the screen.
				StructDeviceAction.DeviceAction mAction = (StructDeviceAction.DeviceAction)mAdapterAction.getItem(position);
				if(mAction != null) {
					backToPreActivity(mAction);
				}
				break;
			case R.id.gv_area:
				m_s32AreaPos = position;
				
				m_adapterSmartArea.setPos(m_s32AreaPos);
				m_adapterSmartArea.notifyDataSetChanged();
				
				// The device rows are rebuilt for the newly chosen area. The action grid keeps the
				// previous device's actions until another device is clicked.
				UpdataDeviceAdapter();
				break;
			case R.id.lv_device:
				if(m_adapterSmartDevice == null) {
					return;
				}

				StructDevice mDev = m_adapterSmartDevice.getDev(position);
				if(mDev != null) {
					// Actions are fetched fresh on every device click. The wait dialog stays up
					// until the GetDevActList reply arrives.
					getDevActions(mDev.getDevNo());

					m_dialogWait.show();
				}

				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		m_context = this;
		setContentView(R.layout.activity_ma_scene_select_action);

        Intent intent = getIntent();
        mActivityType = intent.getIntExtra("ACTIVITY_TYPE", 0);
		
		// initView must run first because both adapter methods use the views it looks up. The area
		// adapter must also exist before UpdataDeviceAdapter reads its current area.
		initView();
		
		UpdataAreaAdapter();
		UpdataDeviceAdapter();
		
		// The dialog is created here and shown only from device clicks, which can only happen
		// after onCreate has returned.
		m_dialogWait = new LoadingDialog(this);
		m_dialogWait.setText(getString(R.string.all_please_wait));
	}



	private void initView() {
		View view = findViewById(R.id.btn_save);
		// This screen returns by picking an action, so the save button is hidden; INVISIBLE keeps
		// its space in the layout.
		view.setVisibility(View.INVISIBLE);
		
		ViewUtil.setViewListener(this, R.id.btn_back, m_listener);
		
		m_gvArea = (GridView)findViewById(R.id.gv_area);
		m_gvArea.setSelector(new ColorDrawable(0));
		m_gvArea.setOnItemClickListener(m_itemListener);
		
		m_lvDevice = (ListView)findViewById(R.id.lv_device);
		m_lvDevice.setOnItemClickListener(m_itemListener);

		mGvActions = (GridView)findViewById(R.id.gv_action);
		mGvActions.setSelector(new ColorDrawable(0));
		mGvActions.setOnItemClickListener(m_itemListener);
	}

	/** 更新界面区域名 */
	private void UpdataAreaAdapter() {
		// With no areas the adapter stays null, and UpdataDeviceAdapter then leaves the device
		// list empty.
		if(SmartDeviceManage.getSingleton().getAreaList().size() > 0)
		{
			m_adapterSmartArea = new AdapterSmartArea(this,SmartDeviceManage.getSingleton().getAreaList());
			m_adapterSmartArea.setPos(m_s32AreaPos);
			m_gvArea.setAdapter(m_adapterSmartArea);
			m_gvArea.setSelection(0);
			SetAreaWidth();
		}
	}
	
	private void SetAreaWidth() {
		// Lays the areas out as a single row of fixed 80dp columns. The grid is made exactly count
		// × 80dp wide with one column per area; for example, 4 areas give 320dp converted to
		// pixels. NO_STRETCH keeps each column at that width.
		int default_width = ViewUtil.dip2px(m_context, 80);	
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(m_adapterSmartArea.getCount()*(default_width),
				LinearLayout.LayoutParams.WRAP_CONTENT);			
		m_gvArea.setLayoutParams(params);
		m_gvArea.setColumnWidth(default_width);
		m_gvArea.setStretchMode(GridView.NO_STRETCH);
		m_gvArea.setNumColumns(m_adapterSmartArea.getCount());
	}

	private void UpdataActionsAdapter(List<StructDeviceAction.DeviceAction> actions) {
		mAdapterAction = new AdapterSceneAction(this, actions);
		mGvActions.setAdapter(mAdapterAction);

		SetActionsWidth();
	}

	private void SetActionsWidth() {
		// Uses the same single-row layout for the actions. With no actions the grid width becomes
		// 0.
		int default_width = ViewUtil.dip2px(m_context, 80);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mAdapterAction.getCount()*(default_width),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mGvActions.setLayoutParams(params);
		mGvActions.setColumnWidth(default_width);
		mGvActions.setStretchMode(GridView.NO_STRETCH);
		mGvActions.setNumColumns(mAdapterAction.getCount());
	}
	
	// 实时查询设备操作
	private void getDevActions(int devNum) {
		// Asks for the action list of one device. m_handler matches the reply by its GetDevActList
		// label.
		if(mEditMapLabel == null) {
			return;
		}

		mEditMapLabel.clear();
		mEditMapLabel.put("DevNo", "S32,0,255|"+devNum);

		NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "GetDevActList", mEditMapLabel, R.array.GetDevActionLabel);
	}
	
	/** 更新设备列表 */
	private void UpdataDeviceAdapter() {
		// Without an area adapter or any areas there is no area to filter by, so the current
		// device list is kept.
		if(m_adapterSmartArea == null || m_adapterSmartArea.getCount() == 0)
			return;

		Log.d(TAG, "UpdataDeviceAdapter() = " + m_adapterSmartArea.getCurrentAreaNo());
		
		int areaNo = m_adapterSmartArea.getCurrentAreaNo();
		// A negative area number also leaves the device list unchanged.
		if(areaNo < 0)
			return;

		m_adapterSmartDevice = new AdapterSmartDeviceEx(this, classifyDeviceByType(SmartDeviceManage.getSingleton().getDeviceList(areaNo)));
		m_lvDevice.setAdapter(m_adapterSmartDevice);
	}
	
	/**
	 * Builds header rows and device rows by type. Each device goes just below the header of the
	 * first existing group of its type; otherwise a new header row and device row are appended.
	 * For example, devices A, B, C with types 1, 2, 1 give H1,C,A,H2,B, so each group is in
	 * reverse input order. Each device row also stores the device's index in listDate.
	 */
	private List<StructDeviceClassify> classifyDeviceByType(List<StructDevice> listDate) {
		List<StructDeviceClassify> listAdapterDate = new ArrayList<StructDeviceClassify>();			
		
		for(int i=0; i<listDate.size(); i++)
		{	
			int j=0;
			StructDevice dev = listDate.get(i);
			for(j=0; j<listAdapterDate.size(); j++)
			{
				StructDeviceClassify su = listAdapterDate.get(j);
				if(su.isHeadName())
				{
					continue;
				}
				if(su.getDeviceInfo().getType() == dev.getType())
				{
					break;
				}
			}
			if(j != listAdapterDate.size())
			{
				StructDeviceClassify suc = new StructDeviceClassify();
				suc.setIsHeadName(false);
				suc.setDeviceInfo(dev);
				suc.setDeviceInfo(i);
				listAdapterDate.add(j, suc);				
			}
			else
			{
				if(listAdapterDate.size() == 0)
				{
					StructDeviceClassify suc1 = new StructDeviceClassify();
					suc1.setIsHeadName(true);
					suc1.setDeviceInfo(dev);
					listAdapterDate.add(suc1);
					StructDeviceClassify suc2 = new StructDeviceClassify();
					suc2.setIsHeadName(false);
					suc2.setDeviceInfo(dev);
					suc2.setDeviceInfo(i);
					listAdapterDate.add(suc2);	
				}
				else 
				{
					StructDeviceClassify suc1 = new StructDeviceClassify();
					suc1.setIsHeadName(true);
					suc1.setDeviceInfo(dev);
					listAdapterDate.add(suc1);
					StructDeviceClassify suc2 = new StructDeviceClassify();
					suc2.setIsHeadName(false);
					suc2.setDeviceInfo(dev);
					suc2.setDeviceInfo(i);
					listAdapterDate.add(suc2);				
				}
			}

		}
		return listAdapterDate;
	} 
	
	Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only replies whose what is 41222 and whose label is GetDevActList are used. The
			// dialog is dismissed whether or not the reply reports success.
			switch (msg.what) {
			case 41222: {
				
				StructDocument stDocument = (StructDocument) msg.obj;
				if ((stDocument == null) || (stDocument.getLabel() == null)) {
					break;
				}

				if (stDocument.getLabel().equals("GetDevActList")) {
					if(m_dialogWait != null) {
						m_dialogWait.dismiss();
					}

					StructDeviceAction mDeviceAction = XmlDevice.parseDeviceInfoList(stDocument.getDocument(), "GetDevActList");
					if (mDeviceAction != null
							&& mDeviceAction.getmErrNo() != null
							&& mDeviceAction.getmErrNo().equals("00")) {

						// Actions without a name are dropped. The kept list, which may be empty,
						// replaces the action grid's adapter.
						List<StructDeviceAction.DeviceAction> listActions = mDeviceAction.getmActionList();
						List<StructDeviceAction.DeviceAction> listActionsFill = new ArrayList<StructDeviceAction.DeviceAction>();
						for(int i=0; i<listActions.size(); i++) {
							StructDeviceAction.DeviceAction tmpAction = listActions.get(i);
							if(tmpAction.getActionName() != null) {
								listActionsFill.add(tmpAction);
							}
						}

						UpdataActionsAdapter(listActionsFill);
					}
					else {
						// A failed parse, a missing error code or a non-'00' code leaves the
						// previous action grid in place and only shows a toast.
						UiUtil.showToastTips(R.string.all_refresh_data_fail);
					}

				}
				break;
			}
			default:
				break;
			}			
		}
	};

	/**
	 * Packs the chosen action for the caller, which must read these exact keys, including
	 * DEVIVE_NUM as spelled. The flag is set before finish to mark the screen as closing.
	 */
	private void backToPreActivity(StructDeviceAction.DeviceAction mAction){
		m_bIsActivityFinished = true;
		Intent intent = new Intent();
		intent.putExtra("DEVIVE_NUM", mAction.getDevNum());
		intent.putExtra("ACT_CMD", mAction.getmActionCmd());
		intent.putExtra("ACT_FUN", mAction.getActionName());
		setResult(RESULT_OK, intent);
		finish();
	}

	public void showUserDialog(String id, String name, int state) {
		// Configures a CustomDialog builder whose message joins the device name and ID. Both
		// buttons only cancel the dialog.
		final CustomDialog.Builder builder = new CustomDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		builder.setTitle(R.string.all_tips);
		builder.setMessage(getString(R.string.device_config_dialog_sure_add)
				+ " " + name + "\nID: " + id);

		builder.setNegativeButton(R.string.all_decided,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		builder.setPositiveButton(R.string.device_retry,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
	}

	View.OnClickListener m_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_back:
					// Going back finishes without setResult, so the caller receives
					// RESULT_CANCELED and no action.
					m_bIsActivityFinished = true;
					finish();
					overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
					break;

				default:
					break;
			}
		}

	};
	

}
