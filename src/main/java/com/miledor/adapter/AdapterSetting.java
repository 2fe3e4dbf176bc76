/*
 * Turns a list of setting items into list rows, choosing each row's layout and behaviour either
 * from the item's numeric type (when it has no value string) or from a key prefix inside its value
 * string. While binding, getView writes a type code back into many items through setType, so the
 * list also carries which kind of row was drawn. Switch rows report toggles and button rows report
 * clicks through the CallBackListener, passing one of the CMD_ constants plus the row position.
 * The two inner caches hold looked-up child views for the switch and log layouts so recycled rows
 * skip repeated findViewById calls.
 */
package com.miledor.adapter;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.view.SlipButton;
import com.database.AlarmDefined;
import com.bratato.R;
import com.tech.custom.CallBackListener;
import com.tech.struct.StructEditItemXml;
import com.tech.util.StringUtil;
import com.tech.xml.XmlDevice;

import java.util.HashMap;
import java.util.List;

/**
 * Only switch rows (types 12/14) and log rows (type 19) reuse convertView; every other row is
 * inflated fresh on each call.
 */
public class AdapterSetting extends BaseAdapter {

    /**
     * Passed as the first argument of onVideoCallBack so the listener can tell a switch toggle
     * from a button-row click.
     */
    public static final int CMD_SLBUTTON = 0;
    public static final int CMD_LAYOUT_BUTTON_CLICK = 1;

    private Context m_Context;
    /**
     * Cached count returned by getCount; it is refreshed only in the constructor and in
     * notifyDataSetChanged, so changes to the list must be followed by one of those.
     */
    private int m_size;
    private List<StructEditItemXml> m_list;
    private LayoutInflater m_inflater;
    /**
     * When false, the "next" arrow is hidden on editable rows; default true shows it.
     */
    private boolean m_isEditMode = true;
    private CallBackListener m_callBackListener;
    /**
     * Makes "STR" values use the full-text layout instead of the generic edit row.
     */
    private boolean m_isDisplayFull = false;
    /**
     * Makes "S32" values use the numeric edit layout, as "NUM" always does.
     */
    private boolean m_isNumberPage = false;

    /**
     * A null list gives a count of zero, so the adapter can be built before data exists.
     */
    public AdapterSetting(Context context,
            List<StructEditItemXml> list) {
        this.m_Context = context;
        m_inflater = LayoutInflater.from(m_Context);
        this.m_list = list;
        if (m_list != null) {
            m_size = m_list.size();
        } else {
            m_size = 0;
        }
        m_isDisplayFull = false;
        m_isNumberPage = false;
    }

    /**
     * The size is recomputed before super so that getCount already matches the list when the view
     * asks for rows again.
     */
    @Override
	public void notifyDataSetChanged() {
		m_size = m_list.size();
		super.notifyDataSetChanged();
	}
    
    /**
     * Swaps in the new list and refreshes the cached size through the override above.
     */
    public void updateData(List<StructEditItemXml> list){
    	m_list = list;
    	this.notifyDataSetChanged(); //刷新数据
    }
    
    /**
     * Takes effect on rows bound after the call; already drawn rows change only when the list is
     * refreshed.
     */
    public void setIsNumberPage(boolean isNumberPage){
    	m_isNumberPage = isNumberPage;
    }

    public void setContentEditMode(boolean isEditMode) {
        this.m_isEditMode = isEditMode;
    }

    @Override
    public int getCount() {
        return m_size;
    }

    /**
     * Returns the position itself, not the item; callers must index m_list themselves.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setCallBackListener(CallBackListener callback) {
        m_callBackListener = callback;
    }

    public void setTextDisplayFull(boolean isDisplay) {
        m_isDisplayFull = isDisplay;
    }

    /**
     * A null value string selects a layout by the item's type number; otherwise the value is split
     * as "KEY,...|value" and the key picks the layout. Every branch assigns v, so a row is always
     * returned.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SwitchViewCache vc;
        ViewCacheLog vlc;
        View v = null;

        // Items without a value string are treated as fixed-type rows (empty, button, tip, switch,
        // log, pair or plain).
        String valueString = m_list.get(position).getXmlVal();
        if (valueString == null) {
        	int evtType = m_list.get(position).getType();
        	if(evtType == 4){ //空项
		        v = m_inflater.inflate(R.layout.item_ma_empty, null);
        	}
        	else if(evtType == 16){
        		// A tap on the button area sends CMD_LAYOUT_BUTTON_CLICK with position 0 and no
        		// data, so the listener cannot tell which such row was tapped.
        		v = m_inflater.inflate(R.layout.item_simple_text_button, null);
        		((TextView) v.findViewById(R.id.tv_title)).setText(m_list.get(position).getXmlOptionName());
        		((LinearLayout) v.findViewById(R.id.layout_button))
                		.setOnClickListener(new View.OnClickListener() {
		
                    @Override
		            public void onClick(View v) {
		            	if(m_callBackListener != null){
		            		m_callBackListener.onVideoCallBack(CMD_LAYOUT_BUTTON_CLICK, 0, null);
		            	}
		            }
        		});
        	}
        	else if(evtType == 17){ //提示标签
        		v = m_inflater.inflate(R.layout.item_simple_tips_head, null);
        		((TextView) v.findViewById(R.id.tv_name)).setText(m_list.get(position).getXmlOptionName());
        	}
        	else if(evtType == 14 || evtType == 12){
        		// type 12 never reuses the recycled view and hides the title
        		if(evtType == 12 || convertView == null
        				|| !(convertView.getTag() instanceof SwitchViewCache)){
    	            // A recycled view is reused only when its tag is a SwitchViewCache, which
    	            // rules out views inflated by other branches.
    	            v = m_inflater.inflate(R.layout.item_setting_smart_switch, null);
    	            vc = new SwitchViewCache(v);
    	            v.setTag(vc);
    	         }else{
    	             v = convertView;
    	             vc = (SwitchViewCache) convertView.getTag();
    	         }
        		
        		TextView textView = vc.getTitleView();
        		textView.setText(m_list.get(position).getXmlOptionName());
        		// Visibility is set in both directions because a reused view may still carry the
        		// state of the row it showed before.
        		if(evtType == 12){
        			textView.setVisibility(View.GONE);
        		} else {
        			textView.setVisibility(View.VISIBLE);
        		}
        		String status = m_list.get(position).getSwitchStatusXmlVal();
    			int intStatus = 0;
    			// The status label is parsed to an int; any failure, such as a null or non-numeric
    			// label, counts as 0.
    			try{
    				intStatus = Integer.parseInt(XmlDevice.getLabelResult(status));
    			}catch(Exception e){
    				intStatus = 0;
    			}
    			
    			ImageView imageView = vc.getStatusView();
    			
    			// 1 shows the on icon, 2 the unknown icon, and 0, 3 or any other number the off
    			// icon.
    			switch(intStatus){
    				case 2:
    			        imageView.setImageResource(R.drawable.device_colorlight_unknown);
    					break;
    				case 1:
    					 imageView.setImageResource(R.drawable.device_colorlight_on);
    					break;
    				case 0:
    					 imageView.setImageResource(R.drawable.device_colorlight_off);
    					break;
    				case 3:
    					 imageView.setImageResource(R.drawable.device_colorlight_off);
    					break;
    				default:
    					 imageView.setImageResource(R.drawable.device_colorlight_off);
    					break;
    			}
    		
    			SlipButton slipButton = vc.getButtonView();
		        // Only status 1 starts the switch checked; e.g. status 2 shows the unknown icon
		        // with the switch off.
		        slipButton.setCheck(intStatus == 1);
		        // The position is stored on the view and read back in the listener, so a recycled
		        // switch reports the row it currently shows.
		        slipButton.setTag(position);
		        slipButton.SetOnChangedListener(new SlipButton.OnChangedListener() {

                    @Override
                    public void OnChanged(View view, boolean y) {
                    	int iTag = (Integer)view.getTag();
                    	// The item's enable flag is updated before the listener hears "T" or "F",
                    	// so the model already holds the new state during the callback.
                    	m_list.get(iTag).setBtnEnable(y);
                        if (y) {
                            if (m_callBackListener != null) {
                                m_callBackListener.onVideoCallBack(CMD_SLBUTTON,
                                        iTag, "T");
                            }
                        } else {
                            if (m_callBackListener != null) {
                                m_callBackListener.onVideoCallBack(CMD_SLBUTTON,
                                        iTag, "F");
                            }
                        }
                    }
		        });
		        
		        TextView textStatus = vc.getStatusTextView();
		        // Status 3 replaces the switch with the unregistered text, so that row cannot be
		        // toggled.
		        if(intStatus == 3){
		        	textStatus.setText(m_Context.getString(R.string.all_unregister));
				    textStatus.setVisibility(View.VISIBLE);
				    slipButton.setVisibility(View.GONE);
		        }
		        else {
		        	 textStatus.setVisibility(View.GONE);
				     slipButton.setVisibility(View.VISIBLE);
		        }
        	}
        	else if(evtType == 19){
        		// Log rows reuse a recycled view only when its tag is a ViewCacheLog.
        		if (convertView == null || !(convertView.getTag() instanceof ViewCacheLog)) {
                    v = m_inflater.inflate(R.layout.item_system_logs, null);
                    vlc = new ViewCacheLog(v);
                    v.setTag(vlc);
                } else {
                    v = convertView;
                    vlc = (ViewCacheLog) convertView.getTag();
                }

                HashMap<String, String> itemInfoMap = m_list.get(position)
                		.getMapLabel();
                
              	// The shown number is one-based, e.g. position 0 displays "1".
              	vlc.getLogIdView().setText(String.valueOf(position + 1));
		        TextView textView = vlc.getLogTimeView();
		        // Time, Event and Area are each written only when their key is present in the
		        // item's label map.
		        if( itemInfoMap.containsKey("Time")){
		        	textView.setText(StringUtil.formatDateTime(XmlDevice.getLabelResult(itemInfoMap.get("Time"))));
		        }
		        	
		        TextView textView2 = vlc.getLogEventView();
		        try {
		        	if(itemInfoMap.containsKey("Event")){
			        	String strEvent = XmlDevice.getLabelResult(itemInfoMap.get("Event"));
			        	// The event label is looked up in AlarmDefined.ALARM to get a string
			        	// resource id; an unknown or null event shows the alarm_wrong text.
			        	if(strEvent != null && AlarmDefined.ALARM.get(strEvent) != null){
			        		int iString = AlarmDefined.ALARM.get(strEvent);
			        		String strEventString = m_Context.getString(iString);
			        	    textView2.setText(strEventString);
			        	}
			        	else {
			        		textView2.setText(m_Context.getString(R.string.alarm_wrong));
			        	}
		        	}
	        	}catch (Exception e) {
	        		// Any failure while resolving the event also falls back to the alarm_wrong
	        		// text instead of aborting the row.
	        		e.printStackTrace();
	        		textView2.setText(m_Context.getString(R.string.alarm_wrong));
	        	}
		      
		        TextView textView3 = vlc.getLogZoneView();
		        if( itemInfoMap.containsKey("Area")){
		        	textView3.setText(XmlDevice.getLabelResult(itemInfoMap.get("Area")));
		        }
		        
        	}
        	else if(evtType == 20){
        		
        		// Pair rows show a one-based number plus two title/content pairs, each content
        		// passed through XmlDevice.getLabelResult.
        		v = m_inflater.inflate(R.layout.item_ma_pair_text, null);
        		TextView numView = (TextView) v.findViewById(R.id.tv_num);
        		TextView titleView = (TextView) v.findViewById(R.id.tv_title);
        		TextView contentView = (TextView) v.findViewById(R.id.tv_content);
        		TextView title2View = (TextView) v.findViewById(R.id.tv_title2);
        		TextView contentView2 = (TextView) v.findViewById(R.id.tv_content2);
        		numView.setText(String.valueOf(position + 1));
        		titleView.setText(m_list.get(position).getTitle());
        		contentView.setText(XmlDevice.getLabelResult(m_list.get(position).getContent()));
        		title2View.setText(m_list.get(position).getTitle2());
        		contentView2.setText(XmlDevice.getLabelResult(m_list.get(position).getContent2()));	
        	}
        	else{ //字符串格式
        		// Any other type is drawn as a plain title row and recorded as type 1.
        		m_list.get(position).setType(1);
        		v = m_inflater.inflate(R.layout.item_ma_simple_edit, null);
		        TextView textView = (TextView) v.findViewById(R.id.tv_title);
		        ImageView ivNext = (ImageView) v.findViewById(R.id.iv_next);
                if (!m_isEditMode) {
                    ivNext.setVisibility(View.INVISIBLE);
                }
		        textView.setText(m_list.get(position).getXmlOptionName());
        	}
        } else {
        	// The value is split on "|"; the part before it holds the key and the part after it
        	// the shown value.
        	String[] splitArray = m_list.get(position).getXmlVal().split("\\|");

	        // Only one or two parts are parsed; any other count falls through to the plain row at
	        // the end.
	        if (splitArray.length == 2 || splitArray.length == 1) {
	            // The key is the text before the first comma, e.g. "BOL,xyz|T" gives key "BOL" and
	            // value "T".
	            String key = splitArray[0].split(",")[0];
	            // MAC rows show the value and are recorded as type 1, the same as a generic
	            // editable row.
	            if (key.equals("MAC")) {
	                m_list.get(position).setType(1);
	                v = m_inflater.inflate(R.layout.item_ma_simple_edit, null);
	                TextView textView = (TextView) v.findViewById(R.id.tv_title);
	                TextView textViewContent = (TextView) v
	                        .findViewById(R.id.tv_content);
	                ImageView ivNext = (ImageView) v.findViewById(R.id.iv_next);
	                if (!m_isEditMode) {
	                    ivNext.setVisibility(View.INVISIBLE);
	                }
	                textView.setText(m_list.get(position).getXmlOptionName());
	                if (splitArray.length == 2) {
	                    textViewContent.setText(splitArray[1]);
	                }
	            } else if (key.equals("BOL")) {
	                // Boolean rows are recorded as type 2; the switch starts checked only when the
	                // value is exactly "T".
	                m_list.get(position).setType(2);
	                v = m_inflater.inflate(R.layout.item_ma_enable_slide, null);
	                TextView textView = (TextView) v
	                        .findViewById(R.id.tv_item_title);
	                textView.setText(m_list.get(position).getXmlOptionName());
	                SlipButton slipButton = (SlipButton) v
	                        .findViewById(R.id.sbtn_zone_bypass);
	                if (splitArray.length == 2) {
	                    slipButton.setCheck(splitArray[1].equals("T"));
	                }
	                slipButton.setTag(position);
	                slipButton
	                        .SetOnChangedListener(new SlipButton.OnChangedListener() {

	                            @Override
	                            public void OnChanged(View view, boolean y) {
	                            	// Unlike the type 12/14 switch, this listener does not update
	                            	// the item; it only reports "BOL|T" or "BOL|F" with the row
	                            	// position.
	                            	int iTag = (Integer)view.getTag();
	                                if (y) {
	                                    if (m_callBackListener != null) {
	                                        m_callBackListener.onVideoCallBack(
	                                                CMD_SLBUTTON, iTag, "BOL|T");
	                                    }
	                                } else {
	                                    if (m_callBackListener != null) {
	                                        m_callBackListener.onVideoCallBack(
	                                                CMD_SLBUTTON, iTag, "BOL|F");
	                                    }
	                                }
	                            }
	                        });
	            } else if (key.equals("NEA")) {
	                // NEA rows are recorded as type 7 and always hide the arrow, whatever the edit
	                // mode.
	                m_list.get(position).setType(7);
	                v = m_inflater.inflate(R.layout.item_ma_simple_edit, null);
	                TextView textView = (TextView) v.findViewById(R.id.tv_title);
	                TextView textViewContent = (TextView) v
	                        .findViewById(R.id.tv_content);
	                textView.setText(m_list.get(position).getXmlOptionName());
	                if (splitArray.length == 2) {
	                    textViewContent.setText(splitArray[1]);
	                }
	                ImageView view = (ImageView) v.findViewById(R.id.iv_next);
	                view.setVisibility(View.INVISIBLE);
	            } else if (key.equals("PWD")) {
	                // PWD rows are recorded as type 1 like plain text but get a masked input type
	                // below.
	                m_list.get(position).setType(1);
	                v = m_inflater.inflate(R.layout.item_ma_simple_edit, null);
	                TextView textView = (TextView) v.findViewById(R.id.tv_title);
	                TextView textViewContent = (TextView) v
	                        .findViewById(R.id.tv_content);
	                ImageView ivNext = (ImageView) v.findViewById(R.id.iv_next);
	                if (!m_isEditMode) {
	                    ivNext.setVisibility(View.INVISIBLE);
	                }
	                textView.setText(m_list.get(position).getXmlOptionName());
	                if (splitArray.length == 2) {
	                    textViewContent.setText(splitArray[1]);
	                }
	                // Combining the text class with the password variation makes the TextView
	                // display the value masked.
	                textViewContent.setInputType(InputType.TYPE_CLASS_TEXT
	                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);

	            } else if (key.equals("TYP")) {
	                // Selector rows are recorded as type 3; the value is an index into the item's
	                // selector names.
	                m_list.get(position).setType(3);
	                v = m_inflater.inflate(R.layout.item_ma_simple_edit, null);
	                TextView textView = (TextView) v.findViewById(R.id.tv_title);
	                TextView textViewContent = (TextView) v
	                        .findViewById(R.id.tv_content);
	                ImageView ivNext = (ImageView) v.findViewById(R.id.iv_next);
	                if (!m_isEditMode) {
	                    ivNext.setVisibility(View.INVISIBLE);
	                }

	                textView.setText(m_list.get(position).getXmlOptionName());
	                // A missing or non-numeric index falls back to 0, the first name.
	                int index = 0;
	                try {
	                    if (splitArray.length == 2) {
	                        index = Integer.parseInt(splitArray[1]);
	                    }
	                } catch (NumberFormatException e) {
	                    index = 0;
	                }

	                // The name is shown and the selection stored only when the index is inside the
	                // array, e.g. "TYP,a|2" with three names shows the third and stores 2; an
	                // index of 3 leaves the content blank.
	                if (m_list.get(position).getSelectorNames() != null
	                        && index < m_list.get(position).getSelectorNames().length) {
	                    textViewContent.setText(m_list.get(position)
	                            .getSelectorNames()[index]);
	                    m_list.get(position).setSelPosition(index);
	                }

	            } else if (key.equals("DTA")) {
	            	// DTA and DAT rows are both recorded as type 15 and show the value through
	            	// StringUtil.formatDateTime in the full-display layout.
	            	m_list.get(position).setType(15);
	                v = m_inflater.inflate(R.layout.item_simple_text_full_display,
	                        null);
	                TextView textView = (TextView) v.findViewById(R.id.tv_title);
	                TextView tvContent = (TextView) v.findViewById(R.id.tv_content);
	                textView.setText(m_list.get(position).getXmlOptionName());
	                if(splitArray.length == 2){
	                	tvContent.setText(StringUtil.formatDateTime(splitArray[1]));
	                }
	            } else if (key.equals("DAT")) {
	            	m_list.get(position).setType(15);
	                v = m_inflater.inflate(R.layout.item_simple_text_full_display, null);
	                TextView textView = (TextView) v.findViewById(R.id.tv_title);
	                TextView tvContent = (TextView) v.findViewById(R.id.tv_content);
	                textView.setText(m_list.get(position).getXmlOptionName());
	                if(splitArray.length == 2){
	                	tvContent.setText(StringUtil.formatDateTime(splitArray[1]));
	                }
	            } else if ((key.equals("S32") && m_isNumberPage)
	                    || key.equals("NUM")) {
	                // Reached for "NUM" always and for "S32" only on number pages; the row uses
	                // the numeric edit layout and is recorded as type 1.
	                m_list.get(position).setType(1);
	                v = m_inflater.inflate(R.layout.item_ma_simple_edit_number,
	                        null);
	                TextView textView = (TextView) v.findViewById(R.id.tv_title);
	                TextView textViewContent = (TextView) v
	                        .findViewById(R.id.tv_content);
	                ImageView ivNext = (ImageView) v.findViewById(R.id.iv_next);
	                if (!m_isEditMode) {
	                    ivNext.setVisibility(View.INVISIBLE);
	                }
	                textView.setText(m_list.get(position).getXmlOptionName());
	                if (splitArray.length == 2) {
	                    textViewContent.setText(splitArray[1]);
	                }
	            } 
	            else if (key.equals("HMA")) {
	                // 只显示，不可点击
	                m_list.get(position).setType(18);
	                // Type 18 marks this row; the arrow is hidden regardless of edit mode.
	                v = m_inflater.inflate(R.layout.item_ma_simple_edit, null);
	                TextView textView = (TextView) v.findViewById(R.id.tv_title);
	                TextView textViewContent = (TextView) v
	                        .findViewById(R.id.tv_content);
	                ImageView ivNext = (ImageView) v.findViewById(R.id.iv_next);
	                ivNext.setVisibility(View.INVISIBLE);
	                textView.setText(m_list.get(position).getXmlOptionName());
	                if (splitArray.length == 2) {
	                    textViewContent.setText(splitArray[1]);
	                }
	            } else if (key.equals("STR") && m_isDisplayFull) {
	                // Only reached when full display is on; otherwise an "STR" key falls to the
	                // generic branch below.
	                m_list.get(position).setType(1);
	                v = m_inflater.inflate(R.layout.item_simple_text_full_display,
	                        null);
	                TextView textView = (TextView) v.findViewById(R.id.tv_title);
	                textView.setText(m_list.get(position).getXmlOptionName());
	                TextView textViewContent = (TextView) v
	                        .findViewById(R.id.tv_content);
	                if (splitArray.length == 2) {
	                    textViewContent.setText(splitArray[1]);
	                }
	            } else if (key.equals("UTF")) {
	                // The value is handed to StringUtil.HexStringToFormatCode with the "UTF-8"
	                // charset name before display.
	                m_list.get(position).setType(1);
	                v = m_inflater.inflate(R.layout.item_ma_simple_edit, null);
	                TextView textView = (TextView) v.findViewById(R.id.tv_title);
	                TextView textViewContent = (TextView) v
	                        .findViewById(R.id.tv_content);
	                ImageView ivNext = (ImageView) v.findViewById(R.id.iv_next);
	                if (!m_isEditMode) {
	                    ivNext.setVisibility(View.INVISIBLE);
	                }
	                textView.setText(m_list.get(position).getXmlOptionName());
	                if (splitArray.length == 2) {
	                    textViewContent.setText(StringUtil.HexStringToFormatCode(
	                            splitArray[1], "UTF-8"));
	                }
	            } else if (key.equals("GBA")) {
	                // Same as the UTF branch but with the "GB2312" charset name.
	                m_list.get(position).setType(1);
	                v = m_inflater.inflate(R.layout.item_ma_simple_edit, null);
	                TextView textView = (TextView) v.findViewById(R.id.tv_title);
	                TextView textViewContent = (TextView) v
	                        .findViewById(R.id.tv_content);
	                ImageView ivNext = (ImageView) v.findViewById(R.id.iv_next);
	                if (!m_isEditMode) {
	                    ivNext.setVisibility(View.INVISIBLE);
	                }
	                textView.setText(m_list.get(position).getXmlOptionName());
	                if (splitArray.length == 2) {
	                    textViewContent.setText(StringUtil.HexStringToFormatCode(
	                            splitArray[1], "GB2312"));
	                }
	            } else {
	                // Unknown keys, and "S32" or "STR" when their flags are off, become a generic
	                // editable row showing the raw value.
	                m_list.get(position).setType(1);
	                v = m_inflater.inflate(R.layout.item_ma_simple_edit, null);
	                TextView textView = (TextView) v.findViewById(R.id.tv_title);
	                TextView textViewContent = (TextView) v
	                        .findViewById(R.id.tv_content);
	                ImageView ivNext = (ImageView) v.findViewById(R.id.iv_next);
	                if (!m_isEditMode) {
	                    ivNext.setVisibility(View.INVISIBLE);
	                }
	                textView.setText(m_list.get(position).getXmlOptionName());
	                if (splitArray.length == 2) {
	                    textViewContent.setText(splitArray[1]);
	                }
	            }
	        } else {
	            // Values that split into zero or more than two parts show only the title, with no
	            // content text.
	            m_list.get(position).setType(1);
	            v = m_inflater.inflate(R.layout.item_ma_simple_edit, null);
	            TextView textView = (TextView) v.findViewById(R.id.tv_title);
	            textView.setText(m_list.get(position).getXmlOptionName());
	            ImageView view = (ImageView) v.findViewById(R.id.iv_next);
	            if (!m_isEditMode) {
	                view.setVisibility(View.INVISIBLE);
	            }
    		}
        }
        // The view is returned without a holder tag except for switch and log rows, so only those
        // two kinds can be recycled by the checks above.
        return v;
    }

    public void setSelectors(String[] selectors){
    	
    }
    
    /**
     * Holds the log layout's text views, looking each one up on first use and returning the cached
     * view afterwards.
     */
    public class ViewCacheLog {
        private View baseView;
        private TextView tvLogId;
        private TextView tvLogTime;
        private TextView tvLogEvent;
        private TextView tvLogZone;

        public ViewCacheLog(View base) {
            baseView = base;
        }

        public TextView getLogIdView() {
            // The lookup runs once per holder; later calls on a recycled row return the stored
            // view.
            if (tvLogId == null) {
                tvLogId = (TextView) baseView.findViewById(R.id.tv_log_id);
            }
            return tvLogId;
        }

        public TextView getLogTimeView() {
            if (tvLogTime == null) {
                tvLogTime = (TextView) baseView.findViewById(R.id.tv_log_time);
            }
            return tvLogTime;
        }
        
        public TextView getLogEventView() {
            if (tvLogEvent == null) {
                tvLogEvent = (TextView) baseView.findViewById(R.id.tv_log_event);
            }
            return tvLogEvent;
        }
        
        public TextView getLogZoneView() {
            if (tvLogZone == null) {
                tvLogZone = (TextView) baseView.findViewById(R.id.tv_log_zone);
            }
            return tvLogZone;
        }
    }
    
    /**
     * Holds the switch layout's views with the same lazy lookup; getView stores it as the view's
     * tag so reuse can be detected with instanceof.
     */
    public class SwitchViewCache {
        private View baseView;
        private TextView nameView;
        private TextView tipView;
        private ImageView statusView;
        private SlipButton buttonView;

        public SwitchViewCache(View base) {
            baseView = base;
        }
        
        /**
         * The status text view shows the unregistered message in place of the switch when the
         * status is 3.
         */
        public TextView getStatusTextView() {
            if (tipView == null) {
            	tipView = (TextView) baseView.findViewById(R.id.tv_status);
            }
            return tipView;
        }
        
        public TextView getTitleView() {
            if (nameView == null) {
            	nameView = (TextView) baseView.findViewById(R.id.tv_name);
            }
            return nameView;
        }
        
        public ImageView getStatusView() {
            if (statusView == null) {
            	statusView = (ImageView) baseView.findViewById(R.id.iv_status);
            }
            return statusView;
        }
		
        public SlipButton getButtonView() {
	         if (buttonView == null) {
	        	 buttonView = ((SlipButton) baseView.findViewById(R.id.sbtn_switch));
	         }
	         return buttonView;
	    }
    }
}
