/*
 * Shows the actions of a scene being edited, one row per StructDevAction, with the target device's
 * name, its icon, the action's icon and the delay in seconds. Each row finds its device through
 * the SmartDeviceManage singleton by device number. Taps on the delay text are reported to the
 * CallBackListener with the row index. The row count is cached in mSize, so after the caller
 * changes the action list it must call notifyDataSetChanged before the list view asks for rows
 * again.
 */
package com.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.database.SmartHomeDefined;
import com.seldeto.manage.SmartDeviceManage;
import com.bratato.R;
import com.tech.custom.CallBackListener;
import com.tech.struct.StructDevAction;
import com.tech.struct.StructDevice;

import java.util.List;

public class AdapterSceneEdit extends BaseAdapter {
    
    private Context m_Context;
    private LayoutInflater m_inflater;
    private CallBackListener m_listener;
    public static final int CMD_ONCLICK_DELAY = 0;
    public static final int CMD_ONLONGCLICK = 1;
    /**
     * Held by reference and read again on every getView call.
     */
    private List<StructDevAction> mListAction;
    /**
     * Cached size of mListAction; 0 when the list is null.
     */
    private int mSize;
    /**
     * Drawable ids from the SmartDeviceIcon array, indexed by device type.
     */
    private int[] m_iconOnStatusIds;
    
    public AdapterSceneEdit(Context context, List<StructDevAction> list, CallBackListener listener) {
        m_Context = context;
        m_inflater = LayoutInflater.from(m_Context);
        m_listener = listener;
        mListAction = list;
        if (null == mListAction) {
            mSize = 0;
        } else {
            mSize = mListAction.size();
        }
		// Every entry of the typed array is resolved to a resource id once and the array is then
		// recycled, so getView only indexes a plain int array; an entry that is not a resource
		// yields 0.
		TypedArray ar = context.getResources().obtainTypedArray(R.array.SmartDeviceIcon);
		m_iconOnStatusIds = new int[ar.length()];
		for (int j = 0; j < ar.length(); j++)
		{
			int id = ar.getResourceId(j, 0);
			m_iconOnStatusIds[j] = id;
		}
		ar.recycle();
    }

    public void updateData() {
    }

    @Override
    public int getCount() {
        return mSize;
    }

    @Override
    public Object getItem(int position) {
        
        // Returns the boxed position, not the StructDevAction at it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        
        View view = null;
        StructDevice device = SmartDeviceManage.getSingleton()
                .getDeviceByNo(mListAction.get(position).getDevNo());
        // When no device has this action's number, an empty row from the same layout is returned
        // instead, so the row count still matches mSize.
        if (null != device) {
            int type = device.getType();
            StructDevAction action = mListAction.get(position);
            view = m_inflater.inflate(R.layout.item_scene_edit, null);
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            TextView tvDelay = (TextView) view.findViewById(R.id.tv_delay);
            ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            ImageView ivAction = (ImageView) view.findViewById(R.id.iv_action);
            tvName.setText(device.getName());
            tvDelay.setText(action.getDelayTime() + "s");
            // The position is stored on the view so the click handler reports the row this view
            // was bound to.
            tvDelay.setTag(position);
            tvDelay.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View arg0) {
                    
                    int index = (Integer) arg0.getTag();
                    if (null != m_listener) {
                        // No payload is sent, so the listener must use the index to find the
                        // action whose delay was tapped.
                        m_listener.onVideoCallBack(index, CMD_ONCLICK_DELAY, null);
                    }
                }
            });
            // Types past the end of the icon array fall back to the first icon; for example, with
            // 10 icons, type 12 shows index 0.
            if (type < m_iconOnStatusIds.length)
			{
				ivIcon.setImageResource(m_iconOnStatusIds[type]);
			}
			else
			{
				ivIcon.setImageResource(m_iconOnStatusIds[0]);
			}
            int iconId = R.drawable.act_default;
            try {
                iconId = SmartHomeDefined.SCENE_ACTION_ICON.get(action.getActionFun());
            } catch (Exception e) {
                // unknown action keeps the default icon
            }
            ivAction.setImageResource(iconId);
        } else {
            view = m_inflater.inflate(R.layout.item_scene_edit, null);
        }
        return view;
    }
    
    @Override
    public void notifyDataSetChanged() {
        
        // Recounts the list before the base class notifies observers, because getCount returns the
        // cached mSize.
        if (null == mListAction) {
            mSize = 0;
        } else {
            mSize = mListAction.size();
        }
        super.notifyDataSetChanged();
    }
}
