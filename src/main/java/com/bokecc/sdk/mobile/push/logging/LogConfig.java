package com.bokecc.sdk.mobile.push.logging;

import android.content.Context;

import java.io.File;

/**
 * Log settings. Levels count 0 (N) to 6 (V); a message passes when its level is at or below the
 * threshold. The log file lives in the app's files directory, under "acmecastlog".
 */
class LogConfig {

    private static LogConfig instance;

    private final String logDir;
    private String configUrl;
    private int consoleMode = 1;
    private int consoleLevel = 5;
    private int fileLevel = 4;

    private LogConfig(Context context) {
        logDir = new File(context.getFilesDir(), "acmecastlog").getPath();
    }

    static void init(Context context) {
        if (instance == null) {
            instance = new LogConfig(context);
        }
    }

    static LogConfig getInstance() {
        return instance;
    }

    void setConfigUrl(String configUrl) {
        this.configUrl = configUrl;
    }

    void setConsoleLevel(int consoleLevel) {
        this.consoleLevel = consoleLevel;
    }

    void setFileLevel(int fileLevel) {
        this.fileLevel = fileLevel;
    }

    int getConsoleMode() {
        return consoleMode;
    }

    int getConsoleLevel() {
        return consoleLevel;
    }

    int getFileLevel() {
        return fileLevel;
    }

    String getSdkVersion() {
        return "1.0";
    }

    String getLogDir() {
        return logDir;
    }
}
