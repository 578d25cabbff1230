package com.milavan.sdk.common.ut;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.common.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The tracking pages of the weex pages, from the asset {@code ut_page_config.json}
 * ({"pages": {page key: {"ut_page": name}}}); no pages when the app ships none.
 */
public class UTPageHelper {
    private static final String ASSET = "ut_page_config.json";
    private static UTPageConfig config;

    public static synchronized UTPageConfig getConfig(Context context) {
        if (config == null) {
            config = new UTPageConfig();
            try (InputStream in = context.getAssets().open(ASSET)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                config = JSON.parseObject(out.toString("UTF-8"), UTPageConfig.class);
            } catch (IOException e) {
                Log.i("UTPageHelper", "no " + ASSET);
            }
        }
        return config;
    }
}
