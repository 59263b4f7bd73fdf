/*
 * Collects static UI helpers: bitmap capture of a view, keyboard hiding, HTML text, screen-ratio
 * sizing, toasts and scrollable text dialogs. The dialog builders call setScrollHeightRatio, which
 * shrinks the layout's R.id.sv ScrollView and lets a ScrollHeightLayoutListener size it after the
 * first layout. They also wire close buttons to dismiss listeners and turn off cancel on outside
 * touch. The toast helpers inflate a custom TextView toast near the top of the screen, and
 * showThrottledToast keeps a static timestamp to drop repeats.
 */
package com.obnolia.hbls.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnolia.hbls.APP;
import com.obnolia.hbls.R;

public class UiHelper {
    private static long lastToastTime;

    /**
     * 截取View内容为bitmap
     */
    public static Bitmap captureBitmap(View root) {
        Bitmap bitmap;
        int h = 0, w = 0;

        // For a ViewGroup the height is the sum of each child's height plus its vertical margins,
        // as if the children were stacked vertically. Each child's layout params must be
        // MarginLayoutParams.
        if (root instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) root;
            w = parent.getWidth();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                h += child.getHeight() + lp.topMargin + lp.bottomMargin;
            }
        } else {
            w = root.getWidth();
            h = root.getHeight();
        }
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /***
     * 隐藏键盘
     */
    public static void hideKeyboard(View view) {
        // A view with no window token is not attached, so there is no window to hide the keyboard
        // from.
        if (null != view && null != view.getWindowToken()) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.
                    INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 设置Html 超链接点击有效
     */
    public static void setHtmlText(TextView textView, String html) {
        textView.setText(Html.fromHtml(html));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 设置自动裁剪根据屏幕高度比例
     *
     * @param ratio less than 1, 0.9f means 0.9*ScreenHeight;
     */
    public static void setScrollHeightRatio(View rootView, float ratio) {
        if (rootView == null) return;
        // Ratios outside the open range 0 to 1 are ignored, as is a layout without R.id.sv.
        if (ratio <= 0.0f || ratio >= 1.0f) return;
        // 自适应高度 滚动显示全部内容的处理逻辑;
        final ScrollView scrollView = rootView.findViewById(R.id.sv);
        if (scrollView == null) return;
        ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
        // Height 1 makes the first layout measure the root around an almost empty scroll view, so
        // the listener can read how much space the rest of the layout needs.
        lp.height = 1;
        scrollView.setLayoutParams(lp);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollHeightLayoutListener(rootView, ratio, scrollView));
    }

    /**
     * 对话框宽度为屏幕宽度的 ratio 倍
     */
    public static void applyWidthRatio(View view, float ratio) {
        // Only a minimum width is set, so wider content can still grow past ratio times the screen
        // width.
        view.setMinimumWidth((int) (ratio * view.getResources().getDisplayMetrics().widthPixels));
    }

    /**
     * 获取文本Dialog 带滚动条的Dialog
     */
    public static Dialog showHtmlDialog(boolean onYellow, Activity activity, boolean isHtmlString, String html) {

        LayoutInflater inflater = LayoutInflater.from(activity);
        View rootView = inflater.inflate(R.layout.dialog_html_text, null);
        ScrollView scrollView = rootView.findViewById(R.id.sv);
        Button closeButton = rootView.findViewById(R.id.dialog_close_btn);
        TextView htmlTv = rootView.findViewById(R.id.html_text_tv);

        setScrollHeightRatio(rootView, 0.9f);
        if (onYellow) {
            scrollView.setBackgroundResource(R.drawable.dialog_bg_yellow);
            htmlTv.setTextColor(activity.getResources().getColor(R.color.text_color_on_yellow_bg));
        } else {
            scrollView.setBackgroundResource(R.drawable.dialog_bg_white);
            htmlTv.setTextColor(activity.getResources().getColor(R.color.text_color_first));
        }

        // 2 sp is converted to pixels with the current display metrics, and only the right padding
        // is replaced.
        int rightPaddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 2, activity
                .getResources()
                .getDisplayMetrics());
        scrollView.setPadding(scrollView.getPaddingLeft(), scrollView.getPaddingTop(), rightPaddingPx, scrollView
                .getPaddingBottom());

        // isHtmlString chooses between parsed HTML with clickable links and the raw string.
        if (isHtmlString) UiHelper.setHtmlText(htmlTv, html);
        else htmlTv.setText(html);

        Dialog dialog = new Dialog(activity, R.style.simple_dialog_style);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(rootView);
        dialog.show();
        // The close listener is attached after show, and the dialog is returned so the caller can
        // dismiss it.
        closeButton.setOnClickListener(new CloseDialogClickListener(dialog));

        return dialog;
    }

    /**
     * 自定义layout toast
     * @param duration 0-LENGTH_SHORT; 1-LENGTH_LONG;
     */
    private static void showToastWithDuration(String text, int duration) {
        Application app = APP.getInstance();
        LayoutInflater inflater = LayoutInflater.from(app);
        final TextView toastView = (TextView) inflater.inflate(R.layout.toast_view, null);
        toastView.setText(text);

        Toast toast = new Toast(app);
        // The toast sits one eighth of the screen height below the top; for example, 2400 px gives
        // 300 px.
        toast.setGravity(Gravity.TOP, 0, app.getResources().getDisplayMetrics().heightPixels / 8);
        toast.setView(toastView);
        // duration is passed straight through, so callers supply Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        toast.setDuration(duration);
        toast.show();
    }

    /**
     * 模式对话框弹出自定义长文本（防止系统Toast过长无法滚动截断问题，使用Dialog方式）
     */
    public static void showDialogText(Activity activity, String text) {
        // 0 turns off auto-dismiss.
        showTimedDialogText(activity, text, 0);
    }


    /**
     * 模式对话框弹出自定义长文本（防止系统Toast过长无法滚动截断问题，使用Dialog方式）
     * 支持超时时间(sec)关闭
     */
    public static void showTimedDialogText(Activity activity, String text, int autoDismissSec) {
        Dialog dialog = new Dialog(activity, R.style.simple_dialog_style);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View rootView = inflater.inflate(R.layout.dialog_toast_long_text, null);
        UiHelper.setScrollHeightRatio(rootView, 0.9f);
        final TextView textView = rootView.findViewById(R.id.debug_info_tv);
        Button closeButton = rootView.findViewById(R.id.debug_close_btn);
        closeButton.setOnClickListener(new DismissDialogClickListener(dialog));//自定义关闭无点外部消失
        textView.setText(text);
        dialog.setCanceledOnTouchOutside(false);//防点外部消失
        dialog.setContentView(rootView);
        dialog.show();
        // 按指定秒数自动关闭模式窗口
        if (autoDismissSec > 0) {
            // Seconds become milliseconds: for example, 5 posts DismissDialogTask after 5000 ms on
            // the app handler. Zero or a negative value keeps the dialog open until the close
            // button is pressed.
            APP.getInstance().getHandler()
                    .postDelayed(new DismissDialogTask(dialog), autoDismissSec * 1000);
        }
    }

    /**
     * 短Toast显示
     */
    public static void showShortToast(String text) {
        showToastWithDuration(text, Toast.LENGTH_SHORT);
    }

    /**
     * 节流模式显示Toast，如果3秒内再次显示Toast则直接忽略掉
     */
    public static void showThrottledToast(String text) {
        long curTime = System.currentTimeMillis();
        // A toast is dropped only when the gap is positive and under 3000 ms, and a dropped call
        // leaves lastToastTime unchanged. Example: shown at 10000, a call at 11500 is dropped, a
        // call at 13001 is shown. Since lastToastTime starts at 0, the first call shows; a clock
        // set backwards gives a negative gap, so that call shows too.
        if((curTime-lastToastTime>0) && (curTime-lastToastTime<3000)) {
            return;
        }
        lastToastTime=curTime;
        showToastWithDuration(text, Toast.LENGTH_LONG);
    }

    /**
     * 显示系统自带Toast
     */
    public static void showSystemToast(String text) {
        Application app = APP.getInstance();
        // Uses the platform's standard toast layout, unlike the custom toast helpers, with the
        // same top offset.
        Toast toast = Toast.makeText(app,text,Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP, 0, app.getResources().getDisplayMetrics().heightPixels / 8);
        toast.show();
    }

    /**
     * 长Toast显示
     */
    public static void showLongToast(String text) {
        showToastWithDuration(text, Toast.LENGTH_LONG);
    }

}
