package com.lanravo;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;

import com.lanravo.android.io.NetworkTaskManager;

/**
 * Attempts to obtain the device's current location.
 */
public final class LocationFinder implements ResourceResolver.Callback {

    public Context context;
    public LocationManager locationManager;
    public Handler handler;
    Location lastLocation;
    public boolean awaitingFix;
    public boolean oneShotPending;

    /**
     * Age of the last accepted fix at the moment it arrived. Used by isFresh().
     */
    long ageOffset = Long.MAX_VALUE;

    LocationRequest callback;

    public Runnable timeoutTask = new TimeoutTask(this);
    public LocationListener passiveListener = new PassiveLocationListener(this);
    public LocationListener networkListener = new NetworkLocationListener(this);
    public LocationListener oneShotListener = new OneShotLocationListener(this);

    /**
     * Returns true when the first fix should replace the second. A null second fix always loses.
     * More than two minutes newer always wins and more than two minutes older always loses;
     * otherwise accuracy decides, where a smaller radius is better.
     */
    static boolean isBetterLocation(Location the, Location that) {
        if (that == null) { // Nothing to compare against
            return true;
        } else {
            long timeDelta = the.getTime() - that.getTime();
            boolean accuracyLimit = timeDelta > 120000L;
            boolean pastLimit = timeDelta < -120000L;
            boolean thisIsNewer = timeDelta > 0L;
            if (accuracyLimit) {
                return true;
            } else if (pastLimit) {
                return false;
            } else { // Compare by accuracy. Lower numbers are better.
                // The cast truncates toward zero, so a gap under one metre counts as equal. For
                // example, 10.4 against 10.0 gives 0.
                int accuracyDelta = (int) ( the.getAccuracy() - that.getAccuracy() );
                boolean reallyBad = accuracyDelta < 0;
                boolean bad = accuracyDelta > 0;
                boolean aLittleBad = accuracyDelta > 200;

                if (reallyBad) {
                    return true;
                } else if (thisIsNewer && !bad) {
                    return true;
                } else return thisIsNewer && !aLittleBad;
            }
        }
    }

    /**
     * Obtains the location manager and creates the handler on the calling thread.
     */
    public LocationFinder(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        // Handler() binds to the calling thread's Looper, so the constructor must run on a thread
        // that has one; the timeout later runs on that thread.
        this.handler = new Handler();
    }

    /**
     * Attempt to determine the device's current location
     *
     * @param callback The callback to report success or failure to.
     */
    public final void requestLocation(LocationRequest callback) {
        // Only one request is tracked. A second call replaces the callback before the first is
        // answered.
        this.callback = callback;

        byte locationProviders = 0;
        for (String provider : locationManager.getAllProviders()) {
            // The passive provider only relays other providers' fixes, so it does not count as a
            // usable source.
            if (locationManager.isProviderEnabled(provider) && !LocationManager.PASSIVE_PROVIDER.equals(provider))
                locationProviders++;
        }

        // With no active provider and a null callback, the method carries on instead of returning.
        if (locationProviders == 0 && callback != null) {
            callback.reportLocationRequired();
            return;
        }

        if (Analytics.hasLocationOverride()) { // If there is a location override set, use it in place of the hardware location
            deliverLocation( Analytics.getLocationOverride() );

        } else {
            awaitingFix = true;
            // Twenty seconds later, TimeoutTask reports failure unless deliverLocation has cleared
            // awaitingFix first.
            handler.postDelayed( timeoutTask, 20000L );

            // Compare the last cached value for all providers and always keep the best.
            for (String provider : locationManager.getAllProviders()) {
                Location providerLocation = locationManager.getLastKnownLocation(provider);
                if (providerLocation != null && isBetterLocation(providerLocation, lastLocation))
                    lastLocation = providerLocation;
            }

            // isFresh compares against ageOffset, which is set only when a listener accepts a fix.
            // While it is still Long.MAX_VALUE, no cached fix passes.
            if (isFresh(lastLocation)) { // If there's a recent cached location, post it back immediately
                Analytics.log("LANRAVO", "Posting location from cache.");
                deliverLocation(lastLocation);

            } else { // There's no recent cached location. Request a new location.
                Analytics.log("LANRAVO", "No locations from cache. Requesting one shot from all available listeners.");
                oneShotPending = true;
                for (String provider : locationManager.getAllProviders() ) {
                    if ( locationManager.isProviderEnabled( provider ) ) {
                        Analytics.log("LANRAVO", "Requesting location from " + provider);
                        // A zero interval and zero distance ask for every update.
                        // OneShotLocationListener removes itself after the first fix it accepts.
                        locationManager.requestLocationUpdates(provider, 0L, 0.0F, oneShotListener);
                    }
                }
            }
        }
    }

    /**
     * Stops network location updates and, on API 8 and later, passive location updates.
     */
    @Override
    public final void onComplete() {
        stopNetworkUpdates();
        if (android.os.Build.VERSION.SDK_INT >= 8) {
            Analytics.log("LANRAVO", "Stopped listening to passive location updates.");
            locationManager.removeUpdates(passiveListener);
        }
    }

    public final void stopNetworkUpdates() {
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            Analytics.log("LANRAVO", "Stopped listening to network location updates.");
            locationManager.removeUpdates(networkListener);
        }
    }

    /**
     * Clears the pending timeout and answers the callback at most once. Setting the callback to
     * null makes later calls, and the timeout, do nothing.
     */
    synchronized void deliverLocation(Location location) {
        awaitingFix = false;
        handler.removeCallbacks(timeoutTask);
        if (callback != null) {
            Analytics.log("LANRAVO", "Posting location with " + location.toString());
            callback.submitLocation( location );
            callback = null;
            oneShotPending = false;
            locationManager.removeUpdates(oneShotListener);
        }
    }

    /**
     * Specifies if the provided location is accurate and recent enough to continue with.
     *
     * @return !null && accuracy within 1600 m && age within two minutes of the last fix's age
     */
    boolean isFresh(Location location) {
        // The fix's current age must be within two minutes of its age when it was accepted, and
        // its accuracy within 1600 m. For example, a fix accepted at 5 s old and checked 60 s
        // later is 65 s old, so the difference is 60 s and it passes.
        return ( location != null) &&
                location.getAccuracy() <=  1600.0F &&
                Math.abs( System.currentTimeMillis() - location.getTime() - ageOffset) <= 120000L;
    }


    public static class LocationRequest {
        public final NetworkTaskManager taskManager;
        public final NetworkCallbacks request;
        public final NetworkCallbacks.NetworkCallback listener;

        public LocationRequest(NetworkTaskManager taskManager, NetworkCallbacks request,
                               NetworkCallbacks.NetworkCallback listener) {
            this.taskManager = taskManager;
            this.request = request;
            this.listener = listener;
        }

        /**
         * Report that the location could not be determined
         */
        public void reportFailure() {
            listener.onFailure(2031, "LANRAVO could not determine your location.");
            // Drops the request from the active tasks so it is not kept waiting after the error.
            NetworkTaskManager.getActiveTasks(taskManager).remove(request);
        }

        /**
         * Add location and then execute request unless it has already started.
         */
        public void submitLocation(Location location) {
            request.addHeader("Lanravo-Location", location.getLatitude() + "," + location.getLongitude());
            // The header is set either way; execute runs only if the request has not already
            // started.
            if (!request.isStarted())
                request.execute();
        }

        /**
         * Notify that location is required
         */
        public void reportLocationRequired() {
            listener.onFailure(2030, "Location is required");
            NetworkTaskManager.getActiveTasks(taskManager).remove(request);
        }
    }
}
