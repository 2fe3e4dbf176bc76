package com.tech.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Finds a view by id in a screen or a view and sets its click listener.
 * The Ex form also makes the view visible (title-bar buttons such as back/sure/share).
 */
public class ViewUtil
{
	public static View setViewListener(Activity activity, int s32Id, View.OnClickListener listener)
	{
		View view = activity.findViewById(s32Id);
		view.setOnClickListener(listener);
		return view;
	}

	public static View setViewListener(View parent, int s32Id, View.OnClickListener listener)
	{
		View view = parent.findViewById(s32Id);
		view.setOnClickListener(listener);
		return view;
	}

	public static View setViewListenerEx(Activity activity, int s32Id, View.OnClickListener listener)
	{
		View view = setViewListener(activity, s32Id, listener);
		view.setVisibility(View.VISIBLE);
		return view;
	}

	public static int dip2px(Context context, float fDp)
	{
		float fScale = context.getResources().getDisplayMetrics().density;
		return (int) (fDp * fScale + 0.5f);
	}

	/**
	 * Shows the menu at the right edge of the window, just under the anchor (the menu button); a second call hides it.
	 */
	public static void showRightTopMenu(Context context, PopupWindow popupMenu, View anchor)
	{
		if (popupMenu.isShowing())
		{
			popupMenu.dismiss();
			return;
		}
		int[] arrayLocation = new int[2];
		anchor.getLocationInWindow(arrayLocation);
		popupMenu.showAtLocation(anchor, Gravity.RIGHT | Gravity.TOP, 0, arrayLocation[1] + anchor.getHeight());
	}
}
