/*
 * Shared setup and view helpers for the social tests. signIn prepares the device database, the
 * backend's view of the member, an access token and signed headers, and it must run before a
 * screen is built. The click helpers find a shown TextView by exact text and act on it or on its
 * clickable ancestor or list row. They then idle the main looper so the click's effects run.
 * started, value and storeMeetUp connect screens to the intents they start and to the device
 * database.
 */
package com.belvara.medcare.social;

import static com.belvara.xoom.LicensedTest.await;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvara.backend.SecurityApi;
import com.belvara.backend.SocialApi;
import com.belvara.medcare.codes.AuthenticationHeader;
import com.belvara.medcare.components.TokenManager;
import com.belvara.medcare.interfaces.OnRetrofitAPICallCompleted;
import com.belvara.medcare.models.api.security.GenerateTokenAuthResponse;
import com.belvara.medcare.models.api.security.GenerateTokenParam;
import com.belvara.medcare.repository.BaseActivityRepository;
import com.google.gson.Gson;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/** A signed-in member (Account, CustomerProfile, access token and signed headers) and the members the server knows. */
final class SocialFixture
{
    /** The app's database with this member's Account and CustomerProfile rows, and the server's token for the device. */
    static SQLiteDatabase signIn(Context context, long ME) throws Exception
    {
        // On a device Facebook's own manifest starts its SDK (FacebookInitProvider); library manifests are not merged here.
        org.robolectric.Shadows.shadowOf((android.app.Application) context.getApplicationContext()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // The client token is set before sdkInitialize so the SDK starts with one.
        com.facebook.FacebookSdk.setClientToken("client-token");
        com.facebook.FacebookSdk.sdkInitialize(context);
        File file = context.getDatabasePath("medcare_v2.db");
        // The bundled database is copied only when no file exists yet. A second signIn in the same
        // run reuses the file and the rows already in it.
        if (!file.exists())
        {
            file.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open("database/medcare_v2.db"))
            {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues account = new ContentValues();
        account.put("AccountMobileID", ME);
        account.put("AccountMobileDeviceID", 1);
        account.put("CustomerID", "C" + ME);
        account.put("QRCode", "QR-" + ME);
        account.put("Email", "dina@example.com");
        // SQLiteDatabase.insert returns -1 instead of throwing when a row conflicts, so repeating
        // an id leaves the earlier row.
        db.insert("Account", null, account);
        ContentValues profile = new ContentValues();
        profile.put("MembershipID", "C" + ME);
        profile.put("MembershipNumber", "non-member");
        profile.put("Name", "Dina");
        profile.put("Email", "dina@example.com");
        profile.put("DateTimeCreated", "2026-01-05 08:00:00.000");
        profile.put("IsVerifiedEmail", 1);
        profile.put("IsVerifiedSMS", 1);
        db.insert("CustomerProfile", null, profile);
        SocialApi.member(ME, "Dina", "0811000501", "QR-" + ME);

        // The key is the member id and device 1 joined by "/"; for example, ME 1001 gives
        // "1001/1". This matches AccountMobileDeviceID and the token request below.
        SecurityApi.DEVICES.put(ME + "/1", "dina@example.com");
        AtomicReference<String> answer = new AtomicReference<>();
        // ME is narrowed to int here, so ids must fit in 32 bits. The callback stores either the
        // response body or the error prefixed with "error: ".
        new BaseActivityRepository(null, null, null).generateToken(new GenerateTokenParam((int) ME, 1, null, null), new OnRetrofitAPICallCompleted()
        {
            @Override public void OnResponse(String data) { answer.set(data); }
            @Override public void OnError(String data) { answer.set("error: " + data); }
        });
        // An error answer is not the expected JSON, so sign-in fails at this parse.
        String token = new Gson().fromJson(await(answer::get), GenerateTokenAuthResponse.class).getData().getToken();
        new TokenManager(context).setAccessToken(token);
        AuthenticationHeader header = AuthenticationHeader.getInstance();
        header.setAppContext(context);
        AtomicReference<HashMap<String, String>> headers = new AtomicReference<>();
        // initHeader reports the headers through the callback, and the wait ensures they exist
        // before any screen calls the backend.
        header.initHeader(headers::set);
        await(headers::get);
        return db;
    }

    /** Clicks the first view under root whose text is text (a row of a list, a drawer item). */
    static boolean click(View root, String text)
    {
        // Idling first runs pending posts and layouts so the text being searched for is present.
        ShadowLooper.idleMainLooper();
        View found = find(root, text);
        if (found == null) return false;
        View clickable = found;
        while (!clickable.hasOnClickListeners() && clickable.getParent() instanceof View) clickable = (View) clickable.getParent();
        clickable.performClick();
        ShadowLooper.idleMainLooper();
        return true;
    }

    /** The row of a list (or the view itself when in none) that shows text, or null. */
    static View rowOf(View root, String text)
    {
        View v = find(root, text);
        // Stops at the direct child of an AdapterView or RecyclerView. For text in no list, it
        // returns the topmost ancestor, not the text view.
        while (v != null && v.getParent() instanceof View && !(v.getParent() instanceof android.widget.AdapterView) && !(v.getParent() instanceof RecyclerView))
            v = (View) v.getParent();
        return v;
    }

    /** Taps the row of a list that shows text, as the list's item click. */
    static boolean clickItem(View root, String text)
    {
        View row = rowOf(root, text);
        // Only AdapterView rows qualify; a RecyclerView row makes this return false.
        if (row == null || !(row.getParent() instanceof android.widget.AdapterView)) return false;
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        // Goes through performItemClick so the list's item-click listener runs, as a tap on the
        // row would.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        ShadowLooper.idleMainLooper();
        return true;
    }

    /** Clicks the view with the id in the row that shows text. */
    static boolean clickInRow(View root, String text, int id)
    {
        View row = rowOf(root, text);
        // False when the text is not found or its row lacks a view with that id.
        if (row == null || row.findViewById(id) == null) return false;
        row.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return true;
    }

    /** The next screen that activity starts of the type, waiting for it (others it starts are passed over); or null. */
    static android.content.Intent started(android.app.Activity activity, Class<?> type) throws InterruptedException
    {
        AtomicReference<android.content.Intent> found = new AtomicReference<>();
        await(() -> {
            // getNextStartedActivity removes each intent it returns, so other screens started
            // before the wanted one are consumed. The loop stops as soon as a match is held.
            for (android.content.Intent i; found.get() == null && (i = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) found.set(i);
            return found.get();
        });
        // Null only if the wait ends without a match.
        return found.get();
    }

    /** The meet-up as the device keeps it from the list: active, with no target yet. */
    static void storeMeetUp(SQLiteDatabase db, long id, String name)
    {
        ContentValues row = new ContentValues();
        row.put("MeetUpID", String.valueOf(id));
        row.put("Name", name);
        row.put("Status", 1);
        // Status 1 and TargetTypeID 0 give an active meet-up with no target. The destination and
        // trip-leader screens later set the target, shown as TargetTypeID 3 and 1.
        row.put("TargetTypeID", 0);
        row.put("ModifiedDate", "2026-01-01 00:00:00.000");
        db.insert("MeetUp", null, row);
    }

    /** A value of the app's database (first row, first column), or null. */
    static String value(SQLiteDatabase db, String sql, String... args)
    {
        try (android.database.Cursor c = db.rawQuery(sql, args))
        {
            // Null when the query returns no row, and also when the first column is SQL NULL.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * Depth-first, in child order: returns the first shown TextView whose text exactly matches, or
     * null.
     */
    static View find(View root, String text)
    {
        // isShown excludes views under a hidden ancestor, so text on a gone page is not matched.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) return root;
        if (root instanceof RecyclerView || root instanceof android.widget.AbsListView)
        {
            // Lists create rows only when laid out. Forcing a 1080-pixel width and at most 4000
            // pixels of height creates the rows that fit. Rows beyond that height are never
            // searched.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, 1080, root.getMeasuredHeight());
        }
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
            {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }
}
