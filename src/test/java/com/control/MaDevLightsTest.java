package com.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.SeekBar;

import com.bratato.R;
import com.bratato.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Lights. The dimmer and the colour-temperature light open from their icons and take on, off and a level;
 * the three-gang switch page (no icon leads to it, the list's switches expand in place) switches a gang. */
@RunWith(RobolectricTestRunner.class)
public class MaDevLightsTest {

	@Test
	public void lightsFollowTheirControls() throws Exception {
		Phone phone = SmartHome.open("P1").click("lv_device:Dimmer:layout_icon");
		assertEquals(MaDevLedActivity.class, phone.top().getClass());
		phone.click("btn_open");
		assertEquals("onOffStatus=1", SmartHome.status("Dimmer", 0));
		((SeekBar) phone.find("sb_light")).setProgress(50);
		phone.waitMs(600);
		assertEquals("moveToLevel=127", SmartHome.status("Dimmer", 1));
		phone.click("btn_close").back().click("lv_device:Warm light:layout_icon").click("btn_open");
		assertEquals(MaDevColorTempLedActivity.class, phone.top().getClass());
		assertEquals("onOffStatus=2", SmartHome.status("Dimmer", 0));
		assertEquals("onOffStatus=1", SmartHome.status("Warm light", 0));
		((SeekBar) phone.find("sb_light")).setProgress(30);
		((SeekBar) phone.find("sb_light")).setProgress(80);   // held back by the first, it goes when the 50 ms end
		phone.sleep(200);
		assertEquals("moveToLevel=204", SmartHome.status("Warm light", 1));

		phone.back().open("com.control.MaDevThreeSwitchActivity", "DEVICE_NUMBER=2", "DEVICE_STATUS_ARRAY=2,2,2").click("iv_led2");
		assertEquals("Control succeeded", SmartHome.lastToast(phone));
		assertEquals("onOffStatus=1", SmartHome.status("Wall switch", 1));
		assertEquals(R.drawable.button_close, shadowOf(((ImageView) phone.find("iv_led2")).getDrawable()).getCreatedFromResId());
	}
}
