/*
 * Builds a scrolling timeline from the local database: past activities (events, friend activities,
 * water days, weight entries, settled claims and a first-day entry), upcoming and overdue
 * reminders, and a swipeable message banner on the first row. On each resume, refresh discards the
 * list and rebuilds it in a fixed order: first-day item, banner query, reminders, the first page
 * of activities, a sort, then adapter binding. Later activity pages are appended when the list
 * reports it reached its last row, and the page counter drives the query offset. Background work
 * syncs messages and events and pulls friend activities from a web API into the FriendsActivity
 * table, then calls refresh again on the UI thread. The adapter callback stores the current row's
 * holder in a shared field that loadTimeline and loadTimelineReminder read, so those two must run
 * only right after the callback sets it.
 */
package com.belvara.medcare.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.BaseYActivity;
import com.belvara.medcare.activities.EventDetailActivity;
import com.belvara.medcare.activities.InboxDetailActivity;
import com.belvara.medcare.activities.MainActivityWithoutXoom;
import com.belvara.medcare.activities.SplashActivity;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Enums;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.friend.FriendActivityResponse;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.medcare.models.db.Event;
import com.belvara.medcare.models.db.FriendsActivity;
import com.belvara.medcare.models.db.Message;
import com.belvara.medcare.models.db.WeightImage;
import com.belvara.medcare.models.internal.TimelineActivity;
import com.belvara.medcare.models.internal.TimelineBannerListItem;
import com.belvara.medcare.models.internal.TimelineListItem;
import com.belvara.medcare.models.internal.TimelineReminder;
import com.belvara.medcare.models.internal.ViewHolder;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YFragment;
import com.belvara.xoom.controls.iImageView;
import com.belvara.xoom.controls.iLinearLayout;
import com.belvara.xoom.controls.iListView;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;
import com.belvara.xoom.models.JsonModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Fragment hosted by MainActivityWithoutXoom; the host is cast to that type for badge updates and
 * for switching fragments when a row is tapped.
 */
public class TimelineFragment extends YFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    int[] colors = {Color.RED, Color.BLUE, Color.CYAN, Color.DKGRAY};
    /**
     * Index into inboxes of the banner shown on the first row; refresh and every dismissal reset
     * it to 0.
     */
    int ind = 0;
    @UI
    iListView lvTimeline;
    /**
     * Holder of the row being bound, written by the adapter callback and then read by loadTimeline
     * and loadTimelineReminder instead of being passed as an argument.
     */
    private ViewHolder.HolderTimelineList holderTimeline;
    /**
     * Fonts are created in MAIN and reapplied on every row bind.
     */
    XCCFont vagBold;
    XCCFont vagLight;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    /**
     * Rows of the most recent activity page, kept only until saveTimeline has turned them into
     * list items.
     */
    private List<TimelineActivity> timelineActivities;
    private List<TimelineReminder> timelineReminders;
    /**
     * Combined list shown by lvTimeline, holding activities, reminders and the first-day item;
     * refresh replaces it with a new instance rather than clearing it.
     */
    private ArrayList<TimelineListItem> listTimeline;
    private ArrayList<TimelineBannerListItem> listTimelineBanner;
    /**
     * Banner messages for the first row, loaded by getTimelineBanner and shrunk in memory as the
     * user swipes banners away.
     */
    private List<TimelineBannerListItem> inboxes;
    /**
     * Overwritten with the current time before date checks in the reminder binder and the click
     * handler.
     */
    private Date today;
    private CustomerProfile customerProfile;
    private Activity myActivity;
    /**
     * Number of activity pages loaded so far; the next page starts at page * rowPerPage, so after
     * two pages the offset is 20.
     */
    int page = 0;
    int rowPerPage = 10;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public TimelineFragment() {
    }


    /**
     * Attaches an empty Bundle, so onCreate finds arguments but both parameter strings stay null.
     */
    public static TimelineFragment newInstance() {
        TimelineFragment fragment = new TimelineFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment was created with the constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected void MAIN(boolean isNew, int viewid) {
        // Passes false and the timeline layout regardless of the values this method received.
        super.MAIN(false, R.layout.fragment_timeline);

        myActivity = getActivity();
        vagBold = new XCCFont("VAGRoundedStd-Bold.ttf");
        vagLight = new XCCFont("VAGRoundedStd-Light.otf");

        listTimeline = new ArrayList<>();
        timelineReminders = new ArrayList<>();
        inboxes = new ArrayList<>();

        // Runs before the background work because the friend sync, the first-day item and the
        // activity query all read customerProfile.
        getCustomer();
        OnBackground(() -> {

            if (myActivity != null) {
                // Pulls messages for the host activity; only on success is the badge on the host
                // refreshed, and that must happen on the UI thread.
                Util.pullMessageByDate((BaseYActivity) myActivity, isSuccess -> {
                    if (isSuccess) {
                        OnUI(() -> {
                            if (myActivity != null)
                                ((MainActivityWithoutXoom) myActivity).initBadge();
                        });
                    }
                });
            }

            if (myActivity != null) {

                // Once events are synced the timeline is rebuilt so new events appear.
                Util.getEvent((BaseYActivity) activity(), isSuccess -> OnUI(() -> {
                    // refresh touches resources and the list view, so it is skipped when the
                    // fragment is no longer added.
                    if (isAdded()&&myActivity != null) {
                        OnUI(this::refresh);
                    }
                }));
            }
        });
        Util.sendFirebaseParam("Timeline", SplashActivity.emailAddress);
    }

    /**
     * Incremental friend-activity sync: finds the newest LastModified stored for this membership,
     * sends it to the API, stores each returned record, and reports success through callback on a
     * background thread. When nothing is stored yet, or the lookup throws, the default timestamp
     * is sent instead.
     */
    private void getFriendsActivity(long accountMobileId, final OnTaskCompleted callback) {
        String lastModified = "1990-01-01T00:00:00.000";

        try {
            // Ordering by LastModified descending and taking row 0 yields the newest stored value;
            // a null customerProfile throws here and the default is kept.
            String tempquery = String.format("SELECT * FROM FriendsActivity WHERE MembershipID = '%s' ORDER BY LastModified DESC", customerProfile.MembershipID);
            FriendsActivity checkLastModified = db().getData(FriendsActivity.class, tempquery, 0);

            if (checkLastModified != null)
                lastModified = checkLastModified.LastModified;
        } catch (Exception e) {
            LOG(e);
        }

        String url = Constants.API_GET_FRIEND_ACTIVITY_URL;
        String[][] params = {
                {"applicationId", "1"},
                {"accountMobileID", "" + accountMobileId},
                {"lastModified", lastModified}
        };

        // The request is asynchronous; the listener moves parsing and database writes onto a
        // background thread.
        service().setURL(url)
                .setParameter(params)
                .setType(XTypes.Service.Asynchronous)
                .setHttp(XTypes.HTTP.GET)
                .setListener((result, dialog) -> {
                    OnBackground(() -> {
                        boolean isSuccess = false;

                        // A null or empty body leaves isSuccess false and skips all writes.
                        if (!util().isNullOrEmpty(result)) {
                            try {
                                FriendActivityResponse response = json().deserialize(result, new JsonModel<FriendActivityResponse>() {
                                });
                                if (response != null) {
                                    // A null Data list throws inside the try and is reported as
                                    // failure; an empty list still counts as success.
                                    for (FriendsActivity obj : response.Data) {
                                        FriendsActivity friendActivity = new FriendsActivity();
                                        friendActivity.MembershipID = customerProfile.MembershipID;
                                        friendActivity.ActivityDate = obj.ActivityDate;
                                        friendActivity.FriendActivityTypeID = obj.FriendActivityTypeID;
                                        friendActivity.Value = obj.Value;
                                        // Every stored row takes the response-level LastModified,
                                        // so the next sync's lookup at the top of this method
                                        // reads the value the server returned.
                                        friendActivity.LastModified = response.LastModified;
                                        friendActivity.ModifiedDate = obj.ModifiedDate;

                                        // Type ID 3 maps to MEETUP, 1 to ADDEDFRIEND and 2 to
                                        // BEFRIEND; any other ID leaves ActivityType unassigned
                                        // here, and the timeline query uses that column as the row
                                        // type.
                                        switch (obj.FriendActivityTypeID) {
                                            case 3:
                                                friendActivity.ActivityType = Enums.TimelineActivityType.MEETUP.toString();
                                                break;
                                            case 1:
                                                friendActivity.ActivityType = Enums.TimelineActivityType.ADDEDFRIEND.toString();
                                                break;
                                            case 2:
                                                friendActivity.ActivityType = Enums.TimelineActivityType.BEFRIEND.toString();
                                                break;
                                        }

                                        // Each record is written on its own as it is built, so an
                                        // exception part-way through keeps the rows already
                                        // written but reports failure.
                                        db().execute(Util.generateInsertOrReplaceQuery(friendActivity));
                                    }
                                    isSuccess = true;
                                }
                            } catch (Exception e) {
                                LOG(e);
                            }
                        }

                        // The callback runs on the background thread; getDataOnBackground hops to
                        // the UI thread before refreshing.
                        if (callback != null)
                            callback.run(isSuccess);
                    });

                })
                .execute();
    }


    /**
     * Forwards the URI to the host only when the host implements OnFragmentInteractionListener, as
     * captured in onAttach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Optional callback implemented by the hosting activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Loads the first CustomerProfile row; the field stays null when there is none or the query
     * fails, and refresh checks for that before adding the first-day item.
     */
    private void getCustomer() {
        customerProfile = null;
        try {
            customerProfile = db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call installs the adapter with a row binder, a reach-last listener that loads the
     * next activity page at offset page * rowPerPage, and a row click handler. Later calls only
     * hand the current listTimeline to the existing adapter, which matters because refresh swaps
     * in a new list object.
     */
    private void loadListTimelineView() {
        if (!lvTimeline.isAdapterExist) {
            lvTimeline.setAdapter(listTimeline, R.layout.list_item_timeline, (aview, item, position) -> {
                // A holder is built once for each inflated row view and kept in its tag, so
                // recycled views skip the lookups.
                if (aview.getTag() == null) {
                    holderTimeline = new ViewHolder.HolderTimelineList();
                    holderTimeline.tvMonthCategory = ui().find(R.id.tvMonthCategory, aview, iTextView.class);
                    holderTimeline.tvMonth = ui().find(R.id.tvMonth, aview, iTextView.class);
                    holderTimeline.tvDate = ui().find(R.id.tvDate, aview, iTextView.class);
                    holderTimeline.lineTop = ui().find(R.id.lineTop, aview, View.class);
                    holderTimeline.ivIconTimeline = ui().find(R.id.ivIconTimeline, aview, ImageView.class);
                    holderTimeline.lineBottom = ui().find(R.id.lineBottom, aview, View.class);
                    holderTimeline.ivFirstDay = ui().find(R.id.ivFirstDay, aview, iImageView.class);
                    holderTimeline.tvTitleTimeline = ui().find(R.id.tvTitleTimeline, aview, iTextView.class);
                    holderTimeline.tvTitleSub = ui().find(R.id.tvTitleSub, aview, iTextView.class);
                    holderTimeline.wrapperSub = ui().find(R.id.wrapperSub, aview, iLinearLayout.class);
                    holderTimeline.wrapperSubLeft = ui().find(R.id.wrapperSubLeft, aview, iLinearLayout.class);
                    holderTimeline.ivSubLeft = ui().find(R.id.ivSubLeft, aview, ImageView.class);
                    holderTimeline.tvSubLeft = ui().find(R.id.tvSubLeft, aview, iTextView.class);
                    holderTimeline.ivTimelineImage = ui().find(R.id.ivTimelineImage, aview, iImageView.class);
                    holderTimeline.lineHorizontal = ui().find(R.id.lineHorizontal, aview, View.class);
                    holderTimeline.ivSwipe = ui().find(R.id.ivSwipe, aview, iImageView.class);
                    aview.setTag(holderTimeline);
                } else {
                    holderTimeline = (ViewHolder.HolderTimelineList) aview.getTag();
                }
                // Recycled views may come from row 0 with the banner visible, so it is hidden
                // before the position check below can show it again.
                holderTimeline.ivSwipe.setVisibility(View.GONE);
                // Fonts are reset on every bind because the weight, claim and friend branches
                // change the title fonts.
                holderTimeline.tvDate.setFont(vagBold);
                holderTimeline.tvMonth.setFont(vagLight);
                holderTimeline.tvSubLeft.setFont(vagLight);
                holderTimeline.tvMonthCategory.setFont(vagBold);
                holderTimeline.tvTitleTimeline.setFont(vagBold);
                holderTimeline.tvTitleSub.setFont(vagLight);

                // Only the first row carries the banner, and only while undismissed messages
                // remain.
                if (position == 0 && !inboxes.isEmpty()) {
                    final iImageView ivSwipe = holderTimeline.ivSwipe;
                    ivSwipe.setVisibility(View.VISIBLE);
                    img().load(inboxes.get(ind).image, ivSwipe.getObject());
                    ivSwipe
                            .setOnSwipeListener(e -> {
                                ivSwipe.setVisibility(View.VISIBLE);
                                if (e == XTypes.SwipeDirection.RightToLeft) {
                                    try {
                                        // The doubled percent signs survive String.format as
                                        // single ones, giving strftime its normal codes.
                                        String query = String.format("UPDATE Message SET IsSwipe = 1,IsSync=0,DateTimeUpdated=(strftime('%%Y-%%m-%%d %%H:%%M:%%f','now','localtime')) WHERE MessageID = '%s'", inboxes.get(ind).ID);
                                        db().execute(query);
                                        // ind is an int, so this removes by position, not by
                                        // object.
                                        inboxes.remove(ind);

                                        // After removal the next banner is always the head of the
                                        // remaining list.
                                        ind = 0;
                                        if (!inboxes.isEmpty()) {
                                            img().load(inboxes.get(ind).image, ivSwipe.getObject());
                                            lvTimeline
                                                    .update(listTimeline, true);
                                        } else {
                                            ivSwipe.setVisibility(View.GONE);
                                            lvTimeline
                                                    .update(listTimeline, true);
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                            });
                    // Tapping the banner looks up the message by ID and opens InboxDetailActivity
                    // with its MessageID under the key "ID"; nothing opens if no row matches.
                    holderTimeline.ivSwipe.setOnClickListener(() -> {
                        try {
                            Message messages = db().getData(Message.class, "SELECT * FROM Message WHERE MessageID='" + inboxes.get(ind).ID + "' ");
                            if (messages != null) {
                                util().startActivity(InboxDetailActivity.class, "ID", messages.MessageID);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    });
                }
                // Tapping the row's image routes the same way as tapping the row itself.
                holderTimeline.ivTimelineImage.setOnClickListener(() -> {
                    onTimelineClick((TimelineListItem) item);
                });

                // Items whose timeline type is not ACTIVITY are all bound as reminders.
                if (((TimelineListItem) item).getTimelineType().equalsIgnoreCase(Enums.TimelineType.ACTIVITY.toString())) {
                    loadTimeline(aview, position, (TimelineListItem) item);
                } else
                    loadTimelineReminder(position, (TimelineListItem) item);

            }).setListenerReachLast(() -> getTimelineActivity(page * rowPerPage))
                    .setOnItemClickListener((aview, item, position) -> {
                        onTimelineClick((TimelineListItem) item);
                    });
        } else {
            lvTimeline.update(listTimeline, true);
        }
    }

    /**
     * Binds an activity row. All visibilities and separator colours are first reset to defaults,
     * because a recycled view may carry any earlier row's state. The type then picks the icon and
     * title, and the month header and separators depend on the neighbouring rows.
     */
    private void loadTimeline(View aview, int position, TimelineListItem item) {
        holderTimeline.wrapperSub.setVisibility(View.VISIBLE);
        holderTimeline.wrapperSubLeft.setVisibility(View.VISIBLE);
        holderTimeline.ivSubLeft.setVisibility(View.GONE);
        holderTimeline.tvSubLeft.setVisibility(View.VISIBLE);
        holderTimeline.tvMonthCategory.setVisibility(View.VISIBLE);
        holderTimeline.ivTimelineImage.setVisibility(View.GONE);
        holderTimeline.ivFirstDay.setVisibility(View.GONE);
        // Separators go back to the normal colour because the end-of-group and last-row rules
        // below may have made them transparent on an earlier bind.
        holderTimeline.lineHorizontal.setBackgroundColor(res().getColor(R.color.nav_menu_separator_color));
        holderTimeline.lineTop.setBackgroundColor(res().getColor(R.color.nav_menu_separator_color));
        holderTimeline.lineBottom.setBackgroundColor(res().getColor(R.color.nav_menu_separator_color));
        holderTimeline.tvTitleSub.setVisibility(View.GONE);

        if (!util().isNullOrEmpty(item.getTitle()))
            holderTimeline.tvTitleTimeline.setText(item.getTitle());

        if (item.getType().equalsIgnoreCase(Enums.TimelineActivityType.FIRSTINSTALL.toString())) {
            holderTimeline.ivIconTimeline.setImageResource(R.drawable.ic_timeline_star);
            holderTimeline.ivFirstDay.setVisibility(View.VISIBLE);
            holderTimeline.tvTitleTimeline.setText(res().getString(R.string.first_day));
        } else if (item.getType().equalsIgnoreCase(Enums.TimelineActivityType.WATER.toString())) {
            holderTimeline.ivIconTimeline.setImageResource(R.drawable.timeline_water);
            holderTimeline.tvTitleTimeline.setText(res().getString(R.string.water_title));
        } else if (item.getType().equalsIgnoreCase(Enums.TimelineActivityType.WEIGHT.toString())) {
            holderTimeline.ivIconTimeline.setImageResource(R.drawable.timeline_weight);
            holderTimeline.tvTitleSub.setVisibility(View.VISIBLE);
            holderTimeline.tvTitleTimeline.setFont(vagBold);
            holderTimeline.tvTitleSub.setFont(vagLight);
            holderTimeline.tvTitleTimeline.setTextHtml(Util.getTextWithFontColor(res().getString(R.string.weight_title) + " ", res().getColor(R.color.black)));
            // Sub1 holds the current weight as text; it is parsed and shown with one decimal, so
            // "72.46" becomes "72.5".
            holderTimeline.tvTitleSub.setTextHtml(Util.getTextWithFontColor(String.format(res().getString(R.string.weight_sub), String.format("%.1f", Double.parseDouble(item.getSub1()))), res().getColor(R.color.sub_title_color)));
        } else if (item.getType().equalsIgnoreCase(Enums.TimelineActivityType.CLAIM.toString())) {
            holderTimeline.ivIconTimeline.setImageResource(R.drawable.ic_timeline_progress);
            holderTimeline.tvTitleSub.setVisibility(View.VISIBLE);
            holderTimeline.tvTitleTimeline.setFont(vagBold);
            holderTimeline.tvTitleSub.setFont(vagLight);
            holderTimeline.tvTitleTimeline.setTextHtml(Util.getTextWithFontColor(res().getString(R.string.claim_status) + " ", res().getColor(R.color.black)));
            // For claims the title field carries ClaimDate from the query, which
            // Util.parseDateClaim turns into display text.
            holderTimeline.tvTitleSub.setTextHtml(Util.getTextWithFontColor(Util.parseDateClaim(item.getTitle()), res().getColor(R.color.sub_title_color)));

        } else if (item.getType().equalsIgnoreCase(Enums.TimelineActivityType.EVENT.toString())) {
            holderTimeline.ivIconTimeline.setImageResource(R.drawable.ic_timeline_event);
        } else if (item.getType().equalsIgnoreCase(Enums.TimelineActivityType.ADDEDFRIEND.toString())) {
            holderTimeline.ivIconTimeline.setImageResource(R.drawable.ic_timeline_friend);
            holderTimeline.tvTitleSub.setVisibility(View.VISIBLE);
            holderTimeline.tvTitleTimeline.setFont(vagLight);
            holderTimeline.tvTitleSub.setFont(vagBold);
            // Friend rows reverse the usual styling: the label uses the light font and sub-title
            // colour, and the friend value from the title uses the bold font in black.
            holderTimeline.tvTitleTimeline.setTextHtml(Util.getTextWithFontColor(res().getString(R.string.added) + " ", res().getColor(R.color.sub_title_color)));
            holderTimeline.tvTitleSub.setTextHtml(Util.getTextWithFontColor(item.getTitle(), res().getColor(R.color.black)));
        } else if (item.getType().equalsIgnoreCase(Enums.TimelineActivityType.BEFRIEND.toString())) {
            holderTimeline.ivIconTimeline.setImageResource(R.drawable.ic_timeline_friend);
            holderTimeline.tvTitleSub.setVisibility(View.VISIBLE);
            holderTimeline.tvTitleTimeline.setFont(vagLight);
            holderTimeline.tvTitleSub.setFont(vagBold);
            holderTimeline.tvTitleTimeline.setTextHtml(Util.getTextWithFontColor(res().getString(R.string.friends_with) + " ", res().getColor(R.color.sub_title_color)));
            holderTimeline.tvTitleSub.setTextHtml(Util.getTextWithFontColor(item.getTitle(), res().getColor(R.color.black)));
        } else if (item.getType().equalsIgnoreCase(Enums.TimelineActivityType.MEETUP.toString())) {
            holderTimeline.ivIconTimeline.setImageResource(R.drawable.ic_timeline_group);
            holderTimeline.tvTitleSub.setVisibility(View.VISIBLE);
            holderTimeline.tvTitleTimeline.setFont(vagLight);
            holderTimeline.tvTitleSub.setFont(vagBold);
            holderTimeline.tvTitleTimeline.setTextHtml(Util.getTextWithFontColor(res().getString(R.string.joined) + " ", res().getColor(R.color.sub_title_color)));
            holderTimeline.tvTitleSub.setTextHtml(Util.getTextWithFontColor(item.getTitle(), res().getColor(R.color.black)));
        }


        // Month and day labels are derived from the item's date each time the row is bound.
        holderTimeline.tvMonth.setText(Util.formattedMonth(item.getDate()).toUpperCase());
        holderTimeline.tvDate.setText(Util.getDayFromDate(item.getDate()));

        // For water rows Sub1 and Sub2 hold WaterLevel and DailyTarget, so both are present and
        // the water_sub format combines them; a row with only Sub1 shows it unformatted.
        if (!util().isNullOrEmpty(item.getSub1())) {
            holderTimeline.tvSubLeft.setVisibility(View.VISIBLE);
            holderTimeline.tvSubLeft.setText(item.getSub1());

            if (!util().isNullOrEmpty(item.getSub2())) {
                holderTimeline.tvSubLeft.setText(String.format(res().getString(R.string.water_sub), item.getSub1(), item.getSub2()));
            }

        } else {
            // With no Sub1 the whole left wrapper is hidden, not just the text.
            holderTimeline.tvSubLeft.setVisibility(View.GONE);
            holderTimeline.wrapperSubLeft.setVisibility(View.GONE);
        }

        // The activity query sets Image to '1' for every weight row and to NULL for the other
        // query types, so weight rows reach this branch. The first-day item never sets a photo.
        if (!util().isNullOrEmpty(item.getPhoto())) {
            holderTimeline.ivTimelineImage.setVisibility(View.VISIBLE);
            holderTimeline.wrapperSubLeft.setVisibility(View.GONE);

            holderTimeline.wrapperSub.setVisibility(View.GONE);
            String fullpath = Constants.XOOM_IMG_FOLDER + "/" + item.getPhoto();
            // For weight rows the stored '1' is not a file name; the picture is the newest active
            // WeightImage for this WeightTargetID, read from a file named by its WeightImageID,
            // and the image is hidden when none exists.
            if (item.getType().equalsIgnoreCase(Enums.TimelineActivityType.WEIGHT.toString())) {
                try {
                    WeightImage data = db().getData(WeightImage.class,
                            "SELECT * FROM WeightImage WHERE WeightTargetID = '" + item.getId() + "' AND IsActive = 1 ORDER BY DateWeight DESC");
                    if (data != null) {
                        // BitmapFactory.decodeFile returns null for a missing or unreadable file,
                        // which leaves the image view empty rather than failing.
                        holderTimeline.ivTimelineImage.getObject().setImageBitmap(BitmapFactory.decodeFile(Constants.XOOM_IMG_FOLDER + "/" + data.WeightImageID));

                    } else {
                        holderTimeline.ivTimelineImage.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holderTimeline.ivTimelineImage.getObject().setImageBitmap(BitmapFactory.decodeFile(fullpath));
            }
        }
        // The month header shows only on the first row of each month group, which relies on
        // order() keeping rows of one month next to each other.
        holderTimeline.tvMonthCategory.setText(item.getMonthCategory());

        // Row 0 always keeps its header; later rows hide it when the previous row has the same
        // month category.
        if (position > 0) {
            if (listTimeline.get(position).getMonthCategory().equalsIgnoreCase(listTimeline.get(position - 1).getMonthCategory()))
                holderTimeline.tvMonthCategory.setVisibility(View.GONE);

            // The last row of a month group gets a transparent divider, so the line breaks before
            // the next month's header.
            if (position < listTimeline.size() - 1) {
                if (!listTimeline.get(position).getMonthCategory().equalsIgnoreCase(listTimeline.get(position + 1).getMonthCategory())) {
                    holderTimeline.lineHorizontal.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }

        // The final row has no line below it and no divider.
        if (position == listTimeline.size() - 1) {
            holderTimeline.lineBottom.setBackgroundColor(Color.TRANSPARENT);
            holderTimeline.lineHorizontal.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Binds a reminder row: sets icon and texts per reminder type, replaces the left text with a
     * day countdown or an overdue marker from the reminder's date, and hides the top line on row 0
     * and the divider where reminders give way to activities.
     */
    private void loadTimelineReminder(int position, TimelineListItem item) {
        holderTimeline.wrapperSubLeft.setVisibility(View.VISIBLE);
        holderTimeline.wrapperSub.setVisibility(View.VISIBLE);
        holderTimeline.tvMonthCategory.setVisibility(View.GONE);
        holderTimeline.lineHorizontal.setVisibility(View.VISIBLE);
        holderTimeline.ivFirstDay.setVisibility(View.GONE);
        holderTimeline.ivTimelineImage.setVisibility(View.GONE);
        holderTimeline.tvSubLeft.setVisibility(View.VISIBLE);
        holderTimeline.ivSubLeft.setVisibility(View.VISIBLE);
        holderTimeline.lineHorizontal.setBackgroundColor(res().getColor(R.color.nav_menu_separator_color));
        holderTimeline.lineTop.setBackgroundColor(res().getColor(R.color.nav_menu_separator_color));
        holderTimeline.lineBottom.setBackgroundColor(res().getColor(R.color.nav_menu_separator_color));
        holderTimeline.tvTitleSub.setVisibility(View.VISIBLE);

        if (!util().isNullOrEmpty(item.getTitle()))
            holderTimeline.tvTitleTimeline.setText(item.getTitle());

        // set icon and texts per reminder type
        if (item.getType().equalsIgnoreCase(Enums.ReminderType.WELLNESS.toString())) {
            holderTimeline.ivIconTimeline.setImageResource(R.drawable.ic_timeline_wellness);
            holderTimeline.tvTitleTimeline.setText(item.getTitle());
            // For wellness and medical-control reminders Sub1 holds the location, shown after the
            // "at" string, and Sub2 holds the HH:MM alarm time shown on the left.
            holderTimeline.tvTitleSub.setText(" " + res().getString(R.string.at) + " " + item.getSub1());
            holderTimeline.ivSubLeft.setImageResource(R.drawable.marker_date);
            holderTimeline.tvSubLeft.setText(item.getSub2());

        } else if (item.getType().equalsIgnoreCase(Enums.ReminderType.MEDICAL_CONTROL.toString())) {
            holderTimeline.ivIconTimeline.setImageResource(R.drawable.timeline_reminder_medcheck);
            holderTimeline.tvTitleTimeline.setText(item.getTitle());
            holderTimeline.tvTitleSub.setText(" " + res().getString(R.string.at) + " " + item.getSub1());
            holderTimeline.ivSubLeft.setImageResource(R.drawable.marker_date);
            holderTimeline.tvSubLeft.setText(item.getSub2());

        } else if (item.getType().equalsIgnoreCase(Enums.ReminderType.MEDICATION.toString())) {
            holderTimeline.ivIconTimeline.setImageResource(R.drawable.timeline_reminder_medication);
            holderTimeline.tvTitleTimeline.setText(item.getTitle());
            holderTimeline.ivSubLeft.setImageResource(R.drawable.marker_date);
            holderTimeline.tvSubLeft.setText(item.getSub2());
            // Medication rows have no location, so the sub-title is blanked to clear text left by
            // a recycled view.
            holderTimeline.tvTitleSub.setText("");

        } else if (item.getType().equalsIgnoreCase(Enums.ReminderType.EVENT.toString())) {
            holderTimeline.tvTitleSub.setVisibility(View.GONE);
            holderTimeline.ivIconTimeline.setImageResource(R.drawable.ic_timeline_reminder_event);
        }

        // Uses the month string stored by saveTimelineReminder rather than formatting the date
        // again.
        holderTimeline.tvMonth.setText(item.getMonth().toUpperCase());
        holderTimeline.tvDate.setText(Util.getDayFromDate(item.getDate()));

        // Event countdowns measure from midnight today and truncate to whole days: an event at
        // 15:00 two days from now gives 2 days 15 hours, shown as 2, while one later today gives 0
        // and shows the today string.
        if (item.getType().equalsIgnoreCase(Enums.ReminderType.EVENT.toString())) {
            today = new Date();
            Calendar dateNow = Calendar.getInstance();
            // start of today
            dateNow.set(Calendar.HOUR_OF_DAY, 0);
            dateNow.set(Calendar.MINUTE, 0);
            dateNow.set(Calendar.SECOND, 0);
            dateNow.set(Calendar.MILLISECOND, 0);

            long date = item.getDate().getTime() - dateNow.getTimeInMillis();
            long diffDays = TimeUnit.MILLISECONDS.toDays(date);

            // overdue event
            if (diffDays < 0 || item.getIsOverdue() != null && item.getIsOverdue() == 1) {
                holderTimeline.tvSubLeft.setTextHtml(Util.getTextWithFontColor(res().getString(R.string.overdue), res().getColor(R.color.colorAccent)));
                holderTimeline.ivSubLeft.setImageResource(R.drawable.marker_date_overdue);

            } else {
                if (diffDays == 0) {
                    holderTimeline.tvSubLeft.setText(res().getString(R.string.today));
                    holderTimeline.ivSubLeft.setImageResource(R.drawable.marker_date);
                } else {
                    holderTimeline.tvSubLeft.setText(String.format(res().getString(R.string.reminder_countdown), diffDays + ""));
                    holderTimeline.ivSubLeft.setImageResource(R.drawable.marker_date);
                }
            }

        }

        // Wellness, medical-control and medication reminders first compare the exact time with
        // now. A past time, or IsOverdue 1, shows as overdue; IsOverdue 1 is set on every query
        // row that comes from an item without alarms.
        if (item.getType().equalsIgnoreCase(Enums.ReminderType.MEDICAL_CONTROL.toString())
                || item.getType().equalsIgnoreCase(Enums.ReminderType.WELLNESS.toString())
                || item.getType().equalsIgnoreCase(Enums.ReminderType.MEDICATION.toString())) {
            Calendar today = Calendar.getInstance();
            // reminder time
            Calendar t = Calendar.getInstance();
            t.setTime(item.getDate());

            long time = t.getTimeInMillis() - today.getTimeInMillis();

            if (time < 0 || item.getIsOverdue() != null && item.getIsOverdue() == 1) {
                holderTimeline.tvSubLeft.setTextHtml(Util.getTextWithFontColor(res().getString(R.string.overdue), res().getColor(R.color.colorAccent)));
                holderTimeline.ivSubLeft.setImageResource(R.drawable.marker_date_overdue);

            } else {
                // Both times are cut to midnight before counting days. At 22:00 an alarm at 08:00
                // tomorrow is only 10 hours away, which would truncate to 0, but counted from
                // midnight it gives 1. When the result is 0 the HH:MM time set above stays.
                today.set(Calendar.HOUR_OF_DAY, 0);
                today.set(Calendar.MINUTE, 0);
                today.set(Calendar.SECOND, 0);
                today.set(Calendar.MILLISECOND, 0);

                t.set(Calendar.HOUR_OF_DAY, 0);
                t.set(Calendar.MINUTE, 0);
                t.set(Calendar.SECOND, 0);
                t.set(Calendar.MILLISECOND, 0);
                long date = t.getTimeInMillis() - today.getTimeInMillis();
                long diffDays = TimeUnit.MILLISECONDS.toDays(date);

                if (diffDays > 0) {
                    holderTimeline.tvSubLeft.setText(String.format(res().getString(R.string.reminder_countdown), diffDays + ""));
                    holderTimeline.ivSubLeft.setImageResource(R.drawable.marker_date);
                }
            }
        }

        // The first row has no line above it; other rows get the line back because a recycled view
        // may have had it cleared.
        if (position == 0)
            holderTimeline.lineTop.setBackgroundColor(Color.TRANSPARENT);
        else
            holderTimeline.lineTop.setBackgroundColor(res().getColor(R.color.nav_menu_separator_color));

        // The divider disappears where the next row has a different timeline type, which marks the
        // boundary between the reminder block and the activity block.
        if (position < listTimeline.size() - 1
                && !listTimeline.get(position).getTimelineType().equalsIgnoreCase(listTimeline.get(position + 1).getTimelineType()))
            holderTimeline.lineHorizontal.setBackgroundColor(Color.TRANSPARENT);

    }

    /**
     * Routes a tap by timeline type and item type. Most types switch the host's fragment by type
     * name, and both friend types open the BEFRIEND fragment. An activity event that has ended
     * opens the event fragment; otherwise the event detail screen opens. A reminder event opens
     * its detail only while it is still in the future, and the first-day item does nothing.
     */
    private void onTimelineClick(TimelineListItem item) {
        if (item.getTimelineType().equalsIgnoreCase(Enums.TimelineType.ACTIVITY.toString())) {
            if (item.getType().equalsIgnoreCase(Enums.TimelineActivityType.WATER.toString())) {
                ((MainActivityWithoutXoom) activity()).changeFragment(Enums.TimelineActivityType.WATER.toString());
            } else if (item.getType().equalsIgnoreCase(Enums.TimelineActivityType.WEIGHT.toString())) {
                ((MainActivityWithoutXoom) activity()).changeFragment(Enums.TimelineActivityType.WEIGHT.toString());
            } else if (item.getType().equalsIgnoreCase(Enums.TimelineActivityType.CLAIM.toString())) {
                ((MainActivityWithoutXoom) activity()).changeFragment(Enums.TimelineActivityType.CLAIM.toString());
            } else if (item.getType().equalsIgnoreCase(Enums.TimelineActivityType.EVENT.toString())) {

                try {
                    // If no Event row matches, dereferencing the null result throws and is caught,
                    // so the tap does nothing.
                    Event event = db().getData(Event.class, "SELECT * FROM Event WHERE EventID = '" + item.getId() + "'");
                    today = new Date();
                    if (to()._date(event.EndDate, "yyyy-MM-dd HH:mm:ss.SSS").before(today)) {
                        ((MainActivityWithoutXoom) activity()).changeFragment(Enums.TimelineActivityType.EVENT.toString());

                    } else {
                        Intent intent = new Intent(activity(), EventDetailActivity.class);
                        intent.putExtra("id", item.getId());
                        startActivity(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (item.getType().equalsIgnoreCase(Enums.TimelineActivityType.ADDEDFRIEND.toString()) || item.getType().equalsIgnoreCase(Enums.TimelineActivityType.BEFRIEND.toString())) {
                if (activity() != null)
                    ((MainActivityWithoutXoom) activity()).changeFragment(Enums.TimelineActivityType.BEFRIEND.toString());
            } else if (item.getType().equalsIgnoreCase(Enums.TimelineActivityType.MEETUP.toString())) {
                if (activity() != null)
                    ((MainActivityWithoutXoom) activity()).changeFragment(Enums.TimelineActivityType.MEETUP.toString());
            }
        } else {
            new Date();
            if (item.getType().equalsIgnoreCase(Enums.ReminderType.EVENT.toString())) {
                if (new Date().before(item.getDate())) {

                    Intent intent = new Intent(activity(), EventDetailActivity.class);
                    intent.putExtra("id", item.getId());
                    startActivity(intent);
                }
            } else if (item.getType().equalsIgnoreCase(Enums.ReminderType.WELLNESS.toString())) {
                ((MainActivityWithoutXoom) activity()).changeFragment(Enums.ReminderType.WELLNESS.toString());
            } else if (item.getType().equalsIgnoreCase(Enums.ReminderType.MEDICATION.toString())) {
                ((MainActivityWithoutXoom) activity()).changeFragment(Enums.ReminderType.MEDICATION.toString());
            } else if (item.getType().equalsIgnoreCase(Enums.ReminderType.MEDICAL_CONTROL.toString())) {
                ((MainActivityWithoutXoom) activity()).changeFragment(Enums.ReminderType.MEDICAL_CONTROL.toString());
            }
        }
    }

    /**
     * Loads one page of activity rows starting at row limitPaging, rowPerPage rows long, and
     * appends them through saveTimeline. page advances only when rows come back, so reaching the
     * end of the data repeats the same offset without adding anything.
     */
    private void getTimelineActivity(int limitPaging) {
        try {
            // Picks the event title column suffix, giving TitleEn or TitleId.
            String languageCode = "En";
            if (Util.getLocalLanguange().equalsIgnoreCase("ind"))
                languageCode = "Id";

            // Unions events running now with events that started between profile creation and now,
            // with DISTINCT dropping events found by both, plus friend activities, water days with
            // a level above zero, active non-temporary weights, and settled claims for the
            // profile's membership numbers. Claim dates are ddMMyyyy text, so the ORDER BY
            // rebuilds them as yyyy-MM-dd to sort with the other dates. LIMIT takes offset then
            // count, so page 2 gives LIMIT 20, 10.
            String query = String.format("SELECT * FROM (SELECT DISTINCT * FROM " +
                            "(SELECT CAST(EventID AS TEXT) AS ID, Title%s AS Title, StartDate AS Date, NULL AS Sub1, NULL AS Sub2, NULL AS Image, 'EVENT' AS Type FROM Event WHERE STRFTIME('%%Y-%%m-%%d %%H:%%M:%%f','now','localtime') BETWEEN STRFTIME('%%Y-%%m-%%d %%H:%%M:%%f', StartDate) AND STRFTIME('%%Y-%%m-%%d %%H:%%M:%%f', EndDate) " +
                            "UNION ALL SELECT CAST(EventID AS TEXT) AS ID, Title%s AS Title, StartDate AS Date, NULL AS Sub1, NULL AS Sub2, NULL AS Image, 'EVENT' AS Type FROM Event WHERE STRFTIME('%%Y-%%m-%%d %%H:%%M:%%f', '%s') <= STRFTIME('%%Y-%%m-%%d %%H:%%M:%%f', StartDate) AND STRFTIME('%%Y-%%m-%%d %%H:%%M:%%f', StartDate) <= STRFTIME('%%Y-%%m-%%d %%H:%%M:%%f','now','localtime')) " +
                            "UNION " +
                            "SELECT NULL AS ID, [Value] AS Title, ModifiedDate AS Date, NULL AS Sub1, NULL AS Sub2, NULL AS Image, ActivityType AS Type FROM FriendsActivity WHERE MembershipID = '%s' " +
                            "UNION " +
                            "SELECT CAST(WaterTotalDailyID AS TEXT) AS ID, NULL AS Title, DateWater AS Date, WaterLevel AS Sub1, DailyTarget AS Sub2, NULL AS Image, 'WATER' AS Type FROM WaterTotalDaily WHERE MembershipID = '%s' AND WaterLevel > 0 " +
                            "UNION " +
                            "SELECT CAST(WeightTargetID AS TEXT) AS ID, NULL AS Title, DateWeight AS Date, WeightCurrent AS Sub1, NULL AS Sub2, '1' AS Image, 'WEIGHT' AS Type FROM WeightTarget WHERE IsActive = 1 AND IsTemp = 0 AND MembershipID = '%s' " +
                            "UNION " +
                            "SELECT CAST(CH.ClaimNo AS TEXT) AS ID, CH.ClaimDate AS Title, CH.ClaimDate AS Date, CH.StatusEN AS Sub1, NULL AS Sub2, NULL AS Image, 'CLAIM' AS Type FROM ClaimHistoriesHeader CH WHERE MembershipNumber in (%s) AND CH.StatusEN LIKE '%%Settled%%') Timeline " +
                            "ORDER BY CASE Timeline.Type WHEN 'CLAIM' THEN substr(Timeline.Date, 5, 4) || '-' || substr(Timeline.Date, 3, 2) || '-' || substr(Timeline.Date, 1, 2) ELSE Timeline.Date END DESC LIMIT %d, %d",
                    languageCode, languageCode, to()._string(customerProfile.DateTimeCreated, "yyyy-MM-dd HH:mm:ss"), customerProfile.MembershipID, customerProfile.MembershipID, customerProfile.MembershipID, "SELECT MembershipNumber FROM CustomerProfile", limitPaging, rowPerPage);
            timelineActivities = db().getDataList(TimelineActivity.class, query);
            // An empty page leaves page unchanged and skips saveTimeline, including its sort.
            if (!timelineActivities.isEmpty()) {
                page++;
                saveTimeline(timelineActivities);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns activity rows into list items, parsing each date from whichever format its source
     * table uses and adding a month category, then appends them, sorts the whole list, and pushes
     * the result to the list view for pages after the first.
     */
    private void saveTimeline(List<TimelineActivity> data) {

        for (TimelineActivity obj : data) {
            TimelineListItem item = new TimelineListItem();
            Date itemDate;
            // Claim dates use their own ddMMyyyy parser.
            if (obj.Type.equalsIgnoreCase("CLAIM")) {
                itemDate = Util.parseDateTimeClaim(obj.Date);
            } else {
                try {
                    // Tries epoch milliseconds first; text dates and null make parseLong throw,
                    // which falls through to the patterns below in order.
                    itemDate = new Date(Long.parseLong(obj.Date));
                } catch (Exception e) {
                    itemDate = to()._date(obj.Date, "yyyy-MM-dd HH:mm:ss");
                    if (itemDate == null)
                        itemDate = to()._date(obj.Date, "yyyy-MM-dd'T'HH:mm:ss");
                    if (itemDate == null)
                        itemDate = to()._date(obj.Date, "dd MMM yyyy");
                    if (itemDate == null)
                        itemDate = to()._date(obj.Date, "ddMMyyyy");
                }
            }

            item.setId(obj.ID);
            item.setTitle(obj.Title);
            item.setSub1(obj.Sub1);
            item.setSub2(obj.Sub2);
            item.setDate(itemDate);
            item.setType(obj.Type);
            item.setMonth(Util.formattedMonth(itemDate));

            // When the app language is "ind" the month name is formatted with the locale built
            // here; otherwise the pattern alone is used. Both are upper-cased to form the group
            // header.
            if (Util.getLocalLanguange().equalsIgnoreCase("ind")) {
                Locale indonesia = new Locale("in_ID");
                SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy", indonesia);
                item.setMonthCategory(to()._string(itemDate, sdf).toUpperCase());
            } else
                item.setMonthCategory(to()._string(itemDate, "MMMM yyyy").toUpperCase());

            item.setPhoto(obj.Image);
            item.setTimelineType(Enums.TimelineType.ACTIVITY.toString());

            listTimeline.add(item);
        }

        // The whole list is sorted after every page so that month groups stay next to each other
        // for the header logic.
        order();

        // refresh resets page to 0 and its own first page makes it 1, so page > 1 means this call
        // came from paging. The first page is shown by loadListTimelineView in refresh instead.
        if (page > 1 && myActivity != null) {
            OnUI(() -> lvTimeline.update(listTimeline, true));
        }
    }

    /**
     * Adds a synthetic FIRSTINSTALL activity dated at profile creation, with the welcome string as
     * Sub1; it has no ID and no photo.
     */
    private void saveFirstDay() {
        TimelineListItem item = new TimelineListItem();
        item.setTimelineType(Enums.TimelineType.ACTIVITY.toString());
        item.setType(Enums.TimelineActivityType.FIRSTINSTALL.toString());
        item.setDate(customerProfile.DateTimeCreated);
        item.setMonth(Util.formattedMonth(customerProfile.DateTimeCreated));
        if (Util.getLocalLanguange().equalsIgnoreCase("ind")) {
            Locale indonesia = new Locale("in_ID");
            SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy", indonesia);
            item.setMonthCategory(to()._string(customerProfile.DateTimeCreated, sdf).toUpperCase());
        } else
            item.setMonthCategory(to()._string(customerProfile.DateTimeCreated, "MMMM yyyy").toUpperCase());
        item.setSub1(res().getString(R.string.first_day_welcome));
        listTimeline.add(item);
    }

    /**
     * Loads reminders. Events with reminders on are included when they start within the next
     * month. For wellness, medical-control and medication items with alarms, each contributes its
     * earliest alarm still to come and its latest past alarm, where they exist. Items without
     * alarms but with AlertOption above 1 use the activity or checkup time shifted earlier by 2, 1
     * or 7 days for options 9, 8 and 10. Medication without alarms uses its EndDate, and every
     * alarm-less row carries IsOverdue 1.
     */
    private void getReminder() {
        try {
            String query = String.format("SELECT * FROM ( " +
                            "SELECT CAST(er.Id AS TEXT) AS ID, e.StartDate AS ExpiryDate, e.Title%s AS ReminderDetail, NULL AS ReminderSub, NULL AS ReminderSub1, 'EVENT' AS Type, null AS IsOverdue FROM EventReminder er " +
                            "INNER JOIN Event e ON er.Id = e.EventID AND er.IsRemind = 1 AND e.StartDate > strftime('%%Y-%%m-%%d %%H:%%M:%%f','now','localtime') AND e.StartDate <= strftime('%%Y-%%m-%%d %%H:%%M:%%f','now','localtime','+1 month') " +
                            "UNION " +
                            "SELECT DISTINCT w.WellnessId AS ID, wa.AlarmTime AS ExpiryDate, w.ActivityName as ReminderDetail, strftime('%%H:%%M', wa.AlarmTime) AS ReminderSub, w.ActivityLocation AS ReminderSub1, 'WELLNESS' AS Type, 0 AS IsOverdue FROM  WellnessAlarm wa INNER JOIN  Wellness w on w.WellnessId = wa.WellnessId and w.IsActive = 1 AND wa.IsActive = 1 INNER JOIN (SELECT DISTINCT w.WellnessId As WellnessID FROM WellnessAlarm wa INNER JOIN Wellness w on w.WellnessId = wa.WellnessId and w.IsActive = 1 and wa.IsActive = 1) a ON w.WellnessId = a.WellnessId AND wa.AlarmTime = CASE WHEN AlarmTime >= strftime('%%Y-%%m-%%d %%H:%%M:%%f','now','localtime') THEN (SELECT MIN(AlarmTime) FROM WellnessAlarm WHERE WellnessId = w.WellnessId AND AlarmTime >= strftime('%%Y-%%m-%%d %%H:%%M:%%f','now','localtime')) ELSE (SELECT MAX(AlarmTime) FROM WellnessAlarm WHERE WellnessId = w.WellnessId AND AlarmTime < strftime('%%Y-%%m-%%d %%H:%%M:%%f','now','localtime')) END " +
                            "UNION ALL " +
                            "SELECT w.WellnessId AS ID, Case when w.AlertOption = 9 then datetime(w.ActivityTime, '-2 day') when w.AlertOption = 8 then datetime(w.ActivityTime, '-1 day') " +
                            "when w.AlertOption = 10 then datetime(w.ActivityTime, '-7 day') else w.ActivityTime end AS ExpiryDate, w.ActivityName AS ReminderDetail, STRFTIME('%%H:%%M', w.ActivityTime) AS ReminderSub, w.ActivityLocation AS ReminderSub1, 'WELLNESS' AS Type, 1 AS IsOverdue FROM Wellness w WHERE  WellnessId NOT IN (SELECT WellnessID from WellnessAlarm) AND IsActive = 1 AND AlertOption > 1 " +
                            "UNION " +
                            "SELECT DISTINCT mc.MedicalControlId AS ID, mca.AlarmTime AS ExpiryDate, mc.Name as ReminderDetail, strftime('%%H:%%M', mca.AlarmTime) AS ReminderSub, mc.Location AS ReminderSub1, 'MEDICAL_CONTROL' AS Type, 0 AS IsOverdue FROM  MedicalControl mc JOIN MedicalControlAlarm mca ON mc.MedicalControlId = mca.MedicalControlId and mc.IsActive = 1 AND mca.IsActive = 1 INNER JOIN (SELECT DISTINCT mc.MedicalControlId AS MedicalControlId  FROM  MedicalControlAlarm mca INNER JOIN  MedicalControl mc ON mc.MedicalControlId = mca.MedicalControlId AND mca.IsActive = 1 AND mc.IsActive = 1) a ON mc.MedicalControlId = a.MedicalControlId AND mca.AlarmTime = CASE WHEN AlarmTime >= strftime('%%Y-%%m-%%d %%H:%%M:%%f','now','localtime') THEN (SELECT MIN(AlarmTime) FROM MedicalControlAlarm WHERE MedicalControlId = mc.MedicalControlId AND AlarmTime >= strftime('%%Y-%%m-%%d %%H:%%M:%%f','now','localtime')) ELSE (SELECT MAX(AlarmTime) FROM MedicalControlAlarm WHERE MedicalControlId = mc.MedicalControlId AND AlarmTime < strftime('%%Y-%%m-%%d %%H:%%M:%%f','now','localtime')) END " +
                            "UNION ALL " +
                            "SELECT mc.MedicalControlId AS ID, Case when mc.AlertOption = 9 then datetime(mc.CheckupTime, '-2 day') when mc.AlertOption = 8 then datetime(mc.CheckupTime, '-1 day') " +
                            "when mc.AlertOption = 10 then datetime(mc.CheckupTime, '-7 day') else mc.CheckupTime end AS ExpiryDate, mc.Name as ReminderDetail, strftime('%%H:%%M', mc.CheckUpTime) AS ReminderSub, mc.Location AS ReminderSub1, 'MEDICAL_CONTROL' AS Type, 1 AS IsOverdue from  MedicalControl mc WHERE MedicalControlId NOT IN (SELECT MedicalControlId FROM MedicalControlAlarm) AND IsActive = 1 AND AlertOption > 1 " +
                            "UNION " +
                            "SELECT m.MedicationId AS ID, ma.AlarmTime AS ExpiryDate, m.name as ReminderDetail, strftime('%%H:%%M', ma.AlarmTime) AS ReminderSub, NULL AS ReminderSub1, 'MEDICATION' AS Type,0 AS IsOverdue FROM  MedicationAlarm ma INNER JOIN  Medication m on m.MedicationId = ma.MedicationId and m.IsActive = 1 AND ma.IsActive = 1 INNER JOIN (SELECT DISTINCT m.MedicationId As MedicationId FROM MedicationAlarm ma INNER JOIN Medication m on m.MedicationId = ma.MedicationId and m.IsActive = 1 and ma.IsActive = 1) a ON m.MedicationId = a.MedicationId AND ma.AlarmTime = CASE WHEN AlarmTime >= strftime('%%Y-%%m-%%d %%H:%%M:%%f','now','localtime') THEN (SELECT MIN(AlarmTime) FROM MedicationAlarm WHERE MedicationId = m.MedicationId AND AlarmTime >= strftime('%%Y-%%m-%%d %%H:%%M:%%f','now','localtime')) ELSE (SELECT MAX(AlarmTime) FROM MedicationAlarm WHERE MedicationId = m.MedicationId AND AlarmTime < strftime('%%Y-%%m-%%d %%H:%%M:%%f','now','localtime')) END " +
                            "UNION ALL " +
                            "SELECT MedicationId AS ID,  EndDate AS ExpiryDate, name as ReminderDetail, Time AS ReminderSub, NULL AS ReminderSub1, 'MEDICATION' AS Type, 1 AS IsOverdue FROM  Medication WHERE IsActive = 1 AND MedicationId NOT IN (SELECT MedicationId FROM MedicationAlarm) " +
                            ") Reminder ORDER BY Reminder.ExpiryDate DESC", res().getString(R.string.locale)
            );
            // The SQL ordering is not kept, because order() later re-sorts the combined list.
            timelineReminders = db().getDataList(TimelineReminder.class, query);
            saveTimelineReminder(timelineReminders);
        } catch (Exception e) {
            LOG(e);
            e.printStackTrace();
        }
    }

    /**
     * Converts reminder rows into REMINDER list items and appends them without sorting; refresh
     * sorts afterwards.
     */
    private void saveTimelineReminder(List<TimelineReminder> data) {
        for (int i = 0; i < data.size(); i++) {
            TimelineListItem item = new TimelineListItem();

            Date expiryDate;
            try {
                // Tries epoch milliseconds first, then "yyyy-MM-dd HH:mm", then the same with a
                // 'T' separator.
                expiryDate = new Date(Long.parseLong(data.get(i).ExpiryDate));
            } catch (Exception e) {
                expiryDate = to()._date(data.get(i).ExpiryDate, "yyyy-MM-dd HH:mm");
                if (expiryDate == null)
                    expiryDate = to()._date(data.get(i).ExpiryDate, "yyyy-MM-dd'T'HH:mm");
            }

            item.setId(data.get(i).ID);
            item.setMonth(Util.formattedMonth(expiryDate));
            item.setDate(expiryDate);
            item.setTitle(data.get(i).ReminderDetail);
            // The names swap here: ReminderSub1, the location, goes to Sub1, and ReminderSub, the
            // HH:MM time, goes to Sub2. Empty values leave the item's fields unset.
            if (!util().isNullOrEmpty(data.get(i).ReminderSub1))
                item.setSub1(data.get(i).ReminderSub1);
            if (!util().isNullOrEmpty(data.get(i).ReminderSub))
                item.setSub2(data.get(i).ReminderSub);
            item.setType(data.get(i).Type);
            item.setTimelineType(Enums.TimelineType.REMINDER.toString());
            item.setIsOverdue(data.get(i).IsOverdue);
            listTimeline.add(item);
        }
    }

    /**
     * Loads banner messages that are active, have a program type, have not been swiped and whose
     * period contains the current local time, sorted by program type descending and then schedule
     * ascending. On failure inboxes keeps the empty list refresh set.
     */
    private void getTimelineBanner() {
        try {
            String query = String.format("SELECT MessageID AS ID, ProgramTypeID AS type, MediaURL AS image, " +
                    "StartPeriod AS Date " +
                    "FROM Message " +
                    "WHERE IsActive = 1 AND ProgramTypeID IS NOT NULL AND IsSwipe = 0 AND datetime('now','localtime') BETWEEN StartPeriod AND EndPeriod " +
                    "ORDER BY ProgramTypeID DESC, ScheduleDate ASC");
            inboxes = db().getDataList(TimelineBannerListItem.class, query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts listTimeline in place: timeline type strings in descending order keep each type
     * together, then newest date first. Items on the same date are ordered by Sub2 descending when
     * both have one.
     */
    private void order() {

        Collections.sort(listTimeline, (o1, o2) -> {
            int d;
            String t1type = o1.getTimelineType();
            // Comparing o2 against o1 reverses the natural order, which gives descending results
            // in both keys.
            d = o2.getTimelineType().compareTo(t1type);
            if (d != 0) return d;

            Date o1date = o1.getDate();
            d = o2.getDate().compareTo(o1date);
            if (d != 0) return d;

            if (!util().isNullOrEmpty(o1.getSub2()) && !util().isNullOrEmpty(o2.getSub2())) {
                String o1daily = o1.getSub2();
                return o2.getSub2().compareTo(o1daily);
            }
            return d;
        });

    }

    /**
     * Captures the host both as the optional interaction listener and as myActivity, which the
     * background callbacks check before touching the host.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
        if (context instanceof Activity) {
            myActivity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the listener is cleared.
        mListener = null;
    }

    /**
     * Reads the Account row on a background thread and, when one exists, syncs friend activities
     * for its AccountMobileID and rebuilds the timeline on the UI thread if the sync succeeded.
     */
    private void getDataOnBackground() {

        OnBackground(() -> {
            Account account = null;
            try {
                account = db().getData(Account.class, "SELECT * FROM Account");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (account != null) {
                getFriendsActivity(account.AccountMobileID, result -> {
                    if (result)
                        OnUI(this::refresh);
                });
            }
        });
    }

    /**
     * Rebuilds the timeline from scratch and binds it. It must run on the UI thread because it
     * ends by touching the list view, and its database queries run on that thread too.
     */
    private void refresh() {
        listTimeline = new ArrayList<>();
        inboxes = new ArrayList<>();

        // Resetting page to 0 makes the activity query below start again from offset 0.
        page = 0;
        ind = 0;
        // saveFirstDay reads customerProfile and a string resource, so it runs only when the
        // profile loaded and the fragment is attached.
        if(customerProfile != null&&isAdded())
        {
            saveFirstDay();
        }

        // Banners must be loaded before binding, since row 0 reads inboxes when it is drawn.
        getTimelineBanner();
        getReminder();
        getTimelineActivity(page * rowPerPage);
        // Needed even after getTimelineActivity, because an empty first page skips saveTimeline's
        // sort and leaves the reminders and first-day item unsorted.
        order();
        loadListTimelineView();
    }

    /**
     * Rebuilds the timeline at once from local data; the background friend sync started here, and
     * the event sync started in MAIN, may each trigger another refresh when they finish.
     */
    @Override
    public void onResume() {
        super.onResume();
        getDataOnBackground();
        refresh();
    }
}
