/*
 * Lists zones with a bypass switch, where each list element is a bit field for the zone at that
 * position. getView reads the bits to show an alarm icon and a fault icon. Bypassable zones get a
 * slip button and the others get a status text. Toggling a button reports the row position and "T"
 * or "F" through the CallBackListener, and updateCheckStatus lets the caller write the bypass bit
 * back into the list.
 */
package com.miledor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.view.SlipButton;
import com.bratato.R;
import com.tech.custom.CallBackListener;

import java.util.List;

public class MaSettingZoneBypassAdapter extends BaseAdapter{

	private LayoutInflater m_inflater;
	private Context m_context;
	private CallBackListener m_callBackListener;
	
	/**
	 * Bit 0x01 marks a zone that can be bypassed and bit 0x04 holds its bypass state; with both
	 * low bits set the alarm icon is shown.
	 */
	private List<Integer > m_listByway;
	
	public MaSettingZoneBypassAdapter(Context context, List<Integer> byway) {
		m_context = context;
		m_inflater = LayoutInflater.from(m_context);
		m_listByway = byway;
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows instead of failing.
		if(m_listByway != null)
			return m_listByway.size();
		
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}


	public void setCallBackListener(CallBackListener callBackListener){
		m_callBackListener = callBackListener;
	}
	
	/**
	 * Returns the same list the adapter reads, so changes made through it or through
	 * updateCheckStatus appear on the next redraw.
	 */
	public List<Integer> getList(){
		return m_listByway;
	}
	
	/**
	 * 更新数据
	 * @param byway
	 */
	public void updateData(List<Integer> byway){
		m_listByway = byway;
	}
	
	/**
	 * 更新选中状态
	 * @param position
	 * @param b
	 */
	public void updateCheckStatus(int position, boolean b){
		// Sets or clears bit 0x04 in place: for 0x05, true keeps 0x05 and false gives 0x01. The
		// 0xFB mask also drops any bits above the low eight.
		if(b){
			m_listByway.set(position, m_listByway.get(position) | 0x04);
		}else{
			m_listByway.set(position, (m_listByway.get(position) & 0xFB));
		}
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache cache;
		if(convertView == null){
			convertView = m_inflater.inflate(R.layout.item_ma_simple_bypass, null);
			cache = new ViewCache(convertView);
			convertView.setTag(cache);
		}else{
			cache = (ViewCache) convertView.getTag();
		}
		TextView tvId = cache.getIdView();
		// Zero-padded one-based row number, so position 4 shows "05".
		tvId.setText(String.format("%02d", position + 1));
		
		ImageView ivAlarm = cache.getAlarmView();
		// Visible only when both low bits are set, e.g. 0x07 & 0x03 = 3.
		if((m_listByway.get(position) & 0x03) == 3){
			ivAlarm.setVisibility(View.VISIBLE);
		}else{
			ivAlarm.setVisibility(View.INVISIBLE);
		}
		
		ImageView ivFault = cache.getFaultView();
		// Needs the low byte above 8 and bit 0x01 set, so 0x09 shows the icon while 0x08 and 0x05
		// do not.
		if ((m_listByway.get(position) & 0xff) > 8 && (m_listByway.get(position) & 0x01) == 1) // 故障
        {
			ivFault.setVisibility(View.VISIBLE);
        }else{
        	ivFault.setVisibility(View.INVISIBLE);
        }
		
		TextView tvStatus = cache.getStatusView();
		SlipButton sbtnZone = cache.getButtonView();
		if((m_listByway.get(position) & 0x01) == 1 ){ // 可以旁路
			sbtnZone.setVisibility(View.VISIBLE);
			tvStatus.setVisibility(View.GONE);
			
			sbtnZone.setCheck((m_listByway.get(position) & 0x04) == 0x04 ? true:false);
			// The tag carries the row position, which the change listener reads back as the zone
			// number it passes to the callback.
			sbtnZone.setTag(position);
			// A new listener is attached on each bind, so a recycled button reports the position
			// it was bound to most recently.
			sbtnZone.SetOnChangedListener(new OnSlipBtnChangedListener());
			
		}else{
			sbtnZone.setVisibility(View.GONE);
			tvStatus.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	public class ViewCache{
		private View baseView;
		
		private TextView idView, statusView;
		private ImageView alarmView, faultView;
		private SlipButton slipBtn;
		
		public ViewCache(View baseView) {
			this.baseView = baseView;
		}
		
		public TextView getIdView(){
			if(idView == null){
				idView = (TextView) baseView.findViewById(R.id.tv_id);
			}
			return idView;
		}
		
		public ImageView getAlarmView(){
			if(alarmView == null){
				alarmView = (ImageView) baseView.findViewById(R.id.iv_alarm);
			}
			return alarmView;
		}
		
		public ImageView getFaultView(){
			if(faultView == null){
				faultView = (ImageView) baseView.findViewById(R.id.iv_fault);
			}
			return faultView;
		}
		
		public TextView getStatusView(){
			if(statusView == null){
				statusView = (TextView) baseView.findViewById(R.id.tv_status);
			}
			return statusView;
		}
		
		public SlipButton getButtonView(){
			if(slipBtn == null){
				slipBtn = (SlipButton) baseView.findViewById(R.id.sbtn_zone_bypass);
			}
			return slipBtn;
		}
	}
	
	/**
	 * setCallBackListener must be called before any switch is toggled, because the listener is
	 * used without a null check; the zone number sent is the zero-based row position.
	 */
	private class OnSlipBtnChangedListener implements SlipButton.OnChangedListener {
		@Override
		public void OnChanged(View v, boolean CheckState) {
			int zoneId = (Integer) v.getTag();
			if(CheckState){
				m_callBackListener.onVideoCallBack(0, zoneId, "T");
			}else{
				m_callBackListener.onVideoCallBack(0, zoneId, "F");
			}
		}
	}

}
