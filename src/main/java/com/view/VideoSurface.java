/*
 * Shows video from a native player handle on an OpenGL ES 2.0 surface. Each constructor opens the
 * handle through NetCore, binds it to a network manager and passes this view as the callback
 * target. The renderer forwards surface creation, resize and frame drawing to that handle under a
 * lock shared with finalClose. Public methods wrap NetCore calls and skip them while the handle is
 * zero. Native state codes reaching VPCallBack are mapped to listener events and trigger redraws.
 * Native failures become toasts through a Handler.
 */
package com.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.MaApplication;
import com.seldeto.api.NetCore;
import com.seldeto.manage.NetManage;
import com.seldeto.manage.NetManageAll;
import com.bratato.R;
import com.tech.struct.StructNetInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Video View.
 *
 */
public class VideoSurface extends GLSurfaceView {

    /**
     * tag.
     */
    private final String TAG = "Smart_" + this.getClass().getSimpleName();

    /**
     * video listener.
     */
    private VideoListener m_videoListener = null;

    /**
     * handle. used to determine whether the native the video handle been initialized
     */
    private volatile long m_s64Handle;
    /**
     * Guards the handle between GL-thread renderer callbacks and finalClose: once finalClose sets
     * the handle to 0 inside this lock, any later renderer callback skips its native call.
     */
    private final Object m_drawLock = new Object();

    /**
     * whether the first frame has been reported.
     */
    private boolean m_bIsPrePlayed = false;

    /**
     * renderer.
     */
    private SceneRenderer m_renderer;

    /**
     * hint.
     */
    private Toast m_toast;

    /**
     * context.
     */
    private Context m_context;

    /**
     * Constructor.
     */
    public VideoSurface(Context context, int type) {
        super(context);
        m_context = context;

        Log.i(TAG, "VideoSurface()");
        // Always uses the NetManage connect type and manager; unlike the one-argument constructor,
        // this one never calls VPSetNsx and never considers NetManageAll.
        m_s64Handle = NetCore.VPOpenHandle(NetManage.getSingleton().getConnectType());
        NetCore.VPSetNetManage(m_s64Handle, NetManage.getSingleton().getManage());

        NetCore.VPSetCallBack(m_s64Handle, this);
        // Set to OpenGL ES 2.0 version
        this.setEGLContextClientVersion(2);
        // Requests 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and no
        // stencil buffer; the alpha channel fits the translucent holder format set below.
        this.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        m_renderer = new SceneRenderer();
        // set renderer
        this.setRenderer(m_renderer);
        // translucent surface
        this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        // Render mode is set to when-dirty next, so a frame is drawn only after requestRender,
        // from refresh or VPCallBack.
        this.getHolder().setType(SurfaceHolder.SURFACE_TYPE_GPU);
        // showing mode
        this.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        Log.i(TAG, "VideoSurface() finish");
    }

    public VideoSurface(Context context) {
        super(context);
        m_context = context;
        // p2p connect
        if (NetManage.getSingleton().isHadXmlP2p()) {
            // With XML P2P available, the handle binds to NetManageAll, opened with type 4, only
            // when that manager is connected; otherwise it takes the NetManage path used below.
            if (!NetManageAll.getSingleton().isConnected()) {
                m_s64Handle = NetCore.VPOpenHandle(NetManage.getSingleton().getConnectType());
                NetCore.VPSetNetManage(m_s64Handle, NetManage.getSingleton().getManage());
            } else {
                m_s64Handle = NetCore.VPOpenHandle(4);
                NetCore.VPSetNetManageAll(m_s64Handle, NetManageAll.getSingleton().getManageAll());
            }
        } else if (NetManage.getSingleton().isHadP2p()) {
            // Same choice for plain P2P, except that the NetManageAll handle is opened with type
            // 2.
            if (!NetManageAll.getSingleton().isConnected()) {
                m_s64Handle = NetCore.VPOpenHandle(NetManage.getSingleton().getConnectType());
                NetCore.VPSetNetManage(m_s64Handle, NetManage.getSingleton().getManage());
            } else {
                m_s64Handle = NetCore.VPOpenHandle(2);
                NetCore.VPSetNetManageAll(m_s64Handle, NetManageAll.getSingleton().getManageAll());
            }
        } else {
            // With neither P2P flag set, the handle always binds to NetManage; noise suppression
            // is then switched on for every branch.
            m_s64Handle = NetCore.VPOpenHandle(NetManage.getSingleton().getConnectType());
            NetCore.VPSetNetManage(m_s64Handle, NetManage.getSingleton().getManage());
        }
        // set nsx
        NetCore.VPSetNsx(m_s64Handle, true);
        NetCore.VPSetCallBack(m_s64Handle, this);
        // Set to OpenGL ES 2.0 version
        setEGLContextClientVersion(2);
        // Same GL configuration as the other constructor.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        m_renderer = new SceneRenderer();
        // set renderer
        setRenderer(m_renderer);
        // translucent surface
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_GPU);
        // showing mode
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /**
     * set video callBack interface.
     *
     * @param videoListener video callBack interface
     */
    public void setVideoListener(VideoListener videoListener) {
        // VPCallBack uses this field without a null check, so it must be set before the handle
        // starts reporting states.
        m_videoListener = videoListener;
    }

    /**
     * stop playback.
     */
    public void stopPlayback() {
        // Sends a null buffer with length 0.
        if (0 != m_s64Handle) {
            NetCore.VPReqXmlStopPlayback(m_s64Handle, null, 0);
        }
    }

    /**
     * set net information.
     *
     * @param netInfo net information
     */
    public void setNetInfo(StructNetInfo netInfo) {
        try {
            // If serializing the info throws IOException, the trace is printed and nothing reaches
            // the handle.
            ByteArrayOutputStream mByteArrayOutputStream = netInfo.getByteArrayOutputStream();
            if (0 != m_s64Handle) {
                NetCore.VPSetNetInfo(m_s64Handle, mByteArrayOutputStream.toByteArray(), mByteArrayOutputStream.size());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * is play real-time video.
     *
     * @return true if is play otherwise false
     */
    public boolean isPlay() {
        // A zero handle reports not playing without calling into native code.
        if (0 == m_s64Handle) {
            return false;
        }
        return NetCore.VPIsPlay(m_s64Handle);
    }

    /**
     * is open audio.
     *
     * @return true if is open audio otherwise false
     */
    public boolean isAudio() {
        if (0 == m_s64Handle) {
            return false;
        }

        return NetCore.VPIsAudio(m_s64Handle);
    }

    /**
     * continue play sub video.
     */
    public void continueSubVideo() {
        // Resumes only when nothing is playing: continues the paused player first, then restarts
        // the real-time stream; pauseSubVideo below does the reverse.
        if (!isPlay()) {
            continuePlay();
            if (0 != m_s64Handle) {
                NetCore.VPStartPlayReal(m_s64Handle);
            }
        }
    }

    /**
     * pause play sub video.
     */
    public void pauseSubVideo() {
        if (isPlay()) {
            pausePlay();
            if (0 != m_s64Handle) {
                NetCore.VPStopPlayReal(m_s64Handle);
            }
        }
    }

    /**
     * begin play local file.
     *
     * @param path local file path
     */
    public void startPlayLocalFile(String path) {
        // Stops any current local playback first, so a new file replaces it rather than
        // overlapping it.
        stopPlayLocalFile();
        File m_File = new File(path);
        if (0 != m_s64Handle) {
            // A path that does not exist is ignored with no toast.
            if (m_File.exists()) {
                int ret = NetCore.VPStartPlayLocalFile(m_s64Handle, path);
                if (0 != ret) {
                    Message msg = new Message();
                    // arg1 = 1 selects the connection-failure toast in m_handler; messages that
                    // leave arg1 at 0 get the download-failure toast.
                    msg.arg1 = 1;
                    m_handler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * stop play local file.
     */
    public void stopPlayLocalFile() {
        if (0 != m_s64Handle) {
            NetCore.VPStopPlayLocalFile(m_s64Handle);
        }
    }

    /**
     * pause play.
     */
    public void pausePlay() {
        if (0 != m_s64Handle) {
            NetCore.VPPausePlay(m_s64Handle);
        }
    }

    /**
     * continue play.
     */
    public void continuePlay() {
        if (0 != m_s64Handle) {
            NetCore.VPContinuePlay(m_s64Handle);
        }
    }

    /**
     * is pause.
     *
     * @return true if is pause otherwise false
     */
    public boolean isPause() {
        if (0 == m_s64Handle) {
            return false;
        }
        return NetCore.VPIsPause(m_s64Handle);
    }

    public boolean isRecord() {
        if (0 == m_s64Handle) {
            return false;
        }
        return NetCore.VPIsRecord(m_s64Handle);
    }

    /**
     * download file.
     *
     * @param type type
     */
    public void startDownLoadVideoFile(int type) {
        if (0 != m_s64Handle) {
            Log.d(TAG, "startDownLoadVideoFile()");
            // The file name includes the type: for type 3 the target is the alarm video path
            // followed by "3Replay.h264".
            int ret = NetCore.VPStartDownLoadVideoFile(m_s64Handle, type,
                                                       MaApplication.getAlarmVideoPath() + type + "Replay.h264");
            if (0 != ret) {
                Message msg = new Message();
                m_handler.sendMessage(msg);
            }
        }
    }

    /**
     * download cloud file.
     *
     * @param type type
     */
    public void startDownLoadCloudVideoFile(int type) {
        if (0 != m_s64Handle) {
	        	// The type is not part of this file name, so every cloud download writes to the
	        	// same "Replay.h264" file.
	        	NetCore.VPStartDownLoadCloudVideoFile(m_s64Handle, type,
	        			MaApplication.getAlarmVideoPath() + "Replay.h264");
        }
    }

    /**
     * stop download file.
     */
    public void stopDownLoadVideoFile() {
        if (0 != m_s64Handle) {
            NetCore.VPStopDownLoadVideoFile(m_s64Handle);
        }
    }

    /**
     * up record video.
     *
     * @return record state
     */
    public int startRecordVideo() {
        // Returns the native result, where 0 shows the success toast; a zero handle returns -1
        // without any toast.
        int ret;
        if (0 != m_s64Handle) {
            ret = NetCore.VPStartRecordVideo(m_s64Handle, MaApplication.getLocalVideoPath());
            if (0 == ret) {
                showToastTips(R.string.video_take_video_success);
            }
        } else {
            ret = -1;
        }
        return ret;
    }

    /**
     * stop record video.
     */
    public void stopRecordVideo() {
        if (0 != m_s64Handle) {
            NetCore.VPStopRecordVideo(m_s64Handle);
            // The finish toast is shown whatever VPStopRecordVideo returns.
            showToastTips(R.string.video_take_video_finish);
        }
    }

    /**
     * take a picture.
     */
    public void shotScreen() {
        if (0 != m_s64Handle) {
            // A native result of 0 is success; any other result, or a zero handle, shows the
            // failure toast.
            if (0 == NetCore.VPShotScreen(m_s64Handle, MaApplication.getPicPath())) {
                showToastTips(R.string.video_shot_screen_success);
            } else {
                showToastTips(R.string.video_shot_screen_fail);
            }
        } else {
            showToastTips(R.string.video_shot_screen_fail);
        }
    }

    /**
     * surface refresh.
     */
    public void refresh() {
        // Used to push a redraw from outside, since the surface is in when-dirty mode.
        this.requestRender();
    }

    /**
     * video state callback.
     *
     * @param s32State state
     * @param param2   param2
     */
    public void VPCallBack(int s32State, int param2) {
        // Maps native states to listener events: 0 gives 2, 3 gives 15, 4 gives 16, 6 gives 17
        // with param2 passed on, 7 gives 18; states 2 and 5 and all other values are dropped.
        if (s32State == 0) {
            m_videoListener.onVideoCallBack(2, 0);
        } else if (s32State == 1) {
            // State 1 also redraws, and the first time it arrives event 25 is sent; m_bIsPrePlayed
            // is never reset, so that happens once per view.
            m_videoListener.onVideoCallBack(1, 0);
            requestRender();
            if (!m_bIsPrePlayed) {
                m_videoListener.onVideoCallBack(25, 0);
                m_bIsPrePlayed = true;
            }
        } else if (s32State == 2) {
        } else if (s32State == 3) {
            m_videoListener.onVideoCallBack(15, param2);
        } else if (s32State == 4) {
            m_videoListener.onVideoCallBack(16, param2);
        } else if (s32State == 6) {
            m_videoListener.onVideoCallBack(17, param2);
        } else if (s32State == 7) {
            m_videoListener.onVideoCallBack(18, 0);
        }
    }

    /**
     * begin play real-time video.
     */
    public void startPlayReal() {
        if (0 != m_s64Handle) {
            // A nonzero result posts a message with arg1 0, which shows the download-failure
            // toast, then sends events 1 and 4 to the listener if one is set.
            int ret = NetCore.VPStartPlayReal(m_s64Handle);
            if (0 != ret) {
                Message msg = new Message();
                m_handler.sendMessage(msg);
                if (m_videoListener != null) {
                    m_videoListener.onVideoCallBack(1, 0);
                    m_videoListener.onVideoCallBack(4, 0);
                }
            }
        }
    }

    /**
     * begin play real-time video.
     */
    public void startPlayRealMain() {
        if (0 != m_s64Handle) {
            // Same failure handling as startPlayReal, but for the main stream.
            int ret = NetCore.VPStartPlayRealMain(m_s64Handle);
            if (0 != ret) {
                Message msg = new Message();
                m_handler.sendMessage(msg);
                if (m_videoListener != null) {
                    m_videoListener.onVideoCallBack(1, 0);
                    m_videoListener.onVideoCallBack(4, 0);
                }
            }
        }
    }

    /**
     * stop play real-time video.
     */
    public void stopPlayReal() {
        // Calls native stop only while playing; isPlay also covers the zero-handle case.
        if (isPlay()) {
            NetCore.VPStopPlayReal(m_s64Handle);
        }
    }

    /**
     * open audio.
     *
     * @return true when success otherwise false
     */
    public boolean openAudio() {
        // Returns false when nothing plays (with a toast) or audio is already on; otherwise
        // returns true even if VPStartAudio returns nonzero, in which case no toast is shown.
        if (isPlay()) {
            if (!isAudio()) {
                if (0 != m_s64Handle) {
                    if (0 == NetCore.VPStartAudio(m_s64Handle)) {
                        showToastTips(R.string.video_open_audio_success);
                    }
                }
            } else {
                return false;
            }
        } else {
            showToastTips(R.string.video_open_please);
            return false;
        }
        return true;
    }

    /**
     * close audio.
     *
     * @return true when success otherwise false
     */
    public boolean closeAudio() {
        // Mirrors openAudio: false when nothing plays or audio is already off, true otherwise
        // whatever VPStopAudio returns.
        if (isPlay()) {
            if (isAudio()) {
                if (0 != m_s64Handle) {
                    if (0 == NetCore.VPStopAudio(m_s64Handle)) {
                        showToastTips(R.string.video_close_audio_success);
                    }
                }
            } else {
                return false;
            }
        } else {
            showToastTips(R.string.video_open_please);
            return false;
        }
        return true;
    }

    /**
     * camera PTZ control.
     *
     * @param ptzCmd camera shooting control
     */
    public void setPtz(int ptzCmd) {
        // The command value goes to the handle unchanged.
        if (0 != m_s64Handle) {
            NetCore.VPSetPtz(m_s64Handle, ptzCmd);
        }
    }

    /**
     * fast mode.
     *
     * @return fast mode
     */
    public boolean isFast() {
        if (0 == m_s64Handle) {
            return false;
        }
        return NetCore.VPIsFastMode(m_s64Handle);
    }

    /**
     * set fast.
     */
    public void setFast() {
        if (0 != m_s64Handle) {
            NetCore.VPSetFastMode(m_s64Handle);
        }
    }

    /**
     * set normal.
     */
    public void setNormal() {
        if (0 != m_s64Handle) {
            NetCore.VPSetNormalMode(m_s64Handle);
        }
    }

    /**
     * show message.
     *
     * @param tipsId message
     */
    private void showToastTips(int tipsId) {
        // Cancels the previous toast so a rapid series of messages replaces one another instead of
        // queuing.
        if (m_toast != null) {
            m_toast.cancel();
        }
        m_toast = Toast.makeText(m_context, m_context.getString(tipsId), Toast.LENGTH_SHORT);
        m_toast.show();
    }

    /**
     * scene rendering.
     */
    private class SceneRenderer implements GLSurfaceView.Renderer {

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // Each renderer callback reads the handle inside m_drawLock, so it sees either a live
            // handle or 0, never a handle in the middle of closing.
            synchronized (m_drawLock) {
                if (0 != m_s64Handle) {
                    NetCore.VPOnNdkSurfaceCreated(m_s64Handle);
                }
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            synchronized (m_drawLock) {
                if (0 != m_s64Handle) {
                    NetCore.VPOnNdkSurfaceChanged(m_s64Handle, width, height);
                }
            }
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            synchronized (m_drawLock) {
                if (0 != m_s64Handle) {
                    NetCore.VPOnNdkDrawFrame(m_s64Handle);
                }
            }
        }
    }

    /**
     * set time.
     *
     * @param datetime time
     */
    public void setWaitReplayTime(byte[] datetime) {
        if (0 != m_s64Handle) {

            // Sends the whole datetime array together with its length.
            NetCore.VPReqXmlStartPlayback(m_s64Handle, datetime, datetime.length);
        }
    }

    /**
     * exit destroy video handle.
     */
    public void finalClose() {
        // The handle is zeroed inside the lock so renderer callbacks stop before the close starts;
        // the close runs on its own thread using a copy, because the field is already 0 when that
        // thread runs.
        synchronized (m_drawLock) {
            if (0 != m_s64Handle) {
                // close the native handle on a separate thread
                new ThreadDestroy(m_s64Handle).start();
            }
            m_s64Handle = 0;
        }
    }

    /**
     * destroy thread.
     *
     */
    class ThreadDestroy extends Thread {

        /**
         * Keeps its own copy of the handle, since the view's field is zeroed right after this
         * thread is created.
         */
        long s_s64Handle = 0;

        public ThreadDestroy(long s64Handle) {
            s_s64Handle = s64Handle;
        }

        @Override
        public void run() {
            if (0 != s_s64Handle) {
                NetCore.VPCloseHandle(s_s64Handle);
            }
        }
    }

    /**
     * shows failure tips.
     */
    private Handler m_handler = new Handler() {

        // The Handler comes from the default constructor, so it is tied to the looper of the
        // thread that built the view, and toasts are shown there.
        @Override
        public void handleMessage(Message msg) {
            // arg1 1 means a local-file start failure; any other value means a stream start or
            // download failure.
            if (msg.arg1 == 1) {
                showToastTips(R.string.real_connect_fail);
            } else {
                showToastTips(R.string.real_download_fail);
            }
        }
    };

    public void setXmlTimeBar(byte[] xml) {
        if (0 != m_s64Handle) {
            // Passes the whole XML array together with its length.
            NetCore.VPSetXmlTimeBar(m_s64Handle, xml, xml.length);
        }

    }
}
