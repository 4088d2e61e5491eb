/*
 * Small popup list of PPTModelInfo entries that puts its top-left corner at an anchor view and
 * reports the tapped entry. onCreate fills a vertical list from the models given to the
 * constructor, and showAt shows the dialog and then moves its window. A tap marks that entry as
 * the only selected one, notifies the listener and dismisses. After the first layout pass, the
 * list's pixel height is recorded for getListHeight.
 */
package com.drariro.aizzppt.aiui.dialog.ppt;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.adapter.ppt.PptModelSelectAdapter;
import com.drariro.aizzppt.network.bean.ppt.PPTModelInfo;

import java.util.List;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public class ModelSelectDialog extends Dialog {

    Context context;

    RecyclerView recyclerView;
    PptModelSelectAdapter adapter;
    private List<PPTModelInfo> models;
    ModelSelectListener listener;
    /**
     * Stays 0 until the list has been laid out with a positive height.
     */
    private int listHeight = 0;

    public ModelSelectDialog(@NonNull Context context, List<PPTModelInfo> modelList) {
        super(context, R.style.DialogStyle2);
        this.context = context;
        models = modelList;
        setCanceledOnTouchOutside(true);
    }

    private int selectedPosition = 0;
    /**
     * A height of 0 means layout has not finished, so it is ignored and an earlier good value is
     * kept.
     */
    private void updateListHeight() {
        if (recyclerView != null) {
            int height = recyclerView.getHeight();
            if (height > 0) {
                listHeight = height;
            }
        }
    }
    /**
     * Clears the flag on every other item so exactly one is selected, then redraws the whole list.
     * The listener must be set before any tap reaches here.
     */
    private void selectPosition(int position) {
        selectedPosition = position;
        PPTModelInfo item = adapter.getItem(position);
        item.setSelect(true);
        for (int i = 0; i < adapter.getData().size(); i++){
            if (i != position) {
                adapter.getItem(i).setSelect(false);
            }
        }
        adapter.notifyDataSetChanged();
        listener.onModelSelected(item);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_model_select);
        //获取dialog窗口对象
        Window window = this.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            //设置弹出动画
            window.setWindowAnimations(R.style.DialogStyle2);
        }


        recyclerView = this.findViewById(R.id.recycler_view);

        adapter = new PptModelSelectAdapter();
        adapter.setList(models);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                selectPosition(position);
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // 布局完成后记录列表高度
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                updateListHeight();
            }
        });
    }

    public void setListener(ModelSelectListener listener) {
        this.listener = listener;
    }

    public void showAt(View anchorView) {
        // show runs first so that onCreate has built the content and the window attributes exist
        // before they are changed.
        this.show();

        Window window = this.getWindow();
        if (window != null) {
            // 对话框左上角对齐锚点视图
            window.setGravity(Gravity.TOP | Gravity.START);

            WindowManager.LayoutParams params = window.getAttributes();
            int[] anchorViewLocation = new int[2];
            anchorView.getLocationOnScreen(anchorViewLocation);


            // 设置对话框的位置
            params.x = anchorViewLocation[0];
            params.y = anchorViewLocation[1];


            window.setAttributes(params);
        }

    }


    /**
     * Returns 0 if called before the posted measurement has run.
     */
    public int getListHeight() {
        return listHeight;
    }

    public interface ModelSelectListener{
        void onModelSelected(PPTModelInfo item);
    }
}
