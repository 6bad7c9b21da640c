/*
 * Looks up five views of a DarwActivity by resource ID and assigns them to the activity's fields,
 * then clears those fields again on unbind.
 */
package com.cd.education.kiosk.activity.board;

import android.view.View;

import butterknife.ButterKnife;

import com.cd.education.kiosk.R;

public class DarwActivity$$ViewBinder<T extends com.cd.education.kiosk.activity.board.DarwActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required, so a layout missing any of these IDs makes binding fail
   * instead of leaving a null field; castView converts the view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sketchadView, "field 'sketchadView'");
    target.sketchadView = finder.castView(view, R.id.sketchadView, "field 'sketchadView'");
    view = finder.findRequiredView(source, R.id.backIbn, "field 'backIbn'");
    target.backIbn = finder.castView(view, R.id.backIbn, "field 'backIbn'");
    view = finder.findRequiredView(source, R.id.drawChoseRv, "field 'drawChoseRv'");
    target.drawChoseRv = finder.castView(view, R.id.drawChoseRv, "field 'drawChoseRv'");
    view = finder.findRequiredView(source, R.id.colorChoseRv, "field 'colorChoseRv'");
    target.colorChoseRv = finder.castView(view, R.id.colorChoseRv, "field 'colorChoseRv'");
    view = finder.findRequiredView(source, R.id.choseTbn, "field 'choseTbn'");
    target.choseTbn = finder.castView(view, R.id.choseTbn, "field 'choseTbn'");
  }

  /**
   * Nulls every bound field so the target holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.sketchadView = null;
    target.backIbn = null;
    target.drawChoseRv = null;
    target.colorChoseRv = null;
    target.choseTbn = null;
  }
}
