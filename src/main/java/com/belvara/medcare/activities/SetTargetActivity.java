/*
 * Lets the user either set a trip leader or set a destination for the meetup whose id comes in the
 * launching intent. Picking another member as leader goes straight to a picker. Self-leading or
 * setting a destination first needs GPS or network location turned on, then takes one location fix
 * and passes it to the next screen. pendingDestination remembers which of those two flows to
 * resume after the location settings screen returns. A RESULT_OK from any screen started with
 * SET_TRIP_REQ_CODE closes this one.
 */
package com.belvara.medcare.activities;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MenuItem;

import androidx.annotation.Nullable;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Util;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.controls.iButton;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;
import com.google.android.gms.maps.model.LatLng;

public class SetTargetActivity extends BaseMeetUpActivity {
    @UI iButton btnSetTripLeader;
    @UI iButton btnSetDestination;

    /**
     * Shared by the leader picker, SetTripLeaderActivity and SetDestinationActivity, so
     * onActivityResult treats a success from any of them the same way.
     */
    private static final int SET_TRIP_REQ_CODE = 263;

    private LocationManager locationManager;

    /**
     * Both stay empty unless the intent carries a value that util().isNullOrEmpty does not flag.
     * They are forwarded unchanged as extras to the next screens.
     */
    private String meetupID = "";
    private String accountMobileID = "";

    /**
     * Starts at 0,0 and is replaced by the fix just before the next screen is launched, so the
     * extras carry the new coordinates.
     */
    private LatLng currentLoc;

    /**
     * Set to true by Set destination and to false by Yes in the leader dialog. It is read only
     * when returning from location settings.
     */
    private boolean pendingDestination = false;

    @Override
    protected void MAIN(boolean savedInstanceStateUnused, int savedInstanceState) {
        super.MAIN(false, R.layout.activity_set_target);

        actionBar().setDisplayHomeAsUpEnabled(true);
        actionBar().setHomeButtonEnabled(true);
        actionBar().setTitle("", "VAGRoundedStd-Bold.ttf");
        actionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Util.sendFirebaseParam("SetTargetMeetUp", SplashActivity.emailAddress);

        if (!util().isNullOrEmpty(getIntent().getStringExtra("id")))
            meetupID = getIntent().getStringExtra("id");

        if (!util().isNullOrEmpty(getIntent().getStringExtra("accountMobileID")))
            accountMobileID = getIntent().getStringExtra("accountMobileID");

        // Used only to check whether the GPS or network provider is on; the fixes themselves come
        // through util().
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        currentLoc = new LatLng(0.0,0.0);

        btnSetTripLeader.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
        btnSetDestination.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));

        btnSetTripLeader.setOnClickListener(() -> {
            // The dialog body comes from dialog_set_trip_leader and is wired in the setItem
            // callback, which finds the four views inside the inflated view.
            popup()
                .listView(R.layout.dialog_set_trip_leader)
                .runOnUI()
                .setCancelable(true)
                .setItem(null, (view, item, position, dialog) -> {
                    iTextView tvTitle = (iTextView) ui().iFind(R.id.tvTitle, view);
                    iTextView tvDesc = (iTextView) ui().iFind(R.id.tvDesc, view);
                    iButton btnNo = (iButton) ui().iFind(R.id.btnNo, view);
                    iButton btnYes = (iButton) ui().iFind(R.id.btnYes, view);

                    tvTitle.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
                    tvDesc.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
                    btnNo.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
                    btnYes.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));

                    // No means another member leads, so no location is needed and the picker opens
                    // directly.
                    btnNo.setOnClickListener(() -> {
                        Intent intent = new Intent(SetTargetActivity.this, ChooseTripLeaderOtherMemberActivity.class);
                        intent.putExtra("id", meetupID);
                        startActivityForResult(intent, SET_TRIP_REQ_CODE);
                    });

                    btnYes.setOnClickListener(() -> {
                        // Yes means the user leads. Clearing the flag makes a return from settings
                        // resume this flow rather than the destination flow. If both providers are
                        // off, the settings prompt opens instead.
                        pendingDestination = false;
                        if (!locationManager.isProviderEnabled(GPS_PROVIDER) && !locationManager.isProviderEnabled(NETWORK_PROVIDER)) {
                            showDialogGPSOption();
                        }else{
                            goToSetTripLeader();
                        }

                    });
                })
                .show();
        });

        btnSetDestination.setOnClickListener(() -> {
            // Mirrors the Yes path but marks the destination flow as the one pending.
            pendingDestination = true;
            if (!locationManager.isProviderEnabled(GPS_PROVIDER) && !locationManager.isProviderEnabled(NETWORK_PROVIDER)) {
                showDialogGPSOption();
            }else{
                goToSetDestination();
            }
        });
    }

    private void showDialogGPSOption() {
        msg()
            .msgParams(res().getString(R.string.gps_option))
            .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
            .runOnUI()
            .setButton(res().getString(R.string.yes), res().getString(R.string.no))
            .onClicked(which -> {
                // Only index 0, the first label passed (yes), opens the system location settings;
                // the return arrives in onActivityResult under 226.
                if (which == 0)
                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 226);
            })
            .show();

    }

    /**
     * Shows a loading ring, then on a background thread obtains one location fix and opens
     * SetTripLeaderActivity as admin, dismissing the ring. Without permission, it dismisses the
     * ring and shows an error.
     */
    private void goToSetTripLeader(){
        msg()
            .ringParams(res().getString(R.string.loading_message))
            .runOnUI()
            .setListener(dialog -> {
                OnBackground(() -> {
                    // goToSetDestination and the lifecycle hooks use the same id, so starting
                    // either flow removes the other's outstanding request before registering a new
                    // one.
                    int reqIdSetTripLeader = 0b10111111;

                    if (util().idRequestCurrentLocationIsExist(reqIdSetTripLeader))
                        util().removeRequestCurrentLocation(reqIdSetTripLeader);

                    util().sleep(1000);

                    util().addRequestCurrentLocation_checkPermission(isGranted -> {
                        if (isGranted) {
                            // The callback stores the fix, hands the launch to the UI thread, and
                            // then removes the request by id after the first fix.
                            util().addRequestCurrentLocation(reqIdSetTripLeader, 5, (lat, lng) -> {
                                currentLoc = new LatLng(lat, lng);

                                OnUI(() -> {
                                    Intent intent = new Intent(SetTargetActivity.this, SetTripLeaderActivity.class);
                                    intent.putExtra("isAdmin", "1");
                                    intent.putExtra("id", meetupID);
                                    intent.putExtra("accountMobileID", accountMobileID);
                                    // Coordinates are sent as strings built by concatenation; for
                                    // example, a latitude of 1.25 becomes "1.25".
                                    intent.putExtra("lat", "" + currentLoc.latitude);
                                    intent.putExtra("long", "" + currentLoc.longitude);

                                    startActivityForResult(intent, SET_TRIP_REQ_CODE);

                                    dialog.dismiss();
                                });

                                if (util().idRequestCurrentLocationIsExist(reqIdSetTripLeader))
                                    util().removeRequestCurrentLocation(reqIdSetTripLeader);
                            });

                        } else {
                            // Without permission, the ring is closed on the UI thread and an error
                            // message is shown instead.
                            OnUI(() -> dialog.dismiss());
                            msg()
                                .msgParams(res().getString(R.string.error_permission))
                                .runOnUI()
                                .show();
                        }
                    });
                });
            })
            .show();
    }

    /**
     * Same sequence as goToSetTripLeader, but it opens SetDestinationActivity and sends no isAdmin
     * extra.
     */
    private void goToSetDestination(){
        msg()
            .ringParams(res().getString(R.string.loading_message))
            .runOnUI()
            .setListener(dialog -> {
                OnBackground(() -> {
                    // Sharing the leader flow's id means this screen has at most one fix request
                    // registered at a time.
                    int reqIdSetTripLeader = 0b10111111;

                    if (util().idRequestCurrentLocationIsExist(reqIdSetTripLeader))
                        util().removeRequestCurrentLocation(reqIdSetTripLeader);

                    util().sleep(1000);

                    util().addRequestCurrentLocation_checkPermission(isGranted -> {
                        if (isGranted) {
                            util().addRequestCurrentLocation(reqIdSetTripLeader, 5, (lat, lng) -> {
                                currentLoc = new LatLng(lat, lng);

                                OnUI(() -> {
                                    Intent intent = new Intent(SetTargetActivity.this, SetDestinationActivity.class);
                                    intent.putExtra("id", meetupID);
                                    intent.putExtra("accountMobileID", accountMobileID);
                                    intent.putExtra("lat", "" + currentLoc.latitude);
                                    intent.putExtra("long", "" + currentLoc.longitude);

                                    startActivityForResult(intent, SET_TRIP_REQ_CODE);

                                    dialog.dismiss();
                                });

                                if (util().idRequestCurrentLocationIsExist(reqIdSetTripLeader))
                                    util().removeRequestCurrentLocation(reqIdSetTripLeader);
                            });

                        } else {
                            OnUI(() -> dialog.dismiss());
                            msg()
                                .msgParams(res().getString(R.string.error_permission))
                                .runOnUI()
                                .show();
                        }
                    });
                });
            })
            .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home in the action bar behaves like back and closes this screen.
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // On return from location settings, providers are checked again. If both are still off,
        // the prompt repeats. Otherwise it proceeds with the flow that asked for the settings.
        if (requestCode == 226) {
            if (!locationManager.isProviderEnabled(GPS_PROVIDER) && !locationManager.isProviderEnabled(NETWORK_PROVIDER)) {
                showDialogGPSOption();
            }else if (pendingDestination){
                goToSetDestination();
            }else{
                goToSetTripLeader();
            }
        } else if(requestCode == SET_TRIP_REQ_CODE && resultCode == Activity.RESULT_OK){
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clears the shared request when the screen leaves the foreground, so no fix request stays
        // registered while it is paused.
        int reqIdSetTripLeader = 0b10111111;

        if (util().idRequestCurrentLocationIsExist(reqIdSetTripLeader))
            util().removeRequestCurrentLocation(reqIdSetTripLeader);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Repeats the cleanup; the existence check skips the removal when onPause has already done
        // it.
        int reqIdSetTripLeader = 0b10111111;

        if (util().idRequestCurrentLocationIsExist(reqIdSetTripLeader))
            util().removeRequestCurrentLocation(reqIdSetTripLeader);
    }
}
