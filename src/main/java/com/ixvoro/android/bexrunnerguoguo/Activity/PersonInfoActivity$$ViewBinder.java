/*
 * Wires PersonInfoActivity's five view fields to their layout views. bind looks up each required
 * view by resource id and casts it into the matching field. unbind clears the same five fields so
 * the activity stops holding the views. The quoted field names only feed the error text when a
 * view is missing.
 */
package com.ixvoro.android.bexrunnerguoguo.Activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ixvoro.android.bexrunnerguoguo.R;

public class PersonInfoActivity$$ViewBinder<T extends PersonInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are bound in declaration order, and a missing id stops binding at that view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.city, "field 'mCity'");
    target.mCity = finder.castView(view, R.id.city, "field 'mCity'");
    view = finder.findRequiredView(source, R.id.alipay_account, "field 'mAlipayAccount'");
    target.mAlipayAccount = finder.castView(view, R.id.alipay_account, "field 'mAlipayAccount'");
    view = finder.findRequiredView(source, R.id.submit, "field 'mBtn'");
    target.mBtn = finder.castView(view, R.id.submit, "field 'mBtn'");
  }

  @Override public void unbind(T target) {
    target.mName = null;
    target.mPhone = null;
    target.mCity = null;
    target.mAlipayAccount = null;
    target.mBtn = null;
  }
}
