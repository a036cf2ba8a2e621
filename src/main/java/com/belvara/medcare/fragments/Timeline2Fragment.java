/*
 * Builds a home-screen timeline and routes taps on its rows and banners to other screens. The
 * timeline merges records from the local database into one sorted list for a RecyclerView adapter:
 * events, friend activity, water and weight logs, claims, consultation bookings, reminders and a
 * first-day row. On creation the fragment loads the stored profile and account and starts
 * background downloads of bookings and claims. Each finished download calls refresh, which
 * rebuilds the whole list from the database. Taps on consultation rows and banners first fetch
 * feature flags from the server and store them under a shared key, then open a web-backed screen
 * whose address depends on membership. A separate startup check may ask the user to confirm a
 * medicine prescription and sends back the answer.
 */
package com.belvara.medcare.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.AskDoctorActivity;
import com.belvara.medcare.activities.BaseYActivity;
import com.belvara.medcare.activities.EappointmentActivity;
import com.belvara.medcare.activities.EconsulActivity;
import com.belvara.medcare.activities.EventDetailActivity;
import com.belvara.medcare.activities.LiveChatMemberActivity;
import com.belvara.medcare.activities.LiveChatNonMemberActivity;
import com.belvara.medcare.activities.LoginActivity;
import com.belvara.medcare.activities.MainActivity;
import com.belvara.medcare.activities.MainActivityWithoutXoom;
import com.belvara.medcare.activities.NewWellnessActivity;
import com.belvara.medcare.activities.SplashActivity;
import com.belvara.medcare.adapters.TimelineAdapter;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.DBHelper;
import com.belvara.medcare.codes.Enums;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.components.InAppReviewManager;
import com.belvara.medcare.custom.GeneralConfirmDialog;
import com.belvara.medcare.interfaces.OnDialogButtonClick;
import com.belvara.medcare.interfaces.OnRetrofitAPICallCompleted;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.econsultation.Booking;
import com.belvara.medcare.models.api.econsultation.Response;
import com.belvara.medcare.models.api.featureverification.ValidateFeatureModel;
import com.belvara.medcare.models.api.featureverification.ValidateFeatureResponse;
import com.belvara.medcare.models.api.inappreview.InAppReviewModel;
import com.belvara.medcare.models.api.insurance.ClaimHistoriesHeaderResponse;
import com.belvara.medcare.models.api.insurance.ClaimSettledHeader;
import com.belvara.medcare.models.api.wellness.WellnessConfirmMedicinePopupParam;
import com.belvara.medcare.models.api.wellness.WellnessGetMedicinePrescriptionPopupParam;
import com.belvara.medcare.models.api.wellness.WellnessGetMedicinePrescriptionPopupResponse;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.ClaimHistoriesHeader;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.medcare.models.db.Event;
import com.belvara.medcare.models.db.Membership;
import com.belvara.medcare.models.db.WeightTarget;
import com.belvara.medcare.models.internal.TimelineActivity;
import com.belvara.medcare.models.internal.TimelineBannerListItem;
import com.belvara.medcare.models.internal.TimelineListItem;
import com.belvara.medcare.models.internal.TimelineReminder;
import com.belvara.medcare.models.olddb.DailyActivity;
import com.belvara.medcare.queries.InAppReviewQueries;
import com.belvara.medcare.queries.TimelineQueries;
import com.belvara.medcare.repository.UserDataRepository;
import com.belvara.medcare.repository.WellnessRepository;
import com.belvara.medcare.services.ApiService;
import com.belvara.xoom.Interfaces;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YFragment;
import com.belvara.xoom.crosscontrol.XCCFont;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

/**
 * Several public handlers cast the host to MainActivityWithoutXoom and read
 * customerProfile.MembershipID, so they expect a profile to have been loaded. The click handlers
 * also read wellnessRepository, which is only created by checkWellnessMedicinePrescribe at the end
 * of MAIN.
 */
public class Timeline2Fragment extends YFragment {
    XCCFont vagBold, vagLight;

    @UI
    RecyclerView rv_timeline;

    private TimelineAdapter timelineAdapter;

    /**
     * The rows the adapter shows. refresh replaces it with a new list, then saveFirstDay,
     * saveTimeline and saveTimelineReminder append to it before order sorts it in place.
     */
    private ArrayList<TimelineListItem> listTimeline;

    int ind = 0;
    /**
     * Counts activity pages that returned rows; getTimelineActivity increments it after a
     * non-empty result. refresh resets it to zero before querying, so the offset it computes there
     * (page * rowPerPage) is always 0.
     */
    int page = 0;
    /**
     * Upper bound on activity rows per query, passed as the second LIMIT value. With offset 0 and
     * 100 rows, only the first 100 rows of the date-descending order are read.
     */
    int rowPerPage = 100;
    /**
     * Lets a claim download start the in-app review check only once per fragment instance.
     * processClaimDataHeader clears it the first time it stores at least one claim.
     */
    boolean isFirstLoad = true;
    /**
     * Keeps the review prompt to at most one showing per fragment instance, even when
     * initInAppReview checks several members and more than one answer says to show it.
     */
    boolean showInApp = true;
    Account account = null;
    private String dbName = "MedikCare_DB";
    /**
     * Holds the last reminder rows read by getReminder; each refresh overwrites it when the query
     * succeeds.
     */
    private List<TimelineReminder> timelineReminders;
    private CustomerProfile customerProfile;
    /**
     * Banner rows from the local database. The same list object is handed to the adapter, and
     * goToActivity indexes it by the position it receives.
     */
    private List<TimelineBannerListItem> banner;
    private InAppReviewManager reviewManager;
    /**
     * Row of the last self check-in tap, kept so onRequestPermissionsResult can repeat
     * onSelfCheckIn after the camera permission is granted.
     */
    private TimelineListItem timelineClickedItem;
    /**
     * Request code matched in onRequestPermissionsResult; other codes only reach the superclass
     * call at its end.
     */
    private static final int CAMERA_REQUEST_CODE = 101;

    /**
     * Created in checkWellnessMedicinePrescribe. onTimelineClick and goToActivity read the stored
     * feature-validation object through it, so they need MAIN to have finished first.
     */
    private WellnessRepository wellnessRepository;
    /**
     * Created in MAIN and given the host activity's preferences. setFeatureValidation uses it both
     * to call the validation API and to save the result.
     */
    private UserDataRepository userDataRepository;

    public static Timeline2Fragment newInstance() {
        Bundle args = new Bundle();
        new Timeline2Fragment().setArguments(args);
        return new Timeline2Fragment();
    }

    /**
     * The host, captured once in MAIN. The background work tests this field rather than calling
     * getActivity again, and nothing in this fragment clears it.
     */
    private Activity myActivity;

    /**
     * The toolbar and layout arguments are not passed on: the superclass always gets false and
     * this fragment's own layout. The method then loads profile and account, starts network work
     * in the background, wires the adapter and builds the first list from what the database
     * already holds. Last, it starts the medicine-prescription check.
     */
    @Override
    protected void MAIN(boolean showToolbar, int layoutId) {
        super.MAIN(false, R.layout.fragment_timeline2);

        myActivity = getActivity();

        vagBold = new XCCFont("VAGRoundedStd-Bold.ttf");
        vagLight = new XCCFont("VAGRoundedStd-Light.otf");
        listTimeline = new ArrayList<>();
        timelineReminders = new ArrayList<>();

        // Profile and account must be read before the background block starts.
        // GetEConsultationStatus returns at once without a profile, and GetClaimHistory needs the
        // account.
        userDataRepository = new UserDataRepository(db(), service(), json());
        userDataRepository.setSharedPreferences(requireActivity());
        getCustomer();
        getAccount();

        // Get Data Econsul / Claim From API
        OnBackground(() -> {
            if (myActivity != null) {
                // Each request rebuilds the list on the UI thread when its callback runs, so up to
                // two more rebuilds can follow the first refresh below. Neither callback looks at
                // the success flag, so a reply with an empty body still triggers a rebuild from
                // the unchanged tables.
                GetEConsultationStatus(onSucess -> {
                    OnUI(Timeline2Fragment.this::refresh);
                });

                GetClaimHistory(onSucess -> OnUI(Timeline2Fragment.this::refresh));
            }

            if (myActivity != null) {
                // The host must be a BaseYActivity here; both home screens show the inbox badge.
                BaseYActivity activity = (BaseYActivity) myActivity;
                // Util.pullMessageByDate reports through isPulled. Only when it is true is the
                // badge redrawn, on the UI thread, by calling initBadge on whichever of the two
                // home activity types hosts the fragment.
                Util.pullMessageByDate(activity, isPulled -> {
                    if (isPulled)
                        OnUI(() -> {
                            if (myActivity instanceof MainActivity)
                                ((MainActivity) myActivity).initBadge();
                            else if (myActivity != null)
                                ((MainActivityWithoutXoom) myActivity).initBadge();
                        });

                });
            }

            if (myActivity != null) {
                BaseYActivity activity = (BaseYActivity) activity();
                Util.getEvent(activity, result -> {
                });
            }
        });

        Util.sendFirebaseParam("Timeline", SplashActivity.emailAddress);

        // The adapter has to exist before refresh runs, because getTimelineBanner and refresh push
        // data into it. It starts with no lists and receives this fragment as its last argument.
        rv_timeline.setLayoutManager(new LinearLayoutManager(getActivity()));
        timelineAdapter = new TimelineAdapter(null, null, context(), this);
        rv_timeline.setAdapter(timelineAdapter);

        refresh();

        // Runs after the first list is built. It also creates wellnessRepository, which the tap
        // handlers need later.
        checkWellnessMedicinePrescribe();
    }

    @Override
    public void onResume() {
        // Repeats the booking and claim downloads each time the fragment resumes, but only when
        // util() reports an internet connection. Each completed download rebuilds the list again.
        OnBackground(() -> {
            if (myActivity != null) {
                if (util().isConnecToInternet()) {
                    GetEConsultationStatus(onSucess -> {
                        OnUI(this::refresh);
                    });

                    GetClaimHistory(onSucess -> OnUI(this::refresh));
                }
            }
        });

        super.onResume();
    }

    /**
     * Loads the stored profile into the field; a query failure leaves it null. A null profile
     * skips the first-day row, the booking download and the medicine check.
     */
    private void getCustomer() {
        customerProfile = null;
        try {
            customerProfile = db().
                    getData(CustomerProfile.class, "SELECT * FROM CustomerProfile", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the stored account; a query failure leaves it null. GetClaimHistory,
     * setFeatureValidation, goToActivity and initInAppReview test for null here to treat the user
     * as not logged in.
     */
    private void getAccount() {
        account = null;
        try {
            account = db().getData(Account.class, "SELECT * FROM [Account]", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one ACTIVITY row of type FIRSTINSTALL, dated at the profile's creation time and
     * carrying the welcome text. It needs customerProfile set, which refresh checks before calling
     * it.
     */
    private void saveFirstDay() {
        TimelineListItem timeline = new TimelineListItem();
        timeline.setTimelineType(Enums.TimelineType.ACTIVITY.toString());
        timeline.setType(Enums.TimelineActivityType.FIRSTINSTALL.toString());
        timeline.setDate(customerProfile.DateTimeCreated);
        timeline.setMonth(Util.formattedMonth(customerProfile.DateTimeCreated));
        // The month header is the full month name and year in upper case: Indonesian names when
        // the app language is ind, the default formatter otherwise. saveTimeline builds headers
        // the same way, so rows of one month share the same text.
        if (Util.getLocalLanguange().equalsIgnoreCase("ind")) {
            Locale locale = new Locale("in", "ID");
            SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy", locale);
            timeline.setMonthCategory(to()._string(customerProfile.DateTimeCreated, sdf).toUpperCase());
        } else {
            timeline.setMonthCategory(to()._string(customerProfile.DateTimeCreated, "MMMM yyyy").toUpperCase());
        }
        timeline.setSub1(res().getString(R.string.first_day_welcome));
        listTimeline.add(timeline);
    }

    /**
     * Reads reminders through a query whose placeholder takes the locale resource string, then
     * appends them as REMINDER rows. On failure the error is logged and no reminder is added.
     */
    private void getReminder() {
        try {
            String query = String.format(TimelineQueries.qGetReminder,
                    res().getString(R.string.locale));
            timelineReminders = db().getDataList(TimelineReminder.class, query);
            saveTimelineReminder(timelineReminders);

        } catch (Exception e) {
            LOG(e);
            e.printStackTrace();
        }
    }

    /**
     * Turns each reminder into a list row. Sub1 and Sub2 are copied only when non-empty, so a
     * blank value leaves the row's default in place.
     */
    private void saveTimelineReminder(List<TimelineReminder> timelineReminders) {
        for (int i = 0; i < timelineReminders.size(); i++) {
            TimelineListItem timeline = new TimelineListItem();
            Date date;
            try {
                // ExpiryDate may be epoch milliseconds or text. A numeric value is read as
                // milliseconds; otherwise the code tries yyyy-MM-dd HH:mm and then the same
                // pattern with a T separator, testing each helper result for null before the next
                // attempt.
                date = new Date(Long.parseLong(timelineReminders.get(i).ExpiryDate));
            } catch (Exception e) {
                date = to()._date(timelineReminders.get(i).ExpiryDate, "yyyy-MM-dd HH:mm");
                if (date == null)
                    date = to()._date(timelineReminders.get(i).ExpiryDate, "yyyy-MM-dd'T'HH:mm");
            }

            timeline.setId(timelineReminders.get(i).ID);
            timeline.setMonth(Util.formattedMonth(date));
            timeline.setDate(date);

            timeline.setTitle(timelineReminders.get(i).ReminderDetail);
            if (!util().isNullOrEmpty(timelineReminders.get(i).ReminderSub1))
                timeline.setSub1(timelineReminders.get(i).ReminderSub1);
            if (!util().isNullOrEmpty(timelineReminders.get(i).ReminderSub))
                timeline.setSub2(timelineReminders.get(i).ReminderSub);
            timeline.setType(timelineReminders.get(i).Type);
            timeline.setTimelineType(Enums.TimelineType.REMINDER.toString());
            timeline.setIsOverdue(timelineReminders.get(i).IsOverdue);
            listTimeline.add(timeline);
        }
    }

    /**
     * Replaces the banner list and hands it to the adapter. The field is reset to an empty list
     * before the query, so a failed query leaves goToActivity an empty list while the adapter
     * keeps its previous banners.
     */
    private void getTimelineBanner() {
        try {
            banner = new ArrayList<>();
            banner = db().getDataList(TimelineBannerListItem.class, TimelineQueries.qGetTimelineBanner);

            timelineAdapter.setBannerList(banner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads one page of activity rows, starting at offset, and converts them with saveTimeline. A
     * single query merges six local tables into one column layout: ID, Title, Date, Sub1, Sub2,
     * Image, Type and EConsultationType. Water rows need a positive level and weight rows must be
     * active and not temporary. Any failure is caught and leaves the list without activity rows.
     */
    private void getTimelineActivity(int offset) {
        try {
            String locale = getString(R.string.locale);
            // Suffix for localized columns. With app language ind it is Id, so Title%s becomes
            // TitleId and B.Status%s becomes B.StatusId; any other language gives TitleEn and
            // B.StatusEn.
            String language = Util.getLocalLanguange().equalsIgnoreCase("ind") ? "Id" : "En";
            // Profile creation time, used as the lower bound for past events so events that
            // started before the profile existed are left out.
            String dateTimeCreated = to()._string(customerProfile.DateTimeCreated, "yyyy-MM-dd HH:mm:ss");

            // The first inner select takes events running now, and the second takes events that
            // started between profile creation and now. An ongoing event matches both, and SELECT
            // DISTINCT keeps one copy; the later UNIONs also drop exact duplicate rows. Each %%
            // becomes a single % after String.format, which leaves the STRFTIME patterns intact.
            // The ORDER BY rebuilds dd-MM-yyyy HH:mm:ss text as yyyy-MM-dd HH:mm:ss, taking the
            // year from characters 7–10, month 4–5, day 1–2 and time 12–19, so it sorts correctly.
            String q = "SELECT * FROM " +
                    "(" +
                    "SELECT DISTINCT * FROM " +
                    "(" +

                    "SELECT CAST(EventID AS TEXT) AS ID, Title%s AS Title, " +
                    "StartDate AS Date, " +
                    "NULL AS Sub1, " +
                    "NULL AS Sub2, " +
                    "NULL AS Image, " +
                    "'EVENT' AS Type , " +
                    "NULL AS EConsultationType " +
                    "FROM Event " +
                    "WHERE STRFTIME('%%Y-%%m-%%d %%H:%%M:%%f','now','localtime') " +
                    "BETWEEN STRFTIME('%%Y-%%m-%%d %%H:%%M:%%f', StartDate) AND STRFTIME('%%Y-%%m-%%d %%H:%%M:%%f', EndDate) " +

                    "UNION ALL " +

                    "SELECT CAST(EventID AS TEXT) AS ID, Title%s AS Title, StartDate AS Date, NULL AS Sub1, NULL AS Sub2, NULL AS Image, " +
                    "'EVENT' AS Type , " +
                    "NULL AS EConsultationType " +
                    "FROM Event WHERE " +
                    "STRFTIME('%%Y-%%m-%%d %%H:%%M:%%f', '%s') <= STRFTIME('%%Y-%%m-%%d %%H:%%M:%%f', StartDate) " +
                    "AND " +
                    "STRFTIME('%%Y-%%m-%%d %%H:%%M:%%f', StartDate) <= STRFTIME('%%Y-%%m-%%d %%H:%%M:%%f','now','localtime')" +
                    ")" +

                    "UNION " +

                    "SELECT NULL AS ID, [Value] AS Title, " +
                    "ModifiedDate AS Date, " +
                    "NULL AS Sub1, " +
                    "NULL AS Sub2, " +
                    "NULL AS Image, ActivityType AS Type , " +
                    "NULL AS EConsultationType " +
                    "FROM FriendsActivity " +
                    "WHERE MembershipID = '%s' " +

                    "UNION " +

                    "SELECT CAST(WaterTotalDailyID AS TEXT) AS ID, NULL AS Title, " +
                    "DateWater AS Date, " +
                    "WaterLevel AS Sub1, " +
                    "DailyTarget AS Sub2, " +
                    "NULL AS Image, " +
                    "'WATER' AS Type , " +
                    "NULL AS EConsultationType " +
                    "FROM WaterTotalDaily " +
                    "WHERE MembershipID = '%s' " +
                    "AND WaterLevel > 0 " +

                    "UNION " +

                    "SELECT CAST(WeightTargetID AS TEXT) AS ID, NULL AS Title, " +
                    "DateWeight AS Date, " +
                    "WeightCurrent AS Sub1, " +
                    "NULL AS Sub2, " +
                    "'1' AS Image, " +
                    "'WEIGHT' AS Type , " +
                    "NULL AS EConsultationType " +
                    "FROM WeightTarget " +
                    "WHERE IsActive = 1 " +
                    "AND IsTemp = 0 " +
                    "AND MembershipID = '%s' " +

                    "UNION " +

                    "SELECT CAST(CH.ClaimNo AS TEXT) AS ID, CH.ClaimDate AS Title, CH.ClaimDate AS Date, " +
                    (locale.equals("en") ? "CH.StatusEN" : "CH.StatusIDN") +
                    " AS Sub1, CH.Billed AS Sub2, NULL AS Image, 'CLAIM' AS Type , " +
                    "NULL AS EConsultationType " +
                    "FROM ClaimHistoriesHeader CH " +

                    "UNION " +

                    "SELECT B.BookingNo AS ID, B.Status%s AS Title, " +
                    "B.CreatedDate AS Date, " +
                    "'Booking No #' || '' || B.BookingNo AS Sub1," +
                    "NULL AS Sub2, " +
                    "NULL AS Image," +
                    "'ECONSUL' As Type, " +
                    "B.EConsultationType as EConsultationType " +
                    "FROM Booking B" +

                    ") Timeline " +

                    // Merubah format date d-m-y format untuk sorting
                    "ORDER BY strftime('%%Y-%%m-%%d %%H:%%M:%%S', " +
                    "substr(Timeline.Date, 7, 4) || '-' || " +
                    "substr(Timeline.Date, 4, 2) || '-' || " +
                    "substr(Timeline.Date, 1, 2) || ' ' || " +
                    "substr(Timeline.Date, 12, 8)) DESC LIMIT %d, %d";

            // Arguments fill the placeholders in text order: two language suffixes for the event
            // titles, then the profile creation time. The membership ID, with quotes doubled,
            // follows for the friend, water and weight rows, then the booking status suffix, the
            // LIMIT offset and the row count. Locale.US keeps the numbers in ASCII digits.
            String query = String.format(Locale.US, q,
                    language, language,
                    dateTimeCreated,
                    escapeSqlText(customerProfile.MembershipID),
                    escapeSqlText(customerProfile.MembershipID),
                    escapeSqlText(customerProfile.MembershipID),
                    language, offset, rowPerPage);
            List<TimelineActivity> timelineActivities = db().getDataList(TimelineActivity.class, query);
            // page only advances when rows came back; an empty page adds nothing.
            if (!timelineActivities.isEmpty()) { // check if data is not empty
                page++;
                saveTimeline(timelineActivities);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts each merged query row into an ACTIVITY list row. For each row it parses the date by
     * source type, builds the month header and attaches the local booking whose number equals the
     * row ID, or null when none matches. It then sorts the whole list.
     */
    private void saveTimeline(List<TimelineActivity> timelineActivities) {
        for (TimelineActivity timelineActivity : timelineActivities) {
            TimelineListItem timeline = new TimelineListItem();
            Date date;
            // Claim and booking dates use their own parsing helpers. A claim with no date is
            // skipped entirely, because its date drives the month header and the sort.
            if (timelineActivity.Type.equalsIgnoreCase("CLAIM")) {
                // skip null date Claim
                if (timelineActivity.Date == null) {
                    continue;
                }
                date = Util.parseDateTimeClaim(timelineActivity.Date);
            } else if (timelineActivity.Type.equalsIgnoreCase("ECONSUL")) {
                date = Util.parseDateTimeEConsultation(timelineActivity.Date);
            } else {
                // Other sources store dates in several shapes. Parsing tries, in order, epoch
                // milliseconds, yyyy-MM-dd HH:mm:ss, the same with a T separator, dd MMM yyyy and
                // ddMMyyyy, and stops at the first that yields a date.
                try {
                    date = new Date(Long.parseLong(timelineActivity.Date));
                } catch (Exception e) {
                    date = to()._date(timelineActivity.Date, "yyyy-MM-dd HH:mm:ss");
                    if (date == null) {
                        date = to()._date(timelineActivity.Date, "yyyy-MM-dd'T'HH:mm:ss");
                        if (date == null) {
                            date = to()._date(timelineActivity.Date, "dd MMM yyyy");
                            if (date == null) {
                                date = to()._date(timelineActivity.Date, "ddMMyyyy");
                            }
                        }
                    }
                }
            }
            timeline.setId(timelineActivity.ID);
            timeline.setTitle(timelineActivity.Title);
            timeline.setSub1(timelineActivity.Sub1);
            timeline.setSub2(timelineActivity.Sub2);
            timeline.setDate(date);
            timeline.setType(timelineActivity.Type);
            timeline.setMonth(Util.formattedMonth(date));
            if (Util.getLocalLanguange().equalsIgnoreCase("ind")) {
                Locale locale = new Locale("in", "ID");
                SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy", locale);
                timeline.setMonthCategory(to()._string(date, sdf).toUpperCase());
            } else {
                timeline.setMonthCategory(to()._string(date, "MMMM yyyy").toUpperCase());
            }
            timeline.setPhoto(timelineActivity.Image);
            timeline.setTimelineType(Enums.TimelineType.ACTIVITY.toString());
            timeline.setEConsultationType(timelineActivity.EConsultationType);
            // Every activity row is looked up in Booking by its ID. onMonitorQueueClick and
            // onSelfCheckIn return early when this lookup found nothing.
            timeline.setBookingData(getBookingInfo(timelineActivity.ID));
            listTimeline.add(timeline);
        }
        order();
    }

    /**
     * Sorts listTimeline in place by three keys. First comes the timeline-type string in
     * descending order, then the date with newest first, then Sub2 in descending string order when
     * both rows have one.
     */
    private void order() {
        Collections.sort(listTimeline, (o1, o2) -> {
            String typeO1 = o1.getTimelineType();
            String typeO2 = o2.getTimelineType();

            // Primary sorting based on TimelineType in descending order
            int compareResult = typeO2.compareTo(typeO1);
            if (compareResult != 0) {
                return compareResult;
            }

            // If TimelineType is the same, proceed to sorting based on Date in descending order
            Date dateO1 = o1.getDate();
            Date dateO2 = o2.getDate();
            // Newer dates come first. When o1 is earlier than o2, dateO2.compareTo(dateO1) is
            // positive, so o2 is placed before o1.
            compareResult = dateO2.compareTo(dateO1);
            if (compareResult != 0) {
                return compareResult;
            }

            // If Date is also the same, sort based on Sub2 in descending order
            if (util().isNullOrEmpty(o1.getSub2())) {
                return compareResult;
            }
            if (util().isNullOrEmpty(o2.getSub2())) {
                return compareResult;
            }
            String sub2O1 = o1.getSub2();
            String sub2O2 = o2.getSub2();
            return sub2O2.compareTo(sub2O1);
        });
    }

    /**
     * Rebuilds the list from scratch in a fixed order: first-day row, banners, the first page of
     * activity rows, reminders, then a final sort. The adapter only receives the list when it has
     * at least one row, so an empty rebuild leaves the previous rows on screen.
     */
    private void refresh() {
        listTimeline = new ArrayList<>();
        page = 0;
        ind = 0;

        // isAdded is checked because refresh also runs from network callbacks that may arrive
        // after the fragment has left its activity.
        if (customerProfile != null && isAdded())
            saveFirstDay();

        getTimelineBanner();
        getTimelineActivity(page * rowPerPage);
        getReminder();
        order();
        if (listTimeline.size() > 0) {
            timelineAdapter.setActivitiesList(listTimeline);
            timelineAdapter.notifyDataSetChanged();
        }
    }

    /**
     * ACTIVITY rows are dispatched on their Type, to a host fragment, an event screen or a
     * consultation page; any other row is matched against reminder types. Most branches cast the
     * host to MainActivityWithoutXoom and call changeFragment with the type name.
     */
    public void onTimelineClick(TimelineListItem timelineListItem) {
        TimelineListItem timeline = timelineListItem;
        Util.sendFirebaseParam("timeline_banner", SplashActivity.emailAddress);
        if (timeline.getTimelineType().equalsIgnoreCase(Enums.TimelineType.ACTIVITY.toString())) {
            if (timeline.getType().equalsIgnoreCase(Enums.TimelineActivityType.WATER.toString())) {
                ((MainActivityWithoutXoom) activity()).changeFragment(Enums.TimelineActivityType.WATER.toString());
            } else if (timeline.getType().equalsIgnoreCase(Enums.TimelineActivityType.WEIGHT.toString())) {
                ((MainActivityWithoutXoom) activity()).changeFragment(Enums.TimelineActivityType.WEIGHT.toString());
            } else if (timeline.getType().equalsIgnoreCase(Enums.TimelineActivityType.CLAIM.toString())) {
                // The static flag and selected claim number are set for the host to read when it
                // shows the claim screen. A row without an ID sets the flag but does not navigate.
                MainActivityWithoutXoom.setClaimFromTimeLine(true);
                if (timeline.getId() != null) {
                    MainActivityWithoutXoom.Companion.setSelectedClaimNo(timeline.getId());
                    ((MainActivityWithoutXoom) activity()).changeFragment(Enums.TimelineActivityType.CLAIM.toString());
                }
            } else if (timeline.getType().equalsIgnoreCase(Enums.TimelineActivityType.EVENT.toString())) {
                // A past event, whose end time is before now, opens the event list screen; a
                // current or future one opens its detail screen. A missing event row or an
                // unparsable end date throws inside the try, and the tap does nothing.
                try {
                    Event event = db().getData(
                            Event.class, "SELECT * FROM Event WHERE EventID = '" + escapeSqlText(timeline.getId()) + "'");
                    Date nowDate = new Date();
                    if (to()._date(event.EndDate, "yyyy-MM-dd HH:mm:ss.SSS").before(nowDate)) {
                        ((MainActivityWithoutXoom) activity())
                                .changeFragment(Enums.TimelineActivityType.EVENT.toString());
                    } else {
                        Intent intent = new Intent(activity(), EventDetailActivity.class);
                        intent.putExtra("id", timeline.getId());
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (timeline.getType().equalsIgnoreCase(Enums.TimelineActivityType.ADDEDFRIEND.toString()) ||
                    timeline.getType().equalsIgnoreCase(Enums.TimelineActivityType.BEFRIEND.toString())) {
                if (activity() != null)
                    ((MainActivityWithoutXoom) activity())
                            .changeFragment(Enums.TimelineActivityType.BEFRIEND.toString());
            } else if (timeline.getType().equalsIgnoreCase(Enums.TimelineActivityType.MEETUP.toString())) {
                if (activity() != null)
                    ((MainActivityWithoutXoom) activity())
                            .changeFragment(Enums.TimelineActivityType.MEETUP.toString());
            } else if (timeline.getType().equalsIgnoreCase(Enums.TimelineActivityType.ECONSUL.toString())) {
                // The booking is read before the feature check starts; the callback then picks the
                // screen by the booking's EConsultationType.
                Booking booking = getBookingInfo(timeline.getId());
                setFeatureValidation(new OnTaskCompleted() {
                    @Override
                    public void run(boolean isSuccess) {
                        if (isSuccess) {
                            ValidateFeatureModel validateFeatureModel = wellnessRepository.getObject("feature_validation", ValidateFeatureModel.class);
                            // Each consultation type is checked against its own flag in the stored
                            // validation object. LIVECHAT and the fallback branch use the
                            // EConsultation not-active flag, and EAPPOINTMENT uses the
                            // EAppointment one. An inactive feature shows the server's message and
                            // opens nothing; with no stored object, the tap goes through.
                            if (booking.EConsultationType.equalsIgnoreCase("LIVECHAT")) {
                                if (validateFeatureModel != null) {
                                    if (validateFeatureModel.getIsMedcareEConsultationNotActive()) {
                                        showFeatureValidationPopup(validateFeatureModel.getWordingPopUpID(), validateFeatureModel.getWordingPopUpEN());
                                        return;
                                    }
                                }

                                // IsMember equal to 1 selects the member chat screen and its page
                                // code; any other value selects the non-member screen.
                                if (booking.IsMember == 1) {
                                    String url = "https://patient-portal.example?customerid=" + customerProfile.MembershipID + "&PageCode=8&BookingNo=" + booking.BookingNo;
                                    Intent intent = new Intent(Timeline2Fragment.this.getActivity(), LiveChatMemberActivity.class);
                                    intent.putExtra("AskDoctorURL", url);
                                    intent.putExtra("cookies", "");
                                    startActivity(intent);
                                } else {
                                    String url = "https://patient-portal.example?customerid=" + customerProfile.MembershipID + "&PageCode=10&BookingNo=" + booking.BookingNo;
                                    Intent intent = new Intent(Timeline2Fragment.this.getActivity(), LiveChatNonMemberActivity.class);
                                    intent.putExtra("AskDoctorURL", url);
                                    intent.putExtra("cookies", "");
                                    startActivity(intent);
                                }
                            } else if (booking.EConsultationType.equalsIgnoreCase("EAPPOINTMENT")) {
                                if (validateFeatureModel != null) {
                                    if (validateFeatureModel.getIsMedcareEAppointmentNotActive()) {
                                        showFeatureValidationPopup(validateFeatureModel.getWordingPopUpID(), validateFeatureModel.getWordingPopUpEN());
                                        return;
                                    }
                                }

                                // Membership comes from the booking here, while goToActivity
                                // decides it from the profile's membership number.
                                String url = booking.IsMember == 1 ? "https://patient-portal.example?customerid=" + customerProfile.MembershipID + "&PageCode=11&BookingNo=" + booking.BookingNo : "https://patient-portal.example?customerid=" + customerProfile.MembershipID + "&PageCode=12&BookingNo=" + booking.BookingNo;
                                Intent intent = new Intent(getContext(), EappointmentActivity.class);
                                intent.putExtra("fromTimeline", true);
                                intent.putExtra("url", url);
                                startActivity(intent);
                            } else {
                                if (validateFeatureModel != null) {
                                    if (validateFeatureModel.getIsMedcareEConsultationNotActive()) {
                                        showFeatureValidationPopup(validateFeatureModel.getWordingPopUpID(), validateFeatureModel.getWordingPopUpEN());
                                        return;
                                    }
                                }

                                String url = "https://patient-portal.example?customerid=" + customerProfile.MembershipID + "&PageCode=2&BookingNo=" + booking.BookingNo;
                                Intent intent = new Intent(Timeline2Fragment.this.getActivity(), EconsulActivity.class);
                                intent.putExtra("AskDoctorURL", url);
                                intent.putExtra("cookies", "");
                                startActivity(intent);
                            }
                        } else {
                            // A failed or skipped validation ends at the API error dialog. That
                            // includes every user without an account, without a profile, or whose
                            // membership number is missing or non-member.
                            BaseYActivity activity = (BaseYActivity) Timeline2Fragment.this.requireActivity();
                            Util.showErrorAPIDialog(activity);
                        }
                    }
                });
            }
        } else if (timeline.getType().equalsIgnoreCase(Enums.ReminderType.EVENT.toString())) {
            // Event reminders open the event detail only while the reminder date is still in the
            // future; a tap on a past one does nothing.
            Date nowDate = new Date();
            if (nowDate.before(timeline.getDate())) {
                Intent intent = new Intent(activity(), EventDetailActivity.class);
                intent.putExtra("id", timeline.getId());
                startActivity(intent);
            }
        } else if (timeline.getType().equalsIgnoreCase(Enums.ReminderType.WELLNESS.toString())) {
            ((MainActivityWithoutXoom) activity())
                    .changeFragment(Enums.ReminderType.WELLNESS.toString());
        } else if (timeline.getType().equalsIgnoreCase(Enums.ReminderType.MEDICATION.toString())) {
            ((MainActivityWithoutXoom) activity())
                    .changeFragment(Enums.ReminderType.MEDICATION.toString());
        } else if (timeline.getType().equalsIgnoreCase(Enums.ReminderType.MEDICAL_CONTROL.toString())) {
            ((MainActivityWithoutXoom) activity())
                    .changeFragment(Enums.ReminderType.MEDICAL_CONTROL.toString());
        }
    }

    /**
     * Handles a banner tap at position. After validation succeeds it acts only when the banner's
     * target is empty and its type is one of two fixed strings: one opens AskDoctorActivity, the
     * other the appointment page. Any other banner does nothing here.
     */
    public void goToActivity(int position) {
        setFeatureValidation(new OnTaskCompleted() {
            @Override
            public void run(boolean isSuccess) {
                if (isSuccess) {
                    ValidateFeatureModel validateFeatureModel = wellnessRepository.getObject("feature_validation", ValidateFeatureModel.class);

                    if ((util().isNullOrEmpty(banner.get(position).target)) && (banner.get(position).type.equalsIgnoreCase("AskGarxia"))) {
                        // Without an account the user is sent to login and the host activity is
                        // finished. With one, an inactive EConsultation flag shows the server's
                        // message instead of opening the screen.
                        if (account != null) {
                            if (validateFeatureModel != null) {
                                if (validateFeatureModel.getIsMedcareEConsultationNotActive()) {
                                    showFeatureValidationPopup(validateFeatureModel.getWordingPopUpID(), validateFeatureModel.getWordingPopUpEN());
                                    return;
                                }
                            }

                            // This path needs a connection. It sets the onboarding parameter to 0
                            // before opening the screen; otherwise a centred no-internet message
                            // is shown.
                            if (util().isConnecToInternet()) {
                                Util.saveParameter((BaseYActivity) activity(), "CheckOnBoardingAskDoctors", "0");
                                Intent intent = new Intent(getContext(), AskDoctorActivity.class);
                                Timeline2Fragment.this.startActivity(intent);
                            } else msg().msgParams(res().getString(R.string.no_internet_access)).runOnUI().setGravity(Gravity.CENTER).show();
                        } else {
                            msg().toast(res().getString(R.string.please_login_first));
                            util().startActivity(LoginActivity.class);
                            getActivity().finish();
                        }
                    } else if ((util().isNullOrEmpty(banner.get(position).target)) && (banner.get(position).type.equalsIgnoreCase("AskGarxiaEAppointment"))) {
                        if (account != null) {
                            if (validateFeatureModel != null) {
                                if (validateFeatureModel.getIsMedcareEAppointmentNotActive()) {
                                    showFeatureValidationPopup(validateFeatureModel.getWordingPopUpID(), validateFeatureModel.getWordingPopUpEN());
                                    return;
                                }
                            }

                            // A null or non-member membership number selects the non-member page
                            // code, any other value the member one.
                            String url = (customerProfile.MembershipNumber == null ||
                                    customerProfile.MembershipNumber.equals("non-member")) ?
                                    "https://patient-portal.example?customerid=" + customerProfile.MembershipID + "&PageCode=12" :
                                    "https://patient-portal.example?customerid=" + customerProfile.MembershipID + "&PageCode=11";
                            Intent intent = new Intent(getContext(), EappointmentActivity.class);
                            intent.putExtra("fromTimeline", true);
                            intent.putExtra("url", url);
                            Timeline2Fragment.this.startActivity(intent);
                        } else {
                            msg().toast(res().getString(R.string.please_login_first));
                            util().startActivity(LoginActivity.class);
                            getActivity().finish();
                        }

                    }
                } else {
                    BaseYActivity activity = (BaseYActivity) Timeline2Fragment.this.requireActivity();
                    Util.showErrorAPIDialog(activity);
                }
            }
        });

    }

    /**
     * Downloads the customer's bookings and, when the server reports success, replaces the local
     * Booking table with them. The callback runs on the UI thread with true for any non-empty
     * body, even one that did not parse, and false for an empty one. Without a profile nothing is
     * sent and the callback never runs.
     */
    private void GetEConsultationStatus(OnTaskCompleted onTaskCompleted) {
        if (customerProfile == null) return;
        String[][] param_list = new String[][]{{"CustomerID", customerProfile.MembershipID}};
        service().setURL(Constants.API_GET_E_CONSULTATION_STATUS_URL_2).setHttp(XTypes.HTTP.GET)
                .setType(XTypes.Service.Asynchronous).setHeader(Util.getAuthenticationHeader(service(), json())).setParameter(param_list)
                .setListener((onS, onFinish) -> OnUI(() -> {
                    boolean isSuccess = false;
                    if (!util().isNullOrEmpty(onS)) {
                        Gson gson = new Gson();
                        Response response = null;

                        try {
                            response = gson.fromJson(onS, Response.class);
                        } catch (Exception ignored) {

                        }

                        isSuccess = true;
                        if (response != null) {
                            if (response.IsSuccess) {
                                try {
                                    // All bookings are deleted before inserting, so the table
                                    // mirrors the latest reply. These database writes run inside
                                    // OnUI, on the UI thread.
                                    db().execute("DELETE FROM Booking ");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Rows are written in slices of at most 400, each slice as one
                                // insert-or-replace statement. A failing slice is caught inside
                                // the job, so the exception never reaches the slicing helper.
                                Util.sliceArrayListAndDoTheJob(new ArrayList<>(response.ListBooking), 400, (bookings) -> {
                                    try {
                                        String listBooking = Util.generateInsertOrReplaceQuery(bookings);
                                        db().execute(listBooking);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                });

                            }
                        }
                    }

                    if (onTaskCompleted != null) {
                        onTaskCompleted.run(isSuccess);
                    }
                })).execute();
    }

    /**
     * Returns the local booking with that number, or null when none exists or the query fails. A
     * null number becomes the literal text null inside the quotes.
     */
    private Booking getBookingInfo(String bookingNo) {
        Booking booking = null;
        try {
            String query = "SELECT * FROM Booking WHERE BookingNo = '" + escapeSqlText(bookingNo) + "'";
            booking = db().getData(Booking.class, query);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return booking;
    }

    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal: it's becomes
     * it''s. A null value stays null.
     */
    private static String escapeSqlText(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    private void openGMeet(String joinlink) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(joinlink));
        startActivity(intent);
    }

    /**
     * Downloads settled claims for the member number and stores them through
     * processClaimDataHeader. The callback, run on the UI thread, gets true for any non-empty
     * reply, even one that did not deserialize.
     */
    private void GetClaimHistory(OnTaskCompleted onTaskCompleted) {
        HashMap<String, String> header = Util.getAuthenticationHeader(service(), json());

        // Reads a fresh profile into a local variable that shadows the field, so this request does
        // not depend on the profile loaded in MAIN.
        CustomerProfile customerProfile = getCustomerProfile();
        // Without an account or profile no request is made and the callback never runs, so no
        // refresh follows.
        if (account != null && customerProfile != null) {
            // String.valueOf turns a missing membership number into the text null, which is still
            // sent as memberNo.
            String[][] params_list = new String[][]{
                    {"memberNo", String.valueOf(customerProfile.MembershipNumber)}};
            service().setURL(Constants.API_GET_SETTLED_CLAIM)
                    .setType(XTypes.Service.Asynchronous)
                    .setHttp(XTypes.HTTP.GET)
                    .setHeader(header).setParameter(params_list)
                    .setListener((onSuccess, onFinish) ->
                            OnUI(() -> {
                                boolean isSuccess = false;
                                if (!util().isNullOrEmpty(onSuccess)) {
                                    ClaimSettledHeader claimSettledHeader = json()
                                            .deserialize(onSuccess, ClaimSettledHeader.class);
                                    if (claimSettledHeader != null) {
                                        processClaimDataHeader(claimSettledHeader.response.ClaimSettledData);
                                    }
                                    isSuccess = true;
                                }
                                if (onTaskCompleted != null) {
                                    onTaskCompleted.run(isSuccess);
                                }
                            }))
                    .execute();
        }
    }

    /**
     * Converts each response item into a database row and writes the rows in slices of 400 with
     * insert-or-replace. Existing claims are not cleared first, unlike bookings. A null or empty
     * list writes nothing and does not start the review check.
     */
    private void processClaimDataHeader
            (List<ClaimHistoriesHeaderResponse> data) {
        ArrayList<ClaimHistoriesHeader> claimHistories = new ArrayList<>();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                claimHistories.add(new ClaimHistoriesHeader(data.get(i)));
            }
            if (claimHistories.size() > 0) {
                try {
                    Util.sliceArrayListAndDoTheJob(
                            claimHistories,
                            400,
                            data1 -> {
                                try {
                                    db().execute(Util.generateInsertOrReplaceQuery(data1));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });
                    // The first write of at least one claim in this fragment starts the in-app
                    // review check; later downloads skip it.
                    if (isFirstLoad) {
                        isFirstLoad = false;
                        initInAppReview();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the first stored profile, or null when there is none or the query fails.
     * GetClaimHistory calls it on every run.
     */
    private CustomerProfile getCustomerProfile() {
        CustomerProfile customerProfile = null;
        try {
            customerProfile = db().
                    getData(CustomerProfile.class, "SELECT * FROM " +
                            "CustomerProfile LIMIT 1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return customerProfile;
    }

    /**
     * Opens the queue page for the row's attached booking; rows without a booking are ignored. A
     * null or non-member membership number on the profile selects the non-member notification code
     * and adds a page code; any other value selects the member code.
     */
    public void onMonitorQueueClick(TimelineListItem timeline) {
        if (timeline.getBookingData() == null) return;

        Booking booking = timeline.getBookingData();
        String url = (customerProfile.MembershipNumber == null ||
                customerProfile.MembershipNumber.equals("non-member")) ?
                "https://patient-portal.example?customerid=" + customerProfile.MembershipID + "&NotifCode=dvc-mon-queue-non-member&BookingNo=" + booking.BookingNo + "&PageCode=12" :
                "https://patient-portal.example?customerid=" + customerProfile.MembershipID + "&NotifCode=dvc-mon-queue&BookingNo=" + booking.BookingNo;

        Intent intent = new Intent(getContext(), EappointmentActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("fromTimeline", true);
        startActivity(intent);
    }

    public void onSelfCheckIn(TimelineListItem timeline) {
        // Stored before the null check so a later permission result can replay this tap with the
        // same row.
        timelineClickedItem = timeline;
        if (timeline.getBookingData() == null) return;

        Booking booking = timeline.getBookingData();
        String url = (customerProfile.MembershipNumber == null ||
                customerProfile.MembershipNumber.equals("non-member")) ?
                "https://patient-portal.example?customerid="+ customerProfile.MembershipID +"&NotifCode=dvc-checkin-non-member&BookingNo=" + booking.BookingNo+"&PageCode=12" :
                "https://patient-portal.example?customerid="+ customerProfile.MembershipID +"&NotifCode=dvc-checkin&BookingNo=" + booking.BookingNo;

        Intent intent = new Intent(getContext(), EappointmentActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("fromTimeline", true);
        startActivity(intent);
    }

    /**
     * Opens the booking's journey page, with the member page code when the booking's IsMember is
     * 1. It reads the attached booking directly, so it expects a row that carries one. Unlike the
     * two handlers above, it sends no fromTimeline extra.
     */
    public void onViewPatientJourney(TimelineListItem timeline) {
        Booking booking = timeline.getBookingData();
        String url = booking.IsMember == 1 ? "https://patient-portal.example?customerid="+ customerProfile.MembershipID +"&PageCode=11&BookingNo=" + booking.BookingNo : "https://patient-portal.example?customerid="+ customerProfile.MembershipID +"&PageCode=12&BookingNo=" + booking.BookingNo;
        Intent intent = new Intent(getContext(), EappointmentActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Asks the server, once per stored member, whether to show the in-app review; only users with
     * an account are checked. Failures in the query and in parsing the reply are ignored.
     */
    private void initInAppReview() {
        if (account == null) return;

        reviewManager = new InAppReviewManager(requireActivity());

        // Check InAppReview
        try {
            List<Membership> members = db().getDataList(
                    Membership.class, InAppReviewQueries.qGetMember);
            // With no member rows nothing is requested, though the review manager has already been
            // created.
            if (members == null || members.size() == 0) return;
            for (Membership member : members) {
                String[][] params_list = new String[][]{
                        {"memberNo", member.MembershipNumber}};
                ApiService.execute(service(), json(),
                        Constants.IN_APP_REVIEW_CHECK_URL, params_list,
                        (onSuccessCallback, onFinishCallback) -> {
                            if (!util().isNullOrEmpty(onSuccessCallback)) {
                                Gson gson = new Gson();
                                InAppReviewModel inAppReviewModel;

                                try {
                                    inAppReviewModel = gson.fromJson(onSuccessCallback,
                                            InAppReviewModel.class);
                                    if (inAppReviewModel.isSuccess()) {
                                        if (inAppReviewModel
                                                .getResponse().isShowInAppReview()) {
                                            // Several member requests can answer yes; showInApp
                                            // lets only the first one open the prompt.
                                            if (showInApp) {
                                                reviewManager.showInAppReview();
                                                showInApp = false;
                                            }
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        });
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == CAMERA_REQUEST_CODE) {
            // When the camera request is granted, the self check-in for the last tapped row runs
            // again.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onSelfCheckIn(timelineClickedItem);
            } else {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void migration() {
        DBHelper dbHelper = DBHelper.open(context(), dbName);
        List<DailyActivity> dailyActivities = dbHelper.readList(DailyActivity.class,
                "SELECT * FROM dailyactivity");

        for (int i = 0; i < dailyActivities.size(); i++) {
            try {
                switch (dailyActivities.get(i).type) {
                    case "WATER": {
                        break;
                    }
                    case "BODY_WEIGHT": {
                        WeightTarget weightTarget = new WeightTarget();
                        weightTarget.WeightTargetID = UUID.randomUUID().toString();
                        weightTarget.MembershipID = "migratedata";
                        weightTarget.WeightCurrent = to()._double(dailyActivities.get(i).weightCurrent);
                        weightTarget.WeightTarget = to()._double(dailyActivities.get(i).totalTarget);
                        weightTarget.DateWeight = dailyActivities.get(i).activity_date + " 00:00:00.000";
                        weightTarget.LastUpdatedTime = to()._string(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
                        db().execute(weightTarget.getQueryInsertOrReplace(to()));
                    }
                    ;
                    default:
                }
            } catch (Exception e) {
                LOG(e);
            }
        }
    }

    /**
     * Creates and initialises wellnessRepository, then asks the server whether to prompt for
     * medicine prescription confirmation. When the reply says so, a dialog on the UI thread
     * collects the answer and passes it to confirmMedicinePopup. A parse failure or API error
     * shows a connection-failed message, but only if the fragment is still attached.
     */
    private void checkWellnessMedicinePrescribe() {
        wellnessRepository = new WellnessRepository(db(), service(), json());
        wellnessRepository.setSharedPreferences(requireActivity());
        wellnessRepository.init();

        // The repository is set up before this return, so the tap handlers can read feature
        // validation even when no profile is stored.
        if (customerProfile == null) return;
        wellnessRepository.getMedicinePrescribePopup(
                new WellnessGetMedicinePrescriptionPopupParam(
                        customerProfile.MembershipID),
                new OnRetrofitAPICallCompleted() {
                    @Override
                    public void OnResponse(String json) {
                        try {
                            WellnessGetMedicinePrescriptionPopupResponse response = new Gson().fromJson(json, WellnessGetMedicinePrescriptionPopupResponse.class);

                            // requireNonNull turns a reply without data into an exception, which
                            // the catch below reports as a connection failure.
                            if (Objects.requireNonNull(response.getData()).getIsShowWellnessMedicinePopUp()) {
                                OnUI(new Interfaces.iThread() {
                                    @Override
                                    public void run() {
                                        GeneralConfirmDialog generalConfirmDialog = new GeneralConfirmDialog(requireContext());
                                        generalConfirmDialog.setTitle(getString(R.string.wellness_confirm_medicine_title));
                                        generalConfirmDialog.setSubtitle(getString(R.string.wellness_confirm_medicine_subtitle));
                                        generalConfirmDialog.setLeftButtonText(getString(R.string.wellness_confirm_medicine_left_button));
                                        generalConfirmDialog.setRightButtonText(getString(R.string.wellness_confirm_medicine_right_button));
                                        // The dialog cannot be dismissed without an answer. The
                                        // left button sends false and the right button sends true,
                                        // both with the patient summary ID from the reply.
                                        generalConfirmDialog.setDialogCancelable(false);
                                        generalConfirmDialog.setButtonVisibility(true, true);
                                        generalConfirmDialog.setOnDialogClick(new OnDialogButtonClick() {
                                            @Override
                                            public void OnLeftButtonClick(AlertDialog dialog) {
                                                confirmMedicinePopup(response.getData().getPatientSummaryID(), false);
                                            }

                                            @Override
                                            public void OnRightButtonClick(AlertDialog dialog) {
                                                confirmMedicinePopup(response.getData().getPatientSummaryID(), true);
                                            }
                                        });
                                        generalConfirmDialog.show();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // As below: a question that came after the timeline left the screen can't be shown.
                            if (isAdded())
                                msg().msgParams(res().getString(R.string.error_connection_failed)).setGravity(Gravity.CENTER).runOnUI().show();
                        }
                    }

                    @Override
                    public void OnError(String errorMessage) {
                        // The answer may come after the timeline has left the screen (a drawer or tab opened first).
                        if (isAdded())
                            msg().msgParams(res().getString(R.string.error_connection_failed)).setGravity(Gravity.CENTER).runOnUI().show();
                    }
                });
    }

    /**
     * Shows a loading ring and, once it is up, sends the user's answer for the given patient
     * summary. The ring is dismissed on either outcome. Only a confirmed answer that the server
     * accepted opens the wellness page with a notification code.
     */
    private void confirmMedicinePopup(int patientSummaryId, boolean isConfirm) {
        msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener(progDialog -> {
            WellnessConfirmMedicinePopupParam param = new WellnessConfirmMedicinePopupParam(customerProfile.MembershipID, isConfirm, patientSummaryId);

            OnUI(new Interfaces.iThread() {
                @Override
                public void run() {
                    wellnessRepository.confirmMedicinePopup(param, new OnRetrofitAPICallCompleted() {
                        @Override
                        public void OnResponse(String json) {
                            progDialog.dismiss();
                            if (isConfirm) {
                                String url = "https://wellness-portal.example/?customerid=" + customerProfile.MembershipID + "&notifcode=NC003";
                                Intent intent = new Intent(getContext(), NewWellnessActivity.class);
                                intent.putExtra("url", url);
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void OnError(String errorMessage) {
                            progDialog.dismiss();
                        }
                    });
                }
            });
        }).show();
    }

    /**
     * Calls the feature-validation API only when account and profile are present and the
     * membership number is neither null nor non-member. Any other case, an error or a reply
     * without data calls the callback with false. A reply with data is saved under
     * feature_validation before the callback gets true, so callers can read it back at once
     * through wellnessRepository.
     */
    private void setFeatureValidation(OnTaskCompleted onTaskCompleted) {
        if ((account != null) && (customerProfile != null) && (customerProfile.MembershipNumber != null) && !(customerProfile.MembershipNumber.equals("non-member"))) {
            userDataRepository.validateFeature(customerProfile, new OnRetrofitAPICallCompleted() {
                @Override
                public void OnResponse(String json) {
                    Log.d("XFN", "setFeatureValidation OnResponse: " + json);
                    ValidateFeatureResponse validateFeatureResponse = new Gson().fromJson(json, ValidateFeatureResponse.class);
                    if ((validateFeatureResponse != null) && (validateFeatureResponse.getData() != null)) {
                        userDataRepository.saveObject("feature_validation", validateFeatureResponse.getData());
                        onTaskCompleted.run(true);
                    } else {
                        onTaskCompleted.run(false);
                    }
                }

                @Override
                public void OnError(String errorMessage) {
                    onTaskCompleted.run(false);
                }
            });
        } else {
            onTaskCompleted.run(false);
        }
    }

    /**
     * Shows a cancelable notice with a single OK button that closes it. The first argument is the
     * Indonesian text and the second the English one. Only the language value eng selects English;
     * any other value shows the Indonesian text.
     */
    public void showFeatureValidationPopup(String indonesiaText, String englishText) {
        String resultText;
        if (Util.getLocalLanguange().equals("eng")) {
            resultText = englishText;
        } else {
            resultText = indonesiaText;
        }

        GeneralConfirmDialog generalConfirmDialog = new GeneralConfirmDialog(context());
        generalConfirmDialog.setTitle(context().getString(R.string.garda_medika_feature_validation_popup_title));
        generalConfirmDialog.setSubtitle(resultText);
        generalConfirmDialog.setRightButtonText(context().getString(R.string.ok));
        generalConfirmDialog.setDialogCancelable(true);
        generalConfirmDialog.setButtonVisibility(false, true);
        generalConfirmDialog.setOnDialogClick(new OnDialogButtonClick() {
            @Override
            public void OnLeftButtonClick(AlertDialog dialog) {
            }

            @Override
            public void OnRightButtonClick(AlertDialog dialog) {
                dialog.dismiss();
            }
        });
        generalConfirmDialog.show();
    }
}
