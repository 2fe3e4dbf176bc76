package com.tech.custom;

public interface CallBackResultListener
{
	public int onResultCallBack(int s32Type, int s32Result, String strObj);
}
