package com.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bratato.host.FakePanel;
import com.bratato.host.FakeXml;
import com.bratato.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The scene list (opened as the slide-menu home would, once the smart home has read areas and devices): a scene is
 * added, run, deleted, its actions and timer edited; P1's seed scene Home turns the Dimmer on and opens the Curtain. */
@RunWith(RobolectricTestRunner.class)
public class MaSceneControlActivityTest {

	/**
	 * The smart home is opened first so areas and devices are already read when the scene list
	 * starts.
	 */
	static Phone scenes() throws Exception {
		return SmartHome.open("P1").open("com.control.MaSceneControlActivity");
	}

	/**
	 * P1's panel data, where scenes, their actions and triggers are stored.
	 */
	static FakeXml home() {
		return FakePanel.get().device("P1").m_xml;
	}

	/** The row of a list that shows a name (tv_name). */
	static int row(Phone phone, String strList, String strName) {
		// Builds each row's view from the adapter, so rows off screen are found too; the first
		// match wins and a missing name throws.
		AdapterView<?> av = (AdapterView<?>) phone.find(strList);
		for (int i = 0; i < av.getAdapter().getCount(); i++) {
			View v = av.getAdapter().getView(i, null, av).findViewById(phone.id("tv_name"));
			if (v != null && strName.contentEquals(((TextView) v).getText())) {
				return i;
			}
		}
		throw new IllegalArgumentException(strName + " not in " + strList);
	}

	/** A field's value as the stand-in keeps it ("S32,0,255|6" -> "6"). */
	static String v(Map<String, String> row, String strField) {
		// A value with no '|' comes back whole (indexOf gives -1, substring(0)); a missing field
		// throws NullPointerException.
		return row.get(strField).substring(row.get(strField).indexOf('|') + 1);
	}

	/** Picks a device's action in MaSceneSelectActionActivity. */
	static Phone pick(Phone phone, String strDevice, int s32Action) throws Exception {
		// s32Action is the action's position in gv_action: 0 for the lock's On, 1 for its Off.
		return phone.item("lv_device", row(phone, "lv_device", strDevice), false).item("gv_action", s32Action, false);
	}

	@Test
	public void addsASceneThatUnlocksTheDoor() throws Exception {
		// Popup row 1 adds a scene; spinner item 3 gives the name "Wake up" checked below.
		Phone phone = scenes().click("btn_menu").item("popup_edit_area_listview", 1, false).item("add_scene_spinner", 3, false);
		pick(phone.click("btn_add_scene_content"), "Front door", 0);   // On: lock_open
		phone.click("scene_listview:0:tv_delay").type("second", "5").click("btn_ok");
		assertTrue(phone.screen().contains("\"Front door\" \"5s\""));
		phone.click("btn_save");
		assertEquals("Control succeeded", SmartHome.lastToast(phone));
		assertTrue(phone.screen().contains("[1] \"Wake up\" \"Manual\""));
		assertEquals("STR,16|Wake up", home().m_listScenes.get(1).get("Name"));
		// The new scene is number 2, after the seed's Home (1); its first action holds device 6,
		// lock_open, action 1 and the 5 s delay.
		Map<String, String> act = home().m_mapSceneActs.get(2).get(0);
		assertEquals("6 lock_open 1 5", v(act, "DevNo") + " " + v(act, "Fun") + " " + v(act, "DevActionNo") + " " + v(act, "ActDelay"));
		// Row 1 is the new scene, so running it exercises the stored action.
		phone.item("lv_scene", 1, false);
		assertEquals("lock_status=1", SmartHome.status("Front door", 0));
	}

	@Test
	public void runsAScene() throws Exception {
		Phone phone = scenes().item("lv_scene", 0, false);
		assertEquals("Control succeeded", SmartHome.lastToast(phone));
		assertEquals("onOffStatus=1", SmartHome.status("Dimmer", 0));
		assertEquals("zb_open=1", SmartHome.status("Curtain", 0));
	}

	@Test
	public void deletesAScene() throws Exception {
		// Long press on Home, menu row 2 deletes; the scene's actions go with it.
		Phone phone = scenes().item("lv_scene", 0, true).item("lv_list", 2, false).dialog("OK");
		assertTrue(phone.screen().contains("add_scene_hint TextView \"No scenes yet: add one from the menu\""));
		assertTrue(home().m_listScenes.isEmpty() && home().m_mapSceneActs.isEmpty());
	}

	@Test
	public void editsTheActions() throws Exception {
		Phone phone = scenes().item("lv_scene", 0, true).item("lv_list", 0, false);
		assertTrue(phone.screen().contains("[0] \"Dimmer\" \"0s\"\n      [1] \"Curtain\" \"0s\""));
		pick(phone.item("scene_listview", 1, true).item("lv_list", 0, false), "Front door", 1);   // Curtain -> Front door Off
		phone.item("scene_listview", 0, true).item("lv_list", 1, false);
		assertTrue(phone.screen().contains("Delete the action of Dimmer?"));
		phone.dialog("OK").click("btn_save");
		// Replacing the Curtain and deleting the Dimmer leaves one action: the Front door's Off,
		// stored as lock_close.
		List<Map<String, String>> acts = home().m_mapSceneActs.get(1);
		assertEquals(1, acts.size());
		assertEquals("STR,10|lock_close", acts.get(0).get("Fun"));
		phone.item("lv_scene", 0, true).item("lv_list", 0, false);
		assertTrue(phone.screen().contains("scene_listview ListView\n      [0] \"Front door\" \"0s\"\n  divider"));
	}

	@Test
	public void editsTheTimer() throws Exception {
		Phone phone = scenes().item("lv_scene", 0, true).item("lv_list", 1, false).click("sbtn_enable").click("layout_edit_timer");
		phone.type("hour", "7").type("minute", "30").click("iv_num1").click("iv_num5").click("btn_ok").click("btn_save");
		assertEquals("Control succeeded", SmartHome.lastToast(phone));
		Map<String, String> scene = home().m_listScenes.get(0);
		// The time is stored in minutes, 7 × 60 + 30 = 450; _WorkDay holds one digit per day from
		// iv_num1 (Mon) to iv_num7, so 1 and 5 give 1000100.
		assertEquals("T 450 1000100", v(scene, "_EnTimer") + " " + v(scene, "_Time") + " " + v(scene, "_WorkDay"));
		String screen = phone.item("lv_scene", 0, true).item("lv_list", 1, false).screen();
		assertTrue(screen, screen.contains("sbtn_enable SlipButton [x]") && screen.contains("\"07:30\"") && screen.contains("\"Mon Fri\""));
	}

	/** A scene runs what it can; a device gone from the panel makes the run fail. */
	@Test
	public void aSceneWithAGoneDeviceFails() throws Exception {
		Phone phone = scenes();
		// Removed after the list is open, so the scene still names the Dimmer; the Curtain's
		// action runs all the same.
		home().m_listDevs.remove(SmartHome.dev("Dimmer"));
		phone.item("lv_scene", 0, false);
		assertEquals("Control failed", SmartHome.lastToast(phone));
		assertEquals("zb_open=1", SmartHome.status("Curtain", 0));
	}
}
