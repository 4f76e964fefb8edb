package com.bravotix.mahashi.adapters.multitype;

import android.view.ViewGroup;

/**
 * AdapterItem to support multiple view types in RecyclerView.Adapter
 * Represents a single view type and responsible for binding its model to the view
 *
 * @param <T> view holder type for this class
 */
public abstract class AdapterItem<T extends MultiTypeAdapter.BaseViewHolder> {

    protected boolean clickable;

    public abstract T createViewHolder(ViewGroup parent);

    public abstract void bind(T viewHolder);

    public boolean isClickable() {
        return true;
    }
}
