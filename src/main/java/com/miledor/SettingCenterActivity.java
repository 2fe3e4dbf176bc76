/*
 * Shows a fixed three-row menu and, depending on the tapped row, opens the phone, network or
 * network relay center settings screen, using slide animations when opening and when going back.
 */
package com.miledor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.MaBaseActivity;
import com.miledor.adapter.MaSimpleEditAdapter;
import com.bratato.R;
import com.tech.struct.StructEditItem;

import java.util.ArrayList;
import java.util.List;

/*
 * 设置页面
 * */
public class SettingCenterActivity extends MaBaseActivity {
    private ListView m_lvSettingCenter;
    private MaSimpleEditAdapter m_simpleTextAdapter;
    private List<StructEditItem> m_listStructEditItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_module_list_para);

        TextView textView = (TextView)findViewById(R.id.tv_title);
        textView.setText(getString(R.string.setting_center));
        m_lvSettingCenter = (ListView)findViewById(R.id.lv_setting_system);
        m_listStructEditItem = new ArrayList<StructEditItem>();
        // Row order here must match the positions in the click switch below: 0 opens
        // SettingCenterTelActivity, 1 opens SettingCenterNetActivity and 2 opens
        // SettingCenterNetRelayActivity.
        m_listStructEditItem.add(new StructEditItem(getString(R.string.center_tel_platform),null,7));//新增一项
        m_listStructEditItem.add(new StructEditItem(getString(R.string.center_net_platform),null,7));
        m_listStructEditItem.add(new StructEditItem(getString(R.string.center_net_relay_platform),null,7));
        m_simpleTextAdapter = new MaSimpleEditAdapter(this, m_listStructEditItem);
        m_lvSettingCenter.setAdapter(m_simpleTextAdapter);
        m_lvSettingCenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();//实例化Intent
                // i is the tapped row position; positions outside 0 to 2 do nothing.
                switch (i){
                    case 0:
                        intent.setClass(SettingCenterActivity.this,SettingCenterTelActivity.class);
                        startActivity(intent);
                        // This slide-in pairs with the reverse slide that the back buttons here
                        // and in SettingCenterNetActivity use.
                        overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
                        break;
                    case 1:
                        intent.setClass(SettingCenterActivity.this,SettingCenterNetActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
                        break;
                    case 2:
                        intent.setClass(SettingCenterActivity.this,SettingCenterNetRelayActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
                        break;
                    default:
                        break;
                }
            }
        });

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Closes the menu with the reverse of the slide used when a screen is opened from
                // it.
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        });
    }
}
