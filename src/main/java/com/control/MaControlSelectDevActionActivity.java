/*
 * Lets the user pick one device action and returns it to the caller. A single-row grid of areas
 * from SmartDeviceManage decides which area's devices the list below shows. The list adapter
 * reports a device number and command code back through m_adapterSmartListener. onCreate builds
 * the views, then fills the area grid, then the device list, because the list depends on the area
 * adapter's current area. Tapping an area stores its position, moves the highlight and rebuilds
 * the list. A device callback converts the command code, puts it in the activity result and
 * finishes.
 */
package com.control;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.activity.MaBaseActivity;
import com.adapter.AdapterSmartArea;
import com.adapter.AdapterSmartDeviceList;
import com.seldeto.manage.SmartDeviceManage;
import com.bratato.R;
import com.tech.custom.CallBackListener;
import com.tech.custom.CustomDialog;
import com.tech.struct.StructDevice;
import com.tech.struct.StructDeviceClassify;
import com.tech.util.ViewUtil;
import com.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MaControlSelectDevActionActivity extends MaBaseActivity
{
	private ListView m_lvDevice;
	private GridView m_gvArea;
	/**
	 * Grid position of the selected area; it starts at 0, so the first area is highlighted when
	 * the grid is first filled.
	 */
	private int m_s32AreaPos = 0;
	
	private AdapterSmartDeviceList m_adapterSmartDevice;
	private AdapterSmartArea m_adapterSmartArea;
	
	private int mActivityType;
	
	/**
	 * Device number and converted action code taken from the list callback and handed back to the
	 * caller in backToPreActivity.
	 */
	private int mSelectDevNo;
	private int mSelectActCmd;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_ma_add_device_action);
		
		mActivityType = getIntent().getIntExtra("ACTIVITY_TYPE", 0);
		initView();
		// Order matters: UpdataDeviceAdapter reads the current area from m_adapterSmartArea, so
		// the area adapter must exist first; with no areas it stays null and the device list is
		// left empty.
		UpdataAreaAdapter();
		UpdataDeviceAdapter();
	}

	private void initView()
	{
		findViewById(R.id.btn_save).setVisibility(View.INVISIBLE);
		ViewUtil.setViewListener(this, R.id.btn_back, m_listener);	
		
		m_gvArea = (GridView)findViewById(R.id.gv_area);
		m_gvArea.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		m_gvArea.setOnItemClickListener(m_itemListener);
		
		m_lvDevice = (ListView)findViewById(R.id.lv_device);
		m_lvDevice.setOnItemClickListener(mListener);
	}
	
	private void UpdataAreaAdapter()
	{
		// With an empty area list no adapter is created, the grid stays empty and
		// m_adapterSmartArea remains null.
		if(SmartDeviceManage.getSingleton().getAreaList().size() > 0)
		{
			m_adapterSmartArea = new AdapterSmartArea(this, SmartDeviceManage.getSingleton().getAreaList());
			m_adapterSmartArea.setPos(m_s32AreaPos);
			m_gvArea.setAdapter(m_adapterSmartArea);
			m_gvArea.setSelection(0);
			SetAreaWidth();
		}
	}
	
	private void SetAreaWidth()
	{
		// one fixed-width column per area, laid out in a single row
		int spacing = DensityUtil.dip2px(this, 80);
		// Example: 4 areas give a grid 320 dp wide with 4 columns of 80 dp, and NO_STRETCH keeps
		// every column at exactly that width.
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(m_adapterSmartArea.getCount() * spacing, LinearLayout.LayoutParams.WRAP_CONTENT);
		m_gvArea.setLayoutParams(linearParams);
		m_gvArea.setColumnWidth(spacing);
		m_gvArea.setStretchMode(GridView.NO_STRETCH);
		m_gvArea.setNumColumns(m_adapterSmartArea.getCount());
	}

	private void UpdataDeviceAdapter()
	{
		if(m_adapterSmartArea == null || m_adapterSmartArea.getCount() == 0)
		{
			return;
		}
		
		Log.d(TAG, "UpdataDeviceAdapter() = " + m_adapterSmartArea.getCurrentAreaNo());
		
		// The area number comes from the adapter, which was told the grid position through setPos;
		// a negative number skips the rebuild and leaves the previous list showing.
		int areaNo = m_adapterSmartArea.getCurrentAreaNo();
		if(areaNo >= 0)
		{
			// A new adapter is built on every area change, over that area's devices as grouped by
			// classifyDeviceByType, with m_adapterSmartListener as the callback that ends the
			// activity.
			m_adapterSmartDevice = new AdapterSmartDeviceList(this, classifyDeviceByType(SmartDeviceManage.getSingleton().getDeviceList(areaNo)), m_adapterSmartListener);
			m_lvDevice.setAdapter(m_adapterSmartDevice);
		}
	}
	
	AdapterView.OnItemClickListener mListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{

		}
	};
	
	AdapterView.OnItemClickListener m_itemListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			switch (parent.getId()) 
			{
				case R.id.gv_area:
					// Position, highlight and device list are updated together so the list always
					// matches the highlighted area.
					m_s32AreaPos = position;
					m_adapterSmartArea.setPos(m_s32AreaPos);
					m_adapterSmartArea.notifyDataSetChanged();
					UpdataDeviceAdapter();
				break;
				default:
				break;
			}
		}	
	};
	
	View.OnClickListener m_listener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId()) 
			{
				case R.id.btn_back:
				{
					m_bIsActivityFinished = true;
					finish();
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				}
				break;
				default:
					break;
			}
		}
	};
	
	/**
	 * Builds the rows the device adapter shows: only devices of type 8, 0 or 7 are kept, and each
	 * type gets one header row followed by its devices. The inner loop looks for the first
	 * non-header row with the same type; the device is inserted at that index, otherwise a new
	 * header and the device are appended. Example with types [0, 7, 0]: after two devices the list
	 * is [H0, d0, H7, d1]; the third matches at index 1, giving [H0, d2, d0, H7, d1], so later
	 * devices come first in a group.
	 */
	private List<StructDeviceClassify> classifyDeviceByType(List<StructDevice> device)
	{
		List<StructDeviceClassify> outdevice = new ArrayList<StructDeviceClassify>();
		for(int i = 0; i < device.size(); i++)
		{
			StructDevice info = device.get(i);
			if(info.getType() == 8 
					 || info.getType() == 0 
					 || info.getType() == 7)
			{
				int j;
				for(j = 0; j < outdevice.size(); j++)
				{
					StructDeviceClassify infow = outdevice.get(j);
					if(infow.isHeadName())
						continue;
					else
					{
						if(infow.getDeviceInfo().getType() == info.getType())
							break;
					}
				}
				
				if(j != outdevice.size())
				{
					StructDeviceClassify newinfow = new StructDeviceClassify();
					newinfow.setIsHeadName(false);
					newinfow.setDeviceInfo(info);
					// The int overload of setDeviceInfo receives i, the device's index in the
					// area's device list.
					newinfow.setDeviceInfo(i);
					outdevice.add(j, newinfow);
				}
				else
				{
					if(outdevice.size() == 0)
					{
						StructDeviceClassify newinfow = new StructDeviceClassify();
						newinfow.setIsHeadName(true);
						newinfow.setDeviceInfo(info);
						outdevice.add(newinfow);
						
						newinfow = new StructDeviceClassify();
						newinfow.setIsHeadName(false);
						newinfow.setDeviceInfo(info);
						newinfow.setDeviceInfo(i);
						outdevice.add(newinfow);
					}
					else
					{
						StructDeviceClassify newinfow = new StructDeviceClassify();
						newinfow.setIsHeadName(true);
						newinfow.setDeviceInfo(info);
						outdevice.add(newinfow);
						
						newinfow = new StructDeviceClassify();
						newinfow.setIsHeadName(false);
						newinfow.setDeviceInfo(info);
						newinfow.setDeviceInfo(i);
						outdevice.add(newinfow);
					}
				}
			}
		}
		
		return outdevice;
	}
	
	public void showUserDialog(String tips1, String tips2, final int pos)
	{
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		LayoutInflater.from(this);
		customBuilder.setTitle(R.string.all_tips);
		customBuilder.setMessage(getString(R.string.device_config_dialog_sure_add) + " " + tips2 + "\n" + "ID: " + tips1);
        customBuilder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener() 
        {
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{	
				dialog.cancel();
			}
        });
        customBuilder.setNegativeButton(R.string.device_retry, new DialogInterface.OnClickListener() 
        {
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.cancel();
			}
        });
	}
	
	CallBackListener m_adapterSmartListener = new CallBackListener()
	{
		@Override
		public void onVideoCallBack(int devNo, int cmd, String text)
		{
			mSelectDevNo = devNo;
			// A cmd other than 0x02, 0x03 or 0x07 leaves mSelectActCmd at its earlier value, which
			// is 0 if no case has matched yet.
			switch(cmd)
			{
			case 0x02:	//开
				mSelectActCmd = 1;
				break;
			case 0x03:	//关
				mSelectActCmd = 2;
				break;
			case 0x07:	//取反
				mSelectActCmd = 3;
				break;
			}

			backToPreActivity();
		}
	};

	/**
	 * Returns the selection with RESULT_OK under the keys "DEVIVE_NUM" and "ACT_CMD"; the caller
	 * must read exactly these key spellings.
	 */
	private void backToPreActivity()
	{		
		m_bIsActivityFinished = true;
		
		Intent intent = new Intent();
		
		intent.putExtra("DEVIVE_NUM", mSelectDevNo);
		intent.putExtra("ACT_CMD", mSelectActCmd);	
		setResult(RESULT_OK, intent);
		
		finish();
	}
}
