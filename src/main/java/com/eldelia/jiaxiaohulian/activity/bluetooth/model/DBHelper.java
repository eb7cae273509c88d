package com.eldelia.jiaxiaohulian.activity.bluetooth.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Local store of plain entities (the terms-accepted mark per login, failed patrol check-ins). Each
 * entity class gets a table named after it with one column per field; the field "id" is the key:
 * a number field is given by the database when saved as 0, a text field replaces the row it names.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "jiaxiaohulian.db";
    private static DBHelper instance;
    private final Set<String> tables = new HashSet<>();

    private DBHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static synchronized DBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void save(Object entity) throws DbException {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ensureTable(db, entity.getClass());
            ContentValues values = new ContentValues();
            for (Field field : columns(entity.getClass())) {
                Object value = field.get(entity);
                if (isAutoId(field) && ((Number) value).longValue() == 0) {
                    continue;
                }
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Number) {
                    values.put(field.getName(), ((Number) value).longValue());
                } else {
                    values.put(field.getName(), value.toString());
                }
            }
            long rowId = db.insertWithOnConflict(entity.getClass().getSimpleName(), null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
            if (rowId == -1) {
                throw new DbException("save failed: " + entity.getClass().getSimpleName());
            }
            Field id = idField(entity.getClass());
            if (id != null && isAutoId(id) && ((Number) id.get(entity)).longValue() == 0) {
                setNumber(entity, id, rowId);
            }
        } catch (IllegalAccessException | SQLiteException e) {
            throw new DbException(e);
        }
    }

    /** The entity whose id is given, or null when none is stored. */
    public synchronized <T> T findById(Class<T> entityType, Object id) throws DbException {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ensureTable(db, entityType);
            try (Cursor cursor = db.query(entityType.getSimpleName(), null, "id = ?",
                    new String[]{String.valueOf(id)}, null, null, null)) {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                T entity = entityType.getDeclaredConstructor().newInstance();
                for (Field field : columns(entityType)) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == boolean.class || type == Boolean.class) {
                        field.set(entity, cursor.getLong(index) != 0);
                    } else if (isNumber(type)) {
                        setNumber(entity, field, cursor.getLong(index));
                    } else {
                        field.set(entity, cursor.getString(index));
                    }
                }
                return entity;
            }
        } catch (ReflectiveOperationException | SQLiteException e) {
            throw new DbException(e);
        }
    }

    private void ensureTable(SQLiteDatabase db, Class<?> type) {
        String table = type.getSimpleName();
        if (tables.contains(table)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        List<Field> fields = columns(type);
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(field.getName());
            if ("id".equals(field.getName())) {
                sql.append(isAutoId(field) ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " TEXT PRIMARY KEY");
            } else {
                sql.append(isNumber(field.getType()) || field.getType() == boolean.class ? " INTEGER" : " TEXT");
            }
        }
        db.execSQL(sql.append(")").toString());
        tables.add(table);
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }

    private static Field idField(Class<?> type) {
        for (Field field : columns(type)) {
            if ("id".equals(field.getName())) {
                return field;
            }
        }
        return null;
    }

    private static boolean isAutoId(Field field) {
        return "id".equals(field.getName()) && isNumber(field.getType());
    }

    private static boolean isNumber(Class<?> type) {
        return type == int.class || type == long.class || type == Integer.class || type == Long.class;
    }

    private static void setNumber(Object entity, Field field, long value) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == int.class || type == Integer.class) {
            field.set(entity, (int) value);
        } else {
            field.set(entity, value);
        }
    }
}
