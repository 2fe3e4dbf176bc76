package com.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.bratato.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A pushed text message, opened by the intent PushService builds (PUSH_TIME, PUSH_TITLE, PUSH_TEXT). */
@RunWith(RobolectricTestRunner.class)
public class MaPushActivityTest {

	@Test
	public void pushedMessageShowsItsTimeTitleAndText() throws Exception {
		// Each extra is given as KEY=value.
		Phone phone = Phone.launch().waitMs(2500).dialog("positive").open("com.activity.MaPushActivity", "PUSH_TIME=2024-05-01 09:00", "PUSH_TITLE=Notice",
				"PUSH_TEXT=Maintenance tonight");
		ListView lv = (ListView) phone.find("lv_list");
		// Three rows in this order: time, title, text.
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("2024-05-01 09:00 Notice Maintenance tonight",
				lv.getAdapter().getItem(0) + " " + lv.getAdapter().getItem(1) + " " + lv.getAdapter().getItem(2));
		phone.click("btn_back");
		assertEquals(MaLoginActivity.class, phone.top().getClass());   // back to the screen under it
	}
}
