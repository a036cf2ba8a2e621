package com.belvara.xoom;

import com.belvara.xoom.coroutines.xm;
import com.belvara.xoom.crosscontrol.XCCColor;

/**
 * The framework's settings. The application sets them in the callback of XOOMApplication.MAIN;
 * the framework reads them from there on.
 */
public class XConfig
{
    /** Package of the running app; set by the first activity, read by the licence check. */
    public static String PackageName = "";

    /** The app's database under assets/database, opened by db(). */
    public static String DBName = "xoom.db";

    /** Base address of the framework's own web API (crash log, FCM token). */
    public static String XOOMURL = "";

    /** Address of the file transfer API that XOOMService uploads and downloads through. */
    public static String URLXOOMFileTransferAPI = "";

    /** Bytes per part of an upload. */
    public static int MaxSplitterByte = 100000;

    /** Bytes per part of a download. */
    public static int DOWNLOAD_PART_LENGTH = 100000;

    /** Whether the first activity starts XOOMService. */
    public static boolean IsNeedXOOMService = false;

    /** Whether the FCM token is sent to the framework's API. */
    public static boolean IsNeedFcmSyncToken = false;

    /** Whether db() writes a log line on each access. */
    public static boolean IsShowDBALogAccess = false;

    /** Id of the view that holds the screen's fragment. */
    public static int DefaultFragmentContainer = 0;

    /** Folder under assets holding the fonts that @UI(font=...) and XCCFont name. */
    public static String DefaultAssetFontFolder = "fonts";

    public static String GoogleMapKEY = "";
    /** Radius in metres of the map's search. */
    public static int GoogleMapRadius = 1000;
    /** Radius in metres of the circle drawn around a position. */
    public static int GoogleMapCircleRadius = 1000;
    public static String GoogleProjectID = "";
    public static String GoogleAnalyticsTrackingID = "";

    public static int XCustomMarkerV1IconFrameWidth = 41;
    public static int XCustomMarkerV1IconSize = 37;
    public static int XCustomMarkerV1IconStarSize = 15;

    /** Adapter class of iSpinner; null gives a plain ArrayAdapter. */
    public static Class DefSpinnerAdapter = null;
    public static int DefSpinnerItemResource = android.R.layout.simple_spinner_item;
    public static int DefSpinnerDropDownResource = android.R.layout.simple_spinner_dropdown_item;

    /** Folders under the app's storage for media, downloads and compressed images. */
    public static String Media_DIRECTORY_NAME = "XOOM";
    public static String DOWNLOAD_DIRECTORY_NAME = "XOOM";
    public static String IMAGE_COMPRESSED_DIRECTORY_NAME = "XOOMCompressed";

    public static boolean IsNeedFBIntegration = false;
    public static boolean IsNeedTwitterIntegration = false;
    public static boolean IsNeedGPlusIntegration = false;
    public static boolean IsNeedGoogleAnalytics = false;

    public static String TWITTER_KEY = "";
    public static String TWITTER_SECRET = "";
    public static int TWITTER_PAGE_COUNT = 200;
    public static int FB_PAGE_COUNT = 200;
    public static int RequestCode_FB = 64206;
    public static int RequestCode_Twitter = 140;

    /** Battery level in percent below which the camera refuses to start. */
    public static int MinimumBatteryLevel = 10;

    /**
     * The EMS (emergency message) state, copied from the Parameters table by the first activity:
     * a nonzero status keeps screens open, 15 shows title and content on every screen.
     */
    public static int EMSStatus = 0;
    public static String EMSMessageTitle = "";
    public static String EMSMessageContent = "";

    /**
     * The signed-in user's id, stored in the framework's log database; a new id is sent with the
     * FCM token to the framework's API (when IsNeedFcmSyncToken).
     */
    public static void setUserUniqueID(String userUniqueID)
    {
        xm.fcm.INSTANCE.setUserUID(userUniqueID);
    }

    /** Colors of the error style of the inputs. */
    public static class ErrorStyleTypeColor
    {
        public static XCCColor EditText = new XCCColor(0xFFD32F2F);
    }
}
