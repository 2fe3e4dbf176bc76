package com.tech.custom;

public interface CallBackListener
{
	public void onVideoCallBack(int s32Arg1, int s32Arg2, String strArg);
}
