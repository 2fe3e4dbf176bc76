package com.tech.util;

import android.icu.text.Transliterator;

/**
 * Turns Chinese characters into their pinyin spelling (lower case, no tones, one syllable after another),
 * for searching names by their spelling; other characters stay as they are.
 */
public class CharacterParser
{
	private static CharacterParser m_instance = null;

	private Transliterator m_transliterator;

	private CharacterParser()
	{
		m_transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
	}

	public static synchronized CharacterParser getInstance()
	{
		if (m_instance == null)
		{
			m_instance = new CharacterParser();
		}
		return m_instance;
	}

	public String getSelling(String strChs)
	{
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < strChs.length(); )
		{
			int s32CodePoint = strChs.codePointAt(i);
			int s32Len = Character.charCount(s32CodePoint);
			String strChar = strChs.substring(i, i + s32Len);
			if (Character.UnicodeScript.of(s32CodePoint) == Character.UnicodeScript.HAN)
			{
				builder.append(m_transliterator.transliterate(strChar).trim());
			}
			else
			{
				builder.append(strChar);
			}
			i += s32Len;
		}
		return builder.toString();
	}
}
