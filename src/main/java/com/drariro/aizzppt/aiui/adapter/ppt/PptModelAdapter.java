/*
 * Binds PPTModelInfo entries in a BaseQuickAdapter, and each row shows a circle-cropped icon
 * loaded from data.icon and the entry's name. Whether a row is drawn highlighted, with the
 * theme-stroked background and theme text color, comes from that item's own isSelect() flag at
 * bind time. selectedIndex is stored alongside and read back through its getter.
 */
package com.drariro.aizzppt.aiui.adapter.ppt;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drariro.aizzppt.BaseApplication;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.network.bean.ppt.PPTModelInfo;
import com.drariro.baseutils.glide.ImageLoader;

public class PptModelAdapter extends BaseQuickAdapter<PPTModelInfo, PptModelAdapter.ModelViewHolder> {

    /**
     * Starts at 0. setSelectedIndex only stores the value and requests no rebind, so a row's
     * styling changes only when the items' isSelect flags change and the rows are bound again.
     */
    private int selectedIndex = 0;

    public PptModelAdapter() {
        super(R.layout.adapter_model);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    protected void convert(@NonNull ModelViewHolder holder, PPTModelInfo data) {

        if (data.isSelect()){
            holder.container.setBackgroundResource(R.drawable.stroke_gradient_theme_f5ebff_r30);
            holder.nameView.setTextColor(getContext().getResources().getColor(R.color.theme_color));
        }else {
            holder.container.setBackgroundResource(R.drawable.stroke_e5e5e5_r30);
            holder.nameView.setTextColor(getContext().getResources().getColor(R.color.title_color));
        }
        ImageLoader.with(BaseApplication.getInstance())

                .transform("circle").load(data.icon).into(holder.icon);
        holder.nameView.setText(data.name);
    }

    static class ModelViewHolder extends BaseViewHolder {

        private final LinearLayout container;
        private final ImageView icon;
        private final TextView nameView;

        public ModelViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.m_model_ll);
            icon = itemView.findViewById(R.id.m_model_iv);
            nameView = itemView.findViewById(R.id.m_model_tv);
        }
    }

}
