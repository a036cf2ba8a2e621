/*
 * MAIN sets the toolbar text, hides and locks the agree controls, and wires them so that reaching
 * the end of the text unlocks the checkbox and ticking the checkbox unlocks OK. It then picks one
 * source for the content. showPolicy renders privacyPolicy as HTML and decides whether the agree
 * box appears, whether that model came with the intent or from loadPolicy's fetch. saveAgreement
 * runs only through OK and needs the profile id that getCustomerID reads from the local database.
 * Every network answer is parsed inside OnUI, so views are only touched on the main thread.
 */
package com.belvara.medcare.activities;

import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.belvara.medcare.R;
import com.belvara.medcare.custom.PrivacyPolicyWebview;
import com.belvara.medcare.interfaces.OnScrollReached;
import com.belvara.medcare.models.api.privacypolicy.GetPrivacyPolicyResponse;
import com.belvara.medcare.models.api.privacypolicy.PrivacyPolicyModel;
import com.belvara.medcare.models.api.privacypolicy.SavePrivacyPolicyAgreementResponse;
import com.belvara.medcare.repository.AccountRepository;
import com.belvara.xoom.annotations.UI;
import com.google.android.material.card.MaterialCardView;

/**
 * The privacy policy and terms of service in full. Extras: "privacyPolicy" (a PrivacyPolicyModel)
 * shows that policy; "url" shows that page; with neither the current policy is fetched. A policy
 * not yet agreed (IsAgreeLatesPrivacyPolicy other than 1) shows the agree box, which unlocks once
 * the text was scrolled to its end; OK saves the agreement and returns RESULT_OK. Callers that only
 * show the text mark the policy as agreed first.
 */
public class TermsOfServiceActivity extends BaseYActivity {

    @UI
    private PrivacyPolicyWebview privacyWebview;

    @UI
    private ConstraintLayout layout_agree_pp;

    @UI
    private AppCompatCheckBox cb_agree_pp;

    @UI
    private MaterialCardView cv_btn_ok;

    @UI
    private TextView tv_agree_pp, tv_toolbar_title;

    /**
     * Set from the extra or from the fetched response before showPolicy runs, and marked agreed by
     * saveAgreement. It stays null on the url path, where the agree box is never shown.
     */
    private PrivacyPolicyModel privacyPolicy;

    @Override
    protected void MAIN(boolean isDynamicLayout, int layoutId) {
        // The incoming arguments are ignored: this screen always uses its own fixed layout.
        super.MAIN(false, R.layout.activity_terms_of_service);

        if (getSupportActionBar() != null) {
            actionBar().setDisplayShowTitleEnabled(false);
            // The Up arrow is handled in onOptionsItemSelected, which simply finishes.
            actionBar().setDisplayHomeAsUpEnabled(true);
        }
        tv_toolbar_title.setText(R.string.title_privacy_policy);
        tv_agree_pp.setText(R.string.terms_agree_pp);

        // The agree box stays hidden until a policy that still needs agreeing is shown.
        layout_agree_pp.setVisibility(View.GONE);
        // OK starts disabled and grey. The checkbox listener below is the only thing that turns it
        // on, and unticking turns it off again.
        enableOkButton(false);
        // The checkbox stays locked until onBottomPageReached reports the end, so the box cannot
        // be ticked before the text has been scrolled through.
        cb_agree_pp.setEnabled(false);
        cb_agree_pp.setOnCheckedChangeListener((buttonView, isChecked) -> enableOkButton(isChecked));
        cv_btn_ok.setOnClickListener(v -> {
            // A second guard: a click saves only while the box is ticked, whatever state the
            // button is in.
            if (cb_agree_pp.isChecked()) saveAgreement();
        });

        // The web view reports every scroll without a null check, so the listener is always set.
        // Reaching the end unlocks the checkbox; it stays unlocked after scrolling back up.
        privacyWebview.setOnPageScrollReached(new OnScrollReached() {
            @Override
            public void onBottomPageReached(boolean isAtTheEnd) {
                if (isAtTheEnd) cb_agree_pp.setEnabled(true);
            }

            @Override
            public void onTopPageReached(boolean isAtTheTop) {
            }
        });

        // getSerializableExtra gives null when the extra is absent, which sends control to the url
        // branch or the fetch branch.
        privacyPolicy = (PrivacyPolicyModel) getIntent().getSerializableExtra("privacyPolicy");
        String url = getIntent().getStringExtra("url");

        // A model takes precedence over a url; if both extras are present, the url is ignored.
        if (privacyPolicy != null) {
            showPolicy();
        } else if (url != null) {
            privacyWebview.loadUrl(url);
        } else {
            loadPolicy();
        }
    }

    private void showPolicy() {
        // A null English text loads an empty page instead of failing.
        String text = privacyPolicy.getPrivacyPolicyEN() != null ? privacyPolicy.getPrivacyPolicyEN() : "";
        privacyWebview.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);

        Integer agreed = privacyPolicy.getIsAgreeLatesPrivacyPolicy();
        // Null counts as not agreed. For example, 0 or null shows the box and only 1 hides it.
        layout_agree_pp.setVisibility(agreed == null || agreed != 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Fetches the current policy for the stored profile (an empty id without one) and shows it.
     */
    private void loadPolicy() {
        String customerID = getCustomerID();

        // A missing profile id is sent as an empty string instead of stopping the fetch.
        new AccountRepository(db(), service(), json()).getPrivacyPolicy(customerID != null ? customerID : "",
                (response, dialog) -> OnUI(() -> {
                    GetPrivacyPolicyResponse policyResponse = null;
                    try {
                        // A parse failure is logged and leaves policyResponse null, which then
                        // falls into the error branch below.
                        policyResponse = json().deserialize(response, GetPrivacyPolicyResponse.class);
                    } catch (Exception e) {
                        LOG(e);
                    }
                    // Only an explicitly false status fails here; a null status passes as long as
                    // data is present.
                    if (policyResponse == null || Boolean.FALSE.equals(policyResponse.getStatus()) || policyResponse.getData() == null) {
                        // On error the screen stays open with nothing loaded and the agree box
                        // hidden.
                        msg().msgParams(res().getString(R.string.error_api)).runOnUI().show();
                        return;
                    }
                    privacyPolicy = policyResponse.getData();
                    showPolicy();
                }));
    }

    /**
     * Saves the agreement for the stored profile. On success the policy counts as agreed and the
     * caller gets RESULT_OK; otherwise an error shows and the screen stays.
     */
    private void saveAgreement() {
        String customerID = getCustomerID();
        // Without a profile id nothing is sent, and the same generic error is shown.
        if (customerID == null) {
            msg().msgParams(res().getString(R.string.error_api)).runOnUI().show();
            return;
        }

        // The save runs inside the loading dialog's listener, which hands that dialog in so the
        // response can dismiss it before either outcome.
        msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener(progressDialog ->
                new AccountRepository(db(), service(), json()).savePrivacyPolicyAgreement(customerID,
                        (response, dialog) -> OnUI(() -> {
                            progressDialog.dismiss();
                            SavePrivacyPolicyAgreementResponse saved = null;
                            try {
                                saved = json().deserialize(response, SavePrivacyPolicyAgreementResponse.class);
                            } catch (Exception e) {
                                LOG(e);
                            }
                            // Only an explicit true status counts. A null or false status keeps
                            // the screen open so OK can be pressed again.
                            if (saved != null && Boolean.TRUE.equals(saved.getStatus())) {
                                // This updates only the in-memory model; the caller receives
                                // RESULT_OK with no data.
                                privacyPolicy.setIsAgreeLatesPrivacyPolicy(1);
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                msg().msgParams(res().getString(R.string.error_api)).runOnUI().show();
                            }
                        }))
        ).show();
    }

    /** The stored profile's MembershipID, the customer id of the policy calls; null without one. */
    private String getCustomerID() {
        try {
            // Reads column 0 of the first profile row. Any database exception is logged and
            // treated like a missing profile.
            return db().getOneValue("SELECT MembershipID FROM CustomerProfile LIMIT 1", String.class, 0);
        } catch (Exception e) {
            LOG(e);
            return null;
        }
    }

    private void enableOkButton(boolean isEnable) {
        // Clickable state, enabled state and colour change together, so a disabled button both
        // ignores taps and looks greyed out.
        cv_btn_ok.setClickable(isEnable);
        cv_btn_ok.setEnabled(isEnable);
        cv_btn_ok.setCardBackgroundColor(ContextCompat.getColor(this,
                isEnable ? R.color.blue_dark_button : R.color.blue_dark_button_disable));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen without setting a result, so a caller waiting for one gets
        // RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
