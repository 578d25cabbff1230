/*
 * Reads a text file bundled in the app's assets and returns its whole contents as one string. The
 * constructor takes the AssetManager from the given Context once, and getTxtFile opens the named
 * asset, reads it line by line, logs each line and joins the lines with "\n". Read and close
 * errors are printed, not thrown.
 */
package com.milavan.sdk.common.helper;

import android.content.Context;
import android.content.res.AssetManager;

import com.milavan.sdk.common.base.Readable;
import com.milavan.sdk.common.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetsReader implements Readable {
    private static final String TAG = AssetsReader.class.getSimpleName();

    private AssetManager assetManager;
    private Context context;

    /**
     * The context must be non-null, since its AssetManager is fetched here and reused by every
     * later read.
     */
    public AssetsReader(Context context) {
        this.context = context;
        assetManager = this.context.getAssets();
    }

    @Override
    public String getTxtFile(String fileName) {
        StringBuilder builder = new StringBuilder();
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        try {
            inputStream = assetManager.open(fileName);

            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                Log.i(TAG, line);
                builder.append(line).append("\n");
            }
        } catch (IOException e) {
            // After a failed open or read the method still returns what was gathered so far, which
            // is an empty string when the asset could not be opened.
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.i(TAG, "builder.toString(): " + builder.toString());
        return builder.toString();
    }
}
