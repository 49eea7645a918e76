package com.google.firebase.iid;

import android.content.Context;

import com.google.firebase.FirebaseApp;

/**
 * Stand-in for Firebase's FirebaseInstanceId (Google's services can't be reached here): the
 * device token that FirebaseApp.initializeApp made, kept across starts.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return FirebaseApp.getInstance().getApplicationContext()
                .getSharedPreferences(FirebaseApp.PREFS, Context.MODE_PRIVATE).getString(FirebaseApp.TOKEN, null);
    }
}
