/*
 * Caps a ScrollView's height once layout is known. onGlobalLayout runs once: it takes heightRatio
 * of the screen height and subtracts the height the root spends outside the scroll view. It then
 * sets the scroll view to the smaller of that limit and its content's full height.
 */
package com.obnolia.hbls.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

final class ScrollHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final View rootView;
    final float heightRatio;
    final ScrollView scrollView;//id.sv

    ScrollHeightLayoutListener(View rootView, float heightRatio, ScrollView scrollView) {
        this.rootView = rootView;
        this.heightRatio = heightRatio;
        this.scrollView = scrollView;
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed first, so the resize below does not trigger it again.
        this.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int maxHeight = (int)(this.heightRatio * this.rootView.getResources().getDisplayMetrics().heightPixels);
        // Example: a 2000 px screen at ratio 0.9 gives 1800; a 500 px root with a 1 px scroll view
        // leaves 1301. Content of 2000 px is cut to 1301, while content of 300 px stays 300.
        maxHeight -= this.rootView.getHeight() - this.scrollView.getHeight();
        ViewGroup.LayoutParams lp = this.scrollView.getLayoutParams();
        View contentView = this.scrollView.getChildAt(0);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)contentView.getLayoutParams();
        int contentTotalHeight = contentView.getMeasuredHeight() + mlp.topMargin + mlp.bottomMargin + this.scrollView.getPaddingTop() + this.scrollView.getPaddingBottom();
        if (contentTotalHeight > maxHeight) {
            lp.height = maxHeight;
        } else {
            lp.height = contentTotalHeight;
        }

        this.scrollView.setLayoutParams(lp);
    }
}
