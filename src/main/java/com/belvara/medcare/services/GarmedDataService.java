/*
 * A one-shot foreground service that refreshes insurance membership data for the logged-in member
 * and then stops itself. start runs getGarmedData in the background, guarded by a static flag
 * against concurrent runs. The request sends the member number, picks the profile whose card
 * matches the logged-in row, and passes the response to processInsuranceData. processInsuranceData
 * replaces the whole Membership table inside one transaction and copies the main member's fields
 * into CustomerProfile. The completion callback clears the flag and calls stopSelf, whatever the
 * outcome.
 */
package com.belvara.medcare.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.components.EncryptionHelper;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.generic.GenericResponse;
import com.belvara.medcare.models.api.insurance.InsuranceDataResponse;
import com.belvara.medcare.models.api.insurance.InsuranceProfileResponse;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.medcare.models.db.Membership;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.api.XService;
import com.belvara.xoom.models.JsonModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GarmedDataService extends XService {
    /**
     * Static, so it is shared by every instance. It is true from start until the completion
     * callback runs, and a start during that time returns at once.
     */
    private static boolean isStart;
    /**
     * Built from the response profile whose card number matches the logged-in row, and read by
     * processInsuranceData.
     */
    private Membership mainMembership;

    /**
     * Used only to encrypt the NPK before it is written to CustomerProfile.
     */
    protected EncryptionHelper encryptionHelper = new EncryptionHelper();

    @Override
    public void onCreate() {
        super.onCreate();
        createActiveNotification();
    }

    @Override
    protected void start() {
        if (!isStart) {
            isStart = true;
        } else {
            return;
        }

        Log.d("garmed servis", to()._string(isStart));

        // The callback ignores the success value, so the service stops after a failed fetch as
        // well as a successful one.
        OnBackground(() -> getGarmedData(success -> {
            isStart = false;
            stopSelf();
            Log.d("garmed servis", "finish");
        }));
    }

    private void stopActiveForeground() {
        stopForeground(STOP_FOREGROUND_REMOVE);
    }

    @Override
    public void onDestroy() {
        // Removes the foreground notification that onCreate posted.
        stopActiveForeground();
    }

    /**
     * Reports to onTaskCompleted: true when the response parsed and was processed, false on an
     * empty body, an unparsable body or an exception while matching. When no Membership row has
     * IsLogin = 1, it reports true at once without sending a request.
     */
    private void getGarmedData(OnTaskCompleted onTaskCompleted) {
        try {
            Log.d("garmed servis", "start");
            var main = db().getData(Membership.class, "SELECT * FROM Membership WHERE IsLogin = 1", 0);
            if (main != null) {
                service().setURL(Constants.API_GET_INSURANCE_MEMBER_V5_URL)
                        .setType(XTypes.Service.Asynchronous)
                        .setHttp(XTypes.HTTP.GET)
                        .setHeader(Util.getAuthenticationHeader(service(), json()))
                        .setParameter(new String[][]{
                                new String[]{"memberNo", main.MembershipNumber},
                        })
                        .setListener((responseText, progressDialog) -> OnBackground(() -> {
                            var success = false;
                            if (!util().isNullOrEmpty(responseText)) {
                                var _response = json().deserialize(responseText, new JsonModel<GenericResponse<InsuranceDataResponse>>() {
                                }, "yyyy-MM-dd HH:mm:ss.SSS");
                                if (_response != null && _response.response != null) {
                                    try {
                                        for (InsuranceProfileResponse profile : _response.response.Profiles) {
                                            // If several profiles share the card number, the last
                                            // one wins. A profile with a null CardNumber throws
                                            // here, which the catch turns into false.
                                            if (profile.CardNumber.equalsIgnoreCase(main.CardNumber)) {
                                                mainMembership = new Membership(profile);
                                            }
                                        }

                                        // processInsuranceData catches its own exceptions, so
                                        // reaching the next line marks success even if its writes
                                        // did not go through.
                                        processInsuranceData(_response.response);
                                        success = true;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        success = false;
                                    }
                                } else {
                                    success = false;
                                }
                            } else {
                                success = false;
                            }

                            if (onTaskCompleted != null) {
                                onTaskCompleted.run(success);
                            }
                        })).execute();
            } else {
                if (onTaskCompleted != null) {
                    // With no logged-in member there is nothing to fetch; true lets the callback
                    // stop the service.
                    onTaskCompleted.run(true);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the new Membership set from the response. The matching profile's card uses
     * mainMembership flagged IsLogin = 1, and every other profile becomes a new row. The method
     * then swaps the set into the table and updates CustomerProfile from mainMembership.
     */
    private void processInsuranceData(InsuranceDataResponse insurance) {
        try {

            var dataMembership = new ArrayList<Membership>();

            for (InsuranceProfileResponse data : insurance.Profiles) {

                // Objects.equals tolerates a null CardNumber on either side, unlike the
                // equalsIgnoreCase test in getGarmedData.
                if (Objects.equals(data.CardNumber, mainMembership.CardNumber)) {
                    mainMembership.IsLogin = 1;
                    dataMembership.add(mainMembership);
                } else {
                    Membership membership = new Membership(data);
                    dataMembership.add(membership);

                }

            }

            // Deleting before inserting removes any profile that is no longer in the response; one
            // transaction, so a failed insert restores the deleted rows. Each db() is a connection of
            // its own, so the transaction's statements all go through one.
            var db = db();
            db.execute("BEGIN");
            try {
                db.execute("DELETE FROM Membership");
                db.execute(Util.generateInsertOrReplaceQuery((List) dataMembership));
                db.execute("COMMIT");
            } catch (Exception ex) {
                // The rollback puts back the deleted rows. Rethrowing skips the CustomerProfile
                // update, and the outer catch logs the error.
                db.execute("ROLLBACK");
                throw ex;
            }

            var dataProfile = db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile");

            // Only these fields are overwritten; the rest of the stored profile is written back
            // unchanged.
            dataProfile.CardNumber = mainMembership.CardNumber;
            dataProfile.MembershipNumber = mainMembership.MembershipNumber;
            dataProfile.MainMembershipID = mainMembership.MainMembershipID;
            // The NPK is stored encrypted, while the Membership rows written above keep it as
            // received.
            dataProfile.NPK = encryptionHelper.encryptAES(mainMembership.NPK);
            dataProfile.IsEmployee = mainMembership.IsEmployee;
            dataProfile.Company = mainMembership.Company;
            dataProfile.CompanyId = mainMembership.CompanyId;
            // Reset to 0 each time these fields are overwritten.
            dataProfile.IsSync = 0;

            // The single profile is wrapped in an array to fit the upsert helper.
            db().execute(Util.generateInsertOrReplaceQuery(new Object[]{dataProfile}));

        } catch (Exception ex) {
            LOG(ex);
        }
    }


    private void createNotificationChannel() {
        NotificationChannel notificationChannel = new NotificationChannel("com.belvara.medcare.foreground", "Medcare Channel",
                NotificationManager.IMPORTANCE_MIN);
        notificationChannel.setDescription("medcare_channel_desc");

        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    private void createActiveNotification() {
        createNotificationChannel();

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "com.belvara.medcare.foreground");

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(getString(R.string.notification_msg));

        notificationBuilder.setStyle(bigTextStyle);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MIN);
        Intent notificationIntent = new Intent();
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        }
        notificationBuilder.setFullScreenIntent(pendingIntent, true);

        // Uses notification id 123, which the other services in this document also use for their
        // foreground notification.
        startForeground(123, notificationBuilder.build());
    }
}
