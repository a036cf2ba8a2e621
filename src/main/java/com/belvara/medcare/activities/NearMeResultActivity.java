/*
 * Shows the stored places of one category as a list sorted by distance from a given point, filters
 * them by a search box, and refreshes the local Nearme table from a paged web service. The static
 * category and latLng must be set before the activity starts, because MAIN, loadList, buildView
 * and onClick all read them. getNearMeData runs off the UI thread, writes place rows plus a
 * timestamp and offset kept in Parameter rows, then reports success through a callback. Callers
 * switch back to the UI thread and call loadList, which queries the database, computes distances,
 * sorts and binds rows through buildView. Tapping a row or its image opens MapsActivity for that
 * place.
 */
package com.belvara.medcare.activities;

import android.graphics.Typeface;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.nearme.NearMeDataResponse;
import com.belvara.medcare.models.db.Category;
import com.belvara.medcare.models.db.Nearme;
import com.belvara.medcare.models.db.Parameter;
import com.belvara.medcare.models.db.Setting;
import com.belvara.medcare.models.internal.NearMeItem;
import com.belvara.medcare.models.internal.ViewHolder;
import com.belvara.medcare.repository.SettingRepository;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.controls.iEditText;
import com.belvara.xoom.controls.iImageView;
import com.belvara.xoom.controls.iLinearLayout;
import com.belvara.xoom.controls.iListView;
import com.belvara.xoom.controls.iRefreshFrame;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;
import com.belvara.xoom.models.JsonModel;
import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class NearMeResultActivity extends BaseYActivity{

    /**
     * Category shown by this screen, read statically; its ID picks the base query, its titles give
     * the toolbar text, and its GooglePlacesType is passed on to the map.
     */
    public static Category category;
    /**
     * Origin for every distance; loadList copies it into latitude and longitude on each load.
     */
    public static LatLng latLng;
    public double latitude=0, longitude=0;
    private Typeface fontLight;
    private List<Nearme> nearMes;
    /**
     * Holder last returned by getNearMeViewHolder; buildView works with its own local copy.
     */
    private ViewHolder.NearMeList nearMeViewHolder;

    /**
     * Base SQL built once in MAIN; refreshes and an empty search box reload it, and every search
     * query is built by appending to it.
     */
    private String defaultQuery;
    private String query;
    public String name;
    /**
     * Created in MAIN and used there to read the setting that decides the base query.
     */
    private SettingRepository settingRepository;
    @UI
    private iRefreshFrame refreshFrame;
    @UI
    private iRefreshFrame refreshFrameNoData;
    @UI
    private iListView lvLocation;
    @UI(font = "VAGRoundedStd-Light.otf")
    private iTextView tvNoPlaceData;
    @UI(font = "VAGRoundedStd-Light.otf")
    private iTextView tvRefresh;
    @UI
    private iLinearLayout llNearMe;
    @UI
    private iLinearLayout llNoData;
    @UI(font = "VAGRoundedStd-Light.otf")
    private iEditText etSearch;
    @UI
    private iImageView bClear;

    @UI
    Toolbar toolbar;
    @UI(font = "VAGRoundedStd-Bold.ttf")
    private iTextView tv_toolbar_title;

    @Override
    protected void MAIN(boolean isInitializeBackStack, int layoutResID) {
        // Passes fixed arguments rather than the received ones, so this layout is always the one
        // used.
        super.MAIN(false,R.layout.activity_near_me_result);

        setSupportActionBar(toolbar);
        // The language code "eng" selects TitleEn; any other language uses Title.
        tv_toolbar_title.setText(Util.safeString(Util.getLocalLanguange().equals("eng")?category.TitleEn:category.Title));
        if(actionBar()!=null) {
            actionBar().setDisplayShowTitleEnabled(false);
            actionBar().setDisplayHomeAsUpEnabled(true);
            actionBar().setDisplayShowHomeEnabled(true);
        }
        settingRepository = new SettingRepository(db(),service(),json());
        Setting nearMeGMASetting = settingRepository.getNearMeGMASetting();
        // For category 11 with the setting value "1", places are joined to ProviderHospital on
        // trimmed names and only those with IsGMAOP = 1 are kept; otherwise every active place of
        // the category is listed.
        if(category.ID==11 && nearMeGMASetting != null && nearMeGMASetting.Value.equals("1")){
            defaultQuery = "SELECT n.* FROM Nearme n " +
                    " LEFT JOIN ProviderHospital p ON "+
                    " TRIM(p.PlaceName) = TRIM(n.Title)"+
                    " WHERE n.category = 11 AND " +
                    " n.IsActive = 1 AND p.IsGMAOP = 1";
        }else{
            defaultQuery = "SELECT * FROM Nearme WHERE category="+category.ID +" AND IsActive = 1";
        }

        // Pull-to-refresh: with a connection it fetches in the background, then on the UI thread
        // reloads the base query, so any search filter no longer shows in the list. Every path
        // calls complete() so the spinner stops.
        refreshFrame.setOnRefresh(()->{
                if (util().isConnecToInternet()) {
                    OnBackground(() -> getNearMeData(success -> OnUI(() -> {
                        if (success) {
                            loadList(defaultQuery);
                            refreshFrame.complete();
                        } else {
                            msg().toast(res().getString(R.string.error_api));
                            refreshFrame.complete();
                        }
                    })));
                } else {
                    msg().toast(res().getString(R.string.error_connection_failed));
                    refreshFrame.complete();
                }
        });

        // Same refresh for the empty-data screen, except that failures and a missing connection
        // end silently without a toast.
        refreshFrameNoData.setOnRefresh(()->{
            if (util().isConnecToInternet()) {
                OnBackground(() -> getNearMeData(success -> OnUI(() -> {
                    if (success) {
                        loadList(defaultQuery);
                        refreshFrameNoData.complete();
                    } else {
                        refreshFrameNoData.complete();
                    }
                })));
            } else {
                refreshFrameNoData.complete();
            }
        });
        // Registered before the first load so the search box is live once the list appears.
        loadControl();
        // Online, the loading dialog's listener starts the fetch, and the dialog is dismissed and
        // the list loaded whether the fetch succeeded or not. Offline, only the rows already
        // stored are shown.
        if(util().isConnecToInternet())
            msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener(dlg->OnBackground(() -> getNearMeData(success -> OnUI(()->{dlg.dismiss(); loadList(defaultQuery);})))).show();
        else
            loadList(defaultQuery);
        Util.sendFirebaseParam("NearMeDetail",SplashActivity.emailAddress);
    }


    private void loadControl(){
        etSearch.onTextChanged(str -> {
            // An empty box restores the full list and hides the clear button.
            if(util().isNullOrEmpty(str)){
                loadList(defaultQuery);
                bClear.setVisibility(View.GONE);
            }else{
                bClear.setVisibility(View.VISIBLE);
                // The clear button's listener is set again on each change; setting the text to
                // null fires this listener once more and takes the empty branch.
                bClear.setOnClickListener(()->{
                    etSearch.setText(null);
                });
                // double single quotes so the search text stays inside the SQL literal
                String escaped = String.valueOf(str).replace("'", "''");
                // Example: typing ab gives the base query plus " AND (Title LIKE '%ab%' OR Detail
                // LIKE '%ab%')"; typing o'k puts o''k in both patterns.
                query = defaultQuery + " AND (Title LIKE '%"+escaped+"%' OR Detail LIKE '%"+escaped+"%')";
                loadList(query);
            }
        },200);
    }


    /**
     * The parameter hides the query field; any exception, for example from a null latLng, is
     * logged and leaves the list as it was.
     */
    public void loadList(String query){
        try{
            latitude = latLng.latitude;
            longitude = latLng.longitude;
            nearMes = db().getDataList(Nearme.class, query);
            // With no rows, a non-empty search box shows the "no place" text; an empty box shows
            // the pull-to-refresh empty screen instead.
            if (nearMes.isEmpty()) {
                llNearMe.setVisibility(View.GONE);
                if(!etSearch.isEmpty()){
                    tvNoPlaceData.setVisibility(View.VISIBLE);
                }else {
                    llNoData.setVisibility(View.VISIBLE);
                }
            } else {
                llNearMe.setVisibility(View.VISIBLE);
                tvNoPlaceData.setVisibility(View.GONE);
                llNoData.setVisibility(View.GONE);
            }

            // Copies each row into a display item together with its distance from the origin.
            List<NearMeItem> nearMeItemList = new ArrayList<>();
            for (int i = 0; i < nearMes.size(); i++) {
                Float distance;
                distance = util().getDistance(latitude,longitude,nearMes.get(i).Lat,nearMes.get(i).lon);
                Nearme nearme = nearMes.get(i);
                NearMeItem nearMeItem = new NearMeItem();
                nearMeItem.setTitle(nearme.Title);
                nearMeItem.setDetail(nearme.Detail);
                nearMeItem.setImage(nearme.Image);
                nearMeItem.setLat(nearme.Lat);
                nearMeItem.setLon(nearme.lon);
                nearMeItem.setTelephone(nearme.Telephone);
                nearMeItem.setCategory(nearme.category);
                nearMeItem.setDistance(distance);
                nearMeItemList.add(nearMeItem);
            }

            // Sorts ascending, so the nearest place is first.
            Collections.sort(nearMeItemList, (NearMeItem t1, NearMeItem t2) -> t1.getDistance().compareTo(t2.getDistance()));
            // The first load creates the adapter with the row binder and the click handler; later
            // loads only swap in the new items.
            if (!lvLocation.isAdapterExist) {
                lvLocation.setAdapter(nearMeItemList, R.layout.list_item_near_me, (v, o, position) -> {
                    NearMeItem nearMeItem1 = (NearMeItem) o;
                    buildView(v, nearMeItem1);

                }).setOnItemClickListener((v, o, position) -> {
                    NearMeItem nearMeItem1 = (NearMeItem) o;
                    onClick(nearMeItem1);
                });
            } else {
                lvLocation.update(nearMeItemList);
            }


        }catch (Exception ex){
            LOG(ex);
        }

    }

    /**
     * Formats the distance in meters after rounding to one decimal. Examples: 45.0 gives "45" plus
     * the meter text, 45.3 gives "45.3", 345.6 gives "345", 1234 becomes 1.2 km and gives "1.2",
     * 2000 gives "2", 250000 gives "250", and anything over 500 km gives the plus_km text.
     */
    private String convertDistance(Float distance) {
        distance = util().round(distance,1);
        String msg = null;

        if(distance < 100 ){
            String dist = to()._string(distance);
            String modDist[] = dist.split("\\.");
            // Drops a ".0" fraction so whole values show without decimals.
            if(modDist[1].equals("0")) {
                dist = modDist[0];
            }
            msg = dist+res().getString(R.string.meter);
        } else if(distance >=100 && distance < 1000){
            String dist = to()._string(distance);
            String modDist[] = dist.split("\\.");
            // From 100 m up to 1 km the fraction is cut off rather than rounded.
            msg = modDist[0] +res().getString(R.string.meter);
        } else {
            // Converts to kilometers rounded to one decimal; up to 100 km a non-zero fraction is
            // kept, and from 100 km to 500 km only the whole part is shown.
            float distanceKm = util().round(distance/1000,1);
            if(distanceKm <=100){
                String dist = String.valueOf(distanceKm);
                String modDist[] = dist.split("\\.");
                if(modDist[1].equals("0")) {
                    dist = modDist[0];
                }
                msg = dist +res().getString(R.string.kilometer);
            } else if(distanceKm > 100 && distanceKm <=500){
                String dist = String.valueOf(distanceKm);
                String modDist[] = dist.split("\\.");
                msg = modDist[0] +res().getString(R.string.kilometer);
            } else {
                msg = res().getString(R.string.plus_km);
            }

        }
        return msg;
    }

    private void onClick(NearMeItem nearMeItem) {
        // The map screen takes its values through a static setter before it is started; the title
        // fills both name arguments.
        MapsActivity.initParam(nearMeItem.getTitle(), nearMeItem.getTitle(), nearMeItem.getDetail(), new LatLng(nearMeItem.getLat(), nearMeItem.getLon()), nearMeItem.getTelephone(), category.GooglePlacesType,false, null);
        util().startActivity(MapsActivity.class);
        // Logs a map-open event with the user's email held by SplashActivity.
        Util.sendFirebaseParam("NearMeMap",SplashActivity.emailAddress);
    }

    /**
     * Standard row recycling: the first time a row view is seen, its four children are looked up
     * once and stored as its tag, and reused views return that tag directly. The field is
     * overwritten on each call.
     */
    ViewHolder.NearMeList getNearMeViewHolder(View v) {
        Object tag = v.getTag();
        if (tag == null) {
            nearMeViewHolder = new ViewHolder.NearMeList();
            nearMeViewHolder.ivPlace = ui().find(R.id.ivPlace, v, iImageView.class);
            nearMeViewHolder.tvDistance = ui().find(R.id.tvDistance, v, iTextView.class);
            nearMeViewHolder.tvPlaceName = ui().find(R.id.tvPlaceName, v, iTextView.class);
            nearMeViewHolder.tvAddress = ui().find(R.id.tvAddress, v, iTextView.class);
            v.setTag(nearMeViewHolder);
        } else {
            nearMeViewHolder = (ViewHolder.NearMeList) tag;
        }
        return nearMeViewHolder;
    }

    private void buildView(View v, NearMeItem nearMeItem) {
        ViewHolder.NearMeList nearMeViewHolder = getNearMeViewHolder(v);

        // Fonts are set again on each bind because rows are reused.
        nearMeViewHolder.tvPlaceName.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
        nearMeViewHolder.tvAddress.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
        nearMeViewHolder.tvDistance.setFont(new XCCFont("VAGRoundedStd-Light.otf"));

        // Optic places all show the category image instead of their own; a failed image load shows
        // the loading drawable.
        if(category.TitleEn.equalsIgnoreCase("Optic"))
            Glide.with(this).load(category.Image).error(R.drawable.loading).into(nearMeViewHolder.ivPlace.getObject());
        else
            Glide.with(this).load(nearMeItem.getImage()).error(R.drawable.loading).into(nearMeViewHolder.ivPlace.getObject());
        nearMeViewHolder.tvPlaceName.setText(nearMeItem.getTitle());
        nearMeViewHolder.tvAddress.setText(nearMeItem.getDetail());
        nearMeViewHolder.tvDistance.setText(convertDistance(nearMeItem.getDistance()));
        // A tap on the image does the same as a tap on the row.
        nearMeViewHolder.ivPlace.setOnClickListener(()->{
            onClick(nearMeItem);
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen; true is returned for every item, so all menu
        // items count as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    /**
     * Reads the sync timestamp; a missing row or a failed query falls back to a fixed early date,
     * so the first fetch asks for all changes since then.
     */
    private String getLastModifiedDate(){
        Parameter parameter=null;
        try {
            parameter = db().getData(Parameter.class,"SELECT * FROM Parameter WHERE ParameterType='NearMeTimestamp'");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parameter!=null?parameter.Value:"1990-01-01T00:00:00.000";
    }

    /**
     * Reads the saved page offset, defaulting to "0" when absent or unreadable.
     */
    private String getLastRowOffset() {
        Parameter parameter=null;
        try {
            parameter = db().getData(Parameter.class,"SELECT * FROM Parameter WHERE ParameterType='NearMeOffset'");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parameter!=null?parameter.Value:"0";
    }

    // Fetches changed places page by page, following the server's offset until it is "0" or a page is empty.
    private void getNearMeData(OnTaskCompleted taskCompleted) {
        // Each call rebuilds the headers and re-reads the stored timestamp and offset, so a
        // recursive call asks for the page that follows the previous one.
        HashMap header = Util.getAuthenticationHeader(service(),json());
        String[][] param = new String[][]{
                {"modifiedDate", getLastModifiedDate()},
                {"offset", getLastRowOffset() }
        };

        String url = Constants.API_NEARME_URL;
        // Asynchronous GET; the listener moves its parsing to a background thread so the database
        // writes stay off the UI thread.
        service().setHttp(XTypes.HTTP.GET).setType(XTypes.Service.Asynchronous).setURL(url).setHeader(header).setParameter(param).setListener(
            (response,code)->{
                OnBackground(()->{
                    // An empty or null body counts as a failed fetch.
                    if (!util().isNullOrEmpty(response)){
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The "Data" array is deserialized with this date format; a missing
                            // key or bad JSON goes to the catch and reports failure.
                            ArrayList<NearMeDataResponse> nearMeDataResponse = (ArrayList<NearMeDataResponse>) json().deserialize(jsonObject.getString("Data"),new JsonModel<List<NearMeDataResponse>>() {}, "yyyy-MM-dd HH:mm:ss.SSS");
                            for (NearMeDataResponse data : nearMeDataResponse) {
                                try {
                                    int isActive = data.isActive() == true ? 1 : 0;
                                    // Commas in coordinates become dots, so "3,14" is stored as
                                    // 3.14; values that still fail isNumeric are stored as 0.
                                    boolean latCheck = data.getLat().trim().contains(",");
                                    String latString =  (latCheck == true ? data.getLat().trim().replace(",", ".") : data.getLat().trim());
                                    String longiString = (data.getLong().trim().contains(",") == true ? data.getLong().trim().replace(",", ".") : data.getLong().trim());
                                    if(!isNumeric(latString)){
                                        latString = "0";
                                    }
                                    if(!isNumeric(longiString)){
                                        longiString = "0";
                                    }
                                    // The values follow the Nearme column order, with null for the
                                    // ninth column; text fields go through Util.sqlEscapeString.
                                    db().execute("INSERT OR REPLACE INTO Nearme VALUES (" + data.getNearMeID() + "," + Util.sqlEscapeString("" + data.getPlaceName()) + "," + Util.sqlEscapeString("" + data.getDescription()) + "," + Util.sqlEscapeString("" + data.getImageURL()) + "," + latString + "," + longiString + "," + isActive + "," + data.getCategory() + "," + null + "," + Util.sqlEscapeString(data.getTelephone()) + ")");

                                    // If the row still cannot be read back, it is inserted again
                                    // through the model; an exception skips only this place, not
                                    // the page.
                                    Nearme nearme = db().getData(Nearme.class, "SELECT 1 FROM NearMe WHERE ID = " + data.getNearMeID()+";");
                                    if(nearme == null || (nearme != null && nearme.ID == null)) {
                                        Nearme nearme1 = new Nearme();
                                        nearme1.ID = data.getNearMeID();
                                        nearme1.category = data.getCategory();
                                        nearme1.Title = data.getPlaceName();
                                        nearme1.Detail = data.getDescription();
                                        nearme1.Image = data.getImageURL();
                                        nearme1.Lat = Double.parseDouble(latString);
                                        nearme1.lon = Double.parseDouble(longiString);
                                        nearme1.IsActive = isActive;
                                        nearme1.category = data.getCategory();
                                        nearme1.Telephone = data.getTelephone();
                                        db().insert(nearme1);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // get() throws when ModifiedDate is missing, which fails the whole
                            // fetch; Offset defaults to "0".
                            Object modifiedDate = jsonObject.get("ModifiedDate");
                            String offset = jsonObject.optString("Offset","0");
                            // The offset is saved before the date check, so the next fetch resumes
                            // from it in any case.
                            updateLastRowOffset(offset);
                            // With a date present it is saved, and a non-zero offset requests the
                            // next page, unless this page was empty, which ends the sync. A zero
                            // offset or a null date also ends it with success.
                            if(modifiedDate != JSONObject.NULL) {
                                updateLastModifiedDate(modifiedDate.toString());
                                if(!offset.equals("0")) {
                                    if(nearMeDataResponse.size()==0){
                                        if (taskCompleted != null) taskCompleted.run(true);
                                        return;
                                    }
                                    getNearMeData(taskCompleted);
                                } else {
                                    if (taskCompleted != null) taskCompleted.run(true);
                                }
                            } else {
                                if (taskCompleted != null) taskCompleted.run(true);
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                            if (taskCompleted != null) taskCompleted.run(false);
                        }
                    }else{
                        if (taskCompleted != null) taskCompleted.run(false);
                    }
                });

            }
        ).execute();
    }

    /**
     * Accepts an optional minus sign, then digits, then an optional separator followed by more
     * digits: "-6.2" and "106" pass, while "" and ".5" fail.
     */
    public static boolean isNumeric(String str){
        return str.matches("-?\\d+(.\\d+)?");
    }

    /**
     * Saves the page offset in the NearMeOffset Parameter row; a failure is only printed, so the
     * next fetch reads the old value.
     */
    private void updateLastRowOffset(String offset) {
        Parameter parameter = new Parameter();
        parameter.ParameterType = "NearMeOffset";
        parameter.Value = offset;
        try {
            Object[] params = new Object[] { parameter};
            String query = Util.generateInsertOrReplaceQuery(params);
            db().execute(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the server's modified date as the NearMeTimestamp row, which the next fetch sends as
     * modifiedDate; failures are only printed.
     */
    private void updateLastModifiedDate(String modifiedDate){
        Parameter parameter = new Parameter();
        parameter.ParameterType = "NearMeTimestamp";
        parameter.Value = modifiedDate;
        try {
            Object[] params = new Object[] { parameter};
            String query = Util.generateInsertOrReplaceQuery(params);
            db().execute(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
