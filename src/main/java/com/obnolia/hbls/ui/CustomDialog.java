/*
 * Builds a confirm dialog from the dialog_custom layout. All constructors funnel into init, which
 * inflates the view and limits its scroll area to 90% of screen height. init also hides the close
 * button and any empty title, content or button text, and routes all three buttons through one
 * CustomDialogClickListener. That listener calls onConfirm for the right button, and for the left
 * button either onCancel of a DialogCancelCallback or a dismiss. The getters expose the views for
 * further styling.
 */
package com.obnolia.hbls.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obnolia.hbls.R;

public class CustomDialog extends Dialog {
    Button closeButton;
    Button leftButton;
    Button rightButton;
    DialogClickCallback callback;
    private TextView titleTextView;
    private TextView contentTextView;

    /**
     * Short form: no title, with the cancel and confirm strings as left and right button text.
     */
    public CustomDialog(Context context, CharSequence content, DialogClickCallback callback) {
        this(context, "", content,
                context.getString(R.string.cancel), context.getString(R.string.confirm), callback);
    }

    public CustomDialog(Context context, CharSequence content,
                        String leftText, String rightText, DialogClickCallback callback) {
        this(context, "", content, leftText, rightText, callback);
    }

    public CustomDialog(Context context, String title, CharSequence content,
                        String leftText, String rightText, DialogClickCallback callback) {
        super(context, R.style.simple_dialog_style);
        init(context, title, content, leftText, rightText, callback);
    }

    /**
     * Null or empty text hides the view with GONE so it takes no space; otherwise the text is set
     * before the view is made visible.
     */
    private void setTextOrHide(TextView tv, CharSequence cs) {
        if (TextUtils.isEmpty(cs)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(cs);//当已经setText才setVisibility
            tv.setVisibility(View.VISIBLE);
        }
    }

    public Button getCloseButton() {
        return closeButton;
    }

    public TextView getContentTextView() {
        return contentTextView;
    }

    public Button getLeftButton() {
        return leftButton;
    }

    public Button getRightButton() {
        return rightButton;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    /**
     * Set along with the other field initializers before the constructor body runs, so it is
     * already non-null when the constructor calls init.
     */
    View.OnClickListener clickListener = new CustomDialogClickListener(this);

    /**
     * Calling init again inflates a fresh layout and replaces the content view and the view
     * fields.
     */
    public void init(Context context, String title, CharSequence content,
                     String leftText, String rightText, DialogClickCallback callback) {
        this.callback = callback;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_custom, null);
        UiHelper.setScrollHeightRatio(view, 0.9f);
        closeButton = view.findViewById(R.id.close_btn);
        titleTextView = view.findViewById(R.id.title_tv);
        contentTextView = view.findViewById(R.id.content_tv);
        leftButton = view.findViewById(R.id.left_btn);
        rightButton = view.findViewById(R.id.right_btn);

        closeButton.setVisibility(View.GONE);
        setTextOrHide(titleTextView, title);
        setTextOrHide(contentTextView, content);
        setTextOrHide(leftButton, leftText);
        setTextOrHide(rightButton, rightText);

        closeButton.setOnClickListener(clickListener);
        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);

        setContentView(view);

    }

}
