/*
 * Builds the command 0xA101 request that writes device network parameters. After the Request
 * header come the 4-byte paraType and then one EavsNetworkPara block. writeCmsObject sends the
 * same bytes without logging.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

/**
 * 设置设备网络参数请求
 */
public class EavsSetNetworkParaRequest extends Request {

    private final String TAG = "Smart_" + getClass().getSimpleName();

    private UserInfo userInfo;
    private int length = 4;
    private int paraType = 0;
    private EavsNetworkPara eavsNetworkPara;


    public EavsSetNetworkParaRequest() {
        eavsNetworkPara = new EavsNetworkPara();
        // EavsNetworkPara.getLength is called on the class, so the body length (4 plus the block
        // size) is the same for every instance and does not depend on which object
        // setEavsNetworkPara supplies.
        length += EavsNetworkPara.getLength();
        setLength(length);
        setCommand(0xA101);
    }

    public void setParaType(int paraType) {
        this.paraType = paraType;
    }

    public void setEavsNetworkPara(EavsNetworkPara eavsNetworkPara) {
        this.eavsNetworkPara = eavsNetworkPara;
    }

    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        out.writeInt(paraType);
        eavsNetworkPara.writeObject(out);
        Log.d(TAG, "Send : " + toString());
    }

    public void writeCmsObject(DataOutput out) throws IOException {
        super.writeObject(out);
        out.writeInt(paraType);
        eavsNetworkPara.writeObject(out);
    }

    @Override
    public String toString() {
        return super.toString() + "{ paraType = " + paraType + "} " + eavsNetworkPara;
    }
}
