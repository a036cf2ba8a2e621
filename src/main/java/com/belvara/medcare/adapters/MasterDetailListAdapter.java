/*
 * Binds an expandable list whose groups are ChallengeDetail days from masters and whose children
 * are the ChallengeWorkout lists stored in details under each day object. Group rows show a day
 * label, a name and a sign icon. The icon's visibility follows the parent Challenge's IsStart, and
 * its image and tag follow the day's Done value. Only the activeDay row, while it is undone or was
 * modified today, gets a click handler. That handler flips the icon, writes Done to both the
 * in-memory day and the ChallengeDetail table, may show a completion message, then reschedules the
 * reminder alarm through initReminder.
 */
package com.belvara.medcare.adapters;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvara.medcare.R;
import com.belvara.medcare.models.db.Challenge;
import com.belvara.medcare.models.db.ChallengeDetail;
import com.belvara.medcare.models.db.ChallengeWorkout;
import com.belvara.medcare.services.ChallengeReminderService;
import com.belvara.xoom.Interfaces;
import com.belvara.xoom.core.ConverterInterface;
import com.belvara.xoom.core.DBInterface;
import com.belvara.xoom.core.MessageDialogInterface;
import com.belvara.xoom.core.NotificationInterface;
import com.belvara.xoom.core.UtilityInterface;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

public class MasterDetailListAdapter extends BaseExpandableListAdapter {

    /**
     * Lookups use the same ChallengeDetail instances that sit in masters as keys, so every entry
     * of masters must be a key here or the child methods fail on a null list.
     */
    private LinkedHashMap<ChallengeDetail, List<ChallengeWorkout>> details;
    /**
     * Group order comes from this list; the click handler changes its entries in place, so a later
     * rebind of the row reads the new Done and ModifiedDate.
     */
    private List<ChallengeDetail> masters;

    private Interfaces.iRun0 cancelNotificationListener;

    private Resources res;
    private MessageDialogInterface.UserInterface msg;
    private NotificationInterface.UserInterface notif;
    private UtilityInterface.UserInterface util;
    private ConverterInterface.UserInterface to;
    private DBInterface.UserInterface db;
    /**
     * The one day whose sign can be toggled; rows are matched to it by ChallengeDetailID, not by
     * object identity.
     */
    private ChallengeDetail activeDay;
    
    private Context context;
    private int statusIsExpand = 2;
    private int initiatorSign; 

    public MasterDetailListAdapter(Context context, List<ChallengeDetail> masters,
                                   LinkedHashMap<ChallengeDetail, List<ChallengeWorkout>> details,
                                   DBInterface.UserInterface db,
                                   ConverterInterface.UserInterface to,
                                   ChallengeDetail activeDay,
                                   MessageDialogInterface.UserInterface msg,
                                   Resources res,
                                   NotificationInterface.UserInterface notif,
                                   UtilityInterface.UserInterface util,
                                   Interfaces.iRun0 cancelNotificationListener) {
        this.context = context;
        this.masters = masters;
        this.details = details;
        this.initiatorSign = 0;

        this.db = db;
        this.to = to;
        this.msg = msg;
        this.res = res;
        this.activeDay = activeDay;
        this.notif = notif;
        this.util = util;
        this.cancelNotificationListener = cancelNotificationListener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this.details.get(this.masters.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) { return true;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final String challengeWorkoutName = ((ChallengeWorkout) getChild(groupPosition, childPosition)).Name.toString();
        final ImageView imgView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item, null);
        }
        TextView challengeWorkout = (TextView) convertView
                .findViewById(R.id.tvActivity);
        challengeWorkout.setText(challengeWorkoutName);

        imgView = (ImageView) convertView
                .findViewById(R.id.ivImage);
        // Picasso loads ImageURL asynchronously, so the image may appear after the row has already
        // been returned.
        Picasso.with(this.context).load(((ChallengeWorkout) getChild(groupPosition, childPosition)).ImageURL).into(imgView);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.details.get(this.masters.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.masters.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.masters.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int listPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_group, null);
        }

        final String day = ((ChallengeDetail) getGroup(listPosition)).Day.toString();
        final String detail = ((ChallengeDetail) getGroup(listPosition)).Name;
        
        final TextView tvDay = (TextView) convertView.findViewById(R.id.tvDay);
        tvDay.setTypeface(null, Typeface.BOLD);
        // No separator is inserted, so any space between the label and the day number has to come
        // from the challenge_day string itself.
        tvDay.setText(res.getString(R.string.challenge_day) + day);
        TextView tvDetail = (TextView) convertView.findViewById(R.id.tvDetail);
        tvDetail.setText(detail);
        
        final ImageView ivSign = (ImageView) convertView.findViewById(R.id.ivSign);
        final LinearLayout llSign = (LinearLayout) convertView.findViewById(R.id.llSign);

        // Runs a database query on every bind to read the parent Challenge; if it throws, the
        // exception is only printed and the icon keeps whatever visibility the recycled row last
        // had.
        try {
            Challenge currentChallenge = db.getData(Challenge.class,
                    String.format("SELECT * FROM Challenge WHERE ChallengeID = '%s'",
                            ((ChallengeDetail) getGroup(listPosition)).ChallengeID));

            if (currentChallenge.IsStart == 0) {
                ivSign.setVisibility(View.GONE);
            } else {
                ivSign.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The tag records which drawable is shown, as an Integer resource id; the click handler
        // reads it back to choose the toggle direction, so image and tag are always set together.
        // Done of 0 shows collapse, any other value shows expand.
        if (((ChallengeDetail) getGroup(listPosition)).Done.equals(0)) {
            ivSign.setImageResource(R.drawable.collapse);
            ivSign.setTag(R.drawable.collapse);
        } else {
            ivSign.setImageResource(R.drawable.expand);
            ivSign.setTag(R.drawable.expand);
        }

        // prepare where today and tomorrow
        Calendar _calToday = Calendar.getInstance();
        _calToday.set(Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH),
                Calendar.getInstance().get(Calendar.DATE), 0, 0, 0);

        Calendar _calTomorrow = Calendar.getInstance();
        // Both bounds are midnight; tomorrow is passed as DATE + 1 and the lenient Calendar rolls
        // it over, so on 31 January the value 32 becomes 1 February.
        _calTomorrow.set(Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH),
                (Calendar.getInstance().get(Calendar.DATE) + 1), 0, 0, 0);

        // The toggle is enabled only for the activeDay row, and only while that day is undone or
        // its ModifiedDate falls strictly between today's and tomorrow's midnight. Example: a day
        // marked done at 09:15 today stays clickable until midnight and can be undone, while one
        // marked done yesterday is locked.
        if (activeDay != null
                && this.masters.get(listPosition).ChallengeDetailID.equals(activeDay.ChallengeDetailID)
                && (((ChallengeDetail) getGroup(listPosition)).Done.intValue() == 0
                    || (to._date(((ChallengeDetail) getGroup(listPosition)).ModifiedDate, "yyyy-MM-dd HH:mm:ss.SSS").after(_calToday.getTime())
                        && to._date(((ChallengeDetail) getGroup(listPosition)).ModifiedDate, "yyyy-MM-dd HH:mm:ss.SSS").before(_calTomorrow.getTime())))) {

            // The listener captures listPosition and ivSign from this bind; each rebind of the row
            // replaces the listener set by the previous one.
            llSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final ImageView _ivSign = ivSign;
                    
                    notif.cancel(811);
                    
                    // Tag expand means the day is currently done, so this branch marks it undone;
                    // the else branch marks it done.
                    if (_ivSign.getTag().equals(R.drawable.expand)) {
                        _ivSign.setImageResource(R.drawable.collapse);
                        _ivSign.setTag(R.drawable.collapse);
                        
                        try {
                            Calendar c = Calendar.getInstance();
                            // The in-memory day is updated before the database write, so a rebind
                            // shows the new state even if the write then fails.
                            masters.get(listPosition).Done = 0;
                            masters.get(listPosition).ModifiedDate = to._string(c.getTime());
                            db.execute("UPDATE ChallengeDetail SET Done = 0, IsSync = 0, ModifiedDate = '" + to._string(c.getTime(), "yyyy-MM-dd HH:mm:ss.SSS") + "', DateTimeUpdated = (STRFTIME('%Y-%m-%d %H:%M:%f', 'now', 'localtime')) WHERE ChallengeDetailID = " + masters.get(listPosition).ChallengeDetailID);
                            
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    } else {
                        _ivSign.setImageResource(R.drawable.expand);
                        _ivSign.setTag(R.drawable.expand);
                        
                        try {
                            Calendar c = Calendar.getInstance();
                            masters.get(listPosition).Done = 1;
                            masters.get(listPosition).ModifiedDate = to._string(c.getTime());
                            db.execute("UPDATE ChallengeDetail SET Done = 1, IsSync = 0, ModifiedDate = '" + to._string(c.getTime(), "yyyy-MM-dd HH:mm:ss.SSS") + "', DateTimeUpdated = (STRFTIME('%Y-%m-%d %H:%M:%f', 'now', 'localtime')) WHERE ChallengeDetailID = " + masters.get(listPosition).ChallengeDetailID);

                            // congratulate when the last day of the challenge is done
                            if (db.getData(ChallengeDetail.class, "SELECT * FROM ChallengeDetail WHERE ChallengeID = " + masters.get(listPosition).ChallengeID + " ORDER BY Day DESC LIMIT 1").Done == 1) {
                                // The check above reads only the highest-Day row, so it passes on
                                // any done-marking while that last day is done, including the
                                // click that has just completed it.
                                Challenge currentChallenge = db.getData(Challenge.class, "SELECT * FROM Challenge WHERE ChallengeID = " + masters.get(listPosition).ChallengeID);
                                msg.msgParams(res.getString(R.string.challenge_congratulatory_1) + " " + currentChallenge.Name +" "+ res.getString(R.string.challenge_congratulatory_2)).runOnUI().show();
                            }

                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    //set notif reminder
                    initReminder(masters.get(listPosition).ChallengeID);
                }
            });
        } else {
            // A recycled row may still carry the active day's listener, so it is cleared for every
            // other row.
            llSign.setOnClickListener(null);
        }

        return convertView;
    }

    /**
     * Replaces the pending reminder alarm with one set for tomorrow at the ReminderTime of the
     * lowest-numbered undone day. The old alarm is cancelled through a PendingIntent built with
     * the same service, request code and intent, so the cancel matches it. Any failure is only
     * printed; if it happens after the cancel, no alarm remains.
     */
    private void initReminder(int challengeID) {
        try {
            Intent intent = new Intent(context, ChallengeReminderService.class);
            intent.putExtra("Type", 1);
            intent.putExtra("CustomId", masters.get(0).ChallengeID);

            // Android 12 (API S) and later require a PendingIntent to declare mutability, so
            // FLAG_IMMUTABLE is added only there; FLAG_UPDATE_CURRENT refreshes the extras of a
            // matching existing intent.
            int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?  PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;

            PendingIntent pendingIntent = PendingIntent.getService(this.context, Integer.parseInt("105"), intent, flag);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);

            // ReminderTime is split on a literal dot (the regex escapes it), so "07.30" yields
            // hour 7 and minute 30. If no undone day remains, get(0) on the empty result throws
            // and the catch leaves no alarm set.
            String[] _data = db.getDataList(ChallengeDetail.class,
                    "SELECT * FROM ChallengeDetail WHERE Done = 0 AND ChallengeID = " + masters.get(0).ChallengeID + " ORDER BY Day ASC")
                    .get(0).ReminderTime.split("\\.");

            Calendar _calToday = Calendar.getInstance();
            Calendar _calTomorrow = Calendar.getInstance();
            // The alarm is always for tomorrow, never later today, with seconds zeroed; DATE + 1
            // relies on the lenient Calendar to roll past the end of the month.
            _calTomorrow.set(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), (Calendar.getInstance().get(Calendar.DATE) + 1), to._int(_data[0]), to._int(_data[1]), 0);

            alarmManager.set(AlarmManager.RTC_WAKEUP, _calTomorrow.getTimeInMillis(), pendingIntent);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

}
