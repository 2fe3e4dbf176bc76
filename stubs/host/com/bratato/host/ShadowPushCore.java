/* Stands in for libNetCore's push channel behind com.seldeto.api.PushCore: keeps each running PushService (by handle) and
 * the account it serves (APSetNetInfo); the fake push server (FakePanel.push) delivers frames to its APCallBack on the main
 * looper: 8-byte StructHeader + payload, as PushService.APCallBack reads it (0x9010 EavsAlarmStatus, 0x1098 alarm, 0x05 online).
 * On APStartRun the server hands over the alarms that waited for it (FakePanel.pushStart). */
package com.bratato.host;

import com.bratato.PushService;
import com.seldeto.api.PushCore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = PushCore.class, isInAndroidSdk = false)
public class ShadowPushCore {
	@Implementation protected static void __staticInitializer__() {}

	@Implementation protected static long APOpenHandle() { return FakePanel.get().handle(); }
	@Implementation protected static int APCloseHandle(long h) { return run(h, null); }
	@Implementation protected static int APSetCallBack(long h, Object obj) { return run(h, obj); }
	@Implementation protected static int APSetNetInfo(long h, byte[] buf, int len) { return FakePanel.get().pushAccount(h, buf); }
	@Implementation protected static int APStartRun(long h) { return FakePanel.get().pushStart(h); }
	@Implementation protected static int APStopRun(long h) { return run(h, null); }

	private static int run(long h, Object obj) {
		FakePanel panel = FakePanel.get();
		synchronized (panel) {
			if (obj == null) {
				panel.m_mapPush.remove(h);
				panel.m_mapPushId.remove(h);
			} else {
				panel.m_mapPush.put(h, obj);
			}
		}
		return 0;
	}

	/** A frame from the push server to a PushService. */
	static void deliver(Object service, int s32Cmd, byte[] au8Payload) {
		final byte[] au8 = new FakePanel.Le().i16(0xAA55).i16(au8Payload.length).i16(0).i16(s32Cmd).bytes(au8Payload).get();
		FakePanel.post(() -> ((PushService) service).APCallBack(au8));
	}
}
