/*
 * Lists PPT generation models, each with a circular icon and a name. A model is marked as chosen
 * by its own isSelect flag, which gives it a theme border, theme-colored text and a checked icon.
 * getSelectedCode reads the chosen code back from those flags. The static selectedCode helper
 * falls back to the stored model code, or a default, when a screen has no adapter yet.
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
import com.drariro.aizzppt.utils.SPUtils;
import com.drariro.baseutils.glide.ImageLoader;

/**
 * 模板样式
 */
public class PptModelAdapter2 extends BaseQuickAdapter<PPTModelInfo, PptModelAdapter2.PptModelViewHolder> {
    /**
     * convert decides highlighting from each item's isSelect flag, not from this index.
     */
    private int selectedIndex = 0;

    public PptModelAdapter2() {
        super(R.layout.adapter_model2);
    }

    @Override
    protected void convert(@NonNull PptModelViewHolder holder, PPTModelInfo pptModelInfo) {
        // The same flag read here is what getSelectedCode scans, so the highlighted row and the
        // returned code always come from one source.
        if (pptModelInfo.isSelect()) {
            holder.containerLayout.setBackgroundResource(R.drawable.stroke_gradient_theme_f5ebff_r10);
            holder.nameTv.setTextColor(getContext().getResources().getColor(R.color.theme_color));
            holder.selectIv.setImageResource(R.mipmap.ic_select);
        } else {
            holder.containerLayout.setBackgroundResource(R.drawable.stroke_d9d9d9_r10);
            holder.nameTv.setTextColor(getContext().getResources().getColor(R.color.title_color));
            holder.selectIv.setImageResource(R.mipmap.ic_unselect);
        }

        ImageLoader.with(BaseApplication.getAppContext())
                .transform("circle")
                .load(pptModelInfo.icon)
                .into(holder.modelIv);
        holder.nameTv.setText(pptModelInfo.name);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Scans the data in order and returns the first flagged item's code, so if several are flagged
     * the earliest wins; returns null when none is flagged or the list is empty.
     */
    public String getSelectedCode() {
        for (PPTModelInfo info : getData()) {
            if (info.isSelect()) {
                return info.code;
            }
        }
        return null;
    }

    /**
     * The code a screen sends: the selected model's, or while the screen's model list has not
     * loaded (no adapter yet), the stored choice or the default model.
     */
    public static String selectedCode(PptModelAdapter2 adapter) {
        // A present adapter with nothing selected yields null here; the stored value is read only
        // when the adapter reference itself is null.
        return adapter != null ? adapter.getSelectedCode() : (String) SPUtils.get("ModelCode", "10002");
    }

    /**
     * Changes no item's isSelect flag, so the highlighted row is not affected by this call.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    static class PptModelViewHolder extends BaseViewHolder {
        private final LinearLayout containerLayout;
        private final ImageView selectIv;
        private final ImageView modelIv;
        private final TextView nameTv;

        public PptModelViewHolder(@NonNull View view) {
            super(view);

            containerLayout = view.findViewById(R.id.m_model_ll);
            selectIv = view.findViewById(R.id.m_select_iv);
            modelIv = view.findViewById(R.id.m_model_iv);
            nameTv = view.findViewById(R.id.m_model_tv);

        }
    }


}
