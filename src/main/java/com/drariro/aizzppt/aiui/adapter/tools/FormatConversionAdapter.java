/*
 * Shows a list of TextBean entries, each as a title text and an icon image, in rows inflated from
 * a layout chosen per adapter instance. onCreateViewHolder builds an inner holder that inflates
 * the current layoutId. In bind, that holder fills its views from the item at the given position.
 */
package com.drariro.aizzppt.aiui.adapter.tools;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.adapter.BaseRecyclerAdapter;
import com.drariro.aizzppt.network.bean.TextBean;

import java.util.List;

public class FormatConversionAdapter extends com.drariro.aizzppt.aiui.adapter.BaseListAdapter<TextBean> {

    /**
     * Default row layout; the two-argument constructor replaces it, and each holder reads it when
     * it is created.
     */
    private int layoutId = R.layout.item_format_conversion;

    public FormatConversionAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseRecyclerAdapter<?>.BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder();
    }

    @Override
    public void setData(@Nullable List<TextBean> data) {
        super.setData(data);
    }

    public FormatConversionAdapter(@NonNull Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
    }

    private final class ItemViewHolder extends BaseRecyclerAdapter<BaseRecyclerAdapter<?>.BaseHolder>.BaseHolder {

        private final TextView titleView;

        private final ImageView iconView;

        private ItemViewHolder() {
            // As an inner class, the holder reads the enclosing adapter's layoutId at creation
            // time.
            super(layoutId);
            titleView = findViewById(R.id.m_tv);
            iconView = findViewById(R.id.m_iv);
        }

        @Override
        public void bind(int position) {
            TextBean item = getItem(position);
            titleView.setText(item.title);
            // imgId is used as a drawable resource id, so it must name a resource in the app.
            iconView.setImageResource(item.imgId);
        }
    }
}
