/*
 * Runs a Zigbee device search for one area and lets the user add the devices it finds. A click on
 * the config layout switches a DevSearch request between START and STOP and starts or stops the
 * radiation view. Replies and pushed messages come back through m_handler as message code 41222.
 * NewDev pushes fill mListData, one row per Zigbee address. The adapter's row callback opens a
 * naming dialog that sends AddDev, and the AddDev reply marks the row as added and registers the
 * device with SmartDeviceManage. Leaving by the back button or the back key first sends STOP and
 * ClearDevSearch.
 */
package com.control;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.view.RadiationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;

/**
 * Zigbee 匹配
 * 
 */
public class MaSearchZigbeeDevActivity extends MaBaseActivity
{
	private ListView m_listView;
	private AdapterAddSmartDevice mAdapter;
	/**
	 * Rows shown by mAdapter; entries are replaced in place when a match is found, so each key
	 * appears in only one row.
	 */
	private List<StructSmartDevice> mListData;
	
	private Animation mScanAnim;
	private View mStartConfingAnimView;
	/**
	 * True while a search is running; it is flipped at the end of each config click and cleared by
	 * exitMode.
	 */
	private boolean mIsAdding = false;
	private boolean mIsDestroy = false;
	private RadiationView rv = null;
	private Button mBtnOperate;
	
	/** 区域编号 */
	private int mAreaNum;
	
	// 请求数据
	private  HashMap<String, String> mMapLabel;
	private String[] mDevSearchLabel;
	
	// 等一下的过程
	private LoadingDialog m_dialogWait;
	
	// 添加设备 部分
	private String[] mAddDeviceLabel;
	private String[] strDeviceName;
	/**
	 * Written by dialogAddDevice with the chosen row's address.
	 */
	private String mStrDevAddr;
	
	// 搜索到的设备地址集合
	private Set<String> mDevAddrSets = new HashSet<String>() ;
	
	private Timer m_timer;
	private TextView mTvStart;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate()");
		setContentView(R.layout.activity_dev_add_zigbee);
		
		m_listView = (ListView) findViewById(R.id.lv_setting_system);

		ViewUtil.setViewListener(this, R.id.btn_back, m_clickListener);
		mListData = new ArrayList<StructSmartDevice>();
		mAdapter = new AdapterAddSmartDevice(this, mListData, m_adapterSmartListener,
				R.array.DeviceIcon);
		m_listView.setAdapter(mAdapter);

		Intent intent = getIntent();
		// When AREA_NUM is absent, finish() only schedules the close, so the rest of onCreate
		// still runs with mAreaNum set to -1.
		mAreaNum = intent.getIntExtra("AREA_NUM", -1);
		if (mAreaNum == -1)
		{
			finish();
		}
		ViewUtil.setViewListener(this, R.id.layout_config, m_clickListener);
		loadAnim();
		mTvStart = (TextView) findViewById(R.id.tv_start);

		mIsAdding = false;
		mMapLabel = new HashMap<String, String>();
		// mMapLabel is the shared DevSearch request body; each later START or STOP only overwrites
		// its Status entry, so the AreaNo and WlType set here go with every search request.
		mMapLabel.put("AreaNo", "S32,0,0|" + mAreaNum);
		mMapLabel.put("WlType", "TYP,ZIGBEE|1");
		mDevSearchLabel = getResources().getStringArray(R.array.DevSearchLabel);
		
		mAddDeviceLabel = getResources().getStringArray(R.array.AddDevLabel);
		strDeviceName = getResources().getStringArray(R.array.DeviceText);
		
		// Created once, shown after AddDev is sent, and dismissed when the AddDev reply is
		// handled.
		m_dialogWait = new LoadingDialog(this);
		m_dialogWait.setText(getString(R.string.all_please_wait));
	}
	
	/**
	 * Turns a successful AddDev reply into a StructDevice and hands it to SmartDeviceManage. Each
	 * field is optional, but a field that is present and does not parse as an int drops the whole
	 * device. Integer.parseInt(null) also throws NumberFormatException, so a Type, Status or
	 * AreaNo key whose label result is null ends it too. The wait dialog is dismissed first, so it
	 * closes on every path.
	 */
	private void processAddZgbDev(HashMap<String, String> mapRet)
	{
		if (m_dialogWait != null)
		{
			m_dialogWait.dismiss();
		}
		// Only an Err label result of 00 counts as success; a null result or any other code
		// returns without registering anything.
		if (XmlDevice.getLabelResult(mapRet.get("Err")) == null ||
				!XmlDevice.getLabelResult(mapRet.get("Err")).equals("00"))
		{
			return;
		}
		
		StructDevice oneDev = new StructDevice();
		if (mapRet.containsKey("DevNo") && XmlDevice.getLabelResult(mapRet.get("DevNo")) != null)
		{
			try
			{
				int devNum = Integer.parseInt(XmlDevice.getLabelResult(mapRet.get("DevNo")));
				oneDev.setDevNo(devNum);
			}
			catch (NumberFormatException exception)
			{
				return;
			}
		}
		if (mapRet.containsKey("Type"))
		{
			try
			{
				int devType = Integer.parseInt(XmlDevice.getLabelResult(mapRet.get("Type")));
				oneDev.setType(devType);
			}
			catch (NumberFormatException exception)
			{
				return;
			}
		}
		
		if (mapRet.containsKey("Name") && XmlDevice.getLabelResult(mapRet.get("Name")) != null)
		{
			oneDev.setName(XmlDevice.getLabelResult(mapRet.get("Name")));
		}
		if (mapRet.containsKey("Status"))
		{
			try
			{
				int devStatus = Integer.parseInt(XmlDevice.getLabelResult(mapRet.get("Status")));
				oneDev.setStatus(devStatus);
			}
			catch (NumberFormatException exception)
			{
				return;
			}
		}
		if (mapRet.containsKey("AreaNo"))
		{
			try
			{
				int areaNum = Integer.parseInt(XmlDevice.getLabelResult(mapRet.get("AreaNo")));
				oneDev.setAreaNo(areaNum);
			}
			catch (NumberFormatException exception)
			{
				return;
			}
		}
		SmartDeviceManage.getSingleton().addDev(oneDev);
	}	
	
	/**
	 * 标记设备成功添加，只对当前的 Zigbee 的情况处理。
	 * @param strMacDev 
	 */
	private void markDeviceAdded(String strMacDev)
	{
		// Linear scan by address: only the first matching row is flagged and redrawn, and an
		// address with no row changes nothing.
		for (int i = 0; i < mListData.size(); i++)
		{
			if (mListData.get(i).getStrMacAddr().equals(strMacDev))
			{
				mListData.get(i).setIsAdded(true);
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * 接收服务器消息
	 */
	private Handler m_handler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));

			// The back button sets this flag before finish(), so replies that arrive afterwards
			// are dropped instead of touching views.
			if (m_bIsActivityFinished)
			{
				return false;
			}
			switch (msg.what)
			{
				// 接收来自服务器的消息
				case 41222:
					// Code 41222 carries a StructDocument whose label names the reply or push;
					// unknown labels fall through to break.
					StructDocument xmlNet = (StructDocument) msg.obj;
					if (xmlNet.getLabel() == null)
					{
						break;
					}
					if (xmlNet.getLabel().equals("NewDev"))
					{
						processNewDevMsgEx(xmlNet);
					}
					else if (xmlNet.getLabel().equals("DevSearch"))
					{
						HashMap<String, String> mRetMap = XmlDevice.parseThird(xmlNet
								.getDocument());
						if (XmlDevice.getLabelResult(mRetMap.get("Err")) != null
								&& XmlDevice.getLabelResult(mRetMap.get("Err")).equals("00"))
						{
							// The click flips mIsAdding after sending. A success reply handled
							// after the click finishes therefore sees true after START and false
							// after STOP, so only starting shows the tip.
							if (mIsAdding)
							{
								UiUtil.showToastTips(R.string.tips_start_zigbee_config);
							}
						}
						else
						{
							UiUtil.showToastTips(R.string.all_ctrl_fail);
							rv.stopRadiate();
						}
					}
					else if (xmlNet.getLabel().equals("AddDev"))
					{
						HashMap<String, String> mapRet = XmlDevice.parseThird(xmlNet.getDocument());
						if (XmlDevice.getLabelResult(mapRet.get("Err")) != null
								&& XmlDevice.getLabelResult(mapRet.get("Err")).equals("00"))
						{
							// The returned ZgbAddr marks the matching row as added before the
							// device is registered; an empty or missing address skips only the
							// marking.
							if (mapRet.containsKey("ZgbAddr") && XmlDevice.getLabelResult(mapRet.get("ZgbAddr")) != null)
							{
								String strMacDev = XmlDevice.getLabelResult(mapRet.get("ZgbAddr"));
								if (strMacDev != null && !strMacDev.equals(""))
								{
									markDeviceAdded(strMacDev);
								}
							}
							processAddZgbDev(mapRet);
						}
						else
						{
							// On failure the wait dialog is closed here; on success
							// processAddZgbDev closes it.
							if (m_dialogWait != null)
							{
								m_dialogWait.dismiss();
							}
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
	
	CallBackListener m_adapterSmartListener = new CallBackListener()
	{
		@Override
		public void onVideoCallBack(int num, int arg1, String result)
		{
			// The adapter reports the tapped row index as num; indexes at or past the end of the
			// list are ignored, so dialogAddDevice can read mListData.get(num).
			if (num < mListData.size())
			{
				 dialogAddDevice(num);
			}
		}
	};

	View.OnClickListener m_clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int id = v.getId();

			switch (id)
			{
				case R.id.btn_back:
					// exitMode runs first so that STOP and ClearDevSearch are sent; setting the
					// finished flag then makes m_handler ignore their replies.
					exitMode();
					m_bIsActivityFinished = true;
					finish();
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
					break;
				case R.id.layout_config:
					if (mIsAdding)
					{
						rv.stopRadiate();
						if (mIsAdding && mMapLabel != null)
						{
							// Stopping reuses mMapLabel and replaces its Status entry with the
							// STOP value before resending.
							mMapLabel.put("Status", "TYP,STOP|1");
							NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "DevSearch",
									mMapLabel, mDevSearchLabel);
							mTvStart.setText(getString(R.string.all_start));
						}
					}
					else
					{
						rv.startRadiate();
						if (mMapLabel != null)
						{
							mMapLabel.put("Status", "TYP,START|0");
							NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "DevSearch",
									mMapLabel, mDevSearchLabel);
							mTvStart.setText(getString(R.string.all_stop));
							
						}
					}
					// The flag flips after the request in both branches, so the button text and
					// the flag follow the last request sent.
					mIsAdding = !mIsAdding;
					break;
				default:
					break;
			}
		}
	};

	/** 同步获取到的设备信息 */
	private void processNewDevMsgEx(StructDocument xmlNet)
	{
		// Parses a NewDev push into a StructSmartDevice keyed by its Zigbee address. A DevType
		// that fails to parse drops the message. The raw DevType label is kept next to the parsed
		// number because dialogAddDevice sends it back unchanged in AddDev. Only devices that
		// carry an address reach the list, so rows added here always have an address to compare.
		HashMap<String, String> mRetMap = XmlDevice.parseThird(xmlNet.getDocument());
		if (mRetMap != null)
		{
			StructSmartDevice newSmartDev = new StructSmartDevice();
			int typeValue = -1;
			if (mRetMap.containsKey("DevType"))
			{
				try
				{
					typeValue = Integer.parseInt(XmlDevice.getLabelResult(mRetMap.get("DevType")));
				}
				catch (NumberFormatException exception)
				{
					return;
				}
				newSmartDev.setS32DevType(typeValue);
				newSmartDev.setXmlDevType(mRetMap.get("DevType"));
			}
			if (mRetMap.containsKey("ZgbAddr"))
			{
				newSmartDev.setStrMacAddr(XmlDevice.getLabelResult(mRetMap.get("ZgbAddr")));
			}
			
			if (newSmartDev.getStrMacAddr() != null)
			{
				if (!mDevAddrSets.contains(newSmartDev.getStrMacAddr()))
				{
					// mDevAddrSets collects each address seen, while the list is updated on every
					// push, including a repeated address.
					mDevAddrSets.add(newSmartDev.getStrMacAddr());
				}
				addListViewDev(newSmartDev);
			}
		}
	}

	/** 同步获取到的设备信息 */
	private void processNewDevMsg(StructDocument xmlNet)
	{
		// Parses a device the same way but keys it by DevNo instead of address, and reads Name as
		// the default name. Any number that fails to parse drops the message. When DevNo is
		// absent, setDevNum is not called, so the row keeps StructSmartDevice's default number.
		HashMap<String, String> mRetMap = XmlDevice.parseThird(xmlNet.getDocument());
		if (mRetMap != null)
		{
			StructSmartDevice newSmartDev = new StructSmartDevice();
			int typeValue = -1;
			if (mRetMap.containsKey("DevType"))
			{
				try
				{
					typeValue = Integer.parseInt(XmlDevice.getLabelResult(mRetMap.get("DevType")));
				}
				catch (NumberFormatException exception)
				{
					return;
				}
				newSmartDev.setS32DevType(typeValue);
			}
			int devNumValue = -1;
			if (mRetMap.containsKey("DevNo"))
			{
				try
				{
					devNumValue = Integer.parseInt(XmlDevice.getLabelResult(mRetMap.get("DevNo")));
				}
				catch (NumberFormatException exception)
				{
					return;
				}
				newSmartDev.setDevNum(devNumValue);
			}
			if (mRetMap.containsKey("Name"))
			{
				newSmartDev.setStrDefName(XmlDevice.getLabelResult(mRetMap.get("Name")));
			}
			updateDevDataList(newSmartDev);
		}
	}

	/**
	 * 对于搜索出来的新设备，加入到列表中，需要判断是否已经存在。
	 * @param newSmartDev
	 */
	public void addListViewDev(StructSmartDevice newSmartDev)
	{
		// bIsFound stays true when no row has the same address, so true means append. A match
		// replaces the row at its current position; the old object is dropped, so state set on it,
		// such as the added mark, is not carried over.
		boolean bIsFound = true;
		for (int i = 0; i < mListData.size(); i++)
		{
			if (mListData.get(i).getStrMacAddr().equals(newSmartDev.getStrMacAddr()))
			{
				mListData.set(i, newSmartDev);
				bIsFound = false;
				break;
			}
		}
		if (bIsFound)
		{
			mListData.add(newSmartDev);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 对于搜索出来的新设备，加入到列表中。
	 * @param newSmartDev
	 */
	private void updateDevDataList(StructSmartDevice newSmartDev)
	{
		if (mListData != null)
		{
			// Uses the same replace-or-append logic as addListViewDev but matches by device
			// number; with a null list it only refreshes the adapter.
			boolean bIsFound = true;
			for (int i = 0; i < mListData.size(); i++)
			{
				if (mListData.get(i).getDevNum() == newSmartDev.getDevNum())
				{
					mListData.set(i, newSmartDev);
					bIsFound = false;
					break;
				}
			}
			if (bIsFound)
			{
				mListData.add(newSmartDev);
			}
		}
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 重写系统的返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		super.onKeyDown(keyCode, event);
		// Only the first back event (repeat count 0) sends the stop requests; the result of
		// super.onKeyDown is ignored and false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			exitMode();
		}
		return false;
	}
	
	/**
	 * 退出
	 */
	private void exitMode()
	{
		// Sends DevSearch STOP with the shared map, then ClearDevSearch for the Zigbee type with
		// WlType as its only label; m_handler ignores the ClearDevSearch reply because only
		// NewDev, DevSearch and AddDev are handled.
		if (mMapLabel != null)
		{
			mMapLabel.put("Status", "TYP,STOP|1");
			NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "DevSearch", mMapLabel,
					mDevSearchLabel);
			mIsAdding = false;
			
			// ClearDevSearch
			HashMap<String, String> mapLabel = new HashMap<String, String>();
			mapLabel.put("WlType", "TYP,ZIGBEE|1");
			String[] clearzigbeeLab = new String[]{"WlType"};
			NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "ClearDevSearch", mapLabel, clearzigbeeLab);
		}
	}

	private void loadAnim()
	{
		rv = (RadiationView) this.findViewById(R.id.rv);
		// rv is looked up here, so loadAnim must run before any config click calls startRadiate or
		// stopRadiate.
		rv.setMinRadius(80);
		rv.setSpeed(5);
		mScanAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_circle_anim);
	}

	private void dialogAddDevice(final int index)
	{
		// Builds the naming dialog for row index. When the row has an address, the address field
		// is filled and locked. The name defaults to the row's default name, else ZigbeeDev. It is
		// replaced by the DeviceText entry at the row's type when the type is below that array's
		// length; for example, type 2 with five names gives entry 2.
		MaCustomDialog.Builder builder = new MaCustomDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View pairView = inflater.inflate(R.layout.dialog_device, null);
		final EditText editDevice = (EditText) pairView.findViewById(R.id.edt_deviceName);
		final EditText editAddr = (EditText) pairView.findViewById(R.id.edt_deviceAddr);
		LinearLayout layoutHide = (LinearLayout) pairView.findViewById(R.id.layout_autocode);
		layoutHide.setVisibility(View.GONE);
		
		mStrDevAddr = mListData.get(index).getStrMacAddr();
		if (mStrDevAddr != null)
		{
			editAddr.setText(mStrDevAddr);
			editAddr.setFocusable(false);
			editAddr.setFocusableInTouchMode(false);
			editAddr.setEnabled(false);
		}
		
		String devName =  mListData.get(index).getStrDefName();
		if (devName == null)
		{
			devName = "ZigbeeDev";
		}
		int iconDevType = mListData.get(index).getS32DevType();
		if (iconDevType < strDeviceName.length)
		{
			devName = strDeviceName[mListData.get(index).getS32DevType()];
		}
		editDevice.setText(devName);
		builder.setTitle(R.string.all_input);
		builder.setView(pairView);
		builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialogplug, int whichButton)
			{
				dialogplug.cancel();
				String strDevName = editDevice.getText().toString().trim();
				// An empty or all-space name sends nothing, and the dialog is already cancelled by
				// then.
				if (strDevName != null && !strDevName.equals(""))
				{
					// 发送给服务器添加设备命令
					HashMap<String, String> mapLabel = new HashMap<String, String>();
					mapLabel.put("WlType", "TYP,ZIGBEE|1");
					mapLabel.put("DevType", mListData.get(index).getXmlDevType());
					// Name is sent as STR, its byte count in the default charset, a bar and the
					// text, so Lamp becomes STR,4|Lamp; the address below uses its char count
					// instead.
					mapLabel.put("Name", "STR," + strDevName.getBytes().length + "|" + strDevName);
					if (mListData.get(index).getStrMacAddr() != null)
					{
						mapLabel.put("ZgbAddr", "STR," + mListData.get(index).getStrMacAddr().length()
							+ "|" + mListData.get(index).getStrMacAddr());
					}
					mapLabel.put("AreaNo", "S32,0,255|" + mAreaNum);
					NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "AddDev", mapLabel,
							mAddDeviceLabel);
					// The wait dialog stays up until an AddDev reply closes it.
					if (m_dialogWait != null)
					{
						m_dialogWait.show();
					}
				}
			}
		});
		builder.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
			}
		});

		Dialog dialogSet = builder.create();
		dialogSet.show();
	}
}
