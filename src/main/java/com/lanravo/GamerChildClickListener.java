package com.lanravo;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.lanravo.android.client.ui.GamersActivity;
import com.lanravo.android.client.ui.ProfileActivity;

/** A gamer of the list opens their profile. */
public final class GamerChildClickListener implements ExpandableListView.OnChildClickListener {
    private final GamersActivity activity;
    private final GamerListAdapter adapter;

    public GamerChildClickListener(GamersActivity activity, GamerListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Intent intent = new Intent(this.activity, ProfileActivity.class);
        intent.putExtra("username", this.adapter.getChildGamer(groupPosition, childPosition).username);
        this.activity.startActivity(intent);
        return true;
    }
}
