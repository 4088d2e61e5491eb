/*
 * Lists ThemeSetInfo options and marks the selected ones by colour. Each row shows the option's
 * text. A selected row gets the theme text colour on a background3 fill, and every other row gets
 * the title colour on white. Selection lives on each ThemeSetInfo, so callers change isSelect and
 * then refresh the rows.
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

/**
 * Uses its own holder type so that the container and title views are looked up once per row rather
 * than on every bind.
 */
public class SpeechSetAdapter extends BaseQuickAdapter<ThemeSetInfo, SpeechSetAdapter.SpeechViewHolder> {
    public SpeechSetAdapter() {
        super(R.layout.adapter_speech_set);
    }

    @Override
    protected void convert(@NonNull SpeechViewHolder holder, ThemeSetInfo themeSetInfo) {
        holder.titleView.setText(themeSetInfo.getText());

        // Both branches set the colour and the background, because recycled rows keep the look of
        // their last item; dropping either branch would leave stale highlights.
        if (themeSetInfo.isSelect()) {
            holder.titleView.setTextColor(getContext().getResources().getColor(R.color.theme_color));
            holder.containerLayout.setBackgroundResource(R.color.background3);
        } else {
            holder.titleView.setTextColor(getContext().getResources().getColor(R.color.title_color));
            holder.containerLayout.setBackgroundResource(R.color.white);
        }
    }

    /**
     * Static, with a public View constructor, so that BaseQuickAdapter can build this generic
     * holder type itself.
     */
    static class SpeechViewHolder extends BaseViewHolder {
        private final LinearLayout containerLayout;
        private final TextView titleView;

        public SpeechViewHolder(@NonNull View view) {
            super(view);
            containerLayout = findView(R.id.m_ll);
            titleView = findView(R.id.m_tv);
        }
    }
}
