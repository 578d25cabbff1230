/*
 * Builds EntityTable descriptions of entity classes by reflection and caches them by class name:
 * the table name, the primary key, plain columns and mapping properties. getTable sorts each
 * usable field by its annotations and, when no field is marked as the key, takes a field named id
 * or _ID as the key. It then checks the key type and stores the result, so later calls skip the
 * scan. The static cache is used only from the synchronized getTable. Table existence is checked
 * through the SchemaConfigManager taken from SchemaContext.
 */
package com.milavan.wireless.cdss.orm.db;

import android.database.sqlite.SQLiteDatabase;

import com.milavan.wireless.cdss.db.SchemaContext;
import com.milavan.wireless.cdss.db.config.SchemaConfigManager;
import com.milavan.wireless.cdss.orm.annotation.Column;
import com.milavan.wireless.cdss.orm.annotation.Mapping;
import com.milavan.wireless.cdss.orm.annotation.PrimaryKey;
import com.milavan.wireless.cdss.orm.annotation.Table;
import com.milavan.wireless.cdss.orm.enums.AssignType;
import com.milavan.wireless.cdss.orm.model.EntityTable;
import com.milavan.wireless.cdss.orm.model.MapProperty;
import com.milavan.wireless.cdss.orm.model.Primarykey;
import com.milavan.wireless.cdss.orm.model.Property;
import com.milavan.wireless.cdss.orm.util.FieldUtil;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class TableManager {

    public final static String TAG = TableManager.class.getSimpleName();
    /**
     * Column names accepted as the key when no field carries PrimaryKey, compared ignoring case.
     */
    private static final String[] ID = new String[]{"id", "_ID"};
    /**
     * Keyed by fully qualified class name; read and written only inside the synchronized getTable.
     */
    private final static HashMap<String, EntityTable> mEntityTableMap = new HashMap<String, EntityTable>();
    private SchemaConfigManager schemaConfigManager;

    public TableManager() {
        schemaConfigManager = SchemaContext.getInstance().schemaConfigManager;
    }

    public synchronized void checkOrCreateMappingTable(SQLiteDatabase db, String tableName, String targetTableName, String extraColumns) {
    }

    /**
     * Uses autoCreateTable true, so a class without a usable key throws.
     */
    public static EntityTable getTable(Class<?> claxx) {
        return getTable(claxx, true);
    }

    public static EntityTable getTable(Object entity) {
        return getTable(entity.getClass(), true);
    }

    /**
     * Returns the schema manager's answer and logs a warning when the table is not yet created.
     */
    public boolean isSQLTableCreated(String tableName) {
        boolean isCreated = schemaConfigManager.isSQLTableCreated(tableName);
        if (!isCreated) {
            CDSSLogger.warn(TAG, "isSQLTableCreated result is false tableName {}", tableName);
        }
        return isCreated;
    }

    /**
     * The result is cached even when no key was found and autoCreateTable is false, and later
     * calls return the cached entry with either flag value.
     */
    public static synchronized EntityTable getTable(Class<?> claxx, boolean autoCreateTable) {
        EntityTable entityTable = getEntityTable(claxx.getName());
        if (entityTable == null) {
            entityTable = new EntityTable();
            entityTable.claxx = claxx;
            entityTable.name = getTableName(claxx);
            entityTable.pmap = new LinkedHashMap<String, Property>();

            Field[] fields = FieldUtil.getAllDeclaredFields(claxx);
            for (Field field : fields) {
                if (FieldUtil.isInvalid(field)) {
                    continue;
                }
                Column column = field.getAnnotation(Column.class);
                // The column name comes from the Column annotation or else the field name.
                String columnName = column != null ? column.value() : field.getName();
                Property property = new Property(columnName, field);

                PrimaryKey primaryKey = field.getAnnotation(PrimaryKey.class);
                if (primaryKey != null) { // 主键
                    // If more than one field carries PrimaryKey, the last one scanned becomes the
                    // key.
                    entityTable.key = new Primarykey(property, primaryKey.value());
                    checkPrimaryKey(entityTable.key);
                } else {
                    Mapping mapping = field.getAnnotation(Mapping.class);
                    if (mapping != null) {
                        MapProperty mapProperty = new MapProperty(property, mapping.value());
                        entityTable.addMapping(mapProperty);
                    } else {
                        // Columns are keyed by column name, so a later field with the same column
                        // name replaces the earlier one.
                        entityTable.pmap.put(property.column, property);
                    }

                }
            }

            // Columns are checked in scan order: the first one named id or _ID becomes the key,
            // BY_MYSELF if it is a String and AUTO_INCREMENT if it is numeric. For example, a long
            // field ID becomes an auto-increment key. A matching name of any other type is
            // skipped.
            if (entityTable.key == null) {
                for (String nick : entityTable.pmap.keySet()) {
                    for (String pri : ID) {
                        if (pri.equalsIgnoreCase(nick)) {
                            Property property = entityTable.pmap.get(nick);
                            if (property.field.getType() == String.class) {
                                entityTable.pmap.remove(nick);
                                entityTable.key = new Primarykey(property, AssignType.BY_MYSELF);
                                break;
                            }
                            if (FieldUtil.isNumber(property.field.getType())) {
                                entityTable.pmap.remove(nick);
                                entityTable.key = new Primarykey(property, AssignType.AUTO_INCREMENT);
                                break;
                            }
                        }
                    }
                    // Breaking right after the remove stops iterating the key set, so the loop
                    // never continues over the changed map.
                    if (entityTable.key != null) {
                        break;
                    }
                }
            }
            if (autoCreateTable && entityTable.key == null) {
                throw new RuntimeException("你必须为[" + entityTable.claxx.getSimpleName() + "]设置主键(you must set the primary key...)\n "
                        + "提示：在对象的属性上加PrimaryKey注解来设置主键。");
            }

            putEntityTable(claxx.getName(), entityTable);
        }
        return entityTable;
    }

    /**
     * Auto-increment keys must be numeric, self-assigned keys must be String or numeric, and a key
     * with neither assign type throws.
     */
    private static void checkPrimaryKey(Primarykey key) {
        if (key.isAssignedBySystem()) { // 自增
            if (FieldUtil.isNumber(key.field.getType())) {
            } else {
                throw new RuntimeException(AssignType.AUTO_INCREMENT + " Auto increment primary key must be a number ...\n "
                        + "错误提示：自增主键必须设置为数字类型");
            }
        } else if (key.isAssignedByMyself()) { // 自主

            Class<?> type = key.field.getType();
            if (String.class == type || FieldUtil.isNumber(key.field.getType())) {
            } else {
                throw new RuntimeException(AssignType.BY_MYSELF + " Custom primary key must be string or number ...\n "
                        + "错误提示：自定义主键值必须为String或者Number类型");
            }
        } else {
            throw new RuntimeException(" Primary key without Assign Type ...\n "
                    + "错误提示：主键无类型");
        }
    }

    private static EntityTable getEntityTable(String key) {
        return mEntityTableMap.get(key);
    }

    private static EntityTable putEntityTable(String key, EntityTable entityTable) {
        return mEntityTableMap.put(key, entityTable);
    }

    /**
     * Uses the Table annotation value, or else the class name with dots replaced by underscores,
     * e.g. com.a.User becomes com_a_User.
     */
    public static String getTableName(Class<?> claxx) {
        String result = claxx.getName();
        Table table = claxx.getAnnotation(Table.class);
        if (table != null) {
            result = table.value();
        } else {
            result = result.replaceAll("\\.", "_");
        }
        return result;
    }

    public static String getMapTableName(Class<?> left, Class<?> star) {
        return getMapTableName(getTableName(left), getTableName(star));
    }

    public static String getMapTableName(EntityTable left, EntityTable star) {
        return getMapTableName(left.name, star.name);
    }

    /**
     * Returns the name passed as star.
     */
    public static String getMapTableName(String left, String star) {
        return star;
    }
}
