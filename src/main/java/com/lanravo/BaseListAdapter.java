/*
 * Generic list adapter base that keeps the backing list, a layout inflater taken from the
 * resolver's context, and the row layout id. It answers the count, item and id lookups, and each
 * subclass supplies getView to bind the rows.
 */
package com.lanravo;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.lanravo.android.client.ui.LanravoBaseActivity;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected final ResourceResolver context;
    protected final LayoutInflater inflater;
    protected final int layoutResId;
    protected LanravoBaseActivity activity;
    /**
     * The list is held by reference and read on every call, so later changes by the caller appear
     * once notifyDataSetChanged runs.
     */
    protected List<T> items;

    public BaseListAdapter(final ResourceResolver context, final LanravoBaseActivity activity,
                           final int layoutResId, final List<T> items) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutResId = layoutResId;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public T getItem(final int n) {
        return this.items.get(n);
    }

    @Override
    public long getItemId(final int n) {
        return n;
    }
}
