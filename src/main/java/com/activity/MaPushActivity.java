/*
 * Shows one pushed message, taken from the launching intent's PUSH_TIME, PUSH_TITLE and PUSH_TEXT
 * extras, as three rows of a black-text list. When the running activity receives a new intent,
 * onNewIntent refills the same list and raises isNewData, and onResume then refreshes the adapter
 * once. The back button finishes the screen with a slide-out animation.
 */
package com.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ButtonUtil;
import com.bratato.R;

import java.util.ArrayList;

public class MaPushActivity extends MaBaseActivity{
	private final String TAG = "Smart_" + getClass().getSimpleName();
    /**
     * Backing list shared with mAdapter; it holds the time, title and text in that order, so row 0
     * is always the time.
     */
    ArrayList<String> m_arrayInfos;
    ListView         m_lvList;
    private int              m_s32Ch = 0;
    /**
     * Set by onNewIntent and cleared by onResume, so the adapter refresh happens at most once per
     * new intent.
     */
    private boolean  isNewData = false;
    private ArrayAdapter<String> mAdapter;
    
    private String m_strTime;
    private String m_strTitle;
    private String m_strContent;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //设置清除ID
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(65522);
        setContentView(R.layout.activity_ma_push);

        m_lvList = (ListView)findViewById(R.id.lv_list);
        
        Intent intent = getIntent();
        m_strTime     = intent.getStringExtra("PUSH_TIME");
        m_strTitle    = intent.getStringExtra("PUSH_TITLE");
        m_strContent  = intent.getStringExtra("PUSH_TEXT");
        m_arrayInfos = new ArrayList<String>();
        m_arrayInfos.add(m_strTime);
        m_arrayInfos.add(m_strTitle);
        m_arrayInfos.add(m_strContent);
        
        Log.d(TAG, "m_strTime = " + m_strTime);
        Log.d(TAG, "m_strTitle = " + m_strTitle);
        Log.d(TAG, "m_strContent = " + m_strContent);
        
        // getView reuses the stock single-line TextView and only forces its text colour to black.
        mAdapter =new ArrayAdapter<String>(MaPushActivity.this,android.R.layout.simple_list_item_1,m_arrayInfos){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position,convertView,parent);
                textView.setTextColor(Color.BLACK);  
                return textView;  
            }
        };  

        m_lvList.setAdapter(mAdapter);
        
        isNewData = false;
        
        ButtonUtil.setButtonListener(this, R.id.btn_back, m_clickListener);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        m_strTime     = intent.getStringExtra("PUSH_TIME");
        m_strTitle    = intent.getStringExtra("PUSH_TITLE");
        m_strContent  = intent.getStringExtra("PUSH_TEXT");
        
        // The list is edited in place rather than replaced because the adapter keeps a reference
        // to this same list object.
        if(m_arrayInfos != null)
        {
        	m_arrayInfos.clear();
        	m_arrayInfos.add(m_strTime);
        	m_arrayInfos.add(m_strTitle);
        	m_arrayInfos.add(m_strContent);
        	isNewData = true;
        }
        
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Cancels the notification for the newly delivered message by its fixed id.
        notificationManager.cancel(65296);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        if(isNewData)
        {
        	// Needed because the list was mutated outside the adapter; without it the rows would
        	// keep showing the previous message.
        	mAdapter.notifyDataSetChanged();
        	isNewData = false;
        }
    }
        
    View.OnClickListener m_clickListener = new View.OnClickListener() {  
            @Override  
            public void onClick(View v) {  
                switch (v.getId()) {  
                case R.id.btn_back:  {
                	finish();
    				// Called after finish so the exit uses the slide animation rather than the
    				// default one.
    				overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
                	break;
                }	
                default:  
                    break;  
                }  
            }  
    };
}
