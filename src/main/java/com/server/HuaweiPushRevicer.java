/*
 * Handles Huawei push callbacks. A pass-through message's "Info" JSON, if it holds an alarm whose
 * aid isInsertAlarmId accepts, is rebroadcast inside the app under the "SmartHomePushServer"
 * action. Opening a notification or tapping its button cancels that notification, and each new
 * token is stored.
 */
package com.server;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.database.MaDataBase;
import com.huawei.hms.support.api.push.PushReceiver;
import com.util.LogUtil;
import com.util.SharedPreferencesUtil;

import org.json.JSONObject;

public class HuaweiPushRevicer  extends PushReceiver {

	/**
	 * Every path returns false, including success and both exception handlers.
	 */
	@Override
	public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
		try {
			LogUtil.e("华为推送");
			String content = new String(msg, "UTF-8");
			JSONObject object  = new JSONObject(content);
			// getString throws when "Info" is absent; the outer catch only logs it.
			String strJson =object.getString("Info");
			LogUtil.e("HMS strJson:" + strJson);
			if (!TextUtils.isEmpty(strJson)) {
				try {
					JSONObject jsonObj = new JSONObject(strJson);

					// 报警事件：只处理带有 aid 且尚未入库的报警
					if (!jsonObj.isNull("aid")) {
						String alarmId = jsonObj.getString("aid");
						if (TextUtils.isEmpty(alarmId)) {
							return false;
						}
						boolean isInsertAlarm = false;
						MaDataBase dataBase = new MaDataBase(context);
						// Only a true result sends the broadcast, so the same aid is rebroadcast
						// only if the database accepts it again.
						isInsertAlarm = dataBase.isInsertAlarmId(alarmId);
						if (isInsertAlarm) {
							Intent intent = new Intent("SmartHomePushServer");
							// Setting the package limits delivery to receivers in this same app.
							intent.setPackage(context.getPackageName());
							Bundle bundles = new Bundle();
							bundles.putString("ALARM_STATUS",
									jsonObj.getString("s"));
							// A non-numeric "c" or "z" throws NumberFormatException, which the
							// inner catch turns into no broadcast.
							bundles.putInt("ALARM_CH", Integer.parseInt(jsonObj.getString("c")));
							// The mask keeps the low 8 bits, so "257" becomes 1 and "-1" becomes
							// 255.
							bundles.putInt(
									"ALARM_ZONE",
                                    Integer.parseInt(jsonObj.getString("z")) & 0xff);
							bundles.putString("ALARM_USER_ID",
									jsonObj.getString("id"));
							bundles.putString("ALARM_NAME",
									jsonObj.getString("alert"));
							bundles.putString("ALARM_ZONE_NAME", "");
							bundles.putString("ALARM_ID", alarmId);
							intent.putExtras(bundles);
							context.sendBroadcast(intent);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}
		} catch (Exception e) {
			LogUtil.e("HMS Receive push pass message, exception:"
					+ e.getMessage());
		}
		return false;
	}

	@Override
	public void onEvent(Context context, Event event, Bundle bundle) {
		int notifyId = 0;

		// 判断事件类型
		if (Event.NOTIFICATION_OPENED.equals(event)
				|| Event.NOTIFICATION_CLICK_BTN.equals(event)) {
			notifyId = bundle.getInt(
					"pushNotifyId", 0);
			// A notify id of 0 is the default for a missing key, so nothing is cancelled.
			if (0 != notifyId) {
				NotificationManager manager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				manager.cancel(notifyId);
			}
		}
		String message = bundle.getString("pushMsg");
		LogUtil.e("HMS Received event,notifyId:"
				+ notifyId + " msg:" + message);
		super.onEvent(context, event, bundle);
	}

	@Override
	public void onPushState(Context context, boolean isPush) {
		LogUtil.e("HMS The Push connection status is:" + isPush);
	}

	@Override
	public void onToken(Context context, String token, Bundle extras) {
		// Each token the service delivers overwrites the stored one.
		SharedPreferencesUtil.saveHuaweiPushToken(token);
	}


}
