/*
 * Binds ChangeLogActivity's two view fields: bind finds each view by id in the source, casts it
 * and assigns it directly to the target's fields, and unbind sets those fields back to null.
 */
package com.ixvoro.android.bexrunnerguoguo.Activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.ixvoro.android.bexrunnerguoguo.R;
import com.ixvoro.android.bexrunnerguoguo.view.ChangeLogView;

public class ChangeLogActivity$$ViewBinder<T extends ChangeLogActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is absent, so the
        // layout must contain both views.
        view = finder.findRequiredView(source, R.id.update_history_view, "field 'mChangeLogView'");
        target.mChangeLogView = finder.castView(view, R.id.update_history_view, "field 'mChangeLogView'");
        view = finder.findRequiredView(source, R.id.check_btn, "field 'mCheckBtn'");
        target.mCheckBtn = finder.castView(view, R.id.check_btn, "field 'mCheckBtn'");
    }

    /**
     * Only the two bound fields are cleared; the views themselves are left untouched.
     */
    @Override public void unbind(T target) {
        target.mChangeLogView = null;
        target.mCheckBtn = null;
    }
}
