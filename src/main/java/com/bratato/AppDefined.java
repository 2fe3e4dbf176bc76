/*
 * Holds fixed push constants; the Huawei push flag is hard-wired to true.
 */
package com.bratato;

public class AppDefined 
{
	public final static int APP_PUSH_NUM = 91;
	public final static int APP_PUSH_NUM_HUAWEI = 90;
	public final static boolean APP_IS_HAVE_HUAWEI_PUSH = true;//写死华为推送
}
