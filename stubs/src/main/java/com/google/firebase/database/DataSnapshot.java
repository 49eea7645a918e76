package com.google.firebase.database;

/**
 * Stand-in for Firebase's DataSnapshot (Google's services can't be reached here): the JSON value
 * at a path, or null when there is none.
 */
public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> type) {
        if (type == Double.class && value instanceof Number) {
            return type.cast(((Number) value).doubleValue());
        }
        return type.cast(value);
    }
}
