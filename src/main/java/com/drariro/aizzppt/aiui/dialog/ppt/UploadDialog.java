/*
 * Bottom-anchored, full-width sheet with two upload options and a close button. Each option sends
 * its own code to the listener (1 for the local layout, 2 for the wx layout) and then closes the
 * sheet, while the close image only closes it. The listener must be set with setItemsClickListener
 * before an option is tapped.
 */
package com.drariro.aizzppt.aiui.dialog.ppt;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.drariro.aizzppt.R;
import com.drariro.aizzppt.network.interfaces.OnItemsClickListener;

public class UploadDialog extends Dialog {

    LinearLayout localUploadLayout, wxUploadLayout;
    ImageView closeImage;
    Context context;
    OnItemsClickListener itemsClickListener;

    public UploadDialog(@NonNull Context context) {
        super(context , R.style.DialogStyle);
        this.context = context;
    }


    private void onWxUploadClick(View view) {
        // Code 2 is sent before dismissing, so the callback runs while the dialog is still
        // showing.
        itemsClickListener.onItemsClick(2);
        this.dismiss();
    }

    private void onLocalUploadClick(View view) {
        itemsClickListener.onItemsClick(1);
        this.dismiss();
    }


    /**
     * Closes without calling the listener, so the caller gets no code when the user cancels.
     */
    private void onCloseClick(View view) {
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upload);
        //获取dialog窗口对象
        Window window = this.getWindow();
        if (window != null) {
            // Full width and content height, together with the bottom gravity below, make the
            // sheet span the lower edge of the screen.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            //设置弹出动画
            window.setWindowAnimations(R.style.BottomAnimStyle);
            //设置对齐方式
            window.setGravity(Gravity.BOTTOM);
        }
        localUploadLayout = this.findViewById(R.id.m_local_upload_ll);
        wxUploadLayout = this.findViewById(R.id.m_wx_upload_ll);
        closeImage = this.findViewById(R.id.m_close_iv);

        localUploadLayout.setOnClickListener(this::onLocalUploadClick);
        wxUploadLayout.setOnClickListener(this::onWxUploadClick);
        closeImage.setOnClickListener(this::onCloseClick);
    }



    public void setItemsClickListener(OnItemsClickListener itemsClickListener) {
        this.itemsClickListener = itemsClickListener;
    }
}
