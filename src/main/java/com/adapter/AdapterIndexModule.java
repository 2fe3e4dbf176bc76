/*
 * Builds the home module list for a device, each row with an icon, a name and a description taken
 * from three parallel resource arrays. The constructor picks the array set from three inputs.
 * nMode 0 selects the local sets; otherwise the CMS account type from NetManage chooses the
 * operate sets (below 5) or the CMS sets (5 and up). Within each group the chip type is tested
 * first, and the DVR count only when no chip type matched. The chosen icon array is copied into
 * m_iconIds, and getView then indexes all three arrays by position.
 */
package com.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldeto.manage.NetManage;
import com.bratato.R;

public class AdapterIndexModule extends BaseAdapter {

	private Context m_context;
	private LayoutInflater m_inflater;
	private String[] m_strMoudle;
	private String[] m_strMoudleDescription;
	private int[] m_iconIds;
	
	/**
	 * nChipType picks a device family, nMode picks local versus remote, and an nDvr above 0 picks
	 * the DVR set when no known chip matches.
	 */
	public AdapterIndexModule(Context context,long nChipType,long nMode, int nDvr) {
		//初始化图标ID
		this.m_context  = context;
		this.m_inflater = LayoutInflater.from(this.m_context);
		
		
		// This stays 0 when no branch assigns an icon array, which tells the block at the end to
		// skip loading icons.
		int nIconId     = 0;
		
		// chip types: 96 GPRS, 92 HI3518C 130W, 93 HI3518E 100W, 0 unknown
		if (nMode == 0) { //local
			// Local mode always assigns a set, and an unmatched chip with no DVR falls to the
			// unknown-device set; for example, chip 0 with nDvr 2 gets the local DVR set.
			if (nChipType == 96) {
				m_strMoudle = 		m_context.getResources().getStringArray(R.array.IndexLocalGprs);
				m_strMoudleDescription = m_context.getResources().getStringArray(R.array.IndexLocalGprsDescription);
				nIconId = 			R.array.IndexLocalGprsIcon;
			} else if (nChipType == 92) {
				m_strMoudle =       m_context.getResources().getStringArray(R.array.IndexLocalHI3518C130W);
				m_strMoudleDescription = m_context.getResources().getStringArray(R.array.IndexLocalHI3518C130WDescription);
				nIconId = 			R.array.IndexLocalHI3518C130WIcon;
			} else if (nChipType == 93) {
				m_strMoudle =       m_context.getResources().getStringArray(R.array.IndexLocalHI3518E100W);
				m_strMoudleDescription = m_context.getResources().getStringArray(R.array.IndexLocalHI3518E100WDescription);
				nIconId = 			R.array.IndexLocalHI3518E100WIcon;
			} else if (nDvr > 0) {
				m_strMoudle =       m_context.getResources().getStringArray(R.array.IndexLocalDvr);
				m_strMoudleDescription = m_context.getResources().getStringArray(R.array.IndexLocalDvrDescription);
				nIconId =           R.array.IndexLocalDvrIcon;
			} else {
				m_strMoudle = 		m_context.getResources().getStringArray(R.array.IndexUnknownDev);
				m_strMoudleDescription = m_context.getResources().getStringArray(R.array.IndexUnknownDevDescription);
				nIconId = 			R.array.IndexUnknownDevIcon;
			}
			
		} else {
			// 根据权限等级和设备类型来显示不同的图标
			long nCmsType = NetManage.getSingleton().getCmsAccountType();
			// Below 5 the operate sets apply. This group has no unknown-device fallback, so a chip
			// type other than 96, 92 or 93 with nDvr 0 leaves the names null and nIconId 0, and
			// the list has no rows.
			if ( nCmsType < 5 ) {
				if (nChipType == 96) {
					Log.i("TAG", "CHIP_TYPE_GPRS");
					nIconId = 		    R.array.IndexOperateGprsIcon;
					m_strMoudle =       m_context.getResources().getStringArray(R.array.IndexOperateGprs);
					m_strMoudleDescription = m_context.getResources().getStringArray(R.array.IndexOperateGprsDescription);
					
				} else if (nChipType == 92) {
					Log.i("TAG", "CHIP_TYPE_HI3518C_130W");
					nIconId = 		    R.array.IndexOperateHI3518C130WIcon;
					m_strMoudle =       m_context.getResources().getStringArray(R.array.IndexOperateHI3518C130W);
					m_strMoudleDescription = m_context.getResources().getStringArray(R.array.IndexOperateHI3518C130WDescription);
					
				} else if (nChipType == 93) {
					Log.i("TAG", "CHIP_TYPE_HI3518E_100W");
					nIconId = 		    R.array.IndexOperateHI3518E100WIcon;
					m_strMoudle =       m_context.getResources().getStringArray(R.array.IndexOperateHI3518E100W);
					m_strMoudleDescription = m_context.getResources().getStringArray(R.array.IndexOperateHI3518E100WDescription);
					
				} else if (nDvr > 0) {
					nIconId = 		    R.array.IndexOperateDvrIcon;
					m_strMoudle =       m_context.getResources().getStringArray(R.array.IndexOperateDvr);
					m_strMoudleDescription = m_context.getResources().getStringArray(R.array.IndexOperateDvrDescription);
				}
			} else {
				// From 5 up the CMS sets apply. Chip 0 is checked before the DVR count, so chip 0
				// with nDvr 3 gets the unknown-device set here, whereas local mode gives it the
				// DVR set.
				if (nChipType == 96) {
					nIconId = 		    R.array.IndexCmsGprsIcon;
					m_strMoudle =       m_context.getResources().getStringArray(R.array.IndexCmsGprs);
					m_strMoudleDescription = m_context.getResources().getStringArray(R.array.IndexCmsGprsDescription);
					
				} else if (nChipType == 0) {
					m_strMoudle = 		m_context.getResources().getStringArray(R.array.IndexUnknownDev);
					m_strMoudleDescription = m_context.getResources().getStringArray(R.array.IndexUnknownDevDescription);
					nIconId = 			R.array.IndexUnknownDevIcon;
					
				} else if (nChipType == 92) {
					nIconId = 		    R.array.IndexCmsHI3518C130WIcon;
					m_strMoudle =       m_context.getResources().getStringArray(R.array.IndexCmsHI3518C130W);
					m_strMoudleDescription = m_context.getResources().getStringArray(R.array.IndexCmsHI3518C130WDescription);
					
				} else  if (nChipType == 93) {
					nIconId = 		    R.array.IndexCmsHI3518E100WIcon;
					m_strMoudle =       m_context.getResources().getStringArray(R.array.IndexCmsHI3518E100W);
					m_strMoudleDescription = m_context.getResources().getStringArray(R.array.IndexCmsHI3518E100WDescription);
					
				} else if (nDvr > 0) {
					nIconId = 		    R.array.IndexCmsDvrIcon;
					m_strMoudle =       m_context.getResources().getStringArray(R.array.IndexCmsDvr);
					m_strMoudleDescription = m_context.getResources().getStringArray(R.array.IndexCmsDvrDescription);
					
				} else {
					m_strMoudle = 		m_context.getResources().getStringArray(R.array.IndexUnknownDev);
					m_strMoudleDescription = m_context.getResources().getStringArray(R.array.IndexUnknownDevDescription);
					nIconId = 			R.array.IndexUnknownDevIcon;
				}
			}
		}
		// When no set was chosen, m_iconIds stays null and getCount returns 0, so the list
		// requests no rows from getView.
		if (nIconId != 0) {
			// Each entry resolves to its drawable resource id, with 0 for a missing entry, and the
			// TypedArray is recycled after the copy.
			final TypedArray provider = context.getResources().obtainTypedArray(nIconId);
			m_iconIds = new int[provider.length()];
			for(int i = 0; i < provider.length(); i++) {
				m_iconIds[i] = provider.getResourceId(i, 0);
			}
			
			provider.recycle();
		}
	}
	
	@Override
	public int getCount() {
		// The count follows the names, so the icon and description arrays must be at least as
		// long.
		return (m_strMoudle != null)?m_strMoudle.length:0;
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		// Each row is inflated new; arg1 is not reused.
		View convertView = m_inflater.inflate(R.layout.item_index_module,(ViewGroup)null);
		ImageView iv = (ImageView)convertView.findViewById(R.id.iv_icon);
		TextView  tv = (TextView) convertView.findViewById(R.id.tv_name);
		TextView  dt = (TextView) convertView.findViewById(R.id.tv_description);
		iv.setBackgroundResource(m_iconIds[arg0]);
		tv.setText(m_strMoudle[arg0]);
		dt.setText(m_strMoudleDescription[arg0]);
		return convertView;
	}

}
