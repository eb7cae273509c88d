/*
 * Handles Tencent XG push events for the app. When a notification is shown, it wakes the screen,
 * stores the notification through NotificationService and sends a list-refresh broadcast. If the
 * custom content has pushType AliPayRecharge, it also saves the push fields to shared preferences
 * and sends a second broadcast. When a notification is clicked, it cancels the app's
 * notifications, saves orderNum, pushType and userId, and then chooses between StartPageActivity,
 * LoginActivity or a broadcast. That choice depends on whether the app has a running task, whether
 * the user is logged in and whether the main screen is on top. The other callbacks build local
 * strings, log a custom "key" value, or take no action.
 */
package com.eldelia.jiaxiaohulian.receiver;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.eldelia.basemodellibrary.okhttp.ResponseEntityToModule;
import com.eldelia.jiaxiaohulian.activity.auth.LoginActivity;
import com.eldelia.jiaxiaohulian.activity.auth.StartPageActivity;
import com.eldelia.jiaxiaohulian.util.CommonUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class XGReceiver extends XGPushBaseReceiver {
    public static final String LogTag = "TPushReceiver";
    /**
     * One instance is reused for every shown notification, and its action is a fixed string, so a
     * listener must register for exactly that action to be told to reload.
     */
    private final Intent intent = new Intent("com.qq.xgdemo.activity.UPDATE_LISTVIEW");

    @Override
    public void onNotificationShowedResult(Context context, XGPushShowedResult show) {
        // Either argument being null ends handling before the screen is woken or anything is
        // saved.
        if (context == null || show == null) {
            return;
        }
        wakeUpScreen(context);
        //保存通知至数据库
        XGNotification notifiation = new XGNotification();
        notifiation.setMsg_id(show.getMsgId());
        notifiation.setTitle(show.getTitle());
        notifiation.setContent(show.getContent());
        notifiation.setNotificationActionType(show.getNotificationActionType());
        notifiation.setActivity(show.getActivity());
        // The stored time is the device's local time when the notification is shown, formatted to
        // the second.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = format.format(Calendar.getInstance().getTime());
        notifiation.setUpdate_time(date);

        // The notification is handed to the service before the refresh broadcast below goes out.
        NotificationService service = NotificationService
                .getInstance(context);
        service.save(notifiation);

        context.sendBroadcast(intent);

        Log.i(getClass().getName(),"收到通知: "+show.getCustomContent());
        // Null or empty custom content takes the showNotify path, which has an empty body, so no
        // preferences are written for it.
        if (TextUtils.isEmpty(show.getCustomContent())) {
            showNotify();
        } else {
            // The custom content is JSON attached to the push and is mapped onto PushMessage
            // before its pushType is checked.
            PushMessage pushMessage = (PushMessage) ResponseEntityToModule.parseJsonToModule(show.getCustomContent(), PushMessage.class);

            //代扣推送：保存推送内容
            if ("AliPayRecharge".equals(pushMessage.getPushType())) {
                SharepreferenceUtils.saveString(context, "daikou", pushMessage.getPushType());
                SharepreferenceUtils.saveString(context, "daikouID", pushMessage.getUserId());
                SharepreferenceUtils.saveString(context, "daikouurl", pushMessage.getRechargeLink());
                SharepreferenceUtils.saveString(context, "daikounr",show.getContent());
                SharepreferenceUtils.saveString(context, "daikoubt",show.getTitle());
                context.sendBroadcast(new Intent("com.zenvitia.jiaxiaohulian.daikou"));//发广播给单列弹框
            }
        }
    }

    private void showNotify() {
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        // Code 0 means unregistration succeeded and leaves text empty.
        if (errorCode != 0) {
            text = "反注册失败" + errorCode;
        }
    }

    //点亮屏幕
    private static void wakeUpScreen(Context context) {
        // The wake lock is created only when the display is off. ACQUIRE_CAUSES_WAKEUP makes
        // acquiring it turn the screen on, and SCREEN_BRIGHT_WAKE_LOCK asks for full brightness.
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakelock;
        boolean isScreenOn = powerManager.isScreenOn();
        if (!isScreenOn) {
            // 获取唤醒锁
            wakelock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
            // 点亮屏幕
            wakelock.acquire(1 * 60 * 1000L /*1 minutes*/);
            //释放
            wakelock.release();
        }
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        // Code 0 means the tag was set. Any other code is written into the failure text after the
        // quoted tag name.
        if (errorCode == 0) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        // Same scheme as onSetTagResult, but for tag deletion.
        if (errorCode == 0) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
    }

    // 通知点击回调
    @Override
    public void onNotificationClickedResult(Context context,
                                            XGPushClickedResult message) {
        Log.e("LC", "+++++++++++++++ 通知被点击 跳转到指定页面。");
        // cancelAll removes every notification this app has posted, not only the one clicked, and
        // it also runs for deletion events.
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // Only a click is routed to a screen; a deletion event just builds text.
        if (message.getActionType() == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE) {
            //解析推送内容
            PushMessage pushMessage = (PushMessage) ResponseEntityToModule.parseJsonToModule(message.getCustomContent(), PushMessage.class);
            // Each field is saved only when it is non-blank, so a blank field keeps the value
            // saved by an earlier push.
            if (StringUtils.isNotBlank(pushMessage.getOrderNum())) {
                SharepreferenceUtils.saveString(context, "orderNum", pushMessage.getOrderNum());
            }
            if (StringUtils.isNotBlank(pushMessage.getPushType())) {
                SharepreferenceUtils.saveString(context, "pushType", pushMessage.getPushType());
            }
            if (StringUtils.isNotBlank(pushMessage.getUserId())) {
                SharepreferenceUtils.saveString(context, "honguserId", pushMessage.getUserId());
            }

            // True means the app already has a task. False leads to a cold start through
            // StartPageActivity with the same three extras.
            if (getCurrentTask(context)) {
                Intent intent = new Intent();
                // NEW_TASK is needed to start an activity from a receiver context. CLEAR_TOP
                // closes activities above an existing instance of the target.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("pushType", pushMessage.getPushType());
                intent.putExtra("orderNum", pushMessage.getOrderNum());
                intent.putExtra("honguserId", pushMessage.getUserId());
                //根据登录状态判断
                if (new SharepreferenceUtils(context).isLogin()) {
                    if (CommonUtils.isMainActivityTop(context)) {
                        context.sendBroadcast(new Intent("com.zenvitia.jiaxiaohulian.hongbao"));//如果在Main 直接发广播
                    } else {
                        intent.setClass(context, StartPageActivity.class);
                        context.startActivity(intent);
                    }
                } else {
                    //未登录则跳转登录
                    intent.setClass(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            } else {
                //程序不在任务栈中，先打开启动页
                Intent intent = new Intent(context, StartPageActivity.class);
                intent.putExtra("pushType", pushMessage.getPushType());
                intent.putExtra("orderNum", pushMessage.getOrderNum());
                intent.putExtra("honguserId", pushMessage.getUserId());
                // Only NEW_TASK is set here, since the receiver context is not an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            text = "通知被打开 :" + message;
        } else if (message.getActionType() == XGPushClickedResult.NOTIFACTION_DELETED_TYPE) {
            text = "通知被清除 :" + message;
        }

        // Runs for clicks and deletions alike. Non-empty custom content is parsed as JSON and its
        // "key" value is logged when present and non-null; malformed JSON only prints a stack
        // trace.
        String customContent = message.getCustomContent();
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                // key为前台配置的key
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    Log.d(LogTag, "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断程序是否在任务栈中 true为app在任务栈中
     **/
    private boolean getCurrentTask(Context context) {

        // Scans up to 50 running tasks and returns true as soon as the base or top activity of any
        // task belongs to this app's package.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(50);
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.baseActivity.getPackageName().equals(context.getPackageName())
                    || info.topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    // 注册回调 errorCode:错误码，0表示注册成功，其他表示注册失败
    @Override
    public void onRegisterResult(Context context, int errorCode,
                                 XGPushRegisterResult registerMessage) {
        if (context == null || registerMessage == null) {
            return;
        }
        // Code 0 means registration succeeded and the device token is read into a local variable;
        // neither message nor token is stored.
        if (errorCode == 0) {
            String text = registerMessage + "注册成功";
            String token = registerMessage.getToken();
        } else {
            String text = registerMessage + "注册失败错误码：" + errorCode;
        }
    }

    // 消息透传
    @Override
    public void onTextMessage(Context context, XGPushTextMessage transparentMessage) {
        // Pass-through messages arrive without a shown notification. Their custom content gets the
        // same "key" logging as clicked notifications.
        String text = "收到消息:" + transparentMessage.toString();
        // 获取自定义key-value
        String customContent = transparentMessage.getCustomContent();
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                // key为前台配置的key
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    Log.d(LogTag, "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The remaining attribute, account and tag-query callbacks take no action.
     */
    @Override
    public void onSetAttributeResult(Context context, int errorCode, String attributeName) {

    }

    @Override
    public void onDeleteAttributeResult(Context context, int errorCode, String attributeName) {

    }

    @Override
    public void onSetAccountResult(Context context, int errorCode, String account) {

    }

    @Override
    public void onDeleteAccountResult(Context context, int errorCode, String account) {

    }

    @Override
    public void onQueryTagsResult(Context context, int errorCode, String tags, String message) {

    }
}
