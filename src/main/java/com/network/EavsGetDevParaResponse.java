/*
 * Decodes the reply that carries device network parameters: the common Response header through
 * readCmsObject, then one EavsNetworkPara block. That block is allocated in the constructor and
 * refilled on each read.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;

/**
 * 获取设备基本参数响应
 */
public class EavsGetDevParaResponse extends Response {
    private final String TAG = "Smart_" + getClass().getSimpleName();
    private EavsNetworkPara eavsNetworkPara;

    public EavsGetDevParaResponse() {
        eavsNetworkPara = new EavsNetworkPara();
    }

    public EavsNetworkPara getEavsNetworkPara() {
        return eavsNetworkPara;
    }

    public void setEavsNetworkPara(EavsNetworkPara eavsNetworkPara) {
        this.eavsNetworkPara = eavsNetworkPara;
    }

    public void readObject(DataInput in) throws IOException {
        // The header must be consumed first so that the stream is positioned at the parameter
        // block.
        super.readCmsObject(in);
        eavsNetworkPara.readObject(in);
        Log.d(TAG,"Recv : " + toString());
    }

    @Override
    public String toString() {
        return super.toString() + getClass().getSimpleName() + "{" + eavsNetworkPara + "}";
    }
}
