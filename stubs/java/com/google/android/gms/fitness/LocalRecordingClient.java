/*
 * Stand-in for com.google.android.gms.fitness.LocalRecordingClient of the local Fitness API
 * (play-services-fitness, not served by any registry). On a device, Google Play services records the step sensor's
 * counts; here RECORDED holds the step deltas recorded on the device (the tests' host part fills it as that
 * recording would; empty by default). Subscribing and unsubscribing succeed; a read answers the request's range in
 * buckets of its duration, each with one data set: one point summing the deltas that end in the bucket, none when
 * no step was recorded there.
 */
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.fitness.data.LocalBucket;
import com.google.android.gms.fitness.data.LocalDataPoint;
import com.google.android.gms.fitness.data.LocalDataSet;
import com.google.android.gms.fitness.data.LocalDataType;
import com.google.android.gms.fitness.data.LocalField;
import com.google.android.gms.fitness.data.LocalValue;
import com.google.android.gms.fitness.request.LocalDataReadRequest;
import com.google.android.gms.fitness.result.LocalDataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class LocalRecordingClient {
    /** The step deltas recorded on the device: {start millis, end millis, steps} (a read sums them by their end). */
    public static final List<long[]> RECORDED = new CopyOnWriteArrayList<>();

    LocalRecordingClient(Context context) {
    }

    /**
     * Completes at once with success, unlike the real client, whose task comes from Google Play
     * services and can fail.
     */
    public Task<Void> subscribe(LocalDataType dataType) {
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribe(LocalDataType dataType) {
        return Tasks.forResult(null);
    }

    /**
     * Ignores the request's data type, always answering steps, and returns a task that is already
     * complete, where the real client answers later through Google Play services.
     */
    public Task<LocalDataReadResponse> readData(LocalDataReadRequest request) {
        long start = request.getStartTime(TimeUnit.MILLISECONDS), end = request.getEndTime(TimeUnit.MILLISECONDS);
        long length = request.getBucketDuration(TimeUnit.MILLISECONDS);
        if (length <= 0) length = end - start + 1;
        List<LocalBucket> buckets = new ArrayList<>();
        for (long from = start; from <= end; from += length) {
            long to = Math.min(from + length - 1, end);
            List<LocalDataPoint> points = new ArrayList<>();
            int steps = 0;
            long last = Long.MIN_VALUE;
            for (long[] delta : RECORDED)
                if (delta[1] >= from && delta[1] <= to) {
                    steps += (int) delta[2];
                    last = Math.max(last, delta[1]);
                }
            if (last != Long.MIN_VALUE) points.add(point(steps, last));
            List<LocalDataSet> dataSets = Collections.singletonList(() -> points);
            buckets.add(() -> dataSets);
        }
        LocalDataReadResponse response = () -> buckets;
        return Tasks.forResult(response);
    }

    /** A data point of the summed steps, ending with the last delta it sums. */
    private static LocalDataPoint point(int steps, long endMillis) {
        LocalValue value = () -> steps;
        return new LocalDataPoint() {
            @Override
            public LocalValue getValue(LocalField field) {
                return value;
            }

            @Override
            public long getEndTime(TimeUnit unit) {
                return unit.convert(endMillis, TimeUnit.MILLISECONDS);
            }
        };
    }
}
