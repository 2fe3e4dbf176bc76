/*
 * Parses a login reply whose layout depends on the length given to the constructor. An 8-byte
 * reply holds only status and permission. Any other length holds a status and, only when that
 * status is 0, six more ints. deviceType records which form was read and selects the toString
 * format.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;

/**
 * 登录回应，数据结构
 *
 */
public class LoginInfo
{
    private final String TAG = "Smart_" + getClass().getSimpleName();
    int status = 0;             // 0为成功
    /**
     * Body length in bytes. It must be set before readObject because it selects the layout.
     */
    int length = 0;
    int permission = 0;
    int isRootUser = 0;
    int serverType = 0;

    /**
     * readObject sets this, not the stream: 1 after an 8-byte reply and 0 otherwise.
     */
    int deviceType = 0;
    int homeMainVersion;
    int homeSubVersion;
    int homeUpgradeNum;

    public static final int ERROR_NET = -10;             // 网络错误
    public static final int ERROR_DATE = -3;
    public static final int ERROR_NO = 0x0;              // 无错误
    public static final int ERROR_PASSWORD = 0x70;        // 密码错误
    public static final int ERROR_USER = 0x75;            // 用户名错误

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public int getLength()
    {
        return length;
    }

    public void setLength(int length)
    {
        this.length = length;
    }

    public int getPermission()
    {
        return permission;
    }

    public void setPermission(int permission)
    {
        this.permission = permission;
    }

    public int getIsRootUser()
    {
        return isRootUser;
    }

    public void setIsRootUser(int isRootUser)
    {
        this.isRootUser = isRootUser;
    }

    public int getDeviceType()
    {
        return deviceType;
    }

    public void setDeviceType(int deviceType)
    {
        this.deviceType = deviceType;
    }


    public int getServerType()
    {
        return serverType;
    }

    public void setServerType(int serverType)
    {
        this.serverType = serverType;
    }

    public int getHomeMainVersion()
    {
        return homeMainVersion;
    }

    public void setHomeMainVersion(int homeMainVersion)
    {
        this.homeMainVersion = homeMainVersion;
    }

    public int getHomeSubVersion()
    {
        return homeSubVersion;
    }

    public void setHomeSubVersion(int homeSubVersion)
    {
        this.homeSubVersion = homeSubVersion;
    }

    public int getHomeUpgradeNum()
    {
        return homeUpgradeNum;
    }

    public void setHomeUpgradeNum(int homeUpgradeNum)
    {
        this.homeUpgradeNum = homeUpgradeNum;
    }

    public LoginInfo(int length)
    {
        this.length = length;
    }
    
    public void readObject(DataInput dis) throws IOException
    {
        // Example: length 8 consumes exactly 8 bytes, status then permission.
        if(length == 8) // 8字节回应：只有状态和权限
        {
            deviceType = 1;
            status = dis.readInt();
            permission = dis.readInt();
        }
        else
        {
            deviceType = 0;
            status = dis.readInt();
            // On a non-zero status only the 4-byte status is consumed, and the other fields keep
            // their earlier values. A successful full reply reads 7 ints, which is 28 bytes.
            if(status == 0)
            {
                permission = dis.readInt();
                isRootUser = dis.readInt();
                serverType = dis.readInt();
                homeMainVersion = dis.readInt();
                homeSubVersion = dis.readInt();
                homeUpgradeNum = dis.readInt();
            }
        }


        Log.d(TAG, "Recv : " + this.toString());
    }

    @Override
    public String toString()
    {
        // Form 0 prints all seven values; the compact form prints only status and permission.
        if(deviceType == 0)
        {
            return this.getClass().getSimpleName() + "{" +
                    " status = " + status +
                    " , permission = " + permission +
                    " , isRootUser = " + isRootUser +
                    " , serverType = " + serverType +
                    " , homeMainVersion = " + homeMainVersion +
                    " , homeSubVersion = " + homeSubVersion +
                    " , homeUpgradeNum = " + homeUpgradeNum +
                    " }";
        }
        else
        {
            return this.getClass().getSimpleName() + "{" +
                    " status = " + status +
                    " , permission = " + permission +
                    " }";
        }
    }
}
