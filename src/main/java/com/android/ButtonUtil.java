package com.android;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

/**
 * Finds a button by id in a screen or a view and sets its listener.
 * The Ex forms also make the button visible (title-bar buttons such as back/sure).
 */
public class ButtonUtil
{
	public static Button setButtonListener(Activity activity, int s32Id, View.OnClickListener listener)
	{
		Button button = (Button) activity.findViewById(s32Id);
		button.setOnClickListener(listener);
		return button;
	}

	public static Button setButtonListener(View view, int s32Id, View.OnClickListener listener)
	{
		Button button = (Button) view.findViewById(s32Id);
		button.setOnClickListener(listener);
		return button;
	}

	public static void setButtonListener(Activity activity, int s32Id, View.OnTouchListener listener)
	{
		activity.findViewById(s32Id).setOnTouchListener(listener);
	}

	public static void setButtonListener(View view, int s32Id, View.OnTouchListener listener)
	{
		view.findViewById(s32Id).setOnTouchListener(listener);
	}

	public static Button setButtonListenerEx(Activity activity, int s32Id, View.OnClickListener listener)
	{
		Button button = setButtonListener(activity, s32Id, listener);
		button.setVisibility(View.VISIBLE);
		return button;
	}

	public static Button setButtonListenerEx(View view, int s32Id, View.OnClickListener listener)
	{
		Button button = setButtonListener(view, s32Id, listener);
		button.setVisibility(View.VISIBLE);
		return button;
	}
}
