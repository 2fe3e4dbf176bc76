/*
 * Decodes a device information reply whose layout depends on a disk count fixed at construction.
 * It reads a software version block, then that many disk records, then a 4-byte read status.
 */
package com.network;

import java.io.DataInput;
import java.io.IOException;

public class EavsDevInfoResponse {
    private final String TAG = "Smart_" + getClass().getSimpleName();
    int nHdd = 0;   /**< 硬盘个数 */
    EavsSoftwareVersion softwareVersion;      //软件版本信息
    EavsBlockDevInfo[] blockDevInfo;    //每块硬盘的信息
    int enReadStatus = 0;   //读取状态

    /**
     * A negative count makes the array allocation throw, and a count of zero means no disk records
     * are read.
     */
    public EavsDevInfoResponse(int nHdd) {
        this.nHdd = nHdd;

        softwareVersion = new EavsSoftwareVersion();
        blockDevInfo = new EavsBlockDevInfo[nHdd];

        for(int i = 0;i<nHdd;i++){
            blockDevInfo[i] = new EavsBlockDevInfo();
        }
    }

    public void readObject(DataInput in) throws IOException {
        softwareVersion.readObject(in);
        for(int i = 0; i < nHdd; i++) {
            blockDevInfo[i].readObject(in);
        }

        enReadStatus = in.readInt();
    }
    @Override
    public String toString() {
        // Prints only the read status.
        String strInfo = getClass().getSimpleName() + "{" +
                " enReadStatus = " + enReadStatus +
                " }";

        return strInfo;
    }
}
