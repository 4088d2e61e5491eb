/*
 * Lists ExampleBean entries as rows that show only each entry's title, using the
 * adapter_topic_example layout. It relies on its own nested holder, which finds the title view
 * once per row.
 */
package com.drariro.aizzppt.aiui.adapter.ppt;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.network.bean.ppt.ExampleBean;

public class TopicExampleAdapter extends BaseQuickAdapter<ExampleBean, TopicExampleAdapter.ExampleViewHolder> {
    public TopicExampleAdapter() {
        super(R.layout.adapter_topic_example);
    }

    @Override
    protected void convert(@NonNull ExampleViewHolder holder, ExampleBean exampleBean) {
        holder.titleView.setText(exampleBean.title);
    }

    /**
     * Static, with a public View constructor, so that BaseQuickAdapter can build it; the layout
     * must contain tv_title.
     */
    static class ExampleViewHolder extends BaseViewHolder {
        TextView titleView;

        public ExampleViewHolder(@NonNull View itemView) {
            super(itemView);
            // Found once when the holder is made, so that convert only sets the text on each
            // rebind.
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }
}
