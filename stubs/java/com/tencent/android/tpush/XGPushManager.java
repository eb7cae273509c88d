// Stand-in for the TPNS push SDK's XGPushManager (com.tencent.android.tpush, not served). The push service can't be had:
// registerPush gives this installation a token of its own (kept in SharedPreferences) and reports it to the callback and
// the receiver. The deliver* methods are the service's side, for the host or a test: each sends the broadcast the
// service would, which the app's XGPushBaseReceiver subclass turns into its callback.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public final class XGPushManager {

    private static final String PREFERENCES = "tpush_stand_in";
    private static final AtomicLong NEXT_MSG_ID = new AtomicLong(1);

    private XGPushManager() {
    }

    public static void registerPush(Context context, XGIOperateCallback callback) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("token", token).apply();
        }
        if (callback != null) {
            callback.onSuccess(token, 0);
        }
        send(context, XGPushBaseReceiver.ACTION_FEEDBACK, new Intent()
                .putExtra(XGPushBaseReceiver.EXTRA_TYPE, XGPushBaseReceiver.TYPE_REGISTER)
                .putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, 0)
                .putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token));
    }

    /** A pass-through message, as onTextMessage gets it. */
    public static void deliverTextMessage(Context context, String title, String content, String customContent) {
        send(context, XGPushBaseReceiver.ACTION_PUSH_MESSAGE, new Intent()
                .putExtra(XGPushBaseReceiver.EXTRA_TYPE, XGPushBaseReceiver.TYPE_TEXT_MESSAGE)
                .putExtra(XGPushBaseReceiver.EXTRA_TITLE, title)
                .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, content)
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, customContent));
    }

    /** A notification shown, as onNotificationShowedResult gets it; returns its message id. */
    public static long deliverNotification(Context context, String title, String content, String customContent) {
        long msgId = NEXT_MSG_ID.getAndIncrement();
        send(context, XGPushBaseReceiver.ACTION_FEEDBACK, new Intent()
                .putExtra(XGPushBaseReceiver.EXTRA_TYPE, XGPushBaseReceiver.TYPE_NOTIFICATION_SHOWED)
                .putExtra(XGPushBaseReceiver.EXTRA_MSG_ID, msgId)
                .putExtra(XGPushBaseReceiver.EXTRA_TITLE, title)
                .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, content)
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, customContent)
                .putExtra(XGPushBaseReceiver.EXTRA_ACTIVITY, "")
                .putExtra(XGPushBaseReceiver.EXTRA_ACTION_TYPE, 1));
        return msgId;
    }

    /** A notification tapped (NOTIFACTION_CLICKED_TYPE) or swiped away (NOTIFACTION_DELETED_TYPE). */
    public static void deliverNotificationClick(Context context, long msgId, String title, String content, String customContent,
                                                long actionType) {
        send(context, XGPushBaseReceiver.ACTION_FEEDBACK, new Intent()
                .putExtra(XGPushBaseReceiver.EXTRA_TYPE, XGPushBaseReceiver.TYPE_NOTIFICATION_CLICKED)
                .putExtra(XGPushBaseReceiver.EXTRA_MSG_ID, msgId)
                .putExtra(XGPushBaseReceiver.EXTRA_TITLE, title)
                .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, content)
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, customContent)
                .putExtra(XGPushBaseReceiver.EXTRA_ACTION_TYPE, actionType));
    }

    private static void send(Context context, String action, Intent intent) {
        context.sendBroadcast(intent.setAction(action).setPackage(context.getPackageName()));
    }
}
