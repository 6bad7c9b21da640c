/*
 * Wires ChartActivity's view fields to its inflated layout. bind looks up each required view id in
 * the source, casts the view to the field's declared type and assigns it. unbind nulls the same
 * twenty fields. ChartActivity's onCreate uses pageRv, loadRn and other fields right after
 * setContentView, so bind has to have run by then.
 */
package com.cd.education.kiosk.activity.charat;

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

/**
 * The type bound lets one binder fill ChartActivity or any subclass, because the fields are
 * package-visible and assigned directly.
 */
public class ChartActivity$$ViewBinder<T extends com.cd.education.kiosk.activity.charat.ChartActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for each lookup. findRequiredView throws an exception naming the quoted field
    // when the id is absent, so binding stops at the first missing id and later fields stay unset.
    View view;
    view = finder.findRequiredView(source, R.id.themeRv, "field 'themeRv'");
    // castView checks the found view against the field type and throws on a mismatch. The quoted
    // description only feeds the error message.
    target.themeRv = (RecyclerView) finder.castView(view, R.id.themeRv, "field 'themeRv'");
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
    // loadingLv receives the app's own LoadingLayout, which ChartActivity drives through
    // showLoading, showContent, showError and showEmpty.
    target.loadingLv = (LoadingLayout) finder.castView(view, R.id.loadingLv, "field 'loadingLv'");
    view = finder.findRequiredView(source, R.id.lastPage, "field 'lastPage'");
    target.lastPage = (TvImageView) finder.castView(view, R.id.lastPage, "field 'lastPage'");
    view = finder.findRequiredView(source, R.id.fristPageBtn, "field 'fristPageBtn'");
    target.fristPageBtn = (TvImageView) finder.castView(view, R.id.fristPageBtn, "field 'fristPageBtn'");
    view = finder.findRequiredView(source, R.id.backRight, "field 'backRight'");
    target.backRight = (RelativeLayout) finder.castView(view, R.id.backRight, "field 'backRight'");
  }

  @Override
  public void unbind(T target) {
    target.themeRv = null;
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
    target.lastPage = null;
    target.fristPageBtn = null;
    target.backRight = null;
  }
}
