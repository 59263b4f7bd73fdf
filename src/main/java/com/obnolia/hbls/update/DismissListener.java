/*
 * Ends the running update check whenever the update dialog is dismissed, whether by a button or by
 * cancelling.
 */
package com.obnolia.hbls.update;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    DismissListener(UpdateDialog dialog) {}

    @Override
    public void onDismiss(DialogInterface dialog) {
        VersionTable.finishCheck();
    }
}
