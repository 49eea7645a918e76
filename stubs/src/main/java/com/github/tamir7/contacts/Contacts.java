package com.github.tamir7.contacts;

import android.content.Context;

/**
 * Stand-in for the tamir7 Contacts library, which no registry here serves: queries of the phone
 * book kept by the device's ContactsContract provider.
 */
public class Contacts {

    static Context context;

    public static void initialize(Context context) {
        Contacts.context = context.getApplicationContext();
    }

    public static Query getQuery() {
        return new Query();
    }
}
