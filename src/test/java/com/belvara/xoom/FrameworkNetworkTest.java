/*
 * Tests cover the framework's networking from a ReminderScreen against a stub backend whose
 * recorded state is read back. They cover synchronous and asynchronous web calls that yield JSON
 * or empty text, and uncaught thread crashes sent to the log API with the local log cleared. They
 * also cover a file uploaded and downloaded in parts. start points the framework's base URLs at
 * the stub hosts before building the screen, so each test calls it first.
 */
package com.belvara.xoom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belvara.backend.Backend;
import com.belvara.backend.FrameworkApi;
import com.belvara.xoom.api.CoreAPI;
import com.belvara.xoom.core.XOOMLog;
import com.belvara.xoom.models.api.xoom.GeneralResult;
import com.belvara.xoom.services.XOOMService;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The framework's own traffic with its API: the web service and its error paths, the crash log, and files going up
 * and down in parts.
 */
public class FrameworkNetworkTest extends LicensedTest
{
    private ReminderScreen start() throws Exception
    {
        // Static config read by the framework, set before the screen is built so setup already
        // uses these hosts.
        XConfig.XOOMURL = "https://framework.example";
        XConfig.URLXOOMFileTransferAPI = "https://meet.insurer.example/api/xoom/filetransfer";
        return Robolectric.buildActivity(ReminderScreen.class).setup().get();
    }

    @Test
    public void theWebServiceAnswersThroughJsonOrEmptyOnErrors() throws Exception
    {
        ReminderScreen screen = start();
        // A synchronous POST with the map as its body returns the response text directly.
        String answer = screen.web().setURL("https://framework.example/api/xoom/fcm/update/token/v1")
                .setType(XTypes.Service.Synchronous).setHttp(XTypes.HTTP.POST)
                .setComplexParameter(Map.of("usrUID", "u-1", "pushToken", "t-1")).execute();
        GeneralResult result = new Gson().fromJson(answer, GeneralResult.class);
        assertTrue(result.isSuccess);
        assertEquals("t-1", FrameworkApi.PUSH_TOKENS.get("u-1"));

        // An unknown path yields an empty string rather than an exception.
        assertEquals("", screen.web().setURL("https://framework.example/api/xoom/none").setType(XTypes.Service.Synchronous).execute());
        AtomicReference<String> async = new AtomicReference<>();
        screen.web().setURL("https://unknown.invalid/x").setType(XTypes.Service.Asynchronous)
                .setListener((json, dialog) -> async.set(json)).execute();
        // An unreachable host still calls the listener, with an empty string.
        assertEquals("", await(async::get));
    }

    @Test
    public void aCrashOnAThreadIsStoredThenSentToTheLogApi() throws Exception
    {
        ReminderScreen screen = start();
        // Baseline, because CRASHES is static and may hold entries from earlier tests.
        int before = FrameworkApi.CRASHES.size();
        Thread thread = new Thread(() -> { throw new IllegalStateException("crash under test"); });
        thread.start();
        // Joined so the crash has happened before polling starts.
        thread.join();

        assertTrue(await(() -> FrameworkApi.CRASHES.size() > before ? true : null));
        assertTrue(String.valueOf(FrameworkApi.CRASHES.get(before).get("logStackTrace")).contains("crash under test"));
        // The stored row in the local XULog table is removed once sent.
        assertEquals(0, (int) await(() -> screenLogRows() == 0 ? 0 : null));

        // The plain-text report goes to the same log API.
        ReflectionHelpers.<XOOMLog>callStaticMethod(CoreAPI.class, "log").unCatchException1(new IllegalStateException("report under test"));
        assertTrue(String.valueOf(FrameworkApi.CRASHES.get(FrameworkApi.CRASHES.size() - 1).get("LMessage")).contains("report under test"));
    }

    @Test
    public void aFileGoesUpAndDownInParts() throws Exception
    {
        ReminderScreen screen = start();
        // 1000-byte upload parts split 2500 bytes into 1000, 1000 and 500: three upload requests.
        XConfig.MaxSplitterByte = 1000;
        // 700-byte download parts give 700, 700, 700 and 400: four Range requests.
        XConfig.DOWNLOAD_PART_LENGTH = 700;
        byte[] bytes = new byte[2500];
        new Random(7).nextBytes(bytes);
        File photo = new File(context.getCacheDir(), "photo-7.jpg");
        Files.write(photo.toPath(), bytes);
        Backend backend = Backend.start();
        // Offset into the shared request list, so only this test's requests are counted.
        int seen = backend.requests.size();

        // upload only asks for the service to start; the test runs it with the started intent.
        XOOMService.upload(context, photo.getPath(), "photo-7", "{\"Type\":\"CustomerProfile\"}");
        Intent started = shadowOf((android.app.Application) context).getNextStartedService();
        Robolectric.buildService(XOOMService.class, started).create().startCommand(0, 1);
        assertArrayEquals(bytes, await(() -> FrameworkApi.FILES.get("photo-7")));
        assertEquals(3, backend.requests.subList(seen, backend.requests.size()).stream().filter(r -> r.path.endsWith("/upload")).count());

        AtomicReference<String> path = new AtomicReference<>();
        // The callback receives the local path of the downloaded file.
        screen.utilities().silentDownload("photo-7.jpg", "photo-7", path::set);
        assertArrayEquals(bytes, Files.readAllBytes(new File(await(path::get)).toPath()));
        assertEquals(4, backend.requests.subList(seen, backend.requests.size()).stream().filter(r -> r.headers.containsKey("Range")).count());
    }

    private int screenLogRows()
    {
        // Opens the framework's xlog.db with its key and counts the XULog rows still waiting.
        return com.belvara.xoom.core.DBInterface.create(XInitialize(), context, "xlog.db", XConfig.PackageName).user.count("SELECT COUNT(*) FROM XULog");
    }

    private static com.belvara.xoom.api.XKey XInitialize()
    {
        // Reads XInitialize's private static xKey by reflection; the null instance is for a static
        // field.
        return (com.belvara.xoom.api.XKey) com.belvara.xoom.core.XCore.Utils.getValuePrivateField(null, com.belvara.xoom.api.XInitialize.class, "xKey");
    }
}
