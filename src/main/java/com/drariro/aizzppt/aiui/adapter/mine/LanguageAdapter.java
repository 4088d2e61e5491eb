/*
 * Shows an array of language names as single-text rows; setItems supplies the array, and getView
 * inflates or reuses a row whose LanguageHolder, kept as the view tag, caches the text view.
 */
package com.drariro.aizzppt.aiui.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drariro.aizzppt.R;

public class LanguageAdapter extends BaseAdapter {

    Context context;
    String[] items;

    public LanguageAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null array, as before setItems is called, counts as an empty list.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        LanguageHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_set_lan, null);
            holder = new LanguageHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (LanguageHolder) convertView.getTag();
        }
        holder.nameView.setText(items[position]);
        return convertView;
    }

    /**
     * Keeps the array reference only; the list redraws after notifyDataSetChanged.
     */
    public void setItems(String[] infos) {
        this.items = infos;
    }

    /**
     * Looks up the name view once per inflated row so reused rows skip findViewById.
     */
    static class LanguageHolder{
        TextView nameView;
        LanguageHolder(View view){
            nameView = view.findViewById(R.id.m_language_tv);
        }
    }
}
