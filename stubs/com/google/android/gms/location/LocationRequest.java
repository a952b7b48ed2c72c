package com.google.android.gms.location;

/**
 * Stand-in for the play-services LocationRequest (not the real library): how often the caller
 * wants location updates, in milliseconds.
 */
public final class LocationRequest {

    private final long intervalMillis;

    /**
     * The real class sets this through setInterval.
     */
    public LocationRequest(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public long getInterval() {
        return intervalMillis;
    }
}
