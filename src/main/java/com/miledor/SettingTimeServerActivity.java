/*
 * Android screen that reads the device's time settings over the network, shows them as an editable
 * list and sends them back on save. onCreate builds the list and adapter and sends a get request
 * through NetManage with m_handler as the reply target. The handler fills m_mapLabel and the rows
 * from the reply; only after that do taps open a text editor, a selector screen, or a
 * date-then-time picker chain. Edits come back through onActivityResult, the adapter callback or
 * onTimeSet and are written into both the row and m_mapLabel, which the save button sends as the
 * set request. m_bIsEdit blocks taps until the first successful reply and stops later replies from
 * rebuilding the list.
 */
package com.miledor;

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

import com.activity.MaBaseFragmentActivity;
import com.miledor.adapter.AdapterSetting;
import com.seldeto.manage.NetManage;
import com.bratato.R;
import com.tech.custom.CallBackListener;
import com.tech.custom.DateTimePicker.date.DatePickerDialog;
import com.tech.custom.DateTimePicker.time.RadialPickerLayout;
import com.tech.custom.DateTimePicker.time.TimePickerDialog;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEditItemXml;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 类说明：系统时间设置界面
 */
public class SettingTimeServerActivity extends MaBaseFragmentActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener{

	/**
	 * Request labels: secondLabel is sent with both requests, and the handler tells replies apart
	 * by comparing their label with thirdLabelGet or thirdLabelSet.
	 */
	private static String secondLabel = "Host";
	private static String thirdLabelGet = "GetTime";
	private static String thirdLabelSet = "SetTime";
	
	private ListView m_lvSettingTimeServer;					// 设置列表
	private AdapterSetting m_adapterSetting;				// 时间设置格适配器
	private List<StructEditItemXml> m_listStructEditItem;	// 数据列表
	private HashMap<String, String> m_mapLabel;				// 标签数据集合
	private boolean m_bIsEdit = false;						// 标识列表是否已加载过,加载过则不再用获取到的数据覆盖列表,避免从修改界面返回时编辑的数据丢失
	private Button m_btnSave;								// 保存按钮
	/**
	 * m_arrayOption and m_arrayLabel are parallel by index: entry i of the option array is the
	 * display name for label i, so both arrays must keep the same order and length for the
	 * row-building loops.
	 */
	private String[] m_arrayOption;							// option标签
	private String[] m_arrayLabel;							// 标签
	private ImageView m_ivLoadingView;						// 加载动画
	private AnimationDrawable m_animLoad;					// 加载动画---帧动画
	
	/**时区下拉框*/
	private String[] m_selectors;
	
	/**选择日期*/
	private DatePickerDialog m_datePickerDialog;
	/**日期*/
	private String m_selectDate;
	/**时间*/
	private TimePickerDialog m_timePickerDialog;
	/**时间------存储选择了第几个item*/
	private int m_timePosition;
	
	/**
	 * Fragment tags under which the two picker dialogs are shown.
	 */
	public static final String DATEPICKER_TAG = "datepicker";
	public static final String TIMEPICKER_TAG = "timepicker";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_module_list_para);
		// Restores the date and row saved in onSaveInstanceState, so a time chosen after
		// recreation still joins the earlier date and lands in the right row.
		if (savedInstanceState != null) {
			m_selectDate = savedInstanceState.getString("SELECT_DATE");
			m_timePosition = savedInstanceState.getInt("TIME_POSITION");
		}

		// 标题
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.setting_time));
		
		// 帧动画
		m_ivLoadingView = (ImageView) findViewById(R.id.loading_icon); 
		m_ivLoadingView.setBackgroundResource(R.drawable.loading_anim);
		// The cast holds because loading_anim was set as the background on the line before;
		// changeState starts and stops it.
		m_animLoad = (AnimationDrawable) m_ivLoadingView.getBackground();
		
		// 标签
		m_arrayOption = this.getResources().getStringArray(R.array.GetTimeOption);
		m_arrayLabel = this.getResources().getStringArray(R.array.GetTimeSettingLabel);
		
		// 列表
		m_listStructEditItem = new ArrayList<StructEditItemXml>();
		m_lvSettingTimeServer = (ListView) findViewById(R.id.lv_setting_system);
		m_adapterSetting = new AdapterSetting(SettingTimeServerActivity.this, m_listStructEditItem);
		m_lvSettingTimeServer.setAdapter(m_adapterSetting);
		// The row position is used as the request code, so onActivityResult can index straight
		// back into m_listStructEditItem.
		m_lvSettingTimeServer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps do nothing until a successful get reply has built the rows and set
				// m_bIsEdit.
				if (m_bIsEdit) {
					// 弹出编辑界面
					if (m_listStructEditItem.get(position).getType() == 1) {					
						// Type 1 rows open a free-text editor seeded with the current value; the
						// edited text returns as the PARA extra.
						Intent intent = new Intent();
						intent.putExtra("TITLE", m_listStructEditItem.get(position).getXmlOptionName());
						intent.putExtra("PARA", m_listStructEditItem.get(position).getXmlVal());
						intent.setClass(SettingTimeServerActivity.this, MaEditParaActivity.class);
						startActivityForResult(intent, position);
					}
					// 弹出下拉框
					else if(m_listStructEditItem.get(position).getType() == 3){
						// Type 3 rows open a list chooser over the time-zone strings, preselecting
						// the row's current position; the choice also returns as PARA.
						Intent intent = new Intent();
						intent.putExtra("TITLE", m_listStructEditItem.get(position).getXmlOptionName());
						intent.putExtra("STRING_LIST", m_selectors);
						intent.putExtra("SEL_ITEM_POS", m_listStructEditItem.get(position).getSelPosition());
						intent.setClass(SettingTimeServerActivity.this, SettingSimpleListActivity.class);
						startActivityForResult(intent, position);
					}
					// 弹出日期设置对话框，并传参
					else if(m_listStructEditItem.get(position).getType() == 15){
						// Type 15 rows start the date picker; the row is remembered so that
						// onTimeSet, reached through onDateSet, writes the combined value into it.
						m_timePosition = position;
						
						m_datePickerDialog.setVibrate(false);
						// Limits the selectable years to 2000 through 2099.
						m_datePickerDialog.setYearRange(2000, 2099);
						m_datePickerDialog.setCloseOnSingleTapDay(false);
						m_datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
					}
				}
			}
		});
		
		// 用于监听设置所造成的变化
		m_adapterSetting.setCallBackListener(new CallBackListener() {
			
			@Override
			public void onVideoCallBack(int nCmd, int nArg1, String strArg2) {
				// The adapter reports an edit with nCmd 0, nArg1 as the row index and strArg2 as
				// the new value, stored under that row's label. Any such edit rebuilds the list;
				// only the value BOL|T keeps the Name and Type rows visible.
				if (nCmd == 0 && strArg2 != null) {
					m_mapLabel.put(m_listStructEditItem.get(nArg1).getXmlLabel(), strArg2);	
					
					if(strArg2.equals("BOL|T")){
						displaySpecialItem(true);
					}else{
						displaySpecialItem(false);
					}
				}
			}
		});
		
		// 返回
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Set before finishing so m_handler ignores replies that arrive after the screen
				// is closed.
				m_bIsActivityFinished = true;
				SettingTimeServerActivity.this.finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});
		
		// 保存
		m_btnSave = (Button) findViewById(R.id.btn_save);
		// Stays hidden until changeState(0) runs on a reply or a timeout.
		m_btnSave.setVisibility(View.INVISIBLE);
		m_btnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (m_mapLabel != null) {
					// Sends the whole label map together with the label order, then shows loading
					// until the set reply or a timeout arrives.
					NetManage.getSingleton().ReqSimpleSetOrderly(m_handler,secondLabel, thirdLabelSet, m_mapLabel, m_arrayLabel);
					changeState(1);
				}
			}
		});
		
		// 下拉选项-------时区GMT
		m_selectors = this.getResources().getStringArray(R.array.TimeGMT);
		
		// 获取参数
		NetManage.getSingleton().reqSimpleGetParam(m_handler,secondLabel, thirdLabelGet, R.array.GetTimeSettingLabel);
		// Loading state lasts until m_handler gets the get reply or a timeout.
		changeState(1);
		m_bIsEdit = false;
		
		// 初始化选择日期组件
		final Calendar calendar = Calendar.getInstance();
		// Both pickers start at the current date and time; they exist before any tap can use them,
		// because taps wait for the reply handled later on this thread.
		m_datePickerDialog = DatePickerDialog.newInstance(SettingTimeServerActivity.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), false);
		
		// 初始化选择时间组件
		m_timePickerDialog = TimePickerDialog.newInstance(SettingTimeServerActivity.this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false, false);
	}
	
	/**
	 * <p>
	 * Title displaySpecialItem
	 * <p>
	 * Description 控制某一项的显示与消失
	 * 
	 */
	private void displaySpecialItem(boolean isDisplay) {
		// Rebuilds the rows only when the stored reply's Err result is "00". Rows follow
		// m_arrayLabel order, skipping labels that are missing or null; with isDisplay false the
		// Name and Type labels are also skipped, so labels En, Name, Time would give rows En and
		// Time.
		if(m_mapLabel != null){
			String strError = XmlDevice.getLabelResult(m_mapLabel.get("Err"));
			if (strError != null && strError.equals("00")) {
				m_listStructEditItem.clear();// 刷新前清空列表
				StructEditItemXml structEditItemXml;
				for (int i = 0; i < m_arrayLabel.length; i++) {
					if (m_mapLabel.containsKey(m_arrayLabel[i]) && m_mapLabel.get(m_arrayLabel[i]) != null) {
						structEditItemXml = new StructEditItemXml();
						if(isDisplay || (!isDisplay && !m_arrayLabel[i].equals("Name") && !m_arrayLabel[i].equals("Type"))){
							structEditItemXml.setXmlVal(m_mapLabel.get(m_arrayLabel[i]));
							structEditItemXml.setXmlOptionName(m_arrayOption[i]);
							structEditItemXml.setXmlLabel(m_arrayLabel[i]);
							
							// 判断是否有type里是否有下拉选择的
							if(m_arrayLabel[i].equals("Type")){
								// The Type row gets the time-zone strings as its selector choices.
								structEditItemXml.setSelectorNames(m_selectors);
							}
							m_listStructEditItem.add(structEditItemXml);
						}
					}
				}
				m_adapterSetting.notifyDataSetChanged();
			}
		}
	}
	
	// 用于监听设置、获取返回界面的处理
	private Handler m_handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Logs every message code in hex.
			Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));
			// After the back button sets the flag, every message is dropped.
			if (!m_bIsActivityFinished) {
				switch (msg.what) {
				// Timeout: leaves the loading state and shows a network timeout tip.
				case 12287: 			// 网络请求超时
					changeState(0);
					UiUtil.showToastTips(R.string.all_network_timeout);
					break;
				// Reply data: loading ends first, whatever the reply holds.
				case 41222: 			// 接收返回的数据
					changeState(0);
					StructDocument structDocument = (StructDocument) msg.obj;
					
					/* 获取参数 */
					if (structDocument.getLabel() == null) {
						// A reply without a label is not handled.
						return false;
					}
					if (structDocument.getLabel().equals(thirdLabelGet)) {
						// Replaces the map with the parsed reply, even when the rows are kept
						// below.
						m_mapLabel = XmlDevice.parseThird(structDocument.getDocument());
						
						String strerror = XmlDevice.getLabelResult(m_mapLabel.get("Err"));
						if (strerror != null && strerror.equals("00")) {
							// Once the list has been built, a later get reply leaves the rows and
							// any edits in them unchanged.
							if (m_bIsEdit) {// 从修改界面来的 不存数据
								break;
							}
							// When an En value exists it decides whether Name and Type rows
							// appear; otherwise every present label becomes a row with no selector
							// choices.
							if(m_mapLabel.containsKey("En") && m_mapLabel.get("En") != null){
								if(m_mapLabel.get("En").equals("BOL|T")){
									displaySpecialItem(true);
								}else{
									displaySpecialItem(false);
								}
							}else{
								m_listStructEditItem.clear();// 刷新前清空列表
								// Err is removed so it is not sent back on save.
								m_mapLabel.remove("Err");
								StructEditItemXml structEditItemXml;
								for (int i = 0; i < m_arrayLabel.length; i++) {
									if (!m_mapLabel.containsKey(m_arrayLabel[i])) 
										continue;
									if (m_mapLabel.get(m_arrayLabel[i]) != null) {
										structEditItemXml = new StructEditItemXml();
										structEditItemXml.setXmlVal(m_mapLabel.get(m_arrayLabel[i]));
										structEditItemXml.setXmlOptionName(m_arrayOption[i]);
										structEditItemXml.setXmlLabel(m_arrayLabel[i]);
										m_listStructEditItem.add(structEditItemXml);
									}
								}	
								
							}
							
							
							
							
							m_adapterSetting.notifyDataSetChanged();
							// Set only after a successful reply, which is what enables taps.
							m_bIsEdit = true;
						}
					}
					
					/* 设置结果 */
					else if (structDocument.getLabel() != null && structDocument.getLabel().equals(thirdLabelSet)) {
						// The set reply only produces a success or failure tip; rows are not
						// reloaded.
						if (XmlDevice.parseSetIsSuccess(structDocument.getDocument(), secondLabel, thirdLabelSet)) {
							UiUtil.showToastTips(R.string.all_ctrl_success);
						} else {
							UiUtil.showToastTips(R.string.all_ctrl_fail);
						}
					}
					break;
				default:
					break;
				}
			}
			return false;
		}
	});
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		Log.d(TAG, "onActivityResult = " + requestCode);
		
		// -1 is the platform's RESULT_OK; a cancelled edit leaves row and map unchanged.
		if (resultCode == -1) {
			String strPara = data.getExtras().getString("PARA");
			Log.d(TAG, "strPara = " + strPara);
			m_listStructEditItem.get(requestCode).setXmlVal(strPara);
			m_mapLabel.put(m_listStructEditItem.get(requestCode).getXmlLabel(), strPara);
			m_adapterSetting.notifyDataSetChanged();
		}
	}
	
	/**
	 * <p>Title changeState
	 * <p>Description 控制加载动画与按钮的显示、隐藏
	 * @param state 为0 时状态为可保存,为1时为加载状态
	 */
	private void changeState(int state) {
		// State 0 ends loading and shows the save button; state 1 hides it and runs the animation;
		// other values do nothing.
		switch (state) {
		case 0:
			m_animLoad.stop();
			m_ivLoadingView.setVisibility(View.INVISIBLE);
			m_btnSave.setVisibility(View.VISIBLE);
			break;
			
		case 1:
			m_btnSave.setVisibility(View.INVISIBLE);
			m_ivLoadingView.setVisibility(View.VISIBLE);
			m_animLoad.start();
			break;
			
		default:
			break;
		}
	}

	/**
	 * 时间对话框点击确定之后,拼接日期与时间并更新列表
	 * 
	 */
	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
		
		// m_selectDate already ends with a dot, so hour 9 and minute 5 append "09.05.00", giving
		// the form YYYY.MM.DD.09.05.00.
		String strTmp = String.format(m_selectDate+"%02d.%02d.00", hourOfDay, minute);
		
		// Keeps the text before the first "|" of the current value as a prefix and replaces the
		// rest with the new timestamp; the map entry is always written under the Time label.
		String para[] = m_listStructEditItem.get(m_timePosition).getXmlVal().split("\\|");
		
		if(para.length >= 1 && m_mapLabel != null){
			m_listStructEditItem.get(m_timePosition).setXmlVal(para[0]+"|"+strTmp);
			m_mapLabel.put("Time", para[0]+"|"+strTmp);
			m_adapterSetting.notifyDataSetChanged();
		}
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the chosen date and row so a recreated screen can finish the date-then-time
		// sequence.
		outState.putString("SELECT_DATE", m_selectDate);
		outState.putInt("TIME_POSITION", m_timePosition);
	}

	/**
	 * 记录选择的日期,弹出确定时间对话框
	 * 
	 */
	@Override
	public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
		// monthOfYear counts from zero, hence the +1, so month 0 is written as 01; the trailing
		// dot lets onTimeSet append the time directly.
		m_selectDate = String.format("%04d.%02d.%02d.", year, monthOfYear+1, dayOfMonth);
		
		m_timePickerDialog.setVibrate(false);
		m_timePickerDialog.setCloseOnSingleTapMinute(false);
		m_timePickerDialog.show(getSupportFragmentManager(), TIMEPICKER_TAG);
	}
}
