/*
 * Copies one cursor row into an entity. Each column is matched by name, first to the key and then
 * to pmap; unmatched columns and SQL NULLs are skipped, so those fields keep their current values.
 * Each value is read by its storage type and FieldUtil.set converts it to the field's type.
 */
package com.milavan.wireless.cdss.orm.util;

import android.database.Cursor;

import com.milavan.wireless.cdss.orm.model.EntityTable;
import com.milavan.wireless.cdss.orm.model.Property;

/**
 * Cursor rows into entities.
 */
public class DataUtil {

    public static void injectDataToObject(Cursor cursor, Object entity, EntityTable table) throws IllegalAccessException {
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            String column = cursor.getColumnName(i);
            // The key is matched on its own because buildReplaceSql writes the key column apart
            // from the pmap columns.
            Property p = table.key != null && table.key.column.equals(column) ? table.key : table.pmap.get(column);
            // Skipping NULL avoids setting null on a primitive field, which Field.set rejects.
            if (p == null || cursor.isNull(i)) {
                continue;
            }
            Object value;
            // For example, an INTEGER column is read as a Long and then converted for an int
            // field; text columns fall to the default branch.
            switch (cursor.getType(i)) {
                case Cursor.FIELD_TYPE_INTEGER:
                    value = cursor.getLong(i);
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    value = cursor.getDouble(i);
                    break;
                case Cursor.FIELD_TYPE_BLOB:
                    value = cursor.getBlob(i);
                    break;
                default:
                    value = cursor.getString(i);
            }
            FieldUtil.set(p.field, entity, value);
        }
    }
}
