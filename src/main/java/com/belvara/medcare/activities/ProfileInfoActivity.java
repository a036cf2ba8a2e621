/*
 * Shows and edits the signed-in customer's profile from a local database row. Name, email and date
 * of birth are stored AES-encrypted and decrypted for display. MAIN loads the profile and its
 * account, fills the fields and sets the verification icons. The done action then validates the
 * form and checks for changes. From there it either saves locally and syncs to the server, or
 * opens a dialog that leads to email or phone verification. The "Source" extra decides where the
 * user goes after saving and on back, and results from the verification and email-update screens
 * reload the profile.
 */
package com.belvara.medcare.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.DBUtil;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.components.DateHelper;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.profile.SyncCustomerProfile;
import com.belvara.medcare.models.api.sync.SyncRequest;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.medcare.models.internal.SyncDataMapping;
import com.belvara.medcare.models.internal.ViewHolder;
import com.belvara.xoom.annotations.Click;
import com.belvara.xoom.annotations.Touch;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.controls.iButton;
import com.belvara.xoom.controls.iEditText;
import com.belvara.xoom.controls.iImageView;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class ProfileInfoActivity extends BaseYActivity {

    @UI(font = "VAGRoundedStd-Light.otf")
    private iEditText etProfileUserName;

    @UI(font = "VAGRoundedStd-Light.otf")
    private iEditText etProfileUserEmail;

    @UI(font = "VAGRoundedStd-Light.otf")
    private iEditText etProfileUserPassword;

    @UI(font = "VAGRoundedStd-Light.otf")
    private iEditText etProfileUserPhone;
    @UI(font = "VAGRoundedStd-Light.otf")
    private iEditText etProfileUserAddress;

    @UI(font = "VAGRoundedStd-Light.otf")
    private iEditText etProfileUserDob;

    @UI
    private iImageView phoneNoVerifiedIcon;

    @UI
    private iImageView phoneNoUnVerifiedIcon;

    @UI
    private iImageView EmailVerifiedIcon;
    @UI
    private iImageView EmailUnVerifiedIcon;

    @UI(font = "VAGRoundedStd-Bold.ttf")
    private iTextView tv_toolbar_title;

    @UI
    private Toolbar toolbar;

    /**
     * Profile from the first CustomerProfile row; null when the table is empty or the read fails,
     * and reread after save and after successful verification or email-update results.
     */
    private CustomerProfile activeCustomerProfile;

    /**
     * Account whose CustomerID matches the profile's MembershipID; only loaded when a profile
     * exists, so it stays null without one.
     */
    private Account currentUser;

    /**
     * "Source" extra of the launching intent, compared case-insensitively against Login, Register,
     * Splash and GardaMedika to choose navigation after saving and on back.
     */
    private String source;
    /**
     * Holds the profile's Email as loaded at start, still encrypted; isFormChange compares it with
     * the current profile Email, so a change made through the email-update screen and reloaded by
     * loadData shows up as a difference.
     */
    private String currentEmail = "";
    /**
     * Set by isFormChange and read by showDialog and buildView to choose between the "data
     * changed" and "verify data" wording.
     */
    private boolean isDataChange;

    /**
     * Display format for the date of birth, e.g. 05-03-1990; the stored form is ddMMyyyy before
     * encryption, and Locale.ENGLISH keeps the digits Latin.
     */
    private final SimpleDateFormat dobFormat = new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH);

    @Override
    protected void MAIN(boolean dataLoaded, int layoutID) {
        // The layout is fixed here whatever arguments MAIN receives.
        super.MAIN(false, R.layout.activity_profile_info);
        // Must run before initView, which fills the fields from activeCustomerProfile and
        // currentUser.
        loadData();

        if (activeCustomerProfile != null) {
            currentEmail = activeCustomerProfile.Email;
        }
        initView();
        // Reads the phone field's text, so it has to follow initView; emailState reads the profile
        // without its own null check, hence the guard below.
        phoneNumberState();
        if (activeCustomerProfile != null) {
            emailState();
        }
        Util.sendFirebaseParam("ProfileInfo", SplashActivity.emailAddress);
        // Cleared so the flag only reflects a later isFormChange call.
        isDataChange = false;
    }

    private void loadData() {
        try {
            // Only the first row is taken; with no rows the profile stays null and the account
            // query below is skipped.
            activeCustomerProfile = db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile LIMIT 1");
            // MembershipID goes through DBUtil.parseString before being formatted into the WHERE
            // clause.
            if (activeCustomerProfile != null)
                currentUser = db().getData(Account.class, String.format("SELECT * FROM Account WHERE CustomerID = %s", DBUtil.parseString(activeCustomerProfile.MembershipID)));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // On any read failure an error dialog is shown and the fields keep whatever they held
            // before, null on the first load.
            msg().msgParams(res().getString(R.string.error), res().getString(R.string.error_profile_read_db)).show();
        }
    }

    private void initView() {
        // One font instance is shared by all six edit fields.
        XCCFont currentFont = new XCCFont("VAGRoundedStd-Light.otf");
        setSupportActionBar(toolbar);
        tv_toolbar_title.setText(getTitle().toString());

        if (actionBar() != null) {
            // The activity title is shown in tv_toolbar_title, so the action bar's own title is
            // hidden to avoid showing it twice.
            actionBar().setDisplayShowTitleEnabled(false);
            actionBar().setDisplayHomeAsUpEnabled(true);
            actionBar().setDisplayShowHomeEnabled(true);
        }
        if (activeCustomerProfile != null) {
            // Name and Email are decrypted for display; phone number and address are stored and
            // shown as plain text.
            etProfileUserName.setText(encryptionHelper.decryptAES(activeCustomerProfile.Name));
            etProfileUserEmail.setText(encryptionHelper.decryptAES(activeCustomerProfile.Email));
            if(currentUser != null)
            {
                // Integer.valueOf(1).equals treats a null HasPassword as no password; when one
                // exists, a label string is shown in place of the real password.
                if(Integer.valueOf(1).equals(currentUser.HasPassword)){
                    etProfileUserPassword.setText(res().getString(R.string.label_password));
                }
            }
            etProfileUserPhone.setText(activeCustomerProfile.PhoneNumber);
            etProfileUserAddress.setText(activeCustomerProfile.Address);
            if(activeCustomerProfile.DateOfBirth != null) {
                // The stored value decrypts to ddMMyyyy, e.g. "05031990", and is shown through
                // dobFormat as "05-03-1990".
                Date dob = DateHelper.StringToDate("ddMMyyyy", encryptionHelper.decryptAES(activeCustomerProfile.DateOfBirth));
                etProfileUserDob.setText(to()._string(dob, dobFormat));
            }
        }
        etProfileUserName.setFont(currentFont);
        etProfileUserEmail.setFont(currentFont);
        etProfileUserPassword.setFont(currentFont);
        etProfileUserPhone.setFont(currentFont);
        etProfileUserAddress.setFont(currentFont);
        etProfileUserDob.setFont(currentFont);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            source = extras.getString("Source");
            // Arriving from login shows a toast asking the user to check their data.
            if ("Login".equalsIgnoreCase(source)) {
                msg().toast(res().getString(R.string.verify_data));
            }
        }
    }

    private void phoneNumberState() {
        // An empty phone field hides both icons and leaves the password field enabled.
        if (util().isNullOrEmpty(etProfileUserPhone.getText())) {
            phoneNoVerifiedIcon.setVisibility(View.GONE);
            phoneNoUnVerifiedIcon.setVisibility(View.GONE);
        } else if (activeCustomerProfile.IsVerifiedSMS == 0){
            phoneNoVerifiedIcon.setVisibility(View.GONE);
            phoneNoUnVerifiedIcon.setVisibility(View.VISIBLE);
            etProfileUserPassword.setEnabled(false);
        } else if (1 == activeCustomerProfile.IsVerifiedSMS) {
            phoneNoUnVerifiedIcon.setVisibility(View.GONE);
            phoneNoVerifiedIcon.setVisibility(View.VISIBLE);
        }
        else {
            phoneNoUnVerifiedIcon.setVisibility(View.VISIBLE);
            phoneNoVerifiedIcon.setVisibility(View.GONE);
        }
    }

    private void emailState() {
        // Any value other than 1, including 0, shows the unverified icon and disables the password
        // field.
        if (activeCustomerProfile.IsVerifiedEmail == 0) {
            EmailVerifiedIcon.setVisibility(View.GONE);
            EmailUnVerifiedIcon.setVisibility(View.VISIBLE);
            etProfileUserPassword.setEnabled(false);
        } else if(1 == activeCustomerProfile.IsVerifiedEmail) {
            EmailUnVerifiedIcon.setVisibility(View.GONE);
            EmailVerifiedIcon.setVisibility(View.VISIBLE);
        }else {
            EmailVerifiedIcon.setVisibility(View.GONE);
            EmailUnVerifiedIcon.setVisibility(View.VISIBLE);
            etProfileUserPassword.setEnabled(false);
        }
    }

    private boolean isFormChange() {
        // Reset first so an earlier result cannot leak into this check.
        isDataChange = false;
        String name = etProfileUserName.getText();
        String email = currentEmail;
        String phoneNo = etProfileUserPhone.getText();
        String address = etProfileUserAddress.getText();
        String dob = etProfileUserDob.getText();

        // A profile with any of these five fields still null is treated as changed, e.g. one with
        // no date of birth yet always takes the save or verify path.
        if (!(activeCustomerProfile.Address != null && activeCustomerProfile.PhoneNumber != null &&
                activeCustomerProfile.Email != null && activeCustomerProfile.Name != null && activeCustomerProfile.DateOfBirth != null)) {
            isDataChange = true;
            return isDataChange;
        }
        // The else-if chain stops at the first difference. Name is decrypted and compared exactly,
        // email is compared as stored encrypted strings, phone ignoring case, address exactly, and
        // date of birth in display form.
        if (!name.equals(encryptionHelper.decryptAES(activeCustomerProfile.Name))) {
            isDataChange = true;
        } else if (!email.equalsIgnoreCase(activeCustomerProfile.Email)) {
            isDataChange = true;
        } else if (!phoneNo.equalsIgnoreCase(activeCustomerProfile.PhoneNumber)) {
            isDataChange = true;
        } else if (!address.equals(activeCustomerProfile.Address)) {
            isDataChange = true;
        }
        else if (!dob.equalsIgnoreCase(to()._string(DateHelper.StringToDate("ddMMyyyy", encryptionHelper.decryptAES(activeCustomerProfile.DateOfBirth)), dobFormat))) {
            isDataChange = true;
        }
        return isDataChange;
    }

    private boolean isPhoneNumberChange() {
        // Exact comparison of the field with the stored plain phone number; the result decides
        // between a verification dialog and a direct save.
        if (!etProfileUserPhone.getText().equals(activeCustomerProfile.PhoneNumber)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_done: {
                // The done item is hidden and disabled while this runs and restored before
                // returning.
                item.setVisible(false).setEnabled(false);
                util().hideKeyboard();
                // Order of checks: connection, then required fields and formats, then whether
                // anything changed, then the verification state.
                if (Util.checkInternetConnection(util())) {
                    if (isFormValid()) {
                        if (isFormChange()) {
                            // With both email and phone verified, a changed phone number must be
                            // verified first; otherwise the save runs behind a loading ring.
                            if (activeCustomerProfile.IsVerifiedEmail == 1 && activeCustomerProfile.IsVerifiedSMS == 1) {
                                if (isPhoneNumberChange()) {
                                    showDialog();
                                } else {
                                    msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener(dialog2 -> {
                                        // save writes the local row and calls back with true, then
                                        // SyncData pushes the profile to the server; UI work in
                                        // both outcomes is posted back with OnUI.
                                        save(success -> SyncData(isSuccess -> {
                                            if (isSuccess) {
                                                OnUI(() -> {
                                                    dialog2.dismiss();
                                                    msg().toast(getString(R.string.saved_successfully));
                                                    // Login, Register or Splash open the main screen in
                                                    // a fresh task that clears the back stack.
                                                    // GardaMedika opens it at FRAGMENT_ID 4 and
                                                    // finishes. Any other source returns the reread
                                                    // profile to the caller as a result.
                                                    if ("Login".equalsIgnoreCase(source) || "Register".equalsIgnoreCase(source) || "Splash".equalsIgnoreCase(source)) {
                                                        Intent proceedApp = new Intent(ProfileInfoActivity.this, MainActivityWithoutXoom.class);
                                                        proceedApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                        startActivity(proceedApp);
                                                    } else if("GardaMedika".equalsIgnoreCase(source)){
                                                        Intent intent = new Intent(ProfileInfoActivity.this, MainActivityWithoutXoom.class);
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                        intent.putExtra("FRAGMENT_ID", 4);
                                                        startActivity(intent);
                                                        finish();
                                                    }else {
                                                        Intent returnIntent = new Intent();
                                                        returnIntent.putExtra("active_customer_profile", activeCustomerProfile);
                                                        setResult(RESULT_OK, returnIntent);
                                                        finish();
                                                    }
                                                });
                                            } else {
                                                OnUI(() -> {
                                                    dialog2.dismiss();
                                                    Util.showErrorAPIDialog(ProfileInfoActivity.this);
                                                });
                                            }
                                        }));
                                    }).show();
                                }
                            } else {
                                // Some verification is still missing, so the dialog leads to the
                                // matching verification screen.
                                showDialog();
                            }
                        } else {
                            // Nothing changed: a fully verified profile navigates by source as
                            // above, then toasts and finishes this screen.
                            if (activeCustomerProfile.IsVerifiedEmail == 1 && activeCustomerProfile.IsVerifiedSMS == 1) {
                                if ("Login".equalsIgnoreCase(source) || "Register".equalsIgnoreCase(source) || "Splash".equalsIgnoreCase(source)) {
                                    Intent proceedApp = new Intent(ProfileInfoActivity.this, MainActivityWithoutXoom.class);
                                    proceedApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(proceedApp);

                                } else if("GardaMedika".equalsIgnoreCase(source)){
                                    Intent intent = new Intent(ProfileInfoActivity.this, MainActivityWithoutXoom.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.putExtra("FRAGMENT_ID", 4);
                                    startActivity(intent);
                                    finish();
                                }
                                msg().toast(getString(R.string.saved_successfully));
                                finish();
                            } else {
                                showDialog();
                            }
                        }
                    }
                } else {
                    // No connection: only an error message, nothing is saved.
                    msg().msgParams(getString(R.string.error_connection_failed)).show();
                }
                item.setVisible(true).setEnabled(true);
                return true;
            }
            case android.R.id.home: {
                // Routed through onBackPressed so the source-specific back handling also applies
                // to the toolbar's up arrow.
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean isFormValid() {

        // All five fields are required, then the email must pass isEmailValid, then the phone
        // needs at least 10 characters, e.g. "0812345678" passes and "081234567" fails.
        if (util().isNullOrEmpty(etProfileUserName.getText()) || util().isNullOrEmpty(etProfileUserEmail.getText()) ||
                util().isNullOrEmpty(etProfileUserPhone.getText()) || util().isNullOrEmpty(etProfileUserAddress.getText()) || util().isNullOrEmpty(etProfileUserDob.getText())) {
            msg().msgParams(res().getString(R.string.please_fill_required_field)).runOnUI().show();
            return false;
        } else if (!util().isEmailValid(etProfileUserEmail.getText())) {
            msg().msgParams(res().getString(R.string.error_email_notvalid)).runOnUI().show();
            return false;
        } else if (!util().isNullOrEmpty(etProfileUserPhone.getText()) && etProfileUserPhone.getText().length() < 10) {
            msg().msgParams(res().getString(R.string.error_phone_number_length)).runOnUI().show();
            return false;
        }
        return true;
    }

    private void save(OnTaskCompleted callback) {
        if (activeCustomerProfile == null) {
            // With no loaded profile a new row object is built, so save can also create the
            // profile.
            activeCustomerProfile = new CustomerProfile();
        }
        // Email and name are encrypted before storing, matching how initView decrypts them; phone
        // and address stay plain.
        activeCustomerProfile.Email = encryptionHelper.encryptAES(etProfileUserEmail.getText());
        activeCustomerProfile.Name = encryptionHelper.encryptAES(etProfileUserName.getText());
        activeCustomerProfile.PhoneNumber = etProfileUserPhone.getText();
        activeCustomerProfile.Address = etProfileUserAddress.getText();
        if (util().isNullOrEmpty(etProfileUserDob.getText()))
        {
            activeCustomerProfile.DateOfBirth = null;
        }
        else
        {
            // Display text such as "05-03-1990" is parsed with dobFormat, rewritten as "05031990"
            // and then encrypted.
            String dobString = DateHelper.formatDate("ddMMyyyy", to()._date(etProfileUserDob.getText(), dobFormat));
            activeCustomerProfile.DateOfBirth = encryptionHelper.encryptAES(dobString);
        }
        // Clearing DateTimeUpdated and setting IsSync to 0 marks the row as not yet synced.
        activeCustomerProfile.DateTimeUpdated = null;
        activeCustomerProfile.IsSync = 0;
        try {
            db().execute(Util.generateInsertOrReplaceQuery(activeCustomerProfile));
            // Reread after insert-or-replace so SyncData and the returned result use the row as
            // stored.
            activeCustomerProfile = db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile LIMIT 1");
        } catch (Exception e) {
            e.printStackTrace();
            Util.showErrorAPIDialog(ProfileInfoActivity.this);
        }
        // The callback always receives true, including after a caught database error has shown its
        // dialog.
        callback.run(true);
    }

    @Touch(viewID = R.id.etProfileUserDob, isEnableKeyboard = false)
    private void onDateOfBirthClick(int year,int month,int day)
    {
        // The picker gives a 1-based month while GregorianCalendar counts from 0, e.g. (1990, 3,
        // 5) becomes 05-03-1990.
        GregorianCalendar timePickerCalendar = new GregorianCalendar(year,month - 1,day);
        etProfileUserDob.setText(to()._string(timePickerCalendar.getTime(),dobFormat));
    }

    @Click(viewID = R.id.etProfileUserPassword, isEnableKeyboard = false)
    private void onPasswordTouch() {
        try {
            // PasswordActivity.IsSetPassword is a static flag set before the screen starts: true
            // when the account has no password yet. A null currentUser throws here and ends in the
            // error message.
            PasswordActivity.IsSetPassword = !Integer.valueOf(1).equals(currentUser.HasPassword);
            util().startActivity(PasswordActivity.class);
        }
        catch (Exception e)
        {
            msg().msgParams(res().getString(R.string.error)).show();
        }
    }

    public void SyncData(OnTaskCompleted callback) {
        SyncRequest request = new SyncRequest();
        // Every profile field is copied into the request as stored, so Name, Email and DateOfBirth
        // are sent in their encrypted form.
        SyncCustomerProfile SyncProfile = new SyncCustomerProfile();
        SyncDataMapping syncDataMapping = new SyncDataMapping();
        request.MembershipId = activeCustomerProfile.MembershipID;
        SyncProfile.ImageURL = activeCustomerProfile.PhotoPath;
        SyncProfile.Sex = activeCustomerProfile.Sex;
        SyncProfile.Address = activeCustomerProfile.Address;
        SyncProfile.MembershipId = activeCustomerProfile.MembershipID;
        SyncProfile.MembershipNumber = activeCustomerProfile.MembershipNumber;
        SyncProfile.CardNumber = activeCustomerProfile.CardNumber;
        SyncProfile.NPK = activeCustomerProfile.NPK;
        SyncProfile.DateOfBirth = activeCustomerProfile.DateOfBirth;
        SyncProfile.PolicyNumber = activeCustomerProfile.PolicyNumber;
        SyncProfile.CompanyId = activeCustomerProfile.CompanyId;
        SyncProfile.FamilyType = activeCustomerProfile.FamilyType;
        SyncProfile.MainMembershipId = activeCustomerProfile.MainMembershipID;
        SyncProfile.Name = activeCustomerProfile.Name;
        SyncProfile.Age = activeCustomerProfile.Age;
        SyncProfile.Company = activeCustomerProfile.Company;
        SyncProfile.MobileNumber = activeCustomerProfile.PhoneNumber;
        SyncProfile.EmergencyName = activeCustomerProfile.EmergencyNumberName;
        SyncProfile.EmergencyNumber = activeCustomerProfile.EmergencyNumber;
        SyncProfile.ViewSetting = activeCustomerProfile.ViewSetting;
        SyncProfile.InsuranceCardImageUrl = activeCustomerProfile.InsuranceCardImageURL;
        SyncProfile.IsEmployee = activeCustomerProfile.IsEmployee;
        // Both timestamps are sent as yyyy-MM-dd HH:mm:ss text.
        SyncProfile.DateTimeCreated = to()._string(activeCustomerProfile.DateTimeCreated,"yyyy-MM-dd HH:mm:ss");
        SyncProfile.DateTimeUpdated = to()._string(activeCustomerProfile.DateTimeUpdated,"yyyy-MM-dd HH:mm:ss");
        SyncProfile.Email = activeCustomerProfile.Email;
        SyncProfile.PIN = activeCustomerProfile.PIN;
        SyncProfile.PinStatus = activeCustomerProfile.PinStatus;
        SyncProfile.PinEntryDate = activeCustomerProfile.PinEntryDate;
        SyncProfile.IsVerifiedEmail = activeCustomerProfile.IsVerifiedEmail;
        SyncProfile.IsVerifiedSMS = activeCustomerProfile.IsVerifiedSMS;
        request.CustomerProfile = SyncProfile;
        syncDataMapping.setTableName("CustomerProfile");
        // The mapping names the CustomerProfile table and a clause comparing each row's
        // DateTimeUpdated with the sent timestamp, which is escaped with Util.sqlEscapeString
        // before being concatenated.
        syncDataMapping.setClauses("DATETIME(DateTimeUpdated) <= DATETIME(" + Util.sqlEscapeString(SyncProfile.DateTimeUpdated) + ")");
        json().serialize(request);
        // Util.SyncData carries the request and mapping and is the one that reports success or
        // failure to the callback.
        Util.SyncData(this, request, syncDataMapping, callback);
    }

    public void showDialog() {
        // The title depends on isDataChange as left by the last isFormChange call.
        String dataChange = isDataChange ? res().getString(R.string.Data_has_change_title) : res().getString(R.string.verify_data_title);
        popup().listView(R.layout.custom_dialog_data_change).runOnUI().setItem(dataChange, (view, item, position, parent) -> {
            buildView(view, (String) item, parent);
        }).show();
    }

    private void buildView(View view,String title, Dialog parent)
    {
        ViewHolder.CustomDataHasChange  holder = bindDataChangeHolder(view);
        holder.tvComplete.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
        holder.tvVerify.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
        holder.buttonOk.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
        holder.buttonCancel.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));

        holder.tvComplete.setText(title);

        if (isDataChange) {
            holder.tvVerify.setText(getResources().getString(R.string.Data_has_change_desc));
        } else {
            holder.tvVerify.setText(getResources().getString(R.string.verify_data));
        }
        holder.buttonOk.setOnClickListener(() -> {
            parent.cancel();
            // Email verification takes priority and is requested with code 0x2A. Phone
            // verification with 0x2B follows when the phone is unverified or differs from the
            // stored number. If neither applies, OK only closes the dialog.
            if (activeCustomerProfile.IsVerifiedEmail == 0) {
                Intent appIntent = new Intent(ProfileInfoActivity.this, AccountVerificationActivity.class);
                appIntent.putExtra("Destination", "Email_Verification");
                // The current field values are passed so the verification screen works on the
                // edited email and phone.
                appIntent.putExtra("email", etProfileUserEmail.getText());
                appIntent.putExtra("phoneNo", etProfileUserPhone.getText());
                startActivityForResult(appIntent, 0x2A);
            } else if (activeCustomerProfile.IsVerifiedSMS == 0 || !activeCustomerProfile.PhoneNumber.equals(etProfileUserPhone.getText())) {
                Intent appIntent = new Intent(ProfileInfoActivity.this, AccountVerificationActivity.class);
                appIntent.putExtra("Destination", "Phone_Number_Verification");
                appIntent.putExtra("email", etProfileUserEmail.getText());
                appIntent.putExtra("phoneNo", etProfileUserPhone.getText());
                startActivityForResult(appIntent, 0x2B);
            }
        });
        // Cancel only closes the dialog and leaves the unsaved edits in the form.
        holder.buttonCancel.setOnClickListener(parent::cancel);
    }

    ViewHolder.CustomDataHasChange  bindDataChangeHolder(View view) {

        // The holder is cached in the view's tag so a reused view skips the four lookups.
        ViewHolder.CustomDataHasChange  holder = (ViewHolder.CustomDataHasChange ) view.getTag();
        if (holder == null) {
            holder = new ViewHolder.CustomDataHasChange();
            holder.tvVerify = ui().find(R.id.tvVerify, view, iTextView.class);
            holder.tvComplete = ui().find(R.id.tvComplete, view, iTextView.class);
            holder.buttonOk = ui().find(R.id.buttonOk, view, iButton.class);
            holder.buttonCancel = ui().find(R.id.buttonCancel, view, iButton.class);
            view.setTag(holder);
        }
        return holder;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 0x2A email verification, 0x2B phone verification, 0x29 email update;
        // other result codes change nothing.
        if (requestCode == 0x2A) {
            if (resultCode == RESULT_OK) {
                EmailVerifiedIcon.setVisibility(View.VISIBLE);
                EmailUnVerifiedIcon.setVisibility(View.GONE);
                // The profile is reread so its verification flags match what the verification
                // screen stored.
                loadData();
            }
        } else if (requestCode == 0x2B) {
            if (resultCode == RESULT_OK) {
                phoneNoVerifiedIcon.setVisibility(View.VISIBLE);
                phoneNoUnVerifiedIcon.setVisibility(View.GONE);
                loadData();
            }
        } else if (requestCode == 0x29) {
            if (resultCode == RESULT_OK) {
                loadData();
                // The email is edited on its own screen, so the field is refilled from the reread
                // profile; currentEmail keeps the old value, so isFormChange then reports a
                // change.
                etProfileUserEmail.setText(encryptionHelper.decryptAES(activeCustomerProfile.Email));
                EmailVerifiedIcon.setVisibility(View.VISIBLE);
                EmailUnVerifiedIcon.setVisibility(View.GONE);
            }
        }
    }

    @Click(viewID = R.id.etProfileUserEmail, isEnableKeyboard = false)
    private void onEmailClick() {
        try {
            // The email field opens a separate update screen instead of the keyboard, passing
            // Source along; its result comes back as 0x29.
            Intent updateEmailIntent = new Intent(this, UpdateEmailActivity.class);
            updateEmailIntent.putExtra("Source", source);
            startActivityForResult(updateEmailIntent, 0x29);
        }
        catch (Exception e)
        {
            msg().msgParams(res().getString(R.string.error)).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving from Login or Register clears the user's local data and returns to that screen,
        // clearing the activities above it; other sources use the normal back behaviour.
        if ("Login".equalsIgnoreCase(source)) {
            Util.cleanUpUserData(ProfileInfoActivity.this);
            Intent intent = new Intent(ProfileInfoActivity.this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else if("Register".equalsIgnoreCase(source)){
            Util.cleanUpUserData(ProfileInfoActivity.this);
            Intent intent = new Intent(ProfileInfoActivity.this, RegisterActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
