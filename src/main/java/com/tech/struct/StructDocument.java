package com.tech.struct;

import org.w3c.dom.Document;

/** 收到的xml报文: 解析后的Document, 第三级标签及各级标签 */
public class StructDocument {
	private Document m_document;
	private String m_strLabel;// 第三级标签
	private String[] m_arrayLabels;// 各级标签

	public Document getDocument() {
		return m_document;
	}

	public void setDocument(Document document) {
		this.m_document = document;
	}

	public String getLabel() {
		return m_strLabel;
	}

	public void setLabel(String strLabel) {
		this.m_strLabel = strLabel;
	}

	public String[] getArrayLabels() {
		return m_arrayLabels;
	}

	public void setArrayLabes(String[] arrayLabels) {
		this.m_arrayLabels = arrayLabels;
	}
}
