package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' OnCompleteListener (Google's services can't be reached here).
 */
public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
