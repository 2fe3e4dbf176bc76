package com.control;

import static org.junit.Assert.assertEquals;

import com.bratato.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The curtain opens from its icon, reads its actions, and opens and closes. */
@RunWith(RobolectricTestRunner.class)
public class MaDevCurtainActivityTest {

	@Test
	public void curtainOpensAndCloses() throws Exception {
		Phone phone = SmartHome.open("P1").click("lv_device:Curtain:layout_icon").click("btn_open");
		assertEquals(MaDevCurtainActivity.class, phone.top().getClass());
		assertEquals("Control succeeded", SmartHome.lastToast(phone));
		// Status 0 holds only the latest command, so the close below replaces the open there.
		assertEquals("zb_open=1", SmartHome.status("Curtain", 0));
		phone.click("btn_close");
		assertEquals("zb_close=2", SmartHome.status("Curtain", 0));
	}
}
