/*
 * Keeps one TCP connection to a server and exchanges fixed-layout binary messages over it. start
 * opens the socket and wraps its streams in buffers and in the ReverseDataInput/ReverseDataOutput
 * adapters, and every later read or write goes through those adapters. sendRequest writes a
 * request and flushes it. It then picks the response class from the request's command code and
 * parses the reply from the same stream, so each exchange is a blocking write followed by one
 * read. The public helpers build a request from the stored CmsUserInfo and CmsDeviceInfo, so the
 * setters must run first, and they choose a Cms subclass when isCms is true.
 */
package com.network;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Receive and send data
 */
public class CmsClient {
    private final String TAG = "Smart_" + getClass().getSimpleName();
    private Socket m_Socket = null;  //socket object

    /**
     * The buffered raw streams. The flush in sendRequest goes to m_OutStream, because m_DataOut
     * only writes into its buffer.
     */
    private InputStream m_InStream;
    private OutputStream m_OutStream;
    private DataInput m_DataIn;
    private DataOutput m_DataOut;

    private String m_strPhoneUuid = "";
    private Handler m_handler = null;

    private UserInfo m_UserInfo = null;
    private CmsUserInfo m_CmsUserInfo = null;
    private CmsDeviceInfo m_CmsDeviceInfo = null;

    private Context m_Context = null;
    private CmsDevOnlineInfo m_CmsDevOnlineInfo = null;
    private LoginInfo m_LoginInfo = null;

    private int m_nAreaFlag = 0;
    private int m_nSendCmd = 0;
    private int m_nDevType = 0;

    private int m_nMaxHdd = 0;
    private boolean m_bIsThreadRevWorking = false;
    private boolean m_bIsSleep = false;
    private boolean m_bIsLogin = false;
    private boolean m_bIsCms = false;
    private boolean m_bIsStarted = false; // connection status

    public void setSleep(boolean bIsSleep) {
        m_bIsSleep = bIsSleep;
    }

    public Socket getSocket() {
        return m_Socket;
    }

    /**
     * Reads one byte and only logs it. An IOException, including a read that times out after two
     * minutes, is printed and swallowed.
     */
    public void readByte() {
        int value = 0;
        try {
            value = m_DataIn.readByte();
            Log.d(TAG, "value = " + value);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Connects synchronously, so it blocks the calling thread. If the connect fails, the
     * IOException propagates before m_bIsStarted is set, so the flag stays false.
     */
    public void start(String hostName, int port) throws IOException {
        Log.d(TAG, "Start() = " + hostName + " : " + port);
        m_Socket = new Socket(hostName, port);
        m_Socket.setKeepAlive(true); // keep alive

        // 1000 * 60 * 2 = 120000 ms. A blocking read that waits longer throws
        // SocketTimeoutException, which is an IOException and is caught in sendRequest.
        m_Socket.setSoTimeout(1000 * 60 * 2); // timeout

        m_InStream = new BufferedInputStream(m_Socket.getInputStream());
        m_OutStream = new BufferedOutputStream(m_Socket.getOutputStream());
        // Every request and response field is written and read through these wrappers, not through
        // the plain Data streams.
        m_DataIn = new ReverseDataInput(new DataInputStream(m_InStream));
        m_DataOut = new ReverseDataOutput(new DataOutputStream(m_OutStream));

        m_bIsStarted = true;
    }

    /**
     * Clears the flag before closing, so isStarted reports false even if close throws. The socket
     * reference is kept, so sendRequest still sees a non-null m_Socket after stop.
     */
    public void stop() {
        m_bIsStarted = false;
        if (null != m_Socket) {

            try {
                m_Socket.close();
                Log.d(TAG, "m_Socket close");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isStarted() {
        return m_bIsStarted;
    }

    /**
     * Returns null when start never ran, when the command has no matching response, or when any
     * write or read throws. The result is an unchecked cast to whatever type the caller assigns,
     * so a mismatched type fails at the caller with ClassCastException.
     */
    public <T> T sendRequest(Request obj) {
        if (m_Socket == null) {
            return null;
        }

        try {
            obj.writeObject(m_DataOut);
            // Without this flush the request could stay in the BufferedOutputStream, and the read
            // below would wait until the two-minute timeout.
            m_OutStream.flush();
            Response responseCmd = null;

            // pick the response type that matches the sent command
            switch (obj.getCommand()) {

                case 39168: // replay list query
                    responseCmd = new AllReplayListResponse();
                    break;

                case 38656: // get log
                    responseCmd = new EavsGetLogResponse();
                    break;

                case 4099: // get online devices
                    responseCmd = new CmsGetOnlineDevResponse();
                    break;

                case 37121: // get part parameters
                    responseCmd = new EavsGetDevParaResponse();
                    break;

                case 41217: // set network parameters
                    responseCmd = new EavsSetNetworkParaResponse();
                    break;

                case 43008: // set alarm status
                    responseCmd = new CmsSetAlarmStatusResponse();
                    break;

                case 43264: // set switch status
                    responseCmd = new CmsSetSwitchStatusResponse();
                    break;

                case 39681: // get switch status
                    responseCmd = new CmsGetSwitchStatusResponse();
                    break;

                // An unlisted command, for example the login code 4096, gets no response object.
                // Nothing is read back and null is returned, so any reply bytes stay in the
                // stream.
                default:
                    Log.d(TAG, "No this command !");
                    break;
            }

            if (responseCmd != null) {
                // The reply is parsed from the shared stream right after the write. Requests and
                // replies must therefore strictly alternate on this connection.
                responseCmd.readObject(m_DataIn);
            }

            return (T) responseCmd;

        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public void setCmsUserInfo(CmsUserInfo info){
        m_CmsUserInfo = info;
    }

    public void setCmsDeviceInfo(CmsDeviceInfo info){
        m_CmsDeviceInfo = info;
    }

    /**
     * Sends the online-device query (command 4099) with the stored CmsUserInfo. It returns the
     * list that CmsGetOnlineDevResponse built while parsing.
     */
    public List<CmsDevOnlineInfo> getCmsOnlineDevInfo(){
        CmsGetOnlineDevRequest request = new CmsGetOnlineDevRequest();
        request.setCmsUserInfo(m_CmsUserInfo);
        CmsGetOnlineDevResponse response = sendRequest(request);
        return response.getDevOnlineInfoList();
    }

    /**
     * set alarm status
     * @param nStatus
     * @return status from the response, -1 on failure
     */
    public int setAlarmStatus(int nStatus){
        CmsSetAlarmStatusRequest request = new CmsSetAlarmStatusRequest();
        request.setCmsUserInfo(m_CmsUserInfo);
        request.setCmsDeviceInfo(m_CmsDeviceInfo);
        request.setStatus(nStatus);
        // Class.cast passes null through, so a failed exchange reaches the -1 return below instead
        // of throwing.
        CmsSetAlarmStatusResponse response = CmsSetAlarmStatusResponse.class.cast(sendRequest(request));
        if(response != null){
            return response.getStatus();
        }
        return -1;
    }

    /**
     * get video file list of device
     * @param channel
     * @param recordType
     * @param date
     * @param isCms
     * @return
     */
    public List<VideoFile> getVideoFile(int channel, int recordType, Date date, boolean isCms){
        // Builds a replay-list request for one day starting at 00:00:00. It returns the file list,
        // or an empty list when the exchange fails.
        Calendar tm = Calendar.getInstance();
        tm.set(Calendar.YEAR, date.getYear());
        tm.set(Calendar.MONTH, date.getMonth());
        tm.set(Calendar.DAY_OF_MONTH, date.getDate());

        EavsGetReplayListRequest request = null;
        if(isCms){
            request = new CmsReplayListRequest();
        }else {
            request = new EavsGetReplayListRequest();
        }


        request.setYear(tm.get(Calendar.YEAR) - 2000);
        request.setYday(tm.get(Calendar.DAY_OF_YEAR));
        request.setWday(tm.get(Calendar.DAY_OF_WEEK));
        request.setMday(tm.get(Calendar.DAY_OF_MONTH));
        // The month is sent 1-based. Date.getMonth gives 0 for January, so January is sent as 1.
        request.setMon(date.getMonth()+ 1);
        request.setHour(0);
        request.setMin(0);
        request.setSec(0);
        // The channel is sent as a bitmask with a single bit set: channel 0 gives 1 and channel 3
        // gives 8.
        request.setReplayChannel((1 << channel));
        request.setRecordType(recordType);

        AllReplayListResponse response = null;
        // In Cms mode the stored CmsDeviceInfo is attached before sending. In both modes the reply
        // is read as AllReplayListResponse.
        if(isCms) {
            ((CmsReplayListRequest) request).setCmsDeviceInfo(m_CmsDeviceInfo);
            response = AllReplayListResponse.class.cast(sendRequest(((CmsReplayListRequest) request)));
        }else {
            response = AllReplayListResponse.class.cast(sendRequest(request));
        }
        return response != null ? response.getFiles() : new ArrayList<VideoFile>();
    }

    /**
     * Follows the same pattern as getVideoFile. Cms mode adds both the stored device info and the
     * stored user info, and a failed exchange returns an empty list rather than null.
     */
    public List<EventLog> getEventLog(FindUserLog findLog, boolean isCms){
        EavsGetLogRequest request = null;
        if(isCms){
            request = new CmsGetLogRequest();
        }else {
            request = new EavsGetLogRequest();
        }

        request.setFindUserLog(findLog);

        EavsGetLogResponse response = null;
        if(isCms){
            ((CmsGetLogRequest) request).setCmsDeviceInfo(m_CmsDeviceInfo);
            ((CmsGetLogRequest) request).setCmsUserInfo(m_CmsUserInfo);
            response = EavsGetLogResponse.class.cast(sendRequest(((CmsGetLogRequest) request)));
        }else {
            response = EavsGetLogResponse.class.cast(sendRequest(request));
        }

        return response != null ? response.getEventLogs() : new ArrayList<EventLog>();
    }

    /**
     * Sets switch number index to status through command 43264. It returns the status from the
     * reply, or -1 when no reply was parsed.
     */
    public int ctrlDevice(int index, int status){
        CmsSetSwitchStatusRequest request = new CmsSetSwitchStatusRequest();
        request.setCmsUserInfo(m_CmsUserInfo);
        request.setCmsDeviceInfo(m_CmsDeviceInfo);
        request.setIndex(index);
        request.setStatus(status);
        CmsSetSwitchStatusResponse response = CmsSetSwitchStatusResponse.class.cast(sendRequest(request));
        if(response != null){
            return response.getStatus();
        }
        return -1;
    }

    /**
     * Queries switch number index through command 39681. A result of -1 means either no reply or a
     * reply whose status byte was -1, as handled in CmsGetSwitchStatusResponse.
     */
    public int getDevice(int index){
        CmsGetSwitchStatusRequest request = new CmsGetSwitchStatusRequest();
        request.setCmsUserInfo(m_CmsUserInfo);
        request.setCmsDeviceInfo(m_CmsDeviceInfo);
        request.setIndex(index);
        CmsGetSwitchStatusResponse response = CmsGetSwitchStatusResponse.class.cast(sendRequest(request));
        if(response != null){
            return response.getSwitchStatus();
        }
        return -1;
    }

    /**
     * Asks for parameter type 1, the same type that setEavsNetworkPara writes. It returns the
     * parsed network parameters, or null when the exchange fails.
     */
    public EavsNetworkPara getEavsNetworkPara(boolean isCms){
        EavsGetPartParaRequest request = null;
        if(isCms) {
            request = new CmsGetPartParaRequest();
        }else {
            request = new EavsGetPartParaRequest();
        }
        request.setParaType(1);
        EavsGetDevParaResponse response = null;
        if(isCms){
            ((CmsGetPartParaRequest)request).setCmsDeviceInfo(m_CmsDeviceInfo);
            ((CmsGetPartParaRequest)request).setCmsUserInfo(m_CmsUserInfo);
            response = EavsGetDevParaResponse.class.cast(sendRequest(((CmsGetPartParaRequest)request)));
        }else {
            response = EavsGetDevParaResponse.class.cast(sendRequest(request));
        }
        EavsNetworkPara para = response != null ? response.getEavsNetworkPara() : null;
        return para;
    }

    /**
     * Sends para under parameter type 1 and returns the status from the reply, or -1 when nothing
     * was parsed.
     */
    public int setEavsNetworkPara(EavsNetworkPara para, boolean isCms){
        EavsSetNetworkParaRequest request = null;
        if(isCms){
            request = new CmsSetNetworkParaRequest();
        }else {
            request = new EavsSetNetworkParaRequest();
        }

        request.setParaType(1);
        request.setEavsNetworkPara(para);
        EavsSetNetworkParaResponse response = null;
        if(isCms){
            ((CmsSetNetworkParaRequest)request).setCmsDeviceInfo(m_CmsDeviceInfo);
            ((CmsSetNetworkParaRequest)request).setCmsUserInfo(m_CmsUserInfo);
            response = EavsSetNetworkParaResponse.class.cast(sendRequest(((CmsSetNetworkParaRequest)request)));
        }else {
            response = EavsSetNetworkParaResponse.class.cast(sendRequest(request));
        }

        if (response != null) {
            return response.getStatus();
        }
        return -1;
    }
}
