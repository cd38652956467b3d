/*
 * Foreground service that plays songs from the app's assets through a static MediaPlayer shared
 * with the receivers and MainFragment. Callers set RESUME_PATH to an index into DataModel's lists
 * and then start the service. Each start posts a notification for that song, plays
 * "song/<name>.mp3" and writes the title, artist and cover into MainFragment's static views. When
 * a song ends and another follows in the list, it advances RESUME_PATH and restarts itself.
 * DataModel must already be filled and MainFragment's views created, since both are read directly.
 */
package com.melretix.songanime.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.melretix.songanime.Adapter.SongAdapter;
import com.melretix.songanime.Model.DataModel;
import com.melretix.songanime.R;
import com.melretix.songanime.Receivers.StopServiceReceiver;
import com.melretix.songanime.UserInterface.MainActivity;
import com.melretix.songanime.UserInterface.MainFragment;

import java.io.IOException;
import java.io.InputStream;

public class MusicPlayService extends Service {
    /**
     * Replaced by a new instance on every startSong call, so other classes must read this field
     * again rather than keep a reference to an older player.
     */
    public static MediaPlayer player;
    /**
     * Index of the current song in DataModel's parallel lists; it is read on every start and
     * incremented by the completion listener.
     */
    public static int RESUME_PATH;

    public static boolean firstStartService;
    public MusicPlayService() {
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
        firstStartService = true;
        // On API 26 and above the service is started with startForegroundService, which requires a
        // prompt call to startForeground, so the notification is posted already during creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground();
        }
        player = new MediaPlayer();
        super.onCreate();
    }
    /**
     * Builds the custom notification layout from the song at RESUME_PATH. Its close button sends a
     * broadcast to StopServiceReceiver and its body reopens MainActivity. The service is then
     * promoted to the foreground. If RESUME_PATH lies outside DataModel's lists, the get calls
     * throw IndexOutOfBoundsException.
     */
    private void startMyOwnForeground() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteViews remoteviews = new RemoteViews(getPackageName(), R.layout.custom_notify);
        remoteviews.setImageViewResource(R.id.image, R.mipmap.ic_launcher_round);
        remoteviews.setTextViewText(R.id.title, DataModel.songArtist.get(RESUME_PATH));
        remoteviews.setTextViewText(R.id.notifyMessage, DataModel.songName.get(RESUME_PATH));
        remoteviews.setOnClickPendingIntent(R.id.btnCloseNotif, PendingIntent.getBroadcast(this, 0, new Intent(this, StopServiceReceiver.class), 0));
        Intent intent = new Intent(this, MainActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(intent);
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second channel, so running
            // this on every start keeps a single "Music Play" channel.
            NotificationChannel notificationChannel = new NotificationChannel("Music Play", "Music Play ", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setLightColor(Color.BLACK);
            notificationChannel.enableLights(true);
            notificationChannel.setVibrationPattern(null);
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Music Play");
        Notification notification = notificationBuilder
                .setOngoing(true)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setAutoCancel(true)
                .setCustomContentView(remoteviews)
                .setVibrate(null)
                .setSound(null)
                .setDefaults(Color.BLACK)
                .setContentIntent(pendingIntent)
                .build();
        // Posting again with the same id replaces the earlier notification instead of adding
        // another.
        startForeground(45, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Called again here so that every start, including the automatic move to the next song,
        // refreshes the notification text.
        startMyOwnForeground();
        // If building the path from DataModel throws any exception, the path last stored by
        // SongAdapter is used instead.
        try {
            startSong(DataModel.songPathName.get(RESUME_PATH) + ".mp3");
        } catch (Exception e) {
            startSong(SongAdapter.songPath);
        }
        // These are MainFragment's static views, so that fragment must have created its view
        // before the service starts.
        MainFragment.tvSongArtistPlayer.setText(DataModel.songArtist.get(RESUME_PATH));
        MainFragment.tvTitleSongPlayer.setText(DataModel.songName.get(RESUME_PATH));
        SetPlayerImage(RESUME_PATH);

        // The listener is attached to the new player that startSong just created, so it fires when
        // this song finishes.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                // Advances only while a next song exists. For example, with 5 songs, index 3 moves
                // on to 4, and after index 4 playback just ends. Stopping and then starting the
                // service runs onCreate and onStartCommand again for the new index.
                if (RESUME_PATH < DataModel.songPathName.size() - 1) {
                    RESUME_PATH += 1;
                    Intent startIntent = new Intent(getApplicationContext(), MusicPlayService.class);
                    stopService(startIntent);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ContextCompat.startForegroundService(getApplicationContext(), startIntent);

                    } else {
                        startService(startIntent);
                    }
                }
            }
        });
        // If the system kills the service, it is not recreated automatically.
        return Service.START_NOT_STICKY;
    }

    private void SetPlayerImage(int song_position) {
        InputStream ims = null;
        try {
            ims = getAssets().open("image/" + DataModel.songImagePathName.get(song_position));
            Bitmap bmp = BitmapFactory.decodeStream(ims);
            MainFragment.img_circle_player.setImageBitmap(bmp);
            ims.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens "song/<path>" from the assets and hands its descriptor range to a fresh MediaPlayer.
     * prepare() blocks until the data is ready, so start() can follow directly.
     */
    private void startSong(String songPath) {
        AssetFileDescriptor afd = null;
        try {
            afd = getAssets().openFd("song/" + songPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        player.start();
    }
}
