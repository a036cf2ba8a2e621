/*
 * Shows a map with one marker for a meet-up member and lets the user save that marker's position
 * as the meet-up's trip target. MAIN reads the meet-up ID, the member ID, the admin flag and the
 * starting coordinates from the intent extras, then builds the map. In admin mode, location
 * updates keep overwriting latPos/longPos. The save menu item opens a loading dialog,
 * reverse-geocodes the coordinates and posts them through setTripMeetUp. On a parsed response,
 * setTripMeetUp hands off to getMeetUpList, which resyncs local meet-ups, shows the outcome and
 * reports completion so the dialog closes.
 */
package com.belvara.medcare.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.meetup.MeetUpListResponse;
import com.belvara.medcare.models.api.meetup.SetTripMeetUpRequest;
import com.belvara.medcare.models.api.meetup.SetTripResponse;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.MeetUp;
import com.belvara.medcare.models.db.MeetUpMember;
import com.belvara.medcare.models.db.Parameter;
import com.belvara.xoom.XConfig;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YMapActivity;
import com.belvara.xoom.controls.iImageView;
import com.belvara.xoom.controls.iLinearLayout;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;
import com.belvara.xoom.models.JsonModel;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SetTripLeaderActivity extends YMapActivity {
    @UI
    iTextView tvIndicator, tvNotifyAll,tvNextSign;
    @UI
    iImageView ibMyLocation, ibFriendLocation;
    @UI
    iLinearLayout wrapperNotifyAll;

    /**
     * Shared by both service listeners: each response callback stores its body here and the
     * background task it starts reads it back.
     */
    private String result;
    /**
     * Start from the "lat"/"long" intent extras and stay 0.0 when those are absent. In admin mode
     * they are overwritten by location updates. The camera buttons and the save action read them.
     */
    private double latPos, longPos;
    private Marker marker;
    /**
     * Set to true only when the "isAdmin" extra equals "1", ignoring case. It chooses the visible
     * location button, the target type sent on save (1 or 2) and the wording of the success
     * message.
     */
    private boolean isAdmin = false;
    /**
     * Stays "" unless the "id" extra is present. It is escaped into SQL lookups and converted with
     * to()._long for the request.
     */
    private String meetupID = "";
    private String accountMobileID = "";
    private String latitude = "";
    private String longitude = "";
    /**
     * Filled in setupMap from the matching MeetUpMember row, if one is found. The non-admin
     * success message starts with this name.
     */
    private String name = "";
    private String imageURL = "";
    /**
     * Loaded in the background on every onResume. It stays null until that load finishes or when
     * no row matches, and in both cases the save action sends an empty meet-up name.
     */
    private MeetUp meetUpDetail;
    /**
     * Handles "RefreshListMeetUp" broadcasts while the activity is resumed. Broadcasts without the
     * "lastActiveMine" extra are ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("lastActiveMine") != null) {
                Object[] rows = new Object[1];
                // Stores the extra as a Parameter row of type "LastActiveMine" through an
                // insert-or-replace query. A failing write is only printed, and the value is still
                // logged.
                Parameter parameter = new Parameter();
                parameter.ParameterType = "LastActiveMine";
                parameter.Value = intent.getStringExtra("lastActiveMine");
                rows[0] = parameter;
                try {
                    db().execute(Util.generateInsertOrReplaceQuery(rows));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                Log.e("lastActive", intent.getStringExtra("lastActiveMine"));
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter("RefreshListMeetUp");
        // Registered as not exported, so apps other than this one cannot deliver to it. Because it
        // is registered on every resume, onPause must unregister it each time.
        ContextCompat.registerReceiver(SetTripLeaderActivity.this, mReceiver,  intentFilter,  ContextCompat.RECEIVER_NOT_EXPORTED);
        // The database read runs off the main thread, and each label change is posted back with
        // OnUI because views may only be touched on the UI thread.
        this.OnBackground(() -> {
            //load meet-up detail
            try {
                meetUpDetail = db().getData(MeetUp.class, "SELECT * FROM MeetUp WHERE MeetUpID=" + Util.sqlEscapeString(meetupID));
                if (meetUpDetail != null) {
                    // A value of 1 shows the "on" text. Any other value shows "off".
                    if (meetUpDetail.IsPushNotification == 1) {
                       this.OnUI(()-> tvIndicator.setText(res().getString(R.string.on)));
                    } else {
                        this.OnUI(()-> tvIndicator.setText(res().getString(R.string.off)));
                    }

                }

            } catch (Exception ex) {
               ex.printStackTrace();
            }
        });

    }

    @Override
    public void onPause() {
        // Balances the registration in onResume. Unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(mReceiver);
        super.onPause();
    }

    @Override
    protected void MAIN(boolean restart, int stackTraceIndex) {
        super.MAIN(false, R.layout.activity_set_trip_leader);
        actionBar().setDisplayHomeAsUpEnabled(true);
        actionBar().setHomeButtonEnabled(true);
        actionBar().setTitle(res().getString(R.string.trip_leader), "VAGRoundedStd-Bold.ttf");
        tvNotifyAll.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
        tvIndicator.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
        tvNextSign.setFont(new XCCFont("VAGRoundedStd-Light.otf"));

        // A missing extra, or any value other than "1", leaves isAdmin false.
        if (!util().isNullOrEmpty(getIntent().getStringExtra("isAdmin")) && (getIntent().getStringExtra("isAdmin").equalsIgnoreCase("1"))) {
            isAdmin = true;
        }
        if (!util().isNullOrEmpty(getIntent().getStringExtra("id"))) {
            meetupID = getIntent().getStringExtra("id");
        }

        if (!util().isNullOrEmpty(getIntent().getStringExtra("accountMobileID"))) {
            accountMobileID = getIntent().getStringExtra("accountMobileID");
        }

        // A non-numeric extra makes Double.parseDouble throw NumberFormatException. A missing
        // extra leaves latPos at 0.0, so the marker and the camera start at 0,0.
        if (!util().isNullOrEmpty(getIntent().getStringExtra("lat"))) {
            latitude = getIntent().getStringExtra("lat");
            latPos = Double.parseDouble(latitude);
        }

        if (!util().isNullOrEmpty(getIntent().getStringExtra("long"))) {
            longitude = getIntent().getStringExtra("long");
            longPos = Double.parseDouble(longitude);
        }

        // Admins get live location updates and the my-location button. Other members get the
        // friend button with location service off, so their coordinates stay at the intent values.
        if (isAdmin) {
            //hide the friend location button
            ibMyLocation.setVisibility(View.VISIBLE);
            ibFriendLocation.setVisibility(View.GONE);
            // Updates overwrite latPos/longPos, which the save action sends; the marker is moved
            // only while it is non-null.
            mapBuild.setMyLocationEnabled(false).setLocationServiceEnabled(true).setListenerUpdateLocation((lat, lng) -> {
                latPos = lat;
                longPos = lng;
                if (marker != null) {
                    marker.setPosition(new LatLng(latPos, longPos));
                }
            }).execute(() -> setupMap());
        } else {
            ibMyLocation.setVisibility(View.GONE);
            ibFriendLocation.setVisibility(View.VISIBLE);
            mapBuild.setMyLocationEnabled(false).setLocationServiceEnabled(false).execute(() -> setupMap());
        }

        Util.sendFirebaseParam("SetTripLeader", SplashActivity.emailAddress);
    }

    /**
     * Runs as the completion action of mapBuild.execute. It labels the marker from the member row,
     * considering only rows whose ModifiedDate is non-empty. When no row matches, the name and
     * image URL stay "". It then places the marker at the current latPos/longPos, queues the
     * camera setup for map-ready and wires the notify-all control.
     */
    private void setupMap() {
        try {
            MeetUpMember member = db().getData(MeetUpMember.class, "SELECT * FROM MeetUpMember WHERE MeetUpID=" + Util.sqlEscapeString(meetupID) + " AND AccountMobileID=" + Util.sqlEscapeString(accountMobileID) + " AND ModifiedDate <> '' AND ModifiedDate IS NOT NULL");
            if (member != null) {
                name = member.Name;
                imageURL = member.ImageURL;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Placed at the coordinates known at this moment. Later updates reach the map only through
        // the marker field.
        map.addMarker(m -> {
            m.markerId = "marker1";
            m.markerType = XTypes.XMarkerType.V1;
            m.latitude = latPos;
            m.longitude = longPos;
            m.imageUrl = imageURL;
            m.markerTitle = name;
            m.isMarkerTarget = true;
        });

        // Both buttons animate to the current latPos/longPos, and only one of them is visible for
        // a given isAdmin. The first animation runs once the map reports ready.
        map.setOnMapReady(() -> {
            ibMyLocation.setOnClickListener(() -> {
                map.animateCamera(latPos, longPos).fullRadius(XConfig.GoogleMapCircleRadius);
            });

            ibFriendLocation.setOnClickListener(() -> {
                map.animateCamera(latPos, longPos).fullRadius(XConfig.GoogleMapCircleRadius);
            });

            map.animateCamera(latPos, longPos).fullRadius(XConfig.GoogleMapCircleRadius);
        });

        // Passes targetid "1" for admins and "2" otherwise, the same values used as the target
        // type on save.
        wrapperNotifyAll.setOnClickListener(() -> {
            if (isAdmin) {
                util().startActivity(NotifyAllActivity.class, "id", meetupID, "targetid", "1");
            } else {
                util().startActivity(NotifyAllActivity.class, "id", meetupID, "targetid", "2");
            }

        });

    }

    /**
     * Builds the request from the first Account row, using 0 IDs when there is none or the read
     * fails, and posts it asynchronously. The response is handled in the background. A status of
     * "200" updates the local MeetUp row and resyncs as a success. Any other status resyncs with
     * the server's message, and a null parse resyncs with "Internal Server Error". A parse
     * exception or an empty body shows an error and calls onTaskCompleted directly.
     */
    private void setTripMeetUp(int targetTypeID, long refID, String latPos, String lngPos, String locAddr, String meetUpName, OnTaskCompleted onTaskCompleted) {
        String api = Constants.API_SET_TRIP_MEET_UP_URL;
        Account account = null;
        try {
            account = db().getData(Account.class, "SELECT * FROM [" + Account.class.getSimpleName() + "]", 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        SetTripMeetUpRequest request = new SetTripMeetUpRequest();
        request.setMeetUpID(to()._long(meetupID));
        request.setAccountMobileID(account == null ? 0 : account.AccountMobileID);
        request.setTargetTypeID(targetTypeID);
        request.setRefID(refID);
        request.setLatitude(latPos);
        request.setLongitude(lngPos);
        request.setLocation(locAddr);
        request.setAccountMobileDeviceID(account == null ? 0L : account.AccountMobileDeviceID.intValue());

        service().setURL(api)
                .setHeader(Util.getAuthenticationHeader(service(), json()))
                .setHttp(XTypes.HTTP.POST)
                .setType(XTypes.Service.Asynchronous)
                .setComplexParameter(request)
                .setListener((response, message) -> {
                    // The callback only hands the body to a background task, and the parsing and
                    // database writes happen there.
                    this.result = response;
                    this.OnBackground(() -> {
                        if (!util().isNullOrEmpty(result)) {
                            try {
                                SetTripResponse setTripResponse = json().deserialize(result, new JsonModel<SetTripResponse>() {
                                });
                                if (setTripResponse != null) {
                                    // A null status makes equalsIgnoreCase throw. The catch below
                                    // then shows "Internal Server Error" and reports completion.
                                    if (setTripResponse.getStatus().equalsIgnoreCase("200")) {
                                        // The local row is written from the request's own values,
                                        // so it mirrors what was sent rather than anything
                                        // returned by the server.
                                        db().execute("UPDATE MeetUp SET TargetTypeID=" + request.getTargetTypeID() + ",RefID=" + Util.sqlEscapeString("" + request.getRefID()) + ",Lat=" + Util.sqlEscapeString(request.getLatitude()) + ",Long=" + Util.sqlEscapeString(request.getLongitude()) + ",Location=" + Util.sqlEscapeString(request.getLocation()) + " WHERE MeetUpID=" + Util.sqlEscapeString(meetupID));
                                        getMeetUpList(true, meetUpName, "", onTaskCompleted);
                                    } else {
                                        getMeetUpList(false, meetUpName, setTripResponse.getMessage(), onTaskCompleted);
                                    }
                                } else {
                                    getMeetUpList(false, meetUpName, "Internal Server Error", onTaskCompleted);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                msg().msgParams("Internal Server Error").runOnUI().setGravity(Gravity.CENTER).show();
                                // Reports completion here because getMeetUpList, which normally
                                // makes that call, is not reached on this path.
                                onTaskCompleted.run(true);
                            }
                        } else {
                            msg().msgParams(res().getString(R.string.error_connection_failed)).runOnUI().setGravity(Gravity.CENTER).show();
                            onTaskCompleted.run(true);
                        }
                    });

                }).execute();

    }

    /**
     * Performs an incremental sync. It sends the newest local ModifiedDate as lastModified,
     * falling back to "1990-01-01 00:00:00.000" when the table is empty or the read fails. It
     * converts and stores the returned meet-ups, then shows the set-trip outcome and calls
     * onTaskCompleted.run(true), whether or not the sync itself worked.
     */
    private void getMeetUpList(boolean isSuccess, String meetUpName, String message, OnTaskCompleted onTaskCompleted) {
        String api = Constants.API_MEET_UP_LIST_URL;
        MeetUp lastData = null;
        /*last modified*/
        try {
            // DATETIME() makes the ordering compare the values as dates rather than as plain
            // strings.
            lastData = db().getData(MeetUp.class, "SELECT * FROM MeetUp ORDER BY DATETIME([ModifiedDate]) DESC LIMIT 1", 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Account account = null;
        try {
            account = db().getData(Account.class, "SELECT * FROM [Account]", 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String[][] parameter = new String[][]{
                {"applicationID", "1"},
                {"accountMobileID", (account != null ? "" + account.AccountMobileID : "")},
                {"lastModified", (lastData == null ? "1990-01-01 00:00:00.000" : lastData.ModifiedDate)},
        };

        service().setURL(api)
                .setHeader(Util.getAuthenticationHeader(service(), json()))
                .setHttp(XTypes.HTTP.GET)
                .setType(XTypes.Service.Asynchronous)
                .setParameter(parameter)
                .setListener((response, message1) -> {
                    this.result = response;
                    this.OnBackground(() -> {
                        if (!util().isNullOrEmpty(result)) {
                            // A body of "[]" means no changes, so nothing is written, but the
                            // outcome dialog below still shows.
                            if (!result.equalsIgnoreCase("[]")) {
                                try {
                                    ArrayList<MeetUpListResponse> responses = json().deserialize(result, new JsonModel<ArrayList<MeetUpListResponse>>() {
                                    });

                                    if (responses != null && responses.size() > 0) {
                                        ArrayList<MeetUp> lists = new ArrayList<>();
                                        for (MeetUpListResponse r : responses) {
                                            MeetUp d = new MeetUp();
                                            d.MeetUpID = "" + r.getMeetUpID();
                                            // Null text fields become "", and booleans are stored
                                            // as 1 or 0, so the local rows never hold null for
                                            // these columns.
                                            d.Name = r.getName() == null ? "" : r.getName();
                                            d.MeetUpImageURL = r.getMeetUpImageURL() == null ? "" : r.getMeetUpImageURL();
                                            d.TotalMember = "" + r.getTotalMember();
                                            d.TargetTypeID = r.getTargetTypeID();
                                            d.RefID = "" + r.getRefID();
                                            d.RefName = r.getRefName() == null ? "" : r.getRefName();
                                            d.Lat = r.getLat() == null ? "" : r.getLat();
                                            d.Long = r.getLong() == null ? "" : r.getLong();
                                            d.Location = r.getLocation() == null ? "" : r.getLocation();
                                            d.TargetImageURL = r.getTargetImageURL() == null ? "" : r.getTargetImageURL();
                                            d.IsPushNotification = r.isPushNotification() ? 1 : 0;
                                            d.Radius = r.getRadius();
                                            d.NotifyTypeID = r.getNotifyTypeID();
                                            d.Status = r.isStatus() ? 1 : 0;
                                            d.CreatedDate = r.getCreatedDate() == null ? "" : r.getCreatedDate();
                                            d.ModifiedDate = r.getModifiedDate() == null ? "" : r.getModifiedDate();
                                            lists.add(d);

                                            // A meet-up whose target is cleared (type 0) or whose
                                            // status is inactive has its MemberNotified rows
                                            // removed before the new rows are saved.
                                            if (d.TargetTypeID == 0 || d.Status == 0) {
                                                db().execute("DELETE FROM MemberNotified WHERE MeetUpID=" + Util.sqlEscapeString(d.MeetUpID));
                                            }

                                        }


                                        // The converted rows are passed with a size of 400 to
                                        // Util.sliceArrayListAndDoTheJob. Its callback writes each
                                        // chunk with one insert-or-replace query, and a failing
                                        // chunk is only printed.
                                        Util.sliceArrayListAndDoTheJob(lists, 400, chunk -> {
                                            try {
                                                db().execute(Util.generateInsertOrReplaceQuery(chunk));
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        });
                                    }
                                } catch (Exception ex) {
                                    // A parse or database error here is only printed. The outcome
                                    // dialog and the completion call below still run.
                                    ex.printStackTrace();
                                }
                            }
                        } else {
                            msg().msgParams(res().getString(R.string.error_connection_failed)).runOnUI().setGravity(Gravity.CENTER).show();
                        }

                        // isSuccess reflects only the set-trip call, so a failed sync still ends
                        // in the success dialog.
                        if (isSuccess) {
                            if (isAdmin) {
                                // Pressing the OK button (index 0) returns RESULT_OK to the caller
                                // and closes the screen.
                                msg().msgParams(res().getString(R.string.success_set_trip_admin) + " " + meetUpName).runOnUI().setGravity(Gravity.CENTER).setButton(res().getString(R.string.ok)).onClicked(which -> {
                                    if (which == 0) {
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                }).show();
                            } else {
                                // For a non-admin the message is built as member name, success
                                // text, then meet-up name. With no member row found, the name part
                                // is "".
                                msg().msgParams(name + " " + res().getString(R.string.success_set_trip_other_member) + " " + meetUpName).runOnUI().setGravity(Gravity.CENTER).setButton(res().getString(R.string.ok)).onClicked(which -> {
                                    if (which == 0) {
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                }).show();
                            }
                        } else {
                            // The "" + concatenation turns a null message into the text "null"
                            // instead of failing.
                            msg().msgParams("" + message).setGravity(Gravity.CENTER).runOnUI().show();
                        }

                        // Closes the loading dialog opened by the save action, which dismisses it
                        // when the callback receives true.
                        onTaskCompleted.run(true);
                    });

                }).execute();

    }

    /**
     * Reverse-geocodes up to 10 results in English. It takes the first non-empty address line
     * across all results, then falls back in turn to locality, admin area and country name, and
     * finally to "unknown". For example, if no result has an address line but the second has a
     * locality, that locality is returned. It returns "" when the geocoder gives a null or empty
     * list or throws.
     */
    private String getLocationAddress(double latitude, double longitude) {
        String fullAddress = "";
        Geocoder geocoder = new Geocoder(this, Locale.ENGLISH);
        try {
            // This call blocks while it waits for a result, so it is only reached from the
            // background task in the save action.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 10);
            if (addresses != null && !addresses.isEmpty()) {
                for (int i = 0; i < addresses.size(); i++) {
                    if (!util().isNullOrEmpty(addresses.get(i).getAddressLine(0))) {
                        fullAddress = addresses.get(i).getAddressLine(0);
                        break;
                    }
                }

                if (util().isNullOrEmpty(fullAddress)) {
                    for (int i = 0; i < addresses.size(); i++) {
                        if (!util().isNullOrEmpty(addresses.get(i).getLocality())) {
                            fullAddress = addresses.get(i).getLocality();
                            break;
                        }
                    }
                }

                if (util().isNullOrEmpty(fullAddress)) {
                    for (int i = 0; i < addresses.size(); i++) {
                        if (!util().isNullOrEmpty(addresses.get(i).getAdminArea())) {
                            fullAddress = addresses.get(i).getAdminArea();
                            break;
                        }
                    }
                }

                if (util().isNullOrEmpty(fullAddress)) {
                    for (int i = 0; i < addresses.size(); i++) {
                        if (!util().isNullOrEmpty(addresses.get(i).getCountryName())) {
                            fullAddress = addresses.get(i).getCountryName();
                            break;
                        }
                    }
                }

                if (util().isNullOrEmpty(fullAddress)) {
                    fullAddress = "unknown";
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return fullAddress;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_new_meet_up, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.action_save) {
            // Copies the coordinates at tap time, so location updates that arrive during the save
            // cannot change what is geocoded and sent.
            double lat = latPos;
            double lng = longPos;
            // The work starts from the dialog's listener and runs in the background. The dialog
            // closes only when the completion callback receives true.
            msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener(dialog -> {
                this.OnBackground(() -> {
                    // Type 1 marks an admin save and 2 a member save. The member's
                    // accountMobileID, converted to long, goes as the refID.
                    int type = isAdmin ? 1 : 2;
                    String meetUpName = meetUpDetail == null ? "" : meetUpDetail.Name;
                    // The coordinates are sent as text produced by "" + on the doubles.
                    setTripMeetUp(type, to()._long(accountMobileID),
                            "" + lat, "" + lng, getLocationAddress(lat, lng), meetUpName, (onTask) -> {
                                if (onTask) {
                                    this.OnUI(dialog::dismiss);
                                }
                            });
                });
            }).show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly instead of going through the default back handling.
        finish();
    }
}
