/*
 * Lists PPT templates as cards with a rounded cover image and a file-name title, and tracks one
 * selected row by its position. setSelectedPosition redraws the old and the new row, and convert
 * shows the check mark and its background only on the row whose position matches. Callers can map
 * a template id to a position with findPositionById and read the chosen item back with
 * getSelectedItem.
 */
package com.drariro.aizzppt.aiui.adapter.ppt;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.network.bean.ppt.ListPptTemplateItemBean;
import com.drariro.aizzppt.widget.RoundCornerTransform;
import com.drariro.baseutils.glide.ImageLoader;

/**
 * ppt模板列表适配器
 */
public class PptTemplateAdapter extends BaseQuickAdapter<ListPptTemplateItemBean, BaseViewHolder> {

    /**
     * -1 means nothing is selected; the value is a list index, not a template id.
     */
    private int selectedPosition = -1; // 默认没有选中任何项

    /**
     * 获取选中项的位置
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * 查找项的位置
     */
    public int findPositionById(String templateId){
        // Linear scan that returns the first row whose id equals templateId, or -1 when none
        // matches.
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i).getId().equals(templateId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 设置选中项的位置
     */
    public void setSelectedPosition(int position) {
        int oldPosition = selectedPosition;
        selectedPosition = position;
        // Both rows are rebound: the old one to drop its highlight, the new one to show it.
        notifyItemChanged(oldPosition);
        notifyItemChanged(selectedPosition);
    }

    public PptTemplateAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    public PptTemplateAdapter() {
        super(R.layout.item_be_common_template);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ListPptTemplateItemBean item) {
        // The position is found from the item itself and compared with selectedPosition below to
        // decide the highlight.
        int currentPosition = getItemPosition(item);
        ImageView commonIv = holder.getView(R.id.common_iv);
        ImageView selectIv = holder.getView(R.id.select_iv);
        ImageView selectBgIv = holder.getView(R.id.select_bg_iv);
        TextView titleTv = holder.getView(R.id.title_tv);
        titleTv.setVisibility(View.VISIBLE);
        // 更新当前holder的状态
        String coverLink = item.getCoverLinkAll();
        // The cover shows a default image while loading and an error image on failure, with
        // corners rounded by RoundCornerTransform.
        ImageLoader.with(getContext())
                .options(
                        R.mipmap.ic_def_ppt,
                        R.mipmap.ic_load_error,
                        "round",
                        10,
                        new RoundCornerTransform(getContext()))
                .load(coverLink)
                .into(commonIv);

        if (selectedPosition == currentPosition) {
            selectIv.setVisibility(View.VISIBLE);
            selectBgIv.setVisibility(View.VISIBLE);
        } else {
            selectIv.setVisibility(View.GONE);
            selectBgIv.setVisibility(View.GONE);
        }
        titleTv.setText(item.getFileNameNotExt());

    }

    /**
     * Used by the collected list, where a collect-status change means the template was
     * uncollected: its row leaves the list.
     */
    public void removeUncollected(ListPptTemplateItemBean item) {
        remove(item);
    }

    /**
     * 获取当前选中的模板对象
     */
    public ListPptTemplateItemBean getSelectedItem() {
        // Returns null for -1 or for any index past the end, for example after rows have been
        // removed.
        if (selectedPosition >= 0 && selectedPosition < getItemCount()) {
            return getItem(selectedPosition);
        }
        return null;
    }


}
