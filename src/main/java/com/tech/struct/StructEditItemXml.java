/*
 * Holds one item built from XML: its display type (-1 until set), a device category from DEV_*,
 * the XML label and option name, a raw xmlVal, a visibility value, selector names with the
 * selected position, a map from label keys to value attributes, and a second title/content pair.
 * Every member is a plain getter or setter, so nothing is validated or derived here, and keeping
 * the fields consistent with each other is left to callers.
 */
package com.tech.struct;

import java.util.HashMap;

/*
 * 父子关系结构体，以及层级关系
 * 包含信息，以及数据最小单位。
 */
public class StructEditItemXml {
	private String				m_title, m_content;
	private int					type				= -1;							// -1：无内容
	public static final int		TYPE_TEXT			= 1;
	public static final int		TYPE_SLIP_BUTTON	= 2;
	public static final int		TYPE_SELECTOR		= 3;
	public static final int		TYPE_EMPTY			= 4;
	public static final int		TYPE_MULTI_CHOICE	= 5;
	public static final int		TYPE_WHEEL_TIME		= 6;
	public static final int		TYPE_TEXT_RO		= 7;
	public static final int		TYPE_SELECTOR_ITEM	= 8;
	public static final int		TYPE_LIST			= 9;
	public static final int		TYPE_WIRELESS		= 10;							// Inspector
	public static final int		TYPE_NUMBER			= 11;							// 只为输入
	public static final int		TYPE_SWITCH			= 12;							// swith 一直为打开状态
	public static final int		TYPE_TEXT_ONLY		= 13;
	public static final int		TYPE_SMART_SWITCH	= 14;

    /**
     * Codes 1 to 14 match StructEditItem, but from 15 on the two classes diverge: 15 is TYPE_DATE
     * here and TYPE_TEXT_FULL_DISPLAY there, and TYPE_PAIR_TEXT is 20 here but 16 there.
     */
    public static final int		TYPE_DATE		= 15;
	public static final int		TYPE_LAYOUT_BUTTON = 16;
    public static final int		TYPE_HEAD_TIPS = 17;
    public static final int		TYPE_HOUR_MINITURE = 18;
    public static final int		TYPE_LOGS		= 19;


	public static final int		TYPE_PAIR_TEXT      = 20;

	/**
	 * Values for devType; its default of 0 matches none of them until setDevType is called.
	 */
	public static final int		DEV_ZONE			= 1;
	public static final int		DEV_REMOTE			= 2;
	public static final int		DEV_SWITCH			= 3;


	int							devType;																			// 防区，遥控，继电器等设备类型
	private HashMap<String, String>	m_mapLabel;																			// key 为 E2,E3等标志，value 为value属性值
	private String				selectorName[];
	private String				xmlVal				= null;														// 数据的最小单位，目前认为是0，或1值等等
	private String				switchStatusXml		= null;														// 是否该item是否显示,visibility
	private int					selPosition;																		// 选择列表中的位置
	private String				label;
	private boolean				mSlipButtonEnable;

	private String				optionName;
	private String              m_title2,m_content2;

	public String getTitle() {
		return m_title;
	}

	public void setTitle(String title) {
		this.m_title = title;
	}

	public String getContent() {
		return m_content;
	}

	public void setContent(String content) {
		this.m_content = content;
	}

	public String getTitle2() {
		return m_title2;
	}

	public void setTitle2(String content) {
		this.m_title2 = content;
	}

	public String getContent2() {
		return m_content2;
	}

	public void setContent2(String content) {
		this.m_content2 = content;
	}

	public int getDevType() {
		return devType;
	}

	public void setDevType(int devType) {
		this.devType = devType;
	}

	/**
	 * Returns the stored map itself, so a caller adding entries changes this item's labels; it
	 * stays null until setMapLabel is called.
	 */
	public HashMap<String, String> getMapLabel() {
		return m_mapLabel;
	}

	public void setMapLabel(HashMap<String, String> mapLabel) {
		this.m_mapLabel = mapLabel;
	}

	public boolean getBtnEnable() {
		return mSlipButtonEnable;
	}

	public void setBtnEnable(boolean bEnable) {
		this.mSlipButtonEnable = bEnable;
	}

	/**
	 * Same sharing as the label map: the array passed in is kept as is, not copied.
	 */
	public String[] getSelectorNames() {
		return selectorName;
	}

	public void setSelectorNames(String[] selectorName) {
		this.selectorName = selectorName;
	}

	public int getSelPosition() {
		return selPosition;
	}

	public void setSelPosition(int selPosition) {
		this.selPosition = selPosition;
	}

	/**
	 * Null until set, as is the switch status value.
	 */
	public String getXmlVal() {
		return xmlVal;
	}

	public void setXmlVal(String xmlVal) {
		this.xmlVal = xmlVal;
	}

	public String getSwitchStatusXmlVal() {
		return switchStatusXml;
	}

	public void setSwitchStatusXmlVal(String switchStatusXml) {
		this.switchStatusXml = switchStatusXml;
	}

	/**
	 * Stays -1 until setType is called, a value outside every TYPE_* code.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getXmlLabel() {
		return label;
	}

	public void setXmlLabel(String label) {
		this.label = label;
	}

	public String getXmlOptionName() {
		return optionName;
	}

	public void setXmlOptionName(String optionName) {
		this.optionName = optionName;
	}
}
