/*
 * Binds a list of PPT template entries into rows, each showing a circle-cropped icon and a name.
 * The chosen row gets a tinted background and the others a transparent one. In convert the
 * highlight comes from each item's own isSelect flag. selectedIndex is a separate value that
 * callers set and read back.
 */
package com.drariro.aizzppt.aiui.adapter.ppt;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.network.bean.ppt.PPTModelInfo;
import com.drariro.baseutils.glide.ImageLoader;

/**
 * AI制作PPT 模板选择Adapter
 */
public class PptModelSelectAdapter extends BaseQuickAdapter<PPTModelInfo, PptModelSelectAdapter.ModelViewHolder> {

    /**
     * Starts at 0, so the first position counts as selected until setSelectedIndex is called; the
     * setter does not refresh any rows.
     */
    private int selectedIndex = 0;

    public PptModelSelectAdapter() {
        super(R.layout.adapter_model_select);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    protected void convert(@NonNull ModelViewHolder holder, PPTModelInfo item) {
        // Background is set in both branches because a recycled holder keeps the previous row's
        // background.
        if (item.isSelect()) {
            holder.modelLayout.setBackgroundResource(R.drawable.rect_eff3ff_4);
        } else {
            holder.modelLayout.setBackgroundResource(R.color.transparent);
        }
        ImageLoader.with(getContext())
                .transform("circle")
                .load(item.icon)
                .into(holder.modelImage);
        holder.modelText.setText(item.name);
    }

    static class ModelViewHolder extends BaseViewHolder {
        private final LinearLayout modelLayout;
        private final ImageView modelImage;
        private final TextView modelText;

        public ModelViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views are looked up once per holder, and convert reuses them.
            modelLayout = itemView.findViewById(R.id.m_model_ll);
            modelImage = itemView.findViewById(R.id.m_model_iv);
            modelText = itemView.findViewById(R.id.m_model_tv);
        }
    }
}
