/*
 * Handles the updates that LocationFinder.requestLocation asks for from every enabled provider
 * when no fresh cached fix exists. An accepted fix updates lastLocation and ageOffset and is
 * saved, as in the other listeners. This listener then removes itself from all providers. Delivery
 * is a separate step that runs on every update.
 */
package com.lanravo;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class OneShotLocationListener implements LocationListener {
    private LocationFinder locationFinder;

    OneShotLocationListener( LocationFinder locationFinder ) {
        this.locationFinder = locationFinder;
    }

    /**
     * Keeps the best one-shot fix and stops one-shot updates once a better fix
     * arrives. A waiting request gets the best location as soon as it is
     * fresh enough.
     */
    @Override
    public final void onLocationChanged(Location location) {

        Context context = locationFinder.context;

        if ( LocationFinder.isBetterLocation( location,
                locationFinder.lastLocation ) ) {

            locationFinder.ageOffset = System.currentTimeMillis()
                    - location.getTime();
            locationFinder.lastLocation = location;

            if ( locationFinder.lastLocation != null)
                PreferenceStore.getInstance( context ).putString( "LAST_KNOWN_LOCATION",
                        locationFinder.lastLocation.getLatitude() + ","
                                + locationFinder.lastLocation.getLongitude() );

            // removeUpdates drops this listener from every provider it was registered with, so the
            // first accepted fix ends all one-shot requests.
            locationFinder.locationManager
                    .removeUpdates( locationFinder.oneShotListener );

            Analytics.log( "LANRAVO", locationFinder.lastLocation
                    .toString() );
        }

        // Runs even when the new fix was rejected. ageOffset was just set, so the age term is near
        // zero right after acceptance and the 1600 m accuracy limit decides. For example, a 2000 m
        // fix is kept but not delivered, and because this listener has just removed itself, the
        // request then ends at the 20 s timeout.
        if (( locationFinder.callback != null )
                && ( locationFinder.isFresh( locationFinder.lastLocation) ) ) {


            locationFinder.deliverLocation( locationFinder.lastLocation);
        }


    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {}

    @Override
    public final void onProviderEnabled(String provider) {}

    @Override
    public final void onProviderDisabled(String provider) {}
}
