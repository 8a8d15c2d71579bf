/*
 * Builds a two-button alert from a layout and passes the choice to a DialogListener. The
 * constructor fills the title, message and button texts, and onClick decides which listener method
 * runs.
 */
package com.mobile.commonlibrary.common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mobile.commonlibrary.R;

/**
 * A title, a message and two buttons; either button closes the dialog and tells the listener.
 */
public class AssAlertDialog extends Dialog implements View.OnClickListener {

    /**
     * Must not be null: onClick calls it without a check.
     */
    private final DialogListener listener;

    public AssAlertDialog(Activity activity, DialogListener listener, String title, String content, String cancel, String ok) {
        super(activity);
        this.listener = listener;
        // Must come before setContentView, because the window rejects feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cm_ass_alert_dialog);
        ((TextView) findViewById(R.id.tv_alert_title)).setText(title);
        ((TextView) findViewById(R.id.tv_alert_content)).setText(content);
        TextView tvCancel = findViewById(R.id.tv_alert_cancel);
        TextView tvOk = findViewById(R.id.tv_alert_ok);
        tvCancel.setText(cancel);
        tvOk.setText(ok);
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before calling back, so the dialog is already closing when the listener runs.
        dismiss();
        // Any view other than the OK button counts as cancel.
        if (v.getId() == R.id.tv_alert_ok) {
            listener.onOk();
        } else {
            listener.onCancel();
        }
    }

    public interface DialogListener {
        void onOk();

        void onCancel();
    }
}
