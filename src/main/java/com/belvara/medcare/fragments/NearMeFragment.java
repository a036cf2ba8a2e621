/*
 * Shows a grid of nearby-place categories cached in the local Category table, refreshes that cache
 * from a categories endpoint, and routes a tapped category to a results screen once the device
 * location is known. MAIN reads the stored customer profile and account, then either shows a
 * loading ring that fetches categories when none are cached, or renders the cache at once and
 * syncs in the background. Whenever the category request answers, getNearMeCategory writes the
 * rows and re-runs loadData on the UI thread. Categories of places type "hospital" or English
 * title "Optic" need a logged-in, email- and SMS-verified member, and chain getClientTypeGma into
 * getProviderHospital before the next screen opens. Target screens get the location and category
 * through static fields set just before startActivity.
 */
package com.belvara.medcare.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.BaseYActivity;
import com.belvara.medcare.activities.MainActivityWithoutXoom;
import com.belvara.medcare.activities.NearMeResultActivity;
import com.belvara.medcare.activities.NearmeHospital;
import com.belvara.medcare.activities.SplashActivity;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.interfaces.OnRetrofitAPICallCompleted;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.nearme.NearMeCategoryResponse;
import com.belvara.medcare.models.api.providerhospital.ClientGMAProviderRequest;
import com.belvara.medcare.models.api.providerhospital.ClientGMAProviderResponse;
import com.belvara.medcare.models.api.providerhospital.ProviderHospitalList;
import com.belvara.medcare.models.api.providerhospital.ProviderHospitalRequest;
import com.belvara.medcare.models.api.providerhospital.ProviderHospitalResponse;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.Category;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.medcare.models.db.Parameter;
import com.belvara.medcare.models.internal.ViewHolder;
import com.belvara.medcare.repository.NearMeRepository;
import com.belvara.xoom.Interfaces;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YFragment;
import com.belvara.xoom.controls.iGridView;
import com.belvara.xoom.controls.iImageView;
import com.belvara.xoom.controls.iLinearLayout;
import com.belvara.xoom.controls.iRefreshFrame;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;
import com.belvara.xoom.models.JsonModel;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class NearMeFragment extends YFragment {

    @UI private iGridView gridView;
    @UI private iLinearLayout llData,llNoData;
    @UI(font = "VAGRoundedStd-Bold.ttf") private iTextView tvNoData;
    @UI private iRefreshFrame refreshFrame,refreshFrameNoData;
    /**
     * Set in MAIN from whether an Account row exists; if the profile read just before it throws,
     * this keeps its default of false and the user is treated as logged in.
     */
    private boolean isGuest=false;

    /**
     * First CustomerProfile row, or null when there is none; nextActivity reads it only after
     * isGuest is false, and both member-only requests take its MembershipNumber.
     */
    private CustomerProfile activeCustomerProfile;
    /**
     * Created and initialised in MAIN; used only by the two member-only requests (client type and
     * provider hospitals).
     */
    private NearMeRepository nearMeRepository;

    /**
     * Kept public and empty so the platform can recreate the fragment; setup happens in MAIN, not
     * here.
     */
    public NearMeFragment(){}

    @Override
    public void MAIN(boolean bToolbar, int nLayoutID) {
        // The incoming toolbar flag and layout ID are ignored: this screen always uses
        // fragment_near_me with no toolbar.
        super.MAIN(false, R.layout.fragment_near_me);
        try {
            // LIMIT 1 takes a single profile row; with several stored, whichever the database
            // returns first becomes the active one.
            activeCustomerProfile = db().getData(CustomerProfile.class,"SELECT * FROM CustomerProfile LIMIT 1");
            Account currentAccount = db().getData(Account.class,"select * from account");
            isGuest = currentAccount==null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The repository must exist and be initialised before any tap reaches getClientTypeGma or
        // getProviderHospital.
        nearMeRepository = new NearMeRepository(db(), service(), json());
        nearMeRepository.init();

        // Pull-to-refresh on the data layout runs the sync off the UI thread, then stops the
        // spinner on the UI thread with complete().
        refreshFrame.setOnRefresh( () -> {
            OnBackground(() -> {
                getNearMeCategory(isSuccess -> OnUI(() -> {
                    if(!isSuccess) msg().toast(res().getString(R.string.error_api));
                    refreshFrame.complete();
                }));
            });
        });

        // Same refresh wired on the empty-state layout, since only one of llData and llNoData is
        // visible at a time and each has its own frame.
        refreshFrameNoData.setOnRefresh( () -> {
            OnBackground(() -> {
                getNearMeCategory(isSuccess -> OnUI(() -> {
                    if(!isSuccess) msg().toast(res().getString(R.string.error_api));
                    refreshFrameNoData.complete();
                }));
            });
        });

        // With no active categories the user waits behind a loading ring; otherwise the cached
        // grid shows at once and a background sync with an empty callback updates it when the
        // response arrives.
        if(isCategoryEmpty()) loadCategory();
        else {
            loadData();
            OnBackground(() ->
                    getNearMeCategory(b -> {

                    })
            );
        }

        // Analytics event for opening this screen, tagged with the email stored statically in
        // SplashActivity.
        Util.sendFirebaseParam("NearMe", SplashActivity.emailAddress);
    }

    /**
     * The ring's listener receives the dialog and starts the fetch off the UI thread; the dialog
     * is dismissed only on the UI thread and only when the callback reports success.
     */
    private void loadCategory(){
        msg().ringParams(res().getString(R.string.loading_message))
                .setListener(dialog -> {
                    OnBackground(() -> {
                        getNearMeCategory(isSuccess -> {
                            if (isSuccess) {
                                OnUI(() -> {
                                    dialog.dismiss();
                                });
                            }
                        });
                    });
                }).show();
    }

    /**
     * Reads active categories (IsActive = 1) and toggles the layouts: zero rows shows the no-data
     * view, one or more shows the grid.
     */
    private void loadData(){
        try {
            String query = "SELECT * FROM Category WHERE IsActive = 1";
            List<Category> list = db().getDataList(Category.class, query);

            if(list.isEmpty()){
                llNoData.setVisibility(View.VISIBLE);
                llData.setVisibility(View.GONE);
            } else {
                llNoData.setVisibility(View.GONE);
                llData.setVisibility(View.VISIBLE);
            }

            // The adapter is built once with the item layout, binder and click handler; later
            // calls pass the fresh list to update() so the grid keeps its adapter.
            if (!gridView.isAdapterExist) {
                gridView.setAdapter(list, R.layout.gridview_item_nearme, (view, item, position) -> {
                    buildView(view, (Category) item);
                }).setOnItemClickListener((view, item, i) -> onClick((Category) item));
            }
            else {
                gridView.update(list);
            }
        }catch (Exception e){
            // Query or view errors are only printed, leaving the grid as it was.
            e.printStackTrace();
        }
    }

    /**
     * Standard view-holder pattern: a new item view gets its image and text children looked up
     * once and stored in its tag, and a recycled view reuses the tagged holder.
     */
    ViewHolder.NearMeCategory getNearMeCategoryHolder(View convertView) {
        Object tag = convertView.getTag();
        ViewHolder.NearMeCategory viewHolder;
        if (tag == null) {
            viewHolder = new ViewHolder.NearMeCategory();
            viewHolder.ivNearMe = ui().find(R.id.ivNearMe, convertView, iImageView.class);
            viewHolder.tvNearMe = ui().find(R.id.tvNearMe, convertView, iTextView.class);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder.NearMeCategory) tag;
        }
        return viewHolder;
    }

    private void buildView(View convertView, Category item){
        ViewHolder.NearMeCategory viewHolder = getNearMeCategoryHolder(convertView);

        // Picasso shows a placeholder icon while the category image URL loads into the wrapped
        // image view.
        Picasso.with(context()).load(item.Image).placeholder(R.drawable.ic_nearme_garda_center).into(viewHolder.ivNearMe.getObject());
        viewHolder.tvNearMe.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));

        // Title choice: places type "hospital" and English title "Optic" each get a fixed string
        // resource; any other category shows TitleEn when the app language is "eng", else Title.
        if(item.GooglePlacesType.equals("hospital")){
            viewHolder.tvNearMe.setText(getResources().getString(R.string.nearme_provider_gardamedika));
        }
        else if(item.TitleEn.equals("Optic")){
            viewHolder.tvNearMe.setText(getResources().getString(R.string.nearme_optik_provider_gardamedika));
        } else {
            viewHolder.tvNearMe.setText(Util.getLocalLanguange().equals("eng") ? item.TitleEn : item.Title);
        }

        // Tapping the image routes the same way as tapping the grid cell.
        viewHolder.ivNearMe.setOnClickListener( () -> onClick(item));
    }

    private void onClick(Category item) {
        nextActivity(item);
    }

    private void showDialogLogin() {
        // The OK button both dismisses and asks the hosting activity to switch fragments, so this
        // dialog requires the host to be MainActivityWithoutXoom.
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setMessage(getResources().getString(R.string.login_nearme));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                (dialog, which) -> {
                    dialog.dismiss();
                    ((MainActivityWithoutXoom)activity()).changeFragmentToGarmed();
                });
        // Button colour and message font are set in the show listener because the dialog's button
        // and message views exist only once it is shown.
        alertDialog.setOnShowListener(dialogInterface -> {
            Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            button.setTextColor(getResources().getColor(R.color.colorPrimary));
            TextView textView = alertDialog.findViewById(android.R.id.message);
            Typeface messageTypeface = Typeface.createFromAsset(getContext().getAssets(),"fonts/VAGRoundedStd-Light.otf");
            textView.setTypeface(messageTypeface);
        });
        alertDialog.show();
    }

    /**
     * The argument does not reach the bundle; the stored fragment_title is always "Near Me".
     */
    public static NearMeFragment newInstance(String strTitle) {
        NearMeFragment fragment = new NearMeFragment();
        Bundle data = new Bundle();
        data.putString("fragment_title", "Near Me");
        fragment.setArguments(data);

        return fragment;
    }

    private void nextActivity(Category item) {
        try {
            // Request code 226 is used for both the permission request and the location-settings
            // screen; forced mode prompts the user when permission or GPS is missing, and this
            // callback runs only once a location is obtained.
            checkWhetherWeCanGetLocation(226, true, (latitude, longitude) -> {
                LatLng latLng = new LatLng(latitude, longitude);

                // A 0,0 position only triggers a GPS-disabled toast; the flow continues with that
                // position.
                if (latLng.latitude == 0 && latLng.longitude == 0) {
                    msg().toast(res().getString(R.string.gps_disable));
                }

                // Only these two categories need membership checks; every other category goes
                // straight to the results screen at the end.
                if(item.GooglePlacesType.equals("hospital") || item.TitleEn.equals("Optic")) {
                    //cek apakah user guest
                    if(isGuest){
                        showDialogLogin();
                    } else if(activeCustomerProfile.IsVerifiedEmail!=0 && activeCustomerProfile.IsVerifiedSMS!=0) {
                        // A missing membership number and the literal "non-member" both count as
                        // not a member and show the login dialog.
                        if(activeCustomerProfile.MembershipNumber == null){
                            //MembershipNumber masih null
                            showDialogLogin();
                        } else if(activeCustomerProfile.MembershipNumber.equals("non-member")){
                            //non-member
                            showDialogLogin();
                        } else {
                            //member
                            //cek apa ada koneksi internet
                            if (util().isConnecToInternet()) {
                                // Hospital branch: the ring's listener runs the client-type and
                                // provider sync in the background; on success it dismisses the
                                // ring, logs analytics, hands the location to NearmeHospital
                                // through its static field and opens it.
                                if(item.GooglePlacesType.equals("hospital")) { //rs
                                    msg().ringParams(res().getString(R.string.loading_message))
                                            .setListener(dialog -> {
                                                OnBackground(() -> {
                                                    getClientTypeGma(isSuccess -> {
                                                        if (isSuccess) {
                                                            //dismiss progressdialog
                                                            OnUI(() -> {
                                                                dialog.dismiss();
                                                            });
                                                            //google analytic
                                                            Util.sendFirebaseParam("provider_garda_medika", SplashActivity.emailAddress);
                                                            //lanjut halaman berikutnya
                                                            NearmeHospital.latLng = latLng;
                                                            util().startActivity(NearmeHospital.class);
                                                        } else {
                                                            OnUI(() -> {
                                                                dialog.dismiss();
                                                            });
                                                            msg().msgParams(res().getString(R.string.unable_process_request)).runOnUI().show();
                                                            return;
                                                        }
                                                    });
                                                });
                                            }).show();
                                } else if(item.TitleEn.equals("Optic")) { //optik

                                    // Optic branch runs the same sync, then passes both location
                                    // and category statically to NearMeResultActivity.
                                    msg().ringParams(res().getString(R.string.loading_message))
                                            .setListener(dialog -> {
                                                OnBackground(() -> {
                                                    getClientTypeGma(isSuccess -> {
                                                        if (isSuccess) {
                                                            //dismiss progressdialog
                                                            OnUI(() -> {
                                                                dialog.dismiss();
                                                            });
                                                            //google analytic
                                                            Util.sendFirebaseParam("provider_optik_garda_medika", SplashActivity.emailAddress);
                                                            //lanjut halaman berikutnya
                                                            NearMeResultActivity.latLng = latLng;
                                                            NearMeResultActivity.category = item;
                                                            util().startActivity(NearMeResultActivity.class);
                                                        } else {
                                                            OnUI(() -> {
                                                                dialog.dismiss();
                                                            });
                                                            msg().msgParams(res().getString(R.string.unable_process_request)).runOnUI().show();
                                                            return;
                                                        }
                                                    });
                                                });
                                            }).show();
                                }
                            } else {
                                // Offline members see a connection error and stay on this screen.
                                msg().msgParams(res().getString(R.string.error_connection_menu)).runOnUI().show();
                                return;
                            }
                        }

                    } else {
                        // Reached when the profile is not verified by both email and SMS.
                        showDialogLogin();
                    }
                } else {
                    // Other categories need no login; the result screen reads the location and
                    // category from its static fields.
                    NearMeResultActivity.latLng = latLng;
                    NearMeResultActivity.category = item;
                    util().startActivity(NearMeResultActivity.class);
                }
            });
        } catch (Exception ex) {
            // Any exception in the check or branching is logged and the tap does nothing further.
            LOG(ex);
        }
    }

    private void getNearMeCategory(OnTaskCompleted callback) {
        HashMap<String, String> headers = Util.getAuthenticationHeader((BaseYActivity) getActivity());
        // Sync stamp in epoch seconds taken from the newest DateTimeUpdated; it stays 0 when the
        // table is empty or the date fails to parse, which asks for the full list. Example: a row
        // stamped 1,700,000,000,123 ms sends 1700000000.
        final Long[] lastUpdatedTimeSpan = {Long.valueOf((long) 0)};

        try {
            Category category = db().getData(Category.class, "SELECT * FROM Category ORDER BY DateTimeUpdated DESC LIMIT 1");
            if (category != null) {
                lastUpdatedTimeSpan[0] =
                        to()._date(category.DateTimeUpdated, "yyyy-MM-dd HH:mm:ss.SSS").getTime() / 1000;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String[][] parameters = new String[][]{ {"lastsynctimestamp",lastUpdatedTimeSpan[0]+""} };
        String url = Constants.API_NEARME_CATEGORIES_URL;

        // Asynchronous GET with the auth headers; the listener moves parsing and database writes
        // off the UI thread.
        service().setHttp(XTypes.HTTP.GET).setType(XTypes.Service.Asynchronous).setURL(url)
                .setParameter(parameters)
                .setHeader(headers)
                .setListener((returnValue, dialog) -> OnBackground(() -> {
                    // An empty response skips parsing but still reloads the grid and reports
                    // success.
                    if (!util().isNullOrEmpty(returnValue)) {
                        try {
                            List<NearMeCategoryResponse> categories = json().deserialize(returnValue, new JsonModel<List<NearMeCategoryResponse>>(){}, "yyyy-MM-dd HH:mm:ss.SSS");

                            // Each response item is mapped field by field to a Category row and
                            // written with insert-or-replace, so re-sent categories overwrite the
                            // stored copy.
                            for(NearMeCategoryResponse data : categories) {
                                Category category = new Category();
                                category.ID = data.getCategoryID();
                                category.Title = data.getCategoryInIndonesia();
                                category.TitleEn = data.getCategoryInEnglish();
                                category.Image = data.getImageURL();
                                // Stored as 1 or 0 to match the IsActive = 1 filter used by
                                // loadData and isCategoryEmpty.
                                category.IsActive = data.isActive() ?1:0;
                                category.EntryUser = data.getEntryUser();
                                category.DateTimeCreated = data.getEntryDate();
                                category.DateTimeUpdated = data.getLastUpdatedTime();
                                category.GooglePlacesType = data.getGooglePlacesType();
                                db().execute(category.getQueryInsertOrReplace((BaseYActivity) getActivity()));
                            }
                        }catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // Reload runs on the UI thread because it touches views; the callback then
                    // reports true whenever a response arrived, even if parsing failed.
                    OnUI(this::loadData);
                    callback.run(true);
                }))
                .execute();
    }

    /**
     * Asks for the member's client type; on a good answer it stores IsGMAOnly and ClientType in
     * the profile, then syncs provider hospitals and reports true once that finishes, whatever
     * that sync's result.
     */
    private void getClientTypeGma(OnTaskCompleted callback){
        ClientGMAProviderRequest clientGMAProviderRequest = new ClientGMAProviderRequest(activeCustomerProfile.MembershipNumber);
        nearMeRepository.getClientTypeGma(clientGMAProviderRequest, new OnRetrofitAPICallCompleted() {
            @Override
            public void OnResponse(String returnValue) {
                OnBackground(() -> {
                    // An empty body or a false status in the body both report failure, and nothing
                    // is written.
                    if (util().isNullOrEmpty(returnValue)){
                        callback.run(false);
                        return;
                    } else {
                        //deserialize
                        ClientGMAProviderResponse response = json().deserialize(returnValue, ClientGMAProviderResponse.class);
                        //cek apa error dari api response
                        if(!response.getStatus()){ //error
                            callback.run(false);
                            return;
                        } else {
                            updateCustomerProfile(response.getData().getIsGMAOnly(),response.getData().getClientType());
                            getProviderHospital(isSuccess -> {
                                if(callback!=null)callback.run(true);
                            });
                        }
                    }
                });
            }
            @Override
            public void OnError(String errorMessage) {
                // Transport or server errors report failure straight away, without switching
                // threads.
                callback.run(false);
            }
        });
    }

    private void getProviderHospital(OnTaskCompleted callback){
        // Sends the last stored provider sync stamp, or the fixed default when none is saved,
        // together with the membership number.
        ProviderHospitalRequest providerHospitalRequest = new ProviderHospitalRequest(getLastModifiedDate("NearMeHospitalTimestamp"),activeCustomerProfile.MembershipNumber);
        nearMeRepository.getProviderHospital(providerHospitalRequest, new OnRetrofitAPICallCompleted() {
            @Override
            public void OnResponse(String returnValue) {
                OnBackground(() -> {
                    if (util().isNullOrEmpty(returnValue)){
                        callback.run(false);
                        return;
                    } else {
                        try {
                            //deserialize
                            ProviderHospitalResponse response = json().deserialize(returnValue, ProviderHospitalResponse.class);
                            //doLoop
                            List<ProviderHospitalList> providerHospitalLists = response.getData().getProvider();
                            // Each provider is inserted or replaced in ProviderHospital; ID and
                            // name are escaped as text, while the number and flag fields are
                            // written into the SQL as they come.
                            for (int i = 0; i < providerHospitalLists.size(); i++) {
                                ProviderHospitalList temp = providerHospitalLists.get(i);
                                db().execute("INSERT OR REPLACE INTO ProviderHospital(ProviderID,PlaceName,PNO,fIP,fOP,isGMA,isGMAOP) VALUES ("
                                        + Util.sqlEscapeString("" + temp.getProviderID()) + ","
                                        + Util.sqlEscapeString("" + temp.getPlaceName()) + ","
                                        + temp.getPNO() + ","
                                        + temp.getFIP() + ","
                                        + temp.getFOP() + ","
                                        + temp.getIsGMA() + ","
                                        + temp.getIsGMAOP() + ")");
                            }
                            // The server's last-update value is saved as the new stamp only after
                            // every row is written, so it is sent back on the next call.
                            String timeStamp = response.getData().getLastUpdate();
                            updateLastModifiedDate(timeStamp, "NearMeHospitalTimestamp");
                            callback.run(true);
                        } catch (Exception ex) {
                            callback.run(false);
                            return;
                        }
                    }
                });
            }
            @Override
            public void OnError(String errorMessage) {
                callback.run(false);
            }
        });
    }

    /**
     * Looks up one Parameter row by type; a missing row or a failed query both yield the fixed
     * default stamp.
     */
    private String getLastModifiedDate(String paramType)
    {
        String lastModifiedDate;
        Parameter parameter = null;

        try{
            parameter = db().getData(Parameter.class, "SELECT * FROM Parameter WHERE ParameterType='"+paramType+"'");
        }
        catch (Exception e){
            e.printStackTrace();
        }

        if (parameter != null) {
            lastModifiedDate = parameter.Value;
        } else {
            lastModifiedDate = "1990-01-01 00:00:00";
        }

        return lastModifiedDate;
    }

    private void updateLastModifiedDate(String value, String parameterType)
    {
        try
        {
            Parameter entityParam = new Parameter();
            entityParam.ParameterType = parameterType;
            entityParam.Value = value;
            // The generic insert-or-replace builder writes the row, replacing the value saved
            // under this parameter type when one exists.
            db().execute(Util.generateInsertOrReplaceQuery(new Object[]{entityParam}));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Writes the flags to the stored profile row matching the active MembershipID; the in-memory
     * activeCustomerProfile keeps its old values.
     */
    private void updateCustomerProfile(Boolean isGmaOnly, String clientType){
        try {
            // Boolean flag stored as 1 or 0 in the IsGMAOnly column.
            Integer isGmaOnlyInt = isGmaOnly ? 1 : 0;
            db().execute("UPDATE CustomerProfile SET IsGMAOnly = "+isGmaOnlyInt+",ClientType = " + Util.sqlEscapeString("" + clientType) + " WHERE MembershipID = "+Util.sqlEscapeString("" + activeCustomerProfile.MembershipID));
        } catch (Exception ex){
            Log.d("UHT", ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Defaults to true, so a failed count also sends MAIN down the loading-ring path.
     */
    private boolean isCategoryEmpty() {
        boolean result = true;
        try {
            String query = "SELECT COUNT(*) FROM Category WHERE IsActive = 1";
            int count = db().count(query);
            if (count != 0) {
                result = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    // Returns true only when location permissions are granted and GPS is enabled
    private boolean checkWhetherWeCanGetLocation(int requestCode, boolean isForceGPS, Interfaces.IRequestCurrentLocation onLocationAcquired) {
        // The callback fires only when both permissions are granted, GPS is on and the current
        // location is non-null; in every other case it never runs.
        LatLng latLng = null;
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                if (onLocationAcquired != null) {
                    latLng = util().getCurrentLocation();
                    if (latLng != null) {
                        onLocationAcquired.run(latLng.latitude, latLng.longitude);
                    }
                }
                return true;
            } else if (isForceGPS) {
                msg().msgParams(res().getString(R.string.gps_option))
                        .setButton(res().getString(R.string.yes), res().getString(R.string.no))
                        .onClicked((index) -> {
                            if (index == 0) {
                                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
                            }
                        }).show();
            }
        } else if (isForceGPS) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION))
                msg().msgParams(getString(R.string.location_permission_explanation))
                        .onClicked((i) -> ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode))
                        .show();
            else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode);
            }
        }

        // Also returned after prompting, so a false result never means the location arrived;
        // nextActivity ignores this value and relies on the callback.
        return false;
    }
}
