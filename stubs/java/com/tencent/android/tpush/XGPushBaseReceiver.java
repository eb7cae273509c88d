// Stand-in for the TPNS push SDK's XGPushBaseReceiver (com.tencent.android.tpush, not served): a platform
// BroadcastReceiver that turns the push service's broadcasts (here sent by XGPushManager's stand-in service calls)
// into its twelve callbacks. The app's manifest declares its subclass with ACTION_PUSH_MESSAGE and ACTION_FEEDBACK.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.xg.vip.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.xg.vip.action.FEEDBACK";

    static final String EXTRA_TYPE = "type";
    static final String EXTRA_ERROR_CODE = "errorCode";
    static final String EXTRA_TOKEN = "token";
    static final String EXTRA_MSG_ID = "msgId";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_CONTENT = "content";
    static final String EXTRA_CUSTOM_CONTENT = "customContent";
    static final String EXTRA_ACTIVITY = "activity";
    static final String EXTRA_ACTION_TYPE = "actionType";
    static final int TYPE_REGISTER = 1;
    static final int TYPE_TEXT_MESSAGE = 2;
    static final int TYPE_NOTIFICATION_SHOWED = 3;
    static final int TYPE_NOTIFICATION_CLICKED = 4;

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Only these four kinds of broadcast reach a callback: unregistering and the tag, account
        // and attribute results never call their callbacks here, while the SDK calls each of them
        // when its operation finishes.
        switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
            case TYPE_REGISTER:
                onRegisterResult(context, intent.getIntExtra(EXTRA_ERROR_CODE, 0),
                        new XGPushRegisterResult(intent.getStringExtra(EXTRA_TOKEN)));
                break;
            case TYPE_TEXT_MESSAGE:
                onTextMessage(context, new XGPushTextMessage(intent.getStringExtra(EXTRA_TITLE),
                        intent.getStringExtra(EXTRA_CONTENT), intent.getStringExtra(EXTRA_CUSTOM_CONTENT)));
                break;
            case TYPE_NOTIFICATION_SHOWED:
                onNotificationShowedResult(context, new XGPushShowedResult(intent.getLongExtra(EXTRA_MSG_ID, 0),
                        intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_CONTENT),
                        intent.getStringExtra(EXTRA_CUSTOM_CONTENT), intent.getStringExtra(EXTRA_ACTIVITY),
                        intent.getIntExtra(EXTRA_ACTION_TYPE, 0)));
                break;
            case TYPE_NOTIFICATION_CLICKED:
                onNotificationClickedResult(context, new XGPushClickedResult(intent.getLongExtra(EXTRA_MSG_ID, 0),
                        intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_CONTENT),
                        intent.getStringExtra(EXTRA_CUSTOM_CONTENT),
                        intent.getLongExtra(EXTRA_ACTION_TYPE, XGPushClickedResult.NOTIFACTION_CLICKED_TYPE)));
                break;
            default:
                break;
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult registerMessage);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onQueryTagsResult(Context context, int errorCode, String tags, String message);

    public abstract void onSetAccountResult(Context context, int errorCode, String account);

    public abstract void onDeleteAccountResult(Context context, int errorCode, String account);

    public abstract void onSetAttributeResult(Context context, int errorCode, String attributeName);

    public abstract void onDeleteAttributeResult(Context context, int errorCode, String attributeName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotificationClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotificationShowedResult(Context context, XGPushShowedResult notifiShowedRlt);
}
