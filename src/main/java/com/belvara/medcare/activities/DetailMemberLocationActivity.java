/*
 * Displays the user's and another member's positions as two map markers built from the intent's
 * string extras, not from device location. MAIN parses each extra into a local, copies it to a
 * field, sets the title and starts the map build with setMap as its callback. It then adds both
 * markers, binds the two location buttons and sets a map-ready handler that frames both points;
 * setMap does the same work from the fields. The own marker uses the first CustomerProfile row,
 * whose Name is decrypted before use. A receiver for "RefreshListMeetUp", live only between
 * onResume and onPause, stores a lastActiveMine value as a Parameter row.
 */
package com.belvara.medcare.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.components.EncryptionHelper;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.medcare.models.db.Parameter;
import com.belvara.xoom.XConfig;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YMapActivity;
import com.belvara.xoom.controls.iImageView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;

public class DetailMemberLocationActivity extends YMapActivity {

    /**
     * Member name from the Name extra, used as the title and the friend marker's title; "" + name
     * renders a null as the text "null".
     */
    private String name = "";
    /**
     * Filled from the parsed extras in MAIN so that setMap, which takes no arguments, can read
     * them later; until then they are 0.
     */
    private double myLat = 0;
    private double myLong = 0;
    private double friendLat = 0;
    private double friendLong = 0;
    /**
     * Image URL for the friend marker, passed through unchanged; null if the extra is absent.
     */
    private String friendImageURL;
    private ArrayList<Marker> listmarker;
    private String myName = "";
    /**
     * First CustomerProfile row, or null when none is found or the query throws; it decides the
     * own marker's image.
     */
    private CustomerProfile myProfile;
    private EncryptionHelper encryptionHelper = new EncryptionHelper();

    @UI
    iImageView ibMyLocation;
    @UI
    iImageView ibFriendLocation;

    /**
     * Listens for "RefreshListMeetUp" only while resumed; RECEIVER_NOT_EXPORTED excludes
     * broadcasts from other apps.
     */
    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("RefreshListMeetUp");
        ContextCompat.registerReceiver(this, mReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onPause() {
        // Must mirror the registration in onResume, since unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(mReceiver);
        super.onPause();
    }

    /**
     * Called by the base class to build the screen; all four coordinate extras must be present and
     * numeric.
     */
    @Override
    protected void MAIN(boolean isAlive, int id) {
        super.MAIN(false, R.layout.activity_detail_member_location);

        actionBar().setDisplayHomeAsUpEnabled(true);
        actionBar().setHomeButtonEnabled(true);


        name = getIntent().getStringExtra("Name");
        // parseDouble throws NullPointerException for a missing extra and NumberFormatException
        // for text such as "abc", and nothing catches either; "106.8" parses to 106.8.
        double myLatitude = Double.parseDouble(getIntent().getStringExtra("MyLat"));
        double myLongitude = Double.parseDouble(getIntent().getStringExtra("MyLong"));
        double friendLatitude = Double.parseDouble(getIntent().getStringExtra("FriendLat"));
        double friendLongitude = Double.parseDouble(getIntent().getStringExtra("FriendLong"));
        String friendImage = getIntent().getStringExtra("FriendImageURL");
        // The locals stay effectively final for the lambdas below, while the fields carry the same
        // values to setMap.
        myLat = myLatitude;
        myLong = myLongitude;
        friendLat = friendLatitude;
        friendLong = friendLongitude;
        friendImageURL = friendImage;


        // A null or empty name still sets the font, with an empty title.
        if (!util().isNullOrEmpty(name)) {
            actionBar().setTitle(name, "VAGRoundedStd-Bold.ttf");
        } else {
            actionBar().setTitle("", "VAGRoundedStd-Bold.ttf");
        }

        // With own location and the location service off, only the passed coordinates are shown;
        // setMap is handed to execute as the callback.
        mapBuild.setMyLocationEnabled(false)
                .setLocationServiceEnabled(false)
                .execute(this::setMap);

        myName = "";
        try {
            // Index 0 takes the first row. An exception from the query or from decryptAES is
            // printed and leaves myName empty, so the own marker has no title. A failed decryption
            // keeps the profile already loaded, so its image still shows.
            myProfile = db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile", 0);
            if (myProfile != null) {
                if (!util().isNullOrEmpty(myProfile.Name)) {
                    myName = encryptionHelper.decryptAES(myProfile.Name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        listmarker = new ArrayList<Marker>();

        map.addMarker(model -> {
            model.markerId = "markerMyLocation";
            model.markerType = XTypes.XMarkerType.V1;
            model.latitude = myLatitude;
            model.longitude = myLongitude;
            // The image is the fixed profile path plus PhotoPath; without a profile there is no
            // image.
            model.imageUrl = myProfile != null ? "https://media.example/otoimages/profile/" + myProfile.PhotoPath : null;
            model.markerTitle = myName;
            model.isMarkerTarget = false;
        });

        map.addMarker(model -> {
            model.markerId = "markerFriendLocation";
            model.markerType = XTypes.XMarkerType.V1;
            model.latitude = friendLatitude;
            model.longitude = friendLongitude;
            model.imageUrl = friendImage;
            model.markerTitle = "" + name;
            model.isMarkerTarget = false;
        });

        // Each button animates to one point, using the radius from XConfig.GoogleMapCircleRadius.
        ibMyLocation.setOnClickListener(() -> map.animateCamera(myLatitude, myLongitude).fullRadius(XConfig.GoogleMapCircleRadius));
        ibFriendLocation.setOnClickListener(() -> map.animateCamera(friendLatitude, friendLongitude).fullRadius(XConfig.GoogleMapCircleRadius));

        // Center the camera between both positions, zoomed to fit their distance
        map.setOnMapReady(() -> {
            LatLng center = util().getCenterLatLngs()
                    .addLatLng(myLatitude, myLongitude)
                    .addLatLng(friendLatitude, friendLongitude)
                    .getCenter();

            // The range runs from 0.75 to 1.5 times the distance between the two points, in
            // getDistance's unit: a distance of 400 gives 300 to 600.
            float distance = util().getDistance(myLatitude, myLongitude, friendLatitude, friendLongitude);
            map.animateCamera(center.latitude, center.longitude).distanceLatLng(distance * 0.75, distance * 1.5);
        });
    }

    /**
     * Runs after the map is built and adds the same two marker ids from the fields. myName holds
     * the stored Name after decryptAES. The friend marker takes friendImageURL.
     */
    private void setMap() {
        // Loads the profile again with the same rules as MAIN, so a failure here likewise leaves
        // myName empty.
        myName = "";
        try {
            myProfile = db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile", 0);
            if (myProfile != null) {
                if (!util().isNullOrEmpty(myProfile.Name)) {
                    myName = encryptionHelper.decryptAES(myProfile.Name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        listmarker = new ArrayList<Marker>();

        map.addMarker(model -> {
            model.markerId = "markerMyLocation";
            model.markerType = XTypes.XMarkerType.V1;
            // Reads the fields set in MAIN, since the parsed locals are out of scope here.
            model.latitude = myLat;
            model.longitude = myLong;
            model.imageUrl = myProfile != null ? "https://media.example/otoimages/profile/" + myProfile.PhotoPath : null;
            model.markerTitle = myName;
            model.isMarkerTarget = false;
        });

        map.addMarker(model -> {
            model.markerId = "markerFriendLocation";
            model.markerType = XTypes.XMarkerType.V1;
            model.latitude = friendLat;
            model.longitude = friendLong;
            model.imageUrl = friendImageURL;
            model.markerTitle = "" + name;
            model.isMarkerTarget = false;
        });

        // Rebinds both buttons to the same targets as MAIN, through the fields.
        ibMyLocation.setOnClickListener(() -> map.animateCamera(myLat, myLong).fullRadius(XConfig.GoogleMapCircleRadius));
        ibFriendLocation.setOnClickListener(() -> map.animateCamera(friendLat, friendLong).fullRadius(XConfig.GoogleMapCircleRadius));

        // Sets the map-ready handler again; the centering and range match MAIN.
        map.setOnMapReady(() -> {
            LatLng center = util().getCenterLatLngs()
                    .addLatLng(myLat, myLong)
                    .addLatLng(friendLat, friendLong)
                    .getCenter();

            float distance = util().getDistance(myLat, myLong, friendLat, friendLong);
            map.animateCamera(center.latitude, center.longitude).distanceLatLng(distance * 0.75, distance * 1.5);
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home closes the screen, then super's result is returned.
        if (item.getItemId() == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Closes without calling super.
        finish();
    }

    // Stores the broadcast "last active" value as a parameter row
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without lastActiveMine are ignored.
            if (intent.getStringExtra("lastActiveMine") != null) {
                // One Parameter goes in a one-element array, the form generateInsertOrReplaceQuery
                // takes.
                Object[] os = new Object[1];
                Parameter parameter = new Parameter();
                parameter.ParameterType = "LastActiveMine";
                parameter.Value = intent.getStringExtra("lastActiveMine");
                os[0] = parameter;
                try {
                    // A failed write is printed and dropped; the logging below still happens.
                    db().execute(Util.generateInsertOrReplaceQuery(os));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Error-level log under the tag lastActive, regardless of whether the write
                // succeeded.
                Log.e("lastActive", intent.getStringExtra("lastActiveMine"));
            }


        }
    };

}
