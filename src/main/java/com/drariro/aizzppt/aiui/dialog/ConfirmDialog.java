/*
 * Builds a dialog from any layout through a fluent `Builder` that creates the `ConfirmDialog` up
 * front and configures it step by step. `setContentView` must be called first, because
 * `setOnClickListener` and `findViewById` look up views in the inflated content, which is null
 * until then. Each click handler receives the dialog and the clicked view, so handlers decide for
 * themselves whether to dismiss. `show` displays the dialog and then stretches its window to full
 * width.
 */
package com.drariro.aizzppt.aiui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.drariro.aizzppt.R;

/**
 * A dialog built from any layout: the Builder inflates the layout, wires click handlers by view id
 * (each gets the dialog and the clicked view), sets gravity, animation and cancel behaviour, and
 * shows it.
 */
public class ConfirmDialog extends Dialog {

    /** A click in the dialog's layout. */
    public interface OnConfirmListener {
        void onConfirm(ConfirmDialog dialog, View view);
    }

    /** The dialog's confirm button was pressed. */
    public interface ConfirmCallback {
        void onConfirm();
    }

    /** The choices of the long-text dialog. */
    public interface ConvertCallback {
        void onLongTextConvert();

        void onOutlineStream();

        void onOutlineConvert();
    }

    public ConfirmDialog(Context context) {
        super(context, R.style.DialogStyle);
    }

    /**
     * `V` only types the result of `findViewById`. The cast is unchecked, so a wrong type fails
     * where the result is used, not inside the builder.
     */
    public static class Builder<V extends View> {
        private final Context context;
        /**
         * Created in the constructor, so every setter configures the same instance that `show`
         * later displays and returns.
         */
        private final ConfirmDialog dialog;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
            this.dialog = new ConfirmDialog(context);
        }

        public Builder<V> setContentView(int layoutId) {
            // Inflated with no parent, so the root's layout params from the XML are not applied;
            // the window size is set in `show` instead.
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
            dialog.setContentView(contentView);
            return this;
        }

        public Builder<V> setGravity(int gravity) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(gravity);
            }
            return this;
        }

        public Builder<V> setAnimation(DialogStyleConfig.DialogAnimation animation) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(animation.styleRes);
            }
            return this;
        }

        public Builder<V> setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public Builder<V> setCanceledOnTouchOutside(boolean cancel) {
            dialog.setCanceledOnTouchOutside(cancel);
            return this;
        }

        /** Runs the listener with this dialog when the view with the id is clicked. */
        public Builder<V> setOnClickListener(int viewId, OnConfirmListener listener) {
            // An id missing from the layout leaves the listener unattached, without any error.
            View view = contentView.findViewById(viewId);
            if (view != null) {
                view.setOnClickListener(v -> listener.onConfirm(dialog, v));
            }
            return this;
        }

        @SuppressWarnings("unchecked")
        public V findViewById(int viewId) {
            return (V) contentView.findViewById(viewId);
        }

        /** Shows the dialog, full width, and returns it. */
        public ConfirmDialog show() {
            dialog.show();
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }
    }
}
