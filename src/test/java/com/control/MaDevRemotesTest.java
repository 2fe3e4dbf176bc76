package com.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratato.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** IR remotes. The TV remote sends a learned key, learns one it lacks (learn, test, save); the air conditioner's
 * power key switches it on. */
@RunWith(RobolectricTestRunner.class)
public class MaDevRemotesTest {

	@Test
	public void remotesSendAndLearnKeys() throws Exception {
		Phone phone = SmartHome.open("P1").click("lv_device:TV:layout_icon").click("ch_add");
		assertEquals("Control succeeded", SmartHome.lastToast(phone));
		phone.click("mute");
		assertTrue(phone.screen().contains("This key is not learned yet"));
		// The three dialogs take the learn, test and save steps in turn.
		phone.dialog("OK").dialog("OK").dialog("OK");
		// A learned key shows in _Keys as its number between commas; mute is 7.
		assertTrue(SmartHome.dev("TV").get("_Keys").contains(",7,"));
		phone.click("mute");
		assertEquals("Control succeeded", SmartHome.lastToast(phone));
		assertEquals("key=7", SmartHome.status("TV", 0));

		// The air conditioner's power key reports on/off in the same field as the lights.
		phone.back().click("lv_device:Air conditioner:layout_icon").click("power");
		assertEquals("Control succeeded", SmartHome.lastToast(phone));
		assertEquals("onOffStatus=1", SmartHome.status("Air conditioner", 0));
	}
}
