package com.belvara.medcare.components

import android.content.Context

/** Keeps the access token that GetToken hands out, for the Authorization header of every later call. */
class TokenManager(context: Context) {
    private val preferences = context.getSharedPreferences("token_preferences", Context.MODE_PRIVATE)

    fun getAccessToken(): String? = preferences.getString(ACCESS_TOKEN, null)

    fun setAccessToken(token: String?) {
        preferences.edit().putString(ACCESS_TOKEN, token).apply()
    }

    private companion object {
        const val ACCESS_TOKEN = "access_token"
    }
}
