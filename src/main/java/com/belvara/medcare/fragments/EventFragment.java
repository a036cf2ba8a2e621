/*
 * Lists active events that have not yet ended, ordered by distance from the device and then by
 * time until each event starts. Events are cached in the local Event table. getEvent asks the API
 * only for rows changed since the newest stored LastModified and saves them. refreshList then
 * recomputes each event's Distance and TimeDiff columns before querying and showing the list. A
 * one-off location request (id 111) sets currentPos and triggers another refresh; until it
 * arrives, every distance is Float.MAX_VALUE. Pulling either refresh frame repeats the fetch.
 * Database and network work runs through OnBackground, and view changes go through OnUI.
 */
package com.belvara.medcare.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.BaseYActivity;
import com.belvara.medcare.activities.EventDetailActivity;
import com.belvara.medcare.activities.SplashActivity;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.EventResponse;
import com.belvara.medcare.models.db.Event;
import com.belvara.medcare.models.internal.ViewHolder;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YFragment;
import com.belvara.xoom.controls.iImageView;
import com.belvara.xoom.controls.iLinearLayout;
import com.belvara.xoom.controls.iListView;
import com.belvara.xoom.controls.iRefreshFrame;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;
import com.belvara.xoom.models.JsonModel;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class EventFragment extends YFragment {

    @UI
    iListView lvEvent;

    @UI
    iRefreshFrame refreshFrame;

    @UI
    iRefreshFrame refreshFrame2;

    @UI
    iLinearLayout wrapperEventList;

    @UI
    iLinearLayout wrapperNoData;

    @UI
    iTextView tvNoData;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Stays null until the location callback runs. While it is null, setDistanceAndTimeDiffEvent
     * gives every event the largest distance.
     */
    private LatLng currentPos;

    /**
     * Holds the most recently bound row and is reassigned on every bind.
     */
    private ViewHolder.HolderEventList holder;
    /**
     * Replaced by each refreshList query. The row click handler reads from it by position.
     */
    private List<Event> listEvent;

    private OnFragmentInteractionListener mListener;

    /**
     * The latest raw response body. The service listener stores it and the background job reads it
     * through this field.
     */
    private String result;

    public EventFragment() {
        // Required empty public constructor
    }

    public static EventFragment newInstance(String param1, String param2) {
        EventFragment fragment = new EventFragment();
        Bundle args = new Bundle();
        args.putString("fragment_title", "Event");
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels a pending location request so its callback cannot run after the fragment is
        // gone.
        if (util().idRequestCurrentLocationIsExist(111)) util().removeRequestCurrentLocation(111);
    }

    @Override
    protected void MAIN(boolean showActionBar, int layoutId) {
        super.MAIN(false, R.layout.fragment_event);

        // Reports the screen view with the email address held by SplashActivity.
        Util.sendFirebaseParam("Event", SplashActivity.emailAddress);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listEvent = new ArrayList<>();
        tvNoData.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));

        // Uses the view-holder pattern. The first bind of a view looks up its children and sets
        // their fonts once; later binds reuse the holder stored in the tag.
        lvEvent.setAdapter(listEvent, R.layout.item_event_list, (view, item, position) -> {
            if (view.getTag() == null) {
                holder = new ViewHolder.HolderEventList();
                holder.ivEventPhoto = ui().find(R.id.ivEventPhoto, view, iImageView.class);
                holder.tvDay = ui().find(R.id.tvDay, view, iTextView.class);
                holder.tvMonth = ui().find(R.id.tvMonth, view, iTextView.class);
                holder.tvEventName = ui().find(R.id.tvEventName, view, iTextView.class);
                holder.tvEventPlace = ui().find(R.id.tvEventPlace, view, iTextView.class);

                holder.tvDay.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
                holder.tvMonth.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
                holder.tvEventName.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
                holder.tvEventPlace.setFont(new XCCFont("VAGRoundedStd-Light.otf"));

                view.setTag(holder);
            }else{
                holder = (ViewHolder.HolderEventList) view.getTag();
            }

            // Without an image URL the photo is set to plain white, which also clears any image
            // left in a reused row.
            if (!util().isNullOrEmpty(((Event)item).ImageURL)){
                img().load(((Event)item).ImageURL, holder.ivEventPhoto.getObject());
            }else holder.ivEventPhoto.getObject().setImageDrawable(new ColorDrawable(Color.WHITE));

            // StartDate must use this pattern. The day and month labels are both derived from the
            // parsed date.
            Date d = to()._date(((Event)item).StartDate,"yyyy-MM-dd HH:mm:ss.SSS");

            holder.tvDay.setText(Util.getDayFromDate(d));
            holder.tvMonth.setText(Util.formattedMonth(d));
            // A device language of "ind" shows TitleId; any other language shows TitleEn.
            holder.tvEventName.setText(Util.getLocalLanguange().equalsIgnoreCase("ind")? ((Event)item).TitleId:((Event)item).TitleEn);
            holder.tvEventPlace.setText(((Event)item).Location);

            // Opens the detail screen with the EventID found at this position in the current
            // listEvent.
            holder.ivEventPhoto.setOnClickListener(() -> {
                Intent i = new Intent(getActivity(), EventDetailActivity.class);
                i.putExtra("id",listEvent.get(position).EventID);
                getActivity().startActivity(i);
            });
        });

        // complete() is called only when res is true. getEvent always reports true once the
        // response has been handled.
        refreshFrame.setOnRefresh(() -> OnBackground(() -> getEvent(res -> {
            if (res) OnUI(() -> refreshFrame.complete());
        })));
        refreshFrame2.setOnRefresh(() -> OnBackground(() -> getEvent(res -> {
            if (res) OnUI(() -> refreshFrame2.complete());
        })));

        OnBackground(() -> {
            // Any earlier request with id 111 is removed first, so at most one request is ever
            // registered.
            if (util().idRequestCurrentLocationIsExist(111)) util().removeRequestCurrentLocation(111);
            util().addRequestCurrentLocation(111, 15, (lat, lng) -> OnBackground(() -> {
                currentPos = new LatLng(lat, lng);
                refreshList();
                // The request is removed after the first fix, so the location is read only once
                // per creation.
                if (util().idRequestCurrentLocationIsExist(111)) util().removeRequestCurrentLocation(111);
            }));
        });

        loadEvent();
    }

    /**
     * Counts active events whose EndDate has not passed, compared with SQLite's local time.
     * Returns false if the query throws.
     */
    private boolean isEventExist() {
        boolean isExist = false;
        try {
            int count = db().count("SELECT COUNT(*) FROM Event WHERE RowStatus = 1 AND DATETIME([EndDate]) >= (strftime('%Y-%m-%d %H:%M:%f','now','localtime'))").intValue();
            isExist = count > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExist;
    }

    private void loadEvent() {
        // With cached events, the list is shown at once and refreshed quietly in the background.
        // Otherwise a loading dialog blocks the screen until the first fetch ends.
        if (isEventExist()) {
            refreshList();
            OnBackground(() -> getEvent(res -> { }));
        } else {
            // The dialog is dismissed only when getEvent reports true.
            msg().ringParams(res().getString(R.string.loading_message))
                    .setListener(progressDialog -> OnBackground(() -> getEvent(res -> OnUI(() -> { if (res) progressDialog.dismiss(); }))))
                    .show();
        }
    }

    private void getEvent(OnTaskCompleted listener) {
        HashMap<String, String> header = Util.getAuthenticationHeader((BaseYActivity) getActivity());

        Event item = null;
        try {
            // The row with the newest LastModified sets the start of the update window. With an
            // empty table the fixed early timestamp below is sent, so every event is requested.
            item = db().getData(Event.class, "SELECT * FROM Event ORDER BY DATETIME(LastModified) DESC LIMIT 1", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // applicationID is always sent as "1".
        String[][] param = new String[][]{{"applicationID", "1"}, {"lastModified", item == null ? "1990-01-01 00:00:00.000" : item.LastModified}};

        String urlString = Constants.API_EVENT_GET_URL;

        service()
                .setURL(urlString)
                .setHeader(header)
                .setHttp(XTypes.HTTP.GET)
                .setParameter(param)
                .setType(XTypes.Service.Asynchronous)
                .setListener((result, progressDialog) -> {
                    EventFragment.this.result = result;

                    OnBackground(() -> {
                        if (!util().isNullOrEmpty(this.result)) {
                            // "[]" means nothing has changed, so parsing is skipped but the list
                            // is still refreshed. Parse or save errors are logged and the list is
                            // still refreshed.
                            if (!this.result.equalsIgnoreCase("[]")) {
                                try {
                                    ArrayList<EventResponse> listResult = json().deserialize(this.result, new JsonModel<ArrayList<EventResponse>>() { });
                                    if (listResult != null) saveAllEvent(listResult);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            refreshList();
                        }
                        else {
                            refreshList();
                        }

                        // Reports true whether or not the response was empty or parsed.
                        listener.run(true);
                    });
                })
                .execute();
    }

    private void refreshList() {
        // The same instant is used as the end-date filter and as the base for TimeDiff.
        Date date = new Date(System.currentTimeMillis());
        String d = to()._string(date, "yyyy-MM-dd HH:mm:ss.SSS");
        // Sorts by Distance, then TimeDiff. Without a location, all distances tie at
        // Float.MAX_VALUE, so the event starting soonest comes first; events that have already
        // started have a negative TimeDiff and come even earlier.
        String sql = "SELECT * FROM Event WHERE RowStatus=1 AND DATETIME(EndDate) >= DATETIME('" + d + "') ORDER BY Distance ASC, TimeDiff ASC";
        // Runs before the select, so the ORDER BY uses freshly computed columns.
        setDistanceAndTimeDiffEvent(date, d);
        try {
            listEvent = db().getDataList(Event.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OnUI(() -> {
            // If the query threw, listEvent keeps its previous contents and decides which wrapper
            // is shown.
            if (listEvent.size() == 0) {
                wrapperEventList.setVisibility(View.GONE);
                wrapperNoData.setVisibility(View.VISIBLE);
            } else {
                wrapperNoData.setVisibility(View.GONE);
                wrapperEventList.setVisibility(View.VISIBLE);

                lvEvent.update(listEvent);
            }
        });
    }

    /**
     * Copies each API record into an Event row. IDs become strings through + "", and RowStatus
     * maps true to 1 and false to 0. Distance and TimeDiff start at 0 and are filled in by the
     * next refreshList.
     */
    private void saveAllEvent(ArrayList<EventResponse> listResult) {
        try {
            ArrayList<Event> listEvent = new ArrayList<>();

            for (EventResponse res : listResult) {
                Event item = new Event();
                item.EventID = res.getEventID() + "";
                item.ApplicationID = res.getApplicationID() + "";
                item.TitleId = res.getTitleId();
                item.TitleEn = res.getTitleEn();
                item.ContentID = res.getContentID();
                item.ContentEn = res.getContentEn();
                item.Location = res.getLocation();
                item.Lat = res.getLat();
                item.Long = res.getLong();
                item.ImageURL = res.getImageURL();
                item.WebURL = res.getWebURL();
                item.StartDate = res.getStartDate();
                item.EndDate = res.getEndDate();
                item.CreatedBy = res.getCreatedBy();
                item.CreatedDate = res.getCreatedDate();
                item.ModifiedBy = res.getModifiedBy();
                item.RowStatus = res.isRowStatus() ? 1 : 0;
                item.LastModified = res.getLastModified();
                item.Telephone = res.getTelephone();
                item.Distance = 0;
                item.TimeDiff = 0;
                listEvent.add(item);
            }

            // Insert-or-replace statements of up to 400 rows each let updated events overwrite
            // cached copies.
            Util.sliceArrayListAndDoTheJob(listEvent, 400, list -> {
                try {
                    db().execute(Event.getInsertOrReplaceQuery(list));
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recomputes Distance and TimeDiff for each active event that has not ended, then writes these
     * values back to the table.
     */
    private void setDistanceAndTimeDiffEvent(Date d, String date) {
        try {
            List<Event> events = db().getDataList(Event.class, "SELECT * FROM Event WHERE RowStatus=1 AND DATETIME(EndDate) >= DATETIME('" + date + "') ");
            if (events != null) {
                ArrayList<Event> temp = new ArrayList<>();
                for (int i = 0; i < events.size(); i++) {
                    long diffInMillis;
                    try {
                        // Milliseconds from now until the start. A start two hours away gives
                        // 7,200,000, and a start already past gives a negative value. An
                        // unparseable StartDate gives Long.MAX_VALUE, which sorts last.
                        diffInMillis = to()._date(events.get(i).StartDate, "yyyy-MM-dd HH:mm:ss.SSS").getTime() - d.getTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                        diffInMillis = Long.MAX_VALUE;
                    }
                    // With no current position, or a missing Lat or Long, the distance is
                    // Float.MAX_VALUE, so such events sort after those with a real distance. Lat
                    // and Long are stored as strings and parsed here.
                    float distance = (currentPos != null && !util().isNullOrEmpty(events.get(i).Lat) && !util().isNullOrEmpty(events.get(i).Long)) ? util().getDistance(currentPos.latitude, currentPos.longitude, Double.parseDouble(events.get(i).Lat), Double.parseDouble(events.get(i).Long)) : Float.MAX_VALUE;

                    events.get(i).Distance = distance;
                    events.get(i).TimeDiff = diffInMillis;

                    temp.add(events.get(i));
                }

                if (temp.size() > 0) {
                    Util.sliceArrayListAndDoTheJob(temp, 400, list -> {
                        try {
                            db().execute(Event.getInsertOrReplaceQuery(list));
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the URI only when the host activity has registered as a listener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements the interface receives callbacks; any other host leaves
        // mListener null.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment no longer holds the activity.
        mListener = null;
    }

    /**
     * Optional callback for a host activity to receive interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
