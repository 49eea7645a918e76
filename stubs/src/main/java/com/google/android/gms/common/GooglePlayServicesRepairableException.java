package com.google.android.gms.common;

/**
 * Stand-in for Play services' GooglePlayServicesRepairableException (Google's services can't be
 * reached here).
 */
public class GooglePlayServicesRepairableException extends Exception {
}
