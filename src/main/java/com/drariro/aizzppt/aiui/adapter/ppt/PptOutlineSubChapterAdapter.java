/*
 * Binds each level-4 outline entry to an editable row. `convert` runs on every bind: it detaches
 * the watcher left by the row's previous item, sets this item's title, then attaches a fresh
 * watcher. That watcher trims each edit, stores it in the bean and tells the shared edit listener
 * that content changed. The watcher is kept in the view's tag so that the next bind can find and
 * remove it.
 */
package com.drariro.aizzppt.aiui.adapter.ppt;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.network.bean.ppt.PptOutlineItemBean;

/**
 * ppt大纲正文小标题适配器: the level-4 entries under one content page. Each entry is typed in place;
 * a change is written back into its bean and reported to the edit listener.
 */
public class PptOutlineSubChapterAdapter extends BaseQuickAdapter<PptOutlineItemBean, BaseViewHolder> {

    private final PptOutlineChapterAdapter.OnEditListener editListener;

    public PptOutlineSubChapterAdapter(PptOutlineChapterAdapter.OnEditListener editListener) {
        super(R.layout.item_ppt_outline_sub_chapter);
        this.editListener = editListener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, PptOutlineItemBean item) {
        EditText contentEt = holder.getView(R.id.tv_content);
        // A recycled row still holds the watcher of its former item, so it is removed before the
        // text of this item is set.
        TextWatcher old = (TextWatcher) contentEt.getTag();
        if (old != null) {
            contentEt.removeTextChangedListener(old);
        }
        contentEt.setText(item.getTitle());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The bean gets the trimmed text, so leading and trailing spaces typed by the user
                // never reach it, though the field still shows them.
                item.setTitle(s.toString().trim());
                if (editListener != null) {
                    editListener.onContentChanged(true);
                }
            }
        };
        // The watcher is added after `setText`, so filling in the row does not count as an edit or
        // report a content change.
        contentEt.addTextChangedListener(watcher);
        // The tag is the only reference to the attached watcher. Without it, watchers would pile
        // up on recycled rows and write edits into items the row no longer shows.
        contentEt.setTag(watcher);
    }
}
