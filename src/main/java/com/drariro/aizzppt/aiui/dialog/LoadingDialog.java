/*
 * Shows a spinner with a message fixed at construction. `showDialog` shows it only when it is not
 * already showing, so repeated calls do not show it twice.
 */
package com.drariro.aizzppt.aiui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.drariro.aizzppt.R;

/**
 * A small spinner with a message, e.g. "登录中".
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String message) {
        super(context, R.style.DialogStyle);
        setContentView(R.layout.dialog_loading);
        ((TextView) findViewById(R.id.message)).setText(message);
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }
}
