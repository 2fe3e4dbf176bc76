/*
 * Shows system log entries as numbered rows with time, event text and zone. getView reuses
 * recycled rows through a ViewCache stored as the view's tag. It formats the stored timestamp for
 * display and turns an event code into a localized string when AlarmDefined.ALARM holds a resource
 * id for it. The count is cached in m_size, so updateData must be followed by
 * notifyDataSetChanged.
 */
package com.miledor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.database.AlarmDefined;
import com.bratato.R;
import com.tech.struct.StructLogEvent;

import java.util.ArrayList;
import java.util.List;

public class MaLogAdapter extends BaseAdapter {
	private Context m_context;
	private LayoutInflater m_inflater;
	private List<StructLogEvent.StructSingleLog> m_list;
	private int m_size;
	
	public MaLogAdapter(Context context, List<StructLogEvent.StructSingleLog> list) {
		m_context = context;
		m_inflater = LayoutInflater.from(m_context);
		// A null list is replaced with an empty one so getCount returns 0.
		if(list == null) m_list = new ArrayList<StructLogEvent.StructSingleLog>();
		else m_list = list;
		m_size = m_list.size();
	}
	
	@Override
	public int getCount() {
		return m_size;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}
	
	public void updateData(List<StructLogEvent.StructSingleLog> list){
		m_list = list;
	}
	
	@Override
	public void notifyDataSetChanged() {
		m_size = m_list.size();
		super.notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache cache;
		// The first bind of a row creates its ViewCache and stores it as the tag; later binds of
		// that recycled view read the same cache back, so the tag must not be overwritten
		// elsewhere.
		if(convertView == null){
			convertView = m_inflater.inflate(R.layout.item_system_logs, null);
			cache = new ViewCache(convertView);
			convertView.setTag(cache);
		}else{
			cache = (ViewCache) convertView.getTag();
		}
		// The shown number is one-based, so position 0 shows "1".
		cache.getLogIdView().setText(String.valueOf(position + 1));
		cache.getLogTimeView().setText(formatDateTime(m_list.get(position).get_logTime()));
		TextView tvLogEvent = cache.getLogEventView();
		
		try {
			String event = m_list.get(position).get_logEvent();
			// A null event, or one with no entry in the alarm map, is shown as its raw text; a
			// mapped event is shown as the string resource the map gives.
			if(event == null || AlarmDefined.ALARM.get(event) == null)
				tvLogEvent.setText(m_list.get(position).get_logEvent());
			else{
				int id = AlarmDefined.ALARM.get(event);
				tvLogEvent.setText(m_context.getString(id));			
			}
		} catch (Exception e) {
			// Any failure while reading or mapping the event is printed, and the event view keeps
			// whatever text it already had.
			e.printStackTrace();
		}
		
		cache.getLogZoneView().setText(String.valueOf(m_list.get(position).get_logZone()));
		return convertView;
	}
	
	/**
	 * Turns a 19-character timestamp of six dot-separated fields into date and time form, e.g.
	 * "1111.22.33.44.55.66" becomes "1111-22-33 44:55:66"; null, any other length or any other
	 * field count is returned unchanged.
	 */
	private String formatDateTime(String dateTime){
		if(dateTime == null || dateTime.length() != 19) return dateTime;
		String[] arrSig = dateTime.split("\\.");
		StringBuilder sb = new StringBuilder();
		if(arrSig.length == 6){
			sb.append(arrSig[0] + "-")
			  .append(arrSig[1] + "-")
			  .append(arrSig[2] + " ")
			  .append(arrSig[3] + ":")
			  .append(arrSig[4] + ":")
			  .append(arrSig[5]);
			return sb.toString();
		}
	
		return dateTime;
	}
	
	/**
	 * Looks each child view up by id on its first request and keeps it, so findViewById runs at
	 * most once per field for a given row view.
	 */
	public class ViewCache{
		private TextView tvLogId, tvLogTime, tvLogEvent, tvLogZone;
		
		private View baseView;
		
		public ViewCache(View baseView) {
			this.baseView = baseView;
		}
		public TextView getLogIdView() {
			if(tvLogId == null){
				tvLogId = (TextView) baseView.findViewById(R.id.tv_log_id);
			}
			return tvLogId;
		}
		public TextView getLogTimeView() {
			if(tvLogTime == null){
				tvLogTime = (TextView) baseView.findViewById(R.id.tv_log_time);
			}
			return tvLogTime;
		}
		public TextView getLogEventView() {
			if(tvLogEvent == null){
				tvLogEvent = (TextView) baseView.findViewById(R.id.tv_log_event);
			}
			return tvLogEvent;
		}
		public TextView getLogZoneView() {
			if(tvLogZone == null){
				tvLogZone = (TextView) baseView.findViewById(R.id.tv_log_zone);
			}
			return tvLogZone;
		}
		
		
	}

}
