/*
 * Lists courseware examples by title, with a single text view in each row.
 */
package com.drariro.aizzppt.aiui.adapter.ppt;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.network.bean.ppt.CoursewareBean;

public class TopicExampleAdapter2 extends BaseQuickAdapter<CoursewareBean, TopicExampleAdapter2.TopicExampleViewHolder> {

    public TopicExampleAdapter2() {
        super(R.layout.adapter_topic_example);
    }

    @Override
    protected void convert(@NonNull TopicExampleViewHolder holder, CoursewareBean topicExample) {

        holder.titleTv.setText(topicExample.title);

    }

    static class TopicExampleViewHolder extends BaseViewHolder {

        TextView titleTv;

        /**
         * Looks up the title view once with findViewById, so convert can set text without another
         * search.
         */
        public TopicExampleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.tv_title);
        }
    }
}
