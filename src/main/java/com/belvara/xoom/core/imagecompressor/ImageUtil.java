/*
 * Decodes an image from a content URI, shrinks it to fit a box, and saves it to a directory under
 * the URI's last path segment.
 */
package com.belvara.xoom.core.imagecompressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Scales an image down to fit a box and writes it in a format and quality.
 */
class ImageUtil
{
    /**
     * Reads the image at uri, scales it to fit maxWidth x maxHeight keeping its ratio (never up),
     * and writes it to destinationDirectoryPath under its own name; returns the new file.
     */
    static File __need_permission_compressImage(Context context, Uri uri, float maxWidth, float maxHeight,
                                                Bitmap.CompressFormat format, int quality,
                                                String destinationDirectoryPath) throws Exception
    {
        Bitmap source;
        try (InputStream in = context.getContentResolver().openInputStream(uri))
        {
            source = BitmapFactory.decodeStream(in);
        }
        // A stream that cannot be decoded gives a null bitmap, which is turned into an exception
        // here.
        if (source == null)
            throw new Exception("Not an image: " + uri);

        // For example, 4000x3000 into a 1280x1280 box gives ratios 0.32 and about 0.427, so the
        // scale is 0.32 and the result is 1280x960. An 800x600 image gives ratios above 1, so the
        // scale is 1 and the size is kept.
        float scale = Math.min(1f, Math.min(maxWidth / source.getWidth(), maxHeight / source.getHeight()));
        // Math.max keeps at least one pixel when a box dimension is tiny or zero.
        Bitmap scaled = Bitmap.createScaledBitmap(source,
                Math.max(1, Math.round(source.getWidth() * scale)),
                Math.max(1, Math.round(source.getHeight() * scale)), true);

        File dir = new File(destinationDirectoryPath);
        dir.mkdirs();
        // A file of the same name already in the directory is overwritten.
        File out = new File(dir, new File(uri.getPath()).getName());
        try (FileOutputStream os = new FileOutputStream(out))
        {
            scaled.compress(format, quality, os);
        }
        return out;
    }
}
