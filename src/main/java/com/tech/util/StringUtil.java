package com.tech.util;

import com.MaApplication;
import com.bratato.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * String helpers for the panel's XML values ("TYPE,a,b|value"), see XmlDevice.
 */
public class StringUtil
{
	/**
	 * Decodes a hex-encoded name (the value of a GBA / UTF field) in the given charset; zero bytes at the end are
	 * padding. A value that is not hex is returned as it is.
	 */
	public static String HexStringToFormatCode(String strHex, String strCharset)
	{
		if (strHex == null)
		{
			return "";
		}
		if (strHex.length() % 2 != 0)
		{
			return strHex;
		}
		byte[] data = new byte[strHex.length() / 2];
		int s32Len = 0;
		try
		{
			for (int i = 0; i < data.length; i++)
			{
				data[i] = (byte) Integer.parseInt(strHex.substring(2 * i, 2 * i + 2), 16);
				if (data[i] != 0)
				{
					s32Len = i + 1;
				}
			}
			return new String(data, 0, s32Len, strCharset);
		}
		catch (NumberFormatException e)
		{
			return strHex;
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			return strHex;
		}
	}

	/**
	 * Encodes a name in the given charset as upper-case hex (the value of a GBA / UTF field).
	 */
	public static String toCodeFormatHexStr(String str, String strCharset)
	{
		byte[] data;
		try
		{
			data = str.getBytes(strCharset);
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			return str;
		}
		StringBuilder builder = new StringBuilder();
		for (byte b : data)
		{
			builder.append(String.format("%02X", b & 0xFF));
		}
		return builder.toString();
	}

	/** Dotted IPv4 address. */
	public static boolean isIp(String str)
	{
		if (str == null || !str.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}"))
		{
			return false;
		}
		for (String strPart : str.split("\\."))
		{
			if (Integer.parseInt(strPart) > 255)
			{
				return false;
			}
		}
		return true;
	}

	/** MAC address aa:bb:cc:dd:ee:ff. */
	public static boolean isMac(String str)
	{
		return str != null && str.matches("[0-9A-Fa-f]{2}(:[0-9A-Fa-f]{2}){5}");
	}

	/** Digits only. */
	public static boolean isNumeric(String str)
	{
		return str != null && str.matches("\\d+");
	}

	/**
	 * Letters and digits only, s32MinLen to s32MaxLen of them (no upper limit when s32MaxLen is 0).
	 */
	public static boolean isRegNumLen(String str, int s32MinLen, int s32MaxLen)
	{
		if (str == null || !str.matches("[A-Za-z0-9]*"))
		{
			return false;
		}
		return str.length() >= s32MinLen && (s32MaxLen <= 0 || str.length() <= s32MaxLen);
	}

	/**
	 * A whole number from s32Min to s32Max.
	 */
	public static boolean isRegNumVal(String str, int s32Min, int s32Max)
	{
		if (str == null || !str.matches("-?\\d{1,18}"))
		{
			return false;
		}
		long s64Value = Long.parseLong(str);
		return s64Value >= s32Min && s64Value <= s32Max;
	}

	/**
	 * A wireless code: 9 digits, three groups of 3, each a byte value (0~255).
	 */
	public static boolean isWirelessCodeCorrect(String str)
	{
		if (str == null || !str.matches("\\d{9}"))
		{
			return false;
		}
		for (int i = 0; i < 9; i += 3)
		{
			if (Integer.parseInt(str.substring(i, i + 3)) > 255)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * "y.m.d.h.m.s" (DTA / DAT value) as "yyyy-MM-dd HH:mm:ss"; anything else is returned as it is.
	 */
	public static String formatDateTime(String str)
	{
		if (str == null)
		{
			return "";
		}
		String[] arrayPart = str.split("\\.");
		if (arrayPart.length != 6)
		{
			return str;
		}
		int[] arrayValue = new int[6];
		try
		{
			for (int i = 0; i < 6; i++)
			{
				arrayValue[i] = Integer.parseInt(arrayPart[i].trim());
			}
		}
		catch (NumberFormatException e)
		{
			return str;
		}
		return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", arrayValue[0], arrayValue[1], arrayValue[2],
				arrayValue[3], arrayValue[4], arrayValue[5]);
	}

	/**
	 * Names of the days set in a week loop: bit 0 Monday ... bit 6 Sunday.
	 */
	public static String getWeekDaysString(int s32Loop)
	{
		String[] arrayDays = MaApplication.getContext().getResources().getStringArray(R.array.week_days_short);
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < arrayDays.length; i++)
		{
			if ((s32Loop >> i & 0x01) == 1)
			{
				if (builder.length() > 0)
				{
					builder.append(" ");
				}
				builder.append(arrayDays[i]);
			}
		}
		return builder.toString();
	}

	/**
	 * XML value of the s32Bits low bits of s32Value as a bit string, bit 0 first: "STR,7|1010100".
	 */
	public static String putXmlBitData(int s32Value, int s32Bits)
	{
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < s32Bits; i++)
		{
			builder.append((s32Value >> i & 0x01) == 1 ? '1' : '0');
		}
		return "STR," + s32Bits + "|" + builder.toString();
	}

	/**
	 * Integer of an XML value: an S32 value as its number, a bit string (see putXmlBitData) as its bits.
	 */
	public static int putXmlToInteger(String strXml)
	{
		if (strXml == null)
		{
			return 0;
		}
		String[] arrayPart = strXml.split("\\|");
		if (arrayPart.length != 2)
		{
			return 0;
		}
		String strValue = arrayPart[1].trim();
		if (arrayPart[0].startsWith("S32"))
		{
			try
			{
				return Integer.parseInt(strValue);
			}
			catch (NumberFormatException e)
			{
				return 0;
			}
		}
		int s32Value = 0;
		for (int i = 0; i < strValue.length() && i < 32; i++)
		{
			if (strValue.charAt(i) == '1')
			{
				s32Value |= 1 << i;
			}
		}
		return s32Value;
	}

	/**
	 * The panel's short names as local names: a name found in arrayShort becomes the arrayLocal entry at the same
	 * place, any other stays as it is.
	 */
	public static List<String> matchLocalStr(List<String> listName, String[] arrayShort, String[] arrayLocal)
	{
		List<String> listLocal = new ArrayList<String>();
		for (String strName : listName)
		{
			String strLocal = strName;
			for (int i = 0; i < arrayShort.length && i < arrayLocal.length; i++)
			{
				if (arrayShort[i].equals(strName))
				{
					strLocal = arrayLocal[i];
					break;
				}
			}
			listLocal.add(strLocal);
		}
		return listLocal;
	}
}
