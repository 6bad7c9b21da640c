/*
 * Connects the video screen's layout to a VideoActivity instance. bind looks up each view by id,
 * stores it in the matching package-visible field, and attaches click listeners that forward to
 * actionClick; unbind later clears the same fields. The ids wired here match the activity's @Bind
 * and @OnClick declarations, and bind has to run after the layout is set so that every lookup can
 * find its view.
 */
package com.cd.education.kiosk.activity.video;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cd.education.kiosk.R;

public class VideoActivity$$ViewBinder<T extends VideoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, whose description string names the field or method
   * in the error raised when the id is absent from the layout. castView then casts the view to the
   * field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field is bound here, so the findViewById in init returns this same view.
    view = finder.findRequiredView(source, R.id.surfaceView, "field 'surfaceView' and method 'actionClick'");
    target.surfaceView = finder.castView(view, R.id.surfaceView, "field 'surfaceView'");
    // The debouncing listener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap reaches actionClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.textView_showTime, "field 'videoTimeTextView'");
    target.videoTimeTextView = finder.castView(view, R.id.textView_showTime, "field 'videoTimeTextView'");
    view = finder.findRequiredView(source, R.id.seekbar, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.seekbar, "field 'seekBar'");
    view = finder.findRequiredView(source, R.id.tv_time1, "field 'tv_time1'");
    target.tv_time1 = finder.castView(view, R.id.tv_time1, "field 'tv_time1'");
    view = finder.findRequiredView(source, R.id.iv_advert1, "field 'iv_advert1'");
    target.iv_advert1 = finder.castView(view, R.id.iv_advert1, "field 'iv_advert1'");
    view = finder.findRequiredView(source, R.id.barRl, "field 'barRl'");
    target.barRl = finder.castView(view, R.id.barRl, "field 'barRl'");
    view = finder.findRequiredView(source, R.id.backLl, "field 'backLl'");
    target.backLl = finder.castView(view, R.id.backLl, "field 'backLl'");
    view = finder.findRequiredView(source, R.id.iv_background, "field 'backgroundIv'");
    target.backgroundIv = finder.castView(view, R.id.iv_background, "field 'backgroundIv'");
    view = finder.findRequiredView(source, R.id.iv_replay, "field 'replayIv' and method 'actionClick'");
    target.replayIv = finder.castView(view, R.id.iv_replay, "field 'replayIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
    // tv_back has no field, only a click listener, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_back, "method 'actionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
  }

  /**
   * Nulls exactly the ten fields that bind set; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.surfaceView = null;
    target.progressBar = null;
    target.videoTimeTextView = null;
    target.seekBar = null;
    target.tv_time1 = null;
    target.iv_advert1 = null;
    target.barRl = null;
    target.backLl = null;
    target.backgroundIv = null;
    target.replayIv = null;
  }
}
