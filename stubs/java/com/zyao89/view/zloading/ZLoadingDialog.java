/*
 * Stand-in for ZLoading's ZLoadingDialog (com.zyao89:zloading, not served here): a dialog with a
 * spinning arc and a hint text, built with Android views from the settings given.
 */
package com.zyao89.view.zloading;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ZLoadingDialog {

    private final Context context;
    private int loadingColor = Color.WHITE;
    private String hintText = "";
    private float hintTextSize = -1;
    private int hintTextColor = Color.WHITE;
    private double durationTime = 1;
    private int dialogBackgroundColor = -1;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private View.OnClickListener clickListener;

    private Dialog dialog;
    private TextView hintView;
    private ObjectAnimator spin;

    public ZLoadingDialog(Context context) {
        this.context = context;
    }

    /** CIRCLE_CLOCK, the only kind, is what the dialog draws. */
    public ZLoadingDialog setLoadingBuilder(Z_TYPE type) {
        // The type argument is ignored, so the dialog always draws the spinning three-quarter arc,
        // unlike ZLoading, whose dialog draws the animation of the Z_TYPE it is given.
        return this;
    }

    public ZLoadingDialog setLoadingColor(int color) {
        this.loadingColor = color;
        return this;
    }

    /** Also changes the text of a dialog already showing. */
    public ZLoadingDialog setHintText(String text) {
        this.hintText = text;
        if (hintView != null) {
            hintView.setText(text);
        }
        return this;
    }

    public ZLoadingDialog setHintTextSize(float sizeSp) {
        this.hintTextSize = sizeSp;
        return this;
    }

    public ZLoadingDialog setHintTextColor(int color) {
        this.hintTextColor = color;
        if (hintView != null) {
            hintView.setTextColor(color);
        }
        return this;
    }

    /** Scales the animation's duration: 0.5 spins twice as fast. */
    public ZLoadingDialog setDurationTime(double percent) {
        this.durationTime = percent;
        return this;
    }

    public ZLoadingDialog setDialogBackgroundColor(int color) {
        this.dialogBackgroundColor = color;
        return this;
    }

    public ZLoadingDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
        return this;
    }

    public ZLoadingDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
        return this;
    }

    /** Listener for a tap on the dialog's content. */
    public ZLoadingDialog setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public Dialog create() {
        if (dialog != null) {
            cancel();
        }
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int pad = (int) (20 * density);
        content.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(8 * density);
        background.setColor(dialogBackgroundColor != -1 ? dialogBackgroundColor : Color.parseColor("#cc111111"));
        content.setBackground(background);
        if (clickListener != null) {
            content.setOnClickListener(clickListener);
        }

        ArcView arc = new ArcView(context, loadingColor);
        int size = (int) (48 * density);
        content.addView(arc, new LinearLayout.LayoutParams(size, size));

        hintView = new TextView(context);
        hintView.setText(hintText);
        hintView.setTextColor(hintTextColor);
        if (hintTextSize > 0) {
            hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, hintTextSize);
        }
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        hintParams.topMargin = (int) (12 * density);
        content.addView(hintView, hintParams);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        spin = ObjectAnimator.ofFloat(arc, View.ROTATION, 0f, 360f);
        spin.setDuration((long) (1000 * durationTime));
        spin.setRepeatCount(ValueAnimator.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
        dialog.setOnDismissListener(d -> spin.cancel());
        return dialog;
    }

    public void show() {
        if (dialog == null) {
            create();
        }
        dialog.show();
        spin.start();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** Dismisses and drops the dialog; the next show() builds a new one. */
    public void cancel() {
        if (dialog != null) {
            dialog.cancel();
        }
        dialog = null;
        hintView = null;
    }

    /** The spinning three-quarter arc of CIRCLE_CLOCK. */
    private static final class ArcView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF bounds = new RectF();

        ArcView(Context context, int color) {
            super(context);
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float inset = paint.getStrokeWidth();
            bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
            canvas.drawArc(bounds, 0, 270, false, paint);
        }
    }
}
