/*
 * Stand-in for com.twitter.sdk.android.core.services.AccountService of Twitter Kit (no version served by any
 * registry): the call the app makes.
 */
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.models.User;

import retrofit2.Call;

public interface AccountService {
    Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus);
}
