/*
 * Keeps one in-memory store of a user's areas, devices, modes and a device parameter map, shared
 * through a lazily created singleton. The setters store the lists they are given, and lookups walk
 * them in order. Two classify methods build grouped lists in which a header entry starts each
 * device type, with the entries for that type placed after it.
 */
package com.seldeto.manage;

import com.tech.struct.StructArea;
import com.tech.struct.StructByway;
import com.tech.struct.StructDevice;
import com.tech.struct.StructDeviceClassify;
import com.tech.xml.XmlDevice;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SmartDeviceManage 
{
	private String  					m_strUserId;		//账号
	private List<StructArea> 			m_listArea;			//区域
	private List<StructDevice> 			m_listDevice;		//设备
	private List<StructByway> 			m_listByway;		//模式
	private HashMap<String, Object> 	m_hmDev;			//设备参数
	private static SmartDeviceManage 	m_singleton;
	
	private SmartDeviceManage()
	{
		super();
		
	}
	
	public static SmartDeviceManage getSingleton()
	{
		if (m_singleton == null)
		{
			synchronized (SmartDeviceManage.class)
			{
				if (m_singleton == null)
				{
					m_singleton = new SmartDeviceManage();
				}
			}	
		}	
		return m_singleton;
	}

	public String getUserId() 
	{
		return m_strUserId;
	}

	public void setUserId(String strUserId) 
	{
		this.m_strUserId = strUserId;
	}

	public List<StructArea> getAreaList() 
	{
		return m_listArea;
	}

	public StructArea getAreaByNo(int nAreaNo)
	{
		// Returns the first area whose number matches, or null when the list is unset or nothing
		// matches.
		if (null != m_listArea)
		{
			for (StructArea stArea: m_listArea)
			{
				if (stArea.getAreaNo() == nAreaNo)
				{
					return stArea;
				}
			}
		}
		
		return null;
	}

	public void setAreaList(List<StructArea> listArea) 
	{
		this.m_listArea = listArea;
	}

	public List<StructDevice> getDeviceList() 
	{
		return m_listDevice;
	}
	
	public List<StructDevice> getDeviceList(int nAreaNo)
	{
		// Always returns a new list, which is empty when the device list is unset or no device is
		// in the area.
		final List<StructDevice> listDev = new ArrayList<StructDevice>();
			
		if (null != m_listDevice)
		{
			for (StructDevice stDevice: m_listDevice)
			{
				if (stDevice.getAreaNo() == nAreaNo)
				{
					listDev.add(stDevice);
				}
			}
		}
		
		return listDev;
	}

	public void setDeviceList(List<StructDevice> listDevice) 
	{
		this.m_listDevice = listDevice;
	}
	
	public List<StructDevice> getRemoteDeviceList() 
	{
		final List<StructDevice> listDev = new ArrayList<StructDevice>();
		
		if (null != m_listDevice)
		{
			for (StructDevice stDevice: m_listDevice)
			{
				// Keeps only devices whose type equals 23.
				if (stDevice.getType() == 23)
				{
					listDev.add(stDevice);
				}
			}
		}
		
		return listDev;
	}
	
	/**
	 * 根据设备类型分类设备
	 * @param listDevice	设备
	 * @return				List<StructDeviceClassify>
	 */
	public List<StructDeviceClassify> classifyDeviceByTypeEx(final List<HashMap<String, Object>> listDevice)
	{
		final List<StructDeviceClassify> listDeviceClassify = new ArrayList<StructDeviceClassify>();
		
		// Same grouping as classifyDeviceByType, but the type is read from each map's DevType
		// string and each entry stores its map and its index in listDevice.
		for (int i = 0; i < listDevice.size(); i++) 
        {
			final HashMap<String, Object> hm = listDevice.get(i);
			final int nType = XmlDevice.getS32Value((String) hm.get("DevType"));

			int j;
        	// Header entries are skipped, so j stops at the first ordinary entry of the same type,
        	// or equals the size when that type has not been seen.
        	for (j = 0; j < listDeviceClassify.size(); j++) 
        	{
        		final StructDeviceClassify deviceClassify = listDeviceClassify.get(j);
        		final int nNewType = XmlDevice.getS32Value((String) deviceClassify.getDevMap().get("DevType"));
				if (deviceClassify.isHeadName())
				{
					
				}
				else if (nNewType == nType)
				{
					break;
				}
			}
        	
        	if (j != listDeviceClassify.size())
        	{
        		final StructDeviceClassify deviceClassify = new StructDeviceClassify();
        		deviceClassify.setIsHeadName(false);
        		deviceClassify.setDevMap(hm);
        		deviceClassify.setDeviceInfo(i);
        		// Inserting at j places the new device in front of earlier entries of its type,
        		// just after the header.
        		listDeviceClassify.add(j, deviceClassify);
			}	
	    	else if (listDeviceClassify.size() == 0)
	    	{
	    		final StructDeviceClassify deviceClassifyHeadName = new StructDeviceClassify();
	    		deviceClassifyHeadName.setIsHeadName(true);
	    		deviceClassifyHeadName.setDevMap(hm);
	    		listDeviceClassify.add(deviceClassifyHeadName);
	    		
	    		final StructDeviceClassify deviceClassify = new StructDeviceClassify();
	    		deviceClassify.setIsHeadName(false);
	    		deviceClassify.setDevMap(hm);
	    		deviceClassify.setDeviceInfo(i);
	    		listDeviceClassify.add(deviceClassify);
			} 
	    	else
	    	{
	    		final StructDeviceClassify deviceClassifyHeadName = new StructDeviceClassify();
	    		deviceClassifyHeadName.setIsHeadName(true);
	    		deviceClassifyHeadName.setDevMap(hm);
	    		listDeviceClassify.add(deviceClassifyHeadName);
	    		
	    		final StructDeviceClassify deviceClassify = new StructDeviceClassify();
	    		deviceClassify.setIsHeadName(false);
	    		deviceClassify.setDevMap(hm);
	    		deviceClassify.setDeviceInfo(i);
	    		listDeviceClassify.add(deviceClassify);
			}
        }
		
		return listDeviceClassify;
	}

	/**
	 * 根据设备类型分类设备
	 * @param listDevice	设备
	 * @return				List<StructDeviceClassify>
	 */
	public List<StructDeviceClassify> classifyDeviceByType(final List<StructDevice> listDevice)
	{
		// For types A, B, A the result grows as [hA, A0], then [hA, A0, hB, B1], then [hA, A2, A0,
		// hB, B1]: a new type appends a header and an entry, and a repeated type is inserted in
		// front of its first entry.
		final List<StructDeviceClassify> listDeviceClassify = new ArrayList<StructDeviceClassify>();
		
		for (int i = 0; i < listDevice.size(); i++) 
        {
			final StructDevice stDevTemp = listDevice.get(i);
			
			int j;
        	for (j = 0; j < listDeviceClassify.size(); j++) 
        	{
        		final StructDeviceClassify deviceClassify = listDeviceClassify.get(j);
				if (deviceClassify.isHeadName())
				{
					
				}
				else if (deviceClassify.getDeviceInfo().getType() == stDevTemp.getType())
				{
					break;
				}
			}
        	
        	if (j != listDeviceClassify.size())
        	{
        		final StructDeviceClassify deviceClassify = new StructDeviceClassify();
        		deviceClassify.setIsHeadName(false);
        		deviceClassify.setDeviceInfo(stDevTemp);
        		// Each entry holds both the device and its index in listDevice.
        		deviceClassify.setDeviceInfo(i);
        		listDeviceClassify.add(j, deviceClassify);
			}	
	    	else if (listDeviceClassify.size() == 0)
	    	{
	    		final StructDeviceClassify deviceClassifyHeadName = new StructDeviceClassify();
	    		deviceClassifyHeadName.setIsHeadName(true);
	    		deviceClassifyHeadName.setDeviceInfo(stDevTemp);
	    		listDeviceClassify.add(deviceClassifyHeadName);
	    		
	    		final StructDeviceClassify deviceClassify = new StructDeviceClassify();
	    		deviceClassify.setIsHeadName(false);
	    		deviceClassify.setDeviceInfo(stDevTemp);
	    		deviceClassify.setDeviceInfo(i);
	    		listDeviceClassify.add(deviceClassify);
			} 
	    	else
	    	{
	    		final StructDeviceClassify deviceClassifyHeadName = new StructDeviceClassify();
	    		deviceClassifyHeadName.setIsHeadName(true);
	    		deviceClassifyHeadName.setDeviceInfo(stDevTemp);
	    		listDeviceClassify.add(deviceClassifyHeadName);
	    		
	    		final StructDeviceClassify deviceClassify = new StructDeviceClassify();
	    		deviceClassify.setIsHeadName(false);
	    		deviceClassify.setDeviceInfo(stDevTemp);
	    		deviceClassify.setDeviceInfo(i);
	    		listDeviceClassify.add(deviceClassify);
			}
        }
		
		return listDeviceClassify;
	}
	 
	public StructDevice getDeviceByNo(final int nDevNo)
	{
		if (null != m_listDevice)
		{
			for (StructDevice stDev: m_listDevice)
			{
				if (stDev.getDevNo() == nDevNo)
				{
					return stDev;
				}
			}
		}
		
		return null;
	}
	
	// 更新增加
	public void addArea(final StructArea stArea)
	{
		// The area list must have been set first; the area is added to the list the caller passed
		// in.
		m_listArea.add(stArea);
	}
	
	// 更新增加
	public void addDev(final StructDevice stDevice)
	{
		boolean bIsEligible = true;
		// An empty list leaves bIsEligible true, and a matching device number stops the scan with
		// false, so a duplicate number is never added.
		for (int i = 0; i < m_listDevice.size(); i++)
		{
			final StructDevice stTemp = m_listDevice.get(i);
			if (stTemp.getDevNo() == stDevice.getDevNo())
			{
				bIsEligible = false;
				break;
			}
			else
			{
				bIsEligible = true;
			}
		}
		
		if (bIsEligible)
		{
			// A device that is added is marked online with 1 before it is appended.
			stDevice.setIsOnline(1);
			m_listDevice.add(stDevice);
		}
	}

	public void setBywayList(List<StructByway> listByway) 
	{
		this.m_listByway = listByway;
	}

	public List<StructByway> getBywayList()
	{
		return m_listByway;
	}

	public void setDevMap(HashMap<String, Object> hmDev) 
	{
		Log.d("TAG", "setDevMap()");
		this.m_hmDev = hmDev;
	}

	public HashMap<String, Object> getDevMap() 
	{
		return m_hmDev;
	}
}
