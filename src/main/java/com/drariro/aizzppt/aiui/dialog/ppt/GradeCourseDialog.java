/*
 * Bottom-anchored, full-width picker that shows a list of strings in a three-column grid and
 * reports the chosen index. Call setData and setListener before the first show, because onCreate
 * hands the list to the adapter only once. Tapping a cell moves the adapter's single selected
 * index and redraws the old and new cells. Submit passes that index to the callback and closes the
 * dialog, while back presses and outside taps leave it open.
 */
package com.drariro.aizzppt.aiui.dialog.ppt;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.adapter.ppt.GradeAndCourseAdapter;
import com.drariro.baseutils.widget.GradientView;

import java.util.ArrayList;
import java.util.List;

public class GradeCourseDialog extends Dialog {



    private GradientView submitView;
    private TextView titleText;
    private RecyclerView recyclerView;
    private Context context;
    private GradeAndCourseAdapter adapter;
    private List<String> data = new ArrayList<>(); //传入的数据
    private OnPositionSelectListener listener;
    /**
     * Picks the title in onCreate: 0 gives one title, and every other value gives the second.
     */
    private int type;//0 年级  1 学科

    public GradeCourseDialog(@NonNull Context context, int type) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.type = type;
        // With both flags off, the only exit in this class is a submit made with a selection and a
        // listener set.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void onSubmitClick(View view) {
        int curSelectPosition = adapter.getSelectedIndex();
        // -1 means nothing is chosen yet, so submit does nothing and the dialog stays open.
        if (curSelectPosition == -1)return;

        // Without a listener the dialog also stays open, because dismiss is only reached inside
        // this branch.
        if (listener != null) {
            listener.onPositionSelected(curSelectPosition);
            this.dismiss();
        }
    }


    /**
     * The adapter argument is the one the click listener was attached to in onCreate. Example:
     * with cell 2 selected, tapping cell 5 stores 5 and redraws only cells 2 and 5.
     */
    private void onItemClick(BaseQuickAdapter<?, ?> adapter, View view , int position) {
        int oldSelectPosition = this.adapter.getSelectedIndex();
        this.adapter.setSelectedIndex(position);
        if (oldSelectPosition != -1) {
            adapter.notifyItemChanged(oldSelectPosition);
        }
        adapter.notifyItemChanged(position);
    }


    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_grade_and_course);
        //获取dialog窗口对象
        Window window = this.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            //设置弹出动画
            window.setWindowAnimations(R.style.BottomAnimStyle);
            //设置对齐方式
            window.setGravity(Gravity.BOTTOM);
        }


        recyclerView = this.findViewById(R.id.m_recycler_view);
        submitView = this.findViewById(R.id.m_submit_gv);
        titleText = this.findViewById(R.id.m_title_tv);
        titleText.setText(type == 0 ? "选择年级" : "选择学科");
        adapter = new GradeAndCourseAdapter();
        adapter.setList(data);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        adapter.setOnItemClickListener(this::onItemClick);

        submitView.setOnClickListener(this::onSubmitClick);
    }

    /**
     * Only takes effect if called before the first show; later calls replace the field but never
     * reach the adapter, which got its list in onCreate.
     */
    public void setData(List<String> data) {
        this.data = data;
    }

    public void setListener(OnPositionSelectListener listener) {
        this.listener = listener;
    }

    public interface OnPositionSelectListener {
        void onPositionSelected(int position);
    }

    /**
     * Does nothing until onCreate has built the adapter, so preselect a cell only after the dialog
     * has been shown.
     */
    public void selectPosition(int position) {
        if (adapter != null) {
            int oldSelectPosition = adapter.getSelectedIndex();
            adapter.setSelectedIndex(position);
            if (oldSelectPosition != -1) {
                adapter.notifyItemChanged(oldSelectPosition);
            }
            adapter.notifyItemChanged(position);
        }
    }
}
