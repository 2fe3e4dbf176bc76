package com.util;

/**
 * Implemented by a screen that asks for runtime permissions through PermissionHelper.
 */
public interface PermissionInterface
{
	String[] getPermissions();

	int getPermissionsRequestCode();

	void requestPermissionsSuccess();

	void requestPermissionsFail();
}
