/*
 * Checks a guide overlay built from an attribute set that names a layout. It starts hidden, and
 * showIfNeed makes it visible. Clicking child 1 hides it and passes that same view to the
 * target-click listener. A second guide built later on the same activity then stays hidden after
 * showIfNeed. A guide built in code without a layout has no children.
 */
package com.milavan.wireless.guideview;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The first-run guide overlay: shown until a target is clicked, then never again. */
@RunWith(RobolectricTestRunner.class)
public class GuideViewTest {

    static GuideView guide(Activity activity) {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout, "@android:layout/simple_list_item_1").build();
        GuideView guide = new GuideView(activity, attrs);
        guide.addView(new Target(activity));
        // Called by hand because the view is built in code rather than by a layout inflater, so
        // nothing else runs this step after the Target is added.
        guide.onFinishInflate();
        return guide;
    }

    @Test
    public void shownUntilATargetIsClickedThenNeverAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GuideView first = guide(activity);
        assertEquals(View.GONE, first.getVisibility());
        first.showIfNeed();
        assertEquals(View.VISIBLE, first.getVisibility());
        final View[] clicked = new View[1];
        first.setOnTargetClickListener(v -> clicked[0] = v);
        first.getChildAt(1).performClick();
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(first.getChildAt(1), clicked[0]);

        // A new instance on the same activity, so only state kept beyond the first guide can keep
        // this one hidden.
        GuideView again = guide(activity);
        again.showIfNeed();
        assertEquals(View.GONE, again.getVisibility());

        assertEquals(0, new GuideView(activity).getChildCount()); // built in code, without a layout
    }
}
