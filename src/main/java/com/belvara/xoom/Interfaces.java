/*
 * Callback types for the library, each nested in the Interfaces holder, which has no members of
 * its own. Nearly all declare one abstract method, so callers can pass a lambda or method
 * reference. The exceptions are the two interfaces whose run method is generic and
 * ActionBar.TabListener with three methods, which need a class instead. Interfaces of the same
 * shape, such as VoidIVoid, iRun0, IStop and OnRefresh, are still distinct types, so a value of
 * one cannot be passed where another is expected.
 */
package com.belvara.xoom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.belvara.xoom.ainterface.ATabBarInterface;
import com.belvara.xoom.api.YFragment;
import com.belvara.xoom.core.CameraBuilder;
import com.belvara.xoom.core.ImageInterface;
import com.belvara.xoom.core.imagecompressor.ImageCompressor;
import com.belvara.xoom.dexter.MultiplePermissionsReport;
import com.belvara.xoom.dexter.listener.multi.XMultiplePermissionListener;
import com.belvara.xoom.dexter.listener.single.XPermissionListener;
import com.belvara.xoom.models.BarcodeReaderModel;
import com.belvara.xoom.models.DeviceContactDetailModel;
import com.belvara.xoom.models.GMapBasicMarkerModel;
import com.belvara.xoom.models.GMapMarkerModel;
import com.belvara.xoom.models.NotificationModel;
import com.belvara.xoom.models.PlaceDetails;
import com.belvara.xoom.models.Places;
import com.belvara.xoom.models.SMIFacebookFriendInfoModel;
import com.belvara.xoom.models.SMIFacebookUserInfoModel;
import com.belvara.xoom.models.SMIGPlusUserInfoModel;
import com.belvara.xoom.models.SMITwitterFriendInfoModel;
import com.belvara.xoom.models.SMITwitterUserInfoModel;
import com.belvara.xoom.services.models.FileUploadInfo;
import com.belvara.xoom.support.XActivitySupport;
import com.belvara.xoom.support.XFragmentSupport;
import com.belvara.xoom.support.YActivitySupport;
import com.belvara.xoom.support.YFragmentSupport;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.Date;
import java.util.List;

public class Interfaces
{
    /**
     * Takes no arguments and returns nothing, so whatever it configures must go through the
     * implementer's own state.
     */
    public  interface XOOMApplication
    {
        void XConfig();
    }

    /**
     * XSpinner keeps its open and close listeners as this type and runs them from performClick,
     * performLongClick and onWindowFocusChanged.
     */
    public static interface VoidIVoid
    {
        void run();
    }

    public static interface ProgDialog
    {
        void dismiss();
    }

    /**
     * The callback receives a ProgDialog, whose only operation is dismiss, rather than the Android
     * dialog itself.
     */
    public static interface PDialog
    {
        void run(ProgDialog progDialog);
    }

    /**
     * Unlike PDialog, this hands the ProgressDialog over directly.
     */
    @Deprecated
    public static interface PDialog2
    {
        void run(ProgressDialog p);
    }

    /**
     * Maps one item of type T to a String.
     */
    public static interface IQuery<T>
    {
        String run(T item);
    }

    /**
     * The result is typed Object, so the caller must cast it.
     */
    public static interface ObjectIVoid
    {
        Object run();
    }

    public static interface Download
    {
        void run(String url);
    }

    public static interface SilentDownload
    {
        void run(String filePath);
    }

    public static interface SilentUpload
    {
        void run(String response);
    }

    public static interface ParallelTask
    {
        void run(String[] res);
    }

    /** The outcome of an action, e.g. whether a save was accepted. */
    public interface OnSuccessListener<T>
    {
        void onSuccess(T result);
    }

    public static interface ServiceResult
    {
        void run(String res, ProgressDialog progDialog);
    }

    /**
     * The lengths are long, so sizes above Integer.MAX_VALUE (2,147,483,647 bytes) fit without
     * overflow.
     */
    public interface ServiceDownloadProgress
    {
        void run(long totalFileLength, long bytesRead, double progress);
    }

    public static interface MapServiceLocation
    {
        void run(double latitude, double longitude);
    }

    public interface OnPositionChanged
    {
        void run(int position);
    }

    public interface BitmapLoader
    {
        void run(Bitmap bitmap);
    }

    /**
     * Passes an XTypes.ROTATION value; ISwipe below passes an XTypes.SwipeDirection the same way.
     */
    public interface RotationListener
    {
        void run(XTypes.ROTATION rotation);
    }

    public interface URIImage
    {
        void run(Uri imagePath);
    }

    public interface URIImages
    {
        void run(Uri[] videoPath);
    }

    public static interface ILoadImage
    {
        void run(ImageInterface.ILoadImage iLoadImage);
    }

    public interface IUri
    {
        void run(Uri uri);
    }

    public static interface ICBuilder
    {
        void run(ImageCompressor.ICBuilder iCBuilder);
    }

    public static interface PathImage
    {
        void run(String imagePath);
    }

    public static interface ILog
    {
        void run(Exception e);
    }

    public static interface IResult
    {
        void run(String imagePath, Bitmap bitmap);
    }

    public static interface IStop
    {
        void run();
    }

    public static interface OnRefresh
    {
        void run();
    }

    /**
     * The method is named onClick here and onSelected in OnBarSelected rather than run; a lambda
     * works either way, but a class implementing several of these must use each exact name.
     */
    public static interface OnClick
    {
		void onClick();
    }

    public static interface OnTouch
    {
		void run();
    }

    public static interface OnSelected
    {
        void run(int position);
    }

    public static interface OnBarSelected
    {
        void onSelected(int position);
    }

    /**
     * A call with no arguments gives the implementation an empty array, while passing a single
     * null literal gives it a null array; ObjectIObjects below follows the same rule and returns
     * an Object.
     */
    public static interface VoidIObjects
    {
        void run(Object... objects);
    }

    public static interface ObjectIObjects
    {
        Object run(Object... objects);
    }

	public static interface VoidIStrings
	{
		void run(List<String> strings);
	}

    public static interface VoidIString
    {
        void run(String s);
    }

    public static interface VoidIObject
    {
        void run(Object o);
    }

    public static interface VoidIInt
    {
        void run(int i);
    }

    /**
     * Takes a primitive boolean, unlike iRun3, whose Boolean parameter can be null.
     */
    public static interface VoidIBoolean
    {
        void run(boolean b);
    }

    public static interface VoidIFloat
    {
        void run(float v);
    }

    public static interface VoidITypedArray
    {
        void run(TypedArray typedArray);
    }

    public static interface iThread
    {
        void run();
    }

    /**
     * An iThread whose type argument only names what the work is about, as Kotlin screens write
     * OnBackground&lt;iDialog&gt; { ... }; it runs as any iThread.
     */
    public static interface iThreadT<T> extends iThread
    {
    }

    public static interface iMessage
    {
        void run(String message);
    }

    public static interface CheckedChange
    {
        void onCheckedChanged(boolean isChecked);
    }

    public static interface FocusChanged
    {
        void onChanged();
    }

    public static interface TextChanged
    {
        void onChanged(String value);
    }
    public static interface EditorAction
    {
        boolean onEdit(int actionId);
    }

    public static interface OnPreparedListener
    {
        void run(MediaPlayer mp);
    }

    public static interface GooglePlaceDetail
    {
        void run(PlaceDetails placeDetail);
    }

    /**
     * Returns the details for a position, whereas GooglePlaceDetail above receives details already
     * found.
     */
    public static interface GetGooglePlaceDetail
    {
        PlaceDetails run(LatLng latLng);
    }

    public static interface OnDateTimeSetListener
    {
        public void run(Date date);
    }

    public interface DatePickerDialog
    {
        void onSet(int year, int month, int day);
    }

    public interface TimePickerDialog
    {
        void onSet(int hour, int minute);
    }

    /**
     * XNavigationDrawer stores its drawer opened and closed listeners as this type and runs them
     * after the toggle's own handling.
     */
    public interface iRun0
    {
        void run();
    }

    /**
     * iRun1 to iRun6 differ only in parameters: a String, an Object, a Boolean that may be null,
     * an int code, a code with one Object, and a code with separate success and failure objects.
     */
    public interface iRun1 {
        void run(String xagMessage);
    }

    public interface iRun2 {
        void run(Object xagObject);
    }

    public interface iRun3 {
        void run(Boolean xagObject);
    }

    /**
     * final on a parameter of an abstract method is not part of its signature, so implementations
     * may leave it out.
     */
    public interface iRun4 {
        void run(final int xagCode);
    }

    public interface iRun5 {
        void run(final int xagCode, Object xagObject);
    }

    public interface iRun6 {
        void run(final int xagCode, final Object xagSuccessObject, final Object xagFailureObject);
    }

    /**
     * Takes the same parameters as iRun4 and iRun5 but returns an Object the caller must cast.
     */
    public interface xRun4 {
        Object run(final int xagCode);
    }

    public interface xRun5 {
        Object run(final int xagCode, Object xagObject);
    }

    public static interface IClick
    {
        void run(int position);
    }

    /**
     * Receives the chosen index together with the AlertDialog it came from.
     */
    public static interface IClickDialog
    {
        void run(int which,AlertDialog alertDialog);
    }

    public static interface IDistanceTime
    {
        public void run(double distance, double time);
    }

    public static interface ICreateNotificationModel
    {
        void run(NotificationModel notificationModel);
    }

    public static interface IGetDeviceContacts
    {
        void run(List<DeviceContactDetailModel> listDeviceContact);
    }

    public  interface IGMapMarkerModel
    {
        void run(GMapMarkerModel gMapMarkerModel);
    }

    public  interface IGMapBasicMarkerModel
    {
        void run(GMapBasicMarkerModel gMapBasicMarkerModel);
    }

    public static interface IInputV1
    {
        boolean run(String value,int id);
    }

    public static interface IValueChanged
    {
        void run(int value);
    }

    public static interface ISMIFb
    {
        void run(SMIFacebookUserInfoModel fInfoModel);
    }

    public static interface ISMIFbFriend
    {
        void run(List<SMIFacebookFriendInfoModel> fInfoModels);
    }

    public static interface ISMITwitter
    {
        void run(SMITwitterUserInfoModel twitterUserInfo);
    }

    public static interface ISMITwitterFriend
    {
        void run(List<SMITwitterFriendInfoModel> twitterFriendInfoModels);
    }

    public static interface ISMIGPlus
    {
        void run(SMIGPlusUserInfoModel gPlusUserInfo);
    }

    /**
     * Because run declares its own type parameter, no lambda can implement it. T is inferred at
     * the call site, so a result of the wrong type fails only as a ClassCastException where the
     * caller uses it.
     */
    public interface IXOOMApplicationGET
    {
        /* Implement it to access the XAG template or data */
        public <T extends Object> T run(XPTypes.XAG xag);
    }

    /**
     * The generic-method rule of IXOOMApplicationGET applies here too.
     */
    public interface IXOOMApplicationBroadcaster
    {
        public <T extends Object> T run(int code, String routine, Object data);
    }

    public static interface IQRBarcodeEncode
    {
        void run(Bitmap mBitmap);
    }

    public interface IBroadcasterCallBack
    {
        void run(String topicId, boolean isSubscribed);
    }
    public static interface VoidIObjectInt
    {
        void run(Object object, int integer);
    }

    public static interface VoidIFileUploadInfo
    {
        void run(FileUploadInfo fileUploadInfo);
    }

    public  interface IActivityRoot
    {
        Context root();
    }

    public static interface IOnOptionsMenuCreated
    {
        void run(List<MenuItem> listMenuItem);
    }

    public static interface IOnOptionsItemSelected
    {
        void run(MenuItem menuItem);
    }

    public interface IRequestCurrentLocation
    {
        void run(double latitude, double longitude);
    }

    public interface ILocation
    {
        void run(LatLng latLng);
    }

    public interface IDragMap
    {
        void run(double latitude, double longitude);
    }

    public interface GoogleDirection
    {
        public void run(PolylineOptions polylineOptions);
    }

    public interface GoogleRegistrator
    {
        public void run(String RegId);
    }

    public interface GooglePlaces
    {
        void run(List<Places> userPlaces);
    }

    public interface iAttach{
        void onAttach();
    }

    public interface OnActivityResult
    {
        void run(int requestCode, int resultCode, Intent data);
    }

    public interface IOnPermissionDenied
    {
        void run(boolean permanentlyDenied, XPermissionListener listener);
    }

    public interface IOnAnyPermissionsDenied
    {
        void run(boolean permanentlyDenied, XMultiplePermissionListener listener);
    }

    public interface IBarcodeReaderModel
    {
        void run(BarcodeReaderModel barcodeReaderModel);
    }

    public interface IXMultiplePermissionListener
    {
        public void run(MultiplePermissionsReport report, boolean any, XMultiplePermissionListener listener);
    }

    /**
     * Has the same parameters as Thread.UncaughtExceptionHandler.uncaughtException but is a
     * separate type, so it must be wrapped before it can be installed as a handler.
     */
    public interface IXUEH
    {
        public void run(Thread thread, Throwable ex);
    }

    public interface ISwipe
    {
        void run(XTypes.SwipeDirection direction);
    }

    public interface IATabBarInterface
    {
        void run(ATabBarInterface aTabBar);
    }

    public interface ICameraBuilder
    {
        void run(CameraBuilder cameraBuilder);
    }

    public interface IYFragmentChangeMenuItem
    {
        void run(YFragment fragment);
    }

    /**
     * TabListener has three methods, so implementers need a class; each method reports a tab by
     * its position.
     */
    public static class ActionBar
    {
        public interface TabListener
        {
            public void onTabSelected(int position);
            public void onTabReselected(int postiion);
            public void onTabUnselected(int position);
        }
    }

    /**
     * The four layout callbacks below differ only in the type of their second argument:
     * YActivitySupport, XActivitySupport, YFragmentSupport or XFragmentSupport.
     */
    public interface YLinearLayoutActivity
    {
        void run(ViewGroup vg, YActivitySupport activity, List<?> model);
    }

    public interface XLinearLayoutActivity
    {
        void run(ViewGroup vg, XActivitySupport activity, List<?> model);
    }

    public interface YLinearLayoutFragment
    {
        void run(ViewGroup vg, YFragmentSupport activity, List<?> model);
    }

    public interface XLinearLayoutFragment
    {
        void run(ViewGroup vg, XFragmentSupport activity, List<?> model);
    }

    public interface ModelsAdapter
    {
        void build(View xView, Object model, int posistion);
    }

    /**
     * Shares its OnClick signature with ModelsLongClickListener, but the two are distinct types,
     * so a value of one cannot be passed as the other.
     */
    public interface ModelsClickListener
    {
        void OnClick(View xView, Object model, int posistion);
    }

    public interface ModelsLongClickListener
    {
        void OnClick(View xView, Object model, int posistion);
    }

    /**
     * The group-level adapter receives isExpanded and the child-level one both positions; the two
     * expandable click listeners split the same way.
     */
    public interface ModelsExpandableAdapter
    {
        void build(View xView, Object model, int groupPosition, boolean isExpanded);
    }

    public interface ModelsExpandableSubAdapter
    {
        void build(View xView, Object model, int groupPosition, int childPosition);
    }

    public interface ModelsExpandableMainClickListener
    {
        void OnClick(View xView, Object model, int groupPosition);
    }

    public interface ModelsExpandableSubMainClickListener
    {
        void OnClick(View xView, Object model, int groupPosition, int childPosition);
    }

    /**
     * Matches ModelsAdapter with a Dialog added as the fourth argument.
     */
    public interface ModelsDialogAdapter
    {
        void build(View xView, Object model, int posistion, Dialog dialogInstance);
    }

    public interface MultiChoiceListener
    {
        void run(int which);
    }

}
