/* Stand-in for the Baidu location SDK (not served by any registry): only the members the app calls. */
package com.baidu.location;

import java.util.List;

/** A location fix; the stand-in LocationClient never produces one, so every field keeps its "no fix" value. */
public class BDLocation
{
	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkException = 63;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeServerError = 167;

	private String m_strTime;
	private int m_s32LocType = TypeCriteriaException;
	private double m_dLatitude;
	private double m_dLongitude;
	private float m_fRadius;
	private float m_fSpeed;
	private int m_s32SatelliteNumber;
	private double m_dAltitude;
	private float m_fDirection;
	private String m_strAddr;
	private int m_s32Operators;
	private String m_strLocationDescribe;
	private List<Poi> m_listPoi;

	public String getTime() { return m_strTime; }

	public int getLocType() { return m_s32LocType; }

	public double getLatitude() { return m_dLatitude; }

	public double getLongitude() { return m_dLongitude; }

	public float getRadius() { return m_fRadius; }

	public float getSpeed() { return m_fSpeed; }

	public int getSatelliteNumber() { return m_s32SatelliteNumber; }

	public double getAltitude() { return m_dAltitude; }

	public float getDirection() { return m_fDirection; }

	public String getAddrStr() { return m_strAddr; }

	public int getOperators() { return m_s32Operators; }

	public String getLocationDescribe() { return m_strLocationDescribe; }

	public List<Poi> getPoiList() { return m_listPoi; }
}
