/*
 * Lists subscription records as rows showing title with fee, deduction time and a status label.
 * setItems supplies the list, and getView inflates or reuses a row whose SubscribeHolder, stored
 * as the view tag, caches its views.
 */
package com.drariro.aizzppt.aiui.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drariro.aizzppt.R;
import com.drariro.aizzppt.network.bean.mine.SubscribeBean;

import java.util.List;

public class SubscribeAdapter extends BaseAdapter {

    Context context;
    /**
     * Public, so callers may read or swap it directly; null counts as empty in getCount.
     */
    public List<SubscribeBean> items;

    public SubscribeAdapter(Context mContext){
        this.context=mContext;
    }

    @Override
    public int getCount() {
        return items== null ? 0 : items.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        SubscribeHolder holder;
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.adapter_subscribe,null);
            holder=new SubscribeHolder();
            holder.descView=convertView.findViewById(R.id.desc);
            holder.tradeView=convertView.findViewById(R.id.trade);
            holder.typeView=convertView.findViewById(R.id.type_tv);
            convertView.setTag(holder);
        }else{
            holder=(SubscribeHolder) convertView.getTag();
        }
        // Joins title and fee with three spaces and a currency suffix; e.g. title "Monthly" and
        // fee 30 give "Monthly   30元".
        holder.descView.setText(items.get(position).title+"   "+items.get(position).fee+"元");

        holder.tradeView.setText(items.get(position).deducttime);

        // Status "1" shows the first label and any other value the second; status must be
        // non-null, since equals is called on it.
        if(items.get(position).status.equals("1")){
            holder.typeView.setText("订阅中");
        }else{
            holder.typeView.setText("已失效");
        }
        return convertView;
    }

    /**
     * Keeps the list reference without refreshing; call notifyDataSetChanged afterwards.
     */
    public void setItems(List<SubscribeBean> items) {
        this.items = items;
    }

    static class SubscribeHolder{
        TextView descView;
        TextView tradeView;
        TextView typeView;
        TextView spareView;
        TextView spareView2;
    }
}
