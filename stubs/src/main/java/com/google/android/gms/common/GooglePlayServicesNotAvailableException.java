package com.google.android.gms.common;

/**
 * Stand-in for Play services' GooglePlayServicesNotAvailableException (Google's services can't be
 * reached here).
 */
public class GooglePlayServicesNotAvailableException extends Exception {
}
