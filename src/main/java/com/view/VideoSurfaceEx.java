/*
 * Wraps a native NetCore video handle in an OpenGL ES 2.0 surface. Each constructor opens the
 * handle, registers this view for callbacks and installs a renderer that forwards surface-created,
 * surface-changed and draw-frame events to the native side under a shared lock. The public methods
 * cover real, local-file and downloaded playback, recording, screenshots, audio, PTZ and speed
 * mode, and each checks that the handle is nonzero before calling NetCore, so after finalClose
 * they do nothing or return false. Native events come back through VPCallBack, which requests
 * redraws and passes translated codes to an optional VideoListener, while failures appear as
 * toasts through a handler.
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
import com.seldeto.manage.NetManageAll;
import com.network.MaAccount;
import com.bratato.R;
import com.tech.struct.StructNetInfo;
import com.tech.xml.XmlDevice;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VideoSurfaceEx extends GLSurfaceView
{
    /**
     * Log tag built from the runtime class name, so a subclass logs under its own name.
     */
    private final String TAG = "Smart_" + this.getClass().getSimpleName();
    
    private Context        m_context;
    private SceneRenderer  m_renderer;
    private Toast          m_toast;
    private VideoListener  m_videoListener = null;
    
    /**
     * Zero means no handle: finalClose sets it to zero, and every method tests it before a native
     * call; volatile makes that reset visible to the GL thread.
     */
    private volatile long  m_s64Handle;
    /**
     * Shared by finalClose and the renderer callbacks, so the handle cannot be cleared while a GL
     * callback is passing it to native code.
     */
    private final Object   m_drawLock = new Object();
    
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * the view; arg1 of 1 shows the connect-failure tip, and any other value, including the
     * default 0, shows the download-failure tip.
     */
    private Handler m_handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.arg1 == 1) {
                showToastTips(R.string.real_connect_fail);
            }
            else {
                showToastTips(R.string.real_download_fail);
            }
        }
    };

    /**
     * nFrameType is not used, and unlike the one-argument constructor this one does not hand
     * NetManageAll's manager to the handle.
     */
    public VideoSurfaceEx(Context context, int nFrameType)
    {
        super(context);
        this.m_context = context;
        Log.i(TAG, "Normal mode");
        m_s64Handle = NetCore.VMOpenHandle();
        NetCore.VMSetCallBack(m_s64Handle, this);
        // EGL settings must come before setRenderer, which GLSurfaceView requires; the config asks
        // for 8 bits per RGBA channel, a 16-bit depth buffer and no stencil.
        this.setEGLContextClientVersion(2);
        this.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        m_renderer = new SceneRenderer();
        setRenderer(m_renderer);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_GPU);
        // Frames are drawn only when requestRender is called, as refresh and VPCallBack do.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }
    
    public VideoSurfaceEx(Context context)
    {
        super(context);
        m_context = context;
        m_s64Handle = NetCore.VMOpenHandle();
        // Gives the new handle the shared NetManageAll manager before the callback is registered.
        NetCore.VMSetNetManageAll(m_s64Handle, NetManageAll.getSingleton()
                .getManageAll());
        NetCore.VMSetCallBack(m_s64Handle, this);
        this.setEGLContextClientVersion(2);
        this.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        m_renderer = new SceneRenderer();
        setRenderer(m_renderer);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_GPU);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }
    
    public void setVideoListener(VideoListener listener)
    {
        this.m_videoListener = listener;
    }

    /** 设置网络参数 */
    public void setVideoInfo(MaAccount account, int channel)
    {
        // The account id fills both the id and the did fields, and the channel is added last; if
        // serialization throws IOException, the stack trace is printed and nothing reaches the
        // handle.
        StructNetInfo netInfo = new StructNetInfo();
        netInfo.setDomain(account.getIp());
        netInfo.setPort(account.getPort());
        netInfo.setId(account.getId());
        netInfo.setPsw(account.getPsw());
        netInfo.setType(account.getType());
        netInfo.setDid(account.getId());
        netInfo.setCh(channel);
        
        try {
            ByteArrayOutputStream outputStream = netInfo.getByteArrayOutputStream();
            if (this.m_s64Handle != 0) {
                NetCore.VMSetNetInfo(this.m_s64Handle, outputStream.toByteArray(), outputStream.size());
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same serialization path as setVideoInfo, but the caller supplies a ready StructNetInfo.
     */
    public void setNetInfo(StructNetInfo info)
    {
        try {
            ByteArrayOutputStream outputStream = info.getByteArrayOutputStream();
            if (this.m_s64Handle != 0) {
                NetCore.VMSetNetInfo(this.m_s64Handle, outputStream.toByteArray(), outputStream.size());
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /** 判断是否正在播放 */
    public boolean isPlay()
    {
        if (this.m_s64Handle == 0) {
            return false;
        }
        return NetCore.VMIsPlay(m_s64Handle);
    }
    
    /** 判断音频是否开启 */
    public boolean isAudio()
    {
        if (this.m_s64Handle == 0) {
            return false;
        }
        return NetCore.VMIsAudio(this.m_s64Handle);
    }

    public void stopPlayback()
    {
        byte[] bitStream = null;
        // The close request comes from XmlDevice.playbackClose and is sent with its length, but
        // only while a handle is open.
        bitStream = XmlDevice.playbackClose();
        if (m_s64Handle != 0x0) {
            NetCore.VPReqXmlStopPlayback(this.m_s64Handle, bitStream, bitStream.length);
        }
    }
    
    /** 封装单路恢复 */
    public void continueSubVideo(int channel)
    {
        // Acts only when not already playing: the handle is resumed first, then real play restarts
        // on the given channel.
        if (!this.isPlay()) {
            this.continuePlay();
            if (m_s64Handle != 0) {
                NetCore.VMStartPlayReal(m_s64Handle, channel);
            }
        }
    }
    
    /** 封装单路暂停 */
    public void pauseSubVideo()
    {
        // Mirrors continueSubVideo: it acts only while playing, pausing first and then stopping
        // real play.
        if (this.isPlay()) {
            this.pausePlay();
            if (m_s64Handle != 0) {
                NetCore.VMStopPlayReal(m_s64Handle);
            }
        }
    }
    
    /** 开始播放本地文件 */
    public void startPlayLocalFile(String path)
    {
        // Any earlier local playback is stopped first, so two starts never overlap; a missing file
        // or a closed handle does nothing, and a nonzero native result posts arg1 = 1, which shows
        // the connect-failure tip.
        stopPlayLocalFile();
        File file = new File(path);
        if (m_s64Handle != 0 && file.exists()) {
            int ret = NetCore.VMStartPlayLocalFile(m_s64Handle, path);
            if (ret != 0) {
                Message msg = new Message();
                msg.arg1 = 1;
                m_handler.sendMessage(msg);
            }
        }
    }
    
    /** 停止播放本地文件 */
    public void stopPlayLocalFile()
    {
        if (m_s64Handle != 0) {
            NetCore.VMStopPlayLocalFile(m_s64Handle);
        }
    }
    
    public void pausePlay()
    {
        if (m_s64Handle != 0) {
            NetCore.VMPausePlay(m_s64Handle);
        }
    }
    
    public void continuePlay()
    {
        if (m_s64Handle != 0) {
            NetCore.VMContinuePlay(m_s64Handle);
        }
    }
    
    /** 判断是否暂停 */
    public boolean isPause()
    {
        if (this.m_s64Handle == 0) {
            return false;
        }
        return NetCore.VMIsPause(this.m_s64Handle);
    }
    
    /** 判断是否正在录像 */
    public boolean isRecord()
    {
        if (this.m_s64Handle == 0) {
            return false;
        }
        return NetCore.VMIsRecord(this.m_s64Handle);
    }
    
    /** 开始下载报警视频文件 */
    public void startDownLoadVideoFile(int id)
    {
        if (m_s64Handle != 0) {
            // The target name is the alarm video path, then the id, then "Replay.h264", so id 42
            // gives the path followed by 42Replay.h264.
            int ret = NetCore.VMStartDownLoadVideoFile(m_s64Handle, id,
                    MaApplication.getAlarmVideoPath() + id + "Replay.h264");
            // A nonzero result posts a message with arg1 left at 0, which shows the
            // download-failure tip.
            if (ret != 0) {
                Message msg = new Message();
                m_handler.sendMessage(msg);
            }
        }
    }

    public void startDownLoadCloudVideoFile(int id)
    {
        if (m_s64Handle != 0) {
            // Unlike the alarm download, the cloud file name has no id, so every cloud download
            // writes to the same path, and the native result is ignored.
            NetCore.VMStartDownLoadCloudVideoFile(m_s64Handle, id,
                    MaApplication.getAlarmVideoPath() + "Replay.h264");
        }
    }
    
    /** 停止下载报警视频文件 */
    public void stopDownLoadVideoFile()
    {
        if (m_s64Handle != 0) {
            NetCore.VMStopDownLoadVideoFile(m_s64Handle);
        }
    }
    
    /** 开始视频录像 */
    public int startRecordVideo()
    {
        // Returns -1 when no handle is open, otherwise the native result; only 0 shows the success
        // tip.
        int ret = -1;
        if (m_s64Handle != 0) {
            ret = NetCore.VMStartRecordVideo(m_s64Handle, MaApplication.getLocalVideoPath());
            if (ret == 0) {
                showToastTips(R.string.video_take_video_success);
            }
        }
        return ret;
    }
    
    /** 停止视频录像 */
    public void stopRecordVideo()
    {
        if (m_s64Handle != 0) {
            NetCore.VMStopRecordVideo(m_s64Handle);
            // The finish tip appears whenever a handle is open, whatever the native stop returns.
            showToastTips(R.string.video_take_video_finish);
        }
    }
    
    /** 视频截图 */
    public void shotScreen()
    {
        // A closed handle and a nonzero native result both show the failure tip.
        if (m_s64Handle != 0) {
            int ret = NetCore.VMShotScreen(m_s64Handle, MaApplication.getPicPath());
            if (ret == 0) {
                showToastTips(R.string.video_shot_screen_success);
            }
            else {
                showToastTips(R.string.video_shot_screen_fail);
            }
        }
        else {
            showToastTips(R.string.video_shot_screen_fail);
        }
    }
    
    public void refresh()
    {
        // Needed because the render mode is when-dirty; without this call no new frame is drawn.
        requestRender();
    }
    
    /**
     * Receives event types for the object registered through VMSetCallBack. With no listener, only
     * type 1 matters and it triggers a redraw. With a listener, 0 maps to code 2; 1 maps to code 1
     * plus a redraw; 3, 4 and 6 map to 15, 16 and 17, passing nParam along; 7 maps to 18. Type 2,
     * and types not listed such as 5, are ignored.
     */
    public void VPCallBack(int nType, int nParam)
    {        
        if (m_videoListener == null) {
            if (1 == nType) {
                requestRender();
            }
            return;
        }
        if (0 == nType) {
            m_videoListener.onVideoCallBack(2, 0);    //监听对象的回调函数
        }
        else if (1 == nType) {
            m_videoListener.onVideoCallBack(1, 0);  //监听对象的回调函数
            requestRender();
        }
        else if (2 == nType) {
            // 不处理
        }
        else if (3 == nType) {
            m_videoListener.onVideoCallBack(15, nParam);
        }
        else if (4 == nType) {
            m_videoListener.onVideoCallBack(16, nParam);
        }
        else if (6 == nType) {
            m_videoListener.onVideoCallBack(17, nParam);
        }
        else if (7 == nType) {
            m_videoListener.onVideoCallBack(18, 0);
        }
    }

    public void startPlayReal(int nChannel)
    {
        if (m_s64Handle != 0) {
            int ret = NetCore.VMStartPlayReal(m_s64Handle, nChannel);
            // On failure, a message with arg1 0 is posted, so the download-failure tip shows, and
            // the listener gets code 1 and then code 4.
            if (ret != 0) {
                Message msg = new Message();
                m_handler.sendMessage(msg);
                if (m_videoListener != null) {
                    m_videoListener.onVideoCallBack(1, 0);
                    m_videoListener.onVideoCallBack(4, 0);
                }
            }
        }
    }
    
    public void stopPlayReal()
    {
        // isPlay already returns false for a closed handle, so no separate handle check is needed.
        if (this.isPlay()) {
            NetCore.VMStopPlayReal(m_s64Handle);
        }
    }
    
    /** 开启视频音频 */
    public boolean openAudio()
    {
        // Returns true only when playing with audio off, even if the native start fails; it
        // returns false if audio is already on, and when not playing it shows the please-open tip.
        if (this.isPlay()) {
            if (!this.isAudio()) {
                if (m_s64Handle != 0) {
                    int ret = NetCore.VMStartAudio(m_s64Handle);
                    if (ret == 0) {
                        showToastTips(R.string.video_open_audio_success);
                    }
                }
                return true;
            }
        }
        else {
            showToastTips(R.string.video_open_please);
        }
        return false;
    }
    
    /** 关闭视频音频 */
    public boolean closeAudio()
    {
        // Mirror of openAudio: returns true only when playing with audio on, whatever VMStopAudio
        // returns.
        if (this.isPlay()) {
            if (this.isAudio()) {
                if (m_s64Handle != 0) {
                    int ret = NetCore.VMStopAudio(m_s64Handle);
                    if (ret == 0) {
                        showToastTips(R.string.video_close_audio_success);
                    }
                }
                return true;
            }
        }
        else {
            showToastTips(R.string.video_open_please);
        }
        return false;
    }

    public void setPtz(int command)
    {
        if (m_s64Handle != 0) {
            NetCore.VMSetPtz(m_s64Handle, command);
        }
    }

    public boolean isFast()
    {
        if (m_s64Handle == 0) {
            return false;
        }
        return NetCore.VMIsFastMode(this.m_s64Handle);
    }

    public void setFast()
    {
        if (m_s64Handle != 0) {
            NetCore.VMSetFastMode(m_s64Handle);
        }
    }

    public void setNormal()
    {
        if (m_s64Handle != 0) {
            NetCore.VMSetNormalMode(m_s64Handle);
        }
    }
    
    private void showToastTips(int resId)
    {
        // Cancels the previous toast so repeated tips replace one another instead of queuing.
        if (m_toast != null) {
            m_toast.cancel();
        }
        m_toast = Toast.makeText(m_context, m_context.getString(resId), Toast.LENGTH_SHORT);
        m_toast.show();
    }

    /**
     * Closes a handle on its own thread and keeps its own copy of the value, so the view can zero
     * its field at once.
     */
    class ThreadDestroy extends Thread
    {
        long s_s64Handle = 0;

        public ThreadDestroy(long s64Handle)
        {
            s_s64Handle = s64Handle;
        }

        @Override
        public void run()
        {
            if (s_s64Handle != 0x0) {
                NetCore.VMCloseHandle(s_s64Handle);
            }
        }
    }
    
    public void finalClose()
    {
        // Under the draw lock, the current handle goes to a ThreadDestroy and the field becomes 0,
        // so renderer callbacks that follow skip native calls; a second call finds 0 and starts no
        // thread.
        synchronized (m_drawLock) {
            if (this.m_s64Handle != 0) {
                ThreadDestroy stopMain = new ThreadDestroy(this.m_s64Handle);
                stopMain.start();
            }
            m_s64Handle = 0;
        }
    }
    
    /**
     * Runs on the GL thread; each callback takes m_drawLock and forwards to native code only while
     * the handle is nonzero.
     */
    private class SceneRenderer implements GLSurfaceView.Renderer
    {
        @Override
        public void onDrawFrame(GL10 gl)
        {
            synchronized (m_drawLock) {
                if (m_s64Handle != 0) {
                    NetCore.VMOnNdkDrawFrame(m_s64Handle);
                }
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height)
        {
            synchronized (m_drawLock) {
                if (m_s64Handle != 0) {
                    // Passes the new surface size in pixels to the native side.
                    NetCore.VMOnNdkSurfaceChanged(m_s64Handle, width, height);
                }
            }
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config)
        {
            synchronized (m_drawLock) {
                if (m_s64Handle != 0) {
                    NetCore.VMOnNdkSurfaceCreated(m_s64Handle);
                }
            }
        }
    }
}
