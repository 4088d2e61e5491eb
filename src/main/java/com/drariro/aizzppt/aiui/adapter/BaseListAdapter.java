/*
 * Adds an item list to BaseRecyclerAdapter. setData copies items in and notifies the view, while
 * the item count and getItem read the same list that subclass holders bind from.
 */
package com.drariro.aizzppt.aiui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A BaseRecyclerAdapter over a list of items.
 */
public abstract class BaseListAdapter<T> extends BaseRecyclerAdapter<BaseRecyclerAdapter<?>.BaseHolder> {

    /**
     * setData copies the caller's elements here, so later changes to the caller's list do not
     * reach the adapter.
     */
    private final List<T> dataList = new ArrayList<>();

    public BaseListAdapter(@NonNull Context context) {
        super(context);
    }

    /** Replaces the items; null leaves the list empty. */
    @SuppressLint("NotifyDataSetChanged")
    public void setData(@Nullable List<T> data) {
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** The displayed items; changes show after a notify call. */
    public List<T> getDataList() {
        // This is not a copy: editing it directly changes the adapter's items.
        return dataList;
    }

    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
