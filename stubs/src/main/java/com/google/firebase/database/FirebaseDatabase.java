package com.google.firebase.database;

/**
 * Stand-in for Firebase's Realtime Database (Google's services can't be reached here): its tree is
 * the JSON file named by the system property "happyhello.database" (unset: firebase-database.json
 * beside the stand-ins, holding the app's own version).
 */
public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
