/*
 * Base for interstitial ad helpers that run a caller's follow-up action once the ad no longer
 * blocks it. show stores the action and runs it there when the ad is idle, not shown or still
 * loaded, or a subclass later triggers it through onFinished or onNotShown; each path ends the
 * InterstitialSession. The static audio fields are shared by every instance and filled by the
 * nested receiver.
 */
package com.ixlerel.dev1046765.app1238681;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {

    boolean enabled = true;

    private Runnable pendingAction;
    /**
     * Clears the action after running it, so one stored action runs at most once even when several
     * paths reach here.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    public String getUnitId() {
        return "developer_forgot_about_this_one";
    }

    protected abstract int getState();

    protected abstract boolean isReady();

    protected abstract boolean isLoading();

    protected abstract void load();

    public final boolean show(Activity activity, Runnable action) {
        // Replaces any earlier action that has not run yet.
        pendingAction = action;

        if (getState() == AdState.IDLE) {
            runPendingAction();
            InterstitialSession.end();
        }

        final boolean shown = showInternal(activity);
        // A failed show, or an ad still in LOADED state afterward, runs the action now instead of
        // waiting for a callback.
        if (!shown || getState() == AdState.LOADED) {
            runPendingAction();
            InterstitialSession.end();
        }

        return shown;
    }

    protected abstract boolean canShow(Activity activity);

    protected abstract boolean showInternal(Activity activity);

    protected void onAdDismissed() {
        // override this in subclasses
    }

    protected final void onFinished() {
        // Only a closed or failed ad runs the action, but the session ends in every state.
        if (getState() == AdState.CLOSED || getState() == AdState.FAILED) {
            runPendingAction();
        }

        InterstitialSession.end();
    }

    protected final void onNotShown() {
        if (getState() == AdState.FAILED) {
            runPendingAction();
        }

        InterstitialSession.end();
    }

    static boolean awaitingAudioItem;
    static AudioItem pendingAudioItem;
    static android.support.v4.content.LocalBroadcastManager broadcastManager;
    static AudioServiceReceiver audioServiceReceiver;
    static Context appContext;

    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action == null || !"".equals(action)) {
                return;
            }

            String state = intent.getStringExtra("");
            // valueOf needs the extra to be an exact PlaybackState name; any other value throws.
            switch (AudioPlayerStates.PlaybackState.valueOf(state)) {
                case Paused:
                    // Captures only the first paused item after awaitingAudioItem is set, then
                    // clears the flag.
                    if (awaitingAudioItem) {
                        pendingAudioItem = intent.getParcelableExtra("");
                        awaitingAudioItem = false;
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
