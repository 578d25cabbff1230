/*
 * A process-wide singleton that holds the application context. getJsonFromCacheFile reads the
 * bundled asset in full on every call and returns it decoded as UTF-8; nothing is kept between
 * calls.
 */
package com.milavan.pickview.city;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The city tree (JSON: [{"name","adcode","citycode","children":[...]}]) shipped with the app in
 * assets/city_tree.json; "[]" if it can't be read.
 */
public class JsonSaveUtil {
    private static JsonSaveUtil instance;
    private final Context context;

    private JsonSaveUtil(Context context) {
        this.context = context;
    }

    public static synchronized JsonSaveUtil getInstance(Context context) {
        // Only the application context is kept, and only the first caller's context is ever used.
        if (instance == null) instance = new JsonSaveUtil(context.getApplicationContext());
        return instance;
    }

    public String getJsonFromCacheFile() {
        try (InputStream in = context.getAssets().open("city_tree.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The loop copies 4096-byte chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } catch (IOException e) {
            // Any read failure gives an empty JSON array, which parses as an empty tree.
            return "[]";
        }
    }
}
