package com.milavan.sdk.top.model;

import com.milavan.sdk.top.ITopSign;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.query.JsonQueryBuilder;
import com.litesuits.http.request.query.ModelQueryBuilder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * A gateway request: its fields are the parameters (litesuits-http annotations), methodName() the
 * gateway method, T the type its reply data is read as.
 */
public abstract class ApiParam<T> {

    public abstract String methodName();

    public boolean printDetail() {
        return true;
    }

    protected ModelQueryBuilder createQueryBuilder() {
        return new JsonQueryBuilder();
    }

    public boolean isPost() {
        HttpMethod m = getClass().getAnnotation(HttpMethod.class);
        return m != null && m.value() == HttpMethods.Post;
    }

    /**
     * The request URL: the @HttpUri with its {name} parts replaced by the @HttpReplace fields, or
     * the base URL when the class has none.
     */
    public String buildUrl(String baseUrl) {
        HttpUri uri = getClass().getAnnotation(HttpUri.class);
        if (uri == null) return baseUrl;
        String url = uri.value();
        try {
            for (Map.Entry<String, String> e : ModelQueryBuilder.replacements(this).entrySet()) {
                url = url.replace("{" + e.getKey() + "}", e.getValue());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return url;
    }

    /**
     * The method name and the fields as parameters; then sign is given them all to add "sign".
     */
    public TreeMap<String, String> buildParams(String httpMethod, ITopSign sign) {
        TreeMap<String, String> params = new TreeMap<>();
        try {
            params.putAll(createQueryBuilder().buildPrimaryMap(this));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        params.put("method", methodName());
        if (sign != null) {
            params.put("sign", sign.sign(params));
        }
        return params;
    }

    /**
     * T as the subclass names it.
     */
    public Type dataType() {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            Type s = c.getGenericSuperclass();
            if (s instanceof ParameterizedType) {
                Type a = ((ParameterizedType) s).getActualTypeArguments()[0];
                if (a instanceof Class || a instanceof ParameterizedType) return a;
            }
        }
        return Object.class;
    }
}
