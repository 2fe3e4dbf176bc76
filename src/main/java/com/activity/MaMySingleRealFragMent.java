/*
 * Shows a set of live video views one page at a time in a horizontal pager that wraps around, and
 * ties playback, recording, audio, talkback and PTZ to whichever view is selected. The host passes
 * in the views with setReal, the device list with setStuctSingleDevList and the start index with
 * setSelect before onActivityCreated builds the pager. A background thread then copies the views
 * into the page list and posts a message, and the Handler installs the adapter on the UI thread.
 * Each page change stops the old stream and refreshes the new view. After 500 ms a second message
 * moves the border and starts playback, gated by the shared m_bisCanOpenVideo flag.
 */
package com.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.FixedSpeedScroller;
import com.seldeto.manage.NetManage;
import com.network.MaSingleton;
import com.bratato.R;
import com.tech.custom.CallBackResultListener;
import com.tech.struct.StructNetInfo;
import com.tech.struct.StructSingleDev;
import com.util.UiUtil;
import com.view.RealViewEx;
import com.view.TalkBack;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MaMySingleRealFragMent extends Fragment {
    private final String TAG = "Smart_" + getClass().getSimpleName();

    /**
     * Handler messages are acted on only while this listener is set and returns 0 for
     * onResultCallBack(0, 0, null).
     */
    private CallBackResultListener m_listener = null;
    private LinearLayout m_layoutVideo = null;

    private ScrollViewPager m_ViewPager = null; // 定义一个ViewPager用于实现画面的循环滑动
    /**
     * Filled from m_real by ThreadAdd and emptied again in onDestroyView and onStopBackGroundRun;
     * the adapter reads it by position modulo its size.
     */
    private List<View> m_listViews = null; // 定义一个List列表用于存储外观视图，里面的View元素是用于实现在ViewPager上显示的。
    private AdapterViewPager m_adapterViewPager = null;  //定义一个Viewpager的适配器用于适配在ViewPager上显示的视图

    private FixedSpeedScroller m_FixedSpeedScroller = null;
    private TalkBack m_TalkBack = null;

    private List<StructSingleDev> m_listStructSingleDev = null;

    /**
     * Views supplied by setReal, indexed the same way as m_listStructSingleDev, since both are
     * read with m_s32Select.
     */
    private RealViewEx[] m_real = null;
    /**
     * -1 means no initial selection is pending; a value set by setSelect is used once as the
     * starting page and makes the first onPageSelected skip stopping a stream.
     */
    private int m_s32FirstSelect = -1;
    /**
     * Index into m_real of the current page, derived as page position modulo m_real.length.
     */
    private int m_s32Select = 0;

    private boolean m_bIsLandScape = false;
    /**
     * Index of the view whose audio is open, or -1 when none is; clickTalkBack only proceeds while
     * it is -1.
     */
    private int m_s32VolumeNum = -1;
    private int mPlayType;
    private boolean m_bisCanOpenVideo = true; //防止重复打开视频
    private boolean mIsPtzCtrl = false;

    /**
     * True from onActivityCreated until onDestroyView; the Handler ignores messages while it is
     * false.
     */
    private boolean m_isViewCreated = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(TAG, "onAttach");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fregment_ma_single_video, container, false);
        m_layoutVideo = (LinearLayout) view.findViewById(R.id.layout_video);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated");

        m_listViews = new ArrayList<View>(); // 创建一个存储外观视图的LIST列表
        // m_real must already be set by setReal, because ThreadAdd started below iterates over it.
        m_ViewPager = new ScrollViewPager(getActivity()); // 创建一个ViewPager的对象
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        m_ViewPager.setLayoutParams(param);

        m_adapterViewPager = new AdapterViewPager();// 创建一个所使用的ViewPager的附件
        m_layoutVideo.addView(m_ViewPager);

        //改变ViewPager的切换速度
        try {
            // Replaces ViewPager's private mScroller field by reflection; if that lookup or set
            // throws, the trace is printed and the pager keeps its default scroller.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);

            m_FixedSpeedScroller = new FixedSpeedScroller(m_ViewPager.getContext(), new AccelerateInterpolator());
            field.set(m_ViewPager, m_FixedSpeedScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }

        m_ViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int arg0) {
                //先回收这个正在播放得，再去开打下一个
                int s32Previous = m_s32Select;

                // A pending first selection means this call comes from the Handler's initial
                // setCurrentItem, so nothing is playing yet; the marker is cleared and only later
                // swipes stop the previous stream.
                if (-1 == m_s32FirstSelect) {//如果当前不是用左右滑动，来切换每个video，则需要停止之前哪个在播放的
                    if (m_real[m_s32Select].isPlay()) {
                        //停止播放实况
                        m_real[m_s32Select].stopPlayReal();
                        if (m_real[m_s32Select].isRecord()) {
                            m_real[m_s32Select].stopRecordVideo();
                        }
                    }
                    m_bisCanOpenVideo = true;
                } else {
                    m_s32FirstSelect = -1;
                }

                //开始新的Video
                m_s32Select = arg0 % m_real.length;
                // m_s32Select was just set from the page position; with 4 views, page 203 gives
                // 203 % 4 = 3.
                int s32Next = m_s32Select;
                m_real[m_s32Select].refresh();
                // The border swap and the start of playback are deferred 500 ms through
                // DisappearThread, which posts a what = 1 message carrying both indices.
                new Thread(new DisappearThread(s32Previous, s32Next)).start();
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });

        m_isViewCreated = true;
        // The views are added off the UI thread, then an empty message (what = 0) tells the
        // Handler to attach the adapter and jump to the start page.
        new ThreadAdd().start();
        m_bisCanOpenVideo = true;
    }

    class ThreadAdd extends Thread {
        @Override
        public void run() {
            for (int i = 0; i < m_real.length; i++) {
                m_listViews.add(m_real[i]);
            }
            handler.sendMessage(new Message());
        }
    }

    public void setCallBackListener(CallBackResultListener listener) {
        this.m_listener = listener;
    }

    /**
     * Must be called before the adapter is installed, since the Handler uses m_s32FirstSelect for
     * the starting page; it also sets m_s32Select so the first page change treats that index as
     * the previous one.
     */
    public void setSelect(int select) {
        this.m_s32FirstSelect = select;
        this.m_s32Select = m_s32FirstSelect;
    }


    /**
     * Hides each view's border and detaches it from any earlier parent, so the adapter can later
     * add it to the pager without a parent conflict.
     */
    public void setReal(RealViewEx[] real, int playType) {
        this.mPlayType = playType;
        this.m_real = real;
        for (int i = 0; i < m_real.length; i++) {
            m_real[i].setShowBorder(false);
            if (m_real[i].getParent() != null) {
                ((ViewGroup) m_real[i].getParent()).removeView(m_real[i]);
            }
        }
    }


    /**
     * Only returns the current index; no stream is stopped here.
     */
    public int setStop() {
        return m_s32Select;
    }

    /**
     * A click on a playing view only re-arms m_bisCanOpenVideo after 500 ms. A click on a stopped
     * view starts it when the device is online and the flag allows, then clears the flag until a
     * stop or timer sets it again.
     */
    void onClickView(int ch, int s32Select, int playType) {
        this.mPlayType = playType;
        if (m_real[s32Select].isPlay()) {
            new Timer().schedule(new TimerTask() {
                //我这里用开线程定时防止，还在正在关闭，这时又回调 监听的Click事件。
                public void run() {
                    m_bisCanOpenVideo = true;
                }
            }, 500);
        } else {
            if (m_listStructSingleDev.get(s32Select).isOnline()) {
                if (m_bisCanOpenVideo) {
                    playThread(s32Select);
                    m_bisCanOpenVideo = false;
                }
            } else {//不在线时 ，点击 预览，给出提示
                Toast.makeText(getActivity(), getString(R.string.all_offline), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs startRealPlay on an AsyncTask worker with the mPlayType value read at that moment,
     * keeping the blocking start off the UI thread.
     */
    public void playThread(final int num) {
        //new thread to play the video
        new AsyncTask<Object, Object, Object>() {

            @Override
            protected Object doInBackground(Object... params) {
                m_real[num].startRealPlay(mPlayType);
                return null;
            }

        }.execute();

    }

    //移除View
    @Override
    public void onDestroyView() {
        // Clearing m_isViewCreated makes any message still posted by ThreadAdd or DisappearThread
        // a no-op.
        Log.d(TAG, "onDestroyView()");

        m_layoutVideo.removeAllViewsInLayout();//使用此方法移除的布局 ，可以使用重复添加到其他全区
        m_listViews.clear();
        m_isViewCreated = false;
        super.onDestroyView();
    }

    //回收播放示况 关闭 声音 播放，等
    public void onStopBackGroundRun() {
        // Detaches the pages and the pager and drops the adapter, so the page list must be rebuilt
        // before the pager can show anything again.
        Log.d(TAG, "onStopBackGroundRun()");

        m_ViewPager.removeAllViewsInLayout(); //使用此方法移除 不可以其他全区添加
        m_layoutVideo.removeAllViewsInLayout();
        m_listViews.clear();
        m_adapterViewPager = null;
        super.onStop();
    }

    public void setLandScape(boolean isLandScape) {
        m_bIsLandScape = isLandScape;
    }

    /**
     * Stops live play and any recording on the current view only, then allows a new open.
     */
    public void stopVideo() {
        m_real[m_s32Select].stopPlayReal();
        if (m_real[m_s32Select].isRecord()) {
            m_real[m_s32Select].stopRecordVideo();
        }
        m_bisCanOpenVideo = true;
    }

    /**
     * The given index is stored as the view with open audio, which blocks talkback until setAudio
     * closes it.
     */
    public void setTalkBack(TalkBack talkBack, int s32Select) {
        m_TalkBack = talkBack;
        m_s32VolumeNum = s32Select;
    }

    public int getVolumeNum() {
        return m_s32VolumeNum;
    }

    public void setStuctSingleDevList(List<StructSingleDev> list) {
        m_listStructSingleDev = list;
    }

    /**
     * Builds connection data from the singleton account and the user id of the device at the
     * current index.
     */
    public void setTalkBackNetInfo() {
        StructNetInfo netInfo = new StructNetInfo();
        netInfo.setDomain(MaSingleton.getSingleton().getAccount().getIp());
        netInfo.setPort(MaSingleton.getSingleton().getAccount().getPort());
        netInfo.setId(m_listStructSingleDev.get(m_s32Select).getUserId());
        netInfo.setName(MaSingleton.getSingleton().getAccount().getAccount());
        m_TalkBack.setNetInfo(netInfo);
    }

    public void clickTalkBack(View view) {
        // Talkback needs permission 12 and no open view audio. When talkback is not playing, it
        // starts only if the current device is online; otherwise it stops. The button background
        // changes only when play or stop returns true.
        if (NetManage.getSingleton().isPermiss(12)) {
            if (-1 == m_s32VolumeNum) {
                if (!m_TalkBack.isPlay()) {
                    StructNetInfo netInfo = new StructNetInfo();
                    netInfo.setDomain(MaSingleton.getSingleton().getAccount().getIp());
                    netInfo.setPort(MaSingleton.getSingleton().getAccount().getPort());
                    netInfo.setId(m_listStructSingleDev.get(m_s32Select).getUserId());
                    netInfo.setType(MaSingleton.getSingleton().getAccount().getType());
                    netInfo.setDid(m_listStructSingleDev.get(m_s32Select).getUserId());
                    netInfo.setCh(m_listStructSingleDev.get(m_s32Select).getCh());
                    m_TalkBack.setNetInfo(netInfo);

                    if (m_listStructSingleDev.get(m_s32Select).isOnline()) {
                        if (m_TalkBack.play()) {
                            view.setBackgroundResource(R.drawable.index_talkback_on);
                        }
                    } else {
                        UiUtil.showToastTips(R.string.all_offline);
                    }
                } else {
                    if (m_TalkBack.stop()) {
                        view.setBackgroundResource(R.drawable.index_talkback_off);
                    }
                }
            } else {
                UiUtil.showToastTips(R.string.real_close_ch);
            }
        } else {
            UiUtil.showToastTips(R.string.all_no_permiss);
        }
    }

    public void shotSreen() {
        m_real[m_s32Select].shotScreen();
    }

    /**
     * @return 当前是否在录像
     */
    public boolean recordVideo(View view) {
        // Toggles recording on the current view; true means recording started, which requires
        // startRecordVideo to return 0.
        if (!m_real[m_s32Select].isRecord()) {
            return m_real[m_s32Select].startRecordVideo() == 0;
        } else {
            m_real[m_s32Select].stopRecordVideo();
            return false;
        }

    }

    public void setAudio(View view) {
        // Audio cannot be toggled while talkback plays. The button background always ends up
        // showing the resulting state, and the volume index follows a successful open or close.
        if (!m_TalkBack.isPlay()) {
            if (!m_real[m_s32Select].isAudio()) {
                if (m_real[m_s32Select].openAudio()) {
                    view.setBackgroundResource(R.drawable.video_mode_close_audio);
                    m_s32VolumeNum = m_s32Select;
                } else {
                    view.setBackgroundResource(R.drawable.video_mode_open_audio);
                }
            } else {
                if (m_real[m_s32Select].closeAudio()) {
                    view.setBackgroundResource(R.drawable.video_mode_open_audio);
                    m_s32VolumeNum = -1;
                } else {
                    view.setBackgroundResource(R.drawable.video_mode_close_audio);
                }
            }
        } else {
            UiUtil.showToastTips(R.string.real_close_talkback);
        }
    }

    public boolean setPtzCtrl(final int ptzType) {
        // Sends the PTZ command to the current view when permission 14 is granted; the return
        // value is the mIsPtzCtrl field, not a result of the command.
        if (NetManage.getSingleton().isPermiss(14)) {
            m_real[m_s32Select].setPtz(ptzType);
            m_real[m_s32Select].setPtz(ptzType);
        } else {
            UiUtil.showToastTips(R.string.all_no_permiss);
        }

        return mIsPtzCtrl;
    }

    Handler handler = new Handler() {

        // Handles two kinds of message: what = 1 from DisappearThread moves the border and may
        // start playback of arg2; any other value, the empty message from ThreadAdd, installs the
        // adapter.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (m_isViewCreated && null != m_listener) {
                if (0 == m_listener.onResultCallBack(0, 0, null)) {
                    if (1 == msg.what) {
                        m_real[msg.arg1].setShowBorder(true);
                        m_real[msg.arg2].setShowBorder(false);
                        if (m_bisCanOpenVideo) {
                            playThread(msg.arg2);
                            m_bisCanOpenVideo = false;
                        }
                    } else {
                        m_ViewPager.setAdapter(m_adapterViewPager);
                        // Starts far from position 0 so the user can swipe left as well; with 4
                        // views and first select 2, item 202 maps back to index 202 % 4 = 2.
                        m_ViewPager.setCurrentItem(m_listViews.size() * 50 + m_s32FirstSelect);
                    }
                }
            }
        }
    };

    //在页面切换后，清除白色边框的类
    public class DisappearThread implements Runnable {
        /**
         * Index of the view that loses the border (m_s32Previous) and of the one that gains it and
         * is played (m_s32Next).
         */
        int m_s32Previous;
        int m_s32Next;

        public DisappearThread(int s32Previous, int s32Next) {
            this.m_s32Previous = s32Previous;
            this.m_s32Next = s32Next;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(500);
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = m_s32Previous;
                msg.arg2 = m_s32Next;
                handler.sendMessage(msg);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * 自定义滚动不可用的ViewPager
     */
    public class ScrollViewPager extends ViewPager {
        /**
         * When false, both touch handlers return false, so the pager does not react to swipes.
         */
        private boolean isCanScroll = true;

        public ScrollViewPager(Context context) {
            super(context);
        }

        public ScrollViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setIsCanScroll(boolean isCanScroll) {
            this.isCanScroll = isCanScroll;
        }

        @Override
        public void scrollTo(int x, int y) {
            super.scrollTo(x, y);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (isCanScroll) {
                return super.onTouchEvent(ev);
            } else {
                return false;
            }
        }

        @Override
        public void setCurrentItem(int item, boolean smoothScroll) {
            super.setCurrentItem(item, smoothScroll);
        }

        @Override
        public void setCurrentItem(int item) {
            super.setCurrentItem(item);
        }


        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (isCanScroll) {
                return super.onInterceptTouchEvent(ev);
            } else {
                return false;
            }
        }
    }


    /**
     * 定义适配器
     */
    private class AdapterViewPager extends PagerAdapter {


        /**
         * With 1 or 2 views the real count is used and nothing wraps; with 3 or more,
         * Integer.MAX_VALUE lets positions be mapped modulo the list size.
         */
        public int getCount() {
            return (m_listViews.size() == 1 || m_listViews.size() == 2) ?
                    m_listViews.size() : Integer.MAX_VALUE;    //是当ViewPager的元素个数只有一个或者两个时，返回view的长度，
            // 否则返回一个无穷大的值可以实现向左向右的无限循环
        }

        /**
         * 判断出去的view是否等于进来的view 如果为true直接复用
         */
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are the views themselves, so identity comparison is enough.
            return arg0 == arg1;
        }

        /**
         * 视图不在此处移除，保留以便复用
         */
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        /**
         * 创建一个view
         */
        public Object instantiateItem(ViewGroup container, int position) {
            // Positions wrap, so the same view can be requested for a new position while still
            // attached elsewhere; it is detached first. With 3 views, position 5 yields view 2.
            if (m_listViews.get(position % m_listViews.size()).getParent() != null) {
                ((ViewGroup) m_listViews.get(position % m_listViews.size()).getParent())
                        .removeView(m_listViews.get(position % m_listViews.size()));
            }
            ((ViewPager) container).addView(m_listViews.get(position % m_listViews.size()), 0);
            return m_listViews.get(position % m_listViews.size());
        }

        /**
         * No pager state is saved, and restoreState ignores whatever it receives.
         */
        public Parcelable saveState() {
            return null;
        }

        public void startUpdate(View arg0) {
        }

        public void finishUpdate(View arg0) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

    }


}
