/*
 * Holds the process-wide login account and session objects. getSingleton lazily builds one
 * instance using a check, a lock and a second check. Most getters branch on the account type: CMS
 * values come from the held online-info object, while other types reload account fields from
 * SharedPreferencesUtil or use locally stored values. Setters replace the held objects outright,
 * so references taken earlier keep pointing at the old objects.
 */
package com.network;

import com.tech.struct.StructComUserBasicInfoEX1;
import com.util.SharedPreferencesUtil;

/**
 * 单例
 *
 */
public class MaSingleton
{
    private final String TAG = "Smart_" + getClass().getSimpleName();

    /**
     * Device type for non-CMS logins; for CMS logins getDevType reads m_cmsDevOnlineInfo instead.
     */
    private long m_s32DevType;
    private MaAccount m_account;
    private CmsDevOnlineInfo m_cmsDevOnlineInfo = null;
    private CmsUserInfo m_cmsUserInfo = null;
    private StructComUserBasicInfoEX1 m_comUserInfo = null;

    private static MaSingleton m_singleton = null;

    /**
     * Private, so instances come only from getSingleton; every held object starts out non-null.
     */
    private MaSingleton()
    {
        m_account = new MaAccount();
        m_cmsDevOnlineInfo = new CmsDevOnlineInfo();
        m_cmsUserInfo = new CmsUserInfo();
        m_comUserInfo = new StructComUserBasicInfoEX1();
    }

    public static MaSingleton getSingleton()
    {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both passed the first check from each constructing an
        // instance.
        if(null == m_singleton)
        {
            synchronized (NetSingleton.class)
            {
                if(null == m_singleton)
                {
                    m_singleton = new MaSingleton();
                }
            }
        }

        return m_singleton;
    }

    public MaAccount getAccount()
    {
        // CMS accounts are returned as stored. Every other type is refreshed from preferences on
        // each call, which overwrites fields set through setAccount.
        if(m_account.getType() == MaAccount.TYPE_CMS)
        {
            return m_account;
        }
        else
        {
            m_account.setId(SharedPreferencesUtil.getUserId());
            m_account.setPsw(SharedPreferencesUtil.getPassword());
            // The type is also overwritten here, so if the stored type is CMS, the next call takes
            // the first branch.
            m_account.setType(SharedPreferencesUtil.getUserType());
            m_account.setUid(SharedPreferencesUtil.getUid());
            m_account.setIp(SharedPreferencesUtil.getRegAddress());
            m_account.setPort(SharedPreferencesUtil.getRegPort());
            return m_account;
        }

    }

    public void setAccount(MaAccount account)
    {
        this.m_account = account;
    }

    /**
     * The int is widened to long and only affects getDevType for non-CMS accounts.
     */
    public void setDevType(int devStatus)
    {
        m_s32DevType = devStatus;
    }

    public long getDevType()
    {
        if(m_account.getType() == MaAccount.TYPE_CMS)
        {
            return m_cmsDevOnlineInfo.getDevType();
        }
        else
        {
            return m_s32DevType;
        }
    }

    public long getLoginType()
    {
        return m_account.getType();
    }

    public String getServerIp()
    {
        return m_account.getIp();
    }

    public int getServerPort()
    {
        return m_account.getPort();
    }


    public void setCmsDevOnlineInfo(CmsDevOnlineInfo cmsDevOnlineInfo)
    {
        this.m_cmsDevOnlineInfo = cmsDevOnlineInfo;
    }

    public CmsDevOnlineInfo getCmsDevOnlineInfo()
    {
        return m_cmsDevOnlineInfo;
    }

    public CmsDeviceInfo getCmsDeviceInfo()
    {
        // Builds a new CmsDeviceInfo on each call from the online info's user id and password.
        CmsDeviceInfo cmsDeviceInfo = new CmsDeviceInfo();
        cmsDeviceInfo.setUserId(m_cmsDevOnlineInfo.getUserId());
        cmsDeviceInfo.setPassword(m_cmsDevOnlineInfo.getPassword());

        return cmsDeviceInfo;
    }

    public CmsUserInfo getCmsUserInfo()
    {
        return m_cmsUserInfo;
    }

    public void setCmsUserInfo(CmsUserInfo cmsUserInfo)
    {
        this.m_cmsUserInfo = cmsUserInfo;
    }

    public StructComUserBasicInfoEX1 getComUserInfo()
    {
        return m_comUserInfo;
    }

    public void setComUserInfo(StructComUserBasicInfoEX1 mComUserInfo)
    {
        this.m_comUserInfo = mComUserInfo;
    }

    /**
     * Non-CMS logins always count as online. CMS logins count as online when the stored flag is
     * positive, so 1 is online while 0 or -1 is not.
     */
    public boolean isOnline()
    {
        if(m_account.getType() == MaAccount.TYPE_CMS)
        {
            return m_cmsDevOnlineInfo.getIsOnline() > 0;
        }
        else
        {
            return true;
        }

    }

    /**
     * Ignored for non-CMS accounts.
     */
    public void setIsOnline(int isOnline)
    {
        if(m_account.getType() == MaAccount.TYPE_CMS)
        {
            m_cmsDevOnlineInfo.setIsOnline(isOnline);
        }

    }

    /**
     * Updates the flag only for CMS accounts, when userId is non-null and equals the held
     * online-info user id; updates for any other id are dropped.
     */
    public void updateIsOnline(String userId, int isOnline)
    {
        if(m_account.getType() == MaAccount.TYPE_CMS)
        {
            String _userId = m_cmsDevOnlineInfo.getUserId();
            if(userId != null && userId.equals(_userId))
            {
                m_cmsDevOnlineInfo.setIsOnline(isOnline);
            }
        }

    }

}
