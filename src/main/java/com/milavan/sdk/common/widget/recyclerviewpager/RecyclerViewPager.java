/*
 * Attaches a PagerSnapHelper while constructing, so flings and drags settle with one item snapped
 * into place, as in a pager.
 */
package com.milavan.sdk.common.widget.recyclerviewpager;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that settles on whole pages.
 */
public class RecyclerViewPager extends RecyclerView {

    public RecyclerViewPager(Context context) {
        // Delegates to the two-argument constructor, so views created in code and views inflated
        // from XML both get the snap helper.
        this(context, null);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        new PagerSnapHelper().attachToRecyclerView(this);
    }
}
