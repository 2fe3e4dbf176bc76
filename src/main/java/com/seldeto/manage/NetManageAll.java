/*
 * Wraps a second native network handle from NetCore and turns what it reports into Android
 * messages for one registered Handler. The handle is opened once by openHandle, which also
 * registers this object with NASetCallBack, so the native side then delivers raw packets to
 * NACallBack. NACallBack either forwards a binary command or parses an XML reply and updates the
 * shared flags m_bIsP2pMode and m_bIsOnline, which isConnected reads. addDevice records the DID
 * and, in its two-argument form, also sends a login through reqLogin. Every native call takes
 * m_s64NetManageBase, and 0 there means no handle is open.
 */
package com.seldeto.manage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.seldeto.api.NetCore;
import com.bratato.R;
import com.tech.io.ReverseDataInput;
import com.tech.struct.StructDocument;
import com.tech.struct.StructEavsLogFileVideo;
import com.tech.struct.StructHeader;
import com.tech.struct.StructNetInfo;
import com.network.StreamUtil;
import com.tech.xml.XmlDevice;
import com.util.SharedPreferencesUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class NetManageAll
{
	private final String TAG = "Smart_" + getClass().getSimpleName();
	
	/**
	 * Native handle. It is 0 until openHandle succeeds and again after finalClose or
	 * resetManageAll, and several methods do no native work while it is 0.
	 */
	private long 		 m_s64NetManageBase = 0;
	StructEavsLogFileVideo m_stEavsLogFileVideo;
	private static NetManageAll m_singleton;
	StructNetInfo 		 m_stNetInfo;
	Handler 			 m_handler;
	private Context		 m_context;
	private String		 m_strDid = "";			
	/**
	 * Set only by a Login reply with Err "00" that arrives while m_bIsP2pMode is already true;
	 * cleared by NmxOffline, reset and the two-argument addDevice.
	 */
	private boolean		 m_bIsOnline = false;	//是否登录成功过
	/**
	 * Taken from NAIsP2pMode each time an NmxOnline message arrives.
	 */
	private boolean		 m_bIsP2pMode = false;	//是否通信模式
	
	private NetManageAll()
	{
		m_stEavsLogFileVideo = null;
	}
	
	public static NetManageAll getSingleton()
	{
		if (m_singleton == null)
		{
			synchronized (NetManageAll.class)
			{
				if (m_singleton == null)
				{
					m_singleton = new NetManageAll();
				}
			}
		}
		return m_singleton;
	}
	
	public void registerHandler(Handler handler)
	{
		this.m_handler = handler;
	}
	
	void sendMessage(Handler handler, Message msg)
	{
		if (handler!=null)
		{
			handler.sendMessage(msg);
		}
	}
	
	public void openHandle(int nMaxChannel)
	{
		// A second call while a handle is open only logs, so the first handle and its callback
		// stay in place.
		if (m_s64NetManageBase==0)
		{
			m_s64NetManageBase = NetCore.NAOpenHandle(nMaxChannel);
			NetCore.NASetCallBack(m_s64NetManageBase, this);
		}
		else
		{
			Log.e(TAG, "openHandle() wrong");
		}
	}
	
	public void setServer(String strAuthServer)
	{
		NetCore.NASetServer(m_s64NetManageBase, strAuthServer);
	}
	
	public void setNetInfo(StructNetInfo stNetInfo)
	{
		// The info is stored even when no handle is open, but it only reaches the native side if
		// the handle is already open.
		m_stNetInfo = stNetInfo;
		
		if (m_s64NetManageBase!=0)
		{
			try 
			{
				ByteArrayOutputStream bos = m_stNetInfo.getByteArrayOutputStream();
				NetCore.NASetNetInfo(m_s64NetManageBase, bos.toByteArray(), bos.size());
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
		else
		{
			Log.e(TAG, "setNetInfo() wrong");
		}
	}
	
	public void reset()
	{
		m_bIsOnline = false;
		m_bIsP2pMode = false;
		m_strDid = "";
	}
	
	// 开始运行
	public void startRun()
	{
		if (m_s64NetManageBase!=0)
		{
			NetCore.NAStartRun(m_s64NetManageBase);
		}
	}
	
	// 停止运行
	public void stopRun()
	{
		if (m_s64NetManageBase!=0)
		{
			NetCore.NAStopRun(m_s64NetManageBase);
		}
	}
	
	public void unInit()
	{
		// The handle value is not cleared here, so getManageAll still returns it afterwards.
		NetCore.NAStopRun(m_s64NetManageBase);
		NetCore.NAUnInit(m_s64NetManageBase);
	}
	
	public long getManageAll()
	{
		return m_s64NetManageBase;
	}
	
	public void resetManageAll()
	{
		// Forgets the handle without closing it; the caller takes over closing the old value.
		m_s64NetManageBase = 0;
	}
	
	public boolean isConnected()
	{
		// Reports false whenever the P2P switch in preferences is off. With XML P2P it returns the
		// login flag; otherwise it asks the native layer, using the last DID passed to addDevice.
		if (SharedPreferencesUtil.getP2pSwitch())
		{
			if (NetManage.getSingleton().isHadXmlP2p())
			{
				return m_bIsOnline;
			}

			if (!TextUtils.isEmpty(m_strDid))
			{
				return NetCore.NAIsP2pMode(m_s64NetManageBase, m_strDid);
			}
		}
		
		return false;
	}
	
	public String getDid() 
	{
		return m_strDid;
	}
	
	public void addDevice(String strDid) {
		StructNetInfo stNetInfo = new StructNetInfo();
		stNetInfo.setDid(strDid);
		// This form sends no login, so m_bIsOnline keeps whatever value it had.
		stNetInfo.setPort(8800);
		m_strDid = strDid;
		
		try {
			final ByteArrayOutputStream bos = stNetInfo.getByteArrayOutputStream();
			NetCore.NAAddDev(m_s64NetManageBase, bos.toByteArray(), bos.size());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void addDevice(String xmlP2pId, String xmlP2pPass)
	{
		//设备配置信息
		StructNetInfo stNetInfo = new StructNetInfo();
		stNetInfo.setDid(xmlP2pId);
		stNetInfo.setId("admin");
		stNetInfo.setPsw(xmlP2pPass);
		m_strDid = xmlP2pId;
		
		try
		{
			final ByteArrayOutputStream bos = stNetInfo.getByteArrayOutputStream();
			NetCore.NAAddDev(m_s64NetManageBase, bos.toByteArray(), bos.size());
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// The flags are cleared before the login request, so a connection counts only once a new
		// NmxOnline and a successful Login reply have arrived for this device.
		m_bIsOnline = false;
		m_bIsP2pMode = false;
		reqLogin(stNetInfo.getDid(), stNetInfo.getId(), stNetInfo.getPsw());
	}
	
	public void delDevice(String strDid)
	{
		NetCore.NADelDev(m_s64NetManageBase, strDid);
	}
	
	public void finalClose()
	{
		NetCore.NACloseHandle(m_s64NetManageBase);
		m_s64NetManageBase = 0;
		m_strDid = "";
	}
	
	public void NACallBack(byte[] Stream) 
	{
		Log.d(TAG, "data = " + Stream.length);
		// 长度不大于8时忽略
		if (Stream.length <= 8) 
		{
			return;
		}
		
		ByteArrayInputStream bais = new ByteArrayInputStream(Stream);
		DataInputStream dis = new DataInputStream(bais);
		ReverseDataInput rdis = new ReverseDataInput(dis);
		
		// Packets that start with 0x55 0xAA carry a binary header; all other packets carry a
		// 32-byte GBK DID followed by XML.
		if (Stream[0]==0x55 && Stream[1]==(byte)0xAA)  
		{
			StructHeader header = new StructHeader();
			Message msg = new Message();
			try
			{
				header.readObject(rdis);
				// A length of 0xFFFF marks a timed-out command, which is logged and not forwarded.
				if (header.getLength()==0xFFFF)
				{
					Log.i(TAG, "CMD 0x"+Integer.toHexString(header.getCommand())+"timeout");
					return;
				}
				
				switch (header.getCommand()) 
				{
				// Only command 0x3000 reaches the Handler, with msg.what set to the command and no
				// payload.
				case 0x3000:
					msg.what = header.getCommand();
					sendMessage(m_handler, msg);
					break;
					
				default:
					break;
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		else 
		{
			try 
			{
				String strDid = StreamUtil.readStringGbk(rdis, 32);	
				Message msg = new Message();
				
				// Packets whose DID equals this fixed all-zero pattern are ignored.
				if (strDid.equals("0000-000000-00000")) 
				{
					return;
				}
				
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// 禁止解析外部实体
				factory.setExpandEntityReferences(false);
				try
				{
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				}
				catch (ParserConfigurationException e)
				{
					// 解析器不支持这些特性
				}
				DocumentBuilder builder = factory.newDocumentBuilder();
				StructDocument stDocument = new StructDocument();
				Document document = null;
				// The builder parses bais, the stream that the DID was read from.
				document = builder.parse(bais);
				String[] pLabels = XmlDevice.getXmlLabel(document);
				if ((pLabels == null) || (document == null)) {
					Log.e(TAG, "Wrong null document arrayLabels");
					return;
				}
				
				// 心跳包
				if (pLabels[0] != null && pLabels[0].equals("Alive"))
				{
					return;
				}
				// P2P在线
				else if (pLabels[0] != null && pLabels[0].equals("NmxOnline")) 
				{
					final boolean bRet = NetCore.NAIsP2pMode(m_s64NetManageBase, strDid);
					if (bRet)
					{
						m_bIsP2pMode = true;
					}
					else
					{
						m_bIsP2pMode = false;
					}
					return;
				}
				// P2P离线
				else if (pLabels[0] != null && pLabels[0].equals("NmxOffline")) 
				{
					m_bIsOnline = false;
					return;
				}
				/* 新消息 */ 
				else if ((pLabels[0] != null && pLabels[0].equals("Root") && pLabels[1] == null) || 
						(pLabels[1] != null && pLabels[1].equals("Alarm") && pLabels[2] != null && pLabels[2].equals("Info")) || 
						(pLabels.length < 3)) 
				{
					return;
				}
				else 
				{
					stDocument.setDocument(document);
					// The document is labelled with the deepest of the first three labels that is
					// not null.
					if (pLabels[2] != null) 
					{
						stDocument.setLabel(pLabels[2]);
						stDocument.setArrayLabes(pLabels);
						Log.i(TAG, "strLabel = " + pLabels[2]);
					} 
					else if (pLabels[1] != null) 
					{
						stDocument.setLabel(pLabels[1]);
					} 
					else if (pLabels[0] != null) 
					{
						stDocument.setLabel(pLabels[0]);
					}
				}

				// A Login reply turns on keep-alive for the DID. It sets m_bIsOnline only when Err
				// is "00" and the earlier NmxOnline found P2P mode, so the order in which these
				// two messages arrive matters.
				if (pLabels[2] != null && pLabels[2].equals("Login"))  // 登录设备 
				{
					if (m_s64NetManageBase != 0)
					{
						NetCore.NAKeepAlive(m_s64NetManageBase, strDid, true); // 心跳包
					}
					
					StructDocument stDocTemp = stDocument;
					final String strId = XmlDevice.getLabelResult(XmlDevice.parseThird(stDocTemp.getDocument()).get("Err"));
					if (strId.equals("00") && m_bIsP2pMode)
					{
						m_bIsOnline = true;
					}
				}
				else if (pLabels[2] != null && (
						(pLabels[2] != null && pLabels[2].equals("CurrentStatus")) || 
						(pLabels[2] != null && pLabels[2].equals("SetAlarmStatus")) || 
						(pLabels[2] != null && (pLabels[2].equals("AreaList"))) ||
						(stDocument.getLabel().equals("AddArea")) ||
						(stDocument.getLabel().equals("DevList")) ||
						(stDocument.getLabel().equals("AddDev")) ||
						(stDocument.getLabel().equals("UpdateDevStatus")) ||
						(stDocument.getLabel().equals("GetDoorBell"))))
				{
					
				}
				else 
				{
					
				}

				// Every document that gets this far is sent with what 0x1234, including Login
				// replies.
				msg.what = 0x1234;
				msg.obj = stDocument;
				if (m_handler != null)
				{
					m_handler.sendMessage(msg);
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			} 
			catch (ParserConfigurationException e) 
			{
				e.printStackTrace();
			}
			catch (SAXException e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	// 登录设备
	public void reqLogin(String strDid, String strId, String strPwd)
	{
		HashMap<String, String> hmTemp = new HashMap<String, String>();
		if (strId != null)
		{
			// UserId is left out of the map when strId is null, while UserPsw is always added.
			hmTemp.put("UserId", XmlDevice.setStrValue(strId));
		}
		hmTemp.put("UserPsw", XmlDevice.setPwdValue(strPwd));
		byte[] byTemp = XmlDevice.setSimplePara("Client", "Login", hmTemp, R.array.LoginLabel);
		// The request is built but not sent while no handle is open.
		if (m_s64NetManageBase != 0)
		{
			NetCore.NAReqDeviceXmlLogin(m_s64NetManageBase, strDid, byTemp, byTemp.length);
		}
	}
}
