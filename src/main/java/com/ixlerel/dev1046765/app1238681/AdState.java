/*
 * These are plain int codes compared with getState. The tests set FAILED and CLOSED to steer show.
 */
package com.ixlerel.dev1046765.app1238681;

/**
 * The states of an interstitial ad, as InterstitialHelperBase.getState returns them.
 */
final class AdState {
    static final int IDLE = 0;
    static final int LOADED = 1;
    static final int CLOSED = 2;
    static final int FAILED = 3;
}
