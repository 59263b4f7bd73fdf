/*
 * Owns the dialog that asks the user to switch on QhbService in the system accessibility settings.
 * It also checks the secure setting that lists enabled services. The dialog's clicks go to
 * AccessibilityEnableListener and its keys to AccessibilityDialogKeyListener. checkService closes
 * the dialog and shows a toast only when AppConfig.pendingServiceAction is 1, that is, on return
 * from the settings screen opened to switch the service on.
 */
package com.obnolia.hbls.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.obnolia.hbls.APP;
import com.obnolia.hbls.AppConfig;
import com.obnolia.hbls.R;
import com.obnolia.hbls.service.QhbService;
import com.obnolia.hbls.ui.UiHelper;

/**
 * Prompts to switch the accessibility service on, and tells whether the system has it enabled.
 */
public class AccessibilityServiceController {
    final MainActivity activity;
    /**
     * Kept so that a second request is ignored while the dialog shows, and so checkService can
     * dismiss it.
     */
    Dialog dialog;
    /** The unsupported event is reported at most once. */
    boolean reportNotSupported = true;

    public AccessibilityServiceController(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Read the same way as the notification listeners: this app's service must be a whole entry of
     * the system's colon-separated list of enabled accessibility services.
     */
    public static boolean isServiceEnabled() {
        APP app = APP.getInstance();
        String enabled = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(enabled)) {
            return false;
        }
        // The entry has the form package/class, e.g.
        // com.obnolia.hbls/com.obnolia.hbls.service.QhbService. Matching whole entries stops a
        // longer name that merely contains this one from counting.
        String name = app.getPackageName() + "/" + QhbService.class.getName();
        for (String entry : enabled.split(":")) {
            if (TextUtils.equals(entry, name)) {
                return true;
            }
        }
        return false;
    }

    public static void openAccessibilitySettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
    }

    /** Shows the prompt, unless it is already showing. */
    public void requestPermission() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // A new Dialog is built each time, so a dismissed one is replaced rather than shown again.
        dialog = new Dialog(activity, R.style.simple_dialog_style);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_accessibility_service, null);
        UiHelper.applyWidthRatio(view, 0.8F);
        ImageView enableView = view.findViewById(R.id.accessibility_enable_iv);
        Button closeButton = view.findViewById(R.id.accessibility_close_btn);
        AccessibilityEnableListener listener = new AccessibilityEnableListener(this, enableView, closeButton);
        enableView.setOnClickListener(listener);
        closeButton.setOnClickListener(listener);
        dialog.setOnKeyListener(new AccessibilityDialogKeyListener(this));
        // Touches outside do not close it; closing is left to the buttons and the key listener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Called with the service on. Back from the settings screen where it was switched on, the
     * prompt closes and the user is told.
     */
    public void checkService() {
        if (1 == AppConfig.pendingServiceAction) {
            // Cleared before anything else, so a later return to the screen does not show the
            // toast again.
            AppConfig.pendingServiceAction = 0;
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            UiHelper.showShortToast(activity.getString(R.string.qhb_service_started));
        }
    }
}
