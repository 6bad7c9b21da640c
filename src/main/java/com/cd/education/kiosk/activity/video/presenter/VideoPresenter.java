/*
 * Presenter bound to VideoActivity through PresenterImpl; it adds no behavior of its own.
 */
package com.cd.education.kiosk.activity.video.presenter;

import com.cd.education.kiosk.activity.video.VideoActivity;
import com.lorlavia.yh.mvp.impl.PresenterImpl;


public class VideoPresenter extends PresenterImpl<VideoActivity> {





}
