/*
 * Shows one creation category picked by an int intent extra, turning it into a sort type code, a
 * header look and a grid of the matching entries from the list held by CreateSortManager. The
 * activity shares that filtered list, sortList, between loading and item clicks, since grid
 * positions index straight into it. Tapping a grid item opens ArticleOriginalActivity or
 * PromptToCreateActivity for that entry. The create button instead takes the first entry of the
 * same type and opens ArticleCreateActivity or PromptToCreateActivity. initView sets the order:
 * the title bar, then intent parsing, which fixes typeCode before the list loads, then the button
 * listener.
 */
package com.drariro.aizzppt.aiui.activity.create;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.aiui.adapter.create.CreateTypeSubAdapter;
import com.drariro.aizzppt.manager.mine.CreateSortManager;
import com.drariro.aizzppt.network.bean.create.CreateSortInfo;
import com.drariro.aizzppt.utils.UmengUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.binding.CreateTypeBinding;

public class CreateTypeActivity extends BaseVBActivity<CreateTypeBinding> {

    // Category passed in via the "key" extra (1..8)
    private int typeId;
    // Sort type code of the entries listed for this category (11, 22, ...)
    private int typeCode;
    /**
     * Built lazily by setupAdapter on its first call; later refreshes only swap its items.
     */
    private CreateTypeSubAdapter adapter;
    /**
     * Holds the entries whose type equals typeCode, in the manager's order; it is cleared and
     * refilled in place, never replaced.
     */
    private List<CreateSortInfo> sortList = new ArrayList<>();

    /**
     * A missing extra gives category 1. A value outside 1..8 skips the header and leaves typeCode
     * as it was (0 on a first call), and the list is then filtered by that code. For example, key
     * 3 gives typeCode 33 and a blue edit icon.
     */
    private void applyTypeFromIntent() {
        if (getIntent() != null) {
            typeId = getIntent().getIntExtra("key", 1);
        }
        switch (typeId) {
            case 1:
                typeCode = 11;
                applyHeader("\u529e\u516c\u7c7b", R.mipmap.bg_create_type_00, "#7563FF", R.mipmap.icon_edit_purse);
                break;
            case 2:
                typeCode = 22;
                applyHeader("\u804c\u573a\u7c7b", R.mipmap.bg_create_type_01, "#5470FF", R.mipmap.icon_edit_blue);
                break;
            case 3:
                typeCode = 33;
                applyHeader("\u65b0\u5a92\u4f53", R.mipmap.bg_create_type_02, "#5470FF", R.mipmap.icon_edit_blue);
                break;
            case 4:
                typeCode = 44;
                applyHeader("\u77ed\u89c6\u9891", R.mipmap.bg_create_type_03, "#7563FF", R.mipmap.icon_edit_purse);
                break;
            case 5:
                typeCode = 55;
                applyHeader("\u516c\u6587\u7c7b", R.mipmap.bg_create_type_04, "#7563FF", R.mipmap.icon_edit_purse);
                break;
            case 6:
                typeCode = 66;
                applyHeader("\u4f5c\u6587\u7c7b", R.mipmap.bg_create_type_05, "#5470FF", R.mipmap.icon_edit_blue);
                break;
            case 7:
                typeCode = 77;
                applyHeader("\u5c0f\u8bf4\u7c7b", R.mipmap.bg_create_type_06, "#5470FF", R.mipmap.icon_edit_blue);
                break;
            case 8:
                typeCode = 88;
                applyHeader("\u8bd7\u8bcd\u6b4c\u8d4b", R.mipmap.bg_create_type_07, "#5470FF", R.mipmap.icon_edit_blue);
                break;
            default:
                break;
        }
        refreshList();
    }

    /**
     * createColor must be a string Color.parseColor accepts, such as "#7563FF"; anything else
     * makes it throw IllegalArgumentException.
     */
    private void applyHeader(String title, int bgId, String createColor, int editId) {
        setTitleText(title);
        getBinding().typeFl.setBackgroundResource(bgId);
        getBinding().createTv.setTextColor(Color.parseColor(createColor));
        getBinding().editIv.setImageResource(editId);
    }

    private void refreshList() {
        // Clearing first keeps repeated refreshes from adding the same entries twice.
        sortList.clear();
        loadSortsForType();
        setupAdapter();
    }

    /**
     * Keeps only entries whose type equals typeCode, in manager order; with typeCode 22, only
     * type-22 entries remain.
     */
    private void loadSortsForType() {
        List<CreateSortInfo> sorts = CreateSortManager.getInstance().getSortList();
        for (int i = 0; i < sorts.size(); i++) {
            if (sorts.get(i).type == typeCode) {
                sortList.add(sorts.get(i));
            }
        }
    }

    private void setupAdapter() {
        // The item listener is attached only with the first adapter, so later refreshes don't add
        // it again.
        if (adapter == null) {
            adapter = new CreateTypeSubAdapter(this);
            getBinding().writeGv.setAdapter(adapter);
            getBinding().writeGv.setOnItemClickListener(this::onSortItemClick);
        }
        adapter.setItems(sortList);
    }

    /**
     * The two titles are matched exactly with equals. They send only the title as "key"; every
     * other entry also sends its prompt id as "key2" and creaters as "key3".
     */
    private void onSortItemClick(AdapterView<?> parent, View view, int position, long id) {
        String sortTitle = sortList.get(position).title;
        boolean useOriginalPage = sortTitle.equals("\u516c\u6587\u6da6\u8272") || sortTitle.equals("\u516c\u6587\u6539\u5199");
        if (useOriginalPage) {
            Intent intent = new Intent();
            intent.setClass(this, ArticleOriginalActivity.class);
            intent.putExtra("key", sortTitle);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, PromptToCreateActivity.class);
            intent.putExtra("key", sortList.get(position).title);
            intent.putExtra("key2", sortList.get(position).promptId);
            intent.putExtra("key3", (Serializable) sortList.get(position).creaters);
            startActivity(intent);
        }
    }

    private void onCreateClick(View v) {
        openCreatePage();
    }

    /**
     * Works on the first entry of the category from findSortByType, not on a grid selection. One
     * exact title routes to ArticleCreateActivity with extras named "title", "promptId" and
     * "creaters"; any other uses the key, key2 and key3 extras that item clicks use.
     */
    private void openCreatePage() {
        CreateSortInfo info = findSortByType();
        String sortTitle = null;
        if (info != null) {
            sortTitle = info.title;
        }
        Intent intent = new Intent();
        if (sortTitle != null && sortTitle.equals("\u516c\u6587\u5199\u4f5c")) {
            intent.setClass(this, ArticleCreateActivity.class);
            intent.putExtra("title", info.title);
            intent.putExtra("promptId", info.promptId);
            intent.putExtra("creaters", (Serializable) info.creaters);
            // Both branches pass the same first argument to exportEvent; only the second differs,
            // a fixed string here and the entry title below.
            UmengUtil.exportEvent("\u521b\u4f5c", "\u516c\u6587\u5199\u4f5c");
        } else {
            intent.setClass(this, PromptToCreateActivity.class);
            intent.putExtra("key", info.title);
            intent.putExtra("key2", info.promptId);
            intent.putExtra("key3", (Serializable) info.creaters);
            UmengUtil.exportEvent("\u521b\u4f5c", info.title);
        }
        startActivity(intent);
    }

    /**
     * Compares each entry's type with typeCode, as the list does. Returns the first match, or null
     * when none matches.
     */
    private CreateSortInfo findSortByType() {
        List<CreateSortInfo> sorts = CreateSortManager.getInstance().getSortList();
        for (int i = 0; i < sorts.size(); i++) {
            if (sorts.get(i).type == typeCode) return sorts.get(i);
        }
        return null;
    }

    /**
     * Only the create button is wired here; grid item clicks are wired in setupAdapter.
     */
    private void setupListeners() {
        getBinding().createLl.setOnClickListener(this::onCreateClick);
    }

    @Override
    protected void initView() {
        initDarkTitleBar(getBinding().includeTitle.statusBar);
        applyTypeFromIntent();
        setupListeners();
    }

    /**
     * Adds nothing beyond the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
