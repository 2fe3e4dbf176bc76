/*
 * Base for portrait activities: it locks orientation, makes the back key finish with a slide
 * animation, and ties networking to the app being in front. onResume calls NetProcess.setup when
 * the shared foreground flag is false and the screen is unlocked. onStop calls NetProcess.destroy
 * once the app is no longer in front. The shared flag keeps repeated resumes from setting up
 * again.
 */
package com.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.MaApplication;
import com.seldeto.manage.NetProcess;
import com.bratato.R;

public abstract class MaBaseActivity extends Activity {
    protected final String TAG = "Smart_" + getClass().getSimpleName();
    
    /**
     * Set true by the back key and reset to false in each onResume.
     */
    protected boolean m_bIsActivityFinished = false;

    protected Context m_context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 设置为竖屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        m_context = this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            m_bIsActivityFinished = true;
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }

        return false;
    }

    /**
     * Requires the current layout to contain a TextView with id R.id.tv_title.
     */
    public void setTitle(String title) {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);
    }
    
    @Override
    protected void onResume() {
        m_bIsActivityFinished = false;
        
        if (!MaApplication.getIsAppForeground() && !MaApplication.isScreenLocked()) {
            NetProcess.setup(this);
            MaApplication.setIsAppForeground(true);
        }
        
        super.onResume();
    }
    
    @Override
    protected void onStop() {
        // Checks both the stored flag and the live foreground state. NetProcess is destroyed only
        // when the flag is still set and the app has really left the foreground, and clearing the
        // flag stops later onStop calls from destroying it again.
        if (MaApplication.getIsAppForeground() && !MaApplication.isAppOnForeground()) {
            MaApplication.setIsAppForeground(false);
            NetProcess.destroy(this);
        }
        
        super.onStop();
    }

 

}
