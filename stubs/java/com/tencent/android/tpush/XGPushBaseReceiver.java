/* Stand-in for the Tencent XG push SDK (not served by any registry): only the members the app calls. */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Dispatches the push intents it receives to the subclass callbacks.
 * ACTION_PUSH_MESSAGE carries EXTRA_CONTENT (pass-through text message);
 * ACTION_FEEDBACK carries EXTRA_TYPE (TYPE_*) plus EXTRA_ERROR_CODE, EXTRA_TOKEN, EXTRA_TAG,
 * EXTRA_ACTION_TYPE, EXTRA_CUSTOM_CONTENT as the type needs.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver
{
	public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
	public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

	public static final String EXTRA_TYPE = "type";
	public static final String EXTRA_CONTENT = "content";
	public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
	public static final String EXTRA_ERROR_CODE = "errorCode";
	public static final String EXTRA_TOKEN = "token";
	public static final String EXTRA_TAG = "tagName";
	public static final String EXTRA_ACTION_TYPE = "actionType";

	public static final int TYPE_REGISTER = 1;
	public static final int TYPE_UNREGISTER = 2;
	public static final int TYPE_SET_TAG = 3;
	public static final int TYPE_DEL_TAG = 4;
	public static final int TYPE_NOTIFACTION_CLICKED = 5;
	public static final int TYPE_NOTIFACTION_SHOWED = 6;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String strAction = intent.getAction();
		if (ACTION_PUSH_MESSAGE.equals(strAction))
		{
			onTextMessage(context, new XGPushTextMessage(intent.getStringExtra(EXTRA_CONTENT)));
			return;
		}
		if (!ACTION_FEEDBACK.equals(strAction))
		{
			return;
		}
		int s32ErrorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
		switch (intent.getIntExtra(EXTRA_TYPE, 0))
		{
		case TYPE_REGISTER:
			onRegisterResult(context, s32ErrorCode, new XGPushRegisterResult(intent.getStringExtra(EXTRA_TOKEN)));
			break;
		case TYPE_UNREGISTER:
			onUnregisterResult(context, s32ErrorCode);
			break;
		case TYPE_SET_TAG:
			onSetTagResult(context, s32ErrorCode, intent.getStringExtra(EXTRA_TAG));
			break;
		case TYPE_DEL_TAG:
			onDeleteTagResult(context, s32ErrorCode, intent.getStringExtra(EXTRA_TAG));
			break;
		case TYPE_NOTIFACTION_CLICKED:
			onNotifactionClickedResult(context, new XGPushClickedResult(intent.getIntExtra(EXTRA_ACTION_TYPE, 0),
					intent.getStringExtra(EXTRA_CUSTOM_CONTENT)));
			break;
		case TYPE_NOTIFACTION_SHOWED:
			onNotifactionShowedResult(context, new XGPushShowedResult());
			break;
		default:
			break;
		}
	}

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult registerResult);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult clickedResult);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt);
}
