/*
 * Opens native pickers for Weex script. pickDate reads the date bounds, format, title and autohide
 * flag from the options map. It reports through the callback whether the user finished and, if so,
 * the picked value wrapped in CNPickModel. pick hides the keyboard, converts the items list to
 * strings, shows a SinglePickerView at the given index and reports the chosen index. getOption
 * supplies every option, using the default when a key is absent or mapped to null.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.support.annotation.Nullable;

import com.milavan.pickview.SinglePickerView;
import com.milavan.pickview.cp.SinglePicker;
import com.milavan.sdk.common.util.CPUtil;
import com.milavan.sdk.common.weex.model.CNPickModel;
import com.milavan.sdk.common.widget.DatePickerView;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CNWXPickerModule extends WXModule {
    private static final String KEY_ITEMS = "items";
    private int selected;

    @JSMethod
    public void pickDate(Map<String, Object> options, final JSCallback callback) {
        final String selectDate = getOption(options, "selectedDate", "");
        final String endDate = getOption(options, "endDate", "");
        final String startDate = getOption(options, "startDate", "");
        final String dateFormat = getOption(options, "dateFormat", "");
        final String title = getOption(options, "title", "");
        // When autohide is absent it defaults to true. The string options default to empty
        // strings, and DatePickerView decides what an empty value means.
        final boolean autoHide = getOption(options, "autohide", true);

        DatePickerView.pickDate(mWXSDKInstance.getContext(), title, selectDate, endDate, startDate, dateFormat, autoHide, new DatePickerView.OnPickListener() {
            @Override
            public void onPick(boolean didFinish, @Nullable String data) {
                // Both outcomes report success true; only didFinish and the presence of data tell
                // a finished pick from an abandoned one.
                if (didFinish) {
                    Map<String, Object> jsonMap = new HashMap<>();
                    jsonMap.put("success", true);
                    jsonMap.put("didFinish", true);
                    jsonMap.put("data", new CNPickModel(data));
                    callback.invoke(jsonMap);
                } else {
                    Map<String, Object> jsonMap = new HashMap<>();
                    jsonMap.put("success", true);
                    jsonMap.put("didFinish", false);
                    callback.invoke(jsonMap);
                }
            }
        });
    }

    @JSMethod
    public void pick(Map<String, Object> options, final JSCallback callback) {
        // The keyboard is hidden first so it does not stay open over the picker.
        CPUtil.hideKeyboard(this.mWXSDKInstance.getContext(), mWXSDKInstance.getRootView());
        // Items missing from the options produce an empty list. Each element is converted with
        // String.valueOf, so 1 becomes "1" and a null element becomes "null".
        List<String> items = safeConvert(getOption(options, KEY_ITEMS, new ArrayList<>()));
        // The index may arrive as any number. intValue truncates, so 2.7 becomes 2.
        int index = getOption(options, "index", (Number) 0).intValue();
        // The title stays null when the options do not include it.
        String title = getOption(options, "title", null);
        SinglePickerView singlePicker = new SinglePickerView(mWXSDKInstance.getContext());

        singlePicker.setSinglePickerListener(new SinglePicker.SinglePickerListener() {
            @Override
            public void selected(int index) {
                Map<String, Object> jsonMap = new HashMap<>();
                jsonMap.put("result", "success");
                // The selected index is sent as data next to result "success", a different
                // response shape from pickDate's success flag.
                jsonMap.put("data", index);
                callback.invoke(jsonMap);
            }

            @Override
            public void onDrawFinish() {

            }
        });

        singlePicker.setData(items, title, index);
        singlePicker.show();
    }

    /**
     * The elements keep their order, and the new list is sized to the input up front.
     */
    private List<String> safeConvert(List optionsList) {
        List<String> newList = new ArrayList<>(optionsList.size());
        for (Object o : optionsList) {
            newList.add(String.valueOf(o));
        }

        return newList;
    }

    /**
     * The cast to T is unchecked, so a value of an unexpected type surfaces only where the caller
     * uses it as T. A key mapped to null is treated the same as a missing key.
     */
    private <T> T getOption(Map<String, Object> data, String key, T defaultValue) {
        Object value = data.get(key);
        if (value != null) {
            return (T) value;
        }
        return defaultValue;
    }
}
