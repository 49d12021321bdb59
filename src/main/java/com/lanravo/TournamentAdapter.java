/*
 * Binds TournamentInfo rows and routes taps on them. getView fills each row's name, prize,
 * colours, player count, time and fee, and attaches compete and info listeners that call back into
 * onTournamentSelected and showTournamentDetails. onTournamentSelected checks the user's cash and
 * points balances, then opens the status screen for a joined tournament or the join dialog
 * otherwise. The funds dialog and join dialog branches cast the activity to
 * TournamentInfoActivity, so this adapter must be built with that activity.
 */
package com.lanravo;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.android.client.ui.LanravoBaseActivity;
import com.lanravo.android.client.ui.LanravoDialogActivity;
import com.lanravo.android.client.ui.TournamentDetailsActivity;
import com.lanravo.android.client.ui.TournamentInfoActivity;
import com.lanravo.android.client.ui.TournamentStatusSyncActivity;

import java.util.List;

public final class TournamentAdapter extends BaseListAdapter<TournamentInfo> {

    public TournamentAdapter(final ResourceResolver context, final LanravoBaseActivity activity,
                             final int layoutResId, final List<TournamentInfo> tournamentInfos) {
        super(context, activity, layoutResId, tournamentInfos);
    }

    /**
     * A null tournament only refreshes the list. When the activity has no current user, the cached
     * CURRENT_USER object is used instead.
     */
    void onTournamentSelected(final TournamentInfo joinInfo) {
        if (joinInfo == null) {
            this.notifyDataSetChanged();
        } else {
            User user = this.activity.getCurrentUser();
            if (user == null) {
                user = (User) Analytics.loadCachedObject(this.activity, "CURRENT_USER");
            }
            // The checks run in order: cash fee above the cash balance, then points fee above the
            // points balance, then joined state, so a joined tournament still needs enough funds
            // to reach the status screen. For example, cashFee 5.0 with a balance of 3.0 opens the
            // funds dialog, while a cashFee of 0 skips the cash check.
            if (joinInfo.cashFee > 0.0 && user.balance < joinInfo.cashFee) {
                ((TournamentInfoActivity) this.activity).showFundsDialog();
            } else if (user.pointsBalance < joinInfo.pointsFee) {
                LanravoDialogActivity.showSimpleMessage(this.activity, "lanravo_dialog_funds_title", "lanravo_dialog_fundz_message", new String[0]);
            } else if (joinInfo.joined) {
                final Intent intent = new Intent(this.activity, TournamentStatusSyncActivity.class);
                // The next screen receives the tournament as the "tournament" extra, so
                // TournamentInfo must be Parcelable or Serializable.
                intent.putExtra("tournament", joinInfo);
                this.activity.startActivity(intent);
            } else {
                ((TournamentInfoActivity) this.activity).openJoinDialog(joinInfo);
            }
        }
    }

    void showTournamentDetails(final TournamentInfo tournament) {
        if (tournament == null) {
            this.notifyDataSetChanged();
        } else {
            final Intent intent = new Intent(this.activity, TournamentDetailsActivity.class);
            intent.putExtra("tournament", tournament);
            this.activity.startActivity(intent);
        }
    }

    /**
     * Returns the index of the first tournament with a cash fee, or 0 if none.
     */
    public final int findFeaturedIndex() {
        // Scans from the start and stops at the first cash fee above 0. Because the not-found case
        // also gives 0, a result of 0 can't tell an empty or cash-free list from a cash tournament
        // at position 0.
        int i = 0;
        while (true) {
            if (i >= this.items.size()) {
                return 0;
            }
            if (this.items.get(i).cashFee > 0.0) {
                break;
            }
            ++i;
        }
        return i;
    }

    public final void onItemSelected(final int n) {
        if (n < this.getCount()) {
            this.onTournamentSelected(this.getItem(n));
        }
    }

    @Override
    public final View getView(int n, View inflate, final ViewGroup viewGroup) {
        TournamentViewHolder holder;
        // The row root must be a ViewGroup for applyFont. The font and the ten view lookups run
        // once per inflated row and are reused through the tag.
        if (inflate == null) {
            inflate = this.inflater.inflate(this.layoutResId, null);
            this.activity.applyFont((ViewGroup) inflate);
            holder = new TournamentViewHolder();
            holder.name = (TextView) inflate.findViewById(this.context.getViewId("lanravoTournamentName"));
            holder.playerCount = (TextView) inflate.findViewById(this.context.getViewId("lanravoTournamentPlayerCount"));
            holder.prizes = (TextView) inflate.findViewById(this.context.getViewId("lanravoTournamentPrizes"));
            holder.time = (TextView) inflate.findViewById(this.context.getViewId("lanravoTournamentTime"));
            holder.timeLabel = (TextView) inflate.findViewById(this.context.getViewId("lanravoTournamentTimeLabel"));
            holder.competeButton = inflate.findViewById(this.context.getViewId("lanravoTournamentCompeteButton"));
            holder.infoButton = inflate.findViewById(this.context.getViewId("lanravoTournamentInfo"));
            holder.fee = (TextView) inflate.findViewById(this.context.getViewId("lanravoTournamentFee"));
            holder.prizesIcon = (ImageView) inflate.findViewById(this.context.getViewId("lanravoTournamentPrizesIcon"));
            holder.arrowsIcon = (ImageView) inflate.findViewById(this.context.getViewId("lanravoTournamentArrows"));
            inflate.setTag(holder);
        } else {
            holder = (TournamentViewHolder) inflate.getTag();
        }
        final TournamentInfo tournamentInfo = this.getItem(n);
        if (tournamentInfo != null) {
            holder.name.setText(tournamentInfo.name.toUpperCase());
            String prizesIconName;
            String buttonName;
            String arrowsName;
            // A cash prize above 0 shows the formatted amount with the orange icons and gold
            // button; otherwise the row shows the points prize with the blue set.
            if (tournamentInfo.cashPrize > 0.0) {
                holder.prizes.setText(MoneyFormatter.format(tournamentInfo.cashPrize));
                prizesIconName = "lanravo_i4_icon_prizes_orange";
                buttonName = "lanravo_i4_button_gold";
                arrowsName = "lanravo_i4_icon_arrows_orange";
            } else {
                holder.prizes.setText("\u00a4" + tournamentInfo.pointsPrize);
                prizesIconName = "lanravo_i4_icon_prizes_blue";
                buttonName = "lanravo_i4_button_blue";
                arrowsName = "lanravo_i4_icon_arrows_blue";
            }
            holder.prizesIcon.setImageResource(this.context.getDrawableId(prizesIconName));
            holder.competeButton.setBackgroundResource(this.context.getDrawableId(buttonName));
            holder.arrowsIcon.setImageResource(this.context.getDrawableId(arrowsName));
            // Cleared on every bind because only the timed branch sets this label, and a recycled
            // row would otherwise keep it.
            holder.timeLabel.setText("");
            // Joined rows show entrants over the limit (12 players of 50 gives "12/50") and take
            // the time from formatTime. Timed rows show the unlimited-entry text and the time
            // left. All other rows show the player limit and the "begins now" text.
            if (tournamentInfo.joined) {
                holder.playerCount.setText(String.valueOf(tournamentInfo.players.size()) + "/" + tournamentInfo.playerLimit);
                holder.time.setText(tournamentInfo.formatTime(this.activity, this.context));
            } else if (tournamentInfo.isTimed()) {
                holder.playerCount.setText(MoneyFormatter.format(inflate.getContext(), this.context.getResourceId("lanravo_info_unlimited_entry"), String.valueOf(tournamentInfo.playerLimit)));
                // This setText receives a resource id, so the label's text comes from the string
                // resource.
                holder.timeLabel.setText(this.context.getResourceId("lanravo_i4_ends_label"));
                // Only one unit is shown, rounded down. secondsLeft 90000 is 90,000,000 ms, so
                // days is 1 and the text is "1 day". secondsLeft 7200 gives 0 days and 2 hours, "2
                // hrs". secondsLeft 1800 gives 0 hours and 30 minutes, "30 mins". Below two
                // minutes the singular is used, so 0 and 1 both read "min".
                final long millisLeft = tournamentInfo.secondsLeft * 1000;
                // Show the largest non-zero unit of the remaining time
                final int days = (int) (millisLeft / 86400000L);
                String timeLeft;
                if (days > 0) {
                    if (days > 1) {
                        timeLeft = String.format("%d days", days);
                    } else {
                        timeLeft = String.format("%d day", days);
                    }
                } else {
                    int count = (int) (millisLeft / 3600000L % 24L);
                    if (count > 0) {
                        if (count > 1) {
                            timeLeft = String.format("%d hrs", count);
                        } else {
                            timeLeft = String.format("%d hr", count);
                        }
                    } else {
                        count = (int) (millisLeft / 60000L % 60L);
                        if (count > 1) {
                            timeLeft = String.format("%d mins", count);
                        } else {
                            timeLeft = String.format("%d min", count);
                        }
                    }
                }
                holder.time.setText(timeLeft);
            } else {
                holder.playerCount.setText(MoneyFormatter.format(inflate.getContext(), this.context.getResourceId("lanravo_i4_players"), String.valueOf(tournamentInfo.playerLimit)));
                holder.time.setText(MoneyFormatter.format(inflate.getContext(), this.context.getResourceId("lanravo_i4_begins"), this.context.getResourceString("lanravo_i4_now")));
            }
            // New listeners are made on every bind, so a recycled row acts on the tournament and
            // position it now shows, not the ones it was built for.
            holder.competeButton.setOnClickListener(new TournamentCompeteClickListener(this, tournamentInfo, n));
            holder.infoButton.setOnClickListener(new TournamentInfoClickListener(this, tournamentInfo));
            String fee;
            // A cash fee is shown only for cash tournaments with a non-zero fee. Otherwise a
            // non-zero points fee is shown with a "z" prefix (pointsFee 50 gives "z50"), and with
            // neither fee the row reads FREE.
            if (tournamentInfo.isCash() && tournamentInfo.cashFee != 0.0) {
                fee = MoneyFormatter.format(tournamentInfo.cashFee);
            } else if (tournamentInfo.pointsFee != 0) {
                fee = "z" + tournamentInfo.pointsFee;
            } else {
                fee = "FREE";
            }
            holder.fee.setText(fee);
        }
        return inflate;
    }

    static final class TournamentViewHolder {
        TextView name;
        TextView prizes;
        TextView playerCount;
        TextView time;
        ImageView prizesIcon;
        View competeButton;
        View infoButton;
        TextView fee;
        ImageView arrowsIcon;
        TextView timeLabel;
    }
}
