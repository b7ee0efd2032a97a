// Stand-in storage for the LitePal stand-in (org.litepal): the SQLite side of the small ORM.
// One database file, "litepal.db", opened with LitePalApplication.sContext. One table per model class,
// named after the class, with an auto "id" column (the object's baseObjId; a numeric model field named
// id mirrors it) and a column per non-static, non-transient field of type String, int, long, short,
// boolean, double or float (and their boxed forms). Tables are created on first use and gain columns
// for fields added later. Used by LitePal, FluentQuery and LitePalSupport; not part of LitePal's API.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Storage {

    /**
     * In this stub the database name and version are fixed. Real LitePal reads both from the app's
     * litepal.xml configuration.
     */
    public static final String DB_NAME = "litepal.db";
    private static final int DB_VERSION = 1;
    private static final String SUPPORT_CLASS = "org.litepal.crud.LitePalSupport";

    private static final Object LOCK = new Object();
    private static SQLiteOpenHelper helper;
    private static Context helperContext;
    private static final Set<String> readyTables = new HashSet<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    private Storage() {
    }

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        /**
         * Unlike real LitePal, which creates the tables of the classes listed in litepal.xml when
         * the database is created, this stub builds no tables here.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // tables are made on first use, from the model classes
        }

        /**
         * This does nothing in this stub, so raising the version changes no table. New fields only
         * gain columns through the ALTER TABLE step in database(modelClass), and removed fields
         * keep their columns.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /** The open database (a new one when the application changed, as between Robolectric tests). */
    private static SQLiteDatabase database() {
        synchronized (LOCK) {
            Context context = LitePalApplication.getContext();
            if (helper == null || helperContext != context) {
                if (helper != null) {
                    try {
                        helper.close();
                    } catch (RuntimeException ignored) {
                        // the old application's database may be gone already
                    }
                }
                helper = new Helper(context);
                helperContext = context;
                readyTables.clear();
            }
            return helper.getWritableDatabase();
        }
    }

    /** The database with modelClass's table made and up to date. */
    private static SQLiteDatabase database(Class<?> modelClass) {
        synchronized (LOCK) {
            SQLiteDatabase db = database();
            String table = tableName(modelClass);
            if (readyTables.contains(table)) {
                return db;
            }
            StringBuilder create = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table))
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields(modelClass)) {
                create.append(", ").append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
            }
            db.execSQL(create.append(')').toString());
            Set<String> existing = new HashSet<>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
            try {
                int nameIndex = cursor.getColumnIndex("name");
                while (cursor.moveToNext()) {
                    existing.add(cursor.getString(nameIndex).toLowerCase(Locale.US));
                }
            } finally {
                cursor.close();
            }
            for (Field field : fields(modelClass)) {
                if (!existing.contains(field.getName().toLowerCase(Locale.US))) {
                    db.execSQL("ALTER TABLE " + quote(table) + " ADD COLUMN " + quote(field.getName())
                            + ' ' + sqlType(field.getType()));
                }
            }
            readyTables.add(table);
            return db;
        }
    }

    static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.US);
    }

    private static String quote(String name) {
        return '"' + name + '"';
    }

    private static boolean isIdName(String name) {
        return "id".equalsIgnoreCase(name) || "_id".equalsIgnoreCase(name);
    }

    private static boolean isSupported(Class<?> type) {
        return type == String.class
                || type == int.class || type == Integer.class
                || type == long.class || type == Long.class
                || type == short.class || type == Short.class
                || type == boolean.class || type == Boolean.class
                || type == double.class || type == Double.class
                || type == float.class || type == Float.class;
    }

    private static boolean isNumericId(Field field) {
        Class<?> type = field.getType();
        return type == int.class || type == Integer.class || type == long.class || type == Long.class;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return "INTEGER";
    }

    /** The stored fields of a model class, its superclasses' first, up to LitePalSupport. */
    private static List<Field> fields(Class<?> modelClass) {
        List<Field> cached = FIELDS.get(modelClass);
        if (cached != null) {
            return cached;
        }
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != Object.class && !SUPPORT_CLASS.equals(c.getName());
             c = c.getSuperclass()) {
            chain.add(0, c);
        }
        List<Field> result = new ArrayList<>();
        Set<String> names = new HashSet<>();
        for (Class<?> c : chain) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || isIdName(field.getName()) || !isSupported(field.getType())
                        || !names.add(field.getName().toLowerCase(Locale.US))) {
                    continue;
                }
                field.setAccessible(true);
                result.add(field);
            }
        }
        FIELDS.put(modelClass, result);
        return result;
    }

    /** The numeric id field a model declares (kept equal to the row id), or null. */
    private static Field idField(Class<?> modelClass) {
        for (Class<?> c = modelClass; c != null && c != Object.class && !SUPPORT_CLASS.equals(c.getName());
             c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && isIdName(field.getName()) && isNumericId(field)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    private static Field baseObjIdField(Class<?> modelClass) {
        for (Class<?> c = modelClass; c != null; c = c.getSuperclass()) {
            if (SUPPORT_CLASS.equals(c.getName())) {
                try {
                    Field field = c.getDeclaredField("baseObjId");
                    field.setAccessible(true);
                    return field;
                } catch (NoSuchFieldException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /** Records the row id in the object (baseObjId and a numeric id field). */
    private static void setRowId(Object model, long id) {
        try {
            Field base = baseObjIdField(model.getClass());
            if (base != null) {
                base.setLong(model, id);
            }
            Field idField = idField(model.getClass());
            if (idField != null) {
                Class<?> type = idField.getType();
                if (type == int.class || type == Integer.class) {
                    idField.set(model, (int) id);
                } else {
                    idField.set(model, id);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static ContentValues toValues(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(model.getClass())) {
                String key = quote(field.getName());
                Object value = field.get(model);
                if (value == null) {
                    values.putNull(key);
                } else if (value instanceof String) {
                    values.put(key, (String) value);
                } else if (value instanceof Boolean) {
                    values.put(key, ((Boolean) value) ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(key, ((Number) value).doubleValue());
                } else {
                    values.put(key, ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static <T> T fromCursor(Class<T> modelClass, Cursor cursor) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            for (Field field : fields(modelClass)) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0) {
                    continue;
                }
                Class<?> type = field.getType();
                if (cursor.isNull(index)) {
                    if (!type.isPrimitive()) {
                        field.set(model, null);
                    }
                } else if (type == String.class) {
                    field.set(model, cursor.getString(index));
                } else if (type == int.class || type == Integer.class) {
                    field.set(model, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(model, cursor.getLong(index));
                } else if (type == short.class || type == Short.class) {
                    field.set(model, cursor.getShort(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(model, cursor.getInt(index) != 0);
                } else if (type == double.class || type == Double.class) {
                    field.set(model, cursor.getDouble(index));
                } else if (type == float.class || type == Float.class) {
                    field.set(model, cursor.getFloat(index));
                }
            }
            setRowId(model, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LitePal: cannot make a " + modelClass.getName()
                    + " (it needs a constructor without arguments)", e);
        }
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    static <T> List<T> find(Class<T> modelClass, String[] conditions, String orderBy, String limit) {
        SQLiteDatabase db = database(modelClass);
        List<T> result = new ArrayList<>();
        Cursor cursor = db.query(quote(tableName(modelClass)), null, clause(conditions), args(conditions),
                null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                result.add(fromCursor(modelClass, cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    static int deleteAll(Class<?> modelClass, String[] conditions) {
        SQLiteDatabase db = database(modelClass);
        String clause = clause(conditions);
        return db.delete(quote(tableName(modelClass)), clause == null ? "1" : clause, args(conditions));
    }

    /** Inserts the model as a new row; answers its id. */
    public static long insert(Object model) {
        SQLiteDatabase db = database(model.getClass());
        long id = db.insertOrThrow(quote(tableName(model.getClass())), "id", toValues(model));
        setRowId(model, id);
        return id;
    }

    /** Writes the model's fields into the row with the given id; answers the number of rows changed. */
    public static int update(Object model, long id) {
        SQLiteDatabase db = database(model.getClass());
        return db.update(quote(tableName(model.getClass())), toValues(model), "id = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Writes the model's fields into every row matching the conditions, or inserts it when none match.
     * The model then holds the id of the first matching row (or of the new row).
     */
    public static void saveOrUpdate(Object model, String[] conditions) {
        synchronized (LOCK) {
            SQLiteDatabase db = database(model.getClass());
            String table = quote(tableName(model.getClass()));
            List<Long> ids = new ArrayList<>();
            Cursor cursor = db.query(table, new String[]{"id"}, clause(conditions), args(conditions),
                    null, null, "id asc");
            try {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
            if (ids.isEmpty()) {
                insert(model);
                return;
            }
            ContentValues values = toValues(model);
            for (long id : ids) {
                db.update(table, values, "id = ?", new String[]{String.valueOf(id)});
            }
            setRowId(model, ids.get(0));
        }
    }

    /** Deletes the row with the given id; answers the number of rows deleted. */
    public static int delete(Class<?> modelClass, long id) {
        SQLiteDatabase db = database(modelClass);
        return db.delete(quote(tableName(modelClass)), "id = ?", new String[]{String.valueOf(id)});
    }
}
