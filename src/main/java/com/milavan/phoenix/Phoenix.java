/*
 * Each navigation is one Phoenix built by navigation() around a context and request string. The
 * builder methods collect flags, query parameters and extras, and start, getIntent and
 * ifIntentNonNullSendTo all go through resolve. The static Configuration is shared by every
 * navigation, and apply replaces the bindings in TargetBinder that all navigations read.
 * Resolution is cached per navigation, so flags or query parameters set after the first getIntent
 * or start are not seen by later calls. Extras are different: they are merged into a fresh copy
 * each time, so later extras do appear.
 */
package com.milavan.phoenix;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The router: a request (a route key, or a whole URI) passes the request interceptors, its key
 * (the part before the query) is looked up in the bound targets, the target's URI passes the target
 * interceptors and becomes the intent. Class targets give an explicit intent, {@code cp://}
 * handles an ACTION_VIEW intent on the handle with {@code url=<page URL>} and the query parameters,
 * http(s) targets go to the HttpTargetFoundObservers (no intent). An unbound request that is a
 * whole URI is opened as it is.
 */
public class Phoenix implements Navigation {
    private static final String TAG = "Phoenix";
    /**
     * A bound target whose handle name is this marker resolves to no intent at all.
     */
    private static final String DELETE = "<delete>";

    public static final class Configuration {
        private boolean debugMode;
        /**
         * Request interceptors run on the raw request URI and target interceptors on the built
         * target URI. Copy-on-write lists make each loop iterate a snapshot, so adding an
         * interceptor during a navigation does not disturb that loop.
         */
        private final List<Interceptor> requestInterceptors = new CopyOnWriteArrayList<>();
        private final List<Interceptor> targetInterceptors = new CopyOnWriteArrayList<>();
        private final List<HttpTargetFoundObserver> httpObservers = new CopyOnWriteArrayList<>();

        private Configuration() {
        }

        public Configuration setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Configuration addRequestInterceptor(@NonNull Interceptor interceptor) {
            putOnce(requestInterceptors, interceptor);
            return this;
        }

        public Configuration addTargetInterceptor(@NonNull Interceptor interceptor) {
            putOnce(targetInterceptors, interceptor);
            return this;
        }

        public Configuration addHttpTargetFoundObserver(@NonNull HttpTargetFoundObserver observer) {
            putOnce(httpObservers, observer);
            return this;
        }

        /** One of each class: configuring again replaces the earlier one, keeping its place. */
        private static <T> void putOnce(List<T> list, T item) {
            for (int i = 0; i < list.size(); i++) {
                // Runtime classes must match exactly, so a subclass counts as a different kind.
                // Two LogInterceptor instances with different names still replace each other, and
                // the second takes the first one's position.
                if (list.get(i).getClass() == item.getClass()) {
                    list.set(i, item);
                    return;
                }
            }
            list.add(item);
        }
    }

    private static final Configuration configuration = new Configuration();

    @NonNull
    public static Configuration configuration() {
        return configuration;
    }

    /** Replaces every bound target by the map's (null targets are left out). */
    public static synchronized void apply(@NonNull Map<String, Target> targets) {
        // Clearing first means keys absent from the map become unbound. Entries with a null key
        // are skipped as well as those with a null target.
        TargetBinder.clear();
        for (Map.Entry<String, Target> e : targets.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) TargetBinder.bind(e.getKey(), e.getValue());
        }
    }

    @NonNull
    public static Collection<Target> getTargets() {
        // A new list is returned, so changing it does not touch the bindings.
        return new ArrayList<>(TargetBinder.getTargetMap().values());
    }

    @NonNull
    public static Phoenix navigation(@NonNull Context context, @NonNull String keyOrUrl) {
        return new Phoenix(context, keyOrUrl);
    }

    private final Context context;
    private final String request;
    private final List<String[]> queryParameters = new ArrayList<>();
    private final Bundle extras = new Bundle();
    private Integer flags;
    private boolean resolved;
    private Intent intent;

    private Phoenix(Context context, String request) {
        this.context = context;
        // A null request is kept as the empty string so Uri.parse and keyOf never see null.
        this.request = request == null ? "" : request;
    }

    /**
     * The request is parsed anew on every call, and each interceptor sees the previous one's
     * output. A null chain only skips that interceptor; unlike the target interceptors in resolve,
     * it does not cancel the navigation.
     */
    private Uri requestUri() {
        Uri uri = Uri.parse(request);
        for (Interceptor interceptor : configuration.requestInterceptors) {
            Chain chain = interceptor.intercept(new Chain(uri));
            if (chain != null) uri = chain.request();
        }
        return uri;
    }

    /**
     * The key is everything before the first '?', so "order/detail?id=7" and "order/detail" look
     * up the same target.
     */
    private static String keyOf(Uri uri) {
        String s = uri.toString();
        int q = s.indexOf('?');
        return q < 0 ? s : s.substring(0, q);
    }

    @Override
    public boolean hasTarget() {
        Uri uri = requestUri();
        // This reruns the request interceptors. It is also true for any unbound URI with a scheme,
        // even though resolve can still give no intent for it: a <delete> target, a target
        // interceptor returning null, or an http(s) target.
        return TargetBinder.getTarget(keyOf(uri)) != null || uri.getScheme() != null;
    }

    /**
     * The request's own query parameters come first, then those from appendQueryParameter, and
     * repeated names are appended rather than replaced. Values are decoded before
     * appendQueryParameter encodes them again, so "id=a%20b" stays "id=a%20b" instead of becoming
     * "a%2520b".
     */
    private Uri withQuery(Uri base, Uri requestUri) {
        Uri.Builder builder = base.buildUpon();
        if (requestUri != null && requestUri.getEncodedQuery() != null) {
            for (Map.Entry<String, String> e : ParameterMaps.encodedQueryParameters(requestUri).entrySet()) {
                builder.appendQueryParameter(e.getKey(), Uri.decode(e.getValue()));
            }
        }
        for (String[] p : queryParameters) builder.appendQueryParameter(p[0], p[1]);
        return builder.build();
    }

    @Nullable
    private Intent resolve() {
        // Only the first call does the work; later calls return the cached intent, or null if the
        // first call produced none.
        if (resolved) return intent;
        resolved = true;
        Uri requestUri = requestUri();
        String key = keyOf(requestUri);
        Target target = TargetBinder.getTarget(key);
        Uri targetUri;
        String className = null;
        if (target == null) {
            // An unbound request without a scheme has nothing to open. One with a scheme is opened
            // as its key with its query re-attached.
            if (requestUri.getScheme() == null) {
                Log.w(TAG, "no target for " + request);
                return null;
            }
            targetUri = withQuery(Uri.parse(key), requestUri);
        } else if (DELETE.equals(target.getHandleName())) {
            return null;
        } else if (target.getHandleName().contains("://")) {
            Uri handle = Uri.parse(target.getHandleName());
            if (target.getPageUrl() != null) {
                handle = handle.buildUpon().appendQueryParameter("url", target.getPageUrl()).build();
            }
            targetUri = withQuery(handle, requestUri);
        } else {
            // Otherwise the handle is an activity class name, and the intent's data is the key
            // plus the merged query.
            className = target.getHandleName();
            targetUri = withQuery(Uri.parse(key), requestUri);
        }
        for (Interceptor interceptor : configuration.targetInterceptors) {
            Chain chain = interceptor.intercept(new Chain(targetUri));
            // A target interceptor returning null cancels the navigation, and that null is cached
            // like any other result.
            if (chain == null) return null;
            targetUri = chain.request();
        }
        if (configuration.debugMode) Log.d(TAG, request + " -> " + (className != null ? className + " " : "") + targetUri);
        if (className != null) {
            intent = new Intent().setClassName(context, className).setData(targetUri);
            // Every query parameter is copied as a string extra. When a name repeats,
            // getQueryParameter gives only its first value.
            for (String name : targetUri.getQueryParameterNames()) {
                intent.putExtra(name, targetUri.getQueryParameter(name));
            }
        } else if ("http".equals(targetUri.getScheme()) || "https".equals(targetUri.getScheme())) {
            // An http(s) target never yields an intent; the observers are told instead. This
            // happens once per navigation, since a second start gets the cached null and notifies
            // no one.
            for (HttpTargetFoundObserver observer : configuration.httpObservers) {
                observer.onHandleURL(context, targetUri.toString(), null);
            }
            return null;
        } else {
            intent = new Intent(Intent.ACTION_VIEW, targetUri);
        }
        // setFlags replaces all of the intent's flags, and this only happens on the first resolve.
        if (flags != null) intent.setFlags(flags);
        return intent;
    }

    @NonNull
    @Override
    public Navigation setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    @NonNull
    @Override
    public Navigation appendQueryParameter(@NonNull String name, @NonNull String value) {
        queryParameters.add(new String[]{name, value});
        return this;
    }

    @NonNull
    @Override
    public Extra thenExtra() {
        return new PhoenixExtra();
    }

    @Override
    public void start() {
        send(getIntent());
    }

    @Nullable
    @Override
    public Intent getIntent() {
        Intent i = resolve();
        if (i == null) return null;
        // Extras go into a copy so the cached intent does not collect them across calls.
        Intent copy = new Intent(i);
        if (!extras.isEmpty()) copy.putExtras(extras);
        return copy;
    }

    @Override
    public void ifIntentNonNullSendTo(@NonNull IntentReceiver receiver) {
        Intent i = getIntent();
        if (i != null) receiver.onReceived(i);
    }

    private void send(@Nullable Intent i) {
        if (i == null) return;
        // startActivity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; it is added to
        // this copy only.
        if (!(context instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no activity for " + i, e);
        }
    }

    /**
     * Every put writes into the outer navigation's extras bundle, so putting the same key twice
     * keeps the last value. These extras reach the intent only through getIntent's copy.
     */
    private final class PhoenixExtra implements Extra {
        @Override
        public void start() {
            Phoenix.this.start();
        }

        @NonNull
        @Override
        public Extra putExtras(@NonNull Bundle value) {
            extras.putAll(value);
            return this;
        }

        @NonNull
        @Override
        public Extra putInt(@NonNull String key, int value) {
            extras.putInt(key, value);
            return this;
        }

        @NonNull
        @Override
        public Extra putLong(@NonNull String key, long value) {
            extras.putLong(key, value);
            return this;
        }

        @NonNull
        @Override
        public Extra putDouble(@NonNull String key, double value) {
            extras.putDouble(key, value);
            return this;
        }

        @NonNull
        @Override
        public Extra putString(@NonNull String key, @Nullable String value) {
            extras.putString(key, value);
            return this;
        }

        @NonNull
        @Override
        public Extra putCharSequence(@NonNull String key, @Nullable CharSequence value) {
            extras.putCharSequence(key, value);
            return this;
        }

        @NonNull
        @Override
        public Extra putSerializable(@NonNull String key, @Nullable Serializable value) {
            extras.putSerializable(key, value);
            return this;
        }

        @NonNull
        @Override
        public Extra putParcelable(@NonNull String key, @Nullable Parcelable value) {
            extras.putParcelable(key, value);
            return this;
        }

        @NonNull
        @Override
        public Extra putBoolean(@NonNull String key, boolean value) {
            extras.putBoolean(key, value);
            return this;
        }

        @NonNull
        @Override
        public Extra putByte(@NonNull String key, byte value) {
            extras.putByte(key, value);
            return this;
        }

        @NonNull
        @Override
        public Extra putShort(@NonNull String key, short value) {
            extras.putShort(key, value);
            return this;
        }

        @NonNull
        @Override
        public Extra putFloat(@NonNull String key, float value) {
            extras.putFloat(key, value);
            return this;
        }

        @Nullable
        @Override
        public Intent getIntent() {
            return Phoenix.this.getIntent();
        }

        @Override
        public void ifIntentNonNullSendTo(@NonNull IntentReceiver intentReceiver) {
            Phoenix.this.ifIntentNonNullSendTo(intentReceiver);
        }
    }
}
