package com.util;

import com.activity.MaDeviceActivity;

public class DeviceUtil
{
	/**
	 * Device type: byte3 = chip/model, low byte = channel count. An H.265 fish-eye is model
	 * MaDeviceActivity.DEV_TYPE_FISH_EYE_SOFT_H265 (146).
	 */
	public static boolean checkIsH265FishEye(long s64DevType)
	{
		return ((s64DevType >> 24) & 0xFF) == MaDeviceActivity.DEV_TYPE_FISH_EYE_SOFT_H265;
	}
}
