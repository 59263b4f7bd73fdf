/*
 * Receives the tap count of a finished burst, or the hold time of a long press in milliseconds.
 */
package com.obnolia.hbls.ui;

public interface ClickTimesCallback {
    void onClickTimes(int count);

    void onClickLong(long period);
}
