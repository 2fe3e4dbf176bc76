package com.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratato.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sensors. The gas detector's self-test and the wireless alarm's test show on a re-read, in the list too; the thermometer reads
 * the temperature the device reports. */
@RunWith(RobolectricTestRunner.class)
public class MaDevSensorsTest {

	@Test
	public void sensorsShowWhatTheyReport() throws Exception {
		Phone phone = SmartHome.open("P1");
		assertTrue(phone.screen().contains("\"Gas detector\" \"Normal\""));   // the list and the page read one state
		phone.click("lv_device:Gas detector:layout_icon");
		assertEquals("Normal", text(phone, "tv_current_status"));
		assertEquals("Gas: Normal", text(phone, "tv_gas_status"));
		// btn_on starts the self-test; the page only shows it after btn_refresh re-reads the
		// device.
		phone.click("btn_on").click("btn_refresh");
		assertEquals("Test alarm", text(phone, "tv_current_status"));
		assertEquals("Gas: Alarm", text(phone, "tv_gas_status"));
		assertEquals("system=5", SmartHome.status("Gas detector", 1));
		assertTrue(phone.back().screen().contains("\"Gas detector\" \"Alarm\""));

		phone.click("lv_device:CO alarm:layout_icon").click("btn_alarm");
		assertEquals("Control succeeded", SmartHome.lastToast(phone));
		assertTrue(phone.back().screen().contains("\"CO alarm\" \"Alarm\""));

		// Set before opening, so the page reads it on entry; 1875 is hundredths of a degree, shown
		// as 18.75 °C.
		SmartHome.dev("Thermometer").put("S0/StatusInt", "S32,0,65535|1875");
		phone.click("lv_device:Thermometer:layout_icon");
		assertEquals("Current temperature: 18.75 °C", text(phone, "tv_status"));
	}

	/**
	 * Fails with ClassCastException if the id names a view that is no TextView.
	 */
	private static String text(Phone phone, String strId) {
		return ((android.widget.TextView) phone.find(strId)).getText().toString();
	}
}
