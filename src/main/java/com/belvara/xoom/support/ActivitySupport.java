/*
 * Gives code one facade over whichever Android component it is attached to: one of two activity
 * kinds, two service kinds or two fragment kinds, where a fragment's host activity is recorded
 * with it. Callers build it through create with a valid key, register the component with a
 * setSupport overload, then call context, resource, navigation and threading helpers that each
 * switch on supportAIndex to reach the registered activity or service. supportAIndex picks
 * activities before services and caches its first non-empty choice, so registration should happen
 * before the first helper call. SAFStatus reads a private lifecycle field from the first
 * registered component by reflection and maps it to an XPTypes.SAFStatus.
 */
package com.belvara.xoom.support;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.XPTypes;
import com.belvara.xoom.api.XActivity;
import com.belvara.xoom.api.XFragment;
import com.belvara.xoom.api.XKey;
import com.belvara.xoom.api.XService;
import com.belvara.xoom.api.YActivity;
import com.belvara.xoom.api.YFragment;
import com.belvara.xoom.api.YService;
import com.belvara.xoom.core.iThread;

import java.lang.reflect.Field;

public class ActivitySupport {

    /**
     * Codes cached by supportAIndex to say which registered component the helpers dispatch to;
     * only equality against these names is ever tested.
     */
    private static final int SUPPORT_A_NONE = 0;
    private static final int IS_XActivitySupport = 1;
    private static final int IS_YActivitySupport = 2;
    private static final int IS_XService = 5;
    private static final int IS_YService = 6;

    /**
     * Codes for supportFIndex, separate from the A codes even though the numbers overlap, so the
     * two sets must not be compared with each other.
     */
    private static final int SUPPORT_F_NONE = 0;
    private static final int IS_XFragmentSupport = 1;
    private static final int IS_YFragmentSupport = 2;

    /**
     * Raw values of the reflected safStatus field that SAFStatus recognises; any other value maps
     * to Destroy.
     */
    private static final int SAF_STATUS_DESTROY = -1;
    private static final int SAF_STATUS_DEACTIVATE = 0;
    private static final int SAF_STATUS_ACTIVATE = 1;

    /**
     * Lazily filled caches; NONE means not yet resolved, so the lookup runs again on every call
     * until some component is registered.
     */
    private int supportAIndex = SUPPORT_A_NONE;
    private int supportFIndex = SUPPORT_F_NONE;

    /**
     * Checked once in the constructor and reused by OnBackground for every background thread it
     * starts.
     */
    private XKey xKey;

    private ActivitySupport(XKey key) throws Exception {
        if (!XKey.IsValid(key))
            throw new Exception("");
        xKey = key;
    }

    /**
     * Swallows the constructor's failure, so an invalid key yields null rather than an exception
     * and callers must null-check the result.
     */
    public static ActivitySupport create(XKey key) {
        try {
            return new ActivitySupport(key);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * One slot per component kind; setSupport only assigns, so several may be non-null at once,
     * and the lookup order in supportAIndex, getActiveClass and SAFStatus decides which one wins.
     */
    private XActivitySupport xactivity = null;
    private YActivitySupport yactivity = null;
    private XService xservice = null;
    private YService yservice = null;
    private XFragmentSupport xfragment = null;
    private YFragmentSupport yfragment = null;

    public void setSupport(XActivitySupport s) {
        xactivity = s;
    }

    public void setSupport(YActivitySupport s) {
        yactivity = s;
    }

    public void setSupport(XService s) {
        xservice = s;
    }

    public void setSupport(YService s) {
        yservice = s;
    }

    /**
     * Also records the host activity, so the fragment should already be attached: s.activity()
     * casts the fragment's current activity, which is null before attachment.
     */
    public void setSupport(XFragmentSupport s) {
        xfragment = s;
        xactivity = s.activity();
    }

    /**
     * Stores whatever s.activity() returns as yactivity, so the dispatching helpers go to that
     * activity rather than to the fragment.
     */
    public void setSupport(YFragmentSupport s) {
        yfragment = s;
        yactivity = s.activity();
    }

    public XActivitySupport AX() {
        return xactivity;
    }

    public YActivitySupport AY() {
        return yactivity;
    }

    public XService SX() {
        return xservice;
    }

    public YService SY() {
        return yservice;
    }

    public XFragmentSupport FX() {
        return xfragment;
    }

    public YFragmentSupport FY() {
        return yfragment;
    }


    /**
     * Same references as AX and AY, widened to framework types for callers that need only the
     * platform API.
     */
    public Activity XActivity() {
        return xactivity;
    }

    public AppCompatActivity YActivity() {
        return yactivity;
    }

    /**
     * Returns the component chosen by supportAIndex; a fragment is never returned itself, since
     * registering one fills the activity slot too, and null comes back when nothing is registered.
     */
    public Context getContext() {
        switch (supportAIndex()) {
            case IS_XActivitySupport:
                return xactivity;
            case IS_YActivitySupport:
                return yactivity;
            case IS_XService:
                return xservice;
            case IS_YService:
                return yservice;
            default:
                return null;
        }
    }

    public ContentResolver contentResolver() {
        switch (supportAIndex()) {
            case IS_XActivitySupport:
                return xactivity.getContentResolver();
            case IS_YActivitySupport:
                return yactivity.getContentResolver();
            case IS_XService:
                return xservice.getContentResolver();
            case IS_YService:
                return yservice.getContentResolver();
            default:
                return null;
        }
    }

    /**
     * Only activities have a focused view or a window, so services and the empty case give null
     * here and in getWindow.
     */
    public View getCurrentFocus() {
        switch (supportAIndex()) {
            case IS_XActivitySupport:
                return xactivity.getCurrentFocus();
            case IS_YActivitySupport:
                return yactivity.getCurrentFocus();
            default:
                return null;
        }
    }

    public Resources getResources() {
        switch (supportAIndex()) {
            case IS_XActivitySupport:
                return xactivity.getResources();
            case IS_YActivitySupport:
                return yactivity.getResources();
            case IS_XService:
                return xservice.getResources();
            case IS_YService:
                return yservice.getResources();
            default:
                return null;
        }
    }

    public Window getWindow() {
        switch (supportAIndex()) {
            case IS_XActivitySupport:
                return xactivity.getWindow();
            case IS_YActivitySupport:
                return yactivity.getWindow();
            default:
                return null;
        }
    }

    /**
     * Activities and services answer this call themselves; an empty support gets null.
     */
    public Object getSystemService(String name) {
        switch (supportAIndex()) {
            case IS_XActivitySupport:
                return xactivity.getSystemService(name);
            case IS_YActivitySupport:
                return yactivity.getSystemService(name);
            case IS_XService:
                return xservice.getSystemService(name);
            case IS_YService:
                return yservice.getSystemService(name);
            default:
                return null;
        }
    }

    /**
     * Unlike supportAIndex this checks fragments first, so a registered fragment reports its own
     * class even though dispatch goes to its host activity.
     */
    public Class getActiveClass() {
        if (xfragment != null)
            return xfragment.getClass();
        else if (yfragment != null)
            return yfragment.getClass();
        else if (xactivity != null)
            return xactivity.getClass();
        else if (yactivity != null)
            return yactivity.getClass();
        else if (xservice != null)
            return xservice.getClass();
        else if (yservice != null)
            return yservice.getClass();
        else
            return null;
    }

    /**
     * Only activities own a fragment manager; services and the empty case get null here and in
     * fragmentTransaction, so callers must null-check.
     */
    public FragmentManager fragmentManager() {
        switch (supportAIndex()) {
            case IS_XActivitySupport:
                return xactivity.fragmentManager();
            case IS_YActivitySupport:
                return yactivity.fragmentManager();
            default:
                return null;
        }
    }

    public FragmentTransaction fragmentTransaction() {
        switch (supportAIndex()) {
            case IS_XActivitySupport:
                return xactivity.fragmentTransaction();
            case IS_YActivitySupport:
                return yactivity.fragmentTransaction();
            default:
                return null;
        }
    }

    /**
     * Uses request code 0; from a service, or with nothing registered, the call does nothing
     * rather than failing.
     */
    public void startActivityForResult(Intent intent) {
        switch (supportAIndex()) {
            case IS_XActivitySupport:
                xactivity.startActivityForResult(intent, 0);
                break;
            case IS_YActivitySupport:
                yactivity.startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        switch (supportAIndex()) {
            case IS_XActivitySupport:
                xactivity.startActivityForResult(intent, requestCode);
                break;
            case IS_YActivitySupport:
                yactivity.startActivityForResult(intent, requestCode);
                break;
            default:
                break;
        }
    }

    public AssetManager getAssets() {
        switch (supportAIndex()) {
            case IS_XActivitySupport:
                return xactivity.getAssets();
            case IS_YActivitySupport:
                return yactivity.getAssets();
            case IS_XService:
                return xservice.getAssets();
            case IS_YService:
                return yservice.getAssets();
            default:
                return null;
        }
    }

    public void startActivity(Intent intent) {
        switch (supportAIndex()) {
            case IS_XActivitySupport:
                xactivity.startActivity(intent);
                break;
            case IS_YActivitySupport:
                yactivity.startActivity(intent);
                break;
            case IS_XService:
                xservice.startActivity(intent);
                break;
            case IS_YService:
                yservice.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Activities and services can both start services, so all four kinds forward; with nothing
     * registered the intent is dropped.
     */
    public void startService(Intent intent) {
        switch (supportAIndex()) {
            case IS_XActivitySupport:
                xactivity.startService(intent);
                break;
            case IS_YActivitySupport:
                yactivity.startService(intent);
                break;
            case IS_XService:
                xservice.startService(intent);
                break;
            case IS_YService:
                yservice.startService(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Builds an explicit intent from getContext(), so a component must be registered first;
     * otherwise the context passed in is null.
     */
    public Intent createIntent(Class type) {
        return new Intent(getContext(), type);
    }

    /**
     * Activities use runOnUiThread, which runs the task at once when already on the UI thread;
     * services post to the main looper, so the task always runs later. Any exception raised inside
     * the try, including one from a task that runOnUiThread runs at once, is swallowed.
     */
    public void OnUI(Runnable runnable) {
        try {
            switch (supportAIndex()) {
                case IS_XActivitySupport:
                    xactivity.runOnUiThread(runnable);
                    break;
                case IS_YActivitySupport:
                    yactivity.runOnUiThread(runnable);
                    break;
                case IS_XService:
                case IS_YService:
                    // services have no UI thread helper, post to the main looper instead
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(()-> {runnable.run();});
                default:
                    break;
            }
        }catch (Exception ex){

        }
    }

    /**
     * Each call creates a fresh iThread bound to the key given at construction and hands it the
     * implementation; no thread is kept or reused here.
     */
    public void OnBackground(Interfaces.iThread implementation) {
        iThread.create(xKey).start(implementation);
    }

    public boolean isFromFragment() {
        return xfragment != null || yfragment != null;
    }

    /**
     * Prefers activities over services and caches the first non-NONE answer, after which
     * setSupport calls no longer change it. Example: register an XService, call any helper
     * (caching IS_XService), then register an XActivitySupport; helpers still dispatch to the
     * service.
     */
    public int supportAIndex() {
        if (supportAIndex != SUPPORT_A_NONE)
            return supportAIndex;
        if (xactivity != null)
            supportAIndex = IS_XActivitySupport;
        else if (yactivity != null)
            supportAIndex = IS_YActivitySupport;
        else if (xservice != null)
            supportAIndex = IS_XService;
        else if (yservice != null)
            supportAIndex = IS_YService;

        return supportAIndex;
    }

    /**
     * Same caching as supportAIndex, with the X fragment preferred over the Y one; stays NONE
     * while neither is registered.
     */
    public int supportFIndex() {
        if (supportFIndex != SUPPORT_F_NONE)
            return supportFIndex;

        if (xfragment != null)
            supportFIndex = IS_XFragmentSupport;
        else if (yfragment != null)
            supportFIndex = IS_YFragmentSupport;

        return supportFIndex;
    }

    /**
     * Walks FX, FY, AX, AY, SX, SY in that order and pairs the first non-null component with the
     * class expected to declare safStatus.
     */
    public XPTypes.SAFStatus SAFStatus() {

        Object obj = null;
        Class type = null;

        // find the first attached component and read its private safStatus field
        for (String key :
                new String[]{"FX", "FY", "AX", "AY", "SX", "SY"}) {
            switch (key) {
                case "FX":
                    obj = FX();
                    type = XFragment.class;
                    break;
                case "FY":
                    obj = FY();
                    type = YFragment.class;
                    break;
                case "AX":
                    obj = AX();
                    type = XActivity.class;
                    break;
                case "AY":
                    obj = AY();
                    type = YActivity.class;
                    break;
                case "SX":
                    obj = SX();
                    type = XService.class;
                    break;
                case "SY":
                    obj = SY();
                    type = YService.class;
                    break;
            }
            // Stops at the first component found; if there is none, obj stays null and type keeps
            // YService from the last case, so the read below throws and the result is Destroy.
            if (obj != null)
                break;
        }

        try {
            // getDeclaredField sees only fields declared on that exact class, not inherited ones,
            // and f.get throws if obj is not an instance of it; both failures reach the catch and
            // return Destroy.
            Field f = type.getDeclaredField("safStatus");
            f.setAccessible(true);
            // The cast unboxes the value, so a field holding anything other than an int also falls
            // into the catch.
            int v = (int) f.get(obj);

            // Example: 1 gives Active, 0 gives Deactive, -1 gives Destroy, and any other value,
            // such as 2, falls through to Destroy.
            if (v == SAF_STATUS_DESTROY)
                return XPTypes.SAFStatus.Destroy;
            if (v == SAF_STATUS_DEACTIVATE)
                return XPTypes.SAFStatus.Deactive;
            if (v == SAF_STATUS_ACTIVATE)
                return XPTypes.SAFStatus.Active;

            return XPTypes.SAFStatus.Destroy;
        } catch (Exception ex) {
            return XPTypes.SAFStatus.Destroy;
        }
    }

    /**
     * Blocks the calling thread; an interrupt ends the wait early and is swallowed, and a negative
     * value throws and is swallowed too, so the caller cannot tell either case from a full sleep.
     */
    public void sleep(int milis){
        try{
            Thread.sleep(milis);
        }catch (Exception eex){}
    }


}
