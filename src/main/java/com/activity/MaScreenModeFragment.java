/*
 * Shows five image buttons that pick a display mode for a FishViewEx, and highlights the one
 * chosen. onCreateView inflates the layout, makes the fragment the click listener for each button
 * and highlights the first. Each click turns the button id into a mode index from 0 to 4. It
 * repaints the highlight through setModeSelect and passes the same index to the view supplied by
 * setFishView.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.bratato.R;
import com.tech.util.ViewUtil;
import com.view.FishViewEx;

public class MaScreenModeFragment extends Fragment implements View.OnClickListener{

    ImageButton m_viewMode1 = null;
    ImageButton m_viewMode2 = null;
    ImageButton m_viewMode3 = null;
    ImageButton m_viewMode4 = null;
    ImageButton m_viewMode5 = null;

    /**
     * Receives every mode change. It is assigned only through setFishView, so that call must come
     * before the first button click, because onClick uses the field without a check.
     */
    FishViewEx m_fishView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_ma_screen_mode, container,false);

        // Each button gets this fragment as its listener, so all five clicks reach onClick. The
        // returned button is kept so setModeSelect can repaint its background.
        m_viewMode1 = (ImageButton)ViewUtil.setViewListener(view, R.id.btn_mode1, this);
        m_viewMode2 = (ImageButton)ViewUtil.setViewListener(view, R.id.btn_mode2, this);
        m_viewMode3 = (ImageButton)ViewUtil.setViewListener(view, R.id.btn_mode3, this);
        m_viewMode4 = (ImageButton)ViewUtil.setViewListener(view, R.id.btn_mode4, this);
        m_viewMode5 = (ImageButton)ViewUtil.setViewListener(view, R.id.btn_mode5, this);

        // The screen starts with the first button highlighted, which matches mode 0.
        setModeSelect(0);

        return view;
    }

    @Override
    public void onClick(View v){
        int s32NewMode = 0;
        switch(v.getId()){
            // The default label shares the mode-0 branch, so a click from a view with none of the
            // five ids selects mode 0.
            default:
            case R.id.btn_mode1:
                s32NewMode = 0;
                break;
            case R.id.btn_mode2:
                s32NewMode = 1;
                break;
            case R.id.btn_mode3:
                s32NewMode = 2;
                break;
            case R.id.btn_mode4:
                s32NewMode = 3;
                break;
            case R.id.btn_mode5:
                s32NewMode = 4;
                break;
        }
        setModeSelect(s32NewMode);
        // The highlight is repainted before the view changes mode, and both get the same index;
        // for example, btn_mode3 gives 2.
        m_fishView.changeMode(s32NewMode);
    }

    /**
     * Gives base_gray to exactly one button and transparent to the other four. Indices outside 0
     * to 4 fall into the default branch with 0, so 9 highlights the first button. It reads the
     * button fields, so it works only after onCreateView.
     */
    public void setModeSelect(int s32Mode){
        switch(s32Mode){
            default:
            case 0:
                m_viewMode1.setBackgroundResource(R.color.base_gray);
                m_viewMode2.setBackgroundResource(R.color.transparent);
                m_viewMode3.setBackgroundResource(R.color.transparent);
                m_viewMode4.setBackgroundResource(R.color.transparent);
                m_viewMode5.setBackgroundResource(R.color.transparent);
                break;
            case 1:
                m_viewMode1.setBackgroundResource(R.color.transparent);
                m_viewMode2.setBackgroundResource(R.color.base_gray);
                m_viewMode3.setBackgroundResource(R.color.transparent);
                m_viewMode4.setBackgroundResource(R.color.transparent);
                m_viewMode5.setBackgroundResource(R.color.transparent);
                break;
            case 2:
                m_viewMode1.setBackgroundResource(R.color.transparent);
                m_viewMode2.setBackgroundResource(R.color.transparent);
                m_viewMode3.setBackgroundResource(R.color.base_gray);
                m_viewMode4.setBackgroundResource(R.color.transparent);
                m_viewMode5.setBackgroundResource(R.color.transparent);
                break;
            case 3:
                m_viewMode1.setBackgroundResource(R.color.transparent);
                m_viewMode2.setBackgroundResource(R.color.transparent);
                m_viewMode3.setBackgroundResource(R.color.transparent);
                m_viewMode4.setBackgroundResource(R.color.base_gray);
                m_viewMode5.setBackgroundResource(R.color.transparent);
                break;
            case 4:
                m_viewMode1.setBackgroundResource(R.color.transparent);
                m_viewMode2.setBackgroundResource(R.color.transparent);
                m_viewMode3.setBackgroundResource(R.color.transparent);
                m_viewMode4.setBackgroundResource(R.color.transparent);
                m_viewMode5.setBackgroundResource(R.color.base_gray);
                break;
        }
    }

    public void setFishView(FishViewEx m_view){
        m_fishView = m_view;
    }

    /**
     * Every activity started from this fragment slides in from the right while the current screen
     * slides out to the left.
     */
    @Override
    public void startActivity(Intent intent){
        super.startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
