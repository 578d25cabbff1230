/*
 * Reflection helpers that create entities, the collections for mapping fields, and typed arrays.
 */
package com.milavan.wireless.cdss.orm.util;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Instances for the ORM.
 */
public class ClassUtil {

    public static <T> T newInstance(Class<T> claxx) throws IllegalAccessException, InstantiationException {
        try {
            // Uses the declared no-argument constructor, made accessible, so private constructors
            // work; a class without one ends in InstantiationException.
            Constructor<T> c = claxx.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            // IllegalAccessException is rethrown as it is; every other reflective failure becomes
            // an InstantiationException carrying the class and the cause text.
            if (e instanceof IllegalAccessException) {
                throw (IllegalAccessException) e;
            }
            throw new InstantiationException(claxx + ": " + e);
        }
    }

    public static Object newCollectionForField(Field field) throws IllegalAccessException, InstantiationException {
        Class<?> t = field.getType();
        // A concrete field type is instantiated directly. For an interface type, Set and its
        // subtypes get a HashSet and anything else gets an ArrayList, so List<X> or Collection<X>
        // gives an ArrayList.
        if (!t.isInterface()) {
            return newInstance(t);
        }
        return Set.class.isAssignableFrom(t) ? new HashSet<Object>() : new ArrayList<Object>();
    }

    public static Object newArray(Class<?> componentType, int size) {
        // For example, newArray(X.class, 3) gives an X[3] filled with nulls.
        return Array.newInstance(componentType, size);
    }

    public static boolean isCollection(Class<?> claxx) {
        return Collection.class.isAssignableFrom(claxx);
    }

    public static boolean isArray(Class<?> claxx) {
        return claxx.isArray();
    }
}
