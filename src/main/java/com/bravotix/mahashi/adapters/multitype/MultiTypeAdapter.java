package com.bravotix.mahashi.adapters.multitype;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Provides works for RecyclerView
 * Handles View recycling with ViewHolder pattern
 * and deals with click event
 */
public class MultiTypeAdapter extends RecyclerView.Adapter {

    /**
     * This is static, so it is shared by every instance and overwritten by each new adapter.
     */
    static Context context;

    private List<AdapterItem> items;
    private SparseArray<AdapterItem> prototypes;
    private Map<Class<? extends AdapterItem>, Integer> typeIds;
    private ItemClickListener listener;

    /**
     * Constructs an adapter with given data
     *
     * @param items data set to show in the adapter
     */
    public MultiTypeAdapter(Context ctx, List<AdapterItem> items) {
        this.items = items;
        typeIds = new HashMap<>();
        prototypes = new SparseArray<>();
        context = ctx;
        registerPrototypes();
    }

    /**
     * Ids follow first appearance. For example, item classes A, B, A give A→0 and B→1. Only items
     * present at construction are registered.
     */
    private void registerPrototypes() {
        int typeCount = 0;
        for (AdapterItem each : items) {
            if (!typeIds.containsKey(each.getClass())) {
                typeIds.put(each.getClass(), typeCount);
                prototypes.put(typeCount++, each);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        AdapterItem prototype = prototypes.get(viewType);
        // The first item of that class creates the holder for every item of that class.
        BaseViewHolder viewHolder = prototype.createViewHolder(parent);
        // Without the owner, clicks on this holder could not reach onItemClick.
        viewHolder.owner = this;
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void bindItem(BaseViewHolder holder, int position) {
        items.get(position).bind(holder);
    }

    @Override
    public int getItemViewType(int position) {
        // Every item's class must have been registered at construction. Otherwise get returns null
        // and unboxing throws.
        return typeIds.get(items.get(position).getClass());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void onItemClick(int position) {
        // Non-clickable items are not reported to the listener.
        if (!items.get(position).isClickable())
            return;
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    /**
     * Click listener for items in the RecyclerView
     */
    public interface ItemClickListener {
        /**
         * Called when user clicks on an item
         *
         * @param position clicked position
         */
        void onItemClick(int position);
    }

    /**
     * Base view holder for style binding in  RecyclerView Adapters
     * And handles item click
     */
    abstract static class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private MultiTypeAdapter owner;

        public BaseViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            owner.onItemClick(getAdapterPosition());
        }
    }

}
