package com.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratato.R;

/**
 * talk back dialog.
 *
 */
public class TalkBackDialog extends Dialog {

    /**
     * text.
     */
    private TextView m_tvText;

    /**
     * text id.
     */
    private int m_s32TextId;

    /**
     * talk back dialog.
     *
     * @param context context
     */
    public TalkBackDialog(Context context) {
        super(context, R.style.loadingDialogStyle);
    }

    /**
     * talk back dialog.
     *
     * @param context context
     * @param theme   dialog theme
     */
    private TalkBackDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * set text.
     *
     * @param textId text id
     */
    public void setText(int textId) {
        m_s32TextId = textId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_talkback);
        m_tvText = (TextView) findViewById(R.id.tv_text);
        // Reads the id once, when the dialog is first created. setText must therefore be called
        // before the first show; later calls only store the id.
        m_tvText.setText(m_s32TextId);
        LinearLayout m_llLinearLayout = (LinearLayout) findViewById(R.id.LinearLayout);
        Drawable mDrawable = m_llLinearLayout.getBackground();
        // Alpha 210 out of 255 leaves the background about 82% opaque.
        mDrawable.setAlpha(210);
    }
}
