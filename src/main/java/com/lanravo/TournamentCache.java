package com.lanravo;

/** Keeps the tournament being played in the extras the screens share (CURRENT_TOURNAMENT). */
public final class TournamentCache {
  private TournamentCache() {
  }

  public static void cache(CurrentTournament tournament) {
    // The extras map is static, so each call replaces the tournament cached before.
    ResourceResolver.extras.put("CURRENT_TOURNAMENT", tournament);
  }
}
