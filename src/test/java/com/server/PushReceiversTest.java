package com.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.activity.MaAlarmActivity;
import com.activity.MaDeviceActivityTest;
import com.activity.MaLoginActivity;
import com.bratato.host.Phone;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.support.api.push.PushReceiver;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An alarm that XG (XinGePushReceiver) or Huawei push (HmsPushService, HuaweiPushRevicer) brings pops up MaAlarmActivity,
 * once per alarm id whichever channel brings it again; a tapped Huawei notification (NotificationActivity) replays it. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {

	private static String alarm(String strId, String strZone) {
		// "z" is the zone the popup shows; "aid" is the id that keeps an alarm from popping up
		// twice.
		return "{\"aid\":\"" + strId + "\",\"s\":\"1120\",\"c\":\"-1\",\"z\":\"" + strZone + "\",\"id\":\"P1\",\"alert\":\"Panic button\"}";
	}

	private static void shows(Phone phone, String strZone) throws Exception {
		assertEquals(MaAlarmActivity.class, phone.top().getClass());
		String strScreen = phone.screen();
		assertTrue(strScreen, strScreen.contains("Zone: " + strZone) && strScreen.contains("Alarm: Panic button(P1)"));
		// Closes the popup, so the next alarm's screen can come on top.
		phone.click("btn_back");
	}

	@Test
	public void eachPushChannelPopsUpTheAlarmOnce() throws Exception {
		Phone phone = Phone.launch().waitMs(2500).dialog("positive");
		String strPkg = phone.app.getPackageName();
		phone.app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(strPkg)
				.putExtra(XGPushBaseReceiver.EXTRA_CONTENT, alarm("A1", "2")));
		shows(phone.settle(), "2");
		// Huawei messages carry the alarm JSON as a quoted string under "Info".
		phone.app.startService(new Intent("com.huawei.push.action.MESSAGING_EVENT").setPackage(strPkg)
				.putExtra(HmsMessageService.EXTRA_TYPE, HmsMessageService.TYPE_MESSAGE)
				.putExtra(HmsMessageService.EXTRA_DATA, "{\"Info\":" + org.json.JSONObject.quote(alarm("A2", "4")) + "}"));
		shows(phone.settle(), "4");
		// The older Huawei receiver takes the same wrapper as UTF-8 bytes.
		phone.app.sendBroadcast(new Intent(PushReceiver.ACTION_PUSH_MSG).setPackage(strPkg)
				.putExtra(PushReceiver.EXTRA_MSG_DATA, ("{\"Info\":" + org.json.JSONObject.quote(alarm("A3", "6")) + "}").getBytes("UTF-8")));
		shows(phone.settle(), "6");
		phone.app.sendBroadcast(new Intent(PushReceiver.ACTION_PUSH_MSG).setPackage(strPkg)
				.putExtra(PushReceiver.EXTRA_MSG_DATA, ("{\"Info\":" + org.json.JSONObject.quote(alarm("A1", "2")) + "}").getBytes("UTF-8")));
		// A1 again, by another channel: no popup, and the login screen stays on top.
		assertTrue(phone.settle().top() instanceof MaLoginActivity);
	}

	/** The notification opens the app (auto login after a platform login) and the Device tab pops the alarm up. */
	@Test
	public void tappedNotificationReplaysTheAlarmAfterLogin() throws Exception {
		Phone phone = MaDeviceActivityTest.login();
		phone.app.startActivity(new Intent().setClassName(phone.app, "com.bratato.NotificationActivity").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.setData(Uri.parse("pushscheme://com.bratato/alarm?data=" + Uri.encode(alarm("A4", "5").replace("}", ",\"title\":\"Home\"}")))));
		// The wait covers the auto login before the Device tab shows the alarm.
		shows(phone.settle().waitMs(2500), "5");
	}
}
