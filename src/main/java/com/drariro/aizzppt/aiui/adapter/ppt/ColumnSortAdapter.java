/*
 * Shows a list of TextBean items through the shared BaseListAdapter, using either the built-in
 * column layout or one the caller passes in. The layout ID is stored on the adapter, and each
 * ColumnViewHolder reads it when it is built. Every holder expects the layout to contain the
 * image, title and text views, and bind fills them from the item at the given position.
 */
package com.drariro.aizzppt.aiui.adapter.ppt;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.adapter.BaseListAdapter;
import com.drariro.aizzppt.network.bean.TextBean;

import java.util.List;

public class ColumnSortAdapter extends BaseListAdapter<TextBean> {
    /**
     * Read by every ColumnViewHolder as it is created, so any layout passed in must contain
     * m_img_iv, m_title_tv and m_text_tv.
     */
    private int layoutResId;  // 用于存储动态加载的布局资源 ID

    // 默认使用 R.layout.item_column_sort 布局
    public ColumnSortAdapter(@NonNull Context context) {
        super(context);
        this.layoutResId = R.layout.item_column_sort; // 默认布局
    }

    // 通过构造方法传入自定义布局资源
    public ColumnSortAdapter(@NonNull Context context, int layoutResId) {
        super(context);
        this.layoutResId = layoutResId;
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same holder type, whatever viewType is.
        return new ColumnViewHolder();
    }

    @Override
    public void setData(@Nullable List<TextBean> data) {
        super.setData(data);
    }

    // ViewHolder 实现，使用动态的布局资源 ID
    private final class ColumnViewHolder extends BaseHolder {
        private final ImageView imageView;
        private final TextView titleView;
        private final TextView textView;

        private ColumnViewHolder() {
            // The holder is an inner class rather than a static one because it needs the adapter's
            // layoutResId.
            super(layoutResId); // 使用动态布局资源 ID
            imageView = findViewById(R.id.m_img_iv);
            titleView = findViewById(R.id.m_title_tv);
            textView = findViewById(R.id.m_text_tv);
        }

        @Override
        public void bind(int position) {
            // The item is not null-checked, so a null entry in the data would fail on the first
            // field access.
            TextBean data = getItem(position);
            titleView.setText(data.title);
            textView.setText(data.text);
            // imgId is used as a drawable resource ID, so it must name a real drawable.
            imageView.setImageResource(data.imgId);
        }
    }
}
