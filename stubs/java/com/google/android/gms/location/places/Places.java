/*
 * Stand-in for com.google.android.gms.location.places.Places of the old Places API (play-services-places),
 * which no registry serves. The Places service cannot be had here: the API's client never connects
 * (it reports API_UNAVAILABLE) and every request answers with an unsuccessful status and no data.
 */
package com.google.android.gms.location.places;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class Places {
    private Places() {}

    private static final Api.ClientKey<UnavailableClient> CLIENT_KEY = new Api.ClientKey<>();

    public static final Api<Api.ApiOptions.NoOptions> GEO_DATA_API = new Api<>("Places.GEO_DATA_API",
            new Api.AbstractClientBuilder<UnavailableClient, Api.ApiOptions.NoOptions>() {
                @Override
                public UnavailableClient buildClient(Context context, Looper looper, ClientSettings settings,
                                                     Api.ApiOptions.NoOptions options,
                                                     GoogleApiClient.ConnectionCallbacks connected,
                                                     GoogleApiClient.OnConnectionFailedListener failed) {
                    return new UnavailableClient(looper);
                }
            }, CLIENT_KEY);

    public static final GeoDataApi GeoDataApi = new GeoDataApi() {
        @Override
        public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
            return new Answered<>(new PlaceBuffer(unavailable()));
        }

        @Override
        public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
                                                                                    LatLngBounds bounds, AutocompleteFilter filter) {
            return new Answered<>(new AutocompletePredictionBuffer(unavailable()));
        }
    };

    private static Status unavailable() {
        return new Status(CommonStatusCodes.API_NOT_CONNECTED, "The Places API is not available on this host");
    }

    /** A request that has already been answered. */
    private static final class Answered<R extends Result> extends PendingResult<R> {
        private final R result;
        private boolean canceled;

        Answered(R result) { this.result = result; }

        /**
         * Returns at once on any thread, whereas the real PendingResult's await throws when called
         * on the main thread.
         */
        @Override public R await() { return result; }
        @Override public R await(long time, TimeUnit unit) { return result; }
        @Override public void cancel() { canceled = true; }
        @Override public boolean isCanceled() { return canceled; }
        /**
         * Runs the callback at once on the caller's thread, while the real PendingResult posts it
         * to a handler on the client's looper instead.
         */
        @Override public void setResultCallback(ResultCallback<? super R> callback) {
            if (!canceled) callback.onResult(result);
        }
        @Override public void setResultCallback(ResultCallback<? super R> callback, long time, TimeUnit unit) {
            setResultCallback(callback);
        }
    }

    /** The connection to the Places service: it fails at once, as the service is not there. */
    private static final class UnavailableClient implements Api.Client {
        private final Looper looper;

        UnavailableClient(Looper looper) { this.looper = looper; }

        /** Answered on the client's thread, as GoogleApiClient requires. */
        @Override public void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
            new android.os.Handler(looper).post(() -> callbacks.onReportServiceBinding(new ConnectionResult(ConnectionResult.API_UNAVAILABLE)));
        }
        @Override public void disconnect() {}
        @Override public void disconnect(String reason) {}
        @Override public boolean isConnected() { return false; }
        @Override public boolean isConnecting() { return false; }
        @Override public int getMinApkVersion() { return 0; }
        @Override public Intent getSignInIntent() { return null; }
        @Override public IBinder getServiceBrokerBinder() { return null; }
        @Override public String getEndpointPackageName() { return "com.google.android.gms"; }
        @Override public String getLastDisconnectMessage() { return null; }
        @Override public Set<Scope> getScopesForConnectionlessNonSignIn() { return Collections.emptySet(); }
        @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {}
        @Override public void getRemoteService(IAccountAccessor accessor, Set<Scope> scopes) {}
        @Override public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) { callbacks.onSignOutComplete(); }
        @Override public boolean providesSignIn() { return false; }
        @Override public boolean requiresAccount() { return false; }
        @Override public boolean requiresGooglePlayServices() { return false; }
        @Override public boolean requiresSignIn() { return false; }
        @Override public Feature[] getAvailableFeatures() { return new Feature[0]; }
        @Override public Feature[] getRequiredFeatures() { return new Feature[0]; }
    }
}
