/*
 * Shows the detail of one insurance claim: the claim number comes from a notification payload or
 * an intent extra, the detail and its status history are fetched from a remote service behind a
 * loading dialog, and the results fill the labels, the toolbar date, a rate-provider button and a
 * status list. The fetched detail is held in fields that every later step reads, so the views are
 * only filled after getClaimHistoryDetail reports success. Tapping a status entry requests a
 * reimbursement URL with a newly generated anonymous ID and opens ReimburseActivity with both.
 * Back presses and the toolbar up arrow all go through onBackPressedHandle.
 */
package com.belvara.medcare.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvara.medcare.R;
import com.belvara.medcare.adapters.ClaimStatusAdapter;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.DBUtil;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.Reimbursement.ReimbursementURLRequest;
import com.belvara.medcare.models.api.Reimbursement.ReimbursementURLResponse;
import com.belvara.medcare.models.api.insurance.ClaimDetail;
import com.belvara.medcare.models.api.insurance.ClaimHistoryDetailResponse;
import com.belvara.medcare.models.api.insurance.ClaimStatus;
import com.belvara.medcare.models.db.ClaimHistoriesHeader;
import com.belvara.medcare.models.db.ClaimHistory;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.medcare.models.db.ProviderRating;
import com.belvara.medcare.models.internal.ClaimStatusListItem;
import com.belvara.medcare.models.internal.NotificationData;
import com.belvara.medcare.models.internal.ViewHolder;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.Click;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.controls.iButton;
import com.belvara.xoom.controls.iLinearLayout;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClaimDetailsActivity extends BaseYActivity {


    @UI iLinearLayout wrapper_claim_detail;

    @UI private Toolbar toolbar;
    @UI(font="VAGRoundedStd-Bold.ttf") private iTextView tv_toolbar_title, tvTitleClaimStatus;
    @UI(font="VAGRoundedStd-Bold.ttf") private iButton btnRateProvider;
    @UI(font="VAGRoundedStd-Light.otf") private iTextView
                                        tvName, tvNameValue,
                                        tvHospital, tvHospitalValue,
                                        tvTreatmentType, tvTreatmentTypeValue,
                                        tvDiagnosis, tvDiagnosisValue,
                                        tvAmountBilled, tvAmountBilledValue,
                                        tvAmountPaid, tvAmountPaidValue,
                                        tvStatus, tvStatusValue,
                                        tvAmountCovered, tvAmountCoveredValue,
                                        tvExcess, tvExcessValue,
                                        tvSettledDate, tvSettledDateValue,
                                        tvTransferTo, tvTransferToValue;

    @UI
    private iLinearLayout llSettledDate, llTransferTo;
    @UI
    RecyclerView rvClaimStatus;
    private ClaimStatusAdapter mAdapter;
    /**
     * Static, so the value is shared across instances; onNewIntent sets it from a notification
     * payload, and MAIN falls back to the "ClaimNo" extra only when no payload was parsed.
     */
    public static String claimNo;
    private ClaimHistory claimHistory;
    private ProviderRating providerRating;
    public List<ClaimStatus> claimDetailStatus;
    /**
     * Null until getClaimHistoryDetail succeeds; setupToolbar, setupView, the rating button and
     * the reimbursement request all dereference it.
     */
    public ClaimDetail claimHistoryDetail;

    private int isRated = 0;
    private ArrayList<ClaimStatusListItem> listClaimStatus;

    public CustomerProfile activeCustomerProfile;
    /**
     * Set only by a successful getReimbursementURL and read right after in the item click
     * callback.
     */
    public String ClaimStatusUrl;
    /**
     * Random 64-character ID sent as AnonymousID and passed to ReimburseActivity, so both use the
     * same value.
     */
    public String Cookies;
    XCCFont vagBold, vagLight;

    @Override
    protected void MAIN(boolean hasXoom, int layoutResID) {
        // Ignores the arguments and always passes false with this screen's own layout.
        super.MAIN(false, R.layout.activity_claim_details);
        // On Android Q and later back presses are routed through the dispatcher callback; older
        // versions reach the onBackPressed override, and both end in onBackPressedHandle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            OnBackPressedCallback callback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    onBackPressedHandle();
                }
            };
            this.getOnBackPressedDispatcher().addCallback(this, callback);
        }
        vagBold = new XCCFont("VAGRoundedStd-Bold.ttf");
        vagLight = new XCCFont("VAGRoundedStd-Light.otf");
        // Kept hidden until the detail has loaded, so empty labels are never shown.
        wrapper_claim_detail.setVisibility(View.INVISIBLE);
        // Called by hand so the launch intent's notification extras are parsed here too; it may
        // set claimNo.
        onNewIntent(getIntent());
        if (XNotificationData == null) {
            claimNo = getIntent().getStringExtra("ClaimNo");
        }
        listClaimStatus = new ArrayList<>();

        Util.sendFirebaseParam("ClaimDetail", SplashActivity.emailAddress);

        // The fetch starts once the loading dialog is shown; on success loadData must run before
        // setupView because setupView reads providerRating to decide the rating button.
        msg().ringParams(res().getString(R.string.loading_message)).setListener(dialog -> {
            getClaimHistoryDetail(success -> {
                if (success) {
                    OnUI(() -> {
                        loadData();
                        setupToolbar();
                        setupView();
                        wrapper_claim_detail.setVisibility(View.VISIBLE);
                        // The status title and list stay hidden when the claim has no status
                        // entries.
                        if (claimDetailStatus.size() > 0) {
                            tvTitleClaimStatus.setVisibility(View.VISIBLE);
                            setupRecyclerView(claimDetailStatus);
                        }
                        // Dismiss is guarded because the dialog may already be gone by the time
                        // the callback runs.
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                        }
                    });
                } else {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                    // On failure the error popup is shown, and its OK button closes this screen.
                    showDialog();
                }
            }, claimNo);
        }).runOnUI().show();
    }

    /**
     * Reads the first CustomerProfile row into the field; if the query throws, the previous field
     * value is returned, which is null on first use.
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
     * Sends an authenticated GET with memberNo and ClaimNo; the callback gets true only when the
     * body is non-empty, contains neither "902|" nor "2|", and deserializes to a non-null
     * response.
     */
    private void getClaimHistoryDetail(OnTaskCompleted mCallback, String claimNumber) {
        HashMap<String, String> hashMapHeader = Util.getAuthenticationHeader(service(), json());
        String[][] data = new String[][]
                {
                        {"memberNo", getProfile().MembershipNumber},
                        {"ClaimNo", claimNumber}
                };
        service().setURL(Constants.API_GET_CLAIM_DETAIL_WITH_HEADER)
                .setType(XTypes.Service.Asynchronous).setHttp(XTypes.HTTP.GET)
                .setHeader(hashMapHeader)
                .setParameter(data).setListener((result, dialog) -> {

                    boolean isFinished = false;
                    if (!util().isNullOrEmpty(result)) {
                        if (!result.contains("902|") && !result.contains("2|")) {
                            ClaimHistoryDetailResponse response = json().deserialize(result, ClaimHistoryDetailResponse.class);
                            if (response != null) {
                                // Recreated on every success, so a repeated call replaces the
                                // status entries instead of appending.
                                claimDetailStatus = new ArrayList<>();
                                claimHistoryDetail = response.response.Detail;
                                claimDetailStatus.addAll(response.response.ClaimStatus);
                                isRated = response.response.isRated;
                                isFinished = true;
                            }
                        }
                    } else {
                        if (mCallback != null)
                            mCallback.run(false);
                        // An empty body reports failure immediately, skipping the parse.
                        return;
                    }
                    if (mCallback != null)
                        mCallback.run(isFinished);
                }).execute();
    }

    private void setupToolbar() {
        // ClaimDate arrives as ddMMyyyy digits and is reformatted as unpadded day, short month
        // name and four-digit year.
        String month_date = to()._string(to()._date(claimHistoryDetail.ClaimDate, "ddMMyyyy"), "d MMM yyyy");
        setSupportActionBar(toolbar);
        tv_toolbar_title.setText(month_date);
        // actionBar() can be null, so the up-arrow settings are applied only when it exists.
        if (actionBar() != null) {
            actionBar().setDisplayShowTitleEnabled(false);
            actionBar().setDisplayHomeAsUpEnabled(true);
            actionBar().setDisplayShowHomeEnabled(true);
        }
    }

    private void loadData() {
        try {
            // Looks up a locally stored rating for this claim; a null result means not yet rated,
            // which can enable the rating button.
            providerRating = db().getData(ProviderRating.class, String.format("SELECT * FROM ProviderRating WHERE ClaimNo = %s", DBUtil.parseString(claimNo)), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupView() {
        // Both rows are forced visible whatever the layout's initial state.
        llSettledDate.setVisibility(View.VISIBLE);
        llTransferTo.setVisibility(View.VISIBLE);
        tvNameValue.setText(claimHistoryDetail.Name);
        tvHospitalValue.setText(claimHistoryDetail.Hospital);
        tvTreatmentTypeValue.setText(claimHistoryDetail.TreatmentType);
        // Sentence-cases the diagnosis, e.g. "ACUTE FEVER" becomes "Acute fever"; null or empty
        // gives an empty label.
        tvDiagnosisValue.setText(util().isNullOrEmpty(claimHistoryDetail.Diagnosis) ? "" :
                claimHistoryDetail.Diagnosis.substring(0, 1).toUpperCase() + claimHistoryDetail.Diagnosis.substring(1).toLowerCase());

        // Billed is a string, so it is parsed to a double only when non-empty; otherwise the label
        // stays blank.
        tvAmountBilledValue.setText(!util().isNullOrEmpty(claimHistoryDetail.Billed) ? to()._money(Double.parseDouble(claimHistoryDetail.Billed), 0) : "");
        tvAmountPaidValue.setText(to()._money(claimHistoryDetail.AmountPaid, 0));

        tvStatusValue.setText(Util.MappingClaimStatus(claimHistoryDetail.SettledStatus, context()));
        tvAmountCoveredValue.setText(to()._money(claimHistoryDetail.Accepted, 0));
        tvExcessValue.setText(to()._money(claimHistoryDetail.Excess, 0));
        tvSettledDateValue.setText(claimHistoryDetail.SettledDate);
        tvTransferToValue.setText(claimHistoryDetail.TransferTo);
        // The button shows only when the treatment type is IP or MA (any case), no local rating
        // exists and ApprovedStatus is 1; e.g. "ip" with no rating and status 1 is visible, the
        // same claim with a stored rating is gone.
        if (!((claimHistoryDetail.TreatmentType.equalsIgnoreCase("IP")
                || claimHistoryDetail.TreatmentType.equalsIgnoreCase("MA")) && providerRating == null && claimHistoryDetail.ApprovedStatus == 1)) {
            btnRateProvider.setVisibility(View.GONE);
        } else {
            btnRateProvider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the first stored header row for the claim, or null when the query throws.
     */
    private ClaimHistoriesHeader getClaimHistoriesHeader(String claimNumber) {
        ClaimHistoriesHeader item = null;
        try {
            item = db().getData(ClaimHistoriesHeader.class, String.format("SELECT * FROM ClaimHistoriesHeader WHERE ClaimNo ='%s' LIMIT 1", claimNumber));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ClaimHistoriesHeader",e.toString());
        }
        return item;
    }

    /**
     * The first call builds the adapter and attaches the layout manager and animator; later calls
     * only swap the data, so that setup happens once.
     */
    public void setupRecyclerView(List<ClaimStatus> list) {
        if (mAdapter != null) {
            mAdapter.update(list);
        } else {
            mAdapter = new ClaimStatusAdapter(this, list, new ClaimStatusAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ClaimStatus item) {
                    // Shows a loading dialog, then on a background thread checks connectivity and
                    // requests the reimbursement URL; every path dismisses the dialog and either
                    // opens the page or shows an API or connection error.
                    msg().ringParams(res().getString(R.string.loading_message))
                            .runOnUI().setListener(dialog -> {
                                OnBackground(() -> {
                                    if (Util.checkInternetConnection(util())) {
                                        // The membership ID is passed as the first argument, which
                                        // getReimbursementURL sends as CustomerID.
                                        getReimbursementURL(getProfile().MembershipID, claimHistoryDetail.ClaimNo, "CLAIM", (success) -> {
                                            if (success) {
                                                OnUI(() -> {
                                                    try {
                                                        dialog.dismiss();
                                                    } catch (Exception e) {
                                                    }
                                                });
                                                // ClaimStatusUrl was stored by the request just
                                                // before this callback, and the page title is the
                                                // mapped settlement status.
                                                nextPage(Util.MappingClaimStatus(claimHistoryDetail.SettledStatus, context()), ClaimStatusUrl);
                                            } else {
                                                OnUI(
                                                        () -> {
                                                            try {
                                                                dialog.dismiss();
                                                            } catch (Exception e) {
                                                            }
                                                        }
                                                );
                                                try {
                                                    msg().msgParams(res().getString(R.string.error_api)).runOnUI().setGravity(Gravity.CENTER).show();
                                                } catch (Exception e) {
                                                }
                                            }
                                        });
                                    } else {
                                        OnUI(() -> {
                                            try {
                                                dialog.dismiss();
                                            } catch (Exception e) {
                                            }
                                        });
                                        try {
                                            msg().msgParams(res().getString(R.string.error_connection_failed)).runOnUI().setGravity(Gravity.CENTER).show();
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }).show();
                }
            });
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            rvClaimStatus.setLayoutManager(layoutManager);
            rvClaimStatus.setItemAnimator(new DefaultItemAnimator());
            rvClaimStatus.setAdapter(mAdapter);
        }
    }

    /**
     * Opens the reimbursement page with the title, the current Cookies value and the URL as
     * extras.
     */
    public void nextPage(String title, String url) {
        Intent intent = new Intent(this, ReimburseActivity.class);
        intent.putExtra("Title", title);
        intent.putExtra("cookies", Cookies);
        intent.putExtra("reimbursementURL", url);
        startActivity(intent);
    }

    /**
     * Builds a 64-character random ID with SecureRandom from the characters string, stores it in
     * Cookies, and POSTs the request; the callback gets true only when the body is non-empty,
     * lacks "2|", deserializes, and reports isSuccess, in which case the URL is stored.
     */
    public void getReimbursementURL(String claimNo, String claimId, String module, OnTaskCompleted mCallback) {
        HashMap<String, String> hashMapHeader = Util.getAuthenticationHeader(service(), json());
        String url = Constants.API_GET_REIMBURSEMENT_URL;
        SecureRandom rng = new SecureRandom();
        int length = 64;
        String characters = "0123456789abcdefghijklmnopqrstuvwqyz";
        char[] text = new char[length];
        for (int i = 0; i < length; i++) {
            text[i] = characters.charAt(rng.nextInt(characters.length()));
        }
        // Overwritten on every call, so the ID handed to ReimburseActivity always matches the most
        // recent request.
        Cookies = new String(text);

        ReimbursementURLRequest ReimbursementURLRequest = new ReimbursementURLRequest();
        ReimbursementURLRequest.CustomerID = claimNo;
        // ClaimID is read from the loaded detail, so this must only run after
        // getClaimHistoryDetail has succeeded.
        ReimbursementURLRequest.ClaimID = claimHistoryDetail.ClaimNo;
        ReimbursementURLRequest.DeviceID = Util.getClientDeviceID(this);
        ReimbursementURLRequest.MemberNo = getProfile().MembershipNumber;
        ReimbursementURLRequest.Module = module;
        ReimbursementURLRequest.Lang = res().getString(R.string.locale);
        ReimbursementURLRequest.AnonymousID = Cookies;

        service().setURL(url).setHttp(XTypes.HTTP.POST).setHeader(hashMapHeader)
                .setComplexParameter(ReimbursementURLRequest).setType(XTypes.Service.Asynchronous)
                .setListener((result, dialog) -> {
                    // Parsing and the callback run on a background thread, so callers must switch
                    // to the UI thread for view work, as the item click handler does with OnUI.
                    OnBackground(() -> {
                        boolean isSuccess = false;
                        if (!util().isNullOrEmpty(result)) {
                            if (!result.contains("2|")) {
                                ReimbursementURLResponse response = json().deserialize(result, ReimbursementURLResponse.class);
                                if (response != null && response.response != null && response.response.isSuccess) {
                                    ClaimStatusUrl = response.response.result.ReimbursementUrl;
                                    isSuccess = true;
                                }
                            }
                        }
                        if (mCallback != null)
                            mCallback.run(isSuccess);
                    });
                }).execute();
    }



    /**
     * Opens the rating screen for this claim with a flag telling it where it was opened from.
     */
    @Click(viewID = R.id.btnRateProvider)
    private void onBtnRateProviderClick() {
        Intent intent = new Intent(this, ProviderRatingActivity.class);
        intent.putExtra("ClaimNumber", claimHistoryDetail.ClaimNo);
        intent.putExtra("isFromClaimDetails", true);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow uses the same handling as the back button, including the task-root
        // case.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressedHandle();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A notification payload is a JSON string plus the class name to deserialize it into; both
        // must be non-empty to be used.
        String json = intent.getStringExtra("XOOMDataJson");
        String className = intent.getStringExtra("XOOMDataClassName");
        if (json != null && className != null && !json.equals("") && !className.equals("")) {
            try {
                // The class is loaded without initializing it, and the JSON is only deserialized
                // when it is NotificationData or a subclass; any other name is ignored and claimNo
                // is left unchanged.
                Class<?> clazz = Class.forName(className, false, getClassLoader());
                if (NotificationData.class.isAssignableFrom(clazz)) {
                    XNotificationData = json().deserialize(json, clazz);
                    claimNo = ((NotificationData)XNotificationData).ID;
                }
            }
            catch (Exception e) {
                // Any failure, such as an unknown class name or bad JSON, is only logged, leaving
                // claimNo as it was.
                Log.e("onNewIntent",e.toString());
            }
        }
    }

    /**
     * Shows a one-item popup carrying the API error text, bound to its view by buildView.
     */
    public void showDialog() {
        String message = res().getString(R.string.error_api);
        popup().listView(R.layout.custom_dialog_pin).runOnUI()
                .setItem(message,  (view, item,position, dialog) -> buildView(view, (String)item, dialog)).show();
    }

    private void buildView(View v, String message, Dialog dialog) {
        ViewHolder.PinDialog holder = getPinDialogHolder(v);

        holder.tvVerify.setText(message);
        holder.tvVerify.setFont(new XCCFont("VAGRoundedStd-Light.otf"));

        // OK finishes the whole activity, not just the dialog, since there is no claim to show.
        holder.buttonOk.setOnClickListener(() -> {
            finish();
        });
    }

    /**
     * Caches the looked-up views in the view's tag, so the find calls run only the first time a
     * given view is bound.
     */
    ViewHolder.PinDialog getPinDialogHolder(View v) {
        Object tag = v.getTag();
        ViewHolder.PinDialog holder = null;

        if (tag == null) {
            holder = new ViewHolder.PinDialog();
            holder.tvVerify = ui().find(R.id.tvVerify, v, iTextView.class);
            holder.buttonOk= ui().find(R.id.buttonOk, v, iButton.class);

            v.setTag(holder);
        } else {
            holder = (ViewHolder.PinDialog)tag;
        }

        return holder;
    }

    @Override
    public void onBackPressed() {
        onBackPressedHandle();
    }

    public void onBackPressedHandle() {
        // When this is the only activity in its task, for example when opened from a notification,
        // the main screen is started first so leaving does not close the app.
        if (isTaskRoot()){
            startActivity(new Intent(this, MainActivityWithoutXoom.class));
            finish();
        }else{
            finish();
        }
    }
}
