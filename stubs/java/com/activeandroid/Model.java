/*
 * Stand-in for ActiveAndroid's Model (not served by a package registry): a row of the table that
 * the subclass's @Table names, with its public @Column fields as the columns.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;

public abstract class Model {
    private Long id;

    public final void save() {
        ContentValues values = new ContentValues();
        try {
            // Only public fields are read, through getFields; ActiveAndroid itself also maps
            // private @Column fields.
            for (Field field : getClass().getFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null) {
                    continue;
                }
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(column.name());
                } else if (value instanceof Number) {
                    // Every number is stored as a long here, so float and double values lose their
                    // fraction, unlike ActiveAndroid, which keeps them as real.
                    values.put(column.name(), ((Number) value).longValue());
                } else {
                    values.put(column.name(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = ActiveAndroid.tableName(getClass());
        if (id == null) {
            id = ActiveAndroid.getDatabase(getClass()).insert(table, null, values);
        } else {
            ActiveAndroid.getDatabase(getClass()).update(table, values, "Id=?", new String[] { id.toString() });
        }
    }

    /** Fills this model from the cursor's current row. */
    public final void load(Cursor cursor) throws IllegalAccessException {
        id = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        for (Field field : getClass().getFields()) {
            Column column = field.getAnnotation(Column.class);
            if (column == null) {
                continue;
            }
            int index = cursor.getColumnIndexOrThrow(column.name());
            if (field.getType() == int.class) {
                field.setInt(this, cursor.getInt(index));
            } else if (field.getType() == long.class) {
                field.setLong(this, cursor.getLong(index));
            } else {
                field.set(this, cursor.getString(index));
            }
        }
    }
}
