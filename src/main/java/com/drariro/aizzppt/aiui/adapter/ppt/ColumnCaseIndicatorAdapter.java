/*
 * Drives a row of text tabs in a RecyclerView with one highlighted entry. The highlighted title is
 * drawn with the theme gradient, in bold and with its indicator image shown; the others use the
 * solid title color, normal weight and no image. selectedPosition is the only state. A tap or
 * setSelectedPosition moves it and rebinds just the old and new rows, and only a tap reports the
 * new index through the CaseIndicatorAdapter.OnTabClickListener.
 */
package com.drariro.aizzppt.aiui.adapter.ppt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.adapter.create.CaseIndicatorAdapter;
import com.drariro.aizzppt.widget.GradientTextView;

import java.util.ArrayList;
import java.util.List;

public class ColumnCaseIndicatorAdapter extends RecyclerView.Adapter<ColumnCaseIndicatorAdapter.IndicatorViewHolder> {
    private Context context;
    private CaseIndicatorAdapter.OnTabClickListener listener;
    /**
     * Index of the highlighted title; it starts at 0, so the first entry shows as selected before
     * any tap.
     */
    private int selectedPosition;
    private List<String> titles;

    public ColumnCaseIndicatorAdapter(Context context) {
        this.selectedPosition = 0;
        this.titles = new ArrayList<>();
        this.context = context;
    }

    /**
     * Reads the holder's adapter position at tap time rather than the bound position, so a row
     * that moved since binding reports where it is now. Notifying both the old and new index makes
     * onBindViewHolder restyle both rows. Tapping the row that is already selected notifies the
     * same index twice and still reports it to the listener.
     */
    private void onItemClick(IndicatorViewHolder holder, View v) {
        int oldPosition = this.selectedPosition;
        int position = holder.getAdapterPosition();
        this.selectedPosition = position;
        notifyItemChanged(oldPosition);
        notifyItemChanged(this.selectedPosition);
        if (this.listener != null) {
            this.listener.onTabClick(this.selectedPosition);
        }
    }

    /**
     * Rebuilds the title as a span over the text already on the view, so it must run after setText
     * in onBindViewHolder. Both branches set size 16, so only color, weight and the indicator
     * image tell the two states apart.
     */
    private void updateItemStyle(IndicatorViewHolder viewHolder, boolean selected) {
        SpannableString spannable;
        if (selected) {
            viewHolder.indicatorImage.setVisibility(View.VISIBLE);
            viewHolder.titleView.setGradientColors(
                    ContextCompat.getColor(this.context, R.color.theme_start_color),
                    ContextCompat.getColor(this.context, R.color.theme_center_color),
                    ContextCompat.getColor(this.context, R.color.theme_end_color));
            viewHolder.titleView.setTextSize(16.0f);
            spannable = new SpannableString(viewHolder.titleView.getText().toString());
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, spannable.length(), 0);
            viewHolder.titleView.setText(spannable);
            return;
        }
        viewHolder.indicatorImage.setVisibility(View.GONE);
        viewHolder.titleView.setSolidColor(ContextCompat.getColor(context, R.color.title_color));
        viewHolder.titleView.setTextSize(16);
        spannable = new SpannableString(viewHolder.titleView.getText().toString());
        spannable.setSpan(new StyleSpan(Typeface.NORMAL), 0, spannable.length(), 0);
        viewHolder.titleView.setText(spannable);
    }

    public int getItemCount() {
        return this.titles.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setTitles(List<String> titles) {
        // The list is kept as given and selectedPosition is not reset. If the old index lies past
        // the end of the new list, no row matches it and none shows as highlighted.
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(IndicatorViewHolder holder, int position) {
        String title = this.titles.get(position);
        holder.titleView.setText(title);
        if (position == this.selectedPosition) {
            updateItemStyle(holder, true);
        } else {
            updateItemStyle(holder, false);
        }
        // The click listener is replaced on every bind, so a reused holder never keeps its
        // previous item's handler.
        holder.itemView.setOnClickListener(v -> this.onItemClick(holder, v));
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public void setListener(CaseIndicatorAdapter.OnTabClickListener listener) {
        this.listener = listener;
    }

    @Override
    public IndicatorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_column_case_indicator, parent, false);
        // These sizes override whatever the item layout declares.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new IndicatorViewHolder(view);
    }

    /**
     * Unlike a tap, moving the highlight here does not call onTabClick.
     */
    public void setSelectedPosition(int selectedPosition) {
        int oldPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        notifyItemChanged(oldPosition);
        notifyItemChanged(selectedPosition);
    }

    public interface OnIndicatorSelectedListener {
        void onIndicatorSelected(int i);
    }

    static class IndicatorViewHolder extends RecyclerView.ViewHolder {
        GradientTextView titleView;
        ImageView indicatorImage;

        IndicatorViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.m_indicator_gtv);
            indicatorImage = itemView.findViewById(R.id.m_indicator_iv);
        }
    }
}
