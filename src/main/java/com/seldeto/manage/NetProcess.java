/*
 * Starts and stops the app's network session around two singletons, NetManage and NetManageAll.
 * setup reads the stored account from preferences, logs NetManage in with keep-alive and, for user
 * type 1, loads the selected device from the database and opens NetManageAll when attribute bit 3
 * is set. destroy takes both native handles, sets them to 0 in the singletons and closes them on a
 * background thread. exit asks NetworkService to stop.
 */
package com.seldeto.manage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.database.MaDataBase;
import com.seldeto.api.NetCore;
import com.network.CmsDevOnlineInfo;
import com.network.MaAccount;
import com.network.MaSingleton;
import com.network.NetSingleton;
import com.server.NetworkService;
import com.tech.struct.StructNetInfo;
import com.util.PushUtil;
import com.util.SharedPreferencesUtil;

public class NetProcess 
{
	public static void setup(Context context)
	{
		PushUtil.setNotifyOffPush();
		NetCore.NCSdkInit();

		StructNetInfo stNetInfo = new StructNetInfo();
	    String strDomain = SharedPreferencesUtil.getRegAddress(); 
	    int nPort = SharedPreferencesUtil.getRegPort();    
	    String strUserName = SharedPreferencesUtil.getUserId();
	    String strPassWord = SharedPreferencesUtil.getPassword();
	    long lType = SharedPreferencesUtil.getUserType();
	    String did = SharedPreferencesUtil.getUid();   
	    
	    stNetInfo.setDomain(strDomain);
	    stNetInfo.setPort(nPort);
	    stNetInfo.setId(strUserName);
	    stNetInfo.setPsw(strPassWord);
	    stNetInfo.setType(lType);
	    stNetInfo.setDid(did);

	    NetManage.getSingleton().setNetInfo(stNetInfo);
	    NetManage.getSingleton().login(null);
	    NetManage.getSingleton().keepAlive(true);
	    
	    // 面板登录，类型为1
	    if (lType==1)
	    {
	    	//设置面板参数
	    	MaDataBase dbHelper = new MaDataBase(context);
	    	CmsDevOnlineInfo item = dbHelper.fetchDeviceWithSelect();           	    	
	    	NetManage.getSingleton().setDeviceInfo(item.getUserId());
	    	// addDevice runs here before openHandle further down, so its reqLogin does nothing
	    	// unless NetManageAll already has a handle open.
	    	if (!TextUtils.isEmpty(item.getXmlP2pId()) && item.getXmlP2pId().length()>0)
	    	{
		    	NetManageAll.getSingleton().addDevice(item.getXmlP2pId(), item.getXmlP2pPwd());
	    	}

	    	MaSingleton.getSingleton().setCmsDevOnlineInfo(item);
	    	NetManage.getSingleton().setStuctSingleDevList(item);
	    	
	    	//登录账号配置
		    MaAccount account = new MaAccount();
		    account.setId(strUserName);
			account.setPsw(strPassWord);
			account.setType(lType);
			account.setIp(strDomain);
			account.setPort(nPort);
			account.setUid(did);
			
			MaSingleton.getSingleton().setAccount(account);
			NetSingleton.getSingleton().setAccount(account);
		    
			int nAttribute = SharedPreferencesUtil.getAttribute();
			// Bit 3 of the stored attribute selects XML P2P, for which a second handle with 4
			// channels is opened against the stored P2P address.
			if (isHadXmlP2p(nAttribute))
			{
			    String strAddress = SharedPreferencesUtil.getP2pAddress();
			    
			    NetManageAll.getSingleton().openHandle(4);
			    NetManageAll.getSingleton().setServer(strAddress);
			    NetManageAll.getSingleton().startRun();
			}
	    }
	}
	
	public static void destroy(Context context)
	{
		PushUtil.setNotifyOnPush();
		
		long s64Manage = NetManage.getSingleton().getManage();
		// The handles are set to 0 before the thread starts, so later calls on the singletons that
		// check for 0 skip native work.
		NetManage.getSingleton().resetManage();
		
		long s64ManageAll = NetManageAll.getSingleton().getManageAll();
		NetManageAll.getSingleton().resetManageAll();
		
		ThreadDestroy destroy = new ThreadDestroy(s64Manage, s64ManageAll);
		destroy.start();
		
		NetCore.NCSdkUnInit();
	}
	
	public static void exit(Context context)
	{
		Intent intentStop = new Intent("com.server.NetworkService.STOP");  
		intentStop.setClass(context, NetworkService.class);
		// The STOP action and the EXIT extra are delivered to NetworkService through startService.
		intentStop.putExtra("EXIT", true);
		context.startService(intentStop);  	
	}
	
	// 是否有P2P
	public static boolean isHadP2p(int nAttribute)
	{
		final int nIndex = 0;
		
		// The shift binds tighter than the mask, so bit 0 is tested; nAttribute 9 (binary 1001)
		// gives true and 8 gives false.
		if ((nAttribute>>nIndex&0x01) == 1)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	// 是否有P2P，用XML P2P
	public static boolean isHadXmlP2p(int nAttribute)
	{
		// Tests bit 3: nAttribute 8 or 9 gives true, 7 gives false.
		final int nIndex = 3;
		
		if ((nAttribute>>nIndex&0x01) == 1)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	static class ThreadDestroy extends Thread
	{
		long m_s64NetManage = 0;
		long m_s64NetManageAll = 0;
		
		public ThreadDestroy(long s64NetManage, long s64NetManageAll)
		{
			m_s64NetManage = s64NetManage;
			m_s64NetManageAll = s64NetManageAll;
		}
		
		@Override
		public void run()
		{
			// Each handle is stopped before it is closed, and a handle of 0 is skipped.
			if (m_s64NetManage != 0)
			{
				NetCore.NMStopRun(m_s64NetManage);
				NetCore.NMCloseHandle(m_s64NetManage);
			}
			
			if (m_s64NetManageAll!=0)
			{
				NetCore.NAStopRun(m_s64NetManageAll);
				NetCore.NACloseHandle(m_s64NetManageAll);
			}
		}
	}
}
