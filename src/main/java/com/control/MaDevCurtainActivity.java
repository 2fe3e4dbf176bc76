/*
 * Shows one or two animated curtain views for a single device and sends open, stop and close
 * commands for it over the network. onCreate reads the device number and an optional status array
 * from the intent, builds the views, then asks NetManage for the device's action list and current
 * status, with both replies delivered to m_handler. The action-list reply fills the three command
 * codes and sets mCanOperateNow, which gates every request sent from the click listener. The
 * status reply sets each view's scale, and a CtrlDev reply goes to processCtrlOperation, which
 * shows a toast.
 */
package com.control;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.activity.MaBaseActivity;
import com.android.ButtonUtil;
import com.seldeto.manage.NetManage;
import com.bratato.R;
import com.tech.struct.StructDeviceAction;
import com.tech.struct.StructDocument;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;
import com.view.CurtainView;

import java.util.HashMap;
import java.util.List;

/**
 * 窗帘控制的Activity
 * 
 */
public class MaDevCurtainActivity extends MaBaseActivity{
	/**
	 * The inner view is created whenever the device number is valid. The outer view is created
	 * only when the status array has length 2 and otherwise stays null.
	 */
	CurtainView m_innerCurtainView,m_OutcurtainView;
	private int mDevNo;
	/**
	 * The command codes stay 0 until a successful GetDevActList reply supplies them.
	 */
	private int mCmdOpen,mCmdClose,mCmdStop;
	private boolean mCanOperateNow;
	/**
	 * Only the array's length is read, to choose between one and two curtains.
	 */
	private int[] mStatus;
	
	
	@Override	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dev_curtain);
		
		LinearLayout ll_inner = (LinearLayout)findViewById(R.id.ll_inner_view);
		LinearLayout ll_outter = (LinearLayout)findViewById(R.id.ll_view);
		
		ButtonUtil.setButtonListener(this, R.id.btn_open, listener);
		ButtonUtil.setButtonListener(this, R.id.btn_stop, listener);
		ButtonUtil.setButtonListener(this, R.id.btn_close, listener);
		ButtonUtil.setButtonListener(this, R.id.btn_open2, listener);
		ButtonUtil.setButtonListener(this, R.id.btn_stop2, listener);
		ButtonUtil.setButtonListener(this, R.id.btn_close2, listener);
		
		
		LinearLayout ll_outter_click =  (LinearLayout) findViewById(R.id.layout_outter);
		ButtonUtil.setButtonListener(this, R.id.btn_back, listener);
		Intent intent = getIntent();
		// The -1 default marks a missing extra, and the activity finishes before any view is built
		// or any request is sent.
		mDevNo = intent.getIntExtra("DEVICE_NUMBER", -1);
		if(mDevNo == -1){
			finish();
			return ;
		}
		mStatus = intent.getIntArrayExtra("DEVICE_STATUS_ARRAY");
		// Length 2 shows the outer clickable layout and both views, while length 1 or a null array
		// shows only the inner view. Any other length, e.g. 0 or 3, adds no view at all.
		if(mStatus != null){
			if (mStatus.length ==  2) {
				ll_outter_click.setVisibility(View.VISIBLE);
				m_OutcurtainView = new CurtainView(this, false);
				m_innerCurtainView = new CurtainView(this, true);
				ll_outter.addView(m_OutcurtainView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				ll_inner.addView(m_innerCurtainView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			} else if(mStatus.length ==  1){
				m_innerCurtainView = new CurtainView(this, true);
				ll_inner.addView(m_innerCurtainView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			}
		}else{
			m_innerCurtainView = new CurtainView(this, true);
			ll_inner.addView(m_innerCurtainView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		// Both requests go out after the views exist, because their replies update the views.
		// Commands are blocked until the action list arrives.
		NetManage.getSingleton().getDevActList(m_handler, mDevNo);
		NetManage.getSingleton().getDevStatus(m_handler, mDevNo);
		mCanOperateNow = false;
	}
	
	//监听事件的处理
	View.OnClickListener listener = new View.OnClickListener() { 

		@Override
		public void onClick(View v) {
			int vId = v.getId();
			if(vId == R.id.btn_back){
				m_bIsActivityFinished = true;
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}else if(vId == R.id.btn_open)
			{
				// Before the action list arrives, the view still animates locally but no request
				// is sent.
				if(mCanOperateNow)
					NetManage.getSingleton().reqCtrlDev(m_handler, mDevNo, mCmdOpen);
				m_innerCurtainView.open();
			}else if(vId == R.id.btn_open2)
			{
				// The extra argument 1 is what separates this outer-curtain request from the inner
				// curtain's call.
				if(mCanOperateNow)
					NetManage.getSingleton().reqCtrlDev(m_handler, mDevNo, mCmdOpen,1);
				m_OutcurtainView.open();
			}
			else if(vId == R.id.btn_stop)
			{
				if(mCanOperateNow)
					NetManage.getSingleton().reqCtrlDev(m_handler, mDevNo, mCmdStop);
				m_innerCurtainView.stop();
			}else if(vId == R.id.btn_stop2)
			{
				if(mCanOperateNow)
					NetManage.getSingleton().reqCtrlDev(m_handler, mDevNo, mCmdStop,1);
				m_OutcurtainView.stop();
			}
			else if(vId == R.id.btn_close)
			{
				if(mCanOperateNow)
					NetManage.getSingleton().reqCtrlDev(m_handler, mDevNo, mCmdClose);
				m_innerCurtainView.close();
			}else if(vId == R.id.btn_close2)
			{
				if(mCanOperateNow)
					NetManage.getSingleton().reqCtrlDev(m_handler, mDevNo, mCmdClose,1);
				m_OutcurtainView.close();
			}
		}};
	
	Handler m_handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			msg.getData();
			// Replies that arrive after back was pressed are dropped, so no view is touched.
			if(m_bIsActivityFinished)
				return;
			switch (msg.what) {
			case 41222:
				StructDocument stDocument = (StructDocument)msg.obj;
				if(stDocument.getLabel() == null)
					return;
				
				Log.d(TAG, "stDocument.getLabel() = " + stDocument.getLabel());
				if(stDocument.getLabel().equals("GetDevActList"))
				{
					StructDeviceAction stDeviceAction = XmlDevice.parseDeviceInfoList(stDocument.getDocument(),"GetDevActList");
					// Only error number "00" counts as success. Any other result leaves the
					// command codes as they were and mCanOperateNow unchanged.
					if(stDeviceAction != null && stDeviceAction.getmErrNo() != null && stDeviceAction.getmErrNo().equals("00"))
					{							
						List<StructDeviceAction.DeviceAction> actlist = stDeviceAction.getmActionList();
						for (int i = 0; i < actlist.size(); i++) {
							StructDeviceAction.DeviceAction action = actlist.get(i);
							// Each name is checked on its own, so a later duplicate entry
							// overwrites an earlier code.
							if(action.getActionName() != null && action.getActionName().equals("zb_open"))
								mCmdOpen = action.getmActionCmd();
							if(action.getActionName() != null && action.getActionName().equals("zb_close"))
								mCmdClose = action.getmActionCmd();
							if(action.getActionName() != null && action.getActionName().equals("zb_stop"))
								mCmdStop = action.getmActionCmd();
						}
						mCanOperateNow = true; 
					}
				} else if (stDocument.getLabel().equals("GetDevStatus")) {
					StructDeviceAction stDeviceAction = XmlDevice.parseDeviceInfoList(stDocument.getDocument(), "GetDevStatus");
					if(stDeviceAction != null && stDeviceAction.getmErrNo() != null && stDeviceAction.getmErrNo().equals("00"))
					{							
						List<StructDeviceAction.DeviceAction> actlist = stDeviceAction.getmActionList();
						for (int i = 0; i < actlist.size(); i++) {
							StructDeviceAction.DeviceAction action = actlist.get(i);
							if(action.getActionName() != null && action.getActionName().equals("zb_open"))
							{
								// The entry's position picks the curtain: index 0 is inner and any
								// later index is outer. For example, the list [zb_close, zb_open]
								// sets inner to 100 and outer to 20.
								if (i == 0) {
									m_innerCurtainView.setScalePercent(20);
								} else if (m_OutcurtainView != null) {
									m_OutcurtainView.setScalePercent(20);
								}
							}
							else if (action.getActionName() != null && action.getActionName().equals("zb_close"))
							{
								if (i == 0) {
									m_innerCurtainView.setScalePercent(100);
								} else if (m_OutcurtainView != null) {
									m_OutcurtainView.setScalePercent(100);
								}
							}
						}
					}
				} else if (stDocument.getLabel().equals("CtrlDev")) {
					HashMap<String, String> hmCtrl = XmlDevice.parseThird(stDocument.getDocument());
					processCtrlOperation(hmCtrl);
				}
				break;
			default:
				break;
			}
		};
	};	
	
	/*
	 * 控制（打开、关闭）
	 */
	private void processCtrlOperation(HashMap<String, String> hmLogInfo) {
		// A success toast needs Err equal to "00" and a DevNo that parses and equals mDevNo. An
		// unparsable DevNo returns silently, a reply for another device shows nothing, and any
		// other Err shows a failure toast.
		String strErrno = XmlDevice.getLabelResult(hmLogInfo.get("Err"));
		if(strErrno != null && strErrno.equals("00")){ 
			if(hmLogInfo.containsKey("DevNo")){
				int nDevNo;
				try{
					nDevNo = Integer.parseInt(XmlDevice.getLabelResult(hmLogInfo.get("DevNo")));
				}catch (NumberFormatException e) {
					return;
				}
				if(nDevNo == mDevNo ){
					UiUtil.showToastTips(R.string.all_ctrl_success);
				}
			}
		}else{
			UiUtil.showToastTips(R.string.all_ctrl_fail);
		}
	}
}
