/*
 * Dismisses the given dialog only when the given button is clicked; clicks on any other view this
 * listener is attached to are ignored.
 */
package com.obnolia.hbls.update;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

final class DismissOnClickListener implements View.OnClickListener {
    final Button homepageBtn;
    final Dialog versionInfoDialog;

    DismissOnClickListener(Button button, Dialog dialog) {
        homepageBtn = button;
        versionInfoDialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (view == homepageBtn) {
            versionInfoDialog.dismiss();
        }
    }

}
