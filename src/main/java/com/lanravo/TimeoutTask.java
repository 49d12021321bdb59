package com.lanravo;

final class TimeoutTask implements Runnable {
    private LocationFinder locationFinder;

    TimeoutTask(LocationFinder locationFinder) {
        this.locationFinder = locationFinder;
    }

    /**
     * If no location was delivered before the timeout, report failure to the waiting request.
     */
    @Override
    public final void run() {
        // deliverLocation clears awaitingFix, so a delivered request is never reported as failed.
        // The flag check and the callback check happen on the handler thread without the finder's
        // lock.
        if (locationFinder.awaitingFix) {
            locationFinder.awaitingFix = false;

            if (locationFinder.callback != null) { // we have waited long enough, it's time to give up
                locationFinder.callback.reportFailure();
                locationFinder.callback = null;
            }
        }
    }

}
