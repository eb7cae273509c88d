package com.eldelia.jiaxiaohulian.activity.bluetooth.model;

import android.content.Context;

/**
 * Local store of the terms-accepted mark per login and of the campus-patrol check-ins the server did not take, in
 * its own SQLite database, stored as the classroom-attendance helper stores its own.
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
        super(context, "jiaxiaohulian.db");
    }
}
