/*
 * Stand-in for com.twitter.sdk.android.core.TwitterApiClient of Twitter Kit (no version served by any
 * registry). The Twitter API cannot be reached from here: every service call fails with an IOException.
 */
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.AccountService;
import com.twitter.sdk.android.core.services.StatusesService;

import java.io.IOException;
import java.lang.reflect.Proxy;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TwitterApiClient {
    public TwitterApiClient(TwitterSession session) {
    }

    public StatusesService getStatusesService() {
        return getService(StatusesService.class);
    }

    public AccountService getAccountService() {
        return getService(AccountService.class);
    }

    @SuppressWarnings("unchecked")
    protected <T> T getService(Class<T> cls) {
        // Every service method returns a failing call instead of a Retrofit-built one, so no
        // request is ever sent.
        return (T) Proxy.newProxyInstance(cls.getClassLoader(), new Class<?>[]{cls},
                (proxy, method, args) -> new Unreachable<>(method.getName()));
    }

    /** A call to the Twitter API, which this host cannot reach. */
    private static final class Unreachable<T> implements Call<T> {
        private final String name;
        private boolean executed, canceled;

        Unreachable(String name) { this.name = name; }

        private IOException error() { return new IOException("Twitter API is not available on this host (" + name + ")"); }

        @Override public Response<T> execute() throws IOException { executed = true; throw error(); }
        /**
         * Fails at once on the calling thread, unlike Retrofit, which delivers callbacks
         * asynchronously.
         */
        @Override public void enqueue(Callback<T> callback) { executed = true; callback.onFailure(this, error()); }
        @Override public boolean isExecuted() { return executed; }
        @Override public void cancel() { canceled = true; }
        @Override public boolean isCanceled() { return canceled; }
        @Override public Call<T> clone() { return new Unreachable<>(name); }
        @Override public Request request() { return new Request.Builder().url("https://api.twitter.com/").build(); }
        @Override public Timeout timeout() { return Timeout.NONE; }
    }
}
