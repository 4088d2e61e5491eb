/*
 * Binds example entries into rows of the article-creation example list: for each TextBean the
 * quick adapter supplies, convert sets an index badge from the bean's id and copies three of its
 * text fields into the row.
 */
package com.drariro.aizzppt.aiui.adapter.create;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.network.bean.TextBean;

public class CreateExampleAdapter extends BaseQuickAdapter<TextBean, BaseViewHolder> {

    /**
     * Uses the default example row layout; the other constructor lets a caller supply a layout
     * with the same four view ids.
     */
    public CreateExampleAdapter(){
        super(R.layout.item_article_create_example);
    }
    public CreateExampleAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TextBean textBean) {
        TextView exampleIndexTv = holder.getView(R.id.m_example_index_tv);
        TextView exampleContentTv = holder.getView(R.id.m_example_content_tv);
        TextView exampleTypeTv = holder.getView(R.id.m_example_type_tv);
        TextView exampleSizeTv = holder.getView(R.id.m_example_size_tv);

        // Ids 0, 1 and 2 map to badges "1", "2" and "3", each with its own background drawable;
        // e.g. id 1 shows "2" on rect_ea9210_r2.
        if (textBean.id == 0) {
            exampleIndexTv.setText("1");
            exampleIndexTv.setBackgroundResource(R.drawable.rect_d61111_r2);
        } else if(textBean.id ==1){
            exampleIndexTv.setText("2");
            exampleIndexTv.setBackgroundResource(R.drawable.rect_ea9210_r2);
        }else if(textBean.id ==2){
            exampleIndexTv.setText("3");
            exampleIndexTv.setBackgroundResource(R.drawable.rect_r1072ea_r2);
        }
        exampleContentTv.setText(textBean.content);
        exampleTypeTv.setText(textBean.title);
        exampleSizeTv.setText(textBean.text);
    }
}
