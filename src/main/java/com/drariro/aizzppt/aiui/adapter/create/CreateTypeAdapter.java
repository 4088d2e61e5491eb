/*
 * Binds each TextBean to a row with an image and a title, using item_create_type unless another
 * layout id is given. The layout must contain the views iv and tv.
 */
package com.drariro.aizzppt.aiui.adapter.create;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.network.bean.TextBean;

// 创作类型列表适配器
public class CreateTypeAdapter extends BaseQuickAdapter<TextBean, BaseViewHolder> {
    public CreateTypeAdapter(int layoutResId) {
        super(layoutResId);
    }

    public CreateTypeAdapter() {
        super(R.layout.item_create_type);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TextBean textBean) {
        ImageView imageView = holder.getView(R.id.iv);
        TextView titleView = holder.getView(R.id.tv);

        // imgId is used directly as a drawable resource id.
        imageView.setImageResource(textBean.imgId);
        titleView.setText(textBean.title);
    }
}
