/*
 * Lists taunts with their text. Owned taunts show a message icon; locked ones show a lock icon, a
 * price and an overlay. Rows follow the holder pattern: a new row is inflated, gets the activity's
 * font and has its four views cached in a TauntViewHolder tag, and recycled rows reuse that tag.
 * Resource ids are looked up by name through the activity's resources on every call.
 */
package com.lanravo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.android.client.ui.LanravoBaseActivity;

import java.util.List;

public final class TauntAdapter extends BaseAdapter {
    private LanravoBaseActivity activity;
    private LayoutInflater inflater;
    private int layoutResId;
    private List<Taunt> taunts;

    public TauntAdapter(final LanravoBaseActivity activity, final int layoutResId, final List<Taunt> taunts) {
        this.activity = activity;
        this.inflater = this.activity.getLayoutInflater();
        this.layoutResId = layoutResId;
        this.taunts = taunts;
    }

    /**
     * Backs getItem and throws for positions outside the list, as List.get does.
     */
    public final Taunt getTaunt(final int n) {
        return this.taunts.get(n);
    }

    @Override
    public final int getCount() {
        return this.taunts.size();
    }

    @Override
    public final Object getItem(final int n) {
        return this.getTaunt(n);
    }

    @Override
    public final long getItemId(final int n) {
        return n;
    }

    @Override
    public final View getView(int n, View inflate, final ViewGroup viewGroup) {
        TauntViewHolder tag;
        if (inflate == null) {
            inflate = this.inflater.inflate(this.layoutResId, null);
            // The font is applied only when a row is inflated, because a recycled row already
            // carries it.
            this.activity.applyFont(inflate);
            tag = new TauntViewHolder();
            tag.icon = (ImageView) inflate.findViewById(this.activity.getLanravoResources().getViewId("lanravoListItemTauntIcon"));
            tag.text = (TextView) inflate.findViewById(this.activity.getLanravoResources().getViewId("lanravoListItemTauntText"));
            tag.price = (TextView) inflate.findViewById(this.activity.getLanravoResources().getViewId("lanravoListItemTauntPrice"));
            tag.lockOverlay = inflate.findViewById(this.activity.getLanravoResources().getViewId("lanravoListItemTauntZ"));
            inflate.setTag(tag);
        } else {
            tag = (TauntViewHolder) inflate.getTag();
        }
        final Taunt taunt = this.getTaunt(n);
        // Both branches set every holder view, so a recycled row never keeps the icon, price or
        // overlay of the taunt it showed before.
        if (taunt.owned) {
            tag.icon.setImageResource(this.activity.getLanravoResources().getDrawableId("lanravo_i4_icon_message"));
        } else {
            tag.icon.setImageResource(this.activity.getLanravoResources().getDrawableId("lanravo_i4_icon_lock"));
        }
        tag.text.setText(taunt.text);
        if (taunt.owned) {
            tag.price.setText(null);
            tag.lockOverlay.setVisibility(View.GONE);
        } else {
            // Appending "" turns the price into a string; setText with a plain int would treat it
            // as a string resource id.
            tag.price.setText(taunt.price + "");
            tag.lockOverlay.setVisibility(View.VISIBLE);
        }
        return inflate;
    }

    static final class TauntViewHolder {
        ImageView icon;
        TextView price;
        TextView text;
        View lockOverlay;
    }
}
