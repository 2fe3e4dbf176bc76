package com.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratato.host.FakePanel;
import com.bratato.host.Phone;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The area fragment's IR remotes list the IR repeaters; a repeater's remote type adds a TV remote to it. The
 * generic remote page opens for a device by intent. */
@RunWith(RobolectricTestRunner.class)
public class MaDevIRListActivityTest {

	@Test
	public void tvRemoteIsAddedToTheRepeater() throws Exception {
		Phone phone = SmartHome.login(1, "com.control.MaMainSlideMenuActivity").click("area_frame_menu_edit_btn");
		phone.item("popup_edit_area_listview", 2, false).click("listview:IR repeater:layout_icon").item("gv_dev", 0, false);
		assertEquals("Control succeeded", SmartHome.lastToast(phone));
		assertEquals(MaMainSlideMenuActivity.class, phone.top().getClass());
		List<Map<String, String>> devs = FakePanel.get().device("P1").m_xml.m_listDevs;
		// The new remote is appended, so it is the last device.
		Map<String, String> tv = devs.get(devs.size() - 1);
		assertEquals("STR,2|TV", tv.get("Name"));
		// The remote is tied to its repeater through IrDevNo, which holds the repeater's DevNo
		// exactly as stored.
		assertEquals(SmartHome.dev("IR repeater").get("DevNo"), tv.get("IrDevNo"));
		assertTrue(phone.screen().contains("[19] \"TV\"\n        [20] \"TV\""));

		// DevNo is stored as "type|value"; only the part after '|' goes in the extra.
		phone.open("com.control.MaDevRemoteActivity", "DEVICE_NUMBER=" + tv.get("DevNo").substring(tv.get("DevNo").indexOf('|') + 1), "TITLE=Hall TV");
		assertTrue(phone.screen().contains("tv_title TextView \"Hall TV\""));
		// With no DEVICE_NUMBER the remote page closes at once and the slide menu is back on top.
		phone.back().open("com.control.MaDevRemoteActivity");   // no device: nothing to show
		assertEquals(MaMainSlideMenuActivity.class, phone.top().getClass());
	}

	/** No IR repeater in the smart home: the IR remotes ask for a device first. */
	@Test
	public void noRepeaterNoRemotes() throws Exception {
		// Removed before login, so the devices read at login hold no repeater.
		FakePanel.get().device("P1").m_xml.m_listDevs.remove(SmartHome.dev("IR repeater"));
		Phone phone = SmartHome.login(1, "com.control.MaMainSlideMenuActivity").click("area_frame_menu_edit_btn");
		phone.item("popup_edit_area_listview", 2, false);
		assertEquals("Please add a device first", SmartHome.lastToast(phone));
		assertEquals(MaMainSlideMenuActivity.class, phone.top().getClass());
	}
}
