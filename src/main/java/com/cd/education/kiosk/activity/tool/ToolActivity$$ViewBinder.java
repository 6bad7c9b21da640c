/*
 * Connects the eight view fields of ToolActivity to its layout through Butter Knife's Finder and
 * clears them again. bind finds each view by resource id with findRequiredView, which fails if the
 * id is missing. castView then converts the view to the field's declared type: TvButton for
 * exitTvBtn, Button for the six menu buttons and RelativeLayout for toolRn. A mismatch between
 * layout and field type fails at this step. unbind nulls the same eight fields so no view stays
 * referenced.
 */
package com.cd.education.kiosk.activity.tool;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.cd.education.kiosk.R;

import reco.frame.tv.view.TvButton;

// Generated code from Butter Knife. Do not modify!
public class ToolActivity$$ViewBinder<T extends com.cd.education.kiosk.activity.tool.ToolActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in declaration order; the first missing id or wrong type throws, and the quoted
   * field name identifies which binding failed.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.exitTvBtn, "field 'exitTvBtn'");
    target.exitTvBtn = finder.castView(view, R.id.exitTvBtn, "field 'exitTvBtn'");
    view = finder.findRequiredView(source, R.id.resoureBtn, "field 'resoureBtn'");
    target.resoureBtn = finder.castView(view, R.id.resoureBtn, "field 'resoureBtn'");
    view = finder.findRequiredView(source, R.id.clearBtn, "field 'clearBtn'");
    target.clearBtn = finder.castView(view, R.id.clearBtn, "field 'clearBtn'");
    view = finder.findRequiredView(source, R.id.browserBtn, "field 'browserBtn'");
    target.browserBtn = finder.castView(view, R.id.browserBtn, "field 'browserBtn'");
    view = finder.findRequiredView(source, R.id.onlineBtn, "field 'onlineBtn'");
    target.onlineBtn = finder.castView(view, R.id.onlineBtn, "field 'onlineBtn'");
    view = finder.findRequiredView(source, R.id.tvBtn, "field 'tvBtn'");
    target.tvBtn = finder.castView(view, R.id.tvBtn, "field 'tvBtn'");
    view = finder.findRequiredView(source, R.id.setBtn, "field 'setBtn'");
    target.setBtn = finder.castView(view, R.id.setBtn, "field 'setBtn'");
    view = finder.findRequiredView(source, R.id.toolRn, "field 'toolRn'");
    target.toolRn = finder.castView(view, R.id.toolRn, "field 'toolRn'");
  }

  /**
   * Must cover exactly the fields bound above; a field missing here would keep its view reference.
   */
  @Override public void unbind(T target) {
    target.exitTvBtn = null;
    target.resoureBtn = null;
    target.clearBtn = null;
    target.browserBtn = null;
    target.onlineBtn = null;
    target.tvBtn = null;
    target.setBtn = null;
    target.toolRn = null;
  }
}
