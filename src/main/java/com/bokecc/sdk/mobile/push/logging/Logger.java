/*
 * Static facade over LogDispatcher: init must be called first, and until then every log call is
 * dropped. Each record is stamped with the calling thread's id and the current time before it is
 * handed on.
 */
package com.bokecc.sdk.mobile.push.logging;

import android.content.Context;
import android.util.Log;

/**
 * 向SDK提供的日志打印类
 *
 */
public class Logger {

    private static LogDispatcher dispatcher;

    /**
     * 初始化日志
     */

    public static void init(Context context, String configUrl) {
        LogDispatcher.init(context, configUrl);
        dispatcher = LogDispatcher.getInstance();
    }

    static void log(int level, String tag, String msg) {
        long threadId = Thread.currentThread().getId();
        long now = System.currentTimeMillis();

        logWithTime(threadId, now, level, tag, msg);
    }

    private static void logWithTime(long threadId,long now, int level, String tag, String msg) {
        if (dispatcher != null) {
            dispatcher.write(threadId, now, level, tag, msg);
        }

    }

    static String stackTraceToString(Throwable e) {
        String trace = Log.getStackTraceString(e);
        // Newlines become a literal backslash-n, so a whole trace fits on one log line.
        return trace.replaceAll("\n", "\\\\n");
    }

}
