/*
 * Stand-in for com.google.android.gms.fitness.data.LocalField of the local Fitness API
 * (play-services-fitness, not served by any registry): the field the app reads.
 */
package com.google.android.gms.fitness.data;

public final class LocalField {
    public static final LocalField FIELD_STEPS = new LocalField("steps");

    private LocalField(String name) {
    }
}
