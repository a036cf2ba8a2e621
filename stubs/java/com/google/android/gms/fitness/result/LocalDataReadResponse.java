/*
 * Stand-in for com.google.android.gms.fitness.result.LocalDataReadResponse of the local Fitness API
 * (play-services-fitness, not served by any registry): the member the app reads.
 */
package com.google.android.gms.fitness.result;

import com.google.android.gms.fitness.data.LocalBucket;

import java.util.List;

public interface LocalDataReadResponse {
    List<LocalBucket> getBuckets();
}
