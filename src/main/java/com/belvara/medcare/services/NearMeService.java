/*
 * Downloads near-me places from a web API into the local Nearme table, page by page, inside a
 * foreground service. start begins one background load unless the static isStart shows a load
 * under way. getNearMeData sends the stored timestamp and offset, writes the returned rows, stores
 * the new offset and timestamp, and calls itself for the next page until the response ends paging.
 * The callback from loadNearMe then stops the service on success. The NearMeTimestamp and
 * NearMeOffset Parameter rows carry the paging state between requests and between runs.
 */
package com.belvara.medcare.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.nearme.NearMeDataResponse;
import com.belvara.medcare.models.db.Parameter;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.api.XService;
import com.belvara.xoom.models.JsonModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class NearMeService extends XService {

    /**
     * Static, so it is shared by all instances in the process; it is set while a load is starting
     * or under way.
     */
    private static boolean isStart = false;

    @Override
    public void onCreate() {
        super.onCreate();
        createActiveNotification();
    }
    @Override
    protected void start() {
        Log.d("XFN", "start NEARME: ");

        if(!isStart) {
            isStart = true;
            loadNearMe();
        }
        else {
            // A start that arrives while isStart is set only removes the foreground notification;
            // the load already running goes on.
            stopActiveForeground();
        }
    }

    private void loadNearMe(){
        OnBackground(()-> {
            getNearMeData((res)-> {
                // true stops the service. false comes from an empty response and only clears
                // isStart, so a later start can load again while this service keeps running.
                if (res) {
                    isStart = false;
                    stopSelf();
                } else {
                    isStart = false;
                }
            });
        });
    }

    private void getNearMeData(OnTaskCompleted callback) {
        Log.d("arum service", "get nearme data");
        HashMap<String, String> headerMap = Util.getAuthenticationHeader(service(), json());
        // Both values come from Parameter rows written by the previous page or run; with none
        // stored, the request sends offset 0 and a fixed early timestamp.
        String[][] params = new String[][]{
                {"modifiedDate", getLastModifiedDate()},
                {"offset",getLastRowOffset()}
        };
        Log.d("arum service", "modifiedDate" + getLastModifiedDate());
        String url = Constants.API_NEARME_URL;

        service().setHttp(XTypes.HTTP.GET)
                .setType(XTypes.Service.Asynchronous)
                .setURL(url)
                .setHeader(headerMap)
                .setParameter(params)
                .setListener((data, program)-> {
                    OnBackground(()-> {
                        if(!util().isNullOrEmpty(data)) {
                            try{
                                // Cleared as soon as a non-empty response arrives, so a start
                                // command that comes during later pages begins another load.
                                isStart = false;
                                JSONObject jsonObject = new JSONObject(data);
                                // The Data field holds the rows, and their dates are parsed with
                                // the given millisecond pattern; a missing Data key throws and
                                // ends in the catch below.
                                ArrayList<NearMeDataResponse> response = (ArrayList<NearMeDataResponse>) json()
                                        .deserialize(jsonObject.getString("Data"), new JsonModel<List<NearMeDataResponse>>() {},"yyyy-MM-dd HH:mm:ss.SSS");

                                Log.d("arum service", "Size: " + String.valueOf(response.size()));

                                for(NearMeDataResponse i : response){
                                    Log.d("arum service", "nearme id: " + i.getNearMeID());
                                    int active = i.isActive() ? 1 : 0;
                                    // Decimal commas become dots, e.g. -6,2175 becomes -6.2175,
                                    // and a value that then fails isNumeric is stored as 0; a null
                                    // latitude or longitude throws into the catch.
                                    String lat = (i.getLat().trim().contains(",")) ? i.getLat().trim().replace(",", ".") : i.getLat().trim();
                                    String lng = (i.getLong().trim().contains(",")) ? i.getLong().trim().replace(",", ".") : i.getLong().trim();
                                    lat = (isNumeric(lat)) ? lat : "0";
                                    lng = (isNumeric(lng)) ? lng : "0";

                                    // Values are positional and must match the column order of the
                                    // Nearme table. lat and lng go in unquoted as numbers, and the
                                    // bare null concatenates to the text null, which gives SQL
                                    // NULL in the ninth column.
                                    db().execute("INSERT OR REPLACE INTO Nearme VALUES ("
                                            + Util.sqlEscapeString(""+i.getNearMeID())+","
                                            + Util.sqlEscapeString(""+i.getPlaceName())+","
                                            + Util.sqlEscapeString(""+i.getDescription())+","
                                            + Util.sqlEscapeString(""+i.getImageURL())+","
                                            + lat+","
                                            + lng+","
                                            + active+","
                                            + Util.sqlEscapeString(""+i.getCategory())+","
                                            + null+","
                                            + Util.sqlEscapeString(i.getTelephone())+")"
                                    );
                                }

                                Log.d("XFN", "getNearMeDataResponse: " + data);

                                // handling offset
                                Object mServer = jsonObject.get("ModifiedDate");
                                // A missing Offset counts as 0.
                                String oServer = jsonObject.optString("Offset", "0");
                                // The offset is stored before ModifiedDate is looked at, so it is
                                // saved even when no further page is requested.
                                updateLastRowOffset(oServer);

                                // handling modifieddate after success insert data
                                Log.d("arum service mServer", mServer.toString());
                                Log.d("arum service oServer", oServer);
                                // Another page is requested while ModifiedDate is present, the
                                // offset is not "0" and the page had rows. When ModifiedDate is
                                // present and the offset is "0", the callback is called with true.
                                if(mServer != JSONObject.NULL) {
                                    updateLastModifiedDate(mServer.toString());
                                    if (!oServer.equals("0")){
                                        Log.d("arum service", "response.size: " + response.size());
                                        if (!response.isEmpty()){
                                            // The recursive call rereads the offset and timestamp
                                            // just stored, so each page starts where the previous
                                            // one ended; e.g. Offset 200 with rows returned
                                            // requests the next page at offset 200.
                                            getNearMeData(callback);
                                        }else{
                                            if (callback != null)
                                                callback.run(true);
                                        }
                                    }else{
                                        if (callback != null)
                                            callback.run(true);
                                    }
                                }else{
                                    if (callback != null)
                                        callback.run(true);
                                }
                            }catch (Exception e) {
                                // On a parse or database error the service stops without calling
                                // the callback, and rows already written stay in the table.
                                isStart = false;
                                e.printStackTrace();
                                stopSelf();
                            }
                        }else{
                            // An empty body reports false, so loadNearMe leaves the service
                            // running.
                            if(callback != null)
                                callback.run(false);
                        }
                    });
                }).execute();
    }

    /**
     * Accepts an optional leading minus and digits, optionally followed by one more character and
     * more digits; e.g. -6.2 and 106 pass, while 6. or an empty string do not.
     */
    public static boolean isNumeric(String strNum) {
        return strNum.matches("-?\\d+(.\\d+)?");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopActiveForeground();
    }

    private void stopActiveForeground() {
        stopForeground(Service.STOP_FOREGROUND_REMOVE);
    }

    /**
     * Write errors are only logged, so after a failed write the next request still uses the
     * previous offset.
     */
    private void updateLastRowOffset(String offset) {
        Parameter parameter = new Parameter();
        parameter.ParameterType = "NearMeOffset";
        parameter.Value = offset;

        try {
            db().execute(Util.generateInsertOrReplaceQuery(new Object[]{parameter}));
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Write errors are only logged, so after a failed write the next request still sends the
     * previous timestamp.
     */
    private void updateLastModifiedDate(String modifiedDate) {
        Parameter parameter = new Parameter();
        parameter.ParameterType = "NearMeTimestamp";
        parameter.Value = modifiedDate;

        try {
            db().execute(Util.generateInsertOrReplaceQuery(new Object[]{parameter}));
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private String getLastRowOffset() {
        Parameter parameter;

        try {
            parameter = db().getData(Parameter.class, "SELECT * FROM Parameter WHERE ParameterType='NearMeOffset'");
        } catch (Exception e) {
            e.printStackTrace();
            parameter = null;
        }

        if(parameter != null)
            return parameter.Value;
        else
            return "0";
    }

    /**
     * With no stored row, or a failed lookup, this returns the same fixed early timestamp that
     * MeetUpService sends for its first request.
     */
    private String getLastModifiedDate() {
        Parameter parameter;

        try {
            parameter = db().getData(Parameter.class, "SELECT * FROM Parameter WHERE ParameterType='NearMeTimestamp'");
        } catch (Exception e) {
            e.printStackTrace();
            parameter = null;
        }

        if(parameter != null) {
            try {
                return parameter.Value;
            } catch (Exception e) {
                return "1990-01-01 00:00:00.000";
            }
        }else
            return "1990-01-01 00:00:00.000";
    }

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

        NotificationCompat.Builder builder = new NotificationCompat.Builder(NearMeService.this,"com.belvara.medcare.foreground");
        NotificationCompat.BigTextStyle bigtext = new NotificationCompat.BigTextStyle();
        bigtext.setBigContentTitle("Near Me  service on run...");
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

        Notification notification = builder.build();

        // From API level 34, UPSIDE_DOWN_CAKE, startForeground is also given the data-sync
        // foreground service type.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(123, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        }else{
            startForeground(123, notification);
        }
    }
}
