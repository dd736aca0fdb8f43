/*
 * Turns SqLiteObject graphs into rows and back by reflection. write is used by both public write
 * methods; it recurses into child objects inside the caller's transaction and replaces rows by
 * primary key. read builds each object with its no-argument constructor and sets only the columns
 * it finds. The record of which tables are made belongs to each helper, so a new helper runs
 * CREATE TABLE IF NOT EXISTS once again for each class it uses.
 */
package tw.callevex.billing.core.database.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import tw.callevex.billing.annotation.Ignore;
import tw.callevex.billing.annotation.PrimaryKey;
import tw.callevex.billing.core.database.enums.Sort;
import tw.callevex.billing.libs.utils.GSonUtils;

/**
 * A small reflection mapping over android.database.sqlite. Each SqLiteObject class is a table of
 * its simple name, made when first used; each field is a column of its name, except static,
 * transient and @Ignore fields. Numbers and booleans are INTEGER or REAL, strings and enums TEXT,
 * and any other value is JSON (GSonUtils). A field holding a SqLiteObject or a list of them is
 * written to its own table as well, and read back from the parent's JSON. The where strings are
 * SQL that starts with WHERE, made by the caller.
 */
public class SQLiteHelper {

    /**
     * Opened on first use, when table() calls getWritableDatabase.
     */
    private final SQLiteOpenHelper openHelper;
    /**
     * Full class names of the tables this helper has made. The set is concurrent because table()
     * runs without a lock.
     */
    private final Set<String> tables = ConcurrentHashMap.newKeySet();

    public SQLiteHelper(Context context, String name) {
        // Version 1 with an empty onCreate and onUpgrade: no schema is made up front, and each
        // table is made by table() when its class is first used.
        openHelper = new SQLiteOpenHelper(context, name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void close() {
        openHelper.close();
    }

    /**
     * The row and any child rows commit or roll back together. The same object is returned.
     */
    public <T extends SqLiteObject> T copyToSQLiteOrUpdate(T object) {
        // The top table is made before the transaction starts; child tables are made inside it by
        // write.
        SQLiteDatabase db = table(object.getClass());
        db.beginTransaction();
        try {
            write(db, object);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return object;
    }

    /**
     * Uses one transaction for all items, and each item's table is made as it comes, so a list of
     * mixed classes works. An empty list commits nothing.
     */
    public void createOrUpdateList(List<? extends SqLiteObject> objects) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (SqLiteObject object : objects) {
                table(object.getClass());
                write(db, object);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes every row of the class's table.
     */
    public void delete(Class<?> type) {
        delete(type, null);
    }

    public void delete(Class<?> type, String where) {
        // where is appended as is and must start with WHERE. table() first makes sure the table
        // exists, so deleting from a class never used before does not fail.
        table(type).execSQL("DELETE FROM " + type.getSimpleName() + (where == null ? "" : " " + where));
    }

    /**
     * No limit; an empty table gives an empty list.
     */
    public <T> List<T> findAllAndCopyWithSort(Class<T> type, String where, String orderBy, Sort sort) {
        return find(type, where, orderBy, sort, "");
    }

    public <T> T findFirstAndCopyWithSort(Class<T> type, String where, String orderBy, Sort sort) {
        // Null when no row matches.
        List<T> found = find(type, where, orderBy, sort, " LIMIT 1");
        return found.isEmpty() ? null : found.get(0);
    }

    public <T> T findFirstAndCopyWithSort(Class<T> type, String orderBy, Sort sort) {
        return findFirstAndCopyWithSort(type, null, orderBy, sort);
    }

    private <T> List<T> find(Class<T> type, String where, String orderBy, Sort sort, String limit) {
        // E.g. type PaymentInfo, where "WHERE uid='u1'", orderBy "bindTimeMills", DESC and " LIMIT
        // 1" give "SELECT * FROM PaymentInfo WHERE uid='u1' ORDER BY bindTimeMills DESC LIMIT 1".
        // A sort without an orderBy is dropped.
        String sql = "SELECT * FROM " + type.getSimpleName() + (where == null ? "" : " " + where)
                + (orderBy == null ? "" : " ORDER BY " + orderBy + (sort == null ? "" : " " + sort.name())) + limit;
        List<T> found = new ArrayList<>();
        // try-with-resources closes the cursor. A reflection failure in read is rethrown
        // unchecked.
        try (Cursor cursor = table(type).rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                found.add(read(type, cursor));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    /**
     * Opens the database and makes the class's table if this helper hasn't yet. No lock is held
     * while the table is made (making it twice does nothing): a thread waiting for the connection
     * with a lock held would wait for one in a transaction that needs that lock.
     */
    private SQLiteDatabase table(Class<?> type) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        // Tables are named by simple name only, so stored classes need distinct simple names to
        // get distinct tables.
        if (!tables.contains(type.getName())) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(type.getSimpleName()).append(" (");
            String key = null;
            for (Field field : fields(type)) {
                // E.g. an int id marked @PrimaryKey and a boolean flag add "id INTEGER, flag
                // INTEGER, ", and the key clause becomes ", PRIMARY KEY(id))".
                sql.append(field.getName()).append(' ').append(columnType(field.getType())).append(", ");
                // When several fields carry @PrimaryKey, the last one seen is the key. With none,
                // no key is declared and CONFLICT_REPLACE has nothing to match, so writes only add
                // rows.
                if (field.isAnnotationPresent(PrimaryKey.class)) key = field.getName();
            }
            // Drops the trailing comma and space.
            sql.setLength(sql.length() - 2);
            db.execSQL(sql.append(key == null ? ")" : ", PRIMARY KEY(" + key + "))").toString());
            // Recorded only after execSQL succeeds, so a failed create is tried again on the next
            // call.
            tables.add(type.getName());
        }
        return db;
    }

    private void write(SQLiteDatabase db, SqLiteObject object) {
        // Holds one row's values. Null fields are written as NULL, so a replace clears the column.
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(object.getClass())) {
                Object value = field.get(object);
                String name = field.getName();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    // Booleans are stored as 1 or 0, which read turns back with a != 0 test.
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Integer || value instanceof Long || value instanceof Short) {
                    // Whole numbers are stored as long. Other Numbers, such as double and float,
                    // fall to the next branch as double.
                    values.put(name, ((Number) value).longValue());
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).doubleValue());
                } else if (value instanceof String) {
                    values.put(name, (String) value);
                } else if (value instanceof Enum) {
                    // Stored by name() and read back by Enum.valueOf, so a constant's name must
                    // stay the same while rows hold it.
                    values.put(name, ((Enum<?>) value).name());
                } else {
                    // This JSON column is what read uses for the field. The child rows below are
                    // written in addition to it.
                    values.put(name, GSonUtils.toJson(value));
                    if (value instanceof SqLiteObject) {
                        // The child gets its own table and row in the same transaction, before the
                        // parent row is inserted.
                        table(value.getClass());
                        write(db, (SqLiteObject) value);
                    } else if (value instanceof List) {
                        for (Object item : (List<?>) value) {
                            // Only items that are SqLiteObjects get rows of their own; other items
                            // exist only in the JSON.
                            if (item instanceof SqLiteObject) {
                                table(item.getClass());
                                write(db, (SqLiteObject) item);
                            }
                        }
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // CONFLICT_REPLACE deletes any row with the same primary key and inserts this one, so
        // writing an object again updates it.
        db.insertWithOnConflict(object.getClass().getSimpleName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> T read(Class<T> type, Cursor cursor) throws ReflectiveOperationException {
        // Each stored class needs a no-argument constructor. A private one works because of
        // setAccessible.
        java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        T object = constructor.newInstance();
        for (Field field : fields(type)) {
            int index = cursor.getColumnIndex(field.getName());
            // A missing column or a NULL leaves the field as the constructor set it, e.g.
            // Setting's id stays 1 and Account's type stays NONE.
            if (index < 0 || cursor.isNull(index)) continue;
            Class<?> c = field.getType();
            Object value;
            if (c == boolean.class || c == Boolean.class) value = cursor.getLong(index) != 0;
            else if (c == int.class || c == Integer.class) value = cursor.getInt(index);
            else if (c == long.class || c == Long.class) value = cursor.getLong(index);
            else if (c == short.class || c == Short.class) value = cursor.getShort(index);
            else if (c == double.class || c == Double.class) value = cursor.getDouble(index);
            else if (c == float.class || c == Float.class) value = cursor.getFloat(index);
            else if (c == String.class) value = cursor.getString(index);
            else if (c.isEnum()) value = Enum.valueOf((Class<Enum>) c, cursor.getString(index));
            else value = GSonUtils.getGson().fromJson(cursor.getString(index), field.getGenericType());
            field.set(object, value);
        }
        return object;
    }

    /**
     * Must agree with write and read: booleans and whole numbers are INTEGER, double and float are
     * REAL, and everything else is TEXT.
     */
    private static String columnType(Class<?> c) {
        if (c == boolean.class || c == Boolean.class || c == int.class || c == Integer.class || c == long.class
                || c == Long.class || c == short.class || c == Short.class) return "INTEGER";
        if (c == double.class || c == Double.class || c == float.class || c == Float.class) return "REAL";
        return "TEXT";
    }

    /** The stored fields of the class and its superclasses. */
    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        // Stops at Object. A subclass's fields come before its superclass's.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Synthetic fields, such as an inner class's reference to its outer instance, are
                // skipped as well.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isAnnotationPresent(Ignore.class)
                        || field.isSynthetic()) continue;
                // Made accessible so private fields can be read and set.
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
