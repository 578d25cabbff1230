/*
 * Walks the JSON city tree with one AlertDialog per level. show opens the province list, and each
 * tap either opens a dialog on the tapped node's children or reports the picked path to the
 * listener. Each new dialog replaces the dialog field, so dismiss and getDialog only reach the
 * newest one. A setItems dialog closes itself when an item is tapped.
 */
package com.milavan.pickview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.pickview.city.CityPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a province, then a city, then (unless hideCountry) a district of the city tree, one list
 * dialog each; the last pick reports the names and the adcode/citycode of the deepest level picked.
 */
public class CityPickerView {
    private final Context context;
    private CityPicker.CityPickerListener listener;
    private JSONArray provinces = new JSONArray();
    /**
     * This sets the depth limit: three levels, or two after hideCountry.
     */
    private boolean showDistrict = true;
    private AlertDialog dialog;

    public CityPickerView(Context context) {
        this.context = context;
    }

    public void setSelectListener(CityPicker.CityPickerListener listener) {
        this.listener = listener;
    }

    public void setData(String json) {
        provinces = JSON.parseArray(json);
    }

    public void hideCountry() {
        showDistrict = false;
    }

    public void show() {
        showLevel(provinces, new ArrayList<JSONObject>());
        // onDrawFinish fires once the province dialog is shown, before anything is picked.
        if (listener != null) listener.onDrawFinish();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
        dialog = null;
    }

    public AlertDialog getDialog() {
        return dialog;
    }

    private void showLevel(final JSONArray nodes, final List<JSONObject> path) {
        String[] names = new String[nodes.size()];
        for (int i = 0; i < names.length; i++) names[i] = nodes.getJSONObject(i).getString("name");
        dialog = new AlertDialog.Builder(context).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // The path is copied so a tap extends this level's prefix without changing the
                // list the parent dialog holds.
                List<JSONObject> picked = new ArrayList<>(path);
                picked.add(nodes.getJSONObject(which));
                JSONArray children = picked.get(picked.size() - 1).getJSONArray("children");
                // Descend while the node has children and the limit is not reached. With districts
                // on, the third pick makes size 3, which is not < 3, so it reports; with
                // hideCountry it stops at size 2. A node without children reports early, with city
                // or district null.
                if (children != null && !children.isEmpty() && picked.size() < (showDistrict ? 3 : 2)) {
                    showLevel(children, picked);
                } else if (listener != null) {
                    // adcode and citycode come from the deepest node picked, while the names come
                    // from each level's node.
                    JSONObject last = picked.get(picked.size() - 1);
                    listener.selected(picked.get(0).getString("name"), last.getString("adcode"), last.getString("citycode"),
                            picked.size() > 1 ? picked.get(1).getString("name") : null,
                            picked.size() > 2 ? picked.get(2).getString("name") : null);
                }
            }
        }).show();
    }
}
