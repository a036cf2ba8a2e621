/*
 * Shows a single inbox message from the local database in a WebView, marks it as read, and lets
 * the user redeem a redeemable (voucher-style) message through two server calls. MAIN takes the
 * message ID from the "ID" extra or from notification data, then initialize loads the Message row,
 * sets up the share item and the redeem button, and calls initWebView to build and load an HTML
 * page. The redeem button appears only once the whole page fits on screen or the user scrolls near
 * the bottom. A click first runs cekInvalidateMessage; if the server says the message is still
 * valid, the user confirms and invalidateMessage marks it used on the server and locally. The
 * fields ID, message, isValid and result carry state between these asynchronous callbacks.
 */
package com.belvara.medcare.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.belvara.medcare.R;
import com.belvara.medcare.adapters.ObservableWebView;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.TypefaceSpan;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.components.PrivacyPolicyManager;
import com.belvara.medcare.custom.NewPrivacyPolicyDialog;
import com.belvara.medcare.interfaces.OnPrivacyPolicyDialogAction;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.inbox.InvalidateMessageResponse;
import com.belvara.medcare.models.api.privacypolicy.PrivacyPolicyModel;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.medcare.models.db.Message;
import com.belvara.medcare.models.internal.NotificationData;
import com.belvara.medcare.repository.AccountRepository;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.controls.iButton;
import com.belvara.xoom.crosscontrol.XCCFont;
import com.belvara.xoom.models.JsonModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.HashMap;

public class InboxDetailActivity extends BaseYActivity
{
    /**
     * Message key used in every local query and in both API calls; it must be set, from the "ID"
     * extra or the notification data, before initialize runs.
     */
    private String     ID;
    private MenuItem   menuShare;
    /**
     * Raw body of the most recent response; both service listeners write it and then read it back
     * on a background thread.
     */
    private String     result;
    private Activity   activity;
    /**
     * Set to true only when the check call returns status "200" and to false on "901"; the button
     * handler reads it only when the check reported a usable answer.
     */
    private boolean    isValid = false;
    /**
     * Row loaded by initialize; it stays null until then, so the menu and scroll code check it
     * before use.
     */
    private Message    message;

    /**
     * Starts hidden on every initialize; it is shown either as a disabled "used" label or once the
     * whole page has been seen.
     */
    @UI iButton       btnInvalidate;
    @UI ObservableWebView webView;

    /**
     * Acts only when XNotificationData is set. The payload's Target must be this activity and an
     * Account row must exist, otherwise the user is sent to the splash screen and this activity
     * closes. When mustInitialize is true the screen is also reloaded with the new ID.
     */
    private void ProcessNotifAction(boolean mustInitialize)
    {

        if (XNotificationData != null)
        {
            NotificationData notifData = (NotificationData)XNotificationData;

            if (notifData.Target != null)
            {
                if(notifData.Target.getSimpleName().equals("InboxDetailActivity"))
                {
                    Account       account = null;

                    // Takes the first Account row; an exception leaves account null, which counts
                    // as not logged in.
                    try { account = db().getData(Account.class,"SELECT * FROM [Account]",0); }
                    catch (Exception e) {e.printStackTrace();}

                    if(account==null)
                    {
                        msg().toast(res().getString(R.string.please_login_first));
                        util().startActivity(SplashActivity.class);
                        finish();
                    }
                    else
                    {
                        // Replaces any earlier ID, so a later initialize loads the notified
                        // message.
                        ID             = notifData.ID;

                        if(mustInitialize)
                        {
                            initialize();
                        }
                    }
                }
                else
                {
                    msg().toast("Wrong push notif category");
                    util().startActivity(SplashActivity.class);
                    finish();
                }
            }
            else
            {
                msg().toast("Can't get push notif category");
                util().startActivity(SplashActivity.class);
                finish();
            }
        }
    }

    /**
     * Runs when a new intent reaches this running activity. The notification payload is rebuilt
     * from two extras: the class is looked up by name and the JSON body is deserialized into it.
     * Missing, empty or failing extras leave the previous XNotificationData in place. The screen
     * is then reprocessed and reloaded.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        String jsonBody  = intent.getStringExtra("XOOMDataJson");
        String className = intent.getStringExtra("XOOMDataClassName");

        if(jsonBody!=null&&className!=null) {
            if (!jsonBody.equals("") && !className.equals("")) {
                try {
                    // Reflection lookup; an unknown name throws and the exception is ignored, so
                    // the old payload is kept.
                    Class cls = Class.forName(className);
                    XNotificationData = json().deserialize(jsonBody, cls);

                } catch (Exception ignored) {

                }
            }
        }

        ProcessNotifAction(true);
    }

    /**
     * Builds the whole screen for the current ID. An empty ID shows a toast and closes the
     * activity. The button is reset first so that a reload through onNewIntent starts clean: no
     * listener, enabled, default text and hidden.
     */
    private void initialize()
    {
        if(!util().isNullOrEmpty(ID))
        {
            btnInvalidate.setOnClickListener(null);
            btnInvalidate.setEnable(true);
            btnInvalidate.setText(res().getString(R.string.inbox_invalidate));
            btnInvalidate.setVisibility(View.GONE);

            // Marks the message read and clears IsSync so the change is picked up by syncing.
            // Single quotes in the ID are doubled to keep it one SQL literal, e.g. a'b becomes
            // 'a''b'.
            try { db().execute("UPDATE Message SET IsRead=1,IsSync=0,DateTimeUpdated=(strftime('%Y-%m-%d %H:%M:%f','now','localtime')) WHERE MessageID='"+ID.replace("'", "''")+"'"); }
            catch (Exception e){e.printStackTrace();}

            try
            {
                // Index 0 takes the first matching row; null means the message is not stored
                // locally.
                message = db().getData(Message.class,"SELECT * FROM Message WHERE MessageID='"+ID.replace("'", "''")+"'",0);

                if(message!=null) {

                    // The options menu may not exist yet; onCreateOptionsMenu repeats this check
                    // when it is created later.
                    if (menuShare!=null)
                    {
                        if(!util().isNullOrEmpty(message.ShareLink))
                            menuShare.setVisible(true);
                        else
                            menuShare.setVisible(false);
                    }

                    if (!util().isNullOrEmpty(message.EndPeriod)&&!util().isNullOrEmpty(message.StartPeriod))
                    {
                        boolean isExpired = (new Date().after(to()._date(message.EndPeriod)));
                        if (!isExpired)
                        {
                            boolean isBeforeTime = (new Date().before(to()._date(message.StartPeriod)));
                        }
                    }

                    // A redeemed message shows a permanent disabled "used" button, and no reveal
                    // listener is added for it below because that needs IsUsed==0.
                    if(message.IsRedeemable==1)
                    {
                        if(message.IsUsed==1)
                        {
                            btnInvalidate.setEnable(false);
                            btnInvalidate.setText(res().getString(R.string.voucher_used));
                            btnInvalidate.setVisibility(View.VISIBLE);
                        }
                    }

                    initWebView();
                }
                else
                {
                    msg().toast("Can't get message data");
                    // finish does not stop this method, so the code after the try block checks
                    // message for null again.
                    finish();
                }

            }
            catch (Exception e) { e.printStackTrace();  }

            if(message!=null)
            {
                // Only unredeemed vouchers wait for the page to be seen before the button appears.
                if (message.IsRedeemable==1&&message.IsUsed==0)
                {
                    //if the web content has been completely loaded

                    webView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
                    {
                        @Override
                        public boolean onPreDraw() {
                            // contentHeight stays 0 until the page has been laid out, so the
                            // listener keeps waiting until then. The height is in CSS pixels and
                            // is scaled by density, with 10 px of slack; e.g. 400 × 2.5 − 10 =
                            // 990, and a view 1100 px tall shows everything, so the button appears
                            // with no scrolling.
                            if(webView.getContentHeight()>0) {
                                int webViewHeight = (int) Math.floor(webView.getContentHeight() * res().getDisplayMetrics().density) - 10;
                                int pageHeight    = webView.getHeight();

                                if (webViewHeight <= pageHeight) {
                                    //VISIBLE THE BUTTON
                                    btnInvalidate.setVisibility(View.VISIBLE);
                                }

                                // The listener removes itself after the first real measurement;
                                // returning true lets every frame draw.
                                webView.getViewTreeObserver().removeOnPreDrawListener(this);
                            }
                            return true;
                        }
                    });
                }
            }

            //if the web content is on scrolling event
            webView.setOnScrollChangedCallback((scrollX, scrollY) -> {
                if(message!=null) {
                    if (message.IsRedeemable == 1 && message.IsUsed == 0) {
                        int webViewHeight = (int) Math.floor(webView.getContentHeight() * res().getDisplayMetrics().density);
                        int extraScrollableDist = webViewHeight - webView.getHeight() - 10;

                        if (scrollY >= extraScrollableDist) {
                            //VISIBLE THE BUTTON
                            btnInvalidate.setVisibility(View.VISIBLE);
                        }

                    }
                }
            });

            // A click requires a connection. The check call runs first, because the server decides
            // whether the voucher can still be used.
            btnInvalidate.setOnClickListener(() -> {
                if(util().isConnecToInternet())
                {
                    cekInvalidateMessage(ok -> {
                        // ok with isValid means the server returned "200"; ok without isValid
                        // means "901", already used. When ok is false, cekInvalidateMessage has
                        // already shown any error dialog.
                        if (ok&&isValid){
                            msg().msgParams(res().getString(R.string.inbox_invalidate_confirmation))
                                    .setGravity(Gravity.CENTER)
                                    .setButton(res().getString(R.string.yes), res().getString(R.string.no))
                                    .runOnUI()
                                    .onClicked(which -> {
                                        // Index 0 is the "yes" button.
                                        if (which == 0) {
                                            // The loading ring's listener starts the redeem call
                                            // in the background; invalidateMessage always reports
                                            // true, so the ring is always dismissed.
                                            msg().ringParams(res().getString(R.string.loading_message)).runOnUI()
                                                    .setListener(dialog -> OnBackground(() -> invalidateMessage(done -> {
                                                        if (done) {
                                                            OnUI(dialog::dismiss);
                                                        }
                                                    }))).show();
                                        }
                                    }).show();
                        }else if (ok){
                            // The voucher is already used on the server, so the button is disabled
                            // and the user is told.
                            OnUI(() -> {
                                btnInvalidate.setEnable(false);
                                msg().msgParams(res().getString(R.string.voucher_has_used))
                                        .runOnUI()
                                        .show();
                            });
                        }
                    });
                }else{
                    msg().msgParams(res().getString(R.string.error_connection_failed))
                            .runOnUI()
                            .show();
                }
            });
        }
        else
        {
            msg().toast("Can't get Message ID");
            finish();
        }
    }

    /**
     * Comes from the "privacyPolicy" extra; when it is null no policy dialog is shown.
     */
    private PrivacyPolicyModel privacyPolicyModel;

    /**
     * Entry point called by the base activity; it always passes false and this layout, whatever
     * arguments it receives.
     */
    @Override
    protected void MAIN(boolean firstStart, int layResID)
    {
        super.MAIN(false, R.layout.activity_inbox_detail);

        // On Q and above, back presses go through the dispatcher callback; on older versions the
        // onBackPressed override handles them. Both end in onBackPressedHandle.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            OnBackPressedCallback callback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    onBackPressedHandle();
                }
            };
            getOnBackPressedDispatcher().addCallback(this, callback);
        }

        // Loads customerProfile before initPrivacyPolicy, whose OK handler reads
        // customerProfile.MembershipID.
        getCustomer();

        activity = this;
        // TIRAMISU added the typed getSerializableExtra; older versions use the untyped call and a
        // cast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            privacyPolicyModel = getIntent().getSerializableExtra("privacyPolicy", PrivacyPolicyModel.class);
        } else {
            privacyPolicyModel = (PrivacyPolicyModel) getIntent().getSerializableExtra("privacyPolicy");
        }
        initPrivacyPolicy();

        actionBar().setDisplayHomeAsUpEnabled(true);
        actionBar().setHomeButtonEnabled(true);

        SpannableString s = new SpannableString(res().getString(R.string.title_inbox));
        s.setSpan(new TypefaceSpan(this, "VAGRoundedStd-Bold.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        actionBar().setTitle(s);

        // An explicit "ID" extra takes precedence over notification data.
        if(!util().isNullOrEmpty(getIntent().getStringExtra("ID"))) {
            ID = getIntent().getStringExtra("ID");
        }
        else
        {
            // Passes false because initialize is called unconditionally a few lines below.
            ProcessNotifAction(false);
        }

        btnInvalidate.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));

        // If no ID was found, initialize shows a toast and closes the activity.
        initialize();

        Util.sendFirebaseParam("InboxDetail", SplashActivity.emailAddress);
    }


    /**
     * Redeems the message on the server with a GET carrying messageID and CustomerID. CustomerID
     * is the MembershipID of the first CustomerProfile, or an empty string if there is none.
     * Statuses "200" and "901" both mark the local row and the in-memory message as used and turn
     * the button into a disabled "used" label, and "901" also shows the server's message. Other
     * statuses, a "[]" body or an empty body show an error. fn.run(true) is reached on every path,
     * so the caller's loading dialog always closes.
     */
    private void invalidateMessage(OnTaskCompleted fn)
    {
        HashMap header = Util.getAuthenticationHeader(this);

        String customerId = "";

        try {
            CustomerProfile customerProfile = db().getData(CustomerProfile.class,"SELECT * FROM CustomerProfile",0);

            if(customerProfile!=null)
                customerId = customerProfile.MembershipID;
        }
        catch (Exception e) { e.printStackTrace(); }

        String [][] parameter = new String[][]{
                {"messageID", ID},
                {"CustomerID", customerId}};
        String url  = Constants.API_INVALIDATE_MESSAGE_URL;

        service().setURL(url)
                .setHeader(header)
                .setHttp(XTypes.HTTP.GET)
                .setParameter(parameter)
                .setType(XTypes.Service.Asynchronous)
                .setListener((result, dialog) -> {
                    this.result = result;

                    OnBackground(() -> {
                        // An empty result is treated as a connection failure and a "[]" body as an
                        // API error.
                        if(!util().isNullOrEmpty(this.result))
                        {
                            if(!this.result.equalsIgnoreCase("[]"))
                            {
                                try {
                                    // A parse failure or a missing response object is caught
                                    // below; it prints the exception, shows no dialog and still
                                    // reaches fn.run.
                                    InvalidateMessageResponse invalidateMessageResponse = json().deserialize(this.result, new JsonModel<InvalidateMessageResponse>(){});

                                    if(invalidateMessageResponse.getResponse().getStatus().equalsIgnoreCase("200")||invalidateMessageResponse.getResponse().getStatus().equalsIgnoreCase("901"))
                                    {

                                        try { db().execute("UPDATE Message SET IsUsed=1,IsSync=0,DateTimeUpdated=(strftime('%Y-%m-%d %H:%M:%f','now','localtime')) WHERE MessageID='"+ID.replace("'", "''")+"'"); }
                                        catch (Exception e){e.printStackTrace();}

                                        // Keeps the in-memory copy in step with the database, so
                                        // the scroll callback stops revealing the button.
                                        message.IsUsed = 1;

                                        OnUI(() -> {
                                            btnInvalidate.setEnable(false);
                                            btnInvalidate.setText(res().getString(R.string.voucher_used));
                                            if(invalidateMessageResponse.getResponse().getStatus().equalsIgnoreCase("901")) {
                                                msg().msgParams("" +
                                                                invalidateMessageResponse.getResponse().getMessage())
                                                        .setGravity(Gravity.CENTER)
                                                        .show();
                                            }

                                        });
                                    }
                                    else
                                    {
                                        OnUI(() -> {
                                            msg()
                                                    .msgParams(res().getString(R.string.error_api))
                                                    .runOnUI()
                                                    .setGravity(Gravity.CENTER)
                                                    .show();
                                        });
                                    }

                                } catch (Exception e) { e.printStackTrace(); }
                            }
                            else
                            {
                                OnUI(() -> {
                                    msg()
                                            .msgParams(res().getString(R.string.error_api))
                                            .runOnUI()
                                            .setGravity(Gravity.CENTER)
                                            .show();
                                });
                            }
                        }
                        else
                        {
                            OnUI(() -> {
                                msg()
                                        .msgParams(res().getString(R.string.error_connection_failed))
                                        .runOnUI()
                                        .setGravity(Gravity.CENTER)
                                        .show();
                            });
                        }

                        // Runs after every branch, including caught exceptions, so the loading
                        // ring is always dismissed.
                        fn.run(true);
                    });
                }).execute();
    }

    /**
     * Asks the server whether the message can still be redeemed, using the same request shape as
     * invalidateMessage. fn receives true only when the answer is usable: "200" sets isValid to
     * true, and "901" sets it to false and marks the local row used. Other statuses and a "[]"
     * body show an error and report false. An empty body or a parse exception reports false with
     * no dialog. isValid is left unchanged whenever false is reported.
     */
    private void cekInvalidateMessage(OnTaskCompleted fn) {
        HashMap header = Util.getAuthenticationHeader(this);

        String customerId = "";

        try {
            CustomerProfile customerProfile = db().getData(CustomerProfile.class,"SELECT * FROM CustomerProfile",0);

            if(customerProfile!=null)
                customerId = customerProfile.MembershipID;
        }
        catch (Exception e) { e.printStackTrace(); }

        String [][] parameter = new String[][]{
                {"messageID", ID},
                {"CustomerID", customerId}};
        String url  = Constants.API_CEK_INVALIDATE_MESSAGE_URL;

        service().setURL(url)
                .setHeader(header)
                .setHttp(XTypes.HTTP.GET)
                .setParameter(parameter)
                .setType(XTypes.Service.Asynchronous)
                .setListener((result, dialog) -> {
                    this.result = result;

                    OnBackground(() -> {
                        boolean valid = false;
                        if(!util().isNullOrEmpty(this.result)) {
                            if(!this.result.equalsIgnoreCase("[]")) {
                                try {
                                    InvalidateMessageResponse invalidateMessageResponse = json().deserialize(this.result, new JsonModel<InvalidateMessageResponse>(){});

                                    if(invalidateMessageResponse.getResponse().getStatus().equalsIgnoreCase("200")) {
                                        isValid = true;
                                        valid = true;
                                    }
                                    else if(invalidateMessageResponse.getResponse().getStatus().equalsIgnoreCase("901")) {
                                        // The server says the voucher is already used, so the
                                        // local row is updated. The button itself is disabled by
                                        // the click handler.
                                        try { db().execute("UPDATE Message SET IsUsed=1,IsSync=0,DateTimeUpdated=(strftime('%Y-%m-%d %H:%M:%f','now','localtime')) WHERE MessageID='"+ID.replace("'", "''")+"'"); }
                                        catch (Exception e){e.printStackTrace();}

                                        isValid = false;
                                        valid = true;
                                    }
                                    else {
                                        OnUI(() -> {
                                            msg()
                                                    .msgParams(res().getString(R.string.error_api))
                                                    .runOnUI()
                                                    .setGravity(Gravity.CENTER)
                                                    .show();
                                        });
                                    }
                                } catch (Exception e) {e.printStackTrace();}
                            }
                            else {
                                OnUI(() -> {
                                    msg()
                                            .msgParams(res().getString(R.string.error_api))
                                            .runOnUI()
                                            .setGravity(Gravity.CENTER)
                                            .show();
                                });
                            }
                        }

                        // fn is optional here, unlike in invalidateMessage.
                        if (fn!=null)
                            fn.run(valid);
                    });
                }).execute();
    }

    /**
     * Filled by getAccount and getCustomer; the link interception uses both to decide whether the
     * user is logged in.
     */
    private Account    account = null;
    private CustomerProfile customerProfile = null;
    private void getAccount() {
        account = null;

        try { account = db().getData(Account.class,"SELECT * FROM [Account]",0); }
        catch (Exception e) {e.printStackTrace();}
    }
    private void getCustomer(){
        customerProfile = null;

        try {
            customerProfile = db().getData(CustomerProfile.class,"SELECT * FROM CustomerProfile",0);
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Treats any MembershipNumber other than null or "non-member" as a member. customerProfile
     * must be non-null, which the callers check first.
     */
    private boolean isMember(){
        return customerProfile.MembershipNumber != null && !customerProfile.MembershipNumber.equals("non-member");
    }
    /**
     * Needs a non-null message, which initialize guarantees before calling it. It enables
     * JavaScript, installs a client that intercepts two kinds of links, reloads the account and
     * profile used by those links, then builds an HTML page from the message and loads it.
     */
    private void initWebView()
    {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        getCustomer();
        getAccount();

        // The request-based and string-based overloads hold the same logic for different API
        // levels, so a change to one must be made in both.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();

                // Substring match on the URL. Logged-in members are sent to the member chat screen
                // with a PageCode=7 link, and non-members to the non-member screen with
                // PageCode=9. Both links carry MembershipID as customerid. Without an account or
                // profile the user is sent to login and this screen closes.
                if (url.contains("PageCode=7")) {
                    if (account != null && customerProfile != null) {
                        Intent intent;
                        String url2;
                        if (isMember()) {
                            url2       = "https://chatapp.example?customerid="+customerProfile.MembershipID+"&PageCode=7";
                            intent     = new Intent(getBaseContext(), LiveChatMemberActivity.class);
                        } else {
                            url2    = "https://chatapp.example?customerid="+customerProfile.MembershipID+"&PageCode=9";
                            intent  = new Intent(getBaseContext(), LiveChatNonMemberActivity.class);
                        }
                        intent.putExtra("AskDoctorURL", url2);
                        startActivity(intent);
                    } else {
                        msg().toast(res().getString(R.string.please_login_first));
                        util().startActivity(LoginActivity.class);
                        finish();
                    }
                    // Returning true stops the WebView from loading the intercepted URL itself.
                    return true;
                } else if(url.contains("NotifCode=PG073")) {
                    Intent intent = new Intent(getBaseContext(), EappointmentActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    return true;
                }

                // Every other URL gets the default WebViewClient handling.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("PageCode=7")) {
                    if (account != null && customerProfile != null) {
                        Intent intent;
                        String url2;
                        if (isMember()) {
                            url2       = "https://chatapp.example?customerid="+customerProfile.MembershipID+"&PageCode=7";
                            intent     = new Intent(getBaseContext(), LiveChatMemberActivity.class);
                        } else {
                            url2    = "https://chatapp.example?customerid="+customerProfile.MembershipID+"&PageCode=9";
                            intent  = new Intent(getBaseContext(), LiveChatNonMemberActivity.class);
                        }
                        intent.putExtra("AskDoctorURL", url2);
                        startActivity(intent);
                    } else {
                        msg().toast(res().getString(R.string.please_login_first));
                        util().startActivity(LoginActivity.class);
                        finish();
                    }
                    return true;
                } else if(url.contains("NotifCode=PG073")) {
                    Intent intent = new Intent(getBaseContext(), EappointmentActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        String msgBody = "",extraMessage="",mediaSpacer="";

        // The MessageID "-1" marks the built-in welcome message. Its header and body are replaced
        // by fixed bilingual text that greets the customer by Name, or by an empty name if there
        // is no profile, and it never gets media.
        boolean isWelcomePage = message.MessageID.equalsIgnoreCase("-1");

        if(isWelcomePage)
        {

            String customerName = "";

            try {
                CustomerProfile custProfile = db().getData(CustomerProfile.class,
                        "SELECT * FROM CustomerProfile", 0);

                if (custProfile!=null&&!util().isNullOrEmpty(custProfile.Name))
                    customerName = custProfile.Name;
            }
            catch (Exception e) { e.printStackTrace(); }

            message.MessageHeader = res().getString(R.string.inbox_welcome_title);
            message.MessageBody   = "<p>Hai "+customerName+",</p>" +
                    "<p>Terimakasih sudah mengunduh Garda Mobile Otocare, Peace of Mind di Saku Anda! Untuk memulai, berikut ini beberapa hal menyenangkan yang bisa anda lakukan:</p>" +
                    "<ul>" +
                    "<li>Memonitor pengeluaran untuk servis dan bensin.</li>" +
                    "<li>Memasang pengingat untuk memperbaharui SIM, STNK, dan polis asuransi.</li>" +
                    "<li>Meminta penawaran asuransi Garda Oto.</li>" +
                    "<li>Melaporkan klaim untuk asuransi Garda Oto (khusus pelanggan).</li>" +
                    "<li>Mencari cabang Northwind terdekat, Garda Center, rumah sakit, pom bensin, supermarket,  dan tempat-tempat terdekat lainnya.</li>" +
                    "</ul>" +
                    "<p>Masih banyak lagi fitur yang dapat anda coba dan lebih banyak lagi fitur yang akan diperkenalkan. Mohon bantu kami untuk memberikan peace of mind bagi anda dengan menilai atau memberikan feedback di App Store. Enjoy the apps!</p>\n" +
                    "<hr/>\n" +
                    "<p>Hi "+customerName+",</p>" +
                    "<p>Thank you for downloading Garda Mobile Otocare, a Peace of Mind in Your Pocket!<br/>To get you started, here are some of the fun things you can try:</p>" +
                    "<ul>" +
                    "<li>Record and monitor your car fuel and maintenance expenses.</li>" +
                    "<li>Set reminder to renew your driving license, vehicle registration, and insurance policy.</li>" +
                    "<li>Request a Garda Oto insurance quotation.</li>" +
                    "<li>Submit your claim to Garda Oto Insurance (for registered customer only).</li>" +
                    "<li>Find Northwind's Branch, Garda Center, hospital, gas station, supermarket, and other places nearby.</li>" +
                    "</ul>" +
                    "<p>There are a lot more to explore, and more features are always in the works.  Help us provide better peace of mind for you by rating and dropping feedback on App Store. Enjoy the apps!</p>";
        }
        else
        {
            // Media is added only when MediaURL is set: type 1 becomes an img, type 0 an mp4
            // video, and any other type, e.g. 2, adds no media and clears the spacer.
            if(!util().isNullOrEmpty(message.MediaURL))
            {
                mediaSpacer = "<div style='min-height:10px;'></div>\n";

                if(message.MediaType==1)
                {
                    extraMessage = "" +
                            "	<img src = '"+message.MediaURL+"'>\n";
                }
                else if(message.MediaType==0)
                {
                    extraMessage = "" +
                            "	<video style='width:100%;'><source src='"+message.MediaURL+"' type='video/mp4'></video>\n";
                }
                else
                {
                    mediaSpacer = "";
                }
            }
        }

        // ScheduleDate must match this pattern; the Util helpers render it as day, month and year
        // separated by spaces.
        Date  date = to()._date(message.ScheduleDate, "yyyy-MM-dd HH:mm:ss.SSS");
        String datetime = Util.getDayFromDate(date)+" "+
                Util.formattedMonth(date)+" "+
                Util.getYearFromDate(date);


        // Builds the body only; the closing html tag is here while the opening tag and head are
        // prepended below. MessageBody sits in a pre element so its line breaks are kept, and the
        // pre-wrap style below wraps long lines.
        msgBody =  "<body>\n"+
                "<div class='vag-bold'>\n"+
                "	<h2 style=\"font-size:18px; color:#2d3534;\">"+message.MessageHeader+"</h2>\n"+
                "</div>\n"+
                "<div class='vag-light'>\n"+
                "	<span style=\"font-size:13px; color:#607D8B;\">"+datetime+"</span>\n"+
                "</div>\n"+
                "<div style='min-height:5px;'></div>\n"+
                "<div>\n"+
                extraMessage+
                "</div>\n"+
                mediaSpacer+
                "<div class='vag-light'>\n"+
                "<pre style=\"font-size:14px; color:#455a64;\"><br>"+message.MessageBody+"</pre>\n"+
                "</div>\n"+
                "<div style='min-height:20px;'></div>\n"+
                "</body>\n"+
                "</html>";
        // The head loads the two fonts from the app's assets; the vag-bold and vag-light classes
        // apply them to descendant elements, and img width 100% scales images to the screen width.
        String alteredHtml = "<html>\n" +
                "<head>\n" +
                "<meta charset=\"UTF-8\">\n" +
                "<style>\n" +
                "@font-face {\n" +
                "font-family: 'VAGRoundedStd-Light';" +
                "src: url('file:///android_asset/fonts/VAGRoundedStd-Light.otf');\n" +
                "}\n" +
                "@font-face {\n" +
                "font-family: 'VAGRoundedStd-Bold';" +
                "src: url('file:///android_asset/fonts/VAGRoundedStd-Bold.ttf');\n" +
                "}\n" +
                "\n" +
                "body {max-width: 100%;} \n" +
                "pre {white-space: pre-wrap;  margin: 2px 7px 2px 7px;} \n" +
                "img {width: 100%;}\n" +
                "\n" +
                ".vag-bold *{\n" +
                "	font-family: 'VAGRoundedStd-Bold';\n" +
                "}\n" +
                "\n" +
                ".vag-light *{\n" +
                "	font-family: 'VAGRoundedStd-Light';\n" +
                "}\n" +
                "h2 { margin:  20px 0px 7px 0px; }\n" +
                "p { margin:0 ;} p + ol { margin-top: -1em; margin-bottom: -1em; }" +
                "ol > li { margin: 0;text-align:justify; } " +
                "</style>" +
                "</head>\n" +
                "\n"+msgBody;
        webView.setBackgroundColor(Color.WHITE);
        // The page is loaded as a UTF-8 string with an empty base URL; fonts load through their
        // absolute asset URLs.
        webView.loadDataWithBaseURL("", alteredHtml, "text/html", "utf-8", "");
    }

    /**
     * With confirmation, "yes" redeems the message under a loading ring and, once that finishes,
     * requests a single sync on a background thread. Without confirmation it shows the prompt with
     * only one button and does nothing when it is clicked.
     */
    private void validateMenu(boolean withConfirmation)
    {
        if(withConfirmation)
        {
            msg().msgParams(res().getString(R.string.inbox_invalidate_confirmation))
                    .setGravity(Gravity.CENTER)
                    .setButton(res().getString(R.string.yes),res().getString(R.string.no))
                    .onClicked((which ) -> {
                        if( which==0)
                        {
                            msg().ringParams(res().getString(R.string.loading_message))
                                    .setListener(dialog -> OnBackground(() -> invalidateMessage(done -> {
                                        if(done) {
                                            OnUI(dialog::dismiss);
                                            OnBackground(() -> com.belvara.medcare.codes.SyncUtil.forceSyncOnce(db(), util(), context()));
                                        }
                                    })))
                                    .show();
                        }
                    }).show();
        }
        else
        {
            msg().msgParams(res().getString(R.string.inbox_invalidate_confirmation))
                    .setGravity(Gravity.CENTER)
                    .setButton(res().getString(R.string.yes))
                    .onClicked((which ) -> {

                    }).show();
        }
    }


    /**
     * This can run before or after initialize, so the share item is shown only when a message with
     * a non-empty ShareLink is already loaded.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.menu_share, menu);

        menuShare  = menu.findItem(R.id.action_share);

        if (message!=null)
        {
            if(!util().isNullOrEmpty(message.ShareLink))
                menuShare.setVisible(true);
            else
                menuShare.setVisible(false);
        }
        else
            menuShare.setVisible(false);

        return true;
    }

    @Override
    public void onBackPressed() {
        onBackPressedHandle();
    }
    /**
     * Back always opens the main screen and closes this one instead of returning to the previous
     * activity.
     */
    public void onBackPressedHandle(){
        util().startActivity(MainActivityWithoutXoom.class);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // The action bar home button uses the same path as the back key.
        if(id == android.R.id.home) {
            onBackPressed();
        }
        else if(id == R.id.action_share)
        {
            // Sharing runs inside a loading ring that is dismissed on both the success and the
            // offline path.
            msg().ringParams(res().getString(R.string.loading_message))
                    .setListener(dialog ->
                    {
                        if(Util.checkInternetConnection(util()))
                        {
                            if(!message.ShareLink.startsWith("https://") && !message.ShareLink.startsWith("http://"))
                                message.ShareLink = "http://" + message.ShareLink;

                            Intent intent = new Intent(android.content.Intent.ACTION_SEND);

                            intent.putExtra(Intent.EXTRA_SUBJECT, message.MessageHeader);
                            intent.putExtra(Intent.EXTRA_TEXT, (message.ShareLink));
                            intent.setType("text/plain");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(Intent.createChooser(intent,
                                    res().getString(R.string.share).concat("...")));

                            dialog.dismiss();
                        }
                        else
                        {
                            msg().msgParams(res().getString(R.string.error_connection_failed)).runOnUI()
                                    .setGravity(Gravity.CENTER)
                                    .show();
                            dialog.dismiss();
                        }
                    })
                    .show();
        }

        // The superclass result is returned for every item, handled or not.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Downloads MediaURL with Volley, saves it through getUriFromBitmap and shares it as an image
     * with the header as text. fn.run(true) is called on success, just before the chooser opens,
     * and on error. A max width and height of 0 makes Volley decode the image at full size.
     */
    private void shareTitleAndImage(OnTaskCompleted fn)
    {
        OnBackground(() -> {
            ImageRequest imageRequest = new ImageRequest(message.MediaURL,
                    new com.android.volley.Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap bitmap) {
                            OnBackground(() -> {
                                Uri bmpUri = getUriFromBitmap(bitmap,ID);
                                OnUI(() -> {
                                    fn.run(true);
                                    //share
                                    Intent share = new Intent(Intent.ACTION_SEND);
                                    share.putExtra(Intent.EXTRA_TEXT,   message.MessageHeader);
                                    share.putExtra(Intent.EXTRA_STREAM, bmpUri);
                                    share.setType("image/*");
                                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    startActivity(Intent.createChooser(share,
                                            res().getString(R.string.share).concat("...")));
                                });
                            });
                        }
                    }, 0, 0, ImageView.ScaleType.CENTER, Bitmap.Config.ARGB_8888, new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            OnUI(() -> {
                                fn.run(true);
                                msg().msgParams(res().getString(R.string.error_connection_failed))
                                        .setGravity(Gravity.CENTER)
                                        .show();
                            });
                        }
                    });

            // Each call creates a new request queue.
            RequestQueue queue = Volley.newRequestQueue(this);
            queue.add(imageRequest);
        });
    }

    /**
     * Writes the bitmap as JPEG at quality 90 to saved_images/<id>.jpeg under external storage. A
     * file that already exists is returned without being rewritten, so each message ID keeps its
     * first image. A failed write is only printed, and the file URI is returned anyway.
     */
    private Uri getUriFromBitmap(Bitmap bitmap,String id)
    {
        String extr = Environment.getExternalStorageDirectory().toString();
        File mFolder = new File(extr + "/saved_images");
        mFolder.mkdirs();

        String s = id + ".jpeg";
        File file = new File(mFolder, s);

        if(file.exists())
            return Uri.fromFile(file);


        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return Uri.fromFile(file);
    }

    /**
     * Runs only when the intent carried a policy model. OK dismisses the dialog and saves the
     * policy for the profile's MembershipID under a loading ring; the activity then closes, and on
     * failure an error is shown first and the activity closes when it is clicked. Tapping the text
     * opens the terms screen with the same model.
     */
    void initPrivacyPolicy() {
        if (privacyPolicyModel == null) {
            return;
        }
        Intent intent = new Intent(this, TermsOfServiceActivity.class);
        AccountRepository repository = new AccountRepository(db(), service(), json());
        PrivacyPolicyManager privacyPolicyManager = new PrivacyPolicyManager(repository);

        NewPrivacyPolicyDialog privacyPolicyDialog = new NewPrivacyPolicyDialog(this, new OnPrivacyPolicyDialogAction() {
            @Override
            public void OnOkClick(AlertDialog dialog) {
                dialog.dismiss();
                msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener(dialog1 -> {
                    OnBackground(() -> {
                        // Needs a non-null customerProfile, loaded by getCustomer in MAIN before
                        // this dialog is built.
                        privacyPolicyManager.savePolicy(customerProfile.MembershipID, isSaved -> {
                            OnUI(() -> {
                                dialog1.dismiss();
                                if (!isSaved) {
                                    msg().msgParams(res().getString(R.string.unable_process_request))
                                            .onClicked((which, dialog12) -> finish())
                                            .runOnUI()
                                            .show();
                                } else {
                                    finish();
                                }
                            });
                        });
                    });
                }).show();
            }

            @Override
            public void OnTextClick(AlertDialog dialog) {
                intent.putExtra("privacyPolicy", privacyPolicyModel);
                startActivity(intent);
            }
        });

        privacyPolicyDialog.show();
    }
}
