/*
 * Feeds an expandable list of gamer groups, where only rows in group 0 get a hide button wired to
 * a GamerHideClickListener. That listener and GamerHideCallback edit group 0's list directly
 * through the package-visible groups field and then call notifyDataSetChanged on this adapter.
 * Each header shows the group name and an arrow picked from isExpanded every time the header is
 * bound.
 */
package com.lanravo;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.android.client.ui.LanravoBaseActivity;

import java.util.List;

public final class GamerListAdapter extends BaseExpandableListAdapter {

	/**
	 * A group title and its gamers; the list reference is kept so that edits made by the hide
	 * listeners show up here.
	 */
	public static final class GamerGroup {
		public String name;
		public List<Gamer> gamers;
		
		public GamerGroup(String name, List<Gamer> gamers) {
			this.name = name;
			this.gamers = gamers;
		}
	}
	
	/**
	 * These are package-visible for GamerHideClickListener and GamerHideCallback, which read the
	 * session, activity and groups.
	 */
	User session;
	LanravoBaseActivity activity;
	List<GamerGroup> groups;
	private LayoutInflater inflater;
	private int groupLayoutId;
	private int childLayoutId;
	private ResourceResolver resolver;
	
	public GamerListAdapter(LanravoBaseActivity activity, int groupLayoutId, int childLayoutId, List<GamerGroup> groups) {
		this.activity = activity;
		resolver = this.activity.getLanravoResources();
		
        inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.groupLayoutId = groupLayoutId;
        this.childLayoutId = childLayoutId;
		this.groups = groups;
		// The current user is read once here and sent with each hide request.
		session = this.activity.getCurrentUser();
	}
	
	private GamerGroup getGroupItem(int groupPosition) {
		return groups.get(groupPosition);
	}
	
	public Gamer getChildGamer(int groupPosition, int childPosition) {
		return groups.get(groupPosition).gamers.get(childPosition);
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildGamer(groupPosition, childPosition);
	}
	
	static final class GamerChildViewHolder {
		TextView name;
		Button action;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The child id is the gamer object's hashCode, not its position.
		return groups.get(groupPosition).gamers.get(childPosition).hashCode();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View v;
		GamerChildViewHolder holder;
        // A new row is inflated without a parent, gets the font, and caches its name and button in
        // a holder tag; a recycled row reuses that tag.
        if (convertView == null) {
            v = inflater.inflate(childLayoutId, null);
            activity.applyFont(v);
            holder = new GamerChildViewHolder();
            holder.action = (Button)v.findViewById(resolver.getViewId("lanravoListItemGamerAction"));
            holder.name = (TextView)v.findViewById(resolver.getViewId("lanravoListItemGamerName"));
            v.findViewById(resolver.getViewId("lanravoListItemGamerStatus"));
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (GamerChildViewHolder)v.getTag();
        }
        
        Gamer gamer = getChildGamer(groupPosition, childPosition);
        
        holder.name.setText(gamer.username);
        
        // Rows in other groups set GONE and group 0 sets VISIBLE again, so a recycled row carried
        // back into group 0 shows its button.
        switch (groupPosition) {
        case 0:
        	holder.action.setVisibility(View.VISIBLE);
        	holder.action.setBackgroundResource(resolver.getDrawableId("lanravo_i10_btn_gray"));
        	holder.action.setText(v.getResources().getString(resolver.getResourceId("lanravo_i10_gamers_list_hide")));
        	// A new listener is created on every bind so the button always targets the gamer
        	// currently shown in this row.
        	holder.action.setOnClickListener(new GamerHideClickListener(this, gamer));
        	break;
        default:
        	holder.action.setVisibility(View.GONE);
        	break;
        }
        
        String bg;
        // Backgrounds alternate by position within the group: even positions get child_0 and odd
        // positions get child_1.
        if (childPosition % 2 == 0) {
        	bg = "lanravo_i10_bg_list_child_0";
        } else {
        	bg = "lanravo_i10_bg_list_child_1";
        }
        int bgId = resolver.getDrawableId(bg);
        v.setBackgroundDrawable(v.getResources().getDrawable(bgId));
        
        return v;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).gamers.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupItem(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The group id is the group object's hashCode.
		return groups.get(groupPosition).hashCode();
	}
	
	static final class GamerGroupViewHolder {
		TextView title;
		ImageView icon;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View v;
		GamerGroupViewHolder holder;
        // Header views are cached through a holder tag, just like the child rows.
        if (convertView == null) {
            v = inflater.inflate(groupLayoutId, null);
            activity.applyFont(v);
            holder = new GamerGroupViewHolder();
            holder.title = (TextView)v.findViewById(resolver.getViewId("lanravoListHeaderText"));
            holder.icon = (ImageView)v.findViewById(resolver.getViewId("lanravoListHeaderIcon"));
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (GamerGroupViewHolder)v.getTag();
        }
        
        GamerGroup group = getGroupItem(groupPosition);
        holder.title.setText(group.name);
        
        String icon;
        // The arrow is chosen fresh on every bind: down when the group is expanded, right when it
        // is collapsed.
        if (isExpanded) {
        	icon = "lanravo_i10_ic_down_arrow";
        } else {
        	icon = "lanravo_i10_ic_arrow_right";
        }
        int iconId = resolver.getDrawableId(icon);
        holder.icon.setImageDrawable(v.getContext().getResources().getDrawable(iconId));
        
        return v;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// Only delegates to the base class.
		super.registerDataSetObserver(observer);
	}
	
}
