package com.google.firebase.database;

/**
 * Stand-in for Firebase's DatabaseError (Google's services can't be reached here): the database
 * file could not be read.
 */
public class DatabaseError {

    private final Exception cause;

    DatabaseError(Exception cause) {
        this.cause = cause;
    }

    public Exception toException() {
        return cause;
    }
}
