/*
 * Drains a database-backed upload queue. upload inserts a row and starts the service; each start
 * runs sendQueue on a new thread, which takes rows in ID order, reads each file whole into memory
 * and has send post it part by part with synchronous WebServiceInterface calls. A row is deleted
 * when its file is missing or every part was accepted; otherwise it waits for a later start.
 */
package com.belvara.xoom.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;

import com.belvara.xoom.XConfig;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.api.XInitialize;
import com.belvara.xoom.api.XKey;
import com.belvara.xoom.core.DBInterface;
import com.belvara.xoom.core.JsonInterface;
import com.belvara.xoom.core.WebServiceInterface;
import com.belvara.xoom.core.XCore;
import com.belvara.xoom.coroutines.xm;
import com.belvara.xoom.models.api.xoom.GeneralResult;
import com.belvara.xoom.models.db.FileUploadQueueHeader;
import com.belvara.xoom.services.models.FileUploadInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The framework's background service, started by the first screen when XConfig.IsNeedXOOMService
 * and by {@link #upload}: it sends the FCM token to the framework's API when one is pending, and
 * the queued files to the file transfer API (XConfig.URLXOOMFileTransferAPI) in parts of
 * XConfig.MaxSplitterByte. A file stays queued until its last part is taken.
 */
public class XOOMService extends Service
{
    /**
     * Queues a file under the name the server keeps it by, with the info that ties it to its
     * record, and starts the service that sends it.
     */
    public static void upload(Context context, String filePath, String fileName, String additionalInfo)
    {
        try
        {
            FileUploadQueueHeader row = new FileUploadQueueHeader();
            row.FilePath = filePath;
            row.FileName = fileName;
            row.AdditionalInfo = additionalInfo;
            // Inserted first, so if startService throws the row still waits for the next start.
            queue(context).insert(row);
            context.startService(new Intent(context, XOOMService.class));
        }
        catch (Exception ex)
        {
            Log.e("XOOMService", "upload: " + ex);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        xm.fcm.INSTANCE.syncToken();
        Context context = getApplicationContext();
        // send makes blocking network calls, so the queue is drained off the main thread.
        new Thread(() -> sendQueue(context)).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    /**
     * Synchronized on the class, so overlapping starts drain the queue one pass at a time.
     */
    private static synchronized void sendQueue(Context context)
    {
        try
        {
            DBInterface.UserInterface db = queue(context);
            for (FileUploadQueueHeader row : db.getDataList(FileUploadQueueHeader.class, "SELECT * FROM FileUploadQueueHeader ORDER BY ID"))
            {
                // A missing path becomes an empty one, which is no file, so the row is dropped
                // unsent.
                File file = new File(row.FilePath == null ? "" : row.FilePath);
                // Any exception, from reading, sending or deleting, ends the pass in the catch
                // below; later rows stay queued.
                if (!file.isFile() || send(context, row, Files.readAllBytes(file.toPath())))
                    db.delete(row);
            }
        }
        catch (Exception ex)
        {
            Log.e("XOOMService", "sendQueue: " + ex);
        }
    }

    /** Sends the parts in order; false when one is not taken (the file is sent again later). */
    private static boolean send(Context context, FileUploadQueueHeader row, byte[] bytes)
    {
        // Example with a 1000-byte part size: 2500 bytes give (2500 + 999) / 1000 = 3 parts, bytes
        // 0-999, 1000-1999 and 2000-2499; an empty file still sends one empty part.
        int size = XConfig.MaxSplitterByte, total = Math.max(1, (bytes.length + size - 1) / size);
        for (int part = 0; part < total; part++)
        {
            FileUploadInfo info = new FileUploadInfo();
            info.FileName = row.FileName;
            info.AdditionalInfo = row.AdditionalInfo;
            info.PartNumber = part + 1;
            info.TotalPart = total;
            info.Data = Base64.encodeToString(Arrays.copyOfRange(bytes, part * size, Math.min(bytes.length, (part + 1) * size)), Base64.NO_WRAP);
            String answer = WebServiceInterface.create(key()).user(context)
                    .setURL(XConfig.URLXOOMFileTransferAPI + "/upload")
                    .setType(XTypes.Service.Synchronous)
                    .setHttp(XTypes.HTTP.POST)
                    .setComplexParameter(info)
                    .execute();
            // Earlier parts were already accepted, yet the next pass starts this file again at
            // part 1.
            if (answer.isEmpty() || !JsonInterface.create(key()).user.deserialize(answer, GeneralResult.class).isSuccess)
                return false;
        }
        return true;
    }

    private static DBInterface.UserInterface queue(Context context) throws Exception
    {
        DBInterface db = DBInterface.create(key(), context, "xoom.db", XConfig.PackageName);
        db.createDB(context.getAssets());
        return db.user;
    }

    private static XKey key()
    {
        // DBInterface, WebServiceInterface and JsonInterface are all created with this key, read
        // from XInitialize's field xKey.
        return (XKey) XCore.Utils.getValuePrivateField(null, XInitialize.class, "xKey");
    }
}
