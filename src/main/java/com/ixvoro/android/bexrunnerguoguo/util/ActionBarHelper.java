/*
 * Adjusts an Activity's framework ActionBar so its up navigation shows the app's back_arrow
 * drawable. setHomeAsUpEnabled turns the up affordance on or off, and calls setBackArrow only when
 * turning it on. setBackArrow finds the ImageView that shares a parent with android.R.id.home,
 * then replaces its image and padding. Each step does nothing when the Activity, the ActionBar or
 * the target view is missing.
 */
package com.ixvoro.android.bexrunnerguoguo.util;

import android.app.ActionBar;
import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixvoro.android.bexrunnerguoguo.R;

/**
 * 顶部栏工具类。
 */
public class ActionBarHelper {
    /**
     * 设置顶部栏返回图标。
     *
     * @param enabled 是否显示返回图标。
     */
    public static void setHomeAsUpEnabled(Activity activity, boolean enabled) {
        if (activity != null) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(enabled);
            }
            // The arrow is replaced only when enabling, so disabling leaves whatever drawable the
            // indicator already holds.
            if (enabled) {
                setBackArrow(activity);
            }
        }
    }

    /**
     * 设置返回箭头。
     */
    public static void setBackArrow(Activity activity) {
        if (activity != null) {
            ImageView imageView = findHomeImageView(activity);
            // 10dp is converted to pixels for the current screen density, e.g. 20px at density
            // 2.0, and applied only as right padding.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, activity.getResources().getDisplayMetrics());
            if (imageView != null) {
                imageView.setPadding(0, 0, padding, 0);
                imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.back_arrow));
            }
        }
    }

    /**
     * 找到ActionBar中与首页图标并列的返回图标。
     */
    private static ImageView findHomeImageView(Activity activity) {
        ImageView imageView = null;
        View view = activity.findViewById(android.R.id.home);
        if (view != null) {
            ViewGroup group = (ViewGroup) view.getParent();
            // Only a parent with exactly two children is handled: the child that is not the home
            // view is taken as the up indicator. If that child is not an ImageView, null is
            // returned and the caller changes nothing.
            if (group.getChildCount() == 2) {
                view = group.getChildAt(0);
                View view1 = group.getChildAt(1);
                if (view.getId() == android.R.id.home) {
                    view = view1;
                }
                if (view instanceof ImageView) {
                    imageView = (ImageView) view;
                }
            }
        }
        return imageView;
    }
}
