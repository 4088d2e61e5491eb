/*
 * Binds TextBean entries to theme rows showing an icon, a title and a text, using item_theme_set
 * unless another layout is passed in.
 */
package com.drariro.aizzppt.aiui.adapter.ppt;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drariro.aizzppt.BaseApplication;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.network.bean.TextBean;
import com.drariro.baseutils.glide.ImageLoader;

public class ThemeSetAdapter extends BaseQuickAdapter<TextBean, BaseViewHolder> {

    public ThemeSetAdapter(int layoutResId) {
        super(layoutResId);
    }

    public ThemeSetAdapter() {
        super(R.layout.item_theme_set);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TextBean item) {
        ImageView imageView = holder.getView(R.id.m_iv);
        TextView titleTv = holder.getView(R.id.m_title_tv);
        TextView textTv = holder.getView(R.id.m_text_tv);
        titleTv.setText(item.title);
        textTv.setText(item.text);
        // An id of 0 hides the title, leaving only the text.
        if (item.id == 0){
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
        }
        // With no image URL the local resource imgId is shown; otherwise the URL is loaded with a
        // circle transform through the application context.
        if (item.imgUrl == null || item.imgUrl.isEmpty()) {
            imageView.setImageResource(item.imgId);
        } else {
            ImageLoader.with(BaseApplication.getAppContext())
                    .transform("circle")
                    .load(item.imgUrl)
                    .into(imageView);
        }
    }
}
