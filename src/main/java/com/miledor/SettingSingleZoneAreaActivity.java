/*
 * Lists the caller's label-to-value map for one zone as editable rows and sends the map to the
 * device as a SetZone request when Save is pressed. Edits made in child screens return through
 * onActivityResult and update both the row list and the shared map, so a save carries them.
 * m_handler handles the network outcome, using m_bIsSaving and changeState to toggle between the
 * spinner and the Save button. On a confirmed success it hands the map and position back with
 * RESULT_OK and closes.
 */
package com.miledor;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.MaBaseActivity;
import com.miledor.adapter.AdapterSetting;
import com.seldeto.manage.NetManage;
import com.bratato.R;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEditItemXml;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingSingleZoneAreaActivity extends MaBaseActivity {
    /**
     * Sent with thirdLabelSet in the request. thirdLabelSet is also compared with the reply's
     * label and passed to parseSetSuccess, so both must name the same operation.
     */
    private static String secondLabel = "Host";
    private static String thirdLabelSet = "SetZone";

    private String m_tile;
    /**
     * Caller's index, 0 if absent. It is sent as Pos and echoed back in the result.
     */
    private int m_position;
    /**
     * Names given to ReqSimpleSet alongside the map, kept apart from m_arrayLabel, whose entries
     * are the map keys used for rows.
     */
    private String[] m_arraySendLabel;
    private String[] m_arrayLabel;
    /**
     * Read at the same index as m_arrayLabel, so it needs at least as many entries.
     */
    private String[] m_arrayOption;
    /**
     * Read to build rows, written by onActivityResult, sent by Save, and returned to the caller on
     * success.
     */
    private HashMap<String, String> m_mapLabel;
    /**
     * Choices for the Type row; m_alarmTypeSelectors serves the Voice row. Either may be null if
     * the caller omitted the extra.
     */
    private String[] m_zoneTypeSelectors;
    private String[] m_alarmTypeSelectors;
    /**
     * Only labels present in the map with a non-null value, so list positions can differ from
     * label indices.
     */
    private List<StructEditItemXml> m_list;
    private AdapterSetting m_simpleTextAdapter;
    private ListView m_lvSetSingleZoneArea;
    private Button m_btnSave;
    private ImageView m_ivLoadingView;
    private AnimationDrawable m_animLoad;
    /**
     * True from a sent save until a timeout or a reply labelled thirdLabelSet, and blocks repeated
     * presses of Save.
     */
    private boolean m_bIsSaving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        m_tile = intent.getStringExtra("TITLE");
        m_position = intent.getIntExtra("POSITION", 0);
        m_zoneTypeSelectors = intent.getStringArrayExtra("ZONE_TYPES");
        m_alarmTypeSelectors = intent.getStringArrayExtra("ALARM_TYPES");
        m_mapLabel = (HashMap<String, String>) intent.getSerializableExtra("HM_DATA");

        // A missing map leaves nothing to show or send, so the screen closes before any layout is
        // set.
        if(m_mapLabel == null)
        {
            finish();
            return;
        }

        setContentView(R.layout.activity_module_list_para);

        m_lvSetSingleZoneArea = (ListView)findViewById(R.id.lv_setting_system);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(m_tile);

        m_ivLoadingView = (ImageView) findViewById(R.id.loading_icon);
        m_ivLoadingView.setBackgroundResource(R.drawable.loading_anim);
        m_animLoad = (AnimationDrawable)m_ivLoadingView.getBackground();

        m_arraySendLabel = getResources().getStringArray(R.array.SingleZoneAreaLabel);
        m_arrayLabel = getResources().getStringArray(R.array.DisplaySingleZoneAreaLabel);
        m_arrayOption = getResources().getStringArray(R.array.SingleZoneAreaOption);
        m_list = new ArrayList<>();
        // Example: with display labels [Type, Voice, X] and a map holding Type and X only, rows
        // are Type at 0 and X at 1, each with the option name from the same label index.
        for(int i=0; i<m_arrayLabel.length; i++)
        {
            if(m_mapLabel.containsKey(m_arrayLabel[i]) && m_mapLabel.get(m_arrayLabel[i]) != null)
            {
                StructEditItemXml item = new StructEditItemXml();
                item.setXmlVal(m_mapLabel.get(m_arrayLabel[i]));
                item.setXmlOptionName(m_arrayOption[i]);
                item.setXmlLabel(m_arrayLabel[i]);
                // Only Type and Voice rows carry selector names, which become the STRING_LIST
                // choices when the row opens the list screen.
                if (m_arrayLabel[i].equals("Type")) {
                    item.setSelectorNames(m_zoneTypeSelectors);
                } else if (m_arrayLabel[i].equals("Voice")) {
                    item.setSelectorNames(m_alarmTypeSelectors);
                }
                m_list.add(item);
            }
        }

        m_simpleTextAdapter = new AdapterSetting(this, m_list);
        m_lvSetSingleZoneArea.setAdapter(m_simpleTextAdapter);

        // The row's list position doubles as the request code so onActivityResult can find the row
        // again. Types other than 1 and 3 open nothing.
        m_lvSetSingleZoneArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(m_list.get(position).getType() == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("TITLE", m_list.get(position).getXmlOptionName());
                    intent.putExtra("PARA", m_list.get(position).getXmlVal());
                    intent.setClass(SettingSingleZoneAreaActivity.this, MaEditParaActivity.class);
                    SettingSingleZoneAreaActivity.this.startActivityForResult(intent, position);
                }
                else if(m_list.get(position).getType() == 3) {
                    Intent intent = new Intent();
                    intent.putExtra("POSITION", position);
                    intent.putExtra("TITLE", m_list.get(position).getXmlOptionName());
                    intent.putExtra("STRING_LIST", m_list.get(position).getSelectorNames());
                    intent.putExtra("PARA", m_list.get(position).getXmlVal());
                    intent.setClass(SettingSingleZoneAreaActivity.this, SimpleListActivity.class);
                    SettingSingleZoneAreaActivity.this.startActivityForResult(intent, position);
                }
            }
        });

        m_btnSave = (Button)findViewById(R.id.btn_save);
        m_btnSave.setVisibility(View.VISIBLE);
        m_btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!m_bIsSaving) {
                    if(m_mapLabel == null)
                        return;

                    // Pos is added only for the duration of the request and removed right after,
                    // so neither the rows nor the returned map carry it.
                    m_mapLabel.put("Pos", "S32,0,255|" + m_position);
                    NetManage.getSingleton().ReqSimpleSet(m_handler, secondLabel, thirdLabelSet, m_mapLabel,
                            m_arraySendLabel);
                    m_mapLabel.remove("Pos");

                    // The spinner replaces Save until m_handler sees a timeout or a reply.
                    changeState(1);
                    m_bIsSaving = true;
                }
            }
        });

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before finishing so m_handler drops any reply that arrives afterwards.
                m_bIsActivityFinished = true;
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        });

        m_bIsSaving = false;
    }

    /**
     * Handles responses to the save request. It always returns false, so the Handler's own
     * handleMessage also runs.
     */
    private Handler m_handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));
            if (m_bIsActivityFinished)
                return false;

            switch (msg.what) {
                case 12287: // network timeout
                    changeState(0);
                    m_bIsSaving = false;
                    Toast.makeText(SettingSingleZoneAreaActivity.this, getString(R.string.all_network_timeout), Toast.LENGTH_SHORT).show();
                    break;
                case 41222: // reply to the simple set request
                    changeState(0);
                    StructDocument stDocument = (StructDocument) msg.obj;
                    Log.d(TAG, "stDocument.getLabel() = " + stDocument.getLabel());
                    // Replies carrying another label only restore the buttons; the set result is
                    // checked only when the label matches.
                    if (stDocument.getLabel() != null && stDocument.getLabel().equals(thirdLabelSet)) {
                        m_bIsSaving = false;
                        if (XmlDevice.parseSetSuccess(stDocument.getDocument(), thirdLabelSet)) {
                            UiUtil.showToastTips(R.string.all_ctrl_success);
                            // The caller receives the same map object the screen edited, together
                            // with its position, and can replace its entry from it.
                            Intent intent = new Intent();
                            intent.putExtra("POSITION", m_position);
                            intent.putExtra("HM_DATA", m_mapLabel);
                            setResult(RESULT_OK, intent);
                            finish();
                            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                        } else {
                            UiUtil.showToastTips(R.string.all_ctrl_fail);
                        }
                    }
                    break;
                default:
                    Log.e(TAG, "CMD = " + msg.what);
                    break;
            }

            return false;
        }
    });

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK applies an edit. The returned PARA value updates the row and the map
        // under the row's label, and the adapter then redraws the list.
        if(resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String strPara = bundle.getString("PARA");
            Log.d(TAG, "strPara = " + strPara);

            m_list.get(requestCode).setXmlVal(strPara);
            m_mapLabel.put(m_list.get(requestCode).getXmlLabel(), strPara);
            m_simpleTextAdapter.notifyDataSetChanged();
        }
    }

    /**
     * State 0 restores Save and stops the spinner; state 1 hides Save and starts the spinner; any
     * other value does nothing.
     */
    private void changeState(int nState) {
        switch (nState)
        {
            case 0:
                m_animLoad.stop();
                m_ivLoadingView.setVisibility(View.INVISIBLE);
                m_btnSave.setVisibility(View.VISIBLE);
                break;
            case 1:
                m_btnSave.setVisibility(View.INVISIBLE);
                m_ivLoadingView.setVisibility(View.VISIBLE);
                m_animLoad.start();
                break;
            default:
                break;
        }
    }
}
