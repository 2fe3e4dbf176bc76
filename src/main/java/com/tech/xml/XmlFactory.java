package com.tech.xml;

import org.w3c.dom.Document;

import javax.xml.transform.dom.DOMSource;

/**
 * 生成 xml 请求字符串
 */
public class XmlFactory {

	/**
	 * 登录请求 (NMReqXmlLogin), 回应为 /Root/Login
	 * @param strId 用户名
	 * @param strPsw 密码
	 * @return <Root><Login><UserId>..</UserId><UserPsw>..</UserPsw><Err/></Login></Root>
	 */
	public static String login(String strId, String strPsw) {
		Document doc = XmlDevice.getDocument();
		XmlDevice.setXmlNodeValue(doc, "/Root/Login/UserId", XmlDevice.setStrValue(strId));
		XmlDevice.setXmlNodeValue(doc, "/Root/Login/UserPsw", XmlDevice.setPwdValue(strPsw));
		XmlDevice.setXmlNodeEmpty(doc, "/Root/Login/Err");
		return XmlDevice.getXml(new DOMSource(doc.getDocumentElement()));
	}
}
