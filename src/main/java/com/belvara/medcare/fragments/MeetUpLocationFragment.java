/*
 * Shows one meet-up on a map: the user's own position, an optional meet-up target, and the
 * positions of other members who are online and sharing location, all read from the local database
 * through db(). listLatLong mirrors the drawn markers in a fixed layout: index 0 holds the user's
 * own marker, index 1 holds the target when one is drawn there, and later entries are online
 * members. Location fixes update currentLoc. refreshMap then redraws only markers that moved more
 * than MAX_RADIUS_NOT_RELOCATE_IN_METER, querying the online members on a background thread before
 * reconciling the list on the UI thread. onActivityCreated must run first: it loads the account
 * and profile, builds the member query and registers the location listener, and refreshMap returns
 * early until the map and currentLoc exist.
 */
package com.belvara.medcare.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.MeetUpDetailActivity;
import com.belvara.medcare.activities.SplashActivity;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.medcare.models.db.MeetUp;
import com.belvara.medcare.models.db.Setting;
import com.belvara.medcare.models.internal.CustomMeetUpMember;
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
 * Map page for one meet-up; showDialogGPSOption casts the host activity to MeetUpDetailActivity to
 * switch tabs, so the fragment must be hosted there.
 */
public class MeetUpLocationFragment extends YMapFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Recenters the camera on currentLoc; its click handler is wired only after the first location
     * fix in refreshMyLocation.
     */
    @UI
    iImageView ibMyLocation;
    /**
     * Visible only while the meet-up has a target (see refreshSetTarget); its click handler
     * centers the camera on the meet-up's Lat and Long.
     */
    @UI
    iImageView ibFriendLocation;
    private String mParam1;
    /**
     * mParam2 is the MeetUpID used by refreshSetTarget and the member query, escaped with
     * Util.sqlEscapeString before being joined into SQL.
     */
    private String mParam2;
    private OnFragmentInteractionListener mListener;


    public MeetUpLocationFragment() {
    }

    /**
     * Both params go into the arguments bundle so onCreate can restore them when the system
     * recreates the fragment; param2 must be the meet-up ID.
     */
    public static MeetUpLocationFragment newInstance(String param1,String param2) {
        MeetUpLocationFragment fragment = new MeetUpLocationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments set, both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Cleared after the first location fix in refreshMyLocation; until then the broadcast refresh
     * in MAIN is ignored and the camera buttons have no handlers.
     */
    private boolean isFirstTime = true;
    /**
     * The member reconciliation in refreshMap reads index 0 without a size check, relying on the
     * own marker that refreshMap adds before the query runs.
     */
    private ArrayList<GMapMarkerModel> listLatLong;
    // Acquire a reference to the system Location Manager
    private LocationManager locationManager;
    private CustomerProfile profile;
    private MeetUp meetUp;
    /**
     * Minutes after which a member's last location update counts as offline; the default is 60,
     * setAutoOfflineDuration may override it, and the member query turns it into seconds.
     */
    private int LOCATION_REQUEST_OFF_IN_MINUTE=60;
    /**
     * Last known device position, written by the map location listener and by the request in
     * refreshMyLocation; while it is null, refreshMap returns without drawing.
     */
    private LatLng currentLoc;
    private boolean isSetTarget=false;
    private Account account=null;
    /**
     * Movement threshold: a marker is removed and redrawn only when util().isOnRadius says the new
     * point is not within 10 m of the drawn one, so a 4 m drift keeps the marker and a 25 m move
     * replaces it.
     */
    private int MAX_RADIUS_NOT_RELOCATE_IN_METER=10;
    /**
     * Value of isSetTarget before the last refreshSetTarget; when the two differ, refreshMap
     * redraws the own marker even if it has not moved, because the marker's target flag depends on
     * it.
     */
    private boolean prevIsSetTarget=false;
    /**
     * Built once in onActivityCreated from the offline duration and the account read there.
     */
    private String sqlQueryGetFriendListOnline;
    /**
     * Result of the last member query; written on a background thread in getOnlineFriends and read
     * on the UI thread in refreshMap's callback.
     */
    List<CustomMeetUpMember> listFriendOnline;
    /**
     * Set true in the map builder's execute callback.
     */
    private volatile boolean mapLoaded = false;
    // callbacks run once the map has finished loading
    private volatile List<Interfaces.VoidIVoid> mapLoadedEvents = new ArrayList<>();
    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("RefreshListMeetUp");
        refreshSetTarget();
        refreshMap();
    }
    @Override
    protected void MAIN(boolean isTabletMode, int resId) {
        super.MAIN(false, R.layout.fragment_meet_up_location);

        // A "refresh" broadcast carrying "1" reloads the target and markers, but only while the
        // fragment is resumed and after the first location fix; earlier broadcasts are dropped.
        util().broadcaster().addListener("refresh",(action,isResumed)->{
            String data=(String)util().broadcaster().getData(action);
            if (isResumed && data.equalsIgnoreCase("1") && !isFirstTime) {
                refreshSetTarget();
                refreshMap();
                Log.d("MeetUpLocation", "Broadcast received");
            }
        });

        Util.sendFirebaseParam("MeetUpMap", SplashActivity.emailAddress);
    }

    /**
     * Reads the AutoOfflineDuration setting; a missing row or an empty value keeps the 60-minute
     * default, and any exception is only printed.
     */
    private void setAutoOfflineDuration() {
        try{
            Setting getAutoOfflineDuration = db().getData(Setting.class,"SELECT * FROM Setting WHERE Key=" + Util.sqlEscapeString("AutoOfflineDuration") ,0);

            if (getAutoOfflineDuration!=null && !util().isNullOrEmpty(getAutoOfflineDuration.Value)){
                LOCATION_REQUEST_OFF_IN_MINUTE = to()._int(getAutoOfflineDuration.Value);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must run before the member query is built below, because the query embeds
        // LOCATION_REQUEST_OFF_IN_MINUTE as a number.
        setAutoOfflineDuration();

        listLatLong = new ArrayList<GMapMarkerModel>();

        // Used by setUserVisibleHint and onActivityResult to check whether GPS or network location
        // is on.
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        try{
            // Reads one Account row (row index 0). If this fails, account stays null: refId is
            // then an empty string in each comparison below, and no member is excluded from the
            // query.
            account = db().getData(Account.class, "SELECT * FROM [Account]",0);
        } catch (Exception ex){
            ex.printStackTrace();
        }

        try{
            // If this fails, profile stays null and the own marker gets an empty image URL and
            // title.
            profile = db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile");
        } catch (Exception ex){
            ex.printStackTrace();
        }

        refreshSetTarget();

        // Joins each member with its location row for this meet-up and keeps only active rows
        // where the member is logged in, shows location and has non-empty Lat and Long. The
        // location must also have been modified less than LOCATION_REQUEST_OFF_IN_MINUTE * 60
        // seconds ago by the device clock, which is 3600 seconds with the default. The shared
        // column names are aliased (Status1, Status2 and so on) so both tables' values stay
        // distinct in the result.
        sqlQueryGetFriendListOnline = "SELECT m.MeetUpID,m.AccountMobileID,m.Name,m.PhoneNumber,m.ImageURL,m.FriendStatusID," +
                "m.IsRequester,m.AccountMobileFriendID,m.IsAdmin,m.IsNotify,m.Status AS Status1,m.CreatedDate AS CreatedDate1," +
                "m.ModifiedDate AS ModifiedDate1,l.IsLogin,l.LoginDate,l.IsShowLocation,l.Lat,l.Long,l.Location,l.Status AS Status2," +
                "l.CreatedDate AS CreatedDate2,l.ModifiedDate AS ModifiedDate2,l.Distance " +
                "FROM MeetUpMember m " +
                "INNER JOIN MeetUpMemberLocation l ON m.MeetUpID = l.MeetUpID AND m.AccountMobileID = l.AccountMobileID " +
                "WHERE m.Status=1 AND l.Status=1 " +
                "AND m.MeetUpID=" + Util.sqlEscapeString(mParam2)
                + " AND l.IsLogin=1 AND l.IsShowLocation=1 " +
                "AND l.Lat IS NOT NULL AND l.Lat <> '' AND l.Long IS NOT NULL AND l.Long <> '' " +
                "AND m.ModifiedDate <> '' AND m.ModifiedDate IS NOT NULL AND (strftime('%s','now','localtime') - strftime('%s',l.ModifiedDate)) < " + (LOCATION_REQUEST_OFF_IN_MINUTE * 60);
        // Leaves out the user's own row, so the user appears only as the own marker drawn from the
        // device location.
        if (account!=null) {
            sqlQueryGetFriendListOnline += " AND m.AccountMobileID <> " + Util.sqlEscapeString(account.AccountMobileID+"");
        }

        mapBuild.setMyLocationEnabled(false)
                .setLocationServiceEnabled(true)
                .setListenerUpdateLocation((lat, lng)->{
                    currentLoc = new LatLng(lat,lng);
                    if (listLatLong.size()>0){
                        if(!util().isOnRadius(listLatLong.get(0).latitude,listLatLong.get(0).longitude,currentLoc.latitude,currentLoc.longitude,MAX_RADIUS_NOT_RELOCATE_IN_METER)){
                            String refId="";
                            if (account!=null){
                                refId = account.AccountMobileID+"";
                            }
                            // refId is reassigned above, so this final copy is what the lambdas
                            // capture.
                            String rIdDisposable = refId;
                            OnUI(()->{ // untuk keamanan agar di eksekusi di UI thread
                                // Removing and then inserting at index 0 keeps the own marker
                                // first in listLatLong; the new model is inserted from inside the
                                // addMarker callback.
                                map.removeMarker(listLatLong.get(0).latitude, listLatLong.get(0).longitude);
                                listLatLong.remove(0);
                                map.addMarker(markerModel -> {
                                    markerModel.markerId="markerMyLocation";
                                    markerModel.markerType= XTypes.XMarkerType.V1;
                                    markerModel.latitude=currentLoc.latitude;
                                    markerModel.longitude=currentLoc.longitude;
                                    markerModel.imageUrl=profile==null?"" :("https://media.example/otoimages/profile/"+profile.PhotoPath);
                                    markerModel.markerTitle=profile!=null?profile.Name:"";
                                    // Flags the own marker as the target when the meet-up targets
                                    // a member (type 1 or 2) whose RefID is this account; for
                                    // example, RefID "42" with own AccountMobileID 42 gives true.
                                    markerModel.isMarkerTarget = isSetTarget && rIdDisposable.equals(meetUp.RefID) && (meetUp.TargetTypeID==1 || meetUp.TargetTypeID==2);
                                    listLatLong.add(0,markerModel);
                                });
                            });
                        }
                    }
                })
                .execute(()->{
                    // Marks the map loaded, runs the queued callbacks in order, then clears the
                    // queue so none runs twice.
                    mapLoaded=true;
                    for(Interfaces.VoidIVoid viv:mapLoadedEvents){
                        viv.run();
                    }
                    mapLoadedEvents.clear();

                });
    }

    /**
     * Loads the active meet-up only when it has a target (TargetTypeID not 0), so a meet-up
     * without one leaves meetUp null and isSetTarget false. A failing query leaves meetUp,
     * isSetTarget and prevIsSetTarget unchanged.
     */
    public void refreshSetTarget(){
        try{
            meetUp =  db().getData(MeetUp.class,("SELECT * FROM MeetUp WHERE MeetUpID=" + Util.sqlEscapeString(mParam2) + " AND Status=1 AND TargetTypeID != 0"));
            // Saved before overwriting so refreshMap can tell whether the target appeared or
            // disappeared.
            prevIsSetTarget=isSetTarget;
            isSetTarget = meetUp != null;
            if (isSetTarget){
                ibFriendLocation.setVisibility(View.VISIBLE);
            }else{
                ibFriendLocation.setVisibility(View.GONE);
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Runs the member query off the UI thread and reports success to onTaskCompleted on that same
     * background thread; callers must switch to the UI thread before touching the map, as
     * refreshMap does.
     */
    private void getOnlineFriends(OnTaskCompleted onTaskCompleted){
        OnBackground(()->{
            boolean result=false;
            try{
                listFriendOnline = new ArrayList<>();
                // If the query throws, listFriendOnline keeps the empty list assigned just above
                // and result stays false.
                listFriendOnline = db().getDataList(CustomMeetUpMember.class,sqlQueryGetFriendListOnline);
                result=true;
            } catch (Exception ex){
                ex.printStackTrace();
            }

            if (onTaskCompleted!=null){
                onTaskCompleted.run(result);
            }
        });
    }


    /**
     * Reconciles the map in three steps on the UI thread: the own marker at index 0, a place
     * target at index 1 for type 3, then the online members after a background query.
     * map.removeMarker takes coordinates, so each removal uses the position stored in listLatLong,
     * which must match what is drawn.
     */
    public void refreshMap() {

        OnUI(()->{
            // Nothing is drawn until the map exists, a first fix is known and the fragment has a
            // context; calls before that are dropped rather than queued.
            if (map == null || currentLoc == null || context()==null) { return; }
            String refId = account == null ? "" : account.AccountMobileID+"";
            if (listLatLong.size() > 0) {
                // Redraws the own marker when it has moved beyond the radius, or when the target
                // state changed since the last refreshSetTarget, because isMarkerTarget depends on
                // that state.
                if (!util().isOnRadius(listLatLong.get(0).latitude, listLatLong.get(0).longitude, currentLoc.latitude, currentLoc.longitude, MAX_RADIUS_NOT_RELOCATE_IN_METER) || prevIsSetTarget!=isSetTarget) {
                    map.removeMarker(listLatLong.get(0).latitude, listLatLong.get(0).longitude);
                    listLatLong.remove(0);
                    String rIdDisposable = refId;
                    map.addMarker(markerModel -> {
                        markerModel.markerId="markerMyLocation";
                        markerModel.markerType= XTypes.XMarkerType.V1;
                        markerModel.latitude=currentLoc.latitude;
                        markerModel.longitude=currentLoc.longitude;
                        markerModel.imageUrl=profile==null?"" :("https://media.example/otoimages/profile/"+profile.PhotoPath);
                        markerModel.markerTitle=profile!=null?profile.Name:"";
                        markerModel.isMarkerTarget = isSetTarget && rIdDisposable.equals(meetUp.RefID) && (meetUp.TargetTypeID==1 || meetUp.TargetTypeID==2);
                        listLatLong.add(0,markerModel);
                    });
                    // Records that the new target state has been drawn, so the next call does not
                    // redraw for the same change.
                    prevIsSetTarget=isSetTarget;
                }
            } else {
                // Nothing drawn yet, so the own marker is added at index 0.
                String rIdDisposable = refId;
                map.addMarker(markerModel -> {
                    markerModel.markerId="markerMyLocation";
                    markerModel.markerType= XTypes.XMarkerType.V1;
                    markerModel.latitude=currentLoc.latitude;
                    markerModel.longitude=currentLoc.longitude;
                    markerModel.imageUrl=profile==null?"" :("https://media.example/otoimages/profile/"+profile.PhotoPath);
                    markerModel.markerTitle=profile!=null?profile.Name:"";
                    markerModel.isMarkerTarget = isSetTarget && rIdDisposable.equals(meetUp.RefID) && (meetUp.TargetTypeID==1 || meetUp.TargetTypeID==2);
                    listLatLong.add(0,markerModel);
                });
            }

            // Type 3 targets a place. Its red point marker at index 1 is built from meetUp.Lat and
            // Long through Double.parseDouble, which throws unless both are numeric strings.
            if (isSetTarget && meetUp.TargetTypeID==3) {
                if (listLatLong.size() > 1) {
                    // An existing index 1 entry is replaced only when it lies more than 10 m from
                    // the meet-up point.
                    if (!util().isOnRadius(listLatLong.get(1).latitude, listLatLong.get(1).longitude, Double.parseDouble(meetUp.Lat), Double.parseDouble(meetUp.Long), MAX_RADIUS_NOT_RELOCATE_IN_METER)) {
                        map.removeMarker(listLatLong.get(1).latitude, listLatLong.get(1).longitude);
                        listLatLong.remove(1);
                        map.addMarker(markerModel -> {
                            markerModel.markerId=meetUp==null ? "-1" : meetUp.Location;
                            markerModel.latitude=Double.parseDouble(meetUp.Lat);
                            markerModel.longitude=Double.parseDouble(meetUp.Long);
                            markerModel.imageResId=R.drawable.marker_point_red;
                            markerModel.markerTitle=meetUp==null ? "" : meetUp.Location;
                            markerModel.isMarkerTarget=false;
                            listLatLong.add(1,markerModel);
                        });
                    }
                } else {
                    map.addMarker(markerModel -> {
                        markerModel.markerId=meetUp==null ? "-1" : meetUp.Location;
                        markerModel.latitude=Double.parseDouble(meetUp.Lat);
                        markerModel.longitude=Double.parseDouble(meetUp.Long);
                        markerModel.imageResId = (R.drawable.marker_point_red);
                        markerModel.markerTitle=meetUp==null ? "" : meetUp.Location;
                        markerModel.isMarkerTarget=false;
                        listLatLong.add(1,markerModel);
                    });
                }
            }

            // The member query runs in the background and its callback returns to the UI thread
            // before touching the map or listLatLong; a failed query leaves the map as it is.
            getOnlineFriends((succsess)->{
                if (succsess) OnUI(()->{
                    if (listFriendOnline!=null && listFriendOnline.size()>0) {
                        // For a type 1 or 2 target, RefID names a member account. If that member
                        // is another member not in the online list, the target is drawn at index 1
                        // from the meet-up's own Lat and Long.
                        boolean bKeepTarget = isSetTarget && meetUp.TargetTypeID==3;
                        if (isSetTarget && (meetUp.TargetTypeID==1 || meetUp.TargetTypeID==2)) {
                            boolean bNew=true;
                            for (int i = 0; i < listFriendOnline.size(); i++) {
                                if (listFriendOnline.get(i).AccountMobileID.equals(meetUp.RefID)) {
                                    bNew=false;
                                    break;
                                }
                            }
                            // A target that is the user's own account is skipped, because the own
                            // marker at index 0 already carries the target flag.
                            if (bNew && !meetUp.RefID.equalsIgnoreCase(refId)) {
                                bKeepTarget = true;
                                GMapMarkerModel targetModel = new GMapMarkerModel();

                                // markerId is the target's RefID, the same key online members use,
                                // so once the target comes online the first pass keeps this marker
                                // by matching markerId.
                                targetModel.markerId = meetUp==null ? "-1" : meetUp.RefID;
                                targetModel.markerType = XTypes.XMarkerType.V1;
                                targetModel.latitude = Double.parseDouble(meetUp.Lat);
                                targetModel.longitude = Double.parseDouble(meetUp.Long);
                                targetModel.imageUrl = meetUp.TargetImageURL;
                                targetModel.markerTitle = meetUp==null ? "" : meetUp.RefName;
                                targetModel.isMarkerTarget = true;

                                if (listLatLong.size()>1) {
                                    // Index 1 is replaced only if it is more than 10 m from the
                                    // meet-up point; otherwise the drawn marker and its model
                                    // stay.
                                    if (!util().isOnRadius(listLatLong.get(1).latitude, listLatLong.get(1).longitude, Double.parseDouble(meetUp.Lat), Double.parseDouble(meetUp.Long), MAX_RADIUS_NOT_RELOCATE_IN_METER)) {
                                        LatLng lts = new LatLng(listLatLong.get(1).latitude,listLatLong.get(1).longitude);
                                        map.removeMarker(lts.latitude, lts.longitude);
                                        map.addMarker(markerModel -> {
                                            markerModel.markerId = targetModel.markerId;
                                            markerModel.markerType = targetModel.markerType;
                                            markerModel.latitude = targetModel.latitude;
                                            markerModel.longitude = targetModel.longitude;
                                            markerModel.imageUrl = targetModel.imageUrl;
                                            markerModel.markerTitle = targetModel.markerTitle;
                                            markerModel.isMarkerTarget = true;

                                        });
                                        listLatLong.remove(1);
                                        listLatLong.add(1, targetModel);
                                    }
                                }else {
                                    // Only the own marker is present, so the target is appended at
                                    // index 1.
                                    map.addMarker(markerModel -> {
                                        markerModel.markerId = targetModel.markerId;
                                        markerModel.markerType = targetModel.markerType;
                                        markerModel.latitude = targetModel.latitude;
                                        markerModel.longitude = targetModel.longitude;
                                        markerModel.imageUrl = targetModel.imageUrl;
                                        markerModel.markerTitle = targetModel.markerTitle;
                                        markerModel.isMarkerTarget = true;
                                    });
                                    listLatLong.add(1, targetModel);
                                }
                            }
                        }

                        // The fixed markers are always kept: index 0, plus index 1 for a place
                        // target or an offline member target.
                        ArrayList<GMapMarkerModel> listMarkerUpdated = new ArrayList<>();
                        listMarkerUpdated.add(listLatLong.get(0));
                        if (bKeepTarget) listMarkerUpdated.add(listLatLong.get(1));

                        //REMOVE IF NOT SHOW IN FRIEND LIST
                        for (int i = bKeepTarget ? 2 : 1; i < listLatLong.size(); i++) {
                            boolean bExist=false;
                            for (int j = 0; j < listFriendOnline.size(); j++) {
                                if (listLatLong.get(i).markerId.equals(listFriendOnline.get(j).AccountMobileID)) {
                                    bExist=true;
                                    listMarkerUpdated.add(listLatLong.get(i));
                                    break;
                                }
                            }

                            if (!bExist) {
                                map.removeMarker(listLatLong.get(i).latitude,listLatLong.get(i).longitude);
                            }
                        }

                        // listLatLong now holds the fixed markers and the members still online, in
                        // their previous order.
                        listLatLong.clear();
                        listLatLong.addAll(listMarkerUpdated);

                        // The second pass rebuilds the list from listFriendOnline, so after the
                        // fixed markers the final order follows the query result.
                        ArrayList<GMapMarkerModel> listMarkerUpdated2=new ArrayList<>();
                        listMarkerUpdated2.add(listLatLong.get(0));
                        if (bKeepTarget) {
                            listMarkerUpdated2.add(listLatLong.get(1));
                        }
                        for (CustomMeetUpMember cl : listFriendOnline) {
                            boolean isEqualsLatLng=false;
                            GMapMarkerModel gmModelOnline = new GMapMarkerModel();

                            // markerId is the member's AccountMobileID, the key that later
                            // refreshes use to match drawn markers to members.
                            gmModelOnline.markerId=cl.AccountMobileID;
                            gmModelOnline.markerType= XTypes.XMarkerType.V1;
                            gmModelOnline.latitude=Double.parseDouble(cl.Lat);
                            gmModelOnline.longitude=Double.parseDouble(cl.Long);
                            gmModelOnline.imageUrl=cl.ImageURL;
                            gmModelOnline.markerTitle=cl.Name;
                            gmModelOnline.isMarkerTarget=false;

                            for (int i = 0; i < listLatLong.size(); i++) {
                                if (cl.AccountMobileID.equals(listLatLong.get(i).markerId)) {
                                    isEqualsLatLng=true;
                                    // A member who is already drawn and within 10 m keeps its
                                    // existing model and marker; a member who moved is redrawn
                                    // only if it passes the same rules as a new marker below.
                                    if (!util().isOnRadius(listLatLong.get(i).latitude,listLatLong.get(i).longitude,Double.parseDouble(cl.Lat),Double.parseDouble(cl.Long),MAX_RADIUS_NOT_RELOCATE_IN_METER)) {
                                        // With a member target (type 1 or 2), other members need
                                        // FriendStatusID 4, while the target member is drawn with
                                        // the target flag whatever its friend status.
                                        if (isSetTarget && !cl.AccountMobileID.equalsIgnoreCase(account==null?"":account.AccountMobileID+"") && (meetUp.TargetTypeID == 1 || meetUp.TargetTypeID == 2)) {
                                            if (!cl.AccountMobileID.equalsIgnoreCase(meetUp.RefID) && cl.FriendStatusID == 4) {
                                                map.removeMarker(listLatLong.get(i).latitude, listLatLong.get(i).longitude);
                                                map.addMarker(markerModel -> {
                                                    markerModel.markerId=gmModelOnline.markerId;
                                                    markerModel.markerType= gmModelOnline.markerType;
                                                    markerModel.latitude=gmModelOnline.latitude;
                                                    markerModel.longitude=gmModelOnline.longitude;
                                                    markerModel.imageUrl=gmModelOnline.imageUrl;
                                                    markerModel.markerTitle=gmModelOnline.markerTitle;
                                                    markerModel.isMarkerTarget=false;
                                                });
                                                listMarkerUpdated2.add(gmModelOnline);
                                            } else if (cl.AccountMobileID.equalsIgnoreCase(meetUp.RefID)) {
                                                map.removeMarker(listLatLong.get(i).latitude, listLatLong.get(i).longitude);
                                                map.addMarker(markerModel -> {
                                                    markerModel.markerId=gmModelOnline.markerId;
                                                    markerModel.markerType= gmModelOnline.markerType;
                                                    markerModel.latitude=gmModelOnline.latitude;
                                                    markerModel.longitude=gmModelOnline.longitude;
                                                    markerModel.imageUrl=gmModelOnline.imageUrl;
                                                    markerModel.markerTitle=gmModelOnline.markerTitle;
                                                    markerModel.isMarkerTarget=true;
                                                });
                                                listMarkerUpdated2.add(gmModelOnline);
                                            }
                                        }else if (!cl.AccountMobileID.equalsIgnoreCase(account==null?"":account.AccountMobileID+"") && cl.FriendStatusID == 4) {
                                            map.removeMarker(listLatLong.get(i).latitude,listLatLong.get(i).longitude);
                                            map.addMarker(markerModel -> {
                                                markerModel.markerId=gmModelOnline.markerId;
                                                markerModel.markerType= gmModelOnline.markerType;
                                                markerModel.latitude=gmModelOnline.latitude;
                                                markerModel.longitude=gmModelOnline.longitude;
                                                markerModel.imageUrl=gmModelOnline.imageUrl;
                                                markerModel.markerTitle=gmModelOnline.markerTitle;
                                                markerModel.isMarkerTarget=false;
                                            });
                                            listMarkerUpdated2.add(gmModelOnline);
                                        }
                                    } else {
                                        listMarkerUpdated2.add(listLatLong.get(i));
                                    }
                                    break;
                                }
                            }

                            // Members not drawn yet are added under the same rules; for example, a
                            // member with FriendStatusID 2 when there is no member target is
                            // neither drawn nor listed.
                            if (!isEqualsLatLng) {
                                if (isSetTarget && !cl.AccountMobileID.equalsIgnoreCase(account==null?"":account.AccountMobileID+"") && (meetUp.TargetTypeID == 1 || meetUp.TargetTypeID == 2)) {
                                    if (!cl.AccountMobileID.equalsIgnoreCase(meetUp.RefID) && cl.FriendStatusID == 4) {
                                        map.addMarker(markerModel -> {
                                            markerModel.markerId=gmModelOnline.markerId;
                                            markerModel.markerType= gmModelOnline.markerType;
                                            markerModel.latitude=gmModelOnline.latitude;
                                            markerModel.longitude=gmModelOnline.longitude;
                                            markerModel.imageUrl=gmModelOnline.imageUrl;
                                            markerModel.markerTitle=gmModelOnline.markerTitle;
                                            markerModel.isMarkerTarget=false;
                                        });
                                        listMarkerUpdated2.add(gmModelOnline);
                                    } else if (cl.AccountMobileID.equalsIgnoreCase(meetUp.RefID)) {
                                        map.addMarker(markerModel -> {
                                            markerModel.markerId=gmModelOnline.markerId;
                                            markerModel.markerType= gmModelOnline.markerType;
                                            markerModel.latitude=gmModelOnline.latitude;
                                            markerModel.longitude=gmModelOnline.longitude;
                                            markerModel.imageUrl=gmModelOnline.imageUrl;
                                            markerModel.markerTitle=gmModelOnline.markerTitle;
                                            markerModel.isMarkerTarget=true;
                                        });
                                        listMarkerUpdated2.add(gmModelOnline);
                                    }
                                }else if (!cl.AccountMobileID.equalsIgnoreCase(account==null?"":account.AccountMobileID+"") && cl.FriendStatusID == 4) {
                                    map.addMarker(markerModel -> {
                                        markerModel.markerId=gmModelOnline.markerId;
                                        markerModel.markerType= gmModelOnline.markerType;
                                        markerModel.latitude=gmModelOnline.latitude;
                                        markerModel.longitude=gmModelOnline.longitude;
                                        markerModel.imageUrl=gmModelOnline.imageUrl;
                                        markerModel.markerTitle=gmModelOnline.markerTitle;
                                        markerModel.isMarkerTarget=false;
                                    });
                                    listMarkerUpdated2.add(gmModelOnline);
                                }
                            }
                        }
                        // The list becomes the fixed markers followed by the members that passed
                        // the rules.
                        listLatLong.clear();
                        listLatLong.addAll(listMarkerUpdated2);
                    }else if (isSetTarget) {
                        if (meetUp.TargetTypeID==1 || meetUp.TargetTypeID==2) {
                            if (listLatLong.size() > 1) {
                                if (!util().isOnRadius(listLatLong.get(1).latitude, listLatLong.get(1).longitude, Double.parseDouble(meetUp.Lat), Double.parseDouble(meetUp.Long), MAX_RADIUS_NOT_RELOCATE_IN_METER)) {
                                    // When the user is the target, nothing goes to index 1,
                                    // because the own marker already carries the flag.
                                    if (!meetUp.RefID.equalsIgnoreCase(account==null?"":account.AccountMobileID + "")) {
                                        map.removeMarker(listLatLong.get(1).latitude, listLatLong.get(1).longitude);

                                        listLatLong.remove(1);
                                        map.addMarker(markerModel -> {
                                            markerModel.markerId=meetUp==null ? "-1" : meetUp.RefID;
                                            markerModel.markerType= XTypes.XMarkerType.V1;
                                            markerModel.latitude=Double.parseDouble(meetUp.Lat);
                                            markerModel.longitude=Double.parseDouble(meetUp.Long);
                                            markerModel.imageUrl=meetUp.TargetImageURL;
                                            markerModel.markerTitle=meetUp==null ? "" : meetUp.Location;
                                            markerModel.isMarkerTarget=true;
                                            listLatLong.add(1,markerModel);
                                        });
                                    }
                                }
                            } else {
                                if (!meetUp.RefID.equalsIgnoreCase(account==null?"":account.AccountMobileID + "")) {
                                    map.addMarker(markerModel -> {
                                        markerModel.markerId=meetUp==null ? "-1" : meetUp.RefID;
                                        markerModel.markerType=XTypes.XMarkerType.V1;
                                        markerModel.latitude=Double.parseDouble(meetUp.Lat);
                                        markerModel.longitude=Double.parseDouble(meetUp.Long);
                                        markerModel.imageUrl=meetUp.TargetImageURL;
                                        markerModel.markerTitle=meetUp==null ? "" : meetUp.Location;
                                        markerModel.isMarkerTarget=true;

                                        listLatLong.add(1,markerModel);
                                    });
                                }
                            }
                        }

                        // Removal starts at 1 when the user is the target, so only the own marker
                        // remains; otherwise it starts at 2, keeping the target at index 1. For
                        // example, three entries with a place target remove only index 2.
                        for (int i = (isSetTarget && meetUp.RefID.equalsIgnoreCase(account==null?"":account.AccountMobileID+""))?1:2; i < listLatLong.size(); i++) {
                            map.removeMarker(listLatLong.get(i).latitude,listLatLong.get(i).longitude);
                        }

                        // Trims the list to match the markers left on the map.
                        if (isSetTarget && meetUp.RefID.equalsIgnoreCase(account==null?"":account.AccountMobileID+"")) {
                            GMapMarkerModel model = listLatLong.get(0);
                            listLatLong.clear();
                            listLatLong.add(model);
                        } else {
                            GMapMarkerModel model1 = listLatLong.get(0);
                            GMapMarkerModel model2 = listLatLong.get(1);
                            listLatLong.clear();
                            listLatLong.add(model1);
                            listLatLong.add(model2);
                        }
                    } else {
                        // No target and no online members: every marker except the own one is
                        // removed from the map and the list.
                        for (int i = 1; i < listLatLong.size(); i++) {
                            map.removeMarker(listLatLong.get(i).latitude,listLatLong.get(i).longitude);
                        }
                        GMapMarkerModel model = listLatLong.get(0);
                        listLatLong.clear();
                        listLatLong.add(model);
                    }
                });
            });
        });
    }

    /**
     * Forwards uri to the host when it implements OnFragmentInteractionListener; otherwise nothing
     * happens.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                refreshSetTarget();
                refreshMyLocation();
            } else {
                showDialogGPSOption();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves mListener null.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference, so onButtonPressed does nothing after detach.
        mListener = null;
    }

    /**
     * Yes (option 0) opens the system location settings with request code 227, which
     * onActivityResult handles; No (option 1) switches the host MeetUpDetailActivity back to tab
     * 0.
     */
    private void showDialogGPSOption(){
        msg().msgParams(res().getString(R.string.gps_option)).setGravity(Gravity.CENTER)
                .runOnUI().setButton(res().getString(R.string.yes),res().getString(R.string.no))
                .onClicked((opt)->{
                    if (opt==0){
                        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 227);
                    }else if (opt==1){
                        if (activity() != null) ((MeetUpDetailActivity) activity()).moveTabPosition(0);
                    }
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 227:
                // After the user returns from location settings, the providers are checked again;
                // if both are still off the dialog reappears, so this repeats until location is on
                // or the user picks No.
                if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    refreshSetTarget();
                    refreshMyLocation();
                } else showDialogGPSOption();
                break;
        }
    }

    /**
     * Takes one location fix under request id 191, the id onPause and onDestroy also use to cancel
     * it. The loading ring's listener starts the background work, and the ring is dismissed only
     * after the fix has been handled.
     */
    private void refreshMyLocation() {
        util().addRequestCurrentLocation_checkPermission(granted -> {
            if (granted) {
                msg().ringParams(res().getString(R.string.loading_message)).runOnUI()
                        .setListener(d -> OnBackground(() -> {
                            // Cancels any earlier request with id 191 first, so two requests never
                            // run under the same id.
                            if (util().idRequestCurrentLocationIsExist(191)){
                                util().removeRequestCurrentLocation(191);
                            }
                            // Each call waits one second on the background thread before the new
                            // request starts.
                            util().sleep(1000);
                            util().addRequestCurrentLocation(191, 5, (lat, lng) -> {
                                // The fix is stored before refreshMap runs, because refreshMap
                                // returns early while currentLoc is null.
                                currentLoc = new LatLng(lat, lng);
                                OnUI(()->{
                                    refreshMap();

                                    // On the first fix only, the camera buttons get their handlers
                                    // and the camera moves to the user once the map is ready;
                                    // clearing isFirstTime stops this from repeating and lets the
                                    // broadcast listener in MAIN act.
                                    if (isFirstTime) {
                                        map.setOnMapReady(() -> {
                                            ibMyLocation.setOnClickListener(() -> {
                                                if (currentLoc != null) {
                                                    map.animateCamera(currentLoc.latitude, currentLoc.longitude).fullRadius(XConfig.GoogleMapCircleRadius);
                                                }
                                            });
                                            ibFriendLocation.setOnClickListener(() -> {
                                                if (meetUp != null && !util().isNullOrEmpty(meetUp.Lat) && !util().isNullOrEmpty(meetUp.Long)) {
                                                    map.animateCamera(Double.parseDouble(meetUp.Lat), Double.parseDouble(meetUp.Long)).fullRadius(XConfig.GoogleMapCircleRadius);
                                                }
                                            });

                                            map.animateCamera(currentLoc.latitude, currentLoc.longitude).fullRadius(XConfig.GoogleMapCircleRadius);

                                        });
                                        isFirstTime = false;
                                    }

                                    OnUI(d::dismiss);
                                });
                                // Cancels the request after its result arrives, so each
                                // refreshMyLocation call yields one fix.
                                if (util().idRequestCurrentLocationIsExist(191)){
                                    util().removeRequestCurrentLocation(191);
                                }
                            });
                        }))
                        .show();
            } else {
                msg().msgParams(res().getString(R.string.error_permission))
                        .runOnUI().show();
            }

        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a pending request 191 so no fix arrives while the fragment is paused; onDestroy
        // does the same.
        if (util().idRequestCurrentLocationIsExist(191)){
            util().removeRequestCurrentLocation(191);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (util().idRequestCurrentLocationIsExist(191)){
            util().removeRequestCurrentLocation(191);
        }
    }

    /**
     * Implemented by the host activity to receive the uri passed to onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
