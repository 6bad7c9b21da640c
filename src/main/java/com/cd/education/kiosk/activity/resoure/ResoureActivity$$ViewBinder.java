/*
 * Connects ResoureActivity's annotated view fields to the views of its inflated layout, and
 * disconnects them again. bind looks up each view id under the given source, casts the view to the
 * field's declared type and assigns it directly on the target. Because it writes the fields
 * directly, they must be reachable from this package. unbind clears the same seventeen fields.
 * bind must run once the layout's views exist and before any of those fields is read.
 */
package com.cd.education.kiosk.activity.resoure;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cd.education.kiosk.R;
import com.cd.education.kiosk.view.LoadingLayout;

import reco.frame.tv.view.TvButton;

public class ResoureActivity$$ViewBinder<T extends ResoureActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view variable is reused for every lookup. findRequiredView is handed a description
   * naming the field, so an absent id makes binding fail with that field named instead of leaving
   * the field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView takes its result type from the field being assigned; for example, soureRv receives
    // a RecyclerView and backIbn a TvButton.
    view = finder.findRequiredView(source, R.id.soureRv, "field 'soureRv'");
    target.soureRv = finder.castView(view, R.id.soureRv, "field 'soureRv'");
    view = finder.findRequiredView(source, R.id.backIbn, "field 'backIbn'");
    target.backIbn = finder.castView(view, R.id.backIbn, "field 'backIbn'");
    view = finder.findRequiredView(source, R.id.xiazaiCb, "field 'xiazaiCb'");
    target.xiazaiCb = finder.castView(view, R.id.xiazaiCb, "field 'xiazaiCb'");
    view = finder.findRequiredView(source, R.id.weixiaCb, "field 'weixiaCb'");
    target.weixiaCb = finder.castView(view, R.id.weixiaCb, "field 'weixiaCb'");
    view = finder.findRequiredView(source, R.id.soureRl, "field 'soureRl'");
    target.soureRl = finder.castView(view, R.id.soureRl, "field 'soureRl'");
    view = finder.findRequiredView(source, R.id.itemGv, "field 'itemGv'");
    target.itemGv = finder.castView(view, R.id.itemGv, "field 'itemGv'");
    view = finder.findRequiredView(source, R.id.resourePagerRv, "field 'resourePagerRv'");
    target.resourePagerRv = finder.castView(view, R.id.resourePagerRv, "field 'resourePagerRv'");
    view = finder.findRequiredView(source, R.id.stateTv, "field 'stateTv'");
    target.stateTv = finder.castView(view, R.id.stateTv, "field 'stateTv'");
    view = finder.findRequiredView(source, R.id.allCheckTbn, "field 'allCheckTbn'");
    target.allCheckTbn = finder.castView(view, R.id.allCheckTbn, "field 'allCheckTbn'");
    view = finder.findRequiredView(source, R.id.noCheckTbn, "field 'noCheckTbn'");
    target.noCheckTbn = finder.castView(view, R.id.noCheckTbn, "field 'noCheckTbn'");
    view = finder.findRequiredView(source, R.id.deleTbn, "field 'deleTbn'");
    target.deleTbn = finder.castView(view, R.id.deleTbn, "field 'deleTbn'");
    view = finder.findRequiredView(source, R.id.loadingLv, "field 'loadingLv'");
    target.loadingLv = finder.castView(view, R.id.loadingLv, "field 'loadingLv'");
    view = finder.findRequiredView(source, R.id.backRight, "field 'backRight'");
    target.backRight = finder.castView(view, R.id.backRight, "field 'backRight'");
    view = finder.findRequiredView(source, R.id.upBtn, "field 'upBtn'");
    target.upBtn = finder.castView(view, R.id.upBtn, "field 'upBtn'");
    view = finder.findRequiredView(source, R.id.nextBtn, "field 'nextBtn'");
    target.nextBtn = finder.castView(view, R.id.nextBtn, "field 'nextBtn'");
    view = finder.findRequiredView(source, R.id.searchEt, "field 'searchEt'");
    target.searchEt = finder.castView(view, R.id.searchEt, "field 'searchEt'");
    view = finder.findRequiredView(source, R.id.searchTbn, "field 'searchTbn'");
    target.searchTbn = finder.castView(view, R.id.searchTbn, "field 'searchTbn'");
  }

  /**
   * Only the activity's references are cleared, in the same order bind set them; the views
   * themselves are left untouched. Any use of these fields after this call sees null.
   */
  @Override public void unbind(T target) {
    target.soureRv = null;
    target.backIbn = null;
    target.xiazaiCb = null;
    target.weixiaCb = null;
    target.soureRl = null;
    target.itemGv = null;
    target.resourePagerRv = null;
    target.stateTv = null;
    target.allCheckTbn = null;
    target.noCheckTbn = null;
    target.deleTbn = null;
    target.loadingLv = null;
    target.backRight = null;
    target.upBtn = null;
    target.nextBtn = null;
    target.searchEt = null;
    target.searchTbn = null;
  }
}
