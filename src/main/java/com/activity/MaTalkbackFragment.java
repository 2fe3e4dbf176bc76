/*
 * Fragment inside MaFishEyeExActivity that plays a TalkBack object given through setTalkBack and
 * shows the host's m_bIsOpenAudio flag on an audio button and label. setTalkBack must be called
 * before the talk-back button is pressed, and destroyTalkBack releases the object.
 */
package com.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bratato.R;
import com.android.ButtonUtil;
import com.view.TalkBack;

public class MaTalkbackFragment extends Fragment {

    private TalkBack m_talkBack;
    private TextView m_tvCtrlOpenAudio;
    private Button m_btnCtrlOpenAudio;
    private MaFishEyeExActivity m_fishEyeActivity;

    @Override
    public void onAttach(Activity activity) {
        // Because of this cast the fragment can only be attached to MaFishEyeExActivity; any other
        // host throws ClassCastException.
        m_fishEyeActivity = (MaFishEyeExActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_ma_talkback, container, false);
        ButtonUtil.setButtonListenerEx(root, R.id.btn_talkback, m_onClickListener);
        m_tvCtrlOpenAudio = (TextView) root.findViewById(R.id.tv_ctrl_open_audio);
        m_btnCtrlOpenAudio = ButtonUtil.setButtonListenerEx(root, R.id.btn_ctrl_audio, m_onClickListener);
        return root;
    }
    
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	// The views exist by now, so the button and label are set from the host's current audio
    	// flag.
    	if (m_fishEyeActivity != null) {
    		this.videoCtrlAudio(m_fishEyeActivity.m_bIsOpenAudio);
		}
    	super.onActivityCreated(savedInstanceState);
    }

    public void setTalkBack(TalkBack talkBack){
        m_talkBack = talkBack;
    }

    /**
     * Expects a TalkBack set through setTalkBack; afterwards the field stays null until another
     * one is set.
     */
    public void destroyTalkBack(){
        m_talkBack.stop();
        m_talkBack.destroy();
        m_talkBack = null;
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_talkback:
                	// The talk-back panel is in the host activity's layout, not this fragment's,
                	// so it is looked up through getActivity() before playback starts.
                	MaTalkbackFragment.this.getActivity().findViewById(R.id.ll_talkback).setVisibility(View.VISIBLE);
                	m_talkBack.play();
                    break;
                case R.id.btn_ctrl_audio:
                	if (m_fishEyeActivity != null) {
						// The host acts on its current flag first, and the flag is read again
						// afterwards so this fragment's button shows the state the host left.
						m_fishEyeActivity.videoCtrlAudio(m_fishEyeActivity.m_bIsOpenAudio);
						videoCtrlAudio(m_fishEyeActivity.m_bIsOpenAudio);
					}
                    break;
                default:
                    break;
            }
        }
    };
    
    public void videoCtrlAudio(boolean bCtrl) {
    	// isAdded covers calls from the host while the fragment is detached, when the views may
    	// not exist.
    	if (!isAdded()) return;
    	// true shows the close-audio text with the open-audio icon, and false shows the reverse.
    	if (bCtrl) {
			m_tvCtrlOpenAudio.setText(R.string.video_close_audio_success);
			m_btnCtrlOpenAudio.setBackgroundResource(R.drawable.replay_open_audio);
		} else {
			m_tvCtrlOpenAudio.setText(R.string.video_open_audio_success);
			m_btnCtrlOpenAudio.setBackgroundResource(R.drawable.replay_close_audio);
		}
	}
}
