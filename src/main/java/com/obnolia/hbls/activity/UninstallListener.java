/*
 * On click, starts an ACTION_DELETE intent for this app's own "package:" URI. The system's
 * uninstall confirmation takes over from there, so the user can still decline.
 */
package com.obnolia.hbls.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

// 卸载本应用
class UninstallListener implements View.OnClickListener {
    final MainActivity activity;

    UninstallListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + activity.getPackageName())));
    }
}
