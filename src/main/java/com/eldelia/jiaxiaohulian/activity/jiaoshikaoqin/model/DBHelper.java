/*
 * save and findById follow one path: fields lists the entity class's own instance fields by
 * reflection, createTable makes the class's table if it is absent, and then a row is written from,
 * or read back into, those fields. getInstance shares one helper built on the application context.
 * The protected constructor lets a subclass, such as the bluetooth-package helper, open its own
 * database file with the same code. Because tables are created on demand, onCreate and onUpgrade
 * have nothing to do at version 1.
 */
package com.eldelia.jiaxiaohulian.activity.jiaoshikaoqin.model;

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
import java.util.List;

/**
 * The classroom-attendance check-ins kept on the phone (those the server did not take), in the platform's
 * SQLite. An entity is stored in a table named after its class, one column per field; a field "id" is the key
 * (an int id of 0 is given the next number). Values always go in as parameters.
 */
public class DBHelper extends SQLiteOpenHelper {
    /**
     * Shared by all getInstance callers; the subclass keeps its own separate static instance.
     */
    private static DBHelper instance;

    /**
     * synchronized so two threads making the first call cannot build two helpers; keeping the
     * application context stops the singleton from holding the caller's activity.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBHelper(context.getApplicationContext(), "jiaoshikaoqin.db");
        }
        return instance;
    }

    protected DBHelper(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores the entity, replacing a stored one with the same id. */
    public void save(Object entity) throws DbException {
        try {
            List<Field> fields = fields(entity.getClass());
            SQLiteDatabase db = getWritableDatabase();
            // Runs before each insert, so the first save of a class creates its table.
            createTable(db, entity.getClass(), fields);
            ContentValues values = new ContentValues();
            // Remembers the id field so the generated row id can be written back after the insert.
            Field key = null;
            for (Field field : fields) {
                Object value = field.get(entity);
                if ("id".equals(field.getName())) {
                    key = field;
                    // A null id or an Integer id of 0 is left out of the values, so SQLite assigns
                    // the next key; any other id is written as given.
                    if (value == null || (value instanceof Integer && (Integer) value == 0)) {
                        continue;
                    }
                }
                // Values follow createTable's column types: true becomes 1 and false 0, float and
                // double go in as double, other numbers as long, and everything else as its
                // toString text.
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(field.getName(), ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(field.getName(), ((Number) value).longValue());
                } else {
                    values.put(field.getName(), value.toString());
                }
            }
            // With CONFLICT_REPLACE, a row with the same primary key is deleted and the new one
            // inserted, so saving twice with id 5 leaves one row 5.
            long row = db.insertWithOnConflict(table(entity.getClass()), null, values, SQLiteDatabase.CONFLICT_REPLACE);
            // insertWithOnConflict returns -1 when no row was inserted.
            if (row == -1) {
                throw new DbException("not saved: " + entity.getClass().getSimpleName());
            }
            // Copies the new row id into an int id that was 0, so the caller's object matches its
            // row; the first save into a new table turns id 0 into 1.
            if (key != null && key.getType() == int.class && key.getInt(entity) == 0) {
                key.setInt(entity, (int) row);
            }
        } catch (IllegalAccessException | SQLiteException e) {
            // Reflection and SQLite failures both surface as DbException, so callers handle one
            // checked exception type.
            throw new DbException(e);
        }
    }

    /** The stored entity with this id, or null. */
    public <T> T findById(Class<T> entityType, Object id) throws DbException {
        try {
            List<Field> fields = fields(entityType);
            // The writable database is needed because createTable may have to create the table.
            SQLiteDatabase db = getWritableDatabase();
            // Ensures the table exists, so looking up a class that was never saved returns null
            // instead of failing on a missing table.
            createTable(db, entityType, fields);
            // The id is bound as a string argument; try-with-resources closes the cursor on every
            // return and exception path.
            try (Cursor cursor = db.query(table(entityType), null, "id = ?", new String[]{String.valueOf(id)},
                    null, null, null)) {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                // Needs an accessible no-argument constructor; without one, the reflection error
                // becomes a DbException.
                T entity = entityType.getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    int column = cursor.getColumnIndex(field.getName());
                    // A field with no matching column, or a NULL value, keeps whatever the
                    // constructor set.
                    if (column < 0 || cursor.isNull(column)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    // Reading mirrors save's mapping, so a boolean stored as 1 comes back true and
                    // any non-number field is read as text.
                    if (type == int.class || type == Integer.class) {
                        field.set(entity, cursor.getInt(column));
                    } else if (type == long.class || type == Long.class) {
                        field.set(entity, cursor.getLong(column));
                    } else if (type == boolean.class || type == Boolean.class) {
                        field.set(entity, cursor.getInt(column) != 0);
                    } else if (type == float.class || type == Float.class) {
                        field.set(entity, cursor.getFloat(column));
                    } else if (type == double.class || type == Double.class) {
                        field.set(entity, cursor.getDouble(column));
                    } else {
                        field.set(entity, cursor.getString(column));
                    }
                }
                return entity;
            }
        } catch (ReflectiveOperationException | SQLiteException e) {
            throw new DbException(e);
        }
    }

    private static String table(Class<?> type) {
        // The double quotes make the simple class name a quoted SQL identifier.
        return "\"" + type.getSimpleName() + "\"";
    }

    private static void createTable(SQLiteDatabase db, Class<?> type, List<Field> fields) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(type)).append(" (");
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            Class<?> fieldType = field.getType();
            // Primitives, Number subclasses and Boolean get INTEGER columns; every other type gets
            // TEXT.
            boolean number = fieldType.isPrimitive() || Number.class.isAssignableFrom(fieldType) || fieldType == Boolean.class;
            sql.append(i > 0 ? ", " : "").append('"').append(field.getName()).append("\" ").append(number ? "INTEGER" : "TEXT");
            if ("id".equals(field.getName())) {
                // A numeric id becomes an auto-incrementing primary key; an id of any other type
                // is a plain primary key.
                sql.append(number ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        db.execSQL(sql.append(')').toString());
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            // Only the class's own declared fields are used, not inherited ones; static and
            // synthetic fields are skipped, and setAccessible lets private fields be read and set.
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
