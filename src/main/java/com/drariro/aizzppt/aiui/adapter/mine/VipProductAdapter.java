/*
 * Shows each VipProducts entry as a card and highlights the one at selectedPosition. Taps go to a
 * BaseRecyclerAdapter.OnItemClickListener, along with the parent list, the card and the card's
 * current position. The adapter never changes the selection itself, so the host must call
 * setSelectedPosition and refresh the rows to move the highlight.
 */
package com.drariro.aizzppt.aiui.adapter.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.adapter.BaseRecyclerAdapter;
import com.drariro.aizzppt.network.bean.mine.VipProducts;

import java.util.ArrayList;
import java.util.List;

import app.binding.ItemVipBinding;

/**
 * The VIP products of the VIP center, one card each: name, price and renewal tip. The selected card
 * is highlighted; the host changes the selection through setSelectedPosition.
 */
public class VipProductAdapter extends RecyclerView.Adapter<VipProductAdapter.ProductHolder> {
    private final Context context;
    /**
     * setData keeps the passed list itself rather than a copy, and getData returns that same list;
     * null becomes a new empty list.
     */
    private List<VipProducts> data = new ArrayList<>();
    /**
     * Starts at 0, so the first card stays highlighted until the host picks another.
     */
    private int selectedPosition = 0;
    private BaseRecyclerAdapter.OnItemClickListener listener;

    public VipProductAdapter(Context context) {
        this.context = context;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<VipProducts> products) {
        this.data = products == null ? new ArrayList<>() : products;
        notifyDataSetChanged();
    }

    public List<VipProducts> getData() {
        return data;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        // There is no notify call here; the highlight moves only when the host redraws the
        // affected rows.
        this.selectedPosition = position;
    }

    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductHolder(ItemVipBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ProductHolder holder, int position) {
        VipProducts product = data.get(position);
        holder.binding.timeTv.setText(product.getProductname());
        holder.binding.priceTv.setText(product.getRealprice());
        // An issubscribe value of 1 shows the renewal text; any other value shows the duration in
        // days, so a duration of 30 gives "30天".
        holder.binding.tipTv.setText(product.getIssubscribe() == 1
                ? "连续包月" : product.getDuration() + "天");
        // The selection drives three things together: the frame's selected state, its border
        // drawable and the tag icon.
        boolean selected = position == selectedPosition;
        holder.binding.vipFl.setSelected(selected);
        holder.binding.vipFl.setBackgroundResource(selected ? R.drawable.rect_stroke_4582ff_r7 : R.drawable.rect_stroke_d8e2f6_r7);
        holder.binding.tagIv.setVisibility(selected ? View.VISIBLE : View.GONE);
        // The position is read when the card is tapped, so it stays correct after inserts or
        // moves.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick((RecyclerView) holder.itemView.getParent(), v, holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ProductHolder extends RecyclerView.ViewHolder {
        final ItemVipBinding binding;

        ProductHolder(ItemVipBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
