/*
 * Shows a grid of extra device types for one area and adds the chosen one to the host. A grid tap
 * opens a name dialog. Its confirm button builds a map of typed key/value strings and sends it
 * through NetManage as an AddDev request, with m_handler as the reply target, then shows the wait
 * dialog. The reply reaches m_handler as message 41222, which dismisses the wait dialog, parses
 * the returned document and finishes the activity when the Err result is "00". The area number
 * comes from the launching intent, and the activity closes at once without it.
 */
package com.control;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.MaBaseActivity;
import com.adapter.AdapterIconText;
import com.android.ButtonUtil;
import com.android.LoadingDialog;
import com.android.MaCustomDialog;
import com.seldeto.manage.NetManage;
import com.bratato.R;
import com.tech.struct.StructDocument;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;

import java.util.HashMap;

public class MaAddOtherDevActivity extends MaBaseActivity 
{
	private Context m_context;
	private String[] mAddDeviceLabel;
	private GridView mGvDevType;
	private AdapterIconText mAdapter;
	private HashMap<String,String> mMapLabel=new HashMap<String,String>();
	/**
	 * Created in onCreate only after the area check passes, so the show and dismiss calls guard
	 * against null.
	 */
	private LoadingDialog m_dialogWait=null;
	private Dialog mPopupDialog;
	/**
	 * Area number from the AREA_NUM extra; -1 means none was passed, and onCreate then finishes.
	 */
	private int mAreaNo;
	View.OnClickListener m_listener=new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			int id=v.getId();
			if(id==R.id.btn_back)
			{
				// Raised before finish so that m_handler ignores any reply arriving while the
				// activity is closing.
				m_bIsActivityFinished = true;
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);	
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		m_context=this;
		setContentView(R.layout.activity_select_remote_type);
		TextView title=(TextView)findViewById(R.id.tv_title);
		title.setText(getString(R.string.all_add_device));
		mGvDevType=(GridView)findViewById(R.id.gv_dev);
		// A transparent selector hides the default highlight when a grid cell is tapped.
		mGvDevType.setSelector(new ColorDrawable(0));
		// Labels and icons come from two parallel resource arrays, and the grid position is later
		// passed to dialogAddDevice as the device-type index.
		mAdapter=new AdapterIconText(m_context,R.array.OtherDevTypeText,R.array.OtherDevTypeIcon);
		mGvDevType.setAdapter(mAdapter);
		mGvDevType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				dialogAddDevice(position);
				
			}
		});

		ButtonUtil.setButtonListener(this, R.id.btn_back, m_listener);
		// Label list sent along with every AddDev request.
		mAddDeviceLabel=this.getResources().getStringArray(R.array.AddDevLabel);
		mAreaNo=this.getIntent().getIntExtra("AREA_NUM", -1);
		if(mAreaNo==-1)
		{
			finish();
			return;
		}
		this.setFinishOnTouchOutside(false);
		m_dialogWait = new LoadingDialog(this);
		m_dialogWait.setText(MaAddOtherDevActivity.this.getString(R.string.all_please_wait));
	}
	
	
	/**
	 * Builds a list-selection popup titled for choosing a brand; mPopupDialog holds the dialog so
	 * the cancel listener can dismiss it.
	 */
	private void showSelectBrandDialog()
	{
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // set remote brand type dialog
		View remoteView = li.inflate(R.layout.dialog_listview_selection, (ViewGroup) null);
		TextView tvTitle=(TextView)remoteView.findViewById(R.id.tv_title);
		ListView lvType = (ListView) remoteView.findViewById(R.id.listview);
		Button btCancel=(Button)remoteView.findViewById(R.id.btn_cancel);
		btCancel.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				mPopupDialog.dismiss();
			}
		});
		tvTitle.setText(getString(R.string.title_select_brand));
		     	
		mPopupDialog = new Dialog(m_context,R.style.DialogBase);
		mPopupDialog.setContentView(remoteView);
		mPopupDialog.setCanceledOnTouchOutside(false);
		mPopupDialog.show();
	}
	
	/**
	 * Opens a name-entry dialog prefilled with the tapped grid label, with the auto-code and
	 * address rows hidden so that only the name field shows; index is the grid position and
	 * selects the type codes that are sent.
	 */
	private void dialogAddDevice(final int index)
	{
		MaCustomDialog.Builder builder = new MaCustomDialog.Builder(this);
        View dialog_view=LayoutInflater.from(this).inflate(R.layout.dialog_device, (ViewGroup) null);
        final EditText editDevice=(EditText)dialog_view.findViewById(R.id.edt_deviceName);
        LinearLayout layoutAutocode=(LinearLayout)dialog_view.findViewById(R.id.layout_autocode);
        View layoutAddr=dialog_view.findViewById(R.id.layout_addr);
        layoutAutocode.setVisibility(View.GONE);
        layoutAddr.setVisibility(View.GONE);
        editDevice.setText(mAdapter.getItemText(index));        
        builder.setTitle(R.string.all_input);
        builder.setView(dialog_view);
        builder.setPositiveButton(R.string.all_decided, new DialogInterface.OnClickListener() 
        {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog closes first, so an empty name just drops the request without any
				// feedback.
				dialog.cancel();
				String name=editDevice.getText().toString().trim();
				if(name==null||name.equals(""))
				{
					return;
				}
				// Defaults to a normal switch; only positions 0 and 1 override this, e.g. position
				// 0 sends DEVICE_CURTAIN|8 with ASK_SINGLE|1.
				String mDevType,mDevSubType;
				mDevType="TYP,SWITCH|0";
				mDevSubType="TYP,NORMAL|0";
				switch (index) 
				{
				case 0:
					mDevType="TYP,DEVICE_CURTAIN|8";
					mDevSubType="TYP,ASK_SINGLE|1";
					break;
				case 1:
					mDevType="TYP,DEVICE_WL_ALARM|6";
					mDevSubType="TYP,ASK_SINGLE|1";
					break;
				default:
					break;
				}
				// Each value is type-tagged text: the part before | gives the type and its range
				// or length, and the part after it is the value.
				HashMap<String,String> items=new HashMap<String,String>();
				items.put("WlType", "TYP,ASK|0");
				items.put("DevType", mDevType);
				items.put("DevSubType", mDevSubType);
				// The length is the byte count in the platform default charset, not the character
				// count, e.g. "Lamp" gives "STR,4|Lamp", while a multi-byte name reports more
				// bytes than characters.
				items.put("Name","STR,"+name.getBytes().length+"|"+name);
				items.put("WlId", "STR,0|");
				// With area 3 this yields "S32,0,255|3"; the 0..255 range is declared in the
				// string, not checked here.
				items.put("AreaNo", "S32,0,255|"+mAreaNo);
				// The reply comes back to m_handler as message 41222.
				NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "AddDev", items, mAddDeviceLabel);
				if(m_dialogWait!=null)
				{
					m_dialogWait.show();
				}
			}
		});

        builder.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener() 
        {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
        builder.create().show();
	}
	
	private Handler m_handler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			// Replies that arrive after back was pressed are dropped without touching any views.
			if (m_bIsActivityFinished)
				return false;
			switch(msg.what)
			{
			case 41222:
			{	
				if (m_dialogWait != null && m_dialogWait.isShowing())
					m_dialogWait.dismiss();
				// msg.obj is cast without a type check, so this case expects a StructDocument.
				StructDocument result=(StructDocument)msg.obj;
				if(result.getLabel()==null)
				{
				    return false;
				}
				// Only replies labelled AddDev are handled; any other label produces no toast.
				if(result.getLabel().equals("AddDev"))
				{
					HashMap<String,String> mapBack=XmlDevice.parseThird(result.getDocument());
					// Success needs the parsed Err value to map to "00"; a missing or different
					// result shows the failure toast and keeps the activity open.
					if(XmlDevice.getLabelResult(mapBack.get("Err"))!=null
							&& XmlDevice.getLabelResult(mapBack.get("Err")).equals("00"))
					{
						UiUtil.showToastTips(R.string.all_ctrl_success);
						finish();
					}
					else
					{
						UiUtil.showToastTips(R.string.all_ctrl_fail);
					}
				}
			}
			default:
				break;
			}
			// Returns false in every case, so the message is never reported as consumed.
			return false;
		}
	});
}
