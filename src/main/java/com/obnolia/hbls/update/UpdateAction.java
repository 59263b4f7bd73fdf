/*
 * Declares a single action with no arguments, run through execute.
 */
package com.obnolia.hbls.update;

public interface UpdateAction {
    void execute();
}
