package com.lanravo;

import android.widget.ArrayAdapter;

import java.util.List;

/** The waiting room's players, one name a row. */
public final class PlayerListAdapter extends ArrayAdapter<TournamentPlayer> {
  public PlayerListAdapter(ResourceResolver resolver, int layoutId, List<TournamentPlayer> players) {
    // The given list backs the adapter, and each row shows its player's toString.
    super(resolver.getContext(), layoutId, players);
  }
}
