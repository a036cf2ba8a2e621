/*
 * Declares the account operations a screen uses on a social network: connection state, login and
 * logout, posting, user info and follower lists. Each operation reports through a listener. There
 * is also a hook for activity results.
 */
package com.belvara.xoom.core.smi;

import android.content.Intent;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.support.ActivitySupport;

/**
 * The Twitter account of the screen as access().twitter() hands it out; TwitterCore implements it
 * on the Twitter kit. AS, the screen it works for, is set by the framework when it hands it out.
 */
public abstract class TwitterCoreInterface
{
    /**
     * Null until set; subclasses reach their screen through it.
     */
    protected ActivitySupport AS;

    public abstract boolean isConnected();

    public abstract void postMessage(String message, Interfaces.iRun3 listener);

    public abstract void login(Interfaces.iRun0 listener);

    public abstract void logout();

    public abstract void getUserInfo(Interfaces.ISMITwitter listener);

    public abstract void nextFollowers(Interfaces.ISMITwitterFriend listener);

    public abstract void nextFollowing(Interfaces.ISMITwitterFriend listener);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void getFollowers(Interfaces.ISMITwitterFriend listener);

    public abstract void getFollowing(Interfaces.ISMITwitterFriend listener);
}
