/*
 * Handles the notification's close button: it stops and resets the service's static MediaPlayer,
 * then stops MusicPlayService itself.
 */
package com.melretix.songanime.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melretix.songanime.Services.MusicPlayService;

public class StopServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        MusicPlayService.player.stop();
        MusicPlayService.player.reset();
        context.stopService(new Intent(context.getApplicationContext(), MusicPlayService.class));
    }
}
