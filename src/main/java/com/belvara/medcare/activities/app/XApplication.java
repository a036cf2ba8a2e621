/*
 * Configures the app framework at startup, updates the security providers, and sets up push and
 * analytics handling. MAIN passes a lambda that fills the static XConfig settings and installs
 * XEvent as the event handler. It also sets the static fcmListener, which turns push message JSON
 * into GCMService starts. It then asks a settings request for a tracking key and starts
 * attribution tracking once one arrives. onCreate stores the FirebaseAnalytics instance in a
 * static field.
 */
package com.belvara.medcare.activities.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.belvara.medcare.R;
import com.belvara.medcare.adapters.SpinnerAdapterNoHint;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.interfaces.OnRetrofitAPICallCompleted;
import com.belvara.medcare.models.api.pushnotif.ActivityPushNotifData;
import com.belvara.medcare.models.api.pushnotif.MessagePushNotifData;
import com.belvara.medcare.repository.BaseActivityRepository;
import com.belvara.medcare.repository.SettingRepository;
import com.belvara.medcare.services.GCMService;
import com.belvara.xoom.Interfaces;
import com.belvara.xoom.XConfig;
import com.belvara.xoom.api.XOOMApplication;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

public class XApplication extends XOOMApplication {
    private static boolean status;
    public static FirebaseAnalytics firebaseAnalytics;
    /**
     * Set in MAIN and called by XEvent.onMessageReceived with the raw message text.
     */
    public static Interfaces.iRun1 fcmListener;

    @Override
    protected void MAIN(boolean isNeedRFID, Interfaces.XOOMApplication xoomApplication) {
        // The lambda runs inside the framework's startup and writes static configuration; the
        // XEvent assigned here is what receives incoming messages.
        super.MAIN(isNeedRFID, () -> {
            XEvent = new XEvent();

            XConfig.XOOMURL = "https://framework.example";

            XConfig.DefaultFragmentContainer=R.id.frame_container;
            XConfig.DefaultAssetFontFolder="fonts";
            XConfig.GoogleMapKEY=getString(R.string.google_maps_api_key);
            XConfig.GoogleMapRadius=5000;
            XConfig.GoogleMapCircleRadius=5000;

            XConfig.DBName="medcare_v2.db";

            XConfig.IsNeedXOOMService=true;
            XConfig.DefSpinnerAdapter =SpinnerAdapterNoHint.class;
            XConfig.Media_DIRECTORY_NAME = "MedCare";
            XConfig.DOWNLOAD_DIRECTORY_NAME = "MedCare";

            XConfig.IsNeedFBIntegration=true;
            XConfig.IsNeedTwitterIntegration=true;
            XConfig.IsNeedGPlusIntegration=true;
            XConfig.IsNeedGoogleAnalytics=false;

            XConfig.TWITTER_KEY=super.getString(R.string.twitter_consumer_key);
            XConfig.TWITTER_SECRET=super.getString(R.string.twitter_consumer_secret);

            XConfig.TWITTER_PAGE_COUNT=5000;
            XConfig.FB_PAGE_COUNT=5000;
            XConfig.GoogleProjectID="YOUR_GOOGLE_PROJECT_ID";
            XConfig.URLXOOMFileTransferAPI =Constants.API_XOOM_FILE_TRANSFER_API;
            XConfig.GoogleAnalyticsTrackingID="YOUR_GA_TRACKING_ID";

            XConfig.XCustomMarkerV1IconFrameWidth=41;
            XConfig.XCustomMarkerV1IconSize=37;
            XConfig.XCustomMarkerV1IconStarSize=15;
            XConfig.MaxSplitterByte=100000;
            XConfig.DOWNLOAD_PART_LENGTH=100000;
            XConfig.RequestCode_FB=64206;
        });

        // Called after the framework setup and before the settings request below.
        updateSecurityProvider();

        // Installs a further security provider through the repository, using the application
        // context.
        BaseActivityRepository.installCTProviderForJava(getApplicationContext());

        // The JSON type is chosen by key text, and "MSGID" is tested first. A message holding both
        // "MSGID" and "CategoryID" takes the first branch, and one with neither key is dropped.
        fcmListener=(msg) -> {
            Gson gson = new Gson();
            MessagePushNotifData messagePushNotifData;
            ActivityPushNotifData activityPushNotifData;

            try {
                // Null or empty messages are ignored, and any parse or start error is printed and
                // swallowed.
                if (msg != null && !msg.isEmpty()){

                    if (msg.contains("\"MSGID\"")){
                        messagePushNotifData = gson.fromJson(msg, MessagePushNotifData.class);

                        Intent serviceIntent = new Intent(getApplicationContext(), GCMService.class);
                        serviceIntent.putExtra("MSGID", messagePushNotifData.MSGID);
                        serviceIntent.putExtra("MSG", messagePushNotifData.MSG);
                        serviceIntent.putExtra("Category", messagePushNotifData.Category);

                        // Both branches start the same GCMService, differing only in the extras
                        // put on the intent.
                        getApplicationContext().startService(serviceIntent);

                    } else if (msg.contains("\"CategoryID\"")){
                        activityPushNotifData = gson.fromJson(msg, ActivityPushNotifData.class);

                        Intent notificationIntent = new Intent(getApplicationContext(), GCMService.class);
                        notificationIntent.putExtra("MessageIn", activityPushNotifData.MessageIn);
                        notificationIntent.putExtra("MessageEn", activityPushNotifData.MessageEn);
                        notificationIntent.putExtra("CategoryID", activityPushNotifData.CategoryID);
                        notificationIntent.putExtra("ID", activityPushNotifData.ID);

                        getApplicationContext().startService(notificationIntent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        };

        // The value stored under this key is used as the tracking library's key; OnError does
        // nothing, so tracking is left off.
        new SettingRepository(null,null, null).getSettingByKey("MEDCARE_AF_KEY", new OnRetrofitAPICallCompleted() {
            @Override
            public void OnError(String error) {
            }

            @Override
            public void OnResponse(String data) {
                // No key means tracking is never initialised.
                if(data == null) {
                    return;
                }

                AppsFlyerLib.getInstance().init(data, null, getApplicationContext());
                AppsFlyerLib.getInstance().startTracking(XApplication.this);

                // Every callback body here is empty, and one registration happens each time
                // OnResponse runs.
                registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

                    @Override
                    public void onActivityStarted(Activity activity) {}

                    @Override
                    public void onActivityResumed(Activity activity) {
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {}

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

                    @Override
                    public void onActivityDestroyed(Activity activity) {}
                });
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * If Play Services is missing or needs repair, the error is only logged and startup goes on
     * with the existing provider.
     */
    private void updateSecurityProvider() {
        try {
            // Try to update security provider
            ProviderInstaller.installIfNeeded(this);
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            Log.e("SecurityProvider", "Google Play Services not available. Cannot update security provider.", e);
        }
    }
}
