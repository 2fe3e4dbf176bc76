/* Stand-in for the WebRTC ContextUtils class (not served by any registry): only the members the app calls. */
package org.webrtc;

import android.content.Context;

public class ContextUtils
{
	private static Context s_applicationContext;

	public static void initialize(Context applicationContext)
	{
		s_applicationContext = applicationContext;
	}
}
