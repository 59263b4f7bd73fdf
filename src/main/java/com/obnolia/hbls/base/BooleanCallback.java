/*
 * Carries a single yes-or-no answer, such as whether a permission was granted.
 */
package com.obnolia.hbls.base;

public interface BooleanCallback {
    void onResult(boolean yes);
}
