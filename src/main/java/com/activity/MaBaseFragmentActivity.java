/*
 * Gives FragmentActivity screens the same lifecycle rules as MaBaseActivity. It locks portrait
 * orientation, and the back key finishes with the slide animation. NetProcess is set up in
 * onResume and torn down in onStop, guarded by the app-wide foreground flag in MaApplication.
 * onStop also logs each call.
 */
package com.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;

import com.MaApplication;
import com.seldeto.manage.NetProcess;
import com.bratato.R;

public class MaBaseFragmentActivity extends FragmentActivity {
    protected final String TAG = "Smart_" + getClass().getSimpleName();
    
    protected boolean m_bIsActivityFinished = false;

    protected Context m_context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置竖屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        m_bIsActivityFinished = false;
        m_context = this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event counts; repeats while the key is held are ignored, and
        // false is returned in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            m_bIsActivityFinished = true;

            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }

        return false;
    }
    
    @Override
    protected void onResume() {
        m_bIsActivityFinished = false;
        
        // Setup happens only on the first resume after the app was marked as in the background,
        // and never while the screen is locked. A screen opened under the lock screen therefore
        // leaves networking off until a later resume.
        if (!MaApplication.getIsAppForeground() && !MaApplication.isScreenLocked()) {
            NetProcess.setup(this);
            MaApplication.setIsAppForeground(true);
        }
        
        super.onResume();
    }
    
    @Override
    protected void onStop() {
        Log.i(TAG, "onStop");
        // The stored flag and the live check together ensure teardown runs once, when the app has
        // actually left the foreground.
        if (MaApplication.getIsAppForeground() && !MaApplication.isAppOnForeground()) {
            MaApplication.setIsAppForeground(false);
            NetProcess.destroy(this);
        }
        
        super.onStop();
    }
}
