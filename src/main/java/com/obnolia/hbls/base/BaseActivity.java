/*
 * Subclasses call setContentView, after which the title-bar fields are usable. requestPermission
 * stores at most one pending callback, and onRequestPermissionsResult answers that callback and
 * then clears it.
 */
package com.obnolia.hbls.base;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnolia.hbls.R;
import com.obnolia.hbls.ui.AnalyticsHelper;

/**
 * Every screen's base: the title bar of its layout (title, back, right text), the root layout,
 * analytics of resume and pause, and runtime permission requests that answer a BooleanCallback.
 */
public class BaseActivity extends Activity {
    /**
     * These four fields are null until setContentView runs, and stay null for any id the layout
     * lacks.
     */
    protected TextView titleTv;
    protected View navView;
    protected TextView rightTv;
    protected ViewGroup rootLayout;
    /**
     * Only one request can wait at a time. A second request before the answer replaces this
     * callback, so the first request is never answered.
     */
    private BooleanCallback permissionCallback;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        titleTv = findViewById(R.id.title_tv);
        navView = findViewById(R.id.nav_back);
        rightTv = findViewById(R.id.right_tv);
        rootLayout = findViewById(R.id.root_layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.trackPause(this);
    }

    /**
     * Answers at once when the permission is already granted; otherwise asks the user and answers
     * from onRequestPermissionsResult.
     */
    public void requestPermission(String permission, BooleanCallback callback) {
        // Below API 23, permissions are granted at install, so the callback answers true before
        // this method returns.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onResult(true);
        } else {
            permissionCallback = callback;
            // The request code is fixed at 1. The result handler ignores the code and answers
            // whichever callback is pending.
            requestPermissions(new String[]{permission}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BooleanCallback callback = permissionCallback;
        // The field is cleared before the call, so a callback that requests again can store its
        // new callback without it being wiped.
        permissionCallback = null;
        if (callback != null) {
            // An empty result array, which Android gives when the request is interrupted, counts
            // as denied.
            callback.onResult(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }
}
