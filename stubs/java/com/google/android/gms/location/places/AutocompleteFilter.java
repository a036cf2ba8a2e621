/*
 * Stand-in for com.google.android.gms.location.places.AutocompleteFilter of the old Places API
 * (play-services-places, not served by any registry): the builder the app uses.
 */
package com.google.android.gms.location.places;

public class AutocompleteFilter {
    /**
     * Never read: the real filter exposes it through getTypeFilter.
     */
    private final int typeFilter;

    private AutocompleteFilter(int typeFilter) {
        this.typeFilter = typeFilter;
    }

    public static final class Builder {
        private int typeFilter;

        public Builder setTypeFilter(int typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(typeFilter);
        }
    }
}
