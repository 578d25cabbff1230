/*
 * Reads text assets into a string through a process-wide singleton that holds a Context, and
 * separately tests whether a string parses as a fastjson object. getInstance must be called with a
 * usable Context before getJsonFromAssetFile, which reads through that stored Context.
 */
package com.milavan.sdk.common.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class JsonUtil {
    private static JsonUtil mInstance;
    private Context mContext;
    private JsonUtil(Context context) {
        this.mContext = context;
    }

    /**
     * Only the first caller's Context is kept; every later argument is ignored, and the method is
     * synchronized so two threads cannot each create an instance.
     */
    public static synchronized JsonUtil getInstance(Context context){
        if (mInstance == null) {
            mInstance = new JsonUtil(context);
        }
        return mInstance;
    }

    /**
     * Returns null when the asset is missing or unreadable, so callers must null-check the result.
     */
    public String getJsonFromAssetFile(String fileName) {
        String json = null;
        InputStream is = null;
        try {
            is = mContext.getAssets().open(fileName);
            InputStreamReader isReader = new InputStreamReader(is, "UTF-8");
            BufferedReader reader = new BufferedReader(isReader);
            StringBuilder builder = new StringBuilder();
            String line;
            // readLine drops the line breaks, so the lines are concatenated directly; JSON
            // whitespace survives this, but newlines inside string values are lost.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();
            isReader.close();
            json = builder.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // closed here too, for a read that fails partway; a second close does nothing
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return json;
    }

    public static boolean isJsonFormat(String jsonString) {
        try {
            // Any parse exception means false; text that parses as a JSON array or a bare value
            // does not count as an object and also fails.
            JSON.parseObject(jsonString);
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
