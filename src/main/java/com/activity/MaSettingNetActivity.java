package com.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ButtonUtil;
import com.network.EavsNetworkPara;
import com.seldeto.manage.NetManage;
import com.bratato.R;

/**
 * The device's network parameters (MaSettingActivity [layout_net]): the CMS centre, the local network and the ports,
 * one fragment each on the EavsNetworkPara the device reports. Missing from the first commit: written from its caller
 * and the three fragments it hosts, with NetManage's getNetworkPara/setNetworkPara (which nothing else calls).
 */
public class MaSettingNetActivity extends MaBaseFragmentActivity {

	/**
	 * Stays null until the device answers with usable parameters. Until then Save sends nothing.
	 */
	private EavsNetworkPara m_eavsNetworkPara;
	private MaNetCmsFragment m_fragmentCms = new MaNetCmsFragment();
	private MaNetLocalFragment m_fragmentLocal = new MaNetLocalFragment();
	private MaNetPortFragment m_fragmentPort = new MaNetPortFragment();

	private Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0x9101:	// 获取网络参数
				// A failed or malformed reply leaves the parameters null. The fragments are then
				// never added, and Save does nothing.
				if (msg.arg1 != 0 || !(msg.obj instanceof EavsNetworkPara)) {
					Toast.makeText(MaSettingNetActivity.this, getString(R.string.all_ctrl_fail), Toast.LENGTH_SHORT).show();
					break;
				}
				m_eavsNetworkPara = (EavsNetworkPara) msg.obj;
				m_fragmentCms.setEavsNetworkPara(m_eavsNetworkPara);
				m_fragmentLocal.setEavsNetworkPara(m_eavsNetworkPara);
				m_fragmentPort.setEavsNetworkPara(m_eavsNetworkPara);
				// The reply can arrive after the screen is gone. The fragments still get the
				// parameters, but no transaction is committed on a destroyed activity.
				if (isDestroyed()) {
					break;
				}
				// commitAllowingStateLoss is used because the reply may arrive after
				// onSaveInstanceState has run.
				getSupportFragmentManager().beginTransaction().add(R.id.layout_fragmentCms, m_fragmentCms)
						.add(R.id.layout_fragmentLocal, m_fragmentLocal).add(R.id.layout_fragmentPort, m_fragmentPort).commitAllowingStateLoss();
				break;
			case 0xA101:	// 设置网络参数
				Toast.makeText(MaSettingNetActivity.this, getString(msg.arg1 == 0 ? R.string.all_ctrl_success : R.string.all_ctrl_fail),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_setting_net);
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.setting_network));
		ButtonUtil.setButtonListener(this, R.id.btn_back, m_listener);
		ButtonUtil.setButtonListener(this, R.id.btn_save, m_listener);
		NetManage.getSingleton().getNetworkPara(m_handler);
	}

	View.OnClickListener m_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_back) {
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			} else if (m_eavsNetworkPara != null) {
				m_fragmentCms.savePara();
				m_fragmentLocal.savePara();
				m_fragmentPort.savePara();
				NetManage.getSingleton().setNetworkPara(m_handler, m_eavsNetworkPara);
			}
		}
	};
}
