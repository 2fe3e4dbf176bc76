/*
 * Form for creating or editing a stored account whose visible fields depend on the ACCOUNT_TYPE
 * extra, with cases for types 0 to 3. onCreate reads the type and the ACCOUNT_EDIT row id from the
 * intent and hides the fields that type does not use. It then fills the form from the database row
 * when the id is positive, or with per-type defaults otherwise. Saving builds a MaAccount from
 * every field, hidden ones included, and then updates that row or inserts a new one before
 * closing.
 */
package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ButtonUtil;
import com.database.MaDataBase;
import com.network.MaAccount;
import com.bratato.R;
import com.util.SharedPreferencesUtil;

public class MaCreateActivity extends	Activity
{
	private final String	TAG			= "Smart_" + getClass().getSimpleName();
	private EditText		m_edtAccount;
	private EditText		m_edtId;
	private EditText		m_edtPsw;
	private EditText		m_edtIp;
	private EditText		m_edtPort;
	private EditText		m_edtUid;
	private MaDataBase		m_dataBase;
	/**
	 * Row id of the account being edited; 0 (the default when the extra is absent) or any
	 * non-positive value means create a new account.
	 */
	private int				m_accountId;

	/**
	 * Selects which fields are shown, which defaults are filled and whether the IP is remembered
	 * on save. It is set from the intent in onCreate.
	 */
	private int				m_accountType	= 0;

	View.OnClickListener	m_onClickListener	= new View.OnClickListener()
												{
													@Override
													public void onClick(View v)
													{
														switch (v.getId())
														{
															case R.id.btn_back:
															{
																finish();
																overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
																break;
															}

															case R.id.btn_save:
															{
																// Every field is read even when its layout is
																// hidden, so hidden fields still save whatever
																// default onCreate put in them.
																MaAccount data = new MaAccount();
																data.setAccount(m_edtAccount.getText().toString());
																data.setId(m_edtId.getText().toString());
																data.setPsw(m_edtPsw.getText().toString());
																data.setRemember(1);
																data.setType(m_accountType);
																data.setIp(m_edtIp.getText().toString().replace(" ", ""));
																// An empty port is stored as 0. Non-empty text goes
																// through Integer.valueOf, which throws
																// NumberFormatException on text like "80a".
																if(m_edtPort.getText().toString().equals(""))
																{
																	data.setPort(0);
																}
																else
																{
																	data.setPort(Integer.valueOf(m_edtPort.getText().toString()));
																}
																data.setUid(m_edtUid.getText().toString());

																// A positive id from the intent updates that row;
																// otherwise a new row is inserted.
																if (m_accountId > 0)
																{
																	m_dataBase.updateAccountData(m_accountId, data);
																}
																else
																{
																	m_dataBase.insertAccountData(data);
																}
																
																// 平台账号记住服务器地址
																if (1 == m_accountType)
																{
																	SharedPreferencesUtil.saveCmsIp(m_edtIp.getText().toString());
																}

																finish();
																overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
																break;
															}
						
															default:
																break;
														}
													}
												};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_create);
		// Locks the form to portrait regardless of device rotation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Log.d(TAG, "onCreate()");
		
		m_dataBase = new MaDataBase(this);
		// Creates the tables before any fetch, update or insert touches the account table.
		if (!m_dataBase.isTableExist(MaDataBase.TABLE_ACCOUNT))
		{
			m_dataBase.createTable();
		}

		Intent intent = this.getIntent();
		m_accountType = intent.getIntExtra("ACCOUNT_TYPE", 0);
		m_accountId = intent.getIntExtra("ACCOUNT_EDIT", 0);

		LinearLayout layoutAccount = (LinearLayout) findViewById(R.id.layout_account);
		LinearLayout layoutId = (LinearLayout) findViewById(R.id.layout_id);
		LinearLayout layoutPsw = (LinearLayout) findViewById(R.id.layout_psw);
		LinearLayout layoutIp = (LinearLayout) findViewById(R.id.layout_ip);
		LinearLayout layoutPort = (LinearLayout) findViewById(R.id.layout_port);
		LinearLayout layoutUid = (LinearLayout) findViewById(R.id.layout_uid);
		
		m_edtAccount = (EditText) findViewById(R.id.edt_account);
		m_edtId = (EditText) findViewById(R.id.edt_id);
		m_edtPsw = (EditText) findViewById(R.id.edt_psw);
		m_edtIp = (EditText) findViewById(R.id.edt_ip);
		m_edtPort = (EditText) findViewById(R.id.edt_port);
		m_edtUid = (EditText) findViewById(R.id.edt_uid);

		TextView title = (TextView) findViewById(R.id.tv_title);
		
		// Account and password rows are forced visible for every type; the switch below only hides
		// the other rows.
		layoutAccount.setVisibility(View.VISIBLE);
		layoutPsw.setVisibility(View.VISIBLE);
		// Type 2 hides nothing here, and unknown types fall to default with the layout's own
		// visibility and no title change.
		switch (m_accountType)
		{
			case 0:
			{
				title.setText(getString(R.string.title_local));
				layoutUid.setVisibility(View.GONE);
				break;
			}
			
			case 1:
			{
				title.setText(getString(R.string.title_platform));
				layoutPort.setVisibility(View.GONE);
				layoutUid.setVisibility(View.GONE);
				break;
			}
			
			case 2:
			{
				title.setText(getString(R.string.title_p2p));
				break;
			}
			
			case 3:
			{
				title.setText(getString(R.string.title_multi));
				layoutId.setVisibility(View.GONE);
				layoutIp.setVisibility(View.GONE);
				layoutPort.setVisibility(View.GONE);
				layoutUid.setVisibility(View.GONE);
				break;
			}
			
			default:
				break;
		}
		ButtonUtil.setButtonListener(this, R.id.btn_back, m_onClickListener);
		ButtonUtil.setButtonListener(this, R.id.btn_save, m_onClickListener);

		// Edit mode reads the cursor's current row without moving it, so it depends on
		// fetchAccountData returning a cursor already on that row. The port int is turned into
		// text by string concatenation.
		if (m_accountId > 0)
		{
			Cursor cursor = m_dataBase.fetchAccountData(m_accountId);
			m_edtAccount.setText(cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_USER_ACCOUNT)));
			m_edtId.setText(cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_USER_ID)));
			m_edtPsw.setText(cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_USER_PASSWORD)));
			m_edtIp.setText(cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_USER_IP)));
			m_edtPort.setText(cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_USER_PORT)) + "");
			m_edtUid.setText(cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_USER_UID)));
		}
		else
		{
			// New-account defaults per type. Type 2 hides the IP and port rows, yet still fills
			// them, so those values are saved. Type 3 only adjusts the title and visibility and
			// leaves the fields empty.
			switch (m_accountType)
			{
				case 0:
				{
					m_edtAccount.setText(getString(R.string.create_local));
					m_edtIp.setText("192.168.1.190");
					m_edtPort.setText("8000");
					break;
				}

				case 1:
				{
					m_edtAccount.setText(getString(R.string.create_cms));
					m_edtId.setText("");
					// Shows the address saved by the last type 1 save.
					m_edtIp.setText(SharedPreferencesUtil.getCmsIp());
					m_edtPort.setText("7978");
					layoutPort.setVisibility(View.GONE);
					layoutUid.setVisibility(View.GONE);
					break;
				}

				case 2:
				{
					m_edtAccount.setText(getString(R.string.create_p2p));
					m_edtIp.setText("203.0.113.145");
					m_edtPort.setText("8800");
					layoutIp.setVisibility(View.GONE);
					layoutPort.setVisibility(View.GONE);
					m_edtUid.setText("Dl100123C013B4B");
					title.setText(getString(R.string.title_p2p));
					break;
				}

				case 3:
				{
					title.setText(getString(R.string.title_multi));
					layoutId.setVisibility(View.GONE);
					layoutIp.setVisibility(View.GONE);
					layoutPort.setVisibility(View.GONE);
					layoutUid.setVisibility(View.GONE);
					break;
				}

				default:
					break;
			}
		}
	}
}
