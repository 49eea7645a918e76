package com.google.android.gms.maps.model;

/**
 * Stand-in for Play services' LatLng (Google's services can't be reached here): a place's
 * coordinates.
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
