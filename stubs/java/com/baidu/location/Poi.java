/* Stand-in for the Baidu location SDK (not served by any registry): only the members the app calls. */
package com.baidu.location;

public class Poi
{
	private final String m_strId;
	private final String m_strName;
	private final double m_dRank;

	public Poi(String strId, String strName, double dRank)
	{
		m_strId = strId;
		m_strName = strName;
		m_dRank = dRank;
	}

	public String getId()
	{
		return m_strId;
	}

	public String getName()
	{
		return m_strName;
	}

	public double getRank()
	{
		return m_dRank;
	}
}
