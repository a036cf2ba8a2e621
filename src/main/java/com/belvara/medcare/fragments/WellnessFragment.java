/*
 * Shows the user's active wellness reminders in a list and keeps the cached wellness activity
 * definitions in step with the server. onResume runs prepareMasterData off the UI thread. That
 * method reads the newest cached WellnessActivity row and requests only activities modified after
 * it, upserting each result into the local database. Its callback triggers refreshList on the UI
 * thread, which reloads rows through loadData and either creates or updates the list adapter.
 * Long-pressing a row deactivates that reminder and removes its alarms and scheduled workers, and
 * the add menu item opens the detail screen.
 */
package com.belvara.medcare.fragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.SplashActivity;
import com.belvara.medcare.activities.WellnessDetailActivity;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.WellnessActivityResponse;
import com.belvara.medcare.models.db.Wellness;
import com.belvara.medcare.models.db.WellnessActivity;
import com.belvara.medcare.models.db.WellnessAlarm;
import com.belvara.medcare.models.internal.ViewHolder;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YFragment;
import com.belvara.xoom.controls.iListView;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;
import com.belvara.xoom.models.JsonModel;

import java.util.ArrayList;
import java.util.List;

public class WellnessFragment extends YFragment
{
    @UI private iListView lvWellnessReminder;
    @UI(font = "VAGRoundedStd-Light.otf") private iTextView tvEmpty;
    /**
     * Bold is used for the activity name and light for location and time in each row; MAIN assigns
     * both fields again.
     */
    XCCFont  tfVAGLight = new XCCFont("VAGRoundedStd-Light.otf");
    XCCFont  tfVAGBold = new XCCFont("VAGRoundedStd-Bold.ttf");

    /**
     * Filled by loadData and bound by refreshList; the item click handler indexes it by adapter
     * position, so it must be the same list the adapter shows. It stays null, or keeps its
     * previous rows, when the query throws.
     */
    private List<Wellness> wellnessList;

    public static WellnessFragment newInstance()
    {
        WellnessFragment fragment = new WellnessFragment();

        // The arguments bundle is always empty.
        Bundle args = new Bundle();

        fragment.setArguments(args);

        return fragment;
    }

    //region Initializers
    @Override
    protected void MAIN(boolean activityCreated, int layoutId)
    {
        // The incoming arguments are ignored: the base class always gets false and the
        // fragment_wellness layout.
        super.MAIN(false, R.layout.fragment_wellness);

        tfVAGLight = new XCCFont("VAGRoundedStd-Light.otf");
        tfVAGBold = new XCCFont("VAGRoundedStd-Bold.ttf");

        Util.sendFirebaseParam("WellnessReminder", SplashActivity.emailAddress);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs the sync in the background, then hops back to the UI thread to rebuild the list
        // once the callback fires.
        OnBackground(() -> prepareMasterData(value -> OnUI(this::refreshList)));
    }

    /**
     * Calls the callback once per call: straight away when a cached activity exists, otherwise
     * after the download attempt finishes, whether or not it succeeded.
     */
    private void prepareMasterData(final OnTaskCompleted callback)
    {
        Boolean isCache = false;
        WellnessActivity lastData = null;

        try
        {
            // Only the most recently modified row is needed, because its ModifiedDate becomes the
            // lower bound for the server query.
            lastData = db().getData(WellnessActivity.class, "select * from WellnessActivity order by ModifiedDate desc limit 1");
            if(lastData!=null) {
                isCache = true;
                // With a cache present the list is shown at once, without waiting for the network;
                // rows downloaded afterwards appear on the next refresh.
                if (callback != null)
                    callback.run(true);
            }
        }
        catch (Exception ex)
        {
            // On failure lastData stays null, so the request below asks for everything.
            ex.printStackTrace();
        }

        // A final copy is needed because the value is read inside the listener lambda.
        final Boolean finalIsCache = isCache;
        // An asynchronous authenticated GET. When nothing is cached, a fixed early timestamp is
        // sent as modifiedDate, so the server returns every activity.
        service()
                .setURL(Constants.API_GET_WELLNESS_ACTIVITIES_URL)
                .setHeader(Util.getAuthenticationHeader(service(), json()))
                .setHttp(XTypes.HTTP.GET)
                .setParameter(new String[][]{
                        {"modifiedDate", lastData == null ? "1990-01-01 00:00:00.000" :  lastData.ModifiedDate}
                })
                .setType(XTypes.Service.Asynchronous)
                .setListener((data, header) -> {

                    // The listener's work moves to a background thread because it writes to the
                    // database.
                    OnBackground(() -> {
                        if (!util().isNullOrEmpty(data)) {

                            try {
                                // The date pattern must match the millisecond format of
                                // ModifiedDate, since that string is sent back as the next lower
                                // bound.
                                ArrayList<WellnessActivityResponse> result = (ArrayList<WellnessActivityResponse>) (ArrayList) json().deserialize(data, new JsonModel<List<WellnessActivityResponse>>( ) {}, "yyyy-MM-dd HH:mm:ss.SSS");
                                for(WellnessActivityResponse wa : result)
                                {
                                    WellnessActivity waData = new WellnessActivity();
                                    waData.id = wa.WellnessActivityID;
                                    waData.ActivityName = wa.WellnessActivityName;
                                    waData.CustomText = wa.CustomText;
                                    waData.IsActive = wa.IsActive;
                                    waData.ModifiedDate = wa.ModifiedDate;

                                    // Insert-or-replace keyed on id, so an activity the server
                                    // sends again overwrites its cached row rather than
                                    // duplicating it.
                                    db().execute(waData.getQueryInsertOrReplace());
                                }
                            } catch (Exception ex) {
                                // A parse or write error skips the remaining rows, but the
                                // callback below still runs.
                                ex.printStackTrace();
                            }

                        }

                        // Skipped when a cache existed, because the callback already ran above.
                        // Example: on first launch no row exists, so the list refreshes only here.
                        if (callback != null && !finalIsCache)
                            callback.run(true);

                    });
                })
                .execute();
    }
    //endregion

    //region private methods
    private void refreshList()
    {
        loadData();

        // The first call creates the adapter with the row layout and binder; later calls just hand
        // it the freshly loaded list.
        if(lvWellnessReminder.isAdapterExist)
            lvWellnessReminder.update(wellnessList);
        else
            lvWellnessReminder.setAdapter(wellnessList, R.layout.list_wellness_reminder_item, (view, item, position) -> {

                ViewHolder.WellnessReminderViewHolder holder;

                // Recycled row views keep their holder in the tag, so the lookups and font setup
                // run only once per view.
                if (view.getTag() == null || !(view.getTag() instanceof ViewHolder.WellnessReminderViewHolder)) {

                    holder = new ViewHolder.WellnessReminderViewHolder();

                    holder.tvActivityName = (iTextView) ui().iFind(R.id.tvActivityName, view);
                    holder.tvActivityName.setFont(tfVAGBold);

                    holder.tvActivityLocation = (iTextView) ui().iFind(R.id.tvActivityLocation, view);
                    holder.tvActivityLocation.setFont(tfVAGLight);

                    holder.tvActivityTime = (iTextView) ui().iFind(R.id.tvActivityTime, view);
                    holder.tvActivityTime.setFont(tfVAGLight);

                    view.setTag(holder);
                } else {
                    holder = (ViewHolder.WellnessReminderViewHolder) view.getTag();
                }

                Wellness wellness = (Wellness) item;

                holder.tvActivityName.setText(wellness.ActivityName);
                holder.tvActivityLocation.setText(wellness.ActivityLocation);

                // ActivityTime is shown as 24-hour hours and minutes, for example 14:05.
                holder.tvActivityTime.setText(to()._string(wellness.ActivityTime, "HH:mm"));
            })
                    .setOnItemClickListener((view, item, position) -> {
                        // The selected reminder is stored statically for the detail activity
                        // before that activity starts.
                        WellnessDetailActivity.initParam(wellnessList.get(position));
                        util().startActivity(WellnessDetailActivity.class);
                        Util.sendFirebaseParam("ReminderDetail", SplashActivity.emailAddress);
                    })
                    .setOnItemLongClickListener((view, item, position) -> {
                                        // Index 0 is Delete and index 1 is Cancel; only index 0
                                        // does anything.
                                        popup().listString()
                                        .setFont("VAGRoundedStd-Light.otf")
                                        .setItems(new String[]{getString(R.string.delete), getString(R.string.cancel)})
                                        .setCancelable(true)
                                        .onClicked(which -> {

                                            if (which == 0) {
                                                try {
                                                    // A soft delete: the reminder is marked inactive and
                                                    // unsynced, with a local-time update stamp.
                                                    db().execute("UPDATE Wellness SET [IsActive] = 0, IsSync = 0, DateTimeUpdated = (strftime('%Y-%m-%d %H:%M:%f','now','localtime')) WHERE [WellnessId] = '" + ((Wellness) item).WellnessId + "'");
                                                    db().execute("UPDATE WellnessAlarm SET [IsActive] = 0 WHERE [WellnessId] = '" + ((Wellness) item).WellnessId + "'");

                                                    // The alarm rows can still be read here because the
                                                    // previous statement only cleared their IsActive
                                                    // flag.
                                                    List<WellnessAlarm> olds = db().getDataList(WellnessAlarm.class, "SELECT * FROM WellnessAlarm WHERE WellnessId = '" + ((Wellness)item).WellnessId +"'");

                                                    // Each worker tag is the WellnessId, so the loop
                                                    // cancels the same tag once per alarm row, then
                                                    // deletes those rows in the background.
                                                    OnBackground(() -> {
                                                        for (int i = 0; i < olds.size(); i++) {
                                                            Util.cancelWorkerByTag(olds.get(i).WellnessId);
                                                        }

                                                        try {
                                                            db().execute("DELETE FROM WellnessAlarm WHERE [WellnessId] = '" + ((Wellness) item).WellnessId + "'");
                                                        } catch (Exception ex) {
                                                            ex.printStackTrace();
                                                        }
                                                    });
                                                } catch (Exception ex) {
                                                    // Shown when any of the update or select statements
                                                    // above throws.
                                                    msg()
                                                            .msgParams(getString(R.string.error_delete_data))
                                                            .runOnUI()
                                                            .show();
                                                } finally {
                                                    // Runs whether or not deletion failed. It may run
                                                    // before the background delete finishes, but the
                                                    // deactivated reminder is already filtered out by
                                                    // the IsActive checks in loadData.
                                                    OnUI(this::refreshList);
                                                }
                                            }
                                        })
                                        .show();
                                    }
                    );

        // An empty list hides the ListView and shows the placeholder text instead.
        if(wellnessList == null || wellnessList.size() == 0)
        {
            lvWellnessReminder.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        }
        else {
            lvWellnessReminder.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
        }
    }

    private void loadData()
    {
        try {
            // Builds three groups: ordering 0 holds alarms still in the future, sorted by
            // AlarmTime; ordering 1 holds past alarms, whose time moves into ActivityTime2;
            // ordering 2 holds active reminders with no alarm rows, using ActivityTime. Example:
            // at 10:00, alarms at 11:00 and 09:00 plus a reminder without alarms come out in that
            // order. A reminder with several alarms gives one row per alarm, and an alarm exactly
            // at the current time matches neither time branch. Errors are swallowed, leaving the
            // previous list.
            wellnessList = db().getDataList(Wellness.class, "" +
                    "SELECT * FROM (SELECT w.*, 0 as ordering, wa.AlarmTime AS AlarmTime, null as ActivityTime2 FROM Wellness w INNER JOIN WellnessAlarm wa ON w.WellnessId = wa.WellnessId AND w.IsActive = 1 AND wa.IsActive = 1 " +
                    "AND (STRFTIME('%Y-%m-%d %H:%M:%f', 'now', 'localtime')) < (STRFTIME('%Y-%m-%d %H:%M:%f', wa.AlarmTime)) ORDER BY wa.AlarmTime ASC, w.ActivityName) UNION SELECT * FROM " +
                    "(SELECT w.*, 1 as ordering, null AS AlarmTime, wa.AlarmTime as ActivityTime2 FROM Wellness w INNER JOIN WellnessAlarm wa ON w.WellnessId = wa.WellnessId AND w.IsActive = 1 AND wa.IsActive = 1 " +
                    "AND (STRFTIME('%Y-%m-%d %H:%M:%f', 'now', 'localtime')) > (STRFTIME('%Y-%m-%d %H:%M:%f', wa.AlarmTime)) ORDER BY wa.AlarmTime ASC, w.ActivityName)" +
                    "UNION SELECT * FROM(SELECT w.*, 2 as ordering, null AS AlarmTime, w.ActivityTime as ActivityTime2 from Wellness w WHERE WellnessId NOT IN (SELECT WellnessID FROM WellnessAlarm) AND IsActive = 1 ORDER BY w.ActivityTime DESC) " +
                    "ORDER BY ordering, AlarmTime, ActivityTime2 desc");
        } catch (Exception ex) {

        }
    }
    //endregion

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        // The check stops repeated prepare calls from inflating a second add item.
        if (menu.findItem(com.belvara.medcare.R.id.action_add) == null)
            activity().getMenuInflater().inflate(com.belvara.medcare.R.menu.menu_add, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case com.belvara.medcare.R.id.action_add:
                // WellnessDetailActivity starts without initParam being called first.
                util().startActivity(WellnessDetailActivity.class);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
