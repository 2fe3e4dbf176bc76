package com.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.bratato.host.FakePanel;
import com.bratato.host.Phone;
import com.network.MaSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Manage tab lists the account's devices; a row, a search by id or the online/all filter makes one current. */
@RunWith(RobolectricTestRunner.class)
public class MaSelectAccountActivityTest {

	/**
	 * The adapter's count, so it follows the online/all filter rather than the rows laid out on
	 * screen.
	 */
	static int rows(Phone phone) {
		return ((ListView) phone.find("lv_list")).getAdapter().getCount();
	}

	@Test
	public void chooseSearchAndFilterTheCurrentDevice() throws Exception {
		Phone phone = MaDeviceActivityTest.login().click("Manage");
		// The account holds four devices; row 1 is G1, and P1 was current before the tap.
		assertEquals(4, rows(phone));
		phone.item("lv_list", 1, false);
		assertEquals("GPRS Alarm Host(G1)", MaDeviceActivityTest.text(phone, "tv_name"));
		phone.click("Device").click("btn_leaveDefense");   // the Device tab now arms G1
		assertEquals(2, FakePanel.get().device("G1").m_s32Status);
		assertEquals(0, FakePanel.get().device("P1").m_s32Status);

		phone.click("Manage").click("btn_searchId").type("edt_userID", "N1").click("OK");
		assertEquals("Office NVR(N1)", MaDeviceActivityTest.text(phone, "tv_name"));
		// An unknown id only toasts; the current device stays N1, as checked below.
		phone.click("btn_searchId").type("edt_userID", "X9").click("OK");
		assertEquals("No such device", phone.toasts.get(phone.toasts.size() - 1));
		assertEquals("N1", MaSingleton.getSingleton().getCmsDevOnlineInfo().getUserId());

		FakePanel.get().online("P1", false);
		// settle() first, so P1 going off line reaches the app before the filter runs.
		phone.settle().click("btn_ctrl").click("ll_online");   // online devices only, the first of them current
		assertEquals(3, rows(phone));
		assertEquals("G1", MaSingleton.getSingleton().getCmsDevOnlineInfo().getUserId());
		// Back to all devices: the first row, P1, becomes current again.
		phone.click("btn_ctrl").click("ll_all");
		assertEquals(4, rows(phone));
		assertEquals("P1", MaSingleton.getSingleton().getCmsDevOnlineInfo().getUserId());
	}
}
