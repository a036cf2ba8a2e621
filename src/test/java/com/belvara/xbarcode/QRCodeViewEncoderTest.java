/*
 * Encodes a text with QRCodeViewEncoder and decodes the view's bitmap with ZXing, expecting the
 * same text back. Native graphics mode makes the bitmap hold real pixels for getPixels to read.
 */
package com.belvara.xbarcode;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The friend QR code shown by QRCodeActivity reads back as the account's code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeViewEncoderTest {
    @Test
    public void encodedImageDecodesToTheGivenText() throws Exception {
        QRCodeViewEncoder view = new QRCodeViewEncoder(RuntimeEnvironment.getApplication());
        // The text includes a non-ASCII letter, so the round trip also checks character encoding.
        String text = "MC-7f3a9e21-Zoë";
        view.encode(text);

        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // HybridBinarizer turns the ARGB pixels into black and white for QRCodeReader, which
        // throws if it finds no code.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));

        assertEquals(text, new QRCodeReader().decode(image).getText());
    }
}
