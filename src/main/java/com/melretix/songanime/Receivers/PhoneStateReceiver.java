/*
 * On each broadcast it receives, this receiver registers a call-state listener with the
 * TelephonyManager. When a call starts ringing, the listener stops the static MediaPlayer held by
 * MusicPlayService; the off-hook and idle states are received but do nothing.
 */
package com.melretix.songanime.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.melretix.songanime.Services.MusicPlayService;

public class PhoneStateReceiver extends BroadcastReceiver {
    Context context;
    TelephonyManager telManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Registration repeats on every broadcast, each time with the same listener instance that
        // this receiver object holds in a field.
        telManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

    }

    private final PhoneStateListener phoneListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    //We know the user is engaged with a call either dialing out or incoming.

                    break;

                case TelephonyManager.CALL_STATE_IDLE:
                    break;

                case TelephonyManager.CALL_STATE_RINGING:
                    // player is null until the service has created one, and stop() can throw in
                    // some player states, so any exception is swallowed to keep the callback from
                    // failing.
                    try {
                        MusicPlayService.player.stop();

                    } catch (Exception ex) {

                    }
                    break;
            }
        }
    };

}
