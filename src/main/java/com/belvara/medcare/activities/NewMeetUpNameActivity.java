/*
 * Lets the user name a new meet-up, optionally attach a photo from the camera or gallery, and
 * submit it with the friend IDs passed in through the intent. Saving calls createMeetUp, which
 * posts the request; once a meet-up ID comes back it starts a background upload of the photo
 * tagged with that ID, then calls getMeetUpList. getMeetUpList sends the newest local ModifiedDate
 * as lastModified and writes the returned rows to the MeetUp table. When navigation is requested,
 * it checks the location providers and either opens the detail screen for the new ID or offers the
 * location settings screen, whose return is handled in onActivityResult. The fields result,
 * photoPath and selectedMeetUpID are shared across these callbacks, and the loading dialog closes
 * when the completion callback reports true.
 */
package com.belvara.medcare.activities;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.meetup.CreateMeetUpResponse;
import com.belvara.medcare.models.api.meetup.MeetUpListResponse;
import com.belvara.medcare.models.api.meetup.NewMeetUpRequest;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.MeetUp;
import com.belvara.medcare.models.db.MeetUpImage;
import com.belvara.medcare.models.internal.AdditionalInfo;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.controls.iEditText;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;
import com.belvara.xoom.models.JsonModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.UUID;

public class NewMeetUpNameActivity extends BaseMeetUpActivity {
    /**
     * Holds the latest raw response from either service call; each listener writes it and then
     * reads it on a background thread, so createMeetUp and getMeetUpList share this one field.
     */
    private String result;
    /**
     * Absolute path of the chosen photo; an empty value means no photo, which makes createMeetUp
     * send an empty ImageURL.
     */
    private String photoPath = "";
    private final int CAPTURE_IMG_REQ_CODE = 446;
    private LocationManager locationManager;
    private Uri mUri;
    private ArrayList<String> listFriend;
    /**
     * Set from the create response, or reset to empty when that response cannot be parsed;
     * goToMeetUpDetail passes it as the "id" extra.
     */
    private String selectedMeetUpID = "";

    @UI
    iEditText etMeetUpName;
    @UI
    iTextView tvMember, tvTotal;
    @UI
    ImageView ivPhoto;

    @Override
    protected void MAIN(boolean runOnUI, int layout) {
        // The passed arguments are ignored and this activity's own layout is always inflated.
        super.MAIN(false, R.layout.activity_new_meet_up_name);

        actionBar().setDisplayHomeAsUpEnabled(true);
        actionBar().setHomeButtonEnabled(true);
        actionBar().setTitle(res().getString(R.string.title_new_meet_up), "VAGRoundedStd-Bold.ttf");

        Util.sendFirebaseParam("NewMeetUpName", SplashActivity.emailAddress);

        // listFriend is used without a null check, both here and in createMeetUp.
        listFriend = getIntent().getStringArrayListExtra("listFriend");
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        etMeetUpName.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
        tvMember.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
        tvTotal.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
        // The total is the number of selected friends plus one, e.g. three friends shows 4.
        tvTotal.setText((listFriend.size() + 1) + "");

        ivPhoto.setOnClickListener((v) -> {
            // Item 0 is camera, 1 is gallery and 2 is cancel; cancel matches neither branch below
            // and only closes the popup.
            popup().listString()
                .setFont("VAGRoundedStd-Light.otf")
                .setItems(new String[]{res().getString(R.string.camera),
                    res().getString(R.string.gallery),
                    res().getString(R.string.cancel)})
                .setCancelable(false)
                .onClicked(which -> {
                    if (which == 0) {
                        util().captureImage_checkPermission((hasPermission) -> {
                            if (hasPermission)
                                util().captureImage(CAPTURE_IMG_REQ_CODE, (path) -> {
                                    mUri = path;
                                    // path is checked for null before getPath is read from the
                                    // stored Uri.
                                    if (path != null && !util().isNullOrEmpty(mUri.getPath())) {
                                        File file = new File(mUri.getPath());
                                        photoPath = file.getAbsolutePath();
                                        // photoPath is already set at this point, but the preview
                                        // only changes when compression returns true.
                                        if (Util.doCompressImage(photoPath))
                                            ivPhoto.setImageURI(mUri);
                                    }
                                });
                            else
                                msg().ringParams(res().getString(R.string.error_permission)).runOnUI().show();
                        });
                    } else if (which == 1) {
                        // The picked image is compressed into a new UUID-named .jpg in
                        // Constants.XOOM_IMG_FOLDER, and photoPath then points at that new file
                        // rather than at the picked one.
                        access().pathPhoto((path) -> {
                            if (!util().isNullOrEmpty(path)) {
                                String fileName = UUID.randomUUID().toString() + ".jpg";
                                File file = new File(Constants.XOOM_IMG_FOLDER, fileName);
                                try {
                                    FileOutputStream fos = new FileOutputStream(file);
                                    if (Util.doCompressImage(path, fos)) {
                                        photoPath = file.getAbsolutePath();
                                        ivPhoto.setImageURI(Uri.fromFile(file));
                                    }
                                } catch (Exception e) {
                                    // Errors are only printed, so the user gets no message and the
                                    // preview is not updated.
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }).show();
        });
    }

    /**
     * Posts the new meet-up and reports back through onTaskCompleted: directly with true on an
     * empty response, otherwise by handing the callback to getMeetUpList, which calls it when its
     * own request finishes.
     */
    private void createMeetUp(OnTaskCompleted onTaskCompleted) {
        final String url = Constants.API_NEW_MEET_UP_URL;
        Account account = null;
        try{
            // Reads the first Account row; if the query throws, account stays null and an empty
            // AccountMobileID is sent.
            account = db().getData(Account.class, "SELECT * FROM [Account]", 0);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        String friends = "";

        // Joins the friend IDs with commas and no trailing comma, e.g. ["7","9"] becomes "7,9"; an
        // empty list gives "".
        for (int i = 0; i < listFriend.size(); i++) {
            friends += listFriend.get(i);
            if (i < listFriend.size() - 1)
                friends += ",";
        }

        // The upload name is generated before the request so that the same name is sent as
        // ImageURL and later used by silentUpload in the listener.
        String fileName = UUID.randomUUID().toString() + "_" + Util.getClientDeviceID(this);
        NewMeetUpRequest newMeetUpRequest = new NewMeetUpRequest();
        newMeetUpRequest.setApplicationID("1");
        newMeetUpRequest.setAccountMobileID(account == null? "" : account.AccountMobileID+"");
        newMeetUpRequest.setName(etMeetUpName.getText().trim());
        newMeetUpRequest.setImageURL(util().isNullOrEmpty(photoPath) ? "" : fileName);
        newMeetUpRequest.setFriendAccountMobileIDs(friends);

        service().setURL(url).setHeader(Util.getAuthenticationHeader(service(), json()))
            .setHttp(XTypes.HTTP.POST)
            .setType(XTypes.Service.Asynchronous)
            .setComplexParameter(newMeetUpRequest)
            .setListener((response, dialog) -> {
                // Stored in the shared field, then parsed off the UI thread.
                result = response;
                OnBackground(() -> {
                    if (!util().isNullOrEmpty(result)) {
                        JsonModel<CreateMeetUpResponse> json = new JsonModel<CreateMeetUpResponse>() {
                        };
                        CreateMeetUpResponse createMeetUpResponse = json().deserialize(result, json);
                        if (createMeetUpResponse != null) {
                            AdditionalInfo additionalInfo = new AdditionalInfo();
                            additionalInfo.setType("MeetUp");
                            additionalInfo.setKey("MeetUpID");
                            additionalInfo.setValue(createMeetUpResponse.getMeetUpID() + "");

                            // Must be set before getMeetUpList runs, because its navigation step
                            // reads this field.
                            selectedMeetUpID = createMeetUpResponse.getMeetUpID() + "";

                            // The upload runs only after the meet-up ID is known, so the ID can
                            // travel with it as AdditionalInfo with type "MeetUp" and key
                            // "MeetUpID".
                            Util.silentUpload(util(), db(), photoPath, fileName, json().serialize(additionalInfo));

                            OnBackground(() -> {
                                getMeetUpList(true,onTaskCompleted);
                            });

                        }else{
                            // A response that cannot be parsed still refreshes the list, but
                            // without navigation, so the dialog closes and the user stays on this
                            // screen.
                            selectedMeetUpID = "";
                            OnBackground(() -> {
                                getMeetUpList(false,onTaskCompleted);
                            });
                        }

                    } else {
                        // With an empty response the error is shown and completion is reported at
                        // once, with no list refresh.
                        msg().msgParams(res().getString(R.string.error_connection_failed)).runOnUI().setGravity(Gravity.CENTER).show();
                        onTaskCompleted.run(true);

                    }
                });
            }).execute();
    }

    /**
     * Saves one MeetUpImage row through an insert-or-replace query; any error is logged and
     * swallowed.
     */
    private void storeMeetUpImagePath(String meetUpID, String imagePath) {
        try {
            MeetUpImage newMeetUpImage = new MeetUpImage();
            newMeetUpImage.MeetUpId = meetUpID;
            newMeetUpImage.ImagePath = imagePath;
            String query = Util.generateInsertOrReplaceQuery(new Object[]{newMeetUpImage});
            db().execute(query);
        } catch (Exception ex) {
            LOG(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Fetches meet-ups through a GET request, writes them to the MeetUp table, and navigates if
     * isNavigate is true; onTaskCompleted.run(true) is called at the end of the response handling,
     * even after a failed request.
     */
    private void getMeetUpList(boolean isNavigate, OnTaskCompleted onTaskCompleted) {
        final String url = Constants.API_MEET_UP_LIST_URL;
        Account account = null;
        MeetUp meetUp = null;

        try {
            // Ordering by DATETIME picks the most recently modified row; with an empty table
            // meetUp stays null.
            String querySelect = "SELECT * FROM MeetUp ORDER BY DATETIME([ModifiedDate]) DESC LIMIT 1";
            meetUp = db().getData(MeetUp.class, querySelect, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // With no local rows, this fixed early date is sent as lastModified instead.
        String lastModifiedDate = meetUp == null ? "1990-01-01 00:00:00.000" : meetUp.ModifiedDate;

        try{
            account = db().getData(Account.class, "SELECT * FROM [Account]", 0);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        String[][] params = new String[][]{
            {"applicationID", "1"},
            {"accountMobileID", account == null? "" : account.AccountMobileID + ""},
            {"lastModified", lastModifiedDate}
        };

        service().setURL(url).setHeader(Util.getAuthenticationHeader(service(), json()))
            .setHttp(XTypes.HTTP.GET)
            .setType(XTypes.Service.Asynchronous)
            .setParameter(params)
            .setListener((response, dialog) -> {
                result = response;
                OnBackground(() -> {
                    if (!util().isNullOrEmpty(result)) {
                        // A literal "[]" skips parsing, but the code still goes on to the
                        // navigation and completion steps below.
                        if (!result.equalsIgnoreCase("[]")) {
                            try {
                                JsonModel<ArrayList<MeetUpListResponse>> json = new JsonModel<ArrayList<MeetUpListResponse>>() {
                                };
                                ArrayList<MeetUpListResponse> meetUpListResponse = (ArrayList) json().deserialize(result, json);
                                if (meetUpListResponse != null && meetUpListResponse.size() > 0) {
                                    ArrayList<Object> objectArrayList = new ArrayList<Object>();
                                    for (MeetUpListResponse meetUp1 : meetUpListResponse) {
                                        MeetUp newMeetUp = new MeetUp();
                                        newMeetUp.MeetUpID = meetUp1.getMeetUpID()+"";
                                        // Null strings from the response are stored as "" so the
                                        // generated insert query never carries nulls for these
                                        // columns.
                                        newMeetUp.Name = meetUp1.getName()==null ? "" : meetUp1.getName();
                                        newMeetUp.MeetUpImageURL = meetUp1.getMeetUpImageURL()==null ? "" : meetUp1.getMeetUpImageURL();
                                        newMeetUp.TotalMember = meetUp1.getTotalMember() + "";
                                        newMeetUp.TargetTypeID = meetUp1.getTargetTypeID();
                                        newMeetUp.RefID = meetUp1.getRefID()+"";
                                        newMeetUp.RefName = meetUp1.getRefName()==null ? "" : meetUp1.getRefName();
                                        newMeetUp.Lat = meetUp1.getLat()==null ? "" : meetUp1.getLat();
                                        newMeetUp.Long = meetUp1.getLong()==null ? "" : meetUp1.getLong();
                                        newMeetUp.Location = meetUp1.getLocation()==null ? "" : meetUp1.getLocation();
                                        newMeetUp.TargetImageURL = meetUp1.getTargetImageURL()==null ? "" : meetUp1.getTargetImageURL();
                                        newMeetUp.IsPushNotification = meetUp1.isPushNotification() ? 1 : 0;
                                        newMeetUp.Radius = meetUp1.getRadius();
                                        newMeetUp.NotifyTypeID = meetUp1.getNotifyTypeID();
                                        newMeetUp.Status = meetUp1.isStatus()?1:0;
                                        newMeetUp.CreatedDate = meetUp1.getCreatedDate()==null ? "" : meetUp1.getCreatedDate();
                                        newMeetUp.ModifiedDate = meetUp1.getModifiedDate()==null ? "" : meetUp1.getModifiedDate();

                                        objectArrayList.add(newMeetUp);

                                        // For a meet-up whose TargetTypeID is 0 or whose Status is
                                        // 0, its MemberNotified rows are deleted; the ID is
                                        // escaped before it is put into the SQL.
                                        if (newMeetUp.TargetTypeID == 0 || newMeetUp.Status == 0) {
                                            String q = "DELETE FROM MemberNotified WHERE MeetUpID=" + Util.sqlEscapeString(newMeetUp.MeetUpID);
                                            db().execute(q);
                                        }
                                    }

                                    // Rows are handed to sliceArrayListAndDoTheJob with a size of
                                    // 400, and each slice it yields is written by one
                                    // insert-or-replace query; a failing slice is only printed.
                                    Util.sliceArrayListAndDoTheJob(objectArrayList, 400, currentArray -> {
                                        try {
                                            db().execute(Util.generateInsertOrReplaceQuery(currentArray));
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    });
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } else {
                        msg().msgParams(res().getString(R.string.error_connection_failed))
                            .runOnUI().setGravity(Gravity.CENTER).show();
                    }

                    // Navigation follows only a successful create; on the UI thread, if neither
                    // GPS nor network location is enabled the settings dialog is shown, otherwise
                    // the detail screen opens.
                    if(isNavigate){
                        OnUI(()-> {
                            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                                showDialogGPSOption();
                            } else {
                                goToMeetUpDetail();
                            }
                        });
                    }

                    // Called after navigation is posted, so the loading dialog closes even when
                    // the request failed.
                    onTaskCompleted.run(true);
                });
            })
            .execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_new_meet_up, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            // A name made only of whitespace trims to "" and is rejected.
            if (etMeetUpName.getText().trim().equalsIgnoreCase("")) {
                msg().msgParams(res().getString(R.string.validate_new_meet_up_name)).runOnUI().setGravity(Gravity.CENTER).show();
            } else {
                // The loading dialog's listener starts the work and receives the dialog, so the
                // completion callback can dismiss it later.
                msg().ringParams(res().getString(R.string.loading_message)).runOnUI()
                    .setListener((dialog) -> {
                        OnBackground(()->{
                            // The connectivity check runs off the UI thread; when offline, the
                            // error is shown and the dialog is closed without calling the server.
                            if (Util.checkInternetConnection(util())) {
                                OnBackground(()->createMeetUp((onTaskCompleted) -> {
                                    // Only a true result dismisses the dialog; every path shown in
                                    // createMeetUp and getMeetUpList passes true.
                                    if (onTaskCompleted)
                                        OnUI(()->dialog.dismiss());
                                }));
                            } else {
                                OnUI(()->{
                                    msg().msgParams(res().getString(R.string.error_connection_failed)).runOnUI()
                                        .setGravity(Gravity.CENTER).show();
                                    dialog.dismiss();
                                });
                            }
                        });
                    }).show();
            }
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            super.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // returning from the location settings screen
        if (requestCode == 226) {
            // 226 is the request code showDialogGPSOption uses for the location settings screen;
            // on return only GPS is checked, so with only network location enabled the dialog
            // appears again.
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                showDialogGPSOption();
            } else {
                goToMeetUpDetail();
            }
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks whether to open the location settings; Yes opens them with request code 226, and No
     * finishes with RESULT_OK without opening the detail screen.
     */
    private void showDialogGPSOption() {
        msg()
            .msgParams(res().getString(R.string.gps_option))
            .setGravity(Gravity.CENTER)
            .runOnUI()
            .setButton(res().getString(R.string.yes), res().getString(R.string.no))
            .onClicked(which -> {
                if (which == 0) {
                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 226);
                } else if (which == 1) {
                    setResult(RESULT_OK);
                    finish();
                }
            }).show();
    }

    /**
     * Opens the detail screen with selectedMeetUpID as "id", then closes this screen with
     * RESULT_OK.
     */
    private void goToMeetUpDetail(){
        util().startActivity(MeetUpDetailActivity.class,"id",selectedMeetUpID);
        setResult(RESULT_OK);
        finish();
    }
}
