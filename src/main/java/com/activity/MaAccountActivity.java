/*
 * Lists stored accounts from MaDataBase and opens MaCreateActivity to create or edit one, passing
 * ACCOUNT_EDIT (0 for a new account, otherwise the row id) and ACCOUNT_TYPE. The account list is
 * rebuilt in onResume, so edits made in MaCreateActivity appear on return. One item listener
 * serves three lists, told apart by list id: the popup type menu, the type list inside a menu
 * dialog, and the account list itself. Long-pressing an account opens a confirm dialog that
 * deletes the row and swaps a freshly fetched cursor into the adapter.
 */
package com.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.adapter.AdapterAccount;
import com.adapter.AdapterAccountMenu;
import com.android.ButtonUtil;
import com.android.MaCustomDialog;
import com.database.MaDataBase;
import com.bratato.R;

public class MaAccountActivity extends Activity 
{
	private final String TAG = "Smart_" + this.getClass().getSimpleName();
	private MaDataBase m_DataBase;
	AdapterAccount m_adapterAccount;
	/**
	 * Set by CreatDialog(int, Cursor); the item listener dismisses it when the lv_list menu is
	 * tapped, so it must hold that dialog by then.
	 */
	MaCustomDialog m_Dialog;
	private ListView m_lvAccount, m_lvMenu;
	private Button m_btnCreate;
	private PopupWindow m_popup;
	
	/**
	 * Type codes chosen in the switch of CreatDialog(int, Cursor).
	 */
	private final int DIALOG_DEL = 0;
	private final int DIALOG_MENU = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_account);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Log.d(TAG, "onCreate()");
		
		m_DataBase =  new MaDataBase(this);
		// The account table is created here if absent, before onResume first fetches from it.
		if (!m_DataBase.isTableExist(MaDataBase.TABLE_ACCOUNT))
			m_DataBase.createTable();
		
		m_lvAccount = (ListView) findViewById(R.id.lv_account);	
		m_lvAccount.setOnItemClickListener(m_itemListener);
		m_lvAccount.setOnItemLongClickListener(m_itemLongListener);
		
    	ButtonUtil.setButtonListener(this, R.id.btn_back, m_clickListener);
    	m_btnCreate = ButtonUtil.setButtonListener(this, R.id.btn_create, m_clickListener);
		// The popup and its type menu are built once and reused.
		InitPopupSaveWindow();
	}
	
	private void InitPopupSaveWindow() 
	{
		View view = getLayoutInflater().inflate(R.layout.popup_area_menu, null);
		m_lvMenu = (ListView)view.findViewById(R.id.lv_menu);
        
		AdapterAccountMenu adapterEvent = new AdapterAccountMenu(this);
		m_lvMenu.setAdapter(adapterEvent);
		m_lvMenu.setOnItemClickListener(m_itemListener);
		
		m_popup = new PopupWindow(view);
		m_popup.setFocusable(true);
		// Measuring with unspecified specs gives layout_menu a measured width before it is read
		// below; unmeasured, that width would be 0.
		m_popup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout_menu);
		m_popup.setWidth(layout.getMeasuredWidth());
		m_popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		
		m_popup.setOutsideTouchable(true);
		// A background drawable is set so that outside touches can dismiss the popup, since
		// PopupWindow on older Android ignores them without one.
		m_popup.setBackgroundDrawable(new BitmapDrawable());
	}
	
	View.OnClickListener m_clickListener = new View.OnClickListener() 
    {
		@Override
		public void onClick(View view) 
		{
			switch(view.getId()) 
			{
			case R.id.btn_back:
            	finish();
            	overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;
			case R.id.btn_create:
				Intent intent = new Intent(MaAccountActivity.this, MaCreateActivity.class);
				// The create button always starts a new account (edit id 0) of fixed type 1.
				intent.putExtra("ACCOUNT_EDIT", 0);
				intent.putExtra("ACCOUNT_TYPE", 1);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			}
		}
	};
	
	AdapterView.OnItemClickListener m_itemListener = new AdapterView.OnItemClickListener() 
    {
    	@Override
    	public void onItemClick(AdapterView<?> lv, View view, int arg2,long arg3) 
    	{
    		// The list's id decides the branch: popup menu, dialog menu, or account rows.
    		if (lv.getId() == R.id.lv_menu)
    		{
    			m_popup.dismiss();
    			Intent intent = new Intent(MaAccountActivity.this, MaCreateActivity.class);
    			intent.putExtra("ACCOUNT_EDIT", 0);
    			// The menu row position is used directly as the account type, so tapping the third
    			// row passes type 2.
    			intent.putExtra("ACCOUNT_TYPE", arg2);
    			startActivity(intent);
    			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    		}
    		else if (lv.getId() == R.id.lv_list)
    		{
    			// Only reached from the DIALOG_MENU dialog's list, which m_Dialog then holds.
    			m_Dialog.dismiss();
    			Intent intent = new Intent(MaAccountActivity.this, MaCreateActivity.class);
    			intent.putExtra("ACCOUNT_EDIT", 0);
    			intent.putExtra("ACCOUNT_TYPE", arg2);
    			startActivity(intent);
    			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    		}
    		else
    		{
	    		// Account rows come from a cursor; getItemAtPosition returns it positioned on the
	    		// tapped row, so id and type are read from that row.
	    		Cursor cursor = (Cursor) ((ListView) lv).getItemAtPosition(arg2);
				int account_id = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_ID));
				int account_type = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_USER_TYPE));
	
	    		Intent intent = new Intent(MaAccountActivity.this, MaCreateActivity.class);
				// A non-zero row id here tells MaCreateActivity to edit that account rather than
				// create one.
				intent.putExtra("ACCOUNT_EDIT", account_id);
				intent.putExtra("ACCOUNT_TYPE", account_type);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    		}
    	}
	};
	
	AdapterView.OnItemLongClickListener m_itemLongListener = new AdapterView.OnItemLongClickListener() 
    {
    	@Override
    	public boolean onItemLongClick(AdapterView<?> lv, View arg1, int arg2, long arg3) 
    	{
    		Cursor cursor = (Cursor) ((ListView) lv).getItemAtPosition(arg2);
    		// Returning true consumes the long press so the edit screen does not also open.
    		CreatDialog(DIALOG_DEL, cursor);    			
    		return true;
		}
	};

	@Override
	protected void onResume() 
	{
		super.onResume();
		
		Cursor cursor = m_DataBase.fetchAllAccountData();
		// If the fetch returns null, the list keeps its previous adapter.
		if (null == cursor || cursor.getCount() < 0)
			return;
		
		// Columns map by position: KEY_USER_TYPE to iv_icon and KEY_USER_ACCOUNT to tv_name.
		String[] from = new String[] { 	MaDataBase.KEY_USER_TYPE, 
				MaDataBase.KEY_USER_ACCOUNT};
		int[] to = new int[] {R.id.iv_icon, R.id.tv_name };
		// A new adapter over a fresh cursor on every resume picks up rows added or changed
		// elsewhere.
		m_adapterAccount = new AdapterAccount (this, R.layout.item_common_h, cursor, from, to);
		m_lvAccount.setAdapter(m_adapterAccount);
	}
	
	/**
	 * Plain AlertDialog form of the delete confirmation; the id is read from the cursor when OK is
	 * pressed, and the local cursor declared after the delete is a new fetch, not the parameter.
	 */
	public void CreatDialog(Cursor cursor )
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final LayoutInflater inflater = LayoutInflater.from(MaAccountActivity.this);
		
		builder.setTitle(R.string.all_tips);
		builder.setMessage(getString(R.string.all_del) + cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_USER_ACCOUNT)));		
		builder.setPositiveButton(R.string.all_decided, new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				int id = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_ID));
				m_DataBase.deleteAccountData(id);
				Cursor cursor = m_DataBase.fetchAllAccountData();
				// The fresh cursor replaces the adapter's data so the deleted row drops out of the
				// list.
				m_adapterAccount.changeCursor(cursor);
				m_adapterAccount.notifyDataSetChanged();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.all_cancel,new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();		
	}

	public void CreatDialog(int type, Cursor cursor) 
	{
		MaCustomDialog.Builder builder = new MaCustomDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		
		switch (type)
		{
		case DIALOG_DEL:
			builder.setTitle(R.string.all_tips);
			builder.setMessage(getString(R.string.all_del) + cursor.getString(cursor.getColumnIndex(MaDataBase.KEY_USER_ACCOUNT)));		
			// The id is read now, while the cursor is still on the pressed row, and captured as
			// final for the click handler.
			final int accountId = cursor.getInt(cursor.getColumnIndex(MaDataBase.KEY_ID));
			builder.setPositiveButton(R.string.all_decided, new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					int id = accountId;
					m_DataBase.deleteAccountData(id);
					// Refetching after the delete gives the adapter a cursor without the removed
					// row.
					Cursor cursor = m_DataBase.fetchAllAccountData();
					m_adapterAccount.changeCursor(cursor);
					m_adapterAccount.notifyDataSetChanged();
					dialog.dismiss();
				}
			});
			builder.setNegativeButton(R.string.all_cancel,new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			break;
		case DIALOG_MENU:
			builder.setTitle(R.string.all_tips);
			// The menu variant shows the account-type list inside the dialog; its lv_list id
			// routes taps to the menu branch of m_itemListener.
			final View view = inflater.inflate(R.layout.dialog_list, null);
			builder.setView(view);
			
			ListView listView = (ListView) view.findViewById(R.id.lv_list);
			AdapterAccountMenu adapterEvent = new AdapterAccountMenu(this);
			listView.setAdapter(adapterEvent);
			listView.setOnItemClickListener(m_itemListener);
			break;
		}
		// m_Dialog is replaced for both types, so only the latest dialog is tracked.
		m_Dialog = builder.create();
		m_Dialog.show();
		// dialog takes 80% of the screen width
		WindowManager.LayoutParams lp = m_Dialog.getWindow().getAttributes();
		// The width is applied after show(); on a 720 px wide display the dialog becomes (int)(720
		// × 0.8) = 576 px wide.
		lp.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
		m_Dialog.getWindow().setAttributes(lp);	
	}
}
