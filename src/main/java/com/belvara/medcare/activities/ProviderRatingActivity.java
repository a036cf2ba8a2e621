/*
 * Lets the user rate the facility and the service of the provider on one claim, post that rating
 * to the server, and store it locally once the server accepts it. MAIN reads the claim number from
 * the intent or from notification data, then loadData reads the claim and account rows, and
 * setupView fills the screen from them. Clicking the rate button opens a loading dialog. Its
 * listener checks the connection and both rating bars, then calls sendRating, which posts
 * asynchronously and reports success back through an OnTaskCompleted callback. That callback
 * either opens the thanks screen or leaves the user here.
 */
package com.belvara.medcare.activities;

import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Scroller;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.DBUtil;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.providerrating.ProviderRatingRequest;
import com.belvara.medcare.models.api.providerrating.ProviderRatingResponse;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.ClaimHistory;
import com.belvara.medcare.models.db.ProviderRating;
import com.belvara.medcare.models.internal.NotificationData;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.Click;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YActivity;
import com.belvara.xoom.controls.iButton;
import com.belvara.xoom.controls.iTextView;

public class ProviderRatingActivity extends YActivity {

    @UI(font = "VAGRoundedStd-Bold.ttf")
    private iButton btnSubmit;

    @UI(font = "VAGRoundedStd-Light.otf")
    private EditText etComment;

    @UI
    private RatingBar rbFacility, rbService;

    @UI(font = "VAGRoundedStd-Bold.ttf")
    private iTextView tvRatingTitle, tvProviderName;

    @UI(font = "VAGRoundedStd-Light.otf")
    private iTextView tvFacilityTitle, tvServiceTitle;

    private static String claimNumber;
    private static boolean isFromClaimDetails;

    private Account account;
    private ClaimHistory claim;

    @Override
    protected void MAIN(boolean isManualPathImplemented, int layoutResID) {
        super.MAIN(false, R.layout.activity_provider_rating);

        // The claim number comes from the "ClaimNumber" extra by default.
        claimNumber = getIntent().getStringExtra("ClaimNumber");

        // When the screen was opened from a notification, the notification's ID replaces the
        // extra's claim number.
        if (XNotificationData != null) {
            claimNumber = ((NotificationData)to().T(XNotificationData)).ID;
        }

        actionBar().setDisplayHomeAsUpEnabled(true);
        actionBar().setDisplayShowTitleEnabled(false);

        // This flag is passed on to the thanks screen, and it also decides where the home-up
        // button goes.
        isFromClaimDetails = getIntent().getBooleanExtra("isFromClaimDetails", false);

        // loadData has to run before setupView, because setupView reads claim.
        loadData();
        setupView();

    }

    private void loadData() {
        try {
            // If either query throws, the error message is shown and the fields keep their old
            // values. That can leave claim null, and sendRating then reports failure.
            claim = db().getData(ClaimHistory.class, "SELECT * FROM ClaimHistory WHERE ClaimNo = " + DBUtil.parseString(claimNumber), 0);
            account = db().getData(Account.class, "SELECT * FROM Account", 0);
        } catch (Exception e) {
            msg()
                    .msgParams(res().getString(R.string.error_while_get_data))
                    .runOnUI()
                    .show();
            LOG(e);
        }
    }

    private void setupView() {
        // The provider name stays unset when no claim was found.
        if (claim != null) tvProviderName.setText(claim.Hospital);
        etComment.setScroller(new Scroller(context()));
        // The comment box shows one line, and longer text scrolls vertically through the scroller
        // and ScrollingMovementMethod.
        etComment.setMaxLines(1);
        etComment.setVerticalScrollBarEnabled(true);
        etComment.setMovementMethod(new ScrollingMovementMethod());
    }

    @Click(viewID = R.id.btnRateProvider)
    private void onBtnRateProviderClick() {

        // The loading ring is shown first, and all the checks and the upload run inside its
        // listener, which receives the dialog so each path can close it.
        msg().ringParams(res().getString(R.string.loading_message)).setListener(dialog -> {


            if (Util.checkInternetConnection(util())) {
                // Both bars must be at least 1. A zero on either one shows the empty-rating error
                // instead of posting.
                if (rbFacility.getProgress() >= 1 && rbService.getProgress() >= 1) {

                    sendRating((res) -> {

                        // Only on success does the thanks screen open, with isFromClaimDetails
                        // passed as a string, and this activity finish. The dialog is dismissed on
                        // the UI thread either way, and any exception from dismiss is ignored.
                        if (res) {
                            util().startActivity(ThanksForFeedbackActivity.class, "isFromClaimDetails", to()._string(isFromClaimDetails));
                            finish();
                        }

                        OnUI(() ->{
                            try {
                                dialog.dismiss();
                            } catch (Exception ignored ) {
                            }
                        });

                    });

                } else {
                    msg().msgParams(res().getString(R.string.error_rating_empty)).runOnUI().show();
                    OnUI(() ->{
                        try {
                            dialog.dismiss();
                        } catch (Exception ignored ) {
                        }
                    });
                }
            } else {
                // With no connection the error message is shown and the dialog closed, without
                // calling sendRating.
                msg().msgParams(res().getString(R.string.error_connection_failed)).runOnUI().show();
                try {
                    dialog.dismiss();
                } catch (Exception ignored ) {
                }
            }

        }).runOnUI().show();
    }

    private void sendRating(OnTaskCompleted run) {

        // Without a claim row there is nothing to rate, so the callback gets false and no request
        // is sent.
        if (claim == null) {
            if (run != null) run.run(false);
            return;
        }

        ProviderRatingRequest item = new ProviderRatingRequest();
        item.ClaimNo = claim.ClaimNo;
        item.AccountMobileID = "" + account.AccountMobileID;
        item.MembershipId = claim.MembershipId;
        item.Comment = etComment.getText().toString();
        // Ratings are sent as text, so a bar at progress 4 is sent as "4".
        item.FacilityRate = "" + rbFacility.getProgress();
        item.ServiceRate = "" + rbService.getProgress();

        service().setURL(Constants.API_POST_PROVIDER_RATING_URL)
                .setHttp(XTypes.HTTP.POST)
                .setType(XTypes.Service.Asynchronous)
                .setHeader(Util.getAuthenticationHeader(service(), json()))
                .setComplexParameter(item)
                .setListener((responseBody, dialog) -> {
                    // An empty body counts as failure.
                    if (!util().isNullOrEmpty(responseBody)) {

                        ProviderRatingResponse response = json().deserialize(responseBody, ProviderRatingResponse.class);
                        // Success needs every part: a response, its metadata, a Code of 200, a
                        // non-null inner response, and its response flag set to true. For example,
                        // Code 200 with the flag false gives false, and nothing is stored.
                        boolean success = response != null && response.metadata != null && response.metadata.Code.intValue() == 200 && response.response != null && response.response.response;

                        if (success) {
                            try {
                                ProviderRating rating = new ProviderRating();
                                rating.ClaimNo = claim.ClaimNo;
                                rating.MembershipId = claim.MembershipId;
                                rating.FacilityRate = rbFacility.getProgress();
                                rating.ServiceRate = rbService.getProgress();
                                rating.Comment = etComment.getText().toString();
                                // The stored row repeats the values that were sent. A database
                                // error is only printed and does not change the success passed to
                                // the callback.
                                db().execute(Util.generateInsertOrReplaceQuery(new Object[]{rating}));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (run != null) run.run(success);

                    } else if (run != null) {
                        // An empty or null body reports false.
                        run.run(false);
                    }

                }).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Home-up goes back normally when the screen came from claim details. Otherwise it
            // starts the main screen on a cleared task, with isFromProviderRating set.
            if (isFromClaimDetails) {
                onBackPressed();
            } else {
                Intent i = new Intent(this, MainActivityWithoutXoom.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("isFromProviderRating", true);
                startActivity(i);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
