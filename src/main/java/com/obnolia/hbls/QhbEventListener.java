/*
 * Callback that APP.onSettingsLoaded calls on every registered listener.
 */
package com.obnolia.hbls;

public interface QhbEventListener {
    void onSettingsLoaded();
}
