package com.util;

import com.MaApplication;
import com.bratato.R;
import com.tech.struct.StructDocument;
import com.tech.xml.XmlDevice;

import java.util.HashMap;

public class UiUtil
{
	public static void showToastTips(int s32ResId)
	{
		ToastUtil.showTips(MaApplication.getContext().getString(s32ResId));
	}

	/**
	 * The string, followed by strExtra (e.g. a range " 1~99" or a length).
	 */
	public static void showToastTips(int s32ResId, String strExtra)
	{
		ToastUtil.showTips(MaApplication.getContext().getString(s32ResId) + strExtra);
	}

	/**
	 * Success or failure of an XML reply, by its Err field ("ERR|00" = success).
	 */
	public static void showXmlResultToastTips(StructDocument stDocument)
	{
		HashMap<String, String> mapResult = XmlDevice.parseThird(stDocument.getDocument());
		if ("00".equals(XmlDevice.getLabelResult(mapResult.get("Err"))))
		{
			showToastTips(R.string.all_ctrl_success);
		}
		else
		{
			showToastTips(R.string.all_ctrl_fail);
		}
	}
}
