/* Stand-in for the xUtils 2 library (not served by any registry): only the members the app calls. */
package com.lidroid.xutils.http;

public class ResponseInfo<T>
{
	public final T result;

	public ResponseInfo(T result)
	{
		this.result = result;
	}
}
