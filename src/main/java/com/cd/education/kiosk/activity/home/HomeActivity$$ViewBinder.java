/*
 * Fills the view fields of a HomeActivity from its layout and clears them again. bind() looks up
 * each of the nine views by id, fails with the quoted field name if one is missing, and casts it
 * to the field's declared type. unbind() sets the same nine fields back to null. bind must run
 * before the activity touches any of these fields.
 */
package com.cd.education.kiosk.activity.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.cd.education.kiosk.R;

import reco.frame.tv.view.TvButton;

public class HomeActivity$$ViewBinder<T extends com.cd.education.kiosk.activity.home.HomeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup reuses the local view and castView then assigns it. The quoted string only labels
   * errors, so a view of the wrong type is reported against that field name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.themeIbn, "field 'themeIbn'");
    target.themeIbn = finder.castView(view, R.id.themeIbn, "field 'themeIbn'");
    view = finder.findRequiredView(source, R.id.characterIbn, "field 'characterIbn'");
    target.characterIbn = finder.castView(view, R.id.characterIbn, "field 'characterIbn'");
    view = finder.findRequiredView(source, R.id.parkIbn, "field 'parkIbn'");
    target.parkIbn = finder.castView(view, R.id.parkIbn, "field 'parkIbn'");
    view = finder.findRequiredView(source, R.id.videoIbn, "field 'videoIbn'");
    target.videoIbn = finder.castView(view, R.id.videoIbn, "field 'videoIbn'");
    view = finder.findRequiredView(source, R.id.drawIbn, "field 'drawIbn'");
    target.drawIbn = finder.castView(view, R.id.drawIbn, "field 'drawIbn'");
    view = finder.findRequiredView(source, R.id.toolIbn, "field 'toolIbn'");
    target.toolIbn = finder.castView(view, R.id.toolIbn, "field 'toolIbn'");
    view = finder.findRequiredView(source, R.id.homrbgRll, "field 'homrbgRll'");
    target.homrbgRll = finder.castView(view, R.id.homrbgRll, "field 'homrbgRll'");
    view = finder.findRequiredView(source, R.id.exitTvBtn, "field 'exitTvBtn'");
    target.exitTvBtn = finder.castView(view, R.id.exitTvBtn, "field 'exitTvBtn'");
    // The resource id is iv_bg but the field and the message use ivBg, so renaming either side
    // means changing both the id and the string.
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'ivBg'");
    target.ivBg = finder.castView(view, R.id.iv_bg, "field 'ivBg'");
  }

  @Override public void unbind(T target) {
    target.themeIbn = null;
    target.characterIbn = null;
    target.parkIbn = null;
    target.videoIbn = null;
    target.drawIbn = null;
    target.toolIbn = null;
    target.homrbgRll = null;
    target.exitTvBtn = null;
    target.ivBg = null;
  }
}
