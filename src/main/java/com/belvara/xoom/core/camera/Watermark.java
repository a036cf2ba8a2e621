/*
 * Appends a 38-byte trailer to a photo file and checks it later: a 6-byte ASCII tag followed by a
 * 32-byte SHA-256. The digest covers the app's package name followed by every byte before the
 * trailer. So writing and checking need the same package and a full read of the file by openFile.
 * openFiletoString and stringToBytesASCII let those bytes pass through a String and back
 * unchanged.
 */
package com.belvara.xoom.core.camera;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Marks a photo file as taken by the framework's camera: a trailer holding the SHA-256 of the
 * image bytes before it, keyed with the app's package, is appended to the file. A file whose
 * image was changed afterwards fails the check.
 */
class Watermark
{
    private static final byte[] TAG = "XOOMWM".getBytes(StandardCharsets.US_ASCII);
    private static final int DIGEST_LENGTH = 32;

    private final String key;

    Watermark(Context context)
    {
        key = context.getPackageName();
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
            // Any read error gives an empty array, so callers cannot tell an unreadable file from
            // an empty one.
            return new byte[0];
        }
    }

    String openFiletoString(String path)
    {
        // ISO-8859-1 maps each byte to one char from 0 to 255. stringToBytesASCII keeps each
        // char's low 8 bits, so it turns the string back into the same bytes.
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
        // The whole file is read before appending, so a second call hashes the first trailer too
        // and adds another one after it.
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
            // For example, a 1,038-byte file gives imageLength 1,000: bytes 1,000 to 1,005 must be
            // the tag, and the last 32 must be the digest of the first 1,000.
            int imageLength = all.length - TAG.length - DIGEST_LENGTH;
            // Files no longer than the trailer fail, including empty or unreadable ones.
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
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        // The key is hashed before the image, so the same image gives a different digest under
        // another package name.
        md.update(key.getBytes(StandardCharsets.UTF_8));
        return md.digest(image);
    }
}
