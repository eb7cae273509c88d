/*
 * Routes each log record to logcat, to the log file, or to both, using level thresholds held in
 * LogConfig; a smaller level number means a more severe message. init must run first. It creates
 * the shared date format, the file writer and the single instance, and on every call re-applies
 * the config URL and the thresholds (console up to 5, file up to 4). write then checks each
 * threshold, and on the file path formats one line of timestamp, thread id, level letter, tag and
 * message.
 */
package com.bokecc.sdk.mobile.push.logging;

import android.content.Context;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Log core controller
 */

/*package*/
class LogDispatcher {

    /*package*/
    static void init(Context context, String configUrl) {
        // Only the first call builds the shared state; later calls still reset the config URL and
        // both levels below.
        if (instance == null) {
            dateFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS", Locale.CHINA);

            LogConfig.init(context);
            ensureWriter();
            instance = new LogDispatcher();
        }
        LogConfig.getInstance().setConfigUrl(configUrl);
        LogConfig.getInstance().setConsoleLevel(5);
        LogConfig.getInstance().setFileLevel(4);
    }

    void write(long threadId, long now, int level, String tag, String msg) {
        // Console output also needs a non-zero console mode; with the console level at 5, every
        // level from 1 to 5 passes.
        if (LogConfig.getInstance().getConsoleMode() != 0 && level <= LogConfig.getInstance().getConsoleLevel()) {
            printLogcat(level, tag, msg);
        }
        if (level <= LogConfig.getInstance().getFileLevel() && ensureWriter()) {
            // The level is used directly as a list index, so level 4 selects the fifth entry; a
            // negative level or one above 6 would throw.
            String levelString = levelNames.get(level);
            String dateString;
            // SimpleDateFormat is not thread-safe and write can run on any thread, so formatting
            // is serialized on the shared instance.
            synchronized (dateFormat) {
                dateString = dateFormat.format(new Date(now));
            }

            // 生成日志
            String bokecLog = dateString + " " + threadId + " " + levelString + " [" + tag
                    + "] " + msg;
            fileWriter.write(bokecLog);
        }
    }

    /**
     * Creates the file writer once under a class lock and stamps the SDK version as its first
     * line; it returns false only when creation throws. If the writer exists but its file is not
     * open, it queues a reopen and stamps the version again.
     */
    private static boolean ensureWriter() {
        if (fileWriter == null) {
            synchronized (LogDispatcher.class) {
                if (fileWriter == null) {
                    try {
                        fileWriter = LogFileWriter.getInstance();
                        fileWriter.write("SDK version:" + LogConfig.getInstance().getSdkVersion());
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            }
        }
        if (!fileWriter.isReady()) {
            fileWriter.clear();
            fileWriter.write("SDK version:" + LogConfig.getInstance().getSdkVersion());
        }
        return true;
    }

    private static void printLogcat(int level, String tag, String msg) {
        String logTag = "[" + tag + "]";

        // Levels outside 1 to 5 print nothing to logcat.
        switch (level) {
            case 1:
                Log.e(logTag, msg);
                break;
            case 2:
                Log.w(logTag, msg);
                break;
            case 4:
                Log.i(logTag, msg);
                break;
            case 3:
                Log.d(logTag, msg);
                break;
            case 5:
                Log.v(logTag, msg);
                break;
        }
    }

    static LogDispatcher getInstance() {
        return instance;
    }

    private static LogDispatcher instance;
    private static SimpleDateFormat dateFormat;
    private static LogFileWriter fileWriter;
    /**
     * Order matters because write looks letters up by level number, with N at index 0.
     */
    private static ArrayList<String> levelNames = new ArrayList<String>();

    static {
        // 日志等级 NFEWIDV
        levelNames.add("N");
        levelNames.add("F");
        levelNames.add("E");
        levelNames.add("W");
        levelNames.add("I");
        levelNames.add("D");
        levelNames.add("V");
    }
}
