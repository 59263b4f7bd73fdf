/*
 * download starts a worker thread only when none is running. fetch streams the response into a
 * temporary file and checks the cancel flag between reads. The thread then clears worker and posts
 * the final state. The two volatile fields are the only state shared between callers and the
 * worker.
 */
package com.obnolia.hbls.net;

import com.obnolia.hbls.APP;
import com.obnolia.hbls.ui.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One download at a time, on a background thread. The file is written under a ".tmp" name and
 * renamed when complete, so a cancelled or failed download leaves no half file behind.
 */
public class Downloader {
    /**
     * Non-null from the start of a download until its fetch returns; isDownloading reads it.
     */
    private static volatile Thread worker;
    private static volatile boolean cancelled;

    public static boolean isDownloading() {
        return worker != null;
    }

    public static void cancel() {
        cancelled = true;
    }

    public static synchronized void download(final String url, final File dest, final DownloadListener listener) {
        // A call made while a download runs returns silently, and its listener never hears back.
        if (worker != null) {
            return;
        }
        // The flag is reset here, so a cancel aimed at an earlier download, or made while idle,
        // does not stop this one.
        cancelled = false;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                int state = fetch(url, dest, listener);
                // worker is cleared before posting the finish, so the listener may start a new
                // download from inside onFinished.
                worker = null;
                post(listener, state, dest, -1);
            }
        });
        worker.start();
    }

    private static int fetch(String url, File dest, DownloadListener listener) {
        File tmp = new File(dest.getPath() + ".tmp");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // The connection may wait 5 s and each read 10 s. A timeout throws and ends in state
            // 2.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            if (HttpURLConnection.HTTP_OK != conn.getResponseCode()) {
                return 2;
            }
            // The length is -1 when the server sends none. The percent then stays 0 and no
            // progress is ever posted.
            long total = conn.getContentLength();
            long done = 0;
            int lastPercent = 0;
            dest.getParentFile().mkdirs();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    // The flag is checked once per read of up to 8 KB, so a cancel takes effect at
                    // the next chunk. The stream is closed before the delete.
                    if (cancelled) {
                        out.close();
                        tmp.delete();
                        return 0;
                    }
                    out.write(buffer, 0, len);
                    done += len;
                    // For example, 3 MB done of 12 MB gives 25. The done*100 product uses long
                    // arithmetic, so large files do not overflow.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // Only rises of a whole percent are posted, so a download makes at most 100
                    // progress posts.
                    if (percent > lastPercent) {
                        lastPercent = percent;
                        post(listener, -1, dest, percent);
                    }
                }
            }
            // The file appears under dest only once this rename succeeds. A failed rename reports
            // 2.
            return tmp.renameTo(dest) ? 1 : 2;
        } catch (Exception e) {
            LogUtils.log("Downloader", "download failed: " + e);
            tmp.delete();
            return 2;
        }
    }

    private static void post(final DownloadListener listener, final int state, final File dest, final int progress) {
        APP.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // A negative progress marks the finish message. Progress messages carry state -1,
                // which is never read.
                if (progress >= 0) {
                    listener.onProgress(progress);
                } else {
                    listener.onFinished(state, dest);
                }
            }
        });
    }
}
