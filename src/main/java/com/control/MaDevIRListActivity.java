/*
 * Lists the remote devices held by SmartDeviceManage and lets the user pick one as an IR repeater.
 * Each row's adapter reports actions through m_adapterSmartListener. Callback type 6 opens
 * MaDevRemoteSecletTypeActivity with that row's device and area numbers, then closes this screen.
 * The back button closes it with a slide animation.
 */
package com.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.MaBaseActivity;
import com.adapter.AdapterSmartDeviceDec;
import com.seldeto.manage.SmartDeviceManage;
import com.bratato.R;
import com.tech.custom.CallBackListener;
import com.tech.struct.StructDevice;
import com.tech.util.ViewUtil;

import java.util.List;

public class MaDevIRListActivity extends MaBaseActivity {
	
	private Context m_context;
	private AdapterSmartDeviceDec m_adapterSmartDevice;
	private ListView mListView;
	/**
	 * The same list instance is handed to the adapter, so the index the adapter reports in a
	 * callback is a position in this list.
	 */
	private List<StructDevice> mDevList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_context = this;
		
		setContentView(R.layout.activity_type_list_with_add);
		TextView titleTextView = (TextView) findViewById(R.id.tv_title);
		titleTextView.setText(getString(R.string.device_sel_ir_repeater));
		
		mListView = (ListView) findViewById(R.id.listview);
		mDevList = SmartDeviceManage.getSingleton().getRemoteDeviceList();
		m_adapterSmartDevice = new AdapterSmartDeviceDec(m_context, mDevList, this.m_adapterSmartListener);
		mListView.setAdapter(m_adapterSmartDevice);
		ViewUtil.setViewListener(this, R.id.btn_back, m_listener);
		Button btnAdd = (Button) ViewUtil.setViewListener(this, R.id.btn_add, m_listener);
		// The add button gets the shared listener but is made INVISIBLE, so it still keeps its
		// space in the layout.
		btnAdd.setVisibility(View.INVISIBLE);
	}
	
	CallBackListener m_adapterSmartListener = new CallBackListener() {

		@Override
		public void onVideoCallBack(int index, int type, String msg) {
			// index must be a valid position in mDevList, and type 1 is accepted but does nothing.
			StructDevice device = mDevList.get(index);
			switch (type) {
			case 1:
				break;
			case 6:
				Intent i = new Intent();
				i.setClass(m_context, MaDevRemoteSecletTypeActivity.class);
				i.putExtra("DEVICE_NUMBER", device.getDevNo());
	    		i.putExtra("AREA_NUMBER", device.getAreaNo());
	    		startActivity(i);
	    		// Finishing after the launch takes this list off the back stack, so leaving the
	    		// next screen does not return here.
	    		finish();
				break;
			}
		}
	};
    
    View.OnClickListener m_listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch(id) {
                case R.id.btn_back:
                	finish();
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                    break;
            }
        }
    };
}
