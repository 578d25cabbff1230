/*
 * Stand-in for the weex engine (com.taobao.weex, not served; the real one needs native JS engines).
 * No JS runs here: the engine keeps the registered modules and components, WXSDKInstance renders an
 * empty page and reports success, and callModuleMethod does what a page's script does through the
 * bridge: it calls a registered module's @JSMethod (or @WXModuleAnno) method with its arguments.
 */
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.common.WXException;
import com.taobao.weex.ui.IFComponentHolder;

import java.util.LinkedHashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<?>> modules = new LinkedHashMap<>();
    private static final Map<String, Object> components = new LinkedHashMap<>();

    public static void addCustomOptions(String key, String value) {
    }

    public static void initialize(Application application, InitConfig initConfig) {
        WXEnvironment.sApplication = application;
    }

    /** A later registration of the same name wins, as in the engine. */
    public static boolean registerModule(String name, Class<?> moduleClass) throws WXException {
        if (name == null || moduleClass == null) throw new WXException("module name and class are required");
        modules.put(name, moduleClass);
        return true;
    }

    public static boolean registerComponent(String type, Class<?> componentClass) throws WXException {
        if (type == null || componentClass == null) throw new WXException("component type and class are required");
        components.put(type, componentClass);
        return true;
    }

    public static boolean registerComponent(IFComponentHolder holder, boolean appendTree, String... names) throws WXException {
        for (String name : names) {
            if (name == null || holder == null) throw new WXException("component type and holder are required");
            components.put(name, holder);
        }
        return true;
    }

    public static Class<?> getModuleClass(String name) {
        return modules.get(name);
    }

    /** The registered class, or the holder passed for it. */
    public static Object getComponent(String type) {
        return components.get(type);
    }

    public static void reload() {
        for (WXSDKInstance instance : WXSDKManager.getInstance().getAllInstances()) {
            instance.reloadPage();
        }
    }

    /** What a page's script does with weex.requireModule(module)[method](args...). */
    public static Object callModuleMethod(WXSDKInstance instance, String module, String method, Object... args) {
        return instance.callModuleMethod(module, method, args);
    }
}
