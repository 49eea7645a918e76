package com.google.android.gms.location.places;

/**
 * Stand-in for the legacy Places AutocompleteFilter (Google's services can't be reached here): an
 * empty filter.
 */
public class AutocompleteFilter {

    public static class Builder {

        public AutocompleteFilter build() {
            return new AutocompleteFilter();
        }
    }
}
