/*
 * Holds the confirm and cancel callbacks of the tip dialogs; implementers need only handle
 * confirm, since cancel does nothing by default.
 */
package com.drariro.aizzppt.aiui.dialog;

/**
 * Listener types of the shared tip dialogs.
 */
public class DialogListeners {

    /** The two buttons of a tip dialog. */
    public interface ConfirmListener {
        void onDialogConfirm();

        default void onDialogCancel() {
        }
    }
}
