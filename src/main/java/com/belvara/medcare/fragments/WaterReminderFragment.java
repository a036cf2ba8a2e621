/*
 * Lets the user set wake-up and sleep times plus a reminder mode (every 2, 4 or 6 hours, or a list
 * of custom clock times), stores them in the WaterReminderTime and WaterCustomReminderTime tables,
 * and arms AlarmManager alarms that start WaterCustomReminderService. MAIN builds the screen
 * through setAndReloadInterface, which fills the form from the database and wires the pickers,
 * spinner and custom-time list. Saving from the options menu writes three WaterReminderTime rows.
 * Then either reminder() arms one interval alarm or customReminder() arms one alarm per active
 * custom time. Interval alarms use request code 104, and custom ones use "104" followed by the
 * row's index in the DateTimeUpdated-ordered list, so positions and request codes must come from
 * the same query and order.
 */
package com.belvara.medcare.fragments;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.SplashActivity;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.models.db.Notification;
import com.belvara.medcare.models.db.WaterCustomReminderTime;
import com.belvara.medcare.models.db.WaterReminderTime;
import com.belvara.medcare.models.internal.ViewHolder;
import com.belvara.medcare.services.WaterCustomReminderService;
import com.belvara.xdesign.togglebutton.iToggleButton;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YFragment;
import com.belvara.xoom.controls.iEditText;
import com.belvara.xoom.controls.iLinearLayout;
import com.belvara.xoom.controls.iListView;
import com.belvara.xoom.controls.iSpinner;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.controls.iTimePickerDialog;
import com.belvara.xoom.crosscontrol.XCCDate;
import com.belvara.xoom.crosscontrol.XCCFont;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class WaterReminderFragment extends YFragment {
    @UI(font = "VAGRoundedStd-Light.otf")
    iEditText et_mysleeptime;
    @UI(font = "VAGRoundedStd-Light.otf")
    iEditText et_wakeuptime;
    @UI
    iSpinner sp_remindme;
    /**
     * Bound to the same view id as the wake-up edit text, so that field opens a time picker and
     * the chosen time is written back into it.
     */
    @UI(R.id.et_wakeuptime)
    iTimePickerDialog et_wakeuptime_picker;
    @UI(R.id.et_mysleeptime)
    iTimePickerDialog et_mysleeptime_picker;
    @UI
    iTextView txt_mysleeptime;
    @UI
    iTextView txt_remindme;
    @UI
    iTextView txt_wakeuptime;
    @UI
    iTextView txt_addtime;
    @UI(R.id.txt_addtime)
    iTimePickerDialog txt_addtime_picker;
    @UI
    iLinearLayout ll_customreminder;
    @UI
    iTextView  txt_customreminder;
    @UI
    iListView elv_customreminder;
    /**
     * Cached rows from the last full read of WaterReminderTime, refreshed on load and after
     * saving.
     */
    private List<WaterReminderTime> waterReminderTimeDataList;
    /**
     * Active custom times in DateTimeUpdated order, backing the list adapter; buildView and the
     * delete handler index into it by adapter position.
     */
    private List<WaterCustomReminderTime> waterCustomReminderTime;
    @UI
    Switch sw_customreminder;
    @Override
    protected void MAIN(boolean changeLanguage, int id)
    {
        // The layout id is fixed here, so the screen always inflates fragment_water_reminder.
        super.MAIN(false, R.layout.fragment_water_reminder);

        setAndReloadInterface();
        // Reports a screen event with the address kept by SplashActivity.
        Util.sendFirebaseParam("WaterReminder",SplashActivity.emailAddress);
    }
    private void setAndReloadInterface()
    {
        try
        {
            // Items are added only when the spinner is empty, so reloading the interface does not
            // duplicate them.
            if (sp_remindme.getItems().size() < 1)
            {
                loadSpRemindMe();
            }

            waterReminderTimeDataList = db().getDataList(WaterReminderTime.class, "SELECT * FROM WaterReminderTime");
            if (waterReminderTimeDataList.size() > 0)
            {
                String wakeUpTimeStr = "";
                String myShelpTimeStr = "";
                String remindMeStr = "";
                // Each row is sorted into a slot by Type, and any Type other than the two time
                // types counts as the reminder mode; if several rows land in the same slot, the
                // last one read wins.
                for(WaterReminderTime data : waterReminderTimeDataList)
                {
                    if (data.Type.equalsIgnoreCase("MySleepTime"))
                    {
                        myShelpTimeStr = data.Time;
                    }
                    else if (data.Type.equalsIgnoreCase("MyWakeUpTime"))
                    {
                        wakeUpTimeStr = data.Time;
                    }
                    else
                    {
                        remindMeStr = data.Time;
                    }
                }

                et_mysleeptime.setText(myShelpTimeStr);
                et_wakeuptime.setText(wakeUpTimeStr);

                // Maps the stored mode to spinner indexes: "2"→0, "4"→1, "6"→2, "Custom"→3; any
                // other value leaves the selection unchanged.
                switch (remindMeStr)
                {
                    case "2":
                        sp_remindme.setSelection(0);
                        break;
                    case "4":
                        sp_remindme.setSelection(1);
                        break;
                    case "6":
                        sp_remindme.setSelection(2);
                        break;
                    case "Custom":
                        sp_remindme.setSelection(3);
                        break;
                }
            }
            else
            {
                // With no saved rows, the form starts at 22:00 sleep, 06:00 wake and index 1 (the
                // 4-hour mode).
                et_mysleeptime.setText("22:00");
                et_wakeuptime.setText("06:00");
                sp_remindme.setSelection(1);
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }

        txt_wakeuptime.setText(getResources().getString(R.string.wake_up_time)).setFont(new XCCFont("VAGRoundedStd-Light.otf"));
        txt_mysleeptime.setText(getResources().getString(R.string.sleep_time)).setFont(new XCCFont("VAGRoundedStd-Light.otf"));
        txt_remindme.setText(getResources().getString(R.string.remind_me2)).setFont(new XCCFont("VAGRoundedStd-Light.otf"));

        Date date = new Date();

        et_wakeuptime_picker.setDefTime(date);
        et_wakeuptime_picker.setListener((hour, minute) -> et_wakeuptime.setText(Util.formatHourAndMinute(hour, minute)));

        et_mysleeptime_picker.setDefTime(date);
        et_mysleeptime_picker.setListener((hour, minute) -> et_mysleeptime.setText(Util.formatHourAndMinute(hour, minute)));

        // Index 3 is the Custom mode, the only one that shows the custom-time panel.
        sp_remindme.setOnItemSelected(position -> {
            if(position == 3)
            {
                ll_customreminder.setVisibility(View.VISIBLE);
            }
            else
            {
                ll_customreminder.setVisibility(View.GONE);
            }
        });

        loadListCustomReminder();
        addTimeToCustomReminder();
        setFontAndInterface();
    }
    private void setFontAndInterface()
    {
        txt_mysleeptime.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
        txt_remindme.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
        txt_addtime.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
        txt_customreminder.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
        txt_wakeuptime.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
    }
    private void addTimeToCustomReminder()
    {
        // Each picked time becomes a new active row with a random UUID, switched on and marked
        // unsynced. No alarm is armed here; that happens only when the user saves in Custom mode.
        txt_addtime_picker.setListener((i, i2) -> {
            try {
                WaterCustomReminderTime customReminderTime = new WaterCustomReminderTime();
                customReminderTime.Id = UUID.randomUUID().toString();
                customReminderTime.Time = Util.formatHourAndMinute(i,i2);
                customReminderTime.Switch = 1;
                customReminderTime.IsSync = 0;
                customReminderTime.IsActive = 1;
                db().execute(Util.generateInsertOrReplaceQuery(new Object[]{customReminderTime}));

                // Re-reads the table so the new row appears in the list.
                loadListCustomReminder();

            }catch (Exception e)
            {
                LOG(e);
            }
        });
    }
    private void loadListCustomReminder()
    {
        try
        {

            // The ORDER BY must match cleanCustomReminder and customReminder, because adapter
            // positions are reused as request-code suffixes.
            waterCustomReminderTime = db().getDataList(WaterCustomReminderTime.class, "SELECT * FROM WaterCustomReminderTime WHERE IsActive = 1 ORDER BY DateTimeUpdated");

            // The adapter is attached on the UI thread; this method can run from the picker
            // callback and the delete handler.
            OnUI(() -> {
                elv_customreminder.setAdapter(waterCustomReminderTime, R.layout.list_custom_reminder, (itemView, dataM, position) -> {

                    buildView(itemView, (WaterCustomReminderTime)dataM, position);
                });
            });
        }
        catch (Exception e)
        {
            LOG(e);
        }
    }
    private void loadSpRemindMe()
    {
        // Two parallel arrays: the spinner shows displayValue and returns storeValue entries as
        // models, which are the strings compared with "2", "4", "6" and "Custom" elsewhere.
        String[] displayValue = res().getStringArray(R.array.water_custom_reminder);
        String[] storeValue = res().getStringArray(R.array.water_custom_reminder_data);

        OnUI(() -> sp_remindme.setItems(storeValue, displayValue));
    }
    private void buildView(View view,WaterCustomReminderTime waterCustomReminderTimes,int position) {

        ViewHolder.CustomReminderTime holder;
        // Reused row views already carry a holder in their tag, so the child lookups run only once
        // per inflated view.
        if (view.getTag() == null) {
            holder = new ViewHolder.CustomReminderTime();
            holder.sw_customreminder = ui().find(R.id.sw_customreminder, view, iToggleButton.class);
            holder.txtRpeat = ui().find(R.id.txtRpeat, view,iTextView.class);
            holder.wrapperSwitch = (RelativeLayout) ui().find(R.id.wrapperSwitch, view);
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder.CustomReminderTime)view.getTag();
        }
        holder.txtRpeat.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
        // Text comes from the cached list at this position, not from the dataM argument, so both
        // must stay in step.
        holder.txtRpeat.setText(waterCustomReminderTime.get(position).Time);
        // Toggling updates Switch on the cached row and writes the whole cached list back, not
        // just this row.
        holder.sw_customreminder.setOnCheckedChanged(state -> {

            if (state)
            {
                waterCustomReminderTime.get(position).Switch = 1;
            }
            else
            {
                waterCustomReminderTime.get(position).Switch = 0;
            }

            try
            {
                db().execute(Util.generateInsertOrReplaceQuery(waterCustomReminderTime));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }


        });
        // The toggle's state is restored from Switch, where 1 means on.
        holder.sw_customreminder.setChecked(waterCustomReminderTime.get(position).Switch == 1);
        // A long press asks for confirmation before deleting; returning false leaves the event
        // unconsumed.
        holder.wrapperSwitch .setOnLongClickListener(view12 -> {
            try {
                msg().msgParams(getString(R.string.delete_confirmed)).setTheme(XTypes.Theme.HOLO_LIGHT).setButton(getString(R.string.cancel), getString(R.string.ok)).onClicked(which -> {
                    // Only answer 1 from the two-button dialog runs the delete.
                    if (which == 1) {
                        try {
                            // Every slot of the list as it stands is cancelled; the rows left are
                            // armed again below in their new positions.
                            cleanCustomReminder();

                            // Soft delete: IsActive 0 removes the row from every IsActive = 1
                            // query, and IsSync 0 with a fresh DateTimeUpdated marks the change.
                            waterCustomReminderTime.get(position).IsActive = 0;
                            waterCustomReminderTime.get(position).IsSync = 0;
                            waterCustomReminderTime.get(position).DateTimeUpdated = new Date();
                            db().execute(Util.generateInsertOrReplaceQuery(waterCustomReminderTime.get(position)));

                            msg().toast(res().getString(R.string.message_delete_reminder));

                            // Cancels the slot matching this row's position, e.g. position 2 gives
                            // request code Integer.parseInt("1042") = 1042. The PendingIntent
                            // itself is cancelled too.
                            Intent intent = new Intent(context(), WaterCustomReminderService.class);
                            intent.putExtra("CustomId", waterCustomReminderTime.get(position).Id);
                            intent.putExtra("Type",2);
                            PendingIntent pendingIntent;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                pendingIntent = PendingIntent.getService(context(), Integer.parseInt("104"+position), intent, PendingIntent.FLAG_MUTABLE);
                            }
                            else
                            {
                                pendingIntent = PendingIntent.getService(context(), Integer.parseInt("104"+position), intent, PendingIntent.FLAG_MUTABLE);
                            }
                            AlarmManager alarmManager = (AlarmManager)context().getSystemService(Context.ALARM_SERVICE);
                            alarmManager.cancel(pendingIntent);
                            pendingIntent.cancel();


                            // After reloading, the remaining rows shift up, so their positions and
                            // request codes can change; that is why all slots were cleared first.
                            loadListCustomReminder();
                            // Re-arms the remaining custom times only when the saved mode is
                            // Custom.
                            if (db().count("SELECT COUNT(*) FROM WaterReminderTime WHERE Type = 'RemindMe' AND Time = 'Custom'").intValue() > 0)
                                customReminder();
                        } catch (Exception e) {

                            e.printStackTrace();

                        }

                    }
                }).runOnUI().show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        });

    }
    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static WaterReminderFragment newInstance()
    {
        WaterReminderFragment fragment = new WaterReminderFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Packs the given values into a Notification model.
     */
    private Notification createData(int id, String message, XCCDate date, boolean isActive)
    {
        Notification data = new Notification();
        data.id = id;
        data.message = message;
        data.date = date;
        data.isActive = isActive;
        return data;
    }
    private void createNotification(int id, String message, Notification data, XCCDate date)
    {
        // Builds a notification through the framework helper, due at date, that opens
        // WaterTabBarFragment and carries data.
        notif().create(notificationModel -> {
            notificationModel.ID = id;
            notificationModel.Message = message;
            notificationModel.Title = res().getString(R.string.notification_title);
            notificationModel.Icon = R.drawable.action_launcher;
            notificationModel.Data = data;
            notificationModel.ActivityAction = WaterTabBarFragment.class;
            notificationModel.ExecuteDate = date;
        });
    }
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The save item is inflated only if the menu lacks it, so repeated prepare calls do not
        // add duplicates.
        if (menu.findItem(R.id.action_save) == null)
            activity().getMenuInflater().inflate(R.menu.menu_action_save_tick, menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_save:

                // One object is reused for all three writes, with Type, Time and LastUpdatedTime
                // changed between them.
                WaterReminderTime waterReminderTime = new WaterReminderTime();
                Calendar calendar = Calendar.getInstance();

                try {
                    waterReminderTime.Type = "MyWakeUpTime";
                    String[] wakeUpTime = et_wakeuptime.getText().split(":");
                    // Builds today's date at the entered wake-up time with seconds at zero. This
                    // calendar is also the start point for the next interval reminder.
                    calendar.set(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DATE), to()._int(wakeUpTime[0]), to()._int(wakeUpTime[1]), 0);
                    waterReminderTime.Time = to()._string(calendar.getTime(), "HH:mm");
                    waterReminderTime.LastUpdatedTime = to()._string(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
                    db().execute(Util.generateInsertOrReplaceQuery(new Object[]{waterReminderTime}));

                    waterReminderTime.Type = "RemindMe";
                    // Time of the RemindMe row holds the mode string: "2", "4", "6" or "Custom".
                    waterReminderTime.Time = sp_remindme.getModel(sp_remindme.getSelectedItemPosition()).toString();
                    // Move the next reminder past the current time in steps of the selected interval (hours)
                    switch (sp_remindme.getModel(sp_remindme.getSelectedItemPosition()).toString())
                    {
                        case "2":
                            // Example: wake 06:00, now 11:30, mode "4": 06:00 → 10:00 → 14:00, so
                            // the next reminder is 14:00. In Custom mode no branch matches and the
                            // time stays at today's wake-up time.
                            while (calendar.before(Calendar.getInstance()))
                            {
                                calendar.add(Calendar.HOUR, 2);
                            }

                            break;

                        case "4":

                            while (calendar.before(Calendar.getInstance()))
                            {
                                calendar.add(Calendar.HOUR, 4);
                            }

                            break;

                        case "6":

                            while (calendar.before(Calendar.getInstance()))
                            {
                                calendar.add(Calendar.HOUR, 6);
                            }

                            break;

                    }
                    // LastUpdatedTime of the RemindMe row carries the next fire time, which
                    // reminder() reads back.
                    waterReminderTime.LastUpdatedTime = to()._string(calendar.getTime(), "yyyy-MM-dd HH:mm:ss.SSS");
                    db().execute(Util.generateInsertOrReplaceQuery(waterReminderTime));

                    waterReminderTime.Type = "MySleepTime";
                    String[]  myShelpTime = et_mysleeptime.getText().split(":");
                    // The sleep time is only normalised to HH:mm here; it is stored but not used
                    // for scheduling.
                    calendar.set(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DATE), to()._int(myShelpTime[0]), to()._int(myShelpTime[1]), 0);
                    waterReminderTime.Time = to()._string(calendar.getTime(),"HH:mm");
                    waterReminderTime.LastUpdatedTime = to()._string(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
                    db().execute(Util.generateInsertOrReplaceQuery(waterReminderTime));

                    waterReminderTimeDataList = db().getDataList(WaterReminderTime.class, "SELECT * FROM WaterReminderTime");


                } catch (Exception e) {
                    LOG(e);
                }

                // Alarms are armed even if a write above failed, since the try block ends before
                // this check.
                if(sp_remindme.getItemSelected().equals("Custom"))
                {
                    customReminder();
                }
                else
                {
                    reminder();
                }


                msg().msgParams(res().getString(R.string.message_data_saved)).runOnUI().show();

                return true;




            default:


                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Arms the single interval alarm from the stored RemindMe row, then clears all custom-time
     * slots so only one mode stays active.
     */
    public void reminder()
    {
        try
        {
            // The fire time is LastUpdatedTime as computed on save.
            WaterReminderTime data = db().getData(WaterReminderTime.class,"SELECT * FROM WaterReminderTime WHERE Type = 'RemindMe'");
            Intent intent = new Intent(context(), WaterCustomReminderService.class);
            intent.putExtra("Type",1);
            intent.putExtra("CustomId","");
            PendingIntent pendingIntent;
            // Both branches build the same PendingIntent, with request code 104 and Type 1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getService(context(), Integer.parseInt("104"), intent, PendingIntent.FLAG_MUTABLE);
            }
            else
            {
                pendingIntent = PendingIntent.getService(context(), Integer.parseInt("104"), intent, PendingIntent.FLAG_MUTABLE);
            }
            AlarmManager alarmManager = (AlarmManager)context().getSystemService(Context.ALARM_SERVICE);
            // Cancelling first removes any earlier alarm on code 104 before setting the new one.
            alarmManager.cancel(pendingIntent);
            alarmManager.set(AlarmManager.RTC_WAKEUP, to()._date(data.LastUpdatedTime).getTime(), pendingIntent);

            cleanCustomReminder();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Cancels the alarm slot of every active custom row, using request codes "104"+index (1040,
     * 1041, …) in the shared order. Rows are not changed.
     */
    private void cleanCustomReminder()
    {
        try
        {

            List<WaterCustomReminderTime> data =  db().getDataList(WaterCustomReminderTime.class,"SELECT * FROM WaterCustomReminderTime WHERE IsActive = 1 ORDER BY DateTimeUpdated");
            if(data != null)
            {
                for(int a = 0; a < data.size(); a++)
                {
                    // PendingIntent matching ignores extras, so cancelling by component and
                    // request code finds the alarm whatever CustomId it was set with.
                    Intent intent = new Intent(context(), WaterCustomReminderService.class);
                    intent.putExtra("CustomId",data.get(a).Id);
                    intent.putExtra("Type",2);
                    PendingIntent pendingIntent;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        pendingIntent = PendingIntent.getService(context(), Integer.parseInt("104"+a), intent, PendingIntent.FLAG_MUTABLE);
                    }
                    else
                    {
                        pendingIntent = PendingIntent.getService(context(), Integer.parseInt("104"+a), intent, PendingIntent.FLAG_MUTABLE);
                    }
                    AlarmManager alarmManager = (AlarmManager)context().getSystemService(Context.ALARM_SERVICE);
                    alarmManager.cancel(pendingIntent);

                }
            }

        }
        catch (Exception e)
        {
            LOG(e);
        }
    }
    /**
     * Arms one alarm per active custom time at its next daily occurrence and cancels the interval
     * alarm.
     */
    public void customReminder()
    {
        try
        {

            List<WaterCustomReminderTime> data =  db().getDataList(WaterCustomReminderTime.class,"SELECT * FROM WaterCustomReminderTime WHERE IsActive = 1 ORDER BY DateTimeUpdated");
            if(data != null)
            {
                for (int a = 0; a < data.size(); a++)
                {
                    String[] convertDataTime = data.get(a).Time.split(":");
                    // Formatting and parsing now drops the milliseconds, giving the current time
                    // to the second.
                    Date loadDate = to()._date(to()._string(new Date(),"yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
                    Calendar calendar = Calendar.getInstance();
                    // Example: row 07:30, now 09:00, so today 07:30 has passed and the alarm is
                    // set for tomorrow at 07:30. A row at 21:15 stays on today.
                    calendar.set(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DATE), to()._int(convertDataTime[0]), to()._int(convertDataTime[1]), 0);

                    // Times already passed today are scheduled for tomorrow
                    if (loadDate.after(calendar.getTime()))
                    {
                        calendar.add(Calendar.DATE, 1);
                    }

                    Intent intent2 = new Intent(context(), WaterCustomReminderService.class);
                    intent2.putExtra("CustomId",data.get(a).Id);
                    intent2.putExtra("Type",2);
                    PendingIntent pendingIntent2;
                    PendingIntent pendingIntent;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        pendingIntent2 = PendingIntent.getService(context(), Integer.parseInt("104"+a), intent2, PendingIntent.FLAG_MUTABLE);
                        // Request code 104 with the same service component matches the interval
                        // alarm from reminder(), because extras are ignored when matching;
                        // cancelling it switches the interval mode off.
                        pendingIntent = PendingIntent.getService(context(), Integer.parseInt("104"), intent2, PendingIntent.FLAG_MUTABLE);
                    }
                    else
                    {
                        pendingIntent2 = PendingIntent.getService(context(), Integer.parseInt("104"+a), intent2, PendingIntent.FLAG_MUTABLE);
                        pendingIntent = PendingIntent.getService(context(), Integer.parseInt("104"), intent2, PendingIntent.FLAG_MUTABLE);
                    }
                    AlarmManager alarmManager3 = (AlarmManager)context().getSystemService(Context.ALARM_SERVICE);
                    // Each slot is cleared before re-arming, so saving twice does not leave a
                    // stale time on the same code.
                    alarmManager3.cancel(pendingIntent2);
                    alarmManager3.cancel(pendingIntent);
                    alarmManager3.set(AlarmManager.RTC_WAKEUP, calendar.getTime().getTime(), pendingIntent2);
                }
            }



        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
