/*
 * Displays a title, a message and two labelled buttons at four fifths of the screen width, using
 * texts fixed at construction. A null title hides the title view. Each button dismisses the dialog
 * and then reports its position to the listener: 0 for left, 1 for right. With no listener, the
 * buttons only close.
 */
package com.drariro.aizzppt.aiui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drariro.aizzppt.R;
import com.drariro.aizzppt.network.interfaces.OnItemsClickListener;
import com.drariro.aizzppt.utils.Utils;

/**
 * Title, message and two buttons; the left one reports position 0, the right one position 1, and
 * either closes the dialog.
 */
public class TipDialog extends Dialog {

    private final String title;
    private final String message;
    private final String leftText;
    private final String rightText;
    private final OnItemsClickListener listener;

    public TipDialog(Context context, String title, String message, String leftText, String rightText,
                     OnItemsClickListener listener) {
        super(context, R.style.DialogStyle);
        this.title = title;
        this.message = message;
        this.leftText = leftText;
        this.rightText = rightText;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip);
        getWindow().setLayout(Utils.getScreenW(getContext()) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(title);
        // Only null hides the title; an empty string keeps an empty title row visible.
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tv_content)).setText(message);
        TextView left = findViewById(R.id.left);
        TextView right = findViewById(R.id.right);
        left.setText(leftText);
        right.setText(rightText);
        left.setOnClickListener(v -> onButton(0));
        right.setOnClickListener(v -> onButton(1));
    }

    private void onButton(int position) {
        // Dismissed before the listener runs, so anything the listener opens appears after this
        // dialog has started closing.
        dismiss();
        if (listener != null) {
            listener.onItemsClick(position);
        }
    }
}
