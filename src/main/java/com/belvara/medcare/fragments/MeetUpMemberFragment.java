/*
 * Shows the active members of one meet-up, whose ID arrives as the second fragment argument, as a
 * list built from MeetUpMember rows left-joined with their MeetUpMemberLocation rows.
 * onActivityCreated builds the join query, loads the meet-up and account rows and binds the row
 * renderer once. After that, refreshList re-runs the query with an ordering picked from the
 * meet-up's NotifyTypeID; it runs on resume, when the fragment becomes visible and when a
 * "RefreshListMeetUp" broadcast arrives. Row buttons and the long-press menu call remote friend
 * and admin endpoints asynchronously, and their callbacks update the local tables and the
 * in-memory listMember by row position before redrawing. Clicking a friend's row gets a device
 * location fix and opens DetailMemberLocationActivity with both positions.
 */
package com.belvara.medcare.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.DetailMemberLocationActivity;
import com.belvara.medcare.activities.MeetUpDetailActivity;
import com.belvara.medcare.activities.SplashActivity;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.friend.AddFriendRequest;
import com.belvara.medcare.models.api.friend.AddFriendResponse;
import com.belvara.medcare.models.api.meetup.GetMeetUpMemberResponse;
import com.belvara.medcare.models.api.meetup.RemoveMeetUpMemberResponse;
import com.belvara.medcare.models.api.meetup.SetMeetUpAdminResponse;
import com.belvara.medcare.models.api.meetup.StatusResponse;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.MeetUp;
import com.belvara.medcare.models.db.MeetUpMember;
import com.belvara.medcare.models.db.Setting;
import com.belvara.medcare.models.internal.CustomMeetUpMember;
import com.belvara.medcare.models.internal.DetailFriendLocationItem;
import com.belvara.medcare.models.internal.ViewHolder;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YFragment;
import com.belvara.xoom.controls.iListView;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;
import com.belvara.xoom.models.JsonModel;
import com.google.android.gms.maps.model.LatLng;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Everything here uses the base class's helpers db(), msg(), util(), service(), img(),
 * OnBackground and OnUI for queries, dialogs, HTTP calls, images and thread hops. Network work
 * runs off the UI thread, and view changes are posted back through OnUI.
 */
public class MeetUpMemberFragment extends YFragment
{
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * The value stored under ARG_PARAM2 is the meet-up ID that every MeetUp and MeetUpMember query
     * in this class filters by.
     */
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    /**
     * Meet-up ID read from the arguments. It is always passed through Util.sqlEscapeString before
     * it is joined into SQL text.
     */
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    /**
     * The first row of the Account table. Its AccountMobileID marks the current user's own row in
     * the list and is sent as the caller's ID in API parameters. Code that reads it assumes
     * onActivityCreated has already loaded it.
     */
    private Account account;
    /**
     * Reloaded on every refreshList. The row binder reads its TargetTypeID, Lat, Long, Radius and
     * RefID, and refreshList reads its NotifyTypeID to pick the sort order.
     */
    private MeetUp meetUpDetail;
    /**
     * Starts at (0,0) and changes only when goToFriendLocationDetail receives a location fix.
     * Until then the MyLat and MyLong copied into itemDetailFriendLocation on a click are zeros,
     * but the activity launch always uses the fresh fix.
     */
    private LatLng currentLoc;
    /**
     * Raw response text of the latest service call. Each listener stores output here, and its
     * background block parses this field.
     */
    private String result, sqlQueryMeetUpMember;
    private LocationManager locationManager;
    private DetailFriendLocationItem itemDetailFriendLocation;
    /**
     * Number of minutes after a member's last location update before that member shows as
     * unavailable. The default is 60, and setAutoOfflineDuration can override it. Checks use
     * "diffMinutes > value - 1", i.e. at least value minutes: with 60, a 59-minute-old fix is
     * shown and a 60-minute-old one is not.
     */
    private int LOCATION_REQUEST_OFF_IN_MINUTE = 60;
    /**
     * A single "now" for a whole bind pass, so every row's age is measured against the same
     * instant. It is reset in refreshList and on each row click, not on every draw.
     */
    private Date dateNow;
    /**
     * Backing list of the adapter. refreshList replaces it wholesale, while the network callbacks
     * change or remove its entries by the adapter position captured when the row was bound.
     */
    private List<CustomMeetUpMember> listMember;
    /**
     * Shared across rows. The binder copies it into the local rowHolder before starting the
     * asynchronous image load, so the image callback keeps the right row's views after this field
     * is reassigned for another row.
     */
    private ViewHolder.HolderMeetUpMemberUpList holder;
    /**
     * df gives one decimal and df2 gives whole numbers. Both use CEILING, so distances always
     * round up.
     */
    private DecimalFormat df, df2;

    /**
     * refreshList checks this for null, because it can run from setUserVisibleHint before the view
     * exists.
     */
    @UI
    iListView lvMeetUpMember;

    public MeetUpMemberFragment()
    {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MeetUpMemberFragment.
     */
    public static MeetUpMemberFragment newInstance(String param1, String param2) {
        // The two strings go into the arguments bundle rather than fields, so they come back
        // through onCreate when the system recreates the fragment.
        MeetUpMemberFragment fragment = new MeetUpMemberFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built with the bare constructor has no arguments; mParam1 and mParam2 then
        // stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected void MAIN(boolean isContentHasTabLayout, int idContent)
    {
        // Ignores both incoming parameters and always passes false and the member-list layout to
        // the base class. It then reports the screen name together with the user's email through
        // Util.sendFirebaseParam.
        super.MAIN(false, R.layout.fragment_meet_up_member);
        Util.sendFirebaseParam("MeetUpDetailMember", SplashActivity.emailAddress);
    }

    /**
     * Forwards the uri to the host only when the host implements OnFragmentInteractionListener;
     * otherwise the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mListener stays null for hosts that do not implement the interface, which is why
        // onButtonPressed checks it.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    /**
     * Reads the Setting row keyed AutoOfflineDuration and stores its value as the offline
     * threshold in minutes. A missing row or an empty Value keeps the current threshold. Any
     * exception from the query or the conversion is printed and also leaves the threshold
     * unchanged.
     */
    private void setAutoOfflineDuration()
    {
        try
        {
            Setting setting =  db().getData(Setting.class , "SELECT * FROM Setting WHERE Key="+ Util.sqlEscapeString("AutoOfflineDuration"),0);
            if(setting!=null)
            {
                if(util().isNullOrEmpty(setting.Value)==false)LOCATION_REQUEST_OFF_IN_MINUTE = to()._int(setting.Value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reacts only to intents whose "refresh" extra equals "1", ignoring case. Any other value, or
     * no extra at all, is ignored. Because the receiver is registered through a Context, onReceive
     * runs on the main thread, so refreshList can touch the list view directly.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Checks for null first, so equalsIgnoreCase is never called on a missing extra.
            if(intent.getStringExtra("refresh")!=null)
            {
                if(intent.getStringExtra("refresh").equalsIgnoreCase("1"))
                {
                    Log.d("MeetUp", "refresh List from Broadcast");
                    refreshList();
                }
            }
        }
    };

    @Override
    public void onResume()
    {
        super.onResume();

        IntentFilter intent = new IntentFilter("RefreshListMeetUp");
        // Registered on every resume and unregistered in onPause, so the two calls stay paired.
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        ContextCompat.registerReceiver(requireContext(), mReceiver, intent, ContextCompat.RECEIVER_NOT_EXPORTED);

        Log.d("MeetUp", "refresh List from onResume");
        // Refreshing on resume picks up changes that other screens made to the local tables while
        // this one was hidden.
        refreshList();
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible) {
        super.setUserVisibleHint(isFragmentVisible);
        // This can fire before onActivityCreated has run; refreshList skips the view update while
        // lvMeetUpMember is still null.
        if (isFragmentVisible) {
            refreshList();
            Log.e("visible hint", "list refreshed");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Default image that img() falls back to for this screen.
        img().setDefaultImageId(R.drawable.meetup_default_image);
        // Loaded before the adapter is bound, so the first draw already uses the configured
        // offline threshold.
        setAutoOfflineDuration();

        // Kept so the row click and onActivityResult can check whether the GPS or network location
        // providers are enabled.
        locationManager = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);
        currentLoc = new LatLng(0,0);
        itemDetailFriendLocation = new DetailFriendLocationItem();

        // Example for df: 1234 m divided by 1000 is 1.234, shown as "1.3". For df2: 999.2 m is
        // shown as "1000", and 150123 m divided by 1000 is 150.123, shown as "151".
        df = new DecimalFormat("#.#");
        df.setRoundingMode(RoundingMode.CEILING);
        df2 = new DecimalFormat("#");
        df2.setRoundingMode(RoundingMode.CEILING);

        // The LEFT JOIN keeps members that have no location row. IFNULL turns their IsLogin,
        // IsShowLocation, Status2 and Distance into 0. Aliases such as Status1/Status2 and
        // ModifiedDate1/ModifiedDate2 keep same-named columns of both tables apart for
        // CustomMeetUpMember. Only active members (Status=1) of this meet-up with a non-empty
        // ModifiedDate are returned. The query has no ORDER BY; refreshList appends one.
        sqlQueryMeetUpMember = "SELECT m.MeetUpID,m.AccountMobileID,m.Name,m.PhoneNumber,m.ImageURL,m.FriendStatusID,m.IsRequester,m.AccountMobileFriendID, " +
                "m.IsAdmin,m.IsNotify,m.Status AS Status1,m.CreatedDate AS CreatedDate1,m.ModifiedDate AS ModifiedDate1, " +
                "IFNULL(l.IsLogin, 0) AS IsLogin,l.LoginDate,IFNULL(l.IsShowLocation,0) AS IsShowLocation,l.Lat,l.Long,l.Location,IFNULL(l.Status,0) AS Status2, " +
                "l.CreatedDate AS CreatedDate2,l.ModifiedDate AS ModifiedDate2,IFNULL(l.Distance,0) AS Distance FROM MeetUpMember m " +
                "LEFT JOIN MeetUpMemberLocation l ON m.MeetUpID = l.MeetUpID AND m.AccountMobileID = l.AccountMobileID " +
                "WHERE m.Status=1 AND m.MeetUpID="+Util.sqlEscapeString(mParam2)+" AND m.ModifiedDate <> '' AND m.ModifiedDate IS NOT NULL";

        dateNow = new Date(System.currentTimeMillis());

        try
        {
            // On failure the exception is printed and meetUpDetail stays null until refreshList
            // loads it.
            meetUpDetail = db().getData(MeetUp.class, "SELECT * FROM MeetUp WHERE MeetUpID=" + Util.sqlEscapeString(mParam2));
        } catch (Exception e) {
            e.printStackTrace();
        }

        account = null;
        try
        {
            // Offset 0 takes the first Account row. If the query fails, account stays null.
            account = db().getData(Account.class, "SELECT * FROM [Account]", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Starts empty. Since onResume follows onActivityCreated in the fragment lifecycle, the
        // first real fill comes from refreshList there.
        listMember = new ArrayList<CustomMeetUpMember>();
        // The renderer and the click listeners are installed only the first time. If the adapter
        // already exists, the current list is just pushed to it.
        if (lvMeetUpMember.isAdapterExist == false)
        {
            // Row renderer, called with the row view, its item and its adapter position for each
            // row being drawn.
            lvMeetUpMember.setAdapter(listMember, R.layout.item_meet_up_member_list, (v, item, position) -> {

                Log.d("meetUp", "meetUp member size : "+listMember.size());

                // View-holder pattern: a view without a tag is new, so its children are looked up
                // and their fonts set once, and the holder is stored in the tag. Recycled views
                // reuse that holder.
                if (v.getTag() == null)
                {
                    holder = new ViewHolder.HolderMeetUpMemberUpList();
                    holder.ivPhoto = (ImageView) ui().find(R.id.ivPhoto, v);
                    holder.ivIndicator = (ImageView) ui().find(R.id.ivIndicator, v);
                    holder.tvName = ui().find(R.id.tvName, v, iTextView.class);
                    holder.tvAdmin = ui().find(R.id.tvAdmin, v, iTextView.class);
                    holder.tvDistance = ui().find(R.id.tvDistance, v, iTextView.class);
                    holder.tvTime = ui().find(R.id.tvTime, v, iTextView.class);
                    holder.btnAdd = (ImageView) ui().find(R.id.btnAdd, v);
                    holder.btnDecline = (ImageView) ui().find(R.id.btnDecline, v);
                    holder.ivPending = (ImageView) ui().find(R.id.ivPending, v);
                    holder.tvName.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
                    holder.tvDistance.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
                    holder.tvAdmin.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
                    holder.tvTime.setFont(new XCCFont("VAGRoundedStd-Light.otf"));

                    v.setTag(holder);
                } else {
                    holder = (ViewHolder.HolderMeetUpMemberUpList) v.getTag();
                }

                // The URL is saved on the holder so the late image callback can use isCorrectRow
                // to check that the view still wants this member's photo. If the view has since
                // been recycled for another member, the image is dropped.
                holder.urlPhoto = ((CustomMeetUpMember)item).ImageURL;
                ViewHolder.HolderMeetUpMemberUpList rowHolder = holder;
                img().setImage(holder.ivPhoto, ((CustomMeetUpMember)item).ImageURL, R.drawable.profile_placeholder, position, (i) -> {
                    if(i.isCorrectRow(rowHolder.urlPhoto))i.setImage(rowHolder.ivPhoto);
                });

                // Admin label shows only when IsAdmin is exactly 1.
                if(((CustomMeetUpMember)item).IsAdmin == 1)
                {
                    holder.tvAdmin.setVisibility(View.VISIBLE);
                }else{
                    holder.tvAdmin.setVisibility(View.GONE);
                }
                // Concatenating with "" turns a null Name into the text "null" instead of
                // throwing.
                holder.tvName.setText(""+((CustomMeetUpMember)item).Name);

                // If TargetTypeID is 0 or the meet-up has no target coordinates, every row hides
                // its indicator, time and distance.
                if (meetUpDetail.TargetTypeID == 0 || util().isNullOrEmpty(meetUpDetail.Lat) || util().isNullOrEmpty(meetUpDetail.Long))
                {
                    holder.ivIndicator.setVisibility(View.GONE);
                    holder.tvTime.setVisibility(View.GONE);
                    holder.tvDistance.setVisibility(View.GONE);
                }else{
                    holder.ivIndicator.setVisibility(View.VISIBLE);
                    // Applies only when RefID is not "0", RefID matches this row's member, and
                    // that member is the current account. The row then gets a blue dot and a fixed
                    // "0 m" with no time.
                    if(meetUpDetail.RefID.equalsIgnoreCase("0")==false && meetUpDetail.RefID.equalsIgnoreCase(((CustomMeetUpMember)item).AccountMobileID) && ((CustomMeetUpMember)item).AccountMobileID.equalsIgnoreCase(""+account.AccountMobileID))
                    {
                        holder.ivIndicator.setImageResource(R.drawable.circle_blue);
                        holder.tvTime.setVisibility(View.GONE);
                        holder.tvDistance.setVisibility(View.VISIBLE);
                        holder.tvDistance.setText("0 m");
                    }else{

                        // A live position is shown only if FriendStatusID is none of 0, 1, 2, 3 or
                        // 5, the member is logged in and sharing location, and both coordinates
                        // are present. Any other row falls to the gray "not available" branch at
                        // the end.
                        if (((CustomMeetUpMember)item).FriendStatusID != 0 && ((CustomMeetUpMember)item).FriendStatusID != 1 && ((CustomMeetUpMember)item).FriendStatusID != 2 && ((CustomMeetUpMember)item).FriendStatusID != 3 && ((CustomMeetUpMember)item).FriendStatusID != 5 &&
                                ((CustomMeetUpMember)item).IsLogin != 0 && ((CustomMeetUpMember)item).IsShowLocation != 0 && util().isNullOrEmpty(((CustomMeetUpMember)item).Lat)==false && util().isNullOrEmpty(((CustomMeetUpMember)item).Long)==false)
                        {
                            // The age comes from ModifiedDate2, the location row's modified time,
                            // parsed with millisecond precision.
                            Date lastActive = to()._date(((CustomMeetUpMember)item).ModifiedDate2, "yyyy-MM-dd HH:mm:ss.SSS");
                            long diff = dateNow.getTime() - lastActive.getTime();
                            long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(diff);
                            holder.tvTime.setVisibility(View.VISIBLE);
                            // With the default of 60, a location updated 59 minutes ago still gets
                            // a coloured dot, while one updated 60 minutes ago turns gray and
                            // loses its distance.
                            if (diffMinutes > LOCATION_REQUEST_OFF_IN_MINUTE - 1) {
                                holder.ivIndicator.setImageResource(R.drawable.circle_gray);
                                holder.tvTime.setText(res().getString(R.string.not_available));
                                holder.tvDistance.setVisibility(View.GONE);
                            } else {
                                // meetUpDetail.Radius is multiplied by 1000 before it is passed to
                                // isOnRadius, and a Radius of 0 becomes 1000.0. For example,
                                // Radius 2 gives 2000. Members inside the radius get a blue dot
                                // and those outside get an orange one; the distance text is
                                // formatted the same way in both cases.
                                if (util().isOnRadius(Double.parseDouble(((CustomMeetUpMember) item).Lat), Double.parseDouble(((CustomMeetUpMember) item).Long), Double.parseDouble(meetUpDetail.Lat), Double.parseDouble(meetUpDetail.Long), meetUpDetail.Radius == 0 ? 1000.0 : meetUpDetail.Radius * 1000))
                                {
                                    holder.tvDistance.setVisibility(View.VISIBLE);
                                    holder.ivIndicator.setImageResource(R.drawable.circle_blue);
                                    // Up to 1000 m the distance is shown as whole meters rounded
                                    // up, and a result of "1000" (e.g. 999.4) is shown as "1 km"
                                    // instead. Above 1000 and below 100000 it is shown in
                                    // kilometres with one decimal, so 1000.5 becomes "1.1". From
                                    // 100000 up it is whole kilometres rounded up.
                                    if ((((CustomMeetUpMember) item).Distance) <= 1000f) {
                                        if (df2.format(((CustomMeetUpMember) item).Distance).equalsIgnoreCase("1000")) {
                                            holder.tvDistance.setText("1 km");
                                        } else {
                                            holder.tvDistance.setText(df2.format(((CustomMeetUpMember) item).Distance) + res().getString(R.string.meter));
                                        }
                                    } else if (((CustomMeetUpMember) item).Distance > 1000f && ((CustomMeetUpMember) item).Distance < 100000f) {
                                        holder.tvDistance.setText(df.format(((CustomMeetUpMember) item).Distance / 1000f) + res().getString(R.string.kilometer));
                                    } else {
                                        holder.tvDistance.setText(df2.format(((CustomMeetUpMember) item).Distance / 1000f) + res().getString(R.string.kilometer));
                                    }
                                    // The time text starts with ", " so it reads as a continuation
                                    // of the distance shown next to it.
                                    holder.tvTime.setText(", " + diffMinutes + " " + res().getString(R.string.min_ago));

                                } else {
                                    holder.tvDistance.setVisibility(View.VISIBLE);
                                    // Orange means the member has a fresh location that is outside
                                    // the meet-up radius.
                                    holder.ivIndicator.setImageResource(R.drawable.circle_orange);
                                    if ((((CustomMeetUpMember) item).Distance) <= 1000f) {
                                        if (df2.format(((CustomMeetUpMember) item).Distance).equalsIgnoreCase("1000")) {
                                            holder.tvDistance.setText("1 km");
                                        } else {
                                            holder.tvDistance.setText(df2.format(((CustomMeetUpMember) item).Distance) + res().getString(R.string.meter));
                                        }
                                    } else if (((CustomMeetUpMember) item).Distance > 1000f && ((CustomMeetUpMember) item).Distance < 100000f) {
                                        holder.tvDistance.setText(df.format(((CustomMeetUpMember) item).Distance / 1000f) + res().getString(R.string.kilometer));
                                    } else {
                                        holder.tvDistance.setText(df2.format(((CustomMeetUpMember) item).Distance / 1000f) + res().getString(R.string.kilometer));
                                    }
                                    holder.tvTime.setText(", " + diffMinutes + " " + res().getString(R.string.min_ago));
                                }
                            }
                        } else {
                            // Gray covers members who fail the status, login, sharing or
                            // coordinate checks above.
                            holder.ivIndicator.setImageResource(R.drawable.circle_gray);
                            holder.tvTime.setVisibility(View.VISIBLE);
                            holder.tvTime.setText(res().getString(R.string.not_available));
                            holder.tvDistance.setVisibility(View.GONE);
                        }
                    }
                }

                // Own row or FriendStatusID 4: no action buttons. Status 1 with IsRequester 1:
                // only the pending icon. Status 1 with IsRequester 0: add and decline. Any other
                // status: only add.
                if(((CustomMeetUpMember) item).FriendStatusID==4 || ((CustomMeetUpMember)item).AccountMobileID.equalsIgnoreCase(""+account.AccountMobileID))
                {
                    holder.btnAdd.setVisibility(View.GONE);
                    holder.btnDecline.setVisibility(View.GONE);
                    holder.ivPending.setVisibility(View.GONE);
                }else if(((CustomMeetUpMember) item).FriendStatusID == 1 && ((CustomMeetUpMember) item).IsRequester == 1){
                    holder.btnAdd.setVisibility(View.GONE);
                    holder.btnDecline.setVisibility(View.GONE);
                    holder.ivPending.setVisibility(View.VISIBLE);
                }else if(((CustomMeetUpMember) item).FriendStatusID == 1 && ((CustomMeetUpMember) item).IsRequester == 0){
                    holder.btnAdd.setVisibility(View.VISIBLE);
                    holder.btnDecline.setVisibility(View.VISIBLE);
                    holder.ivPending.setVisibility(View.GONE);
                }else{
                    holder.btnAdd.setVisibility(View.VISIBLE);
                    holder.btnDecline.setVisibility(View.GONE);
                    holder.ivPending.setVisibility(View.GONE);
                }

                // Listeners are set again on every bind, because a recycled view must act on the
                // item and position of this bind, not of the previous one.
                holder.btnAdd.setOnClickListener((btnView) -> {
                    // For an incoming request (status 1, not requester) the add button accepts it
                    // through respondFriendRequest; otherwise it sends a new request through
                    // addFriend. Either way a loading ring is shown, and it is dismissed when the
                    // task callback reports completion.
                    if(((CustomMeetUpMember)item).FriendStatusID == 1 && ((CustomMeetUpMember)item).IsRequester == 0)
                    {
                        msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener((loading) -> OnBackground(()->{
                            // The connection is checked before calling the API. On failure this
                            // block shows the error and dismisses the ring itself, because
                            // respondFriendRequest is not called.
                            if(Util.checkInternetConnection(util()))
                            {
                                respondFriendRequest(true, ((CustomMeetUpMember)item).AccountMobileFriendID, position, ""+((CustomMeetUpMember)item).Name, (completed) -> {
                                    if(completed)OnUI(()->loading.dismiss());
                                });
                            }else{
                                msg().msgParams(res().getString(R.string.error_connection_failed)).runOnUI().setGravity(Gravity.CENTER).show();
                                OnUI(()->loading.dismiss());
                            }
                        })).show();
                    }else{
                        // This path does not check the connection first; addFriend treats an empty
                        // response as a connection failure.
                        msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener((loading) -> OnBackground(()->addFriend(((CustomMeetUpMember)item).AccountMobileID, position, (completed) -> {
                            if(completed)OnUI(()->loading.dismiss());
                        }))).show();
                    }
                });

                // Decline first asks for confirmation, and button index 0 is OK. It then goes
                // through the same connection check and respondFriendRequest with isAccept set to
                // false.
                holder.btnDecline.setOnClickListener((btnView) -> msg().msgParams(res().getString(R.string.reject_friend_confirmation)).runOnUI().setGravity(Gravity.CENTER).setButton(res().getString(R.string.ok), res().getString(R.string.cancel)).onClicked((which)->{
                    if (which == 0)
                    {
                        msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener((loading) -> OnBackground(()->{
                            if(Util.checkInternetConnection(util()))
                            {
                                respondFriendRequest(false,((CustomMeetUpMember)item).AccountMobileFriendID, position, ""+((CustomMeetUpMember)item).Name, (completed) -> {
                                    if(completed)OnUI(()->loading.dismiss());
                                });
                            }else{
                                msg().msgParams(res().getString(R.string.error_connection_failed)).runOnUI().setGravity(Gravity.CENTER).show();
                                OnUI(()->loading.dismiss());
                            }
                        })).show();
                    }
                }).show());
            }).setOnItemLongClickListener((v, item, position) -> {

                // Long-pressing your own row does nothing. For any other row, the menu offers
                // admin actions only if the current account is an active admin of this meet-up.
                if(((CustomMeetUpMember)item).AccountMobileID.equalsIgnoreCase(""+account.AccountMobileID)==false)
                {
                    //GET MY ROLE IN THIS MEET UP
                    try
                    {
                        // The admin check reads the local table at the time of the press, so after
                        // a successful setMeetUpAdmin hands the role away, the next menu no longer
                        // shows admin options.
                        MeetUpMember meetUpMember = db().getData(MeetUpMember.class, "SELECT * FROM MeetUpMember WHERE MeetUpID=" + Util.sqlEscapeString(meetUpDetail.MeetUpID) + " AND ModifiedDate <> '' AND ModifiedDate IS NOT NULL AND IsAdmin=1 AND Status=1 AND AccountMobileID=" + Util.sqlEscapeString("" + account.AccountMobileID));

                        if (meetUpMember != null) popUpMenu((CustomMeetUpMember) item, true, position);
                        else popUpMenu((CustomMeetUpMember)item, false, position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }).setOnItemClickListener((v, item, position) -> {
                if(((CustomMeetUpMember)item).AccountMobileID.equalsIgnoreCase(""+account.AccountMobileID)==false)
                {
                    // Refreshed so the offline check uses the time of the click rather than the
                    // time of the last refresh.
                    dateNow = new Date(System.currentTimeMillis());
                    // Only rows with FriendStatusID 4 can open the location view; all other rows
                    // just show a notice.
                    if (((CustomMeetUpMember) item).FriendStatusID != 4)
                    {
                        msg().msgParams("Not Friend Yet").setGravity(Gravity.CENTER).runOnUI().show();
                    } else {
                        // An empty ModifiedDate2 means the LEFT JOIN found no location row, so the
                        // member is reported offline.
                        if (util().isNullOrEmpty(((CustomMeetUpMember) item).ModifiedDate2)) {
                            msg().msgParams(res().getString(R.string.friend_offline_info)).setGravity(Gravity.CENTER).runOnUI().show();
                        } else {
                            Date lastActive = to()._date(((CustomMeetUpMember) item).ModifiedDate2, "yyyy-MM-dd HH:mm:ss.SSS");
                            long diff = dateNow.getTime() - lastActive.getTime();
                            long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(diff);
                            // Uses the same staleness rule as the row renderer, plus the login and
                            // sharing flags, so a row drawn gray also refuses to open.
                            if (((CustomMeetUpMember) item).IsLogin == 0 || ((CustomMeetUpMember) item).IsShowLocation == 0 || diffMinutes > LOCATION_REQUEST_OFF_IN_MINUTE - 1) {
                                msg().msgParams(res().getString(R.string.friend_offline_info)).setGravity(Gravity.CENTER).runOnUI().show();
                            } else {
                                if (util().isNullOrEmpty(((CustomMeetUpMember) item).Lat) == false && util().isNullOrEmpty(((CustomMeetUpMember) item).Long) == false) {
                                    boolean gps_enabled = false, network_enabled = false;
                                    gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                                    network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                                    // With both providers off, the friend's details are stored and
                                    // the user is asked to open location settings.
                                    // onActivityResult later reuses the stored
                                    // itemDetailFriendLocation, which is why both branches fill it
                                    // the same way.
                                    if (!gps_enabled && !network_enabled) {
                                        itemDetailFriendLocation.setName(((CustomMeetUpMember) item).Name);
                                        itemDetailFriendLocation.setMyLat("" + currentLoc.latitude);
                                        itemDetailFriendLocation.setMyLong("" + currentLoc.longitude);
                                        itemDetailFriendLocation.setFriendLat(((CustomMeetUpMember) item).Lat);
                                        itemDetailFriendLocation.setFriendLong(((CustomMeetUpMember) item).Long);
                                        itemDetailFriendLocation.setFriendImageURL(((CustomMeetUpMember) item).ImageURL);
                                        showDialogGPSOption();
                                    } else {
                                        itemDetailFriendLocation.setName(((CustomMeetUpMember) item).Name);
                                        itemDetailFriendLocation.setMyLat("" + currentLoc.latitude);
                                        itemDetailFriendLocation.setMyLong("" + currentLoc.longitude);
                                        itemDetailFriendLocation.setFriendLat(((CustomMeetUpMember) item).Lat);
                                        itemDetailFriendLocation.setFriendLong(((CustomMeetUpMember) item).Long);
                                        itemDetailFriendLocation.setFriendImageURL(((CustomMeetUpMember) item).ImageURL);
                                        goToFriendLocationDetail();
                                    }
                                } else {
                                    msg().msgParams(res().getString(R.string.error_friend_location)).setGravity(Gravity.CENTER).runOnUI().show();
                                }
                            }
                        }
                    }
                }
            });
        } else {
            Log.d("meetUp", "meetUp member size : "+listMember.size());
            lvMeetUpMember.update(listMember, true);
        }
    }

    /**
     * Menu entries are added conditionally, so their indices shift. With a phone number and admin
     * rights: 0 call, 1 make admin, 2 remove. Admin without a phone number: 0 make admin, 1
     * remove. A non-admin sees only the call entry, or an empty list when there is no number. The
     * click handler checks PhoneNumber again to map each index back to its action.
     */
    private void popUpMenu(CustomMeetUpMember memberOptions, boolean isAdmin, int position){

        ArrayList<String> listOptions = new ArrayList<>();

        // add(0, ...) keeps the call entry first, which the index mapping below relies on.
        if(util().isNullOrEmpty(memberOptions.PhoneNumber)==false) listOptions.add(0,res().getString(R.string.call)+" "+memberOptions.Name);
        if(isAdmin)
        {
            listOptions.add(res().getString(R.string.make_meet_up_admin));
            listOptions.add(res().getString(R.string.remove)+" "+memberOptions.Name);
        }

        popup().listString().setFont("VAGRoundedStd-Light.otf").setCancelable(true).runOnUI().setItems(listOptions).onClicked((which)->{
            // Index 0 means call when a phone number exists, and make admin otherwise.
            if(which == 0)
            {
                if(util().isNullOrEmpty(memberOptions.PhoneNumber)==false)
                {
                    msg().msgParams(res().getString(R.string.call_confirmation)+" "+memberOptions.Name+"?").setGravity(Gravity.CENTER).
                    runOnUI().setButton(res().getString(R.string.ok), res().getString(R.string.cancel)).onClicked((which2)->{
                        // Only the OK button, index 0, starts the call.
                        if(which2 == 0)util().call(memberOptions.PhoneNumber);
                    }).show();
                }else{
                    msg().msgParams(res().getString(R.string.set_meet_up_admin_1)+" "+memberOptions.Name+" "+res().getString(R.string.set_meet_up_admin_2)).setGravity(Gravity.CENTER).
                    runOnUI().setButton(res().getString(R.string.ok), res().getString(R.string.cancel)).onClicked((which3)->{
                        if(which3 == 0)
                        {
                            // The admin change runs in the background behind a loading ring, which
                            // the completion callback dismisses.
                            msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener((loading)-> OnBackground(()->setMeetUpAdmin(memberOptions.AccountMobileID, position, (completed) -> {
                                if(completed)OnUI(()->loading.dismiss());
                            }))).show();
                        }
                    }).show();
                }
            }else if(which == 1){
                // Index 1 means make admin when a phone number exists, and remove otherwise.
                if(util().isNullOrEmpty(memberOptions.PhoneNumber)==false)
                {
                    msg().msgParams(res().getString(R.string.set_meet_up_admin_1)+" "+memberOptions.Name+" "+res().getString(R.string.set_meet_up_admin_2)).setGravity(Gravity.CENTER).
                            runOnUI().setButton(res().getString(R.string.ok), res().getString(R.string.cancel)).onClicked((which3)->{
                        if(which3 == 0)
                        {
                            msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener((loading)-> OnBackground(()->setMeetUpAdmin(memberOptions.AccountMobileID, position, (completed) -> {
                                if(completed)OnUI(()->loading.dismiss());
                            }))).show();
                        }
                    }).show();
                }else{
                    msg().msgParams(res().getString(R.string.remove_confirmation)+" "+memberOptions.Name+"?").setGravity(Gravity.CENTER).
                            runOnUI().setButton(res().getString(R.string.ok), res().getString(R.string.cancel)).onClicked((which3)->{
                        if(which3 == 0)
                        {
                            msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener((loading)-> OnBackground(()->removeMeetUpMember(memberOptions.AccountMobileID, position, (completed) -> {
                                if(completed)OnUI(()->loading.dismiss());
                            }))).show();
                        }
                    }).show();
                }
            }else if(which == 2){
                // Index 2 exists only when both the call entry and the two admin entries are
                // present, so it is always remove.
                msg().msgParams(res().getString(R.string.remove_confirmation)+" "+memberOptions.Name+"?").setGravity(Gravity.CENTER).
                        runOnUI().setButton(res().getString(R.string.ok), res().getString(R.string.cancel)).onClicked((which3)->{
                    if(which3 == 0)
                    {
                        msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener((loading)-> OnBackground(()->removeMeetUpMember(memberOptions.AccountMobileID, position, (completed) -> {
                            if(completed)OnUI(()->loading.dismiss());
                        }))).show();
                    }
                }).show();
            }
        }).show();
    }

    /**
     * Reloads meetUpDetail and then re-queries the members. If the meet-up row is missing,
     * meetUpDetail becomes null and listMember keeps its previous contents. Exceptions are
     * printed, and the view update still runs with whatever list is present.
     */
    public void refreshList()
    {
        Log.d("meetUp", "refresh List " + mParam2);
        try
        {
            if ((meetUpDetail = db().getData(MeetUp.class, "SELECT * FROM MeetUp WHERE MeetUpID=" + Util.sqlEscapeString(mParam2)))!=null)
            {
                //Order by distance or by name, depending on the notify type
                if(meetUpDetail.NotifyTypeID == 1)
                {
                    // NotifyTypeID 1 lists the farthest members first, 2 the nearest first, and
                    // any other value sorts by name, ignoring case. In SQLite, members without a
                    // location row have a NULL l.Distance, so they come last in the DESC order and
                    // first in the ASC order.
                    listMember = db().getDataList(CustomMeetUpMember.class, sqlQueryMeetUpMember+" "+"ORDER BY l.Distance DESC");
                }else if(meetUpDetail.NotifyTypeID == 2){
                    listMember = db().getDataList(CustomMeetUpMember.class, sqlQueryMeetUpMember+" "+"ORDER BY l.Distance ASC");
                }else{
                    listMember = db().getDataList(CustomMeetUpMember.class, sqlQueryMeetUpMember+" "+"ORDER BY m.Name COLLATE NOCASE ASC");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reset before the redraw so every row's age is measured against the same moment.
        dateNow = new Date(System.currentTimeMillis());
        if (lvMeetUpMember != null)
        {
            lvMeetUpMember.update(listMember, true);
            lvMeetUpMember.refresh();

            Log.d("meetUp", "refresh List size "+listMember.size());
        }

        // Assumes the host activity is MeetUpDetailActivity; any other host makes the cast throw
        // ClassCastException. The activity's menu is re-validated after every refresh.
        if(getActivity() != null)((MeetUpDetailActivity)getActivity()).validateMenuItem();

        Log.d("meet up", "list refreshed");
    }

    /**
     * Sends a GET with the accept flag, applicationID "1" and the friend-link ID, then parses a
     * StatusResponse. On success, accepting writes status 4 to Friend, MeetUpMember and the
     * in-memory row. Declining writes 3 to both tables but sets the in-memory row to 0; either
     * value shows only the add button. After a parsed response it chains into getMemberList, which
     * is the step that finally calls onTaskCompleted.
     */
    private void respondFriendRequest(boolean isAccept, String accountMobileFriendID, int position, String friendName, OnTaskCompleted onTaskCompleted){

        String url = Constants.API_RESPOND_REQUEST_URL;

        String[][] parameters = {
                {"accept",isAccept?"true":"false"},
                {"applicationID","1"},
                {"accountMobileFriendID",accountMobileFriendID}
        };

        service().setURL(url).setHeader(Util.getAuthenticationHeader(service(),json())).setHttp(XTypes.HTTP.GET).setType(XTypes.Service.Asynchronous).setParameter(parameters).setListener((output, code) -> {

            // Stored in the shared result field, which the background block reads.
            result = output;

            // Parsing and database writes happen off the UI thread, and list redraws are posted
            // back with OnUI.
            OnBackground(() -> {
                if (util().isNullOrEmpty(result) == false)
                {
                    try
                    {
                        StatusResponse data = json().deserialize(result, new JsonModel<StatusResponse>(){});
                        if (data.isStatus())
                        {
                            if(isAccept)
                            {
                                db().execute("UPDATE Friend SET FriendStatusID=4 WHERE AccountMobileFriendID=" + Util.sqlEscapeString(accountMobileFriendID));
                                db().execute("UPDATE MeetUpMember SET FriendStatusID=4 WHERE AccountMobileFriendID=" + Util.sqlEscapeString(accountMobileFriendID));
                                // position is the adapter position captured when the row was
                                // bound, so this relies on listMember keeping the same order until
                                // the response arrives.
                                listMember.get(position).FriendStatusID = 4;
                                OnUI(() -> {
                                    msg().msgParams(friendName + " " + res().getString(R.string.friend_accepted)).runOnUI().setGravity(Gravity.CENTER).show();
                                    lvMeetUpMember.update(listMember, true);
                                });
                            }else{
                                db().execute("UPDATE Friend SET FriendStatusID=3 WHERE AccountMobileFriendID=" + Util.sqlEscapeString(accountMobileFriendID));
                                db().execute("UPDATE MeetUpMember SET FriendStatusID=3 WHERE AccountMobileFriendID=" + Util.sqlEscapeString(accountMobileFriendID));
                                listMember.get(position).FriendStatusID = 0;
                                OnUI(() -> {
                                    lvMeetUpMember.update(listMember, true);
                                });
                            }
                        }else{
                            OnUI(() -> msg().toast("Failed"));
                        }
                        // Syncs the member table from the server afterwards. The loading ring is
                        // dismissed only once that sync completes.
                        OnBackground(() -> getMemberList(onTaskCompleted));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On an exception the sync is skipped and completion is reported directly,
                        // so the ring still closes.
                        onTaskCompleted.run(true);
                    }
                }else{
                    // An empty response shows the connection error and completes at once, without
                    // syncing.
                    msg().msgParams(res().getString(R.string.error_connection_failed)).runOnUI().setGravity(Gravity.CENTER).show();
                    onTaskCompleted.run(true);
                }
            });
        }).execute();
    }

    /**
     * POSTs an AddFriendRequest with mode 6, application 1, the caller's ID (empty if there is no
     * account) and the target ID. What happens next depends on the returned code string, and a
     * parsed response always chains into getMemberList, which ends the loading ring.
     */
    private void addFriend(String friendAccountMobileID, int position, OnTaskCompleted onTaskCompleted)
    {
        String url = Constants.API_ADD_FRIEND_URL;

        AddFriendRequest param = new AddFriendRequest();
        param.setMode(6);
        param.setApplicationID(1);
        param.setAccountMobileID(account != null ? "" + account.AccountMobileID : "");
        param.setID(friendAccountMobileID);

        service().setURL(url).setHeader(Util.getAuthenticationHeader(service(),json())).setHttp(XTypes.HTTP.POST).setType(XTypes.Service.Asynchronous).setComplexParameter(param).setListener((output, code) ->
        {
            result = output;
            OnBackground(() -> {
                try
                {
                    if (util().isNullOrEmpty(result) == false) {
                        AddFriendResponse data = json().deserialize(result, new JsonModel<AddFriendResponse>(){});
                        if (data != null) {
                            if (data.getCode().equalsIgnoreCase("200")) {
                                // Code "200" marks the row as requested by us (status 1,
                                // IsRequester 1) in memory and in both tables. Friend is matched
                                // by ImageOfAccountMobileID, and MeetUpMember by AccountMobileID.
                                listMember.get(position).FriendStatusID = 1;
                                listMember.get(position).IsRequester = 1;
                                db().execute("UPDATE Friend SET FriendStatusID=1, IsRequester = 1 WHERE ImageOfAccountMobileID=" + Util.sqlEscapeString(friendAccountMobileID));
                                db().execute("UPDATE MeetUpMember SET FriendStatusID=1, IsRequester = 1 WHERE AccountMobileID=" + Util.sqlEscapeString(friendAccountMobileID));
                                OnUI(() -> {
                                    lvMeetUpMember.update(listMember, true);
                                    msg().msgParams(res().getString(R.string.request_sent)).runOnUI().setGravity(Gravity.CENTER).show();
                                });
                            } else if (data.getCode().equalsIgnoreCase("201")) {
                                // Code "201" writes status 4, removes the row from the in-memory
                                // list and shows the server message followed by the accepted text.
                                // The base query does not filter on FriendStatusID, so the member
                                // comes back on the next refresh.
                                db().execute("UPDATE Friend SET FriendStatusID=4 WHERE ImageOfAccountMobileID=" + Util.sqlEscapeString(friendAccountMobileID));
                                db().execute("UPDATE MeetUpMember SET FriendStatusID=4 WHERE AccountMobileID=" + Util.sqlEscapeString(friendAccountMobileID));
                                listMember.get(position).FriendStatusID = 4;
                                listMember.remove(position);
                                OnUI(() -> {
                                    lvMeetUpMember.update(listMember, true);
                                    msg().msgParams(data.getMessage() + " " + res().getString(R.string.friend_accepted)).runOnUI().setGravity(Gravity.CENTER).show();
                                });
                            } else if (data.getCode().equalsIgnoreCase("901")) {
                                // Code "901" does the same updates as "201" but shows the
                                // already-friend text instead.
                                db().execute("UPDATE Friend SET FriendStatusID=4 WHERE ImageOfAccountMobileID=" + Util.sqlEscapeString(friendAccountMobileID));
                                db().execute("UPDATE MeetUpMember SET FriendStatusID=4 WHERE AccountMobileID=" + Util.sqlEscapeString(friendAccountMobileID));
                                listMember.get(position).FriendStatusID = 4;
                                listMember.remove(position);
                                OnUI(() -> {
                                    lvMeetUpMember.update(listMember, true);
                                    msg().msgParams(res().getString(R.string.already_friend)).runOnUI().setGravity(Gravity.CENTER).show();
                                });
                            } else if (data.getCode().equalsIgnoreCase("902")) {
                                // Code "902" only displays the server message and changes no
                                // state.
                                OnUI(() -> {
                                    msg().msgParams("" + data.getMessage()).runOnUI().setGravity(Gravity.CENTER).show();
                                });
                            } else if (data.getCode().equalsIgnoreCase("903")) {
                                // Code "903" marks the row as requested in memory only, and
                                // nothing is written to the tables. Any code not listed here
                                // changes nothing before the sync.
                                listMember.get(position).FriendStatusID = 1;
                                listMember.get(position).IsRequester = 1;
                                OnUI(() -> {
                                    lvMeetUpMember.update(listMember, true);
                                    msg().msgParams(res().getString(R.string.friend_request_already_sent)).runOnUI().setGravity(Gravity.CENTER).show();
                                });
                            }
                        } else {
                            // If the body parses to null, an API error toast is shown and the sync
                            // still runs.
                            OnUI(() -> msg().toast(res().getString(R.string.error_api)));
                        }
                        OnBackground(()-> getMemberList(onTaskCompleted));
                    }else {
                        OnUI(()-> msg().msgParams(res().getString(R.string.error_connection_failed)).runOnUI().setGravity(Gravity.CENTER).show());
                        // An empty response completes immediately, with no sync.
                        onTaskCompleted.run(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onTaskCompleted.run(true);
                }
            });
        }).execute();
    }

    /**
     * Incremental sync: it sends the newest ModifiedDate found in any local MeetUpMember row,
     * across all meet-ups, as lastModified, or a fixed early timestamp when the table is empty.
     * Returned members are upserted into the local table. Every path ends by calling
     * onTaskCompleted once. The list view is not re-queried here; the next refreshList shows the
     * new rows.
     */
    private void getMemberList(OnTaskCompleted onTaskCompleted){
        String url = Constants.API_MEET_UP_MEMBER_URL;

        MeetUpMember latestLocation = null;
        try
        {
            // DATETIME() makes the sort compare the stored text as a time. LIMIT 1 with offset 0
            // keeps only the newest row.
            latestLocation = db().getData(MeetUpMember.class,"SELECT * FROM MeetUpMember WHERE ModifiedDate <> '' AND ModifiedDate IS NOT NULL ORDER BY DATETIME([ModifiedDate]) DESC LIMIT 1", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //applicationID,accountMobileID,lastModified
        String[][] parameters = {
                {"applicationID", "1"},
                {"accountMobileID", account!=null?""+account.AccountMobileID:""},
                {"lastModified", latestLocation!=null?latestLocation.ModifiedDate:"1990-01-01 00:00:00.000"},
        };

        service().setURL(url).setHeader(Util.getAuthenticationHeader(service(),json())).setHttp(XTypes.HTTP.GET).setType(XTypes.Service.Asynchronous).setParameter(parameters).setListener((output, code) -> {
            result = output;

            OnBackground(() -> {
                if (util().isNullOrEmpty(result) == false)
                {
                    // An empty JSON array skips parsing and leaves the table untouched.
                    if(result.equalsIgnoreCase("[]")==false) {
                        try {
                            List<GetMeetUpMemberResponse> data = json().deserialize(result,new JsonModel<ArrayList<GetMeetUpMemberResponse>>(){});

                            if (data != null)
                            {
                                if (data.size() > 0)
                                {
                                    ArrayList<MeetUpMember> members = new ArrayList<>();
                                    // Each response item becomes a MeetUpMember row: numeric IDs
                                    // are turned into strings with "", null strings become "", and
                                    // booleans become 1 or 0, matching how the query and the
                                    // renderer compare them.
                                    for (GetMeetUpMemberResponse item : data) {
                                        MeetUpMember itemMeetUpMember = new MeetUpMember();
                                        itemMeetUpMember.MeetUpID = "" + item.getMeetUpID();
                                        itemMeetUpMember.AccountMobileID = "" + item.getAccountMobileID();
                                        itemMeetUpMember.Name = item.getName()==null?"":item.getName();
                                        itemMeetUpMember.PhoneNumber = item.getPhoneNumber()==null?"":item.getPhoneNumber();
                                        itemMeetUpMember.ImageURL = item.getImageURL()==null?"":item.getImageURL();
                                        itemMeetUpMember.FriendStatusID = item.getFriendStatusID();
                                        itemMeetUpMember.IsRequester = item.getIsRequester();
                                        itemMeetUpMember.AccountMobileFriendID = "" + item.getAccountMobileFriendID();
                                        itemMeetUpMember.IsAdmin = item.isAdmin()?1:0;
                                        itemMeetUpMember.IsNotify = item.isNotify()?1:0;
                                        itemMeetUpMember.Status = item.isStatus()?1:0;
                                        itemMeetUpMember.CreatedDate = item.getCreatedDate()==null?"":item.getCreatedDate();
                                        itemMeetUpMember.ModifiedDate = item.getModifiedDate()==null?"":item.getModifiedDate();

                                        members.add(itemMeetUpMember);
                                    }

                                    // The members go to Util.sliceArrayListAndDoTheJob with a size
                                    // of 400, and each slice it passes back is written as one
                                    // generated insert-or-replace statement. A failing slice is
                                    // printed inside the lambda, so the exception does not leave
                                    // it.
                                    int PAGE_SIZE = 400;
                                    Util.sliceArrayListAndDoTheJob(members, PAGE_SIZE, (itemList) -> {
                                        try
                                        {
                                            db().execute(Util.generateInsertOrReplaceQuery(itemList));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    });

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    msg().msgParams(res().getString(R.string.error_connection_failed)).runOnUI().setGravity(Gravity.CENTER).show();
                }
                // Runs after every branch, including a parse failure or an empty body, so the
                // caller's loading ring always closes.
                onTaskCompleted.run(true);
            });
        }).execute();
    }

    /**
     * Sends a GET with the meet-up ID, the caller's ID and the target member's ID. On status "200"
     * it makes the target an admin and clears the caller's admin flag in the table. A non-200
     * status shows the server message, and completion is always reported.
     */
    private void setMeetUpAdmin(String accountMobileID, int position, OnTaskCompleted onTaskCompleted)
    {
        String url = Constants.API_SET_MEET_UP_ADMIN_URL;

        String[][] parameters = {
                {"meetUpID", meetUpDetail.MeetUpID},
                {"accountMobileID", ""+account.AccountMobileID},
                {"friendAccountMobileID", accountMobileID}
        };

        service().setURL(url).setHeader(Util.getAuthenticationHeader(service(),json())).setHttp(XTypes.HTTP.GET).setType(XTypes.Service.Asynchronous).setParameter(parameters).setListener((output, code) -> {
            result = output;

            OnBackground(() -> {
                if (util().isNullOrEmpty(result) == false) {
                    try {
                        SetMeetUpAdminResponse data = json().deserialize(result, new JsonModel<SetMeetUpAdminResponse>(){});
                        if (data != null) {
                            if (data.getStatus().equalsIgnoreCase("200")) {
                                db().execute("UPDATE MeetUpMember SET IsAdmin=1 WHERE MeetUpID=" + Util.sqlEscapeString(meetUpDetail.MeetUpID) + " AND AccountMobileID=" + Util.sqlEscapeString(accountMobileID));
                                db().execute("UPDATE MeetUpMember SET IsAdmin=0 WHERE MeetUpID=" + Util.sqlEscapeString(meetUpDetail.MeetUpID) + " AND AccountMobileID=" + Util.sqlEscapeString(""+account.AccountMobileID));
                                // Clears only the first in-memory row with IsAdmin 1 and then
                                // stops. For example, with the caller at index 0 as the only
                                // admin, index 0 is cleared and then the target position is set,
                                // so the view matches the two database writes.
                                for(int i=0;i<listMember.size();i++)
                                {
                                    if(listMember.get(i).IsAdmin == 1)
                                    {
                                        listMember.get(i).IsAdmin = 0;
                                        break;
                                    }
                                }
                                listMember.get(position).IsAdmin = 1;
                                OnUI(() -> {
                                    lvMeetUpMember.update(listMember,true);
                                });
                            } else {
                                msg().msgParams(data.getMessage()).runOnUI().setGravity(Gravity.CENTER).show();
                            }
                        } else {
                            OnUI(() -> msg().toast("Failed"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    msg().msgParams(res().getString(R.string.error_connection_failed)).runOnUI().setGravity(Gravity.CENTER).show();
                }
                onTaskCompleted.run(true);
            });
        }).execute();
    }

    /**
     * Sends a GET to remove the target member. On status "200" it sets the row's Status to 0,
     * which also drops it from later queries because the base query requires Status=1. It then
     * removes the row from memory and stores the new count. A non-200 status shows the server
     * message only if it is non-empty, and completion is always reported.
     */
    private void removeMeetUpMember(String accountMobileID, int position, OnTaskCompleted onTaskCompleted)
    {
        String url = Constants.API_REMOVE_MEET_UP_MEMBER_URL;

        String[][] parameters = {
                {"meetUpID", meetUpDetail.MeetUpID},
                {"accountMobileID", ""+account.AccountMobileID},
                {"friendAccountMobileID", accountMobileID}
        };

        service().setURL(url).setHeader(Util.getAuthenticationHeader(service(),json())).setHttp(XTypes.HTTP.GET).setType(XTypes.Service.Asynchronous).setParameter(parameters).setListener((output, code) -> {
            result = output;

            OnBackground(() -> {
                if (util().isNullOrEmpty(result) == false) {
                    try
                    {
                        RemoveMeetUpMemberResponse data = json().deserialize(result, new JsonModel<RemoveMeetUpMemberResponse>(){});
                        if (data != null) {
                            if (data.getStatus().equalsIgnoreCase("200"))
                            {
                                db().execute("UPDATE MeetUpMember SET Status=0 WHERE MeetUpID=" + Util.sqlEscapeString(meetUpDetail.MeetUpID) + " AND AccountMobileID=" + Util.sqlEscapeString(accountMobileID));
                                listMember.remove(position);
                                // The count comes from the in-memory list after the removal, not
                                // from counting table rows. For example, a list of 5 becomes 4 and
                                // '4' is written to TotalMember.
                                db().execute(String.format("UPDATE MeetUp SET TotalMember='%s' WHERE MeetUpID=%s",to()._string(listMember.size()),Util.sqlEscapeString(meetUpDetail.MeetUpID)));
                                OnUI(() -> {
                                    lvMeetUpMember.update(listMember,true);
                                });
                            } else {
                                if(util().isNullOrEmpty(data.getMessage())==false)msg().msgParams(data.getMessage()).setGravity(Gravity.CENTER).runOnUI().show();
                            }
                        } else {
                            OnUI(() -> msg().toast("Failed"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    msg().msgParams(res().getString(R.string.error_connection_failed)).runOnUI().setGravity(Gravity.CENTER).show();
                }
                onTaskCompleted.run(true);
            });
        }).execute();
    }

    /**
     * Choosing yes opens the system location settings with request code 226. When the user
     * returns, onActivityResult checks the providers again.
     */
    private void showDialogGPSOption(){
        msg().msgParams(res().getString(R.string.gps_option)).setGravity(Gravity.CENTER).
                runOnUI().setButton(res().getString(R.string.yes), res().getString(R.string.no)).onClicked((which)->{
            if(which == 0)
            {
                Intent gpsOptionsIntent = new Intent( android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(gpsOptionsIntent, 226);
            }
        }).show();
    }

    /**
     * Shows a loading ring and works in the background. It removes any location request still
     * registered under id 191, waits a second, then checks permission. With permission granted, it
     * registers request 191 and, on a fix, saves currentLoc and opens DetailMemberLocationActivity
     * with the stored friend details, then removes the request. If permission is refused, an error
     * message is shown.
     */
    private void goToFriendLocationDetail(){

        msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener((p)->OnBackground(()->{
            if (util().idRequestCurrentLocationIsExist(191)) util().removeRequestCurrentLocation(191);
            // The one-second sleep runs on the background thread, so the UI is not blocked.
            util().sleep(1000);

            util().addRequestCurrentLocation_checkPermission((next)->{
                if (next) {
                    util().addRequestCurrentLocation(191, 5, (lat, lng) -> {
                        // The fix replaces currentLoc, so the MyLat and MyLong extras come from
                        // this fresh location rather than the values stored at click time.
                        currentLoc = new LatLng(lat, lng);
                        OnUI(()->{
                            util().startActivity(DetailMemberLocationActivity.class, "Name", itemDetailFriendLocation.getName(), "MyLat", "" + currentLoc.latitude, "MyLong", "" + currentLoc.longitude, "FriendLat", itemDetailFriendLocation.getFriendLat(), "FriendLong", itemDetailFriendLocation.getFriendLong(), "FriendImageURL", itemDetailFriendLocation.getFriendImageURL());
                            p.dismiss();
                        });

                        if (util().idRequestCurrentLocationIsExist(191)) util().removeRequestCurrentLocation(191);
                    });
                } else {
                    msg().msgParams(res().getString(R.string.error_permission)).runOnUI().show();
                }
            });
        })).show();
    }

    @Override
    public void onPause()
    {
        // Undoes the registration made in onResume. Any pending location request 191 is also
        // dropped, so no fix arrives while the screen is hidden.
        requireContext().unregisterReceiver(mReceiver);

        super.onPause();

        if (util().idRequestCurrentLocationIsExist(191)) util().removeRequestCurrentLocation(191);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Repeats the removal in case a request was added after the last onPause.
        if (util().idRequestCurrentLocationIsExist(191)) util().removeRequestCurrentLocation(191);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the settings request from showDialogGPSOption uses code 226. If both providers are
        // still off, the prompt is shown again; otherwise navigation continues with the stored
        // itemDetailFriendLocation.
        if (requestCode == 226) {
            boolean gps_enabled = false, network_enabled = false;
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (!gps_enabled && !network_enabled) {
                showDialogGPSOption();
            } else {
                goToFriendLocationDetail();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment no longer holds a reference to the old host activity.
        mListener = null;
    }

    /**
     * Implemented by activities that want to receive interactions
     * from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
