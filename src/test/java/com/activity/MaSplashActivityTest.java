package com.activity;

import static org.junit.Assert.assertEquals;

import com.bratato.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaSplashActivityTest {

	@Test
	public void launchShowsSplashThenLogin() throws Exception {
		Phone phone = Phone.launch();
		assertEquals(MaSplashActivity.class, phone.top().getClass());
		phone.waitMs(2500);
		assertEquals(MaLoginActivity.class, phone.top().getClass());
		phone.find("btn_login");
		phone.find("edv_psw");
	}
}
