/*
 * Loads images for Weex image components by choosing a source from the URL form. Remote,
 * protocol-relative, bundled drawable, file-URL and plain-path forms are handled. Each call posts
 * to the UI thread, clears the view for an empty URL, and otherwise passes the URL to Picasso only
 * when the view has fixed positive dimensions.
 */
package com.milavan.sdk.common.weex.extend.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.ImageView;

import com.milavan.sdk.common.util.Log;
import com.squareup.picasso.Picasso;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

import java.io.File;

public class ImageAdapter implements IWXImgLoaderAdapter {
    public static final String TAG = "ImageAdapter";
    private static final String PREFIX_HTTP = "//";
    private static final String PREFIX_DRAWABLE = "local://";
    public static final String PREFIX_FILE = "file://";


    @Override
    public void setImage(final String url, final ImageView view, WXImageQuality quality, WXImageStrategy strategy) {
        // ImageView and Picasso's into must run on the main thread, and Weex may call setImage
        // from elsewhere.
        WXSDKManager.getInstance().postOnUiThread(new Runnable() {

            @Override
            public void run() {
                Log.e(TAG,"image url=" + url);
                if (TextUtils.isEmpty(url)) {
                    view.setImageBitmap(null);
                    return;
                }
                // Size-flag layout params such as wrap_content are negative, so views without an
                // explicit positive width and height are left without an image.
                if(view.getLayoutParams().width > 0 && view.getLayoutParams().height > 0) {
                    parseUrl(view, url);
                }
            }
        }, 0);
    }

    private void parseUrl(ImageView view, String url) {
        if (url.startsWith(PREFIX_HTTP)) {
            String httpUrl = "http:" + url;
            Picasso.with(WXEnvironment.getApplication()).load(httpUrl).into(view);
        } else if(url.startsWith("http://") || url.startsWith("https://")){
            Picasso.with(WXEnvironment.getApplication()).load(url).into(view);
        } else if (url.startsWith(PREFIX_DRAWABLE)) {
            String drawableUrl = url.replace(PREFIX_DRAWABLE, "");
            // strip the file extension to get the drawable resource name
            int dotIndex = drawableUrl.lastIndexOf(".");
            String drawableName = dotIndex >= 0 ? drawableUrl.substring(0, dotIndex) : drawableUrl;
            Picasso.with(WXEnvironment.getApplication()).load(getDrawableId(drawableName)).into(view);
        } else if(url.startsWith(PREFIX_FILE)){
            String localUrl = url.replace(PREFIX_FILE, "");
            Picasso.with(WXEnvironment.getApplication()).load(new File(localUrl)).into(view);
        } else {
            // Any other string is treated as a local file path.
            Picasso.with(WXEnvironment.getApplication()).load(new File(url)).into(view);
        }
    }

    public int getDrawableId(String drawableName) {
        Context context = WXEnvironment.getApplication();
        int drawableId = 0;
        try {
            Resources resources = context.getResources();
            // getIdentifier returns 0 when there is no matching drawable, so 0 signals a missing
            // resource as well as a caught exception.
            drawableId = resources.getIdentifier(drawableName, "drawable", context.getPackageName());
        } catch (Exception e) {
            Log.e(TAG, "drawable  not　found: name:+" + drawableName + "！");
        }
        return drawableId;
    }

}
