/*
 * A callback that receives the new position whenever the current index changes.
 */
package com.ixlerel.dev1046765.app1238681;

public interface IndexListener {
    void onIndexChanged(int position);
}
