/*
 * Shows a presentation outline as a list whose first row is the cover and whose other rows are
 * chapters, each with its children in a nested PptOutlineChapterAdapter list. Tapping a row title
 * opens a centred dialog that edits that title in place. Tapping a nested item opens a bottom
 * sheet that inserts a sibling after it, inserts a child at the front of its children, or deletes
 * it. Each successful edit changes the beans directly, notifies the affected adapter and sets
 * mIsEdited, which callers read through isEdited and reset with setEdited. The nested adapters
 * write into the same flag through mEditListener.
 */
package com.drariro.aizzppt.aiui.adapter.ppt;

import logging.AppLogger;
import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.dialog.ConfirmDialog;
import com.drariro.aizzppt.aiui.dialog.DialogStyleConfig;
import com.drariro.aizzppt.aiui.dialog.LoadingDialog2;
import com.drariro.aizzppt.manager.ppt.PPTTemplateRepository;
import com.drariro.aizzppt.network.bean.ppt.PptOutlineItemBean;
import com.drariro.aizzppt.utils.StringUtil;
import com.drariro.aizzppt.widget.ChineseNumberEditText;
import com.drariro.baseutils.utils.ToastUtils;
import com.mingyang.common.utils.TimeUtils;

import java.util.ArrayList;

public class PptOutlineAdapter extends BaseQuickAdapter<PptOutlineItemBean, PptOutlineAdapter.PptOutlineViewHolder> {
    /**
     * Set to true by a saved title and by each successful add or delete in a nested list;
     * mEditListener can also set it back to false.
     */
    private boolean mIsEdited = false;
    protected LoadingDialog2 mBaseDialog;


    public PptOutlineAdapter() {
        super(R.layout.item_ppt_outline);
        // Registers the edit icon for this adapter's item-child click listener; the icon is hidden
        // on the cover row, so only chapter rows deliver such clicks.
        addChildClickViewIds(R.id.iv_edit);
    }
    /**
     * One listener shared by every nested chapter adapter; whatever state a chapter adapter
     * reports replaces mIsEdited, including false.
     */
    PptOutlineChapterAdapter.OnEditListener mEditListener=new PptOutlineChapterAdapter.OnEditListener() {

        @Override
        public void onContentChanged(boolean isEdit) {
            mIsEdited=isEdit;
        }
    };
    public void setEdited(boolean edited) {
        this.mIsEdited = edited;
    }
    
    public boolean isEdited() {
        return mIsEdited;
    }
    
    @SuppressLint("DefaultLocale")
    @Override
    protected void convert(@NonNull PptOutlineViewHolder holder, PptOutlineItemBean item) {
        // Position 0 is drawn as the cover and every other row as a chapter.
        int rowPosition = getItemPosition(item);
        // This is only a first guess: the children check below sets the final visibility, so a
        // cover item with a non-null children list still shows its nested list.
        if (rowPosition == 0) {
            holder.recyclerView.setVisibility(View.GONE);
        } else {
            holder.recyclerView.setVisibility(View.VISIBLE);
        }
        // An empty or null title is written as "" so that a recycled holder does not keep the
        // previous row's text.
        if (!StringUtil.isEmpty(item.getTitle())) {
            holder.tvTitle.setText(item.getTitle());
        } else {
            holder.tvTitle.setText("");
        }
        
        AppLogger.d("getTvTitle"+item.getTitle());
        // A new chapter adapter is built on every bind over the item's own children list, so
        // nested edits act on the beans held by this row's item.
        if (item.getChildren() != null) {
            PptOutlineChapterAdapter adapter=new PptOutlineChapterAdapter(mEditListener);
            adapter.setNewInstance(item.getChildren());
            holder.recyclerView.setAdapter(adapter);
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter.setEditListener(mEditListener);
            holder.recyclerView.setVisibility(View.VISIBLE);
            adapter.setOnItemClickListener((adapter1, view, position) -> onChildItemClick(adapter, adapter1, view, position));
        } else {
            holder.recyclerView.setVisibility(View.GONE);
        }
        // The cover branch puts back the layout's head colours because holders are recycled and
        // the chapter branch overwrites the text colour.
        if (rowPosition==0){
            holder.tvHead.setText("封面");
            holder.tvHead.setTextColor(holder.headColors);
            holder.tvHead.setBackgroundResource(R.drawable.rect_e9d3ff_6);
            holder.ivEdit.setVisibility(View.GONE);
        }else {
            holder.tvHead.setText("章节");
            holder.tvHead.setTextColor(getContext().getResources().getColor(R.color.theme_start_color));
            holder.tvHead.setBackgroundResource(R.drawable.rect_dad3ff_6);
            holder.ivEdit.setVisibility(View.VISIBLE);
        }
        // The row position is captured when the row is bound; the item's level decides the dialog
        // heading, where level 1 gives the cover heading.
        holder.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditTitleDialog(rowPosition,item.getLevel());
            }
        });
    }
    
    /**
     * Only the clicked position and the nested adapter matter; the other adapter reference and the
     * clicked view are ignored.
     */
    private void onChildItemClick(PptOutlineChapterAdapter adapter, BaseQuickAdapter adapter1, View view, int position) {
        showItemOptionsDialog(position, adapter);
    }
    
    private PPTTemplateRepository.RequestHandle mLevelEditor;
    
    static class PptOutlineViewHolder extends BaseViewHolder {
        public final RecyclerView recyclerView;
        public final TextView tvTitle;
        public final LinearLayout llHead;
        public final TextView tvHead;
        public final ImageView ivEdit;
        /** The head's colours as the layout gives them; a chapter row replaces them. */
        public final ColorStateList headColors;
        
        public PptOutlineViewHolder(@NonNull View itemView) {
            super(itemView);
            llHead = itemView.findViewById(R.id.ll_head);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvHead = itemView.findViewById(R.id.tv_head);
            headColors = tvHead.getTextColors();
            ivEdit = itemView.findViewById(R.id.iv_edit);
            recyclerView = itemView.findViewById(R.id.recycler_view);
        }
    }

    /**
     * Rounds dp to the nearest pixel and replaces only the top and bottom padding, e.g. 8 dp at
     * density 2.75 gives 8 × 2.75 + 0.5 = 22.5, truncated to 22 px.
     */
    private void setLayoutPaddingDp(LinearLayout l, int dpValue) {
        // 获取屏幕密度
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // 将dp值转换为px值
        int pixels = (int) (dpValue * scale + 0.5f);
        // 获取原有的padding值
        int left = l.getPaddingLeft();
        // 注意：只调整上下padding
        int right = l.getPaddingRight();
        // 设置新的padding值
        l.setPadding(left, pixels,right,pixels);
    }

    /**
     * The input is pre-filled with the row's current title, and submitting goes to
     * saveEditedTitle, which reads the input back from the same builder.
     */
    public void showEditTitleDialog(int position,int level) {
        ConfirmDialog.Builder dialogBuilder = new ConfirmDialog.Builder(getContext());
        dialogBuilder.setContentView(R.layout.dialog_retitle)
                .setGravity(Gravity.CENTER)
                .setAnimation(DialogStyleConfig.DialogAnimation.CENTER)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setOnClickListener(R.id.cancel_iv, PptOutlineAdapter::dismissDialog)
                .setOnClickListener(R.id.submit_tv, (dialog, v) ->
                        saveEditedTitle(dialogBuilder, position, dialog, v));
        ChineseNumberEditText editText = (ChineseNumberEditText) dialogBuilder.findViewById(R.id.m_input_et);
        TextView title = (TextView) dialogBuilder.findViewById(R.id.title_tv);
        editText.setText(getData().get(position).getTitle());
        if (level==1){
            title.setText("修改封面标题");
        }else {
            title.setText("修改章节标题");
        }
        dialogBuilder.show();
    }


    private static void dismissDialog(ConfirmDialog dialog, View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Trims the text and strips any leading run of '#', '-' and whitespace, e.g. "## - Intro"
     * becomes "Intro", while "###" becomes empty.
     */
    private void saveEditedTitle(ConfirmDialog.Builder dialogBuilder, int position,
                                 ConfirmDialog dialog, View v) {
        ChineseNumberEditText editText = (ChineseNumberEditText) dialogBuilder.findViewById(R.id.m_input_et);
        String newContent = editText.getText().toString().trim()
                .replaceAll("^[#\\-\\s]+", "");
        // An empty result shows a toast and leaves the dialog open so the user can try again.
        if (StringUtil.isEmpty(newContent)) {
            ToastUtils.showToast(getContext(), "请输入内容");
            return;
        }
        getItem(position).setTitle(newContent);
        // Writing back the same bean makes the adapter notify that row, so convert redraws the new
        // title.
        setData(position, getItem(position));
        mIsEdited = true;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    
    /**
     * 显示列表项操作对话框
     */
    @SuppressLint("NotifyDataSetChanged")
    private void showItemOptionsDialog(int position, PptOutlineChapterAdapter adapter) {
        ConfirmDialog.Builder dialogBuilder = new ConfirmDialog.Builder(getContext());
        dialogBuilder.setContentView(R.layout.dialog_outline_edit)
                .setGravity(Gravity.BOTTOM)
                .setAnimation(DialogStyleConfig.DialogAnimation.BOTTOM)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setOnClickListener(R.id.tv_add, (dialog, v) -> addSiblingItem(position, adapter, dialog, v))
                .setOnClickListener(R.id.tv_add_item, (dialog, v) -> addChildItem(position, adapter, dialog, v))
                .setOnClickListener(R.id.tv_delete, (dialog, v) -> deleteChildItem(position, adapter, dialog, v))
                .setOnClickListener(R.id.iv_close, PptOutlineAdapter::dismissDialogOnClose);
        dialogBuilder.show();
    }
    
    private static void dismissDialogOnClose(ConfirmDialog dialog, View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Inserts an empty level-3 item with no children right after the clicked one, e.g. clicking
     * index 1 of 4 inserts at 2 and notifies 5 − 2 = 3 rows from index 2; the full refresh after
     * that redraws the whole list.
     */
    private void addSiblingItem(int position, PptOutlineChapterAdapter adapter, ConfirmDialog dialog, View v) {
        AppLogger.d("position1===  "+position);
        PptOutlineItemBean item=new PptOutlineItemBean();
        item.setChildren(null);
        item.setLevel(3);
        item.setTime(String.valueOf(TimeUtils.getCurrentTime()));
        
        adapter.addData(position+1, item);
        adapter.notifyItemRangeChanged(position+1,adapter.getData().size()-(position+1));
        adapter.notifyDataSetChanged();
        mIsEdited=true;
        if (dialog != null){
            dialog.dismiss();
        }
    }

    /**
     * Adds a new level-4 item at the front of the clicked item's children, creating the list when
     * it is null, and stamps both the new item and the parent with the current time.
     */
    private void addChildItem(int position, PptOutlineChapterAdapter adapter, ConfirmDialog dialog, View v) {
        AppLogger.d("position2===  "+position);
        PptOutlineItemBean parentItem = adapter.getItem(position);
        if (parentItem.getChildren()==null){
            parentItem.setChildren(new ArrayList<>());
        }
        // A parent holds at most 4 children; at the limit a toast is shown and the dialog stays
        // open.
        if (parentItem.getChildren().size()>=4){

            ToastUtils.showToast(getContext(),"最多添加 4 个页面小标题");
            return;
        }

        PptOutlineItemBean item=new PptOutlineItemBean();
        item.setChildren(null);
        item.setLevel(4);
        item.setTime(String.valueOf(TimeUtils.getCurrentTime()));
        parentItem.setTime(String.valueOf(TimeUtils.getCurrentTime()));
        parentItem.getChildren().add(0,item);
        adapter.setData(position, parentItem);
        mIsEdited=true;
        adapter.notifyDataSetChanged();
        if (dialog != null){
            dialog.dismiss();
        }
    }

    /**
     * An item whose children list is null is removed at once; otherwise it is removed only when
     * none of its children has a non-empty title.
     */
    private void deleteChildItem(int position, PptOutlineChapterAdapter adapter, ConfirmDialog dialog, View v) {
        // 删除当前节点逻辑
        AppLogger.d("position3===  "+position);
        PptOutlineItemBean item = adapter.getItem(position);

        if (item.getChildren() == null) {
               adapter.removeAt(position);
               mIsEdited=true;
               if (dialog!=null) {
                   dialog.dismiss();
               }
        }else {
            // Untitled children do not block removal, e.g. children titled "" and "Intro" give a
            // count of 1 and block it, while two untitled children let the item and both children
            // go.
            int titledChildren=0;
            for (PptOutlineItemBean itemBean : item.getChildren()) {
                if (StringUtil.isNotEmpty(itemBean.getTitle())) {
                    titledChildren++;
                }
            }
            if (titledChildren>0){
                ToastUtils.showToast(getContext(),"当前内容存在下属节点，无法删除");
                return;
            }

            adapter.removeAt(position);
            mIsEdited=true;

            if (dialog != null){
                dialog.dismiss();
            }
        }



    }

    
}
