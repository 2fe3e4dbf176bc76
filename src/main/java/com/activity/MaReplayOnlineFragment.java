/*
 * Searches a remote device for recordings and plays them back. onActivityCreated wires the views:
 * the search button opens a dialog for date, channel, record type and a cloud switch. Its OK
 * button stores these choices in fields and, when online and permitted, runs SearchTask, which
 * builds a StructSearchRecordFile off the main thread and hands it to NetManage together with
 * m_handler. m_handler receives the reply, fills the ListView with file names, and tapping a row
 * asks the RealView to download that entry. setReal must be called before onActivityCreated, which
 * adds that RealView to the layout.
 */
package com.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.AdapterReplay;
import com.android.LoadingDialog;
import com.view.SlipButton;
import com.seldeto.manage.NetManage;
import com.network.MaAccount;
import com.network.MaSingleton;
import com.network.VideoFile;
import com.bratato.R;
import com.tech.struct.StructPlaybackFileList;
import com.tech.struct.StructSearchRecordFile;
import com.util.WheelUtil;
import com.view.HorizontalNumPicker;
import com.view.RealView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MaReplayOnlineFragment extends Fragment{
	/**
	 * Tag built from the runtime class name, so subclasses log under their own name.
	 */
	private final String TAG="Smart_"+this.getClass().getSimpleName();
	private LinearLayout m_layoutCtrl;
	private RealView m_real;
	/**
	 * Stored by setLandScape and applied once the views exist, at the end of onActivityCreated.
	 */
	private boolean m_bIsLandScape=false;
	private ListView m_list;
	private ArrayList<String> m_filePathes;
	private ArrayList<String> m_fileNames;
	private LinearLayout m_layoutVideo;
	private Button m_button;
	private WheelUtil m_wheelUtil;
	private Dialog m_winDialog;
	private TextView m_tvAbout;
	private Date m_date;
	private HorizontalNumPicker m_pickerCh;
	private HorizontalNumPicker m_pickerType;
	/**
	 * Zero-based channel from the picker; shown to the user as m_s32Ch+1 and sent as a bit mask.
	 */
	private int m_s32Ch=0;
	private int m_nType=0;
	private SlipButton m_sbCloud;
	private LoadingDialog m_dialogWait=null;
	private AsyncTask m_getReplayListTask;
	private List<VideoFile> m_videoFiles;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.d(TAG, "onAttach");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		View view=inflater.inflate(R.layout.fregment_ma_online_replay, container,false);
		m_list=(ListView) view.findViewById(R.id.lv_onlineFile);
		m_layoutVideo=(LinearLayout) view.findViewById(R.id.layout_video);
		m_layoutCtrl=(LinearLayout) view.findViewById(R.id.layout_ctrl);
		m_tvAbout=(TextView) view.findViewById(R.id.tv_about);
		m_button=(Button) view.findViewById(R.id.btn_search);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d(TAG, "onActivityCreated");
		
		m_date = new Date(System.currentTimeMillis());
		
		m_dialogWait=new LoadingDialog(getActivity());
		m_dialogWait.setText(this.getString(R.string.all_please_wait));
		
		// m_real comes from setReal; if it has not been set yet, this call fails.
		m_layoutVideo.addView(m_real, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		m_filePathes=new ArrayList<String>();
		m_fileNames=new ArrayList<String>();
		
		m_real.setOnViewCallBackListener(new RealView.OnViewCallBackListener() {

			@Override
			public void onCallBack(View v) {
				// A tap pauses while playing, resumes while paused, and does nothing when playback
				// is stopped.
				if(m_real.isPlay()&&!m_real.isPause())
				{
					m_real.pausePlay();
				}
				else if(m_real.isPause())
				{
					m_real.continuePlay();
				}
			}
		});
		
		m_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LayoutInflater inflater=getActivity().getLayoutInflater();
				View viewDialog=inflater.inflate(R.layout.dialog_replay, null);
				RelativeLayout layoutCloud=(RelativeLayout) viewDialog.findViewById(R.id.layout_cloud);
				m_sbCloud=(SlipButton) viewDialog.findViewById(R.id.sb_cloud);
				if(MaSingleton.getSingleton().getLoginType()!= MaAccount.TYPE_CMS)
				{
					layoutCloud.setVisibility(View.GONE);
				}
				
				m_pickerCh=(HorizontalNumPicker) viewDialog.findViewById(R.id.hnp_channel);
				// Only the low byte of the device type sets how many channels the picker offers.
				int s32Ch=(int) (MaSingleton.getSingleton().getDevType()&0xFF);
				m_pickerCh.setChannel(s32Ch);
				
				m_pickerType=(HorizontalNumPicker) viewDialog.findViewById(R.id.hnp_type);
				String[] pstrName = getActivity().getResources().getStringArray(R.array.PlayBackSearchType);
				m_pickerType.setText(pstrName);
				
				m_wheelUtil=new WheelUtil(viewDialog);
				m_wheelUtil.initDateTimePicker();
				Button btnOK=(Button) viewDialog.findViewById(R.id.btn_ok);
				btnOK.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The day is set to 1 before the year and month change so an old day
						// cannot overflow the new month: on Jan 31, moving to February would
						// otherwise roll over into March.
						m_date.setDate(1);
						m_date.setYear(m_wheelUtil.getYear());
						m_date.setMonth(m_wheelUtil.getMonth()-1);
						m_date.setDate(m_wheelUtil.getDay());
						
						m_s32Ch=m_pickerCh.getNum();
						m_nType=m_pickerType.getNum();
						
						// Header shows the picked time and the channel as 1-based, e.g. picker
						// value 0 shows channel 1.
						m_tvAbout.setText(""+m_wheelUtil.getTime()+"     "+getString(R.string.all_ch)+(m_s32Ch+1));
						m_winDialog.dismiss();
						if(MaSingleton.getSingleton().isOnline())
						{
							// 11: record playback permission
							if(NetManage.getSingleton().isPermiss(11))
							{
								// m_sbCloud belongs to the dialog just built, so it reflects the
								// switch the user set.
								SearchTask(m_sbCloud.isSelect());
							}
							else
							{
								Toast.makeText(getActivity(), getString(R.string.all_no_permiss), Toast.LENGTH_SHORT).show();
							}
						}
						else
						{
							Toast.makeText(getActivity(), getString(R.string.all_offline), Toast.LENGTH_SHORT).show();
						}
					}
				});
				Button btnNo=(Button) viewDialog.findViewById(R.id.btn_no);
				btnNo.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						m_winDialog.dismiss();
					}
				});
				// A new dialog and new pickers are created on every click, so the fields always
				// point at the latest dialog.
				m_winDialog=new Dialog(getActivity(), R.style.myDialogTheme);
				m_winDialog.setContentView(viewDialog);
				m_winDialog.show();
			}
		});
		
		 m_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					Log.d(TAG, "onItemClick");
					// Uses the cloud switch from the last opened search dialog to choose which
					// download path serves the tapped row.
					if(m_sbCloud.isSelect())
					{
						m_real.startDownLoadCloudVideoFile(position);
					}
					else
					{
						m_real.startDownLoadVideoFile(position);
					}
				}
			});
		 
		 // Applies a landscape flag given before the view existed.
		 setLandScapeNow(m_bIsLandScape);
	}
	
	private void SearchTask(final boolean bIsCloud)
	{
		 // Only the last started task is kept in this field; each search creates a new one.
		 m_getReplayListTask = new AsyncTask<Object, Object, Object>() {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					// The wait dialog is dismissed in m_handler when a list arrives, or in onStop.
					m_dialogWait.show();
				}

				@Override
				protected Object doInBackground(Object... pParam) {
					
					Calendar start=Calendar.getInstance();
					start.set(Calendar.YEAR, m_date.getYear());
					start.set(Calendar.MONTH, m_date.getMonth());
					start.set(Calendar.DAY_OF_MONTH, m_date.getDate());
					
					StructSearchRecordFile search=new StructSearchRecordFile();
					
					// The request date uses a year offset from 2000 and a 1-based month, hence the
					// +1 on Date's 0-based month.
					StructSearchRecordFile.SysTime systime=search.getSysTime();
					systime.setYear(start.get(Calendar.YEAR)-2000);
					systime.setMon(m_date.getMonth()+1);
					systime.setMday(start.get(Calendar.DAY_OF_MONTH));
					
					// Channel is sent as a bit mask: channel 0 gives 1, channel 3 gives 8.
					search.setChannel((1 << m_s32Ch));
					search.setRecordType(m_nType);
					
					// Only the device search goes out here; the reply comes back through
					// m_handler, not through onPostExecute.
					if(!bIsCloud)
					{
						NetManage.getSingleton().getPlayBackList(m_handler, search);
					}
					
					Log.d(TAG, "doInBackground()");
					return null;
				}

				@Override
				protected void onPostExecute(Object result) {
					Log.d(TAG, "onPostExecute()");

					super.onPostExecute(result);
				}
			};
			m_getReplayListTask.execute();
	}

	

	/**
	 * Hides the border and play button on the shared player so it fits this screen.
	 */
	public void setReal(RealView real) {
		this.m_real=real;
		this.m_real.setShowBorder(false);
		this.m_real.setShowPlayButton(false);
	}

	public void setLandScape(boolean bIsLandScape) {
		this.m_bIsLandScape=bIsLandScape;
	}

	/**
	 * Needs the view to exist, since m_layoutCtrl is bound in onCreateView; hiding the controls in
	 * landscape leaves room for the video.
	 */
	public void setLandScapeNow(boolean bIsLandScape) {
		if(bIsLandScape)
		{
			m_layoutCtrl.setVisibility(View.GONE);
		}
		else
		{
			m_layoutCtrl.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Built with the looper of the thread that creates the fragment, so its callbacks run there
	 * and can touch the views.
	 */
	private Handler m_handler=new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			Log.d(TAG, "handleMessage");
			ArrayList<String> fileNames=null;
			switch (msg.what) {
			case 4380:
				// Each list reply closes the wait dialog before showing the new results.
				if(m_dialogWait!=null)
				{
					m_dialogWait.dismiss();
				}
				
				fileNames=(ArrayList<String>) msg.obj; // NetManage reads the names of the cloud recordings (0x111C)
	    		
	    		// The list adapter is replaced on every reply, so earlier results are dropped.
	    		AdapterReplay adapterReplay=new AdapterReplay(getActivity(),fileNames);
        		m_list.setAdapter(adapterReplay);
				
				break;
			case 39168:
				if(m_dialogWait!=null)
				{
					m_dialogWait.dismiss();
				}
				
				fileNames=((StructPlaybackFileList) msg.obj).getFileNames(); // the device's list comes as StructPlaybackFileList: its file names
	        	
        		AdapterReplay adapter=new AdapterReplay(getActivity(),fileNames);
        		m_list.setAdapter(adapter);
				break;
			default:
				Log.e(TAG, "CMD = "+msg.what);
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});
	
	@Override
	public void onStop() {
		Log.d(TAG, "onStop()");
		// Closing both dialogs here keeps them from outliving the visible fragment.
		if(m_dialogWait!=null)
		{
			m_dialogWait.dismiss();
		}
		if(m_winDialog!=null)
		{
			if(m_winDialog.isShowing())
			{
				m_winDialog.dismiss();
			}
		}
		super.onStop();
	}
	
	
	
	@Override
	public void onDestroyView() {
		// Detaches the RealView so the next onActivityCreated can add it again; a View that still
		// has a parent cannot be added to another one.
		m_layoutVideo.removeAllViews();
		Log.d(TAG, "onDestroyView()");
		super.onDestroyView();
	}
	
	/**
	 * Splits seconds into whole hours, minutes and seconds by taking the integer part of each
	 * six-decimal quotient. Example: 3725 gives hour 1 (1.034722), minute 2 ((3725-3600)/60 =
	 * 2.083333) and second 5, so the result is "01:02:05".
	 */
	private String toTime(double seconds)
	{
		DecimalFormat df=new DecimalFormat("0.000000");
		double t=seconds/60/60;
		
		int hour=0;
		int min=0;
		int sec=0;
		
		try {
			String strTemp=df.format(t);
            strTemp = strTemp.substring(0, strTemp.indexOf("."));
            hour=Integer.parseInt(strTemp);
            
            t= (seconds - hour * 3600) / 60.0;
            strTemp=df.format(t);
            strTemp = strTemp.substring(0, strTemp.indexOf("."));
            min=Integer.parseInt(strTemp);
            
            t= (seconds - hour * 3600) - min * 60;
            strTemp=df.format(t);
            strTemp = strTemp.substring(0, strTemp.indexOf("."));
            sec=Integer.parseInt(strTemp);
        } catch (Exception e) {
            e.printStackTrace();
        }
		
		return String.format("%02d:%02d:%02d", hour,min,sec);
	}

}
