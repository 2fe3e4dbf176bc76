package com.tech.custom;

public interface CallbackCtrlDev
{
	public void onCtrlDev(int s32DevNo, int s32Action, int s32Status, int s32Type);
}
