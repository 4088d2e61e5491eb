/*
 * Shows a list of plain text labels as selectable chips: the row whose position equals
 * selectedIndex gets the theme background and white text, and every other row gets a light
 * background and title-colored text. convert reads the index only when a row is bound, so callers
 * set it and then refresh the list.
 */
package com.drariro.aizzppt.aiui.adapter.ppt;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drariro.aizzppt.R;

public class GradeAndCourseAdapter extends BaseQuickAdapter<String, GradeAndCourseAdapter.GradeAndCourseViewHolder> {
    /**
     * Starts at 0, so the first label is highlighted until a caller picks another.
     */
    private int selectedIndex = 0;

    public GradeAndCourseAdapter() {
        super(R.layout.adapter_grade_and_course);
    }

    @Override
    protected void convert(@NonNull GradeAndCourseViewHolder holder, String gradeAndCourse) {
        // The position is found by looking the string up in the data, so two equal labels resolve
        // to the same position and are highlighted together.
        int position = getItemPosition(gradeAndCourse);
        if (selectedIndex == position) {
            holder.containerLayout.setBackgroundResource(R.drawable.rect_theme_10);
            holder.textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        } else {
            holder.containerLayout.setBackgroundResource(R.drawable.rect_f7f7fc_10);
            holder.textView.setTextColor(ContextCompat.getColor(getContext(), R.color.title_color));
        }
        holder.textView.setText(gradeAndCourse);
    }


    /**
     * Only stores the index; no row repaints until the caller notifies the adapter.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    static class GradeAndCourseViewHolder extends BaseViewHolder {
        TextView textView;
        LinearLayout containerLayout;

        public GradeAndCourseViewHolder(@NonNull View view) {
            super(view);
            containerLayout = view.findViewById(R.id.m_ll);
            textView = view.findViewById(R.id.m_tv);
        }
    }
}
