/*
 * Binds the views of a ParkActivity to its fields and later releases them. bind looks up each view
 * by resource id through the ButterKnife finder, casts it to the field's declared type and stores
 * it on the target. unbind sets the same twenty-one fields back to null, so the activity stops
 * holding those views. The activity code does not assign these fields itself, so bind must run
 * before any of it reads them.
 */
package com.cd.education.kiosk.activity.park;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.cd.education.kiosk.R;
import com.cd.education.kiosk.view.LoadingLayout;

import reco.frame.tv.view.TvButton;
import reco.frame.tv.view.TvImageView;
import reco.frame.tv.view.TvRelativeLayoutAsGroup;

public class ParkActivity$$ViewBinder<T extends ParkActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two calls: one requires the view to exist under source, the next casts it to
   * the field's type. The quoted string names the field, so a missing view or a view of another
   * type fails with a message that points at that field. Every lookup is required, so a layout
   * that lacks any of these ids stops binding at the first absent one.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view is reused for every lookup and only carries the found view into castView.
    view = finder.findRequiredView(source, R.id.themeRv, "field 'themeRv'");
    target.themeRv = (RecyclerView) finder.castView(view, R.id.themeRv, "field 'themeRv'");
    view = finder.findRequiredView(source, R.id.group, "field 'group'");
    target.group = (TvRelativeLayoutAsGroup) finder.castView(view, R.id.group, "field 'group'");
    view = finder.findRequiredView(source, R.id.backIbn, "field 'backIbn'");
    target.backIbn = (TvButton) finder.castView(view, R.id.backIbn, "field 'backIbn'");
    view = finder.findRequiredView(source, R.id.xiazaiCb, "field 'xiazaiCb'");
    target.xiazaiCb = (Button) finder.castView(view, R.id.xiazaiCb, "field 'xiazaiCb'");
    view = finder.findRequiredView(source, R.id.weixiaCb, "field 'weixiaCb'");
    target.weixiaCb = (Button) finder.castView(view, R.id.weixiaCb, "field 'weixiaCb'");
    view = finder.findRequiredView(source, R.id.quanxuanCb, "field 'quanxuanCb'");
    target.quanxuanCb = (Button) finder.castView(view, R.id.quanxuanCb, "field 'quanxuanCb'");
    view = finder.findRequiredView(source, R.id.themmeRl, "field 'themmeRl'");
    target.themmeRl = (RelativeLayout) finder.castView(view, R.id.themmeRl, "field 'themmeRl'");
    view = finder.findRequiredView(source, R.id.itemGv, "field 'itemGv'");
    target.itemGv = (RecyclerView) finder.castView(view, R.id.itemGv, "field 'itemGv'");
    view = finder.findRequiredView(source, R.id.searchGv, "field 'searchGv'");
    target.searchGv = (RecyclerView) finder.castView(view, R.id.searchGv, "field 'searchGv'");
    view = finder.findRequiredView(source, R.id.rightGv, "field 'rightGv'");
    target.rightGv = (RecyclerView) finder.castView(view, R.id.rightGv, "field 'rightGv'");
    view = finder.findRequiredView(source, R.id.pageRv, "field 'pageRv'");
    target.pageRv = (RecyclerView) finder.castView(view, R.id.pageRv, "field 'pageRv'");
    view = finder.findRequiredView(source, R.id.searchEt, "field 'searchEt'");
    target.searchEt = (EditText) finder.castView(view, R.id.searchEt, "field 'searchEt'");
    view = finder.findRequiredView(source, R.id.upBtn, "field 'upBtn'");
    target.upBtn = (TvButton) finder.castView(view, R.id.upBtn, "field 'upBtn'");
    view = finder.findRequiredView(source, R.id.nextBtn, "field 'nextBtn'");
    target.nextBtn = (TvButton) finder.castView(view, R.id.nextBtn, "field 'nextBtn'");
    view = finder.findRequiredView(source, R.id.loadRn, "field 'loadRn'");
    target.loadRn = (RelativeLayout) finder.castView(view, R.id.loadRn, "field 'loadRn'");
    view = finder.findRequiredView(source, R.id.loadIv, "field 'loadIv'");
    target.loadIv = (ImageView) finder.castView(view, R.id.loadIv, "field 'loadIv'");
    view = finder.findRequiredView(source, R.id.searchTv, "field 'searchTv'");
    target.searchTv = (TvButton) finder.castView(view, R.id.searchTv, "field 'searchTv'");
    view = finder.findRequiredView(source, R.id.loadingLv, "field 'loadingLv'");
    target.loadingLv = (LoadingLayout) finder.castView(view, R.id.loadingLv, "field 'loadingLv'");
    // The resource id is spelled lastPage but the field is lastpage; the message uses the field's
    // spelling, as the error would.
    view = finder.findRequiredView(source, R.id.lastPage, "field 'lastpage'");
    target.lastpage = (TvImageView) finder.castView(view, R.id.lastPage, "field 'lastpage'");
    view = finder.findRequiredView(source, R.id.fristPageBtn, "field 'fristPageBtn'");
    target.fristPageBtn = (TvImageView) finder.castView(view, R.id.fristPageBtn, "field 'fristPageBtn'");
    view = finder.findRequiredView(source, R.id.backRight, "field 'backRight'");
    target.backRight = (RelativeLayout) finder.castView(view, R.id.backRight, "field 'backRight'");
  }

  /**
   * Clears the fields in the same order bind assigns them. After this, any read of the activity's
   * view fields gets null, so no code may touch them after unbinding.
   */
  @Override public void unbind(T target) {
    target.themeRv = null;
    target.group = null;
    target.backIbn = null;
    target.xiazaiCb = null;
    target.weixiaCb = null;
    target.quanxuanCb = null;
    target.themmeRl = null;
    target.itemGv = null;
    target.searchGv = null;
    target.rightGv = null;
    target.pageRv = null;
    target.searchEt = null;
    target.upBtn = null;
    target.nextBtn = null;
    target.loadRn = null;
    target.loadIv = null;
    target.searchTv = null;
    target.loadingLv = null;
    target.lastpage = null;
    target.fristPageBtn = null;
    target.backRight = null;
  }
}
