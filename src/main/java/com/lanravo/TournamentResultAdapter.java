/*
 * Lists the player results of one tournament. getView inflates a row once and caches its views in
 * a ResultViewHolder tag. Each bind then fills the place, name, score, prize, avatar and taunt
 * from the PlayerResult, using the current tournament to choose between cash and non-cash display.
 * Pending results get a placeholder row and are disabled through isEnabled. setTournament and
 * setShowJoinButton change state that is read on the next bind, so the list must be refreshed
 * after calling them.
 */
package com.lanravo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanravo.android.client.ui.LanravoBaseActivity;
import com.lanravo.android.client.ui.views.AvatarImageView;
import com.lanravo.android.client.ui.views.PlaceView;

import java.util.List;

public final class TournamentResultAdapter extends BaseAdapter {
    /**
     * When false, getView also calls fetchImage on each avatar after loadImage.
     */
    private boolean showJoinButton;
    private ResourceResolver context;
    private TournamentInfo tournament;
    private LayoutInflater inflater;
    private int layoutResId;

    private final LanravoBaseActivity activity;
    private List<PlayerResult> results;
    /**
     * Static, so the id found on the first inflation is kept for every instance; it is set only
     * while it is still 0.
     */
    private static int avatarResId;

    public TournamentResultAdapter(final LanravoBaseActivity activity, final ResourceResolver context, final int layoutResId,
                                   final TournamentInfo tournament, final List<PlayerResult> results) {
        this.context = context;
        activity.getCurrentUser();
        this.tournament = tournament;
        this.inflater = (LayoutInflater) this.context.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutResId = layoutResId;
        this.activity = activity;
        this.results = results;
    }

    public final PlayerResult getResult(final int n) {
        return this.results.get(n);
    }

    public final void setTournament(final TournamentInfo tournament) {
        this.tournament = tournament;
    }

    public final void setShowJoinButton(final boolean showJoinButton) {
        this.showJoinButton = showJoinButton;
    }

    @Override
    public final int getCount() {
        return this.results.size();
    }

    @Override
    public final Object getItem(final int n) {
        return this.getResult(n);
    }

    @Override
    public final long getItemId(final int n) {
        return n;
    }

    @Override
    public final View getView(final int n, View inflate, final ViewGroup viewGroup) {
        // The views are looked up by name through the resolver, so the row layout must define all
        // nine ids.
        ResultViewHolder holder;
        if (inflate == null) {
            holder = new ResultViewHolder();
            inflate = this.inflater.inflate(this.layoutResId, null);
            this.activity.applyFont(inflate);
            holder.place = (PlaceView) inflate.findViewById(this.context.getViewId("lanravoTournamentPlace"));
            holder.displayName = (TextView) inflate.findViewById(this.context.getViewId("lanravoDisplayName"));
            holder.primaryPrize = (TextView) inflate.findViewById(this.context.getViewId("lanravoPrimaryPrize"));
            holder.secondaryPrize = (TextView) inflate.findViewById(this.context.getViewId("lanravoSecondaryPrize"));
            holder.score = (TextView) inflate.findViewById(this.context.getViewId("lanravoScore"));
            holder.resultContainer = inflate.findViewById(this.context.getViewId("lanravoResultContainer"));
            holder.tauntContainer = inflate.findViewById(this.context.getViewId("lanravoTauntContainer"));
            holder.tauntText = (TextView) inflate.findViewById(this.context.getViewId("lanravoTauntText"));
            holder.avatarImage = (AvatarImageView) inflate.findViewById(this.context.getViewId("lanravoAvatarImage"));
            if (avatarResId == 0) {
                avatarResId = this.context.getViewId("lanravoAvatarImage");
            }
            inflate.setTag(holder);
        } else {
            holder = (ResultViewHolder) inflate.getTag();
        }
        final PlayerResult result = this.getResult(n);
        final Context context = inflate.getContext();
        // Pending rows show an unknown place, the pending-player text, a placeholder score, no
        // prize text, no taunt and the default avatar.
        if (result.isPending()) {
            holder.place.setUnknown(true);
            holder.displayName.setText(context.getString(this.context.getResourceId("lanravo_i10_tournament_results_pending_player")));
            holder.displayName.invalidate();
            holder.score.setText(context.getResources().getString(this.context.getResourceId("lanravo_i10_prize_placeholder")));
            holder.primaryPrize.setText(null);
            holder.tauntContainer.setVisibility(View.GONE);
            holder.avatarImage.setImageResource(this.context.getDrawableId("lanravo_i4_icon_avatar_default"));
        } else {
            // Place 0 marks the place as unknown; status 2 then overwrites any place with -10000.
            if (result.standing.place == 0) {
                holder.place.setUnknown(true);
            } else {
                holder.place.setPlace(result.standing.place);
            }
            if (result.standing.status == 2) {
                holder.place.setPlace(-10000);
            }
            holder.displayName.setText(result.displayName);
            holder.displayName.invalidate();
            // Only status 4 shows a score, taken from the "score" entry of the scores map; other
            // statuses show the placeholder.
            if (result.standing.status == 4) {
                holder.score.setText(ScoreFormatter.format(result.scores.get("score")));
            } else {
                holder.score.setText(context.getResources().getString(this.context.getResourceId("lanravo_i10_prize_placeholder")));
            }
            // Non-pending rows read this.tournament, so it must be non-null. In cash tournaments,
            // a cash prize above 0 shows in dark gray and otherwise the points prize shows in
            // slate; either way the secondary prize view ends up hidden. Non-cash tournaments show
            // "?" in light gray.
            if (this.tournament.isCash()) {
                holder.primaryPrize.setVisibility(View.VISIBLE);
                holder.secondaryPrize.setVisibility(View.VISIBLE);
                final int darkGray = context.getResources().getColor(this.context.getColorId("lanravo_i4_text_dark_gray"));
                final int slate = context.getResources().getColor(this.context.getColorId("lanravo_i4_text_slate"));
                if (result.standing.cashPrize > 0.0) {
                    holder.primaryPrize.setText(MoneyFormatter.format(result.standing.cashPrize));
                    holder.primaryPrize.setTextColor(darkGray);
                    holder.secondaryPrize.setVisibility(View.GONE);
                } else {
                    holder.primaryPrize.setText("\u00a4" + result.standing.pointsPrize);
                    holder.primaryPrize.setTextColor(slate);
                    holder.secondaryPrize.setVisibility(View.GONE);
                }
            } else {
                final int lightGray = context.getResources().getColor(this.context.getColorId("lanravo_i4_text_light_gray"));
                holder.primaryPrize.setVisibility(View.VISIBLE);
                holder.secondaryPrize.setVisibility(View.GONE);
                holder.primaryPrize.setTextColor(lightGray);
                holder.primaryPrize.setText("?");
            }
            // The default image, URL and load run on every bind so a recycled row picks up this
            // player's avatar; fetchImage is added only while the join button is hidden.
            holder.avatarImage.setDefaultImage(this.context.getDrawableId("lanravo_i4_icon_avatar_default"));
            holder.avatarImage.setUrl(result.avatarUrl);
            holder.avatarImage.loadImage();
            if (!this.showJoinButton) {
                holder.avatarImage.fetchImage();
            }
            // The taunt shows only on the first row, and only when that result has one and the
            // tournament is cash. All other rows hide the container so recycled rows don't keep
            // it.
            if (n == 0 && result.taunt != null && this.tournament.isCash()) {
                holder.tauntText.setText(result.taunt);
                holder.tauntContainer.setVisibility(View.VISIBLE);
            } else {
                holder.tauntContainer.setVisibility(View.GONE);
            }
        }
        String background;
        // Backgrounds alternate on the result container, not the row root: even positions use
        // child_0 and odd ones child_1, and pending rows get them too.
        if (n % 2 == 0) {
            background = "lanravo_i10_bg_list_child_0";
        } else {
            background = "lanravo_i10_bg_list_child_1";
        }
        holder.resultContainer.setBackgroundDrawable(context.getResources().getDrawable(this.context.getDrawableId(background)));
        return inflate;
    }

    @Override
    public final boolean isEnabled(final int n) {
        // Pending results can't be tapped; all other rows can.
        return !this.getResult(n).isPending();
    }

    static final class ResultViewHolder {
        TextView displayName;
        TextView primaryPrize;
        View resultContainer;
        TextView score;
        TextView secondaryPrize;
        View tauntContainer;
        PlaceView place;
        TextView tauntText;
        AvatarImageView avatarImage;
    }
}
