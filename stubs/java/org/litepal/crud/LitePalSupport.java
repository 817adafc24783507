// Small working replacement for LitePal (org.litepal), which no registry here serves: only the members this app calls.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Base class of the models: each keeps the id of its row once saved or loaded. */
public class LitePalSupport {
    private static final Gson GSON = new Gson();
    private long baseObjId;

    /** The row id, 0 before the first save. */
    protected long getBaseObjId() {
        return baseObjId;
    }

    /** Inserts a new row, or rewrites every column of the row this object was saved to or loaded from. */
    public boolean save() {
        try {
            ContentValues values = new ContentValues();
            for (Class<?> c = getClass(); c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || f.getName().equalsIgnoreCase("id")) continue;
                    f.setAccessible(true);
                    Object v = f.get(this);
                    String name = f.getName();
                    if (v == null) values.putNull(name);
                    else if (v instanceof String) values.put(name, (String) v);
                    else if (v instanceof Boolean) values.put(name, (Boolean) v ? 1 : 0);
                    else if (v instanceof Integer || v instanceof Long) values.put(name, ((Number) v).longValue());
                    else values.put(name, GSON.toJson(v));
                }
            }
            SQLiteDatabase db = LitePal.getDatabase();
            String table = getClass().getSimpleName();
            if (baseObjId > 0 && db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
                return true;
            }
            long id = db.insertOrThrow(table, null, values);
            baseObjId = id;
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
