/*
 * Lists devices offered for adding, each row built from the item's key-value map. DevType picks
 * the icon and the type name, WlType decides whether the WlId address is shown, and the added
 * state chooses between an add button and an added label. The constructor loads an icon array and
 * a name array, both indexed by device type. Pressing add sends CMD_ADD with the row position to
 * the listener, and setIsAddedMode marks every row as added.
 */
package com.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratato.R;
import com.tech.struct.StructAddDevice;
import com.tech.xml.XmlDevice;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.HashMap;
import java.util.List;

public class AdapterAddSmartDeviceEx extends BaseAdapter {
	private final String TAG = "Smart_" + this.getClass().getSimpleName();
	/**
	 * Command code passed first to onListenerCallBack when an add button is pressed.
	 */
	public static final int CMD_ADD = 1;
	
	private Context m_context;
	/**
	 * Row count cached from the list; recomputed only in notifyDataSetChanged.
	 */
	private int m_s32Size;
	private LayoutInflater m_inflater;
	private int m_s32DisplayType;
	private List<StructAddDevice> m_listAddDevice;
	private AdapterCallBackListener m_adapterCallBackListener;
	private int[] m_iconIds;
	private boolean m_bIsAddedMode = false;
	private boolean m_bIsDisplayName = false;
	/**
	 * Display names indexed by device type, using the same indexing as m_iconIds.
	 */
	private String[] m_arrayDeviceName;
		
	public AdapterAddSmartDeviceEx(Context context, List<StructAddDevice> listAddDevice,
			AdapterCallBackListener adapterCallBackListener, int deviceIconArrayId, int deviceNameArrayId) {
		m_context = context;
		m_inflater = LayoutInflater.from(m_context);
		
		m_listAddDevice = listAddDevice;
		if (m_listAddDevice == null) {
			m_s32Size = 0;
		}
		else {
			m_s32Size = m_listAddDevice.size();
		}
		m_adapterCallBackListener = adapterCallBackListener;
		
		TypedArray typedArray = context.getResources().obtainTypedArray(deviceIconArrayId);
		m_iconIds = new int[typedArray.length()];
		for (int i = 0; i < typedArray.length(); i++) {  
			m_iconIds[i] = typedArray.getResourceId(i, 0);  
        }
		
		m_arrayDeviceName = context.getResources().getStringArray(deviceNameArrayId);
		
		m_bIsAddedMode = false;
	}
	
	public void setIsDisplayName() {
		m_bIsDisplayName = true;
	}
	
	public void setIsAddedMode() {
		m_bIsAddedMode = true;
	}
	
	@Override
	public int getCount() {
		return m_s32Size;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public void notifyDataSetChanged() {
		m_s32Size = m_listAddDevice.size();
		super.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache;
		if (convertView == null) {
			convertView = m_inflater.inflate(
					R.layout.item_ma_add_device, null);
			viewCache = new ViewCache(convertView);
			convertView.setTag(viewCache);
		}
		else {
			viewCache = (ViewCache) convertView.getTag();
		}
		final TextView tvName = viewCache.getNameView();
		final TextView tvAddr = viewCache.getAddrView();
		final TextView tvAdded = viewCache.getAddedTextView();
		final Button btnAdd = viewCache.getAddButtonView();
		final ImageView ivIcon = viewCache.getIconImageView();
		
		HashMap<String, String> nodeMap = m_listAddDevice.get(position).getMapData();
		// Both values are parsed from strings in the node map through XmlDevice before being used
		// as indexes.
		int s32DevType = XmlDevice.getS32Value(nodeMap.get("DevType"));
		int s32WlType = XmlDevice.getS32Value(nodeMap.get("WlType"));
		
		// A type beyond the icon array gets the wireless alarm icon and a debug log entry instead
		// of failing. For example, type 9 with 6 icons logs and falls back.
		if (s32DevType < m_iconIds.length) {
			ivIcon.setImageResource(m_iconIds[s32DevType]);    					
		}
		else {
			ivIcon.setImageResource(R.drawable.device_wlalarm_on);
			Log.d(TAG, "s32DevType = " + s32DevType + ", m_iconIds.length = " + m_iconIds.length);
		}
		
		// The name array may differ in length from the icon array, so it is bounds-checked
		// separately, falling back to the generic sensor label.
		if (s32DevType < m_arrayDeviceName.length) {
			tvName.setText(m_arrayDeviceName[s32DevType]);
		}
		else {
			tvName.setText(m_context.getString(R.string.all_sensor));
			Log.d(TAG, "s32DevType = " + s32DevType + ", m_nameIds.length = " + m_arrayDeviceName.length);
		}
		
		// WlId is only shown when WlType is 0
		tvAddr.setText((s32WlType == 0) ? XmlDevice.getStrResult(nodeMap.get("WlId")) : "");
		
		// Visibility of both the button and the label is set in each branch so recycled rows do
		// not keep an earlier state.
		if (m_listAddDevice.get(position).isAdd() || m_bIsAddedMode) {
			btnAdd.setVisibility(View.GONE);
			tvAdded.setVisibility(View.VISIBLE);
			// For a device already added, the stored Name replaces the type name set above; this
			// must come after that step or the type name would win.
			tvName.setText(XmlDevice.getStrResult(nodeMap.get("Name")));
		}
		else {
			tvAdded.setVisibility(View.GONE);
			btnAdd.setVisibility(View.VISIBLE);
			// The position rides on the button's tag and is read back on click, giving the row
			// shown at click time.
			btnAdd.setTag(position);
			btnAdd.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					int position = (Integer) v.getTag();
					if (m_adapterCallBackListener != null) {						
						m_adapterCallBackListener.onListenerCallBack(CMD_ADD, position, 1, null);
					}
				}
			});
		}
		
		return convertView;
	}
	
	/**
	 * Lazily finds and keeps one row's child views; it is stored in the row's tag so recycled rows
	 * skip repeat lookups.
	 */
	public class ViewCache
	{
		private View baseView;
		private TextView tvName, tvAddr;
		private Button btnAdd;
		private TextView tvAdded;
		private ImageView ivIcon;
		
		public ViewCache(View baseView)
		{
			this.baseView = baseView;
		}

		public TextView getNameView()
		{
			if (tvName == null)
			{
				tvName = (TextView) baseView.findViewById(R.id.tv_name);
			}
			return tvName;
		}
		
		public TextView getAddrView()
		{
			if (tvAddr == null)
			{
				tvAddr = (TextView) baseView.findViewById(R.id.tv_addr);
			}
			return tvAddr;
		}
		
		public TextView getAddedTextView()
		{
			if (tvAdded == null)
			{
				tvAdded = (TextView) baseView.findViewById(R.id.tv_added);
			}
			return tvAdded;
		}
		
		public Button getAddButtonView()
		{
			if (btnAdd == null)
			{
				btnAdd = (Button) baseView.findViewById(R.id.btn_add);
			}
			return btnAdd;
		}
		
		public ImageView getIconImageView() {  
            if (ivIcon == null) {                      
            	ivIcon = (ImageView) baseView.findViewById(R.id.iv_icon);  
            }
            return ivIcon;  
        }	
	}
}
