/*
 * Drives still capture on the legacy Camera API and the post-processing of each shot. One of two
 * modes is used: built from a CameraActivity, or from a context, resources, assets and a result
 * listener; later steps fall back to the activity when the others are null. setCameraParams must
 * run first, because it fills params and registers the picture callback; zoom and flash edits stay
 * in params until loadParam pushes them to the camera. snapIt starts autofocus, the focus callback
 * takes one picture, and the picture callback writes a temp file and passes it to imageProcessing.
 * imageProcessing scales the image, overlays text, geotags, watermarks and verifies it, then
 * reports through the activity or the listener.
 */
package com.belvara.xoom.core.camera;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.location.Location;
import android.media.ExifInterface;
import android.util.Log;
import android.view.Display;
import android.view.View;

import com.belvara.xoom.CameraConfig;
import com.belvara.xoom.Interfaces;
import com.belvara.xoom.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings("deprecation")
public class Helper
{
    /**
     * Log tag prefix; LOG turns a caller tag into "Helper-tag".
     */
    private static String XLN = "Helper";
    /**
     * Only one mode is filled: either CA, or context, resources, assetManager and resultListener;
     * the other side stays null.
     */
    private CameraActivity CA = null;
    private Context context = null;
    private Resources resources = null;
    private Interfaces.IResult resultListener = null;
    private AssetManager assetManager = null;
    /**
     * Set when takePicture is issued and cleared in the picture callback, so a repeated autofocus
     * report cannot start a second capture.
     */
    private boolean isCameraTake = false;
    /**
     * Filled by setCameraParams; edits here reach the camera only when loadParam is called.
     */
    public Camera.Parameters params;
    /**
     * Views hidden during capture and shown again afterwards; it must be assigned before snapIt,
     * because hideAllView and showAllView iterate it.
     */
    public List<View> views;
    public int currentZoomLevel = 0;
    Watermark watermark;
    /**
     * Height divided by width of the chosen picture size, for example 3024/4032 = 0.75;
     * setCameraResolution uses it to size the preview surface.
     */
    double imageRatio = 0;
    final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    private Camera.PictureCallback pictureCallBack;
    private AutoFocusCallBackImpl autoFocusCallBack;

    ////////////////
    //CONSTRUCTOR
    private Helper(CameraActivity CA)
    {
        this.CA= CA;
        autoFocusCallBack = new AutoFocusCallBackImpl();
        watermark = new Watermark(CA);
        // Both output folders are created up front, because the capture path writes into them
        // without checking first.
        buildDirectory(CameraConfig.TempImageFolder);
        buildDirectory(CameraConfig.PathImageFolder);
    }

    private Helper(Context context, Resources resources, AssetManager assetManager, Interfaces.IResult resultListener)
    {
        this.context = context;
        this.resources = resources;
        this.resultListener = resultListener;
        this.assetManager=assetManager;
        watermark = new Watermark(context);
        buildDirectory(CameraConfig.TempImageFolder);
        buildDirectory(CameraConfig.PathImageFolder);
    }
    //
    /////////////////

    ////////////////
    //FUNCTION
    public static Helper build(CameraActivity CA)
    {
        return new Helper( CA);
    }

    public static Helper build(Context context, Resources resources, AssetManager assetManager, Interfaces.IResult resultListener)
    {
        return new Helper(context,resources,assetManager, resultListener);
    }

    /**
     * Runs the same processing as a live capture on a file that already exists, with dt as the
     * name suffix and overlay time, and then removes the source file.
     */
    public void CameraIntentProcessing(String path, String dt)
    {
        String addr = CameraConfig.LocationAddress;
        Location loc = new Location(CameraConfig.LocationTag);
        imageProcessing(path,dt,loc,addr);
        deleteFile(path);
    }

    /////////////////
    public int findBackCameraId()
    {
        // Returns the first back-facing id in index order, or -1 when there is none;
        // findFrontCamera below does the same for front-facing cameras.
        int cameraId = -1;
        int numberOfCameras = Camera.getNumberOfCameras();

        for (int i = 0; i < numberOfCameras; i++)
        {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
            {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }

    public int findFrontCamera()
    {
        int cameraId = -1;
        int numberOfCameras = Camera.getNumberOfCameras();

        for (int i = 0; i < numberOfCameras; i++)
        {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
            {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }

    /**
     * Needs CA and an open CA.camera. The zoom step is the integer maxZoom/5, so a max of 30 gives
     * steps of 6, and a max below 5 gives a step of 0.
     */
    public void setCameraParams()
    {
        loadPictureCallBack();
        params = CA.camera.getParameters(); // current camera parameters
        // Asks the driver to rotate the JPEG it returns by 90 degrees. It does not rotate the
        // preview.
        params.setRotation(90);
        CameraConfig.maxZoomLevel = params.getMaxZoom();
        CameraConfig.incrementalZoom = CameraConfig.maxZoomLevel / 5;
        params.setZoom(currentZoomLevel);
        List<String> focusModes = params.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO))
        {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        List<String> whiteBalanceModes = params.getSupportedWhiteBalance();
        if (whiteBalanceModes != null && whiteBalanceModes.contains(Camera.Parameters.WHITE_BALANCE_AUTO))
        {
            params.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
        }

        setFlashMode();
        setCameraResolution();
    }

    /**
     * Applies the configured flash mode only when the camera lists it; otherwise params keeps its
     * current flash mode. Without a flash list the method returns at once.
     */
    public void setFlashMode()
    {
        List<String> FlashModes = params.getSupportedFlashModes();
        if (FlashModes == null)
        {
            return;
        }
        else
        {
            if (CameraConfig.FlashModeValue == CameraConfig.FlashModeType.OFF)
            {
                if (FlashModes.contains(Camera.Parameters.FLASH_MODE_OFF))
                {
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }
            }
            else if (CameraConfig.FlashModeValue == CameraConfig.FlashModeType.AUTO)
            {
                if (FlashModes.contains(Camera.Parameters.FLASH_MODE_AUTO))
                {
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                }
            }
            else if (CameraConfig.FlashModeValue == CameraConfig.FlashModeType.ON)
            {
                if (FlashModes.contains(Camera.Parameters.FLASH_MODE_ON))
                {
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                }
            }
            else if (CameraConfig.FlashModeValue == CameraConfig.FlashModeType.TORCH)
            {
                if (FlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH))
                {
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                }
            }
        }
    }

    /**
     * Picks the smallest picture size, by area, whose width is at least MAX_IMAGE_WIDTH and whose
     * height/width equals the configured ratio constant exactly. It uses that size for both
     * preview and picture, then fits the preview surface to the screen.
     */
    private void setCameraResolution()
    {
        Display display = CA.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getRealSize (size);
        double ph = size.y;
        double pw = size.x;

        List<Camera.Size> Sizes = params.getSupportedPictureSizes();
        // Sorts the parameter-supplied list in place, ascending by pixel count, so the first match
        // in the loop is the smallest acceptable size.
        Collections.sort(Sizes, (o1, o2) -> o1.width * o1.height - o2.width * o2.height);
        Camera.Size mSize = null;
        for (Camera.Size size1 : Sizes)
        {
            // Comparison is exact double equality: 4032x3024 gives 0.75, but a size that is only
            // close to the ratio never matches.
            double myratio = (double) size1.height / size1.width;
            if (size1.width < CameraConfig.MAX_IMAGE_WIDTH) continue;
            if (CameraConfig.IMGRatio == CameraConfig.ImageRation.IR4_3 && myratio == CameraConfig.IMAGE_RATIO_4_3)
            {
                mSize = size1;
                imageRatio = myratio;
                break;
            }
            else if (CameraConfig.IMGRatio == CameraConfig.ImageRation.IR16_9 && myratio == CameraConfig.IMAGE_RATIO_16_9)
            {
                mSize = size1;
                imageRatio = myratio;
                break;
            }
        }

        List<Camera.Size> previewsizes = params.getSupportedPreviewSizes();
        Camera.Size previewSize = previewsizes.get(0);
        for (int i = 1; i < previewsizes.size(); i++)
        {
            if (previewsizes.get(i).width * previewsizes.get(i).height > previewSize.width * previewSize.height)
                previewSize = previewsizes.get(i);
        }

        params.setPreviewSize(mSize.width, mSize.height);
        params.setPictureSize(mSize.width, mSize.height);

        int rw = 0,rh= 0;
        // Portrait screens keep the full width and derive the height: width 1080 with ratio 0.75
        // gives 1080/0.75 = 1440. Landscape screens keep the full height and multiply it by the
        // ratio.
        if(ph>pw)
        {
            rw=(int)pw;
            rh=(int)((1/imageRatio)*pw);
        }
        else
        {
            rh=(int)ph;
            rw=(int)(imageRatio*ph);
        }

        CA.cpCore.uppdate(CA.camera, rw, rh);
    }

    /**
     * Moves by one step and clamps to the range 0 to maxZoomLevel. With max 30 and step 6, zooming
     * in from 27 gives 33, which clamps to 30. It only updates params; call loadParam to apply it.
     */
    public void setZoomLevel(boolean isZoomIn)
    {
        currentZoomLevel = currentZoomLevel + (isZoomIn ? CameraConfig.incrementalZoom : -CameraConfig.incrementalZoom);
        if (currentZoomLevel > CameraConfig.maxZoomLevel)
            currentZoomLevel = CameraConfig.maxZoomLevel;
        else if (currentZoomLevel < 0)
            currentZoomLevel = 0;
        params.setZoom(currentZoomLevel);
    }

    public void loadParam()
    {
        CA.camera.setParameters(params);
    }

    /**
     * The capture itself happens in AutoFocusCallBackImpl once focusing reports back.
     */
    public void snapIt()
    {
        CA.camera.autoFocus(autoFocusCallBack);
    }

    public void loadPictureCallBack()
    {
        // The callback is created once and reused for every capture.
        if (pictureCallBack != null) return;

        pictureCallBack = new Camera.PictureCallback()
        {
            @Override
            public void onPictureTaken(byte[] bytes, Camera camera)
            {
                isCameraTake = false;
                // Second-resolution timestamp, used both as the temp file name and as the overlay
                // time and destination suffix.
                String fn = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

                // For the non-main camera the frame is decoded, turned 180 degrees and re-encoded
                // as PNG. Those PNG bytes are then written under the .jpg temp name, and
                // BitmapFactory decodes by content regardless.
                if (!CA.onMainCamera)
                {
                    Bitmap bm0 = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    Bitmap bm = rotateImage(bm0, 180);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    bytes = stream.toByteArray();
                }

                String filepath = CameraConfig.TempImageFolder + "/" + fn + ".jpg";

                try {
                    FileOutputStream out = new FileOutputStream(filepath);
                    out.write(bytes);
                    out.close();
                }catch (Exception e) {
                    LOG(e);
                }

                String addr = CameraConfig.LocationAddress;

                Location loc = new Location(CameraConfig.LocationTag);

                // Order matters: process, then delete the temp file, then restore the hidden
                // controls, and only then restart the preview through CA.loadCamera.
                imageProcessing(filepath,fn,loc,addr);

                deleteFile(filepath);

                showAllView();

                CA.loadCamera();//restart preview
            }
        };
    }

    /**
     * Turns a saved image into the final output. It decodes, scales to a fixed width, draws the
     * text overlay, re-encodes as JPEG, writes to the destination folder, geotags, watermarks and
     * verifies, then reports a path and bitmap, or nulls, to the activity or listener.
     */
    void imageProcessing(String path,String dt,Location loc,String addr)
    {
        Bitmap bitmap = null;
        byte[] bytes = watermark.openFile(path);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if(bitmap == null)
        {
            // Second attempt: the file is reread as a string and converted back to ASCII bytes
            // before decoding again.
            bytes = Watermark.stringToBytesASCII(watermark.openFiletoString(path));
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        }

        if(bitmap != null)
        {
            float ph0 = (float)bitmap.getHeight();
            float pw0 = (float)bitmap.getWidth();
            float ratio = ph0/pw0;
            boolean is16x9 = CameraConfig.IMGRatio == CameraConfig.ImageRation.IR16_9;
            // Width is fixed by orientation and ratio setting, and height keeps the aspect: a
            // 4000x3000 landscape shot with 4:3 becomes 640 by 640*0.75 = 480.
            if (pw0 > ph0) pw0 = (is16x9) ? 864 : 640;
            else pw0 = (is16x9) ? 486 : 480;

            bitmap = Bitmap.createScaledBitmap(bitmap,(int)pw0,(int)(pw0*ratio),true);
            bitmap = drawTextToBitmap(bitmap, loc, addr, dt);
            // Re-encodes at JPEG quality 80. If drawing failed, bitmap is null and the failure
            // branch below runs.
            if (bitmap != null) bytes = getByteArray(bitmap);
        }

        if(resources==null){
            resources = CA.getResources();
        }

        // A failure here only shows the alert; neither the activity nor the listener is called on
        // this path.
        if(bitmap == null) {
            deleteFile(path); //delete temp file

            showAlert(resources.getString(R.string.photo_not_taken) + "\n\n" + resources.getString(R.string.watermark_not_ok));
        }
        else {
            String AlertMsg = resources.getString(R.string.photo_taken)+ "\n\n";


            // Destination name combines the album name and the capture timestamp.
            String dstPath = CameraConfig.PathImageFolder + "/" + CameraConfig.ALBUM_NAME+"_"+dt +  ".JPEG";
            try {
                File file = new File(dstPath);
                file.createNewFile();
                FileOutputStream out = new FileOutputStream(file);
                out.write(bytes);
                out.close();

                // Geotagging runs before the watermark is added, so the watermark step works on
                // the file with its GPS tags already written.
                if(loc != null) markGeoTagImage(dstPath, loc);

                watermark.addWatermarkfromFile(dstPath);

                if(loc != null) {
                    // The alert shows the coordinates read back from the saved file, and 0,0 is
                    // reported as N/A.
                    Location loc_img = readGeoTagImage(dstPath);

                    if (loc_img != null) {
                        if (loc_img.getLatitude() == 0 && loc_img.getLongitude() == 0) {
                            AlertMsg += "Latitude: N/A\nLongitude: N/A\n" + addr + "\n";
                        } else {
                            AlertMsg += "Latitude: " + loc_img.getLatitude() + "\nLongitude: " + loc_img.getLongitude() + "\n" + addr + "\n";
                        }
                    }

                    if (!addr.equals("")) AlertMsg += "\n";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The watermark check alone decides success. On success the final file is decoded
            // again, so the reported bitmap matches what was written.
            if (watermark.checkWatermarkfromFile(dstPath)) {
                bytes = watermark.openFile(dstPath);
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                AlertMsg += resources.getString(R.string.watermark_ok);
                if (CA != null) {
                    CA.sendResult(dstPath, bitmap);
                } else {
                    resultListener.run(dstPath, bitmap);
                }
            } else {
                AlertMsg = resources.getString(R.string.photo_not_taken) + "\n\n" + resources.getString(R.string.watermark_not_ok);
                if (CA != null) {
                    CA.sendResult(null, null);
                } else {
                    resultListener.run(null, null);
                }
            }
        }


    }

    /**
     * Returns a mutable copy with text drawn near the top left, or null on any exception.
     * Positions are in density units: with density 2 the text is 16 px tall and the album line
     * sits at y = 20 px.
     */
    private Bitmap drawTextToBitmap(Bitmap bm, Location loc, String addr, String dt)
    {
        try
        {
            if(resources == null){ resources = CA.getResources(); }

            float scale = resources.getDisplayMetrics().density;

            Bitmap.Config bitmapConfig = bm.getConfig();
            // set default bitmap config if none
            if(bitmapConfig == null)
            {
                bitmapConfig = BITMAP_CONFIG;
            }
            // resource bitmaps are imutable,
            // so we need to convert it to mutable one
            Bitmap bitmap = bm.copy(bitmapConfig, true);

            Canvas canvas = new Canvas(bitmap);
            // new antialised Paint

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // text color
            paint.setColor(Color.rgb(0, 191, 255));
            AssetManager assetManager = this.assetManager==null?CA.getAssets():this.assetManager;
            // The overlay typeface is loaded from the app assets on every call, and a missing
            // asset lands in the catch, which returns null.
            Typeface tf = Typeface.createFromAsset(assetManager, "fonts/VAGRoundedStd_Thin.otf");
            paint.setTypeface (tf);
            // text size in pixels
            paint.setTextSize((int) (8 * scale));
            // text shadow
            paint.setShadowLayer(1f, 0f, 1f, Color.DKGRAY);

            Rect bounds = new Rect();

            String images = "album: "+ CameraConfig.ALBUM_NAME;
            paint.getTextBounds(images, 0, images.length(), bounds);
            float xImage = 5 * scale;
            float yImage = 10 * scale;

            canvas.drawText(images, xImage, yImage, paint);

            Rect boundTime = new Rect();
            String time = resources.getString(R.string.time_photo_taken)+" "+dt;
            paint.getTextBounds(time, 0, time.length(), boundTime);
            float xTime = 5 * scale;
            float yTime = 20 * scale;

            canvas.drawText(time, xTime, yTime, paint);


            // Baseline of the last line drawn so far, in dp. It moves to 30 when an address line
            // is added, so the latitude and longitude lines follow at +10 and +20.
            int nLines = 20;
            // addr must be non-null. An empty string skips the address line.
            if(!addr.equals(""))
            {
                addr=resources.getString(R.string.location)+" "+addr;
                Rect boundaddr  = new Rect();
                paint.getTextBounds(addr, 0, addr.length(), boundaddr);
                nLines=30;
                float xaddr = 5 * scale;
                float yaddr = nLines * scale;
                canvas.drawText(addr, xaddr, yaddr, paint);
            }
            if(loc!=null) {
                // A coordinate of exactly 0 is printed as N/A rather than as a number.
                String lat = "Lat: "+(loc.getLatitude() == 0 ? "N/A" : loc.getLatitude());
                Rect bound_lat = new Rect();
                paint.getTextBounds(lat, 0, lat.length(), bound_lat);
                float x_lat = 5 * scale;
                float y_lat = (nLines+10) * scale;
                canvas.drawText(lat, x_lat, y_lat, paint);

                String Lon = "Long: "+(loc.getLongitude() == 0 ? "N/A" : loc.getLongitude());
                Rect bound_Lon = new Rect();
                paint.getTextBounds(Lon, 0, Lon.length(), bound_Lon);
                float x_Lon = 5 * scale;
                float y_Lon = (nLines+20) * scale;
                canvas.drawText(Lon, x_Lon, y_Lon, paint);
            }

            return bitmap;
        }
        catch (Exception e)
        {
            LOG(e);
            return null;
        }
    }

    public void hideAllView()
    {
        for(View i: views)
            i.setVisibility(View.GONE);
    }

    public void showAllView()
    {
        for(View i: views)
            i.setVisibility(View.VISIBLE);
    }

    /**
     * Returns a new bitmap and leaves the input unchanged. A rotation of 180 keeps the width and
     * height.
     */
    public Bitmap rotateImage(Bitmap bitmap, int rotation)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    ////////////////
    //SUB-CLASSES
    private class AutoFocusCallBackImpl implements Camera.AutoFocusCallback {
        /**
         * The success flag b is ignored, so a picture is taken even if focusing failed.
         */
        @Override
        public void onAutoFocus(boolean b, Camera camera) {
            if (!isCameraTake)
            {
                isCameraTake = true;
                camera.takePicture(null, null, pictureCallBack);
                hideAllView();
            }
        }
    }
    //
    /////////////////

    ////////////////
    //UTILITY
    private void buildDirectory(String directory)
    {
        // mkdir creates only the last folder level, so the parent must already exist; its result
        // is not checked.
        File mFolder1 = new File(directory);
        if (!mFolder1.exists() && !mFolder1.isDirectory())
        {
            mFolder1.mkdir();
        }
    }

    /**
     * The result of delete is not checked, and only exceptions are logged.
     */
    void deleteFile(String path)
    {
        try {
            File file = new File(path);
            file.delete();
        }catch (Exception e) {
            LOG(e);
        }
    }

    private byte[] getByteArray(Bitmap bitmap)
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        return stream.toByteArray();
    }

    /////////////////
    //MESSAGE
    private void showAlert(String msg) {
        // The dialog cannot be dismissed by tapping outside it. Pressing OK finishes the activity
        // when one is present; in listener mode it only closes the dialog.
        AlertDialog.Builder alert = new AlertDialog.Builder(context==null?CA:context);
        alert.setTitle("Information");
        alert.setCancelable(false);
        alert.setMessage(msg);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int whichButton)
            {
                if(CA != null) CA.finish();
            }
        });
        alert.show();
    }
    //
    /////////////////

    /////////////////
    //METADATA
    private void markGeoTagImage(String filePath, Location location) {
        // Writes GPS latitude, longitude and their N/S and E/W references through GPS, plus a date
        // taken from the location's time. Any failure is logged and the file is left as it was.
        try {
            ExifInterface exif = new ExifInterface(filePath);
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, GPS.convert(location.getLatitude()));
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, GPS.latitudeRef(location.getLatitude()));
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, GPS.convert(location.getLongitude()));
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, GPS.longitudeRef(location.getLongitude()));
            exif.setAttribute(ExifInterface.TAG_DATETIME, new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").format(new Date(location.getTime())));
            exif.saveAttributes();
        } catch (Exception e)
        {
            LOG(e);
        }
    }

    /**
     * Returns a Location with an empty provider. Latitude and longitude are set only when EXIF has
     * them, and stay 0 otherwise. If the date tag is missing or cannot be parsed, the exception is
     * logged and the coordinates read so far are still returned.
     */
    public Location readGeoTagImage(String filePath) {
        Location ll = new Location("");
        try {
            ExifInterface exif = new ExifInterface(filePath);
            float latlong[] = new float[2];
            boolean hasLatLong = exif.getLatLong(latlong);
            if (hasLatLong) {
                ll.setLatitude(latlong[0]);
                ll.setLongitude(latlong[1]);
            }

            String dt = exif.getAttribute(ExifInterface.TAG_DATETIME);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
            long utime = sdf.parse(dt).getTime();
            ll.setTime(utime);
        } catch (Exception e)
        {
            LOG(e);
        }
        return ll;
    }

    //
    /////////////////

    ////////////////
    //LOG
    protected void LOG(Exception ex)
    {
        LOG(null,ex);
    }
    protected void LOG(String tag, Exception ex)
    {
        // A null tag gives just "Helper". A tag such as " cam " becomes "Helper-cam".
        tag = tag == null? XLN : XLN + "-"+tag.trim();
        String msg = ex==null? null : ex.getMessage();
        LOG(tag,msg==null?"Unknown Error.":msg);
    }
    private void LOG(String tag,String message)
    {
        // Every message is logged at the wtf level, and a null message becomes "Unknown Error.".
        Log.wtf(tag,message==null?"Unknown Error.":message);
    }
    //
    /////////////////
}
