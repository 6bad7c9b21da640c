/*
 * Checks encrypted course video playback. AppUtils.openMyResoure builds the intent for
 * VideoActivity, which decrypts the .jctrev download into Constant.SD_EDU_CACHE, plays it through
 * MediaPlayer, and empties the cache when destroyed, leaving the download byte for byte as it was.
 * ShadowMediaPlayer gets a 5-second entry for the decrypted path and a create listener that
 * captures the player, so playing state and position can be asserted. The second test shows that
 * encrypting with the reverse algorithm and decrypting with FileUtil.decryptFile returns the exact
 * original bytes.
 */
package com.cd.education.kiosk.activity.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.cd.common.security.file.FileSecurityAlgorithm;
import com.cd.common.security.file.FileSecurityAlgorithmFactory;
import com.cd.education.kiosk.OnServer;
import com.cd.education.kiosk.R;
import com.cd.education.kiosk.comm.Constant;
import com.cd.education.kiosk.util.AppUtils;
import com.cd.education.kiosk.util.FileUtil;
import com.lzy.okhttpserver.download.DownloadInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** A downloaded encrypted video is decrypted into the cache, played, and the cache is emptied on leaving. */
public class VideoActivityTest extends OnServer {
    /**
     * Set by the ShadowMediaPlayer create listener when VideoActivity creates its player.
     */
    private MediaPlayer player;

    @Test
    public void encryptedVideoPlaysFromTheCacheWhichIsEmptiedOnLeaving() throws Exception {
        // the course as the courseware download leaves it: the stand-in server's encrypted video in the download folder
        File download = new File(Constant.SD_DOWNLOAD, "c105.mp4.jctrev");
        download.getParentFile().mkdirs();
        // Fetches the encrypted video from the server into the download folder, then keeps its
        // bytes to prove later that they were not changed.
        Files.write(download.toPath(), new OkHttpClient().newCall(new Request.Builder().url(s.url() + "files/c105.mp4.jctrev").build()).execute().body().bytes());
        byte[] encrypted = Files.readAllBytes(download.toPath());
        File played = new File(Constant.SD_EDU_CACHE, "c105.mp4");
        // The shadow player only plays sources it has media info for; this registers the decrypted
        // path as 5000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(played.getPath())),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = mp);

        DownloadInfo info = new DownloadInfo();
        info.setTargetPath(download.getPath());
        Activity list = Robolectric.setupActivity(Activity.class);
        AppUtils.openMyResoure(list, info, true);
        Intent intent = shadowOf(list).getNextStartedActivity();
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        VideoActivity video = controller.get();
        // Bytes 4 to 7 of an MP4 file read ftyp, so the cached file is the decrypted video, not
        // the encrypted copy.
        assertEquals("ftyp", new String(Files.readAllBytes(played.toPath()), 4, 4, StandardCharsets.US_ASCII));
        // No encrypted copy is left in the cache beside it.
        assertFalse(new File(played.getPath() + ".jctrev").exists());
        // The fake surface holder does not fire its callbacks itself, so surfaceCreated is
        // delivered by hand to let playback start.
        for (SurfaceHolder.Callback c : shadowOf(video.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(video.surfaceView.getHolder());
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, video.progressBar.getVisibility());
        // The seek bar's maximum is the duration in ms, and the time label ends with that
        // duration, 00:05.
        assertEquals(5000, video.seekBar.getMax());
        assertTrue(video.videoTimeTextView.getText().toString().endsWith("/00:05"));

        video.surfaceView.performClick();
        assertEquals(View.VISIBLE, video.barRl.getVisibility());
        // Tapping the surface shows the control bar, which hides again within 6 s of virtual time.
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        assertEquals(View.GONE, video.barRl.getVisibility());

        // A user seek to 4000 ms moves both the player and the label, which then reads
        // 00:04/00:05.
        shadowOf(video.seekBar).getOnSeekBarChangeListener().onProgressChanged(video.seekBar, 4000, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4000, player.getCurrentPosition());
        assertEquals("00:04/00:05", video.videoTimeTextView.getText().toString());
        // The last second of the 5 s clip plays out, so the player stops and the replay button
        // appears.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, video.replayIv.getVisibility());
        video.replayIv.performClick();
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, video.replayIv.getVisibility());

        // DPAD center toggles between pause and play, and the position does not move across the
        // pause.
        video.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertFalse(player.isPlaying());
        int paused = player.getCurrentPosition();
        video.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertTrue(player.isPlaying());
        assertEquals(paused, player.getCurrentPosition());

        shadowOf(Looper.getMainLooper()).idle();
        video.findViewById(R.id.tv_back).performClick();
        assertTrue(video.isFinishing());
        controller.pause().stop().destroy();
        // Destroying the activity leaves the cache directory empty.
        assertEquals(0, new File(Constant.SD_EDU_CACHE).list().length);
        assertArrayEquals(encrypted, Files.readAllBytes(download.toPath()));
    }

    @Test
    public void decryptingAnEncryptedCopyGivesBackTheOriginalBytes() throws Exception {
        byte[] original = new byte[10000];
        // The fixed seed gives the same 10000 bytes on every run.
        new Random(7).nextBytes(original);
        File plain = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v.mp4");
        Files.write(plain.toPath(), original);
        File encrypted = FileSecurityAlgorithmFactory.getInstance(FileSecurityAlgorithm.REVERSE_ALGORITHM).encrypt(plain.getPath());
        byte[] encryptedBytes = Files.readAllBytes(encrypted.toPath());
        assertFalse(Arrays.equals(original, encryptedBytes));

        // dest carries the encrypted file's name, yet the result is read back as v.mp4.
        File dest = new File(Constant.SD_EDU_CACHE, encrypted.getName());
        FileUtil.decryptFile(encrypted.getPath(), dest.getPath());
        assertArrayEquals(original, Files.readAllBytes(new File(Constant.SD_EDU_CACHE, "v.mp4").toPath()));
        // Decrypting leaves the encrypted source unchanged.
        assertArrayEquals(encryptedBytes, Files.readAllBytes(encrypted.toPath()));
    }
}
