package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase's (old) Remote Config settings (Google's services can't be reached here).
 * Developer mode lifts fetch throttling, and the stand-in has none, so the setting changes nothing.
 */
public class FirebaseRemoteConfigSettings {

    public static class Builder {

        public Builder setDeveloperModeEnabled(boolean enabled) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
