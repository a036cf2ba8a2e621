/*
 * Fixture shared by the wellness tests. signIn replaces the app's database file with the packaged
 * asset and inserts the member's rows. withToken fetches an access token from the security API for
 * the member's device and stores it along with the request headers. value reads single results
 * from the database. The device ids that withToken registers are the same ones signIn writes into
 * the Account row.
 */
package com.belvara.medcare.wellness;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A signed-in member as the app holds one by the time the wellness screens open: the shipped database (copied as
 * the first screen copies it) with the member's CustomerProfile, Account and Bio rows.
 */
final class Member
{
    /**
     * Membership id used for every row the tests insert and as the owner of the registered device.
     */
    static final String ID = "M-1";

    private Member() { }

    /**
     * Aged 30, 70 kg, 170 cm, activity type 2; the database stays open for the test to read. The Facebook SDK is
     * set up as its library's start-up provider does on a device (library manifests are not merged here): the main
     * screen's timeline rows read their fonts through it.
     */
    static SQLiteDatabase signIn(Context context) throws Exception
    {
        com.facebook.FacebookSdk.sdkInitialize(context);
        // The file is overwritten on every call, because FileOutputStream truncates it, so each
        // test begins from the asset's contents.
        File file = context.getDatabasePath("medcare_v2.db");
        // The databases directory may not exist yet, and the output stream could not open the file
        // without it.
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open("database/medcare_v2.db"); OutputStream out = new FileOutputStream(file))
        {
            in.transferTo(out);
        }
        // Opens the copied file read-write, so rows inserted here and by the app's own code end up
        // in the same file.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues profile = new ContentValues();
        profile.put("MembershipID", ID);
        profile.put("Name", "Ayu");
        profile.put("Age", 30);
        profile.put("Email", "ayu@example.com");
        profile.put("DateTimeCreated", "2026-01-02 08:00:00.000");
        // insertOrThrow aborts the test on a constraint failure instead of returning -1.
        db.insertOrThrow("CustomerProfile", null, profile);
        ContentValues account = new ContentValues();
        // These two ids make up the device key that withToken registers.
        account.put("AccountMobileID", 12);
        account.put("AccountMobileDeviceID", 34);
        account.put("CustomerID", ID);
        account.put("Email", "ayu@example.com");
        db.insertOrThrow("Account", null, account);
        ContentValues bio = new ContentValues();
        bio.put("MembershipId", ID);
        bio.put("Gender", 2);
        bio.put("Height", 170.0);
        bio.put("Weight", 70.0);
        bio.put("ActivityType", 2);
        db.insertOrThrow("Bio", null, bio);
        return db;
    }

    /**
     * The member's device as the server knows it, its access token as the app keeps it, and the signed headers as
     * the header worker leaves them (the app's calls with headers send these).
     */
    static void withToken(Context context) throws Exception
    {
        // Registers device 12/34, which is the Account row's mobile id and device id joined by a
        // slash, as belonging to the member, so the token request below is answered.
        com.belvara.backend.SecurityApi.DEVICES.put("12/34", ID);
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "https://api.insurer.example/Medcare/api/v10/Security/GetToken").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The ids are sent as a form body, and the token is read from the Data.Token field of the
        // JSON reply.
        c.getOutputStream().write("AccountMobileID=12&AccountMobileDeviceID=34".getBytes());
        String token = new org.json.JSONObject(new String(c.getInputStream().readAllBytes())).getJSONObject("Data").getString("Token");
        // The same token is stored where the app keeps it and also placed in the Authorization
        // header as a bearer value.
        new com.belvara.medcare.components.TokenManager(context).setAccessToken(token);
        java.util.HashMap<String, String> headers = new java.util.HashMap<>();
        headers.put("Authorization", "Bearer " + token);
        headers.put("Content-Type", "application/json");
        com.belvara.medcare.codes.AuthenticationHeader.getInstance().updateHeaders(headers);
    }

    /** The first column of the first row of a query with parameters, as text (null when none). */
    static String value(SQLiteDatabase db, String sql, String... args)
    {
        // The cursor is closed on every path, including an empty result.
        try (android.database.Cursor c = db.rawQuery(sql, args))
        {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
