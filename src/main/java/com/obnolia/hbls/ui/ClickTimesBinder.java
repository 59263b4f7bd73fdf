/*
 * Attaches a ClickTimesListener as the view's touch listener, replacing any earlier one; a null
 * view or callback leaves the view untouched.
 */
package com.obnolia.hbls.ui;

import android.view.View;

public class ClickTimesBinder {
    public static void setClickTimesListener(View view, ClickTimesCallback callback) {
        if (view != null && callback != null) {
            view.setOnTouchListener(new ClickTimesListener(callback));
        }

    }
}
