/*
 * Binds the splash layout's three views onto SplashActivity's annotated fields and clears them
 * again. bind looks each view up by id, fails with the quoted field description if it is absent,
 * and casts it to the field's type. unbind nulls the same three fields.
 */
package com.cd.education.kiosk.activity.splash;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cd.education.kiosk.R;

public class  SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backgroundIv, "field 'backgroundIv'");
    target.backgroundIv = finder.castView(view, R.id.backgroundIv, "field 'backgroundIv'");
    view = finder.findRequiredView(source, R.id.timesTv, "field 'timesTv'");
    target.timesTv = finder.castView(view, R.id.timesTv, "field 'timesTv'");
    view = finder.findRequiredView(source, R.id.adverIv, "field 'adverIv'");
    target.adverIv = finder.castView(view, R.id.adverIv, "field 'adverIv'");
  }

  public void unbind(T target) {
    target.backgroundIv = null;
    target.timesTv = null;
    target.adverIv = null;
  }
}
