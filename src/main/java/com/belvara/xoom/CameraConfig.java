/*
 * Shared camera settings kept in public static fields that any code in the process can read and
 * change. The two folder paths are built once, when the class is first loaded, from the external
 * storage directory.
 */
package com.belvara.xoom;

import android.location.Location;
import android.os.Environment;

public class CameraConfig
{
    /**
     * Matches the last segment of PathImageFolder, but the two are separate values, so changing
     * one does not change the other.
     */
    public static final String DIRECTORY_NAME = "XOOMImages";

    public static String ALBUM_NAME = "XOOM";
    public static String TempImageFolder = Environment.getExternalStorageDirectory().getPath() + "/XOOMImagesTEMP";
    public static String PathImageFolder = Environment.getExternalStorageDirectory().getPath() + "/XOOMImages";

    /**
     * Each ratio is height over width: 3/4 = 0.75 and 9/16 = 0.5625.
     */
    public static final double IMAGE_RATIO_4_3 = 0.75;
    public static final double IMAGE_RATIO_16_9 = 0.5625;
    public static final int MAX_IMAGE_WIDTH = 640;
    
    public static Location LocationTag = new Location("");
    public static String LocationAddress = "UNKNOWN";

    public static long LOCATION_REFRESH_DISTANCE = 40;
    public static long LOCATION_REFRESH_TIME = 2;

    // camera api
    public enum FlashModeType
    {
    	AUTO,OFF,ON,TORCH
    };

    public enum ImageRation
    {
    	IR4_3,
    	IR16_9
    };
    
    public static int maxZoomLevel=0;
    public static int incrementalZoom=0;
    public static FlashModeType FlashModeValue=FlashModeType.AUTO;
    public static ImageRation  IMGRatio = ImageRation.IR16_9;
}
