/*
 * Searches the creation categories by title and opens PromptToCreateActivity for the one tapped.
 * initView sets the title and calls loadSortData, which builds the keyword chips, copies the
 * categories from CreateSortManager into sortList, binds them to sortAdapter and hides the list
 * behind the empty view. It then wires the search button. A typed query and a tapped keyword both
 * go through search, which filters the adapter and switches between the list and the empty view.
 */
package com.drariro.aizzppt.aiui.activity.create;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.aiui.adapter.BaseRecyclerAdapter;
import com.drariro.aizzppt.aiui.adapter.create.CreateSearchExpAdapter;
import com.drariro.aizzppt.aiui.adapter.create.CreateSortAdapter;
import com.drariro.aizzppt.manager.mine.CreateSortManager;
import com.drariro.aizzppt.network.bean.create.CreateSortInfo;
import com.drariro.aizzppt.utils.UmengUtil;

import app.binding.CreateSearchBinding;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CreateSearchActivity extends BaseVBActivity<CreateSearchBinding> {
    /**
     * The keyword click handler indexes this array by position, so its order must match the data
     * given to keywordAdapter.
     */
    private String[] keywords = {"写作", "视频", "新媒体", "翻译", "作文", "广告", "演讲稿", "标题"};
    private CreateSearchExpAdapter keywordAdapter;
    private CreateSortAdapter sortAdapter;
    /**
     * Refilled from CreateSortManager on each loadSortData call; clearing it first keeps repeated
     * loads from duplicating entries.
     */
    private List<CreateSortInfo> sortList = new ArrayList<>();
    @Override
    protected void initView() {
        initDarkTitleBar(getBinding().titleBar.statusBar);
        setTitleText("功能搜索");

        loadSortData();
        setupSearchClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    private void setupSearchClick() {
        getBinding().searchButton.setOnClickListener(this::onSearchClick);
    }
    private void setupSortList() {
        sortAdapter = new CreateSortAdapter(this);
        sortAdapter.setData(sortList);
        sortAdapter.setOnItemClickListener(this::onSortItemClick);
        getBinding().sortRecycler.setAdapter(sortAdapter);
        // Shows the categories in two columns.
        getBinding().sortRecycler.setLayoutManager(new GridLayoutManager(this, 2));
    }
    private void setupKeywordList() {
        keywordAdapter = new CreateSearchExpAdapter(this);
        keywordAdapter.setData(Arrays.asList(keywords));
        keywordAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Reads the keyword from the array rather than the adapter, and puts it into the
                // search box so the box shows what was searched.
                String key = keywords[position];
                getBinding().searchInput.setText(key);
                search(key);
            }
        });
        // Two rows that scroll horizontally, so the chips lie side by side.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
        getBinding().keywordRecycler.setLayoutManager(layoutManager);
        getBinding().keywordRecycler.setAdapter(keywordAdapter);
    }
    private void onSearchClick(View view) {
        String keyword = getBinding().searchInput.getText().toString().trim();
        search(keyword);
    }
    private void search(String key) {
        // sortAdapter is null until setupSortList runs, so a search made before then does nothing.
        if (sortAdapter != null) {
            sortAdapter.filterByTitle(key);
            // There are three outcomes. A non-empty query with no matches shows a toast and the
            // empty view. A non-empty query with matches shows the list. An empty query shows the
            // empty view whatever the filter returned, which is the screen's starting state.
            if (sortAdapter.getDataList().size() == 0 && !key.isEmpty()) {
                Toast.makeText(this, "未找到相关内容", Toast.LENGTH_SHORT).show();
                getBinding().sortRecycler.setVisibility(View.GONE);
                getBinding().emptyView.setVisibility(View.VISIBLE);
            } else if (!key.isEmpty()) {
                getBinding().sortRecycler.setVisibility(View.VISIBLE);
                getBinding().emptyView.setVisibility(View.GONE);
            } else {
                getBinding().sortRecycler.setVisibility(View.GONE);
                getBinding().emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onSortItemClick(RecyclerView parent, View view, int position) {
        Intent intent = new Intent();
        CreateSortInfo bean = sortAdapter.getItem(position);
        intent.setClass(this,PromptToCreateActivity.class);
        intent.putExtra("key",bean.title);
        intent.putExtra("key2",bean.promptId);
        // This cast works only if the runtime list object implements Serializable; otherwise it
        // throws a ClassCastException before the Intent is sent.
        intent.putExtra("key3",(Serializable)bean.creaters);
        // Records an analytics event named with the category title before the screen opens.
        UmengUtil.exportEvent("创作",bean.title);
        startActivity(intent);
    }
    private void loadSortData() {
        // The keyword chips are built first; they do not depend on sortList.
        setupKeywordList();

        sortList.clear();
        sortList.addAll(CreateSortManager.getInstance().getSortList());
        setupSortList();
        // The list starts hidden, so no categories show until a non-empty search finds matches.
        getBinding().sortRecycler.setVisibility(View.GONE);
        getBinding().emptyView.setVisibility(View.VISIBLE);
    }
}
