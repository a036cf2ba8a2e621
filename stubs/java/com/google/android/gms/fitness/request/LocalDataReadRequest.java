/*
 * Stand-in for com.google.android.gms.fitness.request.LocalDataReadRequest of the local Fitness API
 * (play-services-fitness, not served by any registry): the builder the app uses, and the range and bucket length
 * that the recording client reads.
 */
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.LocalDataType;

import java.util.concurrent.TimeUnit;

public class LocalDataReadRequest {
    private final LocalDataType aggregate;
    private final long bucketMillis;
    private final long startMillis;
    private final long endMillis;

    private LocalDataReadRequest(Builder b) {
        aggregate = b.aggregate;
        bucketMillis = b.bucketMillis;
        startMillis = b.startMillis;
        endMillis = b.endMillis;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public long getBucketDuration(TimeUnit unit) {
        return unit.convert(bucketMillis, TimeUnit.MILLISECONDS);
    }

    public static class Builder {
        private LocalDataType aggregate;
        private long bucketMillis;
        private long startMillis;
        private long endMillis;

        public Builder aggregate(LocalDataType dataType) {
            aggregate = dataType;
            return this;
        }

        public Builder bucketByTime(int duration, TimeUnit unit) {
            bucketMillis = unit.toMillis(duration);
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit unit) {
            startMillis = unit.toMillis(start);
            endMillis = unit.toMillis(end);
            return this;
        }

        /**
         * This stub builds without checking anything, while the library's builder throws on a
         * missing or reversed time range, so a request the library would reject still comes back
         * here.
         */
        public LocalDataReadRequest build() {
            return new LocalDataReadRequest(this);
        }
    }
}
