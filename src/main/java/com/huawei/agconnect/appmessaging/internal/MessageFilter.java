/*
 * Picks the first message in a list that should be shown for a trigger event. Each message goes
 * through checks in order. It is skipped if its id is in FailMessageManager's failed list, and
 * returned at once if it is a test message that the trigger applies to. Otherwise it must be
 * inside its time window, list the trigger among its events, and pass a frequency check against
 * the read records in StoredReadedManager. The frequency check can delete a stale read record as a
 * side effect.
 */
package com.huawei.agconnect.appmessaging.internal;

import com.huawei.agconnect.appmessaging.display.FailMessageManager;
import com.huawei.agconnect.appmessaging.internal.server.AppMessagingResponse;
import com.huawei.agconnect.appmessaging.internal.storage.StoredReadedManager;
import com.huawei.agconnect.appmessaging.internal.utils.TimeUtils;
import com.huawei.agconnect.common.api.Logger;

import java.util.List;
import java.util.Locale;

public class MessageFilter {
    private static final String TAG = "MessageFilter";

    private static final String TRIGGER_APP_FOREGROUND = "#AppOnForeground";

    private static final String TRIGGER_MOBILE = "#AppLaunch";

    private static final String TRIGGER_LAUNCH_APP = "$LaunchApp";

    /**
     * Frequency type where frequencyValue counts the days between showings.
     */
    private static final int APP_MESSAGE_DAILY = 2;

    /**
     * Frequency type where frequencyValue caps the showings per calendar day.
     */
    private static final int APP_MESSAGE_DIY = 3;

    public static AppMessagingResponse.Message filter(String trigger,
                                                      List<AppMessagingResponse.Message> messageList) {
        // A null list, or a list where nothing passes, returns null. When several messages pass,
        // list order decides which one wins.
        if (messageList != null) {
            Logger.i(TAG, String.format(Locale.ENGLISH,
                    "message filtering start for trigger {%s}, total number is %s",
                    trigger, messageList.size()));
            for (AppMessagingResponse.Message message : messageList) {
                if (message == null) {
                    continue;
                }
                if (isFailedMessage(message)) {
                    Logger.i(TAG, "message filter by download image");
                } else if (message.isTestMessage() && isTriggeredBy(trigger, message)) {
                    Logger.i(TAG, "filter out a test message, id= " + message.getId());
                    return message;
                } else if (!isWithinTime(message)) {
                    Logger.i(TAG, "message filter by time");
                } else if (!matchesTrigger(trigger, message)) {
                    Logger.i(TAG, "message filter by trigger name");
                } else if (passesFrequency(message)) {
                    Logger.i(TAG, String.format(
                            Locale.ENGLISH, "successfully filtered out a message for trigger {%s}, id is {%s}",
                            trigger, message.getId()));
                    return message;
                } else {
                    Logger.i(TAG, "message filter by frequency");
                }
            }
        }
        Logger.i(TAG, String.format(Locale.ENGLISH, "No message is filtered out for trigger {%s}", trigger));
        return null;
    }

    private static boolean isFailedMessage(AppMessagingResponse.Message message) {
        List<Long> failedMsg = FailMessageManager.getInstance().getFailedMessageIds();
        // A null failed list means no message is treated as failed.
        return failedMsg != null && failedMsg.contains(message.getId());
    }

    /**
     * For test message,whether it should be triggered
     */
    private static boolean isTriggeredBy(String trigger, AppMessagingResponse.Message message) {
        // Any of the three built-in triggers fires a test message, even if the message's own
        // trigger events don't list it.
        return TRIGGER_APP_FOREGROUND.equals(trigger)
                || TRIGGER_MOBILE.equals(trigger)
                || TRIGGER_LAUNCH_APP.equals(trigger)
                || matchesTrigger(trigger, message);
    }

    private static boolean passesFrequency(AppMessagingResponse.Message message) {
        String id = String.valueOf(message.getId());
        StoredReadedManager readedManager = StoredReadedManager.getInstance();
        // A message that was never read always passes, whatever its frequency type.
        if (!readedManager.isReaded(id)) {
            return true;
        }
        int frequencyType = message.getFrequencyType();
        switch (frequencyType) {
            case APP_MESSAGE_DAILY:
                long now = TimeUtils.getCurrentTime();
                long readTime = readedManager.getReadTime(id);
                long interval = now - readTime;
                // Converts days to milliseconds. A frequencyValue of 2 gives 2 * 24 * 3600 * 1000
                // = 172,800,000, so the message shows again only when more than two days have
                // passed since the last read. The 24L keeps the product in long arithmetic.
                long frequency = message.getFrequencyValue() * 24L * 3600 * 1000;
                return interval > frequency;
            case APP_MESSAGE_DIY:
                long diyLastReadTime = readedManager.getReadTime(id);
                // A read time of 0, which getReadTime returns for a missing record, is treated as
                // never read.
                if (diyLastReadTime == 0) {
                    return true;
                }
                // Within the same day, the message passes while its read count is below
                // frequencyValue. With a value of 3, counts 0 to 2 pass and 3 blocks, so it shows
                // at most three times a day.
                if (TimeUtils.isToday(diyLastReadTime)) {
                    long count = readedManager.getReadCount(id);
                    return count < message.getFrequencyValue();
                } else {
                    // The last read was on an earlier day, so the record is dropped, which resets
                    // the count, and the message passes.
                    readedManager.removeMessage(id);
                    return true;
                }
            default:
                // With any other frequency type, a message already read is not shown again.
                return false;
        }
    }

    private static boolean matchesTrigger(String trigger,
                                          AppMessagingResponse.Message message) {
        // Uses an exact, case-sensitive match against the message's event list; a null list never
        // matches.
        return message.getTriggerEvents() != null
                && message.getTriggerEvents().contains(trigger);
    }

    private static boolean isWithinTime(AppMessagingResponse.Message message) {
        long now = TimeUtils.getCurrentTime();
        // The start time is exclusive. An end time of 0 means there is no end; otherwise the end
        // is exclusive too.
        return message.getStartTime() < now && (message.getEndTime() == 0 || message.getEndTime() > now);
    }
}
