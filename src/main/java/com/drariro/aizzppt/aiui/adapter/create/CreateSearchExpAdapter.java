/*
 * Shows a list of plain strings, one text view per row. The row layout defaults to
 * item_create_search_exp and can be replaced through the second constructor.
 */
package com.drariro.aizzppt.aiui.adapter.create;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.adapter.BaseListAdapter;

/**
 * AI关键字搜索结果列表数据适配器
 */
public class CreateSearchExpAdapter extends BaseListAdapter<String> {
    private int layoutId = R.layout.item_create_search_exp;

    public CreateSearchExpAdapter(Context context) {
        super(context);
    }

    public CreateSearchExpAdapter(Context context, int layoutResId) {
        super(context);
        this.layoutId = layoutResId;
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchExpViewHolder();
    }

    private final class SearchExpViewHolder extends BaseHolder {

        private final TextView textView;

        private SearchExpViewHolder() {
            // Reads the enclosing adapter's layoutId, so every holder uses the layout chosen at
            // construction. That layout must contain m_text_tv.
            super(CreateSearchExpAdapter.this.layoutId);
            textView = findViewById(R.id.m_text_tv);
        }

        @Override
        public void bind(int position) {
            String content = getItem(position);
            textView.setText(content);
        }
    }
}
