/*
 * Shows a list of image URLs, each with a close icon: setUrls supplies the list, and getView loads
 * the picture through ImageLoader into a new or reused row. A tap on the close icon reports the
 * row position to the listener set through setOnItemsClickListener, which decides what happens
 * next.
 */
package com.drariro.aizzppt.aiui.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.drariro.aizzppt.R;
import com.drariro.aizzppt.network.interfaces.OnItemsClickListener;
import com.drariro.baseutils.glide.ImageLoader;

import java.util.List;

public class PicAdapter extends BaseAdapter {

    Context context;
    List<String> urls;
    OnItemsClickListener listener;

    public PicAdapter(Context context){
        this.context =context;
    }

    @Override
    public int getCount() {
        return urls == null ? 0 : urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PicHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_pic, null);
            holder = new PicHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PicHolder) convertView.getTag();
        }

        // Set on every bind, so the close icon shows on each row even when the view is reused.
        holder.closeView.setVisibility(View.VISIBLE);
        // Loads the URL at this position as a bitmap, so a reused row gets a new request for its
        // new URL.
        ImageLoader.with(context)
                .asBitmap()
                .load(urls.get(position))
                .into(holder.picView);
        // A new listener per bind captures this bind's position; e.g. a row reused for position 3
        // reports 3, not its earlier one. The listener must be set before the first tap.
        holder.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemsClick(position);
            }
        });
        return convertView;
    }


    /**
     * Stores the list reference; changes show only after notifyDataSetChanged.
     */
    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public void setOnItemsClickListener(OnItemsClickListener onCallBackListener) {
        this.listener = onCallBackListener;
    }

    private static class PicHolder {
        ImageView picView;
        ImageView closeView;

        public PicHolder(View view) {
            picView = view.findViewById(R.id.m_pic_iv);
            closeView = view.findViewById(R.id.m_close_iv);
        }
    }
}
