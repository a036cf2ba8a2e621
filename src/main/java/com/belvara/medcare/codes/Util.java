package com.belvara.medcare.codes;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.work.WorkManager;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.BaseYActivity;
import com.belvara.medcare.components.EncryptionHelper;
import com.belvara.medcare.interfaces.ListSlicerInterface;
import com.belvara.medcare.interfaces.OnRetrofitAPICallCompleted;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.interfaces.OnTaskCompleted2;
import com.belvara.medcare.models.api.EventResponse;
import com.belvara.medcare.models.api.generic.GenericResponse;
import com.belvara.medcare.models.api.inbox.PullMessageResponse;
import com.belvara.medcare.models.api.pin.GetPinResponse;
import com.belvara.medcare.models.api.privacysetting.GetPrivacySettingResponse;
import com.belvara.medcare.models.api.profile.ProfileResponse;
import com.belvara.medcare.models.api.sync.SyncPostResponse;
import com.belvara.medcare.models.api.sync.SyncRequest;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.Bio;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.medcare.models.db.Event;
import com.belvara.medcare.models.db.MedicalControl;
import com.belvara.medcare.models.db.MedicalControlAlarm;
import com.belvara.medcare.models.db.Medication;
import com.belvara.medcare.models.db.MedicationAlarm;
import com.belvara.medcare.models.db.Message;
import com.belvara.medcare.models.db.Parameter;
import com.belvara.medcare.models.db.Photo;
import com.belvara.medcare.models.db.Wellness;
import com.belvara.medcare.models.db.WellnessAlarm;
import com.belvara.medcare.models.internal.DTFormat;
import com.belvara.medcare.models.internal.ReminderTime;
import com.belvara.medcare.models.internal.SelectedDay;
import com.belvara.medcare.models.internal.SyncDataMapping;
import com.belvara.medcare.repository.UserDataRepository;
import com.belvara.medcare.services.BaseXService;
import com.belvara.xoom.Interfaces;
import com.belvara.xoom.XPTypes;
import com.belvara.xoom.services.XOOMService;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.api.XOOMApplication;
import com.belvara.xoom.annotations.AI;
import com.belvara.xoom.core.DBInterface;
import com.belvara.xoom.core.JsonInterface;
import com.belvara.xoom.core.UtilityInterface;
import com.belvara.xoom.core.WebServiceInterface;
import com.belvara.xoom.core.XCore;
import com.belvara.xoom.models.JsonModel;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers shared by the screens and services: SQL text for the db models, the Parameter table,
 * reminder alarms, dates and texts.
 */
public class Util {

    private static final String TAG = "Util";

    // The tables that hold the signed-in user's own data (the app's content tables stay, and WaterCustom, whose
    // glass sizes the water diary needs).
    private static final String[] USER_TABLES = {
            "Account", "BenefitOfCoverage", "Bio", "Booking", "ClaimHistoriesHeader", "ClaimHistory",
            "Contact", "ContactEmail", "ContactPhone", "CustomerProfile", "EventReminder",
            "FacebookFriendInfo", "Friend", "FriendLocation", "FriendsActivity", "MedicalControl",
            "MedicalControlAlarm", "Medication", "MedicationAlarm", "MeetUp", "MeetUpImage", "MeetUpMember",
            "MeetUpMemberLocation", "Member", "MemberNotified", "Membership", "Message", "NextGlassesAvailable",
            "Notification", "Photo", "ServiceReminder", "StepCounter", "TwitterFriendInfo",
            "WaterCustomReminderTime", "WaterDaily", "WaterReminderTime", "WaterTotalDaily", "WeightImage",
            "WeightTarget", "Wellness", "WellnessActivity", "WellnessAlarm"};

    // Minutes before the activity for each item of R.array.alert_option (0 "Choose alert" and
    // 1 "No alert" set no alarm).
    // The reminder services the alarms start, named as the manifest does (an Intent for the name
    // matches one made with the class).
    private static final String WELLNESS_SERVICE = "com.belvara.medcare.services.WellnessReminderService";
    private static final String MEDICAL_CONTROL_SERVICE = "com.belvara.medcare.services.MedicalControlReminderService";
    private static final String MEDICATION_SERVICE = "com.belvara.medcare.services.MedicationReminderService";

    private static final int[] ALERT_MINUTES = {-1, -1, 0, 5, 10, 15, 30, 60, 120, 1440};

    //region SQL

    /**
     * The value as an SQL literal: text in single quotes with quotes doubled, NULL for null.
     */
    public static String sqlEscapeString(Object value) {
        if (value == null) return "NULL";
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * One INSERT OR REPLACE statement for db models of one class: the table is the class name, the
     * columns its public fields. An @AI field that is still 0, and a field that is null in every model, are left to
     * the database (its column's default: a saved Bio is unsynced, IsSync 0, and stamped with the time).
     */
    public static String generateInsertOrReplaceQuery(List<?> models) {
        if (models == null || models.isEmpty()) return "";
        Class<?> type = models.get(0).getClass();
        List<Field> fields = new ArrayList<>();
        for (Field f : type.getFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            if (f.isAnnotationPresent(AI.class) && isAllNew(f, models)) continue;
            if (isAllNull(f, models)) continue;
            fields.add(f);
        }
        StringBuilder sql = new StringBuilder("INSERT OR REPLACE INTO ").append(type.getSimpleName()).append(" (");
        for (int i = 0; i < fields.size(); i++)
            sql.append(i == 0 ? "" : ",").append(fields.get(i).getName());
        sql.append(") VALUES ");
        try {
            for (int r = 0; r < models.size(); r++) {
                sql.append(r == 0 ? "(" : ",(");
                for (int i = 0; i < fields.size(); i++)
                    sql.append(i == 0 ? "" : ",").append(sqlValue(fields.get(i).get(models.get(r))));
                sql.append(")");
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        return sql.toString();
    }

    public static String generateInsertOrReplaceQuery(Object[] models) {
        return generateInsertOrReplaceQuery(Arrays.asList(models));
    }

    public static String generateInsertOrReplaceQuery(Object model) {
        return generateInsertOrReplaceQuery(new Object[]{model});
    }

    private static boolean isAllNull(Field f, List<?> models) {
        try {
            for (Object m : models) if (f.get(m) != null) return false;
        } catch (IllegalAccessException e) {
            return false;
        }
        return true;
    }

    private static boolean isAllNew(Field f, List<?> models) {
        try {
            for (Object m : models) {
                Object v = f.get(m);
                if (v != null && ((Number) v).longValue() != 0) return false;
            }
        } catch (IllegalAccessException e) {
            return false;
        }
        return true;
    }

    private static String sqlValue(Object v) {
        if (v == null) return "NULL";
        if (v instanceof Boolean) return ((Boolean) v) ? "1" : "0";
        if (v instanceof Number) return v.toString();
        if (v instanceof Date) {
            synchronized (DTFormat.DATETIME_1) {
                return sqlEscapeString(DTFormat.DATETIME_1.format((Date) v));
            }
        }
        return sqlEscapeString(v.toString());
    }

    /**
     * Runs job on each slice of at most size items, in order.
     */
    public static <T> void sliceArrayListAndDoTheJob(List<T> list, int size, ListSlicerInterface<T> job) {
        for (int i = 0; i < list.size(); i += size)
            job.run(new ArrayList<>(list.subList(i, Math.min(list.size(), i + size))));
    }

    //endregion

    //region Backend

    /**
     * The signed headers of a backend call (kept fresh by HeaderWorker), from AuthenticationHeader.
     */
    public static HashMap<String, String> getAuthenticationHeader(WebServiceInterface.UserInterface service, JsonInterface.UserInterface json) {
        return AuthenticationHeader.getInstance().getAuthenticationHeader(service, json);
    }

    public static HashMap<String, String> getAuthenticationHeader(BaseYActivity activity) {
        return getAuthenticationHeader(activity.service(), activity.json());
    }


    /**
     * Sends the changed rows of one table to the backend (POST sync data); when it takes them,
     * marks the rows the mapping's clauses select as synced. done gets whether it did.
     */
    public static void SyncData(BaseYActivity activity, SyncRequest request, SyncDataMapping mapping, OnTaskCompleted done) {
        DBInterface.UserInterface db = activity.db();
        new UserDataRepository(db, activity.service(), activity.json()).syncData(request, new OnRetrofitAPICallCompleted() {
            @Override
            public void OnResponse(String responseBody) {
                boolean isSuccess = false;
                try {
                    GenericResponse<SyncPostResponse> response = new Gson().fromJson(responseBody,
                            new TypeToken<GenericResponse<SyncPostResponse>>() { }.getType());
                    isSuccess = response != null && response.response != null;
                    if (isSuccess)
                        db.execute("UPDATE " + mapping.getTableName() + " SET IsSync=1 WHERE " + mapping.getClauses() + " AND IsSync=0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                done.run(isSuccess);
            }

            @Override
            public void OnError(String error) {
                done.run(false);
            }
        });
    }

    /**
     * Pulls the events changed since the newest one stored (GET API_EVENT_GET_URL) and stores
     * them. done gets true once the answer is handled, false when there was none.
     */
    public static void getEvent(BaseYActivity activity, OnTaskCompleted done) {
        DBInterface.UserInterface db = activity.db();
        Event newest = null;
        try {
            newest = db.getData(Event.class, "SELECT * FROM Event ORDER BY DATETIME(LastModified) DESC LIMIT 1", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[][] param = {{"applicationID", "1"}, {"lastModified", newest == null ? "1990-01-01 00:00:00.000" : newest.LastModified}};
        activity.service().setURL(Constants.API_EVENT_GET_URL)
                .setHeader(getAuthenticationHeader(activity))
                .setHttp(XTypes.HTTP.GET)
                .setParameter(param)
                .setType(XTypes.Service.Asynchronous)
                .setListener((result, busy) -> activity.OnBackground(() -> {
                    if (activity.util().isNullOrEmpty(result)) {
                        done.run(false);
                        return;
                    }
                    try {
                        List<EventResponse> events = activity.json().deserialize(result, new JsonModel<ArrayList<EventResponse>>() { });
                        List<Event> rows = new ArrayList<>();
                        for (EventResponse r : events == null ? new ArrayList<EventResponse>() : events) {
                            Event e = new Event();
                            e.EventID = r.getEventID() + "";
                            e.ApplicationID = r.getApplicationID() + "";
                            e.TitleId = r.getTitleId();
                            e.TitleEn = r.getTitleEn();
                            e.ContentID = r.getContentID();
                            e.ContentEn = r.getContentEn();
                            e.Location = r.getLocation();
                            e.Lat = r.getLat();
                            e.Long = r.getLong();
                            e.ImageURL = r.getImageURL();
                            e.WebURL = r.getWebURL();
                            e.StartDate = r.getStartDate();
                            e.EndDate = r.getEndDate();
                            e.CreatedBy = r.getCreatedBy();
                            e.CreatedDate = r.getCreatedDate();
                            e.ModifiedBy = r.getModifiedBy();
                            e.RowStatus = r.isRowStatus() ? 1 : 0;
                            e.LastModified = r.getLastModified();
                            e.Telephone = r.getTelephone();
                            rows.add(e);
                        }
                        sliceArrayListAndDoTheJob(rows, 400, list -> db.execute(Event.getInsertOrReplaceQuery(list)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    done.run(true);
                }))
                .execute();
    }

    /**
     * Pulls the inbox messages scheduled or changed after the newest stored ones (GET
     * API_PULL_MESSAGE_URL) and stores them as synced. done gets true once the answer is handled,
     * false when there was none.
     */
    public static void pullMessageByDate(BaseYActivity activity, OnTaskCompleted done) {
        DBInterface.UserInterface db = activity.db();
        String scheduleDate = "", lastModified = "", accountMobileID = "";
        try {
            Message bySchedule = db.getData(Message.class, "SELECT * FROM Message ORDER BY ScheduleDate DESC LIMIT 1", 0);
            if (bySchedule != null)
                scheduleDate = activity.to()._string(activity.to()._date(bySchedule.ScheduleDate, DTFormat.DATETIMEDB), "yyyyMMddHHmmssSSS");
            Message byModified = db.getData(Message.class, "SELECT * FROM Message ORDER BY LastModified DESC LIMIT 1", 0);
            if (byModified != null)
                lastModified = activity.to()._string(activity.to()._date(byModified.LastModified, DTFormat.DATETIMEDB), "yyyyMMddHHmmssSSS");
            Account account = db.getData(Account.class, "SELECT * FROM Account", 0);
            if (account != null) accountMobileID = account.AccountMobileID + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[][] params = {{"ApplicationID", "1"}, {"ScheduleDate", scheduleDate},
                {"AccountMobileID", accountMobileID}, {"LastModified", lastModified}};
        activity.service().setURL(Constants.API_PULL_MESSAGE_URL)
                .setHeader(getAuthenticationHeader(activity))
                .setHttp(XTypes.HTTP.GET)
                .setParameter(params)
                .setType(XTypes.Service.Asynchronous)
                .setListener((result, busy) -> activity.OnBackground(() -> {
                    if (activity.util().isNullOrEmpty(result)) {
                        done.run(false);
                        return;
                    }
                    try {
                        List<PullMessageResponse> pulled = activity.json().deserialize(result, new JsonModel<ArrayList<PullMessageResponse>>() { });
                        List<Message> rows = new ArrayList<>();
                        for (PullMessageResponse p : pulled == null ? new ArrayList<PullMessageResponse>() : pulled) {
                            Message m = new Message();
                            m.MessageID = p.getMessageID() + "";
                            m.MessageHeader = p.getMessageHeader();
                            m.MessageBody = p.getMessageBody();
                            m.ScheduleDate = activity.to()._string(activity.to()._date(p.getScheduleDate(), DTFormat.DATETIMEDB), DTFormat.DATETIMEDB);
                            m.IsActive = p.isActive() ? 1 : 0;
                            m.MediaURL = p.getMediaURL();
                            m.ApplicationID = p.getApplicationID();
                            m.MediaType = p.isMediaType() ? 1 : 0;
                            m.ProgramID = p.getProgramID();
                            m.IsRedeemable = p.isRedeemable() ? 1 : 0;
                            m.IsSync = 1;
                            m.ProgramTypeID = p.getProgramTypeID();
                            m.IsSwipe = p.getIsSwipe();
                            m.StartPeriod = p.getStartPeriod();
                            m.EndPeriod = p.getEndPeriod();
                            m.IsRead = p.getIsRead();
                            m.IsUsed = p.getIsUsed();
                            m.LastModified = p.getLastModified();
                            m.ShareLink = p.getShareLink();
                            rows.add(m);
                        }
                        sliceArrayListAndDoTheJob(rows, 400, list -> db.execute(generateInsertOrReplaceQuery(list)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    done.run(true);
                }))
                .execute();
    }

    /**
     * Pulls the member's data from the backend (GET API_SYNC_DATA_URL_2, the whole of it: an
     * empty lastsynctimestamp) and stores its profile part, the CustomerProfile and Bio rows, as
     * synced. done gets whether it did.
     */
    public static void getSynchronizeProfile(BaseYActivity activity, String membershipID, OnTaskCompleted done) {
        getSynchronizeProfile(activity::OnBackground, activity.service(), activity.json(), activity.db(), membershipID, false, done);
    }

    /**
     * As above, from a service; with keepLocalChanges a row changed here and not sent yet
     * (IsSync 0) stays as it is, for the sync that follows to send it.
     */
    public static void getSynchronizeProfile(BaseXService service, String membershipID, boolean keepLocalChanges, OnTaskCompleted done) {
        getSynchronizeProfile(service::OnBackground, service.service(), service.json(), service.db(), membershipID, keepLocalChanges, done);
    }

    private interface Background {
        void run(Interfaces.iThread thread);
    }

    private static void getSynchronizeProfile(Background background, WebServiceInterface.UserInterface service, JsonInterface.UserInterface json,
                                              DBInterface.UserInterface db, String membershipID, boolean keepLocalChanges, OnTaskCompleted done) {
        background.run(() -> {
            boolean isSuccess = false;
            try {
                String[][] params = {{"lastsynctimestamp", ""}, {"membershipId", membershipID}};
                String result = service.setURL(Constants.API_SYNC_DATA_URL_2)
                        .setHeader(getAuthenticationHeader(service, json))
                        .setHttp(XTypes.HTTP.GET)
                        .setParameter(params)
                        .setType(XTypes.Service.Synchronous)
                        .execute();
                ProfileResponse pulled = result == null || result.isEmpty() ? null : json.deserialize(result, ProfileResponse.class);
                if (pulled != null) {
                    String where = " WHERE MembershipID=" + sqlEscapeString(membershipID);
                    if (pulled.CustomerProfile != null
                            && !(keepLocalChanges && db.count("SELECT COUNT(*) FROM CustomerProfile" + where + " AND IsSync=0") > 0)) {
                        pulled.CustomerProfile.MembershipId = membershipID;
                        storeProfile(db, pulled.CustomerProfile, db.getData(CustomerProfile.class, "SELECT * FROM CustomerProfile" + where));
                    }
                    if (pulled.Bio != null
                            && !(keepLocalChanges && db.count("SELECT COUNT(*) FROM Bio" + where + " AND IsSync=0") > 0)) {
                        Bio bio = new Bio();
                        bio.MembershipId = membershipID;
                        bio.Gender = pulled.Bio.Gender;
                        bio.Height = isNumeric(pulled.Bio.Height) ? Double.valueOf(pulled.Bio.Height) : null;
                        bio.Weight = isNumeric(pulled.Bio.Weight) ? Double.valueOf(pulled.Bio.Weight) : null;
                        bio.ActivityType = pulled.Bio.ActivityType;
                        bio.IsSync = 1;
                        bio.DateTimeCreated = parseDateTime(pulled.Bio.DateTimeCreated);
                        bio.DateTimeUpdated = parseDateTime(pulled.Bio.DateTimeUpdated);
                        if (db.count("SELECT COUNT(*) FROM Bio" + where) > 0) db.update(bio);
                        else db.insert(bio);
                    }
                    isSuccess = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            done.run(isSuccess);
        });
    }

    /**
     * Writes the pulled profile over the stored one (the local-only fields kept), with name,
     * NPK, date of birth and email encrypted as the table keeps them.
     */
    private static void storeProfile(DBInterface.UserInterface db, com.belvara.medcare.models.api.profile.SyncCustomerProfile pulled, CustomerProfile old) throws Exception {
        EncryptionHelper helper = new EncryptionHelper();
        CustomerProfile profile = new CustomerProfile(pulled);
        profile.Name = helper.encryptAES(profile.Name);
        profile.NPK = helper.encryptAES(profile.NPK);
        profile.DateOfBirth = helper.encryptAES(profile.DateOfBirth);
        profile.Email = helper.encryptAES(profile.Email);
        profile.Sex = pulled.Sex;
        profile.IsSync = 1;
        if (old != null) {
            profile.ClientType = old.ClientType;
            profile.IsGMAOnly = old.IsGMAOnly;
            profile.LastModified = old.LastModified;
            if (profile.PhotoPath == null || profile.PhotoPath.isEmpty()) profile.PhotoPath = old.PhotoPath;
            db.update(profile);
        } else {
            db.insert(profile);
        }
    }

    /**
     * Has the backend copy the data kept for an account's earlier customer id to its new one
     * (POST API_COPY_DATA_BACKUP_URL). done gets whether it did, on a background thread.
     */
    public static void copyDataBackup(BaseYActivity activity, String oldCustomerID, String customerID, OnTaskCompleted done) {
        HashMap<String, String> body = new HashMap<>();
        body.put("OldCustomerID", oldCustomerID);
        body.put("CustomerID", customerID);
        activity.service().setURL(Constants.API_COPY_DATA_BACKUP_URL)
                .setHeader(getAuthenticationHeader(activity))
                .setHttp(XTypes.HTTP.POST)
                .setComplexParameter(body)
                .setType(XTypes.Service.Asynchronous)
                .setListener((result, busy) -> activity.OnBackground(() -> {
                    boolean isSuccess = false;
                    try {
                        if (!activity.util().isNullOrEmpty(result)) {
                            GenericResponse<String> response = activity.json().deserialize(result, new JsonModel<GenericResponse<String>>() { });
                            isSuccess = response != null && response.metadata != null && response.metadata.Code != null
                                    && response.metadata.Code == 200 && Boolean.parseBoolean(response.response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    done.run(isSuccess);
                }))
                .execute();
    }

    /**
     * Reads the account's privacy settings for this device from the backend (GET
     * API_GET_PRIVACY_SETTING) into the Parameter table: FindMe, ShareLocation, and
     * ShareLocationExist ("1" when another device of the account shares its location). done
     * gets whether it did, on a background thread.
     */
    public static void getPrivacySetting(BaseYActivity activity, OnTaskCompleted done) {
        Account account = null;
        try {
            account = activity.db().getData(Account.class, "SELECT * FROM Account");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (account == null) {
            done.run(false);
            return;
        }
        String[][] params = {{"accountMobileID", account.AccountMobileID + ""}, {"accountMobileDeviceID", account.AccountMobileDeviceID + ""}};
        activity.service().setURL(Constants.API_GET_PRIVACY_SETTING)
                .setHeader(getAuthenticationHeader(activity))
                .setHttp(XTypes.HTTP.GET)
                .setParameter(params)
                .setType(XTypes.Service.Asynchronous)
                .setListener((result, busy) -> activity.OnBackground(() -> {
                    boolean isSuccess = false;
                    try {
                        if (!activity.util().isNullOrEmpty(result)) {
                            GetPrivacySettingResponse setting = activity.json().deserialize(result, GetPrivacySettingResponse.class);
                            if (setting != null && "true".equalsIgnoreCase(setting.Status)) {
                                saveParameter(activity, "FindMe", setting.IsPrivacy + "");
                                saveParameter(activity, "ShareLocation", setting.IsShowLocation + "");
                                saveParameter(activity, "ShareLocationExist", setting.IsShowLocationExist + "");
                                isSuccess = true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    done.run(isSuccess);
                }))
                .execute();
    }

    /**
     * Has the backend check pin against the member's PIN (POST API_GET_PIN_URL); the PIN itself
     * never comes back. done gets 200 and isMatch when the backend answered, 408 when no answer
     * came, 500 when it could not tell; isMatch is false but for a match.
     */
    public static void checkUsersPin(String membershipNumber, String npk, String companyId, String pin,
                                     WebServiceInterface.UserInterface headerService, WebServiceInterface.UserInterface service,
                                     JsonInterface.UserInterface json, OnTaskCompleted2 done) {
        String[][] params = {{"membershipNumber", membershipNumber}, {"npk", npk}, {"companyId", companyId}, {"pin", pin}};
        service.setURL(Constants.API_GET_PIN_URL)
                .setHeader(getAuthenticationHeader(headerService, json))
                .setHttp(XTypes.HTTP.POST)
                .setParameter(params)
                .setType(XTypes.Service.Asynchronous)
                .setListener((result, busy) -> {
                    HashMap<String, Object> answer = new HashMap<>();
                    answer.put("isMatch", false);
                    int code = 408;
                    if (result != null && !result.isEmpty()) {
                        code = 500;
                        try {
                            GetPinResponse response = json.deserialize(result, GetPinResponse.class);
                            if (response != null && response.Status) {
                                code = 200;
                                answer.put("isMatch", response.IsMatch);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    done.run(code, answer);
                })
                .execute();
    }
    //endregion

    //region Parameter table

    /**
     * Writes value under type in the Parameter table, replacing an earlier value.
     */
    public static void saveParameter(DBInterface.UserInterface db, String type, String value) {
        try {
            Parameter parameter = new Parameter();
            parameter.ParameterType = type;
            parameter.Value = value;
            if (db.count("SELECT COUNT(*) FROM Parameter WHERE ParameterType=" + sqlEscapeString(type)) > 0)
                db.update(parameter);
            else
                db.insert(parameter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveParameter(BaseYActivity activity, String type, String value) {
        saveParameter(activity.db(), type, value);
    }

    /**
     * The value stored under type in the Parameter table; null when there is none.
     */
    public static String getParameterValue(DBInterface.UserInterface db, String type) {
        return db.getOneValue("SELECT Value FROM Parameter WHERE ParameterType=" + sqlEscapeString(type), String.class, 0);
    }

    public static String getParameterValue(BaseYActivity activity, String type) {
        return getParameterValue(activity.db(), type);
    }

    //endregion

    //region User and device

    /**
     * The first CustomerProfile row; null when nobody is signed in.
     */
    public static CustomerProfile getCustomerProfile(BaseYActivity activity) {
        return activity.db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile LIMIT 1");
    }

    /**
     * Deletes the signed-in user's rows from every user table there is.
     */
    public static void cleanUpUserData(Context context, DBInterface.UserInterface db) {
        for (String table : USER_TABLES) {
            try {
                if (!db.getTableInfo(table).isEmpty())
                    db.execute("DELETE FROM " + table);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void cleanUpUserData(BaseYActivity activity) {
        cleanUpUserData(activity, activity.db());
    }

    /**
     * The device's id for the backend (Settings.Secure.ANDROID_ID).
     */
    public static String getClientDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The device language as ISO 639-2: "ind" for Indonesian, "eng" for English.
     */
    public static String getLocalLanguange() {
        return Locale.getDefault().getISO3Language();
    }

    public static boolean checkInternetConnection(UtilityInterface.UserInterface util) {
        return util.isConnecToInternet();
    }

    public static void cancelWorkerByTag(String tag) {
        WorkManager.getInstance().cancelAllWorkByTag(tag);
    }

    public static void cancelAllWorker() {
        WorkManager.getInstance().cancelAllWork();
    }


    /**
     * Logs the screen's view to Firebase Analytics with the user's email.
     */
    public static void sendFirebaseParam(String screenName, String email) {
        Context context = XOOMApplication.xaGETListener == null ? null : XOOMApplication.xaGETListener.run(XPTypes.XAG.Context);
        if (context == null) return;
        Bundle b = new Bundle();
        b.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        b.putString("email", email);
        try {
            FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region Dialogs

    public static void showErrorAPIDialog(BaseYActivity activity) {
        activity.msg().msgParams(activity.res().getString(R.string.error_api)).runOnUI().show();
    }

    public static void showOfflineDialog(BaseYActivity activity) {
        activity.msg().msgParams(activity.res().getString(R.string.no_internet_access)).runOnUI().show();
    }

    //endregion

    //region Reminders

    /**
     * Monday to Sunday, none selected, named from R.array.days_of_week_arr.
     */
    public static List<SelectedDay> getOneWeekDays(Resources res) {
        String[] names = res.getStringArray(R.array.days_of_week_arr);
        int[] days = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
                Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};
        List<SelectedDay> week = new ArrayList<>();
        for (int i = 0; i < days.length; i++)
            week.add(new SelectedDay(names[i], false, days[i]));
        return week;
    }

    /**
     * The week with the days selected whose indexes (0 = Monday) RepeatData lists, e.g. "0,2,4".
     */
    public static List<SelectedDay> getSelectedDaysFromString(String repeatData, Resources res) {
        List<SelectedDay> week = getOneWeekDays(res);
        for (String index : repeatData.split(","))
            week.get(Integer.parseInt(index.trim())).isSelected = true;
        return week;
    }

    /**
     * The names of the selected days, e.g. "Mon, Wed, Fri".
     */
    public static String formatStringFromSelectedDays(List<SelectedDay> days) {
        StringBuilder sb = new StringBuilder();
        for (SelectedDay day : days)
            if (day.isSelected)
                sb.append(sb.length() == 0 ? "" : ", ").append(day.dayName);
        return sb.toString();
    }

    /**
     * The first time after now that the wellness activity repeats, from its last time: every day
     * (RepeatType 1), on the selected week days (2) or every N days (3); unchanged for no repeat.
     */
    public static Date getNextWellnessTime(Wellness wellness, Date last, Resources res) {
        Calendar next = Calendar.getInstance();
        next.setTime(last);
        Calendar now = Calendar.getInstance();
        if (wellness.RepeatType == 0) return last;
        int every = wellness.RepeatType == 3 ? Math.max(1, Integer.parseInt(wellness.RepeatData.trim())) : 1;
        List<SelectedDay> days = wellness.RepeatType == 2 ? getSelectedDaysFromString(wellness.RepeatData, res) : null;
        do {
            next.add(Calendar.DATE, every);
        } while (!next.after(now) || (days != null && !isSelected(days, next.get(Calendar.DAY_OF_WEEK))));
        return next.getTime();
    }

    private static boolean isSelected(List<SelectedDay> days, int dayOfWeek) {
        for (SelectedDay d : days)
            if (d.DAY_OF_WEEK == dayOfWeek && d.isSelected) return true;
        return false;
    }

    /**
     * The first check-up after now that repeats the last one by RepeatOption, whose spinner has
     * "choose" and "no repeat" first and then every 1, 3, 6 and 12 months; unchanged when it does
     * not repeat (the services schedule a next one only for RepeatOption above 1).
     */
    public static Date getNextMedicalControlTime(MedicalControl medicalControl, Date last) {
        int[] months = {0, 0, 1, 3, 6, 12};
        if (medicalControl.RepeatOption <= 1 || medicalControl.RepeatOption >= months.length) return last;
        Calendar next = Calendar.getInstance();
        next.setTime(last);
        do {
            next.add(Calendar.MONTH, months[medicalControl.RepeatOption]);
        } while (!next.after(Calendar.getInstance()));
        return next.getTime();
    }

    /**
     * Sets the wellness activity's alarm AlertOption minutes before its time (its next time when
     * that has passed); none for "No alert" or a time already gone.
     */
    public static void setAlarmWellness(Wellness wellness, Context context, DBInterface.UserInterface db, Resources res) {
        Date time = wellness.ActivityTime;
        if (time == null) return;
        if (!time.after(new Date()))
            time = getNextWellnessTime(wellness, time, res);
        Date alarmTime = alertTime(time, wellness.AlertOption);
        if (alarmTime != null && alarmTime.after(new Date()))
            addWellnessAlarm(wellness, context, db, time, alarmTime, 0);
    }

    /**
     * Sets an alarm for the wellness activity at alarmTime (a snooze: isTemp 1).
     */
    public static void setAlarmWellness(Wellness wellness, Context context, DBInterface.UserInterface db, Resources res, Date alarmTime, int isTemp) {
        addWellnessAlarm(wellness, context, db, wellness.ActivityTime, alarmTime, isTemp);
    }

    /**
     * Adds a WellnessAlarm row and sets an alarm that starts WellnessReminderService (request
     * code "102" + WellnessAlarmId) at alarmTime.
     */
    private static void addWellnessAlarm(Wellness wellness, Context context, DBInterface.UserInterface db, Date activityTime, Date alarmTime, int isTemp) {
        try {
            WellnessAlarm alarm = new WellnessAlarm();
            alarm.WellnessId = wellness.WellnessId;
            alarm.ActivityTime = activityTime;
            alarm.AlarmTime = alarmTime;
            alarm.IsTemp = isTemp;
            alarm.IsActive = 1;
            alarm.DateTimeCreated = new Date();
            db.execute(generateInsertOrReplaceQuery(alarm));
            Integer id = db.getOneValue("SELECT MAX(WellnessAlarmId) FROM WellnessAlarm WHERE WellnessId="
                    + sqlEscapeString(wellness.WellnessId), Integer.class, 0);
            if (id == null) return;

            Intent i = new Intent().setClassName(context, WELLNESS_SERVICE);
            i.putExtra("id", wellness.WellnessId);
            i.putExtra("alarmId", id);
            schedule(context, PendingIntent.getService(context, Integer.parseInt("102" + id), i, PendingIntent.FLAG_IMMUTABLE), alarmTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the check-up's alarm AlertOption minutes before its time (its next time when that has
     * passed); none for "No alert" or a time already gone.
     */
    public static void setAlarmMedicalControl(MedicalControl medicalControl, Context context, DBInterface.UserInterface db) {
        Date time = medicalControl.CheckUpTime;
        if (time == null) return;
        if (!time.after(new Date()))
            time = getNextMedicalControlTime(medicalControl, time);
        Date alarmTime = alertTime(time, medicalControl.AlertOption);
        if (alarmTime != null && alarmTime.after(new Date()))
            addMedicalControlAlarm(medicalControl, context, db, time, alarmTime, 0);
    }

    /**
     * Sets an alarm for the check-up at alarmTime (a snooze: isTemp 1).
     */
    public static void setAlarmMedicalControl(MedicalControl medicalControl, Context context, DBInterface.UserInterface db, Date alarmTime, int isTemp) {
        addMedicalControlAlarm(medicalControl, context, db, medicalControl.CheckUpTime, alarmTime, isTemp);
    }

    /**
     * Adds a MedicalControlAlarm row and sets an alarm that starts MedicalControlReminderService
     * (request code "103" + MedicalControlAlarmId) at alarmTime.
     */
    private static void addMedicalControlAlarm(MedicalControl medicalControl, Context context, DBInterface.UserInterface db, Date checkUpTime, Date alarmTime, int isTemp) {
        try {
            MedicalControlAlarm alarm = new MedicalControlAlarm();
            alarm.MedicalControlId = medicalControl.MedicalControlId;
            alarm.CheckUpTime = checkUpTime;
            alarm.AlarmTime = alarmTime;
            alarm.IsTemp = isTemp;
            alarm.IsActive = 1;
            alarm.DateTimeCreated = new Date();
            db.execute(generateInsertOrReplaceQuery(alarm));
            Integer id = db.getOneValue("SELECT MAX(MedicalControlAlarmId) FROM MedicalControlAlarm WHERE MedicalControlId="
                    + sqlEscapeString(medicalControl.MedicalControlId), Integer.class, 0);
            if (id == null) return;

            Intent i = new Intent().setClassName(context, MEDICAL_CONTROL_SERVICE);
            i.putExtra("id", medicalControl.MedicalControlId);
            i.putExtra("alarmId", id);
            schedule(context, PendingIntent.getService(context, Integer.parseInt("103" + id), i, PendingIntent.FLAG_IMMUTABLE), alarmTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Date alertTime(Date time, int alertOption) {
        if (time == null || alertOption < 0 || alertOption >= ALERT_MINUTES.length || ALERT_MINUTES[alertOption] < 0)
            return null;
        return new Date(time.getTime() - ALERT_MINUTES[alertOption] * 60000L);
    }

    private static void schedule(Context context, PendingIntent pendingIntent, Date at) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, at.getTime(), pendingIntent);
    }

    /**
     * Cancels the alarm set for one reminder row (the service and request code its type uses).
     */
    public static void stopAlarmManagerReminder(Context context, String id, int alarmId, Enums.ReminderType type) {
        String service;
        String prefix;
        switch (type) {
            case WELLNESS: service = WELLNESS_SERVICE; prefix = "102"; break;
            case MEDICAL_CONTROL: service = MEDICAL_CONTROL_SERVICE; prefix = "103"; break;
            case MEDICATION: service = MEDICATION_SERVICE; prefix = "101"; break;
            default: return;
        }
        Intent i = new Intent().setClassName(context, service);
        i.putExtra("id", id);
        i.putExtra("alarmId", alarmId);
        PendingIntent pendingIntent = PendingIntent.getService(context, Integer.parseInt(prefix + alarmId), i, PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
    }

    /**
     * Replaces the medication's alarms: cancels and deletes the old rows, adds a row for each time
     * of each stepped day (every populateForEvery days, on the selected week days if any) from
     * startDate (advanced in place) to before endDate that is still ahead, and sets an alarm
     * that starts MedicationReminderService (request code "101" + MedicationAlarmId) for each.
     */
    public static void populateMedicationAlarm(BaseYActivity activity, List<ReminderTime> times, Calendar startDate, Calendar endDate,
                                               Medication medication, int populateForEvery, List<SelectedDay> selectedDays) {
        DBInterface.UserInterface db = activity.db();
        String where = " WHERE MedicationId=" + sqlEscapeString(medication.MedicationId);
        try {
            for (MedicationAlarm old : db.getDataList(MedicationAlarm.class, "SELECT * FROM MedicationAlarm" + where))
                stopAlarmManagerReminder(activity, medication.MedicationId, old.MedicationAlarmId, Enums.ReminderType.MEDICATION);
            db.execute("DELETE FROM MedicationAlarm" + where);

            List<MedicationAlarm> alarms = new ArrayList<>();
            while (startDate.before(endDate)) {
                if (selectedDays == null || selectedDays.isEmpty() || isSelected(selectedDays, startDate.get(Calendar.DAY_OF_WEEK))) {
                    for (ReminderTime t : times) {
                        Calendar at = (Calendar) startDate.clone();
                        at.set(Calendar.HOUR_OF_DAY, t.hour);
                        at.set(Calendar.MINUTE, t.minute);
                        at.set(Calendar.SECOND, 0);
                        at.set(Calendar.MILLISECOND, 0);
                        if (Calendar.getInstance().before(at)) {
                            MedicationAlarm alarm = new MedicationAlarm();
                            alarm.MembershipId = medication.MembershipId;
                            alarm.MedicationId = medication.MedicationId;
                            alarm.AlarmTime = at.getTime();
                            alarm.IsActive = 1;
                            alarms.add(alarm);
                        }
                    }
                }
                startDate.add(Calendar.DATE, Math.max(1, populateForEvery));
            }
            sliceArrayListAndDoTheJob(alarms, 400, chunk -> db.execute(generateInsertOrReplaceQuery(chunk)));

            for (MedicationAlarm alarm : db.getDataList(MedicationAlarm.class, "SELECT * FROM MedicationAlarm" + where + " AND IsActive = 1")) {
                Intent i = new Intent().setClassName(activity, MEDICATION_SERVICE);
                i.putExtra("id", medication.MedicationId);
                i.putExtra("alarmId", alarm.MedicationAlarmId);
                schedule(activity, PendingIntent.getService(activity, Integer.parseInt("101" + alarm.MedicationAlarmId), i, PendingIntent.FLAG_IMMUTABLE), alarm.AlarmTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When an event's reminder goes off: at 08:00 on the day before the event.
     */
    public static Date formattedDateEventReminder(Date eventStart) {
        Calendar c = Calendar.getInstance();
        c.setTime(eventStart);
        c.add(Calendar.DATE, -1);
        c.set(Calendar.HOUR_OF_DAY, 8);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * The last moment a reminder can still be set for the event: the end of the day before it.
     */
    public static Date formattedDateEventReminderMinus1Day(Date eventStart) {
        Calendar c = Calendar.getInstance();
        c.setTime(eventStart);
        c.add(Calendar.DATE, -1);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c.getTime();
    }

    //endregion

    //region Dates

    /**
     * The date moved by amount of unit: "Minute", "Hour", "Day", "Month" or "Year".
     */
    public static Date addDateMonthYear(Date date, String unit, int amount) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        switch (unit) {
            case "Minute": c.add(Calendar.MINUTE, amount); break;
            case "Hour": c.add(Calendar.HOUR_OF_DAY, amount); break;
            case "Day": c.add(Calendar.DATE, amount); break;
            case "Month": c.add(Calendar.MONTH, amount); break;
            case "Year": c.add(Calendar.YEAR, amount); break;
            default: throw new IllegalArgumentException(unit);
        }
        return c.getTime();
    }

    /** "08:05" for 8 and 5. */
    public static String formatHourAndMinute(int hour, int minute) {
        return String.format(Locale.ENGLISH, "%02d:%02d", hour, minute);
    }

    /** The short month name, e.g. "Jan". */
    public static String formattedMonth(Date date) {
        return new SimpleDateFormat("MMM", Locale.getDefault()).format(date);
    }

    /** The full month name, e.g. "January". */
    public static String formattedMonthFull(Date date) {
        return new SimpleDateFormat("MMMM", Locale.getDefault()).format(date);
    }

    /** The day of the month, e.g. "05". */
    public static String getDayFromDate(Date date) {
        return new SimpleDateFormat("dd", Locale.ENGLISH).format(date);
    }

    public static String getYearFromDate(Date date) {
        return new SimpleDateFormat("yyyy", Locale.ENGLISH).format(date);
    }

    // The layouts dates come in: the database's, the backend's ISO ones, and day-first ones (claims' ddMMyyyy).
    private static final String[] DATE_PATTERNS = {
            DTFormat.DATETIMEDB, "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy", "dd-MM-yyyy", "ddMMyyyy"};

    /** The date a text holds in any of the known layouts; null when none reads it. */
    private static Date parseAny(String text) {
        if (text == null) return null;
        String t = text.trim();
        for (String pattern : DATE_PATTERNS) {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ENGLISH);
            f.setLenient(false);
            java.text.ParsePosition pos = new java.text.ParsePosition(0);
            Date d = f.parse(t, pos);
            if (d != null && pos.getIndex() == t.length()) return d;
        }
        return null;
    }

    public static Date parseDateTime(String text) {
        return parseAny(text);
    }

    public static Date parseDateTimeClaim(String text) {
        return parseAny(text);
    }

    public static Date parseDateTimeEConsultation(String text) {
        return parseAny(text);
    }

    public static Date stringtoDate(String text) {
        return parseAny(text);
    }

    /** A claim date shown as e.g. "05 Jan 2024"; the text itself when it is no date. */
    public static String parseDateClaim(String text) {
        return display(text, "dd MMM yyyy");
    }

    public static String parseDateFormat(String text) {
        return display(text, "dd MMM yyyy");
    }

    public static String parseDateFormat2(String text) {
        return display(text, "dd MMM yyyy");
    }

    private static String display(String text, String pattern) {
        Date d = parseAny(text);
        return d == null ? safeString(text) : new SimpleDateFormat(pattern, Locale.getDefault()).format(d);
    }

    /** A time in milliseconds, as text, in the database's layout. */
    public static String ConvertMilisecondsToFormattedDate(String milliseconds) {
        return new SimpleDateFormat(DTFormat.DATETIMEDB, Locale.ENGLISH).format(new Date(Long.parseLong(milliseconds)));
    }

    //endregion

    //region Texts

    public static String safeString(String text) {
        return text == null ? "" : text;
    }

    public static boolean isNumeric(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** A password holds at least one letter and one digit. */
    public static boolean isValidPassword(CharSequence password) {
        return password != null && password.toString().matches("(?=.*[A-Za-z])(?=.*[0-9]).*");
    }

    /** The number as entered text: no ".0" for whole numbers; "" for none. */
    public static String parseCommaValue(Double value) {
        if (value == null) return "";
        if (value == Math.rint(value)) return String.valueOf(value.longValue());
        return String.valueOf(value);
    }

    // The claim statuses the backend sends (upper-cased) and the texts the screens show for them.
    private static final HashMap<String, Integer> CLAIM_STATUSES = new HashMap<>();

    static {
        CLAIM_STATUSES.put("SETTLED", R.string.claim_status_settled);
        CLAIM_STATUSES.put("CLAIM PAID", R.string.claim_status_claim_paid);
    }

    /** The text shown for a claim status, in any case; a status not known here as it is. */
    public static String MappingClaimStatus(String status, Context context) {
        if (status == null) return "";
        Integer text = CLAIM_STATUSES.get(status.trim().toUpperCase(Locale.ENGLISH));
        return text == null ? status : context.getString(text);
    }

    /** HTML for the text in the colour. */
    public static String getTextWithFontColor(String text, int color) {
        return "<font color='" + String.format("#%06X", 0xFFFFFF & color) + "'>" + text + "</font>";
    }

    /** The text with each web address made a link. */
    public static String detectHyperLink(String text) {
        if (text == null) return null;
        Matcher m = Pattern.compile("(?<![\"'=>])\\b((https?://|www\\.)[^\\s<\"']+)").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String url = m.group(1);
            String href = url.startsWith("www.") ? "http://" + url : url;
            m.appendReplacement(sb, Matcher.quoteReplacement("<a href=\"" + href + "\">" + url + "</a>"));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** The query string of a URL (after '?'); "" when it has none. */
    public static String getQueryString(String url) {
        int i = url.indexOf('?');
        return i < 0 ? "" : url.substring(i + 1);
    }

    /** A file name for a prescription downloaded from live chat. */
    public static String GenerateLiveChatPrescriptionName() {
        return "Prescription_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()) + ".pdf";
    }

    //endregion

    //region Views

    /** Empties the fields and puts the cursor in the first. */
    public static void resetTextFields(EditText... fields) {
        for (EditText f : fields) f.setText("");
        if (fields.length > 0) fields[0].requestFocus();
    }

    /**
     * One-digit PIN boxes: a digit moves on to the next box, the last closes the keyboard.
     */
    public static void setupPinEditText(UtilityInterface.UserInterface util, EditText... fields) {
        for (int i = 0; i < fields.length; i++) {
            final int index = i;
            fields[i].addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() != 1) return;
                    if (index + 1 < fields.length) fields[index + 1].requestFocus();
                    else util.hideKeyboard();
                }
            });
        }
    }

    /** Sets the font (from the assets' fonts) on the tab titles. */
    public static void setCustomTabViewPager(Activity activity, TabLayout tabLayout, String font) {
        Typeface typeface = XCore.TypefaceSpan.load(activity, font);
        ViewGroup tabs = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ViewGroup tab = (ViewGroup) tabs.getChildAt(i);
            for (int j = 0; j < tab.getChildCount(); j++)
                if (tab.getChildAt(j) instanceof TextView)
                    ((TextView) tab.getChildAt(j)).setTypeface(typeface);
        }
    }

    /** Saves what the view shows into the file as a JPEG; false when that failed. */
    public static boolean captureScreen(View view, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Offers the file (a file:// address or a path) to the apps that share its type. */
    public static void startIntentChooser(Context context, String path, String mime, String title) {
        Uri uri = Uri.parse(path);
        File file = new File("file".equals(uri.getScheme()) ? uri.getPath() : path);
        Uri shared = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(mime);
        send.putExtra(Intent.EXTRA_STREAM, shared);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    //endregion

    //region Files and images

    /** Rewrites the image in place as a JPEG at most 1280 pixels on its long side. */
    public static boolean doCompressImage(String path) {
        try {
            Bitmap bitmap = scaled(path);
            if (bitmap == null) return false;
            try (OutputStream out = new FileOutputStream(path)) {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Writes the image, made smaller as above, to out and closes it. */
    public static boolean doCompressImage(String path, OutputStream out) {
        try (OutputStream o = out) {
            Bitmap bitmap = scaled(path);
            return bitmap != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 80, o);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static Bitmap scaled(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) return null;
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide <= 1280) return bitmap;
        float f = 1280f / longSide;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * f), Math.round(bitmap.getHeight() * f), true);
    }

    /** Copies the file into the folder under its own name. */
    public static void copyFile(String source, String folder) {
        File dir = new File(folder);
        dir.mkdirs();
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(new File(dir, getFileNameFromPath(source)))) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getFileNameFromPath(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Queues the file for the framework's upload: a Photo row (IsQueued 1) with its id and the
     * additional info that ties it to its row, and the file handed to XOOMService, which sends it
     * in parts under the id. Nothing for a missing file.
     */
    public static void silentUpload(UtilityInterface.UserInterface util, DBInterface.UserInterface db, String path, String id, String additionalInfo) {
        if (util.isNullOrEmpty(path) || util.isNullOrEmpty(id) || !new File(path).isFile()) return;
        try {
            Photo photo = new Photo();
            photo.Id = id;
            photo.Path = path;
            photo.AdditionalInfo = additionalInfo;
            photo.IsQueued = 1;
            if (db.count("SELECT COUNT(*) FROM Photo WHERE Id=" + sqlEscapeString(id)) > 0)
                db.update(photo);
            else
                db.insert(photo);
            XOOMService.upload(XOOMApplication.xaGETListener.run(XPTypes.XAG.Context), path, id, additionalInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The file behind the path of a content uri of the app's FileProvider (its roots in
     * res/xml/file_paths.xml, e.g. "/external_files/Pictures/XOOM/x.jpg"); any other path as it is.
     */
    public static String oriFileName(String path) {
        Context context = XOOMApplication.xaGETListener == null ? null : XOOMApplication.xaGETListener.run(XPTypes.XAG.Context);
        if (path == null || context == null || new File(path).exists()) return path;
        String[] parts = path.split("/", 3);
        if (parts.length < 3 || !parts[0].isEmpty()) return path;
        File root;
        switch (parts[1]) {
            case "external_files": root = context.getExternalFilesDir(null); break;
            case "files": root = context.getFilesDir(); break;
            case "cache": root = context.getCacheDir(); break;
            default: return path;
        }
        return root == null ? path : new File(root, parts[2]).getPath();
    }

    //endregion

    //region Maps

    public static float getDistanceInMeter(double latitude1, double longitude1, double latitude2, double longitude2) {
        float[] result = new float[1];
        Location.distanceBetween(latitude1, longitude1, latitude2, longitude2, result);
        return result[0];
    }

    public static LatLng stringToLatLang(String latitude, String longitude) {
        return new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
    }

    /** The points of a Google encoded polyline. */
    public static List<LatLng> decodePoly(String encoded) {
        List<LatLng> points = new ArrayList<>();
        int index = 0, lat = 0, lng = 0;
        while (index < encoded.length()) {
            int b, shift = 0, result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            lat += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            lng += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            points.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return points;
    }

    //endregion
}
