/*
 * Overlay that covers its parent with a guide layout until the user dismisses it, and remembers
 * the dismissal in the "guide_view.xml" shared preferences. It starts hidden. showIfNeed reads a
 * boolean stored under a key built from the layout id, and while the overlay is visible it takes
 * every touch. A click on a direct Target child hides it, stores false and notifies the listener,
 * and reset clears the stored value so the guide appears again.
 */
package com.milavan.wireless.guideview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class GuideView extends RelativeLayout implements View.OnClickListener {

    public static final String TAG = GuideView.class.getSimpleName();

    /**
     * ARGB colour with alpha 0xbf, a mostly opaque black, used when no android:background is
     * given.
     */
    private static final int DEFAULT_BACKGROUND = 0xbf000000;
    private int mLayoutRes;
    private int mBackgroundRes;
    private String mPreferenceKey;
    SharedPreferences mPreferences;

    private OnTargetClickListener mListener;

    public GuideView(Context context) {
        this(context, null);
    }

    public GuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("DefaultLocale")
    public GuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // defStyle is passed both as the default style attribute and as the default style
        // resource.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GuideView, defStyle, defStyle);

        mLayoutRes = a.getResourceId(R.styleable.GuideView_android_layout, 0);
        mBackgroundRes = a.getColor(R.styleable.GuideView_android_background, DEFAULT_BACKGROUND);
        a.recycle();

        setVisibility(View.GONE);
        setBackgroundColor(mBackgroundRes);

        if (mLayoutRes != 0) { // a guide built in code has no layout attribute and gets its views added
            inflate(getContext(), mLayoutRes, this);
        }

        // Every guide without a layout attribute gets the same key, "guide_0", so all such guides
        // share one stored flag.
        mPreferenceKey = String.format("guide_%d", mLayoutRes); // generate key for SharedPreference

        mPreferences = context.getSharedPreferences("guide_view.xml",
                Context.MODE_PRIVATE);

        // A Z this high on API 21 and above draws the overlay over siblings with lower elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTranslationZ(Short.MAX_VALUE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Only direct children are checked, and only at this point, so Target views nested deeper
        // or added later get no listener.
        for (int i = 0; i < getChildCount(); i++) { // targets dismiss the guide when clicked
            if (getChildAt(i) instanceof Target) {
                getChildAt(i).setOnClickListener(this);
            }
        }
    }

    /**
     * Consuming every touch keeps views beneath the overlay from reacting while it is visible.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public void onClick(View v) {
        setVisibility(View.GONE);
        mPreferences.edit().putBoolean(mPreferenceKey, false).apply(); // remember that the guide was shown
        if (mListener != null) {
            mListener.onClick(v);
        }
    }

    public void setOnTargetClickListener(OnTargetClickListener listener) {
        mListener = listener;
    }

    /**
     * The stored value defaults to true and becomes false only after a target click. The guide
     * therefore appears until it is first dismissed.
     */
    public void showIfNeed() {
        boolean needShow = mPreferences.getBoolean(mPreferenceKey, true);
        if (needShow) {
            show();
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * Removing the key restores the default of true, so the next showIfNeed shows the guide again.
     */
    public void reset() {
        mPreferences.edit().remove(mPreferenceKey).apply();
    }
}
