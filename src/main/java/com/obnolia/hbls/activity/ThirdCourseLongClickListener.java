/*
 * Copies the full text of the help page's third course view to the clipboard on a long press,
 * under the clip label "course", then confirms with a short toast.
 */
package com.obnolia.hbls.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.obnolia.hbls.ui.UiHelper;

// 长按复制防限抢教程
class ThirdCourseLongClickListener implements View.OnLongClickListener {
    final HelpActivity activity;

    ThirdCourseLongClickListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("course", activity.thirdCourseTv.getText().toString()));
        UiHelper.showShortToast("已复制");
        // Returning true marks the long press as handled, so the view does not treat it as a click
        // as well.
        return true;
    }
}
