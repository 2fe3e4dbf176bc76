/*
 * Runs a wireless device search for one area on the home controller, lists each device it reports,
 * and lets the user add one of them. onCreate sends a DevSearch START request through NetManage,
 * with m_handler as the reply target. Replies come back to m_handler as 0xA106 documents labelled
 * NewDev, DevSearch or AddDev, or as 0x2FFF on timeout. NewDev reports pass through
 * processNewDevMsg into listData, with duplicates removed by MAC; tapping a row opens
 * dialogAddDevice, which sends AddDev. A successful AddDev reply marks the row as added and hands
 * the device to SmartDeviceManage, and leaving through the back button or back key sends DevSearch
 * STOP via exitMode.
 */
package com.control;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.activity.MaBaseActivity;
import com.adapter.AdapterAddSmartDevice;
import com.android.LoadingDialog;
import com.android.MaCustomDialog;
import com.seldeto.manage.NetManage;
import com.seldeto.manage.SmartDeviceManage;
import com.bratato.R;
import com.tech.custom.CallBackListener;
import com.tech.struct.StructDevice;
import com.tech.struct.StructDocument;
import com.tech.struct.StructSmartDevice;
import com.tech.util.ViewUtil;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 无线局域网搜索设备
 */
public class MaSearchRfDevActivity extends MaBaseActivity{
	private String				strDid;
	private List<StructSmartDevice>	listData;						// 设备
	private ListView mListDataView;
	private AdapterAddSmartDevice m_adapter;					//局域网模块adapter
	private Context m_context;
	private PopupWindow m_popuMune;					//弹出菜单
	private boolean mIsDestroy = false;
	/**
	 * Set to true once onCreate has sent a search START, and cleared by exitMode.
	 */
	private boolean IsAdding = false;
	private String[] mDevSearchLabel;						// 搜索设备标签
	private String[] mAddDeviceLabel;						// 添加设备标签
	private String[] mArrayLabel;						// 字符串数据
	/**
	 * Sent as WlType in both the search and the add requests; each value uses the typed
	 * "TYPE,...|value" form that every request here uses.
	 */
	private String strDevCtrlType = "TYP,ASK|0";					//设备类型
	/**
	 * Indexed by device type to give the default name shown in the add dialog.
	 */
	private String[] strDeviceName;					//设备名称
	private LoadingDialog m_dialogWait;
	private String strDevAddr;			//地址
	/**
	 * MACs the controller has confirmed as added; this list is not cleared on refresh, so devices
	 * found again still show as added.
	 */
	private List<String> listAddedDevMac;		//已经添加的无线设备Mac地址
	/**
	 * Area number from the AREA_NUM extra; it is sent as AreaNo in both search and add requests.
	 */
	private int s32levelNum;			//级别
	private Button m_btnRefresh;
	private ListView m_lvMenu;
	/**
	 * One map reused for both START and STOP; only its Status entry changes between the two.
	 */
	private HashMap<String, String>  strMapLabel;              //搜索请求标签
	private String[]                 addWifiLabelArray;                 //添加无线设备
	private HashMap<String, String>  addWifiLabelMap 	= new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		m_context = this;
		setContentView(R.layout.activity_module_list_para);
		mListDataView = (ListView)findViewById(R.id.lv_setting_system);
		listData = new ArrayList<StructSmartDevice>();
		listAddedDevMac = new ArrayList<String>();
		// The adapter shares listData, so every clear or add on the list must be followed by
		// notifyDataSetChanged.
		m_adapter = new AdapterAddSmartDevice(this, listData, m_adapterSmartListener, R.array.DeviceIcon);

		mListDataView.setAdapter(m_adapter);
		strDeviceName = getResources().getStringArray(R.array.DeviceText);
		m_btnRefresh = (Button) findViewById(R.id.btn_save);
		m_btnRefresh.setBackgroundResource(0);
		m_btnRefresh.setText(R.string.smart8_key_menu);
		m_btnRefresh.setBackgroundResource(R.drawable.all_ctrl_selector);
		m_btnRefresh.setVisibility(Button.VISIBLE);
		m_btnRefresh.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// m_popuMune is built at the end of onCreate, so it is ready by the time a click
				// can arrive.
				ViewUtil.showRightTopMenu(m_context, m_popuMune, m_btnRefresh);
			}
		});
		TextView tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.all_device_search));
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Once this flag is set, m_handler drops every message, including the reply to the
				// STOP that exitMode sends.
				m_bIsActivityFinished = true;
				if(m_dialogWait != null)
					m_dialogWait.dismiss();
				exitMode();
				MaSearchRfDevActivity.this.finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});
		s32levelNum = this.getIntent().getIntExtra("AREA_NUM", -1);
		// -1 means the caller gave no area; finish() only schedules the close, so the rest of
		// onCreate still runs.
		if (-1 == s32levelNum){	 //区域值无效
			finish();
		}
		m_dialogWait = new LoadingDialog(this);
		m_dialogWait.setText(getString(R.string.all_please_wait));
		// 请求数据
		strMapLabel = new HashMap<String, String>();
		// The value after "|" is the area number itself.
		strMapLabel.put("AreaNo", "S32,0,0|" + s32levelNum);		//区域号
		strMapLabel.put("WlType", strDevCtrlType);		//设备控制类型
		mDevSearchLabel = getResources().getStringArray(R.array.DevSearchLabel);
		mAddDeviceLabel = getResources().getStringArray(R.array.AddDevLabel);
		// 发送信息搜索设备
		if (!IsAdding){// 如果不是正在搜索,就开始搜
			if (null != strMapLabel)
			{
				strMapLabel.put("Status", "TYP,START|0");		//开始
				NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "DevSearch", strMapLabel,
						mDevSearchLabel);
				m_dialogWait.show();
				// The list is emptied before any NewDev report can arrive for this search.
				listData.clear();
				IsAdding = true;
			}
		}
		initPopupMenuWindow();			//弹出菜单
	}
	
	private Handler m_handler = new Handler(new Handler.Callback()
	{

		@Override
		public boolean handleMessage(Message msg)
		{
			Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));
			// After exit, replies are ignored so no dialog or toast is touched on a closing
			// screen.
			if (m_bIsActivityFinished)
				return false;
			switch (msg.what)
			{
			// The StructDocument label says which request or report this message answers.
			case 0xA106:	// 设置回复
				StructDocument doc = (StructDocument) msg.obj;
				if (null == doc.getLabel())
					break;
				// NewDev is a report for one found device; the first report closes the wait
				// dialog.
				if (doc.getLabel().equals("NewDev"))
				{
					if (null != m_dialogWait){
						m_dialogWait.dismiss();	//不显示菊花等待，开始搜索
					}
					processNewDevMsg(doc);
				}
				else if (doc.getLabel().equals("DevSearch"))
				{// 设备搜索
					HashMap<String, String> mapLabel = XmlDevice
							.parseThird(doc.getDocument());
					// A reply counts as success only when Err's value is exactly "00"; a missing
					// Err also shows the failure toast, while success shows nothing.
					if (null == XmlDevice.getLabelResult(mapLabel
							.get("Err")) || 
							!(XmlDevice
									.getLabelResult(mapLabel
											.get("Err")).equals("00")))
					{
						UiUtil.showToastTips(R.string.all_ctrl_fail);
					}
				}
				else if (doc.getLabel().equals("AddDev"))
				{// 添加设备
					if (null != m_dialogWait)
					{
						m_dialogWait.dismiss();
					}
					// Err is checked here and again inside processAddWifiDev.
					HashMap<String, String> mapLabel = XmlDevice
							.parseThird(doc.getDocument());
					if ((null == XmlDevice.getLabelResult(mapLabel
							.get("Err")))
							|| !(XmlDevice
									.getLabelResult(mapLabel
											.get("Err")).equals("00")))
					{
						UiUtil.showToastTips(R.string.all_ctrl_fail);
					}
					else		//成功，把成功的设备记下来，如果成功
					{
						String strId;
						// WlId carries the MAC; it is recorded so that later NewDev reports for
						// the same MAC show as added.
						if (mapLabel.containsKey("WlId") && 
								XmlDevice.getLabelResult(mapLabel.get("WlId")) != null){
							strId = XmlDevice.getLabelResult(mapLabel.get("WlId"));
							markDeviceAdded(strId);
							if(!listAddedDevMac.contains(strId))
							{
								listAddedDevMac.add(strId);
							}
						}
						//其它处理，例如把搜到的添加放到其直接设备里去
						processAddWifiDev(mapLabel);
					}
				}
				break;
			// A timeout only closes the dialog and shows a toast; IsAdding and the list are left
			// as they are.
			case 0x2FFF:	// 网络超时
				if (null != m_dialogWait){
					m_dialogWait.cancel();
				}
				UiUtil.showToastTips(R.string.all_network_timeout);
				break;
			default:
				Log.e(TAG, "CMD = " + msg.what);
				break;
			}

			return false;
		}
	});


	/**
	 * 函数功能描述：收到无线设备上报
	 */
	private void processNewDevMsg(StructDocument newDevDoc)
	{
		// parseThird maps each label to its typed value string; getLabelResult returns the value
		// part of that string.
		HashMap<String, String> newDevMap = XmlDevice
				.parseThird(newDevDoc.getDocument());
		if (null != newDevMap)
		{
			StructSmartDevice device = new StructSmartDevice();

			// 设置新设备的各个属性
			if (newDevMap.containsKey("DevType"))
			{
				int s32Type = 0;
				try
				{
					// A DevType that is not numeric drops the whole report, so that device is
					// never listed; if DevType is missing, the type keeps its default.
					s32Type = Integer.parseInt(XmlDevice.getLabelResult(newDevMap.get("DevType")));
				} catch (NumberFormatException e)
				{
					return;
				}
				device.setS32DevType(s32Type);
				// The raw typed string is kept so that dialogAddDevice can send it back unchanged
				// in AddDev.
				device.setXmlDevType(newDevMap.get("DevType"));
			}
			// Mac地址
			if (newDevMap.containsKey("WlId") &&
					XmlDevice.getLabelResult(newDevMap.get("WlId")) != null)
			{
				device.setStrMacAddr(XmlDevice.getLabelResult(newDevMap.get("WlId")));
			}
			// 是否曾经添加
			if (null != device.getStrMacAddr() && 
					(listAddedDevMac.contains(device.getStrMacAddr())))
			{
				device.setIsAdded(true);
			}
			addListViewDev(device);		//实际添加进数据结构
		}
	}

	/**
	 * 函数功能描述：同MAC的变量设成已添加变量
	 */
	private void markDeviceAdded(String mac)
	{
		for (int i = 0; i < listData.size(); i++)
		{
			// At most one row can match, because addListViewDev never stores two rows with the
			// same non-null MAC.
			if (mac.equals(listData.get(i).getStrMacAddr())){
				listData.get(i).setIsAdded(true);
				break;
			}
		}
		m_adapter.notifyDataSetChanged();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		super.onKeyDown(keyCode, event);

		// Repeat events are skipped, so one press sends STOP only once; both branches return
		// false.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0)
		{
			m_bIsActivityFinished = true;
			if(m_dialogWait != null)
				m_dialogWait.dismiss();
			exitMode();
			return false;
		}
		else
		{
			return false;
		}
	}

	/**
	 * 函数功能描述：停止搜索，使能消息不再上报
	 */
	private void exitMode()
	{
		if (null != strMapLabel)
		{
			// The shared search map is reused with Status switched to STOP; because the screen is
			// marked finished first, the STOP reply is ignored.
			strMapLabel.put("Status", "TYP,STOP|1");		//结束
			NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "DevSearch", strMapLabel,
					mDevSearchLabel);
			IsAdding = false;
		}
	}

	/**
	 * 函数功能描述：处理当前添加的设备信息
	 */
	private void processAddWifiDev(HashMap<String, String> mapLabel)
	{
		if (null != m_dialogWait){
			m_dialogWait.dismiss();
		}
		// Repeats the Err check so that a failed reply never reaches SmartDeviceManage.
		if ((null == XmlDevice.getLabelResult(mapLabel
				.get("Err")))
				|| !(XmlDevice.getLabelResult(mapLabel
						.get("Err")).equals("00")))
		{
			return;
		}
		
        StructDevice deviceInfo = new StructDevice();
        
        // Labels that are absent keep the StructDevice defaults.
        if (mapLabel.containsKey("DevNo")){	
			 if (XmlDevice.getLabelResult(mapLabel.get("DevNo")) != null){
				 int s32DevNo = 0;
					try
					{
						s32DevNo = Integer.parseInt(XmlDevice.getLabelResult(mapLabel.get("DevNo")));
					} catch (NumberFormatException e)
					{
						return;
					}
					deviceInfo.setDevNo(s32DevNo);
			 }
		 }
		 if (mapLabel.containsKey("Type")){
			 int s32DevType = 0;
				try
				{
					// A missing value makes Integer.parseInt throw NumberFormatException on null,
					// so here and for Status and AreaNo any missing or non-numeric value stops the
					// method without registering anything.
					s32DevType = Integer.parseInt(XmlDevice.getLabelResult(mapLabel.get("Type")));
				} catch (NumberFormatException e)
				{
					return;
				}
			 deviceInfo.setType(s32DevType); 
		 }
		 if (mapLabel.containsKey("Name")){ 
			 if (XmlDevice.getLabelResult(mapLabel.get("Name")) != null){
				 deviceInfo.setName(XmlDevice.getLabelResult(mapLabel.get("Name")));
			 } 
		 }
		 if (mapLabel.containsKey("Status")) {
			 int s32DevStatus = 0;
				try
				{
					s32DevStatus = Integer.parseInt(XmlDevice.getLabelResult(mapLabel.get("Status")));
				} catch (NumberFormatException e)
				{
					return;
				}
		 deviceInfo.setStatus(s32DevStatus);
		 }
		 if (mapLabel.containsKey("AreaNo")) {
			 int s32AreaNo = 0;
				try
				{
					s32AreaNo = Integer.parseInt(XmlDevice.getLabelResult(mapLabel.get("AreaNo")));
				} catch (NumberFormatException e)
				{
					return;
				}
		 deviceInfo.setAreaNo(s32AreaNo);
		 }
		 
		 // Reached only when every numeric label present has parsed.
		 SmartDeviceManage.getSingleton().addDev(deviceInfo);		 
	}
	/**
	 * 函数功能描述：添加列表中的设备信息
	 */

	public void addListViewDev(StructSmartDevice device)
	{
		// 可能重复
		boolean canAdd = true;
		// Duplicates are found by MAC; a device with a null MAC never matches, so each such report
		// adds a new row.
		for (int i = 0; i < listData.size(); i++)
		{
			if (null != listData.get(i).getStrMacAddr()
					&& listData.get(i).getStrMacAddr().equals(device.getStrMacAddr()))
			{
				canAdd = false;		//重复了，不能添加进来
				break;
			}
		}
		if (canAdd)
		{
			listData.add(device);		//添加进链表
		}
		
		// Called whether or not the device was appended.
		m_adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onStop()
	{
		// Only the dialog is dismissed here; the search is not stopped when the screen is hidden.
		if (null != m_dialogWait){
			m_dialogWait.dismiss();
		}
		super.onStop();
	}
	/**
	 * 函数功能描述：初始化弹出菜单
	 */
	private void initPopupMenuWindow()
	{
		View view = getLayoutInflater().inflate(R.layout.popup_edit_area,
				null);
		m_lvMenu = (ListView) view.findViewById(R.id.popup_edit_area_listview);

		// Rows come from getPopupWindowData, whose order matches the switch below: position 0 is
		// refresh and position 1 is add another device.
		SimpleAdapter adapter = new SimpleAdapter(m_context, getPopupWindowData(), R.layout.item_right_top_menu,
				new String[] { "text" }, new int[] { R.id.tv_name });
		m_lvMenu.setAdapter(adapter);

		m_lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id)
			{
				m_popuMune.dismiss();
				switch (position)
				{
				case 0: // 刷新
					// 请求数据
					if (null != strMapLabel)
					{
						// Refresh sends START again with no STOP first and empties the visible
						// list; listAddedDevMac is kept.
						strMapLabel.put("Status", "TYP,START|0");
						NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "DevSearch", strMapLabel,
								mDevSearchLabel);
						m_dialogWait.show();
						listData.clear();
						m_adapter.notifyDataSetChanged();
					}
					break;
				case 1: // 添加其它设备
					// The same area is passed on and this screen finishes.
					Intent intentArea = new Intent();
					intentArea.putExtra("AREA_NUM", s32levelNum);
					intentArea.setClass(m_context, MaAddOtherDevActivity.class);
					MaSearchRfDevActivity.this.startActivity(intentArea);
					MaSearchRfDevActivity.this.finish();
					break;
				default:
					break;
				}
			}
		});

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The popup is one third of the screen width, for example 360 px on a screen 1080 px wide.
		int itemWidth = metrics.widthPixels / 3; // 窗口的宽度

		// 创建一个PopupWindow
		// 参数1：contentView 指定PopupWindow的内容
		// 参数2：width 指定PopupWindow的宽度
		// 参数3：height 指定PopupWindow的高度
		m_popuMune = new PopupWindow(view, itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		m_popuMune.setFocusable(true);// 使其聚集

		// Measures the content with no limits so its size is known before it is shown.
		m_popuMune.getContentView().measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);

		LinearLayout menu = (LinearLayout) view.findViewById(R.id.layout_menu);
		m_popuMune.update();

		m_popuMune.setOutsideTouchable(true);

		// 设置点击窗口外边窗口消失
		m_popuMune.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_blockbg_normal_selectlist));
	}

	/**
	 * 函数功能描述：获取弹出菜单数据
	 */
	private List<Map<String, String>> getPopupWindowData()
	{
		// The order of these labels sets the item positions handled in initPopupMenuWindow.
		String[] texts = { getString(R.string.all_refresh),getString(R.string.all_add_device)};
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < texts.length; i++)
		{
			map = new HashMap<String, String>();
			map.put("text", texts[i]);
			list.add(map);
		}
		return list;
	}
	
	/**
	 * 函数功能描述：列表项点击回调，弹出添加设备窗口
	 */
	
	CallBackListener m_adapterSmartListener = new CallBackListener(){
		@Override
		public void onVideoCallBack(int position, int dir, String path){
			// Only position is used here; the bounds check protects against a click on a row
			// removed by a refresh.
			if (position < listData.size()){
				dialogAddDevice(position);
			}
		}
	};
	/**
	 * 函数功能描述：弹出添加设备窗口
	 */
	private void dialogAddDevice(final int position)
	{
		final MaCustomDialog.Builder builder = new MaCustomDialog.Builder(this);
		final View view = LayoutInflater.from(this).inflate(R.layout.dialog_device, null);
		final EditText edtDeviceName = (EditText) view
				.findViewById(R.id.edt_deviceName);
		final EditText edtMac = (EditText) view.findViewById(R.id.edt_deviceAddr);
		
		// 隐藏掉
		LinearLayout privacy =(LinearLayout) view.findViewById(R.id.layout_autocode);		
		privacy.setVisibility(View.GONE);
		// 获取MAC地址
		strDevAddr = listData.get(position).getStrMacAddr();
		if (null != strDevAddr)
		{
			edtMac.setText(strDevAddr);
			edtMac.setFocusable(false);
			edtMac.setFocusableInTouchMode(false);
			edtMac.setEnabled(false);
		}

		// 获取设备信息变量
		String strDevName = listData.get(position).getStrDefName();
		if (null == strDevName)
			strDevName = "Wireless";
		// A device type inside the DeviceText range overrides the stored default name, for example
		// type 2 with five names gives strDeviceName[2]; "Wireless" is used only when there is no
		// stored name and the type is out of range.
		if (listData.get(position).getS32DevType() < strDeviceName.length)
			strDevName = strDeviceName[listData.get(position).getS32DevType()];
		edtDeviceName.setText(strDevName);
 
		builder.setTitle(R.string.all_input);
		builder.setView(view);
		builder.setPositiveButton(R.string.all_decided,

		new android.content.DialogInterface.OnClickListener()
		{

			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();	//保存
				String strDevName = edtDeviceName.getText().toString()
						.trim();
				// An empty name just closes the dialog without sending anything.
				if ((null != strDevName) && !strDevName.equals(""))
				{
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("WlType", strDevCtrlType);
					map.put("DevType", listData.get(position).getXmlDevType());
					// The STR length is the name's byte count in the default charset, for example
					// "Lamp" becomes "STR,4|Lamp".
					map.put("Name", "STR"
							+ "," + strDevName.getBytes().length + "|"
							+ strDevName);
					int len = 0;
					try
					{
						if (null != listData.get(position).getStrMacAddr())
						{
							// The WlId length is counted in UTF-8 bytes; when there is no MAC, no
							// WlId is sent.
							len = listData.get(position).getStrMacAddr().getBytes("UTF-8").length;
						}
						int nameLen = strDevName.getBytes("UTF-8").length;
					} catch (UnsupportedEncodingException e)
					{
					}	
					if (null != listData.get(position).getStrMacAddr())
					{
						map.put("WlId", "STR" + "," + len
								+ "|" + listData.get(position).getStrMacAddr());
					}
					map.put("AreaNo", "S32,0,255|" + s32levelNum);//区域索引
					// The reply comes back to m_handler labelled AddDev, where the wait dialog is
					// closed.
					NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "AddDev", map,
							mAddDeviceLabel);
					if (null != m_dialogWait){
						m_dialogWait.show();
					}
				}
			}

		});
		builder.setNegativeButton(R.string.all_cancel,

		new android.content.DialogInterface.OnClickListener()
		{

			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
			}
		});
		builder.create().show();
	}
	
 

}
