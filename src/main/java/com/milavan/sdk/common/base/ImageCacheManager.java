/*
 * One process-wide instance. init builds a byte-sized LruCache and, for DISK, makes a folder in
 * the app's cache dir. Calling init again replaces the memory cache and drops its entries. format
 * and quality are only stored here.
 */
package com.milavan.sdk.common.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

/**
 * The SDK's image cache: a memory cache of the given size and, for DISK, a folder in the cache dir.
 */
public class ImageCacheManager {
    public enum CacheType { DISK, MEMORY }

    private static final ImageCacheManager INSTANCE = new ImageCacheManager();
    private LruCache<String, Bitmap> memory;
    private File diskDir;
    private Bitmap.CompressFormat format;
    private int quality;

    public static ImageCacheManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String uniqueName, int memSize, int diskSize,
                     Bitmap.CompressFormat format, int quality, CacheType type) {
        // memSize is counted in bytes because sizeOf returns each bitmap's byte count. A memSize
        // of 4 * 1024 * 1024 holds bitmaps totalling up to 4 MB, evicting the least recently used.
        memory = new LruCache<String, Bitmap>(memSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        this.format = format;
        this.quality = quality;
        if (type == CacheType.DISK) {
            // The folder is named by uniqueName's hash code, so the same name reaches the same
            // folder on every run.
            diskDir = new File(context.getCacheDir(), String.valueOf(uniqueName.hashCode()));
            diskDir.mkdirs();
        }
    }
}
