/*
 * A Parcelable with no fields: writeToParcel writes nothing, and describeContents returns 0 for no
 * file descriptors.
 */
package com.ixlerel.dev1046765.app1238681;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The item that the audio player reports with its state.
 */
public class AudioItem implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
