package com.custom.time;

/*
 *    WheelView 当前项改变回调
 */
public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int s32OldValue, int s32NewValue);
}
