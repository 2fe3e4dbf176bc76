package com.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratato.R;
import com.network.CmsDevOnlineInfo;
import com.network.MaSingleton;

/**
 * The device page of MaMyDeviceActivity (written from its caller): names the device picked in the tree; its back
 * button hands the page back to the device tree.
 */
public class MaMyVideoFragment extends Fragment {

	public interface VideoCallBackListener {
		void onCallBack(int s32Code, String strValue);
	}

	private VideoCallBackListener m_callBackListener;
	private boolean m_bViewCreated;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_ma_my_video, container, false);
		CmsDevOnlineInfo info = MaSingleton.getSingleton().getCmsDevOnlineInfo();
		((TextView) rootView.findViewById(R.id.tv_name)).setText(info.getUserName() + "(" + info.getUserId() + ")");
		rootView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_callBackListener != null) {
					m_callBackListener.onCallBack(0, null);
				}
			}
		});
		m_bViewCreated = true;
		return rootView;
	}

	@Override
	public void onDestroyView() {
		m_bViewCreated = false;
		super.onDestroyView();
	}

	public void setCallBackListener(VideoCallBackListener listener) {
		m_callBackListener = listener;
	}

	public boolean isViewCreated() {
		return m_bViewCreated;
	}

	/** 1 landscape, 0 portrait (from the accelerometer): the page lays out the same either way */
	public void setSensorOrientation(int s32Orientation) {
	}

	/** the screen turned (Configuration.orientation): the page lays out the same either way */
	public void changeOrientation(int s32Orientation) {
	}
}
