/* Stand-in for litesuits-http's ModelQueryBuilder (not served): turns a param model's fields into request
 * parameters (the @HttpParam name or the field name; @NonHttpParam, @HttpReplace, static and null fields
 * skipped); plain values as text, other objects through buildSencondaryValue. */
package com.litesuits.http.request.query;

import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class ModelQueryBuilder {

    public LinkedHashMap<String, String> buildPrimaryMap(Object model) throws IllegalAccessException {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (Field f : fields(model.getClass())) {
            if (f.isAnnotationPresent(NonHttpParam.class) || f.isAnnotationPresent(HttpReplace.class)) continue;
            f.setAccessible(true);
            Object v = f.get(model);
            if (v == null) continue;
            HttpParam p = f.getAnnotation(HttpParam.class);
            String key = p != null ? p.value() : f.getName();
            boolean plain = v instanceof CharSequence || v instanceof Number || v instanceof Boolean
                    || v instanceof Character || v instanceof Enum;
            map.put(key, plain ? String.valueOf(v) : String.valueOf(buildSencondaryValue(v)));
        }
        return map;
    }

    /** The @HttpReplace values of the model, by replace name. */
    public static LinkedHashMap<String, String> replacements(Object model) throws IllegalAccessException {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (Field f : fields(model.getClass())) {
            HttpReplace r = f.getAnnotation(HttpReplace.class);
            if (r == null) continue;
            f.setAccessible(true);
            map.put(r.value(), String.valueOf(f.get(model)));
        }
        return map;
    }

    /** Fields of the class and its superclasses, the super ones first; a field hidden by a subclass is skipped. */
    private static List<Field> fields(Class<?> c) {
        List<Field> out = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            List<Field> own = new ArrayList<>();
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || names.contains(f.getName())) continue;
                names.add(f.getName());
                own.add(f);
            }
            out.addAll(0, own);
        }
        return out;
    }

    protected abstract CharSequence buildSencondaryValue(Object model);
}
