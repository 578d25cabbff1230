package com.milavan.sdk.common.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Photos the SDK's pages take or pick: saved as JPEG files in the app's files dir.
 */
public class BitmapUtils {

    /**
     * The file a photo is taken into (fresh = a new name, else the last one).
     */
    public static Uri getUri(Context context, boolean fresh) {
        File dir = new File(context.getFilesDir(), "photos");
        dir.mkdirs();
        File f = new File(dir, "photo.jpg");
        if (fresh && f.exists()) f.delete();
        return Uri.fromFile(f);
    }

    /**
     * Saves the picked picture as a JPEG next to the photos, its path or null.
     */
    public static String saveImage(Context context, Bitmap bitmap, String sourcePath, int quality) {
        if (bitmap == null) return null;
        File dir = new File(context.getFilesDir(), "photos");
        dir.mkdirs();
        File f = new File(dir, new File(sourcePath).getName() + ".jpg");
        try (OutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, Math.min(quality, 100), out);
            return Uri.fromFile(f).toString();
        } catch (Exception e) {
            Log.e("BitmapUtils", "saveImage failed", e);
            return null;
        }
    }

    /**
     * Saves the camera's result: the thumbnail it returned in "data", else the photo is already in
     * the file; true when a picture is there.
     */
    public static boolean saveBitmap(Context context, Uri uri, Intent data, int quality) {
        Bundle extras = data == null ? null : data.getExtras();
        Object thumb = extras == null ? null : extras.get("data");
        Uri target = uri == null ? getUri(context, false) : uri;
        if (thumb instanceof Bitmap) {
            try (OutputStream out = context.getContentResolver().openOutputStream(target)) {
                return ((Bitmap) thumb).compress(Bitmap.CompressFormat.JPEG, quality, out);
            } catch (Exception e) {
                Log.e("BitmapUtils", "saveBitmap failed", e);
                return false;
            }
        }
        return !"file".equals(target.getScheme()) || new File(target.getPath()).exists();
    }
}
