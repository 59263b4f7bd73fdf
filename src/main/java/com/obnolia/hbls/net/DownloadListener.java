/*
 * Receives a Downloader's progress and its outcome. Both go through the same handler queue, so
 * onFinished comes once, after the last onProgress.
 */
package com.obnolia.hbls.net;

import java.io.File;

public interface DownloadListener {
    /** state: 0 cancelled, 1 done, any other value failed. Called on the main thread. */
    void onFinished(int state, File dest);

    /** Whole percent, called on the main thread each time it grows. */
    void onProgress(int progress);
}
