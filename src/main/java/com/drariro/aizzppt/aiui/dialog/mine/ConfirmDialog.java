/*
 * Builds a confirm/cancel dialog from values that chained setters store and that onCreate applies.
 * The setters only record fields and onCreate reads them, so every setter must be called before
 * the dialog is first shown. An empty title or message hides that section. A button appears only
 * if its setter was called, and the negative one also needs non-empty text. The divider shows only
 * when both buttons are shown. Each button runs its listener, if one was set, and then dismisses
 * the dialog.
 */
package com.drariro.aizzppt.aiui.dialog.mine;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drariro.aizzppt.R;
import com.drariro.aizzppt.utils.Utils;

/**
 * info    取消确定弹框
 */
public class ConfirmDialog extends Dialog {
    RelativeLayout titleLayout;
    RelativeLayout messageLayout;
    private TextView titleView;
    private TextView messageView;
    private TextView negativeButton, positiveButton;
    private View line;
    private Context context;
    private CharSequence title;
    private CharSequence message;
    private CharSequence negativeText;
    private boolean showPositive;
    private boolean showNegative;
    private CharSequence positiveText;
    private View.OnClickListener positiveListener, negativeListener;

    public ConfirmDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    int messageGravity = Gravity.CENTER;

    public void setMessageGravity(int gravity) {
        messageGravity = gravity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        // The width is 30 less than what Utils.getScreenW reports, e.g. 1080 becomes 1050. Taps
        // outside the dialog do not close it.
        getWindow().setLayout(Utils.getScreenW(context) - 30, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);

        //初始化titleLayout
        titleLayout = findViewById(R.id.titleLayout);
        //初始化messageLayout
        messageLayout = findViewById(R.id.msgLayout);
        // 初始化标题
        titleView = findViewById(R.id.title);
        if (title != null && !TextUtils.isEmpty(title.toString())) {
            titleView.setText(title);
        } else {
            titleLayout.setVisibility(View.GONE);
            // With no title, the message block gets top and bottom margins of 30dp converted by
            // Utils.dip2px. The cast needs the message layout's parent to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) messageLayout.getLayoutParams();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.topMargin = Utils.dip2px(context, 30.0F);
            params.bottomMargin = Utils.dip2px(context, 30.0F);
            messageLayout.setLayoutParams(params);
        }
        // 初始化消息
        messageView = findViewById(R.id.message);
        if (message != null && !TextUtils.isEmpty(message.toString())) {
            // The gravity from setMessageGravity, CENTER by default, is applied only when there is
            // a message.
            messageLayout.setGravity(messageGravity);
            messageView.setText(message);
        } else {
            messageLayout.setVisibility(View.GONE);
        }

        line = findViewById(R.id.line);
        // 初始化按钮
        negativeButton = findViewById(R.id.negative);
        // The negative button shows here only for non-empty text, and the showNegative check below
        // can still hide it.
        if (negativeText != null && !TextUtils.isEmpty(negativeText.toString())) {
            negativeButton.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeText);
        } else {
            negativeButton.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
                // The listener runs first, while the dialog is still showing; the dialog closes
                // after it returns.
                dismiss();
            }
        });
        positiveButton = findViewById(R.id.positive);
        // Both values are resource IDs, not colour values. A zero backColor passes 0, which clears
        // the button background, and a zero textColor falls back to theme_color.
        positiveButton.setBackgroundResource(backColor != 0 ? backColor : 0);
        positiveButton.setTextColor(ContextCompat.getColor(context, textColor != 0 ? textColor : R.color.theme_color));
        // If setPositiveButton was given null text, the button stays visible but shows empty text.
        positiveButton.setText(positiveText == null ? "" : positiveText);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
                dismiss();
            }
        });
        // These checks run last, so they override the visibility set above. Hiding either button
        // also hides the divider.
        if (!showPositive) {
            positiveButton.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        if (!showNegative) {
            negativeButton.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }

    /**
     * Resource IDs for the positive button's background and text colour, set by setPositiveButton;
     * 0 means unset.
     */
    int backColor;
    int textColor;

    public ConfirmDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    /**
     * 设置按钮
     */
    public ConfirmDialog setPositiveButton(CharSequence buttonText, int backColor, int textColor, View.OnClickListener listener) {
        // Returns this so calls can chain, e.g. new
        // ConfirmDialog(ctx).setMessage(m).setPositiveButton(...).show().
        this.showPositive = true;
        this.positiveText = buttonText;
        this.backColor = backColor;
        this.textColor = textColor;
        this.positiveListener = listener;
        return this;
    }


    public ConfirmDialog setNegativeButton(CharSequence buttonText, View.OnClickListener listener) {
        // Sets showNegative, but the button also needs non-empty text to appear.
        this.showNegative = true;
        this.negativeText = buttonText;
        this.negativeListener = listener;
        return this;
    }

    public ConfirmDialog setTitleText(CharSequence title) {
        this.title = title;
        return this;
    }

}
