/*
 * Plays one video file, named by the intent extra "videoPath", on a SurfaceView, and first
 * decrypts it into the cache directory when the path ends in "jctrev". Control runs onCreate →
 * init, which registers the surface callback → surfaceCreated → playVideo, which builds a
 * MediaPlayer and prepares it asynchronously → onPrepared, which fits the surface to the video's
 * aspect ratio, starts playback and starts the seek-bar polling thread. The mediaPlayer field is
 * shared by the UI callbacks and that thread, and is released either in surfaceDestroyed or in
 * onDestroy. A Handler hides the control bar 6 s after it is shown and re-arms the replay overlay
 * 1 s after a replay.
 */
package com.cd.education.kiosk.activity.video;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.cd.education.kiosk.R;
import com.cd.education.kiosk.activity.video.presenter.VideoPresenter;
import com.cd.education.kiosk.base.BaseActivity;
import com.cd.education.kiosk.comm.Constant;
import com.cd.education.kiosk.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class VideoActivity extends BaseActivity<VideoPresenter> implements MediaPlayer.OnPreparedListener
        , MediaPlayer.OnCompletionListener {

    @Bind(R.id.surfaceView)
    SurfaceView surfaceView;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;
    @Bind(R.id.textView_showTime)
    TextView videoTimeTextView;
    @Bind(R.id.seekbar)
    SeekBar seekBar;
    /**
     * Volatile because the polling thread reads it while the UI thread writes it: it is set true
     * in onPrepared and false in onDestroy, which ends the loop.
     */
    private volatile boolean seekBarAutoFlag = false;
    private String path;
    private int inteval;

    /**
     * Formatted total duration, set in onPrepared and used as the right half of the
     * "position/duration" label.
     */
    private String videoTimeString;

    @Bind(R.id.tv_time1)
    TextView tv_time1;
    @Bind(R.id.iv_advert1)
    ImageView iv_advert1;
    @Bind(R.id.barRl)
    RelativeLayout barRl;
    @Bind(R.id.backLl)
    LinearLayout backLl;
    @Bind(R.id.iv_background)
    ImageView backgroundIv;

    @Bind(R.id.iv_replay)
    ImageView replayIv;
    /**
     * The path actually handed to the player: either the extra itself or the decrypted copy in the
     * cache.
     */
    private String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        path = getIntent().getStringExtra("videoPath");
        // A missing or empty extra finishes before init, so no surface callback is registered and
        // mediaPlayer stays null; onDestroy checks for null for this reason.
        if (path == null || path.equals("")) {
            showToast("资源不可用");
            finish();
        } else {
            init(path);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes everything under the cache directory, including any copy decrypted in init,
        // before the player is released.
        FileUtil.deleteAll(new File(Constant.SD_EDU_CACHE));
        // 停止进度线程，否则它在离开界面后一直空转
        seekBarAutoFlag = false;

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer=null;
        }
        super.onDestroy();
    }

    private void init(String path) {

        if (path.endsWith("jctrev")) {
            // Example: "/x/clip.mp4.jctrev" gives newPath SD_EDU_CACHE + "/clip.mp4.jctrev", and
            // below videoPath becomes SD_EDU_CACHE + "/clip.mp4".
            String newPath = Constant.SD_EDU_CACHE + File.separator + path.substring(path.lastIndexOf("/") + 1);
            FileUtil.decryptFile(path, newPath);
            // The decrypted file is written at newPath, which still carries the suffix, and the
            // decryption renames it to the name without the suffix, which playback uses.
            videoPath=newPath.replaceAll(".jctrev", "");
        } else {
            videoPath = path;
        }

        surfaceView = (SurfaceView) this.findViewById(R.id.surfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS); //设置Surface不维护自己的缓冲区，而是等待屏幕的渲染引擎将内容推送到用户面前
        // Playback does not start here; it waits for surfaceCreated, because setDisplay needs a
        // live surface.
        surfaceHolder.addCallback(new SurfaceCallback());

    }

    // 显示视频
    public void playVideo(String url) {

        // A fresh player is built on each surfaceCreated; any earlier one was already released in
        // surfaceDestroyed.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setDisplay(surfaceHolder);
        mediaPlayer.setScreenOnWhilePlaying(true);//播放时保持屏幕常亮
        surfaceHolder.setKeepScreenOn(true);//保持屏幕常亮
        Uri uri = Uri.parse(url);
        try {
            mediaPlayer.setDataSource(this, uri);
            //设置异步播放可以避免造成代码阻塞
            mediaPlayer.prepareAsync();

        } catch (IOException e) {
            e.printStackTrace();
            showToast("资源不可用");
            finish();
        }
    }

    /**
     * Polls the player position into the seek bar every 200 ms, while seekBarAutoFlag is true. It
     * runs off the UI thread; an exception (the surface released the player meanwhile) skips one
     * poll only.
     */
    private Thread thread = new Thread() {
        @Override
        public void run() {
            super.run();
            while (seekBarAutoFlag) {
                try {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        seekBar.setProgress(mediaPlayer.getCurrentPosition());
                    }
                    Thread.sleep(200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    @Override
    public void onPrepared(MediaPlayer mp) {
        int videoWidth = mp.getVideoWidth();
        int videoHeight = mp.getVideoHeight();
        // A zero width or height, as with audio-only content, leaves the layout size unchanged.
        if (videoWidth > 0 && videoHeight > 0) {
            int surfaceWidth = surfaceView.getWidth();
            int surfaceHeight = surfaceView.getHeight();
            // 按视频宽高比缩放SurfaceView
            if (videoWidth * surfaceHeight > surfaceWidth * videoHeight) {
                surfaceHeight = surfaceWidth * videoHeight / videoWidth;
            } else if (videoWidth * surfaceHeight < surfaceWidth * videoHeight) {
                surfaceWidth = surfaceHeight * videoWidth / videoHeight;
            }

            // This cast needs the SurfaceView's parent in activity_video to be a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
            lp.width = surfaceWidth;
            lp.height = surfaceHeight;
            surfaceView.setLayoutParams(lp);
        }

        progressBar.setVisibility(View.GONE);

        barRl.setVisibility(View.GONE);
        backLl.setVisibility(View.GONE);
        mediaPlayer.start();
        seekBar.setProgress(0);
        // The maximum is in milliseconds, the same unit as getCurrentPosition and seekTo, so the
        // polling thread and user seeks share one scale.
        seekBar.setMax(mediaPlayer.getDuration());
        videoTimeString = getShowTime(mediaPlayer.getDuration());
        videoTimeTextView.setText("00:00:00" + "/" + videoTimeString);
        // The listener is attached after setProgress(0), so that reset does not reach
        // onProgressChanged.
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener());
        seekBarAutoFlag = true;
        // 重新创建Surface后会再次回调，线程只能启动一次
        if (thread.getState() == Thread.State.NEW) {
            thread.start();
        }

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Pausing and rewinding to 0 means a later replay tap restarts from the beginning. The
        // overlay shows only while flagShowPlay is true; it is cleared here and set again 1 s
        // after a replay tap.
        mp.pause();
        mp.seekTo(0);
        if (flagShowPlay) {
            backgroundIv.setVisibility(View.VISIBLE);
            replayIv.setVisibility(View.VISIBLE);
            flagShowPlay = false;

        }

    }

    // Surface创建时开始播放，销毁时释放播放器
    private class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            playVideo(videoPath);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    private class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Only user drags seek the player; progress set by the polling thread just refreshes
            // the time label.
            if (progress >= 0) {
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                }
                videoTimeTextView.setText(getShowTime(progress) + "/" + videoTimeString);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

    }

    @SuppressLint("SimpleDateFormat")
    public String getShowTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        SimpleDateFormat dateFormat;

        // Hours are shown from 60 minutes on. Times of 24 hours or more wrap, because HH is an
        // hour of the day.
        if (time / (1000 * 60) >= 60) {
            dateFormat = new SimpleDateFormat("HH:mm:ss");
        } else {
            dateFormat = new SimpleDateFormat("mm:ss");
        }

        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return dateFormat.format(time);
    }


    /**
     * Guards the replay overlay so that it is shown once per completion, until message 1234
     * re-arms it.
     */
    boolean flagShowPlay = true;

    @OnClick({R.id.surfaceView, R.id.tv_back, R.id.iv_replay})
    public void actionClick(View view) {

        switch (view.getId()) {
            case R.id.surfaceView:
                // A tap shows the bar only while it is hidden, so taps made while it is visible do
                // not queue more hide messages; message 4 hides both views after 6 s.
                if (barRl.getVisibility() == View.GONE) {
                    barRl.setVisibility(View.VISIBLE);
                    backLl.setVisibility(View.VISIBLE);
                    Message msg=new Message();
                    msg.what=4;
                    mHandler.sendMessageDelayed(msg,1000*6);
                }

                break;
            case R.id.tv_back:
                finish();
                break;

            case R.id.iv_replay:
                // Resumes from position 0, where onCompletion left the player.
                mediaPlayer.start();
                backgroundIv.setVisibility(View.GONE);
                replayIv.setVisibility(View.GONE);
                mHandler.sendEmptyMessageDelayed(1234, 1000);
                break;
        }
    }

    /**
     * Created at field initialisation on the UI thread, so its messages run on the main looper and
     * may touch views. Code 1234 re-arms the replay overlay and code 4 hides the control bar and
     * back row.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1234:
                    flagShowPlay = true;
                    break;

                case 4:
                    barRl.setVisibility(View.GONE);
                    backLl.setVisibility(View.GONE);
                    break;

            }
        }
    };

    //由按键 来监听 暂停播放 回退播放
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The centre key pauses a playing video and resumes a paused one.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {//确定

            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
            }
        }
        // The activity finishes here on the back key, and the call to super afterwards
        // handles the back key as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回

            int currentPosition = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            finish();
        }
        // Any key, the centre key included, shows the bar while it is hidden and schedules message
        // 4, which hides it and backLl after 6 s.
        if (barRl.getVisibility() == View.GONE){
            barRl.setVisibility(View.VISIBLE);
            Message msg=new Message();
            msg.what=4;
            mHandler.sendMessageDelayed(msg,1000*6);
        }

        return super.onKeyDown(keyCode, event);
    }
}
