package com.adapter;

/*
 *    adapter 条目控件回调
 */
public interface AdapterListener
{

	public void onAdapterCallBack(int s32Arg1, int s32Arg2);

}
