/*
 * Lists the active medication reminders from the local database, showing each medicine's name and
 * reminder times, with an empty-state label when there are none. On each resume, refreshList
 * reloads the rows through loadData and either builds the adapter once or updates it. Tapping a
 * row opens the reminder screen for that medication, and the add menu item opens the same screen
 * without one. A long press deletes: the medication and its alarms are deactivated locally, their
 * background work is cancelled, and unsynced medications are uploaded through SyncData before the
 * list is refreshed.
 */
package com.belvara.medcare.fragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.BaseYActivity;
import com.belvara.medcare.activities.MedicationReminderActivity;
import com.belvara.medcare.activities.SplashActivity;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.medication.SyncMedication;
import com.belvara.medcare.models.api.sync.SyncRequest;
import com.belvara.medcare.models.db.Medication;
import com.belvara.medcare.models.db.MedicationAlarm;
import com.belvara.medcare.models.internal.SyncDataMapping;
import com.belvara.medcare.models.internal.ViewHolder;
import com.belvara.xoom.BuildConfig;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YFragment;
import com.belvara.xoom.controls.iListView;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;

import java.util.ArrayList;
import java.util.List;

public class MedicationFragment extends YFragment {

    @UI
    private iListView lvMedicationReminder;
    @UI
    private iTextView tvEmpty;

    /**
     * Latest result of loadData. The tap listener looks rows up in it by position, so it must stay
     * the list the adapter holds.
     */
    private List<Medication> medicationList;

    /**
     * Uses an empty argument bundle, since everything shown is read from the database.
     */
    public static MedicationFragment newInstance() {
        MedicationFragment fragment = new MedicationFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected void MAIN(boolean isLoadData, int layout)
    {
        // The arguments are ignored in favour of this fragment's layout and false for isLoadData.
        // loadData fills medicationList once here, and onResume loads it again.
        super.MAIN(false, R.layout.fragment_medication);
        loadData();
        Util.sendFirebaseParam("MedicationReminder", SplashActivity.emailAddress);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        refreshList();
    }

    private void refreshList()
    {
        // If the query throws, medicationList keeps its previous value, which is null before any
        // successful load.
        loadData();
        // Only the first refresh builds the adapter and registers the listeners. Later refreshes
        // pass the reloaded list to update.
        if(lvMedicationReminder.isAdapterExist)
        {
            lvMedicationReminder.update(medicationList);
        }
        else {
            final XCCFont vagLight = new XCCFont("VAGRoundedStd-Light.otf");
            final XCCFont vagBold = new XCCFont("VAGRoundedStd-Bold.ttf");
            lvMedicationReminder
                    .setAdapter(medicationList, R.layout.list_medication_reminder_item, (v, obj, pos) -> {
                        ViewHolder.MedicationReminderViewHolder viewHolder;
                        // Row views reused by the list keep their holder in the tag, so the
                        // lookups and font setup happen only for newly created row views.
                        if (v.getTag() != null && v.getTag() instanceof ViewHolder.MedicationReminderViewHolder)
                            viewHolder = (ViewHolder.MedicationReminderViewHolder) v.getTag();
                        else {
                            viewHolder = new ViewHolder.MedicationReminderViewHolder();

                            viewHolder.tvMedicineName = ui().iFind(R.id.tvMedicineName, v);
                            viewHolder.tvMedicineName.setFont(vagBold);

                            viewHolder.tvMedicineTime = ui().iFind(R.id.tvMedicineTime, v);
                            viewHolder.tvMedicineTime.setFont(vagLight);

                            v.setTag(viewHolder);
                        }

                        Medication item = (Medication) obj;
                        viewHolder.tvMedicineName.setText(item.Name);

                        // Time holds comma-separated "HH:mm" entries
                        String[] time = item.Time.split(",");
                        String timeResult = "";
                        for (int index = 0; index < time.length; index++) {
                            String timeCheck = time[index];
                            String[] split = timeCheck.split(":");
                            // Entries whose hour part is the text "null" are skipped. The others
                            // are parsed as hour and minute and formatted by
                            // Util.formatHourAndMinute; for "08:00,20:30", both entries are
                            // formatted and joined with ", ".
                            if (!split[0].equals("null")) {
                                String realTimeResult = Util.formatHourAndMinute(to()._int(split[0]), to()._int(split[1]));
                                if (index > 0) timeResult += ", ";
                                timeResult += realTimeResult;
                            }
                        }

                        viewHolder.tvMedicineTime.setText(timeResult);
                    }).setOnItemClickListener((v, item, position) -> {
                        // The tapped medication is handed to MedicationReminderActivity through
                        // its static initParam before that activity starts.
                        MedicationReminderActivity.initParam(medicationList.get(position));
                        util().startActivity(MedicationReminderActivity.class);
                        Util.sendFirebaseParam("ReminderDetail", SplashActivity.emailAddress);
                    }).setOnItemLongClickListener((v, item, position) -> {

                // Popup index 0 is Delete and index 1 is Cancel; only index 0 leads to any change.
                String items[] = new String[]{getString(R.string.delete), getString(R.string.cancel)};
                popup()
                        .listString()
                        .setFont("VAGRoundedStd-Light.otf")
                        .setItems(items)
                        .setCancelable(true)
                        .onClicked(pos -> {
                            if (pos == 0) {
                                // The delete ends with a server sync, so it runs only when online.
                                // Offline, only the offline dialog is shown and the rows are left
                                // as they are.
                                if (util().isConnecToInternet()) {
                                    msg()
                                            .ringParams(res().getString(R.string.loading_message))
                                            .runOnUI()
                                            .setListener(dlg -> {
                                                try {
                                                    Medication deleteItem = (Medication) item;
                                                    String quotedId = Util.sqlEscapeString(deleteItem.MedicationId);
                                                    // This is a soft delete. IsActive 0 hides the row
                                                    // from loadData, IsSync 0 queues it for SyncData,
                                                    // and DateTimeUpdated gets the local time with
                                                    // fractional seconds. Each %% becomes a single %
                                                    // after String.format, which STRFTIME needs.
                                                    String query = String.format("UPDATE Medication SET [IsActive] = 0, IsSync = 0, DateTimeUpdated = (STRFTIME('%%Y-%%m-%%d %%H:%%M:%%f', 'now', 'localtime')) WHERE [MedicationId] = %s", quotedId);
                                                    db().execute(query);

                                                    // Deactivating the alarms takes the medication out
                                                    // of loadData's first group, whose subquery only
                                                    // considers active alarms.
                                                    query = String.format("UPDATE MedicationAlarm SET [IsActive] = 0 WHERE [MedicationId] = %s", quotedId);
                                                    db().execute(query);

                                                    // This query has no IsActive filter, so the alarms
                                                    // just deactivated are still returned.
                                                    List<MedicationAlarm> alarms = db().getDataList(MedicationAlarm.class,
                                                            String.format("SELECT * FROM MedicationAlarm WHERE MedicationId = %s", quotedId));

                                                    // Cancels, off the UI thread, the background work
                                                    // tagged with the medication id on each alarm row.
                                                    OnBackground(() -> {
                                                        for (int i = 0; i < alarms.size(); i++) {
                                                            Util.cancelWorkerByTag(alarms.get(i).MedicationId);
                                                        }
                                                    });

                                                    // The sync covers every unsynced medication, not
                                                    // only this one, and the list is reloaded only on
                                                    // success. On failure the local rows stay
                                                    // deactivated and, with IsSync = 0, are sent again
                                                    // by the next SyncData call.
                                                    SyncData(isSuccess -> {
                                                        if(isSuccess) {
                                                            OnUI(() -> {
                                                                dlg.dismiss();

                                                                refreshList();
                                                            });
                                                        } else {
                                                            dlg.dismiss();

                                                            msg()
                                                                    .msgParams(getString(R.string.error_delete_data))
                                                                    .show();
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                    // The exception is logged only when the imported
                                                    // com.belvara.xoom BuildConfig.DEBUG is set; the
                                                    // user sees the same delete error either way.
                                                    if (BuildConfig.DEBUG) {
                                                        LOG(e);
                                                    }


                                                    OnUI(() -> {
                                                        dlg.dismiss();

                                                        msg()
                                                                .msgParams(getString(R.string.error_delete_data))
                                                                .show();
                                                    });

                                                }
                                            }).show();
                                } else {
                                    OnUI(() -> {
                                        Util.showOfflineDialog((BaseYActivity) getActivity());
                                    });
                                }
                            }
                        })
                        .show();
            });
        }

        // A null list (no successful load) or an empty one hides the list view and shows tvEmpty.
        if(medicationList == null || medicationList.size() == 0){
            lvMedicationReminder.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        }
        else {
            lvMedicationReminder.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
        }
    }

    private void loadData()
    {
        try
        {
            // Combines two groups, labelled by the ordering column. Group 0 joins each active
            // medication to a single alarm, the one the subquery picks as its earliest active
            // alarm, so several alarms still give one row. Group 1 covers active medications with
            // no alarm rows. It uses EndDate as MedDate, and MedTime is the first two characters
            // of Time with ':' removed, read as a number: "08:00" gives 8, and "9:30" gives "9:"
            // and then 9. The outer ORDER BY sorts by ordering, then AlarmTime, then MedDate
            // descending, then MedTime ascending. A medication whose alarms are all inactive
            // matches neither group.
            medicationList = db().getDataList(Medication.class, "SELECT *, 0 as ordering FROM(SELECT m.*, ma.AlarmTime as AlarmTime, " +
                    "null as MedDate, null as MedTime FROM Medication m JOIN MedicationAlarm ma ON ma.MedicationId = m.MedicationId " +
                    "WHERE m.IsActive = 1 AND (SELECT MedicationAlarmId FROM MedicationAlarm WHERE IsActive = 1 AND MedicationId = m.MedicationId ORDER BY " +
                    "AlarmTime ASC LIMIT 1) = ma.MedicationAlarmId ORDER BY ma.AlarmTime ASC) " +
                    "UNION SELECT *, 1 as ordering FROM(SELECT *, null as AlarmTime, EndDate as MedDate, CAST(replace(substr(Time,1,2), ':', '') as decimal) as MedTime " +
                    "FROM Medication WHERE MedicationId NOT IN (SELECT MedicationId FROM MedicationAlarm) AND IsActive = 1 ORDER BY StartDate, Time DESC) " +
                    "order by ordering, AlarmTime, MedDate DESC, MedTime ASC");
        }catch (Exception ex){
            if (BuildConfig.DEBUG) {
                LOG(ex);
            }
        }
    }

    /**
     * Sends every Medication row with IsSync = 0, newest update first, as one SyncRequest through
     * Util.SyncData. If no rows are pending, the callback gets true without a request; an
     * exception gives it false.
     */
    public void SyncData(OnTaskCompleted onTaskCompleted)
    {
        SyncRequest syncRequest = new SyncRequest();
        SyncDataMapping syncDataMapping = new SyncDataMapping();
        List<SyncDataMapping> dataMappingList = new ArrayList<>();
        try
        {
            List<Medication> medication = db().getDataList(Medication.class, "SELECT * FROM Medication WHERE IsSync=0 ORDER BY DATETIME(DateTimeUpdated) DESC");

            if(medication != null)
            {
                if(medication.size() > 0)
                {
                    syncRequest.Medication = new ArrayList<>();

                    syncDataMapping = new SyncDataMapping();
                    syncDataMapping.setTableName("Medication");
                    String idList = "";
                    for(int x = 0; x < medication.size(); x++)
                    {
                        SyncMedication models = new SyncMedication();
                        models.MedicationId = medication.get(x).MedicationId;
                        models.MembershipId = medication.get(x).MembershipId;
                        // Local Image maps to ImagePath and RepeatType maps to RepeatOption. Time
                        // is sent unchanged as its comma-separated list, dates go out as ddMMyyyy,
                        // and timestamps as yyyy-MM-dd HH:mm:ss.
                        models.ImagePath = medication.get(x).Image;
                        models.Name = medication.get(x).Name;
                        models.StartDate = to()._string(medication.get(x).StartDate, "ddMMyyyy");
                        models.EndDate = to()._string(medication.get(x).EndDate, "ddMMyyyy");
                        models.Time = medication.get(x).Time;
                        models.RepeatOption = medication.get(x).RepeatType;
                        models.RepeatData = medication.get(x).RepeatData;
                        models.DateTimeCreated = to()._string(medication.get(x).DateTimeCreated, "yyyy-MM-dd HH:mm:ss");
                        models.DateTimeUpdated = to()._string(medication.get(x).DateTimeUpdated, "yyyy-MM-dd HH:mm:ss");
                        models.IsActive = medication.get(x).IsActive;

                        // With escaped ids a and b, idList becomes "a,b,", and dropping the final
                        // character yields MedicationID IN (a,b). At least one row exists here, so
                        // idList is never empty when it is trimmed.
                        idList += Util.sqlEscapeString(medication.get(x).MedicationId) + ",";
                        syncRequest.Medication.add(models);
                    }

                    syncDataMapping.setClauses("MedicationID IN (" + idList.substring(0, idList.length() - 1) + ")");
                    dataMappingList.add(syncDataMapping);

                    // The callback goes to Util.SyncData together with the request and the clause
                    // naming the rows sent. This method does not call it itself on this path.
                    Util.SyncData((BaseYActivity) getActivity(), syncRequest, syncDataMapping, onTaskCompleted);
                }
                else
                    onTaskCompleted.run(true);
            }
        } catch (Exception ex){
            ex.printStackTrace();
            onTaskCompleted.run(false);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        // Options menus can be prepared many times, so this check stops the add item from being
        // inflated again when it is already present.
        if (menu.findItem(R.id.action_add) == null)
            activity().getMenuInflater().inflate(R.menu.menu_add, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_add:
                // Unlike a row tap, null is passed instead of a list item, so the reminder screen
                // opens without a medication.
                MedicationReminderActivity.initParam(null);
                util().startActivity(MedicationReminderActivity.class);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        // Returning true marks the add item as handled; any other item goes to the superclass.
        return true;
    }

}
