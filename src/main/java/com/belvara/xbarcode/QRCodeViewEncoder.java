/*
 * Draws text as a QR code into this image view on demand. encode builds ZXing's module matrix at
 * the view's size, copies it pixel by pixel into an ARGB bitmap, and sets that as the image,
 * replacing any earlier one.
 */
package com.belvara.xbarcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Shows the QR code of a text. The code is drawn square, as large as the view's smaller side, or
 * 512 px when the view has no size yet.
 */
public class QRCodeViewEncoder extends ImageView {
    private static final int DEFAULT_SIZE = 512;

    public QRCodeViewEncoder(Context context) {
        super(context);
    }

    public QRCodeViewEncoder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QRCodeViewEncoder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Encodes the text (UTF-8) and shows it. A null or empty text, or one too long for a QR code,
     * clears the image.
     */
    public void encode(String text) {
        if (text == null || text.isEmpty()) {
            setImageBitmap(null);
            return;
        }
        int size = Math.min(getWidth(), getHeight());
        // Before layout the view measures 0, as in onCreate, so the fixed fallback is used; a
        // 300×200 view gets a 200 px code.
        if (size <= 0) size = DEFAULT_SIZE;

        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Asks for a quiet border one module wide around the code.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
            // The matrix can come back larger than requested when the code needs more modules than
            // there are pixels, so the real size is read from it.
            int width = matrix.getWidth(), height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                // Row-major layout that matches setPixels with stride width: module (x, y) lands
                // at y × width + x.
                int offset = y * width;
                for (int x = 0; x < width; x++)
                    pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            setImageBitmap(bitmap);
        } catch (WriterException | IllegalArgumentException e) {
            setImageBitmap(null);
        }
    }
}
