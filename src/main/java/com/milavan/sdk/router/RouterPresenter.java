/*
 * Manages the route map used by the Phoenix router. It configures the router's interceptors and
 * its handler for http targets, then applies a map taken from an encoded copy cached in
 * SharedPreferences, or from the built-in preset when no cached copy decodes. loadMapsFromRemote
 * merges server diffs into that map, caches and applies the result, and records the diff version
 * and user id. It does not configure interceptors, so initURLRouterWithLocalMaps sets those up.
 * Outside debug mode, a remote update also downloads Weex JS files into a per-user directory, and
 * mapJsPath then returns the local copy of a file once it is ready.
 */
package com.milavan.sdk.router;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.logging.util.MD5Util;
import com.milavan.downloadlibrary.DataFetcher;
import com.milavan.downloadlibrary.UrlConnectionDataFetcher;
import com.milavan.phoenix.HttpTargetFoundObserver;
import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.Target;
import com.milavan.phoenix.TargetMapParser;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.LogInterceptor;
import com.milavan.sdk.common.util.H5Util;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.common.webview.interceptor.H5Interceptor;
import com.milavan.sdk.router.api.RouterRequest;
import com.milavan.sdk.router.api.RouterResponse;
import com.milavan.sdk.top.model.TopDataWrap;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

import workflow.ErrorListener;
import workflow.function.EndTask;
import workflow.function.Task2;
import workflow.CompletionListener;
import workflow.Chain2;

public class RouterPresenter {
    private static final String TAG = RouterPresenter.class.getSimpleName();
    private static final String PHOENIX_URL_ROUTER = "phoenix_url_router";

    private static final String KEY_CACHE_MAPS_PREFIX = "cache_maps";
    private static final String KEY_PRESET_MAPS_VERSION_PREFIX = "preset_maps_version";
    private static final String KEY_DIFF_VERSION_PREFIX = "diff_version";
    private static final String KEY_LAST_USER_ID = "last_user_id";

    private final Context context;

    private final SharedPreferences preferences;

    private DataFetcher fetcher;

    /**
     * Each envName gets its own preferences file, so cached maps and versions for different
     * environments stay apart.
     */
    public RouterPresenter(Context context, String envName) {
        this.context = context;
        preferences = context.getSharedPreferences(PHOENIX_URL_ROUTER + "_" + envName,
                Context.MODE_PRIVATE);
    }

    public void initURLRouterWithLocalMaps() {
        // HostSwitcher is among the request interceptors, so listed page names get environment
        // suffixes; any http target that is found is opened through startH5Page.
        Phoenix.configuration()
                .setDebugMode(true)
                .addRequestInterceptor(new LogInterceptor("Request"))
                .addRequestInterceptor(new HostSwitcher())
                .addTargetInterceptor(new LogInterceptor("Target"))
                .addTargetInterceptor(new H5Interceptor("H5"))
                .addHttpTargetFoundObserver(new HttpTargetFoundObserver() {
                    @Override
                    public void onHandleURL(@NonNull Context context, @NonNull String url, @Nullable Integer requestCode) {
                        startH5Page(url);
                    }
                });
        // Applies the cached map when one decodes, else the preset; no network request is made
        // here.
        Phoenix.apply(getMapsFromCacheOrPreset());
    }

    /**
     * Resets to the preset when the preset version or user changed, requests the diff since the
     * saved version, merges it into the local map, then caches and applies the result before
     * storing the new diff version and user id. resultCallback.done() is called from both the
     * error listener and the completion listener.
     */
    public void loadMapsFromRemote(@NonNull String userId, final ResultCallback resultCallback) {
        // Runs first because a reset clears preferences, so the diff version sent below becomes 0
        // and the server is asked for everything since version 0.
        resetAndApplyIfNeed();
        Chain2.empty().map(new RouterRequest(userId, getSavedDiffVersion()).startAction())
                .filter(new Task2<TopDataWrap<RouterResponse>, RouterResponse>() {
                    @Override
                    public RouterResponse call(TopDataWrap<RouterResponse> topDataWrap) {
                        return topDataWrap.data;
                    }
                })
                .flatMap(new EndTask<RouterResponse>() {
                    @Override
                    public void end(RouterResponse value) {
                        Map<String, Target> targets = value.toRuleMap();
                        // The diff is applied on top of the current local map, whether that map
                        // came from the cache or the preset.
                        targets = mergeIntoLocal(targets);
                        logD("loadMapsFromRemote", targets);
                        saveMapsToCacheFile(targets);
                        Phoenix.apply(targets);
                        // Stored only after the merged map is cached and applied, so an exception
                        // earlier in this block leaves the previous diff version saved.
                        saveDiffVersion(value.routeVersion);
                        saveCurrentUserId();
                        // JS files are downloaded only outside debug mode.
                        if (!CourierSDK.instance().isDebug()){
                            downloadJSFiles();
                        }
                    }
                })
                .filterWith(new ErrorListener() {
                    @Override
                    public void onError(Throwable throwable) {
                        if (CourierSDK.instance().isDebug()) {
                            Toasts.showShort(throwable.toString());
                        }
                        resultCallback.done();
                    }
                })
                .setCompletionListener(new CompletionListener() {
                    @Override
                    public void onCompleted() {
                        resultCallback.done();
                    }
                })
                .getWorkflow();
    }

    public final int getSavedDiffVersion() {
        // Returns 0 when nothing is stored, including right after a reset or clearDataFileCache.
        return preferences.getInt(KEY_DIFF_VERSION_PREFIX, 0);
    }

    private void saveDiffVersion(int diffVersion) {
        preferences.edit().putInt(KEY_DIFF_VERSION_PREFIX, diffVersion).apply();
    }

    /**
     * Starts from a copy of the cached or preset map. A remote entry whose handle name is <delete>
     * removes that key; any other entry, a null one included, adds or replaces it. Example: local
     * {a, b} with remote {b: <delete>, c} yields {a, c}.
     */
    private Map<String, Target> mergeIntoLocal(Map<String, Target> remotes) {
        Map<String, Target> targets = new HashMap<>(getMapsFromCacheOrPreset());

        if (remotes != null) {
            for (String remote : remotes.keySet()) {
                Target target = remotes.get(remote);
                if (target != null && "<delete>".equals(target.getHandleName())) {
                    targets.remove(remote);
                } else {
                    targets.put(remote, target);
                }
            }
        }
        return targets;
    }

    private void resetAndApplyIfNeed() {
        // -1 when never saved, so on a first run the versions differ and a reset happens unless
        // URLMaps.VERSION is itself -1.
        int savedVersion = getSavedVersionOfPresetMaps();
        int newVersion = getVersionOfPresetMaps();
        boolean needReset = savedVersion != newVersion;
        Log.i(TAG, "savedVersionOfPreset: " + savedVersion + " newVersion: " + newVersion);

        if (needReset || isUserChanged()) {
            // clear() wipes the cached map, diff version and last user id together; only the
            // preset version is written back here. The last user id stays absent until a remote
            // load completes, so isUserChanged keeps returning true and this reset repeats on each
            // call until then.
            preferences.edit().clear().apply();
            saveVersionOfPreset();
            Map<String, Target> targets = getMapsFromPreset();
            saveMapsToCacheFile(targets);
            Phoenix.apply(targets);
        }
    }

    private boolean isUserChanged() {
        // With no stored id, any non-null current id counts as a change.
        return !equals(preferences.getString(KEY_LAST_USER_ID, null), getCurrentUserId());
    }

    private void saveCurrentUserId() {
        preferences.edit().putString(KEY_LAST_USER_ID, getCurrentUserId()).apply();
    }

    private static boolean equals(Object a, Object b) {
        // Null-safe equality in which two nulls count as equal.
        return a == null ? b == null : a.equals(b);
    }

    @IntRange(from = -1)
    private int getSavedVersionOfPresetMaps() {
        return preferences.getInt(KEY_PRESET_MAPS_VERSION_PREFIX, -1);
    }

    private synchronized void saveVersionOfPreset() {
        preferences.edit().putInt(KEY_PRESET_MAPS_VERSION_PREFIX, getVersionOfPresetMaps()).apply();
    }

    @NonNull
    private String getCurrentUserId() {
        return CourierSDK.instance().accountService().userInfo().getUserId();
    }

    @NonNull
    private Map<String, Target> getMapsFromPreset() {
        return URLMaps.targetMap();
    }

    private int getVersionOfPresetMaps() {
        return URLMaps.VERSION;
    }


    @Nullable
    private Map<String, Target> getMapsFromCacheFile() {
        // Returns null when nothing is cached, when decoding throws IllegalArgumentException, or
        // when jsonToMap fails; getMapsFromCacheOrPreset then falls back to the preset.
        Map<String, Target> cacheMaps = null;
        String cipherText = preferences.getString(KEY_CACHE_MAPS_PREFIX, null);
        if (cipherText != null) {
            try {
                String plainText = Ciphers.fromBlack64(cipherText);
                cacheMaps = jsonToMap(plainText);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "[getMapsFromCacheFile]", e);
            }
        }
        return cacheMaps;
    }

    /**
     * Stores the map as JSON wrapped by Ciphers.toBlack64 under a single key; apply() writes to
     * disk asynchronously, while later reads from these preferences see the new value at once.
     */
    public synchronized void saveMapsToCacheFile(@NonNull Map<String, Target> newMaps) {
        String plainText = new TargetMapParser().toJson(newMaps);
        String cipherText = Ciphers.toBlack64(plainText);
        preferences.edit().putString(KEY_CACHE_MAPS_PREFIX, cipherText).apply();
    }

    @NonNull
    private Map<String, Target> getMapsFromCacheOrPreset() {
        Map<String, Target> targets = getMapsFromCacheFile();
        if (targets == null) {
            logI("getMapsFromPreset");
            targets = getMapsFromPreset();
        } else {
            logI("getMapsFromCacheFile");
        }
        return targets;
    }

    @Nullable
    private Map<String, Target> jsonToMap(@NonNull String json) {
        // A JSONException is printed and turned into a null return instead of being thrown.
        Map<String, Target> targetMap = null;
        try {
            targetMap = new TargetMapParser().fromJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return targetMap;
    }

    private void logI(@NonNull String msg) {
        Log.i(TAG, msg);
    }

    private void logD(@NonNull String name, @NonNull Map<String, Target> maps) {
        Log.d(TAG, name + ": " + JSON.toJSONString(maps));
    }

    private void downloadJSFiles() {
        // The directory is per user, so files downloaded for one account are not found by
        // mapJsPath for another.
        String dir = getWeexCacheDir(this.context);
        File weexDir = new File(dir);
        // Creates the directory tree when it does not exist yet.
        if (!weexDir.exists() && !weexDir.isDirectory()) {
            weexDir.mkdirs();
        }

        // Each file is named by the MD5 of its URL plus .js, the same name mapJsPath rebuilds to
        // find it; this fetcher replaces any earlier one, and mapJsPath consults only the latest.
        fetcher = new UrlConnectionDataFetcher(dir, new DataFetcher.NamingStrategy() {
            @Override
            public String transformName(String origin) {
                String md5 = MD5Util.encrypt(origin);
                return md5 + ".js";
            }
        });

        List<String> urlList = Routers.getWeexJsList();

        fetcher.loadData(urlList, new DataFetcher.DataCallback() {
            @Override
            public void onDataReady() {
                logI("DataReady");
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onDataFinish() {
                logI("download finish");
            }

            @Override
            public void onDataFinishWithFailUrls(Set<String> failUrls) {
            }
        });
    }


    public String mapJsPath(Context context, String originUrl) {
        // Returns the local path only when the file exists and the current fetcher reports this
        // URL as downloaded. In every other case, including before any download has started in
        // this instance, it returns the original URL.
        String md5Name = MD5Util.encrypt(originUrl);
        String dirPath = getWeexCacheDir(context);
        // getWeexCacheDir ends with a slash, so the file name can be appended directly.
        File file = new File(dirPath + md5Name + ".js");
        if (file.exists() && fetcher!= null && fetcher.isDownloadDone(originUrl)) {
            return file.getPath();
        }
        return originUrl;
    }

    @NonNull
    private static String getWeexCacheDir(@NonNull Context context){
        String WEEX_DIR = "/weex/";
        String userId = CourierSDK.instance().accountService().userInfo().getUserId();
        // Example: a files directory /files and user u1 give /files/weex/u1/.
        return context.getFilesDir().getAbsolutePath().concat(WEEX_DIR + userId + "/");
    }

    private void startH5Page(@NonNull String originUrl) {
        Uri uri = Uri.parse(originUrl);
        // The __webview_options__ query value, or null when it is absent, is passed to
        // showTitleBar before the page starts.
        String queryParameter = uri.getQueryParameter("__webview_options__");
        H5Util.showTitleBar(queryParameter);
        H5Util.startPage(originUrl);
    }

    public void clearDataFileCache() {
        // Removes only the cached map and the diff version; the preset version and last user id
        // remain. The next remote load therefore asks for changes since 0 and merges them into the
        // preset map.
        preferences.edit().remove(KEY_CACHE_MAPS_PREFIX).remove(KEY_DIFF_VERSION_PREFIX).apply();
    }
}
