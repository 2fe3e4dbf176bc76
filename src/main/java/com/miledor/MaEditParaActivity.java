/*
 * Lets the user edit one parameter and hands it back as the activity result. The "PARA" extra has
 * the form "spec|value", where spec is a type tag followed by comma-separated limits. onCreate
 * splits it and, depending on the type, sets the keyboard, a character length filter or a UTF-8
 * byte-length watcher. On save the click listener checks the trimmed text for that type and
 * returns "spec|newValue" with RESULT_OK, unless the watcher has set m_bIsReachMaxStrLen. GBA and
 * UTF values travel as hex strings and go through StringUtil converters on load and on save.
 */
package com.miledor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.MaBaseActivity;
import com.bratato.R;
import com.tech.util.StringUtil;
import com.tech.util.ViewUtil;
import com.util.UiUtil;

import java.io.UnsupportedEncodingException;

public class MaEditParaActivity extends MaBaseActivity{
	
	//============================================
	/** [0]类型及限制参数，[1]参数值**/
	private String[] m_arrayPara;
	
	/**
	 * Type tag, the first comma-separated token of the spec. It picks both the setup branch in
	 * onCreate and the check branch on save.
	 */
	private String m_strType;
	
	/**
	 * UTF-8 byte limit that the text watcher compares against. Zero or less turns the check off in
	 * isStrLengthReachMax.
	 */
	private int m_s32MaxStrByteLen;
	
	/**
	 * Recomputed by the watcher after each edit. While it is true, save shows a tip and keeps the
	 * activity open.
	 */
	private boolean m_bIsReachMaxStrLen;
	
	/** 数字型最大、最小长度**/
	private int m_s32MinNumLen, m_s32MaxNumLen;
	
	/** 数值型最大、最小值**/
	private int m_s32MinNum, m_s32MaxNum;
	
	//============================================
	private EditText m_etPara;
	
	/**
	 * Made visible only by setTextChangedListener, that is, for the MAC, PWD, STR, GBA and UTF
	 * types.
	 */
	private LinearLayout m_layoutTips;
	
	private TextView m_tvTips;
	//============================================
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_edit);
		
		m_layoutTips = (LinearLayout) findViewById(R.id.layout_tips);
		m_tvTips = (TextView) findViewById(R.id.tv_tips);
		
		ViewUtil.setViewListenerEx(this, R.id.btn_back, m_onclickListener);
		ViewUtil.setViewListenerEx(this, R.id.btn_save, m_onclickListener);
		
		m_etPara = (EditText) findViewById(R.id.edt_content);
		
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		
		//获取数据
		Intent intent = getIntent();
		tvTitle.setText(intent.getStringExtra("TITLE"));
		String str = intent.getStringExtra("PARA");
		m_bIsReachMaxStrLen = false;
		
		m_arrayPara = new String[2];
		// The pipe is escaped because split takes a regex. For example, "STR,32|abc" gives
		// ["STR,32", "abc"].
		String[] strArray = str.split("\\|");
		//为空时处理
		if (strArray.length==1) {
			// split drops trailing empty strings, so "STR,32|" yields a single element and the
			// value defaults to "".
			m_arrayPara[0] = strArray[0];
			m_arrayPara[1] = "";

		} else {
			m_arrayPara[0] = strArray[0];
			// With more than one pipe only the second piece is kept. For example, "A|b|c" gives
			// the value "b".
			m_arrayPara[1] = strArray[1];

		}
		
		if (m_arrayPara.length == 2) {
			// Splits the spec into tag and limits. For example, "NUM,4,8" gives type NUM, minimum
			// length 4 and maximum length 8.
			strArray = m_arrayPara[0].split(",");
			m_strType = strArray[0];
			Log.d(TAG, "m_strType = " + m_strType);
			if (m_strType.equals("MAC")) {
				m_etPara.setText(m_arrayPara[1]);
				
				if (strArray[1] != null ) {
					int s32MaxLen = 0;
					try {
						// An unparseable limit leaves 0. The tip still shows 0, but
						// isStrLengthReachMax then treats the field as unlimited.
						s32MaxLen = Integer.parseInt(strArray[1]);
					} catch (NumberFormatException e) {
					}
					// The watcher is added after setText, so the initial value is never measured
					// and the flag stays false until the first edit.
					setTextChangedListener(s32MaxLen);
				}
			}
			else if (m_strType.equals("IPA")) {
				m_etPara.setText(m_arrayPara[1]);
				
				//使用电话键盘输入
				m_etPara.setInputType(InputType.TYPE_CLASS_PHONE);
				
				if (strArray[1] != null ) {
					int s32MaxLen = 0;
					try {
						s32MaxLen = Integer.parseInt(strArray[1]);
					} catch (NumberFormatException e) {
					}
					// IPA uses a hard character LengthFilter instead of the byte watcher, so no
					// tip is shown and extra characters are simply blocked.
					if (s32MaxLen>0) {
						//限制对文本框输入字符数
						m_etPara.setFilters(new InputFilter[] { 
								new InputFilter.LengthFilter(s32MaxLen) }); 
					}

				}
				
			}
			else if (m_strType.equals("PWD")) {
				m_etPara.setText(m_arrayPara[1]);
				// Masks the typed characters on the text keyboard.
				m_etPara.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				
				if (strArray[1] != null ) {
					int s32MaxLen = 0;
					try {
						s32MaxLen = Integer.parseInt(strArray[1]);
					} catch (NumberFormatException e) {
					}
					setTextChangedListener(s32MaxLen);
				}
			}
			else if (m_strType.equals("NUM")) {
				m_etPara.setText(m_arrayPara[1]);
				m_etPara.setInputType(InputType.TYPE_CLASS_NUMBER);
				//格式: NUM,最小长度,最大长度
				if (strArray.length == 3) {
					// Bounds are read only when the spec has exactly three tokens; otherwise both
					// stay 0. An unparseable bound becomes 0.
					try {
						m_s32MinNumLen = Integer.parseInt(strArray[1]);
					} catch (NumberFormatException e) {
						m_s32MinNumLen = 0;
					}
					try {
						m_s32MaxNumLen = Integer.parseInt(strArray[2]);
					} catch (NumberFormatException e) {
						m_s32MaxNumLen = 0;
					}
					// The maximum also becomes a character filter, so typing stops at it; the
					// minimum is checked only on save.
					if (m_s32MaxNumLen>0) {
						m_etPara.setFilters(new InputFilter[] { 
								new InputFilter.LengthFilter(m_s32MaxNumLen) }); 
					}

				}
				
			}
			else if (m_strType.equals("STR")) {
				m_etPara.setText(m_arrayPara[1]);
				
				if (strArray[1] != null ) {
					int s32MaxLen = 0;
					try {
						s32MaxLen = Integer.parseInt(strArray[1]);
					} catch (NumberFormatException e) {
					}
					setTextChangedListener(s32MaxLen);
				}
			}
			//GBK设置
			else if (m_strType.equals("GBA")) {
				// Decodes the stored hex with "GB2312" for display, while save encodes with "GBK".
				String s = StringUtil.HexStringToFormatCode(m_arrayPara[1],"GB2312");
				m_etPara.setText(s);
				
				if (strArray[1] != null ) {
					int s32MaxLen = 0;
					try {
						s32MaxLen = Integer.parseInt(strArray[1]);
					} catch (NumberFormatException e) {
					}
					setTextChangedListener(s32MaxLen);
				}
			}
			else if (m_strType.equals("UTF")) {
				// Same hex round trip as GBA, using UTF-8 for both directions.
				String strUTF = StringUtil.HexStringToFormatCode(m_arrayPara[1], "UTF-8");
				m_etPara.setText(strUTF);
				
				if (strArray[1] != null ) {
					int s32MaxLen = 0;
					try {
						s32MaxLen = Integer.parseInt(strArray[1]);
					} catch (NumberFormatException e) {
					}
					setTextChangedListener(s32MaxLen);
				}
			}
			else if (m_strType.equals("S32")) {//最大最小值
				
				m_etPara.setText(m_arrayPara[1]);
				m_etPara.setInputType(InputType.TYPE_CLASS_NUMBER);
				
				// For example, "S32,1,100" sets the range 1 to 100. An unparseable minimum gives 0
				// and an unparseable maximum gives Integer.MAX_VALUE; with any other token count
				// both stay 0.
				if (strArray.length == 3) {//格式: S32,最小值,最大值
					try {
						m_s32MinNum = Integer.parseInt(strArray[1]);
					} catch (NumberFormatException e) {
						m_s32MinNum = 0;
					}
					try {
						m_s32MaxNum = Integer.parseInt(strArray[2]);
					} catch (NumberFormatException e) {
						m_s32MaxNum = Integer.MAX_VALUE;//int型
					}
				}
			}
			//===========================================
			//其它类型
			else { 
				// Unknown types show the raw value and get no limits or checks.
				m_etPara.setText(m_arrayPara[1]);
			}
			//===========================================
		}

	}
	
	/**
	 * Back returns RESULT_CANCELED with an empty intent. Save either shows a tip and stays, or
	 * returns RESULT_OK with "PARA" set to the original spec, a pipe and the new value.
	 */
	public final View.OnClickListener m_onclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();

			switch (v.getId()) {
				case R.id.btn_back:
					{
						setResult(RESULT_CANCELED, intent);
						finish();
					}
					break;
					
				case R.id.btn_save:
					{
						//保存时获取焦点并隐藏软键盘
						m_etPara.setFocusable(true);
						m_etPara.setFocusableInTouchMode(true);
						m_etPara.requestFocus();
						m_etPara.requestFocusFromTouch();
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );

						// Trimmed, so leading and trailing spaces are never saved.
						String str = m_etPara.getText().toString().trim();
						
						// When the watcher has flagged the text as too long, no result is set and
						// the reach-max tip below is shown instead.
						if (!m_bIsReachMaxStrLen) {
							if (m_strType.equals("IPA")) {
								// A failed IP or MAC check shows a format error and returns
								// without finishing, so the user can correct the text.
								boolean bRet = StringUtil.isIp(str);
								
								if (!bRet) {
									UiUtil.showToastTips(R.string.all_set_format_err, "");
									return;
								} else {
									intent.putExtra("PARA", m_arrayPara[0]+"|"+str);
								}
							}
							else if (m_strType.equals("MAC")) {
								boolean bRet = StringUtil.isMac(str);
								
								if (!bRet) {
									UiUtil.showToastTips(R.string.all_set_format_err, "");
									return;
								} else {
									intent.putExtra("PARA", m_arrayPara[0]+"|"+str);
								}
							}
							else if (m_strType.equals("PWD")) {
								intent.putExtra("PARA", m_arrayPara[0]+"|"+str);
								
							}
							else if (m_strType.equals("NUM")) {
								
								//为空时不校验
								if (str==null||str.equals("")) {
								} else {
									// An empty NUM value is accepted without checks. Otherwise its
									// digit count must fall within the bounds parsed in onCreate.
									boolean bRet = StringUtil.isRegNumLen(str, m_s32MinNumLen, m_s32MaxNumLen);
									//数字判断
									if (!bRet) {
										UiUtil.showToastTips(R.string.all_set_format_err);
										return;
									}
								}
								intent.putExtra("PARA", m_arrayPara[0]+"|"+str);	
								
							} 
							else if (m_strType.equals("STR")) {
								intent.putExtra("PARA", m_arrayPara[0]+"|"+str);
								
							}
							//GBK设置,不验证
							else if (m_strType.equals("GBA")) {
								// Converts the text back to a hex string before it goes into the
								// result.
								String s = StringUtil.toCodeFormatHexStr(str,"GBK");
								intent.putExtra("PARA", m_arrayPara[0]+"|"+s);
							}
							else if (m_strType.equals("UTF")) {
								String strUTF = StringUtil.toCodeFormatHexStr(str, "UTF-8");
								intent.putExtra("PARA", m_arrayPara[0]+"|"+strUTF);
							}
							else if (m_strType.equals("S32")) {
								//为空时不校验
								if (str.equals("")) {
								} else {
									// Empty is accepted. On a failed range check the tip gets the
									// range appended, for example " 1~100".
									boolean bResult = StringUtil.isRegNumVal(str, m_s32MinNum, m_s32MaxNum);
									
									if (!bResult) {
										UiUtil.showToastTips(R.string.all_set_format_err, " " + m_s32MinNum + "~" + m_s32MaxNum);
										return;
									}
								}
								
								intent.putExtra("PARA", m_arrayPara[0]+"|"+str);
								
							}
							//===========================================
							//其它类型
							else {
								intent.putExtra("PARA", m_arrayPara[0]+"|"+str);
							}
							//===========================================
							
							setResult(RESULT_OK, intent);
							finish();
						} else {
							UiUtil.showToastTips(R.string.all_set_input_reach_max);
						}
						
					}
					break;
				default:
					break;
			}
		}

	};
	
	/**
	 * Shows the limit in the tip text and installs a watcher that keeps m_bIsReachMaxStrLen
	 * current. Because it runs from onCreate after the views are found, the field and tip views
	 * exist here.
	 */
	private void setTextChangedListener(final int s32MaxLen) {
		m_layoutTips.setVisibility(View.VISIBLE);
		
		//显示最大长度提示
		String s = getString(R.string.edit_input_length_tips);
		m_tvTips.setText(String.format(s, s32MaxLen));
		
		if (m_etPara == null) {
			return;
		}
		
		m_s32MaxStrByteLen = s32MaxLen;
		
		m_etPara.addTextChangedListener(new TextWatcher() {
			private String strTemp;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Keeps a snapshot of the whole text for afterTextChanged to measure.
				strTemp = s.toString();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(strTemp)) {
					// Measures bytes, not characters. With a limit of 4, "abc" (3 bytes) passes
					// but "ab中" (2 + 3 = 5 bytes) is flagged, and a toast repeats on every edit
					// that stays over the limit.
					if (isStrLengthReachMax(strTemp, m_s32MaxStrByteLen)) {
						m_bIsReachMaxStrLen = true;
						UiUtil.showToastTips(R.string.all_set_input_reach_max, String.valueOf(s32MaxLen));
					} else {
						m_bIsReachMaxStrLen = false;
					}
				} else {
					m_bIsReachMaxStrLen = false;
				}
			}
		});
	}
	
	/**
	 * Returns true only when the text is strictly longer than the limit, so a text exactly at the
	 * limit is allowed. A null string, a non-positive limit or an encoding failure all give false.
	 */
	private boolean isStrLengthReachMax(String strIn, int s32MaxLen) {
		if (strIn == null || s32MaxLen <= 0) {
			return false;
		}

		int s32Length;
		try {
			s32Length = strIn.getBytes("utf-8").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return false;
		}

		if (s32Length > s32MaxLen) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Scans the text character by character. At the first character that takes more than one UTF-8
	 * byte, it deletes the character before the cursor (or clears the field when the cursor is at
	 * 0), shows a format error and stops.
	 */
	private void isAsciiCharset(String strIn) {
		//输入非ASCII字符时，回退一个字符
		int s32Len = strIn.length();
		for (int i = 0; i < s32Len; i++) {
			 
			String strTemp = strIn.substring(i, i+1);
			
			try {
				if (strTemp.getBytes("utf-8").length > 1) {
					//获取删除位置
					int selectionStart = m_etPara.getSelectionStart();
					if (selectionStart > 0) {
						m_etPara.getText().delete(selectionStart - 1, selectionStart);
					} else if (selectionStart == 0){
						m_etPara.setText("");
					}
					UiUtil.showToastTips(R.string.all_set_format_err, "");
					return;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

}
