/*
 * A foreground service that polls the backend for the locations of accepted friends and caches
 * them in the local FriendLocation table. start registers a receiver that listens for an "off"
 * signal, then runs a background loop. Each pass of the loop broadcasts "RefreshList", sleeps for
 * the configured interval and requests locations unless a request is still pending. It then stops
 * the service once the stored LastActiveMine time is older than the auto-offline window. The
 * static isStart flag stops a second start from creating another receiver and loop, and
 * isStillOnProcess stops requests from overlapping.
 */
package com.belvara.medcare.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.models.api.friend.FriendLocationResponse;
import com.belvara.medcare.models.db.Friend;
import com.belvara.medcare.models.db.FriendLocation;
import com.belvara.medcare.models.db.Parameter;
import com.belvara.medcare.models.db.Setting;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.api.XService;
import com.belvara.xoom.models.JsonModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class FriendService extends XService {
    /**
     * Static, so it is shared by every instance of the service. start sets it, and it is cleared
     * by the receiver or by validateService, which lets a later start run a new loop.
     */
    private static boolean isStart;
    private String result;
    /**
     * Defaults, replaced from Setting rows when the loop begins. The poll interval is in seconds
     * and is multiplied by 1000 for the sleep, so 30 becomes 30000 ms.
     */
    private int LOCATION_REQUEST_DELAY_IN_SECOND = 30;
    /**
     * Minutes allowed since LastActiveMine before validateService ends the loop.
     */
    private int LOCATION_REQUEST_OFF_IN_MINUTE = 60;
    /**
     * Set just before a request and cleared by every exit path of getFriendLocation, including the
     * response handler. While it is true, loop passes skip fetching, so a slow response never
     * causes a second request.
     */
    private boolean isStillOnProcess = false;
    /**
     * The loop's condition. Clearing it lets the loop finish its current pass and then exit.
     */
    private boolean isKeepAlive = false;
    /**
     * Lets onDestroy unregister mReceiver only when start actually registered it.
     */
    private boolean isReceiverRegistered = false;


    @Override
    public void onCreate() {
        super.onCreate();
        // Puts the service in the foreground as soon as it is created, before start runs.
        createActiveNotification();
    }

    @Override
    protected void start() {
        // Set on every call, including a repeated call that returns early below.
        isKeepAlive = true;
        if (!isStart) {
            isStart = true;
            IntentFilter mRegisterIntentFilter = new IntentFilter("FriendService");
            // RECEIVER_NOT_EXPORTED means only broadcasts from this app with the action
            // "FriendService" reach mReceiver.
            ContextCompat.registerReceiver(this, mReceiver, mRegisterIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            isReceiverRegistered = true;
        } else
            return;
        // Both settings are read once per loop start, so a changed Setting row takes effect only
        // after the service is stopped and started again.
        OnBackground(() -> {
            setLocationRequestDelay();
            setAutoOfflineDuration();
            isKeepAlive = true;
            while (isKeepAlive) {
                // The broadcast comes before the sleep, so the first "RefreshList" is sent at once
                // rather than after one interval.
                Intent localIntent = new Intent("RefreshList");
                localIntent.putExtra("lastActiveMine", "" + System.currentTimeMillis());
                this.sendBroadcast(localIntent);


                //ambil data friend dari API
                util().sleep((LOCATION_REQUEST_DELAY_IN_SECOND * 1000));
                // Skips the fetch while the previous response has not been handled yet; the sleep
                // and validateService still run.
                if (!isStillOnProcess) {
                    Log.e("friend", "get friend");
                    isStillOnProcess = true;
                    getFriendLocation();
                }


                // Checked on every pass, whether or not a fetch was made. Once it clears
                // isKeepAlive, the while test ends the loop.
                validateService();

            }
        });
    }

    private void setAutoOfflineDuration() {
        try {
            // If the row is missing or its Value is empty, the current value stays. Any exception
            // is printed before the assignment, so the default is kept.
            Setting setting = db().getData(Setting.class, "SELECT * FROM Setting WHERE Key=" + Util.sqlEscapeString("AutoOfflineDuration"), 0);
            if (setting != null && !util().isNullOrEmpty(setting.Value))
                LOCATION_REQUEST_OFF_IN_MINUTE = to()._int((setting.Value));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Same lookup as setAutoOfflineDuration, but for the poll interval in seconds.
     */
    private void setLocationRequestDelay() {
        try {
            Setting setting = db().getData(Setting.class, "SELECT * FROM Setting WHERE Key=" + Util.sqlEscapeString("IntervalRequestLocation"), 0);
            if (setting != null && !util().isNullOrEmpty(setting.Value))
                LOCATION_REQUEST_DELAY_IN_SECOND = to()._int((setting.Value));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * LastActiveMine holds epoch milliseconds as text. If it was 90 minutes ago and the window is
     * 60, then 90 > 60 and the service stops. Without that Parameter row, this check never stops
     * the service.
     */
    private void validateService() {
        try {
            var param = db().getData(Parameter.class, "SELECT * FROM Parameter WHERE ParameterType='LastActiveMine'", 0);
            if (param != null) {
                Date lActive = new Date(to()._long(param.Value));
                Date now = new Date(System.currentTimeMillis());

                // toMinutes truncates, so a gap of 60 minutes 59 seconds counts as 60 and does not
                // exceed a window of 60.
                long diffInMinute = TimeUnit.MILLISECONDS.toMinutes(now.getTime() - lActive.getTime());

                //stop service
                if (diffInMinute > LOCATION_REQUEST_OFF_IN_MINUTE) {
                    // Resetting the static flag together with stopSelf lets a later start begin a
                    // fresh loop.
                    isKeepAlive = false;
                    isStart = false;
                    stopSelf();
                    Log.e("friend", "stopSelf");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Reacts only to an "indicator" extra equal to "off", ignoring case. Any other intent with the
     * action "FriendService" is ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The null check keeps a broadcast without the extra from throwing.
            if (intent.getStringExtra("indicator") != null && intent.getStringExtra("indicator").equalsIgnoreCase("off")) {
                isKeepAlive = false;
                isStart = false;
                stopSelf();
            }
        }
    };

    private void stopActiveForeground() {
        stopForeground(STOP_FOREGROUND_REMOVE);
    }

    @Override
    public void onDestroy() {
        if (isReceiverRegistered) {
            // The flag is reset so this unregister happens at most once.
            unregisterReceiver(mReceiver);
            isReceiverRegistered = false;
        }
        super.onDestroy();
        // Removes the foreground notification after the base class has been torn down.
        stopActiveForeground();
    }

    /**
     * Joins the ids of friends with FriendStatusID 4 and Status 1 into a comma list and sends an
     * asynchronous GET. The handler upserts the returned rows and broadcasts a refresh. Example:
     * ids 11, 12 and 13 give "11,12,13".
     */
    private void getFriendLocation() {
        try {
            var friendList = db().getDataList(Friend.class, "SELECT * FROM Friend WHERE FriendStatusID=4 AND Status=1");

            // With no matching friends no request is made, so the else branch clears the pending
            // flag itself.
            if (friendList != null && friendList.size() > 0) {
                String url = Constants.API_FRIEND_LOCATION_URL;
                String ids = "";
                for (int i = 0; i < friendList.size(); i++) {
                    Friend friend = friendList.get(i);
                    // The comma is added only between items, so the string has no trailing
                    // separator.
                    ids += friend.ImageOfAccountMobileID;
                    if (i < friendList.size() - 1)
                        ids += ",";
                }

                String[][] params = new String[][]{
                        new String[]{"accountMobileIDs", ids},
                        new String[]{"applicationID", "1"},
                };

                service().setURL(url)
                        .setHeader(Util.getAuthenticationHeader(service(), json()))
                        .setHttp(XTypes.HTTP.GET)
                        .setType(XTypes.Service.Asynchronous)
                        .setParameter(params)
                        .setListener((responseText, progressDialog) -> {
                            // The text is kept in a field and then parsed on a background thread,
                            // off the listener's thread.
                            result = responseText;
                            OnBackground(() -> {
                                if (!util().isNullOrEmpty(result) && !result.equalsIgnoreCase("[]")) {
                                    var list = json().deserialize(result, new JsonModel<ArrayList<FriendLocationResponse>>() {
                                    });
                                    if (list != null && list.size() > 0) {
                                        var friendLocation = new ArrayList<FriendLocation>();

                                        for (FriendLocationResponse item :
                                                list) {
                                            var friend = new FriendLocation();
                                            // Booleans are stored as 1 or 0, and null strings
                                            // become "" so every column gets a value.
                                            friend.AccountMobileID = "" + item.getAccountMobileID();
                                            friend.IsLogin = item.isLogin() ? 1 : 0;
                                            friend.IsShowLocation = item.isShowLocation() ? 1 : 0;
                                            friend.Lat = item.getLat() == null ? "" : item.getLat();
                                            friend.Long = item.getLong() == null ? "" : item.getLong();
                                            friend.Location = item.getLocation() == null ? "" : item.getLocation();
                                            friend.ModifiedDate = item.getModifiedDate() == null ? "" : item.getModifiedDate();
                                            friendLocation.add(friend);
                                        }
                                        if (friendLocation.size() > 0) {
                                            // Upserts in slices of 400; for example, 950 rows run
                                            // as 400, 400 and 150. A slice that fails is printed,
                                            // and the other slices still run.
                                            Util.sliceArrayListAndDoTheJob(friendLocation, 400, row -> {
                                                try {
                                                    db().execute(Util.generateInsertOrReplaceQuery(row));
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            });
                                        }
                                        // A refresh is announced both by a system broadcast and by
                                        // the util broadcaster, but only when the response held at
                                        // least one item.
                                        Intent localIntent = new Intent("RefreshList");
                                        localIntent.putExtra("refresh", "1");
                                        this.sendBroadcast(localIntent);
                                        util().broadcaster().sendData("refresh", "1");
                                    }
                                }
                                // Cleared at the end of the handler so that the loop's next pass
                                // may request again.
                                isStillOnProcess = false;

                            });
                        }).execute();
            } else {
                // nothing requested, allow the next poll
                isStillOnProcess = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // A failure before the request is sent would otherwise leave the flag set and block
            // every later poll.
            isStillOnProcess = false;
        }

    }

    private void createNotificationChannel() {
        // IMPORTANCE_MIN keeps the persistent notification as quiet as possible. Creating a
        // channel that already exists does not add a second one.
        NotificationChannel notificationChannel = new NotificationChannel("com.belvara.medcare.foreground", "Medcare Channel",
                NotificationManager.IMPORTANCE_MIN);
        notificationChannel.setDescription("medcare_channel_desc");

        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    private void createActiveNotification() {
        createNotificationChannel();

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "com.belvara.medcare.foreground");

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(getString(R.string.notification_msg));

        notificationBuilder.setStyle(bigTextStyle);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MIN);

        // The full-screen intent wraps an empty Intent, made immutable.
        notificationBuilder.setFullScreenIntent(PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE), true);

        // Uses notification id 123, which the other services in this document also use for their
        // foreground notification.
        startForeground(123, notificationBuilder.build());
    }
}
