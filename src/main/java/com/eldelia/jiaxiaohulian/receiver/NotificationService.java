/*
 * Keeps a single helper over the local notification database and appends each saved notification
 * as a new row. getInstance returns the shared instance and rebuilds it when it is called with a
 * different application context. The table is created the first time the database is opened, and
 * save binds the notification's six values in column order.
 */
package com.eldelia.jiaxiaohulian.receiver;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 把收到的通知保存到本地 SQLite 数据库（表 notification）
 */
public class NotificationService {
    public static final String DATABASE_NAME = "XGNotification.db";
    private static final int DATABASE_VERSION = 1;
    private static NotificationService instance;

    private final Context context;
    private final SQLiteOpenHelper helper;

    private NotificationService(Context context) {
        this.context = context;
        this.helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE notification (id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER, title TEXT,"
                        + " content TEXT, activity TEXT, notificationActionType INTEGER, update_time TEXT)");
            }

            // Does nothing, so raising DATABASE_VERSION leaves the existing table unchanged.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized NotificationService getInstance(Context context) {
        Context application = context.getApplicationContext();
        // The contexts are compared by identity: a different application context gets a fresh
        // helper, and the same one reuses the old helper.
        if (instance == null || instance.context != application) {
            instance = new NotificationService(application);
        }
        return instance;
    }

    public void save(XGNotification notification) {
        // id is left out so that SQLite assigns it; a null msg_id is stored as NULL.
        helper.getWritableDatabase().execSQL("INSERT INTO notification (msg_id, title, content, activity,"
                        + " notificationActionType, update_time) VALUES (?, ?, ?, ?, ?, ?)",
                new Object[]{notification.getMsg_id(), notification.getTitle(), notification.getContent(),
                        notification.getActivity(), notification.getNotificationActionType(), notification.getUpdate_time()});
    }
}
