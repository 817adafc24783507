// Small working replacement for LitePal (org.litepal), which no registry here serves: only the members this app calls.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Entry point: the database named in assets/litepal.xml on Android's SQLite, one table per mapped
 * model class (table = simple class name, column = field name, plus an "id" primary key).
 */
public class LitePal {
    private static Context openedFor;
    private static SQLiteDatabase database;

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /** Puts values into the rows that match conditions (where clause with ?, then its arguments). */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return getDatabase().update(modelClass.getSimpleName(), values, clause(conditions), args(conditions));
    }

    /** Deletes the rows that match conditions; no conditions deletes every row. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return getDatabase().delete(modelClass.getSimpleName(), clause(conditions), args(conditions));
    }

    /** The database, opened (and its tables made or widened) on first use for the application. */
    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePalApplication.sContext;
        if (database == null || openedFor != context) {
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                String name = null;
                int version = 1;
                final List<Class<?>> models = new ArrayList<>();
                for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                    if (e != XmlPullParser.START_TAG) continue;
                    if (parser.getName().equals("dbname")) name = parser.getAttributeValue(null, "value");
                    else if (parser.getName().equals("version")) version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                    else if (parser.getName().equals("mapping")) models.add(Class.forName(parser.getAttributeValue(null, "class")));
                }
                if (!name.endsWith(".db")) name = name + ".db";
                database = new SQLiteOpenHelper(context, name, null, version) {
                    @Override
                    public void onCreate(SQLiteDatabase db) {
                        makeTables(db, models);
                    }

                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                        makeTables(db, models);
                    }
                }.getWritableDatabase();
                openedFor = context;
            } catch (Exception e) {
                throw new RuntimeException("litepal.xml", e);
            }
        }
        return database;
    }

    /** Creates missing tables and adds the columns of fields that a table lacks. */
    static void makeTables(SQLiteDatabase db, List<Class<?>> models) {
        for (Class<?> model : models) {
            String table = model.getSimpleName();
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
            Set<String> present = new HashSet<>();
            try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
                while (c.moveToNext()) present.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase());
            }
            for (Field f : columns(model)) {
                if (!present.contains(f.getName().toLowerCase())) {
                    db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + f.getName() + " " + columnType(f.getType()));
                }
            }
        }
    }

    static String columnType(Class<?> t) {
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) return "REAL";
        if (t.isPrimitive() || Number.class.isAssignableFrom(t) || t == Boolean.class) return "INTEGER";
        return "TEXT";
    }

    /** Stored fields of a model: its own and its parents' below LitePalSupport, not static or transient. */
    static List<Field> columns(Class<?> model) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = model; c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || f.getName().equalsIgnoreCase("id")) continue;
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
