/*
 * Shows the active medical-control reminders from the local database as a list, with an
 * empty-state label when there are none. Each time the fragment resumes, refreshList reloads the
 * rows through loadData and either builds the list adapter once or hands the new list to it.
 * Tapping a row opens its detail screen. A long press offers deletion: the control and its alarms
 * are deactivated locally, their background work is cancelled, and every unsynced control is
 * uploaded through SyncData before the list is refreshed. SyncData reports its result through the
 * OnTaskCompleted callback it is given.
 */
package com.belvara.medcare.fragments;

import android.os.Bundle;
import android.view.View;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.BaseYActivity;
import com.belvara.medcare.activities.MedicalControlDetailActivity;
import com.belvara.medcare.activities.SplashActivity;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.medicalcontrol.SyncMedicalControl;
import com.belvara.medcare.models.api.sync.SyncRequest;
import com.belvara.medcare.models.db.MedicalControl;
import com.belvara.medcare.models.db.MedicalControlAlarm;
import com.belvara.medcare.models.internal.SyncDataMapping;
import com.belvara.medcare.models.internal.ViewHolder;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YFragment;
import com.belvara.xoom.controls.iListView;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;

import java.util.ArrayList;
import java.util.List;

public class MedicationControlFragment extends YFragment {

    @UI
    private iListView lvMedicationControlReminder;
    @UI
    private iTextView tvEmpty;

    /**
     * Latest result of loadData. The tap listener looks rows up in it by position, so it has to
     * stay the same list the adapter shows, which refreshList keeps by passing it to update.
     */
    private List<MedicalControl> medicalControlList;

    /**
     * Creates the fragment with an empty argument bundle, since everything it shows is read from
     * the database.
     */
    public static MedicationControlFragment newInstance() {
        MedicationControlFragment fragment = new MedicationControlFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected void MAIN(boolean isLoadData, int layout)
    {
        // The incoming arguments are ignored: this fragment's own layout is used and false is
        // passed for isLoadData, leaving the list to be filled in onResume.
        super.MAIN(false, R.layout.fragment_medication_control);
        Util.sendFirebaseParam("MedicalControlReminder", SplashActivity.emailAddress);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloading on every resume picks up rows that changed while another screen was in front.
        refreshList();
    }

    private void refreshList()
    {
        // loadData replaces medicalControlList. If its query throws, the previous list is kept,
        // which is null before the first successful load.
        loadData();
        // The adapter is built only on the first refresh, so the binder and listeners below are
        // registered once. Later refreshes only pass the reloaded list to update.
        if(lvMedicationControlReminder.isAdapterExist)
        {
            lvMedicationControlReminder.update(medicalControlList);
        }
        else {
            // These fonts are created once here and captured by the row binder below, so new row
            // views share them.
            final XCCFont vagLight = new XCCFont("VAGRoundedStd-Light.otf");
            final XCCFont vagBold = new XCCFont("VAGRoundedStd-Bold.ttf");
            lvMedicationControlReminder
                    .setAdapter(medicalControlList, R.layout.list_medication_control_reminder_item, (v, obj, pos) -> {
                        ViewHolder.MedicalControlReminderViewHolder viewHolder;
                        // Reused row views carry their holder in the tag, so the view lookups and
                        // font setup run only when a row view is first created.
                        if (v.getTag() != null && v.getTag() instanceof ViewHolder.MedicalControlReminderViewHolder)
                            viewHolder = (ViewHolder.MedicalControlReminderViewHolder) v.getTag();
                        else {
                            viewHolder = new ViewHolder.MedicalControlReminderViewHolder();

                            viewHolder.tvMedicalControlName = ui().iFind(R.id.tvMedicalControlName, v);
                            viewHolder.tvMedicalControlName.setFont(vagBold);

                            viewHolder.tvMedicalControlLocation = ui().iFind(R.id.tvMedicalControlLocation, v);
                            viewHolder.tvMedicalControlLocation.setFont(vagLight);

                            viewHolder.tvMedicalControlTime = ui().iFind(R.id.tvMedicalControlTime, v);
                            viewHolder.tvMedicalControlTime.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
                            ui().find(R.id.tvMedicalControlComma,v, iTextView.class).setFont(vagLight);

                            v.setTag(viewHolder);
                        }

                        MedicalControl item = (MedicalControl) obj;
                        viewHolder.tvMedicalControlName.setText(item.Name);
                        viewHolder.tvMedicalControlLocation.setText(item.Location);
                        // Only the time part of CheckUpTime is shown, as hours and minutes, e.g.
                        // 14:05.
                        viewHolder.tvMedicalControlTime.setText(to()._string(item.CheckUpTime, "HH:mm"));
                    }).setOnItemClickListener((v, item, position) -> {
                        // The tapped control is handed to the detail activity through its static
                        // initParam before that activity starts.
                        MedicalControlDetailActivity.initParam(medicalControlList.get(position));
                        util().startActivity(MedicalControlDetailActivity.class);
                        Util.sendFirebaseParam("ReminderDetail", SplashActivity.emailAddress);
                    }).setOnItemLongClickListener((v, item, position) -> {

                // Index 0 of this popup is Delete and index 1 is Cancel. Only index 0 is acted on,
                // so Cancel or dismissing the popup changes nothing.
                String items[] = new String[]{getString(R.string.delete), getString(R.string.cancel)};
                popup()
                        .listString()
                        .setFont("VAGRoundedStd-Light.otf")
                        .setItems(items)
                        .setCancelable(true)
                        .onClicked(pos -> {
                            if (pos == 0) {
                                // Deletion ends with a server sync, so it runs only when online.
                                // Offline, only the offline dialog is shown and no row is touched.
                                if (util().isConnecToInternet()) {
                                    msg()
                                            .ringParams(res().getString(R.string.loading_message))
                                            .runOnUI()
                                            .setListener(dlg -> {
                                                try {
                                                    MedicalControl deleteItem = (MedicalControl) item;
                                                    // The escaped id is reused in all three statements
                                                    // below.
                                                    String quotedId = Util.sqlEscapeString(deleteItem.MedicalControlId);
                                                    // This is a soft delete: the row stays, but IsActive
                                                    // goes to 0 and IsSync = 0 queues it for SyncData.
                                                    // DateTimeUpdated gets the local time with
                                                    // fractional seconds. The doubled %% turns into
                                                    // single % after String.format, which the STRFTIME
                                                    // patterns need.
                                                    String query = String.format("UPDATE MedicalControl SET [IsActive] = 0, IsSync = 0, DateTimeUpdated = (STRFTIME('%%Y-%%m-%%d %%H:%%M:%%f', 'now', 'localtime')) WHERE [MedicalControlId] = %s", quotedId);
                                                    db().execute(query);

                                                    // The control's alarms are deactivated too, so
                                                    // loadData's alarm joins, which require mca.IsActive
                                                    // = 1, stop returning them.
                                                    query = String.format("UPDATE MedicalControlAlarm SET [IsActive] = 0 WHERE [MedicalControlId] = %s", quotedId);
                                                    db().execute(query);

                                                    // This query has no IsActive filter, so it still
                                                    // finds the alarms that were just deactivated.
                                                    List<MedicalControlAlarm> alarms = db().getDataList(MedicalControlAlarm.class,
                                                            String.format("SELECT * FROM MedicalControlAlarm WHERE MedicalControlId = %s", quotedId));

                                                    // Cancels, off the UI thread, the background work
                                                    // tagged with the control id carried on each alarm
                                                    // row.
                                                    OnBackground(() -> {
                                                        for (int i = 0; i < alarms.size(); i++) {
                                                            Util.cancelWorkerByTag(alarms.get(i).MedicalControlId);
                                                        }
                                                    });
                                                    // SyncData uploads every unsynced control, not only
                                                    // this one, and the list is refreshed only on
                                                    // success. On failure the local rows stay
                                                    // deactivated with IsSync = 0, so a later SyncData
                                                    // call picks them up again.
                                                    SyncData(isSuccess -> {
                                                        if(isSuccess) {
                                                            OnUI(() -> {
                                                                dlg.dismiss();

                                                                refreshList();
                                                            });
                                                        } else {
                                                            OnUI(() -> {
                                                                dlg.dismiss();

                                                                msg()
                                                                        .msgParams(getString(R.string.error_delete_data))
                                                                        .show();
                                                            });
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                    // Any failure in the steps above, such as a cast or
                                                    // database error, closes the loading ring and shows
                                                    // the delete error on the UI thread.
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

        // A null list (no successful load yet) or zero rows hides the list and shows tvEmpty
        // instead.
        if(medicalControlList == null || medicalControlList.size() == 0){
            lvMedicationControlReminder.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        }
        else {
            lvMedicationControlReminder.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
        }
    }

    private void loadData()
    {
        try
        {
            // Combines three groups, labelled by the ordering column. Group 0 holds active
            // controls with an active alarm later than now, group 1 those with an active alarm
            // earlier than now, and group 2 active controls with no alarm rows at all. The outer
            // ORDER BY sorts by ordering, then AlarmTime ascending, then CheckUpTime descending.
            // Groups 0 and 1 carry a null CheckUpTime and group 2 a null AlarmTime. A control gets
            // one row per matching alarm, and an alarm exactly at the current time matches neither
            // of the first two groups.
            medicalControlList = db().getDataList(MedicalControl.class, "SELECT *, 0 as ordering FROM (SELECT mc.*, mca.AlarmTime " +
                    "as AlarmTime, null AS CheckUpTime FROM MedicalControl mc JOIN MedicalControlAlarm mca " +
                    "ON mc.MedicalControlId = mca.MedicalControlId WHERE mc.IsActive = 1 AND mca.IsActive = 1 " +
                    "AND mca.AlarmTime > datetime('now','localtime') ORDER BY mca.AlarmTime ASC) UNION " +
                    "SELECT *, 1 as ordering FROM(SELECT mc.*, mca.AlarmTime as AlarmTime, null AS CheckUpTime FROM MedicalControl mc " +
                    "JOIN MedicalControlAlarm mca ON mc.MedicalControlId = mca.MedicalControlId WHERE mc.IsActive = 1 AND mca.IsActive = 1 " +
                    "AND mca.AlarmTime < datetime('now','localtime') ORDER BY mca.AlarmTime DESC) " +
                    "UNION ALL select *, 2 as ordering FROM(SELECT *, null as AlarmTime, CheckUpTime AS CheckUpTime FROM MedicalControl " +
                    "WHERE MedicalControlId NOT IN (SELECT MedicalControlId FROM MedicalControlAlarm) AND IsActive = 1) ORDER BY ordering, AlarmTime, CheckUpTime DESC");
        }catch (Exception ex){

        }
    }

    /**
     * Uploads every MedicalControl row with IsSync = 0, newest update first, as one SyncRequest
     * through Util.SyncData. With no such rows the callback gets true at once and no request is
     * made; an exception here gives false.
     */
    public void SyncData(OnTaskCompleted onTaskCompleted)
    {
        SyncRequest syncRequest = new SyncRequest();
        SyncDataMapping syncDataMapping = new SyncDataMapping();
        List<SyncDataMapping> dataMappingList = new ArrayList<>();
        try
        {
            List<MedicalControl> medication = db().getDataList(MedicalControl.class, "SELECT * FROM MedicalControl WHERE IsSync=0 ORDER BY DATETIME(DateTimeUpdated) DESC");

            if(medication != null)
            {
                if(medication.size() > 0)
                {
                    syncRequest.MedicalControl = new ArrayList<>();
                    syncDataMapping.setTableName("MedicalControl");
                    String idList = "";
                    for(int x = 0; x < medication.size(); x++)
                    {
                        SyncMedicalControl medicalControl = new SyncMedicalControl();
                        medicalControl.MedicalControlId = medication.get(x).MedicalControlId;
                        medicalControl.MembershipId = medication.get(x).MembershipId;
                        // CheckUpTime supplies both fields: its date as ddMMyyyy digits with no
                        // separators and its time as HH:mm.
                        medicalControl.CheckUpDate = to()._string(medication.get(x).CheckUpTime, "ddMMyyyy");
                        medicalControl.CheckUpTime = to()._string(medication.get(x).CheckUpTime, "HH:mm");
                        medicalControl.Name = medication.get(x).Name;
                        medicalControl.Location = medication.get(x).Location;
                        medicalControl.AlertOption = medication.get(x).AlertOption;
                        medicalControl.RepeatOption = medication.get(x).RepeatOption;
                        medicalControl.DateTimeCreated = to()._string(medication.get(x).DateTimeCreated, "yyyy-MM-dd HH:mm:ss");
                        medicalControl.DateTimeUpdated = to()._string(medication.get(x).DateTimeUpdated, "yyyy-MM-dd HH:mm:ss");
                        medicalControl.IsActive = medication.get(x).IsActive;

                        // Ids are joined with a trailing comma, so escaped ids a and b give
                        // "a,b,". The substring below drops the last character, giving
                        // MedicalControlID IN (a,b). At least one row exists here, so idList is
                        // never empty when it is trimmed.
                        idList += Util.sqlEscapeString(medication.get(x).MedicalControlId) + ",";
                        syncRequest.MedicalControl.add(medicalControl);
                    }

                    syncDataMapping.setClauses("MedicalControlID IN (" + idList.substring(0, idList.length() - 1) + ")");
                    dataMappingList.add(syncDataMapping);

                    // The clause naming exactly the rows sent travels with the request. The
                    // callback is handed to Util.SyncData, so this method does not call it itself
                    // on this path.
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
}
