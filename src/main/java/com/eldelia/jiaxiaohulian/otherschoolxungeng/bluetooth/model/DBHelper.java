package com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.model;

import android.content.Context;

/**
 * The safety-patrol check-ins kept on the phone (those the server did not take), in their own SQLite
 * database, stored as the classroom-attendance helper stores its own.
 */
public class DBHelper extends com.eldelia.jiaxiaohulian.activity.jiaoshikaoqin.model.DBHelper {
    private static DBHelper instance;

    public static synchronized DBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBHelper(context.getApplicationContext());
        }
        return instance;
    }

    private DBHelper(Context context) {
        super(context, "anquanxuncha.db");
    }
}
