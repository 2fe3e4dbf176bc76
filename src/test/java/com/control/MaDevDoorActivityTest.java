package com.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.bratato.R;
import com.bratato.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The door lock opens with its password only. */
@RunWith(RobolectricTestRunner.class)
public class MaDevDoorActivityTest {

	@Test
	public void lockOpensWithItsPasswordOnly() throws Exception {
		Phone phone = SmartHome.open("P1").click("lv_device:Front door:layout_icon");
		phone.click("btn_open").type("edt_areaName", "654321").dialog("OK");
		assertEquals("Control failed", SmartHome.lastToast(phone));
		// The wrong password leaves the status at 2; only the right one below brings 1.
		assertEquals("lock_status=2", SmartHome.status("Front door", 0));
		phone.click("btn_open").type("edt_areaName", "123456").dialog("OK");
		assertEquals("Control succeeded", SmartHome.lastToast(phone));
		assertEquals("lock_status=1", SmartHome.status("Front door", 0));
		// The open state shows in btn_door's background, checked by the drawable resource it was
		// created from.
		assertEquals(R.drawable.dev_door_open, shadowOf(phone.find("btn_door").getBackground()).getCreatedFromResId());
		phone.click("btn_door").type("edt_areaName", "654321").dialog("OK");   // a refused tap leaves the next one closing the open lock
		phone.click("btn_door").type("edt_areaName", "123456").dialog("OK");
		assertEquals("lock_status=2", SmartHome.status("Front door", 0));
	}
}
