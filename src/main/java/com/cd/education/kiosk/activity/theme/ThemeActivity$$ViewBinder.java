/*
 * Connects each view field of ThemeActivity to the view with the matching resource id, and
 * disconnects them again. bind looks up every required view under the source through the
 * ButterKnife finder, casts it to the field's declared type and stores it on the target. unbind
 * sets the same twenty fields back to null. The activity's listeners and presenter calls read
 * these fields, so bind has to run before any of them.
 */
package com.cd.education.kiosk.activity.theme;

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
 * The class lives in the same package as ThemeActivity, which lets it assign the activity's
 * package-private fields directly.
 */
public class ThemeActivity$$ViewBinder<T extends ThemeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The third argument of each lookup is the text ButterKnife uses in its error when an id is
   * missing from the layout. Because each lookup is the required kind, a missing view makes
   * binding fail at once rather than leaving a null field. castView is generic, so the field's
   * declared type decides the cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view local is reused for every lookup; only the field assignment that follows keeps each
    // result.
    view = finder.findRequiredView(source, R.id.themeRv, "field 'themeRv'");
    target.themeRv = finder.castView(view, R.id.themeRv, "field 'themeRv'");
    view = finder.findRequiredView(source, R.id.backIbn, "field 'backIbn'");
    target.backIbn = finder.castView(view, R.id.backIbn, "field 'backIbn'");
    view = finder.findRequiredView(source, R.id.xiazaiCb, "field 'xiazaiCb'");
    target.xiazaiCb = finder.castView(view, R.id.xiazaiCb, "field 'xiazaiCb'");
    view = finder.findRequiredView(source, R.id.weixiaCb, "field 'weixiaCb'");
    target.weixiaCb = finder.castView(view, R.id.weixiaCb, "field 'weixiaCb'");
    view = finder.findRequiredView(source, R.id.quanxuanCb, "field 'quanxuanCb'");
    target.quanxuanCb = finder.castView(view, R.id.quanxuanCb, "field 'quanxuanCb'");
    view = finder.findRequiredView(source, R.id.themmeRl, "field 'themmeRl'");
    target.themmeRl = finder.castView(view, R.id.themmeRl, "field 'themmeRl'");
    view = finder.findRequiredView(source, R.id.itemGv, "field 'itemGv'");
    target.itemGv = finder.castView(view, R.id.itemGv, "field 'itemGv'");
    view = finder.findRequiredView(source, R.id.searchGv, "field 'searchGv'");
    target.searchGv = finder.castView(view, R.id.searchGv, "field 'searchGv'");
    view = finder.findRequiredView(source, R.id.rightGv, "field 'rightGv'");
    target.rightGv = finder.castView(view, R.id.rightGv, "field 'rightGv'");
    view = finder.findRequiredView(source, R.id.pageRv, "field 'pageRv'");
    target.pageRv = finder.castView(view, R.id.pageRv, "field 'pageRv'");
    view = finder.findRequiredView(source, R.id.searchEt, "field 'searchEt'");
    target.searchEt = finder.castView(view, R.id.searchEt, "field 'searchEt'");
    view = finder.findRequiredView(source, R.id.upBtn, "field 'upBtn'");
    target.upBtn = finder.castView(view, R.id.upBtn, "field 'upBtn'");
    view = finder.findRequiredView(source, R.id.nextBtn, "field 'nextBtn'");
    target.nextBtn = finder.castView(view, R.id.nextBtn, "field 'nextBtn'");
    view = finder.findRequiredView(source, R.id.loadRn, "field 'loadRn'");
    target.loadRn = finder.castView(view, R.id.loadRn, "field 'loadRn'");
    view = finder.findRequiredView(source, R.id.loadIv, "field 'loadIv'");
    target.loadIv = finder.castView(view, R.id.loadIv, "field 'loadIv'");
    view = finder.findRequiredView(source, R.id.searchTv, "field 'searchTv'");
    target.searchTv = finder.castView(view, R.id.searchTv, "field 'searchTv'");
    view = finder.findRequiredView(source, R.id.loadingLv, "field 'loadingLv'");
    target.loadingLv = finder.castView(view, R.id.loadingLv, "field 'loadingLv'");
    view = finder.findRequiredView(source, R.id.lastPage, "field 'lastPage'");
    target.lastPage = finder.castView(view, R.id.lastPage, "field 'lastPage'");
    view = finder.findRequiredView(source, R.id.fristPageBtn, "field 'fristPageBtn'");
    target.fristPageBtn = finder.castView(view, R.id.fristPageBtn, "field 'fristPageBtn'");
    view = finder.findRequiredView(source, R.id.backRight, "field 'backRight'");
    target.backRight = finder.castView(view, R.id.backRight, "field 'backRight'");
  }

  /**
   * Lists the same fields as bind. A field added to bind should also be cleared here, so the views
   * don't stay referenced after unbinding.
   */
  @Override public void unbind(T target) {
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
