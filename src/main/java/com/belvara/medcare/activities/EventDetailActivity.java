/*
 * Shows one event, picked by the "id" intent extra, as HTML built in code inside a WebView, with
 * buttons to turn a reminder on or off, open the event location on a map, and share the event's
 * web URL. MAIN loads the Event row and any active EventReminder row for that id. If no event is
 * found it closes the screen; otherwise it wires the two button wrappers. The reminder toggle
 * keeps the EventReminder table and an AlarmManager alarm in step: saveReminder plus
 * setAlarmManager turn it on, and an UPDATE plus stopAlarmManager turn it off. The isReminderSet
 * flag records which of the two states is current.
 */
package com.belvara.medcare.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.models.db.Event;
import com.belvara.medcare.models.db.EventReminder;
import com.belvara.medcare.receiver.EventReminderReceiver;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YActivity;
import com.belvara.xoom.controls.iLinearLayout;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;
import com.google.android.gms.maps.model.LatLng;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class EventDetailActivity extends YActivity {
    private Event event;
    private EventReminder eventReminder;
    /**
     * Picks the English title and content over the other language's fields, both in the HTML and
     * in the map parameters.
     */
    private boolean isEn = true;
    /**
     * Starts true only when an active reminder row exists at load, and each tap on the reminder
     * button flips it; it decides which branch the next tap takes.
     */
    private boolean isReminderSet = false;
    @UI
    WebView webViewEvent;

    @UI
    ImageView ivRemindMe;
    @UI
    TextView tvRemindMe;

    @UI
    ImageView ivShowDirection;
    @UI
    iTextView tvShowDirection;

    @UI
    iLinearLayout wrapperRemindMe;
    @UI
    iLinearLayout wrapperShowDirection;

    @UI(font = "VAGRoundedStd-Bold.ttf")
    iTextView tv_toolbar_title;

    @Override
    protected void MAIN(boolean isRetained, int savedInstanceState) {
        super.MAIN(false, R.layout.activity_event_detail_new);
        Util.sendFirebaseParam("EventDetail",SplashActivity.emailAddress);

        // Any language code other than "ind", compared case-insensitively, counts as English.
        isEn = !Util.getLocalLanguange().equalsIgnoreCase("ind");
        tvRemindMe.setTypeface(util().getFont("VAGRoundedStd-Light.otf"));
        tvShowDirection.setFont(new XCCFont("VAGRoundedStd-Light.otf"));


        if (getIntent().getStringExtra("id") != null) {
            try {
                // Both queries use the same escaped id. The reminder query only matches rows with
                // IsRemind=1, so a reminder that was switched off earlier still loads as not set.
                event = db().getData(Event.class, "SELECT * FROM Event WHERE EventID=" + Util.sqlEscapeString(getIntent().getStringExtra("id")), 0);
                eventReminder = db().getData(EventReminder.class, "SELECT * FROM EventReminder WHERE Id=" + Util.sqlEscapeString(getIntent().getStringExtra("id")) + " AND IsRemind=1", 0);

                if (eventReminder != null) {
                    // A returned row whose Id is empty is not treated as an active reminder.
                    if (!util().isNullOrEmpty(eventReminder.Id)) {
                        isReminderSet = true;
                        ivRemindMe.setImageResource(R.drawable.action_reminder_set);
                    }
                }

            } catch (Exception e) {
                // A failed lookup is only logged; event then stays null and the screen closes
                // further down.
                e.printStackTrace();
            }
        }

        actionBar().setDisplayHomeAsUpEnabled(true);
        actionBar().setHomeButtonEnabled(true);
        actionBar().setTitle(res().getString(R.string.title_event),"VAGRoundedStd-Bold.ttf");

       if (event != null) {
            String date = formattedEventDate();
            // Every interpolated value goes through htmlText, so markup inside the event data
            // shows as text. Title and content follow isEn, while location and date are shown in a
            // single language.
            String html = "<html>\n" +
                    "<body>\n" +
                    "<div>\n" +
                    "\t<img src = '" + htmlText(event.ImageURL) + "'>\n" +
                    "</div>\n" +
                    "<div style='min-height:20px;'></div>\n" +
                    "<div class='vag-bold'>\n" +
                    "\t<h2>" + htmlText(this.isEn ? event.TitleEn : event.TitleId) + "</h2>\n" +
                    "</div>\n" +
                    "<div class='vag-light'>\n" +
                    "\t<span>" + htmlText(event.Location) + "</span>\n" +
                    "</div>\n" +
                    "<div class='vag-light'>\n" +
                    "\t<span>" + htmlText(date) + "</span>\n" +
                    "</div>\n" +
                    "<div style='min-height:20px;'></div>\n" +
                    "<div class='vag-light'>\n" +
                    "\t<pre>" + htmlText(this.isEn ? event.ContentEn : event.ContentID) + "</pre>\n" +
                    "</div>\n" +
                    "</body>\n" +
                    "</html>";

            // The @font-face rules load the fonts from the app's asset folder. The .vag-bold and
            // .vag-light rules apply them to elements inside those divs, and pre-wrap keeps the
            // line breaks of the content while still wrapping long lines.
            final String style = "<style>\n" +
                    "@font-face {\n" +
                    "font-family: 'VAGRoundedStd-Light';" +
                    "src: url('file:///android_asset/fonts/VAGRoundedStd-Light.otf');\n" +
                    "}\n" +
                    "@font-face {\n" +
                    "font-family: 'VAGRoundedStd-Bold';" +
                    "src: url('file:///android_asset/fonts/VAGRoundedStd-Bold.ttf');\n" +
                    "}\n" +
                    "\n" +
                    "body {max-width: 100%;} \n" +
                    "pre {white-space: pre-wrap;} \n" +
                    "img {width: 100%;}\n" +
                    "\n" +
                    ".vag-bold *{\n" +
                    "\tfont-family: 'VAGRoundedStd-Bold';\n" +
                    "}\n" +
                    "\n" +
                    ".vag-light *{\n" +
                    "\tfont-family: 'VAGRoundedStd-Light';\n" +
                    "}\n" +
                    "</style>\n";

            webViewEvent.getSettings().setLoadsImagesAutomatically(true);
            webViewEvent.getSettings().setJavaScriptEnabled(true);
            webViewEvent.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            webViewEvent.setBackgroundColor(Color.WHITE);
            // The style block is placed ahead of the html element, and the whole string is handed
            // over as UTF-8 text with an empty base URL.
            webViewEvent.loadDataWithBaseURL("", style + html, "text/html", "utf-8", "");
        }else{
            // Returning here keeps the handlers below from being set up with a null event.
            finish();
            return;
        }

        // Hides the reminder button once the current time is past the date that
        // Util.formattedDateEventReminderMinus1Day derives from StartDate. StartDate is parsed
        // with the full timestamp pattern.
        if(new Date(System.currentTimeMillis()).after(Util.formattedDateEventReminderMinus1Day(to()._date(event.StartDate, "yyyy-MM-dd HH:mm:ss.SSS")))){
            wrapperRemindMe.setVisibility(View.GONE);
        }

        wrapperRemindMe.setOnClickListener(() -> {
            try {
                if(isReminderSet){
                    // Turning a reminder off keeps the row but sets IsRemind=0 and IsSync=0, and
                    // stamps DateTimeUpdated with the local time from SQLite strftime.
                    db().execute("UPDATE EventReminder SET IsRemind=0,IsSync=0,DateTimeUpdated=(strftime('%Y-%m-%d %H:%M:%f','now','localtime')) WHERE Id="+Util.sqlEscapeString(event.EventID));

                    // Cancels the alarm by rebuilding the same PendingIntent that setAlarmManager
                    // scheduled.
                    stopAlarmManager();

                    isReminderSet = false;
                    ivRemindMe.setImageResource(R.drawable.ic_circle_snooze);
                    tvRemindMe.setTextColor(res().getColor(R.color.event_detail_button_color));
                    msg().msgParams(res().getString(R.string.event_reminder_not_active)).runOnUI().setGravity(Gravity.CENTER).show();
                }else{
                    Date dateNow = new Date(System.currentTimeMillis());
                    // dateReminder is both the cutoff and the alarm time. If the current time is
                    // already past it, nothing is saved, no alarm is set and the button is hidden.
                    Date dateReminder = Util.formattedDateEventReminder(to()._date(event.StartDate, "yyyy-MM-dd HH:mm:ss.SSS"));

                    if (dateNow.after(dateReminder)) {
                        wrapperRemindMe.setVisibility(View.GONE);
                        msg().msgParams(res().getString(R.string.event_start)).setGravity(Gravity.CENTER).runOnUI().show();
                    }else{
                        // The row is written before the alarm is scheduled. saveReminder only logs
                        // its own failures, so the alarm is still set even if the save fails.
                        saveReminder();
                        setAlarmManager(dateReminder);

                        isReminderSet = true;
                        ivRemindMe.setImageResource(R.drawable.action_reminder_set);
                        msg().msgParams(res().getString(R.string.event_reminder_active)).runOnUI().setGravity(Gravity.CENTER).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        wrapperShowDirection.setOnClickListener(() -> {
            // Both Lat and Long must be non-empty; they are then parsed as doubles to build the
            // LatLng.
            if(!util().isNullOrEmpty(event.Lat) && !util().isNullOrEmpty(event.Long)) {
                // Inside the loading ring's listener, the connection is checked first. The event
                // details are then passed to MapsActivity through its static initParam before the
                // activity is started, so that the new screen can read them.
                msg().ringParams(res().getString(R.string.loading_message)).setListener(onMsg -> {
                    if (Util.checkInternetConnection(util())) {
                        OnUI(onMsg::dismiss);

                        MapsActivity.initParam(
                                res().getString(R.string.title_event),
                                isEn ? event.TitleEn:event.TitleId,
                                event.Location,
                                new LatLng(Double.parseDouble(event.Lat),Double.parseDouble(event.Long)),
                                event.Telephone,
                                "",
                                false,
                                null
                        );
                        OnUI(() -> util().startActivity(MapsActivity.class));
                    } else {
                        onMsg.dismiss();
                        msg().msgParams(res().getString(R.string.error_connection_failed)).runOnUI().setGravity(Gravity.CENTER).show();
                    }
                }).show();
            } else{
                msg().msgParams(res().getString(R.string.error_event_location)).runOnUI().setGravity(Gravity.CENTER).show();
            }
        });
    }

    /**
     * String.valueOf turns a null field into the text "null" before encoding, so a missing field
     * shows that word instead of throwing.
     */
    private static String htmlText(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Builds the date line as "day Month year". For example, a start on day 3 and an end on day 5
     * of the same month and year give "3 - 5 <Month> <year>". With a different month or year, the
     * start date is written out in full before " - ".
     */
    private String formattedEventDate() {
        String tanggalEvent = "";

        String tanggalAkhir = "";
        // tanggalAkhir stays empty when EndDate is empty or cannot be parsed. In that case only
        // the full start date is returned.
        if (!util().isNullOrEmpty(event.EndDate)) {
            try {
                Date endDate = to()._date(event.EndDate, "yyyy-MM-dd HH:mm:ss.SSS");
                tanggalAkhir = Util.getDayFromDate(endDate) + " " + Util.formattedMonthFull(endDate) + " " + Util.getYearFromDate(endDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!util().isNullOrEmpty(event.StartDate)) {
            try {
                Date startDate = to()._date(event.StartDate, "yyyy-MM-dd HH:mm:ss.SSS");

                if (!util().isNullOrEmpty(tanggalAkhir)) {
                    Date endDate = to()._date(event.EndDate, "yyyy-MM-dd HH:mm:ss.SSS");
                    final String endYear = Util.getYearFromDate(endDate);
                    final String startYear = Util.getYearFromDate(startDate);

                    final String endMonth = Util.formattedMonthFull(endDate);
                    final String startMonth = Util.formattedMonthFull(startDate);

                    // same month and year: only the start day is shown before the end date
                    if (endMonth.equalsIgnoreCase(startMonth) && endYear.equalsIgnoreCase(startYear)) {
                        // The month and year are left off here because the end date text appended
                        // later already carries them.
                        tanggalEvent = Util.getDayFromDate(startDate);
                    } else {
                        tanggalEvent = Util.getDayFromDate(startDate) + " " + Util.formattedMonthFull(startDate) + " " + Util.getYearFromDate(startDate);
                    }
                } else {
                    tanggalEvent = Util.getDayFromDate(startDate) + " " + Util.formattedMonthFull(startDate) + " " + Util.getYearFromDate(startDate);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!util().isNullOrEmpty(tanggalAkhir)) {
            // These dates are parsed with a date-only pattern, and toDays truncates the
            // difference. So an end less than one whole day after the start counts as zero, and
            // then only the end date text is shown, replacing the start text.
            Date endDate = to()._date(event.EndDate, "yyyy-MM-dd");
            Date startDate = to()._date(event.StartDate, "yyyy-MM-dd");
            long diff = endDate.getTime() - startDate.getTime();
            if (TimeUnit.MILLISECONDS.toDays(diff) > 0) {
                tanggalEvent += " - " + tanggalAkhir;
            } else {
                tanggalEvent = tanggalAkhir;
            }
        }
        return tanggalEvent;
    }

    /**
     * Writes an insert-or-replace statement, so a row for this event that was switched off earlier
     * is overwritten with IsRemind=1 and IsSync=0.
     */
    private void saveReminder() {
        try {
            EventReminder reminder = new EventReminder();
            reminder.Id = event.EventID;
            reminder.IsRemind = 1;
            reminder.IsSync = 0;

            db().execute(Util.generateInsertOrReplaceQuery(new Object[]{reminder}));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The request code is "106" followed by EventID, parsed as an int, so EventID must consist of
     * digits and stay within int range. For example, EventID "42" gives 10642. Both SDK branches
     * build the same immutable broadcast.
     */
    private void setAlarmManager(Date date){
        Intent intentAlarm = new Intent(this, EventReminderReceiver.class);
        intentAlarm.putExtra("id", event.EventID);

        PendingIntent pendingIntent;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            pendingIntent = PendingIntent.getBroadcast(this,
                    Integer.parseInt("106" + event.EventID),
                    intentAlarm,
                    PendingIntent.FLAG_IMMUTABLE
            );
        }else{
            pendingIntent = PendingIntent.getBroadcast(this,
                    Integer.parseInt("106" + event.EventID),
                    intentAlarm,
                    PendingIntent.FLAG_IMMUTABLE
            );
        }

        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP takes wall-clock milliseconds and can wake the device. Since API 19, set() is
        // inexact, so delivery may come later than the requested time.
        manager.set(AlarmManager.RTC_WAKEUP, date.getTime(), pendingIntent);
    }

    /**
     * Builds a PendingIntent that matches the scheduled one through the same receiver class and
     * request code; intent extras do not count when PendingIntents are matched. It cancels both
     * the alarm and the PendingIntent itself.
     */
    private void stopAlarmManager(){
        PendingIntent pendingIntent = null;
        Intent intentAlarm = new Intent(this, EventReminderReceiver.class);
        intentAlarm.putExtra("id", event.EventID);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            pendingIntent = PendingIntent.getBroadcast(this,
                    Integer.parseInt("106" + event.EventID),
                    intentAlarm,
                    PendingIntent.FLAG_IMMUTABLE
            );
        }else{
            pendingIntent = PendingIntent.getBroadcast(this,
                    Integer.parseInt("106" + event.EventID),
                    intentAlarm,
                    PendingIntent.FLAG_IMMUTABLE
            );
        }

        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        manager.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail_event, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen. Share shows a loading ring, checks the connection, and then
        // shares WebURL only if it is non-empty. Every item still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }else if (item.getItemId() == R.id.actionShare){
            msg().ringParams(res().getString(R.string.loading_message)).setListener(onMsg -> {
                if (Util.checkInternetConnection(util())) {
                    OnUI(() -> {
                        onMsg.dismiss();
                        if (!util().isNullOrEmpty(event.WebURL)) {
                            shareContent();
                        } else{
                            msg().msgParams(res().getString(R.string.error_event_url)).runOnUI().setGravity(Gravity.CENTER).show();
                        }
                    });
                } else {
                    OnUI(onMsg::dismiss);
                    msg().msgParams(res().getString(R.string.error_connection_failed)).runOnUI().setGravity(Gravity.CENTER).show();
                }
            }).show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends WebURL as plain text through the system chooser.
     */
    private void shareContent(){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, event.WebURL);
        sendIntent.setType("text/plain");

        Intent shareIntent = Intent.createChooser(sendIntent, res().getString(R.string.share) + "...");
        startActivity(shareIntent);
    }
}
