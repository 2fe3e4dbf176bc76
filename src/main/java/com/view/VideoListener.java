package com.view;

/*
 *    视频控件回调 (s32What: RealView TEXT_SHOW_xxx / VIDEO_xxx codes)
 */
public interface VideoListener
{

	/**
	 * s32What is one of the codes named above, and s32Arg1 travels with it.
	 */
	public void onVideoCallBack(int s32What, int s32Arg1);

}
