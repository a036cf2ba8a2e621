/*
 * Registers the Twitter kit with Fabric, using the configured key and secret, and sets the request
 * code that TwitterCore.onActivityResult matches.
 */
package com.belvara.xoom.core.smi;

import android.app.Application;

import com.belvara.xoom.XConfig;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Fabric;

public class TwitterInitializer
{
    public TwitterInitializer(Application application)
    {
        Fabric.with(application, new Twitter(new TwitterAuthConfig(XConfig.TWITTER_KEY, XConfig.TWITTER_SECRET)));
        XConfig.RequestCode_Twitter = 140;
    }
}
