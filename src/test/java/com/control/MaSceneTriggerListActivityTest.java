package com.control;

import static com.control.MaSceneControlActivityTest.home;
import static com.control.MaSceneControlActivityTest.row;
import static com.control.MaSceneControlActivityTest.v;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratato.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** Scene triggers (scene menu [2]: a device that runs a scene) added, switched off, deleted; and the older editors
 * (MaControlEditSceneActivity, MaControlEditSceneTimerActivity, MaSceneSetTriggerActivity), opened by their extras. */
@RunWith(RobolectricTestRunner.class)
public class MaSceneTriggerListActivityTest {

	@Test
	public void addsSwitchesOffAndDeletesATrigger() throws Exception {
		Phone phone = MaSceneControlActivityTest.scenes().click("btn_menu").item("popup_edit_area_listview", 2, false).click("btn_add");
		phone.item("lv_scene", 0, false).item("lv_dev", row(phone, "lv_dev", "CO alarm"), false).click("btn_save");
		assertEquals("Control succeeded", SmartHome.lastToast(phone));
		assertTrue(phone.screen().contains("[0] \"CO alarm\" [x]"));
		Map<String, String> trigger = home().m_listTriggers.get(0);
		assertEquals("1 8 T", v(trigger, "ScenceNo") + " " + v(trigger, "DevNo") + " " + v(trigger, "EnTrigger"));
		phone.item("lv_scene", 0, true).item("lv_list", 0, false).click("btn_save");   // an edit keeps its device
		assertEquals("Control succeeded", SmartHome.lastToast(phone));
		assertEquals("8", v(home().m_listTriggers.get(0), "DevNo"));
		phone.click("lv_scene:0:sbtn_enable");
		assertEquals("F", v(home().m_listTriggers.get(0), "EnTrigger"));
		phone.item("lv_scene", 0, true).item("lv_list", 1, false).dialog("OK");
		assertTrue(home().m_listTriggers.isEmpty());
		assertTrue(phone.screen().contains("lv_scene ListView\n  layout_popup"));
	}

	/** A trigger names a device: saving with a type heading picked (no device) is refused and nothing is stored. */
	@Test
	public void aTriggerNeedsADevice() throws Exception {
		Phone phone = SmartHome.open("P1").open("com.control.MaSceneEditTrigger", "ACTIVITY_TYPE=0");
		phone.item("lv_scene", 0, false).item("lv_dev", row(phone, "lv_dev", "Wireless alarm"), false).click("btn_save");
		assertEquals("Control failed", SmartHome.lastToast(phone));
		assertEquals(MaSceneEditTrigger.class, phone.top().getClass());
		assertTrue(home().m_listTriggers.isEmpty());
	}

	@Test
	public void olderEditorsSetActionsTimerAndTrigger() throws Exception {
		Phone phone = SmartHome.open("P1").open("com.control.MaControlEditSceneActivity", "ACTIVITY_TYPE=1", "SCENE_NUM=1", "SCENE_NAME=Home");
		phone.click("btn_add_scene_content").click("lv_device:Curtain:btn_close");   // MaControlSelectDevActionActivity
		phone.item("scene_listview", 0, true).item("lv_list", 1, false).dialog("OK").click("btn_save");   // the Dimmer goes
		List<Map<String, String>> acts = home().m_mapSceneActs.get(1);
		assertEquals("5 5 2 zb_close", v(acts.get(0), "DevNo") + " " + v(acts.get(1), "DevNo") + " " + v(acts.get(1), "DevActionNo")
				+ " " + v(acts.get(1), "Fun"));
		phone.open("com.control.MaControlEditSceneTimerActivity", "SCENE_NUM=1").click("layout_edit_timer").type("hour", "22");
		phone.click("iv_num7").click("btn_ok").click("btn_save");
		assertEquals("1320 0000001", v(home().m_listScenes.get(0), "_Time") + " " + v(home().m_listScenes.get(0), "_WorkDay"));
		assertEquals("F", v(home().m_listScenes.get(0), "_EnTimer"));   // its switch was left off
		phone.open("com.control.MaSceneSetTriggerActivity", "DEVICE_NUMBER=8").click("sbtn_enable").click("btn_save");
		assertEquals("Control succeeded", SmartHome.lastToast(phone));
		assertEquals("STR,8|CO alarm", home().m_listTriggers.get(0).get("Name"));
	}
}
