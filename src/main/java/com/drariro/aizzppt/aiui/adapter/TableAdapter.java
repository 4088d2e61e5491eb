/*
 * BaseAdapter that shows an array of strings as pill-shaped text items, with one index drawn in
 * the theme style. Callers set the items, the optional item height and the selected index, then
 * refresh. Views are reused through a ViewHolder stored in each view's tag.
 */
package com.drariro.aizzppt.aiui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drariro.aizzppt.R;
import com.drariro.aizzppt.utils.Utils;

public class TableAdapter extends BaseAdapter {

    String[] items;
    public int itemHeight; //自定义控件的高
    Context context;
    private int viewType = 0;
    /**
     * Defaults to 0, so the first item is highlighted. A change appears only when getView runs
     * again, for example after notifyDataSetChanged.
     */
    public int selectedPosition = 0;

    public TableAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null array gives zero rows, so getItem and getView are not called before setItems.
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_table, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // With zero or a negative value the layout keeps its own size; with 40, the text gets 88
        // by 40 dp, both passed through Utils.dip2px.
        if (itemHeight > 0) {
            holder.nameText.setLayoutParams(new LinearLayout.LayoutParams(Utils.dip2px(context, 88.0F), Utils.dip2px(context, itemHeight)));
        }

        // Both branches set the background and the color, because a reused view would otherwise
        // keep the previous row's style.
        if (selectedPosition == position) {
            holder.nameText.setBackgroundResource(R.drawable.stroke_gradient_theme_f5ebff_r30);
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.theme_color));
        } else {
            holder.nameText.setBackgroundResource(R.drawable.stroke_e5e5e5_r30);
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.title_color));
        }


        holder.nameText.setText(items[position]);

        return view;
    }

    public void setItems(String[] infos) {
        // Does not notify; the caller must refresh the list after replacing the items.
        this.items = infos;
    }
    public void setViewType(int viewType){
        this.viewType = viewType;
    }
    public int getViewType(){
        return viewType;
    }
    static class ViewHolder {
        TextView nameText;

        ViewHolder(View view) {
            nameText = view.findViewById(R.id.m_name_tv);
        }


    }


}
