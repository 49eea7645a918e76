package com.google.android.gms.common;

/**
 * Stand-in for Play services' ConnectionResult (Google's services can't be reached here).
 */
public class ConnectionResult {

    public static final int SUCCESS = 0;
}
