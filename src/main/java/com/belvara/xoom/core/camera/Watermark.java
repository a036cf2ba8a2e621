/*
 * Stamps photo files with a keyed trailer and verifies it later. The constructor loads or creates
 * the key once; addWatermarkfromFile appends the tag and the HMAC of the file's current bytes, and
 * checkWatermarkfromFile splits the last 38 bytes off and recomputes the HMAC over the rest.
 */
package com.belvara.xoom.core.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Marks a photo file as taken by the framework's camera: a trailer holding the HMAC-SHA256 of the
 * image bytes before it, keyed with a random secret kept in the app's private preferences, is
 * appended to the file. A file whose image was changed afterwards fails the check.
 */
class Watermark
{
    /**
     * Written just before the digest, so the trailer is 6 + 32 = 38 bytes long.
     */
    private static final byte[] TAG = "XOOMWM".getBytes(StandardCharsets.US_ASCII);
    private static final int DIGEST_LENGTH = 32;

    private final byte[] key;

    Watermark(Context context)
    {
        key = secret(context);
    }

    /** The app's watermark key: 32 random bytes, made on first use. */
    private static synchronized byte[] secret(Context context)
    {
        // Static and synchronized, so concurrent first calls can't each generate and store a
        // different key.
        SharedPreferences prefs = context.getSharedPreferences("xoom_watermark", Context.MODE_PRIVATE);
        String saved = prefs.getString("key", null);
        if (saved == null)
        {
            byte[] random = new byte[32];
            new SecureRandom().nextBytes(random);
            saved = Base64.encodeToString(random, Base64.NO_WRAP);
            // commit writes synchronously, so the key is stored before any file is marked with it.
            prefs.edit().putString("key", saved).commit();
        }
        return Base64.decode(saved, Base64.NO_WRAP);
    }

    byte[] openFile(String path)
    {
        try (InputStream in = new FileInputStream(path))
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
            return out.toByteArray();
        }
        catch (Exception ex)
        {
            // Any read failure yields an empty array, which the check treats as unmarked.
            return new byte[0];
        }
    }

    String openFiletoString(String path)
    {
        // ISO-8859-1 maps each byte to one char from 0 to 255, so stringToBytesASCII, which keeps
        // each char's low 8 bits, gives the bytes back.
        return new String(openFile(path), StandardCharsets.ISO_8859_1);
    }

    static byte[] stringToBytesASCII(String str)
    {
        byte[] b = new byte[str.length()];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte) str.charAt(i);
        return b;
    }

    void addWatermarkfromFile(String path) throws Exception
    {
        // Read in full before the append stream opens, so the digest covers only the image bytes.
        byte[] image = openFile(path);
        try (FileOutputStream out = new FileOutputStream(new File(path), true))
        {
            out.write(TAG);
            out.write(digest(image));
        }
    }

    boolean checkWatermarkfromFile(String path)
    {
        try
        {
            byte[] all = openFile(path);
            // Example: a 1000-byte file gives 962, the tag at bytes 962 to 967 and the digest at
            // 968 to 999.
            int imageLength = all.length - TAG.length - DIGEST_LENGTH;
            if (imageLength <= 0)
                return false;
            byte[] tag = Arrays.copyOfRange(all, imageLength, imageLength + TAG.length);
            byte[] mark = Arrays.copyOfRange(all, imageLength + TAG.length, all.length);
            return Arrays.equals(tag, TAG) && Arrays.equals(mark, digest(Arrays.copyOf(all, imageLength)));
        }
        catch (Exception ex)
        {
            return false;
        }
    }

    private byte[] digest(byte[] image) throws Exception
    {
        // HmacSHA256 yields 32 bytes, matching DIGEST_LENGTH.
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(image);
    }
}
