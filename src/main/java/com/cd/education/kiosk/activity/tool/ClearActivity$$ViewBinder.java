/*
 * Fills the view fields of a ClearActivity from its inflated layout and clears them again. For
 * each of the thirteen fields, bind asks the ButterKnife finder for the view with the matching
 * resource id and casts it to the field's declared type. The quoted field name goes into the error
 * raised when the lookup fails. unbind later sets the same thirteen fields back to null, so bind
 * must run before the activity touches any of them.
 */
package com.cd.education.kiosk.activity.tool;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.cd.education.kiosk.R;
import com.cd.education.kiosk.view.LoadingLayout;

import reco.frame.tv.view.TvButton;

public class ClearActivity$$ViewBinder<T extends ClearActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines reuses the local view. findRequiredView fails instead of returning null
   * when the id is absent from source, so every field is non-null once bind returns.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.clearRl, "field 'clearRl'");
    target.clearRl = finder.castView(view, R.id.clearRl, "field 'clearRl'");
    view = finder.findRequiredView(source, R.id.clearRv, "field 'clearRv'");
    target.clearRv = finder.castView(view, R.id.clearRv, "field 'clearRv'");
    view = finder.findRequiredView(source, R.id.clearpageRv, "field 'clearpageRv'");
    target.clearpageRv = finder.castView(view, R.id.clearpageRv, "field 'clearpageRv'");
    view = finder.findRequiredView(source, R.id.upBtn, "field 'upBtn'");
    target.upBtn = finder.castView(view, R.id.upBtn, "field 'upBtn'");
    view = finder.findRequiredView(source, R.id.nextBtn, "field 'nextBtn'");
    target.nextBtn = finder.castView(view, R.id.nextBtn, "field 'nextBtn'");
    view = finder.findRequiredView(source, R.id.backIbn, "field 'backIbn'");
    target.backIbn = finder.castView(view, R.id.backIbn, "field 'backIbn'");
    view = finder.findRequiredView(source, R.id.deleTbn, "field 'deleTbn'");
    target.deleTbn = finder.castView(view, R.id.deleTbn, "field 'deleTbn'");
    view = finder.findRequiredView(source, R.id.allCheckTbn, "field 'allCheckTbn'");
    target.allCheckTbn = finder.castView(view, R.id.allCheckTbn, "field 'allCheckTbn'");
    view = finder.findRequiredView(source, R.id.noCheckTbn, "field 'noCheckTbn'");
    target.noCheckTbn = finder.castView(view, R.id.noCheckTbn, "field 'noCheckTbn'");
    view = finder.findRequiredView(source, R.id.searchEt, "field 'searchEt'");
    target.searchEt = finder.castView(view, R.id.searchEt, "field 'searchEt'");
    view = finder.findRequiredView(source, R.id.searchTvb, "field 'searchTvb'");
    target.searchTvb = finder.castView(view, R.id.searchTvb, "field 'searchTvb'");
    view = finder.findRequiredView(source, R.id.loadingLv, "field 'loadingLv'");
    target.loadingLv = finder.castView(view, R.id.loadingLv, "field 'loadingLv'");
    view = finder.findRequiredView(source, R.id.backRight, "field 'backRight'");
    target.backRight = finder.castView(view, R.id.backRight, "field 'backRight'");
  }

  /**
   * Drops every reference set in bind, so the activity no longer holds its views; any access to
   * these fields after this gets null.
   */
  @Override public void unbind(T target) {
    target.clearRl = null;
    target.clearRv = null;
    target.clearpageRv = null;
    target.upBtn = null;
    target.nextBtn = null;
    target.backIbn = null;
    target.deleTbn = null;
    target.allCheckTbn = null;
    target.noCheckTbn = null;
    target.searchEt = null;
    target.searchTvb = null;
    target.loadingLv = null;
    target.backRight = null;
  }
}
