/*
 * Shows gamers in a flat list, where each row has a placeholder avatar, the username and, for a
 * gamer not yet noted, an add button. The button's GamerAddClickListener, along with its cancel
 * listener and callbacks in the same package, reaches back into this adapter for the activity,
 * resolver and session. After a successful add, the gamer is flagged as noted and the list is
 * refreshed, and the rebind then hides that gamer's button.
 */
package com.lanravo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.android.client.ui.LanravoBaseActivity;

import java.util.List;

public final class GamerAddAdapter extends BaseAdapter {

	private List<Gamer> gamers;
	private int layoutId;
	private LayoutInflater inflater;
	/**
	 * These are package-visible so the add listener and callbacks can reach the activity, resolver
	 * and session through the adapter.
	 */
	LanravoBaseActivity activity;
	ResourceResolver resolver;
	/**
	 * The current user is read once at construction and sent with each add request.
	 */
	User session;
	
	static final class ViewHolder {
		Button action;
		ImageView avatar;
		TextView name;
	}
	
	public GamerAddAdapter(LanravoBaseActivity activity, int layoutId, List<Gamer> gamers) {
		this.activity = activity;
		resolver = this.activity.getLanravoResources();
		inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutId = layoutId;
		this.gamers = gamers;
		session = this.activity.getCurrentUser();
	}
	
	public Gamer getGamer(int position) {
		return gamers.get(position);
	}
	
	@Override
	public int getCount() {
		return gamers.size();
	}

	@Override
	public Object getItem(int position) {
		return getGamer(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are just list positions.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View v;
        // A new row is inflated without a parent, gets the font, and has its views cached in a
        // holder tag; a recycled row reuses that tag.
        if (convertView == null) {
            v = inflater.inflate(layoutId, null);
            activity.applyFont(v);
            holder = new ViewHolder();
            holder.action = (Button)v.findViewById(resolver.getViewId("lanravoListItemGamerAction"));
            holder.avatar = (ImageView)v.findViewById(resolver.getViewId("lanravoListItemGamerAvatar"));
            holder.name = (TextView)v.findViewById(resolver.getViewId("lanravoListItemGamerName"));
            v.findViewById(resolver.getViewId("lanravoListItemGamerStatus"));
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder)v.getTag();
        }
        
        Gamer gamer = getGamer(position);
        
        // Every row gets the same avatar background and generic player icon.
        holder.avatar.setBackgroundDrawable(v.getResources().getDrawable(resolver.getDrawableId("lanravo_i10_bg_avatar")));
        String avatarUrl = gamer.avatarUrl;
        holder.avatar.setImageResource(resolver.getDrawableId("lanravo_i10_ic_avatar_player"));
        holder.name.setText(gamer.username);
        
        // A noted gamer's button is removed from the layout. Otherwise the button is shown and
        // gets a new listener bound to this row's gamer on every bind, so a recycled row never
        // keeps a previous gamer's click target.
        if (gamer.noted) {
        	holder.action.setVisibility(View.GONE);
        } else {
        	holder.action.setVisibility(View.VISIBLE);
        	holder.action.setBackgroundResource(resolver.getDrawableId("lanravo_i10_btn_blue"));
        	holder.action.setText(v.getResources().getString(resolver.getResourceId("lanravo_i10_gamers_list_add")));
        	holder.action.setOnClickListener(new GamerAddClickListener(this, gamer));
        }
        
        String bg;
        // Backgrounds alternate by row: even positions get child_0 and odd positions get child_1.
        if (position % 2 == 0) {
        	bg = "lanravo_i10_bg_list_child_0";
        } else {
        	bg = "lanravo_i10_bg_list_child_1";
        }
        int bgId = resolver.getDrawableId(bg);
        v.setBackgroundDrawable(v.getResources().getDrawable(bgId));
        
        return v;
	}
	
}
