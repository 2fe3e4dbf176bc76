package com.control;

import static org.junit.Assert.assertEquals;

import com.bratato.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The door lock's keypad page (opened by intent for the lock's number) opens the lock with its password only. */
@RunWith(RobolectricTestRunner.class)
public class MaDevDoorInputPwdActivityTest {

	/**
	 * Taps each character's key, then OK; every character of strKeys needs a matching btn_ key.
	 */
	private static Phone keys(Phone phone, String strKeys) throws Exception {
		for (char c : strKeys.toCharArray()) {
			phone.click("btn_" + c);
		}
		return phone.click("btn_ok");
	}

	@Test
	public void lockOpensWithItsPasswordOnly() throws Exception {
		Phone phone = SmartHome.login(1, "com.control.MaDevDoorInputPwdActivity", "DEVICE_NUMBER=6");
		keys(phone, "1239");
		assertEquals("Control failed", SmartHome.lastToast(phone));
		assertEquals("lock_status=2", SmartHome.status("Front door", 0));
		// btn_del drops the 9 and the entry keeps "123", so "456" completes "123456", the right
		// password.
		keys(phone.click("btn_del"), "456");
		assertEquals("Control succeeded", SmartHome.lastToast(phone));
		assertEquals("lock_status=1", SmartHome.status("Front door", 0));
	}

	/** A number that is no device of the panel: its actions cannot be read and nothing is sent. */
	@Test
	public void unknownDeviceIsNotControlled() throws Exception {
		Phone phone = SmartHome.login(1, "com.control.MaDevDoorInputPwdActivity", "DEVICE_NUMBER=99");
		assertEquals("The device could not be read", SmartHome.lastToast(phone));
		keys(phone, "123456");
		assertEquals("Control failed", SmartHome.lastToast(phone));
		assertEquals("lock_status=2", SmartHome.status("Front door", 0));
	}
}
