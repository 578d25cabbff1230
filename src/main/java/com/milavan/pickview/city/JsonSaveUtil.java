package com.milavan.pickview.city;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The city tree (JSON: [{"name","adcode","citycode","children":[...]}]) kept in a file of the app;
 * "[]" until one was saved.
 */
public class JsonSaveUtil {
    private static JsonSaveUtil instance;
    private final File file;

    private JsonSaveUtil(Context context) {
        file = new File(context.getFilesDir(), "city_tree.json");
    }

    public static synchronized JsonSaveUtil getInstance(Context context) {
        if (instance == null) instance = new JsonSaveUtil(context.getApplicationContext());
        return instance;
    }

    public String getJsonFromCacheFile() {
        try {
            return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "[]";
        } catch (IOException e) {
            return "[]";
        }
    }

    public void saveJsonToCacheFile(String json) throws IOException {
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }
}
