package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bratato.host.Phone;
import com.database.DeviceDefined;
import com.database.MaDataBase;
import com.network.AreaInfo;
import com.network.DeviceInfo;
import com.network.VideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Legacy hall and control centre (opened by explicit intent): the areas and devices kept on the phone, each device
 * opening its page. Only the old socket client (NetClient.refreshAllArea, never connected) fills table_area and
 * table_device, so the test puts there what it would. */
@RunWith(RobolectricTestRunner.class)
public class MaHallActivityTest {

	/**
	 * Writes directly into the two tables two areas, three appliances in them and one video in
	 * Hall.
	 */
	static void seed(Phone phone) {
		MaDataBase db = new MaDataBase(phone.app);
		// Each table is selected before createTable and before the inserts that follow.
		db.selectAreaTable(MaDataBase.TABLE_AREA);
		db.createTable();
		for (int i = 1; i <= 2; i++) {
			AreaInfo area = new AreaInfo();
			area.setAreaNum(i);
			area.setAreaName(i == 1 ? "Hall" : "Kitchen");
			area.setAreaType(i == 1 ? 1 : 3);
			db.insertAreaData(area);
		}
		db.selectDeviceTable(MaDataBase.TABLE_DEVICE);
		db.createTable();
		String[] names = {"Air conditioner", "Lamp", "Water heater"};
		int[] types = {1, 6, 5};
		for (int i = 0; i < 3; i++) {
			DeviceInfo dev = new DeviceInfo();
			// 15-digit switch ids ending in the row index: the air conditioner gets
			// 000000000000000.
			dev.setSwitchID("00000000000000" + i);
			dev.setElecType(types[i]);
			dev.setDeviceName(names[i]);
			// The first two devices go in Hall and the water heater in Kitchen.
			dev.setAreaNum(i < 2 ? 1 : 2);
			db.insertDeviceData(dev, i < 2 ? "Hall" : "Kitchen");
		}
		VideoInfo video = new VideoInfo();
		video.setDeviceType(101);
		video.setDeviceName("Camera");
		video.setAreaNum(1);
		video.setLocalIp("127.0.0.1");
		video.setLocalPort(8000);
		db.insertDeviceData(video, "Hall");
	}

	@Test
	public void areasAndDevicesOpenTheirPages() throws Exception {
		Phone phone = Phone.launch().waitMs(2500).dialog("positive");
		seed(phone);
		phone.open("com.activity.MaHallActivity");
		String strScreen = phone.screen();
		assertTrue(strScreen, strScreen.contains("[0] \"Hall\"") && strScreen.contains("[1] \"Kitchen\"")
				&& strScreen.contains("[1] \"Lamp\"") && strScreen.contains("[2] \"Camera\"") && !strScreen.contains("Water heater"));
		// Grid position 0 is the air conditioner. Its page gets the switch id and the type set by
		// seed.
		Intent intent = phone.item("gv_device", 0, false).top().getIntent();
		assertTrue(phone.top() instanceof MaDevAirActivity);
		assertEquals("000000000000000 1", intent.getStringExtra("DEVICE_SWITCH_ID") + " " + intent.getIntExtra("DEVICE_TYPE", 0));
		// Position 2 is the camera. Its page gets the local address and port from seed.
		intent = phone.click("btn_back").item("gv_device", 2, false).top().getIntent();
		assertEquals("127.0.0.1:8000", intent.getStringExtra("VIDEO_IP") + ":" + intent.getIntExtra("VIDEO_PORT", 0));
		phone.click("btn_back").item("gv_area", 1, false);
		assertTrue(phone.screen().contains("[0] \"Water heater\""));
		assertTrue(phone.item("gv_device", 0, false).top() instanceof MaDevHotwaterActivity);

		phone.click("btn_back").click("btn_back").open("com.activity.MaCenterActivity");   // lights, remotes, switches, video
		assertTrue(phone.screen().contains("\"Hall\" \"Lamp\""));
		// This list spans both areas, and each row shows the area before the device name.
		strScreen = phone.item("gv_center", 1, false).screen();
		assertTrue(strScreen, strScreen.contains("[0] \"Hall\" \"Air conditioner\"") && strScreen.contains("[1] \"Kitchen\" \"Water heater\""));
		assertTrue(phone.item("lv_device", 0, false).top() instanceof MaDevAirActivity);
		assertTrue(phone.click("btn_back").item("gv_center", 3, false).screen().contains("[0] \"Hall\" \"Camera\""));
	}

	@Test
	public void aVideoWithoutPortIsNotAdded() throws Exception {
		Phone phone = Phone.launch().waitMs(2500).dialog("positive");
		seed(phone);
		phone.open("com.activity.MaHallActivity").click("btn_ctrl").item("lv_menu", 2, false);
		// The tile just after the DeviceOn entries is picked. A video given only a name and no
		// port is dropped.
		phone.item("gv_addDeviceTable", DeviceDefined.DeviceOn.size(), false).type("edt_deviceName", "Door camera").dialog("OK");
		assertTrue(phone.top() instanceof MaHallActivity);
		assertFalse(phone.screen().contains("Door camera"));
	}
}
