/*
 * Wraps a circle-clock loading dialog that shows hint text over a dark background, forwarding
 * show, dismiss, cancel and title changes to the wrapped ZLoadingDialog. Tapping the dialog
 * cancels it and then reports through Callback.onConfirm. updateProgress rewrites the hint as a
 * percentage on the UI thread. startSimulatedProgress drives updateProgress from a background
 * thread to show steady progress.
 */
package com.drariro.aizzppt.aiui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

public class LoadingDialog2 {


    /**
     * May be null; the click handler checks before calling it.
     */
    private Callback callback;

    private Context context;
    private Dialog dialog;


    public interface Callback {
        void onConfirm();

        default void onDismiss() {
        }
    }

    private ZLoadingDialog loadingView;

    public LoadingDialog2(Context context, String title, Callback listener) {
        this.context = context;
        this.callback = listener;
        loadingView = new ZLoadingDialog(context);
        loadingView.setLoadingBuilder(Z_TYPE.CIRCLE_CLOCK)
                .setLoadingColor(Color.parseColor("#4467FF"))
                .setHintText(title)
                .setHintTextSize(16)
                .setDurationTime(0.5)
                .setCanceledOnTouchOutside(false)
                .setDialogBackgroundColor(Color.parseColor("#cc111111"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel runs before onConfirm, so the callback sees the dialog already
                        // closed.
                        cancel();
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    }
                });
        // Back presses and outside touches cannot close it; only a tap on the dialog or an
        // explicit dismiss or cancel does.
        loadingView.setCancelable(false);
        loadingView.setCanceledOnTouchOutside(false);
        loadingView.setHintTextColor(Color. parseColor("#ffffff"));
    }

    /**
     * 模拟进度更新
     */
    private void startSimulatedProgress() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    // 延迟1.5秒后开始更新进度
                    Thread.sleep(1500);
                    // 101 steps of 65 ms follow the 1.5 s wait, so the text reaches its final
                    // state after about 8.1 s.
                    for (int i = 0; i <= 100; i++) {
                        Thread.sleep(65); // 模拟任务处理时间，每次增加进度之间的间隔
                        updateProgress(i);
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the loop early and leaves the last hint text on screen.
                    e.printStackTrace();
                }
            }
        };
        new Thread(task).start();
    }

    public boolean isShowing() {
        return loadingView.isShowing();
    }

    public void showLoading() {
        loadingView.show();
    }

    public void dismiss() {
        loadingView.dismiss();
    }

    public void cancel() {
        loadingView.cancel();
    }

    public void setTitle(String title) {
        loadingView.setHintText(title);
    }

    public void updateProgress(int progress) {
        ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A value of 98 shows the percentage text, while 99 and 100 both switch to
                        // the finishing message.
                        if (progress < 99) {
                            loadingView.setHintText("处理中" + progress + "%");
                        } else {
                            loadingView.setHintText("即将完成。。。");
                        }
                    }
                }
        );
    }

    public void setCancelable(boolean cancelable) {
        loadingView.setCancelable(cancelable);
    }

}
