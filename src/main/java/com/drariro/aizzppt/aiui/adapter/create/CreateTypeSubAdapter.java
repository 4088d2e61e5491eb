/*
 * Feeds a list-style view with creation categories, each row showing an icon and a title. Rows are
 * inflated once and then reused through a holder kept in the view's tag. Icons come from
 * CreateDataManager.getIconMap keyed by promptId, with creater_work_11010 as the fallback.
 */
package com.drariro.aizzppt.aiui.adapter.create;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drariro.aizzppt.R;
import com.drariro.aizzppt.network.bean.create.CreateSortInfo;

import create.CreateDataManager;

import java.util.List;
import java.util.Map;

/**
 * ai创作筛选子菜单
 */
public class CreateTypeSubAdapter extends BaseAdapter {
    Context context;
    List<CreateSortInfo> items;

    public CreateTypeSubAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list, as before setItems is called, reports zero rows, so getView is not asked
        // for any.
        return items == null ? 0 : items.size();
    }

    private void loadIcon(ImageView iconView, int position) {
        Map<String, Integer> map = CreateDataManager.getIconMap();
        // Falls back to the default icon when the map is missing, the item is null or its promptId
        // has no entry.
        if (map == null) {
            iconView.setImageResource(R.mipmap.creater_work_11010);
            return;
        }
        CreateSortInfo sortInfo = items.get(position);
        if (sortInfo == null) {
            iconView.setImageResource(R.mipmap.creater_work_11010);
            return;
        }
        Integer res = map.get(sortInfo.promptId);
        if (res != null) {
            iconView.setImageResource(res);
        } else {
            iconView.setImageResource(R.mipmap.creater_work_11010);
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        SubViewHolder viewHolder;
        // A recycled view already holds its holder in the tag, so findViewById runs only on first
        // inflation.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_create_type_sub, viewGroup, false);
            viewHolder = new SubViewHolder();
            viewHolder.iconView = view.findViewById(R.id.m_pic_iv);
            viewHolder.nameView = view.findViewById(R.id.m_name_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (SubViewHolder) view.getTag();
        }

        loadIcon(viewHolder.iconView, position);

        viewHolder.nameView.setText(items.get(position).title);

        return view;
    }

    public void setItems(List<CreateSortInfo> items) {
        // Stores the given list reference as is.
        this.items = items;
    }

    private static class SubViewHolder {
        ImageView iconView;
        TextView nameView;
    }
}
