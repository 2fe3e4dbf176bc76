package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TimePicker;

import com.bratato.host.Phone;
import com.database.MaDataBase;
import com.network.DeviceInfo;
import com.network.SensorInfo;
import com.network.SwitchInfo;
import com.network.SwitchTimer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The probe list and the device timers (opened by intent) show what the phone's database holds (the older LAN
 * client filled it): the probes with a delete prompt, the timer devices with their times. */
@RunWith(RobolectricTestRunner.class)
public class MaProbeTimerActivityTest {

	@Test
	public void probesListedWithADeletePrompt() throws Exception {
		Phone phone = Phone.launch().waitMs(2500).dialog("positive");
		MaDataBase db = new MaDataBase(phone.app);
		db.selectSensorTable(MaDataBase.TABLE_SENSOR);
		// The table is chosen before createTable, which builds the selected one.
		db.createTable();
		for (String strName : new String[] {"Hall door", "Kitchen smoke"}) {
			SensorInfo info = new SensorInfo();
			// Ids come from the name's length: "Hall door" gives 100000000000009, "Kitchen smoke"
			// gives 1000000000000013.
			info.setWlsDevID("10000000000000" + strName.length());
			info.setWlsDevType(strName.startsWith("Hall") ? 1 : 5);
			info.setWlsDevName(strName);
			db.insertSensorData(info);
		}
		phone.open("com.activity.MaProbeActivity");
		String screen = phone.screen();
		assertTrue(screen, screen.contains("[0] \"Hall door\"\n      [1] \"Kitchen smoke\""));
		// A long press on row 1 opens a delete prompt naming that probe.
		phone.item("lv_probe", 1, true);
		assertTrue(phone.screen().contains("message TextView \"Delete Kitchen smoke\""));
	}

	@Test
	public void timersListTheSwitchableDevicesWithTheirTimes() throws Exception {
		Phone phone = Phone.launch().waitMs(2500).dialog("positive");
		MaDataBase db = new MaDataBase(phone.app);
		db.selectDeviceTable(MaDataBase.TABLE_DEVICE);
		db.createTable();
		for (int s32Type : new int[] {6, 5}) {   // a lamp has a timer, a water heater not
			DeviceInfo dev = new DeviceInfo();
			SwitchInfo sw = new SwitchInfo();
			sw.setSwitchID("S" + s32Type);
			sw.setElecType(s32Type);
			SwitchTimer timer = new SwitchTimer();
			// The off minute is never set, and the picker below shows it as 00.
			timer.setTimerEnable(1);
			timer.setSwitchOnHour(18);
			timer.setSwitchOnMinute(30);
			timer.setSwitchOffHour(23);
			dev.setSwitchInfo(sw);
			dev.setSwitchTimer(timer);
			dev.setDeviceName(s32Type == 6 ? "Porch lamp" : "Water heater");
			db.insertDeviceData(dev, "Garden");
		}
		phone.open("com.activity.MaTimerActivity");
		String screen = phone.screen();
		// [x] is the enabled timer; the water heater is not listed at all.
		assertTrue(screen, screen.contains("[0] \"Garden\" \"Porch lamp\" [x]") && !screen.contains("Water heater"));
		phone.item("lv_timer", 0, false);
		TimePicker start = (TimePicker) phone.find("tp_start"), end = (TimePicker) phone.find("tp_end");
		// %02d pads the minutes, so 30 and 0 read "30" and "00".
		assertEquals("18:30-23:00", String.format("%d:%02d-%d:%02d", start.getCurrentHour(), start.getCurrentMinute(),
				end.getCurrentHour(), end.getCurrentMinute()));
	}
}
