/*
 * Wires the six login-screen views into a LoginActivity's fields and clears them on unbind. bind
 * finds each required id under source and casts it to the field's type. For the login button it
 * also attaches a focus listener that calls the activity's onLoginFocusChange. unbind nulls the
 * fields but leaves that listener on the view.
 */
package com.cd.education.kiosk.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.cd.education.kiosk.R;

import reco.frame.tv.view.TvButton;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loginRl, "field 'loginRl'");
    target.loginRl = finder.castView(view, R.id.loginRl, "field 'loginRl'");
    // The error label names both the field and the method because this single lookup serves both.
    view = finder.findRequiredView(source, R.id.loginTvBtn, "field 'loginTvBtn' and method 'onLoginFocusChange'");
    target.loginTvBtn = finder.castView(view, R.id.loginTvBtn, "field 'loginTvBtn'");
    // Every focus change, gained or lost, is forwarded to onLoginFocusChange. This replaces any focus
    // listener set earlier on the button.
    view.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
          @Override public void onFocusChange(
            android.view.View p0,
            boolean p1
          ) {
            // p1 is the new focus state, true when the button gains focus and false when it loses
            // it.
            target.onLoginFocusChange(p1);
          }
        });
    view = finder.findRequiredView(source, R.id.exitTvBtn, "field 'exitTvBtn'");
    target.exitTvBtn = finder.castView(view, R.id.exitTvBtn, "field 'exitTvBtn'");
    view = finder.findRequiredView(source, R.id.forgetTvBtn, "field 'forgetTvBtn'");
    target.forgetTvBtn = finder.castView(view, R.id.forgetTvBtn, "field 'forgetTvBtn'");
    view = finder.findRequiredView(source, R.id.userEt, "field 'userEt'");
    target.userEt = finder.castView(view, R.id.userEt, "field 'userEt'");
    view = finder.findRequiredView(source, R.id.passEt, "field 'passEt'");
    target.passEt = finder.castView(view, R.id.passEt, "field 'passEt'");
  }

  /**
   * Only the fields are cleared here; the focus listener set in bind stays on the button view.
   */
  @Override public void unbind(T target) {
    target.loginRl = null;
    target.loginTvBtn = null;
    target.exitTvBtn = null;
    target.forgetTvBtn = null;
    target.userEt = null;
    target.passEt = null;
  }
}
