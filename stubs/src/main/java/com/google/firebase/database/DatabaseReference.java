package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Stand-in for Firebase's DatabaseReference (Google's services can't be reached here): a
 * "/"-separated path into the JSON tree of FirebaseDatabase, read when a listener is added.
 */
public class DatabaseReference {

    /** Listeners added and not removed yet; a removed one is told nothing more. */
    private static final Set<ValueEventListener> LISTENING = Collections.newSetFromMap(new WeakHashMap<>());

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /** Tells the listener, on the main thread, the value now at the path (the file is not watched). */
    public void addValueEventListener(ValueEventListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        LISTENING.add(listener);
        try {
            String file = System.getProperty("happyhello.database");
            byte[] json = file == null ? DatabaseReference.class.getResourceAsStream("/firebase-database.json").readAllBytes()
                    : Files.readAllBytes(new File(file).toPath());
            Object node = new JSONObject(new String(json, StandardCharsets.UTF_8));
            for (String key : path.split("/")) {
                node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
            }
            DataSnapshot snapshot = new DataSnapshot(node == JSONObject.NULL ? null : node);
            main.post(() -> {
                if (LISTENING.contains(listener)) listener.onDataChange(snapshot);
            });
        } catch (IOException | JSONException e) {
            main.post(() -> {
                if (LISTENING.contains(listener)) listener.onCancelled(new DatabaseError(e));
            });
        }
    }

    public void removeEventListener(ValueEventListener listener) {
        LISTENING.remove(listener);
    }
}
