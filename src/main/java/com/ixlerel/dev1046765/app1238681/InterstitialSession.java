/*
 * Owns the audio-state receiver kept in InterstitialHelperBase's static fields. begin registers a
 * new receiver with the local broadcast manager of the application context and raises
 * awaitingAudioItem. end unregisters it and lowers the flag. The tests show a paused-state
 * broadcast clearing the flag only while a session is open.
 */
package com.ixlerel.dev1046765.app1238681;

import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * While an interstitial may show, listens for the audio player's state, so that the item paused
 * meanwhile is kept.
 */
final class InterstitialSession {

    static void begin(Context context) {
        // Ending first keeps at most one receiver registered when begin is called twice.
        end();
        // The application context is stored, so the statics never hold the activity.
        InterstitialHelperBase.appContext = context.getApplicationContext();
        InterstitialHelperBase.broadcastManager = LocalBroadcastManager.getInstance(InterstitialHelperBase.appContext);
        InterstitialHelperBase.audioServiceReceiver = new InterstitialHelperBase.AudioServiceReceiver();
        InterstitialHelperBase.awaitingAudioItem = true;
        InterstitialHelperBase.broadcastManager.registerReceiver(InterstitialHelperBase.audioServiceReceiver,
                new IntentFilter(""));
    }

    static void end() {
        // The null check makes end a no-op when no session is open; the flag is still lowered.
        if (InterstitialHelperBase.audioServiceReceiver != null) {
            InterstitialHelperBase.broadcastManager.unregisterReceiver(InterstitialHelperBase.audioServiceReceiver);
            InterstitialHelperBase.audioServiceReceiver = null;
        }
        InterstitialHelperBase.awaitingAudioItem = false;
    }
}
