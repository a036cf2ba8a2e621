/*
 * Stand-in for com.google.android.gms.fitness.data.LocalDataType of the local Fitness API
 * (play-services-fitness, not served by any registry): the data type the app records.
 */
package com.google.android.gms.fitness.data;

public final class LocalDataType {
    public static final LocalDataType TYPE_STEP_COUNT_DELTA = new LocalDataType("com.google.step_count.delta");

    private LocalDataType(String name) {
    }
}
