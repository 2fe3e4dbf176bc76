/*
 * Shows the scene list reported by the network layer and lets the user run, edit, time or delete
 * each scene. onCreate builds three popups: the top-right menu, the long-press PopupView and the
 * scene-type grid. It then sends a "ScenceList" request through NetManage with m_handler as the
 * reply target, and shows a wait dialog. Replies reach m_handler as StructDocument objects. A list
 * reply is parsed into mListDataScene and bound to lv_scene through GridViewAdapter, while delete,
 * add and edit replies each start a fresh list request. mEditMapLabel is the shared parameter map
 * for every request and is cleared before each one.
 */
package com.control;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.activity.MaBaseActivity;
import com.android.ButtonUtil;
import com.android.LoadingDialog;
import com.android.MaCustomDialog;
import com.seldeto.manage.NetManage;
import com.bratato.R;
import com.tech.custom.PopupView;
import com.tech.struct.StructDocument;
import com.tech.struct.StructScene;
import com.tech.util.ViewUtil;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaSceneControlActivity extends MaBaseActivity
{
    /**
     * Request codes for startActivityForResult, also sent as the "ACTIVITY_TYPE" extra;
     * onActivityResult treats both the same way by reloading the list.
     */
    private static final int ACTIVITY_NEW_ADD = 0;
    private static final int ACTIVITY_EDIT = 1;
    private Context m_context;

    private TextView mTvHintAdd;
    private HorizontalScrollView mHsSceneLayout;
    private LinearLayout mLayoutBody;
    private ListView lv_scene;
    private GridViewAdapter mAdapter;
    /**
     * Row index stored on long press; the edit, timer and delete rows of mPopupView read it, so it
     * refers to the list as it stood when the row was long-pressed.
     */
    private int mSelectSceneIndex;
    /**
     * Position last tapped in the scene-type grid, passed on to CreatDialog as its index.
     */
    private int m_nType = 0;

    private GridView m_gvAddList;
    private ListView mPopupListView;
    private PopupWindow m_popupAddDevice;
    private PopupWindow mPopupMenu;
    private PopupView mPopupView;
    private LinearLayout m_layoutPopup;
    private View m_viewMask;
    private ListView m_lvMenu;
    private Button mBtnMenu;

    private String[] mCtrlSceneLabel;
    /**
     * Set only from a "ScenceList" reply and null before the first one arrives; GridViewAdapter
     * holds this same list object, so clearData empties it too.
     */
    private List<StructScene> mListDataScene;
    private int mAddType;

    /**
     * Dialog ids for CreatDialog; of these, only DIALOG_DEL_SCENE adds a title, message and
     * buttons to the builder.
     */
    private final int DIALOG_ADD_SCENE = 0;
    private final int DIALOG_DEL_SCENE = 1;
    private final int DIALOG_EDIT_SCENE = 2;

    private Dialog m_dialog = null;
    /**
     * Reused parameter map for every NetManage request; each request path clears it first so a
     * ScenceNo left from a run or delete request is not sent with a list request.
     */
    private HashMap<String, String> mEditMapLabel = new HashMap<String, String>();
    /**
     * Shown at the end of onCreate and dismissed by the first "ScenceList" reply, whether that
     * reply holds scenes or not.
     */
    private LoadingDialog m_dialogWait = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        m_context = this;
        setContentView(R.layout.activity_ma_scene_ex);

        mTvHintAdd = (TextView) findViewById(R.id.add_scene_hint);
        mHsSceneLayout = (HorizontalScrollView) findViewById(R.id.layout_scene);
        mLayoutBody = (LinearLayout) findViewById(R.id.layout_body);
        lv_scene = (ListView) findViewById(R.id.lv_scene);

        ButtonUtil.setButtonListener(this, R.id.btn_back, m_listener);
        mBtnMenu = ButtonUtil.setButtonListener(this, R.id.btn_menu, m_listener);

        // initPopupView must run before initPopupDeviceView, because the latter looks up the list
        // view inside mPopupView and would fail if mPopupView were still null.
        initPopupMenuWindow();
        initPopupView();
        initPopupDeviceView();
        initPopupAddSceneWindow();

        // The wait dialog shown below is closed only in the "ScenceList" branch of m_handler.
        reqSceneList();
        mCtrlSceneLabel = getResources().getStringArray(R.array.SceneCtrlLabel);

        m_dialogWait = new LoadingDialog(this);
        m_dialogWait.setText(this.getString(R.string.all_please_wait));
        m_dialogWait.show();
    }

    /**
     * Clears the shared map and asks NetManage for the scene list, with replies going to
     * m_handler; the reply is matched there by the label "ScenceList". Called from onCreate, the
     * refresh menu entry, onActivityResult and after every delete, add or edit reply.
     */
    public void reqSceneList()
    {
        if (mEditMapLabel != null)
        {
            mEditMapLabel.clear();
            NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "ScenceList", mEditMapLabel, new
                    String[]{"Ln"});
        }
    }

    /**
     * Builds a bottom popup holding a grid of scene types from AdapterSceneType; tapping a cell
     * stores its position in m_nType and opens the DIALOG_ADD_SCENE dialog with that type as the
     * index.
     */
    private void initPopupAddSceneWindow()
    {
        View myView = getLayoutInflater().inflate(R.layout.popup_add_device, null);

        TextView TvTitle = (TextView) myView.findViewById(R.id.tv_add_device);
        TvTitle.setText(this.getString(R.string.scene_select));

        m_gvAddList = (GridView) myView.findViewById(R.id.gv_addDeviceTable);
        // A fully transparent selector hides the default pressed highlight on grid cells.
        m_gvAddList.setSelector(new ColorDrawable(0));
        AdapterSceneType adapterSceneType = new AdapterSceneType(this);
        m_gvAddList.setAdapter(adapterSceneType);
        m_gvAddList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                m_nType = position;
                CreatDialog(DIALOG_ADD_SCENE, m_nType);
            }
        });

        // The fourth argument makes the popup focusable, so it takes key events such as back while
        // it is shown.
        m_popupAddDevice = new PopupWindow(myView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager
                .LayoutParams.WRAP_CONTENT, true);
        m_popupAddDevice.setAnimationStyle(android.R.style.Animation_InputMethod);
        // Giving the PopupWindow a non-null background is what lets it close on outside touches
        // and the back key.
        m_popupAddDevice.setBackgroundDrawable(new BitmapDrawable());
        Display Display1 = getWindowManager().getDefaultDisplay();
        // Height is half the display height; for example, a 1920 px tall display gives a 960 px
        // popup.
        m_popupAddDevice.setHeight((int) (Display1.getHeight() * 0.5));
    }

    /**
     * Builds the top-right menu popup with one row per SceneMenu string, sized to a third of the
     * screen width; for example, a 1080 px wide screen gives a 360 px popup.
     */
    private void initPopupMenuWindow()
    {
        View myView = getLayoutInflater().inflate(R.layout.popup_edit_area, null);
        m_lvMenu = (ListView) myView.findViewById(R.id.popup_edit_area_listview);

        SimpleAdapter adapter = new SimpleAdapter(this, getPopupWindowData(), R.layout.item_right_top_menu, new
                String[]{"text"}, new int[]{R.id.tv_name});
        m_lvMenu.setAdapter(adapter);
        m_lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                mPopupMenu.dismiss();
                Intent intent = new Intent();
                // Rows are handled by position, so the order of the SceneMenu array decides the
                // actions: 0 reloads the list, 1 opens the action screen in new-add mode for a
                // result, and 2 opens the trigger list without a result.
                if (position == 0)
                {
                    reqSceneList();
                }
                else if (position == 1)
                {
                    intent.putExtra("ACTIVITY_TYPE", ACTIVITY_NEW_ADD);
                    intent.setClass(MaSceneControlActivity.this, MaSceneSetActionActivity.class);
                    startActivityForResult(intent, ACTIVITY_NEW_ADD);
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                }
                else if (position == 2)
                {
                    intent.setClass(MaSceneControlActivity.this, MaSceneTriggerListActivity.class);
                    startActivity(intent);
                }
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int popWidth = screenWidth / 3;
        mPopupMenu = new PopupWindow(myView, popWidth, ActionBar.LayoutParams.WRAP_CONTENT);
        mPopupMenu.setFocusable(true);
        // Measuring the content with UNSPECIFIED specs gives it a measured size before the popup
        // is shown for the first time.
        mPopupMenu.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        LinearLayout LayoutMenu = (LinearLayout) myView.findViewById(R.id.layout_menu);
        mPopupMenu.update();
        // Outside-touchable together with the background set below lets a tap outside the menu
        // close it.
        mPopupMenu.setOutsideTouchable(true);
        mPopupMenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_blockbg_normal_selectlist));
    }

    /**
     * Wraps each SceneMenu string in its own map under the key "text", which is the key the menu's
     * SimpleAdapter binds to tv_name; an empty array gives an empty menu.
     */
    private List<Map<String, String>> getPopupWindowData()
    {
        String[] arrayStrMenu = getResources().getStringArray(R.array.SceneMenu);

        List<Map<String, String>> data1 = new ArrayList<Map<String, String>>();
        Map<String, String> map = new HashMap<String, String>();
        for (int index = 0; index < arrayStrMenu.length; index++)
        {
            map = new HashMap<String, String>();
            map.put("text", arrayStrMenu[index]);
            data1.add(map);
        }
        return data1;
    }

    /**
     * Shared click handler for the back and menu buttons, also registered on view_mask in
     * initPopupView; only the btn_back and btn_menu ids have cases here.
     */
    View.OnClickListener m_listener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.btn_back:
                    // Setting this flag makes m_handler ignore network replies that arrive after
                    // the screen is closing.
                    m_bIsActivityFinished = true;
                    finish();
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                    break;
                case R.id.btn_menu:
                    ViewUtil.showRightTopMenu(m_context, mPopupMenu, mBtnMenu);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Places a PopupView built from popup_listview inside layout_popup; the mask view is shown and
     * hidden through the status listener set in initPopupDeviceView.
     */
    private void initPopupView()
    {
        m_viewMask = findViewById(R.id.view_mask);
        m_layoutPopup = (LinearLayout) findViewById(R.id.layout_popup);
        mPopupView = new PopupView(this, R.layout.popup_listview);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupView.setLayoutParams(layoutParams);
        m_layoutPopup.addView(mPopupView);
        ViewUtil.setViewListener(this, R.id.view_mask, m_listener);
    }

    /**
     * Fills the long-press popup with four fixed rows: edit actions, edit timer, delete and
     * cancel. The switch below depends on this order. Every row first dismisses the popup, so the
     * cancel row at position 3 needs no case of its own.
     */
    private void initPopupDeviceView()
    {
        mPopupListView = (ListView) mPopupView.getView().findViewById(R.id.lv_list);
        List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("name", this.getString(R.string.scene_action_edit));
        listData.add(map);
        Map<String, Object> m_map1 = new HashMap<String, Object>();
        m_map1.put("name", this.getString(R.string.scene_timer_edit));
        listData.add(m_map1);
        Map<String, Object> m_map2 = new HashMap<String, Object>();
        m_map2.put("name", this.getString(R.string.all_del));
        listData.add(m_map2);
        Map<String, Object> m_map3 = new HashMap<String, Object>();
        m_map3.put("name", this.getString(R.string.all_cancel));
        listData.add(m_map3);
        SimpleAdapter listAdapter = new SimpleAdapter(this, listData, R.layout.item_simple_text, new String[]{"name"},
                new int[]{R.id.tv_name});
        mPopupListView.setAdapter(listAdapter);
        mPopupListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                mPopupView.dismiss();
                Intent intent = new Intent();
                switch (position)
                {
                    case 0:
                        intent.putExtra("ACTIVITY_TYPE", ACTIVITY_EDIT);
                        // Each extra reads the scene at mSelectSceneIndex, which was set by the
                        // long press that opened this popup.
                        intent.putExtra("SCENE_NUM", mListDataScene.get(mSelectSceneIndex).getScenceNo());
                        intent.putExtra("SCENE_NAME", mListDataScene.get(mSelectSceneIndex).getScenceName());
                        intent.putExtra("SCENE_TYPE", mListDataScene.get(mSelectSceneIndex).getScenceType());
                        intent.putExtra("SCENE_CONTROL_TYPE", mListDataScene.get(mSelectSceneIndex).getScenceMode());
                        intent.setClass(MaSceneControlActivity.this, MaSceneSetActionActivity.class);
                        startActivityForResult(intent, ACTIVITY_EDIT);
                        break;
                    case 1:
                        // Sends the same extras as case 0 but opens the timer screen; both cases
                        // use ACTIVITY_EDIT, so either one reloads the list when it returns
                        // RESULT_OK.
                        intent.putExtra("ACTIVITY_TYPE", ACTIVITY_EDIT);
                        intent.putExtra("SCENE_NUM", mListDataScene.get(mSelectSceneIndex).getScenceNo());
                        intent.putExtra("SCENE_NAME", mListDataScene.get(mSelectSceneIndex).getScenceName());
                        intent.putExtra("SCENE_TYPE", mListDataScene.get(mSelectSceneIndex).getScenceType());
                        intent.putExtra("SCENE_CONTROL_TYPE", mListDataScene.get(mSelectSceneIndex).getScenceMode());
                        intent.setClass(MaSceneControlActivity.this, MaSceneSetTimerActivity.class);
                        startActivityForResult(intent, ACTIVITY_EDIT);
                        break;
                    case 2:
                        CreatDialog(DIALOG_DEL_SCENE, mSelectSceneIndex);
                        break;
                }
            }
        });

        // Shows the mask under the popup while it is open and hides it again on dismiss.
        mPopupView.setOnStatusListener(new PopupView.onStatusListener()
        {
            @Override
            public void onShow()
            {
                m_viewMask.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDismiss()
            {
                m_viewMask.setVisibility(View.GONE);
            }

        });

    }

    /**
     * Shorthand for the three-argument form with a null value.
     */
    public void CreatDialog(int nDialogID, int index)
    {
        CreatDialog(nDialogID, index, null);
    }

    /**
     * Creates a MaCustomDialog through its Builder, lets the delete branch fill the builder, then
     * keeps the result in m_dialog and shows it at once.
     */
    public void CreatDialog(int nDialogID, final int index, String value)
    {
        MaCustomDialog.Builder builder = new MaCustomDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);

        if (nDialogID == DIALOG_DEL_SCENE)
        {
            dialogDeleteScene(builder, inflater, index);
        }
        m_dialog = builder.create();
        m_dialog.show();
    }

    /**
     * Builds the delete confirmation for the scene at position. If position is not below the list
     * size, only the title is set. The positive button, labelled cancel, just closes the dialog;
     * the negative button, labelled decided, closes it and sends "DelScence".
     */
    private void dialogDeleteScene(MaCustomDialog.Builder builder, LayoutInflater inflater, final int position)
    {
        builder.setTitle(R.string.all_tips);

        if (position < mListDataScene.size())
        {

            builder.setMessage(getString(R.string.scene_delete) + " " + mListDataScene.get(position).getScenceName());
            builder.setPositiveButton(R.string.all_cancel, new android.content.DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.cancel();
                }
            });
            builder.setNegativeButton(R.string.all_decided, new android.content.DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.cancel();
                    if (mEditMapLabel != null)
                    {
                        mEditMapLabel.clear();
                        int scenceNo = mListDataScene.get(position).getScenceNo();
                        // The scene number is appended to a fixed prefix; for example, scene 7 is
                        // sent as "S32,0,65535|7". The tap-to-run request in setListView uses the
                        // same format.
                        mEditMapLabel.put("ScenceNo", "S32,0,65535|" + scenceNo);
                        NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "DelScence", mEditMapLabel, new
                                String[]{"ScenceNo"});
                    }
                }
            });
        }

    }

    /**
     * Receives every NetManage reply on this activity. It always returns false, and once
     * m_bIsActivityFinished is set it returns before looking at the message.
     */
    private Handler m_handler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));
            if (m_bIsActivityFinished)
            {
                return false;
            }
            switch (msg.what)
            {
                // Only this message code is cast to StructDocument and dispatched by its label;
                // any other code is just logged as an error.
                case 41222:
                    StructDocument stDocument = (StructDocument) msg.obj;
                    // A reply without a label cannot be matched to a request, so it is dropped.
                    if (stDocument.getLabel() == null)
                    {
                        return false;
                    }
                    Log.d(TAG, "stDocument.getLabel() = " + stDocument.getLabel());

                    if (stDocument.getLabel().equals("ScenceList"))
                    {
                        // The wait dialog is closed on any list reply, so an empty result still
                        // ends the wait.
                        if (m_dialogWait != null)
                        {
                            if (m_dialogWait.isShowing())
                            {
                                m_dialogWait.dismiss();
                            }
                        }
                        // A non-empty parse builds a new adapter for the new list. A null or empty
                        // parse shows the add hint and empties the existing adapter, whose list is
                        // the object from the previous reply.
                        mListDataScene = XmlDevice.parseSceneList(stDocument.getDocument());
                        if ((mListDataScene != null) && (mListDataScene.size() > 0))
                        {
                            setListView(mListDataScene);
                            mTvHintAdd.setVisibility(View.GONE);
                        }
                        else
                        {
                            mTvHintAdd.setVisibility(View.VISIBLE);
                            if (mAdapter != null)
                            {
                                mAdapter.clearData();
                            }

                        }
                    }
                    else if (stDocument.getLabel().equals("DelScence"))
                    {
                        // Delete, add and edit replies do not carry the scene list, so each one
                        // triggers a new "ScenceList" request to redraw.
                        reqSceneList();
                    }
                    else if (stDocument.getLabel().equals("CtrlScence"))
                    {
                        HashMap<String, String> result = XmlDevice.parseThird(stDocument.getDocument());
                        // The "Err" entry of the parsed reply is passed through getLabelResult;
                        // only the value "00" shows the success toast, while a null or any other
                        // value shows the failure toast.
                        if ((XmlDevice.getLabelResult(result.get("Err")) != null) && XmlDevice.getLabelResult(result
                                .get("Err")).equals("00"))
                        {
                            UiUtil.showToastTips(R.string.all_ctrl_success);
                        }
                        else
                        {
                            UiUtil.showToastTips(R.string.all_ctrl_fail);
                        }
                    }
                    else if (stDocument.getLabel().equals("AddScence"))
                    {
                        reqSceneList();
                    }
                    else if (stDocument.getLabel().equals("EditScence"))
                    {
                        reqSceneList();
                    }
                    break;
                default:
                    Log.e(TAG, "CMD = " + msg.what);
                    break;
            }
            return false;
        }
    });

    /**
     * Called on every non-empty list reply; it replaces the adapter with one over the new list and
     * attaches fresh click and long-click listeners.
     */
    private void setListView(List<StructScene> list)
    {
        mAdapter = new GridViewAdapter(getApplicationContext(), list);
        lv_scene.setAdapter(mAdapter);
        lv_scene.setSelector(new ColorDrawable(0));

        lv_scene.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Marking the tapped row makes getView run the fade animation on its icon. The
                // scene number is then sent as a "CtrlScence" request, whose reply shows a toast.
                GridViewAdapter adapter = (GridViewAdapter) parent.getAdapter();
                adapter.setNotifyDataChange(position);

                if (mEditMapLabel != null)
                {
                    mEditMapLabel.clear();
                    int scenceNo = mListDataScene.get(position).getScenceNo();
                    mEditMapLabel.put("ScenceNo", "S32,0,65535|" + scenceNo);
                    NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "CtrlScence", mEditMapLabel, new
                            String[]{"ScenceNo"});
                }
            }
        });

        lv_scene.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                // A long press toggles the popup, so a second long press closes it.
                // mSelectSceneIndex is still updated either way.
                if (mPopupView.isShow())
                {
                    mPopupView.dismiss();
                }
                else
                {
                    mPopupView.show();
                }
                mSelectSceneIndex = position;
                // Returning true consumes the long press, so the item click that would send
                // "CtrlScence" does not also fire.
                return true;
            }
        });
    }

    /**
     * Both request codes reload the list, but only on RESULT_OK; a screen that closes without that
     * result leaves the list unchanged. The trigger list is started without a result, so it never
     * reaches this method.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case ACTIVITY_NEW_ADD:
                case ACTIVITY_EDIT:
                    reqSceneList();
                    break;
            }
        }
    }

    /**
     * Row adapter for lv_scene. Each row shows a scene's icon, its name and its mode text.
     * getCount returns the size taken in the constructor rather than list.size(), and only
     * clearData changes it.
     */
    public class GridViewAdapter extends BaseAdapter
    {
        List<StructScene> list;
        /**
         * Position of the row whose icon animates on the next redraw; -1 means none.
         */
        private int selectPic = -1;
        private int mSize = 0;
        private String[] m_arrayName;
        private String[] mArrayModeText;
        private int[] m_iconIds;
        private Context context;

        public GridViewAdapter(Context ctx, List<StructScene> list)
        {
            this.list = list;
            mSize = this.list.size();
            context = ctx;
            m_arrayName = this.context.getResources().getStringArray(R.array.SceneTypeName);
            mArrayModeText = this.context.getResources().getStringArray(R.array.SceneModeText);

            // Copies the SceneIcon resource ids into an int array and recycles the TypedArray; a
            // missing entry reads as 0.
            TypedArray iconIdArray = this.context.getResources().obtainTypedArray(R.array.SceneIcon);
            m_iconIds = new int[iconIdArray.length()];
            for (int index = 0; index < iconIdArray.length(); index++)
            {
                m_iconIds[index] = iconIdArray.getResourceId(index, 0);
            }
            iconIdArray.recycle();

        }

        /**
         * Empties the shared list and sets the count to 0, so lv_scene draws no rows until a new
         * adapter is set.
         */
        public void clearData()
        {
            if (list != null)
            {
                list.clear();
            }
            mSize = 0;
            notifyDataSetChanged();
        }

        /**
         * Records the tapped row and redraws, so getView can animate that row's icon.
         */
        public void setNotifyDataChange(int selectPic)
        {
            this.selectPic = selectPic;
            super.notifyDataSetChanged();
        }

        public int getCount()
        {
            return mSize;
        }

        public Object getItem(int position)
        {
            return list.get(position);
        }

        public long getItemId(int position)
        {
            return position;
        }

        public View getView(int position, View view, ViewGroup arg2)
        {
            // Every call inflates a new row and does not reuse the recycled view passed in.
            view = LayoutInflater.from(context).inflate(R.layout.item_ma_scene, null);
            TextView TvName = (TextView) view.findViewById(R.id.tv_name);
            ImageView ImgIcon = (ImageView) view.findViewById(R.id.iv_picture);
            TextView TvMode = (TextView) view.findViewById(R.id.tv_mode);
            StructScene structScene = list.get(position);
            int nType = structScene.getScenceType();
            // The scene type indexes the icon array; a type at or past its end uses the last icon.
            // For example, with 4 icons, type 6 gets m_iconIds[3].
            if (nType < m_iconIds.length)
            {
                ImgIcon.setBackgroundResource(m_iconIds[nType]);
            }
            else
            {
                ImgIcon.setBackgroundResource(m_iconIds[m_iconIds.length - 1]);
            }

            String ScenceName = structScene.getScenceName();
            // A scene without a name falls back to its type name, clamped to the last entry in the
            // same way as the icon.
            if (ScenceName == null)
            {
                if (nType < m_arrayName.length)
                {
                    ScenceName = m_arrayName[nType];
                }
                else
                {
                    ScenceName = m_arrayName[m_arrayName.length - 1];
                }
            }
            TvName.setText(ScenceName);

            int scenceMode = structScene.getScenceMode();
            // A mode value at or past the end of SceneModeText shows the first mode text instead.
            if (scenceMode < mArrayModeText.length)
            {
                TvMode.setText(mArrayModeText[scenceMode]);
            }
            else
            {
                TvMode.setText(mArrayModeText[0]);
            }

            // Only the row marked by setNotifyDataChange runs fade_into on its icon; every other
            // row just gets the CENTER_INSIDE scale type.
            if (selectPic == position)
            {
                Animation animation = AnimationUtils.loadAnimation(MaSceneControlActivity.this, R.anim.fade_into);
                ImgIcon.startAnimation(animation);
            }
            else
            {
                ImgIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            return view;
        }
    }

    /**
     * Adapter for the scene-type grid, with one cell per SceneTypeName entry and its icon taken
     * from SceneIcon at the same index. getView reads m_iconIds by position with no clamp, so
     * SceneIcon needs at least as many entries as SceneTypeName.
     */
    public class AdapterSceneType extends BaseAdapter
    {
        private final String TAG = "Smart_" + getClass().getSimpleName();
        private Context m_Context;
        private LayoutInflater m_inflater;
        private String[] m_strDeviceName;
        private int m_iconIds[];

        public AdapterSceneType(Context context)
        {
            this.m_Context = context;
            m_inflater = LayoutInflater.from(this.m_Context);
            m_strDeviceName = context.getResources().getStringArray(R.array.SceneTypeName);
            TypedArray iconIdArray = context.getResources().obtainTypedArray(R.array.SceneIcon);
            m_iconIds = new int[iconIdArray.length()];
            for (int index = 0; index < iconIdArray.length(); index++)
            {
                m_iconIds[index] = iconIdArray.getResourceId(index, 0);
            }
            iconIdArray.recycle();
        }

        public int getCount()
        {
            return m_strDeviceName.length;
        }

        @Override
        public Object getItem(int position)
        {

            // The item is simply its position, which the grid's click handler uses as the scene
            // type.
            return position;
        }

        @Override
        public long getItemId(int position)
        {

            return position;
        }

        public View getView(int position, View convertView, ViewGroup arg2)
        {
            convertView = m_inflater.inflate(R.layout.item_area, null);
            ImageView IvIcon = (ImageView) convertView.findViewById(R.id.item_icon);
            TextView TvName = (TextView) convertView.findViewById(R.id.item_name);
            IvIcon.setBackgroundResource(m_iconIds[position]);
            TvName.setText(m_strDeviceName[position]);
            return convertView;
        }
    }

    /**
     * Two-row adapter pairing the first two SceneMenu strings with the refresh and add icons. The
     * icons are keyed by the position written as a string, so the map lookup for row 0 uses the
     * key "0".
     */
    public class AdapterSceneMenu extends BaseAdapter
    {
        private Context m_Context;
        private LayoutInflater m_inflater;
        private String[] m_arrayAreaMenu;
        private Map<String, Integer> AreaCtrl;

        public AdapterSceneMenu(Context context)
        {
            this.m_Context = context;
            m_inflater = LayoutInflater.from(this.m_Context);
            m_arrayAreaMenu = m_Context.getResources().getStringArray(R.array.SceneMenu);

            AreaCtrl = new HashMap<String, Integer>();
            AreaCtrl.put(String.valueOf(0), R.drawable.area_refresh);
            AreaCtrl.put(String.valueOf(1), R.drawable.area_add_area);
        }

        @Override
        public Object getItem(int position)
        {

            return position;
        }

        @Override
        public long getItemId(int position)
        {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2)
        {
            convertView = m_inflater.inflate(R.layout.item_area_menu, null);
            ImageView IvIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            TextView TvName = (TextView) convertView.findViewById(R.id.tv_name);
            // A position without a map entry would return null here; getCount being fixed at 2
            // keeps position to the two keys put in the constructor.
            IvIcon.setBackgroundResource(AreaCtrl.get(String.valueOf(position)));
            TvName.setText(m_arrayAreaMenu[position]);
            return convertView;
        }

        /**
         * The row count is fixed at 2 and matches the two icon keys, so SceneMenu must have at
         * least two entries.
         */
        public int getCount()
        {
            return 2;
        }

    }
}
