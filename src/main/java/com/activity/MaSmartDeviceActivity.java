/*
 * Shows smart-home areas as a horizontally scrolling row of grid cells and lists the devices of
 * the selected area below it. It also lets the user add, edit and delete areas and devices through
 * pop-ups and dialogs, and sends device control commands. Every change is sent as a request
 * through NetManage with m_handler as the reply target. Replies arrive as a StructDocument whose
 * label decides whether the area or device adapter is rebuilt from SmartDeviceManage, or whether
 * the lists are requested again. A long press records which area or device and which kind of
 * target was chosen, and the operate pop-up's Edit/Delete rows read that shared state to pick the
 * dialog. The device list depends on the area adapter, so area data must be loaded before devices
 * can be shown.
 */
package com.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.adapter.AdapterAreaMenu;
import com.adapter.AdapterSmartArea;
import com.adapter.AdapterSmartAreaType;
import com.adapter.AdapterSmartDevice;
import com.adapter.AdapterSmartDeviceTypeOld;
import com.android.ButtonUtil;
import com.android.LoadingDialog;
import com.android.MaCustomDialog;
import com.seldeto.manage.NetManage;
import com.seldeto.manage.SmartDeviceManage;
import com.bratato.R;
import com.tech.custom.CallBackListener;
import com.tech.custom.PopupView;
import com.tech.struct.StructDevice;
import com.tech.struct.StructDocument;
import com.tech.xml.XmlDevice;
import com.util.DensityUtil;
import com.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Owns the views, pop-ups and selection state that the listeners and the handler below all read
 * and write.
 */
public class MaSmartDeviceActivity extends MaBaseActivity
{
	/** log tag */
	private final String		TAG								= "Smart_" + getClass().getSimpleName();

	private View				m_viewMask						= null;													// 弹出遮罩
	private LinearLayout		m_layoutPopup					= null;
	private ListView			m_lvPopup						= null;													// 操作listview
	private ListView			m_lvMenu						= null;													// menu listview
	private LinearLayout		m_layoutArea					= null;
	private GridView			m_gvArea						= null;													// 设备区域
	private ListView			m_lvDevice						= null;													// 布防设备列表
	private GridView			m_gvAddList						= null;
	private PopupWindow			m_popupMenu						= null;													// 浮动菜单
	private PopupWindow			m_popupAddZone					= null;													// 浮动添加区域
	private PopupWindow			m_popupAddDevice				= null;													// 浮动添加设备
	private Button				m_btnMenu						= null;													// 功能菜单
	private PopupView			m_popupView						= null;;

	private AdapterSmartArea	m_adapterSmartArea				= null;													// 区域布防适配器
	private AdapterSmartDevice	m_adapterSmartDevice			= null;													// 布防设备适配器

	private String[]			m_editDevArrayLabel				= null;													// 编辑设备，标签
	private String[]			m_editAreaArrayLabel			= null;													// 编辑区域，标签
	/**
	 * Shared by the device-edit and area-edit dialogs; it is cleared and refilled on each confirm
	 * before being passed to ReqSimpleSet.
	 */
	private HashMap<String, String>	m_editDevMapLabel		= null;													// 编辑设备，value

	/**
	 * Dialog ids that CreatDialog dispatches on; the listeners pass them with a list position.
	 */
	private final int			DIALOG_ADD_AREA					= 0;
	private final int			DIALOG_DEL_AREA					= 1;
	private final int			DIALOG_ADD_DEVICE				= 2;
	private final int			DIALOG_DEL_DEVICE				= 3;
	private final int			DIALOG_SEARCH_DEVICE			= 4;
	private final int			DIALOG_EDIT_DEVICE				= 5;
	private final int			DIALOG_EDIT_AREA				= 6;

	/**
	 * Width of one area cell in dp; SetAreaWidth converts it to pixels and multiplies it by the
	 * area count.
	 */
	private final int			AREA_ITEM_WIDTH					= 80;

	/**
	 * Values for m_s32SeletOperation. They tell the operate pop-up whether the last long press
	 * targeted a device or an area.
	 */
	private final int			SELECT_OPERATE_DEVICE			= 0;
	private final int			SELECT_OPERATE_AREA				= 1;

	/**
	 * Position of the selected area cell. UpdataAreaAdapter reapplies it to each new adapter, so
	 * the selection survives list reloads.
	 */
	private int					m_s32AreaPos					= 0;
	/**
	 * Set on a long press and read later when Edit or Delete is tapped in the operate pop-up.
	 */
	private int					m_s32SelectAreaIndex;
	private int					m_s32SelectDeviceIndex;
	private int					m_s32SeletOperation;

	private Dialog				m_dialog						= null;
	private LoadingDialog		m_dialogWait					= null;													// 等待

	/** 侦听Area LongItem 设置 **/
	OnItemLongClickListener		m_onItemLongListener			= new OnItemLongClickListener()
	{
		// Long press on an area cell toggles the operate pop-up. Of the views in this file, only
		// the area grid is given this listener.
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
		{
			switch(parent.getId())
			{
			case R.id.gv_area:
				if(m_popupView.isShow())
					m_popupView.dismiss();
				else
					m_popupView.show();

				// Remembered so the Edit/Delete row, tapped later, knows which area to act on.
				m_s32SelectAreaIndex = position;
				m_s32SeletOperation = SELECT_OPERATE_AREA;
				break;
			default:
				break;
			}
			// Returning true consumes the long press, so the normal item click that changes the
			// selected area does not also fire.
			return true;
		}
	};

	/** CallBack **/
	CallBackListener			m_callBackListener				= new CallBackListener()
	{
		@Override
		public void onVideoCallBack(int position, int arg1, String extra)
		{
			// The device is looked up by the current area's number and the row position, so the
			// position must index the same list the device adapter was built from.
			int AreaNo = m_adapterSmartArea.getCurrentAreaNo();
			StructDevice stDevice = SmartDeviceManage.getSingleton().getDeviceList(AreaNo).get(position);

			int nDevCtrlCMD = 0;

			// The device adapter reports a long press with this extra string; any other callback
			// is treated as a control command whose value is in arg1.
			if(extra != null && extra.equals("CMD_ONLONGCLICK"))
			{
				if(m_popupView.isShow())
					m_popupView.dismiss();
				else
					m_popupView.show();

				m_s32SelectDeviceIndex = position;
				m_s32SeletOperation = SELECT_OPERATE_DEVICE;
			}
			else
			{
				// 智能插座情况特殊
				if(stDevice.getType() == 4)
				{
					// Type 4 devices remap the command value: 1 becomes 2, 2 becomes 0, 3 becomes
					// 1, and any other value stays at the initial 0. For example, arg1 = 3 sends
					// command 1.
					if(arg1 == 1)
						nDevCtrlCMD = 2;
					else if(arg1 == 2)
						nDevCtrlCMD = 0;
					else if(arg1 == 3)
						nDevCtrlCMD = 1;

					NetManage.getSingleton().reqCtrlDevOld(m_handler, stDevice.getDevNo(), nDevCtrlCMD);
				}
				else
				{
					NetManage.getSingleton().reqCtrlDevOld(m_handler, stDevice.getDevNo(), arg1);
				}
				// The wait dialog stays up until a reply with a non-null label reaches m_handler,
				// which dismisses it.
				if(m_dialogWait != null && !m_dialogWait.isShowing())
					m_dialogWait.show();
			}
		}
	};

	/** 侦听点击事件 **/
	OnItemClickListener			m_onItemClickListener			= new OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			switch(parent.getId())
			{
			// Rows of the operate pop-up in the order built by initPopupOperateView: 0 edit, 1
			// delete, 2 cancel. Cancel only closes the pop-up.
			case R.id.lv_list:
				m_popupView.dismiss();
				if(position == 0)
				{
					// Uses the target recorded by the last long press. If nothing was long-pressed
					// yet, the default 0 selects the device branch.
					if(m_s32SeletOperation == SELECT_OPERATE_AREA)
					{
						CreatDialog(DIALOG_EDIT_AREA, m_s32SelectAreaIndex);
					}
					else if(m_s32SeletOperation == SELECT_OPERATE_DEVICE)
					{
						CreatDialog(DIALOG_EDIT_DEVICE, m_s32SelectDeviceIndex);
					}
				}
				else if(position == 1)
				{
					if(m_s32SeletOperation == SELECT_OPERATE_AREA)
					{
						CreatDialog(DIALOG_DEL_AREA, m_s32SelectAreaIndex);
					}
					else if(m_s32SeletOperation == SELECT_OPERATE_DEVICE)
					{
						CreatDialog(DIALOG_DEL_DEVICE, m_s32SelectDeviceIndex);
					}
				}
				break;
			// Main menu rows: 0 reloads both lists, 1 opens the add-area sheet, 2 opens the
			// add-device sheet.
			case R.id.lv_menu:
				m_popupMenu.dismiss();
				if(position == 0)
				{
					NetManage.getSingleton().reqAreaList(m_handler);
					NetManage.getSingleton().reqDevList(m_handler);
				}
				else if(position == 1)
				{
					m_popupAddZone.showAtLocation(m_layoutArea, Gravity.BOTTOM, 0, 0);
				}
				else if(position == 2)
				{
					// A device must be added into an area, so the add-device sheet is refused
					// while there are no areas.
					if(m_adapterSmartArea != null && m_adapterSmartArea.getCount() > 0)
						m_popupAddDevice.showAtLocation(m_layoutArea, Gravity.BOTTOM, 0, 0);
					else
						UiUtil.showToastTips(R.string.area_add_please);
				}

				break;
			case R.id.gv_area:
				// A short tap on an area selects it, redraws the highlight and rebuilds the device
				// list for that area.
				m_s32AreaPos = position;
				m_adapterSmartArea.setPos(m_s32AreaPos);
				m_adapterSmartArea.notifyDataSetChanged();
				UpdataDeviceAdapter();
				break;
			case R.id.gv_addAreaTable:
				// The tapped area type position is passed on; dialogAddArea offsets it by one to
				// get the type and default name.
				CreatDialog(DIALOG_ADD_AREA, position);
				break;
			case R.id.gv_addDeviceTable:
				CreatDialog(DIALOG_ADD_DEVICE, position);
				// The add-device sheet is closed after the dialog is shown. The add-area sheet is
				// instead closed inside the add-area confirm handler.
				m_popupAddDevice.dismiss();
				break;
			default:
				break;
			}
		}
	};
	/** element click listener **/
	OnClickListener				m_onClickListener				= new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch(v.getId())
			{
			case R.id.btn_back:
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;
			case R.id.btn_menu:
				// The menu drops down anchored under the menu button at offset 0,0.
				m_popupMenu.showAsDropDown(m_btnMenu, 0, 0);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * M_Handler Event is processed in this handler.
	 */
	private Handler				m_handler						= new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			HashMap<String, String> mapDate = null;
			Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));

			switch(msg.what)
			{
			// The only message code handled here; its obj is a StructDocument whose label names
			// the reply.
			case 41222:
				StructDocument stDocument = (StructDocument)msg.obj;

				// A reply without a label is ignored, and the wait dialog is left as it is.
				if(stDocument.getLabel() == null)
				{
					return false;
				}

				if(m_dialogWait != null && m_dialogWait.isShowing())
					m_dialogWait.dismiss();

				Log.d(TAG, "stDocument.getLabel() = " + stDocument.getLabel());

				// Area replies rebuild the area grid from SmartDeviceManage, and DevList rebuilds
				// the device list. The other labels re-request the affected lists, and their
				// replies come back through this same handler.
				if(stDocument.getLabel().equals("AreaList"))
				{
					UpdataAreaAdapter();
				}
				else if(stDocument.getLabel().equals("AddArea"))
				{
					UpdataAreaAdapter();
				}
				else if(stDocument.getLabel().equals("DevList"))
				{
					UpdataDeviceAdapter();
				}
				else if(stDocument.getLabel().equals("AddDev"))
				{
					NetManage.getSingleton().reqDevList(m_handler);
				}
				else if(stDocument.getLabel().equals("DelArea"))
				{
					// After deleting an area, both lists are fetched again so that the grid and
					// the device list agree.
					NetManage.getSingleton().reqAreaList(m_handler);
					NetManage.getSingleton().reqDevList(m_handler);
				}
				else if(stDocument.getLabel().equals("EditArea"))
				{
					NetManage.getSingleton().reqAreaList(m_handler);
				}
				else if(stDocument.getLabel().equals("EditDev") || stDocument.getLabel().equals("DelDev"))
				{
					NetManage.getSingleton().reqDevList(m_handler);
				}
				else if(stDocument.getLabel().equals("CtrlDev"))
				{
					// A control reply is parsed from the XML document into a map, and its result
					// is shown as a toast.
					mapDate = XmlDevice.parseThird(stDocument.getDocument());
					processCtrlOperation(mapDate);
				}

				break;
			default:
				Log.e(TAG, "CMD = " + msg.what);
				break;
			}
			return false;
		}
	});

	private void processCtrlOperation(HashMap<String, String> mapData)
	{
		// Success only when the parsed Err value yields "00". A missing or different result shows
		// the failure toast.
		if(XmlDevice.getLabelResult(mapData.get("Err")) != null && XmlDevice.getLabelResult(mapData.get("Err")).equals("00"))
			UiUtil.showToastTips(R.string.all_ctrl_success);
		else
			UiUtil.showToastTips(R.string.all_ctrl_fail);
	}

	private void initPopupOperateView()
	{
		m_lvPopup = (ListView) m_popupView.getView().findViewById(R.id.lv_list);
		// The order of these three rows must match the position checks in the lv_list branch of
		// m_onItemClickListener.
		final ArrayList<Map<String, Object>> listPopup = new ArrayList<Map<String, Object>>();

		Map<String, Object> item;
		item = new HashMap<String, Object>();
		item.put("name", getString(R.string.all_edit));
		listPopup.add(item);

		item = new HashMap<String, Object>();

		item.put("name", getString(R.string.all_del));
		listPopup.add(item);
		item = new HashMap<String, Object>();

		item.put("name", getString(R.string.all_cancel));
		listPopup.add(item);

		final SimpleAdapter adapterMenu = new SimpleAdapter(this, listPopup, R.layout.item_simple_text, new String[]
		{"name"}, new int[]
		{R.id.tv_name});

		m_lvPopup.setAdapter(adapterMenu);
		m_lvPopup.setOnItemClickListener(m_onItemClickListener);

		// The mask view is shown while the operate pop-up is open and hidden when it closes.
		m_popupView.setOnStatusListener(new PopupView.onStatusListener()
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

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate()");
		setContentView(R.layout.activity_ma_smart_device_new);

		m_viewMask = (View) findViewById(R.id.view_mask);
		m_layoutPopup = (LinearLayout) findViewById(R.id.layout_popup);

		// The operate pop-up is added inline to layout_popup rather than used as a PopupWindow.
		// initPopupOperateView relies on it existing.
		m_popupView = new PopupView(this, R.layout.popup_listview);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		m_popupView.setLayoutParams(param);
		m_layoutPopup.addView(m_popupView);

		/** button **/
		ButtonUtil.setButtonListener(this, R.id.btn_back, m_onClickListener);
		m_btnMenu = ButtonUtil.setButtonListener(this, R.id.btn_menu, m_onClickListener);

		m_layoutArea = (LinearLayout) findViewById(R.id.layout_area);
		/** area **/
		m_gvArea = (GridView) findViewById(R.id.gv_area);
		/** 为了消除CELL 被点击时的选中背景色！ **/
		m_gvArea.setSelector(new ColorDrawable(0));
		// The area grid uses both the short-click listener to select and the long-click listener
		// to edit or delete.
		m_gvArea.setOnItemClickListener(m_onItemClickListener);
		m_gvArea.setOnItemLongClickListener(m_onItemLongListener);

		m_lvDevice = (ListView) findViewById(R.id.lv_device);
		m_lvDevice.setOnItemClickListener(m_onItemClickListener);

		// The pop-ups are built before any list is requested, because the menu and handler paths
		// use m_popupMenu, m_popupAddZone and m_popupAddDevice.
		InitPopupMenuWindow();
		InitPopupAddAreaWindow();
		InitPopupAddDeviceWindow();
		initPopupOperateView();

		// Created here but not shown. Only a device control command shows it.
		m_dialogWait = new LoadingDialog(this);
		m_dialogWait.setText(getString(R.string.all_please_wait));
		// add asynchronous networking
		NetManage.getSingleton().reqAreaList(m_handler);
		NetManage.getSingleton().reqDevList(m_handler);

		/** init edit label **/
		m_editDevArrayLabel = getResources().getStringArray(R.array.SmartDeviceEditLabel);
		m_editDevMapLabel = new HashMap<String, String>();

		m_editAreaArrayLabel = getResources().getStringArray(R.array.SmartDeviceEditAreaLabel);
	}

	/*-----------------------------------------menu popup windows-----------------------------------------*/
	@SuppressWarnings("deprecation")
	private void InitPopupMenuWindow()
	{
		/** popup window **/
		View viewMenu = getLayoutInflater().inflate(R.layout.popup_area_menu, null);
		m_lvMenu = (ListView) viewMenu.findViewById(R.id.lv_menu);

		AdapterAreaMenu adapterMenu = new AdapterAreaMenu(this);

		m_lvMenu.setAdapter(adapterMenu);
		m_lvMenu.setOnItemClickListener(m_onItemClickListener);

		// Created without a size; the width is set from the measured content below and the height
		// wraps the content.
		m_popupMenu = new PopupWindow(viewMenu);

		/**
		 * 设置view在PopupWindow中可点击
		 */
		m_popupMenu.setFocusable(true);
		/**
		 * 设置弹出窗体的宽
		 */

		/**
		 * 获取layout的宽度,measure之后得到的宽度就是原始宽度
		 */
		m_popupMenu.getContentView().measure(0, 0);
		LinearLayout layout = (LinearLayout) viewMenu.findViewById(R.id.layout_menu);

		// Uses the layout's measured width so the drop-down is exactly as wide as its content.
		m_popupMenu.setWidth(layout.getMeasuredWidth());

		/**
		 * 设置弹出窗体的高
		 */
		m_popupMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		/** 设置外边点击关闭 **/
		m_popupMenu.setOutsideTouchable(true);

		/**
		 * 设置弹出窗体可点击
		 */
		m_popupMenu.setBackgroundDrawable(new BitmapDrawable());
	}

	@SuppressWarnings("deprecation")
	private void InitPopupAddAreaWindow()
	{
		View viewAddList = getLayoutInflater().inflate(R.layout.popup_add_area, null);
		// m_gvAddList is reassigned by InitPopupAddDeviceWindow, so after onCreate it refers to
		// the add-device grid. This grid stays reachable only through m_popupAddZone.
		m_gvAddList = (GridView) viewAddList.findViewById(R.id.gv_addAreaTable);
		/** 为了消除CELL 被点击时的选中背景色！ **/
		m_gvAddList.setSelector(new ColorDrawable(0));

		AdapterSmartAreaType adapterAddList = new AdapterSmartAreaType(this);
		m_gvAddList.setAdapter(adapterAddList);
		m_gvAddList.setOnItemClickListener(m_onItemClickListener);

		// The last argument makes the window focusable, so taps reach the grid.
		m_popupAddZone = new PopupWindow(viewAddList, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		m_popupAddZone.setAnimationStyle(android.R.style.Animation_InputMethod);
		m_popupAddZone.setBackgroundDrawable(new BitmapDrawable());

		WindowManager manager = getWindowManager();
		Display display = manager.getDefaultDisplay();
		// The sheet takes half the display height; on a 1920 px tall display it is 960 px.
		m_popupAddZone.setHeight((int) (display.getHeight() * 0.5));
	}

	@SuppressWarnings("deprecation")
	private void InitPopupAddDeviceWindow()
	{
		View viewAddList = getLayoutInflater().inflate(R.layout.popup_add_device, null);
		/** popup window **/
		m_gvAddList = (GridView) viewAddList.findViewById(R.id.gv_addDeviceTable);
		/** 为了消除CELL 被点击时的选中背景色！ **/
		m_gvAddList.setSelector(new ColorDrawable(0));

		AdapterSmartDeviceTypeOld adapterAddList = new AdapterSmartDeviceTypeOld(this);
		m_gvAddList.setAdapter(adapterAddList);
		m_gvAddList.setOnItemClickListener(m_onItemClickListener);

		m_popupAddDevice = new PopupWindow(viewAddList, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		m_popupAddDevice.setAnimationStyle(android.R.style.Animation_InputMethod);
		m_popupAddDevice.setBackgroundDrawable(new BitmapDrawable());

		WindowManager manager = getWindowManager();
		Display display = manager.getDefaultDisplay();

		// Same half-height sheet as the add-area window.
		m_popupAddDevice.setHeight((int) (display.getHeight() * 0.5));
	}

	/**
	 * A new adapter is built on each reload rather than updating the old one. The stored position
	 * is reapplied so the highlighted area is kept.
	 */
	private void UpdataAreaAdapter()
	{
		if(SmartDeviceManage.getSingleton().getAreaList() != null)
		{
			m_adapterSmartArea = new AdapterSmartArea(this, SmartDeviceManage.getSingleton().getAreaList());
			m_adapterSmartArea.setPos(m_s32AreaPos);

			m_gvArea.setAdapter(m_adapterSmartArea);

			// The grid width depends on the area count, so it is recomputed after every rebuild.
			SetAreaWidth();
		}
	}

	private void UpdataDeviceAdapter()
	{
		// Without an area adapter there is no current area number, so no device list is shown yet.
		if(m_adapterSmartArea != null)
		{
			Log.d(TAG, "UpdataDeviceAdapter() = " + m_adapterSmartArea.getCurrentAreaNo());

			int AreaNo = m_adapterSmartArea.getCurrentAreaNo();
			// A negative area number means there is no current area, and the device list is left
			// unchanged.
			if(AreaNo >= 0)
			{
				m_adapterSmartDevice = new AdapterSmartDevice(this, SmartDeviceManage.getSingleton().getDeviceList(AreaNo), m_callBackListener);
				m_lvDevice.setAdapter(m_adapterSmartDevice);
			}
		}
	}

	/**
	 * Convenience overload with no extra data; only the add-device path uses the data argument.
	 */
	public void CreatDialog(int nId, int position)
	{
		CreatDialog(nId, position, null);
	}

	public void CreatDialog(int nId, int position, String data)
	{
		MaCustomDialog.Builder dialog = new MaCustomDialog.Builder(this);
		LayoutInflater factory = LayoutInflater.from(this);

		switch(nId)
		{
		case DIALOG_ADD_AREA:
			dialogAddArea(dialog, factory, position);
			break;
		case DIALOG_DEL_AREA:
			// A stale area position returns before any dialog is created or shown.
			if(position >= SmartDeviceManage.getSingleton().getAreaList().size())
				return;
			dialogDeleteArea(dialog, factory, position);
			break;
		case DIALOG_ADD_DEVICE:
			dialogAddDevice(dialog, factory, position, data);
			break;
		case DIALOG_DEL_DEVICE:
			dialogDeleteDevice(dialog, factory, position);
			break;
		case DIALOG_EDIT_DEVICE:
			dialogEditDevice(dialog, factory, position);
			break;
		case DIALOG_EDIT_AREA:
			dialogEditArea(dialog, factory, position);
			break;
		default:
			break;
		}
		// Each handled branch only fills the builder; the dialog is created and shown here once.
		m_dialog = dialog.create();
		m_dialog.show();
	}

	private void dialogEditDevice(MaCustomDialog.Builder dialog, LayoutInflater factory, final int position)
	{
		final View view = factory.inflate(R.layout.dialog_area, null);
		dialog.setTitle(R.string.all_edit);
		final EditText editDevice = (EditText) view.findViewById(R.id.edt_areaName);
		final TextView tvName = (TextView) view.findViewById(R.id.tv_name);
		tvName.setText(getString(R.string.device_name));

		// The area number is captured when the dialog is built, so the confirm handler edits a
		// device in that area even if the selection changes meanwhile.
		final int s32AreaNo = m_adapterSmartArea.getCurrentAreaNo();
		editDevice.setText(SmartDeviceManage.getSingleton().getDeviceList(s32AreaNo).get(position).getName());

		dialog.setTitle(R.string.all_edit);
		dialog.setView(view);

		dialog.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				String name = editDevice.getText().toString().trim();

				if(m_editDevMapLabel != null)
				{
					m_editDevMapLabel.clear();
					// Values use a type prefix, then "|", then the value; for example device
					// number 7 becomes "S32,0,0|7".
					m_editDevMapLabel.put("DevNo", "S32,0,0|" + SmartDeviceManage.getSingleton().getDeviceList(s32AreaNo).get(position).getDevNo());
					// The string prefix carries the byte length from the default charset, so
					// "Lamp" becomes "STR,4|Lamp"; multi-byte characters count more than once.
					m_editDevMapLabel.put("Name", "STR," + ((name != null) ? name.getBytes().length : 0) + "|" + name);
					m_editDevMapLabel.put("AreaNo", "S32,0,0|" + s32AreaNo);

					// The reply comes back labelled EditDev, and the handler then reloads the
					// device list.
					NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "EditDev", m_editDevMapLabel, m_editDevArrayLabel);
				}

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editDevice.getWindowToken(), 2);

				dialog.cancel();
			}
		});
		dialog.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				dialog.cancel();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editDevice.getWindowToken(), 2);
			}
		});
	}

	private void dialogEditArea(MaCustomDialog.Builder dialog, LayoutInflater factory, final int position)
	{
		final View view = factory.inflate(R.layout.dialog_area, null);
		dialog.setTitle(R.string.all_edit);
		final EditText editArea = (EditText) view.findViewById(R.id.edt_areaName);
		editArea.setText(SmartDeviceManage.getSingleton().getAreaList().get(position).getName());

		dialog.setView(view);

		dialog.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				String name = editArea.getText().toString().trim();

				if(m_editDevMapLabel != null)
				{
					m_editDevMapLabel.clear();
					// Area number, type and video channel are copied unchanged from the stored
					// area, so only the name is edited.
					m_editDevMapLabel.put("AreaNo", "S32,0,0|" + SmartDeviceManage.getSingleton().getAreaList().get(position).getAreaNo());
					m_editDevMapLabel.put("Type", "S32,0,0|" + SmartDeviceManage.getSingleton().getAreaList().get(position).getType());
					m_editDevMapLabel.put("Name", "STR," + ((name != null) ? name.getBytes().length : 0) + "|" + name);
					m_editDevMapLabel.put("VideoCh", "S32,0,0|" + SmartDeviceManage.getSingleton().getAreaList().get(position).getVideoCh());

					// Uses the area label array, while the device dialog uses the device array;
					// both share the same map.
					NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "EditArea", m_editDevMapLabel, m_editAreaArrayLabel);
				}

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editArea.getWindowToken(), 2);

				dialog.cancel();
			}
		});
		dialog.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				dialog.dismiss();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editArea.getWindowToken(), 2);
			}
		});
	}

	private void dialogAddDevice(MaCustomDialog.Builder dialog, LayoutInflater factory, final int position, final String addr)
	{
		final View dialogDevice = factory.inflate(R.layout.dialog_device, null);
		final EditText editDevice = (EditText) dialogDevice.findViewById(R.id.edt_deviceName);
		final LinearLayout layoutCode = (LinearLayout) dialogDevice.findViewById(R.id.layout_autocode);
		layoutCode.setVisibility(View.GONE);

		// The array entry at position + 1 is the default name, so tapping the first type (position
		// 0) pre-fills entry 1.
		editDevice.setText(getResources().getStringArray(R.array.DeviceText)[position + 1]);
		dialog.setTitle(R.string.all_input);
		dialog.setView(dialogDevice);

		dialog.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				EditText editAddr = (EditText) dialogDevice.findViewById(R.id.edt_deviceAddr);
				final String name = editDevice.getText().toString().trim();

				// The address must be exactly 9 characters and the name non-empty. Otherwise the
				// failure is only logged, and the dialog still closes with no request sent.
				if(editAddr.getText().length() != 9)
				{
					Log.d(TAG, "Device addr wrong");
				}
				else if(name.equals(""))
				{
					Log.d(TAG, "Device name wrong");
				}
				else
				{
					int areaNo = m_adapterSmartArea.getCurrentAreaNo();

					// The device type sent is position + 1, matching the offset used for the
					// default name, and the device goes into the currently selected area.
					NetManage.getSingleton().reqAddDev(m_handler, editAddr.getText().toString(), position + 1, name, areaNo);
				}
				dialog.cancel();
			}
		});
		dialog.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				dialog.cancel();
			}
		});
	}

	private void dialogDeleteDevice(MaCustomDialog.Builder dialog, LayoutInflater factory, final int position)
	{
		dialog.setTitle(R.string.all_tips);
		// The area number is captured when the dialog is built, matching the list the position
		// came from.
		final int s32AreaNo = m_adapterSmartArea.getCurrentAreaNo();
		dialog.setMessage(getString(R.string.device_del) + " " + SmartDeviceManage.getSingleton().getDeviceList(s32AreaNo).get(position).getName());

		// Button roles are swapped here: the positive slot cancels and the negative slot confirms
		// the deletion.
		dialog.setPositiveButton(R.string.all_cancel, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
			}
		});
		dialog.setNegativeButton(R.string.all_decided, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();

				// The device number is looked up again when the user confirms, using the captured
				// area number and position.
				NetManage.getSingleton().reqDeleteDev(m_handler, SmartDeviceManage.getSingleton().getDeviceList(s32AreaNo).get(position).getDevNo());

			}
		});
	}

	private void dialogAddArea(MaCustomDialog.Builder dialog, LayoutInflater factory, final int position)
	{
		final View view = factory.inflate(R.layout.dialog_area, null);
		dialog.setTitle(R.string.all_input);
		final EditText editArea = (EditText) view.findViewById(R.id.edt_areaName);
		// As with devices, position + 1 selects the default name; position 0 pre-fills entry 1 of
		// AreaText.
		editArea.setText(getResources().getStringArray(R.array.AreaText)[position + 1]);

		dialog.setView(view);

		dialog.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// Both the dialog and the add-area sheet close before validation, so an empty name
				// closes everything with only a log entry.
				dialog.dismiss();
				m_popupAddZone.dismiss();

				String name = editArea.getText().toString().trim();

				if(name.equals(""))
					Log.d(TAG, "Please input name");
				else
					NetManage.getSingleton().reqAddArea(m_handler, position + 1, name, 0);
			}
		});
		dialog.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				dialog.dismiss();
			}
		});
	}

	private void dialogDeleteArea(MaCustomDialog.Builder dialog, LayoutInflater factory, final int position)
	{
		dialog.setTitle(R.string.all_tips);
		dialog.setMessage(getString(R.string.area_delete) + " " + SmartDeviceManage.getSingleton().getAreaList().get(position).getName());

		dialog.setPositiveButton(R.string.all_cancel, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
			}
		});
		// As in the device dialog, confirming is on the negative slot.
		dialog.setNegativeButton(R.string.all_decided, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();

				// The list may have been reloaded while the dialog was open, so the position is
				// checked again before it is used.
				if(position >= SmartDeviceManage.getSingleton().getAreaList().size())
					return;

				NetManage.getSingleton().reqDeleteArea(m_handler, SmartDeviceManage.getSingleton().getAreaList().get(position).getAreaNo());
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void SetAreaWidth()
	{
		// At a density of 2, the 80 dp width becomes 160 px, so three areas give a 480 px wide
		// grid.
		int areaWidth = DensityUtil.dip2px(this, AREA_ITEM_WIDTH);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(areaWidth * m_adapterSmartArea.getCount(), LinearLayout.LayoutParams.WRAP_CONTENT);
		m_gvArea.setLayoutParams(params);
		m_gvArea.setColumnWidth((int) areaWidth);
		m_gvArea.setStretchMode(GridView.NO_STRETCH);
		// One column per area with no stretching keeps every area on a single row at a fixed cell
		// width.
		m_gvArea.setNumColumns(m_adapterSmartArea.getCount());
	}
}
