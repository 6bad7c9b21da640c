/*
 * Connects the eight view fields of SetActivity to the views of its layout through Butter Knife's
 * Finder, and clears them again. bind looks up each view by resource id with findRequiredView,
 * which fails when the id is absent from the source. castView then converts the view to the
 * field's declared type and fails on a type mismatch. unbind sets every bound field back to null,
 * so the activity keeps no view references after unbinding.
 */
package com.cd.education.kiosk.activity.tool;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cd.education.kiosk.R;

import reco.frame.tv.view.TvButton;

// Generated code from Butter Knife. Do not modify!
public class SetActivity$$ViewBinder<T extends com.cd.education.kiosk.activity.tool.SetActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field name is used to say which binding broke when a lookup or cast fails. Lookups
   * run in declaration order and the first failure throws, leaving later fields unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.onlineUpBtn, "field 'onlineUpBtn'");
    target.onlineUpBtn = finder.castView(view, R.id.onlineUpBtn, "field 'onlineUpBtn'");
    view = finder.findRequiredView(source, R.id.setRl, "field 'setRl'");
    target.setRl = finder.castView(view, R.id.setRl, "field 'setRl'");
    view = finder.findRequiredView(source, R.id.upPassTv, "field 'upPassTv'");
    target.upPassTv = finder.castView(view, R.id.upPassTv, "field 'upPassTv'");
    view = finder.findRequiredView(source, R.id.outBtn, "field 'outBtn'");
    target.outBtn = finder.castView(view, R.id.outBtn, "field 'outBtn'");
    view = finder.findRequiredView(source, R.id.backTv, "field 'backTv'");
    target.backTv = finder.castView(view, R.id.backTv, "field 'backTv'");
    view = finder.findRequiredView(source, R.id.nowUserTv, "field 'nowUserTv'");
    target.nowUserTv = finder.castView(view, R.id.nowUserTv, "field 'nowUserTv'");
    view = finder.findRequiredView(source, R.id.nowPhoneTv, "field 'nowPhoneTv'");
    target.nowPhoneTv = finder.castView(view, R.id.nowPhoneTv, "field 'nowPhoneTv'");
    view = finder.findRequiredView(source, R.id.nowVersionTv, "field 'nowVersionTv'");
    target.nowVersionTv = finder.castView(view, R.id.nowVersionTv, "field 'nowVersionTv'");
  }

  /**
   * Must list the same fields as bind; a field left out here would keep pointing at its view after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.onlineUpBtn = null;
    target.setRl = null;
    target.upPassTv = null;
    target.outBtn = null;
    target.backTv = null;
    target.nowUserTv = null;
    target.nowPhoneTv = null;
    target.nowVersionTv = null;
  }
}
