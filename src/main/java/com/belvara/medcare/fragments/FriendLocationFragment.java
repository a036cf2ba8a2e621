/*
 * Shows a map with a marker for the user's own position and one for each friend whose shared
 * location counts as online, and keeps those markers in step with the local database. The
 * listLatLong list mirrors the markers on the map; refreshMap and the location listener keep the
 * user's own marker at index 0 and friend markers after it. refreshMap runs on the UI thread and
 * loads friends through getListFriendOnline on a background thread. It then returns to the UI
 * thread to drop friend markers that went offline, move ones that shifted more than the radius,
 * and add new ones. Position fixes arrive from the map builder's location listener and from the
 * one-shot request 191 started in refreshMyLocation. In onActivityCreated, the auto-offline
 * setting must be read before the friend query is built, because its minutes are written into the
 * SQL text.
 */
package com.belvara.medcare.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.MainActivityWithoutXoom;
import com.belvara.medcare.activities.SplashActivity;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.components.EncryptionHelper;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.medcare.models.db.Setting;
import com.belvara.medcare.models.internal.FriendListItem;
import com.belvara.xoom.Interfaces;
import com.belvara.xoom.XConfig;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YMapFragment;
import com.belvara.xoom.controls.iImageView;
import com.belvara.xoom.models.GMapMarkerModel;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Map showing the user's own location together with the locations of online friends.
 * Use the {@link FriendLocationFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FriendLocationFragment extends YMapFragment {
    /**
     * Bundle keys used by newInstance; onCreate copies the stored values back into mParam1 and
     * mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Decrypts the stored profile name for the title of the user's own marker.
     */
    private EncryptionHelper encryptionHelper = new EncryptionHelper();

    private OnFragmentInteractionListener mListener;

    @UI
    iImageView ibMyLocation;

    /**
     * Last known position of the user; it stays null until the first fix, and refreshMap does
     * nothing while it is null.
     */
    private LatLng currentLoc;
    /**
     * Markers currently drawn on the map. Entry 0 is the user's own marker and later entries are
     * friends, with markerId set to the friend's ImageOfAccountMobileID. Markers are removed from
     * the map by coordinates, so each entry's latitude and longitude must match its drawn marker.
     */
    private ArrayList<GMapMarkerModel> listLatLong;
    private LocationManager locationManager;
    private CustomerProfile profile;
    /**
     * Built once in onActivityCreated, so the offline window in it stays fixed for the fragment's
     * lifetime.
     */
    private String sqlQueryGetFriendListOnline;
    /**
     * Ensures the camera move and the my-location button handler in refreshMyLocation are set up
     * only on the first fix.
     */
    private boolean isFirstTime = true;

    /**
     * A friend counts as online while their FriendLocation row was modified fewer than this many
     * minutes ago. setAutoOfflineDuration can replace the value with one from the Setting table.
     */
    private int LOCATION_REQUEST_OFF_IN_MINUTE = 60; // 60 menit
    /**
     * A marker is moved only when the new point lies outside this radius of the old one, so small
     * GPS jitter does not redraw markers.
     */
    private int MAX_RADIUS_NOT_RELOCATE_IN_METER = 10;

    /**
     * Set to true by the map builder's execute callback, which runs each queued mapLoadedEvents
     * entry once and then clears the list.
     */
    private volatile boolean mapLoaded = false;
    private volatile List<Interfaces.VoidIVoid> mapLoadedEvents = new ArrayList<>();

    public FriendLocationFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the arguments bundle so that they can be read again in onCreate,
     * including after the fragment is recreated.
     */
    public static FriendLocationFragment newInstance(String param1, String param2) {
        FriendLocationFragment fragment = new FriendLocationFragment();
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

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter("RefreshList");
        // Redraws on every resume; the call is a no-op until the map exists and a position is
        // known.
        refreshMap();
    }

    @Override
    protected void MAIN(boolean bnd, int fragment_layout) {
        // Ignores both incoming parameters and always inflates fragment_friend_location.
        super.MAIN(false, R.layout.fragment_friend_location);
        // Redraws when a "refresh" broadcast arrives with its flag set and its payload string
        // equals "1", case-insensitively.
        util().broadcaster().addListener("refresh", (hid, data)->{
            String refresh = (String) util().broadcaster().getData(hid);
            if(data && refresh.equalsIgnoreCase("1")){
                refreshMap();
            }
        });
        Util.sendFirebaseParam("FriendMap", SplashActivity.emailAddress);
    }

    /**
     * Reads the AutoOfflineDuration row from Setting. A missing row or an empty value keeps the
     * current value of LOCATION_REQUEST_OFF_IN_MINUTE. A failed query or parse is printed and
     * likewise keeps it.
     */
    private void setAutoOfflineDuration(){
        try{
            Setting tmp = db().getData(Setting.class, "SELECT * FROM Setting WHERE Key="+Util.sqlEscapeString("AutoOfflineDuration"), 0);
            if(tmp!= null && !util().isNullOrEmpty(tmp.Value)){
                LOCATION_REQUEST_OFF_IN_MINUTE = to()._int(tmp.Value);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must run before sqlQueryGetFriendListOnline is built below, because that query
        // concatenates the minute value.
        setAutoOfflineDuration();
        listLatLong = new ArrayList<>();
        locationManager = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);

        try{
            // Loads the profile used for the own marker. If loading fails, profile stays null, and
            // the marker then gets an empty image and an empty title.
            profile = db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile");
        }catch(Exception ex){
            ex.printStackTrace();
        }

        // Selects accepted friends (FriendStatusID 4, Status 1) joined to FriendLocation rows that
        // are logged in, share their location, have non-empty coordinates and are fresh. Freshness
        // is the gap in seconds between local now and ModifiedDate, compared with minutes × 60.
        // With 60 minutes the limit is 3600, so a row updated 59 minutes ago (3540 s) passes and
        // one updated 61 minutes ago (3660 s) does not.
        sqlQueryGetFriendListOnline = "SELECT f.ImageOfAccountMobileID," +
                                            "f.IsRequester," +
                                            "f.FriendStatusID," +
                                            "f.ImageURL," +
                                            "f.Name," +
                                            "f.PhoneNumber," +
                                            "f.Lat," +
                                            "f.Long," +
                                            "f.Location," +
                                            "f.IsLogin," +
                                            "f.IsShowLocation," +
                                            "f.LastModified," +
                                            "fl.IsLogin AS IsLogin2," +
                                            "fl.IsShowLocation AS IsShowLocation2," +
                                            "fl.Lat AS Lat2," +
                                            "fl.Long AS Long2," +
                                            "fl.Location AS Location2," +
                                            "fl.ModifiedDate " +
                                        "FROM Friend f " +
                                        "INNER JOIN FriendLocation fl ON f.ImageOfAccountMobileID = fl.AccountMobileID " +
                                        "WHERE f.FriendStatusID=4 " +
                                            "AND f.Status=1 " +
                                            "AND fl.IsLogin=1 " +
                                            "AND fl.IsShowLocation=1 " +
                                            "AND fl.Lat IS NOT NULL " +
                                            "AND fl.Lat <> \'\' " +
                                            "AND fl.Long IS NOT NULL " +
                                            "AND fl.Long <> \'\' " +
                                            "AND (strftime('%s','now','localtime') - strftime('%s',fl.ModifiedDate)) < " + (LOCATION_REQUEST_OFF_IN_MINUTE*60); //satuan detik

        // Turns off the map's built-in my-location layer, because the user is drawn as a custom
        // marker, and turns on location updates for the listener below.
        mapBuild
                .setMyLocationEnabled(false)
                .setLocationServiceEnabled(true)
                .setListenerUpdateLocation((lat,lng)->{
                    // The listener only moves an own marker that already exists; refreshMap
                    // creates the first one when listLatLong is empty.
                    currentLoc = new LatLng(lat,lng);
                    if(listLatLong.size()>0){
                        // Example: a 4 m move from the marker's point stays within 10 m and
                        // changes nothing, while a 15 m move replaces the marker.
                        if(!util().isOnRadius(listLatLong.get(0).latitude, listLatLong.get(0).longitude, currentLoc.latitude, currentLoc.longitude, MAX_RADIUS_NOT_RELOCATE_IN_METER)){
                            OnUI(()->{
                                // Removes the old marker using the stored coordinates, before its
                                // list entry is dropped.
                                map.removeMarker(listLatLong.get(0).latitude, listLatLong.get(0).longitude);
                                listLatLong.remove(0);

                                    map.addMarker(model -> {
                                        model.markerId = "markerMyLocation";
                                        model.markerType = XTypes.XMarkerType.V1;
                                        model.latitude = currentLoc.latitude;
                                        model.longitude = currentLoc.longitude;
                                        model.imageUrl = profile == null ? "" : "https://images.example/profile/" + profile.PhotoPath;
                                        model.markerTitle = profile != null ? encryptionHelper.decryptAES(profile.Name) : "";
                                        model.isMarkerTarget = false;
                                        // Inserting at index 0 keeps the own marker first, which
                                        // the friend reconciliation in refreshMap relies on.
                                        listLatLong.add(0, model);
                                    });
                            });
                        }
                    }
                })
               .execute(()->{
                   // Marks the map as loaded and flushes the callbacks that were waiting for it.
                   mapLoaded = true;
                   for (Interfaces.VoidIVoid viv : mapLoadedEvents)
                       viv.run();
                   mapLoadedEvents.clear();
               });
    }

    List<FriendListItem> listFriendOnline;
    /**
     * Runs the friend query on a background thread and stores the rows in listFriendOnline. It
     * then passes success or failure to the callback on that same thread, so callers must switch
     * to the UI thread themselves, as refreshMap does. If the query throws, the flag is false and
     * listFriendOnline is left as the empty list created first.
     */
    public void getListFriendOnline(OnTaskCompleted callback){
        OnBackground(()->{
            boolean s;
            try{
                listFriendOnline = new ArrayList<>();
                listFriendOnline = db().getDataList(FriendListItem.class, sqlQueryGetFriendListOnline);

                s = true;
            }catch(Exception ex){
                s = false;
                ex.printStackTrace();
            }
            if(callback!=null)
                callback.run(s);

        });
    }

    /**
     * Brings the map in line with currentLoc and the online friends. The own marker is created or
     * moved first; then, after the background query returns, friend markers are diffed in two
     * passes against the query result.
     */
    public void refreshMap() {
        OnUI(()->{
            // Skipped entirely until the map exists, a position is known and the fragment has a
            // context.
            if(map != null && currentLoc!= null && context()!=null){
                if(!listLatLong.isEmpty()){
                    if(!util().isOnRadius(listLatLong.get(0).latitude, listLatLong.get(0).longitude, currentLoc.latitude, currentLoc.longitude, MAX_RADIUS_NOT_RELOCATE_IN_METER)){
                        map.removeMarker(listLatLong.get(0).latitude, listLatLong.get(0).longitude);
                        listLatLong.remove(0);

                        map.addMarker(model -> {
                            model.markerId = "markerMyLocation";
                            model.markerType = XTypes.XMarkerType.V1;
                            model.latitude = currentLoc.latitude;
                            model.longitude = currentLoc.longitude;
                            model.imageUrl = profile==null?"":"https://images.example/profile/"+ profile.PhotoPath;
                            model.markerTitle = profile!= null ? encryptionHelper.decryptAES(profile.Name) : "";
                            model.isMarkerTarget = false;
                            listLatLong.add(0,model);
                        });
                    }
                }else{
                    // On the first run there is no own marker yet, so one is created at the
                    // current position.
                    map.addMarker(model -> {
                        model.markerId = "markerMyLocation";
                        model.markerType = XTypes.XMarkerType.V1;
                        model.latitude = currentLoc.latitude;
                        model.longitude = currentLoc.longitude;
                        model.imageUrl = profile==null?"":"https://images.example/profile/"+ profile.PhotoPath;
                        model.markerTitle = profile!= null ? encryptionHelper.decryptAES(profile.Name) : "";
                        model.isMarkerTarget = false;
                        listLatLong.add(0,model);
                    });
                }

                // Friend markers are reconciled only after the background query returns, so they
                // are updated after the own marker has already been placed.
                getListFriendOnline(s->{
                    OnUI(()->{
                        // If the query failed, the friend markers are left unchanged.
                        if(s){
                        if(listFriendOnline != null && !listFriendOnline.isEmpty()){
                            ArrayList<GMapMarkerModel> listLatLongTmp = new ArrayList<>();
                            // The rebuilt list starts with the own marker so that index 0 keeps
                            // its meaning.
                            listLatLongTmp.add(listLatLong.get(0));

                            //hapus data yang keluar dari group/grup
                            for(int i = 1; i < listLatLong.size(); i++){ //skip my location
                                // First pass: each existing friend marker (index 1 onward) is kept
                                // when its markerId matches some online friend's
                                // ImageOfAccountMobileID; otherwise its marker is taken off the
                                // map.
                                boolean isFound = false;
                                for(int j = 0; j < listFriendOnline.size(); j++){
                                    if(listLatLong.get(i).markerId.equals(listFriendOnline.get(j).ImageOfAccountMobileID)){
                                        listLatLongTmp.add(listLatLong.get(i));
                                        isFound = true;
                                        break;
                                    }
                                }
                                if(!isFound){
                                    // Copies the loop index into a local variable so the lambda
                                    // can capture it.
                                    int index = i;
                                    OnUI(()->{
                                        map.removeMarker(listLatLong.get(index).latitude, listLatLong.get(index).longitude);
                                    });
                                }
                            }
                            // listLatLong now holds the own marker plus only the friends that are
                            // still online.
                            listLatLong.clear();
                            listLatLong.addAll(listLatLongTmp);



                            //update data yang online
                            ArrayList<GMapMarkerModel> listLatLongTmp2 = new ArrayList<>();
                            // Second pass: every online friend is added to the map or moved on it,
                            // building the final list again after the own marker.
                            listLatLongTmp2.add(listLatLong.get(0));

                            // Friend coordinates come from the FriendLocation columns Lat2 and
                            // Long2, not from the Friend table's Lat and Long.
                            for(FriendListItem m : listFriendOnline){
                                GMapMarkerModel modelFriend = new GMapMarkerModel();
                                modelFriend.markerId = m.ImageOfAccountMobileID;
                                modelFriend.markerType = XTypes.XMarkerType.V1;
                                // The query excludes NULL and empty Lat and Long values, so
                                // parseDouble receives non-empty strings.
                                modelFriend.latitude = Double.parseDouble(m.Lat2);
                                modelFriend.longitude = Double.parseDouble(m.Long2);
                                modelFriend.imageUrl = m.ImageURL;
                                modelFriend.markerTitle = m.Name;
                                modelFriend.isMarkerTarget = false;

                                boolean isFound = false;
                                for(int i = 0; i < listLatLong.size(); i++){ //yang lama
                                    if(m.ImageOfAccountMobileID.equals(listLatLong.get(i).markerId)){
                                        // If the friend moved beyond the radius, for example 25 m,
                                        // the old marker is removed and a new one is added at the
                                        // new point. If they moved less, for example 4 m, the
                                        // existing entry and marker are kept.
                                        if(!util().isOnRadius(listLatLong.get(i).latitude, listLatLong.get(i).longitude, Double.parseDouble(m.Lat2), Double.parseDouble(m.Long2), MAX_RADIUS_NOT_RELOCATE_IN_METER)){
                                                map.removeMarker(listLatLong.get(i).latitude, listLatLong.get(i).longitude);
                                                // addMarker fills its own model from modelFriend's
                                                // fields, and the list then tracks modelFriend,
                                                // which has the same coordinates used for later
                                                // removal.
                                                map.addMarker(model -> {
                                                    model.markerId = modelFriend.markerId;
                                                    model.markerType = modelFriend.markerType;
                                                    model.latitude = modelFriend.latitude;
                                                    model.longitude = modelFriend.longitude;
                                                    model.imageUrl = modelFriend.imageUrl;
                                                    model.markerTitle = modelFriend.markerTitle;
                                                    model.isMarkerTarget = modelFriend.isMarkerTarget;
                                                });

                                                listLatLongTmp2.add(modelFriend);
                                        }else{
                                            // marker stays where it is, keep tracking it
                                            listLatLongTmp2.add(listLatLong.get(i));
                                        }
                                        isFound = true;
                                        break;
                                    }
                                }

                                // A friend who was not on the map before gets a new marker.
                                if(!isFound){
                                        map.addMarker(model -> {
                                            model.markerId = modelFriend.markerId;
                                            model.markerType = modelFriend.markerType;
                                            model.latitude = modelFriend.latitude;
                                            model.longitude = modelFriend.longitude;
                                            model.imageUrl = modelFriend.imageUrl;
                                            model.markerTitle = modelFriend.markerTitle;
                                            model.isMarkerTarget = modelFriend.isMarkerTarget;
                                        });

                                        listLatLongTmp2.add(modelFriend);
                                }
                            }
                            // The final list is the own marker followed by one entry per online
                            // friend, in query order.
                            listLatLong.clear();
                            listLatLong.addAll(listLatLongTmp2);
                        }else{
                            // When no friend is online, every friend marker is removed and only
                            // the own marker entry is kept.
                            for(int i = 1; i < listLatLong.size(); i++){
                                int index = i;
                                map.removeMarker(listLatLong.get(index).latitude, listLatLong.get(index).longitude);
                            }

                            GMapMarkerModel simpanMyLocation = listLatLong.get(0);
                            listLatLong.clear();
                            listLatLong.add(simpanMyLocation);
                        }
                        }
                    });
                });
            }
        });
    }

    /**
     * Forwards the uri to the host activity if it implements OnFragmentInteractionListener;
     * otherwise the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // locationManager is null until onActivityCreated runs, so a visibility change before then
        // is ignored. When visible, the fragment asks for location settings if both GPS and
        // network providers are off, and otherwise requests a fresh fix.
        if(isVisibleToUser && locationManager != null){
            boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!isGpsEnabled && !isNetworkEnabled) {
                showDialogGPSOption();
            } else {
                refreshMyLocation();
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * "Yes" (button 0) opens the system location settings with request code 227. "No" (button 1)
     * switches the host, which must be a MainActivityWithoutXoom, to its all-friends tab.
     */
    private void showDialogGPSOption() {
        msg()
                .msgParams(res().getString(R.string.gps_option))
                .setGravity(Gravity.CENTER)
                .runOnUI()
                .setButton(res().getString(R.string.yes), res().getString(R.string.no))
                .onClicked(n -> {
                    if (n == 0) {
                        startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 227);
                    }else if(n == 1){
                        if (activity() != null)
                            ((MainActivityWithoutXoom) activity()).moveToTabAllFriend();
                    }
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the user returns from settings, the providers are checked again. The dialog
        // reappears until a provider is on or the user picks "No".
        if (requestCode == 227) {
            boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if(!isGpsEnabled && !isNetworkEnabled){
                showDialogGPSOption();
            }else{
                refreshMyLocation();
            }
        }
    }

    /**
     * After the permission check passes, shows a loading ring and, on a background thread,
     * replaces any pending request 191 with a new one after a 1 s pause. When the fix arrives, it
     * stores currentLoc, redraws, sets up the camera on the first fix, dismisses the ring and
     * removes request 191. If the permission check fails, an error message is shown instead.
     */
    private void refreshMyLocation(){
        util().addRequestCurrentLocation_checkPermission(b -> {
            if (b) {
                msg()
                        .ringParams(res().getString(R.string.loading_message))
                        .runOnUI()
                        .setListener(progress -> {
                            OnBackground(() -> {
                                // Removes an earlier request with the same id first, so the new
                                // registration does not collide with it.
                                if (util().idRequestCurrentLocationIsExist(191)) {
                                    util().removeRequestCurrentLocation(191);
                                }
                                util().sleep(1000);
                                util().addRequestCurrentLocation(191, 5, (lat, lng) -> {
                                    currentLoc = new LatLng(lat,lng);
                                    OnUI(() -> {
                                        refreshMap();
                                        if(isFirstTime) {
                                            // On the first fix, once the map is ready, the camera
                                            // centres on the user and the my-location button is
                                            // wired to re-centre on the latest currentLoc.
                                            map.setOnMapReady(()->{
                                                ibMyLocation.setOnClickListener(()->{
                                                    if(currentLoc!=null){
                                                        map.animateCamera(currentLoc.latitude, currentLoc.longitude).fullRadius(XConfig.GoogleMapCircleRadius);
                                                    }
                                                });

                                                map.animateCamera(currentLoc.latitude, currentLoc.longitude).fullRadius(XConfig.GoogleMapCircleRadius);
                                            });
                                            isFirstTime = false;
                                        }
                                        progress.dismiss();
                                    });

                                    // Removes request 191 after a fix is handled, so each
                                    // refreshMyLocation call acts as a one-shot lookup.
                                    if (util().idRequestCurrentLocationIsExist(191)) {
                                        util().removeRequestCurrentLocation(191);
                                    }
                                });
                            });
                        })
                        .show();
            } else {
                msg()
                        .msgParams(res().getString(R.string.error_permission))
                        .runOnUI()
                        .show();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels a pending location request so that it does not deliver a fix while the fragment
        // is paused.
        if (util().idRequestCurrentLocationIsExist(191)) {
            util().removeRequestCurrentLocation(191);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same cleanup as in onPause, in case the fragment is destroyed without that cleanup
        // having run.
        if (util().idRequestCurrentLocationIsExist(191)) {
            util().removeRequestCurrentLocation(191);
        }
    }

    /**
     * Optional callback for the hosting activity to receive interaction events
     * from this fragment.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the uri passed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }
}
