/* Stand-in for the Baidu location SDK (not served by any registry): only the members the app calls. */
package com.baidu.location;

public class LocationClientOption
{
	public enum LocationMode
	{
		Hight_Accuracy
	}

	LocationMode m_locationMode;
	String m_strCoorType;
	int m_s32ScanSpan;
	boolean m_bIsNeedAddress;
	boolean m_bOpenGps;
	boolean m_bLocationNotify;
	boolean m_bIsNeedLocationDescribe;
	boolean m_bIsNeedLocationPoiList;
	boolean m_bIgnoreKillProcess;
	boolean m_bIgnoreCacheException;
	boolean m_bEnableSimulateGps;

	public void setLocationMode(LocationMode mode) { m_locationMode = mode; }

	public void setCoorType(String strCoorType) { m_strCoorType = strCoorType; }

	public void setScanSpan(int s32ScanSpan) { m_s32ScanSpan = s32ScanSpan; }

	public void setIsNeedAddress(boolean b) { m_bIsNeedAddress = b; }

	public void setOpenGps(boolean b) { m_bOpenGps = b; }

	public void setLocationNotify(boolean b) { m_bLocationNotify = b; }

	public void setIsNeedLocationDescribe(boolean b) { m_bIsNeedLocationDescribe = b; }

	public void setIsNeedLocationPoiList(boolean b) { m_bIsNeedLocationPoiList = b; }

	public void setIgnoreKillProcess(boolean b) { m_bIgnoreKillProcess = b; }

	public void SetIgnoreCacheException(boolean b) { m_bIgnoreCacheException = b; }

	public void setEnableSimulateGps(boolean b) { m_bEnableSimulateGps = b; }
}
