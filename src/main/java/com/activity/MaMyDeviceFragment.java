/*
 * Shows the user's devices as a tree list, with a search box that swaps the tree for a second list
 * of suggestions. The host hands in tree data, short device names and a callback listener. Tree
 * data given before the view exists is built into the tree adapter in onActivityCreated. Typing
 * filters the names into m_lvNames. An empty, focused box shows a fixed status menu instead, and
 * mIsSelectMode records which of the two the list holds. Picking a status row or tapping a device
 * leaf reports to the listener through onVideoCallBack, whose first argument is one of the int
 * constants below.
 */
package com.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.adapter.AdapterMyDeviceIndex;
import com.adapter.AdapterMyDeviceSearchFilter;
import com.bratato.R;
import com.tech.custom.CallBackListener;
import com.tech.custom.TreeListView.TreeListFileBean;
import com.tech.custom.TreeListView.TreeListNode;
import com.tech.custom.TreeListView.TreeListViewAdapter;
import com.tech.util.CharacterParser;
import com.util.UiUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MaMyDeviceFragment extends Fragment {

    private final String TAG = "Smart_" + getClass().getSimpleName();
    /**
     * Command codes passed as the first argument of onVideoCallBack: CMD_REFRESH carries the
     * chosen status row's position, and CMD_REFRESH_STATUS is sent with 0 from onResume.
     */
    public final static int CMD_CHANGE_FRAGMENT = 0;
    public final static int CMD_REFRESH = 1;
    public final static int CMD_REFRESH_STATUS = 2;
    /**
     * First callback argument when a device leaf in the tree is tapped; the second argument is
     * that node's key id.
     */
    private static final int TYPE_ALL_DEVICE = 0;

    private ListView m_lvTree;
    private ListView m_lvNames;
    private Button m_btnSearchDev;
    private EditText m_edtSearchId;
    private CharacterParser m_characterParser;

    private AdapterMyDeviceIndex<TreeListFileBean> m_adapter;
    private AdapterMyDeviceSearchFilter m_adapterNames;
    private String[] m_deviceNames;

    private CallBackListener m_callBackListener;

    /**
     * Mirrors the search box's focus, so that clearing the text while focused brings back the
     * status menu rather than the tree.
     */
    private boolean mIsHaveFocused;

    /**
     * Fragment-owned copy of the tree data, filled by setNodeData and cleared and dropped in
     * onDestroyView, so each new view needs the data supplied again.
     */
    private List<TreeListFileBean> mNodeData;

    private RefreshTask mRefreshTask;
    private Timer mRefreshTimer;
    /**
     * True while m_lvNames shows the six status entries rather than filtered names; it decides
     * what a row click does.
     */
    private boolean mIsSelectMode;
    private boolean mIsCreatedView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(TAG, "onAttach");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_ma_my_device, container, false);

        m_lvTree = (ListView) rootView.findViewById(R.id.lv_tree);
        m_lvNames = (ListView) rootView.findViewById(R.id.lv_names);
        m_btnSearchDev = (Button) rootView.findViewById(R.id.btn_searchId);
        m_edtSearchId = (EditText) rootView.findViewById(R.id.edt_devId);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated");

        // Each rebuilt view starts in name mode, since no status adapter has been set on the new
        // list yet.
        mIsSelectMode = false;
        mIsCreatedView = true;

        // The tree is built here only if data arrived before the view; data set later stays unseen
        // until the host calls setAdapter.
        if (mNodeData != null && mNodeData.size() > 0) {
            setAdapter(mNodeData);
        }

        m_btnSearchDev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchDeviceByName(m_edtSearchId.getText().toString());
            }
        });

        m_characterParser = CharacterParser.getInstance();

        m_edtSearchId.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Losing focus always returns to the tree; gaining it with an empty box opens the status
        // menu unless select mode is already on.
        m_edtSearchId.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mIsHaveFocused = hasFocus;
                if (!hasFocus) {
                    m_lvNames.setVisibility(View.INVISIBLE);
                    m_lvTree.setVisibility(View.VISIBLE);
                } else if (hasFocus) {
                    String strFilter = m_edtSearchId.getText().toString().trim();
                    if (strFilter.equals("") && !mIsSelectMode) {
                        displaySelectOnlineItem();
                    }
                }
            }
        });

        // Covers taps on a box that already has focus, where the focus listener does not fire; the
        // isShown check avoids rebuilding a menu that is already visible.
        m_edtSearchId.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String strFilter = m_edtSearchId.getText().toString().trim();
                if (strFilter.equals("") && !m_lvNames.isShown()) {
                    displaySelectOnlineItem();
                }
            }
        });

        m_lvNames.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!mIsSelectMode) {
                    // Positions index m_filterNames, which is kept in step with the adapter. With
                    // filtered names "cam1" and "cam2", tapping row 1 puts "cam2" in the box. That
                    // setText runs filterData and shows the name list again, and a successful
                    // search then hides it.
                    if (position < m_filterNames.length) {
                        m_edtSearchId.setText(m_filterNames[position]);
                        searchDeviceByName(m_edtSearchId.getText().toString());
                    }
                } else {
                    if (m_callBackListener != null) {
                        // Position 0 to 5 follows the order built in displaySelectOnlineItem, from
                        // the all-devices entry to the refresh entry.
                        m_callBackListener.onVideoCallBack(CMD_REFRESH, position, null);
                    }

                    m_lvTree.setVisibility(View.VISIBLE);
                    m_lvNames.setVisibility(View.INVISIBLE);
                    mIsSelectMode = false;

                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(m_edtSearchId.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        mIsCreatedView = false;

        // mNodeData is the list setNodeData created, so clearing it leaves the caller's list
        // untouched.
        if (mNodeData != null) {
            mNodeData.clear();
        }

        mNodeData = null;

        super.onDestroyView();
    }

    /**
     * Copies each element into the fragment's own list. Null or empty input keeps the previous
     * data instead of clearing it. No adapter is built here.
     */
    public void setNodeData(List<TreeListFileBean> nodeData) {
        if (nodeData != null && nodeData.size() > 0) {
            if (mNodeData == null) {
                mNodeData = new ArrayList<>();
            } else {
                mNodeData.clear();
            }

            for (int index = 0; index < nodeData.size(); ++index) {
                mNodeData.add(nodeData.get(index));
            }
        }
    }

    /**
     * Builds a fresh adapter on each call. If construction throws, the trace is printed and the
     * previous adapter and click listener stay on the tree.
     */
    public void setAdapter(List<TreeListFileBean> nodeData) {
        try {

            m_adapter = new AdapterMyDeviceIndex<>(m_lvTree, getActivity(),
                    nodeData, 10);

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        m_adapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(TreeListNode node, int position) {
                // Only leaf nodes whose key id is not Integer.MAX_VALUE report; other taps are
                // ignored. The box is cleared only when a listener is set.
                if (node.isLeaf()) { //设备节点
                    if (node.getkeyId() != Integer.MAX_VALUE) {
                        int keyId = node.getkeyId();

                        if (m_callBackListener != null) {
                            m_callBackListener.onVideoCallBack(TYPE_ALL_DEVICE, keyId, null);
                            // Clearing the text runs filterData with an empty string, which shows
                            // either the status menu or the tree depending on focus.
                            m_edtSearchId.setText("");
                        }
                    }
                }
            }
        });
        m_lvTree.setAdapter(m_adapter);
        m_adapter.notifyDataSetChanged();
    }

    /**
     * Scans the adapter's rows in order, and the first exact, case-sensitive match wins: first the
     * node name, then, for device nodes, the user id. For example, "A12" matching the name of row
     * 3 selects row 3.
     */
    private void searchDeviceByName(String deviceShortId) {
        if (deviceShortId == null || deviceShortId.trim().equals("")
                || m_adapter == null) {
            return;
        }

        int position = -1;
        for (int index = 0; index < m_adapter.getCount(); ++index) {
            TreeListNode node = (TreeListNode) m_adapter.getItem(index);
            String strName = node.getName();
            if (deviceShortId.equals(strName)) {
                position = index;
                break;
            }
            if (node.getIsDevice()) {
                if (deviceShortId.equals(node.getUserId())) {
                    position = index;
                    break;
                }
            }
        }

        if (position != -1) {
            // Clearing focus also runs the focus listener, which restores the tree; the visibility
            // lines below set the same state directly.
            m_edtSearchId.clearFocus();
            m_lvTree.requestFocus();
            m_lvTree.setSelection(position);
            m_lvTree.setVisibility(View.VISIBLE);
            m_lvNames.setVisibility(View.INVISIBLE);

            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(m_edtSearchId.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            // When no row matches, only a toast is shown and both lists keep their state.
            UiUtil.showToastTips(R.string.select_account_search_unknow);
        }
    }

    /**
     * Only the reference is stored; filterData reads it on every keystroke.
     */
    public void setDeviceShortNames(String[] deviceNames) {
        this.m_deviceNames = deviceNames;
    }

    private String[] m_filterNames;

    /**
     * Runs on every text change, rebuilding the suggestion list from scratch.
     */
    private void filterData(String filterStr) {
        List<String> deviceFilter = new ArrayList<>();

        if (TextUtils.isEmpty(filterStr)) {
            if (mIsHaveFocused) {
                displaySelectOnlineItem();
            } else {
                m_lvNames.setVisibility(View.INVISIBLE);
                m_lvTree.setVisibility(View.VISIBLE);
            }
        } else {
            // Before names are supplied, typing leaves both lists as they were.
            if (null == m_deviceNames) {
                return;
            }

            mIsSelectMode = false;

            deviceFilter.clear();

            for (int index = 0; index < m_deviceNames.length; ++index) {
                String deviceName = m_deviceNames[index];
                String deviceNames = deviceName.toLowerCase();
                String filterNames = filterStr.toLowerCase();
                // A name is kept if it contains the filter, ignoring case, or if getSelling of the
                // lowercased name starts with the filter as typed. For example, "Ca" keeps
                // "Camera1", because "camera1" contains "ca".
                if (deviceNames.indexOf(filterNames) != -1
                        || m_characterParser.getSelling(deviceNames).startsWith(filterStr.toString())) {
                    deviceFilter.add(deviceName);
                }
            }

            // With a non-empty name array the list is replaced even when nothing matched, which
            // shows an empty list over a hidden tree; a zero-length array changes nothing.
            if (m_deviceNames.length > 0) {
                m_filterNames = new String[deviceFilter.size()];
                deviceFilter.toArray(m_filterNames);
                m_adapterNames = new AdapterMyDeviceSearchFilter(getActivity(),
                        m_filterNames);
                m_lvNames.setAdapter(m_adapterNames);
                m_lvNames.setVisibility(View.VISIBLE);
                m_lvTree.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setCallBackListener(CallBackListener listener) {
        m_callBackListener = listener;
    }

    @Override
    public void onResume() {
        // Sent before super.onResume on every resume, so the host can refresh device status each
        // time the fragment comes back.
        if (m_callBackListener != null) {
            m_callBackListener.onVideoCallBack(CMD_REFRESH_STATUS, 0, null);
        }

        super.onResume();
    }

    /**
     * Replaces m_filterNames and the list adapter with the fixed menu. A row's index here is the
     * value CMD_REFRESH reports.
     */
    private void displaySelectOnlineItem() {
        m_filterNames = new String[6];
        m_filterNames[0] = getString(R.string.dev_status_all);
        m_filterNames[1] = getString(R.string.dev_status_online);
        m_filterNames[2] = getString(R.string.dev_status_offline);
        m_filterNames[3] = getString(R.string.dev_status_arm);
        m_filterNames[4] = getString(R.string.dev_status_disarm);
        m_filterNames[5] = getString(R.string.dev_status_refresh);

        m_adapterNames = new AdapterMyDeviceSearchFilter(getActivity(), m_filterNames);
        m_lvNames.setAdapter(m_adapterNames);
        m_lvNames.setVisibility(View.VISIBLE);
        m_lvTree.setVisibility(View.INVISIBLE);
        mIsSelectMode = true;
    }

    /**
     * Cancels any running schedule first, then fires the task after 60 seconds and every 60
     * seconds after that.
     */
    private void startTimerRefreshTask() {
        stopTimerRefreshTask();

        mRefreshTask = new RefreshTask();
        mRefreshTimer = new Timer();
        mRefreshTimer.schedule(mRefreshTask, 60 * 1000, 60 * 1000);
    }

    /**
     * A cancelled Timer cannot schedule again, which is why the start method always creates a new
     * one after calling this.
     */
    private void stopTimerRefreshTask() {
        if (mRefreshTask != null) {
            mRefreshTask.cancel();
            mRefreshTask = null;
        }

        if (mRefreshTimer != null) {
            mRefreshTimer.cancel();
            mRefreshTimer = null;
        }
    }

    /**
     * TimerTask.run executes on the Timer's own background thread, so any view work done there
     * must be posted to the main thread.
     */
    private class RefreshTask extends TimerTask {

        @Override
        public void run() {
        }
    }
}
