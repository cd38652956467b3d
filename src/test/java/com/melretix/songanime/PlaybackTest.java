/*
 * Robolectric tests of playback, driven from MainActivity's rows and buttons down into
 * MusicPlayService and its static MediaPlayer. A press that starts playback only queues a start
 * intent. runStartedService takes the next queued start and runs create and startCommand on it, so
 * tests call it after each action that should start the service. Static state outlives a single
 * test in the same process, which is why setUp clears RESUME_PATH and player first.
 */
package com.melretix.songanime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melretix.songanime.Adapter.SongAdapter;
import com.melretix.songanime.Services.MusicPlayService;
import com.melretix.songanime.UserInterface.MainActivity;
import com.melretix.songanime.UserInterface.MainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** Picking, playing, pausing, seeking and stopping songs, from MainActivity through MusicPlayService. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private Application app;
    private MainActivity activity;

    @Before
    public void setUp() {
        // a fresh process
        MusicPlayService.RESUME_PATH = 0;
        MusicPlayService.player = null;
        // the host's part: every song lasts a minute; a data source is named by its place in the package
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // song() builds the same offset-based key from an asset's start offset, so two equal data
        // sources mean the same file under song/.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset at " + offset);
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Runs the service as the host would for the start the app asked for last. */
    private MusicPlayService runStartedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(MusicPlayService.class.getName(), intent.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1.
        return Robolectric.buildService(MusicPlayService.class, intent).create().startCommand(0, 1).get();
    }

    private ShadowMediaPlayer player() {
        return shadowOf(MusicPlayService.player);
    }

    private DataSource song(String file) throws IOException {
        // A null descriptor with the asset's start offset yields the key the transform above gives
        // for that file; the length 0 only completes the call.
        return DataSource.toDataSource(null, activity.getAssets().openFd("song/" + file).getStartOffset(), 0);
    }

    private void assertPlayerBar(String title, String artist) {
        View bar = activity.findViewById(android.R.id.content);
        assertEquals(title, text(bar, R.id.tvTitleSongPlayer));
        assertEquals(artist, text(bar, R.id.tvSongArtistPlayer));
    }

    /**
     * Lists MusicPlayService among the running services, so a running-service check through
     * ActivityManager finds it.
     */
    private void serviceRunning() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, MusicPlayService.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(info));
    }

    @Test
    public void pickingASongReleasesTheOldPlayerAndRestartsTheServiceOnIt() throws IOException {
        // Playing first creates a player to be replaced. Picking row 1 must then end that player,
        // record song2.mp3 and index 1, stop the service and queue a fresh start.
        click(R.id.playerPlay);
        runStartedService();
        ShadowMediaPlayer old = player();

        RecyclerView list = activity.findViewById(R.id.recylerview);
        list.getChildAt(1).performClick();

        assertEquals(State.END, old.getState());
        assertEquals("song2.mp3", SongAdapter.songPath);
        assertEquals(1, MusicPlayService.RESUME_PATH);
        assertEquals(MusicPlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertPlayerBar("Second Song", "Second Artist");
        runStartedService();
        assertEquals(song("song2.mp3"), player().getDataSource());
    }

    @Test
    public void theServicePlaysTheSongWithItsNotificationThenTheNextUntilTheLast() throws IOException {
        // Starts at index 1, the second song. Each completion advances the index and queues a new
        // start. At index 2, the last of the three, completion leaves the index alone and starts
        // nothing.
        MusicPlayService.RESUME_PATH = 1;
        click(R.id.playerPlay);
        MusicPlayService service = runStartedService();

        assertEquals(State.STARTED, player().getState());
        assertEquals(song("song2.mp3"), player().getDataSource());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // Inflates the notification's RemoteViews against the activity so its texts and buttons
        // can be read.
        View notify = notification.contentView.apply(activity, null);
        assertEquals("Second Artist", text(notify, R.id.title));
        assertEquals("Second Song", text(notify, R.id.notifyMessage));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        player().invokeCompletionListener();
        assertEquals(2, MusicPlayService.RESUME_PATH);
        runStartedService();
        assertEquals(song("song3.mp3"), player().getDataSource());
        assertPlayerBar("Third Song", "Third Artist");

        player().invokeCompletionListener();
        assertEquals(2, MusicPlayService.RESUME_PATH);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void playPausesAndResumesAtTheKeptPosition() {
        click(R.id.playerPlay);
        runStartedService();
        // Advances the clock five seconds so the player has a nonzero position to keep.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        serviceRunning();

        // With the service reported as running, this press pauses: the player stops and its
        // position is kept in MainFragment.duration, at least 5000 ms here. The next press
        // restarts from that same position.
        click(R.id.playerPlay);
        assertEquals(State.STOPPED, player().getState());
        int kept = MainFragment.duration;
        assertTrue(kept >= 5000);

        click(R.id.playerPlay);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(State.STARTED, player().getState());
        assertEquals(kept, MusicPlayService.player.getCurrentPosition());
    }

    @Test
    public void backAndForwardSeekTenSeconds() {
        // before any song has started there is no player to seek
        click(R.id.playerForward);
        click(R.id.playerBack);
        assertNull(MusicPlayService.player);

        click(R.id.playerPlay);
        runStartedService();
        // Twenty seconds in leaves room both ways. One forward and two backs give at + 10000 -
        // 20000 = at - 10000, about ten seconds, which is above zero and inside the 60000 ms
        // length.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        int at = MusicPlayService.player.getCurrentPosition();

        click(R.id.playerForward);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(at + 10000, MusicPlayService.player.getCurrentPosition());
        click(R.id.playerBack);
        shadowOf(Looper.getMainLooper()).idle();
        click(R.id.playerBack);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(at - 10000, MusicPlayService.player.getCurrentPosition());
    }

    @Test
    public void theNotificationsCloseButtonStopsThePlayerAndTheService() {
        click(R.id.playerPlay);
        MusicPlayService service = runStartedService();
        View notify = shadowOf(service).getLastForegroundNotification().contentView.apply(activity, null);

        // Pressing close in the inflated notification must leave the player IDLE and stop the
        // service once the queued work has run.
        notify.findViewById(R.id.btnCloseNotif).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(State.IDLE, player().getState());
        assertEquals(MusicPlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void anIncomingCallStopsThePlayerButOffHookAndIdleDoNot() {
        click(R.id.playerPlay);
        runStartedService();
        // The phone-state broadcast is sent and handled before any call state changes. After that,
        // only ringing may stop playback.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));

        telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(State.STARTED, player().getState());

        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(State.STOPPED, player().getState());
    }
}
