/*
 * Binds each TextBean to one item_mine_function cell, putting its title in the text and its imgId
 * in the image.
 */
package com.drariro.aizzppt.aiui.adapter.mine;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.network.bean.TextBean;

/**
 * The mine tab's shortcut grid: an icon over a title for each entry.
 */
public class ShortcutAdapter extends BaseQuickAdapter<TextBean, BaseViewHolder> {

    public ShortcutAdapter() {
        super(R.layout.item_mine_function);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TextBean textBean) {
        // imgId is used as a drawable resource id, so it must name an existing drawable.
        holder.setText(R.id.mine_function_title, textBean.title);
        holder.setImageResource(R.id.mine_function_pic, textBean.imgId);
    }
}
