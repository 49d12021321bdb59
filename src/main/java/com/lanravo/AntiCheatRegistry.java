/*
 * Holds a session's anti-cheat modules keyed by name. The constructor registers one module, a
 * LocationModule built from the resolver's location finder, under "LOCATION_MODULE".
 */
package com.lanravo;

import java.util.LinkedHashMap;
import java.util.Map;

/** The anti-cheat modules of a session, by name. */
public final class AntiCheatRegistry implements ResourceResolver.Callback {
  /**
   * LinkedHashMap keeps insertion order when the modules are iterated.
   */
  public final Map<String, AntiCheatModule> modules = new LinkedHashMap<String, AntiCheatModule>();

  public AntiCheatRegistry(ResourceResolver resolver) {
    modules.put("LOCATION_MODULE", new LocationModule(resolver.getLocationFinder()));
  }

  /**
   * Returns null for a name that was never registered.
   */
  public AntiCheatModule getModule(String name) {
    return modules.get(name);
  }

  @Override
  public void onComplete() {
  }
}
