/*
 * Loads the network center parameters with a "GetServ" request when the screen opens, lists the
 * returned values in the order of the GetCenterNetLabel array, and sends them back with "SetServ"
 * when save is pressed. m_handler turns the first successful GetServ reply into rows and keeps the
 * reply map in m_mapLabel. Edits made in MaEditParaActivity or through the adapter callback update
 * both the row and that map, so the map is what save sends. m_bIsEdit stops rows from opening the
 * editor before data arrives, and changeState hides save while a request is pending.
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

import com.activity.MaBaseActivity;
import com.miledor.adapter.AdapterSetting;
import com.seldeto.manage.NetManage;
import com.bratato.R;
import com.tech.custom.CallBackListener;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEditItemXml;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//设置--网络中心
//GetServ  SetServ
public class SettingCenterNetActivity extends MaBaseActivity {
    private ListView m_lvSettingCenter;
    private AdapterSetting m_adapterSetting;
    private ImageView m_ivLoadingView;
    private AnimationDrawable m_animLoad;
    private List<StructEditItemXml> m_listStructEditItemXml;
    /**
     * Parallel to m_arrayOption: index i gives the reply key whose display name is
     * m_arrayOption[i]. It sets the order in which rows are built and is passed with the map on
     * save.
     */
    private String[] m_arrayOption;
    private String[] m_arrayLabel;
    private Button m_btnSave;
    /**
     * Null until a GetServ reply arrives; after that it holds the reply's key-value pairs, which
     * are edited in place and sent on save.
     */
    private HashMap<String,String> m_mapLabel;
    private static String secondLabel = "Host";
    private static String thirdLabelGet = "GetServ";
    private static String thirdLabelSet = "SetServ";
    private boolean m_bIsEdit = false;
    /**
     * Set once the rows are built, so a later GetServ reply does not rebuild the list while an
     * editor is open that returns a row index.
     */
    private boolean m_bIsRecvFinished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_module_list_para);

        TextView textView = (TextView)findViewById(R.id.tv_title);
        textView.setText(getString(R.string.center_net_platform));


        m_ivLoadingView = (ImageView) findViewById(R.id.loading_icon);
        m_ivLoadingView.setBackgroundResource(R.drawable.loading_anim);
        m_animLoad = (AnimationDrawable) m_ivLoadingView.getBackground();

        m_arrayOption = getResources().getStringArray(R.array.GetCenterNetOption);
        m_arrayLabel = getResources().getStringArray(R.array.GetCenterNetLabel);
        m_listStructEditItemXml = new ArrayList<>();
        m_lvSettingCenter = (ListView)findViewById(R.id.lv_setting_system);
        m_adapterSetting = new AdapterSetting(this, m_listStructEditItemXml);
        m_lvSettingCenter.setAdapter(m_adapterSetting);
        m_lvSettingCenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only rows of type 1 open the editor. The row index is the request code, which
                // onActivityResult uses to find the row again.
                if(m_bIsEdit == true  && m_listStructEditItemXml.get(i).getType() ==1){
                    Intent intent = new Intent();//实例化Intent
                    intent.putExtra("TITLE",m_listStructEditItemXml.get(i).getXmlOptionName());
                    intent.putExtra("PARA",m_listStructEditItemXml.get(i).getXmlVal());
                    intent.setClass(SettingCenterNetActivity.this,MaEditParaActivity.class);
                    startActivityForResult(intent,i);
                }
            }
        });

        m_adapterSetting.setCallBackListener(new CallBackListener() {

            @Override
            public void onVideoCallBack(int s32Arg1, int s32Arg2, String str) {
                // s32Arg2 is the row index. Code 0 stores str both in the row and under the row's
                // key in the map, and the list is redrawn for any code.
                if(s32Arg1==0){
                    m_mapLabel.put(m_listStructEditItemXml.get(s32Arg2).getXmlLabel(), str);
                    m_listStructEditItemXml.get(s32Arg2).setXmlVal(str);
                }
                m_adapterSetting.notifyDataSetChanged();
            }
        });
        m_btnSave = (Button)findViewById(R.id.btn_save);
        m_btnSave.setVisibility(View.INVISIBLE);
        m_btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Save also becomes visible after a timeout, when no reply map exists yet, so this
                // check keeps save from running before any values were loaded.
                if(m_mapLabel!=null){
                    NetManage.getSingleton().ReqSimpleSetOrderly(m_handler, secondLabel, thirdLabelSet, m_mapLabel,  m_arrayLabel);
                    changeState(1);
                }
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                m_bIsActivityFinished = true;
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        });
        NetManage.getSingleton().reqSimpleGetParam(m_handler, secondLabel, thirdLabelGet, R.array.GetCenterNetLabel);
        changeState(1);
        m_bIsRecvFinished = false;
    }
    private Handler m_handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));

            if(m_bIsActivityFinished == true){
                return false;
            }

            switch(msg.what){
                // Stops the icon and shows the timeout toast; rows already shown stay, and nothing
                // is retried here.
                case 12287:
                    changeState(0);
                    UiUtil.showToastTips(R.string.all_network_timeout);
                    break;

                case 41222:
                    changeState(0);

                    StructDocument structDocument = (StructDocument)msg.obj;
                    if(structDocument == null){
                        return false;
                    }

                    if(structDocument.getLabel() == null){
                        break;
                    }

                    if(structDocument.getLabel().equals(thirdLabelGet)){
                        m_mapLabel = XmlDevice.parseThird(structDocument.getDocument());
                        // Rows are built only from a reply whose Err result is "00", and only once
                        // for this screen.
                        if(XmlDevice.getLabelResult(m_mapLabel.get("Err"))!=null&&XmlDevice.getLabelResult(m_mapLabel.get("Err")).equals("00")&&m_bIsRecvFinished==false){
                            m_listStructEditItemXml.clear();
                            // Drops the result code from the map that save will send.
                            m_mapLabel.remove("Err");
                            for(int i=0;i<m_arrayLabel.length;i++)
                            {
                                // A label that is missing from the reply or has a null value gets
                                // no row, so a row position can differ from its array index.
                                if(m_mapLabel.containsKey(m_arrayLabel[i])&&m_mapLabel.get(m_arrayLabel[i])!=null){
                                    StructEditItemXml item = new StructEditItemXml();
                                    item.setXmlVal(m_mapLabel.get(m_arrayLabel[i]));
                                    item.setXmlOptionName(m_arrayOption[i]);
                                    item.setXmlLabel(m_arrayLabel[i]);
                                    m_listStructEditItemXml.add(item);
                                }
                            }
                            m_adapterSetting.notifyDataSetChanged();
                            m_bIsEdit = true;
                            m_bIsRecvFinished = true;
                        }
                    }
                    else if(structDocument.getLabel().equals(thirdLabelSet)){
                        // parseSetIsSuccess chooses the toast; the rows keep the edited values
                        // either way.
                        if ( XmlDevice.parseSetIsSuccess(structDocument.getDocument(), secondLabel, thirdLabelSet) ){
                            UiUtil.showToastTips(R.string.all_ctrl_success);

                        }
                        else{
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
        Log.d(TAG, "onActivityResult = "+requestCode);
        // Only RESULT_OK carries a "PARA" extra. requestCode is the row index from the click
        // handler, so the row list must not have been rebuilt since then.
        if(resultCode==RESULT_OK)
        {
            String strPara = data.getExtras().getString("PARA");
            Log.d(TAG, "strPara = "+strPara);
            m_listStructEditItemXml.get(requestCode).setXmlVal(strPara);
            m_mapLabel.put(m_listStructEditItemXml.get(requestCode).getXmlLabel(), strPara);
            m_adapterSetting.notifyDataSetChanged();
        }
    }
    /**
     * 0 ends a request by stopping the icon and showing save; 1 starts one by hiding save and
     * showing the icon, so save is not pressed while a request is pending.
     */
    private void changeState(int state){
        switch(state){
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
        }
    }
}
