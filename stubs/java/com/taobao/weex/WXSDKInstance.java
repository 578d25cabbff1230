/*
 * Stand-in for the weex engine (com.taobao.weex, not served): a page instance. Render is empty (a
 * plain root view) and reports success; events sent to the page and callback results are recorded
 * so a caller can read what the page would have received.
 */
package com.taobao.weex;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.SimpleJSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;
import com.taobao.weex.common.WXRenderStrategy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {
    private static final AtomicInteger ids = new AtomicInteger();

    /** An event the page received: ref null for a global event. */
    public static final class Fired {
        public final String ref;
        public final String type;
        public final Map<String, Object> data;

        Fired(String ref, String type, Map<String, Object> data) {
            this.ref = ref;
            this.type = type;
            this.data = data;
        }
    }

    private final Context context;
    private final String instanceId = String.valueOf(ids.incrementAndGet());
    private IWXRenderListener renderListener;
    private final Map<String, WXModule> modules = new HashMap<>();
    private final Map<String, List<Object>> callbackResults = new HashMap<>();
    private final List<Fired> fired = Collections.synchronizedList(new ArrayList<Fired>());
    private String bundleUrl;
    private Map<String, Object> options;
    private View rootView;
    private String lifecycle = "";
    private boolean destroyed;
    private int width;
    private int height;

    public WXSDKInstance(Context context) {
        this.context = context;
        WXSDKManager.getInstance().add(this);
    }

    public Context getContext() {
        return context;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    public Map<String, Object> getOptions() {
        return options;
    }

    public View getRootView() {
        return rootView;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        renderListener = listener;
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        renderPage(options != null && options.get("bundleUrl") != null ? String.valueOf(options.get("bundleUrl")) : pageName,
                options, template == null ? "empty template" : null);
    }

    /**
     * Weex downloads and runs the bundle at the URL; here no request is made, and only an empty
     * URL produces an error.
     */
    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        renderPage(url, options, TextUtils.isEmpty(url) ? "empty bundle url" : null);
    }

    private void renderPage(String url, Map<String, Object> options, final String error) {
        this.bundleUrl = url;
        this.options = options;
        WXSDKManager.getInstance().postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (renderListener == null || destroyed) return;
                if (error != null) {
                    renderListener.onException(WXSDKInstance.this, "wx_render_error", error);
                    return;
                }
                rootView = new FrameLayout(context);
                renderListener.onViewCreated(WXSDKInstance.this, rootView);
                // The size reported is whatever setSize stored, or 0 by 0 if it was never called,
                // since no layout is measured.
                renderListener.onRenderSuccess(WXSDKInstance.this, width, height);
            }
        }, 0);
    }

    void reloadPage() {
        if (bundleUrl != null) renderPage(bundleUrl, options, null);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * In weex the activity lifecycle calls are passed on to the instance's modules and components;
     * each of these six only stores the step name.
     */
    public void onActivityCreate() {
        lifecycle = "create";
    }

    public void onActivityStart() {
        lifecycle = "start";
    }

    public void onActivityResume() {
        lifecycle = "resume";
    }

    public void onActivityPause() {
        lifecycle = "pause";
    }

    public void onActivityStop() {
        lifecycle = "stop";
    }

    public void onActivityDestroy() {
        lifecycle = "destroy";
    }

    /** The last activity lifecycle step handed to this instance. */
    public String getLifecycle() {
        return lifecycle;
    }

    /**
     * The module objects are dropped without calling any hook on them, and from then on record
     * ignores every event.
     */
    public void destroy() {
        destroyed = true;
        modules.clear();
        WXSDKManager.getInstance().remove(this);
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        record(null, eventName, params);
    }

    public void fireEvent(String ref, String type) {
        record(ref, type, null);
    }

    void record(String ref, String type, Map<String, Object> data) {
        if (!destroyed) fired.add(new Fired(ref, type, data));
    }

    /** Every event the page received, in order. */
    public List<Fired> getFiredEvents() {
        synchronized (fired) {
            return new ArrayList<>(fired);
        }
    }

    /** The data sent (as JSON values) to the page's callback with this id. */
    public synchronized List<Object> getCallbackResults(String callbackId) {
        List<Object> list = callbackResults.get(callbackId);
        if (list == null) {
            list = Collections.synchronizedList(new ArrayList<>());
            callbackResults.put(callbackId, list);
        }
        return list;
    }

    /**
     * The bridge call of a page's script: finds the module registered under the name (one object per
     * instance), the public method named by the script that carries @JSMethod or @WXModuleAnno, turns
     * the arguments into the parameter types (a String argument for a JSCallback parameter is the id
     * of a callback whose results getCallbackResults returns) and runs it, on the main thread when
     * the annotation asks for it.
     */
    public Object callModuleMethod(String module, String method, Object... args) {
        final WXModule target = getModule(module);
        final Method m = findMethod(target.getClass(), method);
        if (m == null) throw new IllegalArgumentException("no method " + module + "." + method);
        Type[] types = m.getGenericParameterTypes();
        Class<?>[] classes = m.getParameterTypes();
        final Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            values[i] = convert(args != null && i < args.length ? args[i] : null, classes[i], types[i]);
        }
        final Object[] result = new Object[1];
        Runnable call = new Runnable() {
            @Override
            public void run() {
                try {
                    result[0] = m.invoke(target, values);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        };
        if (onUiThread(m) && Looper.myLooper() != Looper.getMainLooper()) {
            WXSDKManager.getInstance().postOnUiThread(call, 0);
        } else {
            call.run();
        }
        return result[0];
    }

    /** The module object of this instance registered under the name. */
    public synchronized WXModule getModule(String module) {
        WXModule m = modules.get(module);
        if (m == null) {
            Class<?> c = WXSDKEngine.getModuleClass(module);
            if (c == null) throw new IllegalArgumentException("no module " + module);
            try {
                m = (WXModule) c.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            m.mWXSDKInstance = this;
            modules.put(module, m);
        }
        return m;
    }

    private static Method findMethod(Class<?> c, String name) {
        for (Method m : c.getMethods()) {
            JSMethod js = m.getAnnotation(JSMethod.class);
            if (js != null && name.equals(JSMethod.NOT_SET.equals(js.alias()) ? m.getName() : js.alias())) return m;
            WXModuleAnno anno = m.getAnnotation(WXModuleAnno.class);
            if (anno != null && anno.moduleMethod() && name.equals(m.getName())) return m;
        }
        return null;
    }

    private static boolean onUiThread(Method m) {
        JSMethod js = m.getAnnotation(JSMethod.class);
        if (js != null) return js.uiThread();
        return m.getAnnotation(WXModuleAnno.class).runOnUIThread();
    }

    private Object convert(Object value, Class<?> c, Type type) {
        if (c == JSCallback.class) {
            if (value == null || value instanceof JSCallback) return value;
            return new SimpleJSCallback(this, String.valueOf(value));
        }
        if (value == null) {
            if (!c.isPrimitive()) return null;
            return c == boolean.class ? false : JSON.parseObject("0", type);
        }
        if (c == String.class) return value instanceof String ? value : JSON.toJSONString(value);
        if (c == Object.class) return value;
        String text = value instanceof String && !c.isPrimitive() && !Number.class.isAssignableFrom(c)
                && c != Boolean.class ? (String) value : JSON.toJSONString(value);
        return JSON.parseObject(text, type);
    }
}
