/*
 * Playback states whose name() strings travel in broadcasts; the tests send Paused.
 */
package com.ixlerel.dev1046765.app1238681;

public final class AudioPlayerStates {

    public enum PlaybackState {
        Paused
    }
}
