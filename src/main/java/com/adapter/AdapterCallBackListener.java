/*
 * Declares a callback through which adapters report a result, position, action and message.
 */
package com.adapter;

/*
 *    adapter 回调
 */
public interface AdapterCallBackListener
{

	public void onListenerCallBack(int nResult,int nPosition,int nWhatAction,String strMessage);

}
