/*
 * Lists active hospital places (category 2) from the local Nearme table, sorted by distance from
 * latLng, with keyword search and a label filter. Each place is joined by trimmed name to
 * ProviderHospital flags. When the screen opens online, it first syncs near-me places from a paged
 * API into the local database in the background, then builds the list on the UI thread; offline it
 * only shows an error message. Search, the filter dialog and the first load all go through
 * loadData, which runs a query and maps each row with one of two flag-mapping methods chosen by
 * the customer's client type. loadData then drops hidden or filtered-out items and refreshes the
 * RecyclerView. Sync progress (modified date and offset) is kept in the Parameter table so each
 * request continues from the last saved state, and tapping an item opens the map screen.
 */
package com.belvara.medcare.activities;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvara.medcare.R;
import com.belvara.medcare.adapters.NearmeHospitalAdapter;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.nearme.NearMeDataResponse;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.medcare.models.db.Nearme;
import com.belvara.medcare.models.db.NearmeHospitalModel;
import com.belvara.medcare.models.db.Parameter;
import com.belvara.medcare.models.db.Setting;
import com.belvara.medcare.models.internal.NearmeHospitalItem;
import com.belvara.medcare.repository.SettingRepository;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.controls.iEditText;
import com.belvara.xoom.controls.iImageView;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.models.JsonModel;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class NearmeHospital extends BaseYActivity {
    /**
     * Filter labels from R.array.array_filter. The flag-mapping methods use indices 0 to 2 as item
     * descriptions and the filter dialog shows the same array, so a chosen label equals those
     * descriptions exactly. The array needs at least three entries.
     */
    String[] listItem;

    @UI
    Toolbar toolbar;

    @UI(font = "VAGRoundedStd-Bold.ttf")
    private iTextView tv_toolbar_title;
    /**
     * Display list handed to the adapter. loadData clears it before refilling, so reloads never
     * append to earlier results.
     */
    private List<NearmeHospitalItem> nearMeItems;
    /**
     * Raw rows from the last query, before mapping and filtering.
     */
    private List<NearmeHospitalModel> nearMes;
    private NearmeHospitalAdapter adapter;

    private RecyclerView rvLocation;

    /**
     * Origin for every distance computed in loadData; it is read each time loadData runs, not once
     * when the screen opens.
     */
    public static LatLng latLng;

    public double longitude = 0, latitude = 0;

    /**
     * defaultQuery is chosen once in MAIN; query is defaultQuery plus the keyword clause; filter
     * is "all" or one label from listItem.
     */
    private String query, filter, defaultQuery;

    /**
     * First CustomerProfile row; its ClientType picks which mapping method loadData applies to
     * every row.
     */
    private CustomerProfile activeCustomerProfile;

    @UI(font = "VAGRoundedStd-Light.otf")
    private iEditText etSearch;

    @UI(font = "VAGRoundedStd-Bold.ttf")
    private iTextView tvNoData;

    @UI
    private iImageView btnFilter;

    private SettingRepository settingRepository;

    @Override
    protected void MAIN(boolean isPostCreate, int layout_id) {
        // The base call always gets false and this screen's layout, whatever arguments MAIN
        // received.
        super.MAIN(false, R.layout.activity_nearme_hospital);

        setSupportActionBar(toolbar);

        tv_toolbar_title.setText(getResources().getString(R.string.toolbar_list_provider));

        if(actionBar()!= null) {
            actionBar().setDisplayShowTitleEnabled(false);

            actionBar().setDisplayHomeAsUpEnabled(true);

            actionBar().setDisplayShowHomeEnabled(true);
        }
        // Loaded before any loadData call, since loadData reads activeCustomerProfile.ClientType
        // for each row.
        loadProfile();

        nearMeItems = new ArrayList<>();

        rvLocation = findViewById(R.id.rvLocation);

        settingRepository = new SettingRepository(db(), service(), json());

        // This setting decides whether the list is limited to providers with IsGMAOP = 1.
        Setting nearMeGMASetting = settingRepository.getNearMeGMASetting();

        // A Value of "0" keeps every active category-2 place. Any other value, or no setting row
        // at all, adds p.IsGMAOP = 1. That condition also drops places with no matching
        // ProviderHospital row, because their joined p.IsGMAOP is NULL and NULL = 1 is not true.
        if(nearMeGMASetting != null && nearMeGMASetting.Value.equals("0")){
            // The LEFT JOIN keeps places without a provider row, and IFNULL turns their missing
            // flags into 99. No branch of the mapping methods matches 99, so such places get an
            // empty description and visible 0. They pass the "all" filter but not a non-empty
            // label.
            defaultQuery = "SELECT p.ProviderID,IFNULL(p.fIp,99) AS fIp,IFNULL(p.fOP,99) AS fOP,IFNULL(p.IsGMA,99) AS IsGMA,IFNULL(p.IsGMAOP,99) AS IsGMAOP, n.Title,n.Detail,n.Image,n.Lat,n.lon,n.Telephone FROM Nearme n " +
                    " LEFT JOIN ProviderHospital p ON  TRIM(p.PlaceName) = TRIM(n.Title) WHERE n.category = 2 AND  n.IsActive = 1 ";
        }else {
            defaultQuery = "SELECT p.ProviderID,IFNULL(p.fIp,99) AS fIp,IFNULL(p.fOP,99) AS fOP,IFNULL(p.IsGMA,99) AS IsGMA,IFNULL(p.IsGMAOP,99) AS IsGMAOP, n.Title,n.Detail,n.Image,n.Lat,n.lon,n.Telephone FROM Nearme n " +
                    " LEFT JOIN ProviderHospital p ON  TRIM(p.PlaceName) = TRIM(n.Title) WHERE n.category = 2 AND  n.IsActive = 1 AND p.IsGMAOP = 1";
        }
        // Starts unfiltered; showDialogFilter replaces it.
        filter = "all";

        listItem = getResources().getStringArray(R.array.array_filter);

        adapter = new NearmeHospitalAdapter(this);

        // Taps on a row go to onClick with that row's item.
        adapter.setOnItemClickCallback(this::onClick);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rvLocation.getContext(),
                mLayoutManager.getOrientation());

        rvLocation.addItemDecoration(dividerItemDecoration);

        rvLocation.setLayoutManager(mLayoutManager);

        rvLocation.setAdapter(adapter);

        // Offline there is no sync and no initial loadData call. The list stays empty until the
        // search text changes or a filter is picked, and those read whatever the local table
        // already holds.
        if (util().isConnecToInternet()) {
            // The loading message stays up while getNearMeData runs off the UI thread. Its
            // callback fires on success and on failure, and the status is ignored, so the list is
            // always loaded from local data afterwards.
            msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener(response -> {
                OnBackground(() -> {
                    getNearMeData(status -> {
                        // The callback arrives on a background thread, so dismissing the dialog
                        // and touching views are moved back to the UI thread.
                        OnUI(() -> {
                            response.dismiss();
                            loadData(defaultQuery,filter);
                        });
                    });
                });
            }).show();
        } else {
            msg().msgParams(res().getString(R.string.error_connection_menu)).runOnUI().show();
        }

        // Search is wired once the initial load is queued, not once it finishes, so typing during
        // sync queries a partly synced table.
        loadControl();

        btnFilter.setOnClickListener(() -> {
            showDialogFilter();
        });
    }

    private void loadControl() {
        // Each change rebuilds the query from defaultQuery, so keyword clauses never pile up; the
        // current filter is kept in both cases.
        etSearch.onTextChanged(response -> {
            if(util().isNullOrEmpty(response)){
                loadData(defaultQuery,filter);
            } else {
                // single quotes are doubled so the keyword stays inside the SQL literal
                String keyword = response.toString().replace("'", "''");

                // Example: typing rs gives defaultQuery + " AND (Title LIKE '%rs%' OR Detail LIKE
                // '%rs%')", matching the text anywhere in either column on top of the existing
                // WHERE conditions.
                query = defaultQuery + " AND (Title LIKE '%"+keyword+"%' OR Detail LIKE '%"+keyword+"%')";

                loadData(query,filter);
            }
        }, 200);
    }

    private void loadProfile() {
        try {
            // Only the first row is read. On failure the field keeps its previous value, null at
            // first, and the error is only logged.
            activeCustomerProfile = db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile LIMIT 1");
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs the SQL and computes the distance from latLng to each row. It maps the row with the
     * method for the customer's client type, keeps visible items that match filter, sorts nearest
     * first, then shows either the list or the no-data text. Any exception stops the reload and is
     * only logged.
     */
    private void loadData(String query, String filter) {
        try {
            // Copied into the fields so the loop passes plain doubles to getDistance.
            latitude = latLng.latitude;
            longitude = latLng.longitude;

            nearMes = db().getDataList(NearmeHospitalModel.class, query);

            nearMeItems.clear();

            for (int i = 0; i < nearMes.size(); i++) {
                // The distance later serves as the sort key and is stored on the item.
                Float distance = util().getDistance(latitude, longitude, nearMes.get(i).Lat, nearMes.get(i).lon);

                NearmeHospitalItem nearMeItem;
                NearmeHospitalModel nearMe = nearMes.get(i);

                nearMeItem = new NearmeHospitalItem();

                // Exact, case-sensitive match on "Others"; every other ClientType value takes the
                // GMA mapping.
                if(activeCustomerProfile.ClientType.equals("Others")) {
                    nearMeItem = logicClientOthers(nearMe, distance);
                } else {
                    nearMeItem = logicClientGMA(nearMe, distance);
                }

                // visible 0 means shown, 1 means hidden; the filter keeps "all" or the row's description.
                if (nearMeItem.getVisible() == 0 && (filter.equals("all") || filter.equals(nearMeItem.getDescription()))) {
                    nearMeItems.add(nearMeItem);
                }
            }

            // Ascending Float comparison puts the nearest first; equal distances keep query order
            // because Collections.sort is stable.
            Collections.sort(nearMeItems, (o1,o2) -> (o1.getDistance().compareTo(o2.getDistance())));

            // On no match only visibility changes: the adapter is not given the empty list, and
            // the RecyclerView is hidden instead.
            if (nearMeItems.size() == 0) {
                tvNoData.setVisibility(View.VISIBLE);
                tvNoData.setText("tidak ada data");
                rvLocation.setVisibility(View.GONE);
            } else {
                adapter.updateData(nearMeItems);
                tvNoData.setVisibility(View.GONE);
                rvLocation.setVisibility(View.VISIBLE);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    // Maps the provider flags to a filter label; some flag combinations hide the provider
    private NearmeHospitalItem logicClientGMA(NearmeHospitalModel nearMe, Float distance) {
        NearmeHospitalItem nearMeItem = new NearmeHospitalItem();
        String Description = "";
        // 0 shows the item and 1 hides it, matching the check in loadData.
        Integer visible = 0;

        // Branches are tested in order and at most one applies; each needs exact 0/1 values in all
        // four flags. Example: IsGMAOP 1, IsGMA 0, fOP 1, fIp 0 gives listItem[1].
        if (nearMe.IsGMAOP == 1 && nearMe.IsGMA == 0 && nearMe.fOP ==1 && nearMe.fIp ==0) {
            Description = listItem[1];
        } else if (nearMe.IsGMAOP == 1 && nearMe.IsGMA == 0 && nearMe.fOP == 0 && nearMe.fIp ==1) {
            Description = listItem[2];
        } else if (nearMe.IsGMAOP == 1 && nearMe.IsGMA == 0 && nearMe.fOP ==1 && nearMe.fIp == 1) {
            Description = listItem[2];
        } else if (nearMe.IsGMAOP == 0 && nearMe.IsGMA == 1 && nearMe.fOP ==1 && nearMe.fIp == 0 ) {
            Description = listItem[0];
        } else if (nearMe.IsGMAOP == 0 && nearMe.IsGMA == 1 && nearMe.fOP == 0 && nearMe.fIp ==1 ) {
            Description = listItem[0];
        } else if (nearMe.IsGMAOP == 0 && nearMe.IsGMA == 1 && nearMe.fOP == 1 && nearMe.fIp ==1 ) {
            Description = listItem[0];
        } else if (nearMe.IsGMAOP == 1 && nearMe.IsGMA == 1 && nearMe.fOP ==1 && nearMe.fIp ==1) {
            Description = listItem[2];
        } else if (nearMe.IsGMAOP == 1 && nearMe.IsGMA == 0 && nearMe.fOP == 0 && nearMe.fIp ==0) {
            Description = listItem[1];
        } else if (nearMe.IsGMAOP == 0 && nearMe.IsGMA == 1 && nearMe.fOP == 0 && nearMe.fIp ==0) {
            Description = listItem[0];
        } else if (nearMe.IsGMAOP == 1 && nearMe.IsGMA == 1 && nearMe.fOP == 0 && nearMe.fIp ==0) {
            Description = listItem[2];
        } else if (nearMe.IsGMAOP == 0 && nearMe.IsGMA == 0 && nearMe.fOP ==1 && nearMe.fIp ==1) {
            Description = listItem[0];
        } else if (nearMe.IsGMAOP == 0 && nearMe.IsGMA == 0 && nearMe.fOP ==1 && nearMe.fIp ==0) {
            // Hidden when only fOP is set; the other hidden case for this client type is all four
            // flags 0.
            visible = 1;
        } else if (nearMe.IsGMAOP == 0 && nearMe.IsGMA == 0 && nearMe.fOP == 0 && nearMe.fIp ==1) {
            Description = listItem[0];
        } else if (nearMe.IsGMAOP == 0 && nearMe.IsGMA == 0 && nearMe.fOP == 0 && nearMe.fIp ==0) {
            visible = 1;
        }

        // Unmatched combinations fall through with Description "" and visible 0. These are rows
        // where IsGMAOP and IsGMA are both 1 with exactly one of fOP and fIp set, and rows holding
        // the 99 IFNULL default.
        nearMeItem.setTitle(nearMe.getTitle());
        nearMeItem.setDetail(nearMe.getDetail());
        nearMeItem.setImage(nearMe.getImage());
        nearMeItem.setLat(nearMe.getLat());
        nearMeItem.setLon(nearMe.getLon());
        nearMeItem.setTelephone(nearMe.getTelephone());
        nearMeItem.setDistance(distance);
        nearMeItem.setDescription(Description);
        nearMeItem.setVisible(visible);

        return nearMeItem;
    }

    // Maps the provider flags to a filter label; providers without any flag are hidden
    private NearmeHospitalItem logicClientOthers(NearmeHospitalModel nearMe, Float distance) {
        NearmeHospitalItem nearMeItem = new NearmeHospitalItem();
        String Description = "";
        Integer visible = 0;

        // Same first-match scheme, but the flags are tested in the order fIp, fOP, IsGMA, IsGMAOP,
        // and some results differ from the GMA mapping. Example: only fOP set gives listItem[1]
        // here but hides the item there; IsGMA with fOP gives listItem[2] here versus listItem[0]
        // there.
        if (nearMe.fIp == 0 && nearMe.fOP ==1 && nearMe.IsGMA ==0 && nearMe.IsGMAOP ==1) {
            Description = listItem[1];
        } else if (nearMe.fIp ==1 && nearMe.fOP ==0  && nearMe.IsGMA ==0 && nearMe.IsGMAOP ==1) {
            Description = listItem[2];
        } else if (nearMe.fIp ==1 && nearMe.fOP ==1  && nearMe.IsGMA ==0 && nearMe.IsGMAOP ==1) {
            Description = listItem[2];
        } else if (nearMe.fIp ==0 && nearMe.fOP ==1  && nearMe.IsGMA ==1 && nearMe.IsGMAOP ==0) {
            Description = listItem[2];
        } else if (nearMe.fIp ==1 && nearMe.fOP ==0  && nearMe.IsGMA ==1 && nearMe.IsGMAOP ==0) {
            Description = listItem[0];
        } else if (nearMe.fIp ==1 && nearMe.fOP ==1  && nearMe.IsGMA ==1 && nearMe.IsGMAOP ==0) {
            Description = listItem[2];
        } else if (nearMe.fIp ==1 && nearMe.fOP ==1  && nearMe.IsGMA ==1 && nearMe.IsGMAOP ==1) {
            Description = listItem[2];
        } else if (nearMe.fIp ==0 && nearMe.fOP ==0  && nearMe.IsGMA ==0 && nearMe.IsGMAOP ==1) {
            Description = listItem[1];
        } else if (nearMe.fIp ==0 && nearMe.fOP ==0  && nearMe.IsGMA ==1 && nearMe.IsGMAOP ==0) {
            Description = listItem[0];
        } else if (nearMe.fIp ==0 && nearMe.fOP ==0  && nearMe.IsGMA ==1 && nearMe.IsGMAOP ==1) {
            Description = listItem[2];
        } else if (nearMe.fIp ==1 && nearMe.fOP ==1  && nearMe.IsGMA ==0 && nearMe.IsGMAOP ==0) {
            Description = listItem[2];
        } else if (nearMe.fIp ==0 && nearMe.fOP ==1  && nearMe.IsGMA ==0 && nearMe.IsGMAOP ==0) {
            Description = listItem[1];
        } else if (nearMe.fIp ==1 && nearMe.fOP ==0  && nearMe.IsGMA ==0 && nearMe.IsGMAOP ==0) {
            Description = listItem[0];
        } else if (nearMe.fIp ==0 && nearMe.fOP ==0  && nearMe.IsGMA ==0 && nearMe.IsGMAOP ==0) {
            // For this client type only all-zero flags hide the item.
            visible = 1;
        }

        // Rows with IsGMA and IsGMAOP both 1 and exactly one of fIp and fOP set, or rows with 99
        // defaults, match no branch. They stay visible with an empty description.
        nearMeItem.setTitle(nearMe.getTitle());
        nearMeItem.setDetail(nearMe.getDetail());
        nearMeItem.setImage(nearMe.getImage());
        nearMeItem.setLat(nearMe.getLat());
        nearMeItem.setLon(nearMe.getLon());
        nearMeItem.setTelephone(nearMe.getTelephone());
        nearMeItem.setDistance(distance);
        nearMeItem.setDescription(Description);
        nearMeItem.setVisible(visible);

        return nearMeItem;
    }

    private void onClick(NearmeHospitalItem nearMeItem) {
        // The map screen takes its data through static initParam, so this must run before the
        // activity is started.
        MapsActivity.initParam(nearMeItem.getTitle(), nearMeItem.getTitle(), nearMeItem.getDetail(), new LatLng(nearMeItem.getLat(), nearMeItem.getLon()), nearMeItem.getTelephone(), "hospital", false, null);

        util().startActivity(MapsActivity.class);

        // Passes the "NearMeMap" event and SplashActivity.emailAddress to Util.sendFirebaseParam
        // after the map screen is launched.
        Util.sendFirebaseParam("NearMeMap", SplashActivity.emailAddress);
    }

    private void showDialogFilter() {
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setCancelable(true);

        dialog.setContentView(R.layout.dialog_filter_nearme_hospital);

        ListView lvFilter = dialog.findViewById(R.id.lvFilter);

        // This local adapter shadows the RecyclerView adapter field, so adapter.getItem(i) below
        // returns the tapped label from listItem.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1,
                android.R.id.text1, listItem);

        lvFilter.setOnItemClickListener((adapterView, view, i, l) -> {
            filter = adapter.getItem(i);

            // Reloads with defaultQuery, so a typed search keyword is left out of this reload even
            // if the search box still holds text.
            loadData(defaultQuery,filter);

            dialog.dismiss();
        });

        lvFilter.setAdapter(adapter);

        dialog.show();
    }

    /**
     * Formats a distance in meters after util().round(value, 1). Values under 1000 use the meter
     * string. From 1000 up the value is divided by 1000 and uses kilometers up to 500; beyond that
     * the fixed plus_km text is returned.
     */
    public String convertDistance(Float distanceConvert) {
        String distanceResult = "";

        Float distance = util().round(distanceConvert, 1);

        if (distance < 100) {
            String convert = to()._string(distance);
            String[] separatedData = convert.split("\\.");
            // A fraction of exactly "0" is dropped; any other fraction is kept.
            if (separatedData[1].equals("0")) {
                convert = separatedData[0];
            }

            convert = convert + res().getString(R.string.meter);

            distanceResult = convert;
        } else if (distance >= 100 && distance < 1000){
            String convert = to()._string(distance);

            String[] separatedData = convert.split("\\.");

            // Only the part before the dot is kept, so the value is cut rather than rounded.
            convert = separatedData[0]+ res().getString(R.string.meter);


            distanceResult = convert;
        } else {
            // Example: 2500.0 m gives 2.5, String.valueOf gives "2.5", shown with the kilometer
            // string. 3000.0 m gives "3.0", whose "0" fraction is dropped to "3".
            distance = distance/1000;

            distance = util().round(distance, 1);

            if (distance <= 100) {
                String convert = String.valueOf(distance);

                String[] separatedData = convert.split("\\.");
                if (separatedData[1].equals("0")) {
                    convert = separatedData[0];
                }

                convert = convert + res().getString(R.string.kilometer);

                distanceResult = convert;
            }  else if (distance > 100 && distance <= 500){
                String convert = String.valueOf(distance);

                String[] separatedData = convert.split("\\.");

                convert = separatedData[0]+ res().getString(R.string.kilometer);

                distanceResult = convert;
            } else {
                distanceResult = res().getString(R.string.plus_km);
            }
        }

        return distanceResult;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Ends the screen before delegating to the base navigate-up.
        finish();
        return super.onSupportNavigateUp();
    }

    // Downloads near-me places page by page and stores them locally
    private void getNearMeData(OnTaskCompleted callback) {
        HashMap<String, String> mapHeader = Util.getAuthenticationHeader(service(), json());

        // Defaults when no Parameter row exists are "1990-01-01 00:00:00" and "0", so a first run
        // asks from that date at offset zero.
        String[][] mapParamaters = {
                {"modifiedDate", getLastModifiedDate("NearMeTimestamp")},
                {"offset", getLastRowOffset()}
        };

        String url = Constants.API_NEARME_URL;

        service()
                .setHttp(XTypes.HTTP.GET)
                .setType(XTypes.Service.Asynchronous)
                .setURL(url)
                .setHeader(mapHeader)
                .setParameter(mapParamaters)
                .setListener((response, __) -> {
                    // Response handling moves off the UI thread, so the callback always runs on a
                    // background thread.
                    OnBackground(() -> {
                        // A null or empty response counts as failure: callback(false), nothing
                        // stored.
                        if(!util().isNullOrEmpty(response)) {
                            List<NearMeDataResponse> listData;

                            try {
                                JSONObject responseObject = new JSONObject(response);
                                // "Data" is parsed as a list using that date pattern. A missing
                                // "Data" or malformed JSON jumps to the outer catch and reports
                                // false.
                                listData = (ArrayList<NearMeDataResponse>) json().deserialize(responseObject.getString("Data"), new JsonModel<List<NearMeDataResponse>>() {}, "yyyy-MM-dd HH:mm:ss.SSS");

                                for(NearMeDataResponse item:listData) {
                                    // Per-item try: a bad item is logged and skipped without
                                    // stopping the page.
                                    try {
                                        int isActive = item.isActive() ? 1 : 0;

                                        // Coordinates arrive as text, and a decimal comma becomes
                                        // a dot: " -6,2 " trims to "-6,2" and becomes "-6.2".
                                        // Anything isNumeric rejects is stored as 0.
                                        String lat = item.getLat().trim().contains(",")
                                                ? item.getLat().trim().replace(",", ".")
                                                : item.getLat().trim();

                                        String longitude = item.getLong().trim().contains(",")
                                                ? item.getLong().trim().replace(",", ".")
                                                : item.getLong().trim();

                                        lat = isNumeric(lat) ? lat : "0";
                                        longitude = isNumeric(longitude) ? longitude : "0";

                                        // Values are positional, so their order must match the
                                        // Nearme column order. lat and longitude are inserted
                                        // unquoted, which is why they are forced to numeric text
                                        // first. The ninth value concatenates to the text null,
                                        // which SQL reads as NULL.
                                        String query = "INSERT OR REPLACE INTO Nearme VALUES ("
                                                + Util.sqlEscapeString("" + item.getNearMeID()) + ","
                                                + Util.sqlEscapeString("" + item.getPlaceName()) + ","
                                                + Util.sqlEscapeString("" + item.getDescription()) + ","
                                                + Util.sqlEscapeString("" + item.getImageURL()) + ","
                                                + lat + ","
                                                + longitude + ","
                                                + isActive + ","
                                                + Util.sqlEscapeString("" + item.getCategory()) + ","
                                                + null + ","
                                                + Util.sqlEscapeString(item.getTelephone()) + ")";

                                        db().execute(query);

                                        // Looks up the row just written; only if none comes back
                                        // is the entity inserted through db().insert.
                                        String nearMeQuery = "SELECT 1 FROM NearMe WHERE ID = "+Util.sqlEscapeString("" + item.getNearMeID())+";";

                                        Nearme nearMe = db().getData(Nearme.class, nearMeQuery);

                                        if(nearMe == null || nearMe != null && nearMe.ID == null) {
                                            Nearme nearMe_entity = new Nearme();

                                            nearMe_entity.ID = item.getNearMeID();
                                            nearMe_entity.category = item.getCategory();
                                            nearMe_entity.Title = item.getPlaceName();
                                            nearMe_entity.Detail = item.getDescription();
                                            nearMe_entity.Image = item.getImageURL();
                                            nearMe_entity.Lat = Double.parseDouble(lat);
                                            nearMe_entity.lon = Double.parseDouble(longitude);
                                            nearMe_entity.IsActive = isActive;
                                            nearMe_entity.category = item.getCategory();
                                            nearMe_entity.Telephone = item.getTelephone();

                                            db().insert(nearMe_entity); }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // JSONObject.get throws when "ModifiedDate" is absent, so the
                                // catch reports false after this page's items are already stored.
                                Object modifiedDate = responseObject.get("ModifiedDate");

                                // The offset is saved before any recursion, because the next call
                                // reads it back through getLastRowOffset for its request. A
                                // missing "Offset" saves "0".
                                String offset = responseObject.optString("Offset", "0");
                                updateLastRowOffset(offset);

                                // With a non-null ModifiedDate and a non-zero offset, a non-empty
                                // page triggers another request. An empty page, a zero offset or a
                                // null ModifiedDate ends the sync with true. Example: offsets 100,
                                // 200, then "0" make three requests.
                                if(modifiedDate != JSONObject.NULL){
                                    // Saved before the next page request, so that request sends
                                    // the new date.
                                    updateLastModifiedDate(modifiedDate.toString(), "NearMeTimestamp");

                                    if(!offset.equals("0")){
                                        if(listData.size() == 0){
                                            if(callback != null) callback.run(true);

                                        } else {
                                            getNearMeData(callback);
                                        }
                                    } else {
                                        if(callback != null) callback.run(true);
                                    }
                                } else {
                                    if(callback != null) callback.run(true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if(callback != null) callback.run(false);
                            } }
                        else {
                            if(callback != null) callback.run(false);
                        }
                    });
                })
                .execute();
    }

    public static boolean isNumeric(String str) {
        // Accepts an optional minus, digits, then optionally a dot and more digits. "-6.2" and
        // "106" pass; ".5", "+3", "1e3" and "" fail.
        return str.matches("-?\\d+(\\.\\d+)?");
    }

    // <start> Metadata
    private void updateLastRowOffset(String offset) {
        // Stored as a Parameter row of type "NearMeOffset"; a failed write is only logged, leaving
        // the previous offset.
        Parameter parameter = new Parameter();

        parameter.ParameterType = "NearMeOffset";
        parameter.Value = offset;

        try {
            db().execute(Util.generateInsertOrReplaceQuery(new Object[]{parameter}));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getLastRowOffset() {
        // Returns "0" when no row exists or the read fails.
        String result = "0";

        try {
            Parameter parameter = db().getData(Parameter.class, "SELECT * FROM Parameter WHERE ParameterType='NearMeOffset'");

            if(parameter !=null) {
                result = parameter.Value;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    private String getLastModifiedDate(String param) {
        // Default when no row exists for param or the read fails, so the sync asks for everything
        // changed since that date.
        String result = "1990-01-01 00:00:00";

        try {
            Parameter parameter = db().getData(Parameter.class, "SELECT * FROM Parameter WHERE ParameterType='"+param+"'");

            if(parameter !=null) {
                result = parameter.Value;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    private void updateLastModifiedDate(String modifiedDate, String param) {
        // Same Parameter store as the offset, keyed by param; getLastModifiedDate reads it back on
        // the next request.
        Parameter parameter = new Parameter();

        parameter.ParameterType = param;
        parameter.Value = modifiedDate;

        try {
            db().execute(Util.generateInsertOrReplaceQuery(new Object[]{parameter}));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // <end> Metadata
}
