/*
 * Binds profile menu entries into rows of a quick adapter: each TextBean gives a title, an icon
 * resource and an optional count badge, written into the views MenuHolder caches.
 */
package com.drariro.aizzppt.aiui.adapter.mine;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.network.bean.TextBean;
import com.drariro.aizzppt.utils.StringUtil;

import me.jessyan.autosize.AutoSize;

public class MenuAdapter extends BaseQuickAdapter<TextBean, MenuAdapter.MenuHolder> {

    /**
     * Registers the title view for child-click callbacks; the layout-only constructor below skips
     * this registration.
     */
    public MenuAdapter() {
        super(R.layout.item_mine_menu);
        addChildClickViewIds(R.id.tv);
    }

    public MenuAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull MenuHolder holder, TextBean textBean) {
        Context context = getContext();
        // Reapplies AutoSize's global density adaptation on the hosting Activity before binding; a
        // non-Activity context skips it.
        if (context instanceof Activity) {
            AutoSize.autoConvertDensityOfGlobal((Activity) context);
        }

        holder.titleView.setText(textBean.title);
        holder.iconView.setBackgroundResource(textBean.imgId);
        // The badge shows only when the text is non-empty by StringUtil; otherwise it is hidden so
        // a reused row doesn't keep an old count.
        if (!StringUtil.isEmpty(textBean.text)) {
            holder.numView.setVisibility(View.VISIBLE);
            holder.numView.setText(textBean.text);
        } else {
            holder.numView.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the three views once per inflated row so each bind reuses them.
     */
    static class MenuHolder extends BaseViewHolder {

        private final TextView titleView;
        private final TextView numView;
        private final ImageView iconView;

        public MenuHolder(@NonNull View view) {
            super(view);
            titleView = findView(R.id.tv);
            numView = findView(R.id.num_tv);
            iconView = findView(R.id.iv);
        }
    }
}
