/*
 * Holds one push-message log record decoded from a binary stream. readObject fills the fields in a
 * fixed order from big-endian ints and GBK strings of fixed widths, and the getters then expose
 * the time, title, content and pushing user ID. Only readObject assigns the fields, so the getters
 * return null until it has run.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;

public class CmsMessagePushLogNewInfo {
	/**
	 * Byte widths passed to StreamUtil when the string fields are read. They are non-final
	 * statics, so changing one changes how every instance parses its stream.
	 */
	public static int STR_SIZE_NAME = 64;
	public static int STR_SIZE_TEXT = 500;
	public static int STR_SIZE_PERMISS = 64;
	public static int STR_SIZE_PERMISS2 = 64;
	public static int STR_SIZE_TIME = 32;
	public static int STR_SIZE_TITLE = 256;
	public static int STR_SIZE_USER_ID = 32;

	private String m_strPushTime; 
	private int m_iPushPersonID;
	private String m_strPushPersonUserID;
	private String m_strReceiverUserID;
	private String m_strMessageTitle;
	private String m_strMessageCon;
	private int m_iMessageType;
	private String m_strPushUserID;
	
	
    private static final String TAG = "Eavs_CmsMessagePushLogInfo";
    private static boolean D = true;
    
    

	public String getPushTime() {
		return m_strPushTime;
	}
   
	public String getMessageTitle() {
		return m_strMessageTitle;
	}

	public String getMessageCon() {
		return m_strMessageCon;
	}
	
	

	public String getPushUserID() {
		return m_strPushUserID;
	}


	//------------------------------------------------------------------
	// 功能：读入对象
	//------------------------------------------------------------------
	public void readObject(DataInput stream) 
	        throws IOException 
	{
		
		// The stream carries no field tags, so this order is the layout: time, sender number, two
		// user IDs, title, content, message type, then the pushing user's ID.
		m_strPushTime = StreamUtil.readStringGbk(stream, STR_SIZE_TIME);
		m_iPushPersonID = stream.readInt();
		m_strPushPersonUserID = StreamUtil.readStringGbk(stream, STR_SIZE_USER_ID);
		m_strReceiverUserID = StreamUtil.readStringGbk(stream, STR_SIZE_USER_ID);
		m_strMessageTitle = StreamUtil.readStringGbk(stream, STR_SIZE_TITLE);
		m_strMessageCon = StreamUtil.readStringGbk(stream, STR_SIZE_TEXT);
		m_iMessageType = stream.readInt();
		m_strPushUserID = StreamUtil.readStringGbk(stream, STR_SIZE_USER_ID);
		
		// Logs only while the static D flag is true, and prints the whole record through toString.
		if(D) Log.d(TAG,"Rece : " + this.toString());

	}


		@Override
		public String toString() {
			return "CmsMessagePushLogInfo{" +
					"m_strPushTime = '" + m_strPushTime + '\'' +
					", m_iPushPersonID = " + m_iPushPersonID +
					", m_strPushPersonUserID = '" + m_strPushPersonUserID + '\'' +
					", m_strReceiverUserID = '" + m_strReceiverUserID + '\'' +
					", m_strMessageTitle = '" + m_strMessageTitle + '\'' +
					", m_strMessageCon = '" + m_strMessageCon + '\'' +
					", m_iMessageType = " + m_iMessageType +
					", m_strPushUserID = '" + m_strPushUserID + '\'' +
					'}';
		}
    
}
