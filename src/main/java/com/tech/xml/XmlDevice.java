/*
 * Builds and reads the XML messages exchanged with a device. Request builders assemble a Document
 * under a Root element through setXmlNodeValue and setXmlNodeEmpty, then getXml serialises it and
 * the caller gets UTF-8 bytes. Parse methods take a received Document, find nodes with XPath
 * through getNode and getNodeList, and copy values into struct objects or maps. Each leaf value is
 * text made of a type tag, optional comma parameters, a pipe, then the value (for example
 * S32,0,255|7 or BOL|T), and getResult and its relatives split that text apart. List replies share
 * a Total, Offset, Ln and L0..L(Ln-1) layout, and most list parsers use Offset plus Ln to decide
 * whether another page must be requested. All members are static and keep no state between calls,
 * each builder working on its own fresh Document.
 */
package com.tech.xml;

import android.text.TextUtils;
import android.util.Log;

import com.MaApplication;
import com.bratato.R;
import com.tech.struct.StructArea;
import com.tech.struct.StructDevice;
import com.tech.struct.StructDeviceAction;
import com.tech.struct.StructFskWirelessDev;
import com.tech.struct.StructLogEvent;
import com.tech.struct.StructMutilList;
import com.tech.struct.StructMuxData;
import com.tech.struct.StructMuxList;
import com.tech.struct.StructScene;
import com.tech.struct.StructSettingByPassList;
import com.tech.struct.StructSettingListString;
import com.tech.struct.StructSettingPhone;
import com.tech.struct.StructSettingPosSuccess;
import com.tech.struct.StructSettingRfid;
import com.tech.struct.StructSettingSmart;
import com.tech.struct.StructSettingTimeDefense;
import com.tech.struct.StructSettingWireless;
import com.tech.struct.StructSettingWirelessAutoCode;
import com.tech.struct.StructSettingZoneArea;
import com.tech.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
 * 解析xml
 */
public class XmlDevice {
	
	/**
	 * Tag passed to the android.util.Log calls in this class; the handlers that call
	 * printStackTrace do not log under it.
	 */
	private static final String TAG = "Smart_XmlServer";
	

	
	
	/**
	 * Appends an element named sLabel holding sContext as text as the last child of parentNode. A
	 * text node is created even when sContext is empty, unlike setXmlNodeEmpty, which leaves the
	 * element with no children. addXmlNodeWithList uses this to append list fields to an existing
	 * document.
	 */
	public static void AddElement(Document doc, final Element parentNode,final String sLabel,final String sContext) {
		Element otherNode = doc.createElement(sLabel);
		otherNode.appendChild(doc.createTextNode(sContext));
		parentNode.appendChild(otherNode);
	}
	
	
	/**
	 * 获取Document
	 * @return
	 */
	public static Document getDocument(){
		// Returns a new empty Document with no root element; the first setXmlNodeValue or
		// setXmlNodeEmpty call on it creates Root. If the builder cannot be configured, the
		// exception is only logged.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = null;
		try {
			builder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			Log.i(TAG, "ParserConfigurationException = " + e);
		}
		return builder.newDocument();
	}
	
	/**
	 * 获取xml字符串
	 * @param source
	 * @return
	 */
	public static String getXml(DOMSource source){
		// Serialises the given DOM source to a string with the XML declaration left out, so the
		// text starts directly with the root tag, as in <Root><Home>...</Home></Root>. Transformer
		// and DOM failures are logged and leave szXml null.
		String szXml = null;
		try {
			Properties properties = new Properties();
			properties.setProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperties(properties);
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			transformer.transform(source, new StreamResult(os));
			szXml = os.toString();
		} catch (DOMException e) {
			Log.i(TAG, "DOMException = " + e);
		} catch (TransformerFactoryConfigurationError e) {
			Log.i(TAG, "TransformerFactoryConfigurationError = " + e);
		} catch (TransformerConfigurationException e) {
			Log.i(TAG, "TransformerConfigurationException = " + e);
		} catch (TransformerException e) {
			Log.i(TAG, "TransformerException = " + e);
		} catch (Exception e) {
			Log.i(TAG, "Exception = " + e);
		}
		
		int nLen = 0;
		try {
			nLen = szXml.toString().getBytes("UTF-8").length;
		} catch (UnsupportedEncodingException e) {
			Log.i(TAG, "UnsupportedEncodingException = " + e);
			return null;
		}
		int nRand = new Random().nextInt(9999);
		String strRand = String.format("%04d", nRand);
		String strLen = String.format("%04d", nLen);
		return szXml.toString();
		
	}
	
	
	/**
	 * 获取xml节点的值
	 * @param doc
	 * @param sPath
	 * @return
	 */
	public static String getXmlNodeValue(Document doc, String sPath){
		// Looks up the first node matching sPath and returns the text of its first child, which is
		// the raw protocol value such as S32,0,255|7 without splitting. Returns null when the node
		// is absent, has no children, or the expression is invalid.
		XPathFactory factory = XPathFactory.newInstance();
		XPath xpath = factory.newXPath();
		// Callers pass paths that start with /Root, so one more leading slash gives //Root/..., an
		// XPath expression that matches a Root element anywhere in the document rather than only
		// at the top. isExist, getNode and getNodeList apply the same prefix.
		sPath = "/" + sPath;
		String value = null;
		try {
			Node node = (Node) xpath.evaluate(sPath, doc, XPathConstants.NODE);
			if (node != null && node.getFirstChild() != null) {
				value = node.getFirstChild().getNodeValue();
				return value;
			}
		} catch (XPathExpressionException e) {
			Log.i(TAG, "XPathExpressionException = " + e);
		}
		return null;
	}
	
	/**
	 * 判断节点是否存在
	 * @param doc
	 * @param sPath
	 * @return
	 */
	public static boolean isExist(Document doc, String sPath){
		// True when at least one node matches sPath, using the same double-slash prefix as
		// getXmlNodeValue. An empty element counts as present, and an invalid expression is logged
		// and reported as absent.
		XPathFactory factory = XPathFactory.newInstance();
		XPath xpath = factory.newXPath();
		sPath = "/" + sPath;
		try {
			 Node node = (Node) xpath.evaluate(sPath, doc, XPathConstants.NODE);
			 if (node != null) {
				 return true;
			 }
		} catch (XPathExpressionException e) {
			Log.i(TAG, "XPathExpressionException = " + e);
		}
		return false;
	}
	
	/**
	 * 根据Xpath获取节点
	 * @param doc
	 * @param sPath
	 * @return
	 */
	public static Node getNode(Document doc, String sPath) {
		// Returns the first node in document order that matches //sPath, or null when nothing
		// matches or the expression cannot be compiled; nearly all parsers below read their values
		// through this.
		XPathFactory factory = XPathFactory.newInstance();
		XPath xpath = factory.newXPath();
		sPath = "/" + sPath;
		try {
			return (Node) xpath.evaluate(sPath, doc, XPathConstants.NODE);
		} catch (XPathExpressionException e) {
			Log.i(TAG, "XPathExpressionException = " + e);
		}
		return null;
	}


	/**
	 * Unlike getNode, this returns the children of the first match, not the matching set. For
	 * /Root/Host/GetZone/L0 the result is the Type, Voice and Name nodes inside L0, including any
	 * text nodes present. Returns null when nothing matches.
	 */
	public static NodeList getNodeList(Document doc, String sPath) {
		XPathFactory factory = XPathFactory.newInstance();
		XPath xpath = factory.newXPath();
		sPath = "/" + sPath;
		try {
			NodeList nlist = (NodeList) xpath.evaluate(sPath, doc, XPathConstants.NODESET);
			if (nlist != null && nlist.item(0) != null) {
				return nlist.item(0).getChildNodes();
			}
		} catch (XPathExpressionException e) {
			Log.i(TAG, "XPathExpressionException = " + e);
		}
		return null;
	}
	
	/**
	 * 设置节点
	 * @param doc
	 * @param sPath
	 * @param nodeValue
	 */
	public static void setXmlNodeValue(Document doc, String sPath, String nodeValue) {

		// Creates every missing element along sPath and puts nodeValue as text into the last one,
		// but only when that last element is created by this call. If it already exists, its
		// content stays as it was and nodeValue is not written. Within one Document every path
		// must start with the same root name, because a Document accepts only one document
		// element.
		XPathFactory factory = XPathFactory.newInstance();
		XPath xpath = factory.newXPath();

		// Splitting a path that begins with a slash yields an empty first entry: /Root/Home/Ln
		// gives an empty string followed by Root, Home and Ln, which is why the loop starts at
		// index 1.
		String[] node = sPath.split("/");

		Element parent = doc.getDocumentElement();
		// The query grows by one segment per step from a single leading slash, so the steps
		// evaluate //Root, //Root/Home and //Root/Home/Ln; the double slash lets the first segment
		// match wherever it sits.
		String spath = "/";
		for ( int i = 1; i < node.length; i++ ) {
			spath += "/" + node[i];
			try {
				// Each step checks whether the prefix already exists. Repeated calls that share a
				// prefix, such as /Root/Home/AddArea/Name after /Root/Home/AddArea/AreaNo,
				// therefore reuse the same AddArea element and add siblings in call order instead
				// of duplicating it.
				Element eleChild = (Element) xpath.evaluate(spath, doc, XPathConstants.NODE);
				if (eleChild == null) {
					eleChild = doc.createElement(node[i]);

					if (i+1 == node.length) {
						eleChild.appendChild(doc.createTextNode(nodeValue));
					}

					// The first segment has no parent element yet, so it becomes the document
					// element. On a fresh Document, getDocumentElement returned null above, and
					// parent is first assigned below.
					if (i == 1) {
						doc.appendChild(eleChild);
					} else {
						parent.appendChild(eleChild);
					}
				}
				// The element that was matched or created becomes the parent for the next segment,
				// which is how deeper segments end up nested under the right element.
				parent = eleChild;
			} catch (XPathExpressionException e) {
				// If the expression is rejected, the element is created under the current parent
				// without looking for an existing one, and no value text is added on this branch.
				Element eleChild = doc.createElement(node[i]);
				parent.appendChild(eleChild);
				parent = eleChild;
			}
		}
	}
	
	/**
	 * 构建节点，节点值为空
	 * @param doc
	 * @param sPath
	 */
	public static void setXmlNodeEmpty(Document doc, String sPath) {

		// Same walk as setXmlNodeValue, but it never adds text, so the leaf ends up as an empty
		// element such as <Err/>. Requests use such elements to ask the device to fill that field
		// in its reply. An existing leaf is left untouched, whether or not it has content.
		XPathFactory factory = XPathFactory.newInstance();
		XPath xpath = factory.newXPath();

		String[] node = sPath.split("/");
		Element parent = doc.getDocumentElement();
		String spath = "/";
		for ( int i = 1; i < node.length; i++ ) {
			spath += "/" + node[i];
			try {
				Element eleChild = (Element) xpath.evaluate(spath, doc, XPathConstants.NODE);
					if (eleChild == null) {
						eleChild = doc.createElement(node[i]);
						if (i == 1) {
							doc.appendChild(eleChild);
						} else {
							parent.appendChild(eleChild);
						}
					}
				parent = eleChild;
			} catch (XPathExpressionException e) {
				Element eleChild = doc.createElement(node[i]);
				parent.appendChild(eleChild);
				parent = eleChild;
			}
		}
	}
	
	//标签第二组参数Label
	public static String getResult(Node node){
		// Returns the value part after the pipe: S32,0,255|7 gives 7 and BOL|T gives T. Returns
		// null when the node is null or has no child, or when the text does not split into exactly
		// two parts. STR,0| gives null because split drops the trailing empty part, and a value
		// that itself contains a pipe also gives null.
		if (node == null) {
			return null;
		}
		Node nodeFirstChild = node.getFirstChild();
		if (nodeFirstChild != null) {
			String content = nodeFirstChild.getNodeValue();
			if (content != null) {
				String[] ns = content.split("\\|");
				if (ns.length == 2) {
					return ns[1];
				}
			}
		}
		return null;
	}
	
	//第三组参数Label
	public static int getResultValue(Node node){
		
		// Parses the getResult value as an int. A null node, a missing value or text that is not a
		// decimal number all give 0, so 0 cannot tell an absent field from a real zero; ERR|05
		// gives 5.
		String value = getResult(node);
		if (value != null) {
			try {
				return Integer.parseInt(value);
			} catch (NumberFormatException e) {
			}
		}
		return 0;
	}
	
	/**
	 * Maps an Err node to a number: -1 when the node or its value is missing, 0 for the value 00,
	 * otherwise the parsed value, which is also 0 when the value is not numeric. Unlike
	 * getResultValue, this tells a missing value apart from success.
	 */
	public static int getErrNo(Node node) {
		if (node == null || getResult(node) == null) {
			return -1;
		}
		if (getResult(node).equals("00")) {
			return 0;
		}
		return getResultValue(node);
	}
	
	/**
	 * True only for the value T; F, a missing node, an empty value or any other text gives false.
	 */
	public static boolean getResultBoolValue(Node node) {
		String value = getResult(node);
		if (value != null) {
			if (value.equals("T")) {
				return true;
			}
			if (value.equals("F")) {
				return false;
			}
		}
		return false;
	}
	
	public static int getResultStrLen(Node node){
		
		// Reads the first comma parameter, used as the maximum length of a STR field. STR,32|abc
		// splits on commas and pipes into STR, 32 and abc and returns 32; STR,32| with an empty
		// value gives STR and 32 and also returns 32. Any other part count returns 0, and the node
		// must not be null.
		Node nodeFirstChild = node.getFirstChild();
		if (nodeFirstChild != null) {
			String content = nodeFirstChild.getNodeValue();
			if (content != null) {
			String[] ns = content.split(",|\\|");
				if (ns.length == 3 || ns.length == 2) {
					return Integer.parseInt(ns[1]);
				}
			}
		}
		return 0;
	}
	
	public static String getValueFormatType(Node node){
		// Returns the leading type tag when the value splits into two or three parts, so
		// GBA,32|text gives GBA; the name parsers use it to pick the charset for decoding.
		Node nodeFirstChild = node.getFirstChild();
		if (nodeFirstChild != null) {
			String content = nodeFirstChild.getNodeValue();
			if (content != null) {
				String[] ns = content.split(",|\\|");
				if (ns.length == 3 || ns.length == 2) {
					return ns[0];
				}
			}
		}
		return null;
	}
	
	public static int getResultMinValue(Node node){
		// For numeric fields shaped S32,min,max|value: S32,1,99|5 splits into four parts and
		// yields the minimum 1, and S32,1,99| with an empty value splits into three and still
		// yields 1. Any other count returns 0, and the node must not be null.
		Node nodeFirstChild = node.getFirstChild();
		if (nodeFirstChild != null) {
			String content = nodeFirstChild.getNodeValue();
			if (content != null) {
				String[] ns = content.split(",|\\|");
				if (ns.length == 4 || ns.length == 3) {
					return Integer.parseInt(ns[1]);
				}
			}
		}
		return 0;
	}
	
	public static int getResultMaxValue(Node node){
		// Companion to getResultMinValue that returns the second parameter, for example 99 for
		// S32,1,99|5, under the same part-count rules.
		Node nodeFirstChild = node.getFirstChild();
		if (nodeFirstChild != null) {
			String content = nodeFirstChild.getNodeValue();
			if (content != null) {
				String[] ns = content.split(",|\\|");
				if (ns.length == 4 || ns.length == 3) {
					return Integer.parseInt(ns[2]);
				}
			}
		}
		return 0;
	}
	
	public static String getThirdLabel(Document doc){
		// Returns the element name of the first child of /Root/Push, which names the kind of
		// message nested under Push. Returns null when Push is missing; when Push is present it
		// must have a child.
		XPathFactory factory = XPathFactory.newInstance();
		XPath xpath = factory.newXPath();
		try {
			 Node node = (Node) xpath.evaluate("/Root/Push", doc, XPathConstants.NODE);
			 if (node != null) {
				 return node.getFirstChild().getNodeName();
			 }
		} catch (XPathExpressionException e) {
			Log.i(TAG, "XPathExpressionException = " + e);
		}
		return null;
	}
	
	/**
	 * 获取第三级节点
	 * @param doc xml文件元素
	 * @param secondLabel 第二级节点
	 * @return
	 */
	public static String getThirdLabel(Document doc, String secondLabel) {
		// General form of the lookup above for any second-level label. For a document built by
		// getList(0, "GetZone"), passing Host as secondLabel returns GetZone.
		XPathFactory factory = XPathFactory.newInstance();
		XPath xpath = factory.newXPath();
		try {
			Node node = (Node) xpath.evaluate("/Root/" + secondLabel, doc, XPathConstants.NODE);
			if (node != null) {
				return node.getFirstChild().getNodeName();
			}
		} catch (XPathExpressionException e) {
			Log.i(TAG, "XPathExpressionException = " + e);
		}
		return null;
	}
	
	public static String getHomeThirdLabel(Document doc){
		// Same lookup fixed to /Root/Home, whose first child names the home request or reply, such
		// as AreaList or DevList.
		XPathFactory factory = XPathFactory.newInstance();
		XPath xpath = factory.newXPath();
		try {
			 Node node = (Node) xpath.evaluate("/Root/Home", doc, XPathConstants.NODE);
			 if (node != null) {
				 return node.getFirstChild().getNodeName();
			 }
		} catch (XPathExpressionException e) {
			Log.i(TAG, "XPathExpressionException = " + e);
		}
		return null;
	}
	
	/*******************************************************请求*********************************/
	public static byte[] areaList(){
		// Builds <Root><Home><AreaList><Ln/><Err/></AreaList></Home></Root>, leaving Ln and Err
		// empty for the device to fill, and returns it as UTF-8 bytes; parseAreaList reads the
		// reply. The catch returns null only for an unsupported charset.
		try {
			
			Document doc = getDocument();
			
			setXmlNodeEmpty(doc, "/Root/Home/AreaList/Ln");
			setXmlNodeEmpty(doc, "/Root/Home/AreaList/Err");
		
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			Log.i(TAG, "UnsupportedEncodingException = " + e);
		}
		return null;
	}

	public static byte[] addArea(int areaNo, String name, int videoCh) {
		try {
			
			// Builds an AddArea request. AreaNo and Status are left empty for the device to assign
			// and report, and getAddArea reads them back from the reply.
			Document doc = getDocument();
			
			setXmlNodeEmpty(doc, "/Root/Home/AddArea/AreaNo");
			// Each number is sent with itself as both bounds, so areaNo 3 becomes S32,3,3|3;
			// setS32Value produces the same shape.
			setXmlNodeValue(doc, "/Root/Home/AddArea/Type", "S32," + areaNo + "," + areaNo + "|" + areaNo);
			// The STR length is the byte count of name in the platform default charset, which is
			// UTF-8 on Android. A two-character Chinese name therefore gives STR,6| followed by
			// the name, not STR,2|.
			setXmlNodeValue(doc, "/Root/Home/AddArea/Name", "STR," + name.getBytes().length + "|" + name);
			setXmlNodeValue(doc, "/Root/Home/AddArea/VideoCh", "S32," + videoCh + "," + videoCh + "|" + videoCh);
			setXmlNodeEmpty(doc, "/Root/Home/AddArea/Status");
			setXmlNodeEmpty(doc, "/Root/Home/AddArea/Err");
			
		
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			Log.i(TAG, "UnsupportedEncodingException = " + e);
		}
		return null;
	}
	
	public static byte[] devList() {
		try {
			// Requests the device list with Ln and Err left empty; parseDevList reads the reply
			// under the same DevList path.
			Document doc = getDocument();
			
			setXmlNodeEmpty(doc, "/Root/Home/DevList/Ln");
			setXmlNodeEmpty(doc, "/Root/Home/DevList/Err");
		
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			Log.i(TAG, "UnsupportedEncodingException = " + e);
		}
		return null;
		
	}
	
	public static byte[] SceneList() {
		try {
			// Requests the scene list. The element is spelled ScenceList here, and parseSceneList
			// looks for the reply under the same spelling.
			Document doc = getDocument();
			
			setXmlNodeEmpty(doc, "/Root/Home/ScenceList/Ln");
			setXmlNodeEmpty(doc, "/Root/Home/ScenceList/Err");
		
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			Log.i(TAG, "UnsupportedEncodingException = " + e);
		}
		return null;
		
	}
	
	public static byte[] addRfDev(String wliId, String type, String name, int areaNo) {
		try {
			
			// Builds an AddRfDev request. DevNo and Status are left empty for the device to fill,
			// and getAddRfDev parses the answer.
			Document doc = getDocument();
			
			setXmlNodeEmpty(doc, "/Root/Home/AddRfDev/DevNo");
			// The WlId length parameter is the constant 9; it is not computed from wliId.
			setXmlNodeValue(doc, "/Root/Home/AddRfDev/WlId", "STR,9|" + wliId);
			// type is inserted as given, so the caller must pass a value that already carries its
			// type tag.
			setXmlNodeValue(doc, "/Root/Home/AddRfDev/Type", type);
			setXmlNodeValue(doc, "/Root/Home/AddRfDev/Name", "STR," + name.getBytes().length + "|" + name);
			setXmlNodeEmpty(doc, "/Root/Home/AddRfDev/Status");
			setXmlNodeValue(doc, "/Root/Home/AddRfDev/AreaNo", "S32," + areaNo + "," + areaNo + "|" + areaNo);
			setXmlNodeEmpty(doc, "/Root/Home/AddRfDev/Err");
			
		
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			Log.i(TAG, "UnsupportedEncodingException = " + e);
		}
		return null;
	}
	
	
	public static byte[] addScene(String name, int type, int ctrlMode) {
		try {
			// Builds an AddScence request with ScenceNo left empty for the device to assign; the
			// Scence spelling matches the other scene paths in this class.
			Document doc = getDocument();
			
			setXmlNodeEmpty(doc, "/Root/Home/AddScence/ScenceNo");
			setXmlNodeValue(doc, "/Root/Home/AddScence/Type", "S32," + type + "," + type + "|" + type);
			setXmlNodeValue(doc, "/Root/Home/AddScence/Name", "STR," + name.getBytes().length + "|" + name);
			// ctrlMode is sent under the TYP,CONDITION tag, so 1 becomes TYP,CONDITION|1.
			setXmlNodeValue(doc, "/Root/Home/AddScence/ControlMode", "TYP,CONDITION|" + ctrlMode);
			setXmlNodeEmpty(doc, "/Root/Home/AddScence/Err");
		
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			Log.i(TAG, "UnsupportedEncodingException = " + e);
		}
		return null;
		
	}
	
	public static byte[] editScene(String name, int type, int sceneNo) {
		try {
			// Builds an EditScence request that identifies the scene by sceneNo and carries the
			// new type and name. Only Err is left empty, so no other field is requested back.
			Document doc = getDocument();
			
			setXmlNodeValue(doc, "/Root/Home/EditScence/ScenceNo", "S32," + sceneNo + "," + sceneNo + "|" + sceneNo);
			setXmlNodeValue(doc, "/Root/Home/EditScence/Type", "S32," + type + "," + type + "|" + type);
			setXmlNodeValue(doc, "/Root/Home/EditScence/Name", "STR," + name.getBytes().length + "|" + name);
			setXmlNodeEmpty(doc, "/Root/Home/EditScence/Err");
		
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			Log.i(TAG, "UnsupportedEncodingException = " + e);
		}
		return null;
	}
	
	public static byte[] addHomeWifiDev(String type, String name, String mac, int areaNo) {
		try {
			// Builds an AddWifiDev request. Type and Name are left out entirely when null, while
			// Mac, AreaNo and the empty DevNo, Status and Err are always present. type must
			// already carry its type tag.
			Document doc = getDocument();
			
			setXmlNodeEmpty(doc, "/Root/Home/AddWifiDev/DevNo");
			if (type != null) {
				setXmlNodeValue(doc, "/Root/Home/AddWifiDev/Type", type);
			}
			if (name != null) {
				setXmlNodeValue(doc, "/Root/Home/AddWifiDev/Name", "STR," + name.getBytes().length + "|" + name);
			}
			// The MAC length parameter is the constant 17; it is not taken from mac.length().
			setXmlNodeValue(doc, "/Root/Home/AddWifiDev/Mac", "MAC,17|" + mac);
			setXmlNodeEmpty(doc, "/Root/Home/AddWifiDev/Status");
			setXmlNodeValue(doc, "/Root/Home/AddWifiDev/AreaNo", "S32," + areaNo + "," + areaNo + "|" + areaNo);
			setXmlNodeEmpty(doc, "/Root/Home/AddWifiDev/Err");
		
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			Log.i(TAG, "UnsupportedEncodingException = " + e);
		}
		return null;
	}
	
	/**
	 * 删除防区 
	 */
	public static byte[] deleteDev(int devNo) {
		try {
			
			// Builds a DelDev request for one device number, with an empty Err for the result;
			// devNo 5 gives DevNo S32,5,5|5.
			Document doc = getDocument();
			setXmlNodeValue(doc, "/Root/Home/DelDev/DevNo", "S32," + devNo + "," + devNo + "|" + devNo);
			setXmlNodeEmpty(doc, "/Root/Home/DelDev/Err");
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			Log.i(TAG, "UnsupportedEncodingException = " + e);
		}
		return null;
	}
	
	/**
	 * 删除区域 
	 */
	public static byte[] deleteArea(int areaNo) {
		try {
			// Builds a DelArea request in the same shape as deleteDev, keyed by areaNo.
			Document doc = getDocument();
			setXmlNodeValue(doc, "/Root/Home/DelArea/AreaNo", "S32," + areaNo + "," + areaNo + "|" + areaNo);
			setXmlNodeEmpty(doc, "/Root/Home/DelArea/Err");
		
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			Log.i(TAG, "UnsupportedEncodingException = " + e);
		}
		return null;
	}
	
	public static byte[] deleteScene(int sceneNo) {
		try {
			// Builds a DelScence request. Unlike the area and device deletes, the number carries
			// the fixed bounds 0 and 65535 instead of repeating itself.
			Document doc = getDocument();
			setXmlNodeValue(doc, "/Root/Home/DelScence/ScenceNo", "S32,0,65535|" + sceneNo);
			setXmlNodeEmpty(doc, "/Root/Home/DelScence/Err");
		
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			Log.i(TAG, "UnsupportedEncodingException = " + e);
		}
		return null;
	}
	
	public static byte[] controlScene(int sceneNo, int ctrl) {
		try {
			// Builds a CtrlScence request. sceneNo uses the bounds 0..65535 and ctrl uses the
			// upper bound 2147483648 written as text, so sceneNo 2 and ctrl 1 give S32,0,65535|2
			// and S32,0,2147483648|1.
			Document doc = getDocument();
			setXmlNodeValue(doc, "/Root/Home/CtrlScence/ScenceNo", "S32,0,65535|" + sceneNo);
			setXmlNodeValue(doc, "/Root/Home/CtrlScence/Ctrl", "S32,0,2147483648|" + ctrl);
			setXmlNodeEmpty(doc, "/Root/Home/CtrlScence/Err");
		
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			Log.i(TAG, "UnsupportedEncodingException = " + e);
		}
		return null;
	}
	
	public static byte[] ctrlSmartDev(int devNo, int ctrl, int index) {
		try {
			// Builds a CtrlDev request with Index, DevNo and Ctrl in that element order. Index and
			// Ctrl carry the bounds 0 and 2147483648 as text, while DevNo repeats itself as both
			// bounds.
			Document doc = getDocument();
			setXmlNodeValue(doc, "/Root/Home/CtrlDev/Index", "S32,0,2147483648|" + index);
			setXmlNodeValue(doc, "/Root/Home/CtrlDev/DevNo", "S32," + devNo + "," + devNo + "|" + devNo);
			setXmlNodeValue(doc, "/Root/Home/CtrlDev/Ctrl", "S32,0,2147483648|" + ctrl);
			setXmlNodeEmpty(doc, "/Root/Home/CtrlDev/Err");
		
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			Log.i(TAG, "UnsupportedEncodingException = " + e);
		}
		return null;
	}
	
	public static byte[] ctrlSmartDev(int devNo, int ctrl) {
		// Shorthand that sends index 0.
		return ctrlSmartDev(devNo, ctrl, 0);
	}
	
	/**
	 * 控制设备：0-OPEN，1-CLOSE，2-STOP
	 * @param devNo
	 * @param ctrl
	 */
	public static byte[] ctrlDev(int devNo, int ctrl){
		try {
			// Builds a CtrlDev request whose action is an enumeration: 0 sends OPEN, 1 sends CLOSE
			// and 2 sends STOP, each preceded by the full option list ENU,OPEN,CLOSE,STOP before
			// the pipe.
			Document doc = getDocument();
			setXmlNodeValue(doc, "/Root/Home/CtrlDev/DevNo", "S32," + devNo + "," + devNo + "|" + devNo);
			// Any other ctrl value adds no Ctrl element at all, so the request then carries only
			// DevNo and Err.
			if (ctrl == 0) {
				setXmlNodeValue(doc, "/Root/Home/CtrlDev/Ctrl", "ENU,OPEN,CLOSE,STOP|OPEN");
			} else if (ctrl == 1) { 
				setXmlNodeValue(doc, "/Root/Home/CtrlDev/Ctrl", "ENU,OPEN,CLOSE,STOP|CLOSE");
			} else if (ctrl == 2) { 
				setXmlNodeValue(doc, "/Root/Home/CtrlDev/Ctrl", "ENU,OPEN,CLOSE,STOP|STOP");
			}
			setXmlNodeEmpty(doc, "/Root/Home/CtrlDev/Err");
		
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			Log.i(TAG, "UnsupportedEncodingException = " + e);
		}
		return null;
	}
	
	
	public static byte[] getDevActList(int devNo) {
		try {
			// Requests a device's action list. DevNo uses the bounds 0..65535, and ListN and Err
			// are left empty for the reply.
			Document doc = getDocument();
			
			setXmlNodeValue(doc, "/Root/Home/GetDevActList/DevNo", "S32,0,65535|" + devNo);
			setXmlNodeEmpty(doc, "/Root/Home/GetDevActList/ListN");
			setXmlNodeEmpty(doc, "/Root/Home/GetDevActList/Err");
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			Log.i(TAG, "UnsupportedEncodingException = " + e);
		}
		return null;
	}
	
	public static byte[] getDevStatus(int devNo) {
		try {
			// Requests a device's status with the same layout as getDevActList, under
			// GetDevStatus. On a charset failure it prints the stack trace instead of logging.
			Document doc = getDocument();
			
			setXmlNodeValue(doc, "/Root/Home/GetDevStatus/DevNo", "S32,0,65535|" + devNo);
			setXmlNodeEmpty(doc, "/Root/Home/GetDevStatus/ListN");
			setXmlNodeEmpty(doc, "/Root/Home/GetDevStatus/Err");
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static StructDeviceAction parseDeviceInfoList(Document doc, String sLabel) {
		// Reads an action-list reply under /Root/Home/sLabel. It adds one action per entry
		// L0..L(Ln-1), built from that entry's Fun, DevActionNo, StatusInt and StatusStr children,
		// and stores the Err value as a string. Returns null when DevNo is absent; an absent Ln
		// gives an object with no actions.
		StructDeviceAction deviceAction = new StructDeviceAction();
		Node nodeDevNo = getNode(doc, "/Root/Home/" + sLabel + "/DevNo");
		// getResultValue accepts a null node and returns 0, and the value is only used after the
		// null check below passes.
		int devNo = getResultValue(nodeDevNo);
		if (nodeDevNo != null) {
			deviceAction.setmDevNo(devNo);
			Node nodeLn = getNode(doc, "/Root/Home/" + sLabel + "/Ln");
			if (nodeLn != null) {
				String strLn = XmlDevice.getResult(nodeLn);
				if (strLn != null) {
					int ln = Integer.parseInt(strLn);
					NodeList nodeS;
					for (int i = 0; i < ln; i++) {
						// Every L index below Ln must be present in the reply.
						nodeS = getNodeList(doc, "/Root/Home/" + sLabel + "/L" + i);
						// Fields missing from an entry keep these defaults, -1 for the numbers and
						// null for the strings, and are passed on as they are.
						String fun = null;
						int devActionNo = -1;
						int statusInt = -1;
						String statusStr = null;
						for (int j = 0; j < nodeS.getLength(); j++ ) {
							if (nodeS.item(j).getNodeName().equals("Fun")) {
								fun = XmlDevice.getResult(nodeS.item(j));
							} else if (nodeS.item(j).getNodeName().equals("DevActionNo")) {
								devActionNo = XmlDevice.getResultValue(nodeS.item(j));
							} else if (nodeS.item(j).getNodeName().equals("StatusInt")) {
								statusInt = XmlDevice.getResultValue(nodeS.item(j));
							} else if (nodeS.item(j).getNodeName().equals("StatusStr")) {
								statusStr = XmlDevice.getResult(nodeS.item(j));
							}
						}
						// The device number comes from the top-level DevNo rather than from the
						// entry, and the last argument is the empty string.
						deviceAction.addDeviceAction(devNo, fun, devActionNo, statusInt, statusStr, "");
					}
				}
			}
			Node nodeErr = getNode(doc, "/Root/Home/" + sLabel + "/Err");
			if (nodeErr != null) {
				String strErr = XmlDevice.getResult(nodeErr);
				// Err is kept as raw text such as 00, not converted to a number.
				deviceAction.setmErrNo(strErr);
			}
			return deviceAction;
		}
		return null;
	}
	
	public static List<StructArea> parseAreaList(Document doc) {
		// Parses the area-list reply into one StructArea per L entry, setting AreaNo, Type, Name,
		// VideoCh and Status from children of those names and ignoring other children. Returns an
		// empty list when Ln or its value is missing.
		List<StructArea> listArea = new ArrayList<StructArea>();
		Node nodeln = getNode(doc, "/Root/Home/AreaList/Ln");
		if (nodeln != null) {
			String strLn = XmlDevice.getResult(nodeln);
			if (strLn != null) {
				// Ln's value must be a decimal number here: Integer.parseInt throws on anything
				// else, whereas getResultValue would return 0.
				int ln = Integer.parseInt(strLn);
				NodeList nodeL;
				for (int i = 0; i < ln; i++) {
					nodeL = XmlDevice.getNodeList(doc, "/Root/Home/AreaList/L" + i);
					StructArea area = new StructArea();
					for (int j = 0; j < nodeL.getLength(); j++ ) {
						if (nodeL.item(j).getNodeName().equals("AreaNo")) {
							int areaNo = XmlDevice.getResultValue(nodeL.item(j));
							area.setAreaNo(areaNo);
						} else if (nodeL.item(j).getNodeName().equals("Type")) {
							int Type = XmlDevice.getResultValue(nodeL.item(j));
							area.setType(Type);
						} else if (nodeL.item(j).getNodeName().equals("Name")) {
							String name = XmlDevice.getResult(nodeL.item(j));
							area.setName(name);
						} else if (nodeL.item(j).getNodeName().equals("VideoCh")) {
							int videoCh = XmlDevice.getResultValue(nodeL.item(j));
							area.setVideoCh(videoCh);
						} else if (nodeL.item(j).getNodeName().equals("Status")) {
							int status = XmlDevice.getResultValue(nodeL.item(j));
							area.setStatus(status);
						}
					}
					listArea.add(area);
				}
			}
		}
		return listArea;
	}
	
	public static List<StructScene> parseSceneList(Document doc) {
		// Parses the ScenceList reply the same way as parseAreaList, mapping ScenceNo, Type, Name
		// and ControlMode onto each StructScene, with ControlMode's value parsed as an int.
		List<StructScene> listScene = new ArrayList<StructScene>();
		Node nodeln = getNode(doc, "/Root/Home/ScenceList/Ln");
		if (nodeln != null) {
			String strLn = XmlDevice.getResult(nodeln);
			if (strLn != null) {
				int ln = Integer.parseInt(strLn);
				NodeList nodeL;
				for (int i = 0; i < ln; i++) {
					nodeL = XmlDevice.getNodeList(doc, "/Root/Home/ScenceList/L" + i);
					StructScene scene = new StructScene();
					for (int j = 0; j < nodeL.getLength(); j++ ) {
						if (nodeL.item(j).getNodeName().equals("ScenceNo")) {
							int sceneNo = XmlDevice.getResultValue(nodeL.item(j));
							scene.setScenceNo(sceneNo);
						} else if (nodeL.item(j).getNodeName().equals("Type")) {
							int type = XmlDevice.getResultValue(nodeL.item(j));
							scene.setScenceType(type);
						} else if (nodeL.item(j).getNodeName().equals("Name")) {
							String name = XmlDevice.getResult(nodeL.item(j));
							scene.setScenceName(name);
						} else if (nodeL.item(j).getNodeName().equals("ControlMode")) {
							int ctrlMode = XmlDevice.getResultValue(nodeL.item(j));
							scene.setScenceMode(ctrlMode);
						}
					}
					listScene.add(scene);
				}
			}
		}
		return listScene;
	}
	
	public static StructArea getAddArea(Document doc) {
		// Reads the fields of an AddArea reply into a StructArea. Each field is set only when its
		// element exists, so missing ones keep the StructArea defaults, and the method never
		// returns null.
		StructArea area = new StructArea();
		Node nodeAreaNo = getNode(doc, "/Root/Home/AddArea/AreaNo");
		if (nodeAreaNo != null) {
			int areaNo = XmlDevice.getResultValue(nodeAreaNo);
			area.setAreaNo(areaNo);
		}
		Node nodeType = getNode(doc, "/Root/Home/AddArea/Type");
		if (nodeType != null) {
			int type = XmlDevice.getResultValue(nodeType);
			area.setType(type);
		}
		Node nodeName = getNode(doc, "/Root/Home/AddArea/Name");
		if (nodeName != null) {
			String name = XmlDevice.getResult(nodeName);
			area.setName(name);
		}
		Node nodeVideoCh = getNode(doc, "/Root/Home/AddArea/VideoCh");
		if (nodeVideoCh != null) {
			int videoCh = XmlDevice.getResultValue(nodeVideoCh);
			area.setVideoCh(videoCh);
		}
		Node nodeStatus = getNode(doc, "/Root/Home/AddArea/Status");
		if (nodeStatus != null) {
			int status = XmlDevice.getResultValue(nodeStatus);
			area.setStatus(status);
		}
		return area;
	}
	
	public static List<StructDevice> parseDevList(Document doc) {
		// Parses a DevList reply into StructDevice objects, copying plain fields by child name and
		// keeping Status as its raw value string. EpN pulls per-endpoint values from the sibling
		// elements Status0, Status1 and so on. Sn collects the entries S0, S1 and so on, each with
		// Fun and StatusInt, into a StructDeviceAction.
		List<StructDevice> listDev = new ArrayList<StructDevice>();
		Node nodeln = getNode(doc, "/Root/Home/DevList/Ln");
		if (nodeln != null) {
			String strLn = XmlDevice.getResult(nodeln);
			if (strLn != null) {
				int ln = Integer.parseInt(strLn);
				NodeList nodeL;
				for (int i = 0; i < ln; i++) {
					nodeL = XmlDevice.getNodeList(doc, "/Root/Home/DevList/L" + i);
					StructDevice dev = new StructDevice();
					// devNo is tracked outside the child loop because the Sn branch tags each
					// action with it. The DevNo child must therefore come before Sn within the
					// entry for the actions to get the right number; otherwise they get 0.
					int devNo = 0;
					for (int j = 0; j < nodeL.getLength(); j++ ) {
						if (nodeL.item(j).getNodeName().equals("DevNo")) {
							devNo = XmlDevice.getResultValue(nodeL.item(j));
							dev.setDevNo(devNo);
						} else if (nodeL.item(j).getNodeName().equals("WlId")) {
							String wlId = XmlDevice.getResult(nodeL.item(j));
							dev.setWlId(wlId);
						}  else if (nodeL.item(j).getNodeName().equals("DevType")) {
							int type = XmlDevice.getResultValue(nodeL.item(j));
							dev.setType(type);
						}  else if (nodeL.item(j).getNodeName().equals("DevSubType")) {
							int SubType = XmlDevice.getResultValue(nodeL.item(j));
							dev.setSubType(SubType);
						}  else if (nodeL.item(j).getNodeName().equals("Name")) {
							String name = XmlDevice.getResult(nodeL.item(j));
							dev.setName(name);
						}  else if (nodeL.item(j).getNodeName().equals("AreaNo")) {
							int areaNo = XmlDevice.getResultValue(nodeL.item(j));
							dev.setAreaNo(areaNo);
						}  else if (nodeL.item(j).getNodeName().equals("CtlType")) {
							int ctrlType = XmlDevice.getResultValue(nodeL.item(j));
							dev.setCtrlType(ctrlType);
						}  else if (nodeL.item(j).getNodeName().equals("Online")) {
							int online = XmlDevice.getResultValue(nodeL.item(j));
							dev.setIsOnline(online);
						}  else if (nodeL.item(j).getNodeName().equals("Status")) {
							String status = XmlDevice.getResult(nodeL.item(j));
							dev.setBitStatus(status);
						}  else if (nodeL.item(j).getNodeName().equals("EpN")) {
							// The advertised count is clamped by boundCount to the number of
							// children of this L entry, so a large value cannot size the array.
							// EpN 3 in an entry with 12 children reads Status0..Status2, and EpN
							// -1 gives an empty array.
							int epN = boundCount(XmlDevice.getResultValue(nodeL.item(j)), nodeL.getLength());
							int[] status = new int[epN];
							for (int a = 0; a < epN; a++) {
								// A missing StatusN element leaves its slot at 0.
								Node nodeStatus = XmlDevice.getNode(doc, "/Root/Home/DevList/L" +  i + "/Status" + a);
								if (nodeStatus != null) {
									status[a] = XmlDevice.getResultValue(nodeStatus);
								}
							}
							dev.setEndpointStatus(status);
						}  else if (nodeL.item(j).getNodeName().equals("Sn")) {
							// Sn is clamped the same way. An S entry that is missing or empty
							// still adds an action, with a null Fun and status 0.
							int sN = boundCount(XmlDevice.getResultValue(nodeL.item(j)), nodeL.getLength());
							StructDeviceAction action = new StructDeviceAction();
							for (int a = 0; a < sN; a++) {
								NodeList nodeS = XmlDevice.getNodeList(doc, "/Root/Home/DevList/L" + i + "/S" + a);
								String fun = null;
								int status = 0;
								if (nodeS != null && nodeS.getLength() > 0) {
									for (int b = 0; b < nodeS.getLength(); b++) {
										if (nodeS.item(b).getNodeName().equals("Fun")) {
											fun = XmlDevice.getResult(nodeS.item(b));
										} else if (nodeS.item(b).getNodeName().equals("StatusInt")) {
											status = XmlDevice.getResultValue(nodeS.item(b));
										}
									}
								}
								// Every S entry is added with action number 0 and two empty
								// strings.
								action.addDeviceAction(devNo, fun, 0, status, "", "");
							}
							dev.setDevStatus(action);
						}
					}
					listDev.add(dev);
				}
			}
		}
		return listDev;
	}
	
	public static List<StructDevice> parseSmartDevList(Document doc){
		
		// Variant of parseDevList for replies whose count is ListN and whose entries are List0,
		// List1 and so on. The subtype element is named SDevType, and Sn actions are not handled.
		List<StructDevice> listDev = new ArrayList<StructDevice>();
		Node nodeln = getNode(doc, "/Root/Home/DevList/ListN");
		if (nodeln != null) {
			String strLn = XmlDevice.getResult(nodeln);
			if (strLn != null) {
				int ln = Integer.parseInt(strLn);
				NodeList nodeL;
				for (int i = 0; i < ln; i++) {
					nodeL = XmlDevice.getNodeList(doc, "/Root/Home/DevList/List" + i);
					StructDevice dev = new StructDevice();
					for (int j = 0; j < nodeL.getLength(); j++ ) {
						if (nodeL.item(j).getNodeName().equals("DevNo")) {
							int devNo = XmlDevice.getResultValue(nodeL.item(j));
							dev.setDevNo(devNo);
						} else if (nodeL.item(j).getNodeName().equals("WlId")) {
							String wlId = XmlDevice.getResult(nodeL.item(j));
							dev.setWlId(wlId);
						}  else if (nodeL.item(j).getNodeName().equals("DevType")) {
							int type = XmlDevice.getResultValue(nodeL.item(j));
							dev.setType(type);
						}  else if (nodeL.item(j).getNodeName().equals("SDevType")) {
							int SubType = XmlDevice.getResultValue(nodeL.item(j));
							dev.setSubType(SubType);
						}  else if (nodeL.item(j).getNodeName().equals("Name")) {
							String name = XmlDevice.getResult(nodeL.item(j));
							dev.setName(name);
						}  else if (nodeL.item(j).getNodeName().equals("AreaNo")) {
							int areaNo = XmlDevice.getResultValue(nodeL.item(j));
							dev.setAreaNo(areaNo);
						}  else if (nodeL.item(j).getNodeName().equals("CtlType")) {
							int ctrlType = XmlDevice.getResultValue(nodeL.item(j));
							dev.setCtrlType(ctrlType);
						}  else if (nodeL.item(j).getNodeName().equals("Online")) {
							int online = XmlDevice.getResultValue(nodeL.item(j));
							dev.setIsOnline(online);
						}  else if (nodeL.item(j).getNodeName().equals("Status")) {
							String status = XmlDevice.getResult(nodeL.item(j));
							dev.setBitStatus(status);
						}  else if (nodeL.item(j).getNodeName().equals("EpN")) {
							int epN = boundCount(XmlDevice.getResultValue(nodeL.item(j)), nodeL.getLength());
							int[] status = new int[epN];
							for (int a = 0; a < epN; a++) {
								Node nodeStatus = XmlDevice.getNode(doc, "/Root/Home/DevList/List" +  i + "/Status" + a);
								if (nodeStatus != null) {
									status[a] = XmlDevice.getResultValue(nodeStatus);
								}
							}
							dev.setEndpointStatus(status);
						}
					}
					listDev.add(dev);
				}
			}
		}
		return listDev;
	
	}
	
	public static StructDevice getAddRfDev(Document doc) {
		// Reads an AddRfDev reply into a StructDevice, setting each field only when its element
		// exists. Status is parsed as an int through setStatus, unlike the list parsers, which
		// keep the raw Status string.
		StructDevice dev = new StructDevice();
		Node nodeDevNo = getNode(doc, "/Root/Home/AddRfDev/DevNo");
		if (nodeDevNo != null) {
			int devNo = XmlDevice.getResultValue(nodeDevNo);
			dev.setDevNo(devNo);
		}
		Node nodeWlId = getNode(doc, "/Root/Home/AddRfDev/WlId");
		if (nodeWlId != null) {
			String wlId = XmlDevice.getResult(nodeWlId);
			dev.setWlId(wlId);
		}
		Node nodeType = getNode(doc, "/Root/Home/AddRfDev/Type");
		if (nodeType != null) {
			int type = XmlDevice.getResultValue(nodeType);
			dev.setType(type);
		}
		Node nodeName = getNode(doc, "/Root/Home/AddRfDev/Name");
		if (nodeName != null) {
			String name = XmlDevice.getResult(nodeName);
			dev.setName(name);
		}
		Node nodeStatus = getNode(doc, "/Root/Home/AddRfDev/Status");
		if (nodeStatus != null) {
			int status = XmlDevice.getResultValue(nodeStatus);
			dev.setStatus(status);
		}
		Node nodeAreaNo = getNode(doc, "/Root/Home/AddRfDev/AreaNo");
		if (nodeAreaNo != null) {
			int areaNo = XmlDevice.getResultValue(nodeAreaNo);
			dev.setAreaNo(areaNo);
		}
		return dev;
	}
	
	public static byte[] addWifiDev(String mac, int type, String name, int area) {
		try {
			// Builds an AddWifiDev request from a numeric type. Unlike addHomeWifiDev, Mac is sent
			// as STR with its character count, and Type is sent as TYP,type,type|type, so type 4
			// gives TYP,4,4|4.
			Document doc = getDocument();
			
			setXmlNodeEmpty(doc, "/Root/Home/AddWifiDev/DevNo");
			setXmlNodeValue(doc, "/Root/Home/AddWifiDev/Mac", "STR," + mac.length() + "|" + mac);
			setXmlNodeValue(doc, "/Root/Home/AddWifiDev/Type", "TYP," + type + "," + type + "|" + type);
			setXmlNodeValue(doc, "/Root/Home/AddWifiDev/Name", "STR," + name.getBytes().length + "|" + name);
			setXmlNodeEmpty(doc, "/Root/Home/AddWifiDev/Status");
			setXmlNodeValue(doc, "/Root/Home/AddWifiDev/AreaNo", "S32," + area + "," + area + "|" + area);
			setXmlNodeEmpty(doc, "/Root/Home/AddWifiDev/Err");
		
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			Log.i(TAG, "UnsupportedEncodingException = " + e);
		}
		return null;
	}
	
	/**
	 * 取第二级节点，若失败返回空
	 * @param doc
	 * @return
	 */
	public static String getSecondLabel(Document doc) {
		XPathFactory factory = XPathFactory.newInstance();
		XPath xpath = factory.newXPath();
		try {
			// Returns the name of Root's first child, such as Home or Host, which identifies the
			// part of the protocol a reply belongs to. Returns null when Root is absent or empty;
			// a text node in first place gives #text.
			Node node = (Node) xpath.evaluate("/Root", doc, XPathConstants.NODE);
			if (node != null && node.getFirstChild() != null) {
				return node.getFirstChild().getNodeName();
			}
		} catch (XPathExpressionException e) {
			Log.i(TAG, "XPathExpressionException = " + e);
		}
		return null;
	}
	
	public static String[] getXmlLabel(Document doc) {
		// Returns three names: the document element, its first child, and that child's first
		// child, for example Root, Host and GetZone. An entry stays null when its level is missing
		// or the first child there is not an element, and every later entry is then null as well.
		String[] label = new String[3];
		Element rootElement = doc.getDocumentElement();
		if (rootElement != null) {
			label[0] = rootElement.getNodeName();
			if (rootElement.getChildNodes() != null && rootElement.getChildNodes().getLength() > 0) {
				Node list = rootElement.getChildNodes().item(0);
				// A leading text node, such as whitespace, stops the walk here, because only
				// element children are followed.
				if (list.getNodeType() == Element.ELEMENT_NODE) {
					Element listElement = (Element) list;
					if (listElement != null) {
						label[1] = listElement.getNodeName();
						if (listElement.getChildNodes() != null && listElement.getChildNodes().getLength() > 0) {
							Node listItem = listElement.getChildNodes().item(0);
							if (listItem.getNodeType() == Element.ELEMENT_NODE) {
								Element listItemElement = (Element) listItem;
								if (listItemElement != null) {
									label[2] = listItemElement.getNodeName();
								}
							}
						}
					}
				}
			}
		}
		return label;

	}
	
	/**
	 * 取第三级节点，若失败返回空
	 * @param doc
	 * @return
	 */
	public static String getHostThirdLabel(Document doc) {
		XPathFactory factory = XPathFactory.newInstance();
		XPath xpath = factory.newXPath();
		try {
			// Returns the name of the first child under /Root/Host, for example GetZone for a zone
			// reply. Returns null when Host is missing; Host must have a child when present.
			Node node = (Node) xpath.evaluate("/Root/Host", doc, XPathConstants.NODE);
			if (node != null) {
				return node.getFirstChild().getNodeName();
			}
		} catch (XPathExpressionException e) {
			Log.i(TAG, "XPathExpressionException = " + e);
		}
		return null;
	}
	
	public static String getSmartSwitchThirdLabel(Document doc) {
		XPathFactory factory = XPathFactory.newInstance();
		XPath xpath = factory.newXPath();
		try {
			// Same lookup under /Root/Plug; a document built by getSmartSwitchStatus gives GetSta.
			Node node = (Node) xpath.evaluate("/Root/Plug", doc, XPathConstants.NODE);
			if (node != null) {
				return node.getFirstChild().getNodeName();
			}
		} catch (XPathExpressionException e) {
			Log.i(TAG, "XPathExpressionException = " + e);
		}
		return null;
	}
	
	/**
	 * 设置板卡旁路关系
	 * @param pos 位置
	 * @param en
	 * @return
	 */
	public static byte[] setByway(int pos, String en) {
		try {
			Document doc = getDocument();
			
			// Builds a SetByWay request. Pos carries the fixed bounds 1,1 whatever pos is, and en
			// is placed after BOL| unchanged, so callers pass T or F, the values
			// getResultBoolValue recognises. parseSetBypassSuccess reads the reply.
			setXmlNodeValue(doc, "/Root/Host/SetByWay/Pos", "S32,1,1|" + pos);
			setXmlNodeValue(doc, "/Root/Host/SetByWay/En", "BOL|" + en);
			setXmlNodeEmpty(doc, "/Root/Host/SetByWay/Err");
			
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			Log.i(TAG, "XPathExpressionException = " + e);
		}
		return null;
	}
	
	/**
	 * 板卡旁路列表
	 * @param doc
	 * @return
	 */
	public static StructSettingByPassList parseByWayList(Document doc) {
		// Parses a GetByWay reply: Total, each L value as an int bypass position, and Err. When
		// Offset plus Ln is below Total, more entries remain and the next request offset is
		// stored. Total 16, Offset 0 and Ln 8 continue at offset 8, while Offset 8 with Ln 8
		// stops.
		StructSettingByPassList structBySettingPassList = new StructSettingByPassList();
		Node nodeTotal = getNode(doc, "/Root/Host/GetByWay/Total");
		if (nodeTotal != null) {
			structBySettingPassList.setM_total(XmlDevice.getResultValue(nodeTotal));
		}
		Node nodeOffset = getNode(doc, "/Root/Host/GetByWay/Offset");
		int nOffset = 0;
		if (nodeOffset != null) {
			nOffset = XmlDevice.getResultValue(nodeOffset);
		}
		Node nodeLn = getNode(doc, "/Root/Host/GetByWay/Ln");
		if (nodeLn != null) {
			String strLn = XmlDevice.getResult(nodeLn);
			if (strLn != null) {
				// Ln must be a decimal number here; a non-numeric value throws.
				int ln = Integer.parseInt(strLn);
				if (nOffset + ln < structBySettingPassList.getM_total()) {
					structBySettingPassList.setReqContinue(true);
					structBySettingPassList.setM_bReqOffset(nOffset + ln);
				} else {
					structBySettingPassList.setReqContinue(false);
				}
				Node nodeL;
				for (int i = 0; i < ln; i++) {
					nodeL = XmlDevice.getNode(doc, "/Root/Host/GetByWay/L" + i);
					if (nodeL != null) {
						// A missing L entry is skipped, so the list can be shorter than Ln.
						int bypassPos = XmlDevice.getResultValue(nodeL);
						structBySettingPassList.getList().add(bypassPos);
					}
				}
			}
		}
		Node nodeErr = getNode(doc, "/Root/Host/GetByWay/Err");
		if (nodeErr != null) {
			structBySettingPassList.set_ErrNo(XmlDevice.getResultValue(nodeErr));
		}
		return structBySettingPassList;
	}
	
	public static StructSettingPosSuccess parseSetBypassSuccess(Document doc) {
		
		// Reads a SetByWay reply. Success is true exactly when Err parses to 0, and the position
		// echoed in Pos is stored. With no Err element, the error number and the success flag keep
		// their StructSettingPosSuccess defaults. An empty or non-numeric Err value also parses to
		// 0 and counts as success.
		StructSettingPosSuccess success = new StructSettingPosSuccess();
		Node nodeErr = getNode(doc, "/Root/Host/SetByWay/Err");
		if (nodeErr != null) {
			success.setErrNo(XmlDevice.getResultValue(nodeErr));
			if (XmlDevice.getResultValue(nodeErr) == 0) {
				success.setSetSuccess(true);
			} else {
				success.setSetSuccess(false);
			}
		}
		Node nodePos = getNode(doc, "/Root/Host/SetByWay/Pos");
		if (nodePos != null) {
			success.setPosition(XmlDevice.getResultValue(nodePos));
		}
		return success;
		
	}
	
	/**
	 * 设置简单字段，不需要解析
	 * @param devId 需要加devid，但是为空时，不发送
	 * @param section 第一节点
	 * @param sub 第二节点
	 * @param dict 连个label，对应的字符串
	 * @param sLabel 第三级字段
	 * @return
	 */
	public static byte[] setSimplePara(String devId, String section, String sub, HashMap<String, String> dict, String[] sLabel) {
		// Generic request builder for section and sub. Each dict entry becomes a third-level
		// element, holding its value when non-null and empty otherwise; Err follows, then DevId
		// directly under Root when devId is non-empty. Element order follows HashMap iteration,
		// which is unspecified, so setSimpleParaOrderly is the variant to use when order matters.
		// Any exception returns null.
		try {
			Document doc = getDocument();
			//第三级目录
			if (sLabel != null) {
				//第三级目录必须为空
				if (dict != null) {
					// Labels not already in dict are added with a null value so that they become
					// empty request fields. This writes into the caller's map, which keeps those
					// extra keys afterwards.
					for (int i = 0; i < sLabel.length; i++) {
						if (!dict.containsKey(sLabel[i])) {
							dict.put(sLabel[i], null);
						}
					}
				} else {
					// Without a dict, every label becomes an empty element.
					dict = new HashMap<>();
					for (int i = 0; i < sLabel.length; i++) {
						dict.put(sLabel[i], null);
					}
				}
			}
			//构建第三级字段
			StringBuilder sBuilder = new StringBuilder();
			sBuilder.append("/Root/").append(section).append("/").append(sub).append("/");
			//修改第三级字段
			if (dict != null) {
				Iterator<Map.Entry<String, String>> it = dict.entrySet().iterator();
				String thirdLabel;
				String thirdVal;
				while (it.hasNext()) {
					Map.Entry<String, String> entry = it.next();
					thirdLabel = entry.getKey();
					thirdVal = entry.getValue();
					StringBuilder thirdPath = new StringBuilder();
					thirdPath.append(sBuilder.toString()).append(thirdLabel);
					if (thirdVal != null) {
						setXmlNodeValue(doc, thirdPath.toString(), thirdVal);
					} else {
						setXmlNodeEmpty(doc, thirdPath.toString());
					}
				}
			}
			// Err is added after all the dict fields, so it follows them under sub.
			setXmlNodeEmpty(doc, sBuilder.append("Err").toString());
			//devid
			if (!TextUtils.isEmpty(devId)) {
				// DevId is created after the section element, so it becomes the last child of
				// Root, holding STR, the byte length and devId.
				setXmlNodeValue(doc, "/Root/DevId", setStrValue(devId));
			}
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			
			return szXml.getBytes("UTF8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
	}
	
	/** 生成简单报文 */
	public static byte[] setSimplePara(String section, String sub, HashMap<String, String> dict, int sLabelId) {
		// Resolves sLabelId as a string-array resource through MaApplication's context; the other
		// int overloads below resolve their ids the same way.
		return setSimplePara(null, section, sub, dict, MaApplication.getContext().getResources().getStringArray(sLabelId));
	}
	/** 生成简单报文 */
	public static byte[] setSimplePara(String section, String sub, HashMap<String, String> dict) {
		return setSimplePara(null, section, sub, dict, null);
	}
	/** 生成简单报文 */
	public static byte[] setSimplePara(String section, String sub, int sLabelId) {
		return setSimplePara(null, section, sub, null, MaApplication.getContext().getResources().getStringArray(sLabelId));
	}
	/** 生成简单报文 */
	public static byte[] setSimplePara(String section, String sub, HashMap<String, String> dict, String[] sLabel) {
		return setSimplePara(null, section, sub, dict, sLabel);
	}
	/** 生成简单报文 */
	public static byte[] setSimplePara(String devId, String section, String sub, HashMap<String, String> dict, int sLabelId) {
		return setSimplePara(devId, section, sub, dict, MaApplication.getContext().getResources().getStringArray(sLabelId));
	}
	/** 生成简单报文 */
	public static byte[] setSimplePara(String devId, String section, String sub, HashMap<String, String> dict) {
		return setSimplePara(devId, section, sub, dict, null);
	}
	/** 生成简单报文 */
	public static byte[] setSimplePara(String devId, String section, String sub) {
		// Sends only an empty Err under sub, plus DevId when given.
		return setSimplePara(devId, section, sub, null, null);
	}
	/** 生成简单报文 */
	public static byte[] setSimplePara(String devId, String section, String sub, String[] sLabel) {
		return setSimplePara(devId, section, sub, null, sLabel);
	}
	/** 生成简单报文 */
	public static byte[] setSimplePara(String devId, String section, String sub, int sLabelId) {
		return setSimplePara(devId, section, sub, null, MaApplication.getContext().getResources().getStringArray(sLabelId));
	}
	
	/** 需要保证顺序 */
	public static byte[] setSimpleParaOrderly(String section, String sub, HashMap<String, String> dict, String[] sLabel) {
		return setSimpleParaOrderly(null, section, sub, dict, sLabel);
	}
	/** 需要保证顺序 */
	public static byte[] setSimpleParaOrderly(String section, String sub, HashMap<String, String> dict, int sLabel) {
		return setSimpleParaOrderly(null, section, sub, dict, MaApplication.getContext().getResources().getStringArray(sLabel));
	}
	/** 需要保证顺序 */
	public static byte[] setSimpleParaOrderly(String devId, String section, String sub, String[] sLabel) {
		return setSimpleParaOrderly(devId, section, sub, null, sLabel);
	}
	/** 需要保证顺序 */
	public static byte[] setSimpleParaOrderly(String devId, String section, String sub, int sLabel) {
		return setSimpleParaOrderly(devId, section, sub, null, MaApplication.getContext().getResources().getStringArray(sLabel));
	}
	public static byte[] setSimpleParaOrderly(String devId, String section, String sub, HashMap<String, String> dict, int sLabel) {
		return setSimpleParaOrderly(devId, section, sub, dict, MaApplication.getContext().getResources().getStringArray(sLabel));
	}
	/** 先生成$sLabel下所有节点，然后读取$dict对应的labelvalue */
	public static byte[] setSimpleParaOrderly(String devId, String section, String sub, HashMap<String, String> dict, String[] sLabel) {
		// Order-preserving builder: the third-level elements are created in sLabel order, each
		// taking its value from dict when present and staying empty otherwise. dict keys not
		// listed in sLabel are not written, and sLabel must be non-null. Err and then DevId
		// follow, as in setSimplePara.
		try {
			Document doc = getDocument();
			//构建第三级字段
			StringBuilder sBuilder = new StringBuilder();
			sBuilder.append("/Root/").append(section).append("/").append(sub).append("/");
			//修改第三级字段
			if (dict != null) {
				for (int i = 0; i < sLabel.length; i++) {
					StringBuilder thirdPath = new StringBuilder();
					thirdPath.append(sBuilder.toString()).append(sLabel[i]);
					if (dict.get(sLabel[i]) != null) {
						setXmlNodeValue(doc, thirdPath.toString(), dict.get(sLabel[i]));
					} else {
						setXmlNodeEmpty(doc, thirdPath.toString());
					}
				}
			} else {
				// Without a dict, every label becomes an empty element, so the message is a pure
				// query.
				for (int i = 0; i < sLabel.length; i++) {
					setXmlNodeEmpty(doc, sBuilder.toString() + sLabel[i]);
				}
			}
			setXmlNodeEmpty(doc, sBuilder.append("Err").toString());
			//devid
			if (!TextUtils.isEmpty(devId)) {
				setXmlNodeValue(doc, "/Root/DevId", setStrValue(devId));
			}
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		
	}
	
	/** 只解析三层 满足上下的条件，并且只要hashmap，其他数据不用解析 */
	public static StructMuxData parseMuxData(Document doc, String section, String sub) {
		// Reads a simple reply. Returns null when /Root/section/sub is absent. Otherwise it
		// bundles every third-level value as raw text in a map, together with any Total, Offset
		// and Ln list under the same path and the Err number from getErrNo.
		Node node = getNode(doc, "/Root/" + section + "/" + sub);
		if (node == null) {
			return null;
		}
		StructMuxData muxData = new StructMuxData();
		//第三级数据
		HashMap<String, String> dict = XmlDevice.parseThird(doc);
		if (dict != null) {
			muxData.setMapLabel(dict);
		}
		StructMuxList listData = XmlDevice.parseListDataThirdLabel(doc, section, sub);
		muxData.setmListData(listData);
		Node nodeErr = getNode(doc, "/Root/" + section + "/" + sub + "/Err");
		if (nodeErr != null) {
			muxData.setM_ErrNo(XmlDevice.getErrNo(nodeErr));
		}
		return muxData;
	}
	
	/** 列表中每个L节点为单个值 */
	public static StructMuxList parseListDataThirdLabel(Document doc, String section, String sub) {
		// Reads a list whose L entries each hold one value. Values are kept as full raw text such
		// as S32,0,255|7 rather than split; an empty L adds null and a missing L adds nothing. Ln
		// is read with getResultValue, so a missing or non-numeric count means no entries.
		if (doc == null || section == null || sub == null) {
			return null;
		}
		//存储数据列表
		StructMuxList listData = new StructMuxList();
		//Total
		Node nodeTotal = getNode(doc, "/Root/" + section + "/" + sub + "/Total");
		if (nodeTotal != null) {
			listData.setTotal(XmlDevice.getResultValue(nodeTotal));
		}
		//Offset
		Node nodeOffset = getNode(doc, "/Root/" + section + "/" + sub + "/Offset");
		if (nodeOffset != null) {
			listData.setOffset(XmlDevice.getResultValue(nodeOffset));
		}
		//list data
		Node nodeLn = getNode(doc, "/Root/" + section + "/" + sub + "/Ln");
		if (nodeLn != null) {
			int nLn = XmlDevice.getResultValue(nodeLn);
			Node nodeL;
			String szListValue;
			for (int i = 0; i < nLn; i++) {
				nodeL = XmlDevice.getNode(doc, "/Root/" + section + "/" + sub + "/L" + i);
				szListValue = null;
				if (nodeL != null) {
					if (nodeL.getFirstChild() != null) {
						szListValue = nodeL.getFirstChild().getNodeValue();
					}
					listData.getmListStringData().add(szListValue);
				}
			}
		}
		//err
		Node nodeErr = getNode(doc, "/Root/" + section + "/" + sub + "/Err");
		if (nodeErr != null) {
			listData.setStrErrNum(XmlDevice.getResult(nodeErr));
		}
		return listData;
	}
	
	/**
	 * 列表中每个L节点含多个子节点
	 * @param doc
	 * @param section
	 * @param sub
	 * @return
	 */
	public static StructMuxList parseListDataFourLabel(Document doc, String section, String sub) {
		// Reads a list whose L entries each contain several fields. Every L becomes a map from
		// child name to raw text, with null for empty children, added in L-index order. Missing L
		// entries are skipped, so the list of maps can be shorter than Ln.
		if (doc == null || section == null || sub == null) {
			return null;
		}
		//存储数据列表
		StructMuxList listData = new StructMuxList();
		//Total
		Node nodeTotal = getNode(doc, "/Root/" + section + "/" + sub + "/Total");
		if (nodeTotal != null) {
			listData.setTotal(XmlDevice.getResultValue(nodeTotal));
		}
		//Offset
		Node nodeOffset = getNode(doc, "/Root/" + section + "/" + sub + "/Offset");
		if (nodeOffset != null) {
			listData.setOffset(XmlDevice.getResultValue(nodeOffset));
		}
		//list data
		Node nodeLn = getNode(doc, "/Root/" + section + "/" + sub + "/Ln");
		if (nodeLn != null) {
			int nLn = XmlDevice.getResultValue(nodeLn);
			NodeList nodeL;
			for (int i = 0; i < nLn; i++) {
				nodeL = XmlDevice.getNodeList(doc, "/Root/" + section + "/" + sub + "/L" + i);
				if (nodeL != null) {
					HashMap<String, String> lDict = new HashMap<>();
					for (int j = 0; j < nodeL.getLength(); j++) {
						// When a name repeats within one L, only the last value is kept.
						lDict.put(nodeL.item(j).getNodeName(), nodeL.item(j).getFirstChild() != null ? nodeL.item(j).getFirstChild().getNodeValue() : null);
					}
					listData.getmListMapLabelData().add(lDict);
				}
			}
		}
		//err
		Node nodeErr = getNode(doc, "/Root/" + section + "/" + sub + "/Err");
		if (nodeErr != null) {
			listData.setStrErrNum(XmlDevice.getResult(nodeErr));
		}
		return listData;
	}
	
	/**
	 *TYPE, F
	 * @param type
	 * @param sPhoneNum
	 * @param callTime
	 * @return
	 */
	public static byte[] SetCenterTel(String type, String sPhoneNum, String callTime) {
		Document doc;
		try {
			doc = getDocument();
			// Builds an F-type SetTel request with the Type element fixed at TYP,F|0. En, Code and
			// Cnt are included only when non-null and must already be formatted with their type
			// tags.
			setXmlNodeValue(doc, "/Root/Host/SetTel/Type", "TYP,F|0");
			if (type != null) {
				setXmlNodeValue(doc, "/Root/Host/SetTel/En", type);
			}
			if (sPhoneNum != null) {
				setXmlNodeValue(doc, "/Root/Host/SetTel/Code", sPhoneNum);
			}
			if (callTime != null) {
				setXmlNodeValue(doc, "/Root/Host/SetTel/Cnt", callTime);
			}
			setXmlNodeEmpty(doc, "/Root/Host/SetTel/Err");
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * TYPE, L
	 * @param pos
	 * @param sPhoneNum
	 * @return
	 */
	public static byte[] SetCenterTelNum(int pos, String sPhoneNum) {
		
		Document doc;
		try {
			doc = getDocument();
			// L-type SetTel request, fixed at TYP,L|1, that writes one number at pos. Num is
			// included only when sPhoneNum is non-null and must already be formatted.
			setXmlNodeValue(doc, "/Root/Host/SetTel/Type", "TYP,L|1");
			setXmlNodeValue(doc, "/Root/Host/SetTel/Pos","S32,1,1|" + pos);
			if (sPhoneNum != null) {
				setXmlNodeValue(doc, "/Root/Host/SetTel/Num", sPhoneNum);
			}
			setXmlNodeEmpty(doc, "/Root/Host/SetTel/Err");
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取电话设置项
	 * @param offset 接收端偏移
	 * @return
	 */
	public static byte[] getPhone(int offset) {
		Document doc;
		try {
			// The request's fields come from the GetPhoneLabel string-array resource. Each listed
			// label becomes an empty element except Offset, which carries the requested offset, so
			// 4 gives S32,0,0|4. Err is added afterwards; if the resource already lists Err, the
			// existing element is reused.
			String[] sLabel = MaApplication.getContext().getResources().getStringArray(R.array.GetPhoneLabel);
			doc = getDocument();
			for (int i = 0; i < sLabel.length; i++) {
				if (sLabel[i].equals("Offset")) {
					setXmlNodeValue(doc, "/Root/Host/GetPhone/Offset","S32,0,0|" + offset);
				} else {
					setXmlNodeEmpty(doc, "/Root/Host/GetPhone/" + sLabel[i]);
				}
			}
			setXmlNodeEmpty(doc, "/Root/Host/GetPhone/Err");
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 解析电话设置
	 * @param doc
	 * @return
	 */
	public static StructSettingPhone parseGetPhone(Document doc) {
		
		// Parses a GetPhone reply: Total, the numbers from L0..L(Ln-1), the repeat count with its
		// bounds, and Err. Returns null when GetPhone is absent. When more pages remain, the
		// stored Offset is replaced by Offset plus Ln, so it then holds the next offset to
		// request.
		Node nodePhone = getNode(doc, "/Root/Host/GetPhone");
		if (nodePhone == null) {
			return null;
		}
		//数据
		StructSettingPhone phone = new StructSettingPhone();
		//用来存储ln相关的node
		Node lNode;
		String phoneNum;
		//Total
		Node nodeTotal = getNode(doc, "/Root/Host/GetPhone/Total");
		if (nodeTotal != null) {
			phone.setTotal(XmlDevice.getResultValue(nodeTotal));
		}
		//Offset
		int nOffset = 0;
		Node nodeOffset = getNode(doc, "/Root/Host/GetPhone/Offset");
		if (nodeOffset != null) {
			nOffset = XmlDevice.getResultValue(nodeOffset);
			phone.setOffset(nOffset);
		}
		//list data
		Node nodeLn = getNode(doc, "/Root/Host/GetPhone/Ln");
		if (nodeLn != null) {
			int nLn = XmlDevice.getResultValue(nodeLn);
			// Total 8, Offset 0 and Ln 4 set continue with offset 4. A second reply with Offset 4
			// and Ln 4 reaches 8, which is not below 8, and stops.
			if (nOffset + nLn < phone.getTotal()) {
				phone.setReqContinue(true);
				phone.setOffset(nOffset + nLn);
			} else {
				phone.setReqContinue(false);
			}
			for (int i = 0; i < nLn; i++) {
				lNode = XmlDevice.getNode(doc, "/Root/Host/GetPhone/L" + i);
				// getResult accepts null, so a missing L adds a null number rather than being
				// skipped.
				phoneNum = getResult(lNode);
				phone.getList().add(phoneNum);
				if (lNode != null) {
					// Each present L overwrites the maximum length, so the last one wins.
					phone.setPhoneMaxLen(getResultStrLen(lNode));
				}
			}
		}
		//repeat call
		Node nodeRepeat = getNode(doc, "/Root/Host/GetPhone/RepeatCnt");
		if (nodeRepeat != null) {
			phone.setRepeatCall(getResultValue(nodeRepeat));
			// The repeat field's value and its two bounds are read separately: S32,1,5|3 gives
			// repeat 3, minimum 1 and maximum 5.
			phone.setRepeatMinVal(getResultMinValue(nodeRepeat));
			phone.setRepeatMaxVal(getResultMaxValue(nodeRepeat));
		}
		//err
		Node nodeErr = getNode(doc, "/Root/Host/GetPhone/Err");
		if (nodeErr != null) {
			phone.setErrNo(getResultValue(nodeErr));
		}
		
		return phone;
	}
	
	public static byte[] SetPhoneTypeList(int pos, String phoneNum) {
		Document doc;
		
		try {
			doc = getDocument();
			// Builds a list-type SetPhone request for the number at pos. Unlike the Name fields
			// elsewhere, Num's length is phoneNum.length(), the character count, which matches the
			// byte count only for single-byte text such as digits.
			setXmlNodeValue(doc, "/Root/Host/SetPhone/Type", "TYP,L|1");
			setXmlNodeValue(doc, "/Root/Host/SetPhone/Pos","S32,1,1|" + pos);
			if (phoneNum != null) {
				setXmlNodeValue(doc, "/Root/Host/SetPhone/Num", "STR," + phoneNum.length() + "|" + phoneNum);
			}
			setXmlNodeEmpty(doc, "/Root/Host/SetPhone/Err");
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static byte[] SetPhoneTypeF(int RepeatCall) {
		Document doc;
		try {
			doc = getDocument();
			
			// Builds an F-type SetPhone request carrying only the repeat count, with the fixed
			// bounds 1,1.
			setXmlNodeValue(doc, "/Root/Host/SetPhone/Type", "TYP,F|0");
			setXmlNodeValue(doc, "/Root/Host/SetPhone/RepeatCnt", "S32,1,1|" + RepeatCall);
			setXmlNodeEmpty(doc, "/Root/Host/SetPhone/Err");
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static boolean parseSetPhoneSuccess(Document doc) {
		// True when the SetPhone reply has an Err whose value parses to 0. A missing Err gives
		// false, while an empty or non-numeric Err value also parses to 0 and gives true.
		boolean isSet = false;
		Node nodeErr = getNode(doc, "/Root/Host/SetPhone/Err");
		if (nodeErr != null) {
			isSet = XmlDevice.getResultValue(nodeErr) == 0;
		}
		return isSet;
	}
	
	/**
	 * wireless manual code setting 
	 * @param doc
	 * @param sLabel 第二级目录
	 * @param isWifi
	 * @return
	 */
	public static StructSettingWireless parseWireless(Document doc, String sLabel, boolean isWifi) {
		// Parses a paged list under /Root/Host/sLabel, returning null when sLabel or that node is
		// missing. In non-Wi-Fi lists each L holds one code string with its length bounds; in
		// Wi-Fi lists each L holds Num and Mac children. Paging follows the same Offset plus Ln
		// rule as parseGetPhone.
		if (sLabel == null) {
			return null;
		}
		Node nodeSwitchInfo = getNode(doc, "/Root/Host/" + sLabel);
		if (nodeSwitchInfo == null) {
			return null;
		}
		//数据
		StructSettingWireless wirelessList = new StructSettingWireless();
		//用来存储ln相关的node
		Node propertyLn;
		//Total
		Node nodeTotal = getNode(doc, "/Root/Host/" + sLabel + "/Total");
		if (nodeTotal != null) {
			wirelessList.setTotal(XmlDevice.getResultValue(nodeTotal));
		}
		//Offset
		int nOffset = 0;
		Node nodeOffset = getNode(doc, "/Root/Host/" + sLabel + "/Offset");
		if (nodeOffset != null) {
			nOffset = XmlDevice.getResultValue(nodeOffset);
			wirelessList.setOffset(nOffset);
		}
		//list data
		Node nodeLn = getNode(doc, "/Root/Host/" + sLabel + "/Ln");
		if (nodeLn != null) {
			int nLn = XmlDevice.getResultValue(nodeLn);
			if (nOffset + nLn < wirelessList.getTotal()) {
				wirelessList.setReqContinue(true);
				wirelessList.setOffset(nOffset + nLn);
			} else {
				wirelessList.setReqContinue(false);
			}
			for (int i = 0; i < nLn; i++) {
				if (!isWifi) {
					propertyLn = XmlDevice.getNode(doc, "/Root/Host/" + sLabel + "/L" + i);
					if (propertyLn != null) {
						String strPropertyLnVal = getResult(propertyLn);
						wirelessList.getList().add(strPropertyLnVal);
						// Each entry overwrites the length bounds, so the last present L
						// determines them.
						wirelessList.setM_numMaxLen(XmlDevice.getResultMaxValue(propertyLn));
						wirelessList.setM_numMinLen(XmlDevice.getResultMinValue(propertyLn));
					}
				} else {
					// A missing L is skipped; an L without Num or Mac passes 0 or null for that
					// field.
					NodeList nodeList = getNodeList(doc, "/Root/Host/" + sLabel + "/L" + i);
					if (nodeList != null) {
						int wifiNum = 0;
						String wifiMac = null;
						for (int j = 0; j < nodeList.getLength(); j++) {
							if (nodeList.item(j).getNodeName().equals("Num")) {
								wifiNum = XmlDevice.getResultValue(nodeList.item(j));
							} else if (nodeList.item(j).getNodeName().equals("Mac")) {
								wifiMac = XmlDevice.getResult(nodeList.item(j));
							}
						}
						wirelessList.addWifiSwitch(wifiMac, wifiNum);
					}
				}
			}
		}
		//err
		Node nodeErr = getNode(doc, "/Root/Host/" + sLabel + "/Err");
		if (nodeErr != null) {
			wirelessList.setErrNo(XmlDevice.getResultValue(nodeErr));
		}
		return wirelessList;
	}
	
	/**
	 * 解析开关信息列表
	 * @param doc
	 * @return
	 */
	public static StructSettingSmart parseGetSwitchInfo(Document doc) {
		
		// Parses a GetSwitchInfo reply into switches built from each L's Num, Name, Status, Open
		// and Close. Names arrive as hex text with a charset tag and are decoded here. The charset
		// chosen is recorded so that setSwitchInfo can encode edited names the same way.
		Node nodeSwitchInfo = getNode(doc, "/Root/Host/GetSwitchInfo");
		if (nodeSwitchInfo == null) {
			return null;
		}
		//数据
		StructSettingSmart SwitchInfoList = new StructSettingSmart();
		//Total
		Node nodeTotal = getNode(doc, "/Root/Host/GetSwitchInfo/Total");
		if (nodeTotal != null) {
			SwitchInfoList.setTotal(XmlDevice.getResultValue(nodeTotal));
		}
		//Offset
		int nOffset = 0;
		Node nodeOffset = getNode(doc, "/Root/Host/GetSwitchInfo/Offset");
		if (nodeOffset != null) {
			nOffset = XmlDevice.getResultValue(nodeOffset);
			SwitchInfoList.setOffset(nOffset);
		}
		//list data
		Node nodeLn = getNode(doc, "/Root/Host/GetSwitchInfo/Ln");
		if (nodeLn != null) {
			int nLn = XmlDevice.getResultValue(nodeLn);
			// The extra non-negative check keeps a negative sum from requesting another page;
			// Offset 0, Ln 4 and Total 10 continue at offset 4.
			if (nOffset + nLn >= 0 && nOffset + nLn < SwitchInfoList.getTotal()) {
				SwitchInfoList.setReqContinue(true);
				SwitchInfoList.setOffset(nOffset + nLn);
			} else {
				SwitchInfoList.setReqContinue(false);
			}
			for (int i = 0; i < nLn; i++) {
				
				NodeList nodeList = getNodeList(doc, "/Root/Host/GetSwitchInfo/L" + i);
				if (nodeList != null) {
					String name = null, open = null, close = null;
					int num = 0, status = 0;
					for (int j = 0; j < nodeList.getLength(); j++) {
						if (nodeList.item(j).getNodeName().equals("Name")) {
							String nameS = XmlDevice.getResult(nodeList.item(j));
							// The name length limit is taken from the STR parameter before
							// decoding, and the last entry that has a Name sets it.
							SwitchInfoList.setNameMaxLen(getResultStrLen(nodeList.item(j)));
							String codeFormat = getValueFormatType(nodeList.item(j));
							if (nameS != null) {
								// GBA decodes the hex as GB2312 and records GBK, UTF decodes it as
								// UTF-8 and records UTF-8, and any other tag falls back to GB2312.
								// The recorded format is the last one seen across all entries.
								if (codeFormat != null && codeFormat.equals("GBA")) {
									name = StringUtil.HexStringToFormatCode(nameS, "GB2312");
									SwitchInfoList.setCodeFormat("GBK");
								} else if (codeFormat != null && codeFormat.equals("UTF")){
									name = StringUtil.HexStringToFormatCode(nameS, "UTF-8");
									SwitchInfoList.setCodeFormat("UTF-8");
								} else {
									name = StringUtil.HexStringToFormatCode(nameS, "GB2312");
									SwitchInfoList.setCodeFormat("GBK");
								}
							} else {
								// An empty name value becomes an empty string, not null.
								name = "";
							}
						} else if (nodeList.item(j).getNodeName().equals("Status")) {
							status = XmlDevice.getResultValue(nodeList.item(j));
						} else if (nodeList.item(j).getNodeName().equals("Open")) {
							open = XmlDevice.getResult(nodeList.item(j));
						} else if (nodeList.item(j).getNodeName().equals("Close")) {
							close = XmlDevice.getResult(nodeList.item(j));
						} else if (nodeList.item(j).getNodeName().equals("Num")) {
							num = XmlDevice.getResultValue(nodeList.item(j));
						}
					}
					SwitchInfoList.addSwitch(num, name, status, open, close);
				}
			}
		}
		//err
		Node nodeErr = getNode(doc, "/Root/Host/GetSwitchInfo/Err");
		if (nodeErr != null) {
			// getErrNo gives -1 for an Err with no value, distinct from 0 for 00.
			SwitchInfoList.setErrNum(XmlDevice.getErrNo(nodeErr));
		}
		return SwitchInfoList;
	}
	
	/**
	 * 
	 * @param sLabel 第二级目录
	 * @param pos 开启位置
	 * @param code 码
	 * @return
	 */
	public static byte[] SetWireless(String sLabel, int pos, String code) {
		Document doc;
		// Builds a code-setting request under /Root/Host/sLabel for the given position, returning
		// null when sLabel is null. Code is left out when null, and its STR length is the
		// character count of code.
		if (sLabel == null) {
			return null;
		}
		try {
			doc = getDocument();
			setXmlNodeValue(doc, "/Root/Host/" + sLabel + "/Pos", "S32,1,1|" + pos);
			if (code != null) {
				setXmlNodeValue(doc, "/Root/Host/" + sLabel + "/Code", "STR," + code.length() + "|" + code);
			}
			
			setXmlNodeEmpty(doc, "/Root/Host/" + sLabel + "/Err");
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	//硬件共用 第二级目录,  Err: 00 设置成功
	public static boolean parseSetSuccess(Document doc, String sLabel) {
		// True when /Root/Host/sLabel/Err parses to 0. A missing Err gives false, while an empty
		// or non-numeric value also parses to 0 and gives true.
		boolean isSet = false;
		Node nodeErr = getNode(doc, "/Root/Host/" + sLabel + "/Err");
		if (nodeErr != null) {
			isSet = XmlDevice.getResultValue(nodeErr) == 0;
		}
		return isSet;
	}
	
	/**
	 * get list data。
	 * @param sLabel 第二级目录
	 * @param offset
	 * @return
	 */
	public static byte[] getList(int offset, String sLabel) {
		Document doc;
		try {
			// Requests one page of a host list under sLabel. It sends the start offset and leaves
			// Total, Ln and Err empty for the reply; parseGetListType reads such replies and
			// reports the next offset to send.
			doc = getDocument();
			setXmlNodeEmpty(doc, "/Root/Host/" + sLabel + "/Total");
			setXmlNodeValue(doc, "/Root/Host/" + sLabel + "/Offset","S32,0,0|" + offset);
			setXmlNodeEmpty(doc, "/Root/Host/" + sLabel + "/Ln");
			setXmlNodeEmpty(doc, "/Root/Host/" + sLabel + "/Err");
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static byte[] getList(int offset, String section, String sub, int labelId) {
		Document doc;
		try {
			doc = getDocument();
			//获取第三级的label，并生成空的node
			String[] labels = MaApplication.getContext().getResources().getStringArray(labelId);
			for (int i = 0; i < labels.length; i++) {
				setXmlNodeEmpty(doc, "/Root/" + section  + "/" + sub + "/" + labels[i]);
			}
			//公有的Label
			setXmlNodeEmpty(doc, "/Root/" + section + "/" + sub + "/Total");
			setXmlNodeValue(doc, "/Root/" + section + "/" + sub + "/Offset","S32,0,0|" + offset);
			setXmlNodeEmpty(doc, "/Root/" + section + "/" + sub + "/Ln");
			setXmlNodeEmpty(doc, "/Root/" + section + "/" + sub + "/Err");
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 针对Multil list 解析数据
	 * @param doc
	 * @return
	 */
	public static StructMutilList parseMultilList(Document doc, String sLabel) {
		// Parses a Host list whose L entries hold several fields. Each L becomes a map of raw
		// text, and Total, Offset and the Err string are stored alongside. The list is set only
		// when Ln exists, and every L index below Ln must be present.
		StructMutilList list = new StructMutilList();
		List<HashMap<String, String>> subList = new ArrayList<>();
		Node totalNode = getNode(doc, "/Root/Host/" + sLabel + "/Total");
		if (totalNode != null) {
			list.setTotal(getResultValue(totalNode));
		}
		Node offsetNode = getNode(doc, "/Root/Host/" + sLabel + "/Offset");
		if (offsetNode != null) {
			list.setOffset(getResultValue(offsetNode));
		}
		//获取内容节点
		Node lnNode = getNode(doc, "/Root/Host/" + sLabel + "/Ln");
		if (lnNode != null) {
			int lnNodeValue = getResultValue(lnNode);
			//数据存储在1级节点中，进行子一级节点的剖析
			NodeList nodeList;
			for (int i = 0; i < lnNodeValue; i++) {
				nodeList = getNodeList(doc, "/Root/Host/" + sLabel + "/L" + i);
				HashMap<String, String> lDict = parseNodeList(nodeList);
				subList.add(lDict);
			}
			list.setList(subList);
		}
		Node errNode = getNode(doc, "/Root/Host/" + sLabel + "/Err");
		if (errNode != null) {
			list.setErrNo(XmlDevice.getResult(errNode));
		}
		return list;
	}
	/**
	 * 使用getList获取的数据
	 * @param doc
	 * @param sLabel
	 * @return
	 */
	public static StructSettingListString parseGetListType(Document doc, String sLabel) {
		// Parses the reply to getList(offset, sLabel) when each L holds one value. Values are
		// split with getResult, so S32,0,255|7 adds 7, and a missing L or empty value adds null.
		// Returns null for an empty sLabel or a missing section; paging uses the Offset plus Ln
		// rule.
		if (sLabel == null || sLabel.length() == 0) {
			return null;
		}
		//数据
		Node nodeStudy = getNode(doc, "/Root/Host/" + sLabel);
		if (nodeStudy == null) {
			return null;
		}
		StructSettingListString StudyList = new StructSettingListString();
		//Total
		Node nodeTotal = getNode(doc, "/Root/Host/" + sLabel + "/Total");
		if (nodeTotal != null) {
			StudyList.setTotal(XmlDevice.getResultValue(nodeTotal));
		}
		//Offset
		int nOffset = 0;
		Node nodeOffset = getNode(doc, "/Root/Host/" + sLabel + "/Offset");
		if (nodeOffset != null) {
			nOffset = XmlDevice.getResultValue(nodeOffset);
			StudyList.setOffset(nOffset);
		}
		//list data
		Node nodeLn = getNode(doc, "/Root/Host/" + sLabel + "/Ln");
		if (nodeLn != null) {
			int nLn = XmlDevice.getResultValue(nodeLn); 
			if (nOffset + nLn < StudyList.getTotal()) {
				StudyList.setReqContinue(true);
				StudyList.setOffset(nOffset + nLn);
			} else {
				StudyList.setReqContinue(false);
			}
			//从L0开始
			String szTemValue;
			for (int i = 0; i < nLn; i++) {
				Node mNodeL = getNode(doc, "/Root/Host/" + sLabel + "/L" + i);
				szTemValue = getResult(mNodeL);
				StudyList.getList().add(szTemValue);
			}
		}
		//err
		Node nodeErr = getNode(doc, "/Root/Host/" + sLabel + "/Err");
		if (nodeErr != null) {
			StudyList.setErrNum(XmlDevice.getErrNo(nodeErr));
		}
		return StudyList;
	}
	
	public static byte[] addDev(String wlId, int type, String name, int area) {
		try {
			Document doc = getDocument();
			// Builds an AddDev request with the same fields as addRfDev but a numeric Type, sent
			// as S32,type,type|type; getAddDev reads the reply.
			setXmlNodeEmpty(doc, "/Root/Home/AddDev/DevNo");
			setXmlNodeValue(doc, "/Root/Home/AddDev/WlId", "STR,9|" + wlId);
			setXmlNodeValue(doc, "/Root/Home/AddDev/Type", "S32," + type + "," + type + "|" + type);
			setXmlNodeValue(doc, "/Root/Home/AddDev/Name", "STR," + name.getBytes().length + "|" + name);
			setXmlNodeEmpty(doc, "/Root/Home/AddDev/Status");
			setXmlNodeValue(doc, "/Root/Home/AddDev/AreaNo", "S32," + area + "," + area + "|" + area);
			setXmlNodeEmpty(doc, "/Root/Home/AddDev/Err");
		
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取
	 * @param doc
	 * @return
	 */
	public static StructDevice getAddDev(Document doc) {
		// Reads an AddDev reply into a StructDevice, setting only the fields whose elements exist.
		StructDevice device = new StructDevice();
		Node nodeDevNo = getNode(doc, "/Root/Home/AddDev/DevNo");
		if (nodeDevNo != null) {
			int devNo = XmlDevice.getResultValue(nodeDevNo);
			device.setDevNo(devNo);
		}
		Node nodeWlId = getNode(doc, "/Root/Home/AddDev/WlId");
		if (nodeWlId != null) {
			String wlId = XmlDevice.getResult(nodeWlId);
			device.setWlId(wlId);
		}
		Node nodeType = getNode(doc, "/Root/Home/AddDev/Type");
		if (nodeType != null) {
			int type = XmlDevice.getResultValue(nodeType);
			device.setType(type);
		}
		Node nodeName = getNode(doc, "/Root/Home/AddDev/Name");
		if (nodeName != null) {
			String name = XmlDevice.getResult(nodeName);
			device.setName(name);
		}
		Node nodeStatus = getNode(doc, "/Root/Home/AddDev/Status");
		if (nodeStatus != null) {
			int status = XmlDevice.getResultValue(nodeStatus);
			device.setStatus(status);
		}
		Node nodeAreaNo = getNode(doc, "/Root/Home/AddDev/AreaNo");
		if (nodeAreaNo != null) {
			int areaNo = XmlDevice.getResultValue(nodeAreaNo);
			device.setAreaNo(areaNo);
		}
		return device;
	}
	
	/**
	 * 解析防区列表
	 * @param doc
	 * @return
	 */
	public static StructSettingZoneArea parseGetZone(Document doc) {
		// Parses a GetZone reply into zones with a position, Type, Voice and a decoded Name.
		// Positions are computed rather than read, so the first entry of a page at Offset 8
		// becomes zone 9. Name decoding and format recording follow parseGetSwitchInfo.
		Node nodeSwitchInfo = getNode(doc, "/Root/Host/GetZone");
		if (nodeSwitchInfo == null) {
			return null;
		}
		//数据
		StructSettingZoneArea ZoneAreaList = new StructSettingZoneArea();
		//Total
		Node nodeTotal = getNode(doc, "/Root/Host/GetZone/Total");
		if (nodeTotal != null) {
			ZoneAreaList.setTotal(XmlDevice.getResultValue(nodeTotal));
		}
		//Offset
		int nOffset = 0;
		Node nodeOffset = getNode(doc, "/Root/Host/GetZone/Offset");
		if (nodeOffset != null) {
			nOffset = XmlDevice.getResultValue(nodeOffset);
			ZoneAreaList.setOffset(nOffset);
		}
		//list data
		Node nodeLn = getNode(doc, "/Root/Host/GetZone/Ln");
		if (nodeLn != null) {
			int nLn = XmlDevice.getResultValue(nodeLn); 
			if (nOffset + nLn < ZoneAreaList.getTotal()) {
				ZoneAreaList.setReqContinue(true);
				ZoneAreaList.setOffset(nOffset + nLn);
			} else {
				ZoneAreaList.setReqContinue(false);
			}
			for (int i = 0; i < nLn; i++) {
				NodeList nodeList = getNodeList(doc, "/Root/Host/GetZone/L" + i);
				String name = null;
				int position = 0, type = 0, voice = 0;
				for (int j = 0; j < nodeList.getLength(); j++) {
					// Set inside the child loop, so an L with no children keeps position 0. The
					// value is 1-based: offset plus index plus one.
					position = nOffset + i + 1;
					if (nodeList.item(j).getNodeName().equals("Type")) {
						type = getResultValue(nodeList.item(j));
					} else if (nodeList.item(j).getNodeName().equals("Voice")) {
						voice = getResultValue(nodeList.item(j));
					} else if (nodeList.item(j).getNodeName().equals("Name")) {
						String nameS = XmlDevice.getResult(nodeList.item(j));
						ZoneAreaList.setM_nameMaxLen(getResultStrLen(nodeList.item(j)));
						String codeFormat = getValueFormatType(nodeList.item(j));
						if (nameS != null) {
							if (codeFormat != null && codeFormat.equals("GBA")) {
								name = StringUtil.HexStringToFormatCode(nameS, "GB2312");
								ZoneAreaList.setCodeFormat("GBK");
							} else if (codeFormat != null && codeFormat.equals("UTF")){
								name = StringUtil.HexStringToFormatCode(nameS, "UTF-8");
								ZoneAreaList.setCodeFormat("UTF-8");
							} else {
								name = StringUtil.HexStringToFormatCode(nameS, "GB2312");
								ZoneAreaList.setCodeFormat("GBK");
							}
						} else {
							// Unlike parseGetSwitchInfo, an empty zone name stays null.
							name = null;
						}
					}
				}
				ZoneAreaList.addZoneArea(position, type, voice, name);
			}
		}
		//err
		Node nodeErr = getNode(doc, "/Root/Host/GetZone/Err");
		if (nodeErr != null) {
			ZoneAreaList.setErrNum(XmlDevice.getErrNo(nodeErr));
		}
		return ZoneAreaList;
	}
	
	public static byte[] SetZoneArea(int pos, int type, int voice, String zoneName, String codeFormat) {
		Document doc;
		try {
			doc = getDocument();
			// Builds a SetZone request. Type and Voice carry the tag TYP,NONE with an empty second
			// parameter, and the name is sent only when both zoneName and codeFormat are given.
			setXmlNodeValue(doc, "/Root/Host/SetZone/Pos", "S32,1,1|" + pos);
			setXmlNodeValue(doc, "/Root/Host/SetZone/Type", "TYP,NONE,|" + type);
			setXmlNodeValue(doc, "/Root/Host/SetZone/Voice", "TYP,NONE,|" + voice);
			if (zoneName != null && codeFormat != null) {
				// The name is converted to a hex string in codeFormat, the format parseGetZone
				// records, and the STR length is the length of that hex string.
				String name = StringUtil.toCodeFormatHexStr(zoneName, codeFormat);
				setXmlNodeValue(doc, "/Root/Host/SetZone/Name", "STR," + name.length() + "|" + name);
			}
			setXmlNodeEmpty(doc, "/Root/Host/SetZone/Err");
		
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	
	/**
	 * Parses a GetRfid reply into entries of Type, Code and a decoded Msg. The maximum code and
	 * message lengths come from the last entry that has them, paging follows the Offset plus Ln
	 * rule, and Err goes through getErrNo.
	 */
	public static StructSettingRfid parseGetRfid(Document doc) {
		Node nodeSwitchInfo = getNode(doc, "/Root/Host/GetRfid");
		if (nodeSwitchInfo == null) {
			return null;
		}
		//数据
		StructSettingRfid rfidList = new StructSettingRfid();
		//Total
		Node nodeTotal = getNode(doc, "/Root/Host/GetRfid/Total");
		if (nodeTotal != null) {
			rfidList.setTotal(XmlDevice.getResultValue(nodeTotal));
		}
		//Offset
		int nOffset = 0;
		Node nodeOffset = getNode(doc, "/Root/Host/GetRfid/Offset");
		if (nodeOffset != null) {
			nOffset = XmlDevice.getResultValue(nodeOffset);
			rfidList.setOffset(nOffset);
		}
		//list data
		Node nodeLn = getNode(doc, "/Root/Host/GetRfid/Ln");
		if (nodeLn != null) {
			int nLn = XmlDevice.getResultValue(nodeLn); 
			if (nOffset + nLn < rfidList.getTotal()) {
				rfidList.setReqContinue(true);
				rfidList.setOffset(nOffset + nLn);
			} else {
				rfidList.setReqContinue(false);
			}
			for (int i = 0; i < nLn; i++) {
				NodeList nodeList = getNodeList(doc, "/Root/Host/GetRfid/L" + i);
				String code = null, name = null;
				int type = 0;
				for (int j = 0; j < nodeList.getLength(); j++) {
					if (nodeList.item(j).getNodeName().equals("Type")) {
						type = getResultValue(nodeList.item(j));
					} else if (nodeList.item(j).getNodeName().equals("Code")) {
						code = getResult(nodeList.item(j));
						rfidList.setCodeMaxLen(getResultStrLen(nodeList.item(j)));
					} else if (nodeList.item(j).getNodeName().equals("Msg")) {
						String nameS = XmlDevice.getResult(nodeList.item(j));
						rfidList.setMsgMaxLen(getResultStrLen(nodeList.item(j)));
						String codeFormat = getValueFormatType(nodeList.item(j));
						if (nameS != null) {
							if (codeFormat != null && codeFormat.equals("GBA")) {
								name = StringUtil.HexStringToFormatCode(nameS, "GB2312");
								rfidList.setCodeFormat("GBK");
							} else if (codeFormat != null && codeFormat.equals("UTF")){
								name = StringUtil.HexStringToFormatCode(nameS, "UTF-8");
								rfidList.setCodeFormat("UTF-8");
							} else {
								name = StringUtil.HexStringToFormatCode(nameS, "GB2312");
								rfidList.setCodeFormat("GBK");
							}
						} else {
							name = null;
						}
					}
				}
				rfidList.addRfid(type, code, name);
			}
		}
		//err
		Node nodeErr = getNode(doc, "/Root/Host/GetRfid/Err");
		if (nodeErr != null) {
			rfidList.setErrNum(XmlDevice.getErrNo(nodeErr));
		}
		return rfidList;
	}
	
	public static byte[] SetRfid(int pos, String code, int rfidType, String name, String codeFormat) {
		Document doc;
		try {
			doc = getDocument();
			
			// Builds a SetRfid request. Code is sent as plain text with its character count, Msg
			// is hex-encoded in codeFormat before its length is taken, and each is left out when
			// null.
			setXmlNodeValue(doc, "/Root/Host/SetRfid/Pos", "S32,1,1|" + pos);
			if (code != null) {
				setXmlNodeValue(doc, "/Root/Host/SetRfid/Code","STR," + code.length() + "|" + code);
			}
			setXmlNodeValue(doc, "/Root/Host/SetRfid/Type", "S32,1,1|" + rfidType);
			if (name != null) {
				String rfidName = StringUtil.toCodeFormatHexStr(name, codeFormat);
				setXmlNodeValue(doc, "/Root/Host/SetRfid/Msg","STR," + rfidName.length() + "|" + rfidName);
			}
			setXmlNodeEmpty(doc, "/Root/Host/SetRfid/Err");
		
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 事件日志
	 * @param doc
	 * @return
	 */
	public static StructLogEvent parseGetLogEvent(Document doc) {
		// Parses a GetLog reply into log lines of Time, Area and Event. Paging follows Offset plus
		// Ln with the extra non-negative check, and Err is parsed with getResultValue.
		Node nodeLogEvent = getNode(doc, "/Root/Host/GetLog");
		if (nodeLogEvent == null) {
			return null;
		}
		//数据
		StructLogEvent logEvent = new StructLogEvent();
		//Total
		Node nodeTotal = getNode(doc, "/Root/Host/GetLog/Total");
		if (nodeTotal != null) {
			logEvent.setTotal(XmlDevice.getResultValue(nodeTotal));
		}
		//Offset
		int nOffset = 0;
		Node nodeOffset = getNode(doc, "/Root/Host/GetLog/Offset");
		if (nodeOffset != null) {
			nOffset = XmlDevice.getResultValue(nodeOffset);
			logEvent.setOffset(nOffset);
		}
		//list data
		Node nodeLn = getNode(doc, "/Root/Host/GetLog/Ln");
		if (nodeLn != null) {
			int nLn = XmlDevice.getResultValue(nodeLn); 
			if (nOffset + nLn >= 0 && nOffset + nLn < logEvent.getTotal()) {
				logEvent.set_bReqContinue(true);
				logEvent.setOffset(nOffset + nLn);
			} else {
				logEvent.set_bReqContinue(false);
			}
			for (int i = 0; i < nLn; i++) {
				
				NodeList nodeList = getNodeList(doc, "/Root/Host/GetLog/L" + i);
				// Only L entries with exactly three child nodes are kept; any other entry,
				// including one missing a field, is skipped without a placeholder.
				if (nodeList != null && nodeList.getLength() == 3) {
					String time = null, event = null;
					int area = 0;
					for (int j = 0; j < nodeList.getLength(); j++) {
						if (nodeList.item(j).getNodeName().equals("Time")) {
							time = XmlDevice.getResult(nodeList.item(j));
						} else if (nodeList.item(j).getNodeName().equals("Area")) {
							area = XmlDevice.getResultValue(nodeList.item(j));
						} else if (nodeList.item(j).getNodeName().equals("Event")) {
							event = XmlDevice.getResult(nodeList.item(j));
						}
					}
					logEvent.addLog(time, area, event);
				}
			}
		}
		//err
		Node nodeErr = getNode(doc, "/Root/Host/GetLog/Err");
		if (nodeErr != null) {
			logEvent.setErrNum(XmlDevice.getResultValue(nodeErr));
		}
		
		return logEvent;
	}
	
	public static byte[] getSendby(String sLabel) {
		Document doc;
		try {
			// The GetSendby fields come from the GetSendbyLabel resource. Each is created empty
			// except Cid, which carries sLabel as a STR value when sLabel is non-null.
			String[] labels = MaApplication.getContext().getResources().getStringArray(R.array.GetSendbyLabel);
			doc = getDocument();
			for (int i = 0; i < labels.length; i++) {
				if (labels[i].equals("Cid") && sLabel != null) {
					setXmlNodeValue(doc, "/Root/Host/GetSendby/Cid", "STR," + sLabel.length() + "|" + sLabel);
				} else {
					setXmlNodeEmpty(doc, "/Root/Host/GetSendby/" + labels[i]);
				}
			}
			setXmlNodeEmpty(doc, "/Root/Host/GetSendby/Err");
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static StructSettingTimeDefense parseGetTimeDefense(Document doc) {
		// Parses a GetDefense reply into Def and Undef string pairs, one per L, with the usual
		// paging and Err as a number. An L missing a field passes null for it.
		Node nodeSwitchInfo = getNode(doc, "/Root/Host/GetDefense");
		if (nodeSwitchInfo == null) {
			return null;
		}
		//数据
		StructSettingTimeDefense timeDefenseList = new StructSettingTimeDefense();
		//Total
		Node nodeTotal = getNode(doc, "/Root/Host/GetDefense/Total");
		if (nodeTotal != null) {
			timeDefenseList.setTotal(XmlDevice.getResultValue(nodeTotal));
		}
		//Offset
		int nOffset = 0;
		Node nodeOffset = getNode(doc, "/Root/Host/GetDefense/Offset");
		if (nodeOffset != null) {
			nOffset = XmlDevice.getResultValue(nodeOffset);
			timeDefenseList.setOffset(nOffset);
		}
		//list data
		Node nodeLn = getNode(doc, "/Root/Host/GetDefense/Ln");
		if (nodeLn != null) {
			int nLn = XmlDevice.getResultValue(nodeLn); 
			if (nOffset + nLn < timeDefenseList.getTotal()) {
				timeDefenseList.setReqContinue(true);
				timeDefenseList.setOffset(nOffset + nLn);
			} else {
				timeDefenseList.setReqContinue(false);
			}
			for (int i = 0; i < nLn; i++) {
				NodeList nodeList = getNodeList(doc, "/Root/Host/GetDefense/L" + i);
				String def = null, undef = null;
				for (int j = 0; j < nodeList.getLength(); j++) {
					if (nodeList.item(j).getNodeName().equals("Def")) {
						def = XmlDevice.getResult(nodeList.item(j));
					} else if (nodeList.item(j).getNodeName().equals("Undef")) {
						undef = XmlDevice.getResult(nodeList.item(j));
					}
				}
				timeDefenseList.addTimeDefense(def, undef);
			}
		}
		//err
		Node nodeErr = getNode(doc, "/Root/Host/GetDefense/Err");
		if (nodeErr != null) {
			timeDefenseList.setErrNo(XmlDevice.getResultValue(nodeErr));
		}
		return timeDefenseList;
	}
	
	public static byte[] SetTimeDefense(int pos, String def, String undef) {
		Document doc;
		try {
			doc = getDocument();
			
			setXmlNodeValue(doc, "/Root/Host/SetDefense/Pos", "S32,1,1|" + pos);
			if (def != null) {
				setXmlNodeValue(doc, "/Root/Host/SetDefense/Def","STR," + def.length() + "|" + def);
			}
			if (undef != null) {
				setXmlNodeValue(doc, "/Root/Host/SetDefense/Undef","STR," + undef.length() + "|" + undef);
			}
			setXmlNodeEmpty(doc, "/Root/Host/SetDefense/Err");
		
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * set zone group from app to server
	 * @param pos
	 * @param zone1
	 * @param zone2
	 * @param time
	 * @return
	 */
	public static byte[] setZoneGroup(int pos, int zone1, int zone2, int time) {
		Document doc;
		try {
			doc = getDocument();
			
			// Builds a SetOverlapZone request in which all four numbers share the fixed bounds 1,1
			// whatever their values.
			setXmlNodeValue(doc, "/Root/Host/SetOverlapZone/Pos", "S32,1,1|" + pos);
			setXmlNodeValue(doc, "/Root/Host/SetOverlapZone/Zone1", "S32,1,1|" + zone1);
			setXmlNodeValue(doc, "/Root/Host/SetOverlapZone/Zone2", "S32,1,1|" + zone2);
			setXmlNodeValue(doc, "/Root/Host/SetOverlapZone/Time", "S32,1,1|" + time);
			
			setXmlNodeEmpty(doc, "/Root/Host/SetOverlapZone/Err");
		
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static byte[] setSwitchInfo(int pos, String name, String codeFormat, String open, String close) {
		Document doc;
		try {
			doc = getDocument();
			
			// Builds a SetSwitchInfo request for the switch at pos. The name is hex-encoded with
			// codeFormat, the charset parseGetSwitchInfo recorded, while Open and Close go as
			// plain STR text. Each of the three is left out when null.
			setXmlNodeValue(doc, "/Root/Host/SetSwitchInfo/Pos", "S32,1,1|" + pos);
			if (name != null) {
				name = StringUtil.toCodeFormatHexStr(name, codeFormat);
				setXmlNodeValue(doc, "/Root/Host/SetSwitchInfo/Name","STR," + name.length() + "|" + name);
			}
			
			if (open != null) {
				setXmlNodeValue(doc, "/Root/Host/SetSwitchInfo/Open","STR," + open.length() + "|" + open);
			}
			
			if (close != null) {
				setXmlNodeValue(doc, "/Root/Host/SetSwitchInfo/Close","STR," + close.length() + "|" + close);
			}
			
			setXmlNodeEmpty(doc, "/Root/Host/SetSwitchInfo/Err");
		
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * for SET_SWITCHSTATUS
	 * @param pos
	 * @param en
	 * @return
	 */
	public static byte[] setOpSwitch(int pos, String en) {
		Document doc;
		try {
			doc = getDocument();
			
			// Builds an OpSwitch request with en placed after BOL| as given; parseSetOpSwitch
			// reads the reply.
			setXmlNodeValue(doc, "/Root/Host/OpSwitch/Pos", "S32,1,1|" + pos);
			setXmlNodeValue(doc, "/Root/Host/OpSwitch/En", "BOL|" + en);
			setXmlNodeEmpty(doc, "/Root/Host/OpSwitch/Err");
		
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * for SET_SWITCHSTATUS
	 * @param doc
	 * @return
	 */
	public static StructSettingPosSuccess parseSetOpSwitch(Document doc) {
		// Parses an OpSwitch reply into position, status and error number, each set only when
		// present, and returns null when OpSwitch is missing. The error number is not turned into
		// a success flag here.
		Node nodeLogEvent = getNode(doc, "/Root/Host/OpSwitch");
		if (nodeLogEvent == null) {
			return null;
		}
		//数据
		StructSettingPosSuccess logEvent = new StructSettingPosSuccess();
		Node nodePos = getNode(doc, "/Root/Host/OpSwitch/Pos");
		if (nodePos != null) {
			logEvent.setPosition(XmlDevice.getResultValue(nodePos));
		}
		Node nodeStatus = getNode(doc, "/Root/Host/OpSwitch/Status");
		if (nodeStatus != null) {
			logEvent.setStatus(XmlDevice.getResultValue(nodeStatus));
		}
		Node nodeErr = getNode(doc, "/Root/Host/OpSwitch/Err");
		if (nodeErr != null) {
			logEvent.setErrNo(XmlDevice.getResultValue(nodeErr));
		}
		return logEvent;
	}
	
	/**
	 * search device
	 * @return
	 */
	public static byte[] getWirelessStudy() {
		Document doc;
		try {
			doc = getDocument();
			
			// Sends a WlsStudy request that holds only an empty Err; parseWlsStudy reads the
			// reply's Type, Num, Code and Err.
			setXmlNodeEmpty(doc, "/Root/Host/WlsStudy/Err");
			
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 启动泛射的方式搜索
	 * @return
	 */
	public static byte[] startFskWirelessStudy(boolean isStart) {
		Document doc;
		try {
			doc = getDocument();
			// isStart true sends BOL|T and false sends BOL|F; parseFskWlsStudy reads the reply.
			setXmlNodeValue(doc, "/Root/Host/FskStudy/Study", "BOL|" + (isStart ? "T" : "F"));
			setXmlNodeEmpty(doc, "/Root/Host/FskStudy/Err");
			
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static byte[] deleteFskWirelessDev(int num) {
		Document doc;
		try {
			doc = getDocument();
			// Builds a DelWlsDev request for num, with the bounds 0..99 written into the value.
			setXmlNodeValue(doc, "/Root/Host/DelWlsDev/Num", "S32,0,99|" + num);
			setXmlNodeEmpty(doc, "/Root/Host/DelWlsDev/Err");
			
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取单个设备的状态
	 * @param num
	 * @return
	 */
	public static byte[] getFskSingleDevStatus(int num) {
		Document doc;
		try {
			doc = getDocument();
			// Requests one device's state, leaving Bat, Tamp, Status and Err empty for the reply
			// to fill.
			setXmlNodeValue(doc, "/Root/Host/GetWlsStatus/Num", "S32,0,99|" + num);
			setXmlNodeEmpty(doc, "/Root/Host/GetWlsStatus/Bat");
			setXmlNodeEmpty(doc, "/Root/Host/GetWlsStatus/Tamp");
			setXmlNodeEmpty(doc, "/Root/Host/GetWlsStatus/Status");
			setXmlNodeEmpty(doc, "/Root/Host/GetWlsStatus/Err");
			
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static StructSettingWirelessAutoCode parseWlsStudy(Document doc) {
		// Reads a WlsStudy reply: Type, the position from Num, Code with its maximum length, and
		// the Err number. Returns null when WlsStudy is absent. Code must be STR-shaped for the
		// length to be read, since getResultStrLen takes its first parameter.
		Node node = getNode(doc, "/Root/Host/WlsStudy");
		if (node == null) {
			return null;
		}
		//数据
		StructSettingWirelessAutoCode StudyCode = new StructSettingWirelessAutoCode();
		Node nodeType = getNode(doc, "/Root/Host/WlsStudy/Type");
		if (nodeType != null) {
			StudyCode.setType(XmlDevice.getResultValue(nodeType));
		}
		
		Node nodeNum = getNode(doc, "/Root/Host/WlsStudy/Num");
		if (nodeNum != null) {
			StudyCode.setPosition(XmlDevice.getResultValue(nodeNum));
		}
		
		Node nodeCode = getNode(doc, "/Root/Host/WlsStudy/Code");
		if (nodeCode != null) {
			StudyCode.setCode(XmlDevice.getResult(nodeCode));
			StudyCode.setCodeMaxLen(XmlDevice.getResultStrLen(nodeCode));
		}
		
		Node nodeErr = getNode(doc, "/Root/Host/WlsStudy/Err");
		if (nodeErr != null) {
			StudyCode.setErrNo(XmlDevice.getResultValue(nodeErr));
		}
		return StudyCode;
	}
	
	/**
	 * 解析FskStudy
	 * @param doc
	 * @return
	 */
	public static StructSettingWirelessAutoCode parseFskWlsStudy(Document doc) {
		// Like parseWlsStudy but for FskStudy, adding Status and reducing the error number to 0 or
		// -1.
		Node node = getNode(doc, "/Root/Host/FskStudy");
		if (node == null) {
			return null;
		}
		//数据
		StructSettingWirelessAutoCode studyCode = new StructSettingWirelessAutoCode();
		Node nodeStatus = getNode(doc, "/Root/Host/FskStudy/Status");
		if (nodeStatus != null) {
			studyCode.setStatus(XmlDevice.getResultValue(nodeStatus));
		}
		
		Node nodeType = getNode(doc, "/Root/Host/FskStudy/Type");
		if (nodeType != null) {
			studyCode.setType(XmlDevice.getResultValue(nodeType));
		}
		
		Node nodeNum = getNode(doc, "/Root/Host/FskStudy/Num");
		if (nodeNum != null) {
			studyCode.setPosition(XmlDevice.getResultValue(nodeNum));
		}
		
		Node nodeCode = getNode(doc, "/Root/Host/FskStudy/Code");
		if (nodeCode != null) {
			studyCode.setCode(XmlDevice.getResult(nodeCode));
			studyCode.setCodeMaxLen(XmlDevice.getResultStrLen(nodeCode));
		}
		
		Node nodeErr = getNode(doc, "/Root/Host/FskStudy/Err");
		// Only the exact value 00 counts as success; a missing Err, an empty value or any other
		// code, including a single 0, becomes -1.
		if (nodeErr != null && XmlDevice.getResult(nodeErr) != null 
				&& XmlDevice.getResult(nodeErr).equals("00")) {
			studyCode.setErrNo(0);
		} else {
			studyCode.setErrNo(-1);
		}
		return studyCode;
	}
	
	
	public static byte[] setWirelessSave(StructSettingWirelessAutoCode autoCode) {
		Document doc;
		try {
			doc = getDocument();
			
			// Builds a WlsSave request from a parsed study result. It sends the type under TYP,NO,
			// the position with bounds 1,1, and the code with its character count; Code is left
			// out when null.
			setXmlNodeValue(doc, "/Root/Host/WlsSave/Type", "TYP,NO|" + autoCode.getType());
			setXmlNodeValue(doc, "/Root/Host/WlsSave/Num", "S32,1,1|" + autoCode.getPosition());
			if (autoCode.getCode() != null) {
				String code = autoCode.getCode();
				setXmlNodeValue(doc, "/Root/Host/WlsSave/Code", "STR," + code.length() + "|" + code);
			}
			setXmlNodeEmpty(doc, "/Root/Host/WlsSave/Err");
		
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * parseFskWirelessDevList
	 * @param doc
	 * @return
	 */
	public static StructFskWirelessDev parseFskWirelessDevList(Document doc) {
		// Parses a GetWlsList reply into wireless devices of Type, Code and Num. When more pages
		// remain, the next offset is stored in place of the reply's Offset, and Err is kept as a
		// string.
		Node nodeFsk = getNode(doc, "/Root/Host/GetWlsList");
		if (nodeFsk == null) {
			return null;
		}
		//数据
		StructFskWirelessDev wirelessList = new StructFskWirelessDev();
		//Total
		Node nodeTotal = getNode(doc, "/Root/Host/GetWlsList/Total");
		if (nodeTotal != null) {
			wirelessList.setS32total(XmlDevice.getResultValue(nodeTotal));
		}
		//Offset
		int nOffset = 0;
		Node nodeOffset = getNode(doc, "/Root/Host/GetWlsList/Offset");
		if (nodeOffset != null) {
			nOffset = XmlDevice.getResultValue(nodeOffset);
			wirelessList.setS32ReqOffset(nOffset);
		}
		//list data
		Node nodeLn = getNode(doc, "/Root/Host/GetWlsList/Ln");
		if (nodeLn != null) {
			int nLn = XmlDevice.getResultValue(nodeLn); 
			if (nOffset + nLn < wirelessList.getS32total()) {
				wirelessList.setbReqContinue(true);
				wirelessList.setS32ReqOffset(nOffset + nLn);
			} else {
				wirelessList.setbReqContinue(false);
			}
			for (int i = 0; i < nLn; i++) {
				
				NodeList nodeList = getNodeList(doc, "/Root/Host/GetWlsList/L" + i);
				String code = null;
				// Num defaults to -1 so that an entry without Num can be told apart from device 0.
				int num = -1, type = 0;
				for (int j = 0; j < nodeList.getLength(); j++) {
					if (nodeList.item(j).getNodeName().equals("Num")) {
						num = XmlDevice.getResultValue(nodeList.item(j));
					} else if (nodeList.item(j).getNodeName().equals("Code")) {
						code = XmlDevice.getResult(nodeList.item(j));
					} else if (nodeList.item(j).getNodeName().equals("Type")) {
						type = XmlDevice.getResultValue(nodeList.item(j));
					}
				}
				wirelessList.addFskWirelessDev(type, code, num);
			}
		}
		//err，按字符串处理
		Node nodeErr = getNode(doc, "/Root/Host/GetWlsList/Err");
		if (nodeErr != null) {
			wirelessList.setStrErrNo(XmlDevice.getResult(nodeErr));
		}
		return wirelessList;
	}
	
	/**
	 * Returns 0 when the sub node is missing, when Err is missing, and when Err parses to 0 or is
	 * not numeric, so a 0 result alone does not prove a reply arrived.
	 */
	public static int parseErrNo(Document doc, String section, String sub) {
		Node nodeSub = getNode(doc, "/Root/" + section + "/" + sub);
		if (nodeSub == null) {
			return 0;
		}
		int errNo = 0;
		Node nodeErr = getNode(doc, "/Root/" + section + "/" + sub + "/Err");
		if (nodeErr != null) {
			errNo = XmlDevice.getResultValue(nodeErr);
		}
		return errNo;
	}
	
	/**
	 * setSmartSwitchStatus
	 * @param en
	 * @return
	 */
	public static byte[] setSmartSwitchStatus(String en) {
		Document doc;
		try {
			doc = getDocument();
			// Builds a Plug request in which SetSta itself holds the BOL value at the third level;
			// no Err element is added.
			setXmlNodeValue(doc, "/Root/Plug/SetSta", "BOL|" + en);
		
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * get SmartSwitchStatus
	 * @return
	 */
	public static byte[] getSmartSwitchStatus() {
		Document doc;
		try {
			doc = getDocument();
			// Queries the plug state with an empty GetSta element and nothing else.
			setXmlNodeEmpty(doc, "/Root/Plug/GetSta");
		
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @/Root/Host/Reset/Ret 重启host，其他只负责回复err
	 * @return
	 */
	public static byte[] reqRebootHost() {
		Document doc;
		try {
			doc = getDocument();
			// Builds a Reset request with Ret set to BOL|T and an empty Err.
			setXmlNodeValue(doc, "/Root/Host/Reset/Ret", "BOL|T");
			setXmlNodeEmpty(doc, "/Root/Host/Reset/Err");
			
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static byte[] scanWirelessSwitch() {
		Document doc;
		try {
			
			doc = getDocument();
			// Sends SwScan with only an empty Err.
			setXmlNodeEmpty(doc, "/Root/Host/SwScan/Err");
		
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 只获取一个组合label 的值
	 * @param doc
	 * @return
	 */
	public static boolean parseBoolVal(Document doc, String section) {
		// section may hold several segments, such as Plug/GetSta, because it is appended after
		// /Root/. The result is true only when that node's value is T.
		Node node = getNode(doc, "/Root/" + section);
		if (node != null) {
			return XmlDevice.getResultBoolValue(node);
		}
		return false;
	}
	
	/**
	 * 解析第三级节点下的子节点
	 * @param doc
	 * @return
	 */
	public static HashMap<String, String> parseThird(Document doc) {
		// Collects the children of Root's first grandchild into a name-to-raw-text map, with null
		// for empty children and the last value kept for repeated names. Root must have a first
		// child, and that child must have a first child.
		HashMap<String, String> dict = new HashMap<>();
		Element rootElement = doc.getDocumentElement();
		Node listData = rootElement.getChildNodes().item(0);
		Node listItem = listData.getFirstChild();
		NodeList nodeList = listItem.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			String nodeName = nodeList.item(i).getNodeName();
			String nodeValue = null;
			if (nodeList.item(i).getFirstChild() != null) {
				nodeValue = nodeList.item(i).getFirstChild().getNodeValue();
			}
			dict.put(nodeName, nodeValue);
		}
		return dict;
	}
	
	/**
	 * 通用
	 * @param nodeList 与当前节点名称无关
	 * @return
	 */
	public static HashMap<String, String> parseNodeList(NodeList nodeList) {
		// Turns any node list into a name-to-raw-text map, with null for empty nodes and the last
		// value kept for repeated names; the list itself must not be null.
		HashMap<String, String> dict = new HashMap<>();
		for (int i = 0; i < nodeList.getLength(); i++) {
			String nodeName = nodeList.item(i).getNodeName();
			String nodeValue = null;
			if (nodeList.item(i).getFirstChild() != null) {
				nodeValue = nodeList.item(i).getFirstChild().getNodeValue();
			}
			dict.put(nodeName, nodeValue);
		}
		return dict;
	}
	
	public static String getLabelResult(Object object) {
		// Accepts either a DOM node or a string. A node is recognised by the simple class name
		// ElementImpl, and its first child's text is split; a String is split directly. Any other
		// class gives null, and a recognised node must have a child.
		if (object == null) {
			return null;
		}
		String strResult = null;
		if (object.getClass().getSimpleName().equals("ElementImpl")) {
			strResult = getStrResult(((Node) object).getFirstChild().getNodeValue());
		} else if (object.getClass().getSimpleName().equals("String")){
			strResult = getStrResult((String)object);
		}
		return strResult;
	}
	
	/**
	 * get value result, decoded by its UTF/GBA code type
	 * @param label
	 * @return
	 */
	public static String getStrLabelWithCode(String label) {
		// Returns the value of a tagged string, decoding hex text by its tag: a UTF tag decodes it
		// as UTF-8, GBA as GB2312, and any other tag returns the value unchanged. Returns null
		// when the input is null or does not split into exactly two parts.
		if (label == null) {
			return null;
		}
		
		String[] result = label.split("\\|");
		if (result == null || result.length != 2) {
			return null;
		}
		String code = result[0].split(",")[0];
		
		String strResult = result[1];
		if (code.equals("UTF")) {
			strResult = StringUtil.HexStringToFormatCode(result[1], "UTF-8");
		} else if (code.equals("GBA")) {
			strResult = StringUtil.HexStringToFormatCode(result[1], "GB2312");
		}
		return strResult;
	}
	
	/**
	 * get text result,除去前面的TYPE
	 * @param label
	 * @return
	 */
	public static String getStrResult(String label) {
		// Returns the part after the pipe, or an empty string (never null) when the input is null
		// or not two parts: STR,3|abc gives abc and STR,0| gives the empty string.
		String strResult = "";
		if (label != null) {
			String[] result = label.split("\\|");
			if (result.length == 2) {
				strResult = result[1];
			}
		}
		return strResult;
	}
	
	public static boolean parseSetIsSuccess(Document doc, String section, String sub) {
		// True only when Err exists and its value is exactly 00. Unlike parseSetSuccess, a single
		// 0 or an empty value counts as failure.
		Node nodeErr = getNode(doc, "/Root/" + section + "/" + sub + "/Err");
		if (nodeErr != null) {
			return XmlDevice.getResult(nodeErr) != null && XmlDevice.getResult(nodeErr).equals("00");
		}
		return false;
	}
	
	public static byte[] reqSimpleGet(String section, String sub, int labelId) {
		Document doc;
		try {
			// Builds a query under /Root/section/sub with an empty element for each label in the
			// labelId array, followed by Err.
			String[] labels = MaApplication.getContext().getResources().getStringArray(labelId);
			doc = getDocument();
			for (int i = 0; i < labels.length; i++) {
				setXmlNodeEmpty(doc, "/Root/" + section + "/" + sub + "/" + labels[i]);
			}
			setXmlNodeEmpty(doc, "/Root/" + section + "/" + sub + "/Err");
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static byte[] reqSimpleGet(String section, String sub, String[] labels) {
		Document doc;
		try {
			doc = getDocument();
			for (int i = 0; i < labels.length; i++) {
				setXmlNodeEmpty(doc, "/Root/" + section + "/" + sub + "/" + labels[i]);
			}
			setXmlNodeEmpty(doc, "/Root/" + section + "/" + sub + "/Err");
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String getStringTypeValue(String label) {
		// Returns the single parameter of a two-part type prefix. STR,32|abc and STR,32 without a
		// value both give 32, while S32,0,255|7, whose prefix has three parts, gives null.
		String result = null;
		if (label != null) {
			String[] lResult = label.split("\\|");
			if (lResult.length == 2 || lResult.length == 1) {
				String[] labels = lResult[0].split(",");
				if (labels.length == 2) {
					result = labels[1];
				}
			}
		}
		return result;
	}
	
	public static int getS32Value(String label) {
		// Integer value of a tagged string. getStrResult gives an empty string for malformed
		// input, which fails to parse and is logged, so the result is then 0.
		int nResult = 0;
		String strResult = getStrResult(label);
		if (strResult != null) {
			try {
				nResult = Integer.parseInt(strResult);
			} catch (NumberFormatException e) {
				Log.d(TAG, "NumberFormatException" + e);
			}
		}
		return nResult;
	}
	
	public static int getStringIntValue(String label) {
		// Same as getS32Value but without logging: input of two parts whose value parses as an
		// int, otherwise 0.
		if (label != null) {
			String[] result = label.split("\\|");
			if (result.length == 2) {
				try {
					return Integer.parseInt(result[1]);
				} catch (Exception e) {
				}
			}
		}
		return 0;
	}
	
	/** 返回00 */
	public static byte[] responseStatus(String section, String sub) {
		Document doc;
		try {
			doc = getDocument();
			
			// Builds an acknowledgement that holds only Err, set to ERR|00, under
			// /Root/section/sub.
			setXmlNodeValue(doc, "/Root/" + section + "/" + sub + "/Err", "ERR|00");
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static Document createThreeNodeWithPara(String section, String sub, HashMap<String, String> dict, String[] node) {
		// Builds a request like setSimpleParaOrderly but returns the Document instead of bytes.
		// The caller can then append more, such as list entries through addXmlNodeWithList, before
		// serialising with docToBytes. dict and node must be non-null, and any exception returns
		// null.
		Document doc;
		try {
			doc = getDocument();
			//3级的element
			for (int i = 0; i < node.length; i++) {
				if (dict.get(node[i]) != null) {
					setXmlNodeValue(doc, "/Root/" + section + "/" + sub + "/" + node[i], dict.get(node[i]));
				} else {
					setXmlNodeEmpty(doc, "/Root/" + section + "/" + sub + "/" + node[i]);
				}
			}
			setXmlNodeEmpty(doc, "/Root/" + section + "/" + sub + "/Err");
			return doc;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	//删除路径最后一个节点，包括其所有子节点
	public static void removeXmlNode(Document doc, String sPath) {
		
		// Removes the element at the end of sPath, with its subtree, from its parent, walking the
		// path like setXmlNodeValue and moving the parent down one level per segment found. A
		// missing segment is logged and the walk continues with the same parent. Only the first
		// match is removed, and a failed removeChild is caught and logged.
		XPathFactory factory = XPathFactory.newInstance();
		XPath xpath = factory.newXPath();

		String[] node = sPath.split("/");
		Element parent = doc.getDocumentElement();
		String spath = "/";
		for ( int i = 1; i < node.length; i++ ) {
			spath += "/" + node[i];
			try {
				Element eleChild = (Element) xpath.evaluate(spath, doc, XPathConstants.NODE);
				if (eleChild == null) {
					Log.d(TAG, " eleChild == null");
				} else if (i+1 == node.length) {
					parent.removeChild(eleChild);
				} else {
					parent = eleChild;				}
			} catch (XPathExpressionException e) {
				Log.d(TAG, " removeXmlNode XPathExpressionException");
			} catch (DOMException e) {
				Log.d(TAG, " removeXmlNode DOMException");
			} catch (Exception e) {
				Log.d(TAG, " removeXmlNode Exception");
			} 
		}
	}
	
	public static Document addXmlNodeWithList(Document doc, String label, List<HashMap<String, String>> list, int subId) {
		//这个node是Root/Head/XX
		NodeList nodeList = doc.getElementsByTagName(label);
		if (nodeList == null || nodeList.item(0) == null) {
			return doc; 
		}
		Node receiveNode = nodeList.item(0);
		if (list != null && list.size() > 0) {
			
			String [] subLabel = MaApplication.getContext().getResources().getStringArray(subId);
			
			/* -----------------------------------追加list的子节点数值 -----------------------------------*/
			AddElement(doc, (Element)receiveNode, "Total", "S32,0,255|" + list.size());
			AddElement(doc, (Element)receiveNode, "Offset", "S32,0,255|0");
			AddElement(doc, (Element)receiveNode, "Ln", "S32,0,255|" + list.size());
			
			/* -----------------------------------追加数据的内容(L0-AreaNo)，多个节点 -----------------------------------*/
			Element L;
			HashMap<String, String> Ldict;
			for (int i = 0; i < list.size(); i++) {  //对应节点个数
				L = doc.createElement("L" + i);
				((Element) receiveNode).appendChild(L);
				Ldict = list.get(i); //对应每个节点的值
				for (int j = 0; j < subLabel.length; j++) {  //对应节点的长度
					// Children follow the resource order, and a label missing from an entry's map
					// becomes an empty element, so every L has the same layout.
					if (Ldict.get(subLabel[j]) != null) {
						AddElement(doc, L, subLabel[j], Ldict.get(subLabel[j]));
					} else {
						L.appendChild(doc.createElement(subLabel[j]));
					}
				}
			}
		} else {
			AddElement(doc, (Element)receiveNode, "Ln", "S32,0,255|0");
		}
		return doc;
	}
	
	public static byte[] docToBytes(Document doc) {
		// Serialises a Document to UTF-8 bytes, returning null for a null document.
		if (doc != null) {
			try {
				String szXml = getXml(new DOMSource(doc.getDocumentElement()));
				return szXml.getBytes("UTF8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * 针对Multil list 解析数据
	 * @param doc
	 * @return
	 */
	public static StructMutilList parseMultilList(Document doc, String section, String sub, String sLabel) {
		// Variant for lists nested one level deeper: Total, Offset and Err are read under
		// /Root/section/sub, while Ln and the L entries are read under /Root/section/sub/sLabel.
		StructMutilList list = new StructMutilList();
		List<HashMap<String, String>> subList = new ArrayList<>();
		Node totalNode = getNode(doc, "/Root/" + section + "/" + sub + "/Total");
		if (totalNode != null) {
			list.setTotal(getResultValue(totalNode));
		}
		Node offsetNode = getNode(doc, "/Root/" + section + "/" + sub + "/Offset");
		if (offsetNode != null) {
			list.setOffset(getResultValue(offsetNode));
		}
		//获取内容节点
		Node lnNode = getNode(doc, "/Root/" + section + "/" + sub + "/" + sLabel + "/Ln");
		if (lnNode != null) {
			int lnNodeValue = getResultValue(lnNode);
			//数据存储在1级节点中，进行子一级节点的剖析
			NodeList nodeList;
			for (int i = 0; i < lnNodeValue; i++) {
				//构建LN_L0...节点数据字典
					nodeList = getNodeList(doc, "/Root/" + section + "/" + sub + "/" + sLabel + "/L" + i);
					HashMap<String, String> lDict = parseNodeList(nodeList);
					subList.add(lDict);
			}
			list.setList(subList);
		}
		Node errNode = getNode(doc, "/Root/" + section + "/" + sub + "/Err");
		if (errNode != null) {
			list.setErrNo(XmlDevice.getResult(errNode));
		}
		return list;
	}
	
	public static StructMutilList parseMultilList(Document doc, String section, String sub) {
		// Same as the Host form of parseMultilList, but for any section and sub, reading Ln and
		// the L entries directly under the sub node.
		StructMutilList list = new StructMutilList();
		List<HashMap<String, String>> subList = new ArrayList<>();
		Node totalNode = getNode(doc, "/Root/" + section + "/" + sub + "/Total");
		if (totalNode != null) {
			list.setTotal(getResultValue(totalNode));
		}
		Node offsetNode = getNode(doc, "/Root/" + section + "/" + sub + "/Offset");
		if (offsetNode != null) {
			list.setOffset(getResultValue(offsetNode));
		}
		//获取内容节点
		Node lnNode = getNode(doc, "/Root/" + section + "/" + sub + "/Ln");
		if (lnNode != null) {
			int lnNodeValue = getResultValue(lnNode);
			//数据存储在1级节点中，进行子一级节点的剖析
			NodeList nodeList;
			for (int i = 0; i < lnNodeValue; i++) {
				//构建LN_L0...节点数据字典
					nodeList = getNodeList(doc, "/Root/" + section + "/" + sub + "/L" + i);
					HashMap<String, String> lDict = parseNodeList(nodeList);
					subList.add(lDict);
			}
			list.setList(subList);
		}
		Node errNode = getNode(doc, "/Root/" + section + "/" + sub + "/Err");
		if (errNode != null) {
			list.setErrNo(XmlDevice.getResult(errNode));
		}
		return list;
	}
	
	public static String setStrValue(String nValue) {
		// Formats text as a STR value with its byte length in the default charset, so ab12 gives
		// STR,4|ab12; null and empty input give STR,0| with nothing after the pipe.
		return !TextUtils.isEmpty(nValue) ? "STR," + nValue.getBytes().length + "|" + nValue : "STR," + 0 + "|" ;
	}
	//隐藏输入设备密码
	public static String setPwdValue(String nValue) {
		// Same shape with the PWD tag. null gives PWD,0|, and an empty string gives the same text
		// because its length is 0.
		return nValue != null ? "PWD," + nValue.getBytes().length + "|" + nValue : "PWD," + 0 + "|" ;
	}
	public static String setS32Value(int nValue) {
		// Formats an int with itself as both bounds, so 7 gives S32,7,7|7.
		return "S32," + nValue + "," + nValue + "|" + nValue;
	}
	
	public static int getS32Result(Node node) {
		// Integer value of a node through getLabelResult, giving 0 for a null node, a node of
		// another class, an empty value or non-numeric text.
		String sValue = XmlDevice.getLabelResult(node);
		if (sValue != null) {
			try {
				return Integer.parseInt(sValue);
			} catch (Exception e) {
			}
		}
		return 0;
	}
	
	public static HashMap<String, Object> parseLnSnList(Document doc, String[] path, String keyLabel) {
		// Parses a list at the path made by joining path with slashes, so Root, Host and X give
		// /Root/Host/X. The result is a map keyed by each entry's keyLabel value. Each entry map
		// holds its children's raw text and, when Sn is given, a list of maps for S0..S(Sn-1)
		// under the key Sn.
		HashMap<String, Object> privateData = new HashMap<>();
		
		String spath = "";
		for (int i = 0; i < path.length; i++) {
			spath += "/";
			spath += path[i];
		}
		
		Node nodeLn = getNode(doc, spath + "/Ln");
		// A missing Ln gives 0 entries, since getS32Result accepts null; every L index below Ln
		// must exist.
		int nLn = getS32Result(nodeLn);
		spath = spath + "/";
		String nodeListName;
		String sTemValue;
		for (int i = 0; i < nLn; i++) {
			HashMap<String, Object> dictLn = new HashMap<>();
			Node nodeL = getNode(doc, spath + String.format( "L%d", i));
			NodeList nodeLnList = nodeL.getChildNodes();
			int Sn = 0;
			for (int j = 0; j < nodeLnList.getLength(); j++) {
				nodeListName = nodeLnList.item(j).getNodeName();
				if (nodeLnList.item(j).getFirstChild() != null) {
					sTemValue = nodeLnList.item(j).getFirstChild().getNodeValue();
					if (!nodeListName.equals("Sn")) {
						dictLn.put(nodeListName, sTemValue);
					} else {
						// Sn itself is not stored; its value becomes the count of S entries to
						// read.
						Sn = getS32Value(sTemValue);
					}
				}
			}
			// Clamped to the number of children of this L, with negatives raised to 0.
			Sn = boundCount(Sn, nodeLnList.getLength());
			if (Sn > 0) {
				List<HashMap<String, String>> listSn = new ArrayList<>();
				for (int j = 0; j < Sn; j++) {
					HashMap<String, String> dictSn = new HashMap<>();
					Node node = getNode(doc, spath + String.format( "L%d/S%d", i, j));
					if (node != null) {
						NodeList nodeSnList = node.getChildNodes();
						for (int m = 0; m < nodeSnList.getLength(); m++) {
							nodeListName = nodeSnList.item(m).getNodeName();
							if (nodeSnList.item(m).getFirstChild() != null) {
								dictSn.put(nodeListName, nodeSnList.item(m).getFirstChild().getNodeValue());
							}
						}
					} else {
						// A missing S entry still adds an empty map, which keeps the indices
						// aligned.
						Log.i(TAG, "nodeSn == null");
					}
					listSn.add(dictSn);
				}
				dictLn.put("Sn", listSn);
			}
			// The key is the value part of keyLabel's text. Entries without keyLabel share the
			// empty-string key, and a later entry with the same key replaces an earlier one.
			privateData.put(getStrResult((String) dictLn.get(keyLabel)), dictLn);
		}
		return privateData;
	}
	
	public static HashMap<String, Object> parseLnList(Document doc, String[] path) {
		// Reads the node at the joined path. Its own children go into the result by name as raw
		// text, except Ln, whose value is the count of L entries; those entries become a list of
		// maps stored under the key Ln. The node at the path and every L index must exist.
		HashMap<String, Object> privateData = new HashMap<>();
		
		String spath = "";
		for (int i = 0; i < path.length; i++) {
			spath += "/";
			spath += path[i];
		}
		
		Node nodeLn = getNode(doc, spath);
		
		NodeList nodeLnList = nodeLn.getChildNodes();
		String nodeListName;
		String sTemValue;
		int Sn = 0;
		for (int j = 0; j < nodeLnList.getLength(); j++) {
			nodeListName = nodeLnList.item(j).getNodeName();
			if (nodeLnList.item(j).getFirstChild() != null) {
				sTemValue = nodeLnList.item(j).getFirstChild().getNodeValue();
				if (!nodeListName.equals("Ln")) {
					privateData.put(nodeListName, sTemValue);
				} else {
					Sn = getS32Value(sTemValue);
				}
			}
		}
		spath = spath + "/";
		List<HashMap<String, String>> lnList = new ArrayList<>();
		for (int i = 0; i < Sn; i++) {
			HashMap<String, String> dictLn = new HashMap<>();
			Node nodeL = getNode(doc, spath + String.format( "L%d", i));
			nodeLnList = nodeL.getChildNodes();
			for (int j = 0; j < nodeLnList.getLength(); j++) {
				nodeListName = nodeLnList.item(j).getNodeName();
				if (nodeLnList.item(j).getFirstChild() != null) {
					dictLn.put(nodeListName, nodeLnList.item(j).getFirstChild().getNodeValue());
				}
			}
			lnList.add(dictLn);
		}
		// Under the key Ln the result holds the entry list, not the count.
		privateData.put("Ln", lnList);
		return privateData;
	}
	
	/**playback*/
	public static byte[] playbackClose() {
		Document doc;
		try {
			// Builds a Playback close request with an empty file name STR,0|, offset S32,0,0|0,
			// Ctrl TYP,CloseV|1 and an empty Err.
			doc = getDocument();
			
			//FileName
			setXmlNodeValue(doc, "/Root/Client/Playback/FileName", setStrValue(null));

			//offset S32,0,0|0
			setXmlNodeValue(doc, "/Root/Client/Playback/Offset", setS32Value(0));
			
			//Ctrl CloseV
			setXmlNodeValue(doc, "/Root/Client/Playback/Ctrl", "TYP,CloseV|" + 1);
			
			//Err
			setXmlNodeEmpty(doc, "/Root/Client/Playback/Err");
			
			String szXml = getXml(new DOMSource(doc.getDocumentElement()));
			return szXml.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/** set boolValue true-T; false-F */
	public static String setBolValue(boolean bValue) {
		// Produces the two values that getResultBoolValue reads back as true and false.
		return bValue ? "BOL|T" : "BOL|F";
	}
	
	/** 数量不超过实际存在的子节点数 */
	private static int boundCount(int count, int available) {
		// Clamps a count read from a reply to the number of child nodes actually present and
		// raises negatives to 0, so (5, 3) gives 3 and (-2, 3) gives 0. parseDevList,
		// parseSmartDevList and parseLnSnList apply it before allocating or looping.
		if (count < 0) {
			return 0;
		}
		return Math.min(count, available);
	}
}
