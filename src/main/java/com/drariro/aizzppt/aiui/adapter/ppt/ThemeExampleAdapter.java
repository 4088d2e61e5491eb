package com.drariro.aizzppt.aiui.adapter.ppt;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.network.bean.TextBean;

import java.util.List;

public class ThemeExampleAdapter extends BaseQuickAdapter<TextBean, BaseViewHolder> {

    public ThemeExampleAdapter() {
        super(R.layout.item_theme_examples);
    }

    /**
     * Removes j items starting at i. The same index is removed each time because later items shift
     * down, e.g. i=2, j=3 removes the original items 2, 3 and 4.
     */
    public void removeRange(int i, int j) {
        if (i < 0 || i + j > getItemCount()) {
            return;
        }
        for (int k = 0; k < j; k++) {
            getData().remove(i);
        }
        notifyItemRangeRemoved(i, j);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TextBean item) {
        ImageView m_hot_iv = holder.getView(R.id.m_hot_iv);
        TextView m_content_tv = holder.getView(R.id.m_content_tv);
        m_content_tv.setText(item.title);
        // The hot icon is shown only for these ids. The else branch resets it because holders are
        // recycled.
        if (item.id==2||item.id==3||item.id==7){
            m_hot_iv.setVisibility(View.VISIBLE);
        }else {
            m_hot_iv.setVisibility(View.GONE);
        }
    }

    public void appendItems(List<TextBean> newItems) {
        // Taken before adding, so it is the first index of the inserted range.
        int startIndex = getItemCount();
        getData().addAll(newItems);
        notifyItemRangeInserted(startIndex, newItems.size());
    }
}
