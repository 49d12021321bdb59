/*
 * Shows the entries of an Android Menu as list rows. Each row is the inflated layout used as a
 * TextView, showing the item's title with its icon on the left, in a typeface loaded once in the
 * constructor. The count, item and id lookups read the menu live, so items added or removed later
 * appear on the next refresh.
 */
package com.lanravo;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public final class MenuAdapter extends BaseAdapter {
    private ResourceResolver host;
    private LayoutInflater inflater;
    private Menu menu;
    private int layoutResId;
    private Typeface typeface;

    public MenuAdapter(final ResourceResolver host, final int layoutResId, final Menu menu) {
        this.host = host;
        this.inflater = (LayoutInflater) this.host.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutResId = layoutResId;
        this.typeface = host.getFontLoader().loadTypeface("AVENIR_ROMAN");
        this.menu = menu;
    }

    /**
     * Positions at or past the menu's size give null instead of throwing.
     */
    private MenuItem getMenuItem(final int n) {
        if (n < this.menu.size()) {
            return this.menu.getItem(n);
        }
        return null;
    }

    @Override
    public final int getCount() {
        return this.menu.size();
    }

    @Override
    public final Object getItem(final int n) {
        return this.getMenuItem(n);
    }

    @Override
    public final long getItemId(final int n) {
        // Reports the menu item's own id rather than the position; positions beyond the menu give
        // 0.
        if (n < this.menu.size()) {
            return this.getMenuItem(n).getItemId();
        }
        return 0L;
    }

    @Override
    public final View getView(int n, View inflate, final ViewGroup viewGroup) {
        TextView textView;
        // The row layout's root must be a TextView, because both fresh and recycled views are cast
        // to it.
        if (inflate == null) {
            textView = (TextView) this.inflater.inflate(this.layoutResId, null);
        } else {
            textView = (TextView) inflate;
        }
        textView.setTypeface(this.typeface);
        final MenuItem menuItem = this.getMenuItem(n);
        if (menuItem != null) {
            textView.setText(menuItem.getTitle());
            textView.setCompoundDrawablesWithIntrinsicBounds(menuItem.getIcon(), null, null, null);
            return textView;
        }
        return null;
    }
}
