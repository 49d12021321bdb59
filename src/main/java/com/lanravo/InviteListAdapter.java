/*
 * Shows pending invites in a flat list, one row each with the cash bonus, email, expiry date and
 * point bonus. The row layout is resolved by name once in the constructor, and each row's views
 * are cached through a view holder.
 */
package com.lanravo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanravo.android.client.ui.LanravoBaseActivity;

import java.text.SimpleDateFormat;
import java.util.List;

public final class InviteListAdapter extends BaseAdapter {

	private List<Player> invites;
	private int layoutId;
	private LayoutInflater inflater;
	private LanravoBaseActivity activity;
	private ResourceResolver resolver;

	static final class ViewHolder {
		TextView email;
		TextView expires;
		TextView bonus;
		TextView cashBonus;
	}

	public InviteListAdapter(LanravoBaseActivity activity, List<Player> invites) {
		this.activity = activity;
		resolver = this.activity.getLanravoResources();
		inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.invites = invites;
		// The layout is fixed by name here instead of being passed in by the caller.
		layoutId = resolver.getLayoutId("lanravo_i10_list_item_invite");
	}

	private Player getInvite(int position) {
		return invites.get(position);
	}
	
	@Override
	public int getCount() {
		return invites.size();
	}

	@Override
	public Object getItem(int position) {
		
		return getInvite(position);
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
        // A new row is inflated without a parent, gets the font, and caches its four text views in
        // a holder tag; a recycled row reuses that tag.
        if (convertView == null) {
            v = inflater.inflate(layoutId, null);
            activity.applyFont(v);
            holder = new ViewHolder();
            holder.cashBonus = (TextView)v.findViewById(resolver.getViewId("lanravoListItemCashBonus"));
            holder.email = (TextView)v.findViewById(resolver.getViewId("lanravoListItemInviteEmail"));
            holder.expires = (TextView)v.findViewById(resolver.getViewId("lanravoListItemInviteExpires"));
            holder.bonus = (TextView)v.findViewById(resolver.getViewId("lanravoListItemBonus"));
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder)v.getTag();
        }
      
        Player invite = getInvite(position);
        
        // A new formatter is built for each row; it prints the expiry as a two-digit month and day
        // followed by a four-digit year.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        
        holder.cashBonus.setText(MoneyFormatter.format(invite.cashBonus));
        holder.email.setText(invite.email);
        String expiration = dateFormat.format(invite.expiration);
        // The formatted date is inserted into the "expires" string resource.
        String expires = MoneyFormatter.format(activity, resolver.getResourceId("lanravo_i10_gamers_invite_expires"), expiration);
        holder.expires.setText(expires);
        // The point bonus is shown after the generic currency sign ¤.
        holder.bonus.setText("\u00a4" + invite.zBonus);
        
        return v;
	}
		
}
