package com.google.firebase.database;

/**
 * Stand-in for Firebase's ValueEventListener (Google's services can't be reached here).
 */
public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError error);
}
