/*
 * Lets the user pick a meet-up destination on a map, saves it to the server and the local
 * database, and then closes with RESULT_OK. The user can drag the map to a point, type a place
 * search, or jump to the device location. Intent extras give the meet-up id and an optional
 * starting coordinate. The drag listener, the device location and the Places suggestion box feed
 * two shared coordinates, the map center and the committed destination. Reverse geocoding turns
 * the committed destination into the address text. Saving posts the trip, updates the local MeetUp
 * row, then pulls changed meet-ups before reporting the result.
 */
package com.belvara.medcare.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belvara.medcare.R;
import com.belvara.medcare.adapters.PlaceAutoCompleteAdapter2;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.meetup.MeetUpListResponse;
import com.belvara.medcare.models.api.meetup.SetTripMeetUpRequest;
import com.belvara.medcare.models.api.meetup.SetTripResponse;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.MeetUp;
import com.belvara.medcare.models.db.Parameter;
import com.belvara.xoom.Interfaces;
import com.belvara.xoom.XConfig;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.Click;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YMapActivity;
import com.belvara.xoom.controls.iButton;
import com.belvara.xoom.controls.iImageView;
import com.belvara.xoom.controls.iLinearLayout;
import com.belvara.xoom.controls.iListView;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.controls.iView;
import com.belvara.xoom.crosscontrol.XCCFont;
import com.belvara.xoom.models.JsonModel;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements OnConnectionFailedListener because the Places client built in setupView is
 * auto-managed with this activity as its failure listener.
 */
public class SetDestinationActivity extends YMapActivity
        implements GoogleApiClient.OnConnectionFailedListener {

    @UI
    iImageView btnSetLocation;
    @UI
    iButton btnToMyLocation;
    @UI
    iListView lvPlacesSuggestion;
    @UI
    iTextView tvNotifyAll;
    @UI
    iTextView tvIndicator;
    @UI
    iTextView tvNextSign;
    @UI
    iLinearLayout wrapperNotifyAll;
    //maps
    private GoogleApiClient mGoogleApiClient;
    /**
     * Last map center, set by the drag listener, a device location fix or a picked suggestion; it
     * becomes the destination only when the set-location button is pressed.
     */
    private LatLng centerMarkerLatLng;
    /**
     * Destination that will be saved; it is null whenever no valid destination is known (geocoding
     * found nothing or failed, or the user edited the search text), and the save action refuses to
     * send while it is null.
     */
    private LatLng selectedPositionLatLng;
    @UI
    SearchView svPlacesSearch;
    @UI(R.id.search_src_text)
    AutoCompleteTextView mAutoCompleteTextView;
    private PlaceAutoCompleteAdapter2 mAutoCompleteAdapter;
    /**
     * Set to false right before the code writes the search text itself, so the next query-change
     * event is treated as programmatic and is not used to filter suggestions or clear the
     * destination.
     */
    private boolean shouldPerformFiltering;
    /**
     * Both stay 0.0 when the intent carries no coordinates, so the first destination is then (0,
     * 0) until a device location arrives.
     */
    private double latPos;
    private double longPos;
    private MeetUp meetUpDetail;
    private String meetupID = "";
    private String accountMobileID = "";
    private String latitudeX = "";
    private String longitudeX = "";
    /**
     * Raw response body shared by both service listeners; each listener stores it here and then
     * reads it back inside its background task.
     */
    private String result;
    /**
     * Stores the lastActiveMine value from a refresh broadcast as the LastActiveMine parameter
     * row; insert-or-replace keeps only the newest value, and a failed write is only printed
     * before the value is logged.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ((intent.getStringExtra("lastActiveMine") != null))
            {
                try {
                    Parameter param = new Parameter();
                    param.ParameterType = "LastActiveMine";
                    param.Value = intent.getStringExtra("lastActiveMine");
                    db().execute(Util.generateInsertOrReplaceQuery(new Object[]{param}));
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                Log.e("lastActive",intent.getStringExtra("lastActiveMine"));
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // Registered here and unregistered in onPause, so broadcasts are only handled while the
        // activity is in the foreground; RECEIVER_NOT_EXPORTED limits it to broadcasts from this
        // app.
        IntentFilter filter = new IntentFilter("RefreshListMeetUp");
        ContextCompat.registerReceiver(this, mReceiver,filter, ContextCompat.RECEIVER_NOT_EXPORTED);


        OnBackground(() -> {
            try{
                // Reads the meet-up again on every resume, so the indicator and the name used in
                // the save message come from the current local row; the id is escaped before it is
                // placed in the query.
                meetUpDetail = db().getData(MeetUp.class,"SELECT * FROM MeetUp WHERE MeetUpID=" + Util.sqlEscapeString(meetupID));
                if(meetUpDetail!=null){
                    if(meetUpDetail.IsPushNotification ==1){
                        // Text views may only be touched on the UI thread, so each branch posts
                        // its setText back with OnUI.
                        OnUI(() -> tvIndicator.setText(res().getString(R.string.on)));
                    }else{
                        OnUI(() -> tvIndicator.setText(res().getString(R.string.off)));

                    }

                }
            }catch(Exception e){
                e.printStackTrace();
            }


        });


    }

    @Override
    protected void MAIN(boolean isPortrait, int Layout) {
        // The orientation flag and layout passed in are ignored; this screen always uses false and
        // its own layout.
        super.MAIN(false, R.layout.activity_set_destination);

        actionBar().setDisplayHomeAsUpEnabled(true);
        actionBar().setHomeButtonEnabled(true);
        actionBar().setTitle(res().getString(R.string.set_destination_title),"VAGRoundedStd-Bold.ttf");
        tvNotifyAll.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
        tvIndicator.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
        tvNextSign.setFont(new XCCFont("VAGRoundedStd-Light.otf"));


        // Missing or empty extras leave the field defaults in place; a non-numeric lat or long
        // makes Double.parseDouble throw here.
        if(!util().isNullOrEmpty(getIntent().getStringExtra("id"))){
            meetupID = getIntent().getStringExtra("id");
        }
        if(!util().isNullOrEmpty(getIntent().getStringExtra("accountMobileID"))){
            accountMobileID = getIntent().getStringExtra("accountMobileID");
        }
        if(!util().isNullOrEmpty(getIntent().getStringExtra("lat"))){
            latitudeX = getIntent().getStringExtra("lat");
            latPos = Double.parseDouble(latitudeX);
        }
        if(!util().isNullOrEmpty(getIntent().getStringExtra("long"))){
            longitudeX = getIntent().getStringExtra("long");
            longPos = Double.parseDouble(longitudeX);
        }

        wrapperNotifyAll.setOnClickListener(()->{
            // Opens the notify-all screen for this meet-up, passing targetid as the fixed string
            // "3".
            util().startActivity(NotifyAllActivity.class, "id", meetupID,"targetid","3");
        });

        // if we're editing from meet up, we would set the marker and address
        selectedPositionLatLng = new LatLng(latPos,longPos);
        
        // Maps
        buildMap();


        // The destination is set just before this call because the geocoder reads
        // selectedPositionLatLng; with no lat or long extras this looks up (0, 0).
        getAddressOfSelectedPosition(null);

        // Reports the screen name together with the email kept on SplashActivity.
        Util.sendFirebaseParam("SetDestination", SplashActivity.emailAddress);
    }

    private void buildMap(){
        // The drag listener only moves centerMarkerLatLng; the committed destination changes only
        // through the set-location button, a suggestion or a location callback. setupView runs
        // when the map build executes.
        mapBuild.setMyLocationEnabled(true)
                .setLocationServiceEnabled(false)
                .setOnDragListener("btnSetLocation", (latitude, longitude) -> {
                    centerMarkerLatLng = new LatLng(latitude, longitude);
                })
                .execute(this::setupView);

        // Hides the view found with id 2 and tries for the device location; when it cannot be read
        // yet, the map is centered on the committed destination instead.
        ui().find(2, iView.class).setVisibility(View.GONE);

        // We detect whether we need GPS Setting or RunTimePermission Check, so we checked here.
        if (!checkWhetherWeCanGetLocation(226, true, (latitude, longitude) -> {
            // When a fix arrives it replaces both coordinates and recenters the map, but no
            // address lookup runs here.
            selectedPositionLatLng = new LatLng(latitude, longitude);
            map.loadMyLocation(latitude, longitude);
            centerMarkerLatLng = selectedPositionLatLng;
        }))
        {
            // Fallback taken when permission or GPS is missing; the check has already prompted the
            // user, and the answer comes back through onRequestPermissionsResult or
            // onActivityResult with request code 226.
            map.loadMyLocation(selectedPositionLatLng.latitude, selectedPositionLatLng.longitude);
            centerMarkerLatLng = selectedPositionLatLng;
        }
    }

    private void setupView() {
        // Runs the same location check as buildMap again once the map build has finished.
        ui().find(2, iView.class).setVisibility(View.GONE);

        // We detect whether we need GPS Setting or RunTimePermission Check, so we checked here.
        if (!checkWhetherWeCanGetLocation(226, true, (latitude, longitude) -> {
            selectedPositionLatLng = new LatLng(latitude, longitude);
            map.loadMyLocation(latitude, longitude);
            centerMarkerLatLng = selectedPositionLatLng;
        }))
        {
            map.loadMyLocation(selectedPositionLatLng.latitude, selectedPositionLatLng.longitude);
            centerMarkerLatLng = selectedPositionLatLng;
        }


        // Commits the map center only when it differs from the current destination or the search
        // box is empty; e.g. a center equal to the destination with query text present does
        // nothing, so an address already chosen is not geocoded again.
        btnSetLocation.setOnClickListener(()->{
            // If we should do the geocoding because the address is invalid
            if (centerMarkerLatLng != null && (!centerMarkerLatLng.equals(selectedPositionLatLng) || util().isNullOrEmpty(svPlacesSearch.getQuery().toString()))) {
                selectedPositionLatLng = centerMarkerLatLng;
                getAddressOfSelectedPosition(null);
            }
        }).setVisibility(View.VISIBLE);

        // Initialize Places API
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, 0, this)
                .addApi(Places.GEO_DATA_API)
                .build();
        // The adapter queries suggestions through the same client, so it has to be built after
        // mGoogleApiClient.
        mAutoCompleteAdapter = new PlaceAutoCompleteAdapter2(context(), R.layout.item_place_list, R.id.tvPlaceName, mGoogleApiClient);

        mAutoCompleteTextView.setTypeface(util().getFont("VAGRoundedStd-Light.otf"));
        mAutoCompleteTextView.setDropDownAnchor(R.id.search_bar);
        mAutoCompleteTextView.setAdapter(mAutoCompleteAdapter);

        // Match the drop-down width to the search wrapper whenever the anchor is laid out
        View.OnLayoutChangeListener layoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // Width of the search wrapper; values of 0 or 1, seen before layout, are skipped so
            // the drop-down is not shrunk to nothing.
            int width = ui().find(R.id.wrapperSearch,View.class).getWidth();
            if (width > 1) {
                Rect rect = new Rect();
                mAutoCompleteTextView.getDropDownBackground().getPadding(rect);

               // The drop-down gets the wrapper's width and sits 15 pixels below its anchor.
               mAutoCompleteTextView.setDropDownWidth(width);
                mAutoCompleteTextView.setDropDownVerticalOffset(15);
            }
        };

        // The listener is attached only when the anchor view is found inside the search view.
        View anchor = ui().find(mAutoCompleteTextView.getDropDownAnchor(),svPlacesSearch);

        if (anchor != null) {
            anchor.addOnLayoutChangeListener(layoutChangeListener);
        }

        mAutoCompleteTextView.setOnItemClickListener(this::onSuggestionItemClick);
        svPlacesSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returns the flag's old value. After a programmatic setText the flag is false, so
                // this first change only turns off the adapter's filtering for that text, re-arms
                // the flag and returns false. Any later change, typed by the user, clears the
                // destination, so saving needs a new pick, and returns true.
                boolean wasFiltering = shouldPerformFiltering;
                if (shouldPerformFiltering) selectedPositionLatLng = null;
                else {
                    mAutoCompleteAdapter.doNotPerformFiltering();
                    shouldPerformFiltering = true;
                }
                return wasFiltering;
            }
        });
    }

    /**
     * Returns true only when both location permissions are granted and the GPS provider is
     * enabled; then, if a callback is given, it asks for a current-location fix. Otherwise it
     * returns false. With prompt set, it asks for permission, after an explanation if Android says
     * one is due, or offers the GPS settings screen; both are tagged with requestCode. The 226
     * handlers pass prompt false, so a refused request does not reopen the same dialog.
     */
    private boolean checkWhetherWeCanGetLocation(int requestCode, boolean prompt, Interfaces.IRequestCurrentLocation context){
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        // Check Permissions Now
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Show Dialog
            if (prompt) {
                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION)) {

                    // Show an explanation to the user; after the user
                    // sees the explanation, request the permission again.

                    msg().msgParams(getString(R.string.location_permission_explanation))
                            .onClicked(which -> {
                            // Permission is requested only after the explanation dialog is
                            // clicked.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                    requestCode);
                        }).show();


                } else {

                    // No explanation needed, we can request the permission.

                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION},
                            requestCode);

                }

            }
        } else if (locationManager == null || !locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER )) {
            // Show Dialog
            if (prompt) {
                msg().msgParams(res().getString(R.string.gps_option))
                                .setButton(res().getString(R.string.yes), res().getString(R.string.no)).onClicked(which -> {
                    // Only the first button (yes) opens the location settings; its return reaches
                    // onActivityResult with requestCode.
                    if (which == 0) {
                        Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(callGPSSettingIntent, requestCode);
                    }
                }).show();

            }
        } else {
            if (context != null) {
                // Get Current Location
                util().addRequestCurrentLocation(226, 3, (latitude, longitude) -> {
                    // Removing the request before running the callback makes each fix one-shot.
                    util().removeRequestCurrentLocation(226);
                    context.run(latitude, longitude);
                });
            }

            return true;
        }

        return false;
    }

    /**
     * Reverse-geocodes the committed destination on a background thread and writes the first
     * address line into the search box; the optional callback gets true only if a destination is
     * still set afterwards. No result sets the text to "Unknown location" and clears the
     * destination. An IOException also clears it, shows a service message and empties the box, so
     * in both cases save is refused until a new point is chosen.
     */
    private void getAddressOfSelectedPosition(OnTaskCompleted context) {
        Geocoder gcd = new Geocoder(context(), Locale.getDefault());

        // Cleared before each programmatic setText so the query listener does not treat the
        // loading text or the address as user input.
        shouldPerformFiltering = false;
        mAutoCompleteTextView.setText(getString(R.string.loading_message));

        OnBackground(()-> {
            try {

                // Only one result is requested, and only its first address line is used.
                List<Address> addresses = gcd.getFromLocation(selectedPositionLatLng.latitude, selectedPositionLatLng.longitude, 1);
                String address = null;


                if (addresses != null && addresses.size() > 0) {
                    address = addresses.get(0).getAddressLine(0);
                } else {
                    address = "Unknown location";
                    selectedPositionLatLng = null;
                }


                String finalAddress = address;
                OnUI(()-> {
                    // Cleared again because the query listener re-armed it when the loading text
                    // was set.
                    shouldPerformFiltering = false;
                    mAutoCompleteTextView.setText(finalAddress);

                    if (context !=null) context.run(selectedPositionLatLng != null);
                });

            } catch (IOException e) {
                LOG(e);
                selectedPositionLatLng = null;
                msg().msgParams(getString(R.string.service_not_available))
                        .runOnUI()
                        .show();
                OnUI(()-> mAutoCompleteTextView.setText(""));
            }
        });
    }

    /**
     * Uses request code 0, so a permission or settings answer from this prompt is not matched by
     * the 226 handlers; a fix only moves the camera and the map center, not the destination.
     */
    @Click(viewID = R.id.btnToMyLocation)
    private void onMyLocationClicked() {
        // Check Back With GPS-Settings
        checkWhetherWeCanGetLocation(0, true, (latitude, longitude) ->{
            map.animateCamera(latitude,longitude).fullRadius(XConfig.GoogleMapCircleRadius);
            centerMarkerLatLng = new LatLng(latitude,longitude);
        });
    }

    // Lifecycle checks
    @Override
    public void onPause()
    {
        // Matches the registration in onResume; the pending location request 226 is also cancelled
        // so no fix is delivered while paused.
        unregisterReceiver(mReceiver);
        super.onPause();

        if (util().idRequestCurrentLocationIsExist(226))
            util().removeRequestCurrentLocation(226);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // On return from the GPS settings screen started with 226, checks again without prompting;
        // if location is now usable, the fix is committed, its address looked up and the map
        // recentered.
        if (requestCode == 226)
        {
            checkWhetherWeCanGetLocation(requestCode, false, (latitude, longitude) -> {
                selectedPositionLatLng = new LatLng(latitude, longitude);
                getAddressOfSelectedPosition(null);
                map.loadMyLocation(latitude, longitude);
                centerMarkerLatLng = selectedPositionLatLng;
            });
        }

        super.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Same follow-up after the permission dialog, granted or not; a denial just returns false
        // with no new prompt.
        if (requestCode == 226)
        {
            checkWhetherWeCanGetLocation(requestCode, false, (latitude, longitude) -> {
                selectedPositionLatLng = new LatLng(latitude, longitude);
                getAddressOfSelectedPosition(null);
                map.loadMyLocation(latitude, longitude);
                centerMarkerLatLng = selectedPositionLatLng;
            });
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Posts the new destination for the current meet-up. On a "200" status it copies the same
     * values into the local MeetUp row, then syncs the list with getMeetUpList, which reports to
     * the user and calls the callback. A non-200 status or a null parsed response also goes
     * through getMeetUpList, with the server message or a fixed error text. An empty body or a
     * parse failure calls the callback with true directly, which lets the caller close its loading
     * dialog.
     */
    private void setTripMeetUp(int targetTypeID,long refID,String latitude,String longitude,String location,String meetUpName, OnTaskCompleted context){
        String url = Constants.API_SET_TRIP_MEET_UP_URL;

        Account account = null;
        try{
            // Uses the first Account row; with none, the request carries account id 0.
            account = db().getData(Account.class, "SELECT * FROM [Account]", 0);
        }catch(Exception e){
            e.printStackTrace();
        }

        SetTripMeetUpRequest request = new SetTripMeetUpRequest();
        // to()._long converts the meet-up id string; the device id is always sent as 0.
        request.setMeetUpID(to()._long(meetupID));
        request.setAccountMobileID(account == null? 0L : account.AccountMobileID);
        request.setTargetTypeID(targetTypeID);
        request.setRefID(refID);
        request.setLatitude(latitude);
        request.setLongitude(longitude);
        request.setLocation(location);
        request.setAccountMobileDeviceID(0L);

        service().setURL(url)
                .setHeader(Util.getAuthenticationHeader(service(), json()))
                .setHttp(XTypes.HTTP.POST)
                .setType(XTypes.Service.Asynchronous)
                .setComplexParameter(request)
                .setListener((result, dialog) -> {
                    // Stores the body in the shared field, then parses it off the UI thread.
                    this.result = result;
                    OnBackground(()-> {
                        if (!util().isNullOrEmpty(this.result)) {
                            try {
                                SetTripResponse response = json().deserialize(this.result, new JsonModel<SetTripResponse>() {});
                                if (response != null) {
                                    // The status is compared as text, ignoring case.
                                    if(response.getStatus().equalsIgnoreCase("200")){
                                        try{
                                            // String values are escaped with Util.sqlEscapeString
                                            // before being placed in the statement; TargetTypeID
                                            // is an int and is inserted as a number.
                                            db().execute("UPDATE MeetUp" +
                                                    " SET TargetTypeID="+request.getTargetTypeID()+
                                                    ",RefID="+ Util.sqlEscapeString(""+request.getRefID())+
                                                    ",Lat="+ Util.sqlEscapeString(request.getLatitude())+
                                                    ",Long="+ Util.sqlEscapeString(request.getLongitude())+
                                                    ",Location="+ Util.sqlEscapeString(request.getLocation())+
                                                    " WHERE MeetUpID=" + Util.sqlEscapeString(meetupID));

                                            getMeetUpList(true,meetUpName,"",context);

                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                    else{
                                        getMeetUpList(false,meetUpName,response.getMessage(),context);


                                    }

                                }
                                else{
                                    getMeetUpList(false,meetUpName,"Internal Server Error",context);

                                }

                            }catch(Exception e){
                                e.printStackTrace();
                                context.run(true);
                            }

                        }
                        else{

                            msg().msgParams(res().getString(R.string.no_internet_access))
                                    .runOnUI()
                                    .setGravity(Gravity.CENTER)
                                    .show();
                            context.run(true);

                        }
                    });
                }).execute();
    }

    /**
     * Downloads meet-ups changed since the newest local ModifiedDate and writes them into the
     * local table. It then shows the outcome of the earlier save: with isSuccess, the address, a
     * success text and the meet-up name, where OK returns RESULT_OK and closes the screen;
     * otherwise errorMessage. The callback is called with true at the end even when the download
     * failed, so the caller's dialog is dismissed.
     */
    private void getMeetUpList(boolean isSuccess,String meetUpName,String errorMessage, OnTaskCompleted context){
        String url = Constants.API_MEET_UP_LIST_URL;

        MeetUp meetUp = null;
        try{
            // The newest ModifiedDate becomes the lastModified parameter; with no rows, a fixed
            // early timestamp is sent instead.
            meetUp = db().getData(MeetUp.class, "SELECT * FROM MeetUp ORDER BY DATETIME([ModifiedDate]) DESC LIMIT 1", 0);
        }catch(Exception e){
            e.printStackTrace();
        }


        Account account = null;
        try{
            account = db().getData(Account.class, "SELECT * FROM [Account]", 0);
        }catch(Exception e){
            e.printStackTrace();
        }

        // Three name/value pairs sent as query parameters; accountMobileID is empty when no
        // Account row exists.
        String[][] params = new String[3][2];
        params[0][0] = "applicationID";
        params[0][1] = "1";
        params[1][0] = "accountMobileID";
        params[1][1] = account != null? ""+account.AccountMobileID : "";
        params[2][0] = "lastModified";
        params[2][1] = meetUp == null? "1990-01-01 00:00:00.000" : meetUp.ModifiedDate ;

        service().setURL(url)
                .setHeader(Util.getAuthenticationHeader(service(), json()))
                .setHttp(XTypes.HTTP.GET)
                .setType(XTypes.Service.Asynchronous)
                .setParameter(params).setListener((result, dialog) -> {
                    this.result = result;
                    OnBackground(()-> {
                        if (!util().isNullOrEmpty(this.result)) {
                            // A body of "[]" skips parsing; the result message below is still
                            // shown.
                            if(!this.result.equalsIgnoreCase("[]")){
                                try {
                                    ArrayList<MeetUpListResponse> response =  json().deserialize(this.result, new JsonModel<ArrayList<MeetUpListResponse>>() {});
                                    if (response != null && response.size()>0){
                                        ArrayList<MeetUp> meetUps = new ArrayList<MeetUp>();
                                        for(MeetUpListResponse r: response){
                                            MeetUp data = new MeetUp();
                                            data.MeetUpID = ""+r.getMeetUpID();
                                            // Null strings from the server become "" and booleans
                                            // become 1 or 0, the form the local table and the
                                            // IsPushNotification check in onResume use.
                                            data.Name = r.getName() == null? "":r.getName() ;
                                            data.MeetUpImageURL = r.getMeetUpImageURL() == null? "":r.getMeetUpImageURL() ;
                                            data.TotalMember = "" + r.getTotalMember();
                                            data.TargetTypeID = r.getTargetTypeID();
                                            data.RefID = ""+r.getRefID();
                                            data.RefName = r.getRefName() == null? "":  r.getRefName();
                                            data.Lat = r.getLat() == null? "":r.getLat() ;
                                            data.Long = r.getLong() == null? "":r.getLong() ;
                                            data.Location = r.getLocation() == null? "": r.getLocation() ;
                                            data.TargetImageURL = r.getTargetImageURL() == null? "":r.getTargetImageURL() ;
                                            data.IsPushNotification = r.isPushNotification() == true? 1 : 0;
                                            data.Radius = r.getRadius() ;
                                            data.NotifyTypeID = r.getNotifyTypeID();
                                            data.Status = r.isStatus() == true? 1 : 0;
                                            data.CreatedDate = r.getCreatedDate() == null? "":r.getCreatedDate() ;
                                            data.ModifiedDate = r.getModifiedDate() == null? "":r.getModifiedDate() ;
                                            meetUps.add(data);
                                            // For a meet-up with target type 0 or status 0, its
                                            // MemberNotified rows are deleted, but the meet-up row
                                            // itself is still saved.
                                            if(data.TargetTypeID==0 || data.Status==0){

                                                db().execute("DELETE FROM MemberNotified " +
                                                        "WHERE MeetUpID="+Util.sqlEscapeString(data.MeetUpID));

                                            }

                                        }
                                        // The list is handed to Util.sliceArrayListAndDoTheJob
                                        // with 400; each list it passes to the callback is written
                                        // as one insert-or-replace statement, and a failed write
                                        // is only printed.
                                        Util.sliceArrayListAndDoTheJob(meetUps, 400, list -> {
                                            try{
                                                db().execute(Util.generateInsertOrReplaceQuery(list));
                                            }catch(Exception e){
                                                e.printStackTrace();
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                        else{
                            msg().msgParams(res().getString(R.string.no_internet_access))
                                    .runOnUI()
                                    .setGravity(Gravity.CENTER)
                                    .show();

                        }

                        if(isSuccess) {
                            // Built from the text currently in the search box, which is the
                            // location string that was saved.
                            msg().msgParams(mAutoCompleteTextView.getText().toString() + " " + res().getString(R.string.success_set_destination) + " " + meetUpName)
                                    .runOnUI()
                                    .setGravity(Gravity.CENTER)
                                    .setButton(res().getString(R.string.ok))
                                    .onClicked(which -> {
                                        if (which == 0) {
                                            // RESULT_OK tells the calling screen that the
                                            // destination was set.
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    })
                                    .show();
                        }
                        else{
                            msg().msgParams(""+errorMessage)
                                    .setGravity(Gravity.CENTER)
                                    .runOnUI()
                                    .show();

                        }

                        // Runs after every path, including the error and no-internet ones.
                        context.run(true);
                    });

        }).execute();
    }

    // Menu stuffs
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_new_meet_up, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            // Shows a loading ring and does the work in its listener on a background thread. The
            // ring is dismissed on the UI thread when setTripMeetUp's callback reports true, when
            // no destination or text is set, or when there is no internet.
            case R.id.action_save:{
                msg().ringParams(res().getString(R.string.loading_message))
                        .runOnUI()
                        .setListener(dialog->{
                            OnBackground(()-> {
                                        if (Util.checkInternetConnection(util())) {


                                            // Needs both a committed destination and non-empty
                                            // text; geocoding failures and user typing clear the
                                            // destination, so only a committed map point, a
                                            // suggestion or a location fix gets through.
                                            if (selectedPositionLatLng != null && !util().isNullOrEmpty(mAutoCompleteTextView.getText().toString())) {
                                                String meetUpName = meetUpDetail==null? "" : meetUpDetail.Name;
                                                // Sends target type 3 and ref id 0, the coordinates
                                                // as strings, and the search text as the location
                                                // name.
                                                setTripMeetUp(3,
                                                        0,
                                                        ""+selectedPositionLatLng.latitude,
                                                        ""+selectedPositionLatLng.longitude,
                                                        mAutoCompleteTextView.getText().toString(),
                                                        meetUpName,
                                                        (status)-> {
                                                            if(status){
                                                                OnUI(()-> {

                                                                    dialog.dismiss();

                                                                });
                                                            }
                                                        });

                                            } else{

                                                msg().msgParams(res().getString(R.string.choose_destination_warning))
                                                        .runOnUI()
                                                        .setGravity(Gravity.CENTER)
                                                        .show();

                                                OnUI(()-> {

                                                    dialog.dismiss();

                                                });
                                            }
                                        } else{

                                            msg().msgParams(res().getString(R.string.no_internet_access))
                                                    .runOnUI()
                                                    .setGravity(Gravity.CENTER)
                                                    .show();

                                            OnUI(()-> {

                                                dialog.dismiss();

                                            });
                                        }
                                    }
                            );
                        })
                        .show();
            }

            // Consumes the save item; the actual work continues inside the ring dialog.
            return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // Connection failure
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Shown when the auto-managed Places client reports that it cannot connect.
        msg().msgParams(getString(R.string.error_connection_failed))
                .show();
    }

    // Place search Item click
    private void onSuggestionItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        // Fills the box with the prediction's primary text without triggering filtering, then
        // fetches the place details by id to get its coordinates.
        final AutocompletePrediction item = mAutoCompleteAdapter.getItem(i);

        shouldPerformFiltering = false;
        mAutoCompleteTextView.setText(item.getPrimaryText(null));

        PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi.getPlaceById(mGoogleApiClient, (item.getPlaceId()));
        placeResult.setResultCallback(places-> {
            if(places.getStatus().isSuccess()){
                final Place place = places.get(0);
                // All OK
                centerMarkerLatLng = selectedPositionLatLng = place.getLatLng();
                map.animateCamera(place.getLatLng())
                        .fullRadius(XConfig.GoogleMapCircleRadius);
            } else{
                // Error
                Log.e("EmergencyRequest", "Place query did not complete. Error: " + places.getStatus().toString());
            }
            // The buffer is released on both success and failure.
            places.release();
        });

        // Closes the suggestions and keyboard right away; the destination is set only later, when
        // the place callback runs.
        mAutoCompleteTextView.dismissDropDown();
        util().hideKeyboard();
    }

}
