/*
 * Shows the meet-ups stored in the local MeetUp table and keeps them in step with the server by
 * sending the newest local ModifiedDate to the list API and upserting what comes back. While the
 * screen is alive, a repeating location request under id 751 reverse-geocodes each fix and posts
 * it to the location API. It stops once more than LOCATION_REQUEST_OFF_IN_MINUTE minutes have
 * passed since the LastActiveMine time. That time is written when the screen opens and again by
 * broadcasts. onActivityCreated must install the list adapter and read both Setting values before
 * the background work starts, because refreshList and the location request depend on them.
 */
package com.belvara.medcare.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.MeetUpDetailActivity;
import com.belvara.medcare.activities.NewMeetUpActivity;
import com.belvara.medcare.activities.SplashActivity;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.friend.UpdateLocationResponse;
import com.belvara.medcare.models.api.meetup.MeetUpListResponse;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.MeetUp;
import com.belvara.medcare.models.db.MeetUpImage;
import com.belvara.medcare.models.db.Parameter;
import com.belvara.medcare.models.db.Setting;
import com.belvara.medcare.models.internal.ViewHolder;
import com.belvara.medcare.services.MeetUpService;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YFragment;
import com.belvara.xoom.controls.iLinearLayout;
import com.belvara.xoom.controls.iListView;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;
import com.belvara.xoom.models.JsonModel;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class MeetUpListFragment extends YFragment
{
    /**
     * Repeat interval handed to addRequestCurrentLocation for request 751; stays 30 unless the
     * Setting row IntervalRequestLocation holds a non-empty value.
     */
    private int LOCATION_REQUEST_DELAY_IN_SECOND = 30;
    /**
     * Limit used by validateService: once the time since LastActiveMine exceeds this many minutes,
     * the location request is removed; stays 60 unless AutoOfflineDuration is set.
     */
    private int LOCATION_REQUEST_OFF_IN_MINUTE = 60;

    /**
     * Creates a new instance of this fragment. Only param2 is stored
     * in the arguments, together with the localized fragment title.
     *
     * @param param1 Parameter 1 (not stored).
     * @param param2 Parameter 2.
     * @return A new instance of fragment MeetUpListFragment.
     */
    public static MeetUpListFragment newInstance(String param1, String param2)
    {
        MeetUpListFragment fragment = new MeetUpListFragment();

        Bundle args = new Bundle();
        // The title depends on the device language code, compared without case to "ind"; any other
        // code gets the English title.
        args.putString("fragment_title", Util.getLocalLanguange().equalsIgnoreCase("ind") ? "Kongkow" : "Meet Up");
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    @UI iListView lvMeetUp;

    @UI iLinearLayout wrapperEmptyMeetUp;
    @UI iTextView tvEmptyTitle;
    @UI iTextView tvEmptyDesc;

    private LocationManager locationManager;
    /**
     * Starts as an empty list so the adapter has data before the first load; refreshList later
     * replaces the reference with a fresh query result.
     */
    private List<MeetUp> listMeetUp;
    private List<Drawable> listMeetUpImage;
    private ViewHolder.HolderMeetUpList holder;
    /**
     * Holds the most recently decoded bitmap so the next loadImageList call can recycle it before
     * decoding again.
     */
    private Bitmap bm;

    /**
     * Raw text of the last list response, stored by the service listener and read inside the
     * background task it posts.
     */
    private String result;
    /**
     * Raw text of the last location update response, handled the same way as result.
     */
    private String result3;

    //latitude, longitude
    private LatLng currentLoc;

    /**
     * Filled by getLocationName and read in the same background task right after; they stay ""
     * when the lookup finds nothing, and become "unknown" when results exist but lack every field
     * tried.
     */
    private String locationShortName = "";
    private String locationLongName = "";

    /**
     * Set on item click and read by goToMeetUpDetail, so the chosen id survives the trip to
     * location settings and back through onActivityResult.
     */
    private String selectedMeetUpID = "";

    public MeetUpListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Reloads from the database on each resume so that rows changed while the screen was
        // hidden show up.
        OnBackground(()-> refreshList());

        IntentFilter filter = new IntentFilter("RefreshListMeetUp");
        // Registered here and unregistered in onPause so the two always pair;
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        ContextCompat.registerReceiver(requireContext(), mReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onPause()
    {
        requireContext().unregisterReceiver(mReceiver);

        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Stops the repeating location callbacks that onActivityCreated added under id 751, so
        // none run after the fragment is gone.
        if(util().idRequestCurrentLocationIsExist(751)){ util().removeRequestCurrentLocation(751); }

        // Sends the "MeetUpService" action with indicator "off" at teardown, matching the
        // MeetUpService start in onActivityCreated.
        Intent i = new Intent("MeetUpService");
        i.putExtra("indicator", "off");
        getActivity().sendBroadcast(i);
    }

    /**
     * Reads the interval from the Setting table; a missing row, an empty value or any exception
     * leaves the current value in place.
     */
    private void setLocationRequestDelay()
    {
        try
        {
            Setting data = db().getData(Setting.class, "SELECT * FROM Setting WHERE Key=" + Util.sqlEscapeString("IntervalRequestLocation"), 0);

            if(data != null)
            {
                if(!util().isNullOrEmpty(data.Value))
                {
                    LOCATION_REQUEST_DELAY_IN_SECOND = to()._int(data.Value);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as setLocationRequestDelay, for the auto-off limit in minutes.
     */
    private void setAutoOfflineDuration()
    {
        try
        {
            Setting data = db().getData(Setting.class, "SELECT * FROM Setting WHERE Key=" + Util.sqlEscapeString("AutoOfflineDuration"), 0);

            if(data != null)
            {
                if(!util().isNullOrEmpty(data.Value))
                {
                    LOCATION_REQUEST_OFF_IN_MINUTE = to()._int(data.Value);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void MAIN(boolean isFirstExecution, int pLayout)
    {
        // Always passes false and this screen's layout, whatever values the caller supplied.
        super.MAIN(false, R.layout.fragment_meet_up_list);

        Util.sendFirebaseParam("MeetUpList", SplashActivity.emailAddress);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);

        img().setDefaultImageId(R.drawable.meetup_default_image);

        // Both settings are read before the background block below adds the location request and
        // before validateService runs, so they take effect on this run.
        setLocationRequestDelay();

        setAutoOfflineDuration();

        try
        {
            // Stores the current time as LastActiveMine, so the auto-off window counts from when
            // this screen opened.
            Parameter param = new Parameter();
            param.ParameterType = "LastActiveMine";
            param.Value = "" + System.currentTimeMillis();
            db().execute(Util.generateInsertOrReplaceQuery(new Object[]{param}));
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // A "refresh" event reloads the list only when its status is true and its data equals "1"
        // without regard to case.
        util().broadcaster().addListener("refresh", (action_name, status) -> {
            String data = (String) util().broadcaster().getData(action_name);

            if (status && data.equalsIgnoreCase("1")) {
                OnBackground(()-> refreshList());
            }
        });

        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        currentLoc = new LatLng(0.0, 0.0);
        listMeetUp = new ArrayList<>();

        tvEmptyTitle.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
        tvEmptyDesc.setFont(new XCCFont("VAGRoundedStd-Light.otf"));

        // When the list view already has an adapter, only its data is swapped; otherwise the
        // adapter, row binding and click handling are installed once.
        if(lvMeetUp.isAdapterExist)
        {
            lvMeetUp.update(listMeetUp);
        }
        else
        {
            lvMeetUp.setAdapter(listMeetUp, R.layout.item_meet_up_list, (view, item, position) -> {

                // A null tag marks a newly inflated row: views are looked up and fonts set once,
                // then cached in the tag for reuse.
                if (view.getTag() == null)
                {
                    holder = new ViewHolder.HolderMeetUpList();
                    holder.ivPhoto = (ImageView) ui().find(R.id.ivPhoto, view);
                    holder.tvName = ui().find(R.id.tvName, view, iTextView.class);
                    holder.tvCountMember = ui().find(R.id.tvCountMember, view, iTextView.class);

                    holder.tvName.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
                    holder.tvCountMember.setFont(new XCCFont("VAGRoundedStd-Light.otf"));

                    view.setTag(holder);
                }
                else
                {
                    holder = (ViewHolder.HolderMeetUpList) view.getTag();
                }

                // Rows are reused while images load asynchronously, so the URL is recorded on the
                // holder and the callback applies the image only if the row still shows that URL.
                final ViewHolder.HolderMeetUpList rowHolder = holder;
                rowHolder.urlPhoto = ((MeetUp) item).MeetUpImageURL;
                img().setImage(rowHolder.ivPhoto, ((MeetUp) item).MeetUpImageURL, R.drawable.meetup_default_image, position, (image) -> {
                    if(image.isCorrectRow(rowHolder.urlPhoto)){
                        image.setImage(rowHolder.ivPhoto);
                    }
                });

                if(!util().isNullOrEmpty(((MeetUp) item).Name)) { holder.tvName.setText(((MeetUp) item).Name); }

                if(!util().isNullOrEmpty(((MeetUp) item).TotalMember)) {
                    String mem = "";
                    // Singular or plural by count: "3" gives "3 members", while "1" and "0" take
                    // the singular because only counts above 1 use the plural.
                    if (to()._long(((MeetUp) item).TotalMember.trim()) > 1) {
                        mem = ((MeetUp) item).TotalMember.trim() + " " + res().getString(R.string.members);
                    } else {
                        mem = ((MeetUp) item).TotalMember.trim() + " " + res().getString(R.string.member);
                    }
                    holder.tvCountMember.setText(mem);
                }

            }).setOnItemClickListener((view, item, position) -> {

                // Stored first because both branches reach goToMeetUpDetail, which reads the
                // field, possibly only after returning from settings.
                selectedMeetUpID = ((MeetUp) item).MeetUpID;

                // The dialog is shown only when both the GPS and network providers are off; either
                // one being on is enough to open the detail.
                if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                {
                    showDialogGPSOption();
                }
                else
                {
                    goToMeetUpDetail();
                }
            });
        }

        // Starts MeetUpService, clears any earlier request under id 751 and waits one second
        // before adding a new one, so only one request exists under that id.
        OnBackground(()-> {

            util().startService(MeetUpService.class);

            if(util().idRequestCurrentLocationIsExist(751)){ util().removeRequestCurrentLocation(751); }
            util().sleep(1000);
            util().addRequestCurrentLocation_checkPermission(Status -> {

                if(Status)
                {
                    // Each fix is handled on a background thread, because the geocoder lookup and
                    // database reads block.
                    util().addRequestCurrentLocation(751, LOCATION_REQUEST_DELAY_IN_SECOND, (dLat, dLong)->{

                        OnBackground(()-> {

                            getLocationName(dLat, dLong);

                            // When the lookup fails or returns nothing, both names stay "" and no
                            // update is sent; the "unknown" placeholder is turned into "" so the
                            // server gets empty fields instead.
                            if(!util().isNullOrEmpty(locationShortName) && !util().isNullOrEmpty(locationLongName))
                            {
                                if(locationShortName.equalsIgnoreCase("unknown")) { locationShortName = ""; }
                                if(locationLongName.equalsIgnoreCase("unknown")) { locationLongName = ""; }

                                updateMyLocation(""+dLat, ""+dLong, locationShortName, locationLongName);
                            }

                            // Once the inactivity limit has passed, the request removes itself, so
                            // fixes stop until the screen is opened again.
                            if(validateService())
                            {
                                if(util().idRequestCurrentLocationIsExist(751)){ util().removeRequestCurrentLocation(751); }
                            }
                        });
                    });
                }
                else
                {
                    msg().msgParams(res().getString(R.string.error_permission)).runOnUI().show();
                }

            });

        });

        // With cached rows, the list shows at once and syncs quietly in the background; with an
        // empty table, a loading ring stays up until getMeetUpList reports success.
        if (isMeetUpExist()) {

            refreshList();
            OnBackground(() -> getMeetUpList(success -> {}));

        } else {

            msg().ringParams(res().getString(R.string.loading_message))
                    .setListener(dialog -> {

                        OnBackground(() -> {
                            Log.d("Meetup", "getMeetup from main");

                            getMeetUpList(success -> {
                                if (success) {
                                    OnUI(() -> {
                                        dialog.dismiss();
                                    });
                                }
                            });
                        });
                    }).show();
        }
    }

    /**
     * Any database exception counts as no data, which sends onActivityCreated down the
     * loading-dialog path.
     */
    private boolean isMeetUpExist() {
        try {
            if (db().count("SELECT COUNT(*) FROM MeetUp") > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void goToMeetUpDetail()
    {
        util().startActivity(MeetUpDetailActivity.class, "id", selectedMeetUpID);
    }

    private void showDialogGPSOption()
    {
        // Button index 0 is the first button (yes) and opens the system location settings with
        // request code 226, which onActivityResult handles; no does nothing.
        msg().msgParams(res().getString(R.string.gps_option))
                .setGravity(Gravity.CENTER)
                .runOnUI()
                .setButton(res().getString(R.string.yes), res().getString(R.string.no))
                .onClicked(index ->
                {
                    if(index == 0)
                    {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 226);
                    }

                }).show();
    }

    /**
     * Returns true only when LastActiveMine exists and the whole minutes since it exceed the
     * limit. With the default 60, a gap of 3,659,000 ms truncates to 60 minutes and gives false,
     * while 3,660,000 ms gives 61 and true.
     */
    private boolean validateService() {
        try {
            Parameter data = db().getData(Parameter.class, "SELECT * FROM Parameter WHERE ParameterType='LastActiveMine'", 0);

            if (data != null) {
                Date date = new Date(to()._long(data.Value));
                Date date2 = new Date(System.currentTimeMillis());

                long diff = date2.getTime() - date.getTime();
                long diffInMinutes = TimeUnit.MILLISECONDS.toMinutes(diff);

                if (diffInMinutes > LOCATION_REQUEST_OFF_IN_MINUTE) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void getLocationName(double dLat, double dLong)
    {
        if (getActivity() != null)
        {
            // Cleared first so names from an earlier fix are never sent if this lookup fails.
            locationShortName = "";
            locationLongName = "";

            // Locale.ENGLISH makes the returned place names English whatever the device language
            // is.
            Geocoder gcd = new Geocoder(getActivity(), Locale.ENGLISH);

            List<Address> address_list;

            try {
                // Asks for up to 10 results; this call blocks, and any exception it throws is
                // caught below, leaving both names "".
                address_list = gcd.getFromLocation(dLat, dLong, 10);

                if (address_list != null)
                {
                    if (address_list.size() > 0)
                    {
                        for(int i=0; i<address_list.size(); i++)
                        {
                            if (!util().isNullOrEmpty(address_list.get(i).getLocality())){

                                // JAKARTA PUSAT, BANDUNG ,SUKOHARJO
                                locationShortName = address_list.get(i).getLocality();

                                break;
                            }
                        }

                        if (util().isNullOrEmpty(locationShortName)) {
                            for (int i = 0; i < address_list.size(); i++) {
                                if (!util().isNullOrEmpty(address_list.get(i).getAdminArea())) {

                                    // DKI JAKARTA, JAWA BARAT, JAWA TENGAH
                                    locationShortName = address_list.get(i).getAdminArea();

                                    break;
                                }
                            }
                        }

                        if (util().isNullOrEmpty(locationShortName)) {
                            for (int i = 0; i < address_list.size(); i++) {
                                if (!util().isNullOrEmpty(address_list.get(i).getCountryName())) {

                                    // INDONESIA
                                    locationShortName = address_list.get(i).getCountryName();

                                    break;
                                }
                            }
                        }

                        if (util().isNullOrEmpty(locationShortName)) {
                            locationShortName = "unknown";
                        }

                        //--------------------------

                        for(int i=0; i<address_list.size(); i++)
                        {
                            if (!util().isNullOrEmpty(address_list.get(i).getAddressLine(0))){

                                // alamat google map
                                locationLongName = address_list.get(i).getAddressLine(0);

                                break;
                            }
                        }

                        if (util().isNullOrEmpty(locationLongName)) {
                            for (int i = 0; i < address_list.size(); i++) {
                                if (!util().isNullOrEmpty(address_list.get(i).getLocality())) {

                                    // JAKARTA PUSAT, BANDUNG ,SUKOHARJO
                                    locationLongName = address_list.get(i).getLocality();

                                    break;
                                }
                            }
                        }

                        if (util().isNullOrEmpty(locationLongName)) {
                            for (int i = 0; i < address_list.size(); i++) {
                                if (!util().isNullOrEmpty(address_list.get(i).getAdminArea())) {

                                    // DKI JAKARTA, JAWA BARAT, JAWA TENGAH
                                    locationLongName = address_list.get(i).getAdminArea();

                                    break;
                                }
                            }
                        }

                        if (util().isNullOrEmpty(locationLongName)) {
                            for (int i = 0; i < address_list.size(); i++) {
                                if (!util().isNullOrEmpty(address_list.get(i).getCountryName())) {

                                    // INDONESIA
                                    locationLongName = address_list.get(i).getCountryName();

                                    break;
                                }
                            }
                        }

                        if (util().isNullOrEmpty(locationLongName)) {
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
     * Sends the device id, coordinates as text, short name and address line as GET parameters with
     * the auth header; the response is only parsed and logged.
     */
    private void updateMyLocation(String dLat, String dLong, String lname, String addr_google_map)
    {
        String url = Constants.API_UPDATE_LOCATION_URL;
        String[][] params = {
                {"clientDeviceID", Util.getClientDeviceID(getActivity())},
                {"latitude", dLat},
                {"longitude", dLong},
                {"location", lname},
                {"address", addr_google_map},
        };

        service()
                .setURL(url)
                .setHeader(Util.getAuthenticationHeader(service(), json()))
                .setHttp(XTypes.HTTP.GET)
                .setType(XTypes.Service.Asynchronous)
                .setParameter(params)
                .setListener((result, progress) -> {

                    // Kept in a field so the background task posted next can read it.
                    this.result3 = result;

                    OnBackground(() -> {

                        if (!util().isNullOrEmpty(result3)) {
                            UpdateLocationResponse resp = json().deserialize(result3, new JsonModel<UpdateLocationResponse>() {});
                            if (resp != null) {
                                Log.e("update my location", resp.isStatus() + "-" + lname);
                            }
                        }
                    });
                }).execute();
    }

    /**
     * Asks the server only for changes since the newest local ModifiedDate, or since a fixed early
     * timestamp when the table is empty; the account id is sent as "" if no Account row can be
     * read.
     */
    private void getMeetUpList(OnTaskCompleted onTaskCompleted)
    {
        String url = Constants.API_MEET_UP_LIST_URL;
        String[][] params;
        MeetUp friend = null;

        try
        {
            // DATETIME ordering picks the most recently modified row as the sync point.
            friend = db().getData(MeetUp.class, "SELECT * FROM MeetUp ORDER BY DATETIME([ModifiedDate]) DESC LIMIT 1", 0);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        Account account = null;
        try {
            account = db().getData(Account.class, "SELECT * FROM [Account]", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // applicationID is always "1"; lastModified is passed exactly as stored in the row.
        params = new String[][]{
                {"applicationID", "1"},
                {"accountMobileID", account != null ? "" + account.AccountMobileID : ""},
                {"lastModified", friend == null ? "1990-01-01 00:00:00.000" : friend.ModifiedDate},
        };

        service()
                .setURL(url)
                .setHeader(Util.getAuthenticationHeader(service(), json()))
                .setHttp(XTypes.HTTP.GET)
                .setType(XTypes.Service.Asynchronous)
                .setParameter(params)
                .setListener((result, progress) -> {

                    this.result = result;

                    OnBackground(() -> {

                        // An empty body or a literal "[]" skips parsing, but the list is still
                        // refreshed and the callback still runs.
                        if (!util().isNullOrEmpty(this.result) && !this.result.equalsIgnoreCase("[]")) {
                            try {
                                ArrayList<MeetUpListResponse> respons = json().deserialize(this.result, new JsonModel<ArrayList<MeetUpListResponse>>() {
                                });

                                if (respons != null) {
                                    if (respons.size() > 0) {
                                        ArrayList<MeetUp> mu = new ArrayList<>();

                                        for (MeetUpListResponse mup : respons) {
                                            MeetUp meetUp = new MeetUp();
                                            // Null strings from the response become "", ids and
                                            // counts become text, and booleans are stored as 1 or
                                            // 0.
                                            meetUp.MeetUpID = "" + mup.getMeetUpID();
                                            meetUp.Name = mup.getName() == null ? "" : mup.getName();
                                            meetUp.MeetUpImageURL = mup.getMeetUpImageURL() == null ? "" : mup.getMeetUpImageURL();
                                            meetUp.TotalMember = "" + mup.getTotalMember();
                                            meetUp.TargetTypeID = mup.getTargetTypeID();
                                            meetUp.RefID = "" + mup.getRefID();
                                            meetUp.RefName = mup.getRefName() == null ? "" : mup.getRefName();
                                            meetUp.Lat = mup.getLat() == null ? "" : mup.getLat();
                                            meetUp.Long = mup.getLong() == null ? "" : mup.getLong();
                                            meetUp.Location = mup.getLocation() == null ? "" : mup.getLocation();
                                            meetUp.TargetImageURL = mup.getTargetImageURL() == null ? "" : mup.getTargetImageURL();
                                            meetUp.IsPushNotification = mup.isPushNotification() ? 1 : 0;
                                            meetUp.Radius = mup.getRadius();
                                            meetUp.NotifyTypeID = mup.getNotifyTypeID();
                                            meetUp.Status = mup.isStatus() ? 1 : 0;
                                            meetUp.CreatedDate = mup.getCreatedDate() == null ? "" : mup.getCreatedDate();
                                            meetUp.ModifiedDate = mup.getModifiedDate() == null ? "" : mup.getModifiedDate();

                                            mu.add(meetUp);

                                            // For a meet-up whose TargetTypeID is 0 or whose
                                            // Status is 0, its rows in MemberNotified are deleted.
                                            if (meetUp.TargetTypeID == 0 || meetUp.Status == 0) {
                                                db().execute("DELETE FROM MemberNotified WHERE MeetUpID=" + Util.sqlEscapeString(meetUp.MeetUpID));
                                            }
                                        }

                                        // Rows go to the slicing helper with a size of 400, and
                                        // each slice is written by one insert-or-replace
                                        // statement; an exception from a slice is caught inside
                                        // the callback.
                                        Util.sliceArrayListAndDoTheJob(mu, 400, mus -> {
                                            try {
                                                db().execute(Util.generateInsertOrReplaceQuery(mus));

                                            }
                                            catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        });
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Runs after both success and parse failure, so a waiting loading dialog
                        // is dismissed through run(true).
                        refreshList();

                        onTaskCompleted.run(true);
                    });
                }).execute();
    }

    private void refreshList()
    {
        try
        {
            // Only rows with Status 1, sorted by name without regard to case; if the query throws,
            // the previous list stays.
            listMeetUp = db().getDataList(MeetUp.class, "SELECT * FROM MeetUp WHERE Status = 1 ORDER BY Name COLLATE NOCASE ASC");
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // View changes must run on the UI thread; an empty result hides the list and shows the
        // empty-state panel.
        OnUI(()-> {
            lvMeetUp.update(listMeetUp);

            if (listMeetUp.size() > 0) {
                wrapperEmptyMeetUp.setVisibility(View.GONE);
                lvMeetUp.setVisibility(View.VISIBLE);
            } else {
                lvMeetUp.setVisibility(View.GONE);
                wrapperEmptyMeetUp.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds one drawable per row of the LEFT JOIN, in the same status and name order as
     * refreshList. A row with no image path or a file that fails to decode gets the default
     * drawable.
     */
    private void loadImageList() throws Exception
    {
        List<MeetUpImage> listPaths = db().getDataList(MeetUpImage.class, "SELECT MeetUp.MeetUpID, MeetUpImage.ImagePath FROM MeetUp LEFT JOIN MeetUpImage ON MeetUp.MeetUpID = MeetUpImage.MeetUpID WHERE MeetUp.Status = 1 ORDER BY MeetUp.Name COLLATE NOCASE ASC");
        Drawable defaultDrawable = getResources().getDrawable(R.drawable.ic_timeline_group);
        List<Drawable> listTmp = new ArrayList<>();

        // Frees the bitmap decoded by the previous call before new ones are decoded.
        if(bm != null) {
            bm.recycle();
        }

        for(int i=0; i<listPaths.size(); i++)
        {
            if(!util().isNullOrEmpty(listPaths.get(i).ImagePath) )
            {
                bm = BitmapFactory.decodeFile(listPaths.get(i).ImagePath);

                if (bm != null)
                {
                    Drawable dDraw = new BitmapDrawable(res(), bm);
                    listTmp.add(dDraw);
                }
                else
                {
                    listTmp.add(defaultDrawable);
                }
            }
            else
            {
                listTmp.add(defaultDrawable);
            }
        }

        // Replaces the contents in place instead of reassigning, so anything holding this list
        // reference sees the new images.
        listMeetUpImage.clear();
        listMeetUpImage.addAll(listTmp);
    }

    /**
     * Does nothing when the host activity does not implement OnFragmentInteractionListener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the host implements the interface; onDetach clears it.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Uses the shared friend menu, showing only the add action and hiding the privacy one.
        inflater.inflate(R.menu.menu_friend, menu);

        menu.findItem(R.id.actionAddFriend).setVisible(true);
        menu.findItem(R.id.actionPrivacy).setVisible(false);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == R.id.actionAddFriend) {

            util().startActivity(NewMeetUpActivity.class);

        }

        // Returns true for every item, so selections are consumed here even when they are not the
        // add action.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // After the settings screen, providers are checked again: while both are still off, the
        // dialog repeats; once either is on, the saved meet-up opens.
        if(requestCode == 226)
        {
            if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
            {
                showDialogGPSOption();
            }
            else
            {
                goToMeetUpDetail();
            }
        }
    }

    /**
     * Optional callback for a host activity that wants to receive
     * interactions from this fragment.
     */
    public interface OnFragmentInteractionListener
    {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Handles two optional extras on one intent: "refresh" equal to "1" reloads the list, and
     * "lastActiveMine" replaces the stored LastActiveMine time, which pushes back the cutoff
     * checked by validateService.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if(intent.getStringExtra("refresh") != null)
            {
                if (intent.getStringExtra("refresh").equalsIgnoreCase("1"))
                {
                    OnBackground(()-> refreshList());
                }
            }

            if(intent.getStringExtra("lastActiveMine") != null)
            {
                try {
                    Parameter param = new Parameter();
                    param.ParameterType = "LastActiveMine";
                    param.Value = intent.getStringExtra("lastActiveMine");
                    db().execute(Util.generateInsertOrReplaceQuery(new Object[]{param}));
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                Log.e("lastActive", intent.getStringExtra("lastActiveMine"));
            }
        }
    };

}
