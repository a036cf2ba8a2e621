/*
 * Keeps an application log in the local database file xlog.db and records uncaught exceptions.
 * Construction opens the database through DBInterface, upgrades it and fills in the AppId and
 * DeviceImei header parameters. Only once both are found does xlog start queueing records. Queued
 * XLog rows sit in a synchronized in-memory list that one looping worker writes to the database in
 * batches, and runBackgroundProcess replaces that worker if its heartbeat is older than a minute.
 * The two uncaught-exception handlers build a crash record with device details and the stack trace
 * and POST it to the uncatch URL; unCatchException first stores it in XULog and deletes it only
 * after the server reports success.
 */
package com.belvara.xoom.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.XConfig;
import com.belvara.xoom.XPTypes;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.api.XInitialize;
import com.belvara.xoom.api.XKey;
import com.belvara.xoom.api.XOOMApplication;
import com.belvara.xoom.coroutines.xm;
import com.belvara.xoom.helpers.DatabaseUpgrader;
import com.belvara.xoom.models.api.xoom.GeneralResult;
import com.belvara.xoom.models.db.Parameters;
import com.belvara.xoom.models.db.xlog.XLog;
import com.belvara.xoom.models.db.xlog.XULog;
import com.belvara.xoom.models.db.xlog.XULog1;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class XOOMLog {
    /**
     * Idle pause of the worker in ms, taken whenever the queue is empty.
     */
    private final long delayTime = 3000;
    /**
     * Heartbeat age in ms after which a worker that still claims to be active is treated as gone
     * and replaced.
     */
    private final long rangeDelayTime = 60000;

    private volatile DBInterface dbInterface = null;
    /**
     * Stays true until reloadHeader finds both header parameters; while it is true, saveLog drops
     * records.
     */
    private volatile boolean isHeaderEmpty = true;
    /**
     * Set to 2 by reloadHeader when reading the device ID failed for lack of READ_PHONE_STATE, and
     * back to 0 after a successful read; together with reloadHeaderAction it lets a permission
     * flow retry the header load.
     */
    public static volatile int requestPermissionState = 0;
    public static volatile Interfaces.VoidIVoid reloadHeaderAction = null;

    private XOOMLog() {
        runAsync(() -> {
            // The queue must exist before any saveLog call adds to it; it is synchronized because
            // xlog callers and the worker thread touch it at the same time.
            logModels = Collections.synchronizedList(new ArrayList<>());

            // The XKey is read by reflection from XInitialize's private static field.
            dbInterface = DBInterface.create(
                    (XKey) XCore.Utils.getValuePrivateField(null,XInitialize.class,"xKey"),
                    getAppContext(),
                    "xlog.db",
                    XConfig.PackageName
            );

            // createDB failures are ignored, so an existing database is still upgraded and used.
            try {
                dbInterface.createDB(getAppContext().getAssets());
            }
            catch (Exception ex)
            {}

            // The upgrade runs before reloadHeader queries Parameters, so the table layout is
            // current when it is read.
            DatabaseUpgrader.XLog.Upgrade(getDatabase());

            reloadHeader();
        });
    }

    private void reloadHeader() {
        runAsync(() -> {
            try {
                // getDeviceId needs READ_PHONE_STATE; without it the call throws, and the catch
                // below arms the retry.
                String imei = ((TelephonyManager) getAppContext().getSystemService(Context.TELEPHONY_SERVICE))
                        .getDeviceId();

                // Rows other than AppId and DeviceImei are skipped without being counted; blank
                // values of those two are filled in and written back.
                List<Parameters> parameters = getDatabase().getDataList(Parameters.class, "SELECT * FROM Parameters");
                int i = 0;
                for (Parameters param : parameters) {
                    if (param.ID.equals("AppId")) {
                        if (param.Value.trim().length() == 0) {
                            param.Value = XConfig.PackageName;

                            getDatabase().update(param);
                        }
                    } else if (param.ID.equals("DeviceImei")) {
                        if (param.Value.trim().length() == 0) {
                            param.Value = imei;

                            getDatabase().update(param);
                        }
                    } else {
                        continue;
                    }

                    // Counts each header row found, whether it was filled here or was already set.
                    i++;
                }

                // The header counts as complete only with exactly two matches; a table holding
                // only AppId gives i=1 and keeps logging off.
                isHeaderEmpty = !(i == 2);

                reloadHeaderAction = null;
                requestPermissionState = 0;
            } catch (Exception ex) {
                // Any other failure leaves both flags unchanged, so the header stays empty.
                if (ex.getMessage().contains("READ_PHONE_STATE")) {
                    reloadHeaderAction = this::reloadHeader;
                    requestPermissionState = 2;
                }
            }
        });
    }

    private List<XLog> logModels;

    private static SecureRandom secureRandom = new SecureRandom();

    /**
     * Writes to logcat at the level that matches LOGType, then queues the record; any Exception is
     * swallowed here, so it does not reach the caller.
     */
    public synchronized void xlog(XTypes.LOGType LOGType, String errorCode, String tag, String message, String className) {
        try {
            // Falls back to "E" for any LOGType without a case below.
            String errorTag = "E";
            String msg = ("@" + className + " >> " + message);
            switch (LOGType) {
                case Info: {
                    errorTag = "I";
                    Log.i(tag, msg);
                    break;
                }
                case Error: {
                    errorTag = "E";
                    Log.e(tag, msg);
                    break;
                }
                case Failure: {
                    errorTag = "F";
                    Log.wtf(tag, msg);
                    break;
                }
            }

            saveLog(errorTag, errorCode, tag, message, className);
        } catch (Exception e) {
        }
    }

    private volatile long lastActiveBackgroundProcessTimeInMillis = 0;
    private volatile boolean isBackgroundProcessActive = false;

    /**
     * Records that arrive while the header is incomplete are dropped, not buffered for later.
     */
    private void saveLog(String errorTag, String errorCode, String tag, String message, String className) {
        if (!isHeaderEmpty) {
            runAsync(() -> {
                XLog log = new XLog();

                // A random UUID serves as the key, and LTime is in epoch milliseconds.
                log.ID = UUID.randomUUID().toString();
                log.LTime = System.currentTimeMillis();
                log.LState = errorTag;
                log.LCode = errorCode;
                log.LTag = tag;
                log.LMessage = message;
                log.LClass = className;

                logModels.add(log);

                // Each new record checks that a worker is alive.
                runBackgroundProcess();
            });
        }
    }

    /**
     * Example: the worker last beat at 10000 ms and it is now 75000 ms; 65000 > 60000, so the flag
     * is cleared and a new worker is launched. A healthy worker beats at least every 3000 ms while
     * idle, so only a worker stuck longer than a minute, for example in one insert, is replaced.
     */
    private void runBackgroundProcess() {
        if (isBackgroundProcessActive) {
            if ((System.currentTimeMillis() - lastActiveBackgroundProcessTimeInMillis) > rangeDelayTime) {
                isBackgroundProcessActive = false;
            }
        }

        if (!isBackgroundProcessActive) {
            runAsync(() -> {
                // The timestamp and flag are set before the thread starts, so a second record that
                // arrives right away does not launch another worker.
                lastActiveBackgroundProcessTimeInMillis = System.currentTimeMillis();
                isBackgroundProcessActive = true;

                // The worker body runs through iThread, which registers its thread with
                // ThreadManager.
                iThread.create((XKey) XCore.Utils.getValuePrivateField(null,XInitialize.class,"xKey")).start(() -> backgroundProcess());
            });
        }
    }

    /**
     * Loops forever: each pass refreshes the heartbeat, then either sleeps on an empty queue or
     * writes one batch.
     */
    private void backgroundProcess() {
        runAsync(() -> {
            isBackgroundProcessActive = true;

            int unexceptedErroCount = 0;
            while (true) {
                lastActiveBackgroundProcessTimeInMillis = System.currentTimeMillis();

                if (logModels.size() == 0) {
                    sleep(delayTime);
                    // the error count starts over after each idle pause
                    unexceptedErroCount = 0;
                } else {
                    try {
                        // The snapshot lets the insert run while xlog keeps adding; removeAll
                        // takes out only the snapshot's items, so records added during the insert
                        // wait for the next pass.
                        List<XLog> myList = new ArrayList<>(logModels);

                        getDatabase().insert(myList);

                        logModels.removeAll(myList);
                    } catch (Exception ex) {
                        // Example: the first three failed inserts in a row each sleep 100 ms and
                        // retry; the fourth clears the whole queue, losing those records, and the
                        // now-empty queue leads to the idle pause that resets the count.
                        if ((++unexceptedErroCount) > 3) {
                            logModels.clear();
                        } else {
                            sleep(100);
                        }
                    }
                }
            }
        });
    }

    /**
     * Logs to logcat, stores an XULog crash record locally, then POSTs it. The local row is
     * deleted only when the server answers with isSuccess, so rows stay in XULog after a failed
     * send.
     */
    public  void unCatchException(Throwable thread) {
        Log.wtf("XOOMTest", "GError: " + thread.getMessage());

        // The 17-digit timestamp from dateTimeNow is used both as logDate and inside the ID.
        long logID = dateTimeNow();

        // Builds an ID from 3 random characters, the timestamp and 5 random characters (3 + 17 + 5
        // = 25), repeating until no XULog row has that ID; a database error yields an empty ID.
        Interfaces.ObjectIVoid getgen = () -> {
            String id = "";

            while (id == "") {
                try {
                    id = randomString(3) + String.valueOf(logID) + randomString(5);

                    if (getDatabase().getDataList(XULog.class, "SELECT * FROM XULog WHERE logID='" + id + "'").size() > 0)
                        id = "";
                } catch (Exception ex) {
                    return "";
                }
            }

            return id;
        };

        Interfaces.ObjectIVoid getStackTraceText = () -> {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            thread.printStackTrace(printWriter);
            String stacktrace = writer.toString();
            printWriter.close();

            return stacktrace;
        };

        // Returns the file name of the first stack frame that holds the app's package name, e.g.
        // "at <package>.Foo.bar(Foo.java:12)" is cut at ".java" to "at <package>.Foo.bar(Foo",
        // then split at "(" into two parts, giving "Foo"; with no matching frame it returns "".
        Interfaces.ObjectIObjects getClassName = (Object[] objects) -> {
            String str = objects[0].toString();

            String arr[] = str.split("\n\t");

            for (String s : arr) {
                if (s.contains(XConfig.PackageName) && s.contains(".java")) {
                    String ex[] = s.split(".java")[0].split("\\(");

                    if (ex.length == 2) {
                        return ex[1];
                    }
                }
            }

            return "";
        };

        // Package info stays null on failure, and the fields below then fall back to empty
        // strings.
        PackageInfo pi = null;
        try {
            pi = getAppContext().getPackageManager().getPackageInfo(getAppContext().getPackageName(), 0);
        } catch (Exception e) {

        }

        XULog log = new XULog();

        log.logID = getgen.run().toString();
        log.logDate = logID;
        log.appPackage = pi == null ? "" : pi.packageName;
        log.apppVersion = pi == null ? "" : pi.versionName;
        log.osName = "android";
        log.osVersion = android.os.Build.VERSION.RELEASE;
        log.phoneBrand = Build.BRAND;
        log.phoneModel = Build.MODEL;
        log.logStackTrace = getStackTraceText.run().toString();
        log.logClass = getClassName.run(log.logStackTrace).toString();
        // The push token is requested only when the config asks for FCM token sync.
        log.pushToken = XConfig.IsNeedFcmSyncToken?xm.fcm.INSTANCE.getToken():"";

        // The record is stored before sending, so the report survives a failed request; insert
        // failures are ignored and the POST still goes out.
        try {
            getDatabase().insert(log);
        } catch (Exception e) {

        }

        Interfaces.VoidIVoid deleteLogRecord = () -> {
            try {
                getDatabase().execute("DELETE FROM XULog WHERE logID='" + log.logID + "'");
            } catch (Exception e) {
            }
        };

        // Uses the asynchronous service type; the listener receives the response text, and an
        // empty response leaves the row in place.
        runAsync(() -> {
            xm.core.INSTANCE.getNet()
                    .setURL(xm.config.url.xoom.log.INSTANCE.getUncatch())
                    .setType(XTypes.Service.Asynchronous)
                    .setHttp(XTypes.HTTP.POST)
                    .setComplexParameter(log)
                    .setListener((result, dialog)->{
                        if (result.length() != 0) {
                            GeneralResult res = xm.core.INSTANCE.getJson().deserialize(result, GeneralResult.class);

                            if (res.isSuccess) {
                                deleteLogRecord.run();
                            }
                        }
                    })
                    .execute();
        });
    }

    /**
     * Sends an XULog1 record with a plain-text report (device details, storage sizes, stack trace)
     * synchronously and keeps no local copy.
     */
    public  void unCatchException1(Throwable e) {
        long logID = System.currentTimeMillis();
        Interfaces.VoidIObject appendDeviceInfo = (final Object o) -> {
            final StringBuilder stringBuilder = (StringBuilder) o;
            // First retrieve some information about the device
            stringBuilder.append("                   Locale : " + Locale.getDefault()).append('\n');
            try {
                Context con = getAppContext();

                PackageInfo pi = con.getPackageManager().getPackageInfo(con.getPackageName(), 0);
                stringBuilder.append("                  Version : " + pi.versionName).append('\n');
                stringBuilder.append("                  Package : " + pi.packageName).append('\n');
            } catch (Exception e1) {
                // If package info can't be read, a note is added without a trailing newline, and
                // the remaining lines still follow.
                stringBuilder.append("Could not get version information for ").append(getAppContext().getPackageName());
            }

            stringBuilder.append("              Phone Model : " + android.os.Build.MODEL).append('\n');
            stringBuilder.append("          Android Version : " + android.os.Build.VERSION.RELEASE).append('\n');
            stringBuilder.append("                    Board : " + android.os.Build.BOARD).append('\n');
            stringBuilder.append("                    Brand : " + android.os.Build.BRAND).append('\n');
            stringBuilder.append("                   Device : " + android.os.Build.DEVICE).append('\n');
            stringBuilder.append("                     Host : " + android.os.Build.HOST).append('\n');
            stringBuilder.append("                       ID : " + android.os.Build.ID).append('\n');
            stringBuilder.append("                    Model : " + android.os.Build.MODEL).append('\n');
            stringBuilder.append("                  Product : " + android.os.Build.PRODUCT).append('\n');
            stringBuilder.append("                     Type : " + android.os.Build.TYPE).append('\n');

            // Sizes are in bytes, block count times block size: 1000 free blocks of 4096 bytes
            // give 4096000.
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            Interfaces.ObjectIVoid getAvailableInternalMemorySize = () -> {
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                return availableBlocks * blockSize;
            };

            Interfaces.ObjectIVoid getTotalInternalMemorySize = () -> {
                long blockSize = stat.getBlockSize();
                long totalBlocks = stat.getBlockCount();
                return totalBlocks * blockSize;
            };

            stringBuilder.append("    Total Internal memory : " + getTotalInternalMemorySize.run()).append('\n');
            stringBuilder.append("Available Internal memory : " + getAvailableInternalMemorySize.run()).append('\n');
        };

        Interfaces.ObjectIVoid getStackTraceText = () -> {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            e.printStackTrace(printWriter);
            String stacktrace = writer.toString();
            printWriter.close();

            return stacktrace;
        };

        Interfaces.ObjectIObjects getClassName = (Object[] objects) -> {
            String str = objects[0].toString();

            String arr[] = str.split("\n\t");

            for (String s : arr) {
                if (s.contains(XConfig.PackageName) && s.contains(".java")) {
                    String ex[] = s.split(".java")[0].split("\\(");

                    if (ex.length == 2) {
                        return ex[1];
                    }
                }
            }

            return "";
        };

        Interfaces.ObjectIVoid buildReport = () -> {
            final StringBuilder report = new StringBuilder();
            final Date curDate = new Date(logID);
            report.append("Error report collected on ").append(curDate.toString()).append("\n\n");
            report.append("                    Informations\n");
            appendDeviceInfo.run(report);
            report.append('\n');
            report.append("StackTrace :").append('\n');
            String str = getStackTraceText.run().toString();
            report.append(str);
            // class name from the stack trace, then the full report
            return new String[]{getClassName.run(str).toString(), report.toString()};
        };

        Interfaces.ObjectIObjects toLogRecord = (Object[] strings) -> {
            String datas[] = (String[]) strings[0];
            XULog1 log = new XULog1();

            // Five random characters form the ID, with no uniqueness check, unlike
            // unCatchException.
            log.ID = randomString(5);
            log.LTime = logID;
            log.LState = "E";
            log.LCode = "UCE01";
            log.LTag = "#UnCatchError";
            log.LPackage = XConfig.PackageName;
            // datas comes from buildReport: [0] is the class name, [1] the full report text.
            log.LClass = datas[0];
            log.LMessage = datas[1];

            return log;
        };

        Interfaces.VoidIObject onSubmitted = (Object result) -> {
            XULog1 record = (XULog1) result;
        };

        runAsync(() -> {
            XULog1 result = (XULog1) toLogRecord.run(buildReport.run());
            // The synchronous call blocks the calling thread until the response text returns.
            String response = WebServiceInterface.create(
                    (XKey) XCore.Utils.getValuePrivateField(null, XInitialize.class, "xKey"))
                    .user(getAppContext())
                    .setURL(xm.config.url.xoom.log.INSTANCE.getUncatch())
                    .setType(XTypes.Service.Synchronous)
                    .setHttp(XTypes.HTTP.POST)
                    .setComplexParameter(result)
                    .execute();

            if (response.length() != 0) {
                GeneralResult res = JsonInterface.create((XKey) XCore.Utils.getValuePrivateField(null, XInitialize.class, "xKey")).user.deserialize(response, GeneralResult.class);

                // Error code 201 is accepted alongside isSuccess.
                if (res.isSuccess || res.errorCode == 201) {
                    onSubmitted.run(result);
                }
            }
        });
    }

    private DBInterface.UserInterface getDatabase() {
        return this.dbInterface.user;
    }

    // Runs the action on the calling thread.
    private void runAsync(Interfaces.VoidIVoid voidIVoid) {
        voidIVoid.run();
    }

    private void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (Exception e) {
        }
    }

    /**
     * The Context is fetched from XOOMApplication's listener on every call rather than cached.
     */
    private Context getAppContext() {
        return (Context) XOOMApplication
                .xaGETListener
                .run(XPTypes.XAG.Context);
    }

    /**
     * Each character is drawn uniformly from AB's 62 characters with SecureRandom.
     */
    private String randomString(int len) {
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++)
            sb.append(AB.charAt(secureRandom.nextInt(AB.length())));
        return sb.toString();
    }

    static final String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    private long dateTimeNow() {
        Date currentDateTime = Calendar.getInstance().getTime();

        // Year down to milliseconds gives a 17-digit number, within the 19 digits of a long, so
        // parseLong does not overflow.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");

        return Long.parseLong(format.format(currentDateTime));
    }

    /**
     * The token is only logged once the Firebase task completes; the method itself returns "" at
     * once, since the result arrives later.
     */
    private String fcmToken() {
        try {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            Log.d("fcm token", task.getResult());
                        }
                    });
        } catch (Exception ex) {
        }


        return "";
    }
}
