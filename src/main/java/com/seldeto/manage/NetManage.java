/*
 * Wraps one native NetCore handle and turns its binary and XML replies into Android Handler
 * messages and shared state. setNetInfo must run first: it stores the settings, opens the handle
 * through init, hands the settings over and starts it. Login, the request methods and finalClose
 * then act on that handle. Most request methods store the caller's Handler in the single m_handler
 * field, so each reply goes to whichever Handler was stored last. NMCallBack decodes replies by
 * command code and updates the online table in MaDataBase, the two channel lists, MaSingleton,
 * SmartDeviceManage's home data and the permission mask read by isPermiss.
 */
package com.seldeto.manage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.MaApplication;
import com.database.MaDataBase;
import com.seldeto.api.NetCore;
import com.network.CmsAlarmInfoMobile;
import com.network.CmsDevOnlineInfo;
import com.network.CmsMessagePushLogNewInfo;
import com.network.EavsAlarmStatus;
import com.network.EavsGetLogResponse;
import com.network.EavsNetworkPara;
import com.network.MaSingleton;
import com.network.PushInfo;
import com.network.StreamUtil;
import com.tech.io.ReverseDataInput;
import com.tech.io.ReverseDataOutput;
import com.tech.struct.StructArea;
import com.tech.struct.StructAreaInfoList;
import com.tech.struct.StructClubUserInfoEx1;
import com.tech.struct.StructComUserBasicInfoEX1;
import com.tech.struct.StructDevOnlineInfo;
import com.tech.struct.StructDevice;
import com.tech.struct.StructDeviceAction;
import com.tech.struct.StructDeviceHostStatus;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEavsAlarmInfoList;
import com.tech.struct.StructEavsAlarmSearchInfoEx;
import com.tech.struct.StructEavsLogFileVideo;
import com.tech.struct.StructFileAlarm;
import com.tech.struct.StructFindUserLog;
import com.tech.struct.StructFtpServerInfo;
import com.tech.struct.StructGetDevOnlineList;
import com.tech.struct.StructHeader;
import com.tech.struct.StructMainPanelPara;
import com.tech.struct.StructMappComplex;
import com.tech.struct.StructNetInfo;
import com.tech.struct.StructPlaybackFileList;
import com.tech.struct.StructSearchRecordFile;
import com.tech.struct.StructSettingWirelessAutoCode;
import com.tech.struct.StructSingleDev;
import com.tech.struct.StructTextAlarm;
import com.tech.struct.StructWifiNetworkPara;
import com.tech.xml.XmlDevice;
import com.tech.xml.XmlFactory;
import com.util.LogUtil;
import com.util.SharedPreferencesUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class NetManage {
    private final String TAG = "Smart_"+this.getClass().getSimpleName();
    /**
     * Connection settings stored by setNetInfo. init, login and getConnectType read its type, so
     * each of them needs setNetInfo to have run first or it dereferences null.
     */
    private StructNetInfo m_stNetInfo;
    /**
     * Native handle returned by NMOpenHandle and passed to every NetCore call. 0 means no handle
     * is open, which init, checkHandle, sendLocation, uploadVidioAlarm and reqTap test for.
     */
    private long m_s64NetManage = 0;
    /**
     * Created lazily by getSingleton; the private constructor keeps other code from making a
     * second instance.
     */
    private static NetManage m_singleton;

    /**
     * The one reply target for NMCallBack and NdkXmlCallBack. Each request method that takes a
     * Handler overwrites it, so a reply to an earlier request reaches the Handler of the latest
     * call. A null value makes safeSendMessage drop replies.
     */
    private Handler m_handler;
    /**
     * Second target, used only by the 0x0005 online-status reply, so one Handler can follow status
     * changes while another holds m_handler.
     */
    private Handler m_handlerOnlineStatus;
    /**
     * Permission bit mask filled from the 0x1021 reply. The initial -1 has every bit set, so
     * isPermiss returns true for any type until that reply arrives.
     */
    private int m_s32Permiss = -1;

    /**
     * Cloud playback query kept between getCloudPlayBackCount, which creates and fills it, and
     * getCloudPlayBackList, which resends it with the count taken from the 0x111D reply.
     */
    private StructEavsLogFileVideo m_stEavsLogFileVideo = null;

    //指定数组，存放CmsDevOnlineInfo值
    private List<StructSingleDev> m_listSingleDev = new ArrayList<StructSingleDev>();

    //指定数组，存放4del||p2p单个设备各通道
    private List<StructSingleDev> m_listSingleDevGroup = new ArrayList<StructSingleDev>();

    //区域及区域内设备列表
    private StructAreaInfoList m_stAreaInfoList;

    /**
     * Application context taken when the instance is built; each database step in NMCallBack opens
     * a new MaDataBase on it.
     */
    private Context m_context = MaApplication.getContext();

    //private 限定内部私有
    private NetManage(){
        m_s64NetManage = 0;
    }

    /**
     * Double-checked creation. The outer null test skips locking once the instance exists, and the
     * second test inside the lock stops two threads that both saw null from each building one.
     */
    public static NetManage getSingleton(){
        if(m_singleton == null){
            synchronized (NetManage.class){
                if(m_singleton == null){
                    m_singleton = new NetManage();
                }
            }
        }
        return m_singleton;
    }

    /**
     * Chooses which channel list the video screens get. With the video-group preference on and
     * neither P2P attribute present, it returns the multi-device group list capped at 16 entries.
     * Otherwise it returns the current device's channel list. Both are the live fields, so the
     * caller sees any later rebuild.
     */
    public List<StructSingleDev> getStructSingleDevList(){
        if(SharedPreferencesUtil.getVideoGroup() && !isHadP2p() && !isHadXmlP2p()){
            return  m_listSingleDevGroup;
        }else{
            return m_listSingleDev;
        }
    }

    /**
     * Sends the binary login over the current handle without touching m_handler; login(Handler)
     * instead chooses between binary and XML login by connection type.
     */
    public void loginNet(){
        NetCore.NMLogin(m_s64NetManage);
    }

    /**
     * Replaces the main channel list with one entry per channel of the given device. Each entry
     * carries the device's user id, name, its P2P id as Did and its online flag.
     */
    public void setStuctSingleDevList(CmsDevOnlineInfo cmsDevOnlineInfo){
        m_listSingleDev.clear();
        // The low byte of the device type is the channel count. A type of 0x01000008 gives 8
        // entries, channels 0 to 7; a low byte of 0 leaves the list empty.
        int s32ChNum = (int)(cmsDevOnlineInfo.getDevType() & 0xFF);
        for(int i=0; i<s32ChNum; i++){
            StructSingleDev structSingleDev = new StructSingleDev();
            structSingleDev.setUserId(cmsDevOnlineInfo.getUserId());
            structSingleDev.setUserName(cmsDevOnlineInfo.getUserName());
            structSingleDev.setCh(i);
            structSingleDev.setDid(cmsDevOnlineInfo.getXmlP2pId());
            if(cmsDevOnlineInfo.getIsOnline() == 1) {
                structSingleDev.setOnline(true);
            }
            else {
                structSingleDev.setOnline(false);
            }
            m_listSingleDev.add(structSingleDev);
        }
    }

    public void setAreaInfoList(StructAreaInfoList areaInfoList){
        this.m_stAreaInfoList = areaInfoList;
    }

    public StructAreaInfoList getAreaInfoList(){
        return m_stAreaInfoList;
    }

    /**
     * Forgets the handle without closing it in NetCore, so the next init opens a new one.
     */
    public void resetManage(){
        m_s64NetManage = 0;
    }

    /**
     * true means no handle is open yet; false means one is in use.
     */
    public boolean checkHandle(){
        return m_s64NetManage == 0;
    }

    /**
     * Closes through NACloseHandle, not the NMCloseHandle that finalClose uses. It leaves
     * m_s64NetManage set, so checkHandle still reports a handle afterwards.
     */
    public void closeHandle(){
        if(m_s64NetManage != 0)
            NetCore.NACloseHandle(m_s64NetManage);
    }

    /**
     * Same effect as resetManage: drops the handle value without closing it.
     */
    public void resetHandle(){
        m_s64NetManage = 0;
    }


    /**
     * Serializes the text alarm and sends it with its byte count. Returns NetCore's result, or -1
     * when serializing throws; it does not check for an open handle first.
     */
    public int sendTextAlarm(Handler handler, StructTextAlarm structTextAlarm){
        m_handler = handler;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = structTextAlarm.getByteArrayOutputStream();
            return NetCore.NMSendTextAlarm(m_s64NetManage, byteArrayOutputStream.toByteArray(), byteArrayOutputStream.size());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * File-alarm counterpart of sendTextAlarm, with the same -1 when serializing throws.
     */
    public int sendFileAlarm(Handler handler, StructFileAlarm structFileAlarm){
        m_handler = handler;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = structFileAlarm.getByteArrayOutputStream();
            return NetCore.NMSendFileAlarm(m_s64NetManage, byteArrayOutputStream.toByteArray(), byteArrayOutputStream.size());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Sends a buffer the caller built through the text-alarm call. With no open handle it returns
     * -1 without calling NetCore.
     */
    public int sendLocation(Handler handler, byte[] buf, int len) {
        m_handler = handler;
        Log.e(TAG,"sendLocation"+m_s64NetManage);
        if (m_s64NetManage != 0) {
            return NetCore.NMSendTextAlarm(m_s64NetManage, buf, len);
        }

        return -1;
    }

    /**
     * Sends a buffer the caller built through the file-alarm call, returning -1 when no handle is
     * open.
     */
    public int uploadVidioAlarm(Handler handler, byte[] buf, int len) {
        m_handler = handler;
        if (m_s64NetManage != 0) {
            return NetCore.NMSendFileAlarm(m_s64NetManage, buf, len);
        }

        return -1;
    }

    /**
     * Opens a handle of the stored connection type only when none is open. Repeated calls keep the
     * first handle even if the type in m_stNetInfo has changed since.
     */
    public void init(){
        if(m_s64NetManage == 0) {
            m_s64NetManage = NetCore.NMOpenHandle(m_stNetInfo.getType());
            // Registers this object with the native handle right after opening it, before any
            // request can produce a reply.
            NetCore.NMSetCallBack(m_s64NetManage, this);
        }
    }

    /**
     * Stores the settings, opens the handle if needed, passes the serialized settings over and
     * starts the handle. The order matters: init reads the type from m_stNetInfo, and NMSetNetInfo
     * needs the handle that init returns.
     */
    public void setNetInfo(StructNetInfo stNetInfo){
        this.m_stNetInfo = stNetInfo;
        init();
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = stNetInfo.getByteArrayOutputStream();
            NetCore.NMSetNetInfo(m_s64NetManage, byteArrayOutputStream.toByteArray(), byteArrayOutputStream.size());
            // Runs only if serializing succeeded. An IOException skips both NMSetNetInfo and
            // NMStartRun, leaving the handle open but not started.
            NetCore.NMStartRun(m_s64NetManage);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed whether or not sending succeeded; a failure to close is only
            // printed.
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Starts the current handle again with the settings already given to it by setNetInfo.
     */
    public void startRun(){
        NetCore.NMStartRun(m_s64NetManage);
    }

    /**
     * Requests the automatic switch parameters; the reply goes to whatever Handler m_handler
     * holds.
     */
    public void GetAutoSwchPara(){
        NetCore.NMGetAutoSwchPara(m_s64NetManage);
    }

    /**
     * Stops the handle but keeps it open and leaves the lists filled; finalClose is the call that
     * releases it.
     */
    public void stopRun(){
        NetCore.NMStopRun(m_s64NetManage);
    }

    public boolean isRunning(){
        return NetCore.NMIsRunning(m_s64NetManage);
    }

    /**
     * Logging out is the same NMStopRun call as stopRun; the handle stays open and m_s64NetManage
     * keeps its value.
     */
    public void unLogin(){
        NetCore.NMStopRun(m_s64NetManage);
    }

    /**
     * Full teardown: closes the handle, empties both channel lists and zeroes the handle so the
     * next init opens a new one.
     */
    public void finalClose(){
        Log.d(TAG, "finalClose()");
        NetCore.NMCloseHandle(m_s64NetManage);
        m_listSingleDevGroup.clear();
        m_listSingleDev.clear();
        m_s64NetManage = 0;
    }

    public StructNetInfo getNetInfo(){
        return m_stNetInfo;
    }

    public long getManage(){
        return m_s64NetManage;
    }

    /**
     * Needs setNetInfo to have run. The same type also picks binary or XML login in login.
     */
    public int getConnectType(){
        return m_stNetInfo.getType();
    }

    //注册回调handler
    public void registerHandler(Handler handler){
        // A null Handler is still stored; later replies are then only logged and dropped by
        // safeSendMessage.
        if(handler == null){
            Log.i(TAG, "registerHandler() handler == null");
        }
        m_handler = handler;
    }

    //反注册回调handler
    public void unRegisterHandler(){
        // After this every reply is dropped until a Handler is registered again or a request
        // method stores one.
        Log.i(TAG, "unRegisterHandler()");
        m_handler = null;
    }

    /**
     * Null is allowed; the 0x0005 reply then reaches only m_handler.
     */
    public void setOnlineStatusHandler(Handler handler){
        m_handlerOnlineStatus = handler;
    }


    /**
     * Entry point for binary replies. It skips a 32-byte prefix, reads the header, then decodes
     * the body by command code and posts a Message. Each case reads its fields in the exact order
     * the reply lays them out, so adding or removing a read shifts every later field.
     */
    public void NMCallBack(byte[] data){
        Log.d(TAG, "NMCallBack data = " + data.length);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
        // All body fields are read through ReverseDataInput over the same ByteArrayInputStream, so
        // the stream's available count tracks how much of the body is left.
        DataInput dataInput = new ReverseDataInput(new DataInputStream(byteArrayInputStream));
        try {
            // The 32-byte GBK string is read only to move past it. A failure here is printed and
            // decoding still goes on.
            StreamUtil.readStringGbk(dataInput, 32);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The header supplies the command code that selects the case and the body length that some
        // cases use to size their reads.
        StructHeader stHead = new StructHeader();
        // One Message is shared by most cases. The 0x0005 case, which posts to two Handlers,
        // builds its own, since a Message can be queued only once.
        Message message = new Message();
        try {
            stHead.readObject(dataInput);

            // A length of 0xFFFF marks a timed-out command. No body is read, and the Handler gets
            // 0x2FFF with the timed-out command code as obj.
            if (stHead.getLength() == 0xFFFF) {
                Log.i(TAG, "CMD 0x" + Integer.toHexString(stHead.getCommand()) + ", timeout !");
                message.what = 0x2FFF;
                message.obj = (int)stHead.getCommand();
                safeSendMessage(m_handler, message);
            } else {

                switch (stHead.getCommand()) {
                    // Single device status change. Posts the first entry of the decoded list to
                    // both Handlers, then stores its online flag in the database table and in
                    // MaSingleton, and raises the application's new-status flag.
                    case 0x0005: {
                        int result = dataInput.readInt();
                        StructGetDevOnlineList structGetDevOnlineList = new StructGetDevOnlineList();
                        structGetDevOnlineList.readObject(dataInput);
                        // Only the first entry is used. An empty list throws here, and the outer
                        // catch swallows it, so neither Handler nor the database is updated.
                        StructDevOnlineInfo structDevOnlineInfo =
                                (StructDevOnlineInfo) structGetDevOnlineList.getDevOnlineInfoList().get(0);
                        Message msg = new Message();
                        msg.what = stHead.getCommand();
                        msg.arg1 = result;
                        msg.obj = structDevOnlineInfo;
                        safeSendMessage(m_handler, msg);
                        // A second Message with the same content is needed because the first one
                        // is already queued on m_handler.
                        Message msg_status = new Message();
                        msg_status.what = stHead.getCommand();
                        msg_status.arg1 = result;
                        msg_status.obj = structDevOnlineInfo;
                        safeSendMessage(m_handlerOnlineStatus, msg_status);

                        //设备数据库修改
                        MaDataBase maDataBase = new MaDataBase(m_context);
                        // Writes the new online flag for that user id into the online table, then
                        // mirrors it in MaSingleton's copy.
                        maDataBase.selectOnlineTable(MaDataBase.TABLE_ONLINE);
                        maDataBase.updateOnliveDataOnline(structDevOnlineInfo.getUserId(), structDevOnlineInfo.getIsOnline());
                        MaSingleton.getSingleton().updateIsOnline(structDevOnlineInfo.getUserId(), structDevOnlineInfo.getIsOnline());
                        MaApplication.setIsNewOnlineStatus(true);
                    }
                    break;

                    // The result int is read only to move the stream to the push log record. Only
                    // the record reaches the Handler, with what fixed at 0x0008.
                    case 0x0008: {
                        int result = dataInput.readInt();
                        CmsMessagePushLogNewInfo cmsMessagePushLogNewInfo = new CmsMessagePushLogNewInfo();
                        cmsMessagePushLogNewInfo.readObject(dataInput);
                        Message msg = new Message();
                        msg.what = 0x0008;
                        msg.obj = cmsMessagePushLogNewInfo;
                        safeSendMessage(m_handler, msg);
                    }
                    break;
                    case 0x000B:{
                        int result = dataInput.readInt();
                        StructDeviceHostStatus deviceHostStatus = new StructDeviceHostStatus();
                        deviceHostStatus.readObject(dataInput);
                        // The status is copied into MaSingleton's current device only when the
                        // reported user id equals the logged-in account's id; the message is
                        // posted either way.
                        if(MaSingleton.getSingleton().getAccount().getId().equals(deviceHostStatus.getUserId())){
                            MaSingleton.getSingleton().getCmsDevOnlineInfo().setDevStatus(deviceHostStatus.getUserStatus());
                        }
                        message.what = stHead.getCommand();
                        message.obj = deviceHostStatus;
                        safeSendMessage(m_handler, message);
                    }
                    break;

                    // Saves the CMS attribute bits into preferences before posting, so the Handler
                    // can already read the saved value; arg1 carries the result.
                    case 0x1000: {
                        int s32Result = dataInput.readInt();
                        message.what = stHead.getCommand();
                        message.arg1 = s32Result;
                        SharedPreferencesUtil.saveAttribute(GetCmsAttribute());
                        safeSendMessage(m_handler, message);
                    }
                    break;
                    // Full online device list in binary form. Rebuilds the online table and the
                    // channel lists, makes the first record the current device, then asks for
                    // permissions. The posted message carries only the command code; the data
                    // reaches other code through the database and the shared lists.
                    case 0x1003: {
                        int result = dataInput.readInt();
                        int count = dataInput.readInt();
                        MaDataBase maDataBase = new MaDataBase(m_context);
                        maDataBase.selectOnlineTable(MaDataBase.TABLE_ONLINE);
                        // The table is dropped and recreated so the new list replaces, rather than
                        // adds to, what an earlier reply stored.
                        if(maDataBase.isTableExist(MaDataBase.TABLE_ONLINE))
                            maDataBase.deleteTable(MaDataBase.TABLE_ONLINE);
                        maDataBase.createTable();
                        // The inserts below are batched between largeDataWriteBegin and
                        // largeDataWriteEnd.
                        maDataBase.largeDataWriteBegin();
                        // Counts channels across all devices for the 16-entry cap on the group
                        // list.
                        int index_group = 0;
                        m_listSingleDevGroup.clear();
                        for (int i = 0; i < count; i++) {
                            // Stops early when the body runs out, so a count larger than the
                            // number of records actually sent ends the loop instead of reading
                            // past the end.
                            if (byteArrayInputStream.available() <= 0) {
                                break;
                            }
                            CmsDevOnlineInfo cmsDevOnlineInfo = new CmsDevOnlineInfo();
                            try {
                                cmsDevOnlineInfo.readObject(dataInput);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // The first record is stored with flag 1 and becomes the current
                            // device. Its id goes to NetCore through setDeviceInfo and to
                            // MaSingleton, and its channels fill the main list. Later records get
                            // flag 0.
                            if (i == 0) {
                                maDataBase.insertOnlineData(cmsDevOnlineInfo, 1);
                                setDeviceInfo(cmsDevOnlineInfo.getUserId());
                                if(isHadP2p() &&  //机具包含APP P2P功能，透传连接多设备
                                        ((int)((cmsDevOnlineInfo.getDevType()>>24) & 0xFF))!= 96) {  //设备不是4DEL，可连接
                                    NetManageAll.getSingleton().addDevice(cmsDevOnlineInfo.getUserId());
                                }
                                MaSingleton.getSingleton().setCmsDevOnlineInfo(cmsDevOnlineInfo);
                                // The main list holds only the current device's channels, one per
                                // channel in the low byte, with the user id as Did.
                                int s32ChNum = (int) (cmsDevOnlineInfo.getDevType() & 0xFF);
                                m_listSingleDev.clear();
                                for (int j = 0; j < s32ChNum; j++) {
                                    StructSingleDev structSingleDev = new StructSingleDev();
                                    structSingleDev.setUserId(cmsDevOnlineInfo.getUserId());
                                    structSingleDev.setCh(j);
                                    structSingleDev.setUserName(cmsDevOnlineInfo.getUserName());
                                    structSingleDev.setDid(cmsDevOnlineInfo.getUserId());
                                    if (cmsDevOnlineInfo.getIsOnline() == 1) {
                                        structSingleDev.setOnline(true);
                                    } else {
                                        structSingleDev.setOnline(false);
                                    }
                                    m_listSingleDev.add(structSingleDev);
                                }
                            } else {
                                maDataBase.insertOnlineData(cmsDevOnlineInfo, 0);
                            }
                            //add singleDev
                            if (!isHadP2p()) {
                                // While isHadP2p is false, every device, the first included, adds
                                // its channels to the group list. index_group counts them all,
                                // including those past the cap.
                                int s32ChNum = (int) (cmsDevOnlineInfo.getDevType() & 0xFF);
                                for (int j = 0; j < s32ChNum; j++) {
                                    StructSingleDev structSingleDev = new StructSingleDev();
                                    structSingleDev.setUserId(cmsDevOnlineInfo.getUserId());
                                    structSingleDev.setCh(j);
                                    structSingleDev.setUserName(cmsDevOnlineInfo.getUserName());
                                    structSingleDev.setDid(cmsDevOnlineInfo.getUserId());
                                    if (cmsDevOnlineInfo.getIsOnline() == 1) {
                                        structSingleDev.setOnline(true);
                                    } else {
                                        structSingleDev.setOnline(false);
                                    }
                                    // The cap is 16. For devices with 8, 8 and 4 channels, the
                                    // group list gets 16 entries, and the third device's 4 are
                                    // counted but left out.
                                    if (index_group < 16) {
                                        m_listSingleDevGroup.add(structSingleDev);
                                    }
                                    index_group++;
                                }
                            }
                        }
                        // Ends the batch before asking for permissions. The 0x1021 reply to that
                        // request stores the mask and switches keep-alive on.
                        maDataBase.largeDataWriteEnd();
                        // Requests the permission mask that isPermiss tests.
                        NetCore.NMGetPermiss(m_s64NetManage);
                        message.what = stHead.getCommand();
                        safeSendMessage(m_handler, message);
                    }
                    break;

                    // XML P2P form of the 0x1003 list, with the same rebuild. Records are read
                    // with readObjectEx and stored through insertOnlineP2pData, and the current
                    // device's channels take the P2P id as Did.
                    case 0x1007: {
                        int result = dataInput.readInt();
                        int count = dataInput.readInt();
                        MaDataBase maDataBase = new MaDataBase(m_context);
                        maDataBase.selectOnlineTable(MaDataBase.TABLE_ONLINE);
                        if(maDataBase.isTableExist(MaDataBase.TABLE_ONLINE))
                            maDataBase.deleteTable(MaDataBase.TABLE_ONLINE);
                        maDataBase.createTable();
                        maDataBase.largeDataWriteBegin();
                        int index_group = 0;
                        m_listSingleDevGroup.clear();
                        for (int i = 0; i < count; i++) {
                            if (byteArrayInputStream.available() <= 0) {
                                break;
                            }
                            CmsDevOnlineInfo cmsDevOnlineInfo = new CmsDevOnlineInfo();
                            try {
                                cmsDevOnlineInfo.readObjectEx(dataInput);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (i == 0) {
                                maDataBase.insertOnlineP2pData(cmsDevOnlineInfo, 1);
                                setDeviceInfo(cmsDevOnlineInfo.getUserId());
                                // The first device is added to NetManageAll by P2P id and password
                                // only when the account has the XML P2P attribute and the id is
                                // not empty.
                                if(isHadXmlP2p() && cmsDevOnlineInfo.getXmlP2pId().length() > 0) {
                                    NetManageAll.getSingleton().addDevice(cmsDevOnlineInfo.getXmlP2pId(), cmsDevOnlineInfo.getXmlP2pPwd());
                                }
                                MaSingleton.getSingleton().setCmsDevOnlineInfo(cmsDevOnlineInfo);
                                int s32ChNum = (int) (cmsDevOnlineInfo.getDevType() & 0xFF);
                                m_listSingleDev.clear();
                                for (int j = 0; j < s32ChNum; j++) {
                                    StructSingleDev structSingleDev = new StructSingleDev();
                                    structSingleDev.setUserId(cmsDevOnlineInfo.getUserId());
                                    structSingleDev.setCh(j);
                                    structSingleDev.setUserName(cmsDevOnlineInfo.getUserName());
                                    structSingleDev.setDid(cmsDevOnlineInfo.getXmlP2pId());
                                    if (cmsDevOnlineInfo.getIsOnline() == 1) {
                                        structSingleDev.setOnline(true);
                                    } else {
                                        structSingleDev.setOnline(false);
                                    }
                                    m_listSingleDev.add(structSingleDev);
                                }
                            } else {
                                maDataBase.insertOnlineP2pData(cmsDevOnlineInfo, 0);
                            }
                            //add singleDev
                            if (!isHadXmlP2p()) {
                                // Group entries are built only when the account lacks the XML P2P
                                // attribute, and unlike the main list they get no Did.
                                int s32ChNum = (int) (cmsDevOnlineInfo.getDevType() & 0xFF);
                                for (int j = 0; j < s32ChNum; j++) {
                                    StructSingleDev structSingleDev = new StructSingleDev();
                                    structSingleDev.setUserId(cmsDevOnlineInfo.getUserId());
                                    structSingleDev.setCh(j);
                                    structSingleDev.setUserName(cmsDevOnlineInfo.getUserName());
                                    if (cmsDevOnlineInfo.getIsOnline() == 1) {
                                        structSingleDev.setOnline(true);
                                    } else {
                                        structSingleDev.setOnline(false);
                                    }
                                    if (index_group < 16) {
                                        m_listSingleDevGroup.add(structSingleDev);
                                    }
                                    index_group++;
                                }
                            }
                        }
                        maDataBase.largeDataWriteEnd();
                        NetCore.NMGetPermiss(m_s64NetManage);
                        message.what = stHead.getCommand();
                        safeSendMessage(m_handler, message);
                    }
                    break;

                // Reply with no body: only the command code is posted.
                case 0x1018: {
                    message.what = stHead.getCommand();
                    safeSendMessage(m_handler, message);
                }
                break;

                // Login reply. The result, the keep-alive limit and a 64-byte block are read in
                // order to reach the permission mask. The mask is stored for isPermiss, the
                // Handler is told, and keep-alive is switched on.
                case 0x1021: {
                    int s32Result = dataInput.readInt();
                    int keepaliveTimeLimit = dataInput.readInt();
                    byte[] buf = new byte[64];
                    dataInput.readFully(buf);
                    int permiss = dataInput.readInt();
                    m_s32Permiss = permiss;

                    message.what = stHead.getCommand();
                    safeSendMessage(m_handler, message);
                    // Keep-alive starts only after the permission mask is stored and the Handler
                    // has been told.
                    NetCore.NMKeepAlive(m_s64NetManage, true);
                }
                break;

                // Playback file list decoded straight from the body, with no leading result int.
                case 0x9900: {
                    StructPlaybackFileList structPlaybackFileList = new StructPlaybackFileList();
                    structPlaybackFileList.readObject(dataInput);
                    message.what = stHead.getCommand();
                    message.obj = (StructPlaybackFileList) structPlaybackFileList;
                    safeSendMessage(m_handler, message);
                }
                break;

                // Alarm push. Decodes the alarm and maps it to an EavsAlarmStatus posted as
                // 0x9010. For three codes it also records a device status.
                case 0x1098:{
                    // This leading int is read only to reach the record; the streaming type tested
                    // below comes from the record itself.
                    int streamingType = dataInput.readInt();
                    CmsAlarmInfoMobile cmsAlarmInfoMobile = new CmsAlarmInfoMobile();
                    try {
                        cmsAlarmInfoMobile.readObject(dataInput);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    EavsAlarmStatus alarmStatus = new EavsAlarmStatus();
                    alarmStatus.setAlarmStatus(cmsAlarmInfoMobile.getAlarmCode());

                    // Streaming type 2, or a channel above 16, becomes -1: channel 17 gives -1
                    // while channel 16 stays 16.
                    if(cmsAlarmInfoMobile.getStreamingType() == 2) {
                        alarmStatus.setAlarmCh(-1);
                    }else if(cmsAlarmInfoMobile.getChannel() > 16){
                        alarmStatus.setAlarmCh(-1);
                    }
                    else {
                        alarmStatus.setAlarmCh(cmsAlarmInfoMobile.getChannel());
                    }
                    // Only the low byte of the defence area is kept: 0x1FF gives 255.
                    alarmStatus.setAlarmZoneNum(cmsAlarmInfoMobile.getDefenceArea() & 0xFF);
                    alarmStatus.setAlarmUserName(cmsAlarmInfoMobile.getUserName());
                    alarmStatus.setAlarmUserId(cmsAlarmInfoMobile.getUserID());
                    alarmStatus.setZoneName(cmsAlarmInfoMobile.getZoneName());
                    alarmStatus.setAlarmId(cmsAlarmInfoMobile.getAlarmID());
                    message.what = 0x9010;
                    message.obj = alarmStatus;
                    // Only codes 3441, 1401 and 3401 lead anywhere; for any other code nothing is
                    // posted and nothing is stored.
                    if((alarmStatus.getAlarmStatus().equals("3441")) ||
                            (alarmStatus.getAlarmStatus().equals("1401")) ||
                            (alarmStatus.getAlarmStatus().equals("3401"))
                            ) {
                        CmsDevOnlineInfo cmsDevOnlineInfo = MaSingleton.getSingleton().getCmsDevOnlineInfo();
                        // Code 1401 gives status 0, 3441 gives 1, and 3401, the only code left,
                        // gives 2.
                        int devStatus = 1;
                        if(alarmStatus.getAlarmStatus().equals("1401")) {
                            devStatus = 0;
                        }else if(!(alarmStatus.getAlarmStatus().equals("3441"))){
                            devStatus = 2;
                        }

                        // The message is posted, and MaSingleton's current device updated, only
                        // when the alarm's user is that device.
                        if(cmsAlarmInfoMobile.getUserID().equals(cmsDevOnlineInfo.getUserId())){
                            cmsDevOnlineInfo.setDevStatus(devStatus);
                            safeSendMessage(m_handler, message);
                        }
                        // The database row of the alarm's user is updated for all three codes,
                        // whichever device is current.
                        MaDataBase maDataBase = new MaDataBase(m_context);
                        maDataBase.updateOnliveDevStatus(cmsAlarmInfoMobile.getUserID(), devStatus);
                    }
                }
                break;

                // Alarm info list decoded directly and posted as obj.
                case 0x1186:{
                    StructEavsAlarmInfoList structEavsAlarmInfoList = new StructEavsAlarmInfoList();
                    structEavsAlarmInfoList.readObject(dataInput);
                    message.what = stHead.getCommand();
                    message.obj = structEavsAlarmInfoList;
                    safeSendMessage(m_handler, message);
                }
                break;

                // Unread alarm count. arg1 carries the count; the result int is read only to reach
                // it.
                case 0x1185:{
                    int result = dataInput.readInt();
                    int count = dataInput.readInt();
                    message.what = stHead.getCommand();
                    message.arg1 = count;
                    safeSendMessage(m_handler, message);
                }
                break;

                // Cloud playback count reply. Instead of posting anything, it immediately asks for
                // that many entries, using the query saved by getCloudPlayBackCount.
                case 0x111D:{
                    int result = dataInput.readInt();
                    int count = dataInput.readInt();
                    getCloudPlayBackList(count);
                }
                break;

                // Area list decoded and posted. setAreaInfoList is not called here, so
                // m_stAreaInfoList changes only when a caller stores the list.
                case 0x1035: {
                    StructAreaInfoList structAreaInfoList = new StructAreaInfoList();
                    structAreaInfoList.readObject(dataInput);
                    message.what = stHead.getCommand();
                    message.obj = structAreaInfoList;
                    safeSendMessage(m_handler, message);
                }
                break;

                // Posts the decoded StructMappComplex with arg1 set to 0.
                case 0x8082: {
                    int result = 0;
                    if(stHead.getLength() == 0xFFFF) {
                        result = -1;
                    }else{
                        StructMappComplex structMappComplex = new StructMappComplex();
                        structMappComplex.readObject(dataInput);
                        message.obj = structMappComplex;
                    }
                    message.what = stHead.getCommand();
                    message.arg1 = result;
                    safeSendMessage(m_handler, message);
                }
                break;

                // The first int goes to arg1, and the rest of the body, the length minus those 4
                // bytes, is read as an ISO-8859-1 string into obj. A length of 100 yields a
                // 96-byte string.
                case 0xC207: {
                    int s32Length = dataInput.readInt();
                    String xmlHead = StreamUtil.readString8859(dataInput, stHead.getLength() - 4);
                    message.what = stHead.getCommand();
                    message.arg1 = s32Length;
                    message.obj = xmlHead;
                    safeSendMessage(m_handler, message);
                }
                break;

                // Club user info: the result goes in arg1 and the decoded record in obj.
                case 0x10B5: {
                    int s32Result = dataInput.readInt();
                    StructClubUserInfoEx1 structClubUserInfo = new StructClubUserInfoEx1();
                    structClubUserInfo.readObject(dataInput);
                    message.what = stHead.getCommand();
                    message.arg1 = s32Result;
                    message.obj = structClubUserInfo;
                    safeSendMessage(m_handler, message);
                }
                break;

                // The body is a run of 72-byte strings read until the byte total reaches the
                // header length; a length of 216 yields three.
                case 0x111C: {
                    ArrayList<String> strList = new ArrayList<String>();
                    int count = 0;
                    while (count < stHead.getLength()) {
                        strList.add(StreamUtil.readString8859(dataInput, 72));
                        count += 72;
                    }
                    message.what = stHead.getCommand();
                    message.obj = strList;
                    safeSendMessage(m_handler, message);
                }
                break;

                // Log entries are 48 bytes each, so the count passed to the reader is length / 48:
                // 480 gives 10 entries.
                case 0x9700: {
                    EavsGetLogResponse eavsGetLogResponse = new EavsGetLogResponse();
                    eavsGetLogResponse.readObject(dataInput, stHead.getLength() / 48);
                    message.what = stHead.getCommand();
                    message.obj = eavsGetLogResponse;
                    safeSendMessage(m_handler, message);
                }
                break;

                // A result of 0 with device type 0 is not posted; the device type is requested
                // again. A reply with any other pair reaches the Handler with the result in arg1
                // and the type in arg2.
                case 0x9A00:{
                    int s32Result = dataInput.readInt();
                    int s32DeviceType = dataInput.readInt();
                    if(s32Result == 0 && s32DeviceType == 0) {
                        NetCore.NMGetDeviceType(m_s64NetManage);
                    }else{
                        message.what = stHead.getCommand();
                        message.arg1 = s32Result;
                        message.arg2 = s32DeviceType;
                        safeSendMessage(m_handler, message);
                    }
                }
                break;

                // Stores the decoded user info in MaSingleton before posting it, so MaSingleton
                // already holds it when the Handler runs.
                case 0x104F: {
                    int s32Result = dataInput.readInt();
                    StructComUserBasicInfoEX1 structComUserBasicInfo = new StructComUserBasicInfoEX1();
                    structComUserBasicInfo.readObject(dataInput);
                    MaSingleton.getSingleton().setComUserInfo(structComUserBasicInfo);
                    message.what = stHead.getCommand();
                    message.arg1 = s32Result;
                    message.obj = structComUserBasicInfo;
                    safeSendMessage(m_handler, message);
                }
                break;

                //get device para
                case 0x9101: {

                    // Parameter reply. When the device type's top byte is 92, the body length
                    // picks which parameter struct to decode. For any other type the body is
                    // always read as network parameters.
                    int mLength = stHead.getLength();
                    if ((int) (MaSingleton.getSingleton().getDevType() >> 24 & 0xFF) == 92) {
                        int result = 0;
                        if(mLength == 0xFFFF) {
                            result = -1;
                        }else{
                            // The length is checked against the main panel size, then the Wi-Fi
                            // size, then the network size. A length matching none posts a message
                            // with no obj. arg2 carries the length only for the first two.
                            if(mLength == StructMainPanelPara.getSize()){
                                StructMainPanelPara structMainPanelPara = new StructMainPanelPara();
                                structMainPanelPara.readObject(dataInput);
                                message.obj = structMainPanelPara;
                                message.arg2 = mLength;
                            }else if(mLength == StructWifiNetworkPara.getSize()){
                                StructWifiNetworkPara structWifiNetworkPara = new StructWifiNetworkPara();
                                structWifiNetworkPara.readObject(dataInput);
                                message.obj = structWifiNetworkPara;
                                message.arg2 = mLength;
                            }else if(mLength == EavsNetworkPara.getLength()){
                                EavsNetworkPara eavsNetworkPara = new EavsNetworkPara();
                                eavsNetworkPara.readObject(dataInput);
                                message.obj = eavsNetworkPara;
                            }else{
                                Log.e(TAG, "No this para");
                            }
                        }
                        message.arg1 = result;
                    }else {
                        EavsNetworkPara eavsNetworkPara = new EavsNetworkPara();
                        eavsNetworkPara.readObject(dataInput);
                        message.obj = eavsNetworkPara;
                    }
                    if(m_handler!=null) {
                        message.what = stHead.getCommand();
                        safeSendMessage(m_handler, message);
                    }
                }
                break;

                // FTP server info: the result goes in arg1 and the decoded record in obj.
                case 0x500A:{
                    int s32Result = dataInput.readInt();
                    message.what = stHead.getCommand();
                    message.arg1 = s32Result;
                    StructFtpServerInfo structFtpServerInfo = new StructFtpServerInfo();
                    structFtpServerInfo.readObject(dataInput);
                    message.obj = structFtpServerInfo;
                    safeSendMessage(m_handler, message);
                }
                break;

                // Reply that carries only a result int, posted as arg1; 0x5004 and 0x5005 below
                // take the same form.
                case 0x1107:{
                    int s32Result = dataInput.readInt();
                    message.what = stHead.getCommand();
                    message.arg1 = s32Result;
                    safeSendMessage(m_handler, message);
                }
                break;

                case 0x5004:{
                    int s32Result = dataInput.readInt();
                    message.what = stHead.getCommand();
                    message.arg1 = s32Result;
                    safeSendMessage(m_handler, message);
                }
                break;

                case 0x5005:{
                    int s32Result = dataInput.readInt();
                    message.what = stHead.getCommand();
                    message.arg1 = s32Result;
                    safeSendMessage(m_handler, message);
                }
                break;

                // Three commands share the result-only form; what keeps the specific command.
                case 0xA101:
                case 0xA800:
                case 0xA900:{
                    int s32Result = dataInput.readInt();
                    message.what = stHead.getCommand();
                    message.arg1 = s32Result;
                    safeSendMessage(m_handler, message);
                }
                break;

                // Both commands read a result and a count, but arg1 differs: 0x9B01 gets the
                // result and 0x9810 the count. arg2 is the count for both.
                case 0x9810:
                case 0x9B01:{
                    int s32Result = dataInput.readInt();
                    int count = dataInput.readInt();
                    message.what = stHead.getCommand();
                    message.arg1 = stHead.getCommand() == 0x9B01 ? s32Result : count;
                    message.arg2 = count;
                    safeSendMessage(m_handler, message);
                }
                break;

                // Device XML reply. The header length must fit inside the data after its first 8
                // bytes, otherwise an IOException ends decoding with nothing posted. The document
                // is then parsed and its labels read. Home replies are handed to
                // SmartDeviceManage, and Host, Plug and Gas replies are relabelled. The result is
                // posted as a StructDocument.
                case 0xA106:{
                    int s32XmlLength = stHead.getLength();
                    // With 100 bytes of data, a length of 92 passes and 93 throws. A negative
                    // length or data shorter than 8 bytes also throws.
                    if (s32XmlLength < 0 || data.length < 8 || s32XmlLength > data.length - 8) {
                        throw new IOException("xml length " + s32XmlLength + " exceeds received data " + data.length);
                    }
                    byte[] buffer = new byte[s32XmlLength];
                    System.arraycopy(data, 8, buffer, 0, s32XmlLength);
                    String backXml = new String(buffer);
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    try {
                        // device supplied xml must not pull in external entities
                        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (ParserConfigurationException e1) {
                        // parser does not support these features, keep its defaults
                    }
                    DocumentBuilder dBuilder = factory.newDocumentBuilder();
                    // Parsing reads from the shared stream at its current position, after the
                    // prefix and header.
                    Document doc = dBuilder.parse(byteArrayInputStream);
                    // Index 1 of the label array is compared with Home, and index 2 is the label
                    // used for dispatch. A null at index 2 leaves the label unset and skips all
                    // dispatch, though the document is still posted.
                    String[] arrayLabels = XmlDevice.getXmlLabel(doc);
                    StructDocument structDocument = new StructDocument();
                    structDocument.setDocument(doc);
                    if(arrayLabels[2] == null){
                        Log.i(TAG, "arrayLabels[2] == null");
                    }else{
                        structDocument.setLabel(arrayLabels[2]);
                        structDocument.setArrayLabes(arrayLabels);
                    }
                    if(arrayLabels[2] != null) {
                        // Home replies update SmartDeviceManage before posting. AreaList and
                        // DevList pass parsed lists to its setters, AddArea and AddDev pass one
                        // item to its add methods, and UpdateDevStatus changes one known device's
                        // status.
                        if(arrayLabels[1].equals("Home")) {
                            if (structDocument.getLabel().equals("AreaList")) {
                                List<StructArea> list = XmlDevice.parseAreaList(structDocument.getDocument());
                                SmartDeviceManage.getSingleton().setAreaList(list);
                            }else if(structDocument.getLabel().equals("AddArea")){
                                StructArea structArea = XmlDevice.getAddArea(structDocument.getDocument());
                                SmartDeviceManage.getSingleton().addArea(structArea);
                            }else if(structDocument.getLabel().equals("DevList")){
                                // The device map, keyed by DevNo, is handed over before the device
                                // list.
                                HashMap<String, Object> devMap = XmlDevice.parseLnSnList(structDocument.getDocument(), structDocument.getArrayLabels(), "DevNo");
                                SmartDeviceManage.getSingleton().setDevMap(devMap);
                                List<StructDevice> list = XmlDevice.parseDevList(structDocument.getDocument());
                                SmartDeviceManage.getSingleton().setDeviceList(list);
                            }else if(structDocument.getLabel().equals("AddDev")){
                                StructDevice structDevice = XmlDevice.getAddDev(structDocument.getDocument());
                                SmartDeviceManage.getSingleton().addDev(structDevice);
                            }else if(structDocument.getLabel().equals("UpdateDevStatus")){
                                StructDeviceAction structDeviceAction = XmlDevice.parseDeviceInfoList(structDocument.getDocument(), "GetDevActList");
                                // The status is applied only when parsing gave an action with
                                // error number 00 and a device with that number is known.
                                // Otherwise the reply is still posted unchanged.
                                if(structDeviceAction != null && structDeviceAction.getmErrNo() != null && structDeviceAction.getmErrNo().equals("00")){
                                    StructDevice structDevice = SmartDeviceManage.getSingleton().getDeviceByNo(structDeviceAction.getmDevNo());
                                    if(structDevice != null){
                                        structDevice.setDevStatus(structDeviceAction);
                                    }
                                }
                            }
                        }else if(structDocument.getLabel().equals("Host")){
                            // Host, Plug and Gas replies replace label 2 with a deeper label read
                            // from the document, both in the array and in the StructDocument, so
                            // the Handler dispatches on that deeper label.
                            String thirdLabel = "";
                            thirdLabel = XmlDevice.getHostThirdLabel(doc);
                            arrayLabels[2] = thirdLabel;
                            structDocument.setLabel(thirdLabel);
                        }else if(structDocument.getLabel().equals("Plug")){
                            String thirdLabel = "";
                            thirdLabel = XmlDevice.getSmartSwitchThirdLabel(doc);
                            arrayLabels[2] = thirdLabel;
                            structDocument.setLabel(thirdLabel);
                        }else if(structDocument.getLabel().equals("Gas")){
                            String thirdLabel = "";
                            thirdLabel = XmlDevice.getThirdLabel(doc, "Gas");
                            arrayLabels[2] = thirdLabel;
                            structDocument.setLabel(thirdLabel);
                        }
                    }
                    // Posted for every document that parsed, labelled or not.
                    message.what = stHead.getCommand();
                    message.obj = structDocument;
                    safeSendMessage(m_handler, message);
                }
                break;

                // Device type reply. Builds a single local admin device with the reported channel
                // count, all channels online. It replaces the online table with that device, makes
                // it current and switches keep-alive on.
                case 0x9009:{
                    LogUtil.d("MsgDefined.CMD_DECIVE_TYPE");
                    int devType = dataInput.readInt();
                    MaSingleton.getSingleton().setDevType(devType);

                    // The channel count is the low byte: a type of 0x04 gives channels 0 to 3.
                    int channel = devType & 0x0FF;
                    m_listSingleDev.clear();
                    for (int i = 0; i < channel; i++) {
                        StructSingleDev structSingleDev = new StructSingleDev();
                        structSingleDev.setUserId("admin");
                        structSingleDev.setCh(i);
                        structSingleDev.setUserName("");
                        structSingleDev.setOnline(true);
                        structSingleDev.setDid("admin");
                        m_listSingleDev.add(structSingleDev);
                    }
                    LogUtil.d("size = "+m_listSingleDev.size());
                    //设备数据库修改
                    MaDataBase maDataBase = new MaDataBase(m_context);
                    maDataBase.selectOnlineTable(MaDataBase.TABLE_ONLINE);
                    // As in the list replies, the table is dropped and recreated so only the admin
                    // record remains.
                    if(maDataBase.isTableExist(MaDataBase.TABLE_ONLINE))
                        maDataBase.deleteTable(MaDataBase.TABLE_ONLINE);
                    maDataBase.createTable();
                    CmsDevOnlineInfo cmsDevOnlineInfo = new CmsDevOnlineInfo();
                    cmsDevOnlineInfo.setUserId("admin");
                    cmsDevOnlineInfo.setPassword("");
                    cmsDevOnlineInfo.setUserName("admin");
                    cmsDevOnlineInfo.setAreaName("");
                    cmsDevOnlineInfo.setDevType(devType);
                    cmsDevOnlineInfo.setIsOnline(1);
                    // Stored with flag 1, like the first record of a device list, before being
                    // made current in MaSingleton.
                    maDataBase.insertOnlineData(cmsDevOnlineInfo, 1);
                    MaSingleton.getSingleton().setCmsDevOnlineInfo(cmsDevOnlineInfo);

                    message.what = stHead.getCommand();
                    safeSendMessage(m_handler, message);
                    NetCore.NMKeepAlive(m_s64NetManage, true);
                }
                break;

                // Alarm status decoded directly. The zone number is raised by one before posting,
                // so a received 0 reaches the Handler as 1.
                case 0x9010:{
                    EavsAlarmStatus alarmStatus = new EavsAlarmStatus();
                    alarmStatus.readObject(dataInput);
                    message.what = stHead.getCommand();
                    message.obj = alarmStatus;
                    alarmStatus.setAlarmZoneNum(alarmStatus.getAlarmZoneNum() + 1);
                    safeSendMessage(m_handler, message);
                }
                break;


                default:
                    break;
            }
        }
        } catch (Exception e) {
            // Any exception from any case ends decoding of this reply, and the steps after the
            // throw, posting included, are skipped.
            e.printStackTrace();
        }
        Log.d(TAG, "NMCallBack finish()");
    }

    /**
     * Same native request as getPlatformUserInfo, differing only in having no return value.
     */
    public void getComUserBasicInfo(Handler handler, String src){
        m_handler = handler;
        NetCore.NMGetComUserBasicInfo(m_s64NetManage, src);
    }


    /**
     * XML entry point. Parses the UTF-8 bytes and posts 0x1234 to m_handler when the root element
     * has a direct child element named Login; no other content is read.
     */
    public void NdkXmlCallBack(byte[] data){

        String xmlString = null;
        try {
            // The decoded string is only logged; the parser works on the raw bytes.
            xmlString = new String(data, "UTF-8");
            Log.d(TAG, xmlString);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance(); // 创建dom解析器工厂
            try {
                // received xml must not pull in external entities
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                // parser does not support these features, keep its defaults
            }
            DocumentBuilder docBuilder = dbf.newDocumentBuilder(); // 创建document构建者
            Document document = docBuilder.parse(byteArrayInputStream);    // 读取xml数据到document中
            Element element = document.getDocumentElement();    //获取根节点，即parent节点
            Log.d(TAG, "Parent : " + element.getNodeName());
            NodeList nodeList = element.getChildNodes();
            Message message = new Message();
            message.what = 0x1234;
            // Only direct children of the root are checked, and the node type test skips text and
            // comment nodes.
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node childNode = nodeList.item(i);
                if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                    Log.d(TAG, "childNode : " + childNode.getNodeName());
                    if(childNode.getNodeName().equals("Login")){
                        safeSendMessage(m_handler, message);
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null Handler keeps the one already stored. setNetInfo must run first, since both branches
     * use m_stNetInfo and the handle.
     */
    public void login(Handler handler){
        if(handler != null)
            m_handler = handler;
        // Connection types below 3 use the binary login; 3 and above send an XML login document
        // built from the stored id and password.
        if(m_stNetInfo.getType() < 3) {
            NetCore.NMLogin(m_s64NetManage);
        }
        else {
            byte[] xml_login;
            try {
                // Encoded as UTF-8 and sent with its byte length, which can exceed the character
                // count.
                xml_login = XmlFactory.login(m_stNetInfo.getId(), m_stNetInfo.getPsw()).getBytes("UTF8");
                NetCore.NMReqXmlLogin(m_s64NetManage, xml_login, xml_login.length);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Switches keep-alive on or off by hand; the 0x1021 and 0x9009 replies switch it on
     * themselves.
     */
    public void keepAlive(boolean is){
        NetCore.NMKeepAlive(m_s64NetManage, is);
    }

    /**
     * Fires the request without changing m_handler and always returns 0; the list comes back later
     * through NMCallBack.
     */
    public int getOnlineDev(){
        NetCore.NMGetOnlineDev(m_s64NetManage);
        return 0;
    }


    /**
     * Stores the Handler and always returns 0; the info comes back through NMCallBack.
     */
    public int getPlatformUserInfo(Handler handler, String src) {
        m_handler = handler;
        NetCore.NMGetComUserBasicInfo(m_s64NetManage, src);
        return 0;
    }

    /**
     * The serialized info is sent only when serializing succeeds; an IOException is printed and
     * nothing is sent.
     */
    public void modifyComUserBasicInfo(Handler handler, StructComUserBasicInfoEX1 structComUserBasicInfo) {
        m_handler = handler;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = structComUserBasicInfo.getByteArrayOutputStream();
            NetCore.NMModifyComUserBasicInfo(m_s64NetManage, byteArrayOutputStream.toByteArray(), byteArrayOutputStream.size());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like getOnlineDev() but first stores the Handler for the reply; always returns 0.
     */
    public int getOnlineDev(Handler handler){
        m_handler = handler;
        NetCore.NMGetOnlineDev(m_s64NetManage);
        return 0;
    }

    /**
     * Returns 0 whatever happens; the status arrives through NMCallBack.
     */
    public int getAlarmStatus(Handler handler) {
        m_handler = handler;
        NetCore.NMGetAlarmStatus(m_s64NetManage);
        return 0;
    }

    /**
     * The status value goes to NetCore as given; the return value is always 0.
     */
    public int setAlarmStatus(Handler handler, int status){
        m_handler = handler;
        NetCore.NMSetAlarmStatus(m_s64NetManage, status);
        return 0;
    }


    /**
     * Sends the serialized log query; nothing is sent if serializing throws.
     */
    public void getEventLog(Handler handler, StructFindUserLog structFindUserLog){
        m_handler = handler;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = structFindUserLog.getByteArrayOutputStream();
            NetCore.NMGetEventLog(m_s64NetManage, byteArrayOutputStream.toByteArray(), byteArrayOutputStream.size());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns 0; the parameters come back through NMCallBack.
     */
    public int getNetworkPara(Handler handler){
        m_handler = handler;
        NetCore.NMGetNetworkPara(m_s64NetManage);
        return 0;
    }

    /**
     * Writes the parameters through ReverseDataOutput, the output counterpart of the
     * ReverseDataInput used for replies, so the byte layout matches what the readers expect.
     */
    public void setNetworkPara(Handler handler, EavsNetworkPara eavsNetworkPara){
        m_handler = handler;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ReverseDataOutput dataOutput = new ReverseDataOutput(new DataOutputStream(byteArrayOutputStream));
        try {
            eavsNetworkPara.writeObject(dataOutput);
        } catch (IOException e) {
            e.printStackTrace();
        }
        NetCore.NMSetNetworkPara(m_s64NetManage, byteArrayOutputStream.toByteArray(), byteArrayOutputStream.size());
    }


    /**
     * Tests bit number type of the mask. With a mask of 0b0101, type 2 gives (5 >> 2) & 1 = 1,
     * true, and type 1 gives false.
     */
    public boolean isPermiss(int type){
        return ((m_s32Permiss >> type) & 0x01) == 0x01;
    }

    /**
     * Queried from NetCore on each call; no value is cached here.
     */
    public int getCmsAccountType() {
        int ret = 0;
        ret = NetCore.NMGetCmsAccountType(m_s64NetManage);
        return ret;
    }

    /**
     * Sends the serialized record search; nothing is sent if serializing throws.
     */
    public void getPlayBackList(Handler handler, StructSearchRecordFile structSearchRecordFile){
        m_handler = handler;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = structSearchRecordFile.getByteArrayOutputStream();
            NetCore.NMGetPlayBackList(m_s64NetManage, byteArrayOutputStream.toByteArray(), byteArrayOutputStream.size());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns 0; the switch state arrives through NMCallBack.
     */
    public int getSwitchStatus(Handler handler, int SwitchId){
        m_handler = handler;
        NetCore.NMGetSwitchStatus(m_s64NetManage, SwitchId);
        return 0;
    }

    /**
     * Requests the FTP server info and always returns 0.
     */
    public int getFtpServerInfo(Handler handler){
        m_handler = handler;
        NetCore.NMGetFtpServerInfo(m_s64NetManage);
        return 0;
    }

    /**
     * Passes the switch id and status to NetCore as given and always returns 0.
     */
    public int setSwitchStatus(Handler handler, int SwitchId, int status){
        m_handler = handler;
        NetCore.NMSetSwitchStatus(m_s64NetManage, SwitchId, status);
        return 0;
    }

    /**
     * Sends the serialized search for the unread alarm count.
     */
    public void getUnReadAlarnCount(Handler handler, StructEavsAlarmSearchInfoEx structEavsAlarmSearchInfoEx){
        m_handler = handler;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = structEavsAlarmSearchInfoEx.getByteArrayOutputStream();
            NetCore.NMGetUnReadAlarmCount(m_s64NetManage, byteArrayOutputStream.toByteArray(), byteArrayOutputStream.size());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for count unread alarms starting at offset 0. It does not change m_handler, so its
     * reply goes to the Handler stored by an earlier request. Without an earlier 0x111D-style
     * count there is nothing to size count from, so callers pass it themselves.
     */
    public void getUnReadAlarnInfo(StructEavsAlarmSearchInfoEx structEavsAlarmSearchInfoEx, int count){
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = structEavsAlarmSearchInfoEx.getByteArrayOutputStream();
            NetCore.NMGetUnReadAlarmInfo(m_s64NetManage, byteArrayOutputStream.toByteArray(), byteArrayOutputStream.size(), 0, count);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks as read the alarms matching the search; the request is sent only when serializing
     * succeeds.
     */
    public void setAllReadAlarmInfo(Handler handler, StructEavsAlarmSearchInfoEx structEavsAlarmSearchInfoEx){
        m_handler = handler;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = structEavsAlarmSearchInfoEx.getByteArrayOutputStream();

            NetCore.NMSetAllReadAlarmInfo(m_s64NetManage, byteArrayOutputStream.toByteArray(), byteArrayOutputStream.size());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Current device id, set by setDeviceInfo and copied into the cloud playback query by
     * getCloudPlayBackCount; null until a device list reply or a caller sets it.
     */
    private String m_strDeviceId;

    /**
     * Stores the id locally and passes it to NetCore. The 0x1003 and 0x1007 replies call it with
     * their first device.
     */
    public void setDeviceInfo(String deviceId){
        m_strDeviceId = deviceId;
        NetCore.NMSetDeviceInfo(m_s64NetManage, deviceId);
    }

    /**
     * Request only; m_handler is not changed, so the reply goes to the Handler stored earlier.
     */
    public void getMainPanelPara() {
        NetCore.NMGetMainPanelPara(m_s64NetManage);
    }

    /**
     * Sent only when serializing succeeds; m_handler is not changed.
     */
    public void setMainPanelPara(StructMainPanelPara structMainPanelPara) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = structMainPanelPara.getByteArrayOutputStream();

            NetCore.NMSetMainPanelPara(m_s64NetManage, byteArrayOutputStream.toByteArray(), byteArrayOutputStream.size());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the serialized query for alarm codes after storing the Handler.
     */
    public void getAlarmCode(Handler handler, StructMappComplex para_struct) {
        m_handler = handler;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = para_struct.getByteArrayOutputStream();
            NetCore.NMGetAlarmCode(m_s64NetManage, byteArrayOutputStream.toByteArray(), byteArrayOutputStream.size());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    public int GetWifiNetworkPara(Handler handler) {
        m_handler = handler;
        NetCore.NMGetWifiNetworkPara(m_s64NetManage);
        return 0;
    }

    /**
     * Always returns 0, even when serializing fails and nothing is sent.
     */
    public int setWifiNetworkPara(Handler handler, StructWifiNetworkPara para_struct) {
        m_handler = handler;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = para_struct.getByteArrayOutputStream();
            NetCore.NMSetWifiNetworkPara(m_s64NetManage, byteArrayOutputStream.toByteArray(), byteArrayOutputStream.size());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Builds a one-day cloud playback query for a channel, saves it for the later list request and
     * sends it. The 0x111D reply then sends the list request with the returned count.
     */
    public int getCloudPlayBackCount(Handler handler, int channel, int fileType, Date startTime) {
        m_handler = handler;

        Calendar lastDate = Calendar.getInstance();
        lastDate.set(Calendar.YEAR, startTime.getYear());
        lastDate.set(Calendar.MONTH, startTime.getMonth());
        lastDate.set(Calendar.DATE, startTime.getDate());
        lastDate.set(Calendar.HOUR_OF_DAY, startTime.getHours());
        lastDate.set(Calendar.MINUTE, startTime.getMinutes());
        lastDate.set(Calendar.SECOND, startTime.getSeconds());

        // Created once and reused, so a second count request overwrites the query saved by an
        // earlier one that has not yet been answered.
        if(m_stEavsLogFileVideo == null) {
            m_stEavsLogFileVideo = new StructEavsLogFileVideo();
        }
        // Both patterns keep only the date part and fix the time, so a date of the 5th gives
        // 00:00:00 to 23:59:59 of the 5th.
        String curTime = new SimpleDateFormat("yyyy-MM-dd 23:59:59").format(lastDate.getTime());
        String startDateStr = new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(lastDate.getTime());
        // The channel is sent 1-based: channel 0 goes out as 1.
        m_stEavsLogFileVideo.setChannel(channel + 1);
        m_stEavsLogFileVideo.setStartTime(startDateStr);
        m_stEavsLogFileVideo.setEndTime(curTime);
        // The device id comes from the last setDeviceInfo call.
        m_stEavsLogFileVideo.setUserID(m_strDeviceId);
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = m_stEavsLogFileVideo.getByteArrayOutputStream();
            NetCore.NMGetCloudPlayBackCount(m_s64NetManage, byteArrayOutputStream.toByteArray(), byteArrayOutputStream.size());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Resends the saved query with a count. getCloudPlayBackCount must have run first, because the
     * query is null until then. Always returns 0.
     */
    public int getCloudPlayBackList(int count){
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = m_stEavsLogFileVideo.getByteArrayOutputStream();
            NetCore.NMGetCloudPlayBackList(m_s64NetManage, byteArrayOutputStream.toByteArray(), byteArrayOutputStream.size(), count);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Passes the user id to NetCore's receiving-alarm request after storing the Handler.
     */
    public void sendReceivingAlarm(Handler handler, String userId){
        m_handler = handler;
        NetCore.NMSendReceivingAlarm(m_s64NetManage, userId);
    }

    /**
     * Binary request for all areas after storing the Handler.
     */
    public void getAllAreaInfo(Handler handler){
        m_handler = handler;
        NetCore.NMGetAllAreaInfo(m_s64NetManage);
    }

    /**
     * Sends the XML area request. XML replies labelled AreaList under Home are handed to
     * SmartDeviceManage by the 0xA106 case before posting.
     */
    public void reqAreaList(Handler handler){
        m_handler = handler;
        byte[] buf = XmlDevice.areaList();
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }

    /**
     * Like each XML request below, it stores the Handler, builds the XML bytes with XmlDevice and
     * sends them with their byte length through NMReqDeviceXml.
     */
    public void reqAddArea(Handler handler, int secno, String areaName, int type){
        m_handler = handler;
        byte[] buf = XmlDevice.addArea(secno, areaName, type);
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }

    //Home
    public void reqDeleteArea(Handler handler, int index){
        // Deletes an area by its index through the shared XML request path.
        m_handler = handler;
        byte[] buf = XmlDevice.deleteArea(index);
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }

    //Home
    public void reqDeleteScene(Handler handler, int sceneNo){
        m_handler = handler;
        // Deletes a scene by its number through the shared XML request path.
        byte[] buf = XmlDevice.deleteScene(sceneNo);
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }

    //HOme
    public void reqControlScene(Handler handler, int sceneNo){
        m_handler = handler;
        // Scene control always passes 0 as the second argument to XmlDevice.controlScene.
        byte[] buf = XmlDevice.controlScene(sceneNo, 0);
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }

    //Home
    public void reqDevList(Handler handler){
        // XML replies labelled DevList under Home fill SmartDeviceManage's device map and device
        // list in the 0xA106 case.
        m_handler = handler;
        byte[] buf = XmlDevice.devList();
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }

    //Home
    public void reqSceneList(Handler handler){
        m_handler = handler;
        // Requests the scene list; no case in NMCallBack stores scenes, so the reply reaches the
        // Handler only as a StructDocument.
        byte[] buf = XmlDevice.SceneList();
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }

    //Home
    public void reqAddDev(Handler handler, String lnSn, int devType, String name, int areaNo){
        // XML replies labelled AddDev under Home add one device to SmartDeviceManage in the 0xA106
        // case.
        m_handler = handler;
        byte[] buf = XmlDevice.addDev(lnSn, devType, name, areaNo);
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }

    //Home
    public void reqAddRfDev(Handler handler, String name, String lnSn, String pvCode, int areaNo){
        // Adds a wireless device by name, serial, code and area number.
        m_handler = handler;
        byte[] buf = XmlDevice.addRfDev(name, lnSn, pvCode, areaNo);
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }

    //Home
    public void reqAddScene(Handler handler, String name, int areaNo){
        m_handler = handler;
        // New scenes always pass 2 as the third argument to XmlDevice.addScene.
        byte[] buf = XmlDevice.addScene(name, areaNo, 2);
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }


    //Home
    public void reqEditScene(Handler handler, String name, int areaNo, int sceneNo){
        // Edits the scene with the given number, setting its name and area.
        m_handler = handler;
        byte[] buf = XmlDevice.editScene(name, areaNo, sceneNo);
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }

    //Home
    public void reqAddHomeWifiDev(Handler handler, String name, String lnSn, String pvCode, int areaNo){
        // Adds a home Wi-Fi device with the same fields as reqAddRfDev but built by
        // XmlDevice.addHomeWifiDev.
        m_handler = handler;
        byte[] buf = XmlDevice.addHomeWifiDev(name, lnSn, pvCode, areaNo);
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }

    //Home
    public void reqDeleteDev(Handler handler, int devNo){
        // Deletes a device by its number.
        m_handler = handler;
        byte[] buf = XmlDevice.deleteDev(devNo);
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }

    //Home
    public void reqCtrlDev(Handler handler, int devNo, int index, int onOff){
        // Controls one output of a smart device by device number and index with an on or off
        // value.
        m_handler = handler;
        byte[] buf = XmlDevice.ctrlSmartDev(devNo, index, onOff);
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }
    //Home
    public void reqCtrlDev(Handler handler, int devNo, int index){
        // Delegates with onOff fixed at 0.
        reqCtrlDev(handler, devNo, index, 0);
    }

    //Home
    public void reqCtrlDevOld(Handler handler,int devNo, int onOff){
        // Builds the request with XmlDevice.ctrlDev, which takes no index.
        m_handler = handler;
        byte[] buf = XmlDevice.ctrlDev(devNo, onOff);
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }

    /**
     * Fetched from NetCore on every call; the feature checks below each call it again rather than
     * caching it.
     */
    public int GetCmsAttribute(){
        int ret = NetCore.NMGetCmsAttribute(m_s64NetManage);
        return ret;
    }

    /**
     * Tests bit 4 of the attribute. Accounts of type 0 get false without querying. An attribute of
     * 0x10 gives true and 0x08 gives false.
     */
    public boolean isDetectedLocation(){
        boolean ret = false;
        int index = -1;
        if(MaSingleton.getSingleton().getAccount().getType() == 0)
            return ret;
        index = (GetCmsAttribute() >> 4) & 0x1;
        if(index == 1)
            return true;
        return ret;
    }

    //机具获取科云账号属性，判断是否支持P2P
    public boolean isHadXmlP2p(){
        // Tests bit 3, with the same type-0 shortcut: 0x08 gives true.
        boolean ret = false;
        int index = -1;
        if(MaSingleton.getSingleton().getAccount().getType() == 0 )
            return ret;
        index = (GetCmsAttribute() >> 3) & 0x1;
        if(index == 1)
            return true;
        return ret;
    }

    public boolean isHadDoublePush(){
        // Tests bit 6, with the same type-0 shortcut: 0x40 gives true.
        boolean ret = false;
        int index = -1;
        if(MaSingleton.getSingleton().getAccount().getType() == 0 )
            return ret;
        index = (GetCmsAttribute() >> 6) & 0x1;
        if(index == 1)
            return true;
        return ret;
    }

    //判断科云账号报警信息接收状态
    public boolean isNeedResponseAlarm(){
        // Tests bit 1 for every account type, type 0 included: 0x02 gives true.
        if(((GetCmsAttribute() >> 1) & 0x01) == 1)
            return true;
        else
            return false;
    }

    /**
     * Every reply post goes through here, so a missing Handler is logged instead of throwing.
     */
    void safeSendMessage(Handler handler, Message message){
        if(handler != null)
            handler.sendMessage(message);
        else
            Log.i(TAG, "safeSendMessage() handler is null");
    }


    public void reqSettingByway(Handler handler,int index,String onOff){
        // Sets one bypass entry by index with an on or off string.
        m_handler = handler;
        byte[] buf = XmlDevice.setByway(index, onOff);
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }

    public void  reqsetCenterTel(Handler handler,String telPhone,String num1,String num2){
        // Sends the centre telephone number and two related numbers in one XML request.
        m_handler = handler;
        byte[] buf = XmlDevice.SetCenterTel(telPhone, num1, num2);
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }

    public void reqsetCenterTelNum(Handler handler,int num,String onOff){
        // Sets a centre telephone number entry by number with an on or off string.
        m_handler = handler;
        byte[] buf = XmlDevice.SetCenterTelNum(num, onOff);
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }

    public void reqPhone(Handler handler,int index){
        // Requests a phone entry by index.
        m_handler = handler;
        byte[] buf = XmlDevice.getPhone(index);
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }

    public void ReqSetPhoneList(Handler handler,int index ,String phoneList){
        // Sends a phone list string for the given index.
        m_handler = handler;
        byte[] buf = XmlDevice.SetPhoneTypeList(index, phoneList);
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }

    public void ReqSetPhone(Handler handler,int index){
        // Builds the phone-type request from the index alone.
        m_handler = handler;
        byte[] buf = XmlDevice.SetPhoneTypeF(index);
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }

    //设置wireless
    public void reqSetWirelessByName(Handler handler, String name, int Wireed, String AutoCode){
        // Sends a wireless name, a wired flag and an auto code together.
        m_handler = handler;
        byte[] buf = XmlDevice.SetWireless(name, Wireed, AutoCode);
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }

    public void reqListbyName(Handler handler,int m_deviceNo,String name){
        // Requests a list by device number and name; the five-argument overload adds a parameter
        // string and a number.
        m_handler = handler;
        byte[] buf = XmlDevice.getList(m_deviceNo, name);
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }
    //定时布防
    public void reqListbyName(Handler handler,int m_deviceNo,String name,String para,int num){
        // Same request as the three-argument overload, with an extra parameter string and number
        // passed to XmlDevice.getList.
        m_handler = handler;
        byte[] buf = XmlDevice.getList(m_deviceNo, name,para,num);
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }

    //定时布防
    public void reqSetTimeDefense(Handler handler,int Daynum,String time,String Config){
        // Sends a day number, time string and configuration string in one request.
        m_handler = handler;
        byte[] buf = XmlDevice.SetTimeDefense(Daynum, time, Config);
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }

    public void reqSetZoneGroup(Handler handler,int num,int Groupnum,int config,int limit){
        // Sends zone, group, configuration and limit values together.
        m_handler = handler;
        byte[] buf = XmlDevice.setZoneGroup(num, Groupnum, config, limit);
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }

    public void reqOperateSwitch(Handler handler,int m_deviceNo,String onoff){
        // Operates the switch of the given device number with an on or off string.
        m_handler = handler;
        byte[] buf = XmlDevice.setOpSwitch(m_deviceNo, onoff);
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }

    public void reqWirelessStudy(Handler handler){
        // Starts wireless learning; the result comes back through the XML reply path.
        m_handler = handler;
        byte[] buf = XmlDevice.getWirelessStudy();
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }

    public void reqWirelessSave(Handler handler, StructSettingWirelessAutoCode auto){
        // Builds the save request from the given auto code structure.
        m_handler = handler;
        byte[] buf = XmlDevice.setWirelessSave(auto);
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);

    }

    public void reqGetSendby(Handler handler, String tagName){
        // Requests the value stored under the given tag name.
        m_handler = handler;
        byte[] buf = XmlDevice.getSendby(tagName);
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }

    //Home
    public void reqAddWifiDev(Handler handler, String lnSn, int devType, String name, int areaNo){
        // Same arguments as reqAddDev, but built with XmlDevice.addWifiDev.
        m_handler = handler;
        byte[] buf = XmlDevice.addWifiDev(lnSn, devType, name, areaNo);
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }

    //Home
    public void reqSimpleGetParam(Handler handler, String lnSn, String xmlLabName, int devNo){
        // Requests the named parameter set of one device, identified by serial and device number.
        m_handler = handler;
        byte[] buf = XmlDevice.reqSimpleGet(lnSn, xmlLabName, devNo);
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }
    //Home
    public void ReqSimpleSet(Handler handler, String lnSn, String xmlLabName, HashMap<String, String> pairs, String[] keyArray){
        // Sends the key-value pairs, with the key array passed along to XmlDevice.setSimplePara.
        m_handler = handler;
        byte[] buf = XmlDevice.setSimplePara(lnSn, xmlLabName, pairs, keyArray);
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }

    public void ReqSimpleSetOrderly(Handler handler, String lnSn, String xmlLabName, HashMap<String, String> pairs, String[] keyArray){
        // Same arguments as ReqSimpleSet, but built with setSimpleParaOrderly.
        m_handler = handler;
        byte[] buf = XmlDevice.setSimpleParaOrderly(lnSn, xmlLabName, pairs, keyArray);
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }
    //Home
    public void ReqSimpleSet(Handler handler, String lnSn, String xmlLabName, HashMap<String, String> pairs, int keyCount){
        // Overload that passes a key count in place of a key array.
        m_handler = handler;
        byte[] buf = XmlDevice.setSimplePara(lnSn, xmlLabName, pairs, keyCount);
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }

    public void reqSimpleGetParam(Handler handler, String lnSn, String devLabel, String[] keyArray){
        // Overload that requests only the keys listed in keyArray.
        m_handler = handler;
        byte[] buf = XmlDevice.reqSimpleGet(lnSn, devLabel, keyArray);
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }

    public void deleteFskWirelessDev(Handler handler, int devNo){
        // Deletes a wireless device by its number.
        m_handler = handler;
        byte[] buf = XmlDevice.deleteFskWirelessDev(devNo);
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }

    public void reqFskSingleDevStatus(Handler handler, int devNo){
        // Requests the status of a single wireless device by its number.
        m_handler = handler;
        byte[] buf = XmlDevice.getFskSingleDevStatus(devNo);
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }

    public void reqFskWirelessStudy(Handler handler, boolean enable){
        // Turns wireless learning on or off as given.
        m_handler = handler;
        byte[] buf = XmlDevice.startFskWirelessStudy(enable);
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }

    public void reqReboot(Handler handler){
        // Sends the host reboot request.
        m_handler = handler;
        byte[] buf = XmlDevice.reqRebootHost();
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }

    public void reqScanWirelessSwitch(Handler handler){
        // Starts a scan for wireless switches.
        m_handler = handler;
        byte[] buf = XmlDevice.scanWirelessSwitch();
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }

    public void reqSetRfid(Handler handler, int devNo, String name, int areaNo, String pvCode, String identityModel){
        // Sends device number, name, area, code and identity model in one request.
        m_handler = handler;
        byte[] buf = XmlDevice.SetRfid(devNo, name, areaNo, pvCode, identityModel);
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }

    public void ReqSetSwitchInfo(Handler handler, int index, String devId, String zoneName, String sceneName, String macName){
        // Sends the switch info for the given index in one request.
        m_handler = handler;
        byte[] buf = XmlDevice.setSwitchInfo(index, devId, zoneName, sceneName, macName);
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }

    public void ReqSetZoneArea(Handler handler, int key, int areaId, int id, String name, String areaName){
        // Sends key, area id, id and both names in one request.
        m_handler = handler;
        byte[] buf = XmlDevice.SetZoneArea(key, areaId, id, name, areaName);
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }

    public void getDevActList(Handler handler, int devNo){
        // Requests the action list of one device. UpdateDevStatus replies under Home are parsed
        // with the GetDevActList label in the 0xA106 case.
        m_handler = handler;
        byte[] buf = XmlDevice.getDevActList(devNo);
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }

    public void getDevStatus(Handler handler, int devNo){
        // Requests the status of one device by its number.
        m_handler = handler;
        byte[] buf = XmlDevice.getDevStatus(devNo);
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }

    public void responseStatus(Handler handler, String status, String lnSn){
        // Sends a status string for the given serial.
        m_handler = handler;
        byte[] buf = XmlDevice.responseStatus(status, lnSn);
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }

    public void sendDocXmlRequest(Handler handler, Document document){
        // Sends a prepared DOM document converted to bytes by XmlDevice.docToBytes.
        m_handler = handler;
        byte[] buf = XmlDevice.docToBytes(document);
        NetCore.NMReqDeviceXml(m_s64NetManage, buf, buf.length);
    }

    public void getXmlP2pAddress(){

        // Request only; m_handler is not changed.
        NetCore.NMGetXmlP2pAddress(m_s64NetManage);
    }

    //机具监听获取在线通道的经纬度信息
    public void getOnlineDevChGpsP2p(){
        // Request only; m_handler is not changed.
        NetCore.NMGetOnlineDevChGpsP2p(m_s64NetManage);
    }

    /**
     * Opens a handle first when none is open, which needs setNetInfo to have stored the settings.
     * buf.length and s32size are passed to NetCore as separate values.
     */
    public void reqTap(Handler handler, byte[] buf, int s32size){
        m_handler = handler;
        if(m_s64NetManage == 0L) {
            init();
        }
        NetCore.NMReqTap(m_s64NetManage, buf, buf.length, s32size);
    }

    /**
     * Serializes the push registration through ReverseDataOutput and sends it; m_handler is not
     * changed.
     */
    public void RegisterPush(PushInfo pushInfo) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ReverseDataOutput dataOutput = new ReverseDataOutput(new DataOutputStream(byteArrayOutputStream));
        try {
            pushInfo.writeObject(dataOutput);
        } catch (IOException e) {
            e.printStackTrace();
        }
        NetCore.NMRegisterPush(m_s64NetManage, byteArrayOutputStream.toByteArray(), byteArrayOutputStream.size());
    }

    /**
     * Returns false unconditionally. As a result, the 0x1003 list adds no device to NetManageAll,
     * and it builds the group list for every device.
     */
    public boolean isHadP2p(){
        return false;
    }
}
