/*
 * Shows a device-window control screen. The window button's background shows an open or closed
 * image. The power-on and power-off buttons set that image directly. The window button flips a
 * local open flag and shows the matching image, and back closes the screen with a slide animation.
 */
package com.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.ButtonUtil;
import com.bratato.R;

public class MaDevWindowActivity extends MaBaseActivity {
    private final String TAG = "Smart_" + this.getClass().getSimpleName();
    private Button m_btnWindow;
    /**
     * Starts false, so the first press of the window button shows the open image.
     */
    private boolean m_bIsOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_window);

        ButtonUtil.setButtonListener(this, R.id.btn_powerOn, listener);
        ButtonUtil.setButtonListener(this, R.id.btn_powerOff, listener);
        // The returned button is kept because all image changes are applied to it.
        m_btnWindow = ButtonUtil.setButtonListener(this, R.id.btn_window, listener);
        ButtonUtil.setButtonListener(this, R.id.btn_back, listener);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_powerOn:
                    m_btnWindow.setBackgroundResource(R.drawable.dev_window_open);
                    break;
                case R.id.btn_powerOff:
                    m_btnWindow.setBackgroundResource(R.drawable.dev_window_close);
                    break;
                case R.id.btn_window:
                    // Only this flag decides the toggle; the power buttons change the image but
                    // not the flag.
                    if (m_bIsOpen) {
                        m_bIsOpen = false;
                        m_btnWindow.setBackgroundResource(R.drawable.dev_window_close);
                    } else {
                        m_bIsOpen = true;
                        m_btnWindow.setBackgroundResource(R.drawable.dev_window_open);
                    }
                    break;
                case R.id.btn_back:
                    finish();
                    // Called right after finish so the slide applies to this screen's exit.
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                    break;
                default:
                    break;
            }
        }
    };
}
