/*
 * Groups callback role interfaces and the window animation styles for dialogs. Only
 * `DialogCallback` carries behaviour: a default `showToast` that goes through `Toaster` without
 * needing a context. The other interfaces declare no methods and act as markers. `DialogAnimation`
 * pairs each placement with the style resource that the builder passes to the window.
 */
package com.drariro.aizzppt.aiui.dialog;

import com.drariro.aizzppt.R;
import com.hjq.toast.Toaster;

/**
 * The roles screens and dialogs take on (callback interfaces) and the dialog window animations.
 */
public class DialogStyleConfig {

    /** Shows short messages; any class that implements it can toast without a context. */
    public interface DialogCallback {
        default void showToast(String text) {
            Toaster.show(text);
        }
    }

    /** Hears that a dialog was closed. */
    public interface DialogListener {
    }

    /** An activity that hosts the app's dialogs. */
    public interface ActivityCallback {
    }

    /** A screen that may already be gone when a late result arrives. */
    public interface AvailabilityCheck {
    }

    /** A screen that gates features on the VIP state. */
    public interface VipManager {
    }

    /** Window animation of a dialog: scale in at the centre, or slide in from the bottom. */
    public enum DialogAnimation {
        CENTER(R.style.ScaleAnimStyle),
        BOTTOM(R.style.BottomAnimStyle);

        public final int styleRes;

        DialogAnimation(int styleRes) {
            this.styleRes = styleRes;
        }
    }
}
