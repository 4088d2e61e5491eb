/*
 * Bottom-anchored dialog offering share choices, each mapped to a number passed to the
 * OnItemsClickListener before the dialog closes. Callers set the share type and listener, then
 * show it. onCreate inflates the layout and pins the window full-width to the bottom with a slide
 * animation. It also hides the poster row when the share type calls for it.
 */
package com.drariro.aizzppt.aiui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.drariro.aizzppt.R;
import com.drariro.aizzppt.network.interfaces.OnItemsClickListener;

public class ShareDialog extends Dialog {

    ImageView closeButton;
    LinearLayout wxLayout;
    LinearLayout posterLayout;
    LinearLayout linkLayout;
    OnItemsClickListener listener;

    /**
     * Read only in onCreate, which runs on the first show, so setShareType must be called before
     * that to take effect.
     */
    int shareType;

    Context context;

    public ShareDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    private void onWxClick(View view) {
        // The poster row sends 1, this row sends 2 and the link row sends 3. The listener must be
        // set before any option is tapped, since it is called without a null check.
        listener.onItemsClick(2);
        dismiss();
    }

    private void onLinkClick(View view) {
        listener.onItemsClick(3);
        dismiss();
    }

    private void onPosterClick(View view) {
        listener.onItemsClick(1);
        dismiss();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        wxLayout = findViewById(R.id.m_wx_ll);
        posterLayout = findViewById(R.id.m_poster_ll);
        linkLayout = findViewById(R.id.m_link_ll);
        closeButton = findViewById(R.id.m_close_iv);
        Window window = getWindow();
        // getWindow can return null, in which case the window layout changes are skipped.
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.BottomAnimStyle);
            window.setGravity(Gravity.BOTTOM);
        }

        // Type 1 hides the poster option; any other value, including the default 0, shows it.
        if (shareType == 1){
            posterLayout.setVisibility(View.GONE);
        }else {
            posterLayout.setVisibility(View.VISIBLE);
        }

        wxLayout.setOnClickListener(view -> onWxClick(view));

        posterLayout.setOnClickListener(view -> onPosterClick(view));

        linkLayout.setOnClickListener(view -> onLinkClick(view));

        // The close button dismisses without notifying the listener.
        closeButton.setOnClickListener(view -> onCloseClick(view));



    }

    public void setShareType(int type) {
        this.shareType = type;
    }

    public void setOnItemsClickListener(OnItemsClickListener onItemsClickListener) {
        listener = onItemsClickListener;
    }
}
