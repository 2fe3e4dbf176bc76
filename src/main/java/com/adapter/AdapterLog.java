/*
 * Turns a list of EventLog records into numbered rows. Each row shows the event time tagged with
 * where the operation came from, plus a text chosen by event type. getView reads each row's
 * EventLog straight from the list passed to the constructor, so changes the caller makes to that
 * list show once the list redraws. Event codes become string resource IDs through the AlarmDefined
 * lookup tables, and a fixed fallback string is used whenever a lookup fails.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.database.AlarmDefined;
import com.network.EventLog;
import com.bratato.R;

import java.util.List;

public class AdapterLog extends BaseAdapter
{

    private Context m_context;
    private LayoutInflater m_inflater;
    
    /**
     * Held by reference rather than copied, and read by both getCount and getView, so it must not
     * be null.
     */
    List<EventLog> m_arrayEventLogs;
    public AdapterLog(Context context,List<EventLog> eventLogs)
    {
        m_context = context;
        m_inflater = LayoutInflater.from(m_context);
        
        m_arrayEventLogs = eventLogs;
    }

    @Override
    public int getCount()
    {
        return m_arrayEventLogs.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position itself rather than the EventLog, so a caller that wants the record
        // must index the list.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A fresh row is inflated on every call and convertView is ignored, so every field a row
        // shows must be set here each time.
        View view = m_inflater.inflate(R.layout.item_log, null);
        
        TextView tvNum = (TextView)view.findViewById(R.id.tv_num);
        TextView tvTime = (TextView)view.findViewById(R.id.tv_time);
        TextView tvContent = (TextView)view.findViewById(R.id.tv_content);
        TextView tvZoneNum = (TextView)view.findViewById(R.id.tv_zone);
        
        // Row numbers are one-based: position 0 shows "1".
        tvNum.setText((position+1)+"");
        
        // Operation mode 0 picks log_local and 1 picks log_remote; any other value, negatives
        // included, falls through to log_cms. The label follows the time text after a run of
        // spaces.
        if(m_arrayEventLogs.get(position).getOperMode() == 0)
        {
            tvTime.setText(m_arrayEventLogs.get(position).getTime()+"        "+m_context.getString(R.string.log_local));
        }
        else if(m_arrayEventLogs.get(position).getOperMode() == 1)
        {
            tvTime.setText(m_arrayEventLogs.get(position).getTime()+"        "+m_context.getString(R.string.log_remote));
        }
        else
        {
            tvTime.setText(m_arrayEventLogs.get(position).getTime()+"        "+m_context.getString(R.string.log_cms));
        }
        if(m_arrayEventLogs.get(position).getEventType()  ==  65)       //报警事件   显示防区号
        {
            int resID = R.string.alarm_wrong;
            // Any exception during the lookup, for instance a missing alarm event or a status with
            // no entry, leaves resID at alarm_wrong so the row still shows text.
            try
            {
                resID = AlarmDefined.ALARM.get(m_arrayEventLogs.get(position).getUserAlarmEvent().getAlarmStatus());
            }
            catch(Exception e)
            {
                resID = R.string.alarm_wrong;
            }
            tvContent.setText(m_context.getString(resID));
            EventLog.UserAlarmEvent alarm = m_arrayEventLogs.get(position).getUserAlarmEvent();
            // The zone text is the alarm_zone string followed directly by the zone number, e.g.
            // the prefix then 3.
            tvZoneNum.setText(m_context.getString(R.string.alarm_zone) + alarm.getZoneNum());
            tvZoneNum.setVisibility(View.VISIBLE);
        }
        else if(m_arrayEventLogs.get(position).getEventType() == 79)
        {
            // The zone number is hidden for this type and the next, and here the operator name is
            // put before the operation text.
            tvZoneNum.setVisibility(View.GONE);
            int resID = R.string.open_event_wrong;
            try
            {
                resID = AlarmDefined.OPER_EVENT.get(m_arrayEventLogs.get(position).getUserOperEvent().getOperCode());
            }
            catch(Exception e)
            {
                resID = R.string.open_event_wrong;
            }
            tvContent.setText(m_arrayEventLogs.get(position).getUserOperEvent().getOperator()+"  "+m_context.getString(resID));
        }
        else if(m_arrayEventLogs.get(position).getEventType() == 83)
        {
            tvZoneNum.setVisibility(View.GONE);
            
            int resID = R.string.sys_event_wrong;
            try
            {
                resID = AlarmDefined.SYS_EVENT.get(m_arrayEventLogs.get(position).getUserSystemEvent().getSystemCode());
            }
            catch(Exception e)
            {
                resID = R.string.sys_event_wrong;
            }
            tvContent.setText(m_context.getString(resID));
        }
        else if(m_arrayEventLogs.get(position).getEventType()  ==  77)
        {
            // Types 76 and 70 and every unmatched type all show sys_event_wrong, and only 77 shows
            // alarm_9999. These branches leave tvZoneNum at its inflated visibility.
            tvContent.setText(m_context.getString(R.string.alarm_9999));
        }
        else if(m_arrayEventLogs.get(position).getEventType()  ==  76)
        {
            tvContent.setText(m_context.getString(R.string.sys_event_wrong));
        }
        else if(m_arrayEventLogs.get(position).getEventType()  ==  70)
        {
            tvContent.setText(m_context.getString(R.string.sys_event_wrong));
        }
        else
        {
            tvContent.setText(m_context.getString(R.string.sys_event_wrong));
        }
        
        return view;
    }

}
