/*
 * Main screen that pairs a left sliding menu (MenuFragment) with two AreaControlFragment instances
 * in the centre, of which index 1 is shown. onCreate fetches the area list and the device list
 * through NetManage, and replies reach m_handler, which refreshes the visible fragment or
 * re-requests a list after a delete or edit. switchContent maps menu indices to other activities,
 * the fragment switch, a refresh or the exit dialog, and blocks indices 0 and 2 while offline.
 * Both exit paths, a second back press within two seconds or confirming the dialog, call
 * exitAppLogin, cancel notifications and send a stop intent to NetworkService.
 */
package com.control;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;

import com.MaApplication;
import com.activity.MaAccountActivity;
import com.activity.MaBaseFragmentActivity;
import com.activity.MaWebActivity;
import com.android.LoadingDialog;
import com.seldeto.manage.NetManage;
import com.seldeto.manage.NetManageAll;
import com.network.CmsDevOnlineInfo;
import com.network.MaSingleton;
import com.server.NetworkService;
import com.bratato.R;
import com.tech.custom.slidingmenu.SlidingMenu;
import com.tech.struct.StructDocument;
import com.tech.util.ViewUtil;
import com.tech.xml.XmlDevice;
import com.util.UiUtil;

import java.util.HashMap;

// 防区布撤防页面
public class MaMainSlideMenuActivity extends MaBaseFragmentActivity
{
	/** 左右两个fragment */
	private Fragment[] mContent = new Fragment[2];
	/** 当前显示的是第几个Fragment */
	private int mShowFragmentIndex;
	// 进度弹出框
	private LoadingDialog m_dialogWait = null;
	/**
	 * Time of the back press that last showed the exit toast; starting at 0 makes the first press
	 * always show the toast.
	 */
	private long m_backKeyPressedTime = 0;

	private SlidingMenu mSlidingMenu;

	private Context m_context;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		m_context = this;
		setContentView(R.layout.activity_ma_main_slidemenu);
		initViews();
		// The label arrays must be loaded before refreshData, because both requests pass them
		// along.
		AreaListLabel = getResources().getStringArray(R.array.AreaListLabel);
		AllSmartDevListLabel = getResources().getStringArray(R.array.AllSmartDevListLabel);
		refreshData();
		// switchContent reads this object, so it must be set before the menu is used.
		m_CmsDevOnlineInfo = MaSingleton.getSingleton().getCmsDevOnlineInfo();
	}

	/**
	 * 运行在UI线程中(消息循环)
	 */
	private Handler m_handler = new Handler(new Handler.Callback()
	{

		@Override
		public boolean handleMessage(Message msg)
		{
			Log.d(TAG, "m_handler 0x" + Integer.toHexString(msg.what));
			switch (msg.what)
			{
			// On code 12287 the spinner closes and a timeout toast appears; no request is retried.
			case 12287:
				// UDP网络超时，返回
				if (m_dialogWait != null && m_dialogWait.isShowing())
				{
					m_dialogWait.dismiss();
				}
				UiUtil.showToastTips(R.string.all_network_timeout);
				break;
			case 41222:// UDP 设置响应
				if (m_dialogWait != null && m_dialogWait.isShowing())
				{
					m_dialogWait.dismiss();
				}
				StructDocument stDocument = (StructDocument) msg.obj;
				if (stDocument.getLabel() == null)
				{
					// The spinner is already dismissed, so an unlabelled reply only ends the wait.
					return false;
				}
				Log.d(TAG, "stDocument.getLabel() = " + stDocument.getLabel());
				// 防区列表
				if (stDocument.getLabel().equals("AreaList"))
				{
					// Only the fragment at index 1 is updated, and only while it is the one shown.
					if (mShowFragmentIndex == 1)
					{
						((AreaControlFragment) mContent[mShowFragmentIndex]).updateData(false);
					}
				}
				// 设备列表
				else if (stDocument.getLabel().equals("DevList"))
				{
					if (mShowFragmentIndex == 1)
					{
						((AreaControlFragment) mContent[mShowFragmentIndex]).updateData(false);
					}

				}
				// 删除防区
				else if (stDocument.getLabel().equals("DelArea"))
				{
					// Re-requests the area list after any DelArea reply without checking its error
					// code.
					reqAreaList();
				}
				// 删除或编辑设备
				else if (stDocument.getLabel().equals("DelDev") || stDocument.getLabel().equals("EditDev"))
				{
					HashMap<String, String> mapAll = XmlDevice.parseThird(stDocument.getDocument());
					// The device list is re-requested only when the delete or edit reply carries
					// error code "00".
					if (XmlDevice.getLabelResult(mapAll.get("Err")) != null
							&& XmlDevice.getLabelResult(mapAll.get("Err")).equals("00"))
					{

						reqAllDevList();
					}
				}
				break;

			default:
				Log.e(TAG, "CMD = " + msg.what);
				break;
			}
			// Returning false lets Handler's own handleMessage run as well, as Handler.Callback
			// defines.
			return false;
		}
	});

	private String[] AreaListLabel;
	private String[] AllSmartDevListLabel;

	/** 编辑框通用HashMap */
	private HashMap<String, String> mEditMapLabel = new HashMap<String, String>();
	/** 设备状态对象 */
	private CmsDevOnlineInfo m_CmsDevOnlineInfo;

	private void initViews()
	{
		// 实例化滑动菜单对象
		mSlidingMenu = (SlidingMenu) findViewById(R.id.main_slidingmenu);
		// 设置左边滑出布局文件
		mSlidingMenu.setMenu(R.layout.slidemenu_leftmenu);
		// 把滑出布局文件显示到FrameLayout里面
		getSupportFragmentManager().beginTransaction().replace(R.id.layout_leftmenu, new MenuFragment()).commit();
		// 初始化左右两个fragment
		mContent[0] = new AreaControlFragment();
		// The two centre fragments are separate instances, and mShowFragmentIndex selects which
		// one is visible.
		mContent[1] = new AreaControlFragment();
		// 设置滑动窗口中间内容显示的布局
		mSlidingMenu.setContent(R.layout.slidingmenu_center);
		// 把两个Fragment全部加载到中间内容布局
		getSupportFragmentManager().beginTransaction().add(R.id.layout_center_content, mContent[0]).commit();
		getSupportFragmentManager().beginTransaction().add(R.id.layout_center_content, mContent[1]).commit();
		// 隐藏两个Fragment
		for (int i = 0; i < mContent.length; i++)
		{
			// Each hide is its own commit, and the show below is committed later, so fragment 1
			// ends up as the only visible one.
			getSupportFragmentManager().beginTransaction().hide(mContent[i]).commit();
		}
		// 只显示其中一个
		getSupportFragmentManager().beginTransaction().show(mContent[1]).commit();
		mShowFragmentIndex = 1;
		mSlidingMenu.showContent();
		// 设置属性
		mSlidingMenu.setMode(SlidingMenu.LEFT);
		// 滑动当前屏幕
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		// 设置滑动手势起效的边界
		mSlidingMenu.setTouchmodeMarginThreshold(ViewUtil.dip2px(m_context, 60));
		// 设置阴影
		mSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		// 设置再动画滑动时候中间娄出的边界间距
		mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// 设置阴影
		mSlidingMenu.setShadowDrawable(R.drawable.shadow);
		// 设置背景颜色渐变
		mSlidingMenu.setFadeDegree(0.35f);
		mSlidingMenu.setBackgroundImage(R.drawable.splash_bg);
		// Must exist before onCreate calls refreshData, which calls show without a null check.
		m_dialogWait = new LoadingDialog(this);
		m_dialogWait.setText(getString(R.string.all_please_wait));
	}

	/**
	 * 展开菜单
	 */
	public void showLeft()
	{
		mSlidingMenu.showMenu();
	}

	/*
	 * 切换内容区域fragment
	 */
	public void switchContent(int index)
	{
		// Any online value other than 1 counts as offline, and then only indices 0 and 2 are
		// refused.
		if (m_CmsDevOnlineInfo.getIsOnline() != 1)
		{
			if (index == 0 || index == 2)
			{
				UiUtil.showToastTips(R.string.all_offline);
				return;
			}
		}
		switch (index)
		{
		case 0:
			// 情景布撤防
			Intent intent1 = new Intent(this, MaSceneControlActivity.class);
			startActivity(intent1);
			// 打开Activity的动画方式
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case 1:
			// 防区布撤防
			getSupportFragmentManager().beginTransaction().hide(mContent[mShowFragmentIndex]).commit();
			mShowFragmentIndex = index;
			getSupportFragmentManager().beginTransaction().show(mContent[mShowFragmentIndex]).commit();
			break;
		case 2:
			// 报警记录
			Intent intentChange3 = new Intent(this, MaAlarmControlActivity.class);
			startActivity(intentChange3);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case 3:
			// 个人中心
			Intent intentChange4 = new Intent(this, MaAccountActivity.class);
			startActivity(intentChange4);
			// 打开Activity的动画方式
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case 5:
			// 刷新
			refreshData();
			break;
		case 6:
			// 帮助web
			Intent intentWeb = new Intent(this, MaWebActivity.class);
			startActivity(intentWeb);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case 7:
			// 安全退出按钮
			userDialog();
			break;
		default:
			break;
		}
		// The menu closes back to the content only for indices 1, 5 and unlisted ones; for
		// example, refresh (5) closes it, while the account page (3) leaves it open behind the new
		// activity.
		if (index != 7 && index != 2 && index != 0 && index != 3 && index != 4 && index != 6)
		{
			mSlidingMenu.showContent();
		}

	}

	@Override
	protected void onResume()
	{
		Log.d(TAG, "onResume()");
		super.onResume();
		// Refreshes the visible fragment each time the screen returns, for example after the scene
		// or alarm activities close.
		if (mShowFragmentIndex == 1)
		{
			((AreaControlFragment) mContent[mShowFragmentIndex]).updateData(false);
		}
	}

	/**
	 * 获取防区列表信息
	 */
	private void reqAreaList()
	{
		if (mEditMapLabel != null)
		{
			mEditMapLabel.clear();
			// Offset 0 asks for the list from its start.
			mEditMapLabel.put("Offset", "S32,0,65535|0");
			NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "AreaList", mEditMapLabel, AreaListLabel);
		}
	}

	/**
	 * 获取所有传感设备请求
	 */
	public void reqAllDevList()
	{
		if (mEditMapLabel != null)
		{
			mEditMapLabel.clear();
			mEditMapLabel.put("Offset", "S32,0,65535|0");
			NetManage.getSingleton().ReqSimpleSet(m_handler, "Home", "DevList", mEditMapLabel, AllSmartDevListLabel);
		}
	}

	@Override
	public void onBackPressed()
	{
		// 停止本地服务
		if (System.currentTimeMillis() > m_backKeyPressedTime + 2000L)
		{// 如果两次按下的时间差大于2秒不处理
			m_backKeyPressedTime = System.currentTimeMillis();
			UiUtil.showToastTips(R.string.exit_oneclick_more);

		}
		else if (System.currentTimeMillis() <= m_backKeyPressedTime + 2000L)
		{
			// 退出程序
			// 先关闭登录窗口
			exitAppLogin();
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// Cancels notification 65296 here; exitAppLogin cancels 32768.
			mNotificationManager.cancel(65296);
			// 关闭监听推送服务
			Intent intentPush = new Intent("com.server.NetworkService.STOP");
			// The explicit class plus the EXIT extra delivers the stop request to NetworkService
			// through startService.
			intentPush.setClass(MaMainSlideMenuActivity.this, NetworkService.class);
			intentPush.putExtra("EXIT", true);
			startService(intentPush);
			this.finish();
		}
	}

	/**
	 * 退出程序
	 */
	protected void userDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(MaMainSlideMenuActivity.this);
		builder.setMessage(getString(R.string.all_decided_to_quit));
		builder.setTitle(getString(R.string.all_prompt));
		builder.setPositiveButton(getString(R.string.all_decided), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				// 停止设备互联网
				exitAppLogin();
				// 要删除通知栏的通知
				NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				mNotificationManager.cancel(32768);
				// 关闭监听推送服务
				Intent intentPush = new Intent("com.server.NetworkService.STOP");
				intentPush.setClass(MaMainSlideMenuActivity.this, NetworkService.class);
				intentPush.putExtra("EXIT", true);
				startService(intentPush);
				MaMainSlideMenuActivity.this.finish();
			}
		});
		builder.setNegativeButton(getString(R.string.all_cancel), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				return;
			}
		});
		// Confirming runs the same shutdown steps as the double back press; cancelling only closes
		// the dialog.
		builder.create().show();
	}

	private void refreshData()
	{
		// Both lists are requested together under one spinner, which the first reply or timeout
		// dismisses.
		reqAreaList();
		reqAllDevList();
		m_dialogWait.show();
	}

	/**
	 * Guards against showing the dialog twice; dismissDialogWait likewise guards against a second
	 * dismiss.
	 */
	public void showDialogWait()
	{
		if (m_dialogWait != null && !m_dialogWait.isShowing())
		{
			m_dialogWait.show();
		}
	}

	public void dismissDialogWait()
	{
		if (m_dialogWait != null && m_dialogWait.isShowing())
		{
			m_dialogWait.dismiss();
		}
	}

	@Override
	protected void onStop()
	{
		if (m_dialogWait != null)
		{
			m_dialogWait.dismiss();
		}
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first key-down of a press is handled, so holding back does not repeat it, and
		// returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 退出登录
	 */
	public void exitAppLogin()
	{

		// Network teardown runs on its own thread and is not waited on, so the caller finishes the
		// activity at once.
		new StopNMRunThread().start();
		NotificationManager mNotificationManager = (NotificationManager) MaApplication.getContext().getSystemService(
				Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(32768);
	}

	public class StopNMRunThread extends Thread
	{
		@Override
		public void run()
		{
			// A P2P session is closed by removing its device id, uninitialising and closing;
			// otherwise the login is ended and then closed.
			if(NetManage.getSingleton().isHadP2p())
			{
				NetManageAll.getSingleton().delDevice(NetManageAll.getSingleton().getDid());
				NetManageAll.getSingleton().unInit();
				NetManageAll.getSingleton().finalClose();
			}
			else
			{
				NetManage.getSingleton().unLogin();
				NetManage.getSingleton().finalClose();
			}
		}
	}
}
