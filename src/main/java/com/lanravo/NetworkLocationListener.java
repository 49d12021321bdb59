/*
 * Listens for network-provider fixes on behalf of a LocationFinder. When isBetterLocation accepts
 * a fix, it updates the shared lastLocation and ageOffset and saves the fix as "lat,lng" under
 * LAST_KNOWN_LOCATION. It never delivers to the waiting request itself.
 */
package com.lanravo;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class NetworkLocationListener implements LocationListener {
    private LocationFinder locationFinder;

    NetworkLocationListener(LocationFinder locationFinder) {
        this.locationFinder = locationFinder;
    }

    /**
     * Keeps the best network location fix and stores it as the last known location.
     */
    @Override
    public final void onLocationChanged(Location location) {
        Context context = locationFinder.context;

        // A fix is accepted when none is stored yet, or when, for example, it is more than two
        // minutes newer, whatever its accuracy.
        if (LocationFinder.isBetterLocation(location, locationFinder.lastLocation)) {
            // Records how old the fix was on arrival, for example 5000 when it was stamped five
            // seconds ago. isFresh subtracts this value.
            locationFinder.ageOffset = System.currentTimeMillis() - location.getTime();
            locationFinder.lastLocation = location;
            if (locationFinder.lastLocation != null)
                PreferenceStore.getInstance(context).putString("LAST_KNOWN_LOCATION", locationFinder.lastLocation.getLatitude() + "," + locationFinder.lastLocation.getLongitude());
            Analytics.log("LANRAVO", locationFinder.lastLocation.toString());
        }
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {}

    @Override
    public final void onProviderEnabled(String provider) {}

    @Override
    public final void onProviderDisabled(String provider) {}
}
