/*
 * Connects the seven view fields of UpAppActivity to its layout through Butter Knife's Finder and
 * clears them again. bind finds each view by resource id with findRequiredView, which fails when
 * the id is absent. castView then casts the view to the field type, so uppPbr must be a
 * TextRoundCornerProgressBar and linearLayout a RelativeLayout. unbind nulls the same seven
 * fields.
 */
package com.cd.education.kiosk.activity.tool;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cd.education.kiosk.R;
import com.cd.education.kiosk.view.TextRoundCornerProgressBar;

import reco.frame.tv.view.TvButton;

// Generated code from Butter Knife. Do not modify!
public class UpAppActivity$$ViewBinder<T extends com.cd.education.kiosk.activity.tool.UpAppActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Bindings run in order and stop at the first failed lookup or cast, whose message names the
   * field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.upAppRl, "field 'upAppRl'");
    target.upAppRl = finder.castView(view, R.id.upAppRl, "field 'upAppRl'");
    view = finder.findRequiredView(source, R.id.upNowVersion, "field 'upNowVersion'");
    target.upNowVersion = finder.castView(view, R.id.upNowVersion, "field 'upNowVersion'");
    view = finder.findRequiredView(source, R.id.isUppTv, "field 'isUppTv'");
    target.isUppTv = finder.castView(view, R.id.isUppTv, "field 'isUppTv'");
    view = finder.findRequiredView(source, R.id.uppPbr, "field 'uppPbr'");
    target.uppPbr = finder.castView(view, R.id.uppPbr, "field 'uppPbr'");
    view = finder.findRequiredView(source, R.id.linearLayout, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.linearLayout, "field 'linearLayout'");
    view = finder.findRequiredView(source, R.id.upBtn, "field 'upBtn'");
    target.upBtn = finder.castView(view, R.id.upBtn, "field 'upBtn'");
    view = finder.findRequiredView(source, R.id.backTv, "field 'backTv'");
    target.backTv = finder.castView(view, R.id.backTv, "field 'backTv'");
  }

  /**
   * Keep this list in step with bind so no view stays referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.upAppRl = null;
    target.upNowVersion = null;
    target.isUppTv = null;
    target.uppPbr = null;
    target.linearLayout = null;
    target.upBtn = null;
    target.backTv = null;
  }
}
