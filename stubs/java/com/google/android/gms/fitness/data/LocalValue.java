/*
 * Stand-in for com.google.android.gms.fitness.data.LocalValue of the local Fitness API
 * (play-services-fitness, not served by any registry): the member the app reads.
 */
package com.google.android.gms.fitness.data;

public interface LocalValue {
    int asInt();
}
