/*
 * Lists a tournament's place prizes, one row for each entry in its prizes list; a row's position
 * also decides the place it shows. getView inflates a row once, caches its place, cash and points
 * views in a PrizeViewHolder stored as the view's tag, and on each bind refills them from the
 * prize. Rows alternate between two backgrounds and can't be selected.
 */
package com.lanravo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanravo.android.client.ui.views.PlaceView;

import java.util.List;

public final class PrizeAdapter extends BaseAdapter {
    private ResourceResolver context;
    private LayoutInflater inflater;
    private int layoutResId;
    private List<PlacePrize> prizes;

    public PrizeAdapter(final ResourceResolver context, final int layoutResId, final TournamentInfo tournamentInfo) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutResId = layoutResId;
        this.prizes = tournamentInfo.prizes;
        this.context.getFontLoader().loadTypeface("AVENIR_ROMAN");
    }

    private PlacePrize getPrize(final int n) {
        return this.prizes.get(n);
    }

    @Override
    public final int getCount() {
        return this.prizes.size();
    }

    @Override
    public final Object getItem(final int n) {
        return this.getPrize(n);
    }

    @Override
    public final long getItemId(final int n) {
        return n;
    }

    @Override
    public final View getView(final int n, View inflate, final ViewGroup viewGroup) {
        PrizeViewHolder tag;
        if (inflate == null) {
            inflate = this.inflater.inflate(this.layoutResId, null);
            tag = new PrizeViewHolder();
            // The ids are looked up by name through the resolver, so the row layout must define
            // these three names.
            tag.place = (PlaceView) inflate.findViewById(this.context.getViewId("lanravoListItemPrizePlace"));
            tag.cashText = (TextView) inflate.findViewById(this.context.getViewId("lanravoListItemPrizeCash"));
            tag.pointsText = (TextView) inflate.findViewById(this.context.getViewId("lanravoListItemPrizePoints"));
            inflate.setTag(tag);
        } else {
            tag = (PrizeViewHolder) inflate.getTag();
        }
        final PlacePrize prize = this.getPrize(n);
        inflate.getContext();
        // Position 0 shows place 1 and position 2 shows place 3; every row passes the same limit
        // of 3 to the place view.
        tag.place.setMaxIconPlace(3);
        tag.place.setPlace(n + 1);
        // A zero or negative value shows the shared placeholder string, so a prize with only
        // points leaves the cash column as the placeholder.
        if (prize.cash > 0.0) {
            tag.cashText.setText(MoneyFormatter.format(prize.cash));
        } else {
            tag.cashText.setText(inflate.getResources().getString(this.context.getResourceId("lanravo_i10_prize_placeholder")));
        }
        if (prize.points > 0) {
            tag.pointsText.setText("\u00a4" + prize.points);
        } else {
            tag.pointsText.setText(inflate.getResources().getString(this.context.getResourceId("lanravo_i10_prize_placeholder")));
        }
        // Even positions use the child_0 drawable and odd ones child_1; for example, position 5
        // gives 5 % 2 = 1.
        inflate.setBackgroundDrawable(inflate.getContext().getResources().getDrawable(this.context.getDrawableId("lanravo_i10_bg_list_child_" + n % 2)));
        return inflate;
    }

    @Override
    public final boolean isEnabled(final int n) {
        return false;
    }

    static final class PrizeViewHolder {
        TextView cashText;
        PlaceView place;
        TextView pointsText;
    }
}
