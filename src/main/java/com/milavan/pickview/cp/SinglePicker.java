package com.milavan.pickview.cp;

/** Picking one item of a list. */
public class SinglePicker {
    public interface SinglePickerListener {
        /** The position of the item picked. */
        void selected(int index);

        void onDrawFinish();
    }
}
