/*
 * Lets the user create or edit a scene: a type chosen from an icon spinner, a name, and an ordered
 * list of device actions, each with its own delay. onCreate reads the intent extras and builds the
 * views and data. In edit mode it then asks NetManage for the scene's current actions. Every reply
 * comes back on m_handler and is routed by its label. Actions are added or replaced through
 * MaControlSelectDevActionActivity with request codes 0 and 1, and removed through a popup menu
 * and a confirm dialog. Saving turns mListAction into labelled value maps and sends an
 * AddScenceAct or EditScenceAct XML document; an Err of "00" closes the screen with RESULT_OK.
 */
package com.control;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.activity.MaBaseActivity;
import com.adapter.AdapterDevAction;
import com.android.LoadingDialog;
import com.android.MaCustomDialog;
import com.seldeto.manage.NetManage;
import com.seldeto.manage.SmartDeviceManage;
import com.bratato.R;
import com.tech.custom.CallBackListener;
import com.tech.custom.PopupView;
import com.tech.custom.PopupView.onStatusListener;
import com.tech.struct.StructDevAction;
import com.tech.struct.StructDevice;
import com.tech.struct.StructDocument;
import com.tech.struct.StructMutilList;
import com.tech.util.StringUtil;
import com.tech.util.ViewUtil;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;
import com.util.WheelUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

public class MaControlEditSceneActivity extends MaBaseActivity
{
	/**
	 * Values of the "ACTIVITY_TYPE" extra, which defaults to ACTIVITY_NEW_ADD. The initial fetch
	 * and spinner preselection check for ACTIVITY_EDIT_ACTION, while saveScene treats any value
	 * other than ACTIVITY_NEW_ADD as an edit.
	 */
	public static final int	ACTIVITY_NEW_ADD	= 0;
	public static final int	ACTIVITY_EDIT_ACTION	= 1;	// 编辑动作
	public static final int	ACTIVITY_EDIT_TRIGGER	= 2;	// 编辑触发条件
	private int	mActivityType;						// 0:新建，1:编辑
	/**
	 * Visible only while mListAction has at least one entry; showDivider keeps it in step after
	 * loads, adds and deletes.
	 */
	private View divider_add;
	/* 图标与文字 */
	private Spinner mSpScene;
	private Spinner mSpSceneMode;
	private Spinner mSpTriggerMode;
	/* 传感器触发 */
	private LinearLayout mLayoutEditTimer ;
	private LinearLayout mLayoutEditTrigger;
	private LinearLayout mLayoutScenePic ;
	private EditText mEditSceneName;
	/* ListView xml */
	private TextView mAddTips;		// 无添加情景时的提示，与ListView互斥
	private TextView mTextTimer;		// 定时编辑
	private TextView mTextHour;		// 小时
	private ListView mActionListView;
	private LinearLayout mLayoutTriggerSensor;
	private Button mBtnSave;
	/**
	 * Wraps the same list object as mListAction, so every change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	private AdapterDevAction mActionAdapter;
	/* 情景设置 */
	private int mSceneNum;	// 情景号
	private int mSceneType;	// 情景类型
	private int mSceneCtrlType;	// 情景控制类型
	/**
	 * Resource ids from R.array.SceneIcon. Their count sets the scene spinner's item count, which
	 * can differ from mSceneNameText's length; the spinner code guards its index for that reason.
	 */
	private int[] mSceneTypeIcons;
	private int[] m_iconOnStatusIds;
	private String[] mSceneTriggerText;
	private String[] mSceneModeText;
	private String[] mEditScenceTimerLabel;
	private String[] mEditScenceTriggerLabel;
	/* 新建/修改情景 */
	private String mSceneName;			// 情景名称
	/**
	 * Typed value string for the timer, "S32,0,2147483647|" plus minutes since midnight, so 7:30
	 * gives 450.
	 */
	private String mTimerHourMin;
	/**
	 * Default scene names indexed by spinner position; the spinner listener copies one into the
	 * name field.
	 */
	private String[] mSceneNameText;		// 支持显示的名称
	private String[] mAddSceneArrayLabel;
	/**
	 * One shared request parameter map, cleared before each request. It is created in onCreate
	 * after the views are set up, which is why the request helpers null-check it.
	 */
	private HashMap<String, String> mEditMapLabel;
	/**
	 * Rebuilt from mListAction on every save, one map per action.
	 */
	private List<HashMap<String, String>> listHmAction;// 情景动作列表

	/* 触发 */
	private int mZoneNum;
	private int mBasicValue;
	private int	mCompareMode;	// 对比条件
	private int	mTriggerMode;	// 触发方式
	private int mSceneTriggerDevNo;
	private LoadingDialog m_dialogWait = null;
	/* 情景动作 */
	private List<StructDevAction> mListAction;
	/**
	 * Popup with the rows edit, delete and cancel, shown over m_viewMask for the row in
	 * mSelectOpPosition.
	 */
	private PopupView mPopupView;
	private ListView mPopupListView;
	private LinearLayout m_layoutPopup;
	private View m_viewMask;
	/**
	 * Index of the action row last tapped through the adapter callback. The popup edit and delete
	 * paths, the delete dialog and request code 1 in onActivityResult all use it.
	 */
	private int mSelectOpPosition;
	/***************************星期选择***************************/
	private View m_ivNum1;
	private View m_ivNum2;
	private View m_ivNum3;
	private View m_ivNum4;
	private View m_ivNum5;
	private View m_ivNum6;
	private View m_ivNum7;
	/**
	 * Working weekday bitmask while the timer dialog is open: bit 0 (value 1) is the first button
	 * and bit 6 (value 64) is the seventh. m_loopValOk holds the committed mask, which is copied
	 * back only when OK is pressed.
	 */
	private int	m_loopVal;
	private int	m_loopValOk;
	/**
	 * Sent as the scene Type in saveScene; only the scene spinner listener sets it, and only for
	 * positions inside mSceneNameText.
	 */
	private int	s32SelectPos;	// 情景场景切换
	private int	s32SelectSceneMode;	// 情景模式
	/**
	 * Each dialog replaces these two fields, and the OK handlers read them through the fields, so
	 * they always act on the most recently opened dialog.
	 */
	private WheelUtil m_wheelUtil;
	private Dialog	m_winDialog;
	/* 编辑情景 */
	private int mEditActionPosition;
	/* 对话框 */
	private final int DIALOG_EDIT_ACTION	= 0;	// 编辑动作
	private final int DIALOG_DEL_ACTION	= 1;	// 删除动作
	private Dialog m_dialog = null;
	/**
	 * Start at 0, so the time shows "00:00" until the timer dialog or a timer reply changes it.
	 */
	private int mHour;
	private int mMin;

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_edit_scene);

		// The committed weekday mask starts empty, so the first timer dialog opens with no day
		// selected.
		m_loopValOk = 0;
		
		Intent getIntent = getIntent();
		mActivityType = getIntent.getIntExtra("ACTIVITY_TYPE", ACTIVITY_NEW_ADD);
		mSceneNum = getIntent.getIntExtra("SCENE_NUM", 0);
		mSceneName = getIntent.getStringExtra("SCENE_NAME");
		mSceneType = getIntent.getIntExtra("SCENE_TYPE", 0);
		mSceneCtrlType = getIntent.getIntExtra("SCENE_CONTROL_TYPE", 0);

		// Order matters. initView finds the views; initData loads the arrays and creates
		// mListAction; updateSpinner needs both the name array and the name field. The adapter
		// below needs the non-null mListAction.
		initView();
		initData();
		updateSpinner();
		initPopupOperateView();
		
		mEditMapLabel = new HashMap<String, String>();
		listHmAction = new ArrayList<HashMap<String,String>>();
		// The adapter shares mListAction, and taps on its rows go back through
		// m_adapterSmartListener.
		mActionAdapter = new AdapterDevAction(this, mListAction, m_adapterSmartListener);
		mActionListView.setAdapter(mActionAdapter);
		m_dialogWait = new LoadingDialog(this);
		m_dialogWait.setText(getString(R.string.all_please_wait));
		// 如果是编辑模式,则从网络上获取相关数据
		if(mActivityType == ACTIVITY_EDIT_ACTION)
		{
			if(mEditMapLabel != null)
			{
				mEditMapLabel.clear();
				// The part before '|' describes the value; the scene number follows it. The same
				// form is used in every request below.
				mEditMapLabel.put("ScenceNo", "S32,0,255|" + mSceneNum);
				// The reply arrives on m_handler under the label GetScenceAct and is handled by
				// processGetSceneAction.
				NetManage.getSingleton().ReqSimpleSet(m_handler, "Home","GetScenceAct", mEditMapLabel, new String[]{"ScenceNo"});
				// m_handler dismisses the wait dialog after any reply it handles.
				m_dialogWait.show();
			}
		}
	}
	
	@Override
	protected void onResume()
	{
		// Hides the soft keyboard that belongs to the scene name field's window each time the
		// screen returns.
		hideEditText();
		
		super.onResume();
	}
	
	/**
	 * Requests the trigger settings of mSceneNum; the GetSceTrigger reply goes to
	 * processGetSceneTrigger.
	 */
	private void getSceneTrigger()
	{
		if(mEditMapLabel != null)
		{
			mEditMapLabel.clear();
			mEditMapLabel.put("ScenceNo", "S32,0,255|" + mSceneNum);
			NetManage.getSingleton().ReqSimpleSet(m_handler, "Home","GetSceTrigger", mEditMapLabel, new String[]{"ScenceNo"});
			m_dialogWait.show();
		}
	}
	
	/**
	 * Requests the timer of mSceneNum; the GetScenceTimer reply goes to processGetSceneTimer.
	 */
	private void getSceneTimer()
	{
		if(mEditMapLabel != null)
		{
			mEditMapLabel.clear();
			mEditMapLabel.put("ScenceNo", "S32,0,255|" + mSceneNum);
			NetManage.getSingleton().ReqSimpleSet(m_handler, "Home","GetScenceTimer", mEditMapLabel, new String[]{"ScenceNo"});
			m_dialogWait.show();
		}
	}
	
	private void hideEditText()
	{
		InputMethodManager manager = ((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE));
		manager.hideSoftInputFromWindow(mEditSceneName.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	@Override
	protected void onStop()
	{
		// Dismisses the wait dialog so it does not stay attached after the activity is no longer
		// visible.
		if(m_dialogWait != null && m_dialogWait.isShowing())
		{
			m_dialogWait.dismiss();
		}
		
		super.onStop();
	}
	
	/**
	 * 动作操作弹出菜单(编辑/删除/取消)
	 */
	private void initPopupOperateView()
	{
		m_viewMask = findViewById(R.id.view_mask);
		m_layoutPopup = (LinearLayout)findViewById(R.id.layout_popup);
		mPopupView = new PopupView(this, R.layout.popup_listview);
		LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mPopupView.setLayoutParams(param);
		// The popup lives inside layout_popup, and the mask behind it is shown and hidden by the
		// status listener set below.
		m_layoutPopup.addView(mPopupView);
		ViewUtil.setViewListener(this,R.id.view_mask, m_listener);
		mPopupListView = (ListView)mPopupView.getView().findViewById(R.id.lv_list);
		// Row order sets the meaning in onItemClick: 0 is edit, 1 is delete, and 2 (cancel) only
		// dismisses the popup.
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("name", getString(R.string.all_edit));
		listItems.add(item);
		item = new HashMap<String, Object>();
		item.put("name", getString(R.string.all_del));
		listItems.add(item);
		item = new HashMap<String, Object>();
		item.put("name", getString(R.string.all_cancel));
		listItems.add(item);
		SimpleAdapter adapter = new SimpleAdapter(this, 
												  listItems, 
												  R.layout.item_simple_text,
												  new String[]{"name"},
												  new int[]{R.id.tv_name});
		mPopupListView.setAdapter(adapter);
		mPopupListView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id)
			{
				// Dismissing first hides the mask before the next screen or dialog opens.
				mPopupView.dismiss();
				switch(position)
				{
					case 0:		// 编辑动作
						mEditActionPosition = mSelectOpPosition;
						Intent intent = new Intent();
						// ACTIVITY_TYPE 1 together with request code 1 tells onActivityResult to
						// replace the row at mSelectOpPosition instead of appending a new one.
						intent.putExtra("ACTIVITY_TYPE", 1);
						intent.setClass(MaControlEditSceneActivity.this, MaControlSelectDevActionActivity.class);
						startActivityForResult(intent, 1);
						break;
					case 1:		// 删除动作
						CreatDialog(DIALOG_DEL_ACTION, mSelectOpPosition);
						break;
				}
			}
		});
		mPopupView.setOnStatusListener(new onStatusListener()
		{
			@Override
			public void onShow()
			{
				m_viewMask.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onDismiss()
			{
				m_viewMask.setVisibility(View.GONE);
			}
		});

	}

	private void initView()
	{
		ViewUtil.setViewListener(this,R.id.btn_save, m_listener);
		ViewUtil.setViewListener(this,R.id.btn_back, m_listener);
		mLayoutEditTimer = (LinearLayout) ViewUtil.setViewListener(this, R.id.layout_edit_timer, m_listener);
		mLayoutEditTrigger = (LinearLayout) ViewUtil.setViewListener(this, R.id.layout_edit_trigger, m_listener);
		mLayoutTriggerSensor = (LinearLayout) ViewUtil.setViewListener(this, R.id.layout_trigger_sensor, m_listener); 
		divider_add = findViewById(R.id.divider_add);
		// Hidden until actions exist; showDivider reveals it.
		divider_add.setVisibility(View.GONE);
		ViewUtil.setViewListener(this, R.id.btn_add_scene_content, m_listener);
		mAddTips = (TextView)findViewById(R.id.add_scene_hint);
		mTextTimer = (TextView)findViewById(R.id.tv_timer);
		mTextHour = (TextView)findViewById(R.id.tv_hour);
		mSpScene = (Spinner)findViewById(R.id.add_scene_spinner);
		mSpSceneMode = (Spinner)findViewById(R.id.sp_scene_mode);
		mSpTriggerMode = (Spinner)findViewById(R.id.sp_trigger_mode);
		mEditSceneName = (EditText)findViewById(R.id.edit_sence_name);
		mActionListView = (ListView)findViewById(R.id.scene_listview);
		mLayoutScenePic = (LinearLayout)findViewById(R.id.layout_scene_edit);
		// mHour and mMin are still 0 here, giving "S32,0,2147483647|0" and "00:00".
		mTimerHourMin = String.format("S32,0,2147483647|%s", mHour * 60 + mMin);
		mTextHour.setText(String.format("%02d:%02d", mHour, mMin));
	}
	
	/**
	 * One click handler for the activity's buttons and also for the seven weekday images of the
	 * timer dialog, which showTimerDialog binds to it.
	 */
	OnClickListener m_listener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent();
			switch (v.getId())
			{
				// 添加我的情景内容
				case R.id.btn_add_scene_content:
					// Request code 0 means the chosen device action is appended to mListAction.
					intent.putExtra("ACTIVITY_TYPE", 0);
					intent.setClass(MaControlEditSceneActivity.this, MaControlSelectDevActionActivity.class);
					startActivityForResult(intent, 0);
					break;
				// 返回
				case R.id.btn_back:
					// Setting the flag makes m_handler ignore replies that arrive after leaving.
					m_bIsActivityFinished = true;
					finish();
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
					break;
				// 保存情景数据与动作
				case R.id.btn_save:
					saveScene();
					break;
				// 定时
				case R.id.layout_edit_timer:
					showTimerDialog();
					break;
				// 星期: 切换对应位
				case R.id.iv_num1:
					if((m_loopVal & 1) == 1)
					{
						((ImageView) m_ivNum1).setImageResource(R.drawable.num1);
						m_loopVal = m_loopVal & 126;
					}
					else
					{
						((ImageView) m_ivNum1).setImageResource(R.drawable.num1_sel);
						m_loopVal = m_loopVal | 1;
					}
					break;
				case R.id.iv_num2:
					if((m_loopVal & 2) == 2)
					{
						((ImageView) m_ivNum2).setImageResource(R.drawable.num2);
						m_loopVal = m_loopVal & 125;
					}
					else
					{
						((ImageView) m_ivNum2).setImageResource(R.drawable.num2_sel);
						m_loopVal = m_loopVal | 2;
					}
					break;
				case R.id.iv_num3:
					if((m_loopVal & 4) == 4)
					{
						((ImageView) m_ivNum3).setImageResource(R.drawable.num3);
						m_loopVal = m_loopVal & 123;
					}
					else
					{
						((ImageView) m_ivNum3).setImageResource(R.drawable.num3_sel);
						m_loopVal = m_loopVal | 4;
					}
					break;
				case R.id.iv_num4:
					if((m_loopVal & 8) == 8)
					{
						((ImageView) m_ivNum4).setImageResource(R.drawable.num4);
						m_loopVal =m_loopVal & 119;
					}
					else
					{
						((ImageView) m_ivNum4).setImageResource(R.drawable.num4_sel);
						m_loopVal = m_loopVal | 8;
					}
					break;
				case R.id.iv_num5:
					if((m_loopVal & 16) == 16)
					{
						((ImageView) m_ivNum5).setImageResource(R.drawable.num5);
						m_loopVal = m_loopVal & 111;
					}
					else
					{
						((ImageView) m_ivNum5).setImageResource(R.drawable.num5_sel);
						m_loopVal = m_loopVal | 16;
					}
					break;
				case R.id.iv_num6:
					if((m_loopVal & 32) == 32)
					{
						((ImageView) m_ivNum6).setImageResource(R.drawable.num6);
						m_loopVal = m_loopVal & 95;
					}
					else
					{
						((ImageView) m_ivNum6).setImageResource(R.drawable.num6_sel);
						m_loopVal = m_loopVal | 32;
					}
					break;
				// 64 is bit 6, and 63 clears it while keeping bits 0 to 5.
				case R.id.iv_num7:
					if((m_loopVal & 64) == 64)
					{
						((ImageView) m_ivNum7).setImageResource(R.drawable.num7);
						m_loopVal = m_loopVal & 63;
					}
					else
					{
						((ImageView) m_ivNum7).setImageResource(R.drawable.num7_sel);
						m_loopVal = m_loopVal | 64;
					}
					break;
			}
		}
	};
	
	/**
	 * AdapterSceneAction的回调函数接口
	 */
	CallBackListener m_adapterSmartListener = new CallBackListener()
	{
		@Override
		public void onVideoCallBack(final int position, int type, String sName)
		{
			// The row is stored first so that the popup actions and the delay dialog both know
			// which action they apply to.
			mSelectOpPosition = position;
			// Type 1 toggles the edit/delete popup for the row; type 0 opens the delay editor for
			// it.
			if(type == 1)		// 击单击动作
			{
				if(mPopupView.isShow())
				{
					mPopupView.dismiss();
				}
				else
				{
					mPopupView.show();
				}
			}
			else if(type == 0)		// 点击单击延时
			{
				showDelayTimeDialog(getString(R.string.scene_select_delay), position);
			}
		}
	};

	private void initData()
	{
		TypedArray array_icon = getResources().obtainTypedArray(R.array.SceneIcon);
		mSceneTypeIcons = new int[array_icon.length()];
		for(int i = 0; i < array_icon.length(); i++)
		{
			// getResourceId returns 0 for an entry that is not a resource reference.
			mSceneTypeIcons[i] = array_icon.getResourceId(i, 0);
		}
		// TypedArray must be recycled after use before another one is obtained.
		array_icon.recycle();
		
		array_icon = getResources().obtainTypedArray(R.array.DeviceIcon);
		m_iconOnStatusIds = new int[array_icon.length()];
		for(int i = 0; i < array_icon.length(); i++)
		{
			m_iconOnStatusIds[i] = array_icon.getResourceId(i, 0);
		}
		array_icon.recycle();
		
		mSceneTriggerText = getResources().getStringArray(R.array.SceneTriggerText);
		mSceneModeText = getResources().getStringArray(R.array.SceneModeText);
		mSceneNameText = getResources().getStringArray(R.array.SceneTypeName);
		mAddSceneArrayLabel = getResources().getStringArray(R.array.AddSceneThreeLabel);
		mEditScenceTimerLabel = getResources().getStringArray(R.array.EditScenceTimerLabel);
		mEditScenceTriggerLabel = getResources().getStringArray(R.array.EditScenceTriggerLabel);
		// Created empty here; the adapter, the result handling and the save path all rely on this
		// single list instance.
		mListAction = new ArrayList<StructDevAction>();
	}
	
	private void updateSpinner()
	{
		SpinnerAdapter adapter = new SpinnerAdapter();
		mSpScene.setAdapter(adapter);
		if(mActivityType == ACTIVITY_EDIT_ACTION)
		{
			// Guards against a stored type outside the name array; the name from the intent is
			// then shown instead of the default name.
			if(mSceneType < mSceneNameText.length)
				mSpScene.setSelection(mSceneType);
			mEditSceneName.setText(mSceneName);
		}
		else
		{
			mSpScene.setSelection(0);
		}
		mSpScene.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id)
			{
				if(position < mSceneNameText.length)
				{
					// When editing, choosing the scene's original type keeps its current name; any
					// other in-range choice overwrites the name field with that type's default
					// name. For example, editing a type 2 scene and picking 3 replaces the text
					// with mSceneNameText[3].
					if(mActivityType == ACTIVITY_EDIT_ACTION && position == mSceneType)
					{
						
					}
					else
					{
						mEditSceneName.setText(mSceneNameText[position]);
					}
					s32SelectPos = position;
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
			}
		});
	}

	/**
	 * 加载传感器设置
	 */
	private void setTriggerSensorLayout(int sensorType, int block)
	{
		// Each call appends one more trigger row to mLayoutTriggerSensor instead of replacing an
		// existing one.
		LinearLayout childLayout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.dev_status_trigger, null);
		childLayout.setGravity(Gravity.LEFT);
		LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		childLayout.setLayoutParams(param);
		mLayoutTriggerSensor.addView(childLayout);
		Spinner spinMode = (Spinner)childLayout.findViewById(R.id.sp_status);
		String[] modeString = getResources().getStringArray(R.array.CompareText);
		spinMode.setAdapter(new SpinnerModeAdapter(modeString));
		spinMode.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id)
			{
				
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
				
			}
		});
		// 设置传感器参数
		TextView tvTemp = (TextView) childLayout.findViewById(R.id.tv_settype);
		tvTemp.setText(getString(R.string.air_temperature));
		EditText edtParam = (EditText) childLayout.findViewById(R.id.edit_value);
		edtParam.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The value field is numeric only and starts at 26.
		edtParam.setText(String.valueOf(26));
	}
	
	public void CreatDialog(int type, int i)
	{
		CreatDialog(type, i, null);
	}
	
	public void CreatDialog(int type, int i, String name)
	{
		//自定义风格的对话框，需要以下三个步骤  
		//1.创建style风格的样式 2.设置风格样式的相关属性 3.调用
		MaCustomDialog.Builder builder = new MaCustomDialog.Builder(this);
		//获取LayoutInflater对象
		LayoutInflater mInflater = LayoutInflater.from(this);
		
		// An index outside mListAction returns before any dialog is built or shown.
		if(type == DIALOG_DEL_ACTION)
		{
			if(i >= mListAction.size())
				return;
			dialogDeleteAction(builder, mInflater, i);
		}
       	
		m_dialog=builder.create();
		m_dialog.show();
	}
	
	private void dialogDeleteAction(MaCustomDialog.Builder builder, LayoutInflater mInflater, int i)
	{
		// The row is taken from mSelectOpPosition; the same bound is checked here so that get()
		// cannot fail.
		if(mSelectOpPosition >= mListAction.size())
		{
			return;
		}
		// The device name comes from SmartDeviceManage by device number and stays empty if the
		// device is not found.
		StructDevice dev = SmartDeviceManage.getSingleton().getDeviceByNo(mListAction.get(mSelectOpPosition).getDevNo());
		String strDevName = "";
		if(dev != null)
		{
			strDevName = dev.getName();
		}
		
		builder.setTitle(R.string.all_tips);
		builder.setMessage(getString(R.string.scene_del_action) + " " + strDevName + "?");
		// The positive button carries the cancel label and only closes the dialog; the negative
		// button below carries the confirm label and performs the delete.
		builder.setPositiveButton(R.string.all_cancel, new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
			}
		});
		builder.setNegativeButton(R.string.all_decided, new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
				// The bound is checked again because the list can change while the dialog is open.
				if(mSelectOpPosition < mListAction.size())
				{
					mListAction.remove(mSelectOpPosition);
				}
				mActionAdapter.notifyDataSetChanged();
				// Hides the divider when the last action is removed.
				showDivider();
			}
		});
	}

	/**
	 * 样式: 周五 10:00
	 */
	private void showTimerDialog()
	{
		View winView = getLayoutInflater().inflate(R.layout.dialog_select_timer, null);
		// The weekday images are bound again each time the dialog opens, so m_listener's iv_num
		// cases act on this dialog's views.
		m_ivNum1 = ViewUtil.setViewListener(winView, R.id.iv_num1, m_listener);
		m_ivNum2 = ViewUtil.setViewListener(winView, R.id.iv_num2, m_listener);
		m_ivNum3 = ViewUtil.setViewListener(winView, R.id.iv_num3, m_listener);
		m_ivNum4 = ViewUtil.setViewListener(winView, R.id.iv_num4, m_listener);
		m_ivNum5 = ViewUtil.setViewListener(winView, R.id.iv_num5, m_listener);
		m_ivNum6 = ViewUtil.setViewListener(winView, R.id.iv_num6, m_listener);
		m_ivNum7 = ViewUtil.setViewListener(winView, R.id.iv_num7, m_listener);
		// The working mask starts from the committed one, so toggles from a cancelled dialog are
		// dropped here.
		m_loopVal = m_loopValOk;
		initWeekdayLoop(m_loopValOk);
		m_wheelUtil = new WheelUtil(winView);
		m_wheelUtil.setCurrentHour(mHour);
		m_wheelUtil.setCurrentMinute(mMin);
		m_wheelUtil.initHourMinute();
		m_wheelUtil.setMode(1);
		m_wheelUtil.setVisibleItems(3);
		m_wheelUtil.setTimeLabel(getString(R.string.all_hour), getString(R.string.all_miniture), getString(R.string.all_second));
		
		Button ok=(Button) winView.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				m_winDialog.dismiss();
				mHour = m_wheelUtil.gethours();
				mMin = m_wheelUtil.getmins();
				// Time is stored as minutes since midnight; 8:15 gives 8 * 60 + 15 = 495.
				mTimerHourMin = String.format("S32,0,2147483647|%s", mHour * 60 + mMin);
				// The weekday toggles are committed only on OK.
				m_loopValOk = m_loopVal;
				
				mTextHour.setText(String.format("%02d:%02d", mHour, mMin));
				mTextTimer.setText(StringUtil.getWeekDaysString(m_loopValOk));
				hideEditText();
			}
		});

		Button no =(Button) winView.findViewById(R.id.btn_no);
		no.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				m_winDialog.dismiss();	
				hideEditText();
			}
		});
		m_winDialog = new Dialog(this, R.style.myDialogTheme);  
		m_winDialog.setContentView(winView);
		m_winDialog.show();
	}
	
	/**
	 * 延时设置
	 * @param title
	 * @param position
	 */
	private void showDelayTimeDialog(String title, final int position)
	{
		View winView = getLayoutInflater().inflate(R.layout.dialog_hour_minute, null);
		
		// 标题
		TextView tvTitle = (TextView) winView.findViewById(R.id.tv_channel);
		tvTitle.setText(title);
		winView.findViewById(R.id.second).setVisibility(View.VISIBLE);
		
		int nHour, nMin, nTotalTim;
		// The delay is kept in seconds. 3725 gives nHour 1 and nMin (3725 - 3600) / 60 = 2; the
		// remaining 5 seconds are not preset on the wheel.
		nTotalTim = mListAction.get(position).getDelayTime();
		nHour = nTotalTim / (60 * 60);
		nMin = (nTotalTim - nHour * 60 * 60) / 60;
		m_wheelUtil = new WheelUtil(winView);
		m_wheelUtil.setCurrentHour(nHour);
		m_wheelUtil.setCurrentMinute(nMin);
		m_wheelUtil.initHourMinute();
		m_wheelUtil.setMode(1);
		m_wheelUtil.setVisibleItems(3);
		m_wheelUtil.setTimeLabel(getString(R.string.all_hour), getString(R.string.all_miniture), getString(R.string.all_second));
		
		Button ok=(Button) winView.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				m_winDialog.dismiss();
				int nSelHour = m_wheelUtil.gethours();
				int nSelMin = m_wheelUtil.getmins();
				int nSelSec = m_wheelUtil.getSeconds();
				// Converts the wheels back to seconds: 1 h 2 min 5 s gives 3600 + 120 + 5 = 3725.
				int nDelayTime = nSelHour * 60 * 60 + nSelMin * 60 + nSelSec;
				String timerHourMin = String.format("%02d:%02d", nSelHour, nSelMin);
				// The bound is checked again in case the row was deleted while the dialog was
				// open.
				if(position < mListAction.size())
				{
					mListAction.get(position).setDelayTime(nDelayTime);
					mActionAdapter.notifyDataSetChanged();
				}
				hideEditText();
			}
		});

		Button no =(Button) winView.findViewById(R.id.btn_no);
		no.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				m_winDialog.dismiss();	
				hideEditText();
			}
		});
		m_winDialog = new Dialog(this, R.style.myDialogTheme);  
		m_winDialog.setContentView(winView);
		m_winDialog.show();
	}

	
	/**
	 * Spinner adapter for the comparison texts. Each row is a new grey TextView, the passed-in
	 * view is not reused, and getItem returns the position itself.
	 */
	class SpinnerModeAdapter extends BaseAdapter
	{
		private String[] mModeText;
		
		SpinnerModeAdapter(String[] strMode)
		{
			mModeText = strMode;
		}
		@Override
		public int getCount()
		{
			return mModeText.length;
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2)
		{
			LinearLayout childLayout = new LinearLayout(MaControlEditSceneActivity.this);
			childLayout.setOrientation(LinearLayout.VERTICAL);
			childLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			TextView tvTemp = new TextView(MaControlEditSceneActivity.this);
			tvTemp.setText(mModeText[position]);
			tvTemp.setPadding(30, 30, 0, 30);
			tvTemp.setTextSize(18);
			tvTemp.setTextColor(Color.parseColor("#999999"));
			childLayout.addView(tvTemp);
			return childLayout;
		}

	}

	/**
	 * Icon-only adapter for the scene type spinner; its count follows mSceneTypeIcons, not the
	 * name array.
	 */
	class SpinnerAdapter extends BaseAdapter
	{
		@Override
		public int getCount() 
		{
			return mSceneTypeIcons.length;
		}

		@Override
		public Object getItem(final int position) 
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2)
		{
			ImageView ivIcon;
			LinearLayout layout = new LinearLayout(MaControlEditSceneActivity.this);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setGravity(Gravity.CENTER_VERTICAL);
			ivIcon = new ImageView(MaControlEditSceneActivity.this);
			ivIcon.setImageResource(mSceneTypeIcons[position]);
			layout.addView(ivIcon);
			return layout;
		}
	}
	
	/**
	 * 判断是否无添加我的情景，如果没有，则显示添加提示，ListView实现与提示互相关闭
	 */
	private void showTips()
	{
		if(mListAction.size() == 0)
		{
			mAddTips.setVisibility(View.VISIBLE);
			mLayoutScenePic.setVisibility(View.GONE);
		}
		else
		{
			mAddTips.setVisibility(View.GONE);
			mLayoutScenePic.setVisibility(View.VISIBLE);
		}
	}
	
	private void initWeekdayLoop(int loops)
	{
		// Sets each of the seven images from one bit of loops, from bit 0 for the first to bit 6
		// for the seventh. The m_ivNum fields must already be bound by showTimerDialog.
		if((loops & 1) == 1)
			((ImageView)m_ivNum1).setImageResource(R.drawable.num1_sel);
		else
			((ImageView)m_ivNum1).setImageResource(R.drawable.num1);
		
		if((loops & 2) == 2)
			((ImageView)m_ivNum2).setImageResource(R.drawable.num2_sel);
		else
			((ImageView)m_ivNum2).setImageResource(R.drawable.num2);
		
		if((loops & 4) == 4)
			((ImageView)m_ivNum3).setImageResource(R.drawable.num3_sel);
		else
			((ImageView)m_ivNum3).setImageResource(R.drawable.num3);
		
		if((loops & 8) == 8)
			((ImageView)m_ivNum4).setImageResource(R.drawable.num4_sel);
		else
			((ImageView)m_ivNum4).setImageResource(R.drawable.num4);
		
		if((loops & 16) == 16)
			((ImageView)m_ivNum5).setImageResource(R.drawable.num5_sel);
		else
			((ImageView)m_ivNum5).setImageResource(R.drawable.num5);
		
		if((loops & 32) == 32)
			((ImageView)m_ivNum6).setImageResource(R.drawable.num6_sel);
		else
			((ImageView)m_ivNum6).setImageResource(R.drawable.num6);
		
		if((loops & 64) == 64)
			((ImageView)m_ivNum7).setImageResource(R.drawable.num7_sel);
		else
			((ImageView)m_ivNum7).setImageResource(R.drawable.num7);
	}
	
	private void saveScene()
	{
		// Cleared so that maps from an earlier save are not sent again.
		listHmAction.clear();
		for(int i = 0; i < mListAction.size(); i++)
		{
			StructDevAction struct = mListAction.get(i);
			HashMap<String, String> map = new HashMap<String, String>();
			// Each value pairs a type description with the data after '|', as in the requests
			// above.
			map.put("DevNo", "S32,0,255|" + struct.getDevNo());
			map.put("DevType",  "TYP,DEVICE|" + struct.getDevType());
			if(struct.getDevName() != null)
			{
				// The STR length is the byte count in the default charset, which is UTF-8 on
				// Android, so a two-character Chinese name gives 6, not 2.
				map.put("Name", "STR," + struct.getDevName().getBytes().length + "|" + struct.getDevName());
			}
			else
			{
				// A missing name is still sent as an empty string, whereas a missing Fun key is
				// left out entirely.
				map.put("Name", "STR,0|");
			}
			if(struct.getActionFun() != null)
			{
				map.put("Fun", "STR," + struct.getActionFun().getBytes().length + "|" + struct.getActionFun());
			}
			// 上传命令
			map.put("DevActionNo", "S32,0,255|" + struct.getActCmd());
			// 上传延时时间,s
			map.put("ActDelay", "S32,0,255|" + struct.getDelayTime());
			listHmAction.add(map);
		}
		
		if(mEditMapLabel != null)
		{
			mEditMapLabel.clear();
			// A new scene sends only Type and Name; an edit also sends ScenceNo so the existing
			// scene is updated.
			if(mActivityType == ACTIVITY_NEW_ADD)
			{
				mEditMapLabel.put("Type", "S32,0,255|" + s32SelectPos);
				mEditMapLabel.put("Name", "STR,16|" + mEditSceneName.getText().toString());
				
				Document document = XmlDevice.createThreeNodeWithPara("Home", "AddScenceAct", mEditMapLabel, mAddSceneArrayLabel);
				// The action maps are appended as a list under the same request label, with the
				// labels from R.array.DevActionLabel.
				XmlDevice.addXmlNodeWithList(document, "AddScenceAct", listHmAction, R.array.DevActionLabel);
				NetManage.getSingleton().sendDocXmlRequest(m_handler, document);
			}
			else
			{
				mEditMapLabel.put("ScenceNo", "S32,0,255|" + mSceneNum);
				mEditMapLabel.put("Type", "S32,0,255|" + s32SelectPos);
				mEditMapLabel.put("Name", "STR,16|" + mEditSceneName.getText().toString());
				
				Document document = XmlDevice.createThreeNodeWithPara("Home", "EditScenceAct", mEditMapLabel, mAddSceneArrayLabel);
				XmlDevice.addXmlNodeWithList(document, "EditScenceAct", listHmAction, R.array.DevActionLabel);
				NetManage.getSingleton().sendDocXmlRequest(m_handler, document);
			}
			// m_handler dismisses this when the Add or Edit reply arrives.
			m_dialogWait.show();
		}
	}
	
	private void processGetSceneTrigger(StructDocument doc)
	{
		HashMap<String, String> map = XmlDevice.parseThird(doc.getDocument());
		// A reply is used only when Err is "00" and ScenceNo matches this scene; otherwise the
		// fields are left as they were.
		if(XmlDevice.getLabelResult(map.get("Err")) != null && XmlDevice.getLabelResult(map.get("Err")).equals("00"))
		{
			if(!(map.containsKey("ScenceNo") && map.get("ScenceNo") != null))
				return;
			if(XmlDevice.getStringIntValue(map.get("ScenceNo")) != mSceneNum)
				return;
			if((map.containsKey("Zone") && map.get("Zone") != null))
			{
				mZoneNum = XmlDevice.getStringIntValue(map.get("Zone"));
			}
			if(map.containsKey("TriggerMode") && map.get("TriggerMode") != null)
			{
				mTriggerMode = XmlDevice.getStringIntValue(map.get("TriggerMode"));
			}
			if(map.containsKey("CompareMode") && map.get("CompareMode") != null)
			{
				mCompareMode = XmlDevice.getStringIntValue(map.get("CompareMode"));
			}
			if(map.containsKey("BasicValue") && map.get("BasicValue") != null)
			{
				mBasicValue = XmlDevice.getStringIntValue(map.get("BasicValue"));
			}
		}
	}
	
	private void processGetSceneTimer(StructDocument doc)
	{
		HashMap<String, String> map = XmlDevice.parseThird(doc.getDocument());
		if(XmlDevice.getLabelResult(map.get("Err")) != null && XmlDevice.getLabelResult(map.get("Err")).equals("00"))
		{
			if(!(map.containsKey("ScenceNo") && map.get("ScenceNo") != null))
				return;
			if(XmlDevice.getStringIntValue(map.get("ScenceNo")) != mSceneNum)
				return;
			
			// Time holds minutes since midnight, so 450 gives mHour 7 and mMin 30.
			if((map.containsKey("Time") && map.get("Time") != null))
			{
				String strTime = XmlDevice.getStrResult(map.get("Time"));
				int iTime = 0;
				try
				{
					iTime = Integer.parseInt(strTime);
				}
				catch(Exception e)
				{
					// A non-numeric time returns here, so WorkDay in the same reply is not applied
					// either.
					return;
				}
				mHour = iTime / 60;
				mMin = iTime - mHour * 60;
				// Keeps the raw labelled value from the reply, not a newly built string.
				mTimerHourMin = map.get("Time");

				mTextHour.setText(String.format("%02d:%02d", mHour, mMin));
			}
			if(map.containsKey("WorkDay") && map.get("WorkDay") != null)
			{
				// The received weekday mask becomes both the committed and the working value.
				m_loopValOk = StringUtil.putXmlToInteger(map.get("WorkDay"));
				m_loopVal = m_loopValOk;
				mTextTimer.setText(StringUtil.getWeekDaysString(m_loopValOk));
			}
		}
	}
	
	private void processGetSceneAction(StructDocument doc)
	{
		// Each list entry is one action's map; null means nothing could be parsed and the list
		// stays unchanged.
		StructMutilList multiList = XmlDevice.parseMultilList(doc.getDocument(), "Home", "GetScenceAct");
		if(multiList == null)
			return;
		
		// Rows are appended without clearing mListAction first, so a second GetScenceAct reply
		// would add the same actions again.
		for(int i = 0; i < multiList.getList().size(); i++)
		{
			HashMap<String,String> map = (HashMap<String,String>)multiList.getList().get(i);
			StructDevAction action = new StructDevAction();
			
			if(map.containsKey("DevNo") && map.get("DevNo") != null)
			{
				action.setDevNo(XmlDevice.getStringIntValue(map.get("DevNo")));
			}
			if(map.containsKey("DevActionNo") && map.get("DevActionNo") != null)
			{
				action.setActCmd(XmlDevice.getStringIntValue(map.get("DevActionNo")));
			}
			if(map.containsKey("ActDelay") && map.get("ActDelay") != null)
			{
				action.setDelayTime(XmlDevice.getStringIntValue(map.get("ActDelay")));
			}
			if(map.containsKey("DevType") && map.get("DevType") != null)
			{
				action.setDevType(XmlDevice.getStringIntValue(map.get("DevType")));
			}
			if(map.containsKey("Name") && map.get("Name") != null)
			{
				action.setDevName(XmlDevice.getStrResult(map.get("Name")));
			}
			if(map.containsKey("Fun") && map.get("Fun") != null)
			{
				action.setActionFun(XmlDevice.getStrResult(map.get("Fun")));
			}
			mListAction.add(action);
		}
		mActionAdapter.notifyDataSetChanged();
		mActionAdapter.notifyDataSetChanged();
		showDivider();
	}
	
	private void showDivider(){
		if(mListAction!=null && mListAction.size()>0){
			divider_add.setVisibility(View.VISIBLE);
		}else{
			divider_add.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Every network reply of this screen comes here. The handler is created on the UI thread, so
	 * it may touch the views directly.
	 */
	private Handler m_handler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));
			// After back or a successful save, late replies are ignored, including dismissing the
			// wait dialog.
			if(m_bIsActivityFinished)
			{
				return false;
			}
			
			switch(msg.what)
			{
				// All replies handled here arrive with this message code and are told apart by
				// their label.
				case 41222:
					StructDocument m_mstruct = (StructDocument)msg.obj;
					if(m_mstruct.getLabel() == null)
					{
						return false;
					}
					if(m_mstruct.getLabel().equals("AddScenceAct") ||
							m_mstruct.getLabel().equals("EditScenceAct"))
					{
						HashMap<String, String> map = XmlDevice.parseThird(m_mstruct.getDocument());
						if(XmlDevice.getLabelResult(map.get("Err")) != null && XmlDevice.getLabelResult(map.get("Err")).equals("00"))
						{
							String sceneNum = map.get("ScenceNo");
							UiUtil.showToastTips(R.string.all_ctrl_success);
							// Only a successful Add or Edit closes the screen; on failure only the
							// wait dialog is dismissed below.
							backToPreActivity();
						}
					}
					else if(m_mstruct.getLabel().equals("EditScenceTimer"))
					{
						HashMap<String, String> map = XmlDevice.parseThird(m_mstruct.getDocument());
						if(XmlDevice.getLabelResult(map.get("Err")) != null && XmlDevice.getLabelResult(map.get("Err")).equals("00"))
						{
							UiUtil.showToastTips(R.string.all_ctrl_success);
							backToPreActivity();
						}
						else
						{
							UiUtil.showToastTips(R.string.all_ctrl_fail);
						}
					}
					else if(m_mstruct.getLabel().equals("GetScenceAct"))
					{
						processGetSceneAction(m_mstruct);
					}
					else if(m_mstruct.getLabel().equals("GetScenceTimer"))
					{
						processGetSceneTimer(m_mstruct);
					}
					else if(m_mstruct.getLabel().equals("GetSceTrigger"))
					{
						processGetSceneTrigger(m_mstruct);
					}
					// Runs for every label, including ones not matched above.
					if(m_dialogWait != null)
					{
						m_dialogWait.dismiss();
					}
					break;
			}
			
			return false;
		}
	});
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK)
		{
			// These extra keys, including the spelling "DEVIVE_NUM", must match what the action
			// selection screen puts in its result; -1 means a value is missing.
			int nDevNo = data.getIntExtra("DEVIVE_NUM", -1);
			int nCmd = data.getIntExtra("ACT_CMD", -1);
			int nDevType = data.getIntExtra("DEV_TYPE", -1);
			String strDevName = data.getStringExtra("DEV_NAME");
			
			switch(requestCode)
			{
				case 0:		// 添加
					// A new action is appended only when both the device number and the command
					// were returned.
					if(nDevNo != -1 && nCmd != -1)
					{
						StructDevAction action = new StructDevAction();
						action.setActCmd(nCmd);
						action.setDevNo(nDevNo);
						action.setDevType(nDevType);
						action.setDevName(strDevName);
						mListAction.add(action);
						mActionAdapter.notifyDataSetChanged();
						showDivider();
					}
					break;
				case 1:		// 修改
					if(nDevNo != -1 && nCmd != -1)
					{
						// The replacement is a new object, so the delay and function set on the
						// old row are not carried over.
						StructDevAction action = new StructDevAction();
						action.setActCmd(nCmd);
						action.setDevNo(nDevNo);
						action.setDevType(nDevType);
						action.setDevName(strDevName);
						if(mSelectOpPosition < mListAction.size())
						{
							mListAction.set(mSelectOpPosition, action);
						}
						mActionAdapter.notifyDataSetChanged();
					}
					break;
			}
		}
	}
	
	private void backToPreActivity()
	{
		// Set first so that m_handler ignores any reply still queued; the caller receives
		// RESULT_OK with an empty intent.
		m_bIsActivityFinished = true;
		Intent i = new Intent();
		setResult(RESULT_OK, i);
		finish();
	}
}
