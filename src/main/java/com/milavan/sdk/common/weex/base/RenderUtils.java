/*
 * Loads a weex bundle and renders it asynchronously with the page name and options. The bundle
 * comes either from a file, read whole into text, or from a URL that the instance fetches itself.
 */
package com.milavan.sdk.common.weex.base;

import android.content.Context;

import com.milavan.sdk.common.util.Log;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/** Renders a weex page from a downloaded bundle file or from its URL. */
public class RenderUtils {
    private static final String TAG = "RenderUtils";

    public static void renderPageByLocal(WXSDKInstance instance, String pageName, Context context, String path,
                                         Map<String, Object> options) {
        String template = null;
        try {
            template = readFile(path);
        } catch (IOException e) {
            // A read failure is only logged; render still runs below, with a null template.
            Log.e(TAG, "[renderPageByLocal] " + path, e);
        }
        instance.render(pageName, template, options, null, WXRenderStrategy.APPEND_ASYNC);
    }

    public static void renderPageByURL(WXSDKInstance instance, String pageName, Context context, String url,
                                       Map<String, Object> options) {
        instance.renderByUrl(pageName, url, options, null, WXRenderStrategy.APPEND_ASYNC);
    }

    private static String readFile(String path) throws IOException {
        // try-with-resources closes the file even when reading throws.
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            // The bytes are decoded once at the end, so a UTF-8 character split across two
            // 8192-byte reads stays whole.
            return out.toString("UTF-8");
        }
    }
}
