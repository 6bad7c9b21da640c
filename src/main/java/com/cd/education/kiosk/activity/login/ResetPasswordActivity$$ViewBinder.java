/*
 * Wires the six views of the change-password screen into a ResetPasswordActivity's fields and
 * clears them on unbind. Each id is looked up under source as a required view and cast to its
 * field's type. A missing view or a wrong type stops binding with an error naming the field.
 */
package com.cd.education.kiosk.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.cd.education.kiosk.R;

import reco.frame.tv.view.TvButton;

public class ResetPasswordActivity$$ViewBinder<T extends ResetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // old_pwd is the only id not shared with the ForgetActivity binder; the other five reuse its
    // ids.
    view = finder.findRequiredView(source, R.id.old_pwd, "field 'old_pwd'");
    target.old_pwd = finder.castView(view, R.id.old_pwd, "field 'old_pwd'");
    view = finder.findRequiredView(source, R.id.newPasssEt, "field 'newPasssEt'");
    target.newPasssEt = finder.castView(view, R.id.newPasssEt, "field 'newPasssEt'");
    view = finder.findRequiredView(source, R.id.aginPassEt, "field 'aginPassEt'");
    target.aginPassEt = finder.castView(view, R.id.aginPassEt, "field 'aginPassEt'");
    view = finder.findRequiredView(source, R.id.forgetLn, "field 'forgetLn'");
    target.forgetLn = finder.castView(view, R.id.forgetLn, "field 'forgetLn'");
    view = finder.findRequiredView(source, R.id.saveBtn, "field 'saveBtn'");
    target.saveBtn = finder.castView(view, R.id.saveBtn, "field 'saveBtn'");
    view = finder.findRequiredView(source, R.id.canlBtn, "field 'canlBtn'");
    target.canlBtn = finder.castView(view, R.id.canlBtn, "field 'canlBtn'");
  }

  /**
   * Nulls the same six fields that bind set.
   */
  @Override public void unbind(T target) {
    target.old_pwd = null;
    target.newPasssEt = null;
    target.aginPassEt = null;
    target.forgetLn = null;
    target.saveBtn = null;
    target.canlBtn = null;
  }
}
