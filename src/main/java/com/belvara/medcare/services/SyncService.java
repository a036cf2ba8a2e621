/*
 * Runs a background service, shown as a foreground notification, that pushes locally changed
 * records to a sync endpoint, pulls server settings and moves images, then sets an alarm for the
 * next run. onStartCommand records the start id and the logout flag, and start() reads a bit-flag
 * status from the database and either begins doSynchronizationJobs or counts the request and
 * stops. Each full pass downloads settings, refreshes the profile, moves images, then builds one
 * SyncRequest from every table's IsSync = 0 rows; after a successful reply it flags those rows
 * through per-table WHERE clauses. The status flags, persisted under BackgroundSyncStatus, and
 * queueCount decide whether a pass repeats or onExit stops the service, and on logout only the
 * upload runs and its result is broadcast locally.
 */
package com.belvara.medcare.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.SyncUtil;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.components.EncryptionHelper;
import com.belvara.medcare.interfaces.OnRetrofitAPICallCompleted;
import com.belvara.medcare.models.api.bio.SyncBio;
import com.belvara.medcare.models.api.challenge.SyncChallenge;
import com.belvara.medcare.models.api.challenge.SyncChallengeDetail;
import com.belvara.medcare.models.api.dailyactivity.SyncWellness;
import com.belvara.medcare.models.api.event.SyncEventReminder;
import com.belvara.medcare.models.api.generic.GenericResponse;
import com.belvara.medcare.models.api.inbox.SyncInbox;
import com.belvara.medcare.models.api.medicalcontrol.SyncMedicalControl;
import com.belvara.medcare.models.api.medication.SyncMedication;
import com.belvara.medcare.models.api.profile.SyncCustomerProfile;
import com.belvara.medcare.models.api.sync.SyncPostResponse;
import com.belvara.medcare.models.api.sync.SyncRequest;
import com.belvara.medcare.models.api.water.SyncWaterCustom;
import com.belvara.medcare.models.api.water.SyncWaterCustomReminderTime;
import com.belvara.medcare.models.api.water.SyncWaterDaily;
import com.belvara.medcare.models.api.water.SyncWaterReminderTime;
import com.belvara.medcare.models.api.water.SyncWaterTotalDaily;
import com.belvara.medcare.models.api.weight.SyncWeightImage;
import com.belvara.medcare.models.api.weight.SyncWeightTarget;
import com.belvara.medcare.models.db.Bio;
import com.belvara.medcare.models.db.Challenge;
import com.belvara.medcare.models.db.ChallengeDetail;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.medcare.models.db.EventReminder;
import com.belvara.medcare.models.db.MedicalControl;
import com.belvara.medcare.models.db.Medication;
import com.belvara.medcare.models.db.Membership;
import com.belvara.medcare.models.db.Message;
import com.belvara.medcare.models.db.Photo;
import com.belvara.medcare.models.db.Setting;
import com.belvara.medcare.models.db.WaterCustom;
import com.belvara.medcare.models.db.WaterCustomReminderTime;
import com.belvara.medcare.models.db.WaterDaily;
import com.belvara.medcare.models.db.WaterReminderTime;
import com.belvara.medcare.models.db.WaterTotalDaily;
import com.belvara.medcare.models.db.WeightImage;
import com.belvara.medcare.models.db.WeightTarget;
import com.belvara.medcare.models.db.Wellness;
import com.belvara.medcare.models.internal.AdditionalInfo;
import com.belvara.medcare.models.internal.AdditionalInfoWeightImage;
import com.belvara.medcare.models.internal.SyncDataMapping;
import com.belvara.medcare.receiver.SyncReceiver;
import com.belvara.medcare.repository.UserDataRepository;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.models.JsonModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Builds on BaseXService, whose db(), util(), json(), to(), service() and OnBackground helpers
 * every method here uses; database and network work runs inside OnBackground callbacks, so the
 * lifecycle methods return quickly.
 */
public class SyncService extends BaseXService {

    private final String TAG = "SyncService";
    /**
     * Holds the most recent start id from onStartCommand and is shared by every pass, so the
     * stopSelf(mStartId) calls in start() and onExit() always refer to the latest request, not to
     * the one that began the running pass.
     */
    private int mStartId;
    /**
     * Static, so the flag from the latest non-null start intent carries across service instances
     * in the same process; while it is true, doSynchronizationJobs skips all downloads and only
     * uploads local changes.
     */
    private static boolean isLogoutExtra = false;
    private Membership mainMembership;
    /**
     * Counts forced sync requests that arrived while a pass was running. start() adds one per
     * rejected forced request, each doSynchronizationJobs call removes one without going below
     * zero, and a value of one or more makes the loop run another pass instead of exiting. It is
     * volatile because OnBackground callbacks read and write it.
     */
    private volatile int queueCount;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stored ahead of the super call so the id is already current for any work that call leads
        // to; start() and onExit() use it when stopping.
        mStartId = startId;
        super.onStartCommand(intent, flags, startId);
        // With START_STICKY the system may restart the service with a null intent after killing
        // it, so the extra is read only when an intent exists, and the previous static value is
        // kept otherwise.
        if (intent != null) {
            isLogoutExtra = intent.hasExtra("sync_logout_status_extra");
            Log.d(TAG, "isLogoutExtra: " + isLogoutExtra);
        }
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //will run startForeground immediately
        createActiveNotification();
    }

    @Override
    public void start() {
        Log.i(TAG, "start() called with startId: " + mStartId);
        // The status check and the database reads run off the main thread; the outcome is either a
        // full sync loop or a counted request followed by stopSelf.
        OnBackground(() -> {
            serviceStatus = SyncUtil.getSyncStatus(db());
            Log.i(TAG, "serviceStatus: " + serviceStatus);
            Log.i(TAG, "queueCount: " + queueCount);
            Log.i(TAG, "(serviceStatus & WORKING): " + (serviceStatus & WORKING));
            Log.i(TAG, "(serviceStatus & FORCE_SYNC_ONCE): " + (serviceStatus & FORCE_SYNC_ONCE));
            Log.i(TAG, "(serviceStatus & STARTED): " + (serviceStatus & STARTED));
            // Starts a pass only when the two WORKING bits are not both set and either a forced
            // sync is requested or the STARTED bit is clear. Traces: status 0 passes; 128
            // (started, idle, no force) is rejected; 136 (STARTED plus FORCE_SYNC_ONCE) passes;
            // 200 (working plus force) is rejected and counted below.
            if ((serviceStatus & WORKING) != WORKING && ((serviceStatus & FORCE_SYNC_ONCE) != 0 || (serviceStatus & STARTED) == 0)) {
                // Persisting the STARTED bit before the long-running work means a later start()
                // without a force request sees it and does not begin a second loop.
                serviceStatus |= STARTED;
                updateStatus(serviceStatus);
                int intervalMillis;
                try {
                    intervalMillis = db().getOneValue("SELECT Value FROM Setting WHERE Key = 'SyncInterval'", Integer.class, 0);
                } catch (Exception e) {
                    LOG(e);
                }
                intervalMillis = 60 * 60 * 1000;
                doSynchronizationJobs(intervalMillis);
            } else {
                // A forced request that arrives while another pass runs is counted, so the running
                // loop performs one more pass for it; a non-forced duplicate is simply dropped.
                if ((serviceStatus & FORCE_SYNC_ONCE) != 0)
                {
                    queueCount += 1;
                    Log.i(TAG, "queueCount incremented to: " + queueCount + ". For startId: " + mStartId);
                }
                // stopSelf(int) stops the service only when mStartId is the most recent start id
                // Android delivered; otherwise the call has no effect.
                stopSelf(mStartId);
            }
        });
    }

    /**
     * Status bit flags, combined with | and tested with &: FORCE_SYNC_ONCE is 8, SHOULD_STOP is
     * 16, STARTED is 128, WORKING is 128|64 = 192 and SLEEPING is 128|32 = 160. Both WORKING and
     * SLEEPING therefore include the STARTED bit, and a full WORKING test needs both of its bits.
     */
    public static final int NOT_STARTED = 0;
    public static final int FORCE_SYNC_ONCE = 8;
    public static final int WORKING = 128|64;
    public static final int STARTED = 128;
    public static final int SLEEPING = 128|32;
    public static final int SHOULD_STOP = 16;

    /**
     * Reschedules the next alarm first in every case, then uses the in-memory status to choose
     * between a full stop and a per-start stop.
     */
    private void onExit() {
        scheduleNextInterval();
        // Status 0 (set after a failure) or a SHOULD_STOP bit ends the service outright and resets
        // the stored status to 0, so the next start() finds STARTED clear and may begin a new
        // pass. Any other status, such as 192 after a forced pass, goes through
        // stopSelf(mStartId), which stops the service only if no newer start request has arrived.
        if (serviceStatus == 0 || (serviceStatus & SHOULD_STOP) != 0)
        {
            Intent intent = new Intent(context(), SyncService.class);
            // stopService ends the service no matter how many start requests are outstanding,
            // unlike the stopSelf(mStartId) in the other branch.
            stopService(intent);
            updateStatus(0);
            Log.i(TAG, "stopService() initiated by this startId: " + mStartId);
        }
        else
        {
            stopSelf(mStartId);
            Log.i(TAG, "stopSelf() called for this startId: " + mStartId);
        }
    }

    /**
     * In-memory copy of the status flags: start() loads it from the database,
     * doSynchronizationJobs changes it, updateStatus persists it, and onExit reads it to decide
     * how to stop.
     */
    private int serviceStatus;

    /**
     * Replaces any pending alarm with a one-shot broadcast to SyncReceiver 60 minutes from now;
     * for example, a pass ending at 10:15 schedules the broadcast for about 11:15.
     */
    private void scheduleNextInterval() {
        try {
            Context context = getBaseContext();
            Intent intent = new Intent(context, SyncReceiver.class);
            PendingIntent pendingIntent;
            // From API 31 a PendingIntent must declare its mutability, hence FLAG_IMMUTABLE there;
            // the same request code 1228 and the same receiver intent are used in both branches,
            // so cancel() matches the earlier alarm.
            if (Build.VERSION.SDK_INT >= 31) {
                pendingIntent = PendingIntent.getBroadcast(context, 1228, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, 1228, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (am != null) {
                // Cancelling first leaves a single pending alarm for this request code and
                // receiver.
                am.cancel(pendingIntent);
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());

            calendar.add(Calendar.MINUTE, 60);

            if (am != null) {
                // RTC_WAKEUP counts wall-clock time and wakes the device; set() is inexact on
                // current Android versions, so the broadcast may arrive somewhat after the hour.
                am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            }
            Log.e("BroadcastReceiver", "not error");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Persists the flags as a string parameter so they outlive this service instance; start() and
     * the loop later read the status back through SyncUtil.getSyncStatus instead of relying on the
     * field alone.
     */
    private void updateStatus(int status) {
        Util.saveParameter(db(), "BackgroundSyncStatus", to()._string(status));
    }

    /**
     * Runs one sync pass and calls itself again while work remains. It uses up one queued request
     * and switches SLEEPING to WORKING, then runs either the full download-and-upload pass or, for
     * logout or a forced stop, the upload alone. Afterwards the persisted status and queueCount
     * decide between another pass and onExit.
     */
    private void doSynchronizationJobs(int intervalMillis) {
        Log.i(TAG, "Prepare to sync with startId: " + mStartId);
        Log.i(TAG, "queueCount value is: " + queueCount + " for this startId: " + mStartId);
        // Decrements without going below zero, so a pass started straight from start() with an
        // empty queue leaves the count at 0, while a queued pass uses up one request.
        queueCount = queueCount > 0 ? queueCount - 1 : queueCount;
        // Clears both SLEEPING bits (128 and 32) and then sets both WORKING bits; for example 136
        // becomes 8 and then 200. STARTED stays set because WORKING includes it.
        serviceStatus = (serviceStatus & ~SLEEPING) | WORKING;
        updateStatus(serviceStatus);
        // The full pass is skipped only when FORCE_SYNC_ONCE and SHOULD_STOP are both set, or when
        // the service was started for logout. A status containing 24 (both bits) takes the
        // upload-only branch, while 8 or 16 alone still runs the full pass.
        if ((serviceStatus & (FORCE_SYNC_ONCE|SHOULD_STOP)) != (FORCE_SYNC_ONCE|SHOULD_STOP) && !isLogoutExtra) {
            // The settings request is asynchronous and its reply is handled in its own listener,
            // so the profile step below does not wait for it.
            downloadSettings();

            Log.d("UHT", "start customer");
            try {
                // The rest of the pass runs inside the callback given to
                // Util.getSynchronizeProfile, so image transfers and the upload start only from
                // that callback; the MembershipID comes from the current CustomerProfile row.
                Util.getSynchronizeProfile(this, db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile").MembershipID, true, value ->
                {
                    // Downloads are dispatched before uploads, and each transfer is handed to
                    // OnBackground, so both calls return before their transfers finish.
                    downloadImages();
                    uploadImages();
                    //sync customer profile
                    syncCustomerData(false);


                    // A forced or stop-requested pass clears the force bit and ends here when
                    // nothing is queued. For example, 200 becomes 192 and is persisted, and onExit
                    // then uses stopSelf because the status is neither 0 nor carries SHOULD_STOP.
                    if ((serviceStatus & (FORCE_SYNC_ONCE|SHOULD_STOP)) != 0) {
                        serviceStatus &= ~FORCE_SYNC_ONCE;
                        updateStatus(serviceStatus);
                        if (queueCount < 1) {
                            onExit();
                            return;
                        }
                    }
                    else
                    {
                        // A plain periodic pass stores SHOULD_STOP alone (16) rather than the
                        // in-memory flags, which replaces the stored STARTED and WORKING bits.
                        updateStatus(SHOULD_STOP);
                    }

                    // Re-reads the stored flags, so a status written elsewhere during the pass
                    // takes effect. If the stored value is still the 16 written above and
                    // queueCount is 0, the loop ends in onExit with a full stop; a stored 192 or a
                    // queued request repeats the pass.
                    serviceStatus = SyncUtil.getSyncStatus(db());
                    if (serviceStatus != 0 && ((serviceStatus & SHOULD_STOP) == 0 || queueCount >= 1)) {
                        //run the jobs again while the service should keep working or more requests are queued
                        doSynchronizationJobs(intervalMillis);
                    } else
                        onExit();
                });
            } catch (Exception e) {
                // Reached when the profile step throws, for instance if the CustomerProfile lookup
                // yields null; zeroing the status makes onExit stop the service completely and
                // persist 0.
                LOG(e);
                serviceStatus = 0;
                onExit();
            }
        }
        else {
            //logging out or forced stop: only push the local changes
            Log.d(TAG, "doSynchronizationJobs: ");
            // Uploads local changes with isLogout true, which makes syncCustomerData broadcast the
            // outcome; no settings, profile or image work happens in this branch.
            syncCustomerData(true);
            serviceStatus &= ~FORCE_SYNC_ONCE;
            updateStatus(serviceStatus);
            // isLogoutExtra is static and unchanged here, so a queued request also re-enters this
            // upload-only branch.
            if (queueCount < 1)
                onExit();
            else
                doSynchronizationJobs(intervalMillis);
        }
    }

    /**
     * Set by syncCustomerData to the most recently updated profile row; the later sections of the
     * same request take their MembershipId from it.
     */
    CustomerProfile customerProfile;

    /**
     * Collects images that still need uploading and starts one background upload per image. photos
     * with photosInfo, and weightImages with weightImagesInfo, are parallel lists: entries are
     * always added in pairs, so index i of one list describes index i of the other.
     */
    private void uploadImages() {
        List<Photo> photos = new ArrayList<>();
        List<AdditionalInfo> photosInfo = new ArrayList<>();
        List<Photo> weightImages = new ArrayList<>();
        List<AdditionalInfoWeightImage> weightImagesInfo = new ArrayList<>();

        // Each image source has its own try block, so a failure while reading medications does not
        // stop profile or weight images from being collected.
        try {
            List<Medication> medications = db().<Medication>getDataList(Medication.class, "SELECT * FROM Medication WHERE IsSync = 0 AND IsActive = 1");

            for (Medication medication : medications) {
                // Only medications with an image name are queued; the info object tells the server
                // which MedicationID the file belongs to.
                if (!util().isNullOrEmpty(medication.Image)) {
                    AdditionalInfo medicationInfo = new AdditionalInfo();
                    medicationInfo.setType("MedicationReminder");
                    medicationInfo.setKey("MedicationID");
                    medicationInfo.setValue(medication.MedicationId);
                    photosInfo.add(medicationInfo);
                    photos.add(buildPhotoInfo(medication.Image));
                }
            }
        } catch (Exception e) {
            LOG(e);
        }

        try {
            // The profile photo is uploaded only while the profile row itself is still unsynced.
            CustomerProfile profile = db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile WHERE IsSync = 0");
            if (profile != null) {
                if (!util().isNullOrEmpty(profile.PhotoPath)) {
                    AdditionalInfo profileInfo = new AdditionalInfo();
                    profileInfo.setType("CustomerProfile");
                    profileInfo.setKey("MembershipID");
                    profileInfo.setValue(profile.MembershipID);
                    photosInfo.add(profileInfo);
                    photos.add(buildPhotoInfo(profile.PhotoPath));
                }
            }
        } catch (Exception e) {
            LOG(e);
        }

        try {
            CustomerProfile profile = db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile");
            List<WeightImage> listWeightImage = db().<WeightImage>getDataList(WeightImage.class, "SELECT * FROM WeightImage WHERE IsSync = 0 AND IsActive = 1");
            // Weight image files are named by their WeightImageID, which is passed to
            // buildPhotoInfo as the file name. setMembershipID reads the profile loaded above and
            // runs before either add, so if it throws, both lists keep the same length.
            for (WeightImage weightImage : listWeightImage)
            {
                AdditionalInfoWeightImage additionalInfo = new AdditionalInfoWeightImage();
                additionalInfo.setWeightTargetID(weightImage.WeightTargetID);
                additionalInfo.setWeightImageID(weightImage.WeightImageID);
                additionalInfo.setDateWeight(weightImage.DateWeight);
                additionalInfo.setIsActive(weightImage.IsActive);
                additionalInfo.setMembershipID(profile.MembershipID);
                additionalInfo.setDateTimeCreated(to()._string(weightImage.DateTimeCreated, "yyyy-MM-dd HH:mm:ss"));
                additionalInfo.setDateTimeUpdated(to()._string(weightImage.DateTimeUpdated, "yyyy-MM-dd HH:mm:ss"));
                weightImagesInfo.add(additionalInfo);
                weightImages.add(buildPhotoInfo(weightImage.WeightImageID));
            }
        } catch (Exception e)
        {
            LOG(e);
        }

        // The loop index is not effectively final, so each entry and its serialized info are
        // copied into per-iteration locals that the background lambda captures.
        for (int i = 0; i < photos.size(); i++) {
            Log.e("SyncService", "silentUpload() called");
            var photo = photos.get(i);
            var photoInfo = json().serialize(photosInfo.get(i));
            OnBackground(() ->
                    Util.silentUpload(util(), db(), photo.Path, photo.Id, photoInfo));
        }

        for (int i = 0; i < weightImages.size(); i++) {
            Log.e("SyncService", "silentUpload() on weight called");
            var weightImage = weightImages.get(i);
            var weightImageInfo = json().serialize(weightImagesInfo.get(i));
            OnBackground(() -> Util.silentUpload(util(), db(), weightImage.Path, weightImage.Id, weightImageInfo));
        }
    }

    /**
     * Requests every image referenced by active rows, synced or not, unlike uploadImages, which
     * considers only IsSync = 0 rows.
     */
    private void downloadImages() {
        // One try covers all three sources, so an exception, for example when no profile row
        // exists, skips the downloads that would follow it.
        try {
            List<Medication> medications = db().<Medication>getDataList(Medication.class, "SELECT * FROM Medication WHERE IsActive = 1");
            for (Medication medication : medications) {
                if (!util().isNullOrEmpty(medication.Image)) {
                    SyncService.this.dispatchSilentDownload(medication.Image, "MedicationReminder");
                }
            }

            // This local shadows the customerProfile field, which is left untouched here.
            CustomerProfile customerProfile = db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile");
            if (!util().isNullOrEmpty(customerProfile.PhotoPath)) {
                SyncService.this.dispatchSilentDownload(customerProfile.PhotoPath, "CustomerProfile");
            }

            List<WeightImage> weightImages = db().<WeightImage>getDataList(WeightImage.class, "SELECT * FROM WeightImage WHERE IsActive = 1");
            for (WeightImage weightImage : weightImages)
            {
                // Weight images are fetched by their WeightImageID, the same value used as the
                // file name when uploading.
                if (!util().isNullOrEmpty(weightImage.WeightImageID))
                {
                    dispatchSilentDownload(weightImage.WeightImageID, "WeightImage");
                }
            }

        } catch (Exception e) {
            LOG(e);
        }
    }

    /**
     * Each download runs in the background and only after the permission check reports granted;
     * when it is denied, nothing is downloaded and onDownloadComplete is not called.
     */
    private void dispatchSilentDownload(String imageUrl, String tableName)
    {
        OnBackground(() ->
                util().silentDownload_checkPermission(granted -> {
                    if (granted) {
                        String uri = imageUrl;
                        String id = util().getFileNameWithoutExtension("/" + uri);
                        // tableName is carried into the completion handler so it can tell which
                        // kind of image finished.
                        util().silentDownload(uri, id, (result) -> this.onDownloadComplete(tableName));
                    }
                }));
    }

    /**
     * Only a finished profile photo is announced, through a local broadcast that stays inside the
     * app process; other tables produce no broadcast.
     */
    private void onDownloadComplete(String tableName)
    {
        if (tableName.equals("CustomerProfile"))
            LocalBroadcastManager.getInstance(context()).sendBroadcast(new Intent("com.belvara.medcare.PROFILE_UPDATE"));

    }

    /**
     * Builds one SyncRequest from every IsSync = 0 row in the synced tables and, for each table
     * that contributed, a SyncDataMapping holding the table name and a WHERE clause. After a
     * successful reply the clauses are used to set IsSync = 1, so only rows that match them and
     * are still unsynced get flagged. With isLogout true the outcome is reported through a
     * SYNC_ON_LOGOUT local broadcast after a response, when nothing changed, or on an exception.
     */
    private void syncCustomerData(boolean isLogout) {
        String url = Constants.API_SYNC_DATA_URL_2;
        SyncRequest syncRequest = new SyncRequest();
        // Becomes true as soon as any section has data; when it stays false, no request is sent.
        boolean isChanged = false;
        ArrayList<SyncDataMapping> listMapping = new ArrayList<>();

        try {
            // The newest profile row by DateTimeUpdated supplies the request's MembershipId and
            // the MembershipId of several sections below, even when the profile itself is already
            // synced.
            customerProfile = db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile ORDER BY DATETIME(DateTimeUpdated) DESC");
            if (customerProfile != null) {
                isChanged = customerProfile.IsSync == 0;
                syncRequest.MembershipId = customerProfile.MembershipID;
                if (isChanged) {
                    // Name, NPK, DateOfBirth and Email are passed through decryptAES before going
                    // into the request; the other profile fields are copied as stored.
                    EncryptionHelper helper = new EncryptionHelper();
                    SyncCustomerProfile customerProfileData = new SyncCustomerProfile();
                    customerProfileData.ImageURL = customerProfile.PhotoPath;
                    customerProfileData.Sex = customerProfile.Sex;
                    customerProfileData.Address = customerProfile.Address;
                    customerProfileData.MembershipId = customerProfile.MembershipID;
                    customerProfileData.MembershipNumber = customerProfile.MembershipNumber;
                    customerProfileData.CardNumber = customerProfile.CardNumber;
                    customerProfileData.NPK = helper.decryptAES(customerProfile.NPK);
                    customerProfileData.DateOfBirth = helper.decryptAES(customerProfile.DateOfBirth);
                    customerProfileData.PolicyNumber = customerProfile.PolicyNumber;
                    customerProfileData.CompanyId = customerProfile.CompanyId;
                    customerProfileData.FamilyType = customerProfile.FamilyType;
                    customerProfileData.MainMembershipId = customerProfile.MainMembershipID;
                    customerProfileData.Name = helper.decryptAES(customerProfile.Name);
                    customerProfileData.Age = customerProfile.Age;
                    customerProfileData.Company = customerProfile.Company;
                    customerProfileData.MobileNumber = customerProfile.PhoneNumber;
                    customerProfileData.EmergencyName = customerProfile.EmergencyNumberName;
                    customerProfileData.EmergencyNumber = customerProfile.EmergencyNumber;
                    customerProfileData.ViewSetting = customerProfile.ViewSetting;
                    customerProfileData.InsuranceCardImageUrl = customerProfile.InsuranceCardImageURL;
                    customerProfileData.IsEmployee = customerProfile.IsEmployee;
                    customerProfileData.DateTimeCreated = to()._string(customerProfile.DateTimeCreated, "yyyy-MM-dd HH:mm:ss");
                    customerProfileData.DateTimeUpdated = to()._string(customerProfile.DateTimeUpdated, "yyyy-MM-dd HH:mm:ss");
                    customerProfileData.Email = helper.decryptAES(customerProfile.Email);
                    customerProfileData.PIN = customerProfile.PIN;
                    customerProfileData.PinStatus = customerProfile.PinStatus;
                    customerProfileData.PinEntryDate = customerProfile.PinEntryDate;
                    customerProfileData.IsVerifiedEmail = customerProfile.IsVerifiedEmail;
                    customerProfileData.IsVerifiedSMS = customerProfile.IsVerifiedSMS;

                    syncRequest.CustomerProfile = customerProfileData;

                    Log.d("SyncService", "syncCustomerData: ");
                    SyncDataMapping syncDataMapping = new SyncDataMapping();
                    syncDataMapping.setTableName("CustomerProfile");
                    // Flags only profile rows updated no later than the timestamp just sent. If
                    // the profile is edited while the request is in flight and DateTimeUpdated
                    // moves past that value, the row stays unsynced for the next pass.
                    syncDataMapping.setClauses("DATETIME(DateTimeUpdated) <= DATETIME(" + Util.sqlEscapeString(customerProfileData.DateTimeUpdated) + ")");
                    listMapping.add(syncDataMapping);
                }
            }

            // Only the most recently updated unsynced Bio row is read and sent.
            Bio dataBio = db().getData(Bio.class, "SELECT * FROM Bio WHERE IsSync = 0 ORDER BY DATETIME(DateTimeUpdated) DESC", 0);
            if (dataBio != null) {
                isChanged = true;
                SyncBio syncBio = new SyncBio();
                syncBio.Gender = dataBio.Gender;
                syncBio.Weight = to()._string(dataBio.Weight);
                syncBio.Height = to()._string(dataBio.Height);
                syncBio.ActivityType = dataBio.ActivityType;
                syncBio.DateTimeCreated = to()._string(dataBio.DateTimeCreated, "yyyy-MM-dd HH:mm:ss");
                syncBio.DateTimeUpdated = to()._string(dataBio.DateTimeUpdated, "yyyy-MM-dd HH:mm:ss");

                syncRequest.Bio = syncBio;

                SyncDataMapping syncDataMapping = new SyncDataMapping();
                syncDataMapping.setTableName("Bio");
                // The clause matches by membership, so on success every unsynced Bio row of this
                // member is flagged, including older ones that were not sent.
                syncDataMapping.setClauses("MembershipId = " + Util.sqlEscapeString(customerProfile.MembershipID));
                listMapping.add(syncDataMapping);
            }

            List<Wellness> listWellness = db().<Wellness>getDataList(Wellness.class, "SELECT * FROM Wellness WHERE IsSync=0 ORDER BY DATETIME(DateTimeUpdated) DESC");
            // A null or empty list leaves this section out of the request entirely; the non-empty
            // check also guarantees that the id string built below ends with a comma the substring
            // can strip.
            if (listWellness != null && listWellness.size() > 0) {
                isChanged = true;
                syncRequest.Wellness = new ArrayList<>();
                SyncDataMapping syncDataMapping = new SyncDataMapping();
                syncDataMapping.setTableName("Wellness");
                String wellnessIds = "";
                for (int i = 0; i < listWellness.size(); i++) {
                    SyncWellness requestMembershipWellness = new SyncWellness();
                    requestMembershipWellness.RepeatData = listWellness.get(i).RepeatData;
                    requestMembershipWellness.WellnessId = listWellness.get(i).WellnessId;
                    requestMembershipWellness.MembershipId = listWellness.get(i).MembershipId;
                    requestMembershipWellness.Name = listWellness.get(i).ActivityName;
                    requestMembershipWellness.Location = listWellness.get(i).ActivityLocation;
                    // Concatenating with an empty string turns RepeatType into the text form the
                    // request field takes.
                    requestMembershipWellness.RepeatOption = "" + listWellness.get(i).RepeatType;
                    requestMembershipWellness.ActivityTime = to()._string(listWellness.get(i).ActivityTime, "yyyy-MM-dd HH:mm:ss");

                    requestMembershipWellness.AlertOption = listWellness.get(i).AlertOption;
                    requestMembershipWellness.IsActive = listWellness.get(i).IsActive;
                    requestMembershipWellness.DateTimeCreated = to()._string(listWellness.get(i).DateTimeCreated, "yyyy-MM-dd HH:mm:ss");
                    requestMembershipWellness.DateTimeUpdated = to()._string(listWellness.get(i).DateTimeUpdated, "yyyy-MM-dd HH:mm:ss");

                    // Ids are escaped with Util.sqlEscapeString and joined with a trailing comma.
                    // With two rows whose escaped ids are E(a) and E(b) the string is E(a),E(b),
                    // with a final comma, and the substring below drops that comma so the clause
                    // reads WellnessID IN (E(a),E(b)).
                    wellnessIds += Util.sqlEscapeString(listWellness.get(i).WellnessId) + ",";
                    syncRequest.Wellness.add(requestMembershipWellness);
                }
                syncDataMapping.setClauses("WellnessID IN (" + wellnessIds.substring(0, wellnessIds.length() - 1) + ")");
                listMapping.add(syncDataMapping);
            }

            List<Medication> listMedication = db().<Medication>getDataList(Medication.class, "SELECT * FROM Medication WHERE IsSync=0 ORDER BY DATETIME(DateTimeUpdated) DESC");
            if (listMedication != null && listMedication.size() > 0) {
                isChanged = true;
                syncRequest.Medication = new ArrayList<>();
                SyncDataMapping syncDataMapping = new SyncDataMapping();
                syncDataMapping.setTableName("Medication");
                String medicationId = "";
                for (int i = 0; i < listMedication.size(); i++) {
                    SyncMedication requestMedicationReminder = new SyncMedication();

                    requestMedicationReminder.MedicationId = listMedication.get(i).MedicationId;
                    requestMedicationReminder.MembershipId = listMedication.get(i).MembershipId;
                    requestMedicationReminder.ImagePath = listMedication.get(i).Image;
                    requestMedicationReminder.Name = listMedication.get(i).Name;
                    // Start and end dates go out as day, month and year digits without separators,
                    // while the audit timestamps use the full date-time format.
                    requestMedicationReminder.StartDate = to()._string(listMedication.get(i).StartDate, "ddMMyyyy");
                    requestMedicationReminder.EndDate = to()._string(listMedication.get(i).EndDate, "ddMMyyyy");
                    requestMedicationReminder.Time = listMedication.get(i).Time;
                    requestMedicationReminder.RepeatOption = listMedication.get(i).RepeatType;
                    requestMedicationReminder.RepeatData = listMedication.get(i).RepeatData;

                    requestMedicationReminder.DateTimeCreated = to()._string(listMedication.get(i).DateTimeCreated,"yyyy-MM-dd HH:mm:ss");
                    requestMedicationReminder.DateTimeUpdated = to()._string(listMedication.get(i).DateTimeUpdated, "yyyy-MM-dd HH:mm:ss");
                    requestMedicationReminder.IsActive = listMedication.get(i).IsActive;

                    medicationId += Util.sqlEscapeString(listMedication.get(i).MedicationId) + ",";
                    syncRequest.Medication.add(requestMedicationReminder);
                }
                syncDataMapping.setClauses("MedicationID IN (" + medicationId.substring(0, medicationId.length() - 1) + ")");
                listMapping.add(syncDataMapping);
            }

            List<MedicalControl> listMedicalControl = db().<MedicalControl>getDataList(MedicalControl.class, "SELECT * FROM MedicalControl WHERE IsSync=0 ORDER BY DATETIME(DateTimeUpdated) DESC");
            if (listMedicalControl != null && listMedicalControl.size() > 0) {
                isChanged = true;
                syncRequest.MedicalControl = new ArrayList<>();
                SyncDataMapping syncDataMapping = new SyncDataMapping();
                syncDataMapping.setTableName("MedicalControl");
                String medicalControlId = "";
                for (int i = 0; i < listMedicalControl.size(); i++) {
                    SyncMedicalControl requestMedicalControlReminder = new SyncMedicalControl();
                    requestMedicalControlReminder.MedicalControlId = listMedicalControl.get(i).MedicalControlId;
                    requestMedicalControlReminder.MembershipId = listMedicalControl.get(i).MembershipId;
                    // CheckUpDate and CheckUpTime both come from the single CheckUpTime column,
                    // one formatted as day, month and year and the other as hours and minutes.
                    requestMedicalControlReminder.CheckUpDate = to()._string(listMedicalControl.get(i).CheckUpTime, "ddMMyyyy");
                    requestMedicalControlReminder.CheckUpTime = to()._string(listMedicalControl.get(i).CheckUpTime, "HH:mm");
                    requestMedicalControlReminder.Name = listMedicalControl.get(i).Name;
                    requestMedicalControlReminder.Location = listMedicalControl.get(i).Location;

                    requestMedicalControlReminder.AlertOption = listMedicalControl.get(i).AlertOption;

                    requestMedicalControlReminder.RepeatOption = listMedicalControl.get(i).RepeatOption;
                    requestMedicalControlReminder.DateTimeCreated = to()._string(listMedicalControl.get(i).DateTimeCreated, "yyyy-MM-dd HH:mm:ss");
                    requestMedicalControlReminder.DateTimeUpdated = to()._string(listMedicalControl.get(i).DateTimeUpdated, "yyyy-MM-dd HH:mm:ss");
                    requestMedicalControlReminder.IsActive = listMedicalControl.get(i).IsActive;

                    medicalControlId += Util.sqlEscapeString(listMedicalControl.get(i).MedicalControlId) + ",";
                    syncRequest.MedicalControl.add(requestMedicalControlReminder);
                }
                syncDataMapping.setClauses("MedicalControlID IN (" + medicalControlId.substring(0, medicalControlId.length() - 1) + ")");
                listMapping.add(syncDataMapping);
            }

            List<Challenge> listChallenge = db().<Challenge>getDataList(Challenge.class, "SELECT * FROM Challenge WHERE IsSync=0 ORDER BY DATETIME(DateTimeUpdated) DESC");
            if (listChallenge != null && listChallenge.size() > 0) {
                isChanged = true;
                syncRequest.Challenge = new ArrayList<>();
                SyncDataMapping syncDataMapping = new SyncDataMapping();
                syncDataMapping.setTableName("Challenge");

                String challengeId = "";
                for (int i = 0; i < listChallenge.size(); i++) {
                    SyncChallenge requestChallenge = new SyncChallenge();
                    requestChallenge.ChallengeID = listChallenge.get(i).ChallengeID;
                    requestChallenge.IsStart = listChallenge.get(i).IsStart;
                    // The local IsNotification column is sent under the request's IsNotified name;
                    // challenge rows carry only their id and two flags.
                    requestChallenge.IsNotified = listChallenge.get(i).IsNotification;

                    // The id is concatenated with an empty string to turn it into text before
                    // escaping.
                    challengeId += Util.sqlEscapeString(listChallenge.get(i).ChallengeID+"") + ",";
                    syncRequest.Challenge.add(requestChallenge);
                }
                syncDataMapping.setClauses("ChallengeID IN (" + challengeId.substring(0, challengeId.length() - 1) + ")");
                listMapping.add(syncDataMapping);
            }

            List<ChallengeDetail> listChallengeDetail = db().<ChallengeDetail>getDataList(ChallengeDetail.class, "SELECT * FROM ChallengeDetail WHERE IsSync=0 ORDER BY DATETIME(DateTimeUpdated) DESC");
            if (listChallengeDetail != null && listChallengeDetail.size() > 0) {
                isChanged = true;
                syncRequest.ChallengeDetail = new ArrayList<>();
                SyncDataMapping syncDataMapping = new SyncDataMapping();
                syncDataMapping.setTableName("ChallengeDetail");

                String challengeDetailId = "";
                for (int i = 0; i < listChallengeDetail.size(); i++) {
                    SyncChallengeDetail requestChallengeDetail = new SyncChallengeDetail();
                    requestChallengeDetail.ChallengeDetailID = listChallengeDetail.get(i).ChallengeDetailID;
                    requestChallengeDetail.ChallengeID = listChallengeDetail.get(i).ChallengeID;
                    requestChallengeDetail.IsDone = listChallengeDetail.get(i).Done;

                    challengeDetailId += Util.sqlEscapeString(listChallengeDetail.get(i).ChallengeDetailID+"") + ",";
                    syncRequest.ChallengeDetail.add(requestChallengeDetail);
                }
                syncDataMapping.setClauses("ChallengeDetailID IN (" + challengeDetailId.substring(0, challengeDetailId.length() - 1) + ")");
                listMapping.add(syncDataMapping);
            }

            List<WaterCustom> listWaterCustom = db().<WaterCustom>getDataList(WaterCustom.class, "SELECT * FROM WaterCustom WHERE IsSync=0 ORDER BY DATETIME(DateTimeUpdated) DESC");
            if (listWaterCustom != null && listWaterCustom.size() > 0) {
                isChanged = true;
                syncRequest.WaterCustom = new ArrayList<>();
                SyncDataMapping syncDataMapping = new SyncDataMapping();
                syncDataMapping.setTableName("WaterCustom");

                String waterCustomId = "";
                for (int i = 0; i < listWaterCustom.size(); i++) {
                    SyncWaterCustom requestWaterCustom = new SyncWaterCustom();
                    requestWaterCustom.WaterCustomID = listWaterCustom.get(i).WaterCustomID;
                    // The water and weight sections take MembershipId from the profile row loaded
                    // at the start, not from each row.
                    requestWaterCustom.MembershipId = customerProfile.MembershipID;
                    requestWaterCustom.BigGlass1 = listWaterCustom.get(i).BigGlass1;
                    requestWaterCustom.BigGlass2 = listWaterCustom.get(i).BigGlass2;
                    requestWaterCustom.BigGlass3 = listWaterCustom.get(i).BigGlass3;
                    requestWaterCustom.BigGlass4 = listWaterCustom.get(i).BigGlass4;
                    requestWaterCustom.DateTimeCreated = to()._string(listWaterCustom.get(i).DateTimeCreated, "yyyy-MM-dd HH:mm:ss");
                    requestWaterCustom.DateTimeUpdated = to()._string(listWaterCustom.get(i).DateTimeUpdated, "yyyy-MM-dd HH:mm:ss");


                    waterCustomId += Util.sqlEscapeString(listWaterCustom.get(i).WaterCustomID.toString()) + ",";
                    syncRequest.WaterCustom.add(requestWaterCustom);
                }
                syncDataMapping.setClauses("WaterCustomID IN (" + waterCustomId.substring(0, waterCustomId.length() - 1) + ")");
                listMapping.add(syncDataMapping);
            }

            List<WaterCustomReminderTime> listWaterCustomReminderTime = db().<WaterCustomReminderTime>getDataList(WaterCustomReminderTime.class, "SELECT * FROM WaterCustomReminderTime WHERE IsSync=0 ORDER BY DATETIME(DateTimeUpdated) DESC");
            if (listWaterCustomReminderTime != null && listWaterCustomReminderTime.size() > 0) {
                isChanged = true;
                syncRequest.WaterCustomReminderTime = new ArrayList<>();
                SyncDataMapping syncDataMapping = new SyncDataMapping();
                syncDataMapping.setTableName("WaterCustomReminderTime");

                String waterCustomReminderTimeId = "";
                for (int i = 0; i < listWaterCustomReminderTime.size(); i++) {
                    SyncWaterCustomReminderTime requestWaterCustomReminderTime = new SyncWaterCustomReminderTime();
                    requestWaterCustomReminderTime.ID = listWaterCustomReminderTime.get(i).Id;
                    requestWaterCustomReminderTime.Time = listWaterCustomReminderTime.get(i).Time;
                    requestWaterCustomReminderTime.Switch = listWaterCustomReminderTime.get(i).Switch;
                    requestWaterCustomReminderTime.IsActive = listWaterCustomReminderTime.get(i).IsActive;
                    requestWaterCustomReminderTime.MembershipId = customerProfile.MembershipID;
                    requestWaterCustomReminderTime.DateTimeCreated = to()._string(listWaterCustomReminderTime.get(i).DateTimeCreated, "yyyy-MM-dd HH:mm:ss");
                    requestWaterCustomReminderTime.DateTimeUpdated = to()._string(listWaterCustomReminderTime.get(i).DateTimeUpdated, "yyyy-MM-dd HH:mm:ss");

                    waterCustomReminderTimeId += Util.sqlEscapeString(listWaterCustomReminderTime.get(i).Id+"") + ",";
                    syncRequest.WaterCustomReminderTime.add(requestWaterCustomReminderTime);
                }
                // Rows in this table are matched by their Id column.
                syncDataMapping.setClauses("Id IN (" + waterCustomReminderTimeId.substring(0, waterCustomReminderTimeId.length() - 1) + ")");
                listMapping.add(syncDataMapping);
            }

            List<WaterReminderTime> listWaterReminderTime = db().<WaterReminderTime>getDataList(WaterReminderTime.class, "SELECT * FROM WaterReminderTime WHERE IsSync=0 ORDER BY DATETIME(DateTimeUpdated) DESC");
            if (listWaterReminderTime != null && listWaterReminderTime.size() > 0) {
                isChanged = true;
                syncRequest.WaterReminderTime = new ArrayList<>();
                SyncDataMapping syncDataMapping = new SyncDataMapping();
                syncDataMapping.setTableName("WaterReminderTime");

                // WaterReminderTime rows are identified by Type, so a successful reply flags every
                // unsynced row of each type that was sent.
                String waterReminderTimeType = "";
                for (int i = 0; i < listWaterReminderTime.size(); i++) {
                    SyncWaterReminderTime requestWaterReminderTime = new SyncWaterReminderTime();
                    requestWaterReminderTime.Type = listWaterReminderTime.get(i).Type;
                    requestWaterReminderTime.Time = listWaterReminderTime.get(i).Time;
                    requestWaterReminderTime.LastUpdatedTime = listWaterReminderTime.get(i).LastUpdatedTime;
                    requestWaterReminderTime.MembershipId = customerProfile.MembershipID;
                    requestWaterReminderTime.DateTimeCreated = to()._string(listWaterReminderTime.get(i).DateTimeCreated, "yyyy-MM-dd HH:mm:ss");
                    requestWaterReminderTime.DateTimeUpdated = to()._string(listWaterReminderTime.get(i).DateTimeUpdated, "yyyy-MM-dd HH:mm:ss");

                    waterReminderTimeType += Util.sqlEscapeString(listWaterReminderTime.get(i).Type) + ",";
                    syncRequest.WaterReminderTime.add(requestWaterReminderTime);
                }
                syncDataMapping.setClauses("Type IN (" + waterReminderTimeType.substring(0, waterReminderTimeType.length() - 1) + ")");
                listMapping.add(syncDataMapping);
            }

            List<WaterDaily> listWaterDaily = db().<WaterDaily>getDataList(WaterDaily.class, "SELECT * FROM WaterDaily WHERE IsSync=0 ORDER BY DATETIME(DateTimeUpdated) DESC");
            if (listWaterDaily != null && listWaterDaily.size() > 0) {
                isChanged = true;
                syncRequest.WaterDaily = new ArrayList<>();
                SyncDataMapping syncDataMapping = new SyncDataMapping();
                syncDataMapping.setTableName("WaterDaily");

                String waterDailyID = "";
                for (int i = 0; i < listWaterDaily.size(); i++) {
                    SyncWaterDaily requestWaterDaily = new SyncWaterDaily();
                    requestWaterDaily.WaterDailyID = listWaterDaily.get(i).WaterDailyID;
                    requestWaterDaily.WaterTotalDailyID = listWaterDaily.get(i).WaterTotalDailyID;
                    requestWaterDaily.DatetimeWater = listWaterDaily.get(i).DatetimeWater;
                    requestWaterDaily.ChangedAmountOfWater = listWaterDaily.get(i).ChangedAmountOfWater;
                    requestWaterDaily.TypeOfWaterDaily = listWaterDaily.get(i).TypeOfWaterDaily;
                    requestWaterDaily.IsActive = listWaterDaily.get(i).IsActive;
                    requestWaterDaily.MembershipId = customerProfile.MembershipID;
                    requestWaterDaily.DateTimeCreated = to()._string(listWaterDaily.get(i).DateTimeCreated, "yyyy-MM-dd HH:mm:ss");
                    requestWaterDaily.DateTimeUpdated = to()._string(listWaterDaily.get(i).DateTimeUpdated, "yyyy-MM-dd HH:mm:ss");

                    waterDailyID += Util.sqlEscapeString(listWaterDaily.get(i).WaterDailyID+"") + ",";
                    syncRequest.WaterDaily.add(requestWaterDaily);
                }
                syncDataMapping.setClauses("WaterDailyID IN (" + waterDailyID.substring(0, waterDailyID.length() - 1) + ")");
                listMapping.add(syncDataMapping);
            }

            List<WaterTotalDaily> listWaterTotalDaily = db().<WaterTotalDaily>getDataList(WaterTotalDaily.class, "SELECT * FROM WaterTotalDaily WHERE IsSync=0 ORDER BY DATETIME(DateTimeUpdated) DESC");
            if (listWaterTotalDaily != null && listWaterTotalDaily.size() > 0) {
                isChanged = true;
                syncRequest.WaterTotalDaily = new ArrayList<>();
                SyncDataMapping syncDataMapping = new SyncDataMapping();
                syncDataMapping.setTableName("WaterTotalDaily");

                String waterTotalDailyID = "";
                for (int i = 0; i < listWaterTotalDaily.size(); i++) {
                    SyncWaterTotalDaily requestWaterTotalDaily = new SyncWaterTotalDaily();
                    requestWaterTotalDaily.WaterTotalDailyID = listWaterTotalDaily.get(i).WaterTotalDailyID;
                    requestWaterTotalDaily.DateWater = listWaterTotalDaily.get(i).DateWater;
                    requestWaterTotalDaily.DailyTarget = listWaterTotalDaily.get(i).DailyTarget;
                    requestWaterTotalDaily.WaterRemaining = listWaterTotalDaily.get(i).WaterRemaining;
                    requestWaterTotalDaily.WaterLevel = listWaterTotalDaily.get(i).WaterLevel;
                    requestWaterTotalDaily.DateTimeCreated = to()._string(listWaterTotalDaily.get(i).DateTimeCreated, "yyyy-MM-dd HH:mm:ss");
                    requestWaterTotalDaily.DateTimeUpdated = to()._string(listWaterTotalDaily.get(i).DateTimeUpdated, "yyyy-MM-dd HH:mm:ss");

                    waterTotalDailyID += Util.sqlEscapeString(listWaterTotalDaily.get(i).WaterTotalDailyID) + ",";
                    syncRequest.WaterTotalDaily.add(requestWaterTotalDaily);
                }
                syncDataMapping.setClauses("WaterTotalDailyID IN (" + waterTotalDailyID.substring(0, waterTotalDailyID.length() - 1) + ")");
                listMapping.add(syncDataMapping);
            }

            List<WeightImage> listWeightImage = db().<WeightImage>getDataList(WeightImage.class, "SELECT * FROM WeightImage WHERE IsSync=0 ORDER BY DATETIME(DateTimeUpdated) DESC");
            if (listWeightImage != null && listWeightImage.size() > 0)
            {
                isChanged = true;
                syncRequest.WeightImage = new ArrayList<>();
                SyncDataMapping syncDataMapping = new SyncDataMapping();
                syncDataMapping.setTableName("WeightImage");

                String weightImageID = "";
                for (int i = 0; i < listWeightImage.size(); i++)
                {
                    SyncWeightImage requestWeightImage = new SyncWeightImage();
                    requestWeightImage.WeightImageID = listWeightImage.get(i).WeightImageID;
                    requestWeightImage.WeightTargetID = listWeightImage.get(i).WeightTargetID;
                    requestWeightImage.DateWeight = listWeightImage.get(i).DateWeight;
                    requestWeightImage.IsActive = listWeightImage.get(i).IsActive;
                    requestWeightImage.MembershipId = customerProfile.MembershipID;
                    requestWeightImage.DateTimeCreated = to()._string(listWeightImage.get(i).DateTimeCreated, "yyyy-MM-dd HH:mm:ss");
                    requestWeightImage.DateTimeUpdated = to()._string(listWeightImage.get(i).DateTimeUpdated, "yyyy-MM-dd HH:mm:ss");

                    weightImageID += Util.sqlEscapeString(listWeightImage.get(i).WeightImageID) + ",";
                    syncRequest.WeightImage.add(requestWeightImage);
                }
                syncDataMapping.setClauses("WeightImageID IN (" + weightImageID.substring(0, weightImageID.length() - 1) + ")");
                listMapping.add(syncDataMapping);
            }

            List<WeightTarget> listWeightTarget = db().<WeightTarget>getDataList(WeightTarget.class, "SELECT * FROM WeightTarget WHERE IsSync=0 ORDER BY DATETIME(DateTimeUpdated) DESC");
            if (listWeightTarget != null && listWeightTarget.size() > 0)
            {
                isChanged = true;
                syncRequest.WeightTarget = new ArrayList<>();
                SyncDataMapping syncDataMapping = new SyncDataMapping();
                syncDataMapping.setTableName("WeightTarget");

                String weightTargetID = "";
                for (int i = 0; i < listWeightTarget.size(); i++)
                {
                    SyncWeightTarget requestWeightTarget = new SyncWeightTarget();
                    requestWeightTarget.WeightTargetID = listWeightTarget.get(i).WeightTargetID;
                    requestWeightTarget.WeightCurrent = listWeightTarget.get(i).WeightCurrent;
                    requestWeightTarget.WeightTarget = listWeightTarget.get(i).WeightTarget;
                    requestWeightTarget.DateWeight = listWeightTarget.get(i).DateWeight;
                    requestWeightTarget.LastUpdatedTime = listWeightTarget.get(i).LastUpdatedTime;
                    requestWeightTarget.IsActive = listWeightTarget.get(i).IsActive;
                    requestWeightTarget.MembershipId = customerProfile.MembershipID;
                    requestWeightTarget.DateTimeCreated = to()._string(listWeightTarget.get(i).DateTimeCreated, "yyyy-MM-dd HH:mm:ss");
                    requestWeightTarget.DateTimeUpdated = to()._string(listWeightTarget.get(i).DateTimeUpdated, "yyyy-MM-dd HH:mm:ss");

                    weightTargetID += Util.sqlEscapeString(listWeightTarget.get(i).WeightTargetID) + ",";
                    syncRequest.WeightTarget.add(requestWeightTarget);
                }
                syncDataMapping.setClauses("WeightTargetID IN (" + weightTargetID.substring(0, weightTargetID.length() - 1) + ")");
                listMapping.add(syncDataMapping);
            }

            List<Message> listInbox = db().<Message>getDataList(Message.class, "SELECT * FROM Message WHERE IsSync=0 ORDER BY DATETIME(DateTimeUpdated) DESC");
            if (listInbox != null && listInbox.size() > 0) {
                isChanged = true;
                syncRequest.Inbox = new ArrayList<>();
                SyncDataMapping syncDataMapping = new SyncDataMapping();
                syncDataMapping.setTableName("Message");
                String messageId = "";
                // Message rows send only their read, swipe, used and active flags plus the share
                // link, keyed by MessageID.
                for (int i = 0; i < listInbox.size(); i++) {
                    SyncInbox requestInbox = new SyncInbox();
                    requestInbox.MessageID = listInbox.get(i).MessageID;
                    requestInbox.IsRead = listInbox.get(i).IsRead;
                    requestInbox.IsActive = listInbox.get(i).IsActive;
                    requestInbox.IsSwipe = listInbox.get(i).IsSwipe;
                    requestInbox.IsUsed = listInbox.get(i).IsUsed;
                    requestInbox.ShareLink = listInbox.get(i).ShareLink;

                    messageId += Util.sqlEscapeString(listInbox.get(i).MessageID) + ",";
                    syncRequest.Inbox.add(requestInbox);
                }
                syncDataMapping.setClauses("MessageID IN (" + messageId.substring(0, messageId.length() - 1) + ")");
                listMapping.add(syncDataMapping);
            }

            List<EventReminder> listEvents = db().<EventReminder>getDataList(EventReminder.class, "SELECT * FROM EventReminder WHERE IsSync=0 ORDER BY DATETIME(DateTimeUpdated) DESC");
            if (listEvents != null && listEvents.size() > 0) {
                isChanged = true;
                syncRequest.EventReminder = new ArrayList<>();
                for (var event : listEvents) {
                    var eventReminder = new SyncEventReminder();
                    // The local Id is converted with to()._long because EventID in the request
                    // takes a numeric value.
                    eventReminder.EventID = to()._long(event.Id);
                    eventReminder.IsRemind = event.IsRemind;

                    syncRequest.EventReminder.add(eventReminder);
                }

                SyncDataMapping syncDataMapping = new SyncDataMapping();
                syncDataMapping.setTableName("EventReminder");
                // The list is ordered newest first, so element 0 holds the latest DateTimeUpdated.
                // With unsynced events updated at T1 < T2 the clause uses T2 and flags both, while
                // an event updated after T2 during the request stays unsynced.
                syncDataMapping.setClauses("DATETIME(DateTimeUpdated) <= DATETIME(" + Util.sqlEscapeString(listEvents.get(0).DateTimeUpdated) + ")");
                listMapping.add(syncDataMapping);
            }

            if (isChanged) {
                json().serialize(syncRequest);
                // The request goes out through UserDataRepository, and rows are flagged only
                // inside OnResponse, never before the reply arrives.
                new UserDataRepository(null, null, null).syncData(syncRequest, new OnRetrofitAPICallCompleted() {
                    @Override
                    public void OnResponse(String responseBody) {
                        // The reply is handled on a background thread because it runs database
                        // updates.
                        OnBackground(() -> {
                            Log.d("XFN", "syncCustomerData: " + responseBody);
                            boolean isSuccess = false;
                            // A null or empty body skips parsing, leaving isSuccess false.
                            if (!util().isNullOrEmpty(responseBody)) {
                                try {
                                    GenericResponse<SyncPostResponse> genericResponse = new Gson().fromJson(responseBody, new TypeToken<GenericResponse<SyncPostResponse>>() {
                                    }.getType());
                                    if (genericResponse != null) {
                                        // Any parsed reply with a non-null response field counts
                                        // as success; a body that fails to parse is printed and
                                        // treated as failure.
                                        isSuccess = genericResponse.response != null;
                                        if (isSuccess) {
                                            for (SyncDataMapping syncDataMapping : listMapping) {
                                                // Each mapping becomes UPDATE <table> SET IsSync=1
                                                // WHERE <clause> AND IsSync=0; for Medication that
                                                // is WHERE MedicationID IN (...) AND IsSync=0.
                                                db().execute("UPDATE " + syncDataMapping.getTableName() + " SET IsSync=1 WHERE " + syncDataMapping.getClauses() + " AND IsSync=0");
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Only the logout path reports back; result_code carries the success
                            // flag to whatever listens for SYNC_ON_LOGOUT.
                            if (isLogout) {
                                Log.d("XFN", "syncCustomerData isSuccess: " + isSuccess);
                                Intent intent = new Intent("com.belvara.medcare.SYNC_ON_LOGOUT");
                                intent.putExtra("result_code", isSuccess);
                                LocalBroadcastManager.getInstance(context()).sendBroadcast(intent);
                            }
                        });
                    }

                    @Override
                    public void OnError(String errorMessage) {

                    }
                });
            }
            else {
                // Having nothing to upload counts as a successful logout sync.
                if (isLogout) {
                    Log.d("XFN", "isLogout isSuccess: " + isLogout);
                    Intent intent = new Intent("com.belvara.medcare.SYNC_ON_LOGOUT");
                    intent.putExtra("result_code", true);
                    LocalBroadcastManager.getInstance(context()).sendBroadcast(intent);
                }
            }
        } catch (Exception e) {
            // A failure while collecting rows means no request is sent; on logout it is reported
            // with result_code false.
            e.printStackTrace();
            if (isLogout) {
                Log.d("XFN", "syncCustomerData: " + e.getMessage());
                Intent intent = new Intent("com.belvara.medcare.SYNC_ON_LOGOUT");
                intent.putExtra("result_code", false);
                LocalBroadcastManager.getInstance(context()).sendBroadcast(intent);
            }
        }
    }

    /**
     * Fetches settings changed since the last successful download and stores them with
     * insert-or-replace statements.
     */
    private void downloadSettings()
    {
        String lastSync = Util.getParameterValue(db(), "CONFIG_LASTSYNCTIMESTAMP");
        String[][] arr;
        // Without a stored timestamp only two parameters are sent, with no modifiedDate; otherwise
        // a third slot carries it. Slot 2 is filled before slots 0 and 1, which works because the
        // array size is fixed up front.
        if (util().isNullOrEmpty(lastSync)) {
            arr = new String[2][2];
        } else {
            arr = new String[3][2];
            arr[2] = new String[]{"modifiedDate", lastSync};
        }
        arr[0] = new String[] {"applicationID", to()._string(1)};
        arr[1] = new String[] {"deviceType", to()._string(0)};
        service()
                .setURL(Constants.API_SETTING_URL)
                .setHttp(XTypes.HTTP.GET)
                .setParameter(arr)
                .setType(XTypes.Service.Asynchronous)
                .setListener(((result, typeJob) -> OnBackground(() -> {
                    // The listener's result is handled in the background; a null or empty list
                    // changes nothing, not even the stored timestamp.
                    ArrayList<Setting> data = json().deserialize(result, new JsonModel<ArrayList<Setting>>(){});
                    if (data != null) {
                        if (data.size() > 0) {
                            // Rows are written in slices, with 400 given as the slice size and one
                            // insert-or-replace statement per slice; a failing slice is logged and
                            // the others still run. If slices are filled in order, 950 settings
                            // give statements of 400, 400 and 150 rows.
                            Util.sliceArrayListAndDoTheJob(data, 400, (arrayChunk) ->
                            {
                                try {
                                    db().execute(Util.generateInsertOrReplaceQuery(arrayChunk));
                                } catch (Exception e) {
                                    LOG(e);
                                }
                            });
                            // The timestamp is saved after the inserts even when a slice failed,
                            // and it comes from the device clock; the next call sends this value
                            // as modifiedDate.
                            Util.saveParameter(db(), "CONFIG_LASTSYNCTIMESTAMP", to()._string(new Date()));
                        }
                    }
                })))
                .execute();
    }

    /**
     * Builds the local file reference for an image name: the path is the image folder plus the
     * name, and Id is that path's file name without extension, which silentUpload receives
     * alongside the path.
     */
    private Photo buildPhotoInfo(String photoName)
    {
        Photo photo = new Photo();
        photo.Path = Constants.XOOM_IMG_FOLDER + "/" + photoName;
        photo.Id = util().getFileNameWithoutExtension(photo.Path);
        return photo;
    }

    @Override
    public void onDestroy() {
        // Removing the foreground state on destroy ties the notification's lifetime to the
        // service.
        super.onDestroy();
        stopActiveForeground();
    }

    private void stopActiveForeground() {
        // STOP_FOREGROUND_REMOVE also dismisses the notification instead of leaving it on screen
        // after the service leaves the foreground.
        stopForeground(STOP_FOREGROUND_REMOVE);
    }

    /**
     * Creates the minimum-importance channel the foreground notification posts to; its id must
     * equal the one in createActiveNotification. Running this on every onCreate does not reset an
     * existing channel's importance, since re-creating a channel with the same id leaves it
     * unchanged.
     */
    private void createNotificationChannel() {
        String notificationChannelTitle = "Medcare Channel";
        String notificationChannelId = "com.belvara.medcare.foreground";
        String notificationChannelDescription = "medcare_channel_desc";

        NotificationChannel notificationChannel = null;
        int importance;
        importance = NotificationManager.IMPORTANCE_MIN;

        String CHANNEL_ID = notificationChannelId;
        String channelName = notificationChannelTitle;
        notificationChannel = new NotificationChannel(CHANNEL_ID, channelName, importance);
        notificationChannel.setDescription(notificationChannelDescription);
        NotificationManager manager = getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.createNotificationChannel(notificationChannel);
        }

    }

    /**
     * Creates the channel first, then builds a minimal low-priority notification and promotes the
     * service to the foreground with notification id 123, which stopActiveForeground later
     * removes.
     */
    private void createActiveNotification() {
        String notificationChannelId = "com.belvara.medcare.foreground";

        createNotificationChannel();

        String channelId = notificationChannelId;
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        // The text comes from the notification_msg string resource and is shown as the expanded
        // title.
        bigTextStyle.setBigContentTitle(getString(R.string.notification_msg));
        notificationBuilder.setStyle(bigTextStyle);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MIN);

        Intent intent = new Intent();
        PendingIntent pendingIntent;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        }

        notificationBuilder.setFullScreenIntent(pendingIntent, true);
        Notification notification = notificationBuilder.build();
        int NOTIFICATION_ID = 123;
        // startForeground needs a notification whose channel already exists, which is why the
        // channel is created at the top of this method.
        startForeground(NOTIFICATION_ID, notification);
    }


}
