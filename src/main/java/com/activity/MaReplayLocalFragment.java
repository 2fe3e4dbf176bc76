/*
 * Lists every entry of the local video directory, plays the tapped entry in a shared RealView, and
 * deletes an entry after a long press and a confirmation dialog. The RealView is handed in through
 * setReal and must be set before the view is built, because onActivityCreated adds it to the video
 * container and later callbacks use it. The lists m_filePathes and m_fileNames are filled in
 * directory order, so row n of the list maps to the path and the name at index n. Playback is
 * paused in onPause and resumed in onStart.
 */
package com.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.MaApplication;
import com.adapter.AdapterReplay;
import com.android.MaCustomDialog;
import com.bratato.R;
import com.view.RealView;

import java.io.File;
import java.util.ArrayList;

public class MaReplayLocalFragment extends Fragment{
	private final String TAG="Smart_"+this.getClass().getSimpleName();
	private LinearLayout m_layoutCtrl;
	private RealView m_real;
	private TextView m_tvAbout;
	/**
	 * Orientation flag stored by setLandScape and applied to the control bar when the view is set
	 * up.
	 */
	private boolean m_bIsLandScape=false;
	private ListView m_list;
	/**
	 * Name and path of the entry picked by the last click or long press; the delete dialog reads
	 * both, and a null path tells the play button that nothing has been chosen yet.
	 */
	private String m_strFileName=null;
	private String m_strFilePath=null;
	/**
	 * Parallel to m_fileNames: index i of both lists describes the same directory entry and the
	 * same list row.
	 */
	private ArrayList<String> m_filePathes;
	private ArrayList<String> m_fileNames;
	private LinearLayout m_layoutVideo;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.d(TAG, "onAttach");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		View view=inflater.inflate(R.layout.fregment_ma_local_replay, container,false);
		m_list=(ListView) view.findViewById(R.id.lv_localFile);
		m_layoutVideo=(LinearLayout) view.findViewById(R.id.layout_video);
		m_layoutCtrl=(LinearLayout) view.findViewById(R.id.layout_ctrl);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d(TAG, "onActivityCreated");
		
		// m_real must already be set through setReal; a view can have only one parent, so it is
		// removed again in onDestroyView.
		m_layoutVideo.addView(m_real, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		m_filePathes=new ArrayList<String>();
		m_fileNames=new ArrayList<String>();
		
		 //获取目录下的所有文件及文件夹  
		 File[] files=new File(MaApplication.getLocalVideoPath()).listFiles();  
		 // listFiles returns null when the directory is missing or unreadable; then no adapter or
		 // listener is installed and the list stays empty.
		 if(files!=null)
		 {
			 Log.d(TAG, "files.length = "+files.length);
			 
			 for(int i=0;i<files.length;i++)  
			 {  
				 File f=files[i];  
				 m_filePathes.add(f.getPath().toString());
				 m_fileNames.add(f.getName().toString());
			 }  
			 AdapterReplay adapter=new AdapterReplay(getActivity(),m_fileNames);
			 m_list.setAdapter(adapter);
			 
			 m_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						Log.d(TAG, "onItemClick");
						// Remembering the path lets the play button restart this file after
						// playback has stopped.
						m_strFilePath=m_filePathes.get(position);

						m_real.startPlayLocalFile(m_strFilePath);
					}
				});
			 
			 m_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Any running playback is stopped before the delete dialog opens,
						// whichever file it shows.
						if(m_real.isPlay())
						{
							m_real.stopPlayLocalFile();
						}
						
						m_strFilePath=m_filePathes.get(position);
						m_strFileName=m_fileNames.get(position);
						
						CreatDialog();
						// Returning false leaves the long press unconsumed.
						return false;
					}
				});
			 
			 // The play button appears only once the directory has been read; setReal hides it.
			 m_real.setShowPlayButton(true);
			 m_real.setOnViewCallBackListener(new RealView.OnViewCallBackListener() {

				@Override
				public void onCallBack(View v) {
					// Play-button state machine: with nothing chosen and nothing playing it starts
					// the first entry (list [a, b] plays a), then pauses running playback, resumes
					// paused playback, and otherwise restarts the last chosen file.
					if(m_strFilePath==null&&!m_real.isPlay())
					{
						if(m_filePathes.size()>0)
						{
							m_strFilePath=m_filePathes.get(0);
							m_real.startPlayLocalFile(m_strFilePath);
						}
					}
					else if(m_real.isPlay()&&!m_real.isPause())
					{
						m_real.pausePlay();
					}
					else if(m_real.isPause())
					{
						m_real.continuePlay();
					}
					else if(!m_real.isPlay())
					{
						m_real.startPlayLocalFile(m_strFilePath);
					}
				}
			});
		 }
		 
		 setLandScapeNow(m_bIsLandScape);
	}
	
	/**
	 * Deletes a file or a directory tree depth first, children before their parent, since a
	 * directory must be empty before it can be deleted. A missing path returns true; otherwise the
	 * result is that of the last delete call on dirFile itself, and results for children are
	 * ignored.
	 */
	public static boolean deleteFoder(File dirFile) {  
	    // 如果dir对应的文件不存在，则退出  
	    if (!dirFile.exists()) {  
	        return true;  
	    }  
	  
	    if (dirFile.isFile()) {  
	    	dirFile.delete();  
	    } else if (dirFile.isDirectory()) {  
		     // 删除子目录/文件  
		     File[] files = dirFile.listFiles();
		     if(files!=null)
		     {
		         for (int i = 0; i < files.length; i++) {  
		        	 deleteFoder(files[i]);  
		         }  
		     }
	    }  
	     // 删除当前目录  
	     if (!dirFile.delete()) {  
	         return false;  
	     }  
	     return true;  
	}  
	
	/**
	 * Asks for confirmation before deleting the entry that the long-press handler stored in
	 * m_strFilePath and m_strFileName.
	 */
	public void CreatDialog() {  
  	  
        MaCustomDialog.Builder builder = new MaCustomDialog.Builder(getActivity());  
  	  
        //获取构造器的布局加载器  
        LayoutInflater.from(getActivity());  
        builder.setTitle(R.string.all_tips);
        builder.setMessage(this.getString(R.string.all_del)+" "+m_strFileName);  
        builder.setPositiveButton(R.string.all_decided,new DialogInterface.OnClickListener() {  
  
              public void onClick(DialogInterface dialog, int which) {  
  
            	  deleteFoder(new File(m_strFilePath));
            	  
            	  // Both lists are trimmed by value, not by index, which keeps them aligned
            	  // because paths and names within one directory are distinct; a new adapter is
            	  // then set so the list redraws.
            	  m_filePathes.remove(m_strFilePath);
            	  m_fileNames.remove(m_strFileName);
          		  AdapterReplay adapter=new AdapterReplay(getActivity(),m_fileNames);
          		  m_list.setAdapter(adapter);
                  dialog.cancel();          
              }  
        });  
  
        builder.setNegativeButton(R.string.all_cancel,new DialogInterface.OnClickListener() {  
  
              public void onClick(DialogInterface dialog, int which) {  
  
                  dialog.cancel();  
              }  
        });  
  
        builder.create().show();  
    }  

	/**
	 * Must be called before onActivityCreated; the view starts without a border or a play button.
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
	 * Needs m_layoutCtrl, so it is only valid after onCreateView; landscape hides the control bar
	 * and portrait shows it.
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
	
	
	@Override
	public void onStart() {
		super.onStart();
		Log.d(TAG, "onStart()");
		// Resumes only playback that is paused, such as playback paused by onPause, and leaves
		// stopped playback alone.
		if(m_real.isPause())
		{
			m_real.continuePlay();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume()");
	}

	@Override
	public void onPause() {
		Log.d(TAG, "onPause()");
		// Pauses only while actively playing, so a stopped or already paused view is left as it
		// is.
		if(m_real.isPlay()&&!m_real.isPause())
		{
			m_real.pausePlay();
		}
		super.onPause();
	}

	@Override
	public void onStop() {
		Log.d(TAG, "onStop()");
		super.onStop();
	}
	
	@Override
	public void onDestroyView() {
		Log.d(TAG, "onDestroyView()");
		// Detaches the shared RealView so that it can be added to a container again.
		m_layoutVideo.removeAllViews();
		super.onDestroyView();
	}

}
