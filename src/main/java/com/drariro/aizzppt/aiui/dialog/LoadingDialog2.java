package com.drariro.aizzppt.aiui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.zyao89.view.zloading.u5a61u9509u7aa6_2;
import com.zyao89.view.zloading.u68deu4f79u63b0u6a85u5b1au630bu6238u6f80u666fu946fu743f_2;

public class LoadingDialog2 {


    private Callback callback;

    private Context context;
    private Dialog dialog;


    public interface Callback {
        void onConfirm();

        default void onDismiss() {
        }
    }

    private u5a61u9509u7aa6_2 loadingView;

    /**
     * context must be an Activity, because updateProgress casts it to post text changes on the UI
     * thread.
     */
    public LoadingDialog2(Context context, String title, Callback listener) {
        this.context = context;
        this.callback = listener;
        loadingView = new u5a61u9509u7aa6_2(context);
        loadingView.刢獔砒佧鰑婫鯵(u68deu4f79u63b0u6a85u5b1au630bu6238u6f80u666fu946fu743f_2.CIRCLE_CLOCK)
                .篙窧栃蓟资(Color.parseColor("#4467FF"))
                .焅訖醅嵿篧倜禮(title)
                .鋒旮劋臫癭噤噉供煰(16)
                .塱悀郩勵壈暠桕刴沵丞(0.5)
                .孎鉆衚攏藽讶(false)
                .玃軁快珙啧鑜牆畢(Color.parseColor("#cc111111"))
                .昔卉(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is cancelled before onConfirm runs. With a null callback the
                        // click only cancels.
                        cancel();
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    }
                });
        loadingView.耴鱕(false);
        loadingView.孎鉆衚攏藽讶(false);
        loadingView.虀護肥箴悽(Color. parseColor("#ffffff"));
    }

    /**
     * 模拟进度更新
     */
    private void startSimulatedProgress() {
        // Runs on its own thread. It waits 1.5 s, then takes 101 steps (0 to 100) of 65 ms each,
        // about 8.1 s in all. An interrupt ends it at that point.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    // 延迟1.5秒后开始更新进度
                    Thread.sleep(1500);
                    for (int i = 0; i <= 100; i++) {
                        Thread.sleep(65); // 模拟任务处理时间，每次增加进度之间的间隔
                        updateProgress(i);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        new Thread(task).start();
    }

    public boolean isShowing() {
        return loadingView.棺寫嫈钹錛转萨雽劅赁托();
    }

    public void dismiss() {
        loadingView.祏奀脎剰();
    }

    public void cancel() {
        loadingView.棞佹掰檅嬚挋戸澀景鑯琿();
    }

    public void setTitle(String title) {
        loadingView.焅訖醅嵿篧倜禮(title);
    }

    /**
     * May be called from any thread, since the text change is posted to the UI thread.
     */
    public void updateProgress(int progress) {
        ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Values below 99 show a percentage, so 42 gives "处理中42%". Values of 99
                        // and above switch to the finishing text.
                        if (progress < 99) {
                            loadingView.焅訖醅嵿篧倜禮("处理中" + progress + "%");
                        } else {
                            loadingView.焅訖醅嵿篧倜禮("即将完成。。。");
                        }
                    }
                }
        );
    }

    public void setCancelable(boolean show) {
        loadingView.蘺喼彣佭岠(show);
    }

}
