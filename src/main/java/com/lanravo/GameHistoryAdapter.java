/*
 * Feeds an expandable list of tournament history, where each GroupItem is a titled header over its
 * own list of Tournament rows. Rows and headers use the view-holder pattern, and every layout,
 * view and drawable id is looked up by name through the ResourceResolver. The adapter keeps the
 * header view it last returned for each group in groupViews, so the expand and collapse callbacks
 * can swap that header's arrow icon in place. Child rows show the place, prize, name, date and
 * score, and which of these appear depends on the tournament's state.
 */
package com.lanravo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.android.client.ui.GameHistoryActivity;
import com.lanravo.android.client.ui.views.PlaceView;

import java.util.List;

public final class GameHistoryAdapter extends BaseExpandableListAdapter {

	private GameHistoryActivity activity;
	private LayoutInflater inflater;
	private ResourceResolver resolver;
	private List<GroupItem> groups;
	private int childLayoutId;
	private int groupLayoutId;
	/**
	 * Holds one slot per group, sized once in the constructor from groups.size(), so the group
	 * list must not grow after construction. Each slot is filled by getGroupView and read by
	 * updateArrow.
	 */
	private View[] groupViews;

	/**
	 * A header title plus the tournaments listed under it. The constructor keeps the given list
	 * reference as is.
	 */
	public static final class GroupItem {
		String name;
		List<Tournament> children;

		public GroupItem(String name, List<Tournament> children) {
			this.name = name;
			this.children = children;
		}
	}

	/**
	 * Reads groups.size() here to size groupViews, so groups must be non-null.
	 */
	public GameHistoryAdapter(GameHistoryActivity activity, ResourceResolver resolver, int groupLayoutId, int childLayoutId, List<GroupItem> groups, boolean openFirstByDefault) {
		this.activity = activity;
		this.resolver = resolver;

		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.groupLayoutId = groupLayoutId;
		this.childLayoutId = childLayoutId;
		this.groups = groups;
		groupViews = new View[groups.size()];
	}

	private GroupItem getGroupItem(int groupPosition) {
		return groups.get(groupPosition);
	}

	/**
	 * Reads the GroupViewHolder from the cached header's tag and sets the down arrow when the
	 * group is expanded, or the right arrow when it is collapsed. It does nothing for a group
	 * whose header has not been drawn yet, because that slot is still null.
	 */
	private void updateArrow(int groupPosition, boolean isExpanded) {
		View v = groupViews[groupPosition];
		if (v != null) {
			GroupViewHolder holder = (GroupViewHolder) v.getTag();
			String icon;
			if (isExpanded) {
				icon = "lanravo_i10_ic_down_arrow";
			} else {
				icon = "lanravo_i10_ic_right_arrow";
			}
			int iconId = resolver.getDrawableId(icon);
			holder.expandIndicator.setImageDrawable(v.getContext().getResources().getDrawable(iconId));
		}
	}

	public final Tournament getChildItem(int groupPosition, int childPosition) {
		return groups.get(groupPosition).children.get(childPosition);
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return getChildItem(groupPosition, childPosition);
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		// Child ids are just positions within the group, so the same id appears in every group;
		// hasStableIds reports false.
		return childPosition;
	}

	static final class ChildViewHolder {
		PlaceView placeView;
		TextView prizeText;
		TextView gameText;
		TextView dateText;
		TextView scoreText;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		View v;
		// A new row is inflated without a parent, gets the activity font, and has its views cached
		// in a holder stored as the tag. A recycled row reuses that tag, so convertView must come
		// from this adapter's child layout.
		if (convertView == null) {
			v = inflater.inflate(childLayoutId, null);
			activity.applyFont((ViewGroup) v);
			holder = new ChildViewHolder();
			holder.placeView = (PlaceView) v.findViewById(resolver.getViewId("lanravoGameHistoryPlace"));
			holder.prizeText = (TextView) v.findViewById(resolver.getViewId("lanravoGameHistoryPrize"));
			holder.gameText = (TextView) v.findViewById(resolver.getViewId("lanravoGameHistoryGame"));
			holder.dateText = (TextView) v.findViewById(resolver.getViewId("lanravoGameHistoryDate"));
			holder.scoreText = (TextView) v.findViewById(resolver.getViewId("lanravoGameHistoryScore"));
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (ChildViewHolder) v.getTag();
		}

		int resourceId = activity.getLanravoResources().getResourceId("lanravo_i10_prize_placeholder");
		activity.getString(resourceId);

		Tournament gameHistoryItem = getChildItem(groupPosition, childPosition);

		// set position and prize amounts, or other pertinent details
		// based on the state, some depend on those being available
		Tournament.TournamentState s = gameHistoryItem.getState();
		// A COMPLETE tournament whose tournamentState is above 1 shows its finishing position and
		// the prize. An ABORTED one passes -10000 to setPlace and hides the prize. Every other
		// case marks the place unknown, so COMPLETE with tournamentState 1 also ends up there.
		if (s == Tournament.TournamentState.COMPLETE && gameHistoryItem.tournamentState > 1) {
			holder.placeView.setPlace(gameHistoryItem.position);
			holder.prizeText.setVisibility(View.VISIBLE);
		} else if (s == Tournament.TournamentState.ABORTED) {
			holder.placeView.setPlace(-10000);
			holder.prizeText.setVisibility(View.INVISIBLE);
		} else {
			holder.placeView.setUnknown(true);
			holder.prizeText.setVisibility(View.INVISIBLE);
		}

		holder.gameText.setText(gameHistoryItem.tournamentName);

		// The prize text has two lines: the formatted money amount, then the points after the
		// generic currency sign ¤. It is set on every row, even when the prize view is hidden.
		String prizeString = MoneyFormatter.format(gameHistoryItem.prizeAmount);
		String prizePoints = String.valueOf(gameHistoryItem.prizePoints);
		String prizeText = "" + prizeString + "\n\u00a4" + prizePoints;
		holder.prizeText.setText(prizeText);

		holder.dateText.setText(MoneyFormatter.format(gameHistoryItem.dateCreated));

		// For COMPLETE or WAITING, the "score" metric goes through ScoreFormatter and into the
		// score string resource; String.valueOf gives the text "null" if the lookup returns null.
		// Any other state shows the enum constant's name instead.
		if (s == Tournament.TournamentState.COMPLETE || s == Tournament.TournamentState.WAITING) {
			final String score = String.valueOf(gameHistoryItem.gameMetrics.get("score"));
			final String scoreFormatted = ScoreFormatter.format(score);
			holder.scoreText.setText(MoneyFormatter.format(activity, resolver.getResourceId("lanravo_game_history_score"), scoreFormatted));
		}
		else {
			holder.scoreText.setText(s.toString());
		}

		String bg;
		// Backgrounds alternate by position within the group and restart in each group. For
		// example, positions 0 and 2 get child_0 and position 1 gets child_1.
		if (childPosition % 2 == 0) {
			bg = "lanravo_i10_bg_list_child_0";
		} else {
			bg = "lanravo_i10_bg_list_child_1";
		}
		int bgId = resolver.getDrawableId(bg);
		v.setBackgroundDrawable(v.getContext().getResources().getDrawable(bgId));
		return v;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).children.size();
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return getGroupItem(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		return groups.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	static final class GroupViewHolder {
		TextView titleText;
		ImageView expandIndicator;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		View v;
		if (convertView == null) {
			v = inflater.inflate(groupLayoutId, null);
			activity.applyFont((ViewGroup) v);
			holder = new GroupViewHolder();
			holder.titleText = (TextView) v.findViewById(resolver.getViewId("lanravoGameHistorySectionHeaderTitleText"));
			holder.expandIndicator = (ImageView) v.findViewById(resolver.getViewId("lanravoGameHistorySectionHeaderExpandedIndicator"));
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (GroupViewHolder) v.getTag();
		}

		// Caches this view as the group's header so the expand and collapse callbacks can update
		// its arrow later.
		groupViews[groupPosition] = v;
		GroupItem gameHistoryGroup = getGroupItem(groupPosition);
		holder.expandIndicator.setVisibility(View.VISIBLE);
		holder.titleText.setText(gameHistoryGroup.name);

		updateArrow(groupPosition, isExpanded);

		return v;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public final void onGroupCollapsed(int groupPosition) {
		// Lets the base class handle the collapse first, then switches the cached header to the
		// right arrow.
		super.onGroupCollapsed(groupPosition);
		updateArrow(groupPosition, false);
	}

	@Override
	public final void onGroupExpanded(int groupPosition) {
		// Lets the base class handle the expansion first, then switches the cached header to the
		// down arrow.
		super.onGroupExpanded(groupPosition);
		updateArrow(groupPosition, true);
	}

}
