/*
 * Shows a dialog pinned to the bottom of the screen with a four-column grid of conversion formats.
 * Tapping a format opens FormatConversionActivity with that item's id under the extra "key" and
 * then closes the dialog; the cancel icon only closes it. onCreate sets the layout and the window
 * first and builds the grid afterwards, so the views exist before initRecyclerView looks them up.
 */
package com.drariro.aizzppt.aiui.dialog.tools;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.tools.FormatConversionActivity;
import com.drariro.aizzppt.aiui.adapter.tools.FormatConversionAdapter;
import com.drariro.aizzppt.network.bean.TextBean;

import com.drariro.aizzppt.aiui.dialog.DialogStyleConfig.DialogCallback;

public class FormatConversionDialog extends Dialog implements DialogCallback {

    private RecyclerView recyclerView;
    private FormatConversionAdapter adapter;
    /**
     * Kept from the constructor for building the adapter and for starting the activity when an
     * item is clicked.
     */
    private Context context;
    public FormatConversionDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.m_format_conversion_rv);
        adapter = new FormatConversionAdapter(context);
        // The grid's items come from FormatItem's list, and a clicked position indexes into this
        // same data.
        adapter.setData(FormatItem.create().getList());
        adapter.setOnItemClickListener((recyclerView, view, position) -> {
            onItemClick(recyclerView, view, position);
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(context,4));
    }

    private void onCancelClick(View view) {
        dismiss();
    }
    private void onItemClick(RecyclerView recyclerView,View view,int position) {
        TextBean bean = adapter.getItem(position);
        Intent intent = new Intent();
        intent.setClass(context, FormatConversionActivity.class);
        // The receiving screen gets only the id under "key", not the whole bean.
        intent.putExtra("key",bean.id);
        context.startActivity(intent);
        dismiss();
    }
    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_format_conversion);
        Window window = getWindow();
        if (window != null) {
            // Full width, content height and bottom gravity together make the dialog sit along the
            // bottom edge of the screen.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.DialogStyle);
            window.setGravity(Gravity.BOTTOM);
        }
        ImageView cancelIv = findViewById(R.id.m_cancel_iv);
        cancelIv.setOnClickListener(view -> onCancelClick(view));
        // Must come after setContentView, since it looks up the list view inside that layout.
        initRecyclerView();
    }
}
