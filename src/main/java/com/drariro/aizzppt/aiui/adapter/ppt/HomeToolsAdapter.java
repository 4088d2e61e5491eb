/*
 * Shows a grid or list of TextBean tools in which each cell shows only the item's image, set from
 * imgId. The layout is either item_home_tools or one the caller supplies.
 */
package com.drariro.aizzppt.aiui.adapter.ppt;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.network.bean.TextBean;

public class HomeToolsAdapter extends BaseQuickAdapter<TextBean, BaseViewHolder> {
    public HomeToolsAdapter() {
        super(R.layout.item_home_tools);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TextBean item) {
        // Any layout passed to the second constructor must contain a view with id iv that is an
        // ImageView.
        ImageView iv = holder.getView(R.id.iv);
        iv.setImageResource(item.imgId);
    }

    public HomeToolsAdapter(int layoutId) {
        super(layoutId);
    }
}
