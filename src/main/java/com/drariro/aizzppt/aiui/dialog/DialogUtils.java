/*
 * Builds the app's shared dialogs from two kinds: `TipDialog` for titled two-button tips, and
 * `ConfirmDialog` through its `Builder` for the rest. Most message prompts go through the private
 * `showMessage` pair, which fills the common tips layout with a message and a confirm label. In
 * that layout, cancel only closes, and confirm closes and then calls back. The long-text and
 * download dialogs use their own layouts and appear from the bottom or at the centre. Every method
 * shows its dialog before returning.
 */
package com.drariro.aizzppt.aiui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drariro.aizzppt.R;
import com.drariro.aizzppt.network.interfaces.OnItemsClickListener;
import com.drariro.aizzppt.utils.CommonConfig;
import com.drariro.aizzppt.utils.DownloadUtil;

import java.io.File;

/**
 * The app's shared dialogs: two-button tips, message confirmations, the long/short text choices,
 * and a download with progress.
 */
public class DialogUtils {

    /** Tip with two buttons: leftText reports position 0, rightText position 1. */
    public static TipDialog showConfirmDialog(Activity activity, String title, String message, String leftText,
                                              String rightText, OnItemsClickListener listener) {
        TipDialog dialog = new TipDialog(activity, title, message, leftText, rightText, listener);
        dialog.show();
        return dialog;
    }

    /** Tip whose confirm button (confirmText) calls onDialogConfirm and cancel button onDialogCancel. */
    public static TipDialog showConfirmDialog(Activity activity, String title, String message, String confirmText,
                                              String cancelText, DialogListeners.ConfirmListener listener) {
        // Cancel is passed as the left text and confirm as the right, so the right button
        // (position 1) confirms and any other position cancels. Example: a tap on the left reports
        // 0 and calls `onDialogCancel`.
        return showConfirmDialog(activity, title, message, cancelText, confirmText, position -> {
            if (position == 1) {
                listener.onDialogConfirm();
            } else {
                listener.onDialogCancel();
            }
        });
    }

    public static TipDialog showConfirmDialog(Activity activity, DialogListeners.ConfirmListener listener, String message) {
        // Uses a fixed title and labels; the argument order matches the overload above, with
        // confirm text before cancel text.
        return showConfirmDialog(activity, "提示", message, "确定", "取消", listener);
    }

    /** Message with cancel and confirm; confirming closes the dialog, then runs the listener. */
    public static ConfirmDialog showConfirmDialog(Activity activity, String message, ConfirmDialog.OnConfirmListener listener) {
        // The confirm button is labelled 确定, and the listener receives the already dismissed
        // dialog and the clicked view.
        return showMessage(activity, message, "确定", listener);
    }

    /** Asks the user to accept the user agreement and privacy policy. */
    public static ConfirmDialog showConfirmDialog(Activity activity, ConfirmDialog.OnConfirmListener listener) {
        return showMessage(activity, "请先阅读并同意《用户服务条款》和《隐私政策》", "同意", listener);
    }

    /** Tells that the speech script task was submitted. */
    public static ConfirmDialog showConfirmDialog(Activity activity, ConfirmDialog.ConfirmCallback callback) {
        return showMessage(activity, "演讲稿生成任务已提交，完成后可在我的作品中查看", "好的", callback);
    }

    public static ConfirmDialog showExportConfirm(Activity activity, ConfirmDialog.ConfirmCallback callback) {
        return showMessage(activity, "该作品为文件，是否导出？", "导出", callback);
    }

    public static ConfirmDialog showNoticeDialog(Activity activity, ConfirmDialog.ConfirmCallback callback) {
        return showMessage(activity, "演讲稿正在生成中，请耐心等待", "好的", callback);
    }

    public static ConfirmDialog showSuccessDialog(Activity activity, ConfirmDialog.ConfirmCallback callback) {
        return showMessage(activity, "任务创建成功，可在我的作品中查看", "去查看", callback);
    }

    public static ConfirmDialog showShortTextDialog(Activity activity, ConfirmDialog.ConfirmCallback callback) {
        return showMessage(activity, "输入的内容较少，生成效果可能不理想，是否继续？", "继续生成", callback);
    }

    /** A long input: make a PPT from the text, stream an outline, or read it as an outline. */
    public static ConfirmDialog showLongTextDialog(Activity activity, ConfirmDialog.ConvertCallback callback) {
        // The wildcard is enough because no typed view is read from this layout.
        ConfirmDialog.Builder<?> builder = new ConfirmDialog.Builder<>(activity);
        // Back and outside taps cancel it. Each option dismisses before its callback runs, and the
        // close icon only dismisses.
        builder.setContentView(R.layout.dialog_too_many_words)
                .setGravity(Gravity.BOTTOM)
                .setAnimation(DialogStyleConfig.DialogAnimation.BOTTOM)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setOnClickListener(R.id.m_close_iv, (dialog, v) -> dialog.dismiss())
                .setOnClickListener(R.id.m_long_text_to_ppt_ll, (dialog, v) -> {
                    dialog.dismiss();
                    callback.onLongTextConvert();
                })
                .setOnClickListener(R.id.m_list_outline_ll, (dialog, v) -> {
                    dialog.dismiss();
                    callback.onOutlineStream();
                })
                .setOnClickListener(R.id.m_outline_to_ppt_ll, (dialog, v) -> {
                    dialog.dismiss();
                    callback.onOutlineConvert();
                });
        return builder.show();
    }

    /**
     * Downloads the URL into the works folder under fileName, with a progress dialog. The listener
     * is called on the download thread.
     */
    public static void downloadFile(Activity activity, String url, String fileName, DownloadUtil.OnDownloadListener listener) {
        ConfirmDialog.Builder<?> builder = new ConfirmDialog.Builder<>(activity);
        // Neither back nor an outside tap closes it, so the dialog stays until the download
        // reports success or failure.
        builder.setContentView(R.layout.dialog_download)
                .setGravity(Gravity.CENTER)
                .setAnimation(DialogStyleConfig.DialogAnimation.CENTER)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false);
        // Looked up before `show` so the download callbacks can update them. The casts rely on the
        // layout holding a `ProgressBar` and a `TextView` under these ids.
        ProgressBar progressBar = (ProgressBar) builder.findViewById(R.id.progress_bar);
        TextView progressText = (TextView) builder.findViewById(R.id.progress_tv);
        ConfirmDialog dialog = builder.show();
        // The anonymous listener wraps the caller's: it posts UI changes to the main thread
        // through `runOnUiThread` and passes each event on unchanged.
        DownloadUtil.download(url, CommonConfig.getWorksPath(), fileName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                // Dismissal is only posted, not awaited, so the caller's listener may run before
                // the dialog has gone.
                activity.runOnUiThread(dialog::dismiss);
                listener.onDownloadSuccess(file);
            }

            @Override
            public void onDownloading(int progress) {
                activity.runOnUiThread(() -> {
                    progressBar.setProgress(progress);
                    // Example: progress 42 shows "42%". The value is shown as given, with no
                    // clamping here.
                    progressText.setText(progress + "%");
                });
                listener.onDownloading(progress);
            }

            @Override
            public void onDownloadFailed(String msg) {
                activity.runOnUiThread(dialog::dismiss);
                listener.onDownloadFailed(msg);
            }
        });
    }

    /**
     * Wraps a `ConfirmCallback` as an `OnConfirmListener` that ignores the dialog and view; a null
     * callback makes confirm just close.
     */
    private static ConfirmDialog showMessage(Activity activity, String message, String confirmText, ConfirmDialog.ConfirmCallback callback) {
        return showMessage(activity, message, confirmText, (dialog, view) -> {
            if (callback != null) {
                callback.onConfirm();
            }
        });
    }

    /**
     * The listener is called without a null check, so callers pass a non-null one; the
     * `ConfirmCallback` overload always does.
     */
    private static ConfirmDialog showMessage(Activity activity, String message, String confirmText, ConfirmDialog.OnConfirmListener listener) {
        ConfirmDialog.Builder<?> builder = new ConfirmDialog.Builder<>(activity);
        builder.setContentView(R.layout.dialog_common_tips)
                .setGravity(Gravity.CENTER)
                .setAnimation(DialogStyleConfig.DialogAnimation.CENTER)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true);
        ((TextView) builder.findViewById(R.id.content_tv)).setText(message);
        ((TextView) builder.findViewById(R.id.tv_ok)).setText(confirmText);
        // Confirm dismisses first, so the listener gets a dialog that is already closing.
        builder.setOnClickListener(R.id.cancel_tv, (dialog, v) -> dialog.dismiss())
                .setOnClickListener(R.id.tv_ok, (dialog, v) -> {
                    dialog.dismiss();
                    listener.onConfirm(dialog, v);
                });
        return builder.show();
    }
}
