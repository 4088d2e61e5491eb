/*
 * Shows the chapters of a PPT outline as a list in which each row holds a chapter title, a level
 * icon and a nested list of its sub-items driven by a PptOutlineSubChapterAdapter. Tapping a
 * chapter title opens a centered dialog that rewrites that title. Tapping a sub-item opens a
 * bottom menu that either inserts a blank sub-item after it or deletes it. Each of these edits
 * sets the modified flag and reports true through OnEditListener, which is also handed to every
 * sub-adapter. Positions are taken when a row is bound or a menu is opened, and are carried into
 * the dialog callbacks.
 */
package com.drariro.aizzppt.aiui.adapter.ppt;

import logging.AppLogger;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.dialog.ConfirmDialog;
import com.drariro.aizzppt.network.bean.ppt.PptOutlineItemBean;
import com.drariro.aizzppt.utils.StringUtil;
import com.drariro.aizzppt.widget.ChineseNumberEditText;
import com.drariro.baseutils.utils.ToastUtils;
import com.mingyang.common.utils.TimeUtils;

/**
 * ppt大纲章节适配器
 */
public class PptOutlineChapterAdapter extends BaseQuickAdapter<PptOutlineItemBean, PptOutlineChapterAdapter.ChapterViewHolder> {

    /**
     * Receives onContentChanged(true) after each edit made here; it may be null, so every call
     * site checks it first.
     */
    PptOutlineChapterAdapter.OnEditListener editListener;
    // 添加修改状态标记
    private boolean modified = false;

    public PptOutlineChapterAdapter(PptOutlineChapterAdapter.OnEditListener editListener) {
        super(R.layout.item_ppt_outline_chapter);
        // Registers the edit icon for BaseQuickAdapter's child-click handling; no child click
        // listener is set in this class.
        addChildClickViewIds(R.id.iv_edit);
        this.editListener = editListener;
    }

    /**
     * 取消窗口
     *
     * @param dialog 弹窗
     */
    private static void dismissDialog(ConfirmDialog dialog, View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 添加
     *
     */
    private void addChildItem(int position,PptOutlineSubChapterAdapter subChapterAdapter, ConfirmDialog dialog, View v) {
        AppLogger.log("position1===  " + position);

        // Caps the sub-items of one chapter at four; at the limit the toast shows, nothing is
        // added and the menu stays open.
        if (subChapterAdapter.getData().size() >= 4) {
            ToastUtils.showToast(getContext(), "最多添加 4 个正文小标题");
            return;
        }
        // position is the tapped sub-item's index in subChapterAdapter, so the new item lands
        // right after it: with three items and position 0 it goes to index 1 and rows 1 to 3 are
        // refreshed. When the tapped item is last, the else branch appends, which is the same
        // index.
        if(position + 1 < subChapterAdapter.getData().size()) {

            // 插入到当前位置之后
            PptOutlineItemBean newItem = new PptOutlineItemBean();
            // New sub-items get level 4 and the current time as a string, with no title yet.
            newItem.setLevel(4);
            newItem.setTime(String.valueOf(TimeUtils.getCurrentTime()));
            subChapterAdapter.addData(position + 1, newItem);
            // 2. 通知RecyclerView内容发生变化
            subChapterAdapter.notifyItemRangeChanged(position+1,subChapterAdapter.getData().size()-(position+1));
        }else{

            // 追加到末尾
            PptOutlineItemBean newItem = new PptOutlineItemBean();
            newItem.setLevel(4);
            newItem.setTime(String.valueOf(TimeUtils.getCurrentTime()));
            subChapterAdapter.addData(newItem);
            // 2. 通知RecyclerView内容发生变化
            subChapterAdapter.notifyItemRangeChanged(position+1,subChapterAdapter.getData().size()-(position+1));
        }

        // Logs every sub-item after the insert.
        for (int i = 0; i < subChapterAdapter.getData().size(); i++) {
            AppLogger.log("tv_add" + subChapterAdapter.getData().get(i));
        }

        // 更新状态
        modified = true;
        if (editListener != null) {
            editListener.onContentChanged(true);
        }

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 文字输入
     *
     * @param mBuilder 弹窗
     */
    private void updateTitle(ConfirmDialog.Builder mBuilder, int currentPosition, ConfirmDialog dialog, View v) {
        // The input view is found through the builder that created the dialog.
        String content = ((ChineseNumberEditText) mBuilder.findViewById(R.id.m_input_et)).getText().toString().trim();
        // Strips any leading run of '#', '-' and whitespace, so "## - Intro" becomes "Intro"; text
        // made only of those characters ends up empty and is rejected below.
        content = content.replaceAll("^[#\\-\\s]+", "");
        // On empty input the toast shows and the dialog stays open for another try.
        if (StringUtil.isEmpty(content)) {
            ToastUtils.showToast(getContext(), "请输入内容");
            return;
        }

        getItem(currentPosition).setTitle(content);
        // Passing the same item to setData puts it back at that index and rebinds the row, showing
        // the new title.
        setData(currentPosition, getItem(currentPosition));
        // 更新状态
        modified = true;
        if (editListener != null) {
            editListener.onContentChanged(true);
        }
        if (dialog != null) {
            dialog.dismiss();

        }
    }

    /**
     * 查看子项
     */
    private void onChildItemClick(PptOutlineSubChapterAdapter subChapterAdapter, BaseQuickAdapter adapter, View view, int currentPosition) {
        // The clicked adapter and view are not used; only the sub-item's position travels on to
        // the menu.
        showItemMenu(currentPosition,subChapterAdapter);
    }

    /**
     * 显示菜单弹窗
     */
    private void showItemMenu(int currentPosition,  PptOutlineSubChapterAdapter subChapterAdapter) {
        ConfirmDialog.Builder mBuilder = new ConfirmDialog.Builder(getContext());
        // The menu can't be dismissed by back or an outside touch, so it closes only through its
        // close or delete button, or through add when under the cap.
        mBuilder.setContentView(R.layout.dialog_outline_edit).setGravity(Gravity.BOTTOM)
                .setAnimation(com.drariro.aizzppt.aiui.dialog.DialogStyleConfig.DialogAnimation.BOTTOM)
                .setCancelable(false).setCanceledOnTouchOutside(false);
        TextView tvAddItem = (TextView) mBuilder.findViewById(R.id.tv_add_item);
        // The add-item entry of this layout is hidden; only add, delete and close are offered.
        tvAddItem.setVisibility(View.GONE);
        mBuilder.setOnClickListener(R.id.tv_add, (dialog, v) -> addChildItem(currentPosition, subChapterAdapter, dialog, v));
        mBuilder.setOnClickListener(R.id.tv_delete, (dialog, v) -> deleteItem(currentPosition,  subChapterAdapter, dialog, v));
        mBuilder.setOnClickListener(R.id.iv_close,  (dialog, v) -> closeDialog(dialog, v));
        mBuilder.show();
    }

    /**
     * 取消窗口
     *
     * @param dialog 弹窗
     */
    private static void closeDialog(ConfirmDialog dialog, View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 修改标题弹窗
     */
    private void showEditDialog(int currentPosition) {
        ConfirmDialog.Builder mBuilder = new ConfirmDialog.Builder(getContext());
        mBuilder.setContentView(R.layout.dialog_retitle).setGravity(Gravity.CENTER)
                .setAnimation(com.drariro.aizzppt.aiui.dialog.DialogStyleConfig.DialogAnimation.CENTER)
                .setCancelable(true).setCanceledOnTouchOutside(true)
                .setOnClickListener(R.id.cancel_iv, (dialog, v)->dismissDialog(dialog, v))
                .setOnClickListener(R.id.submit_tv, (dialog, v)->updateTitle(mBuilder, currentPosition,dialog, v));
        ChineseNumberEditText editText = (ChineseNumberEditText) mBuilder.findViewById(R.id.m_input_et);
        TextView title = (TextView) mBuilder.findViewById(R.id.title_tv);
        //默认填充当前标题
        String outlineTxt = getData().get(currentPosition).getTitle();
        // Pre-fills the input with the chapter's current title so the user edits it rather than
        // retyping it.
        editText.setText(outlineTxt);
        title.setText("修改内容页标题");
        mBuilder.show();

    }

    /**
     * 删除内容
     *
     */
    private void deleteItem(int currentPosition, PptOutlineSubChapterAdapter subChapterAdapter, ConfirmDialog dialog, View v) {
        AppLogger.log("position3===  " + currentPosition);
        // Removes the sub-item at the position captured when the menu opened; there is no lower
        // limit, so the last remaining sub-item can be removed as well.
        subChapterAdapter.removeAt(currentPosition);
        // 更新状态
        modified = true;
        if (editListener != null) {
            editListener.onContentChanged(true);
        }

        if (dialog != null) {
            dialog.dismiss();
        }
    }
    @Override
    protected void convert(@NonNull PptOutlineChapterAdapter.ChapterViewHolder holder, PptOutlineItemBean item) {
        // The row's position is looked up once per bind and kept by the title click listener
        // below, so it is only as current as the last bind.
        int currentPosition = getItemPosition(item);
        holder.tvContent.setText(item.getTitle());

        // 根据层级设置图标
        if(item.getLevel() == 3){
            // Level 3 chapters get one point icon; every other level gets the second.
            holder.ivPoint.setImageResource(R.mipmap.icon_point_outline_2);
        }else {
            holder.ivPoint.setImageResource(R.mipmap.icon_point_outline_3);
        }
        //子项
        if (item.getChildren() != null && item.getChildren().size() > 0) {
            holder.recyclerView.setVisibility(View.VISIBLE);
            //添加监听事件
            PptOutlineSubChapterAdapter subChapterAdapter = new PptOutlineSubChapterAdapter(editListener);
            // A fresh sub-adapter is built on every bind over the chapter's children, sharing this
            // adapter's edit listener. The sub-item menu opens only from its click listener, so
            // chapters without children offer no add or delete.
            subChapterAdapter.setNewInstance(item.getChildren());
            holder.recyclerView.setAdapter(subChapterAdapter);
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            subChapterAdapter.setOnItemClickListener((adapter, view, position) -> {
                onChildItemClick(subChapterAdapter, adapter, view, position);
            });
        } else {
            holder.recyclerView.setVisibility(View.GONE);
        }

        //点击更改标题
        holder.tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(currentPosition);
            }
        });
    }

    public PptOutlineChapterAdapter.OnEditListener getEditListener() {
        return editListener;
    }

    public void setEditListener(PptOutlineChapterAdapter.OnEditListener editListener) {
        this.editListener = editListener;
    }

    /**
     * 内容变化监听
     */
    public interface OnEditListener {
        /**
         * Called with true after every add, delete or retitle in this adapter.
         */
        void onContentChanged(boolean modified);
    }

    /**
     * Holds the three row views found once when the holder is created, so binding does not look
     * them up again.
     */
    static class ChapterViewHolder extends BaseViewHolder {
        public final TextView tvContent;
        public final ImageView ivPoint;
        public final RecyclerView recyclerView;

        public ChapterViewHolder(@NonNull View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_content);
            ivPoint = itemView.findViewById(R.id.iv_point);
            recyclerView = itemView.findViewById(R.id.recycler_view);
        }
    }

}
