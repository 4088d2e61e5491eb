/*
 * Base class for adapters whose view holders are inner BaseHolder subclasses. onBindViewHolder
 * only calls the holder's bind. Each holder wires its own row click to the adapter's single
 * listener, passing along the attached RecyclerView. The RecyclerView reference exists only
 * between attach and detach.
 */
package com.drariro.aizzppt.aiui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter whose holders inflate their own layout, bind by position, and report row
 * clicks to one OnItemClickListener.
 */
public abstract class BaseRecyclerAdapter<VH extends BaseRecyclerAdapter<?>.BaseHolder> extends RecyclerView.Adapter<VH> {

    /** A tapped row: its list, its view and its position. */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }

    private final Context context;
    /**
     * Set in onAttachedToRecyclerView and cleared on detach; it serves as the inflate parent and
     * is the list passed to click listeners.
     */
    private RecyclerView recyclerView;
    private OnItemClickListener itemClickListener;

    public BaseRecyclerAdapter(@NonNull Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    /**
     * BaseHolder is an inner class, so every holder reaches its adapter's context, list and
     * listener.
     */
    public abstract class BaseHolder extends RecyclerView.ViewHolder {

        public BaseHolder(int layoutId) {
            // Inflates with the attached list as parent for layout params, but does not add the
            // view to it.
            this(LayoutInflater.from(context).inflate(layoutId, recyclerView, false));
        }

        public BaseHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(v -> {
                // The position is read at click time, not bind time, so it stays correct after
                // moves. NO_POSITION, as for a row being removed, is ignored.
                int position = getBindingAdapterPosition();
                if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(recyclerView, v, position);
                }
            });
        }

        public abstract void bind(int position);

        /**
         * The return type is inferred from the caller, so callers need no cast.
         */
        public <V extends View> V findViewById(int id) {
            return itemView.findViewById(id);
        }
    }
}
