/*
 * Three int codes for host device types, numbered 0 to 2.
 */
package com.database;

public class DevMileDorType {
	public static final int DEV_TYPE_HOST_DEFAULT = 0;
	public static final int DEV_TYPE_HOST_WIFI = 1;
	public static final int DEV_TYPE_HOST_MAX = 2;
}
