// Stand-in for LitePal's DataSupport: records as rows of a table per class, fields mapped by reflection.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataSupport {
    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(getClass())) {
                // Each field is read with getLong, so only integer fields can be stored here,
                // while LitePal also stores String, boolean, floating-point and Date fields.
                values.put(f.getName(), f.getLong(this));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        // Always inserts a new row, unlike LitePal, which updates the row of an already saved
        // object.
        return db(getClass()).insert(table(getClass()), null, values) != -1;
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery().order(column);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    public static <T> List<T> findAll(Class<T> cls) {
        return new ClusterQuery().find(cls);
    }

    /** conditions[0] is the where clause with ?, the rest its arguments; none deletes all rows. */
    public static int deleteAll(Class<?> cls, String... conditions) {
        return db(cls).delete(table(cls), clause(conditions), args(conditions));
    }

    static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    static <T> List<T> query(Class<T> cls, String where, String[] args, String order, String limit) {
        List<T> list = new ArrayList<>();
        try (Cursor c = db(cls).query(table(cls), null, where, args, null, null, order, limit)) {
            List<Field> fields = fields(cls);
            while (c.moveToNext()) {
                T item = cls.getDeclaredConstructor().newInstance();
                for (Field f : fields) {
                    f.setLong(item, c.getLong(c.getColumnIndexOrThrow(f.getName())));
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    private static String table(Class<?> cls) {
        return cls.getSimpleName().toLowerCase();
    }

    private static List<Field> fields(Class<?> cls) {
        List<Field> list = new ArrayList<>();
        for (Field f : cls.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    /** The database, with the class's table (its long fields as INTEGER columns) created on first use. */
    private static SQLiteDatabase db(Class<?> cls) {
        // Tables are made here on first use from the class's fields, whereas LitePal builds them
        // from the classes listed in litepal.xml.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(cls))
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields(cls)) {
            sql.append(", ").append(f.getName()).append(" INTEGER");
        }
        SQLiteDatabase db = LitePal.getDatabase();
        db.execSQL(sql.append(")").toString());
        return db;
    }
}
