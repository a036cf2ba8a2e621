/*
 * Downscales and re-encodes an image file into a cache subdirectory. build() resets size and
 * quality to their defaults and returns a builder whose setters write straight into this
 * compressor's fields. toPath then compresses the file through ImageUtil and returns the output
 * path, or null if that throws. Settings live on the compressor, not on the builder, so two
 * builders from the same compressor share and overwrite each other's settings.
 */
package com.belvara.xoom.core.imagecompressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.belvara.xoom.XConfig;

import java.io.File;

public class ImageCompressor
{
    private Context context;
    private float _maxWidth = 612, _maxHeight = 816;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    /**
     * reducePercentage -1 means "not set"; any other value makes compress replace the max size
     * with a size derived from the source image.
     */
    private int _quality = 80, reducePercentage = -1;
    private final String destinationDirectoryPath;

    public ImageCompressor(Context context)
    {
        this.context = context;
        destinationDirectoryPath = getCacheFolder(XConfig.IMAGE_COMPRESSED_DIRECTORY_NAME);
    }

    public ICBuilder build() { return new ICBuilder();}

    private File compress(String imagePath)
    {
        try
        {
            File file = new File(imagePath);

            // Runs before the call below so that the percentage-based size overrides setMaxWidth
            // and setMaxHeight.
            if (reducePercentage != -1)
                runReducePercentage(file);

            return ImageUtil.__need_permission_compressImage(context,
                    Uri.fromFile(file),
                    _maxWidth, _maxHeight,
                    compressFormat,
                    _quality,
                    destinationDirectoryPath);
        }
        catch (Exception ignored) {}

        // Reached when anything above throws; the exception is dropped and the caller only sees
        // null.
        return null;
    }

    private void runReducePercentage(File imageFile)
    {
        try {
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

            int heightOriginal = options.outHeight;
            int widthOriginal = options.outWidth;

            // For 50 on a 4000x3000 image, the max size becomes 2000x1500. Zero or a negative
            // value keeps the original size, and a value above 100 leaves the current max size as
            // it was.
            if (reducePercentage <= 0)
            {
                _maxWidth = widthOriginal;
                _maxHeight = heightOriginal;
            }
            else if (reducePercentage <= 100)
            {
                _maxWidth = (float) reducePercentage * widthOriginal/100;
                _maxHeight = (float) reducePercentage * heightOriginal/100;
            }
        } catch (Exception ignored) {}
    }

    String getCacheFolder(String dirNm) {
        // External cache is preferred, and the internal cache is used when it is unavailable. The
        // folder is created on first use.
        File cacheBaseDir = context.getExternalCacheDir();
        if (cacheBaseDir == null)
            cacheBaseDir = context.getCacheDir();
        File f = new  File(cacheBaseDir.getAbsolutePath() + "/" + dirNm + "/");
        if(!f.exists()) f.mkdirs();
        return f.getAbsolutePath();
    }

    public class ICBuilder
    {
        /**
         * Restores the same defaults as the field initialisers, so a new build() does not inherit
         * settings from an earlier builder.
         */
        private ICBuilder()
        {
            _maxWidth = 612; _maxHeight = 816; _quality = 80; reducePercentage = -1;
        }

        public ICBuilder setMaxWidth(int maxWidth)
        {
            _maxWidth = maxWidth;
            return this;
        }

        public ICBuilder setMaxHeight(int maxHeight)
        {
            _maxHeight = maxHeight;
            return  this;
        }

        public ICBuilder reduceSize(int reducePercentage)
        {
            ImageCompressor.this.reducePercentage = reducePercentage;
            return this;
        }

        public ICBuilder setQuality(int quality)
        {
            _quality = quality;
            return this;
        }

        /**
         * Uses whatever settings are on the compressor at call time; it returns null when compress
         * fails.
         */
        public String toPath(String imagePath)
        {
            File compressedFile = compress(imagePath);
            if (compressedFile!=null)
                return compressedFile.getAbsolutePath();

            return null;
        }
    }
}
