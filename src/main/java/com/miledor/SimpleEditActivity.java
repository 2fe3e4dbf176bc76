/*
 * Single-field text editor: shows TXTCONTENT under TITLE and applies the input type and length
 * limit from the extras. On save it checks the text by INPUT_REG_TYPE: 1 needs an IPv4 address, 2
 * allows empty text or text that passes isRegNumLen, 3 needs exactly INPUT_MAX_LEN characters, and
 * 4 needs a number within NUM_MIN to NUM_MAX. Any other type accepts anything. A failed check
 * shows a toast and keeps the screen open. Valid text is returned as CONTENT with POSITION and
 * EDIT_TYPE 1, and back closes without setting a result.
 */
package com.miledor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.MaBaseActivity;
import com.bratato.R;
import com.tech.util.StringUtil;

import org.apache.http.conn.util.InetAddressUtils;

public class SimpleEditActivity extends MaBaseActivity{
	private EditText m_edt;
	private String m_tile;
	private int m_position;
	/**
	 * InputType.TYPE_NULL, the default, keeps the layout's own input type and skips the length
	 * filter.
	 */
	private int m_txtInputType;
	private String m_content;
	private String m_hint;
	private int m_txtInputMaxLen; //MaxLen
	private int m_txtInputMinLen;
	private int m_inputRegType; //0正常输入，1：IP reg输入
	private int m_maxNum;
	private int m_minNum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_edit);
		Intent intent = getIntent();
		m_tile = intent.getStringExtra("TITLE");
		m_position = intent.getIntExtra("POSITION", 0);
		m_txtInputType = intent.getIntExtra("INPUTTYPE", InputType.TYPE_NULL);
		m_content = intent.getStringExtra("TXTCONTENT");
		m_hint = intent.getStringExtra("HINT");
		m_txtInputMaxLen = intent.getIntExtra("INPUT_MAX_LEN", 0);
		m_txtInputMinLen = intent.getIntExtra("INPUT_MIN_LEN", 0);
		m_maxNum = intent.getIntExtra("NUM_MAX", 0);
		m_minNum = intent.getIntExtra("NUM_MIN", 0);
		m_inputRegType = intent.getIntExtra("INPUT_REG_TYPE", 0);
		
		TextView tvTitle = (TextView)findViewById(R.id.tv_title);
		tvTitle.setText(m_tile);
		m_edt = (EditText)findViewById(R.id.edt_content);
		if (m_txtInputType != InputType.TYPE_NULL) {
			m_edt.setInputType(m_txtInputType);
			// The length filter is set only when an input type was given and the max length is
			// positive.
			if (m_txtInputMaxLen > 0) {
				m_edt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(m_txtInputMaxLen)});  
			}
		}
		// The hint appears only for empty content and a non-empty hint; if either is null it is
		// skipped.
		if (m_content != null && m_hint != null) {
			if (m_content.equals("") && !m_hint.equals("")) {
				m_edt.setHint(m_hint);
			}
		}		
		m_edt.setText(m_content);
		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View view) {
				// Focus is taken and the keyboard hidden before the text is read.
				m_edt.setFocusable(true);
				m_edt.setFocusableInTouchMode(true);
				m_edt.requestFocus();
				m_edt.requestFocusFromTouch();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);           
				imm.hideSoftInputFromWindow(view.getWindowToken(),  InputMethodManager.HIDE_NOT_ALWAYS);
				m_content = m_edt.getText().toString();
				m_edt.clearFocus();
				if (m_inputRegType == 1) {
					if (!InetAddressUtils.isIPv4Address(m_content)) {
						// Duration 0 is Toast.LENGTH_SHORT.
						Toast.makeText(SimpleEditActivity.this, getString(R.string.all_set_format_err), 0).show();
						return;
					}
				}else if (m_inputRegType == 2) { //正则表达式（大小写英文+数字）,可以无
					if (m_content.length() != 0) {
						if (!StringUtil.isRegNumLen(m_content, m_txtInputMinLen, m_txtInputMaxLen)) {
							Toast.makeText(SimpleEditActivity.this, getString(R.string.all_set_format_err), 0).show();
							return;
						}
					}
				}else if (m_inputRegType == 3) { //正则表达式（大小写英文+数字）,长度必须等于 m_txtInputMaxLen
					// This overwrites the field, so later saves also use the exact length.
					m_txtInputMinLen = m_txtInputMaxLen;
					if (!StringUtil.isRegNumLen(m_content, m_txtInputMinLen, m_txtInputMaxLen)) {
						Toast.makeText(SimpleEditActivity.this, getString(R.string.all_set_format_err), 0).show();
						return;
					}
				}else if (m_inputRegType == 4) { //数值范围 m_minNum~m_maxNum
					if (!StringUtil.isRegNumVal(m_content, m_minNum, m_maxNum)) {
						// E.g. with min 1 and max 99 the message ends in 1~99.
						Toast.makeText(SimpleEditActivity.this, getString(R.string.all_number_range_err) + " " + m_minNum + "~" + m_maxNum, 0).show();
						return;
					}
				}
				Intent intent = new Intent();
				intent.putExtra("POSITION", m_position);
				intent.putExtra("CONTENT", m_content);
				intent.putExtra("EDIT_TYPE", 1);
				// -1 is Activity.RESULT_OK.
				setResult(-1, intent);
				SimpleEditActivity.this.finish();
			}
		});
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View view) {
				SimpleEditActivity.this.finish();
			}
		});
		}
}
