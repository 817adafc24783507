// Small working replacement for LitePal (org.litepal), which no registry here serves: only the members this app calls.
package org.litepal;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.google.gson.Gson;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** A query built by LitePal.where(...): conditions are a where clause with ?, then its arguments. */
public class FluentQuery {
    private static final Gson GSON = new Gson();
    private final String[] conditions;
    private String orderBy;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** Sorts the rows, e.g. "date desc". */
    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return query(modelClass, null);
    }

    /** The first matching row, or null. */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = query(modelClass, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public int count(Class<?> modelClass) {
        return (int) DatabaseUtils.queryNumEntries(LitePal.getDatabase(), modelClass.getSimpleName(),
                LitePal.clause(conditions), LitePal.args(conditions));
    }

    private <T> List<T> query(Class<T> modelClass, String limit) {
        List<T> result = new ArrayList<>();
        List<Field> fields = LitePal.columns(modelClass);
        try (Cursor c = LitePal.getDatabase().query(modelClass.getSimpleName(), null,
                LitePal.clause(conditions), LitePal.args(conditions), null, null, orderBy, limit)) {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            Field baseObjId = LitePalSupport.class.getDeclaredField("baseObjId");
            baseObjId.setAccessible(true);
            while (c.moveToNext()) {
                T model = constructor.newInstance();
                baseObjId.setLong(model, c.getLong(c.getColumnIndexOrThrow("id")));
                // Fields of any other type are read back from JSON text in a single column here.
                // LitePal itself keeps a generic collection field, such as List<String>, in a
                // table of its own.
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    Class<?> t = f.getType();
                    if (i < 0) continue;
                    if (c.isNull(i)) {
                        if (!t.isPrimitive()) f.set(model, null);
                    } else if (t == String.class) {
                        f.set(model, c.getString(i));
                    } else if (t == int.class || t == Integer.class) {
                        f.set(model, c.getInt(i));
                    } else if (t == long.class || t == Long.class) {
                        f.set(model, c.getLong(i));
                    } else if (t == boolean.class || t == Boolean.class) {
                        f.set(model, c.getLong(i) != 0);
                    } else {
                        // Anything else (such as List<String>) is kept as JSON text.
                        f.set(model, GSON.fromJson(c.getString(i), f.getGenericType()));
                    }
                }
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return result;
    }
}
