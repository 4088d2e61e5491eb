/*
 * Shows example text rows, marking items with id 2, 3 or 7 with a hot icon, and adds or removes
 * rows in bulk with range notifications.
 */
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
     * Removes count items starting at start. The same index is removed each time because later
     * items shift down, e.g. start=2, count=3 removes the original items 2, 3 and 4.
     */
    public void removeRange(int start, int count) {
        // A range that does not fit is ignored as a whole, e.g. 5 items with start=3 and count=3
        // gives 6 > 5, so nothing is removed.
        if (start < 0 || start + count > getItemCount()) {
            return;
        }
        for (int k = 0; k < count; k++) {
            getData().remove(start);
        }
        notifyItemRangeRemoved(start, count);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TextBean item) {
        ImageView hotIv = holder.getView(R.id.m_hot_iv);
        TextView contentTv = holder.getView(R.id.m_content_tv);
        contentTv.setText(item.title);
        // The icon is set to GONE for other ids so that a recycled row does not keep it.
        if (item.id==2||item.id==3||item.id==7){
            hotIv.setVisibility(View.VISIBLE);
        }else {
            hotIv.setVisibility(View.GONE);
        }
    }

    public void appendItems(List<TextBean> newItems) {
        // The old size is taken before adding, so the inserted range starts at the old end, e.g.
        // appending 3 items to 4 notifies positions 4 to 6.
        int startIndex = getItemCount();
        getData().addAll(newItems);
        notifyItemRangeInserted(startIndex, newItems.size());
    }
}
