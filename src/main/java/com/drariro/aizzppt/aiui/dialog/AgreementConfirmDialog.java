/*
 * Shows the membership agreement prompt at four fifths of the screen width. Disagreeing only
 * closes it. Agreeing closes it first and then runs the listener from `setCallBackListener`; with
 * no listener set, agreeing just closes.
 */
package com.drariro.aizzppt.aiui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.drariro.aizzppt.R;
import com.drariro.aizzppt.network.interfaces.OnCallBackListener;
import com.drariro.aizzppt.utils.Utils;

/**
 * Asks the user to accept the membership agreement before paying; agreeing calls the listener.
 */
public class AgreementConfirmDialog extends Dialog {

    private OnCallBackListener listener;

    public AgreementConfirmDialog(Context context) {
        super(context, R.style.DialogStyle);
    }

    public void setCallBackListener(OnCallBackListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_xieyi);
        // Width example: a 1080-pixel-wide screen gives 1080 * 4 / 5 = 864 pixels, and the integer
        // division drops any fraction.
        getWindow().setLayout(Utils.getScreenW(getContext()) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.disagreement).setOnClickListener(v -> dismiss());
        findViewById(R.id.agreement).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.callBack();
            }
        });
    }
}
