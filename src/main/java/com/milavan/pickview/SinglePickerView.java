/*
 * Shows one single-choice AlertDialog of setData's items, title and preselected index. A tap
 * dismisses it and reports the tapped position. Until setData is called the list is empty and the
 * title null.
 */
package com.milavan.pickview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.milavan.pickview.cp.SinglePicker;

import java.util.ArrayList;
import java.util.List;

/** A dialog listing the items with the current index checked; picking one reports its position. */
public class SinglePickerView {
    private final Context context;
    private SinglePicker.SinglePickerListener listener;
    private List<String> items = new ArrayList<>();
    private String title;
    private int index;
    private AlertDialog dialog;

    public SinglePickerView(Context context) {
        this.context = context;
    }

    public void setSinglePickerListener(SinglePicker.SinglePickerListener listener) {
        this.listener = listener;
    }

    public void setData(List<String> items, String title, int index) {
        this.items = items;
        this.title = title;
        this.index = index;
    }

    public void show() {
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(items.toArray(new String[0]), index, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The dialog is dismissed before the listener hears the position. Tapping
                        // the item that is already checked reports it too.
                        d.dismiss();
                        if (listener != null) listener.selected(which);
                    }
                })
                .show();
        // onDrawFinish fires right after the dialog is shown, before any pick.
        if (listener != null) listener.onDrawFinish();
    }

    public AlertDialog getDialog() {
        return dialog;
    }
}
