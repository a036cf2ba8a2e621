/*
 * Stand-in for com.twitter.sdk.android.core.models.User of Twitter Kit (no version served by any registry):
 * the fields the app reads, with their JSON names.
 */
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

public class User {
    @SerializedName("id_str")
    public String idStr;
    @SerializedName("name")
    public String name;
    @SerializedName("screen_name")
    public String screenName;
    @SerializedName("profile_image_url_https")
    public String profileImageUrl;
}
