/*
 * Shows the active customer's profile header and a menu of profile settings, and lets the user
 * replace the profile photo. The header is filled from the first CustomerProfile row, with the
 * email and name decrypted. A camera or gallery photo is compressed into the image folder under a
 * random name, and the row's PhotoPath is updated with IsSync=0. The host activity is then
 * refreshed and the file is queued for a silent upload. Menu taps open other screens, and some
 * first load privacy data or sync meet-ups into the local database. The activeCustomerProfile
 * field is loaded in MAIN before initView and is read later by the photo, account-setting and
 * delete flows.
 */
package com.belvara.medcare.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.BaseYActivity;
import com.belvara.medcare.activities.BioActivity;
import com.belvara.medcare.activities.LinkedAccountActivity;
import com.belvara.medcare.activities.MainActivityWithoutXoom;
import com.belvara.medcare.activities.PrivacySettingActivity;
import com.belvara.medcare.activities.ProfileInfoActivity;
import com.belvara.medcare.activities.SplashActivity;
import com.belvara.medcare.activities.TermsOfServiceActivity;
import com.belvara.medcare.activities.account.AccountSettingActivity;
import com.belvara.medcare.activities.account.delete.DeleteConfirmationActivity;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.components.EncryptionHelper;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.meetup.MeetUpListResponse;
import com.belvara.medcare.models.api.privacypolicy.GetPrivacyPolicyResponse;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.medcare.models.db.MeetUp;
import com.belvara.medcare.models.internal.AdditionalInfo;
import com.belvara.medcare.models.internal.NavigationMenu;
import com.belvara.medcare.repository.AccountRepository;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YFragment;
import com.belvara.xoom.controls.iCircleImageView;
import com.belvara.xoom.controls.iListView;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;
import com.belvara.xoom.models.JsonModel;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

public class ManageProfileFragment extends YFragment {
    /**
     * Current profile, shared by the header, photo updates, account settings and delete
     * confirmation. getProfile or a successful edit result replaces it. A failed query keeps the
     * earlier value.
     */
    private CustomerProfile activeCustomerProfile;
    @UI
    private iListView lv_profile_menu;
    @UI
    private iCircleImageView iv_user_profile_pict;
    @UI(font = "VAGRoundedStd-Bold.ttf")
    private iTextView tv_active_user_name;
    @UI(font = "VAGRoundedStd-Light.otf")
    private iTextView tv_active_user_email;

    /**
     * Host activity, cast in MAIN. A host that is not a BaseYActivity makes that cast throw.
     */
    private BaseYActivity activity;
    /**
     * Last choice in the photo popup: 0 is camera, 1 is gallery and 2 is cancel. Cancel has no
     * case, so it does nothing.
     */
    private int indexSelected;
    /**
     * Absolute path of the last compressed photo, which is passed to the silent upload.
     */
    private String photoPath;
    /**
     * Uri returned by the camera capture, set both in the popup flow and in
     * onRequestPermissionsResult.
     */
    private Uri imgUri = null;
    /**
     * Cached privacy policy reply, reused by later privacy policy taps while its status is not
     * false.
     */
    private GetPrivacyPolicyResponse getPrivacyPolicyResponse;
    private EncryptionHelper encryptionHelper = new EncryptionHelper();
    /**
     * Handles the profile edit result. RESULT_OK with a profile extra updates the header, and any
     * other result reloads the profile from the database. The host is notified in both branches
     * when it is a MainActivityWithoutXoom.
     */
    private final ActivityResultLauncher<Intent> editProfileLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                Intent data = result.getData();
                if (result.getResultCode() == Activity.RESULT_OK) {
                    if (data != null) {
                        // The returned profile's Email and Name are shown as they arrive, without
                        // the decryption that loadData applies.
                        CustomerProfile updatedCP = data.getParcelableExtra("active_customer_profile");
                        if (updatedCP != null) {
                            activeCustomerProfile = updatedCP;
                            tv_active_user_email.setText(updatedCP.Email);
                            tv_active_user_name.setText(updatedCP.Name);
                        }
                    }
                    // data may be null here and is still passed on to the host.
                    if (getActivity() instanceof MainActivityWithoutXoom) {
                        ((MainActivityWithoutXoom) getActivity()).onProfileUpdate(data);
                    }
                } else {
                    // A cancelled or failed edit rereads the database so the header matches what
                    // is stored.
                    loadData();
                    if (getActivity() instanceof MainActivityWithoutXoom) {
                        ((MainActivityWithoutXoom) getActivity()).onProfileUpdate(data);
                    }
                }
            }
    );

    /**
     * Creates the fragment with an empty argument bundle. Nothing is read from the arguments in
     * this class.
     */
    public static ManageProfileFragment newInstance() {
        ManageProfileFragment manageProfileFragment = new ManageProfileFragment();
        Bundle args = new Bundle();
        manageProfileFragment.setArguments(args);
        return manageProfileFragment;
    }

    /**
     * The hasTitle and layout arguments are ignored. The superclass always gets false and the
     * profile layout. The layout is set first so the views exist, and loadData must run before
     * initView so that activeCustomerProfile is in place for the click handlers. An analytics
     * event named "Setting" is then sent with the email held by SplashActivity.
     */
    @Override
    protected void MAIN(boolean hasTitle, int layout) {
        super.MAIN(false, R.layout.fragment_manage_profile);
        activity = (BaseYActivity) getActivity();

        loadData();
        initView();
        Util.sendFirebaseParam("Setting", SplashActivity.emailAddress);
    }


    /**
     * Fills the header from the stored profile. Nothing changes when no profile can be loaded.
     */
    private void loadData() {
        activeCustomerProfile = getProfile();
        if (activeCustomerProfile != null) {
            tv_active_user_email.setText(encryptionHelper.decryptAES(activeCustomerProfile.Email));
            // The name is shown only when non-empty, in upper case. requireNonNull throws if
            // decryption returns null.
            if (!util().isNullOrEmpty(activeCustomerProfile.Name))
                tv_active_user_name.setText(Objects.requireNonNull(encryptionHelper.decryptAES(activeCustomerProfile.Name)).toUpperCase());
            // PhotoPath holds only a file name, so the image is loaded from XOOM_IMG_FOLDER joined
            // with that name.
            if (!util().isNullOrEmpty(activeCustomerProfile.PhotoPath))
                iv_user_profile_pict.setImage(Constants.XOOM_IMG_FOLDER + "/" + activeCustomerProfile.PhotoPath);
        }
    }

    /**
     * Reads the first CustomerProfile row (index 0 of the result). On a query error it prints the
     * trace and returns whatever the field already held, which is null on the first call.
     */
    private CustomerProfile getProfile() {
        try {
            activeCustomerProfile = db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activeCustomerProfile;
    }

    /**
     * Builds the settings menu from two parallel resource arrays and wires the photo popup and the
     * delete card.
     */
    private void initView() {
        new XCCFont("VAGRoundedStd-Light.otf");
        TypedArray titles = res().obtainTypedArray(R.array.profile_menu_titles);
        TypedArray icons = res().obtainTypedArray(R.array.profile_menu_icons);

        // Each menu item's id is the title's string resource id, which processProfileSetting
        // switches on. The titles array must therefore hold string references, not literals.
        ArrayList<NavigationMenu> profile_menus = new ArrayList<>(titles.length());
        for (int i = 0; i < titles.length(); i++) {
            // The loop stops at the shorter array. For example, 6 titles and 5 icons give 5 menu
            // items.
            if (i < icons.length()) {
                profile_menus.add(new NavigationMenu().setId(titles.getResourceId(i, 0)).setTitle(titles.getString(i)).setIconResId(icons.getResourceId(i, 0)));
            } else {
                break;
            }
        }
        // Both TypedArrays are recycled only after the loop has read every value, because a
        // recycled array must not be read again.
        titles.recycle();
        icons.recycle();
        // Binds each row's icon and title from its NavigationMenu item.
        lv_profile_menu.setAdapter(profile_menus, R.layout.list_profile_menu_item, (view, item, pos) -> {
            ImageView iv_profile_menu_icon = (ImageView) ui().find(R.id.iv_profile_menu_icon, view);
            TextView tv_profile_menu_title = (TextView) ui().find(R.id.tv_profile_menu_title, view);
            NavigationMenu itemObj = (NavigationMenu) item;
            iv_profile_menu_icon.setImageResource(itemObj.getIconResId());
            tv_profile_menu_title.setText(itemObj.getTitle());
            tv_profile_menu_title.setFontFeatureSettings("VAGRoundedStd-Light.otf");
        });
        // Taps are routed by menu id in processProfileSetting.
        lv_profile_menu.setOnItemClickListener((view, item, pos) -> processProfileSetting((NavigationMenu) item));

        // Tapping the photo opens a three-item list. The item index drives the switch below.
        iv_user_profile_pict.setOnClickListener(() -> popup().listString().setFont("VAGRoundedStd-Light.otf").setItems(
                new String[]{res().getString(R.string.camera), res().getString(R.string.gallery), res().getString(R.string.cancel)}).setCancelable(true)
                .onClicked((indexSelected) -> {
                    // The lambda parameter shadows the field, so the field is set through
                    // ManageProfileFragment.this.
                    ManageProfileFragment.this.indexSelected = indexSelected;
                    switch (this.indexSelected) {
                        case 0:
                            // Camera path: camera permission, then capture with request code 1002,
                            // which is the same code onRequestPermissionsResult checks, then the
                            // storage permission before the file is touched.
                            util().captureImage_checkPermission(isGranted -> {
                                if (isGranted) {
                                    util().captureImage(1002, (uri) -> {
                                        this.imgUri = uri;
                                        if (uri != null) {
                                            util().saveFile_checkPermission(permissionResult -> {
                                                if (permissionResult) {

                                                    // The captured file is located from the returned
                                                    // uri's path through Util.oriFileName.
                                                    String imageFileName = Util.oriFileName(this.imgUri.getPath());
                                                    File originalFile = new File(imageFileName);
                                                    // The photo gets a random "<uuid>.jpg" name inside
                                                    // XOOM_IMG_FOLDER, so a new photo does not overwrite
                                                    // an earlier one.
                                                    String newImageName = UUID.randomUUID().toString() + ".jpg";
                                                    File renamedFile = new File(Constants.XOOM_IMG_FOLDER, newImageName);
                                                    // If the rename fails, newImageName falls back to
                                                    // the original file's name, so the stored PhotoPath
                                                    // names the file that is actually compressed.
                                                    if (originalFile.renameTo(renamedFile)) {
                                                        originalFile = renamedFile;
                                                    } else {
                                                        // If renaming fails, use the original file name
                                                        newImageName = originalFile.getName();
                                                    }
                                                    // The database row and the upload are touched only
                                                    // when compression reports success.
                                                    boolean transferSuccessful = Util.doCompressImage(originalFile.getAbsolutePath());
                                                    if (transferSuccessful) {
                                                        // The doubled percent signs survive String.format as
                                                        // single ones, so SQLite stores a local timestamp
                                                        // with fractional seconds. IsSync=0 flags the row as
                                                        // changed locally.
                                                        String query = String.format("UPDATE CustomerProfile SET PhotoPath = '%s', IsSync = 0, DateTimeUpdated=(STRFTIME('%%Y-%%m-%%d %%H:%%M:%%f', 'now', 'localtime')) WHERE MembershipID = '%s'",
                                                                newImageName, activeCustomerProfile.MembershipID);
                                                        try {
                                                            db().execute(query);
                                                            // The host is refreshed only after the update query
                                                            // has run without throwing.
                                                            dispatchCustomerUpdate();
                                                            iv_user_profile_pict.setImage(originalFile.getAbsolutePath());
                                                        } catch (Exception e) {
                                                            LOG(e);
                                                        }
                                                        // The upload still runs if the update query failed,
                                                        // because its exception is only logged. The upload's
                                                        // metadata is a JSON AdditionalInfo with Type
                                                        // CustomerProfile, Key CustomerID and the
                                                        // MembershipID as Value.
                                                        photoPath = originalFile.getAbsolutePath();
                                                        AdditionalInfo info = new AdditionalInfo();
                                                        info.setType("CustomerProfile");
                                                        info.setKey("CustomerID");
                                                        info.setValue(activeCustomerProfile.MembershipID);
                                                        Util.silentUpload(util(),db(),photoPath,util().getFileNameWithoutExtension(photoPath),json().serialize(info));
                                                    }
                                                } else {
                                                    // The storage permission was denied.
                                                    msg().msgParams(res().getString(R.string.error_permission)).runOnUI().show();
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    // The camera permission was denied.
                                    msg().msgParams(res().getString(R.string.error_permission)).runOnUI().show();
                                }
                            });
                            break;
                        case 1:
                            // Gallery path. A null selection is ignored with no message.
                            access().pathPhoto(response -> {
                                if (response != null) {
                                    util().saveFile_checkPermission(permissionResult -> {
                                        if (permissionResult) {
                                            String newImageNameNotification = UUID.randomUUID().toString() + ".jpg";
                                            File renamedFile = new File(Constants.XOOM_IMG_FOLDER, newImageNameNotification);
                                            // Without the existing comment's mkdirs, opening the
                                            // FileOutputStream fails on a fresh install.
                                            renamedFile.getParentFile().mkdirs();   // the folder may not be there yet (a fresh install)

                                            try {
                                                // The picked image is compressed straight into the
                                                // new file, and nothing is renamed.
                                                boolean transferSuccessful = Util.doCompressImage(response, new FileOutputStream(renamedFile));
                                                if (transferSuccessful) {
                                                    String query = String.format("UPDATE CustomerProfile SET PhotoPath = '%s', IsSync = 0, DateTimeUpdated=(STRFTIME('%%Y-%%m-%%d %%H:%%M:%%f', 'now', 'localtime')) WHERE MembershipID = '%s'",
                                                            newImageNameNotification, activeCustomerProfile.MembershipID);
                                                    try {
                                                        // Unlike the camera path, dispatchCustomerUpdate and
                                                        // the upload run even when this query throws, since
                                                        // the catch only prints the trace.
                                                        db().execute(query);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    dispatchCustomerUpdate();
                                                    photoPath = renamedFile.getAbsolutePath();
                                                    iv_user_profile_pict.setImage(photoPath);
                                                    AdditionalInfo info = new AdditionalInfo();
                                                    info.setType("CustomerProfile");
                                                    info.setKey("CustomerID");
                                                    info.setValue(activeCustomerProfile.MembershipID);
                                                    Util.silentUpload(util(),db(),photoPath,util().getFileNameWithoutExtension(photoPath),json().serialize(info));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            msg().msgParams(res().getString(R.string.error_permission)).runOnUI().show();
                                        }
                                    });
                                }
                            });
                            break;
                    }
                })
                .show());
        // Wired after the list and photo handlers. It reads activeCustomerProfile only when the
        // card is clicked.
        initDeleteAccount();
    }

    /**
     * Asks the host to refresh after a profile change. Only a null host is skipped, so any other
     * host type fails the cast.
     */
    private void dispatchCustomerUpdate() {
        if( activity() != null )
            ((MainActivityWithoutXoom)activity()).run(true);
    }

    /**
     * Menu ids are title string resource ids. An id with no case does nothing.
     */
    private void processProfileSetting(NavigationMenu selectedProfileSetting) {
        switch (selectedProfileSetting.getId()) {
            case R.string.label_account_setting:
                Intent accountSettingActivity = new Intent(requireActivity(), AccountSettingActivity.class);
                // The account settings screen receives the email already decrypted.
                accountSettingActivity.putExtra("email", encryptionHelper.decryptAES(activeCustomerProfile.Email));
                startActivity(accountSettingActivity);
                break;
            case R.string.label_bio:
                util().startActivity(BioActivity.class);
                break;
            case R.string.label_linked_account:
                util().startActivity(LinkedAccountActivity.class);
                break;
            case R.string.label_privacy_setting:
                // A loading ring is shown, and its listener does the work, then dismisses it. The
                // privacy settings screen opens only when the connection check, getPrivacySetting
                // and the meet-up sync all succeed.
                msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener((dialog) -> {
                    if (Util.checkInternetConnection(util()))
                        Util.getPrivacySetting((BaseYActivity) getActivity(), isSuccess -> {
                            if (isSuccess) {
                                getMeetUpList(isMeetUpSuccess -> {
                                    if (isMeetUpSuccess) {
                                        util().startActivity(PrivacySettingActivity.class);
                                    }
                                });
                            }
                            // The ring is dismissed as soon as getPrivacySetting answers. It does
                            // not wait for getMeetUpList, which finishes later.
                            dialog.dismiss();
                        });
                    else {
                        // Offline: an error is shown and no request is made.
                        msg().msgParams(res().getString(R.string.error_connection_failed))
                                .runOnUI().show();
                        dialog.dismiss(); // Use the dialog to dismiss
                    }
                }).show();
                break;

            case R.string.title_privacy_policy:
                // A new repository is built on each tap from the fragment's database, service and
                // JSON helpers.
                AccountRepository accountRepository = new AccountRepository(db(), service(), json());
                msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener((dialog1) -> {
                    // The lookup runs in the background, and each dialog or message call inside
                    // the request callback goes back through OnUI.
                    OnBackground(() -> {
                        Intent termOfServiceActivity = new Intent(requireActivity(), TermsOfServiceActivity.class);
                        // The policy response is kept in a field for the fragment's lifetime, so
                        // later taps reuse it without a new request unless its status was false.
                        if (getPrivacyPolicyResponse == null || Boolean.FALSE.equals(getPrivacyPolicyResponse.getStatus())) {
                            // A fresh request is made only when nothing is cached yet or the
                            // cached status is false.
                            accountRepository.getPrivacyPolicy("", (response, isSuccess) -> {
                                OnUI(() -> {
                                    try {
                                        // Gson returns null for an empty reply, so the getStatus
                                        // call throws and the catch below shows the API error.
                                        getPrivacyPolicyResponse = new Gson().fromJson(response, GetPrivacyPolicyResponse.class);
                                        if (Boolean.FALSE.equals(getPrivacyPolicyResponse.getStatus())) {
                                            msg().msgParams(res().getString(R.string.error_api))
                                                    .runOnUI().show();
                                            dialog1.dismiss();
                                        } else {
                                            // The policy is marked as agreed (1) before it is
                                            // passed to the terms screen. A reply with null data
                                            // throws here and ends in the error message.
                                            Objects.requireNonNull(getPrivacyPolicyResponse.getData()).setIsAgreeLatesPrivacyPolicy(1);
                                            termOfServiceActivity.putExtra("privacyPolicy", getPrivacyPolicyResponse.getData());
                                            startActivity(termOfServiceActivity);
                                            dialog1.dismiss();
                                        }
                                    } catch (Exception ex) {
                                        msg().msgParams(res().getString(R.string.error_api))
                                                .runOnUI().show();
                                        dialog1.dismiss();
                                    }
                                });
                            });
                        } else if (!Boolean.FALSE.equals(getPrivacyPolicyResponse.getStatus())) {
                            Objects.requireNonNull(getPrivacyPolicyResponse.getData()).setIsAgreeLatesPrivacyPolicy(1);
                            termOfServiceActivity.putExtra("privacyPolicy", getPrivacyPolicyResponse.getData());
                            startActivity(termOfServiceActivity);
                            dialog1.dismiss();
                        }
                    });
                }).show();
                break;
            case R.string.title_profile_info:
                // Started through the host activity with request code 8, so the result reaches the
                // host's onActivityResult rather than this fragment's launcher.
                activity().startActivityForResult(new Intent(context(), ProfileInfoActivity.class), 8);
                break;
        }
    }

    /**
     * Incremental meet-up sync. It asks the server for changes since the newest ModifiedDate
     * stored locally, then writes them into the MeetUp table. taskCompleted gets true for any
     * non-empty reply and false only for an empty or null one.
     */
    private void getMeetUpList(OnTaskCompleted taskCompleted) {
        String meetUpList = Constants.API_MEET_UP_LIST_URL;
        MeetUp lastModified = null;
        Account account = null;
        try {
            // Sorting by DATETIME picks the most recent ModifiedDate. When the table is empty or
            // the query fails, lastModified stays null.
            lastModified = db().getData(MeetUp.class, "SELECT * FROM MeetUp ORDER BY DATETIME([ModifiedDate]) DESC LIMIT 1", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            account = db().getData(Account.class, "SELECT * FROM [Account]", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no stored meet-up, lastModified falls back to "1990-01-01 00:00:00.000" so that
        // every meet-up is requested. accountMobileID is empty when there is no Account row.
        String[][] params = {
                {"applicationID", "1"},
                {"accountMobileID", (account != null ? "" + account.AccountMobileID : "")},
                {"lastModified", (lastModified == null ? "1990-01-01 00:00:00.000" : lastModified.ModifiedDate)}

        };

        service().setURL(meetUpList)
                .setHeader(Util.getAuthenticationHeader(service(), json()))
                .setHttp(XTypes.HTTP.GET)
                .setType(XTypes.Service.Asynchronous)
                .setParameter(params)
                .setListener((response, isSuccess) -> {
                    // The reply is processed off the UI thread because it writes to the database.
                    OnBackground(()->{
                        if (!util().isNullOrEmpty(response)) {
                            // "[]" means nothing changed. It skips parsing but still reports
                            // success.
                            if (!response.equalsIgnoreCase("[]")) {
                                try {
                                    ArrayList<MeetUpListResponse> meetUpListResponse = json().deserialize(response, new JsonModel<ArrayList<MeetUpListResponse>>() {
                                    });
                                    if (meetUpListResponse != null) {
                                        if (meetUpListResponse.size() > 0) {

                                            ArrayList<MeetUp>masterList = new ArrayList<>();

                                            for (MeetUpListResponse item : meetUpListResponse) {
                                                MeetUp meetup = new MeetUp();
                                                // Numeric ids are stored as strings, null texts
                                                // become "", and boolean flags become 1 or 0 to fit
                                                // the table's columns.
                                                meetup.MeetUpID = String.valueOf(item.getMeetUpID());
                                                meetup.Name = item.getName() == null ? "" : item.getName();
                                                meetup.MeetUpImageURL = item.getMeetUpImageURL() == null ? "" : item.getMeetUpImageURL();
                                                meetup.TotalMember = String.valueOf(item.getTotalMember());
                                                meetup.TargetTypeID = item.getTargetTypeID();
                                                meetup.RefID = String.valueOf(item.getRefID());
                                                meetup.RefName = item.getRefName() == null ? "" : item.getRefName();
                                                meetup.Lat = item.getLat() == null ? "" : item.getLat();
                                                meetup.Long = item.getLong() == null ? "" : item.getLong();
                                                meetup.Location = item.getLocation() == null ? "" : item.getLocation();
                                                meetup.TargetImageURL = item.getTargetImageURL() == null ? "" : item.getTargetImageURL();
                                                meetup.IsPushNotification = (item.isPushNotification()) ? 1 : 0;
                                                meetup.Radius = item.getRadius();
                                                meetup.NotifyTypeID = item.getNotifyTypeID();
                                                meetup.Status = (item.isStatus()) ? 1 : 0;
                                                meetup.CreatedDate = item.getCreatedDate() == null ? "" : item.getCreatedDate();
                                                meetup.ModifiedDate = item.getModifiedDate() == null ? "" : item.getModifiedDate();
                                                masterList.add(meetup);
                                                // Untargeted or inactive meet-ups drop their notification records
                                                if( meetup.TargetTypeID != 0 && meetup.Status != 0 )
                                                    continue;
                                                // Only meet-ups with TargetTypeID 0 or Status 0
                                                // reach this delete. If it throws, the outer catch
                                                // skips the insert and the callback still reports
                                                // true.
                                                db().execute("DELETE FROM MemberNotified WHERE MeetUpID=" + Util.sqlEscapeString(meetup.MeetUpID));
                                            }

                                            // The rows are handed to
                                            // Util.sliceArrayListAndDoTheJob with a size of 400,
                                            // and each sub-list is written with one generated
                                            // insert-or-replace query.
                                            Util.sliceArrayListAndDoTheJob(masterList,400, subList-> {
                                                try {
                                                    db().execute(Util.generateInsertOrReplaceQuery(subList));
                                                }
                                                catch( Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            });

                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            // Success is reported even when parsing or writing threw, because
                            // those errors are only printed.
                            taskCompleted.run(true);
                        } else {
                            // An empty or null reply shows a centred API error and reports
                            // failure.
                            msg().msgParams(res().getString(R.string.error_api))
                                    .runOnUI().setGravity(Gravity.CENTER).show();
                            taskCompleted.run(false);
                        }
                    });

                })
                .execute();
    }


    /**
     * Opens the delete confirmation screen with the profile as it is at click time. The profile
     * may be null if none was ever loaded.
     */
    private void initDeleteAccount() {
        CardView cv_delete_account = (CardView) ui().find(R.id.cv_delete_account);
        cv_delete_account.setOnClickListener(v -> {
            Intent deleteConfirmation = new Intent(requireActivity(), DeleteConfirmationActivity.class);
            deleteConfirmation.putExtra("customerProfile", activeCustomerProfile);
            startActivity(deleteConfirmation);
        });
    }

    /**
     * Handles request code 1002 from the camera capture. On grant it captures again, but it only
     * stores the uri, so the compress, save and upload steps of the popup flow are not run from
     * here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1002) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                util().captureImage(1002, (uri) -> imgUri = uri);
            } else {
                msg().msgParams(res().getString(R.string.camera_denied))
                        .setGravity(Gravity.CENTER)
                        .setButton(res().getString(R.string.cancel), res().getString(R.string.setting))
                        .onClicked(newWhichButton -> {
                            // Button 1 is "setting" and opens the system settings. Button 0
                            // (cancel) only closes the dialog.
                            if (newWhichButton == 1)
                                startActivity(new Intent(Settings.ACTION_SETTINGS));
                        })
                        .show();
            }
        }
    }

    /**
     * Lets the host refresh the header with a profile. customerProfile must be non-null. Unlike
     * loadData, the name is not upper-cased and an empty PhotoPath is not skipped.
     */
    public void updateProfileInfo(CustomerProfile customerProfile) {
        tv_active_user_name.setText(encryptionHelper.decryptAES(customerProfile.Name));
        tv_active_user_email.setText(encryptionHelper.decryptAES(customerProfile.Email));
        iv_user_profile_pict.setImage(Constants.XOOM_IMG_FOLDER + "/" + customerProfile.PhotoPath);
    }
}
