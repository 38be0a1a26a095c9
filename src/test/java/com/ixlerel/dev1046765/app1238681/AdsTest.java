/*
 * Tests for the interstitial path. One covers a main-screen tap opening exactly one screen and
 * ending its session. Another covers the audio receiver reacting only during a session. A third
 * checks when show runs its action. The last checks that Glide took its decode format from the
 * manifest configuration.
 */
package com.ixlerel.dev1046765.app1238681;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** An interstitial in a state that the test sets. */
    private static final class Interstitial extends InterstitialHelperBase {
        int state;
        boolean shows;

        @Override protected int getState() { return state; }
        @Override protected boolean isReady() { return false; }
        @Override protected boolean isLoading() { return false; }
        @Override protected void load() { }
        @Override protected boolean canShow(Activity activity) { return shows; }
        @Override protected boolean showInternal(Activity activity) { return shows; }

        /**
         * Calls onFinished as a real dismissal would, so the test can close the ad on demand.
         */
        void close() {
            onFinished();
        }
    }

    private int runs;
    private final Runnable action = new Runnable() {
        @Override
        public void run() {
            runs++;
        }
    };

    private static void sendPausedState() {
        // sendBroadcastSync delivers before returning, so the assertion on the next line already
        // sees the receiver's effect.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcastSync(
                new Intent("").putExtra("", AudioPlayerStates.PlaybackState.Paused.name()));
    }

    @Test
    public void theMainScreenChangesScreenThroughAnInterstitialSessionWithItsAdSlotEmpty() throws Exception {
        // The main screen's ad slot stays GONE, and tapping entry 0 starts the first gallery.
        Activity main = Screens.start("MainActivity", null);
        assertEquals(View.GONE, main.findViewById(R.id.contentAdLayout).getVisibility());
        ((ListView) main.findViewById(R.id.list)).performItemClick(null, 0, 0);
        assertEquals(Photogallery_1615865382_bfa5cb495b.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // A second poll returns nothing, so the tap started exactly one screen.
        assertNull(shadowOf(main).getNextStartedActivity());
        // A null receiver after the launch means the session begun by ActivityLauncher has ended.
        assertNull("the session did not end", InterstitialHelperBase.audioServiceReceiver);
    }

    @Test
    public void aSessionTakesThePausedAudioItemUntilItEnds() {
        InterstitialSession.begin(RuntimeEnvironment.getApplication());
        assertTrue(InterstitialHelperBase.awaitingAudioItem);
        // A paused state during an open session lowers the flag.
        sendPausedState();
        assertFalse(InterstitialHelperBase.awaitingAudioItem);

        // begin over an open session first ends it. end then unregisters, so a broadcast sent
        // afterwards leaves the flag that the test raises by hand unchanged.
        InterstitialSession.begin(RuntimeEnvironment.getApplication());
        InterstitialSession.end();
        InterstitialHelperBase.awaitingAudioItem = true;
        sendPausedState();
        assertTrue("the receiver still listens", InterstitialHelperBase.awaitingAudioItem);
    }

    @Test
    public void showRunsTheActionOnceAtOnceWhenIdleOrNotShownElseWhenTheAdCloses() throws Exception {
        Activity activity = Screens.start("MainActivity", null);
        Interstitial ad = new Interstitial();
        // state starts at 0, which is AdState.IDLE. show returns false and runs the action at
        // once.
        assertFalse(ad.show(activity, action));
        assertEquals(1, runs);

        ad.state = AdState.FAILED;
        // FAILED also runs the action at once.
        assertFalse(ad.show(activity, action));
        assertEquals(2, runs);

        ad.state = AdState.CLOSED;
        ad.shows = true;
        // A CLOSED ad that shows returns true and holds the action back until the ad closes.
        assertTrue(ad.show(activity, action));
        assertEquals(2, runs);
        ad.close();
        // Closing twice still gives one run, so onFinished delivers the pending action only once.
        ad.close();
        assertEquals(3, runs);
    }

    @Test
    public void glideAppliesTheConfigurationFromTheManifest() throws Exception {
        // getDecodeFormat is read through reflection, opened with setAccessible, to see the
        // setting applied at start-up.
        Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(Glide.get(RuntimeEnvironment.getApplication())));
    }
}
