/*
 * Plain holder for one row of an editable list. It carries a title and content, a display type
 * from the TYPE_* codes, and text input settings: input type, m_textRegType from TYPE_REG_*,
 * min/max length and min/max value. It also holds selection state, an enable flag, a status int
 * and a second title/content pair. Nothing here acts on these values; they are only stored and
 * read back through the getters.
 */
package com.tech.struct;

public class StructEditItem {
	private String			m_title, m_content;
	private int					m_type;
	private int					m_textInputtype;
	/**
	 * Values for m_type, set through the constructor or setM_type; from 15 up they differ from
	 * StructEditItemXml, so type codes from the two classes are not interchangeable above 14.
	 */
	public static final int	TYPE_TEXT				= 1;
	public static final int	TYPE_SLIP_BUTTON		= 2;
	public static final int	TYPE_SELECTOR			= 3;
	public static final int	TYPE_EMPTY				= 4;
	public static final int	TYPE_MULTI_CHOICE		= 5;
	public static final int	TYPE_WHEEL_TIME			= 6;
	public static final int	TYPE_TEXT_RO			= 7;
	public static final int	TYPE_SELECTOR_ITEM		= 8;
	public static final int	TYPE_LIST				= 9;
	public static final int	TYPE_WIRELESS			= 10;	// Inspector
	public static final int	TYPE_NUMBER				= 11;	// 只为输入
	public static final int	TYPE_SWITCH				= 12;	// swith 一直为打开状态
	public static final int	TYPE_TEXT_ONLY			= 13;
	public static final int	TYPE_SMART_SWITCH		= 14;

	public static final int TYPE_TEXT_FULL_DISPLAY  = 15;
	public static final int TYPE_PAIR_TEXT          = 16; //left top, right bottom

	/**
	 * Values for m_textRegType; they reuse 1 to 4, the same numbers as TYPE_TEXT to TYPE_EMPTY, so
	 * compare them only with getTextRegType, never with getM_type.
	 */
	public static final int	TYPE_REG_IP				= 1;
	public static final int	TYPE_REG_NUM_LEN		= 2;
	public static final int	TYPE_REG_NUM_FIX_LEN	= 3;
	public static final int	TYPE_REG_NUM_VAL		= 4;

	private String[]		m_selectors;
	private String			m_txtHint;
	private boolean			m_bSelected;
	private int				m_selectedPos;
	private int				m_MinVal;
	private int				m_MaxVal;

	/**
	 * 0 matches none of the TYPE_REG_* values and is also what the constructor sets.
	 */
	private int				m_textRegType			= 0;

	private int				m_inputMaxLen;
	private int				m_inputMinLen;

	private boolean			m_btnEnable;

	private String          m_title2,m_content2;
	private int				m_status;

	public boolean getM_bSelected() {
		return m_bSelected;
	}

	public void setM_bSelected(boolean selected) {
		this.m_bSelected = selected;
	}

	public int getM_selectedPos() {
		return m_selectedPos;
	}

	public void setM_selectedPos(int selected) {
		this.m_selectedPos = selected;
	}

	public int getM_MaxVal() {
		return m_MaxVal;
	}

	public void setM_MaxVal(int mMaxVal) {
		m_MaxVal = mMaxVal;
	}

	public int getM_MinVal() {
		return m_MinVal;
	}

	public void setM_MinVal(int mMinVal) {
		m_MinVal = mMinVal;
	}

	public String getTitle() {
		return m_title;
	}

	public void setTitle(String title) {
		this.m_title = title;
	}

	public String getM_content() {
		return m_content;
	}

	public void setM_content(String content) {
		this.m_content = content;
	}

	public int getM_type() {
		return m_type;
	}

	public void setM_type(int type) {
		this.m_type = type;
	}

	public int getM_textInputtype() {
		return m_textInputtype;
	}

	public void setM_textInputtype(int textInputtype) {
		this.m_textInputtype = textInputtype;
	}

	public String getM_txtHint() {
		return m_txtHint;
	}

	public void setM_txtHint(String txtHint) {
		this.m_txtHint = txtHint;
	}

	/**
	 * Returns the stored array itself, and the setter keeps the caller's array, so changes to it
	 * by either side are seen by the other.
	 */
	public String[] getM_selectors() {
		return m_selectors;
	}

	public void setM_selectors(String[] selectors) {
		this.m_selectors = selectors;
	}

	public int getM_status() {
        return m_status;
    }

    public void setM_status(int status) {
        this.m_status = status;
    }

    public boolean getBtnEnable() {
		return m_btnEnable;
	}

	public void setBtnEnable(boolean bEnable) {
		this.m_btnEnable = bEnable;
	}

	public int getInputMaxLen() {
		return m_inputMaxLen;
	}

	public void setInputMaxLen(int inputMaxLen) {
		m_inputMaxLen = inputMaxLen;
	}

	public int getInputMinLen() {
		return m_inputMinLen;
	}

	public void setInputMinLen(int inputMinLen) {
		m_inputMinLen = inputMinLen;
	}

	public int getTextRegType() {
		return m_textRegType;
	}

	public void setTextRegType(int textRegType) {
		m_textRegType = textRegType;
	}

    /**
     * Fields not set here keep Java defaults: strings and the selector array are null, flags
     * false, and positions, status, minimum length and min/max values 0.
     */
    public StructEditItem(String title, String content, int type) {
		m_title = title;
		m_content = content;
		m_type = type;
		m_textInputtype = 0;
		m_inputMaxLen = 0;
		m_textRegType = 0;
	}

    public String getTitle2() {
        return m_title2;
    }

    /**
     * Second title and content, null until set.
     */
    public void setTitle2(String m_title2) {
        this.m_title2 = m_title2;
    }

    public String getContent2() {
        return m_content2;
    }

    public void setContent2(String m_content2) {
        this.m_content2 = m_content2;
    }
}
