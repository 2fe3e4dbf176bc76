package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bratato.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Legacy appliance pages (opened as the hall opens them: DEVICE_SWITCH_ID, DEVICE_IS_ENABLE, DEVICE_TYPE,
 * DEVICE_RESERVED, DEVICE_STATUS): every key is taken (a remote key reads its code from the button's tag) and builds
 * the DevicePacket the code never sends; back closes the page. */
@RunWith(RobolectricTestRunner.class)
public class MaDevPagesTest {

	/**
	 * Collects the resource names of the visible buttons that have an id, depth first.
	 */
	static void buttons(View v, List<String> list) {
		if (v instanceof Button && v.getId() != View.NO_ID && v.isShown()) {
			list.add(v.getResources().getResourceEntryName(v.getId()));
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				buttons(((ViewGroup) v).getChildAt(i), list);
			}
		}
	}

	@Test
	public void everyKeyOfEveryPageIsTaken() throws Exception {
		Phone phone = Phone.launch().waitMs(2500).dialog("positive");
		String[] pages = {"Air", "Blind", "ColorLight", "Door", "Hotwater", "Led", "Music", "Projector", "Pwindow", "Rack",
				"Ribbon", "RollCurtain", "Tv", "Window"};
		int s32Keys = 0;
		for (String page : pages) {
			phone.open("com.activity.MaDev" + page + "Activity", "DEVICE_SWITCH_ID=000000000000001", "DEVICE_IS_ENABLE=1",
					"DEVICE_TYPE=1", "DEVICE_RESERVED=0", "DEVICE_STATUS=4098");
			Activity activity = phone.top();
			assertEquals("MaDev" + page + "Activity", activity.getClass().getSimpleName());
			List<String> list = new ArrayList<>();
			buttons(activity.getWindow().getDecorView(), list);
			// Back is left out of the loop because it closes the page. It is clicked once, after
			// every other key.
			list.remove("btn_back");
			for (String strId : list) {
				phone.click(strId);
				s32Keys++;
			}
			phone.click("btn_back");
			// The page must have closed, leaving another activity on top.
			assertNotSame(activity, phone.top());
		}
		// The total of visible keys across all 14 pages. Adding or removing a key in any layout
		// changes it.
		assertEquals(90, s32Keys);
	}
}
