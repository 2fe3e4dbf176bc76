/*
 * Declares the common base for video views: each subclass must supply real-time start and stop, a
 * main-stream start, a play check, border display, replay-time setup, replay stop and playback
 * pause. Listener, time-bar and callback setters have empty bodies here, so calling them on a
 * subclass that does not override them has no effect. Two nested interfaces carry click and
 * video-event callbacks as pairs of ints, and a static broadcast name is shared by all subclasses.
 */
package com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.MaApplication;

public abstract class VideoBaseView extends FrameLayout {

    /**
     * Built once when the class is first loaded, so MaApplication.getContext() must already return
     * a context by then; for a package "a.b" the value is "a.b.VideoBaseView".
     */
    public static final String BROADCAST_FLAG = MaApplication.getContext().getPackageName() + "."
                                                + VideoBaseView.class.getSimpleName();

    public static final String DATA_VIDEO_PLAY = "DATA_VIDEO_PLAY";

    public static final int CMD_LONG_CLICK = 2;

    public static final int CMD_LOCAL_CLICK = 4;

    public static final int CMD_REMOTELY_CLICK = 3;

    public static final int CMD_PLAY_CLICK = 1;

    public interface OnVideoClickListener {

        void setOnClick(int s32Param1, int s32Param2);
    }

    public interface ICallBack {

        void onVideoCallBack(int s32Event, int s32Param);
    }

    public VideoBaseView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    public VideoBaseView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public VideoBaseView(Context context) {
        super(context);
    }

    /**
     * Empty by default; the flag is ignored unless a subclass overrides this.
     */
    public void setOnVideoClickListener(OnVideoClickListener listener, int s32Flag) {

    }

    public void setXmlTimeBar(String xml) {

    }

    public abstract void startRealPlay();

    public abstract void startRealPlayMain();

    public abstract void stopPlayReal();

    /**
     * Determine whether there is any play.
     *
     * @return true if is play otherwise false
     */
    public abstract boolean isPlay();

    /**
     * Setting border display.
     *
     * @param isSelected is selected
     */
    public abstract void setShowBorder(boolean isSelected);

    /**
     * Set the starting playtime.
     *
     * @param startTime start time
     */
    public abstract void setWaitReplayTime(String startTime, int channelId, int type, short is16DstRtp, byte isPs,
                                           byte isHidden, int s32IFrameFlag);

    public abstract void stopReplay();

    public void setICallBack(ICallBack iCallBack) {

    }

    public abstract void pausePlayback();

}
