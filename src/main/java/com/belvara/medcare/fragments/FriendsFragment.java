/*
 * Shows the user's friends in two tabs, a list and a location view, and keeps the local friend and
 * location tables in step with the server. When the activity is created it loads two interval
 * settings and starts FriendService. It then registers a repeating current-location request whose
 * fixes are turned into place names by the Geocoder and uploaded with updateMyLocation. After that
 * it pulls friend rows changed since the newest stored LastModified, then their locations, and
 * broadcasts "RefreshList" so other views reload. A last-active timestamp in the Parameter table,
 * refreshed on creation and by broadcasts, decides when the location request is stopped.
 */
package com.belvara.medcare.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.AddFriendActivity;
import com.belvara.medcare.activities.BaseYActivity;
import com.belvara.medcare.activities.MainActivityWithoutXoom;
import com.belvara.medcare.activities.PrivacySettingActivity;
import com.belvara.medcare.activities.SplashActivity;
import com.belvara.medcare.adapters.FriendListPagerAdapter;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.friend.FriendListResponse;
import com.belvara.medcare.models.api.friend.FriendLocationResponse;
import com.belvara.medcare.models.api.friend.UpdateLocationResponse;
import com.belvara.medcare.models.api.meetup.MeetUpListResponse;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.Friend;
import com.belvara.medcare.models.db.FriendLocation;
import com.belvara.medcare.models.db.MeetUp;
import com.belvara.medcare.models.db.Parameter;
import com.belvara.medcare.models.db.Setting;
import com.belvara.medcare.services.FriendService;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YFragment;
import com.belvara.xoom.models.JsonModel;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link FriendsFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link FriendsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FriendsFragment extends YFragment
{
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Host callback, set in onAttach only when the attaching context implements the interface and
     * cleared in onDetach; onButtonPressed skips the call while it is null.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Built in initPager with the two page titles; it is the adapter that updateFriendData checks
     * for before looking up child pages.
     */
    private FriendListPagerAdapter pagerAdapter;
    /**
     * The tab strip and pager are linked together in initPager; pager is null-checked before use
     * in updateFriendData and moveTabPosition.
     */
    @UI TabLayout tab_layout;
    @UI ViewPager pager;

    /**
     * Each of these holds the last raw response of one request, written in the service listener
     * and then read by the background block that parses it.
     */
    private String result;
    private String result2;
    private String result3;


    /**
     * Interval passed to the location request registered in onActivityCreated; the default of 30
     * is replaced by the IntervalRequestLocation setting when that setting is present and
     * non-empty.
     */
    private int LOCATION_REQUEST_DELAY_IN_SECOND = 30; //delay for location request
    /**
     * Inactivity limit used by validateService; the default of 60 is replaced by the
     * AutoOfflineDuration setting when present and non-empty.
     */
    private int LOCATION_REQUEST_OFF_IN_MINUTE = 60; //duration in minute location request is off

    /**
     * Output of getLocationName, shared with the location callback in onActivityCreated, which
     * reads both fields right after each geocoding pass.
     */
    private String locationShortName = "";
    private String locationLongName = "";

    public FriendsFragment()
    {
        // Required empty public constructor
    }
    /**
     * Factory that stores param2 and a fixed "Friends" value under the fragment_title key before
     * attaching the bundle as arguments.
     */
    public static FriendsFragment newInstance(String param1, String param2)
    {
        FriendsFragment fragment = new FriendsFragment();

        Bundle args = new Bundle();
        args.putString("fragment_title", "Friends");
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copies the stored arguments into the fields when arguments exist; a key that was never
     * stored leaves its field null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


/**
 * Registers mReceiver for "RefreshList" on every resume, marked not exported so only this app's
 * broadcasts reach it, then refreshes the add-friend badge when the host activity is present; the
 * cast assumes the host is MainActivityWithoutXoom.
 */
@Override
public void onResume() {
    super.onResume();

    IntentFilter iff = new IntentFilter("RefreshList");
    ContextCompat.registerReceiver(requireContext(), mReceiver, iff, ContextCompat.RECEIVER_NOT_EXPORTED);


    if (activity() != null) {
        ((MainActivityWithoutXoom) activity()).refreshBadgeAddFriend();
    }

}

/**
 * Unregisters the receiver that onResume registered; the two calls must stay paired, because
 * unregistering a receiver that is not registered throws IllegalArgumentException.
 */
@Override
public void onPause() {
    requireContext().unregisterReceiver(this.mReceiver);
    super.onPause();

}

/**
 * On teardown it drops location request 151 if it is still registered, so fixes stop arriving
 * after the fragment is gone.
 */
@Override
public void onDestroy()
{
    super.onDestroy();

    if(util().idRequestCurrentLocationIsExist(151))
        util().removeRequestCurrentLocation(151);

    // Sends a "FriendService" broadcast with indicator set to off as the final teardown step.
    Intent i=new Intent("FriendService");
    i.putExtra("indicator", "off");

    getActivity().sendBroadcast(i);
}

    /**
     * Looks up the Setting row keyed IntervalRequestLocation and, when its Value is non-empty,
     * converts it with to()._int into the request interval. A missing row, an empty value or any
     * exception leaves the current value in place, and the exception is only printed.
     */
    private void setLocationRequestDelay()
    {
        try
        {
           Setting set= db().getData(Setting.class,
                    "SELECT * FROM Setting WHERE Key="+ Util.sqlEscapeString("IntervalRequestLocation"),
                   0);
           if(set!=null)
               if(!util().isNullOrEmpty(set.Value))
               {
                   LOCATION_REQUEST_DELAY_IN_SECOND=to()._int(set.Value);
               }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Same lookup as setLocationRequestDelay but for the AutoOfflineDuration key, which feeds the
     * inactivity limit in minutes; failures keep the current value.
     */
    private void setAutoOfflineDuration()
    {
        try
        {
            Setting set= db().getData(Setting.class,
                    "SELECT * FROM Setting WHERE Key="+ Util.sqlEscapeString("AutoOfflineDuration"),
                    0);
            if(set!=null)
                if(!util().isNullOrEmpty(set.Value))
                {
                    LOCATION_REQUEST_OFF_IN_MINUTE=to()._int(set.Value);
                }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Runs the whole start-up sequence: settings, last-active stamp, service and location request
     * on a background thread, then the first friend sync with or without a loading dialog.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);
        setHasOptionsMenu(true);



        // Both settings must be loaded before the background block below, because the interval
        // value is read at the moment request 151 is registered.
        setLocationRequestDelay();
        setAutoOfflineDuration();

        // Writes the current time as LastActiveMine with an insert-or-replace, so validateService
        // measures inactivity from this start rather than from an older stored value.
        Object[] paramList = new Object[1];
        Parameter p = new Parameter();
        p.ParameterType = "LastActiveMine";
        p.Value = "" + System.currentTimeMillis();
        paramList[0] = p;
        try
        {
            db().execute(Util.generateInsertOrReplaceQuery(paramList));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Runs off the UI thread because of the one-second sleep and because each fix leads to
        // geocoding and a network call.
        OnBackground(() ->
        {
            util().startService(FriendService.class);

            // Drops any earlier request with id 151 before adding a new one, so repeated creation
            // keeps a single active request.
            if(util().idRequestCurrentLocationIsExist(151))
                util().removeRequestCurrentLocation(151);

            util().sleep(1000);

            // The request is added only when the permission check reports it allowed; otherwise an
            // error message is shown on the UI thread.
            util().addRequestCurrentLocation_checkPermission(allowed ->
            {
                if(allowed)
                {
                    // Each fix moves to a background thread where it is geocoded, uploaded and
                    // then used to check the inactivity limit.
                    util().addRequestCurrentLocation(151,  LOCATION_REQUEST_DELAY_IN_SECOND, (lat, lon) -> OnBackground(() ->
                    {
                        getLocationName(lat, lon);

                        // The upload needs both names; getLocationName leaves them empty when
                        // there is no activity, the Geocoder returns nothing or it throws, and in
                        // those cases no update is sent.
                        if(!util().isNullOrEmpty(locationShortName) && !util().isNullOrEmpty(locationLongName))
                        {
                            // "unknown" is the placeholder getLocationName writes when no part of
                            // any address had a value; it is turned back into an empty string so
                            // the server receives a blank field, not the placeholder.
                            if(locationShortName.equalsIgnoreCase("unknown"))
                                locationShortName = "";
                            if(locationLongName.equalsIgnoreCase("unknown"))
                                locationLongName = "";


                            updateMyLocation(lat + "", lon + "", locationShortName, locationLongName);
                        }

                        // Once validateService reports that the last activity is older than the
                        // limit, request 151 is removed and no more fixes are delivered.
                        if(validateService())
                        {
                            if(util().idRequestCurrentLocationIsExist(151))
                                util().removeRequestCurrentLocation(151);
                        }
                    }));
                }
                else
                {
                    msg().msgParams(res().getString(R.string.error_permission)).runOnUI().show();
                }
            });
        });

        // With friends already stored, the pager is shown at once and the sync runs quietly; with
        // none, a loading ring stays up while the first sync runs.
        if(isFriendsExist())
        {
            initPager();
            OnBackground(()->
            {
                getFriendList(allSuccess -> {
                    if(allSuccess) {

                        // Tells listeners to reload: a "RefreshList" broadcast with refresh=1
                        // through the activity, plus the same key through the util broadcaster.
                        // This fragment's own receiver ignores it because it carries no
                        // lastActiveMine extra.
                        Intent in=new Intent("RefreshList");
                        in.putExtra("refresh", "1");
                        if (activity() != null) activity().sendBroadcast(in);

                        util().broadcaster().sendData("refresh","1");

                    }

                    // The badge refresh runs on the UI thread whether or not the sync succeeded.
                    OnUI(()-> {
                                    if (activity() != null) {
                                        ((MainActivityWithoutXoom) activity()).refreshBadgeAddFriend();
                                    }


                                });
                });
            });
        }
        else
        {
            initPager();
            msg().ringParams(res().getString(R.string.loading_message))
                    .setListener(dlg -> OnBackground(()->{
                        // The sync starts from the dialog's listener, so the loading ring is
                        // already showing while the friend list is fetched.
                        getFriendList(allSuccess -> {
                            if(allSuccess) {

                                Intent in=new Intent("RefreshList");
                                in.putExtra("refresh", "1");
                                if (activity() != null) activity().sendBroadcast(in);

                                util().broadcaster().sendData("refresh","1");

                                // The loading dialog is dismissed only inside the success branch.
                                OnUI(()-> {
                                    dlg.dismiss();
                                });
                            }
                            OnUI(()->{
                                if (activity()!=null)
                                {
                                    ((MainActivityWithoutXoom) activity()).refreshBadgeAddFriend();
                                }

                            });

                        });
                    })).show();

        }

    }

    /**
     * Listens for "RefreshList" while the fragment is resumed, but acts only on intents that carry
     * a lastActiveMine extra.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {

            // The received string is stored as the LastActiveMine parameter, which moves the start
            // of the inactivity window that validateService checks.
            String stringDate = intent.getStringExtra("lastActiveMine");

            if(stringDate!=null)
            {

                Object[] paramList = new Object[1];

                Parameter p = new Parameter();
                p.ParameterType = "LastActiveMine";
                p.Value = intent.getStringExtra("lastActiveMine");
                paramList[0] = p;
                try
                {
                    db().execute(Util.generateInsertOrReplaceQuery(paramList));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                Log.e("lastActive", intent.getStringExtra("lastActiveMine"));
            }


        }
    };


    /**
     * Counts the stored Friend rows; zero selects the loading-dialog path. If the query throws, it
     * returns true so start-up takes the quiet path.
     */
    private boolean isFriendsExist()
    {
        try
        {
            return db().count("SELECT COUNT(*) FROM Friend")>0;
        }
        catch (Exception e)
        {
            LOG(e);
            return true;
        }
    }
    /**
     * Returns true only when a LastActiveMine row exists and more whole minutes have passed since
     * it than LOCATION_REQUEST_OFF_IN_MINUTE. A missing row or a parse failure gives false, so the
     * location request keeps running.
     */
    private boolean validateService()
    {
        try
        {
            Parameter param = db().getData(Parameter.class,"SELECT * FROM Parameter WHERE ParameterType=\'LastActiveMine\'",0);

            if(param != null)
            {
                // The stored value is epoch milliseconds. With a limit of 60, a stamp 61 minutes
                // old gives diffAsMinute 61 and true; exactly 60 minutes gives false because the
                // comparison is strict, and partial minutes are truncated by toMinutes.
                Date lastActive = new Date(to()._long(param.Value));
                Date currentTime = new Date(System.currentTimeMillis());

                long diff =  currentTime.getTime() - lastActive.getTime();

                long diffAsMinute = TimeUnit.MILLISECONDS.toMinutes(diff);

                return diffAsMinute > LOCATION_REQUEST_OFF_IN_MINUTE;
            }

            return false;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Asks the visible tab to reload from the database on the UI thread: page 0 refreshes the
     * friend list and page 1 refreshes the map.
     */
    private void updateFriendData()
        {
        OnUI(()->{
            // Returns early until the pager exists and has an adapter, because before that there
            // are no child pages to find.
            if(pager == null || ((pager!=null) && pager.getAdapter()==null))return;

            // Child pages are found by the tag FragmentPagerAdapter gives them,
            // "android:switcher:" plus the pager's view id and the page position, so the lookup
            // depends on that adapter style.
            @SuppressLint("RestrictedApi") Fragment fr = getChildFragmentManager().findFragmentByTag("android:switcher:"+R.id.pager+":"+pager.getCurrentItem());
            if( (fr!=null) && (pager.getCurrentItem()==0)) {
                Log.e("update", "update data");
                ((FriendListAllFragment)fr).refreshFriendList();
            }
            else if( (fr!=null) && (pager.getCurrentItem()==1)) {
                Log.e("update", "update data");
                ((FriendLocationFragment)fr).refreshMap();
            }
        });
    }


    /**
     * Always inflates fragment_friends in non-simulation mode, whatever arguments are passed in,
     * then sends a Friend event with the email address held by SplashActivity.
     */
    @Override
    protected void MAIN(boolean isSimulation, int layoutID) {
        int layout_id = R.layout.fragment_friends;
        super.MAIN(false,layout_id);

        Util.sendFirebaseParam("Friend", SplashActivity.emailAddress);
    }

    /**
     * Delta sync of friends: asks the server for rows changed after the newest stored
     * LastModified, upserts them, then hands the same callback to getFriendLocation so completion
     * is reported only after both steps.
     */
    private void getFriendList(OnTaskCompleted onTaskCompleted)
    {        String urlrequest = Constants.API_FRIEND_LIST_URL;

        // The most recently modified Friend row gives the lower bound for the request; with an
        // empty table the request falls back to a fixed early timestamp, which asks for
        // everything.
        Friend tempFriend = null;
        try
        {
            tempFriend = db().getData(Friend.class,
                    "SELECT * FROM Friend ORDER BY DATETIME([LastModified]) DESC LIMIT 1",
                    0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        Account account = null;

        try
        {
            account = db().getData(Account.class, "SELECT * FROM [Account]", 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // accountMobileID is sent empty when no Account row could be read.
        String[][] parameters = {
                {"applicationID", "1"},
                {"accountMobileID", account == null ? "" : "" + account.AccountMobileID},
                {"lastModified", tempFriend == null ? "1990-01-01 00:00:00.000" : tempFriend.LastModified}
        };


        service().setURL(urlrequest)
                .setHeader(Util.getAuthenticationHeader(service(), json()))
                .setHttp(XTypes.HTTP.GET)
                .setType(XTypes.Service.Asynchronous)
                .setParameter(parameters)
                .setListener((result, otherResult) -> {
                    this.result = result;
                        OnBackground(()->{
                            // An empty or null body is treated as having no connection. The
                            // message is shown only while the fragment is attached, and the
                            // callback still gets true, so callers take their success path.
                            if (!util().isNullOrEmpty(this.result))
                            {
                                // "[]" means nothing changed; parsing is skipped, but locations
                                // are still fetched below.
                                if(!this.result.equalsIgnoreCase("[]"))
                                {
                                    try
                                    {
                                        ArrayList<FriendListResponse> resultModels = json().deserialize(
                                                this.result,
                                                new JsonModel<ArrayList<FriendListResponse>>(){});

                                        if (resultModels != null)
                                        {
                                            if(resultModels.size() > 0)
                                            {
                                                ArrayList<Friend> friends = new ArrayList<>();

                                                // Each response becomes a Friend row with null
                                                // strings replaced by "" and booleans stored as 1 or
                                                // 0, so the table never holds nulls for these
                                                // columns.
                                                for(FriendListResponse frRes : resultModels)
                                                {
                                                    Friend fr = new Friend();
                                                    fr.AccountMobileFriendID = frRes.getAccountMobileFriendID() + "";
                                                    fr.AccountMobileID = frRes.getAccountMobileID() + "";
                                                    fr.FriendAccountMobileID = frRes.getFriendAccountMobileID() + "";
                                                    fr.IsRequester = frRes.getIsRequester();
                                                    fr.FriendStatusID = frRes.getFriendStatusID();
                                                    fr.ImageOfAccountMobileID = frRes.getImageOfAccountMobileID() + "";
                                                    fr.ImageURL = frRes.getImageURL() == null ? "" : frRes.getImageURL();
                                                    fr.Name = frRes.getName() == null ? "" : frRes.getName();
                                                    fr.PhoneNumber = frRes.getPhoneNumber() == null ? "" : frRes.getPhoneNumber();
                                                    fr.Lat = frRes.getLat() == null ? "" : frRes.getLat();
                                                    fr.Long = frRes.getLong() == null ? "" : frRes.getLong();
                                                    fr.Location = frRes.getLocation() == null ? "" : frRes.getLocation();

                                                    fr.Status = frRes.isStatus() ? 1 : 0;
                                                    fr.IsLogin = frRes.isLogin()? 1 : 0;
                                                    fr.IsShowLocation = frRes.isShowLocation()? 1 : 0;
                                                    fr.LastModified = frRes.getLastModified() == null ? "" : frRes.getLastModified();

                                                    friends.add(fr);
                                                }

                                                // Rows are written in slices of 400, each slice as
                                                // one insert-or-replace statement; for example 950
                                                // friends give slices of 400, 400 and 150.
                                                Util.sliceArrayListAndDoTheJob(friends, 400, resultList -> {
                                                    //do the insert

                                                    try
                                                    {
                                                        db().execute(Util.generateInsertOrReplaceQuery(resultList));
                                                    }
                                                    catch (Exception e)
                                                    {
                                                        e.printStackTrace();
                                                    }


                                                });
                                            }
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }

                                // The location fetch runs after the friend upsert, so it sees
                                // friends added by this sync.
                                getFriendLocation(onTaskCompleted);
                            }
                            else
                            {
                                if(isAdded())
                                {
                                    msg().msgParams(res().getString(R.string.no_internet_access)).runOnUI().setGravity(Gravity.CENTER).show();
                                }
                                onTaskCompleted.run(true);
                            }
                        });
                }).execute();
    }

    /**
     * Fetches current locations for stored friends whose FriendStatusID is 4 and Status is 1,
     * upserts them as FriendLocation rows, then runs the callback. With no such friend it
     * completes at once without a request.
     */
    private void getFriendLocation(OnTaskCompleted onTaskCompleted)
    {        try
    {
        List<Friend> friendList = db().getDataList(Friend.class,
                "SELECT * FROM Friend WHERE FriendStatusID=4 AND Status=1");

        if(friendList != null)
        {
            if(friendList.size() > 0)
            {
                String urlrequest = Constants.API_FRIEND_LOCATION_URL;

                String imageOfAccountMobileIDs = "";
                // Joins the friends' ImageOfAccountMobileID values with commas and no trailing
                // comma; for IDs 12, 15 and 20 the parameter becomes "12,15,20".
                for(int i = 0; i<friendList.size(); i++)
                {
                    imageOfAccountMobileIDs += friendList.get(i).ImageOfAccountMobileID;

                    if(i < friendList.size() - 1)
                        imageOfAccountMobileIDs += ",";
                }

                String[][] parameters = {
                        {"accountMobileIDs", imageOfAccountMobileIDs},
                        {"applicationID", "1"}
                };


                service().setURL(urlrequest)
                        .setHeader(Util.getAuthenticationHeader(service(), json()))
                        .setHttp(XTypes.HTTP.GET)
                        .setType(XTypes.Service.Asynchronous)
                        .setParameter(parameters)
                        .setListener((result2, otherResult) -> {
                            this.result2 = result2;
                            OnBackground(()->{
                                // An empty body shows the no-connection message if the fragment is
                                // still attached; "[]" writes nothing. Both fall through to the
                                // same completion call.
                                if (!util().isNullOrEmpty(this.result2))
                                {
                                    if(!this.result2.equalsIgnoreCase("[]"))
                                    {
                                        ArrayList<FriendLocationResponse> result2Models = json().deserialize(
                                                this.result2,
                                                new JsonModel<ArrayList<FriendLocationResponse>>(){});

                                        if (result2Models != null)
                                        {
                                            if(result2Models.size() > 0)
                                            {
                                                ArrayList<FriendLocation> locations = new ArrayList<>();

                                                for(FriendLocationResponse place : result2Models)
                                                {
                                                    FriendLocation fr = new FriendLocation();
                                                    fr.AccountMobileID = place.getAccountMobileID() + "";
                                                    fr.IsLogin = place.isLogin()? 1 : 0;
                                                    fr.IsShowLocation = place.isShowLocation()? 1 : 0;
                                                    fr.Lat = place.getLat() == null ? "" : place.getLat();
                                                    fr.Long = place.getLong() == null ? "" : place.getLong();
                                                    fr.Location = place.getLocation() == null ? "" : place.getLocation();
                                                    fr.ModifiedDate = place.getModifiedDate() == null ? "" : place.getModifiedDate();

                                                    locations.add(fr);
                                                }

                                                if(locations.size() > 0)
                                                {
                                                    // Location rows are upserted in slices of 400, as in
                                                    // getFriendList.
                                                    Util.sliceArrayListAndDoTheJob(locations, 400, result2List -> {
                                                        //do the insert
                                                        try
                                                        {
                                                            db().execute(Util.generateInsertOrReplaceQuery(result2List));
                                                        }
                                                        catch (Exception e)
                                                        {
                                                            e.printStackTrace();
                                                        }

                                                    });
                                                }
                                            }
                                        }
                                    }

                                }
                                else
                                {
                                    if(isAdded())
                                    {
                                        msg().msgParams(res().getString(R.string.no_internet_access)).runOnUI().setGravity(Gravity.CENTER).show();
                                    }
                                }

                                // Completion is reported as true in every branch of the response
                                // handling, including an empty body.
                                onTaskCompleted.run(true);
                            });
                        }).execute();
            }
            else
            {
                onTaskCompleted.run(true);
            }
        }
        else
        {
            onTaskCompleted.run(true);
        }
    }
    catch (Exception e)
    {
        e.printStackTrace();
    }

    }

    /**
     * Builds the two-page adapter with the localized "all" and "location" titles, links the tab
     * strip to the pager and applies the custom tab font.
     */
    private void initPager()
    {
        String pageTitles[] = new String[]{res().getString(R.string.all), res().getString(R.string.location)};
        pagerAdapter = new FriendListPagerAdapter(getChildFragmentManager(),pageTitles);
        pager.setAdapter(pagerAdapter);
        // A limit of 2 keeps the neighbouring page alive, so both pages stay in memory and the
        // tags used in updateFriendData keep resolving.
        pager.setOffscreenPageLimit(2);
        tab_layout.setupWithViewPager(pager);

        Util.setCustomTabViewPager(getActivity(),tab_layout, "VAGRoundedStd-Bold.ttf");
    }


    /**
     * Forwards the URI to the host only while a listener is attached.
     */
    public void onButtonPressed(Uri uri)
    {
        if (mListener != null)
        {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Stores the host as listener only when it implements OnFragmentInteractionListener; other
     * hosts leave mListener null.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (context instanceof FriendsFragment.OnFragmentInteractionListener)
        {
            mListener = (FriendsFragment.OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener
    {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * The add-friend item opens AddFriendActivity. The privacy item fetches privacy settings and
     * meet-ups behind a loading ring and opens PrivacySettingActivity only after both report
     * success. Returning true marks every item as handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.actionAddFriend)
        {
            util().startActivity(AddFriendActivity.class);
        }
        else if(item.getItemId()==R.id.actionPrivacy)
        {
            msg().ringParams(res().getString(R.string.loading_message))
                    .runOnUI()
                    .setListener(dlg -> {
                        // Without a connection the error is shown and the dialog closed at once,
                        // and no request is made.
                        if(Util.checkInternetConnection(util()))
                        {
                            Util.getPrivacySetting((BaseYActivity) getActivity(), allSuccess -> {
                                if(allSuccess)
                                {
                                    getMeetUpList(allSuccess1 -> {
                                        if(allSuccess1)
                                        {
                                            util().startActivity(PrivacySettingActivity.class);
                                        }
                                    });
                                }
                                // The dialog is dismissed in the privacy-settings callback
                                // whatever its result; on success this happens right after
                                // getMeetUpList is started, so the activity may open after the
                                // ring is gone.
                                dlg.dismiss();
                            });
                        }
                        else
                        {
                            msg().msgParams(res().getString(R.string.error_connection_failed)).runOnUI().show();
                            dlg.dismiss();
                        }
                    })
                    .show();
        }
        return true;
    }



    /**
     * Delta sync of meet-ups keyed on the newest stored ModifiedDate, upserting the rows in slices
     * of 400. Only an empty or null response reports false; "[]" and parse failures still report
     * true.
     */
    private void getMeetUpList(OnTaskCompleted onTaskCompleted)
    {
        String urlrequest = Constants.API_MEET_UP_LIST_URL;

        MeetUp tempMeetUp = null;
        try
        {
            tempMeetUp = db().getData(MeetUp.class,
                    "SELECT * FROM MeetUp ORDER BY DATETIME([ModifiedDate]) DESC LIMIT 1",
                    0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        Account account = null;

        try
        {
            account = db().getData(Account.class, "SELECT * FROM [Account]", 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // The lower bound falls back to the same fixed early timestamp as the friend sync when no
        // MeetUp row exists.
        String[][] parameters = {
                {"applicationID", "1"},
                {"accountMobileID", account == null ? "" : "" + account.AccountMobileID},
                {"lastModified", tempMeetUp == null ? "1990-01-01 00:00:00.000" : tempMeetUp.ModifiedDate}
        };


        service().setURL(urlrequest)
                .setHeader(Util.getAuthenticationHeader(service(), json()))
                .setHttp(XTypes.HTTP.GET)
                .setType(XTypes.Service.Asynchronous)
                .setParameter(parameters)
                .setListener((result, otherResult) -> OnBackground(()->{



                    if (!util().isNullOrEmpty(result))
                    {
                        if(!result.equalsIgnoreCase("[]"))
                        {
                            try
                            {
                                ArrayList<MeetUpListResponse> resultModels = json().deserialize(
                                        result,
                                        new JsonModel<ArrayList<MeetUpListResponse>>(){});

                                if (resultModels != null)
                                {
                                    if(resultModels.size() > 0)
                                    {
                                        ArrayList<MeetUp> result1 = new ArrayList<>();

                                        for(MeetUpListResponse place : resultModels)
                                        {
                                            MeetUp meetUp = new MeetUp();
                                            meetUp.MeetUpID = place.getMeetUpID() + "";
                                            meetUp.Name = place.getName() == null ? "" : place.getName();
                                            meetUp.MeetUpImageURL = place.getMeetUpImageURL() == null ? "" : place.getMeetUpImageURL();
                                            meetUp.TotalMember = place.getTotalMember() + "";
                                            meetUp.TargetTypeID = place.getTargetTypeID();
                                            meetUp.RefID = place.getRefID() + "";
                                            meetUp.RefName = place.getRefName() == null ? "" : place.getRefName();
                                            meetUp.Lat = place.getLat() == null ? "" : place.getLat();
                                            meetUp.Long = place.getLong() == null ? "" : place.getLong() ;
                                            meetUp.Location = place.getLocation() == null ? "" : place.getLocation();
                                            meetUp.TargetImageURL = place.getTargetImageURL() == null ? "" : place.getTargetImageURL();
                                            meetUp.IsPushNotification = place.isPushNotification() ? 1 : 0;
                                            meetUp.Radius = place.getRadius();
                                            meetUp.NotifyTypeID = place.getNotifyTypeID();
                                            meetUp.Status = place.isStatus() ? 1 : 0;
                                            meetUp.CreatedDate = place.getCreatedDate() == null ? "" : place.getCreatedDate() ;
                                            meetUp.ModifiedDate = place.getModifiedDate() == null ? "" : place.getModifiedDate();

                                            result1.add(meetUp);

                                            // A meet-up with TargetTypeID 0 or Status 0 has its
                                            // MemberNotified rows deleted by escaped MeetUpID,
                                            // while the meet-up row itself is still upserted
                                            // below.
                                            if(meetUp.TargetTypeID == 0 || meetUp.Status == 0)
                                            {
                                                db().execute("DELETE FROM MemberNotified WHERE MeetUpID=" + Util.sqlEscapeString(meetUp.MeetUpID));
                                            }
                                        }

                                        Util.sliceArrayListAndDoTheJob(result1, 400, resultList -> {
                                            //do the insert

                                            try
                                            {
                                                db().execute(Util.generateInsertOrReplaceQuery(resultList));
                                            }
                                            catch (Exception e)
                                            {
                                                e.printStackTrace();
                                            }


                                        });
                                    }
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }

                        onTaskCompleted.run(true);
                    }
                    else
                    {
                        // An empty response shows the API error message and reports false, which
                        // stops the privacy flow from opening its settings screen.
                        msg().msgParams(res().getString(R.string.error_api))
                                .runOnUI()
                                .setGravity(Gravity.CENTER)
                                .show();

                        onTaskCompleted.run(false);

                    }
                })).execute();
    }

    /**
     * Reverse-geocodes a fix into a short name and a long name, each taken from the first address
     * in the list that has a non-empty value. Both fields are reset first, so a Geocoder failure
     * or an empty list leaves them empty.
     */
    private void getLocationName(double lat, double lon)
    {
        if(getActivity()!=null)
        {
            locationShortName = "";
            locationLongName = "";
            Geocoder gcd = new Geocoder(getActivity(), Locale.ENGLISH);
            List<Address> addresses = null;
            try {
                // Up to 10 candidate addresses are requested in English.
                addresses = gcd.getFromLocation(lat, lon, 10);

                if (addresses != null) {
                    if(addresses.size() > 0)
                    {
                        // Short name fallback order: locality, then admin area, then country name,
                        // then the placeholder "unknown".
                        for(int j = 0; j<addresses.size(); j++)
                        {
                                if(!(util().isNullOrEmpty(addresses.get(j).getLocality())))
                                {
                                    locationShortName = addresses.get(j).getLocality();
                                    break;
                                }
                        }

                        if(util().isNullOrEmpty(locationShortName))
                        {
                            for(int j = 0; j<addresses.size(); j++)
                            {
                                if(!(util().isNullOrEmpty(addresses.get(j).getAdminArea())))
                                {
                                    locationShortName = addresses.get(j).getAdminArea();
                                    break;
                                }
                            }
                        }

                        if(util().isNullOrEmpty(locationShortName))
                        {
                            for(int j = 0; j<addresses.size(); j++)
                            {
                                if(!(util().isNullOrEmpty(addresses.get(j).getCountryName())))
                                {
                                    locationShortName = addresses.get(j).getCountryName();
                                    break;
                                }
                            }
                        }

                        if(util().isNullOrEmpty(locationShortName))
                        {
                            locationShortName = "unknown";
                        }


                        // Long name fallback order: first address line, then locality, then admin
                        // area, then country name, then "unknown". For example, addresses with no
                        // address line but a locality give the same value for both names.
                        for(int j = 0; j<addresses.size(); j++)
                        {
                            if(!(util().isNullOrEmpty(addresses.get(j).getAddressLine(0))))
                            {
                                locationLongName = addresses.get(j).getAddressLine(0);
                                break;
                            }
                        }

                        if(util().isNullOrEmpty(locationLongName))
                        {

                            for(int j = 0; j<addresses.size(); j++)
                            {
                                if(!(util().isNullOrEmpty(addresses.get(j).getLocality())))
                                {
                                    locationLongName = addresses.get(j).getLocality();
                                    break;
                                }
                            }
                        }

                        if(util().isNullOrEmpty(locationLongName))
                        {
                            for(int j = 0; j<addresses.size(); j++)
                            {
                                if(!(util().isNullOrEmpty(addresses.get(j).getAdminArea())))
                                {
                                    locationLongName = addresses.get(j).getAdminArea();
                                    break;
                                }
                            }
                        }

                        if(util().isNullOrEmpty(locationLongName))
                        {
                            for(int j = 0; j<addresses.size(); j++)
                            {
                                if(!(util().isNullOrEmpty(addresses.get(j).getCountryName())))
                                {
                                    locationLongName = addresses.get(j).getCountryName();
                                    break;
                                }
                            }
                        }

                        if(util().isNullOrEmpty(locationLongName))
                        {
                            locationLongName = "unknown";
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Sends the fix and both place names to the server together with this device's client ID.
     */
    private void updateMyLocation(String lat, String lon, String locationShortName, String locationLongName)
    {
        String urlrequest = Constants.API_UPDATE_LOCATION_URL;

        String[][] parameters = {
                {"clientDeviceID", Util.getClientDeviceID(getActivity())},
                {"latitude", lat},
                {"longitude", lon},
                {"location", locationShortName},
                {"address", locationLongName}
        };


        service().setURL(urlrequest)
                .setHeader(Util.getAuthenticationHeader(service(), json()))
                .setHttp(XTypes.HTTP.GET)
                .setType(XTypes.Service.Asynchronous)
                .setParameter(parameters)
                .setListener((result3, otherResult) -> {
                    // The response is only parsed and its status logged; nothing is stored and no
                    // caller is told the result.
                    this.result3 = result3;
                    OnBackground(()->{
                        if (!util().isNullOrEmpty(this.result3))
                        {
                            UpdateLocationResponse resultModels = json().deserialize(
                                    this.result3,
                                    new JsonModel<UpdateLocationResponse>(){});

                            if (resultModels != null)
                            {
                                Log.e("update my location","" + resultModels.isStatus() + "-" + locationShortName);
                            }
                        }
                    });
                }).execute();
    }

    /**
     * Switches tabs with a smooth scroll; a call made before the pager exists is ignored.
     */
    public void moveTabPosition(int pos) {
        if(pager!=null) {
            pager.setCurrentItem(pos, true);
        }
    }
}
