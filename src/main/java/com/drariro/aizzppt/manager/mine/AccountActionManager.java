/*
 * Wraps the system clipboard behind one shared instance. refreshClipboard reads the current text
 * into a field that getClipboardText later returns, so callers must refresh before reading. The
 * copy methods write plain text and confirm with a toast.
 */
package com.drariro.aizzppt.manager.mine;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

/**
 * Clipboard actions: copy a text or the user id, and read the clipboard's current text.
 */
public class AccountActionManager {
    private static volatile AccountActionManager instance;
    /**
     * Empty until the first refresh, and reset to empty whenever a refresh finds nothing.
     */
    private String clipboardText = "";

    private AccountActionManager() {
    }

    public static AccountActionManager getInstance() {
        if (instance == null) {
            synchronized (AccountActionManager.class) {
                if (instance == null) {
                    instance = new AccountActionManager();
                }
            }
        }
        return instance;
    }

    /** Reads the clipboard's first text item; getClipboardText then returns it. */
    public void refreshClipboard(Activity activity) {
        // Cleared first so that a missing or empty clip never leaves an older text behind.
        clipboardText = "";
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null || !cm.hasPrimaryClip()) return;
        ClipData clip = cm.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            // coerceToText also turns a URI or intent item into text, so non-text clips still
            // yield a string.
            CharSequence text = clip.getItemAt(0).coerceToText(activity);
            clipboardText = text == null ? "" : text.toString();
        }
    }

    public String getClipboardText() {
        return clipboardText;
    }

    public void copyText(Activity activity, String text) {
        copy(activity, text, "已复制");
    }

    public void copyUserId(Context context, String userId) {
        copy(context, userId, "ID已复制");
    }

    private void copy(Context context, String text, String toast) {
        // A null context or text does nothing and shows no toast.
        if (context == null || text == null) return;
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) return;
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
    }
}
