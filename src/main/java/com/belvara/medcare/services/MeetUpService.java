/*
 * Keeps meet-up member locations in the local database current by polling a web API from a
 * foreground service. The first start registers a private receiver for the MeetUpService action
 * and runs a background loop: it broadcasts a heartbeat, sleeps the configured interval, starts a
 * location request unless one is still pending, and checks whether the user has been inactive too
 * long. The static isStart and the instance flags isKeepAlive and isStillOnProcess are shared
 * between that loop, the receiver and the response handler. Responses become MeetUpMemberLocation
 * rows with a computed Distance, are saved, and listeners are told to refresh.
 */
package com.belvara.medcare.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.models.api.meetup.MeetUpMemberLocationResponse;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.MeetUp;
import com.belvara.medcare.models.db.MeetUpMemberLocation;
import com.belvara.medcare.models.db.Parameter;
import com.belvara.medcare.models.db.Setting;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.api.XService;
import com.belvara.xoom.models.JsonModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class MeetUpService extends XService {
    /**
     * Static, so it is shared by every instance in the process; it keeps a second start from
     * registering the receiver again or running a second loop.
     */
    private static boolean isStart = false;
    /**
     * Default of 30 seconds between rounds, replaced by the IntervalRequestLocation setting when
     * that setting has a value.
     */
    private int LOCATION_REQUEST_DELAY_IN_SECOND = 30;
    /**
     * Default of 60 minutes of inactivity before the service stops itself, replaced by the
     * AutoOfflineDuration setting when that setting has a value.
     */
    private int LOCATION_REQUEST_OFF_IN_MINUTE = 60;
    /**
     * Set before a request is made and cleared at the end of the response handler, so rounds that
     * come while a response is still pending skip the request.
     */
    private boolean isStillOnProcess = false;
    /**
     * Holds the raw response text from the listener for the background task that parses it.
     */
    private String result;
    private boolean isKeepAlive = false;

    @Override
    public void onCreate() {
        super.onCreate();
        createActiveNotification();
    }

    @Override
    protected void start() {
        // Set on every start command; whether a new loop and receiver are created is decided only
        // by the isStart check below.
        isKeepAlive = true;
        if(!isStart){
            isStart = true;
            IntentFilter filter = new IntentFilter("MeetUpService");

            // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from inside this app.
            ContextCompat.registerReceiver(this,mReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            OnBackground(()-> {
                // Both settings are read once when the loop starts, so a changed setting takes
                // effect only after the service is started again.
                setLocationRequestDelay();
                setAutoOfflineDuration();

                isKeepAlive = true;
                while (isKeepAlive) {
                    Intent intent = new Intent("RefreshListMeetUp");
                    intent.putExtra("lastActiveMine", "" + System.currentTimeMillis());
                    // Each round first sends the current time as lastActiveMine; the sleep comes
                    // before the request, so the first fetch happens one interval after start,
                    // e.g. after 30000 ms with the default 30 seconds.
                    this.sendBroadcast(intent);

                    util().sleep(LOCATION_REQUEST_DELAY_IN_SECOND * 1000);
                    if (!isStillOnProcess){
                        isStillOnProcess = true;
                        getMemberLocation();
                    }

                    // Runs every round, whether or not a request was started in it.
                    validateService();
                }
            });
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only an indicator extra equal to off, in any letter case, stops the service.
            // Clearing isKeepAlive ends the loop after its current round, and clearing isStart
            // lets a later start build the loop again.
            if (intent.getStringExtra("indicator")!=null && intent.getStringExtra("indicator").equalsIgnoreCase("off")){
                isKeepAlive = false;
                isStart = false;
                stopSelf();
            }
        }
    };

    /**
     * A missing or empty setting, or any exception, leaves the current value in place.
     */
    private void setAutoOfflineDuration(){
        try {
            Setting duration;

            String sql = "SELECT * FROM Setting WHERE Key=" + Util.sqlEscapeString("AutoOfflineDuration");
            duration = db().getData(Setting.class, sql,0);

            if (duration != null && !util().isNullOrEmpty(duration.Value))
                LOCATION_REQUEST_OFF_IN_MINUTE = to()._int(duration.Value);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setLocationRequestDelay(){
        try {
            Setting delay;
            String sql = "SELECT * FROM Setting WHERE Key=" + Util.sqlEscapeString("IntervalRequestLocation");
            delay = db().getData(Setting.class, sql,0);

            if (delay != null && !util().isNullOrEmpty(delay.Value))
                LOCATION_REQUEST_DELAY_IN_SECOND = to()._int(delay.Value);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Stops the service when the LastActiveMine value, read as epoch milliseconds, is more than
     * LOCATION_REQUEST_OFF_IN_MINUTE minutes old. Minutes are truncated, so with the default 60 an
     * age of 60 minutes 59 seconds gives 60 and the service keeps running, while 61 minutes stops
     * it. A missing row or a failed parse leaves the service running.
     */
    private void validateService(){
        Parameter lastActive;
        try {
            lastActive = db().getData(Parameter.class, "SELECT * FROM Parameter WHERE ParameterType='LastActiveMine'",0);
            if (lastActive != null) {
                Date last = new Date(to()._long(lastActive.Value));
                Date now = new Date(System.currentTimeMillis());
                long minute = TimeUnit.MILLISECONDS.toMinutes(now.getTime() - last.getTime());

                if (minute > LOCATION_REQUEST_OFF_IN_MINUTE){
                    isKeepAlive = false;
                    isStart = false;
                    stopSelf();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered first, before the superclass teardown and the foreground
        // removal.
        unregisterReceiver(mReceiver);

        super.onDestroy();
        stopActiveForeground();
    }

    private void stopActiveForeground() {
        stopForeground(Service.STOP_FOREGROUND_REMOVE);
    }

    /**
     * Requests the member locations changed since the newest ModifiedDate stored locally, so each
     * poll asks only for newer rows.
     */
    private void getMemberLocation() {
        String url = Constants.API_MEET_UP_MEMBER_LOCATION_URL;

        MeetUpMemberLocation meetUpMemberLocation;
        try {
            // DATETIME sorts by the parsed timestamp rather than by raw text; the newest row
            // supplies the lastmodified parameter.
            meetUpMemberLocation = db().getData(MeetUpMemberLocation.class, "SELECT * FROM MeetUpMemberLocation ORDER BY DATETIME([ModifiedDate]) DESC LIMIT 1",0);
        } catch (Exception e) {
            e.printStackTrace();
            meetUpMemberLocation = null;
        }

        Account account;
        try {
            // The first Account row supplies the mobile account id; without an account an empty id
            // is sent.
            account = db().getData(Account.class, "SELECT * FROM [Account]",0);
        } catch (Exception e) {
            e.printStackTrace();
            account = null;
        }

        String[][] params = new String[][]{
                {"accountMobileID", account != null ? "" + account.AccountMobileID : ""},
                {"applicationID", "1"},
                {"lastmodified", meetUpMemberLocation == null ? "1990-01-01 00:00:00.000" : meetUpMemberLocation.ModifiedDate}
        };

        HashMap<String, String> headerMap = Util.getAuthenticationHeader(service(), json());

        service().setURL(url)
                .setHeader(headerMap)
                .setHttp(XTypes.HTTP.GET)
                .setType(XTypes.Service.Asynchronous)
                .setParameter(params)
                .setListener((result, program)->{
                    // The listener copies the response into the field, and the background task
                    // reads it from there.
                    this.result = result;
                    OnBackground(()-> {
                        // An empty body or an empty JSON array counts as no changes: nothing is
                        // saved or broadcast, and only isStillOnProcess is cleared.
                        if (!util().isNullOrEmpty(this.result) && !this.result.equalsIgnoreCase("[]")) {
                            ArrayList<MeetUpMemberLocationResponse> response = json()
                                    .deserialize(this.result, new JsonModel<ArrayList<MeetUpMemberLocationResponse>>() {
                                    });

                            if (response != null && response.size() > 0) {
                                ArrayList<MeetUpMemberLocation> temp = new ArrayList<>();

                                for (MeetUpMemberLocationResponse i : response) {
                                    MeetUpMemberLocation obj = new MeetUpMemberLocation();
                                    // Numeric ids are stored as text, booleans as 1 or 0, and null
                                    // strings as empty strings.
                                    obj.MeetUpID = "" + i.getMeetUpID();
                                    obj.AccountMobileID = "" + i.getAccountMobileID();
                                    obj.IsLogin = i.isLogin()?1:0;
                                    obj.LoginDate = i.getLoginDate()==null?"":i.getLoginDate();
                                    obj.IsShowLocation = i.isShowLocation()?1:0;
                                    obj.Lat = i.getLat()==null?"":i.getLat();
                                    obj.Long = i.getLong()==null?"":i.getLong();
                                    obj.Location = i.getLocation()==null?"":i.getLocation();
                                    obj.Status = i.isStatus()?1:0;
                                    obj.CreatedDate = i.getCreatedDate()==null?"":i.getCreatedDate();
                                    obj.ModifiedDate = i.getModifiedDate()==null?"":i.getModifiedDate();

                                    try {
                                        MeetUp size = db().getData(MeetUp.class, "SELECT * FROM MeetUp WHERE MeetUpID="+Util.sqlEscapeString(""+i.getMeetUpID()));
                                        if (size != null){
                                            // Distance depends on the meet-up. When TargetTypeID
                                            // is non-zero and both the meet-up and the member have
                                            // coordinates, it is the real distance in meters.
                                            // Otherwise NotifyTypeID 1 gives -1, 2 gives
                                            // Float.MAX_VALUE, and any other value gives 0, as
                                            // does a meet-up missing from the local table.
                                            if (size.TargetTypeID != 0 && !util().isNullOrEmpty(size.Lat) && !util().isNullOrEmpty(size.Long) && !util().isNullOrEmpty(obj.Lat) && !util().isNullOrEmpty(obj.Long)){
                                                // Double.parseDouble throws on coordinates that are
                                                // not numbers; the catch below logs it, no Distance
                                                // is assigned here, and the row is still added.
                                                float distance = Util.getDistanceInMeter(Double.parseDouble(obj.Lat), Double.parseDouble(obj.Long), Double.parseDouble(size.Lat), Double.parseDouble(size.Long));
                                                obj.Distance = distance;
                                            }
                                            else if (size.NotifyTypeID == 1) {
                                                obj.Distance = -1;
                                            }
                                            else if (size.NotifyTypeID == 2) {
                                                obj.Distance = Float.MAX_VALUE;
                                            }
                                            else {
                                                obj.Distance = 0;
                                            }
                                        }
                                        else
                                            obj.Distance = 0;
                                    }catch (Exception ex){
                                        ex.printStackTrace();
                                    }

                                    temp.add(obj);
                                }

                                if (temp.size() > 0){
                                    // Rows go to the util helper in slices of 400. Each obj it
                                    // hands to the callback becomes one insert-or-replace
                                    // statement, and a failed statement is only logged.
                                    Util.sliceArrayListAndDoTheJob(temp, 400, (obj)-> {
                                        try {
                                            db().execute(Util.generateInsertOrReplaceQuery(obj));
                                        } catch (Exception ex){
                                            ex.printStackTrace();
                                        }
                                    });
                                }

                                // Listeners are notified through both an app broadcast and
                                // the util broadcaster.
                                Intent intent = new Intent("RefreshListMeetUp");
                                intent.putExtra("refresh", "1");
                                this.sendBroadcast(intent);

                                util().broadcaster().sendData("refresh", "1");

                                Log.d("MeetUp", "broadcast send");
                            }
                        }
                        // Cleared at the end of this task on both the empty and the non-empty
                        // path, so the next loop round may start a new request.
                        isStillOnProcess = false;
                    });
                }).execute();
    }

    /**
     * Registers the same channel id as the other services in this package; registering an id that
     * already exists does not change its importance.
     */
    private void createNotificationChannel(){
        CharSequence name = "Medcare Channel";
        String description = "medcare_channel_desc";
        int importance = NotificationManager.IMPORTANCE_MIN;
        NotificationChannel channel = new NotificationChannel("com.belvara.medcare.foreground", name, importance);
        channel.setDescription(description);
        // Register the channel with the system. You can't change the importance or other notification behaviors after this.
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void createActiveNotification(){
        createNotificationChannel();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(MeetUpService.this,"com.belvara.medcare.foreground");
        NotificationCompat.BigTextStyle bigtext = new NotificationCompat.BigTextStyle();
        bigtext.setBigContentTitle(getString(R.string.notification_msg));
        builder.setStyle(bigtext);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setPriority(NotificationCompat.PRIORITY_MIN);
        Intent activityIntent = new Intent();

        PendingIntent intentFull = null;
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            intentFull = PendingIntent.getActivity(this, 0, activityIntent, PendingIntent.FLAG_IMMUTABLE);
        }
        else{
            intentFull = PendingIntent.getActivity(this, 0, activityIntent, PendingIntent.FLAG_IMMUTABLE);
        }

        // Build notification as an ongoing foreground service.
        builder.setFullScreenIntent(intentFull, true);

        // Called from onCreate, so the service is in the foreground before start runs; the other
        // services here use the same id, 123.
        startForeground(123, builder.build());
    }
}
