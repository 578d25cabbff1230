/*
 * Keeps a process-wide registry from key strings to Target objects in a static ConcurrentHashMap,
 * so binds and lookups can come from several threads. Binding a key that is already present
 * replaces its earlier target.
 */
package com.milavan.phoenix;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class TargetBinder {

    // url 映射
    @NonNull
    private static final Map<String, Target> targetMap = new ConcurrentHashMap<>(100);

    private TargetBinder() {
        // Throws even if reached by reflection, which keeps the class a static-only holder.
        throw new AssertionError();
    }

    /**
     * 按key查找targets
     */
    @Nullable
    static Target getTarget(@NonNull String key) {
        // Returns null for an unbound key.
        return targetMap.get(key);
    }

    /**
     * 获取targets map
     */
    @NonNull
    static Map<String, Target> getTargetMap() {
        // Returns the live map rather than a copy, so callers' edits affect later lookups.
        return targetMap;
    }

    /**
     * @param key         pattern string
     */
    static void bind(@NonNull String key, @NonNull String targetClass) {
        // Resolves the class name to a Target through Targets.target before storing it.
        targetMap.put(key, Targets.target(targetClass));
    }

    /**
     * 绑定target
     */
    static void bind(@NonNull String key, @NonNull Target target) {
        targetMap.put(key, target);
    }

    /**
     * 绑定所有targets
     */
    static void bindAll(@NonNull Map<String, Target> targets) {
        targetMap.putAll(targets);
    }

    /**
     * 清空targets
     */
    static void clear() {
        targetMap.clear();
    }
}
