/*
 * Lists creation categories with a title, content and collect icon, and filters them by title.
 * setData keeps a full copy in allItems, while the shown rows live in the base adapter's list, so
 * filterByTitle can rebuild the shown rows from the copy. Collected items are stored as a JSON
 * list in preferences under COLLECT_DATA. Each bound row reads that list to pick its icon, and a
 * click toggles the item, redraws all rows and posts a refresh event.
 */
package com.drariro.aizzppt.aiui.adapter.create;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hwangjr.rxbus.RxBus;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.adapter.BaseListAdapter;
import com.drariro.aizzppt.network.bean.create.CreateSortInfo;
import com.drariro.aizzppt.rxbus.RefreshEvent;
import com.drariro.aizzppt.utils.GsonUtils;
import com.drariro.aizzppt.utils.SPUtils;
import com.drariro.aizzppt.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 创建分类数据适配器
 */
public class CreateSortAdapter extends BaseListAdapter<CreateSortInfo> {

    // 保存完整数据列表, 关键字搜索用的
    private List<CreateSortInfo> allItems = new ArrayList<>();

    public CreateSortAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public void setData(@Nullable List<CreateSortInfo> data) {
        super.setData(data);
        // The copy is taken after super.setData so that filtering, which clears the shown list,
        // leaves the source intact. Null data leaves allItems empty.
        allItems.clear();
        if (data != null) {
            allItems.addAll(data);
        }
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SortViewHolder(R.layout.item_create_sort);
    }

    // 按标题关键字过滤数据
    @SuppressLint("NotifyDataSetChanged")
    public void filterByTitle(String key) {
        // When StringUtil.isEmpty(key) holds, the shown list stays empty rather than showing all
        // items.
        getDataList().clear();
        if (!StringUtil.isEmpty(key)) {
            String searchKey = key.replaceAll("\\\\", ""); // 过滤反斜杠
            // The key is quoted so regex characters match literally, and (?i) ignores case. For
            // example, the key "pl" matches the title "Plan Outline".
            Pattern pattern = Pattern.compile("(?i).*" + Pattern.quote(searchKey) + ".*");
            for (CreateSortInfo sortInfo : allItems) {
                String title = sortInfo.title;
                if (pattern.matcher(title).find()) {
                    getDataList().add(sortInfo);
                }
            }
        }
        notifyDataSetChanged();
    }

    // 读取已收藏的数据
    private List<CreateSortInfo> loadCollected() {
        // Defaults to an empty JSON array when nothing is stored.
        String json = (String) SPUtils.get("COLLECT_DATA", "[]");
        return GsonUtils.jsonToList(json, CreateSortInfo.class);
    }

    // 收藏或取消收藏点击
    private void toggleCollect(CreateSortInfo sortInfo) {
        List<CreateSortInfo> collectList = loadCollected();
        // Presence is decided by CreateSortInfo.equals, so the toggle removes the stored entry
        // equal to the tapped one.
        if (collectList.contains(sortInfo)) {
            collectList.remove(sortInfo); // 取消
        } else {
            collectList.add(sortInfo); // 收藏
        }
        SPUtils.put("COLLECT_DATA", GsonUtils.beanToJson(collectList));
    }

    // 分类条目视图
    private class SortViewHolder extends BaseHolder {

        TextView titleView;
        TextView contentView;
        ImageView collectIcon;

        public SortViewHolder(int layoutId) {
            super(layoutId);

            titleView = findViewById(R.id.m_title_tv);
            contentView = findViewById(R.id.m_content_tv);
            collectIcon = findViewById(R.id.m_collect_iv);
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void bind(int position) {

            CreateSortInfo sortInfo = getItem(position);
            titleView.setText(sortInfo.title);
            contentView.setText(sortInfo.content);

            // Preferences are parsed once per bound row, so after a toggle and the full redraw
            // each row shows the stored state.
            List<CreateSortInfo> collectList = loadCollected();
            boolean isCollected = collectList.contains(sortInfo); // 是否是已收藏的
            collectIcon.setImageResource(isCollected ? R.mipmap.icon_create_collect : R.mipmap.icon_create_uncollect);

            collectIcon.setOnClickListener(view -> {
                toggleCollect(sortInfo);
                // A full redraw is needed because any row's icon depends on the stored list. The
                // event on the "refresh" tag lets listeners reload collected data.
                notifyDataSetChanged();
                RxBus.get().post("refresh", new RefreshEvent("COLLECT_DATA"));
            });
        }
    }
}
