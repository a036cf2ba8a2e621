/*
 * Runs the e-consultation entry screen, which takes the user through a terms page, then an
 * onboarding screen, then a server-provided page in a WebView. MAIN reads two stored flags. If
 * terms are not accepted, it shows a local HTML terms page with an agree button. Otherwise, if
 * onboarding is unseen, it launches the onboarding activity for request 1006; otherwise it loads
 * at once. A successful 1006 result runs loadAskDoctor, which fetches the page URL and opens it.
 * Links to the app's web host are then handed to other activities along with the random cookie
 * value, and this screen finishes.
 */
package com.belvara.medcare.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.TypefaceSpan;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.askdoctor.AskDoctorURLRequest;
import com.belvara.medcare.models.api.askdoctor.AskDoctorURLResponse;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.Click;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.controls.iButton;
import com.belvara.xoom.controls.iTextView;

import java.security.SecureRandom;
import java.util.Random;

public class AskDoctorActivity extends BaseYActivity {

    /**
     * Loaded in MAIN and applied to the exit dialog's message and buttons, so showAlertDialog
     * relies on MAIN having run first.
     */
    private Typeface tfVAGLight, tfVAGBold;

    /**
     * Boxed flag kept across recreation; true means onboarding is not yet marked as seen in stored
     * parameters.
     */
    private Boolean showOnBoarding;
    /**
     * Filled by gotoAskDoctor from a successful response and loaded by initWebViews, so it stays
     * null until a request succeeds.
     */
    private String AskDoctorURL;
    private String result;
    /**
     * True while the stored terms flag is missing, empty or "0"; it decides whether back and home
     * close the screen at once or ask first.
     */
    boolean showTerms;

    @UI(font = "VAGRoundedStd-Bold.ttf")
    private iButton btn_agree;
    @UI
    WebView webViewAskDoctor;
    @UI
    RelativeLayout wrapper_agree;
    @UI(font = "VAGRoundedStd-Bold.ttf")
    iTextView tv_term_condition;
    @UI
    View view_term_condition;
    String URL;
    /**
     * Value from generateCookies, forwarded as the "cookies" extra to every activity the WebView
     * hands off to.
     */
    String cookies;

    Account account;
    CustomerProfile cp;
    @UI
    CheckBox checkbox;
    @UI
    ProgressBar progressBar;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Unboxes showOnBoarding, so it must already hold a value, which checkOnBoarding sets
        // during MAIN.
        outState.putBoolean("showOnBoarding", this.showOnBoarding);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing key falls back to true, treating onboarding as unseen.
        this.showOnBoarding = savedInstanceState.getBoolean("showOnBoarding", true);
    }

    @Override
    protected void onCreate(@Nullable Bundle inState) {
        super.onCreate(inState);

        if(inState!=null) this.showOnBoarding = inState.getBoolean("showOnBoarding", true);

    }

    @Override
    protected void MAIN(boolean X_is_new, final int layout) {
        // Passes fixed arguments to the base class instead of the received ones, binding the view
        // fields to activity_ask_doctor before anything below uses them.
        super.MAIN(false, R.layout.activity_ask_doctor);
        // From Android Q the dispatcher callback handles back; onBackPressed below routes to the
        // same handler, so both paths behave alike.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            OnBackPressedCallback callback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    onBackPressedHandle();
                }
            };
            getOnBackPressedDispatcher().addCallback(this,callback);
        }

        // Runs on this thread, including its one-second sleep, and needs the WebView already bound
        // because it enables third-party cookies on it.
        cookies = generateCookies();
        actionBar().setDisplayHomeAsUpEnabled(true);
        SpannableString s = new SpannableString(
            res().getString(R.string.e_consultation_title));
        s.setSpan(new TypefaceSpan(this,
            "VAGRoundedStd-Bold.ttf"), 0, s.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar().setTitle(s);
        actionBar().setHomeButtonEnabled(true);

        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context(), R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        wrapper_agree.setVisibility(View.GONE);
        tv_term_condition.setVisibility(View.GONE);
        view_term_condition.setVisibility(View.GONE);

        tfVAGLight = Typeface.createFromAsset(getAssets(), "fonts/VAGRoundedStd-Light.otf");
        tfVAGBold = Typeface.createFromAsset(getAssets(), "fonts/VAGRoundedStd-Bold.ttf");

        // Both flags are read before branching; terms take priority, so a user with neither flag
        // set sees terms first and reaches onboarding only after agreeing.
        checkTerms();
        checkOnBoarding();


        if (showTerms)
        {
            OnUI(() -> {
                wrapper_agree.setVisibility(View.VISIBLE);
                tv_term_condition.setVisibility(View.VISIBLE);
                view_term_condition.setVisibility(View.VISIBLE);

                URL = "file:///android_asset/terms_e_consultation_id.html";
                webViewAskDoctor.loadUrl("file:///android_asset/terms_e_consultation_id.html");
            });
        }
        else if (showOnBoarding)
        {
            OnUI(()-> {
                // The flag is stored before launching, so backing out of onboarding still keeps
                // this branch from running on later launches.
                Util.saveParameter(this, "CheckOnBoardingAskDoctors", "1");
                // Request code 1006 is matched in onActivityResult, where only RESULT_OK continues
                // to loadAskDoctor.
                startActivityForResult(new Intent(AskDoctorActivity.this, FindMyDoctorOnBoardingActivity.class), 1006);
            });

        }
        else
            OnUI(this::loadAskDoctor);
    }

    @Click(viewID = R.id.btn_agree)
    protected void agreeClicked(){
        // Agreement requires the checkbox; otherwise only a toast appears and the terms stay on
        // screen.
        if (checkbox.isChecked()) {
            // Clears the terms page from the WebView before the remote page is loaded into it
            // later.
            webViewAskDoctor.loadUrl("about:blank");
            wrapper_agree.setVisibility(View.GONE);
            tv_term_condition.setVisibility(View.GONE);
            view_term_condition.setVisibility(View.GONE);
            // Persisting "1" makes checkTerms set showTerms false on later launches, skipping the
            // terms branch.
            Util.saveParameter(this, "CheckTermsAskDoctors", "1");
            showTerms = false;
            OnUI(() ->{
                startActivityForResult(new Intent(AskDoctorActivity.this, FindMyDoctorOnBoardingActivity.class), 1006);
            });

        } else {
            msg().toast(res().getString(R.string.terms_error_desc));
        }
    }


    private void initWebViews() {
            // JavaScript, file access and DOM storage are enabled before the loadUrl at the end of
            // this method, so the first page gets these settings.
            webViewAskDoctor.getSettings().setJavaScriptEnabled(true);
            webViewAskDoctor.getSettings().setAllowFileAccess(true);
            webViewAskDoctor.getSettings().setDomStorageEnabled(true);
            webViewAskDoctor.getSettings().setLoadWithOverviewMode(true);
            webViewAskDoctor.getSettings().setUseWideViewPort(true);
            webViewAskDoctor.getSettings().setLoadWithOverviewMode(true);


            webViewAskDoctor.setScrollbarFadingEnabled(false);
            webViewAskDoctor.setVerticalScrollBarEnabled(false);
            webViewAskDoctor.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);


            WebViewClient client = new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                    super.doUpdateVisitedHistory(view, url, isReload);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    progressBar.setVisibility(View.GONE);
                    // Links to the app's web host are routed by PageCode: 9 or 10 to non-member
                    // live chat, 1 or 2 to video appointment, 7 or 8 to member live chat, anything
                    // else on that host to the maps screen. Matching uses contains, so a URL with
                    // PageCode=10 also contains "PageCode=1"; the 9/10 branch must stay ahead of
                    // the 1/2 branch.
                    if (url.contains("https://medcarereactapp") && (url.contains("PageCode=9") || url.contains("PageCode=10"))) {
                        // Each hand-off destroys the WebView, puts the URL and cookie value in the
                        // intent, logs an analytics event with the stored email and finishes this
                        // screen.
                        webViewAskDoctor.destroy();
                        Intent intent = new Intent(AskDoctorActivity.this, LiveChatNonMemberActivity.class);
                        intent.putExtra("AskDoctorURL", url);
                        intent.putExtra("cookies", cookies);
                        startActivity(intent);
                        Util.sendFirebaseParam("e_consul_live_chat", SplashActivity.emailAddress);
                        finish();
                        return false;
                    }
                    else if (url.contains("https://medcarereactapp") && (url.contains("PageCode=1") || url.contains("PageCode=2"))) {
                        webViewAskDoctor.destroy();
                        Intent intent = new Intent(AskDoctorActivity.this, EconsulActivity.class);
                        intent.putExtra("AskDoctorURL", url);
                        intent.putExtra("cookies", cookies);
                        startActivity(intent);
                        Util.sendFirebaseParam("e_consul_video_appointment", SplashActivity.emailAddress);
                        finish();
                        return false;
                    }
                    else if (url.contains("https://medcarereactapp") && (url.contains("PageCode=7") || url.contains("PageCode=8"))) {
                        webViewAskDoctor.destroy();
                        Intent intent = new Intent(AskDoctorActivity.this, LiveChatMemberActivity.class);
                        intent.putExtra("AskDoctorURL", url);
                        intent.putExtra("cookies", cookies);
                        Util.sendFirebaseParam("e_consul_live_chat", SplashActivity.emailAddress);
                        startActivity(intent);
                        finish();
                        return false;
                    }
                    else if (url.contains("https://medcarereactapp")) {
                        // This catch-all branch neither destroys the WebView nor logs an event,
                        // unlike the three above.
                        Intent intent = new Intent(AskDoctorActivity.this, FindMyDoctorMapsActivity.class);
                        intent.putExtra("AskDoctorURL", url);
                        intent.putExtra("cookies", cookies);
                        startActivity(intent);
                        finish();
                        return false;
                    }
                    else
                        return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    progressBar.setVisibility(View.GONE);
                    // Reveals the WebView that loadAskDoctor made invisible, so content appears
                    // only once a page has finished.
                    webViewAskDoctor.setVisibility(View.VISIBLE);

                }
        };
    webViewAskDoctor.setWebViewClient(client);
    // Needs AskDoctorURL set; initWebViews is called only from the success path of gotoAskDoctor,
    // which sets it.
    webViewAskDoctor.loadUrl(AskDoctorURL);

        Util.sendFirebaseParam("FindMyDoctor ", SplashActivity.emailAddress);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // While terms are pending, home closes at once; otherwise a confirmation dialog asks
            // first.
            if (showTerms) finish();
            else
                onHomePressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // A cancelled or failed onboarding closes this screen instead of loading the page.
        if(requestCode==1006)
        {
            if (resultCode == Activity.RESULT_OK) {
                loadAskDoctor();
            } else {
                finish();
            }
        }
        else
            super.onActivityResult( requestCode, resultCode, intent);
    }

    private void loadAskDoctor() {
        webViewAskDoctor.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // gotoAskDoctor reports from a background thread, so both outcomes are posted to the UI
        // thread before touching views.
        if(util().isConnecToInternet()) gotoAskDoctor(t->{
            if(t)  OnUI(this::initWebViews);
            else
                OnUI(()->Util.showErrorAPIDialog(this));
        });
        else
            Util.showOfflineDialog(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers affects every WebView in the process; resumeTimers in onResume undoes it.
        webViewAskDoctor.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();

        webViewAskDoctor.resumeTimers();
        webViewAskDoctor.onResume();
    }

    private void onHomePressed() {
            showAlertDialog();
    }

    public void checkTerms() {
        String CheckTerms = Util.getParameterValue(this, "CheckTermsAskDoctors");
        // Missing, empty or "0" counts as not accepted; any other value, such as the "1"
        // agreeClicked writes, counts as accepted.
        if ((util().isNullOrEmpty(CheckTerms)) || (CheckTerms.equalsIgnoreCase("0"))) {
            showTerms = true;
        } else {
            showTerms = false;
        }
    }

    public void checkOnBoarding() {
        String CheckTerms = Util.getParameterValue(this, "CheckOnBoardingAskDoctors");
        // Same rule for the onboarding flag, which MAIN sets to "1" before launching onboarding.
        if ((util().isNullOrEmpty(CheckTerms)) || (CheckTerms.equalsIgnoreCase("0"))) {
            showOnBoarding = true;
        } else {
            showOnBoarding = false;
        }
    }

    @Override
    public void onBackPressed()
    {
        onBackPressedHandle();
    }

    /**
     * Same policy as the home button: leave directly during terms, otherwise confirm first.
     */
    public void onBackPressedHandle() {
        if (showTerms) {
            finish();
        }else onHomePressed();
    }


    private void gotoAskDoctor(OnTaskCompleted onTaskCompleted){

        String url = Constants.API_GET_ASK_DOCTOR_URL;
        account=null;
        try{

            // Takes the first row of each table; if a query throws, the exception is printed,
            // account stays null and the request goes out with an empty customer ID.
            account= db().getData(Account.class,"SELECT * FROM [Account]",0);
            cp = db().getData(CustomerProfile.class,"SELECT * FROM [CustomerProfile]",0);

        }catch (Exception e){
            e.printStackTrace();
        }
        AskDoctorURLRequest item = new AskDoctorURLRequest();

        item.setApplicationID("1");
        // An empty string is sent when there is no account or its CustomerID is null or empty.
        item.setCustomerID(account != null && !util().isNullOrEmpty(account.CustomerID) ? account.CustomerID : "");
        item.setMenu("ASKDOCTOR");
        item.setDeviceID(Util.getClientDeviceID(this));

        service()
                .setURL(url)
                .setHeader(Util.getAuthenticationHeader(this.service(), this.json()))
                .setHttp(XTypes.HTTP.POST)
                .setType(XTypes.Service.Asynchronous)
                .setComplexParameter(item)
                .setListener((r,c)->{
                    // Stored in the field before switching threads, and the background block
                    // checks that field for emptiness.
                    result = r;
                    OnBackground(()->{

                        if(!util().isNullOrEmpty(result))
                        {
                            boolean isSuccess = false;
                            try{
                                // A parse exception or a false isSuccess both leave isSuccess
                                // false, so the caller shows the API error dialog; AskDoctorURL
                                // changes only on success.
                                AskDoctorURLResponse response = json().deserialize(r, AskDoctorURLResponse.class);
                                if (response.response.isSuccess) {
                                    AskDoctorURL = response.response.result.AskDoctorUrl;
                                    isSuccess = true;
                                }

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            onTaskCompleted.run(isSuccess);
                        }
                        else{
                            onTaskCompleted.run(false);
                        }

                    });
                }).execute();


    }

    // Random anonymous session id, also stored as a WebView cookie
    private String generateCookies() {
        // SecureRandom picks each of the 64 characters uniformly from the 36-character string,
        // giving a 64-character lowercase alphanumeric value.
        Random random = new SecureRandom();
        final String characters = "0123456789"
                + "abcdefghijklmnopqrstuvwqyz";
        StringBuilder result = new StringBuilder(64);
        for (int i = 0; i < 64; i++) {
            result.append(characters.charAt(random.nextInt(characters
                    .length())));
        }
        String random_String = result.toString();
        // The value becomes the public-anonymous cookie for the fixed cookie domain, so pages from
        // that domain receive it with their requests.
        CookieManager cookieManager = CookieManager.getInstance();
        CookieManager.getInstance().setAcceptThirdPartyCookies(webViewAskDoctor, true);
        cookieManager.setCookie(".insurer.example", "public-anonymous=" + random_String);
        // Blocks the calling thread, here the UI thread during MAIN, for one second after the
        // cookie is set.
        util().sleep(1000);


        return random_String;
    }

    public void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(res().getString(R.string.exit_confirmation_desc));
        builder.setCancelable(true);

        // The neutral "YA" button finishes the activity; the positive "TIDAK" button only closes
        // the dialog, as does tapping outside since it is cancelable.
        builder.setNeutralButton("YA", (dialog, which) -> {
            finish();
        });

        builder.setPositiveButton("TIDAK", (dialog, which) -> {
            dialog.cancel();
        });

        AlertDialog alert11 = builder.create();
        alert11.show();
        // The message and button views are looked up after show(), then given the typefaces;
        // button1 is the positive and button3 the neutral button.
        TextView txtMessage = (TextView) alert11.getWindow().findViewById(android.R.id.message);
        Button btn1 = (Button) alert11.getWindow().findViewById(android.R.id.button1);
        Button btn2 = (Button) alert11.getWindow().findViewById(android.R.id.button2);
        Button btn3 = (Button) alert11.getWindow().findViewById(android.R.id.button3);
        txtMessage.setTypeface(tfVAGLight);
        btn1.setTypeface(tfVAGBold);
        btn2.setTypeface(tfVAGBold);
        btn3.setTypeface(tfVAGBold);

    }
}
