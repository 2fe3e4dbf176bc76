/*
 * Sends a CmsSettingInfo record after the Request header, with the header length taken in the
 * constructor from a default record's getSize.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class NetSetCmsSettingInfoRequest extends Request {
    private final String TAG = "Smart_" + getClass().getSimpleName();

    private char m_nLen = 0;

    private CmsSettingInfo cmsSettingInfo = new CmsSettingInfo();

    public NetSetCmsSettingInfoRequest() {
        // Assigning rather than adding makes the length exactly the record size.
        m_nLen = cmsSettingInfo.getSize();
        setLength(m_nLen);
    }

    public void setCmsSettingInfo(CmsSettingInfo cmsSettingInfo) {
        this.cmsSettingInfo = cmsSettingInfo;
    }

    @Override
    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        cmsSettingInfo.writeObject(out);
        // Logging follows both writes, so a failed write throws before anything is logged.
        Log.d(TAG, toString());
    }

    @Override
    public String toString() {
        return "Send : " + super.toString() +
                getClass().getSimpleName() +
                cmsSettingInfo;
    }
}
