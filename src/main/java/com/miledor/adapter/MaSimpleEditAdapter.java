/*
 * Turns a list of StructEditItem entries into setting rows for a list view, picking a row layout
 * in getView from each item's m_type. Items live in m_list, while getCount reports m_size, a count
 * taken at construction and refreshed only in notifyDataSetChanged, so updateData or edits to the
 * list must be followed by that call. Toggle rows (types 2 and 14) write the new switch state back
 * into the item and pass it to the registered CallBackListener. Two inner holders, ViewCache and
 * SwitchViewCache, let types 9, 10 and 14 reuse a recycled row and its child lookups instead of
 * inflating again.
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
import com.tech.struct.StructEditItem;

import java.util.ArrayList;
import java.util.List;

public class MaSimpleEditAdapter extends BaseAdapter{
	private Context            m_context;
	/**
	 * Never null after construction, since the constructor swaps a null argument for an empty
	 * list; updateData, however, stores whatever it is given.
	 */
	private List<StructEditItem>         m_list	= null;
	private int                m_size	        = 0;
	private LayoutInflater     m_inflater;
	private boolean            m_isDisplayFull = false;
	private CallBackListener   m_callBackListener;
	private boolean			   m_isEditMode = true;

	public MaSimpleEditAdapter(Context context, List<StructEditItem> list) {
		m_context	 = context;
		m_inflater	 = LayoutInflater.from(m_context);
		if (list != null) {
			m_list	= list;
		} else {
			m_list	= new ArrayList<StructEditItem>();
		}
		// Cached count: with a five-item list getCount returns 5 even after a sixth item is added,
		// until notifyDataSetChanged recounts.
		m_size	= m_list.size();
		m_isDisplayFull = false;
		m_isEditMode = true;
	}
	
	/**
	 * Only rows of types 1, 3 and 6 read this flag; false hides their arrow image.
	 */
	public void setContentEditMode(boolean editMode){
		this.m_isEditMode = editMode;
	}
	
	public void setTextDisplayFull(boolean p_isDisplayFull){
		this.m_isDisplayFull = p_isDisplayFull;
	}

	@Override
	public int getCount() {
		return m_size;
	}

	@Override
	public StructEditItem getItem(int position) {
		return m_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so an item's id changes when items before it are removed.
		return position;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Recounting before calling super means observers that ask getCount during the refresh
		// already see the new size.
		m_size	= m_list.size();
		super.notifyDataSetChanged();
	}
	
	public void updateData(List<StructEditItem> data){
		// Only the reference is replaced; getCount keeps the old size until notifyDataSetChanged,
		// and a null stored here makes the next list access throw NullPointerException.
		this.m_list = data;
	}
	
	public void setCallBackListener(CallBackListener callBackListener){
		this.m_callBackListener = callBackListener;
	}
	
	/**
	 * 修改按钮的状态
	 * @param position
	 * @param status
	 */
	public void updateCheckStatus(int position, boolean status){
		// Only types 2 and 14 carry a switch state, so other types are ignored; the item alone is
		// changed, and the button shows it once its row is bound again, for example after
		// notifyDataSetChanged.
		if(m_list.get(position).getM_type() == 2
				|| m_list.get(position).getM_type() == 14){
			m_list.get(position).setBtnEnable(status);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		//	标题 + 内容(可编辑)
		if(m_list.get(position).getM_type() == 1
		   ||m_list.get(position).getM_type() == 3
		   ||m_list.get(position).getM_type() == 6){
			// Rows in this branch are inflated fresh on every call, ignoring convertView, so no
			// state from a recycled row carries over.
			convertView = m_inflater.inflate(R.layout.item_ma_simple_edit, null);
			((TextView)convertView.findViewById(R.id.tv_title)).setText(m_list.get(position).getTitle());
			//内容output
			TextView tv_content = (TextView)convertView.findViewById(R.id.tv_content);
			tv_content.setText(m_list.get(position).getM_content());
			// Tests bit 128, the Android InputType password variation; 129 is the text class (1)
			// plus that bit, so the content is masked. For example 129 & 128 = 128 masks it, while
			// 1 & 128 = 0 leaves it plain.
			if((m_list.get(position).getM_textInputtype() & 128) == 128){
				//密码显示
				tv_content.setInputType(129);
			}
			ImageView iv_next = (ImageView)convertView.findViewById(R.id.iv_next);
			if(!m_isEditMode){
				iv_next.setVisibility(View.INVISIBLE);
			}
		}
		//	标题，内容(带指示标志)
		else if(m_list.get(position).getM_type() == 9){
			ViewCache viewCache = null;
			// The adapter declares no separate view types, so a recycled view may come from any
			// branch; the instanceof check reuses it only when its tag is a ViewCache and
			// otherwise inflates a new row.
			if (convertView == null || !(convertView.getTag() instanceof ViewCache)) {
				convertView = m_inflater.inflate(R.layout.item_type_list, null);
				viewCache = new ViewCache(convertView);
				convertView.setTag(viewCache);
			} else {
				viewCache = (ViewCache)convertView.getTag();
			}
			
			viewCache.getTitleView().setText(m_list.get(position).getTitle());
			viewCache.getContentView().setText(m_list.get(position).getM_content());
		}
		//	开关(普通按钮)
		else if(m_list.get(position).getM_type() == 2){
			convertView = m_inflater.inflate(R.layout.item_ma_enable_slide, null);
			((TextView)convertView.findViewById(R.id.tv_item_title)).setText(m_list.get(position).getTitle());
			SlipButton slipButton = (SlipButton)convertView.findViewById(R.id.sbtn_zone_bypass);
			slipButton.setCheck(m_list.get(position).getBtnEnable());
			// The position is stored on the button and read back in the listener, so the callback
			// reports the row index bound at the time of the change.
			slipButton.setTag(position);
			slipButton.SetOnChangedListener(new SlipButton.OnChangedListener() {
				@Override
				public void OnChanged(View v, boolean checkState) {
					int pos = (Integer)v.getTag();
					if(checkState){
						m_list.get(pos).setBtnEnable(true);
						if(m_callBackListener != null){
							// Passes 0, the row position and "T" for checked; the branch below
							// sends "F" for unchecked.
							m_callBackListener.onVideoCallBack(0, pos, "T");
						}
					}else{
						m_list.get(pos).setBtnEnable(false);
						if(m_callBackListener != null){
							m_callBackListener.onVideoCallBack(0, pos, "F");
						}
					}
				}
			});
		}
		//	占位
		else if(m_list.get(position).getM_type() == 4){
			convertView = m_inflater.inflate(R.layout.item_ma_empty, null);
		}
		//	多选(带选中标志)
		else if(m_list.get(position).getM_type() == 8){
			convertView = m_inflater.inflate(R.layout.item_ma_selector, null);
			((TextView)convertView.findViewById(R.id.tv_title)).setText(m_list.get(position).getTitle());
			ImageView iv_selected = (ImageView)convertView.findViewById(R.id.iv_selected);
			if(m_list.get(position).getM_bSelected()){
				iv_selected.setVisibility(View.VISIBLE);
			}else{
				iv_selected.setVisibility(View.INVISIBLE);
			}
		}
		//	单标题(右侧带指示标志)
		else if(m_list.get(position).getM_type() == 7){
			convertView = m_inflater.inflate(R.layout.item_ma_simple_title, null);
			((TextView)convertView.findViewById(R.id.tv_title)).setText(m_list.get(position).getTitle());
		}
		//	单标题(右侧不带指示标志)
		else if(m_list.get(position).getM_type() == 13){
			convertView = m_inflater.inflate(R.layout.item_ma_simple_title, null);
			((TextView)convertView.findViewById(R.id.tv_title)).setText(m_list.get(position).getTitle());
			convertView.findViewById(R.id.iv_next).setVisibility(View.INVISIBLE);
		}
		//	全屏显示文本(全屏显示的内容, 没有指示标志)
		else if(m_list.get(position).getM_type() == 15){
			convertView = m_inflater.inflate(R.layout.item_simple_text_full_display, null);
			((TextView)convertView.findViewById(R.id.tv_title)).setText(m_list.get(position).getTitle());
			((TextView)convertView.findViewById(R.id.tv_content)).setText(m_list.get(position).getM_content());
		}
		/**
		 * 特殊一些的类型
		 */
		 //	标题，内容(不带指示标志)
		else if(m_list.get(position).getM_type() == 10){
			ViewCache viewCache = null;
			if (convertView == null || !(convertView.getTag() instanceof ViewCache)) {
				convertView = m_inflater.inflate(R.layout.item_type_list, null);
				// The arrow is hidden only when the row is inflated here, not when a cached row is
				// reused.
				convertView.findViewById(R.id.iv_next).setVisibility(View.INVISIBLE);
				viewCache = new ViewCache(convertView);
				convertView.setTag(viewCache);
			} else {
				viewCache = (ViewCache)convertView.getTag();
			}
			
			viewCache.getTitleView().setText(m_list.get(position).getTitle());
			viewCache.getContentView().setText(m_list.get(position).getM_content());
		}
		//	编辑数字
		else if(m_list.get(position).getM_type() == 11){
			convertView = m_inflater.inflate(R.layout.item_ma_simple_edit_number, null);
			((TextView)convertView.findViewById(R.id.tv_title)).setText(m_list.get(position).getTitle());
			TextView et_content = (TextView)convertView.findViewById(R.id.tv_content);
			// The input type is applied straight from the item, unlike the types 1/3/6 branch,
			// which only checks the password bit.
			et_content.setInputType(m_list.get(position).getM_textInputtype());
			et_content.setText(m_list.get(position).getM_content());
		}
		//	带状态图标的内容显示, 一般为状态
		else if(m_list.get(position).getM_type() == 12){
			convertView = m_inflater.inflate(R.layout.item_ma_simple_status_icon, null);
			((TextView)convertView.findViewById(R.id.tv_title)).setText(m_list.get(position).getTitle());
			
			TextView tv_status = (TextView)convertView.findViewById(R.id.tv_status);
			int status = m_list.get(position).getM_status();
			ImageView iv_status = (ImageView)convertView.findViewById(R.id.iv_status);
			// Statuses 0 to 2 pick a drawable and hide the text; 3 hides the icon and shows the
			// unregistered string; any other value leaves the freshly inflated layout as it is.
			switch (status) {
			case 0:
				iv_status.setImageResource(R.drawable.device_colorlight_off);
				tv_status.setVisibility(View.GONE);
				break;
			case 1:
				iv_status.setImageResource(R.drawable.device_colorlight_on);
				tv_status.setVisibility(View.GONE);
				break;
			case 2:
				iv_status.setImageResource(R.drawable.device_colorlight_unknown);
				tv_status.setVisibility(View.GONE);
				break;
			case 3:
				iv_status.setVisibility(View.GONE);
				tv_status.setVisibility(View.VISIBLE);
				tv_status.setText(m_context.getString(R.string.all_unregister));
				break;
			default:
				break;
			}
		}
		//	智能开关(带状态图标)
		else if(m_list.get(position).getM_type() == 14){
			SwitchViewCache viewCache = null;
			if (convertView == null || !(convertView.getTag() instanceof SwitchViewCache)) {
				convertView = m_inflater.inflate(R.layout.item_setting_smart_switch, null);
				viewCache = new SwitchViewCache(convertView);
				convertView.setTag(viewCache);
			} else {
				viewCache = (SwitchViewCache)convertView.getTag();
			}
			
			viewCache.getTitleView().setText(m_list.get(position).getTitle());
			int state = m_list.get(position).getM_status();
			ImageView imageView = viewCache.getStatusView();
			switch (state) {
			case 0:
				imageView.setImageResource(R.drawable.device_colorlight_off);
				break;
			case 1:
				imageView.setImageResource(R.drawable.device_colorlight_on);
				break;
			case 2:
				imageView.setImageResource(R.drawable.device_colorlight_unknown);
				break;
			case 3:
				// Status 3 shows the same off drawable as 0; values outside 0 to 3 keep whatever
				// image the reused row already had.
				imageView.setImageResource(R.drawable.device_colorlight_off);
				break;
			default:
				break;
			}
			
			SlipButton slipButton = viewCache.getButtonView();
			slipButton.setCheck(m_list.get(position).getBtnEnable());
			// Re-tagging on every bind matters here because this button may come from a row
			// recycled at another position; the listener is set again so it reads the current tag.
			slipButton.setTag(position);
			slipButton.SetOnChangedListener(new SlipButton.OnChangedListener() {
				@Override
				public void OnChanged(View v, boolean checkState) {
					int pos = (Integer)v.getTag();
					if(checkState){
						m_list.get(pos).setBtnEnable(true);
						if(m_callBackListener != null){
							m_callBackListener.onVideoCallBack(0, pos, "T");
						}
					}else{
						m_list.get(pos).setBtnEnable(false);
						if(m_callBackListener != null){
							m_callBackListener.onVideoCallBack(0, pos, "F");
						}
					}
				}
			});
		}
		//	两行文字显示(左侧带序号)
		else if(m_list.get(position).getM_type() == 16){
			convertView = m_inflater.inflate(R.layout.item_ma_pair_text, null);
			TextView tv_num = (TextView)convertView.findViewById(R.id.tv_num);
			TextView tv_title = (TextView)convertView.findViewById(R.id.tv_title);
			TextView tv_content = (TextView)convertView.findViewById(R.id.tv_content);
			TextView tv_title2 = (TextView)convertView.findViewById(R.id.tv_title2);
			TextView tv_content2 = (TextView)convertView.findViewById(R.id.tv_content2);
			// One-based numbering: position 0 shows "1".
			tv_num.setText(String.valueOf(position+1));
			tv_title.setText(m_list.get(position).getTitle());
			tv_content.setText(m_list.get(position).getM_content());
			tv_title2.setText(m_list.get(position).getTitle2());
			tv_content2.setText(m_list.get(position).getContent2());
		}
		
		// An m_type matched by no branch returns convertView unchanged, which is null or a
		// recycled row as passed in.
		return convertView;
	}
	
	/**
	 * Holder attached as the tag of a type-14 row; each child is looked up on first request and
	 * cached for later binds of the same view.
	 */
	public class SwitchViewCache {
		private View baseView;
		private TextView nameView;
		private ImageView statusView;
		private SlipButton buttonView;
		public SwitchViewCache(View convertView) {
			this.baseView = convertView;
		}
		
		public TextView getTitleView(){
			if (nameView == null) {
				// Looks up tv_name, while ViewCache uses tv_title for its title.
				nameView = (TextView)baseView.findViewById(R.id.tv_name);
			}
			return nameView;
		}
		
		public ImageView getStatusView(){
			if (statusView == null) {
				statusView = (ImageView)baseView.findViewById(R.id.iv_status);
			}
			return statusView;
		}
		
		public SlipButton getButtonView(){
			if (buttonView == null) {
				buttonView = (SlipButton)baseView.findViewById(R.id.sbtn_switch);
			}
			return buttonView;
		}
	}
	
	/**
	 * Holder for the item_type_list rows of types 9 and 10, caching the title and content views
	 * after their first lookup.
	 */
	public class ViewCache {
		private View baseView;
		private TextView nameView;
		private TextView idView;
		public ViewCache(View convertView) {
			this.baseView = convertView;
		}
		
		public TextView getTitleView(){
			if (nameView == null) {
				nameView = (TextView)baseView.findViewById(R.id.tv_title);
			}
			return nameView;
		}
		
		public TextView getContentView(){
			if (idView == null) {
				// The content view is held in the field named idView; it is found once and reused
				// on later calls.
				idView = (TextView)baseView.findViewById(R.id.tv_content);
			}
			return idView;
		}
	}

}
