/*
 * Single-choice list adapter for Mp3Info rows, where each row shows name and size plus a choice
 * icon that is blue only for the selected index. Callers change the choice through
 * setSelectedPosition, which rebinds just the old and new rows.
 */
package com.drariro.aizzppt.aiui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.network.bean.Mp3Info;

public class Mp3InfoAdapter extends BaseQuickAdapter<Mp3Info, BaseViewHolder> {
    /**
     * -1 means nothing is selected.
     */
    private int selectedPosition = -1;

    public Mp3InfoAdapter() {
        super(R.layout.item_txt_word);
    }


    public Mp3InfoAdapter(int layoutId) {
        super(layoutId);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public Mp3Info getSelectedItem() {
        // The stored index is not changed by this class when items are added or removed.
        return selectedPosition == -1 ? null : this.getItem(selectedPosition);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Mp3Info item) {

        final ImageView chooseIv = holder.findView(R.id.m_choice_iv);
        final TextView nameTv = holder.findView(R.id.m_name_tv);
        final TextView sizeTv = holder.findView(R.id.m_size_tv);

        // The row index is found from the item through getItemPosition and compared with the
        // stored selection.
        final int itemIndex = this.getItemPosition(item);

        if (this.selectedPosition == itemIndex) {
            // Each view is null-checked, so a layout passed to the second constructor may omit any
            // of these ids.
            if (chooseIv != null) chooseIv.setImageResource(R.mipmap.icon_choice_blue);
        } else {
            if (chooseIv != null) chooseIv.setImageResource(R.mipmap.icon_unchoose);
        }
        if (null != nameTv) {
            nameTv.setText(item.getFileName());
        }
        if (null != sizeTv) {
            sizeTv.setText(item.getFileSize());
        }
    }

    public void setSelectedPosition(int selectPosition) { //被外面调用，函数结尾有刷新列表
        if (selectPosition == this.selectedPosition) {  //1、如果 position 等同成员变量 selectedPosition ，就退出
            return;
        }
        final int lastPosition = this.selectedPosition;  //2、否则，成员变量 selectedPosition = position
        this.selectedPosition = selectPosition;
        // Only two rows rebind; moving the choice from 2 to 5 refreshes rows 2 and 5 and nothing
        // else.
        notifyItemChanged(lastPosition);  //更新上一次的position及当前选中的
        notifyItemChanged(this.selectedPosition);
    }
}
