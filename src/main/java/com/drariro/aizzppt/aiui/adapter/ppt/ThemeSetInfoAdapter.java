/*
 * Shows theme options as rounded chips with their text. Each chip is styled by its own isSelect
 * flag: theme-colored text and a gradient border when the flag is set, title-colored text and a
 * plain stroke border otherwise.
 */
package com.drariro.aizzppt.aiui.adapter.ppt;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.network.bean.ppt.ThemeSetInfo;

public class ThemeSetInfoAdapter extends BaseQuickAdapter<ThemeSetInfo, ThemeSetInfoAdapter.ThemeSetInfoViewHolder> {

    public ThemeSetInfoAdapter() {
        super(R.layout.adapter_theme_set_info);
    }

    @Override
    protected void convert(@NonNull ThemeSetInfoViewHolder holder, ThemeSetInfo themeSetInfo) {
        holder.textView.setText(themeSetInfo.getText());
        if (themeSetInfo.isSelect()) {
            holder.textView.setTextColor(getContext().getResources().getColor(R.color.theme_color));
            holder.containerLayout.setBackgroundResource(R.drawable.stroke_gradient_theme_f5ebff_r30);
        } else {
            holder.textView.setTextColor(getContext().getResources().getColor(R.color.title_color));
            holder.containerLayout.setBackgroundResource(R.drawable.stroke_e5e5e5_r30);
        }
    }

    static class ThemeSetInfoViewHolder extends BaseViewHolder {

        private final LinearLayout containerLayout;
        private final TextView textView;

        /**
         * Looks up the container and text views once per holder, so binding only restyles and sets
         * text.
         */
        public ThemeSetInfoViewHolder(@NonNull View view) {
            super(view);

            containerLayout = findView(R.id.m_ll);
            textView = findView(R.id.m_tv);
        }

    }
}
