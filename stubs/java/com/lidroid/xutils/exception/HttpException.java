/* Stand-in for the xUtils 2 library (not served by any registry): only the members the app calls. */
package com.lidroid.xutils.exception;

public class HttpException extends Exception
{
	public HttpException(Throwable cause)
	{
		super(cause);
	}
}
