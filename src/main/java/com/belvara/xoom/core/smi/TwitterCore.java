/*
 * Wraps the Twitter SDK session to post status updates, log in and out, load the signed-in user's
 * profile and page through followers and following. Login installs an activity-result hook so the
 * authorize flow's result is passed back to the same TwitterAuthClient. The profile email is
 * cached in SharedPreferences under the user id and only requested from Twitter on a cache miss.
 * Follower and following lists are fetched one page per call through private Retrofit interfaces,
 * using cursors kept between calls. A single busy flag makes each request-starting method return
 * silently while another request is in flight.
 */
package com.belvara.xoom.core.smi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.XConfig;
import com.belvara.xoom.api.XActivity;
import com.belvara.xoom.api.XKey;
import com.belvara.xoom.api.YActivity;
import com.belvara.xoom.models.SMITwitterFriendInfoModel;
import com.belvara.xoom.models.SMITwitterUserInfoModel;
import com.google.gson.annotations.SerializedName;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.models.User;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class TwitterCore extends TwitterCoreInterface
{
    /**
     * Twitter list cursor for followers: -1 requests the first page, and a stored 0 means the last
     * page was already delivered.
     */
    private long nextFollowerCursor=-1;
    private long nextFollowingCursor=-1;
    /**
     * Busy flag shared by postMessage, login, getUserInfo, nextFollowers and nextFollowing. It is
     * set before a request is enqueued and cleared in every callback; while it is set, those
     * methods return without ever calling their listener.
     */
    private boolean isExecuteAPI=false;
    /**
     * Created lazily in login and kept in the field so onActivityResult can hand the activity
     * result to the same instance that started authorize.
     */
    TwitterAuthClient twitterAuthClient;
    public TwitterCore(XKey xKey) throws Exception
    {
        // An invalid key makes construction throw, so no instance exists without a key that passes
        // XKey.IsValid.
        if(!XKey.IsValid(xKey))
            throw new Exception("");
    }

    @Override
    public boolean isConnected()
    {
        return Twitter.getSessionManager().getActiveSession()!=null;
    }

    @Override
    public void postMessage(String message, final Interfaces.iRun3 listener)
    {
        // A call made while busy is dropped: the listener is never invoked.
        if(isExecuteAPI)
            return;

        TwitterSession twitterSession= Twitter.getSessionManager().getActiveSession();

        if(twitterSession==null)
            listener.run(false);
        else
        {
            isExecuteAPI=true;
            TwitterApiClient twitterApiClient= Twitter.getApiClient(twitterSession);
            // Only the status text is passed; every optional update parameter is null.
            twitterApiClient.getStatusesService().update(message,null,null,null,null,null,null,null,null).enqueue(new Callback<Tweet>()
            {
                @Override
                public void failure(TwitterException exception)
                {
                    isExecuteAPI=false;
                    listener.run(false);
                }

                @Override
                public void success(Result<Tweet> result)
                {
                    isExecuteAPI=false;
                    listener.run(true);
                }
            });
        }

    }

    @Override
    public void login(final Interfaces.iRun0 listener)
    {
        if(isExecuteAPI)
            return;

        isExecuteAPI=true;
        if(twitterAuthClient==null)
            twitterAuthClient=new TwitterAuthClient();

        // The result hook is installed on whichever host activity is present; without it the
        // authorize activity's result never reaches onActivityResult and the callback below never
        // fires.
        if(AS.FX()!=null)
            ((XActivity) AS.AX()).OnActivityResult=(requestCode, resultCode, data)->{onActivityResult(requestCode,resultCode,data);};
        else if(AS.FY()!=null)
            ((YActivity) AS.AY()).OnActivityResult=(requestCode, resultCode, data)->{onActivityResult(requestCode,resultCode,data);};

        // Both outcomes call the same no-argument listener, so the caller has to check isConnected
        // to learn whether login succeeded.
        twitterAuthClient.authorize((AS.AX()!=null)?AS.AX():AS.AY(), new Callback<TwitterSession>()
        {
            @Override
            public void failure(TwitterException exception)
            {
                isExecuteAPI=false;
                listener.run();
            }

            @Override
            public void success(Result<TwitterSession> result)
            {
                isExecuteAPI=false;
                listener.run();
            }
        });
    }

    @Override
    public void logout()
    {
        // The user id is read before the session is cleared, because it is needed afterwards to
        // build the cached-email key.
        TwitterSession twitterSession= Twitter.getSessionManager().getActiveSession();
        long userId= twitterSession.getUserId();
        if(android.webkit.CookieManager.getInstance() != null)
        {
            android.webkit.CookieManager.getInstance().removeSessionCookie();
        }

        Twitter.getSessionManager().clearActiveSession();
        Twitter.logOut();
        // The cached email is overwritten with "" rather than removed; getUserEmail treats "" as
        // unknown, so the next getUserInfo asks Twitter again.
        saveUserEmail(String.valueOf(userId),"");
    }

    @Override
    public void getUserInfo(final Interfaces.ISMITwitter listener)
    {
        if(isExecuteAPI)
            return;

        // The listener always receives this model; with no session it arrives with every field
        // unset.
        final SMITwitterUserInfoModel model=new SMITwitterUserInfoModel();
        final TwitterSession twitterSession= Twitter.getSessionManager().getActiveSession();
        if(twitterSession==null)
        {
            listener.run(model);
            return;
        }

        final String Email = getUserEmail();
        // On a cache miss the email is requested first. The busy flag set here stays set through
        // the profile request that follows, which clears it.
        if(Email.equals(""))
        {
            isExecuteAPI=true;
            TwitterAuthClient twitterAuthClient=new TwitterAuthClient();
            twitterAuthClient.requestEmail(twitterSession, new Callback<String>()
            {
                @Override
                public void failure(TwitterException ex)
                {
                    // If the email request fails, the profile is still loaded, with an empty
                    // email.
                    getUserInfo(listener,model,twitterSession,"");
                }

                @Override
                public void success(Result<String> result)
                {
                    long uid= Twitter.getSessionManager().getActiveSession().getUserId();
                    // Stored under the active user's id, so the next getUserInfo skips the email
                    // request.
                    saveUserEmail(String.valueOf(uid), result.data);
                    getUserInfo(listener,model,twitterSession,result.data);
                }
            });

        }
        else
        {
            getUserInfo(listener,model,twitterSession,Email);
        }
    }

    @Override
    public void nextFollowers(final Interfaces.ISMITwitterFriend listener)
    {
        if(isExecuteAPI)
            return;

        // A fresh list is made per call, so each page is delivered on its own rather than added to
        // earlier pages.
        final List<SMITwitterFriendInfoModel> list=new ArrayList<>();

        // The end was reached on an earlier page, so an empty list is returned without a request.
        if(nextFollowerCursor==0)
        {
            listener.run(list);
            return;
        }

        isExecuteAPI=true;
        XApiClient.follower(nextFollowerCursor,new Callback<FriendModel>()
        {
            @Override
            public void success(Result<FriendModel> result)
            {
                // Saves the cursor for the next page; once the API returns 0, the next call
                // returns an empty list.
                nextFollowerCursor=result.data.nextCursor;
                for (User row:result.data.users)
                {
                    SMITwitterFriendInfoModel model=new SMITwitterFriendInfoModel();
                    model.UserID = row.idStr;
                    model.Name = row.name;
                    model.ScreenName = row.screenName;
                    model.ProfilPictureURLSmall = row.profileImageUrl;
                    // Derives the larger avatar sizes from the default URL. For example,
                    // ".../abc_normal.jpg" becomes ".../abc_bigger.jpg" here and ".../abc.jpg" on
                    // the next line; every occurrence of "_normal" is replaced.
                    model.ProfilPictureURLMedium = row.profileImageUrl.replace("_normal","_bigger");
                    model.ProfilPictureURLLarge = row.profileImageUrl.replace("_normal","");
                    list.add(model);
                }

                isExecuteAPI=false;
                listener.run(list);
            }

            @Override
            public void failure(TwitterException exception)
            {
                isExecuteAPI=false;
                // Failure yields null, unlike the empty list at the end. The cursor is unchanged,
                // so calling again retries the same page.
                listener.run(null);
            }
        });
    }

    @Override
    public void nextFollowing(final Interfaces.ISMITwitterFriend listener)
    {
        if(isExecuteAPI)
            return;

        final List<SMITwitterFriendInfoModel> list=new ArrayList<>();

        if(nextFollowingCursor==0)
        {
            listener.run(list);
            return;
        }

        isExecuteAPI=true;
        // Same cursor handling as nextFollowers, against the following list.
        XApiClient.following(nextFollowingCursor,new Callback<FriendModel>()
        {
            @Override
            public void success(Result<FriendModel> result)
            {
                nextFollowingCursor=result.data.nextCursor;
                for (User row:result.data.users)
                {
                    SMITwitterFriendInfoModel model=new SMITwitterFriendInfoModel();
                    model.UserID = row.idStr;
                    model.Name = row.name;
                    model.ScreenName = row.screenName;
                    model.ProfilPictureURLSmall = row.profileImageUrl;
                    model.ProfilPictureURLMedium = row.profileImageUrl.replace("_normal","_bigger");
                    model.ProfilPictureURLLarge = row.profileImageUrl.replace("_normal","");
                    list.add(model);
                }

                isExecuteAPI=false;
                listener.run(list);
            }

            @Override
            public void failure(TwitterException exception)
            {
                isExecuteAPI=false;
                listener.run(null);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Other codes are ignored. twitterAuthClient is only set once login has run.
        if (requestCode == XConfig.RequestCode_Twitter)
        {
            twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void getFollowers(Interfaces.ISMITwitterFriend listener)
    {
        // Restarts from the first page; if a request is in flight, nextFollowers returns without
        // calling the listener.
        nextFollowerCursor=-1;
        nextFollowers(listener);
    }

    @Override
    public void getFollowing(Interfaces.ISMITwitterFriend listener)
    {
        nextFollowingCursor=-1;
        nextFollowing(listener);
    }

    private void getUserInfo(final Interfaces.ISMITwitter listener, final SMITwitterUserInfoModel model, final TwitterSession twitterSession, final String Email)
    {
        // Already true on the email path; set here for the cached-email path.
        isExecuteAPI=true;
        TwitterApiClient twitterApiClient= Twitter.getApiClient(twitterSession);
        twitterApiClient.getAccountService().verifyCredentials(true,true).enqueue(new Callback<User>()
        {
            @Override
            public void success(Result<User> result)
            {
                model.UserID = result.data.idStr;
                model.Name = result.data.name;
                model.ScreenName = result.data.screenName;
                model.Email = Email;
                model.ProfilPictureURLSmall = result.data.profileImageUrl;
                model.ProfilPictureURLMedium = result.data.profileImageUrl.replace("_normal","_bigger");
                model.ProfilPictureURLLarge = result.data.profileImageUrl.replace("_normal","");
                isExecuteAPI=false;
                listener.run(model);
            }

            @Override
            public void failure(TwitterException exception)
            {
                isExecuteAPI=false;
                // On failure the listener still gets the model, with only whatever fields were set
                // before this request.
                listener.run(model);
            }
        });
    }

    /**
     * Retrofit description of the followers list endpoint; the SDK builds an implementation
     * through getService.
     */
    private interface IFollowers
    {
        @GET("/1.1/followers/list.json")
        Call<FriendModel> show(@Query("user_id") Long userId,
                               @Query("screen_name") String screenName,
                               @Query("skip_status") Boolean skipStatus,
                               @Query("include_user_entities") Boolean includeUserEntities,
                               @Query("cursor") long cursor,
                               @Query("count") Integer count);
    }

    private interface IFollowing
    {
        @GET("/1.1/friends/list.json")
        Call<FriendModel> show(@Query("user_id") Long userId,
                               @Query("screen_name") String screenName,
                               @Query("skip_status") Boolean skipStatus,
                               @Query("include_user_entities") Boolean includeUserEntities,
                               @Query("cursor") long cursor,
                               @Query("count") Integer count);
    }

    /**
     * Subclassing TwitterApiClient gives access to its protected getService, so the custom list
     * interfaces share the session's authenticated client.
     */
    private static class XApiClient extends TwitterApiClient
    {
        private XApiClient(TwitterSession session)
        {
            super(session);
        }

        private static void follower(long cursor, Callback<FriendModel> callback)
        {
            TwitterSession twitterSession= Twitter.getSessionManager().getActiveSession();
            // Builds a new client for each page. It queries by the active user's id with no screen
            // name, skips statuses, includes user entities and uses the configured page size.
            new XApiClient(twitterSession).followers().show(twitterSession.getUserId(),null,true,true,cursor, XConfig.TWITTER_PAGE_COUNT).enqueue(callback);
        }

        private static void following(long cursor, Callback<FriendModel> callback)
        {
            TwitterSession twitterSession= Twitter.getSessionManager().getActiveSession();
            new XApiClient(twitterSession).following().show(twitterSession.getUserId(),null,true,true,cursor, XConfig.TWITTER_PAGE_COUNT).enqueue(callback);
        }

        private IFollowers followers()
        {
            return getService(IFollowers.class);
        }

        private IFollowing following()
        {
            return getService(IFollowing.class);
        }
    }

    /**
     * Gson target for the list responses; only users and nextCursor are read by the paging
     * callbacks.
     */
    private class FriendModel
    {
        @SerializedName("users")
        private final List<User> users;
        @SerializedName("previous_cursor")
        private final long previousCursor;
        @SerializedName("previous_cursor_str")
        private final String previousCursorStr;
        @SerializedName("next_cursor")
        private final long nextCursor;
        @SerializedName("next_cursor_str")
        private final String nextCursorStr;

        private FriendModel(List<User> users, long previousCursor, String previousCursorStr, long nextCursor, String nextCursorStr)
        {
            this.users = users;
            this.previousCursor = previousCursor;
            this.previousCursorStr = previousCursorStr;
            this.nextCursor = nextCursor;
            this.nextCursorStr = nextCursorStr;
        }
    }

    private String getUserEmail()
    {
        SharedPreferences pref = AS.getContext().getSharedPreferences("LinkAccount", Context.MODE_PRIVATE);
        // The key is "TwitterEmail" plus the active user's id, with "" meaning unknown. This needs
        // an active session to read the id.
        return pref.getString("TwitterEmail"+String.valueOf(Twitter.getSessionManager().getActiveSession().getUserId()),"");
    }

    private void saveUserEmail(String Id,String Email)
    {
        SharedPreferences.Editor editor = AS.getContext().getSharedPreferences("LinkAccount", Context.MODE_PRIVATE).edit();
        editor.putString("TwitterEmail" + Id, Email);
        // commit writes synchronously, so the stored value is in place before the method returns.
        editor.commit();
    }
}
