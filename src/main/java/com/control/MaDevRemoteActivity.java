/*
 * Shows a remote-control screen for the device number passed in DEVICE_NUMBER, with the TITLE
 * extra as its heading. It builds a popup menu from the RemoteMenu string array, a third of the
 * screen wide. Picking any menu entry only dismisses the popup. The back button closes the screen
 * with a slide animation.
 */
package com.control;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.activity.MaBaseActivity;
import com.android.ButtonUtil;
import com.bratato.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaDevRemoteActivity extends MaBaseActivity {
	private int mDevNo;
	
	private ListView m_lvMenu;
    private Button btn_menu;
    private LinearLayout mLayoutContent;
    
	private PopupWindow m_popupMenu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dev_remote);
		mLayoutContent = (LinearLayout) findViewById(R.id.layout_content);
        
        btn_menu = (Button) findViewById(R.id.btn_menu);
		
		Intent intent = getIntent();
		mDevNo = intent.getIntExtra(
				"DEVICE_NUMBER", -1);
    	// A missing device number closes the screen before the back listener or popup are set up.
    	if(mDevNo == -1) {
    		finish();
    		return;
    	}
    	String devName = intent.getStringExtra(
    			"TITLE");
    	TextView tvTitle = (TextView) findViewById(R.id.tv_title);
    	tvTitle.setText(devName);
    	
        ButtonUtil.setButtonListener(this, R.id.btn_back, m_listener);
        
        initPopupMenuWindow();
	}
	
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
	
	private void initPopupMenuWindow() {
        View popupWindow = getLayoutInflater().inflate(R.layout.popup_edit_area, null);
        m_lvMenu = (ListView) popupWindow.findViewById(R.id.popup_edit_area_listview);
        SimpleAdapter adapterMenu = new SimpleAdapter(this, getPopupWindowData(),
                R.layout.item_right_top_menu, 
                new String[] {"text"}, new int[] {R.id.tv_name});
        m_lvMenu.setAdapter(adapterMenu);
        m_lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// Every entry just closes the menu; position and id are not used.
            	m_popupMenu.dismiss();
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For a 1080-pixel-wide screen, this gives 360 px.
        int width = dm.widthPixels / 3;
        
        m_popupMenu = new PopupWindow(popupWindow, width,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Making the popup focusable and outside-touchable, with a background drawable set, lets a
        // tap outside it dismiss it.
        m_popupMenu.setFocusable(true);
        
        View contentView = m_popupMenu.getContentView();
        // Passing 0 for both specs means MeasureSpec.UNSPECIFIED, so the content measures at its
        // preferred size.
        contentView.measure(0, 0);
        LinearLayout layoutCt = (LinearLayout) popupWindow.findViewById(R.id.layout_menu);
        m_popupMenu.update();
        m_popupMenu.setOutsideTouchable(true);

        m_popupMenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_blockbg_normal_selectlist));
    }

    /**
     * Each array entry becomes a one-key map under "text", the key that SimpleAdapter binds to
     * tv_name. An empty array gives an empty menu.
     */
    private List<Map<String, String>> getPopupWindowData() {
        String[] arrayMenu = getResources().getStringArray(R.array.RemoteMenu);
        List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
        HashMap<String, String> tempMap = new HashMap<String, String>();

        for (int i = 0; i < arrayMenu.length; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("text", arrayMenu[i]);
            dataList.add(map);
        }

        return dataList;
    }
}
