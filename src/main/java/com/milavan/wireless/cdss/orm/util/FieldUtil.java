/*
 * Reflection helpers that SQLBuilder, SQLStatement and DataUtil use to read fields, set them with
 * type conversion, and inspect field types.
 */
package com.milavan.wireless.cdss.orm.util;

import com.milavan.wireless.cdss.orm.model.Property;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * Field access for the ORM.
 */
public class FieldUtil {

    /**
     * The declared fields of the class and its superclasses, subclass first.
     */
    public static Field[] getAllDeclaredFields(Class<?> claxx) {
        List<Field> list = new ArrayList<Field>();
        // Walks up the superclasses and stops at Object; a field name declared in both a subclass
        // and its superclass appears twice, the subclass one first.
        for (Class<?> c = claxx; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                list.add(f);
            }
        }
        return list.toArray(new Field[list.size()]);
    }

    public static boolean isInvalid(Field f) {
        // Static, transient and synthetic fields, such as an inner class's reference to its outer
        // instance, are treated as not storable.
        return Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) || f.isSynthetic();
    }

    public static boolean isNumber(Class<?> c) {
        // Covers boxed numbers and six primitive kinds; char and boolean are not included.
        return Number.class.isAssignableFrom(c) || c == int.class || c == long.class || c == short.class
                || c == byte.class || c == float.class || c == double.class;
    }

    public static Object getUUIDKeyObject(Property uuid, Object entity) throws IllegalAccessException {
        // Returns null when the table has no uuid property.
        return uuid == null ? null : get(uuid.field, entity);
    }

    public static Object get(Field f, Object entity) throws IllegalAccessException {
        f.setAccessible(true);
        return f.get(entity);
    }

    /**
     * Sets the field, converting a number or text to the field's type.
     */
    public static void set(Field f, Object entity, Object value) throws IllegalAccessException {
        f.setAccessible(true);
        Class<?> t = f.getType();
        // Class.isInstance is always false for a primitive type, so every non-null value for a
        // primitive field goes through conversion.
        if (value != null && !t.isInstance(value)) {
            if (t == String.class) {
                value = String.valueOf(value);
            } else if (value instanceof Number || value instanceof String) {
                String s = String.valueOf(value);
                // The value is converted through its text: Long 42 into an int field becomes
                // Integer 42; "1" or "true" into a boolean field becomes true and any other text
                // false. Text that does not parse, such as "2.5" into a long, throws
                // NumberFormatException. Types not listed here get the value unchanged.
                if (t == long.class || t == Long.class) value = Long.valueOf(s);
                else if (t == int.class || t == Integer.class) value = Integer.valueOf(s);
                else if (t == double.class || t == Double.class) value = Double.valueOf(s);
                else if (t == float.class || t == Float.class) value = Float.valueOf(s);
                else if (t == short.class || t == Short.class) value = Short.valueOf(s);
                else if (t == boolean.class || t == Boolean.class) value = "1".equals(s) || "true".equals(s);
            }
        }
        // A primitive field takes the boxed result by unboxing.
        f.set(entity, value);
    }

    public static Class<?> getGenericType(Field f) {
        // Returns the first type argument, so List<Foo> gives Foo; a raw field type throws
        // ClassCastException because it is not a ParameterizedType.
        return (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
    }

    public static Class<?> getComponentType(Field f) {
        // Returns null for a field that is not an array.
        return f.getType().getComponentType();
    }
}
