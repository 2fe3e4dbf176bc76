package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.bratato.host.FakeCamera;
import com.bratato.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The QR scanner (opened by explicit intent) decodes what the camera sees with zxing and, confirmed, hands the
 * device id it read back to its caller. */
@RunWith(RobolectricTestRunner.class)
public class MaMipcaCaptureActivityTest {

	@Test
	public void scannedCodeGivesTheDeviceId() throws Exception {
		Phone phone = Phone.launch().waitMs(2500).dialog("positive").open("com.activity.MaMipcaCaptureActivity").waitMs(500);
		// Kept so its result can be read after it finishes.
		Activity capture = phone.top();
		assertFalse(phone.screen().contains("ID:"));   // a grey wall holds no code: it scans on
		FakeCamera.seeQr("N1");
		// Gives the scanner a frame with the code to decode.
		phone.waitMs(200);
		assertTrue(phone.screen().contains("\"ID: N1\""));
		phone.dialog("Cancel").waitMs(200);   // scans again: the code is still there
		assertTrue(phone.screen().contains("\"ID: N1\""));
		phone.dialog("OK");
		assertTrue(capture.isFinishing());
		// Confirming returns RESULT_OK with the read id under "DID".
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		assertEquals("N1", shadowOf(capture).getResultIntent().getStringExtra("DID"));
	}
}
