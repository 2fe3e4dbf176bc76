package com.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.activity.MaAccountActivity;
import com.activity.MaWebActivity;
import com.bratato.host.Phone;
import com.server.NetworkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The slide-menu home (opened by intent after login): the area fragment controls P1's devices and adds one the
 * Zigbee search finds; the menu leads to scenes, arm/disarm, accounts, help and exit. */
@RunWith(RobolectricTestRunner.class)
public class MaMainSlideMenuActivityTest {
	private static final String MENU = "com.control.MaMainSlideMenuActivity";

	@Test
	public void areaFragmentControlsAndAddsDevices() throws Exception {
		Phone phone = SmartHome.login(1, MENU).click("area_frame_listView:Ceiling light:sbtn_ctrl");
		assertEquals("Control succeeded", SmartHome.lastToast(phone));
		assertEquals("onOffStatus=1", SmartHome.status("Ceiling light", 0));
		assertTrue(phone.screen().contains("\"Ceiling light\" [x]"));
		phone.click("area_frame_listView:Front door:layout_icon");
		assertEquals(MaDevDoorActivity.class, phone.top().getClass());

		// Switching to the second area first means the device found below is added there, so its
		// AreaNo ends in 2.
		phone.back().item("gv_area", 1, false).click("area_frame_menu_edit_btn").item("popup_edit_area_listview", 1, false);
		phone.item("gv_addDeviceTable", 0, false).click("layout_config").click("lv_setting_system:0:btn_add");
		phone.type("edt_deviceName", "Bedroom curtain").dialog("OK").back();
		assertTrue(SmartHome.dev("Bedroom curtain").get("AreaNo").endsWith("|2"));
		// The new device follows the area's existing ones in the fragment's list.
		assertTrue(phone.screen().contains("\"Bedside lamp\" [ ]\n        [2] \"Curtain\"\n        [3] \"Bedroom curtain\""));
	}

	@Test
	public void menuLeadsToItsScreensAndExits() throws Exception {
		Phone phone = SmartHome.login(1, MENU);
		// Indexed by menu row; a null marks a row this loop does not open, and row 7 (exit) is
		// checked after it.
		Class<?>[] screens = {MaSceneControlActivity.class, null, MaAlarmControlActivity.class, MaAccountActivity.class, null, null,
				MaWebActivity.class};
		for (int i = 0; i < screens.length; i++) {
			if (screens[i] != null) {
				phone.click("area_frame_menu_btn").item("list", i, false);
				assertEquals(screens[i], phone.top().getClass());
				phone.back();
			}
		}
		// Exit needs the dialog's positive button; the wait gives the activity time to close.
		phone.click("area_frame_menu_btn").item("list", 7, false).dialog("positive").waitMs(500);
		assertFalse(phone.top() instanceof MaMainSlideMenuActivity);
		// The exit reaches NetworkService only through the EXIT extra of its intent.
		assertTrue(phone.services.get(NetworkService.class.getName()).getIntent().getBooleanExtra("EXIT", false));
	}

	/** An off-line panel: the menu keeps scenes and arming away, the fragment adds nothing. */
	@Test
	public void offLinePanelIsTurnedAway() throws Exception {
		// login(0, …) gives an off-line panel: rows 0 and 2 are refused with a toast and the home
		// stays on top.
		Phone phone = SmartHome.login(0, MENU).click("area_frame_menu_btn").item("list", 0, false);
		assertEquals("Offline", SmartHome.lastToast(phone));
		phone.item("list", 2, false);
		assertEquals("Offline", SmartHome.lastToast(phone));
		assertEquals(MaMainSlideMenuActivity.class, phone.top().getClass());
		// Menu row 1 is not refused; the refusal comes only when the add-device table is used.
		phone.item("list", 1, false).click("area_frame_menu_edit_btn").item("popup_edit_area_listview", 1, false);
		phone.item("gv_addDeviceTable", 0, false);
		assertEquals("Offline", SmartHome.lastToast(phone));
	}
}
