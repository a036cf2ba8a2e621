/*
 * Starts outside screens and account requests for a screen and routes their answers back. Each
 * request puts a one-shot handler into a static map under its request code before it starts;
 * onActivityResult removes that handler and runs it. UserInterface holds the photo and barcode
 * pickers, the contacts reader and the account entry points, and Facebook wraps the SDK's login,
 * profile, friend paging and posting. create returns null unless XKey.IsValid accepts the key.
 * Because the map is static, a second request with the same code made before the first answer
 * arrives replaces the first handler.
 */
package com.belvara.xoom.core;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.belvara.xoom.XPTypes;
import com.belvara.xoom.dexter.XDexter;
import com.belvara.xoom.models.DeviceContactDetailModel;
import com.belvara.xoom.XConfig;
import com.belvara.xoom.core.smi.TwitterCore;
import com.belvara.xoom.core.smi.TwitterCoreInterface;
import com.belvara.xoom.models.BarcodeReaderModel;
import com.belvara.xoom.models.SMIFacebookFriendInfoModel;
import com.belvara.xoom.models.SMIFacebookUserInfoModel;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.api.XKey;
import com.belvara.xoom.support.ActivitySupport;

import java.util.HashMap;
import java.util.Map;

/**
 * The screen's access to outside apps and accounts (access()): photos from the gallery, the
 * device's contacts, the Facebook session. Requests it starts for a result
 * register a handler under their request code; the screen hands every result back through
 * onActivityResult.
 */
public class AccessInterface
{
    private final ActivitySupport activitySupport;
    /**
     * Kept for twitter(), which passes it to TwitterCore.
     */
    private final XKey key;
    /**
     * Shared by every screen's facade: a fragment's request is started on its activity, whose facade
     * receives the result, so the handler the fragment registered must be found there.
     */
    private static final Map<Integer, Interfaces.OnActivityResult> handlers = new HashMap<>();

    /**
     * An inner instance, so it uses this facade's activitySupport and key.
     */
    public final UserInterface user = new UserInterface();

    private AccessInterface(XKey key, ActivitySupport activitySupport) throws Exception
    {
        // create catches this exception and returns null, so its message is never shown.
        if (!XKey.IsValid(key))
            throw new Exception("");
        this.activitySupport = activitySupport;
        this.key = key;
    }

    /**
     * Null when the licence check has not passed.
     */
    public static AccessInterface create(XKey key, ActivitySupport activitySupport)
    {
        try
        {
            return new AccessInterface(key, activitySupport);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * Runs the handler registered for requestCode, once.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // remove rather than get, so each handler runs at most once and an answer with an unknown
        // or already used code is dropped.
        Interfaces.OnActivityResult h = handlers.remove(requestCode);
        if (h != null)
            h.run(requestCode, resultCode, data);
    }

    /**
     * Each kind of request has its own code, so a pending photo pick and a pending barcode read
     * keep separate handlers.
     */
    private static final int REQUEST_PHOTO = 0x5A01;
    private static final int REQUEST_BARCODE = 0x5A02;

    public class UserInterface
    {
        /** Lets the user pick a photo; result gets its uri, or null when none was picked. */
        public void uriPhoto(Interfaces.IUri result)
        {
            // Put in place before the picker starts, so it is there when the answer comes back. A
            // cancelled pick or missing data gives null.
            handlers.put(REQUEST_PHOTO, (code, resultCode, data) ->
                    result.run(resultCode == Activity.RESULT_OK && data != null ? data.getData() : null));
            // ACTION_GET_CONTENT with an image type lets any app that offers images answer.
            activitySupport.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PHOTO);
        }

        /**
         * Opens the barcode reader set up by setup (its title and message); result gets the text
         * of the code read, or null when none was.
         */
        public void qrbarcodeReader(Interfaces.IBarcodeReaderModel setup, Interfaces.VoidIString result)
        {
            // setup fills a new model on each call; only its title and message are passed on.
            BarcodeReaderModel m = new BarcodeReaderModel();
            setup.run(m);
            handlers.put(REQUEST_BARCODE, (code, resultCode, data) ->
                    result.run(resultCode == Activity.RESULT_OK && data != null ? data.getStringExtra(BarcodeReaderActivity.EXTRA_RESULT) : null));
            activitySupport.startActivityForResult(activitySupport.createIntent(BarcodeReaderActivity.class)
                    .putExtra(BarcodeReaderActivity.EXTRA_TITLE, m.actionBarTitle)
                    .putExtra(BarcodeReaderActivity.EXTRA_MESSAGE, m.bottomMessage), REQUEST_BARCODE);
        }

        /**
         * Lets the user pick a photo, copied into the app's cache; result gets the copy's path, or
         * null when none was picked.
         */
        public void pathPhoto(Interfaces.PathImage result)
        {
            // Built on uriPhoto, so it shares REQUEST_PHOTO and that one-shot handler.
            uriPhoto(uri -> {
                if (uri == null)
                {
                    result.run(null);
                    return;
                }
                // Named by the current time in milliseconds, so picks made in different
                // milliseconds get different files; the .jpg ending is used whatever type was
                // picked.
                File copy = new File(activitySupport.getContext().getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
                // A null stream or any read or write error ends in the catch, which gives null;
                // try-with-resources closes both streams either way.
                try (InputStream in = activitySupport.contentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy))
                {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0)
                        out.write(buffer, 0, n);
                    result.run(copy.getAbsolutePath());
                }
                catch (Exception ex)
                {
                    result.run(null);
                }
            });
        }

        public void getContacts_checkPermission(Interfaces.iRun3 result)
        {
            // getContacts asks for no permission itself; the contacts permission is requested here
            // through XDexter, with request kind RP3.
            XDexter.RequestPermission.run(activitySupport, XPTypes.Permission.Contacts, XPTypes.RequestPermission.RP3, result);
        }

        /** The device's contacts with their phone numbers and e-mail addresses. */
        public void getContacts(Interfaces.IGetDeviceContacts result)
        {
            // Keyed by contact id so the phone and e-mail passes can attach to the right contact;
            // LinkedHashMap keeps the order in which the provider returned the contacts.
            LinkedHashMap<String, DeviceContactDetailModel> contacts = new LinkedHashMap<>();
            ContentResolver cr = activitySupport.contentResolver();
            try (Cursor c = cr.query(ContactsContract.Contacts.CONTENT_URI, new String[]{
                    ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.Contacts.PHOTO_URI}, null, null, null))
            {
                // A null cursor from a failed query counts as no rows.
                while (c != null && c.moveToNext())
                {
                    DeviceContactDetailModel m = new DeviceContactDetailModel();
                    m.ID = c.getString(0);
                    m.DisplayName = c.getString(1);
                    m.PhotoURI = c.getString(2);
                    contacts.put(m.ID, m);
                }
            }
            try (Cursor c = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null))
            {
                // Rows whose contact id was not found in the first pass are skipped. A contact
                // with several numbers gets each of them, repeats included.
                while (c != null && c.moveToNext())
                    if (contacts.containsKey(c.getString(0)))
                        contacts.get(c.getString(0)).PhoneNumbers.add(c.getString(1));
            }
            try (Cursor c = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, new String[]{
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID, ContactsContract.CommonDataKinds.Email.ADDRESS}, null, null, null))
            {
                while (c != null && c.moveToNext())
                    if (contacts.containsKey(c.getString(0)))
                        contacts.get(c.getString(0)).Emails.add(c.getString(1));
            }
            // result runs on the caller's thread, after all three queries have finished.
            result.run(new ArrayList<>(contacts.values()));
        }

        /** The Twitter account (Twitter kit), or null when the licence check has not passed. */
        public TwitterCoreInterface twitter()
        {
            try
            {
                TwitterCore t = new TwitterCore(key);
                // Sets the AS field declared in TwitterCoreInterface to activitySupport. Any
                // exception from this call or from the constructor returns null.
                XCore.Utils.setValuePrivateField(t, TwitterCoreInterface.class, "AS", activitySupport);
                return t;
            }
            catch (Exception ex)
            {
                return null;
            }
        }

        public Facebook fb()
        {
            // Returns a new Facebook on each call. Friend paging state lives in that instance, so
            // nextFriends must be called on the same object that ran getFriends.
            return new Facebook();
        }
    }

    /**
     * The Facebook session of the app (Facebook SDK). The login's answer comes back through the
     * screen's activity result under XConfig.RequestCode_FB.
     */
    public class Facebook
    {
        /** Signs in with the profile, e-mail and friends permissions; then runs onLoggedIn. */
        public void login(Interfaces.iRun0 onLoggedIn)
        {
            // A new CallbackManager for each login. Only the handler below holds it, and that
            // handler feeds it the activity result.
            CallbackManager cm = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(cm, new FacebookCallback<LoginResult>()
            {
                @Override
                public void onSuccess(LoginResult result)
                {
                    // Only success is acted on; on cancel or error onLoggedIn is never called.
                    onLoggedIn.run();
                }

                @Override
                public void onCancel() { }

                @Override
                public void onError(FacebookException error) { }
            });
            // Put in place before the login starts, so the answer passed to onActivityResult
            // reaches cm.
            handlers.put(XConfig.RequestCode_FB, (code, resultCode, data) -> cm.onActivityResult(code, resultCode, data));
            // The cast requires the context from activitySupport to be an Activity.
            LoginManager.getInstance().logInWithReadPermissions((Activity) activitySupport.getContext(),
                    Arrays.asList("public_profile", "email", "user_friends"));
        }

        /** The signed-in user's profile. */
        public void userInfo(Interfaces.ISMIFb result)
        {
            GraphRequest r = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), (o, response) -> {
                // When the request fails the object is null and result is never called.
                if (o == null)
                    return;
                SMIFacebookUserInfoModel m = new SMIFacebookUserInfoModel();
                m.UserID = o.optString("id");
                m.Name = o.optString("name");
                m.Email = o.optString("email");
                // The picture URL is built from the id, not fetched; friendsPage builds its URLs
                // the same way.
                m.ProfilPictureURLLarge = "https://graph.facebook.com/" + m.UserID + "/picture?type=large";
                result.run(m);
            });
            Bundle fields = new Bundle();
            // Asks only for these fields. optString gives empty text rather than null for a field
            // that is missing.
            fields.putString("fields", "id,name,email");
            r.setParameters(fields);
            r.executeAsync();
        }

        /** The next page of friends after getFriends; null for the next after the last. */
        private GraphRequest nextFriendsPage = null;

        /**
         * The first page (XConfig.FB_PAGE_COUNT) of the user's friends who use the app; null when
         * the request fails.
         */
        public void getFriends(Interfaces.ISMIFbFriend result)
        {
            GraphRequest r = GraphRequest.newMyFriendsRequest(AccessToken.getCurrentAccessToken(),
                    (array, response) -> friendsPage(array, response, result));
            Bundle fields = new Bundle();
            // limit caps this first page at XConfig.FB_PAGE_COUNT friends.
            fields.putString("limit", String.valueOf(XConfig.FB_PAGE_COUNT));
            r.setParameters(fields);
            r.executeAsync();
        }

        /** The page of friends after the last one given; empty after the last page. */
        public void nextFriends(Interfaces.ISMIFbFriend result)
        {
            // Read before the request runs and replaced only when the page arrives, so two calls
            // made before an answer comes back fetch the same page twice.
            GraphRequest r = nextFriendsPage;
            if (r == null)
            {
                result.run(new ArrayList<>());
                return;
            }
            // The paged request's callback is replaced so its raw answer is read here; the friends
            // list sits under data.
            r.setCallback(response -> friendsPage(response.getJsonObject() == null ? null
                    : response.getJsonObject().optJSONArray("data"), response, result));
            r.executeAsync();
        }

        private void friendsPage(JSONArray array, GraphResponse response, Interfaces.ISMIFbFriend result)
        {
            // On an error result gets null and nextFriendsPage keeps its old value, so the next
            // call to nextFriends asks for the same page again.
            if (response.getError() != null)
            {
                result.run(null);
                return;
            }
            // Null when the answer has no next page, which makes the next call to nextFriends
            // return an empty list.
            nextFriendsPage = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
            List<SMIFacebookFriendInfoModel> list = new ArrayList<>();
            // A null array gives an empty list, not null.
            for (int i = 0; array != null && i < array.length(); i++)
            {
                JSONObject o = array.optJSONObject(i);
                SMIFacebookFriendInfoModel m = new SMIFacebookFriendInfoModel();
                m.UserID = o.optString("id");
                m.Name = o.optString("name");
                m.ProfilPictureURLSmall = "https://graph.facebook.com/" + m.UserID + "/picture?type=small";
                m.ProfilPictureURLMedium = "https://graph.facebook.com/" + m.UserID + "/picture?type=normal";
                m.ProfilPictureURLLarge = "https://graph.facebook.com/" + m.UserID + "/picture?type=large";
                list.add(m);
            }
            result.run(list);
        }

        /**
         * Posts the message with the link to the signed-in user's feed; result gets whether
         * Facebook took it.
         */
        public void postMessage(String message, String link, Interfaces.iRun3 result)
        {
            Bundle params = new Bundle();
            params.putString("message", message);
            params.putString("link", link);
            // Runs asynchronously; result gets true when the answer carries no error.
            new GraphRequest(AccessToken.getCurrentAccessToken(), "me/feed", params, HttpMethod.POST,
                    response -> result.run(response.getError() == null)).executeAsync();
        }

        public boolean isConnected()
        {
            AccessToken t = AccessToken.getCurrentAccessToken();
            // A token that exists but has expired counts as not connected.
            return t != null && !t.isExpired();
        }

        public void logout()
        {
            // Signs out in the SDK only; this object's nextFriendsPage is left as it is.
            LoginManager.getInstance().logOut();
        }
    }
}
