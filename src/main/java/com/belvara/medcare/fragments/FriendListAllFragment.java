/*
 * Shows the user's accepted friends (FriendStatusID=4, Status=1) from the local database in a
 * searchable, name-sorted list, and each row says either "offline" or how long ago the friend's
 * location changed and where. Rows come from a left join of Friend with FriendLocation. When the
 * join supplies a ModifiedDate, the FriendLocation columns (the ones ending in 2) drive the row;
 * otherwise the Friend row's own LastModified, flags and location do. A tap gets the device's
 * current location and then opens the friend's location detail screen, first offering location
 * settings if both GPS and network providers are off; a long press offers calling or removing the
 * friend through a remote API. The shared field dateNow is the reference time for every "time ago"
 * and offline check, and it is reset on each reload.
 */
package com.belvara.medcare.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.DetailFriendLocationActivity;
import com.belvara.medcare.activities.SplashActivity;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.TimeAgo;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.friend.RemoveFriendResponse;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.Setting;
import com.belvara.medcare.models.internal.DetailFriendLocationItem;
import com.belvara.medcare.models.internal.FriendListItem;
import com.belvara.medcare.models.internal.ViewHolder;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YFragment;
import com.belvara.xoom.controls.iEditText;
import com.belvara.xoom.controls.iImageView;
import com.belvara.xoom.controls.iLinearLayout;
import com.belvara.xoom.controls.iListView;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;
import com.belvara.xoom.models.JsonModel;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FriendListAllFragment extends YFragment {
    @UI iEditText etSearch ;
    @UI(font = "VAGRoundedStd-Light.otf")
    iTextView tvNoData;

    @UI
    iListView lvFriend;

    @UI
    iImageView btnCancel;

    @UI RelativeLayout wrapperSearch;

    @UI(font = "VAGRoundedStd-Bold.ttf")
    iTextView tvEmptyTitle;

    @UI(font = "VAGRoundedStd-Light.otf")
    iTextView tvEmptyDesc;

    @UI
    iLinearLayout wrapperEmptyFriend;

    /**
     * Holder of the row currently being bound. It is reassigned on every bind, so the async image
     * callback captures the local rowHolder instead of reading this field.
     */
    private ViewHolder.HolderFriendList holder;
    /**
     * Carries the tapped friend's name, coordinates and photo URL from the click handler to
     * goToFriendLocationDetail, including across the location-settings round trip through
     * onActivityResult.
     */
    private DetailFriendLocationItem itemDetailFriendLocation;
    /**
     * True while the search box holds text. It is written on the UI thread and read by
     * refreshFriendList on a background thread, which then skips reloading so filtered results are
     * not replaced by the full list.
     */
    private boolean isModeSearch = false;

    /**
     * Starts at (0,0) and is replaced only when goToFriendLocationDetail receives a location fix;
     * the activity launch reads this field directly rather than the copy stored in
     * itemDetailFriendLocation.
     */
    private LatLng currentLoc;

    /**
     * Base query for the full list; searchFriend appends a name filter to it, so it must keep
     * ending in a WHERE clause that an extra AND can extend.
     */
    private String sqlQueryGetFriendList = "";
    /**
     * Raw response of the last remove-friend call, read by the background step that parses it.
     */
    private String result;
    private List<FriendListItem> listFriend;
    /**
     * "Now" used when rows are bound; a row's age is measured against this value, not the moment
     * it is drawn.
     */
    private Date dateNow;

    /**
     * Minutes after which a friend's last location update counts as offline. The default of 60 is
     * replaced by the AutoOfflineDuration setting when present. With 60, an update 59 minutes old
     * shows a relative time and one 60 minutes old shows offline.
     */
    private int LOCATION_REQUEST_OFF_IN_MINUTE = 60;
    private LocationManager locationManager;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    /**
     * Registered in onResume and unregistered in onPause, so broadcasts reach it only while the
     * fragment is resumed.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The null check must come before equalsIgnoreCase; any extra other than "1"
            // (case-insensitive) is ignored.
            if (intent.getStringExtra("refresh") != null) {
                if (intent.getStringExtra("refresh").equalsIgnoreCase("1")) {
                    refreshFriendList();
                }
            }
        }
    };

    public FriendListAllFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the argument bundle, which onCreate copies into mParam1 and mParam2.
     */
    public static FriendListAllFragment newInstance(String param1, String param2) {
        FriendListAllFragment fragment = new FriendListAllFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Reads the Setting row whose Key is AutoOfflineDuration. A missing row or empty value keeps
     * the current threshold, and any exception while reading or converting is printed with the
     * threshold unchanged.
     */
    private void setAutoOfflineDuration() {
        try {
            Setting autoOffline = db().getData(Setting.class, "SELECT * FROM Setting WHERE Key=" + Util.sqlEscapeString("AutoOfflineDuration"), 0);
            if (autoOffline != null) {
                if (!util().isNullOrEmpty(autoOffline.Value)) {
                    LOCATION_REQUEST_OFF_IN_MINUTE = to()._int(autoOffline.Value);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds all list state and listeners. Later reloads (refreshFriendList, searchFriend) rely on
     * listFriend, sqlQueryGetFriendList, dateNow and locationManager being set here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        img().setDefaultImageId(R.drawable.profile_placeholder);

        // Runs before any row is bound, because the binder and click handler compare ages against
        // this threshold.
        setAutoOfflineDuration();

        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        // Placeholder until a real fix arrives in goToFriendLocationDetail.
        currentLoc = new LatLng(0,0);
        itemDetailFriendLocation= new DetailFriendLocationItem();

        listFriend = new ArrayList<>();

        // The LEFT JOIN keeps friends that have no FriendLocation row. For those, IFNULL turns
        // IsLogin2 and IsShowLocation2 into 0 and leaves Lat2, Long2, Location2 and ModifiedDate
        // null, so the binder falls back to the Friend columns.
        sqlQueryGetFriendList = "SELECT f.ImageOfAccountMobileID,f.IsRequester,f.FriendStatusID,f.ImageURL,f.Name,f.PhoneNumber,f.Lat,f.Long,f.Location,f.IsLogin,f.IsShowLocation,f.LastModified,IFNULL(fl.IsLogin,0) AS IsLogin2,IFNULL(fl.IsShowLocation,0) AS IsShowLocation2,fl.Lat AS Lat2,fl.Long AS Long2,fl.Location AS Location2,fl.ModifiedDate FROM Friend f LEFT JOIN FriendLocation fl ON f.ImageOfAccountMobileID = fl.AccountMobileID WHERE f.FriendStatusID=4 AND f.Status=1";
        dateNow = new Date(System.currentTimeMillis());

        tvNoData.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));

        tvEmptyTitle.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
        tvEmptyDesc.setFont(new XCCFont("VAGRoundedStd-Light.otf"));


        // If the list already has an adapter, only the data is replaced; the binder and both item
        // listeners are installed only when the adapter is created.
        if (lvFriend.isAdapterExist) {
            lvFriend.update(listFriend);
        } else {
            lvFriend.setAdapter(listFriend, R.layout.item_friend_list, (view, value, position) -> {
                // A view with no tag is newly inflated; its child views are looked up and fonts
                // set once, then cached in the tag for recycled use.
                if (view.getTag()==null) {
                    holder = new ViewHolder.HolderFriendList();

                    holder.ivPhoto = (ImageView) ui().find(R.id.ivPhoto, view);
                    holder.tvName= ui().find(R.id.tvName, view, iTextView.class);
                    holder.tvDesc= ui().find(R.id.tvDesc, view, iTextView.class);

                    holder.tvName.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
                    holder.tvDesc.setFont(new XCCFont("VAGRoundedStd-Light.otf"));

                    view.setTag(holder);
                }else holder = (ViewHolder.HolderFriendList)view.getTag();

                FriendListItem item = (FriendListItem)value;
                // Remembers which URL this row wants, so a late image load can be matched against
                // the row's current content.
                holder.urlPhoto = item.ImageURL;
                final ViewHolder.HolderFriendList rowHolder = holder;

                img().setImage(holder.ivPhoto, item.ImageURL ,R.drawable.profile_placeholder , position,(image) -> {
                    // If the recycled view has since been rebound to another friend, urlPhoto
                    // differs and the late image is dropped instead of shown on the wrong row.
                    if (image.isCorrectRow(rowHolder.urlPhoto)) {
                        image.setImage(rowHolder.ivPhoto);
                    }
                });

                holder.tvName.setText(item.Name);

                // The FriendLocation timestamp takes priority over the Friend row's LastModified;
                // when both are empty, tvDesc is not set here.
                if (!util().isNullOrEmpty(item.ModifiedDate)) {
                    // Offline if the FriendLocation login or show flag is 0, or the friend's own
                    // IsShowLocation is 0. Missing FriendLocation flags were already turned into 0
                    // by the query's IFNULL.
                    if (item.IsLogin2==0 || item.IsShowLocation2==0 || item.IsShowLocation==0) {
                            holder.tvDesc.setText(res().getString(R.string.offline));

                    }else{
                            // Timestamps are parsed with milliseconds, for example "2020-01-01
                            // 10:15:30.000".
                            Date dateLatest = to()._date(item.ModifiedDate, "yyyy-MM-dd HH:mm:ss.SSS");
                            long diff = dateNow.getTime() - dateLatest.getTime();
                            // toMinutes truncates: a difference of 59 min 59 s gives 59, so it
                            // still counts as online under a 60-minute threshold.
                            long diffInMinute = TimeUnit.MILLISECONDS.toMinutes(diff);

                            if(diffInMinute<LOCATION_REQUEST_OFF_IN_MINUTE){
                                // The leading "" forces the relative-time result into a String
                                // before it is concatenated with the location below.
                                String strLatestDate = "" + TimeAgo.toRelative(dateLatest, dateNow, 1);

                                // Without a location name only the relative time is shown;
                                // otherwise it is "<time> <from> <place>".
                                if (util().isNullOrEmpty(item.Location2))
                                    holder.tvDesc.setText(strLatestDate);
                                else
                                    holder.tvDesc.setText(strLatestDate + " " + res().getString(R.string.from) + " " + item.Location2);
                            }else{
                                holder.tvDesc.setText(res().getString(R.string.offline));
                            }
                    }
                }else if (!util().isNullOrEmpty(item.LastModified)){
                    // Fallback using only the Friend row's own flags and timestamp when no
                    // FriendLocation update exists.
                    if (item.IsLogin == 0 || item.IsShowLocation == 0) {
                        holder.tvDesc.setText(res().getString(R.string.offline));

                    }else{
                        Date dateLatest=to()._date(item.LastModified, "yyyy-MM-dd HH:mm:ss.SSS");
                        long diff = dateNow.getTime() - dateLatest.getTime();
                        long diffInMinute = TimeUnit.MILLISECONDS.toMinutes(diff);

                        if(diffInMinute<LOCATION_REQUEST_OFF_IN_MINUTE){
                            String strLatestDate = "" + TimeAgo.toRelative(dateLatest, dateNow, 1);

                            if (util().isNullOrEmpty(item.Location))
                                holder.tvDesc.setText(strLatestDate);
                            else
                                holder.tvDesc.setText(strLatestDate + " " + res().getString(R.string.from) + " " + item.Location);
                        }else{
                            holder.tvDesc.setText(res().getString(R.string.offline));
                        }
                    }
                }


            }).setOnItemLongClickListener(
                    (view, value, position) -> {
                        // Menu order depends on the phone number. With a number, index 0 is call
                        // and 1 is remove; without one, index 0 is remove.
                        String[] items;
                            if (!util().isNullOrEmpty(((FriendListItem)value).PhoneNumber))
                                items =new  String[]{res().getString(R.string.call) + " " +((FriendListItem)value).Name ,res().getString(R.string.remove)  + " " +((FriendListItem)value).Name};
                            else
                                items =new  String[]{res().getString(R.string.remove) + " " +((FriendListItem)value).Name};


                        String[] finalItems = items;
                        popup().listString()
                                .setFont("VAGRoundedStd-Light.otf")
                                .setCancelable(true)
                                .setItems(items)
                                .onClicked((x) -> {
                                    // The length check tells the two menu layouts apart. Index 0
                                    // with two items means call, while index 0 with one item, or
                                    // index 1, means remove.
                                    if (x == 0 && finalItems.length > 1) {
                                        msg()
                                                .msgParams(res().getString(R.string.call_confirmation) + " " +((FriendListItem)value).Name+"?")
                                                .setGravity(Gravity.CENTER).runOnUI()
                                                .setButton(res().getString(R.string.ok), res().getString(R.string.cancel))
                                                .onClicked(answer -> {
                                                    // Index 0 is the first button passed to setButton,
                                                    // the OK text.
                                                    if (answer == 0) {
                                                        util().call(((FriendListItem)value).PhoneNumber);
                                                    }
                                                }).show();
                                    } else if(x == 0 || x == 1) {
                                        msg()
                                                .msgParams(res().getString(R.string.remove_confirmation) + " " +((FriendListItem)value).Name+"?")
                                                .setGravity(Gravity.CENTER).runOnUI()
                                                .setButton(res().getString(R.string.ok), res().getString(R.string.cancel))
                                                .onClicked(answer -> {
                                                    if (answer == 0) {
                                                        // The loading dialog's listener receives the dialog,
                                                        // so the removal runs on a background thread while
                                                        // it is shown and is dismissed from the completion
                                                        // callback.
                                                        msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener((dialog) ->
                                                                OnBackground(() -> {
                                                                    Account account = null;
                                                                    try {
                                                                        // Only the first Account row is read. If none exists
                                                                        // or the read fails, an empty accountMobileID is
                                                                        // sent to the API.
                                                                        account = db().getData(Account.class,"SELECT * FROM [Account]", 0);

                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                    // The dialog is dismissed only on a true completion;
                                                                    // removeFriend reports true after success, API error
                                                                    // or empty response alike.
                                                                    removeFriend((account != null ? account.AccountMobileID + "" : ""), ((FriendListItem)value).ImageOfAccountMobileID, (completed) -> {
                                                                        if (completed) {
                                                                            OnUI(()-> dialog.dismiss());
                                                                        }
                                                                    });
                                                                })
                                                        ).show();
                                                    }
                                                }).show();
                                    }
                                }).show();
                    })
                    .setOnItemClickListener(
                            (view, value, position) -> {
                                // Chooses coordinates from the same source the row text uses:
                                // FriendLocation first, then the Friend row.
                                String tempLat="";
                                String tempLong="";
                                // Starts as offline, so a friend whose login or show-location flag
                                // is 0 stays offline; only a fresh enough timestamp clears it.
                                boolean isOffline = true;

                                if (!util().isNullOrEmpty(((FriendListItem)value).ModifiedDate)) {
                                    tempLat = ((FriendListItem)value).Lat2;
                                    tempLong = ((FriendListItem)value).Long2;

                                    // intValue() assumes IsLogin2 and IsShowLocation2 are
                                    // non-null, which the query's IFNULL provides whenever the
                                    // join matched.
                                    if(((FriendListItem)value).IsLogin2.intValue() !=0 && ((FriendListItem)value).IsShowLocation2.intValue() !=0 && ((FriendListItem)value).IsShowLocation !=0) {
                                        Date dateLatest=to()._date(((FriendListItem)value).ModifiedDate, "yyyy-MM-dd HH:mm:ss.SSS");

                                        long diff = dateNow.getTime() - dateLatest.getTime();
                                        long diffInMinute = TimeUnit.MILLISECONDS.toMinutes(diff);

                                        // Uses >= so the tap decision matches the binder's < test;
                                        // an update exactly at the threshold is offline in both
                                        // places.
                                        isOffline = diffInMinute >= LOCATION_REQUEST_OFF_IN_MINUTE;
                                    }
                                } else if (!util().isNullOrEmpty(((FriendListItem)value).LastModified)) {
                                    tempLat = ((FriendListItem)value).Lat;
                                    tempLong = ((FriendListItem)value).Long;

                                    if(((FriendListItem)value).IsLogin !=0 && ((FriendListItem)value).IsShowLocation !=0) {
                                        Date dateLatest=to()._date(((FriendListItem)value).LastModified, "yyyy-MM-dd HH:mm:ss.SSS");

                                        long diff = dateNow.getTime() - dateLatest.getTime();
                                        long diffInMinute = TimeUnit.MILLISECONDS.toMinutes(diff);

                                        isOffline = diffInMinute >= LOCATION_REQUEST_OFF_IN_MINUTE;
                                    }
                                } else {
                                    // no location data at all: reported as a missing location, not as offline
                                    isOffline = false;
                                }

                                if(!isOffline) {
                                    if (!util().isNullOrEmpty(tempLat) && !util().isNullOrEmpty(tempLong)) {
                                        // With both providers off, the friend details are stored
                                        // first and the user is asked to open settings;
                                        // onActivityResult then either continues to the detail
                                        // screen or asks again.
                                        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                                            itemDetailFriendLocation.setName(((FriendListItem)value).Name);
                                            // currentLoc may still be (0,0) here; the detail
                                            // activity is launched with the fresh fix obtained in
                                            // goToFriendLocationDetail.
                                            itemDetailFriendLocation.setMyLat(""+currentLoc.latitude);
                                            itemDetailFriendLocation.setMyLong(""+currentLoc.longitude);
                                            itemDetailFriendLocation.setFriendLat(tempLat);
                                            itemDetailFriendLocation.setFriendLong(tempLong);
                                            itemDetailFriendLocation.setFriendImageURL(((FriendListItem)value).ImageURL);

                                            showDialogGPSOption();
                                        }else{
                                            itemDetailFriendLocation.setName(((FriendListItem)value).Name);
                                            itemDetailFriendLocation.setMyLat(""+currentLoc.latitude);
                                            itemDetailFriendLocation.setMyLong(""+currentLoc.longitude);
                                            itemDetailFriendLocation.setFriendLat(tempLat);
                                            itemDetailFriendLocation.setFriendLong(tempLong);
                                            itemDetailFriendLocation.setFriendImageURL(((FriendListItem)value).ImageURL);

                                            goToFriendLocationDetail();
                                        }
                                    }else{
                                        // Reached when the friend counts as online but has an
                                        // empty latitude or longitude, or has no timestamps at
                                        // all.
                                        msg().msgParams(res().getString(R.string.error_friend_location)).setGravity(Gravity.CENTER).runOnUI().show();
                                    }
                                }else{
                                    msg().msgParams(res().getString(R.string.friend_offline_info)).setGravity(Gravity.CENTER).runOnUI().show();
                                }
                            }
                    );
        }


        // Clearing the text fires the text-changed handler, which leaves search mode and reloads
        // the full list.
        btnCancel.setOnClickListener(() -> etSearch.setText(""));

        etSearch.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
        etSearch.onTextChanged(
                (t) -> {
                    // Visibility and the search flag are changed on the UI thread, while the
                    // database query runs on a background thread.
                    OnUI(() -> {
                        if (t.length() > 0) {
                            isModeSearch = true;
                            btnCancel.setVisibility(View.VISIBLE);
                        } else {
                            isModeSearch = false;
                            btnCancel.setVisibility(View.GONE);
                        }
                    });

                    OnBackground(()->
                            searchFriend(t));
                },300);

    }

    /**
     * The receiver is registered as not exported, so only broadcasts from this app reach it; the
     * list is then reloaded each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter("RefreshList");
        //This method registers a previously created BroadcastReceiver
        ContextCompat.registerReceiver(requireContext(), mReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        refreshFriendList();
    }

    /**
     * Choosing the first button opens the system location settings with request code 226, which
     * onActivityResult checks to continue.
     */
    private void showDialogGPSOption() {
        msg().msgParams(res().getString(R.string.gps_option))
                .setGravity(Gravity.CENTER).runOnUI()
                .setButton(res().getString(R.string.yes), res().getString(R.string.no))
                .onClicked((which) -> {
                    if (which==0) {
                        startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 226);
                    }
                }).show();
    }

    /**
     * Sends an authenticated asynchronous GET with the user's and the friend's ids. The response
     * is handled on a background thread, and completed is then invoked so the caller can dismiss
     * its loading dialog.
     */
    private void removeFriend(String accountMobileID, String friendAccountMobileID, OnTaskCompleted completed) {
        String param[][] = {
                {"applicationID", "1"}
                , {"accountMobileID", accountMobileID}
                , {"friendAccountMobileID", friendAccountMobileID}};

        service().setURL(Constants.API_REMOVE_FRIEND_URL)
                .setHeader(Util.getAuthenticationHeader(service(), json()))
                .setHttp(XTypes.HTTP.GET)
                .setType(XTypes.Service.Asynchronous)
                .setParameter(param)
                .setListener(
                        (x, dlg) -> {
                            result = x;
                            OnBackground(() -> {
                                if (!util().isNullOrEmpty(result)) {
                                    RemoveFriendResponse removeFriendResponse = json().deserialize(result, new JsonModel<RemoveFriendResponse>() {
                                    });

                                    if (removeFriendResponse.isStatus()) {
                                        try {
                                            // Marks the friend removed only locally after the
                                            // server reports success. Status=0 and
                                            // FriendStatusID=5 no longer match the base query's
                                            // WHERE clause, so the following refresh drops the
                                            // row.
                                            db().execute("UPDATE Friend SET Status=0,FriendStatusID=5 WHERE ImageOfAccountMobileID=" + Util.sqlEscapeString(friendAccountMobileID));

                                            refreshFriendList();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    } else {
                                        msg().msgParams(res().getString(R.string.error_api)).runOnUI().setGravity(Gravity.CENTER).show();
                                    }
                                } else {
                                    msg().msgParams(res().getString(R.string.error_connection_failed)).runOnUI().setGravity(Gravity.CENTER).show();
                                }

                                // Runs after every branch above, including API and connection
                                // errors; a database exception is only printed and still reaches
                                // this call.
                                completed.run(true);
                            });
                        }
                ).execute();
    }

    /**
     * Runs on a background thread from the text-changed handler. Empty text reloads the full list;
     * other text filters names containing it anywhere, for example "an" matches "Anna" and "Dan".
     */
    private void searchFriend(String t) {
        try {
            // Resets the reference time so row ages are measured from this search, not from an
            // earlier load.
            dateNow = new Date(System.currentTimeMillis());
            if (t.equalsIgnoreCase("")) {
                listFriend =db().getDataList(FriendListItem.class,sqlQueryGetFriendList);

                // Case-insensitive name order, so "bob" sorts between "Alice" and "Carol".
                Collections.sort(listFriend,  (o1, o2) ->
                        o1.Name.compareToIgnoreCase(o2.Name) );

                OnUI(() -> {
                    lvFriend.update(listFriend);
                    if (listFriend.size() > 0) {
                        lvFriend.setVisibility(View.VISIBLE);
                        wrapperEmptyFriend.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.GONE);
                        wrapperSearch.setVisibility(View.VISIBLE);
                    } else {
                        lvFriend.setVisibility(View.GONE);
                        wrapperEmptyFriend.setVisibility(View.VISIBLE);
                        tvNoData.setVisibility(View.GONE);
                    }

                });
            }else {
                listFriend =db().getDataList(FriendListItem.class,sqlQueryGetFriendList+ " AND Name LIKE " + Util.sqlEscapeString("%" + t + "%"));

                Collections.sort(listFriend,  (o1, o2) ->
                        o1.Name.compareToIgnoreCase(o2.Name) );

                OnUI(() -> {
                    lvFriend.update(listFriend);
                    if (listFriend.size() > 0) {
                        lvFriend.setVisibility(View.VISIBLE);
                        wrapperEmptyFriend.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.GONE);
                        wrapperSearch.setVisibility(View.VISIBLE);
                    } else {
                        //empty search
                        lvFriend.setVisibility(View.GONE);
                        // An empty search result shows the "no data" text rather than the
                        // empty-friend panel, and the search box stays visible so the user can
                        // change or clear the query.
                        wrapperEmptyFriend.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                });
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reloads the full list on a background thread and updates the views on the UI thread. It is
     * called from onResume, from the visibility hint, from the broadcast receiver and after a
     * removal.
     */
    public void refreshFriendList() {
        Log.e("friend list", "friend list refreshed");

        OnBackground(() -> {
            // Does nothing while search text is present, so the filtered result on screen is kept.
            if (!isModeSearch) {
                try {
                    listFriend =db().getDataList(FriendListItem.class,sqlQueryGetFriendList);

                    Collections.sort(listFriend,  (o1, o2) ->
                            o1.Name.compareToIgnoreCase(o2.Name) );

                    // Set after the query and before the UI update, so the rows about to be bound
                    // measure ages from this reload.
                    dateNow = new Date(System.currentTimeMillis());

                    OnUI(() -> {
                        // Each view is null-checked so that a refresh arriving before the views
                        // are bound, for example from setUserVisibleHint, does not throw.
                        if(lvFriend!=null){
                            lvFriend.update(listFriend);
                        }

                        if(listFriend.size()>0){
                            if(lvFriend!=null)
                                lvFriend.setVisibility(View.VISIBLE);

                            if(wrapperEmptyFriend!=null)
                                wrapperEmptyFriend.setVisibility(View.GONE);

                            if(tvNoData!=null)
                                tvNoData.setVisibility(View.GONE);

                            if(wrapperSearch!=null)
                                wrapperSearch.setVisibility(View.VISIBLE);
                        }else {
                            if(lvFriend!=null)
                                lvFriend.setVisibility(View.GONE);
                            if(wrapperEmptyFriend!=null)
                                wrapperEmptyFriend.setVisibility(View.VISIBLE);

                            if(tvNoData!=null)
                                tvNoData.setVisibility(View.GONE);

                            // With an empty friend list, unlike searchFriend's full-list path, the
                            // search box is hidden as well.
                            if(wrapperSearch!=null)
                                wrapperSearch.setVisibility(View.GONE);
                        }

                    });
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Reloads whenever the fragment is reported visible to the user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            refreshFriendList();
            Log.e("visible hint", "friend list refreshed");
        }
    }

    /**
     * Passes false and this fragment's layout to the base class whatever arguments it receives,
     * then makes the keyboard's editor action hide the keyboard and consume the event.
     */
    @Override
    protected void MAIN(boolean isToolBarLayout, int intLayoutID) {
        super.MAIN(false, R.layout.fragment_friend_list_all);

        etSearch.setOnEditorActionListener((actionId) -> {
                util().hideKeyboard();
                return true;
        });

        Util.sendFirebaseParam("FriendList",SplashActivity.emailAddress);
    }

    /**
     * Forwards the URI to the attached activity only if it implements the interaction interface.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // An activity that does not implement the interface leaves mListener null, and
        // onButtonPressed then does nothing.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // returning from the location settings screen opened by showDialogGPSOption()
        if(requestCode == 226){
            // Continues if either provider is now enabled; otherwise it asks again, repeating
            // until a provider is on or the user declines.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                goToFriendLocationDetail();
            else
                showDialogGPSOption();
        }
    }

    /**
     * Shows a loading dialog, then on a background thread asks for the current location under
     * request id 191. When a fix arrives, it launches the detail activity with both positions and
     * the friend's name and photo, and dismisses the dialog.
     */
    private void goToFriendLocationDetail() {

        msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener((dialog) ->
                OnBackground(() -> {
                    // Any earlier request with the same id is removed before a new one is added,
                    // so only one is active.
                    if(util().idRequestCurrentLocationIsExist(191))
                        util().removeRequestCurrentLocation(191);

                    util().sleep(1000);
                    util().addRequestCurrentLocation_checkPermission( (granted) -> {
                        if(granted) {
                            util().addRequestCurrentLocation(191, 5, (holder1, holder2) -> {
                                // The fix replaces the (0,0) placeholder and is read when the
                                // activity's extras are built.
                                currentLoc = new LatLng(holder1, holder2);

                                OnUI(() -> {
                                    util().startActivity(DetailFriendLocationActivity.class, "Name", itemDetailFriendLocation.getName(), "MyLat", "" + currentLoc.latitude, "MyLong", "" + currentLoc.longitude, "FriendLat", itemDetailFriendLocation.getFriendLat(), "FriendLong", itemDetailFriendLocation.getFriendLong(),"FriendImageURL",itemDetailFriendLocation.getFriendImageURL());
                                    dialog.dismiss();
                                });

                                // The request is removed once the first fix has been used, so
                                // further fixes do not launch the activity again.
                                if (util().idRequestCurrentLocationIsExist(191))
                                    util().removeRequestCurrentLocation(191);
                            });
                        }else{
                            // Without permission the user gets an error message, the dialog is
                            // closed, and no activity is started.
                            msg().msgParams(res().getString(R.string.error_permission)).runOnUI().show();
                            dialog.dismiss();
                        }
                    });
                })
        ).show();
    }

    @Override
    public void onPause() {
        // Matches the registration in onResume; the request with id 191 is also stopped, so no fix
        // arrives while the fragment is paused.
        requireContext().unregisterReceiver(mReceiver);
        super.onPause();
        if(util().idRequestCurrentLocationIsExist(191))
            util().removeRequestCurrentLocation(191);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the location request again in case it is still registered when the fragment is
        // destroyed.
        if(util().idRequestCurrentLocationIsExist(191))
            util().removeRequestCurrentLocation(191);
    }

    /**
     * Callback that a host activity implements to receive URIs from onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
