/*
 * Wires the nine views of a ForgetActivity into its fields by layout id, and clears them again on
 * unbind. bind looks up each id under source through the finder, which reports a required view
 * that is absent, then casts it to the field's type. unbind nulls the same nine fields so the
 * target no longer holds the views.
 */
package com.cd.education.kiosk.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.cd.education.kiosk.R;

import reco.frame.tv.view.TvButton;

public class ForgetActivity$$ViewBinder<T extends ForgetActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The phone field is filled from the userEt id, the same id LoginActivity binds to its userEt
    // field; the quoted text only labels errors.
    view = finder.findRequiredView(source, R.id.userEt, "field 'phoneEt'");
    target.phoneEt = finder.castView(view, R.id.userEt, "field 'phoneEt'");
    view = finder.findRequiredView(source, R.id.codeEt, "field 'codeEt'");
    target.codeEt = finder.castView(view, R.id.codeEt, "field 'codeEt'");
    view = finder.findRequiredView(source, R.id.newPasssEt, "field 'newPasssEt'");
    target.newPasssEt = finder.castView(view, R.id.newPasssEt, "field 'newPasssEt'");
    view = finder.findRequiredView(source, R.id.aginPassEt, "field 'aginPassEt'");
    target.aginPassEt = finder.castView(view, R.id.aginPassEt, "field 'aginPassEt'");
    view = finder.findRequiredView(source, R.id.saveBtn, "field 'saveBtn'");
    target.saveBtn = finder.castView(view, R.id.saveBtn, "field 'saveBtn'");
    view = finder.findRequiredView(source, R.id.canlBtn, "field 'canlBtn'");
    target.canlBtn = finder.castView(view, R.id.canlBtn, "field 'canlBtn'");
    view = finder.findRequiredView(source, R.id.getCodeBtn, "field 'getCodeBtn'");
    target.getCodeBtn = finder.castView(view, R.id.getCodeBtn, "field 'getCodeBtn'");
    view = finder.findRequiredView(source, R.id.forgetLn, "field 'forgetLn'");
    target.forgetLn = finder.castView(view, R.id.forgetLn, "field 'forgetLn'");
    view = finder.findRequiredView(source, R.id.codeBackRl, "field 'codeBackRl'");
    target.codeBackRl = finder.castView(view, R.id.codeBackRl, "field 'codeBackRl'");
  }

  /**
   * Sets every field bound above back to null; the order matches bind but does not matter here.
   */
  @Override public void unbind(T target) {
    target.phoneEt = null;
    target.codeEt = null;
    target.newPasssEt = null;
    target.aginPassEt = null;
    target.saveBtn = null;
    target.canlBtn = null;
    target.getCodeBtn = null;
    target.forgetLn = null;
    target.codeBackRl = null;
  }
}
