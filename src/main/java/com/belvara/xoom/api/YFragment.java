/*
 * Gives fragments the same facade methods as YActivity. onCreateView stores the inflater and
 * container and calls MAIN(false, 0), which a subclass overrides to pass its layout to super.MAIN.
 * MAIN replaces the core, builds this fragment's InterfaceCreator from the static key and inflates
 * the layout without attaching it. safStatus follows the lifecycle, so onVisibleToUser fires only
 * when the fragment is both resumed and shown. The facades need creator, so they work only after
 * MAIN.
 */
package com.belvara.xoom.api;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.core.AccessInterface;
import com.belvara.xoom.core.ConverterInterface;
import com.belvara.xoom.core.DBInterface;
import com.belvara.xoom.core.GoogleInterface;
import com.belvara.xoom.core.ImageInterface;
import com.belvara.xoom.core.JsonInterface;
import com.belvara.xoom.core.MessageDialogInterface;
import com.belvara.xoom.core.NotificationInterface;
import com.belvara.xoom.core.PopupInterface;
import com.belvara.xoom.core.UIInterface;
import com.belvara.xoom.core.UtilityInterface;
import com.belvara.xoom.core.WebServiceInterface;
import com.belvara.xoom.support.YFragmentSupport;

/**
 * Base fragment of the framework. onCreateView runs MAIN, where the subclass names its layout in
 * super.MAIN; the layout is inflated into the fragment's view and its annotations bound. The
 * fragment has its own core and facades.
 */
public class YFragment extends YFragmentSupport
{
    // Made with the fragment: a pager can hand it work (setUserVisibleHint) before its view is made.
    private CoreAPI core = CoreAPI.create(this, getClass().getSimpleName());
    /**
     * Null until MAIN runs. Every facade method dereferences it.
     */
    private InterfaceCreator creator;
    /**
     * Returned by onCreateView and null when MAIN gets 0, leaving the fragment without a view.
     * YActivity reads this private field by name through reflection, so renaming it breaks
     * fragment menus.
     */
    private View rootView = null;

    /**
     * -1 before MAIN and after onDestroyView, 0 while created or paused, 1 between onResume and
     * onPause.
     */
    private volatile int safStatus = -1;

    /**
     * Stored by onCreateView for MAIN to use. A MAIN call with a nonzero layout before
     * onCreateView would inflate with a null inflater.
     */
    private LayoutInflater inflater;
    private ViewGroup container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.inflater = inflater;
        this.container = container;
        MAIN(false, 0);
        return rootView;
    }

    /**
     * Inflates viewResource as the fragment's view (nothing for 0) and binds its annotations.
     */
    protected void MAIN(boolean AsLazyInit, int viewResource)
    {
        safStatus = 0;
        // Each time the view is made, the core created at construction is replaced with a fresh
        // one.
        core = CoreAPI.create(this, getClass().getSimpleName());
        // Reads the static key that the first YActivity's MAIN sets, so an activity must have run
        // MAIN first.
        creator = InterfaceCreator.create(this, XInitialize.xKey);
        if (viewResource == 0)
            return;
        // With attachToRoot false, the container supplies only layout parameters; the fragment
        // manager adds the returned view.
        rootView = inflater.inflate(viewResource, container, false);
        if (creator._ui())
            creator.ui().setRootViewID(viewResource)
                    .setRootView((ViewGroup) rootView)
                    .setRootClass(getClass())
                    .setResources(getResources())
                    .setIsDynamicLayout(false)
                    .setInflater(inflater)
                    .loadAnnotations();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        safStatus = 1;
        // The hint is true by default, so a fragment outside a pager gets onVisibleToUser on every
        // resume.
        if (getUserVisibleHint())
            onVisibleToUser();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only while resumed. A hint that arrives earlier is handled by the check in onResume
        // instead.
        if (isVisibleToUser && safStatus == 1)
            onVisibleToUser();
    }

    /**
     * Each time the fragment comes into view: resumed while shown, or its page of a pager shown
     * while resumed.
     */
    protected void onVisibleToUser()
    {
    }

    @Override
    public void onPause()
    {
        super.onPause();
        safStatus = 0;
    }

    @Override
    public void onDestroyView()
    {
        // MAIN sets it back to 0 when the view is made again.
        safStatus = -1;
        super.onDestroyView();
    }

    /**
     * Like YActivity's getters, these cast creator.user's result and throw NullPointerException
     * before MAIN has set creator.
     */
    protected DBInterface.UserInterface db() { return (DBInterface.UserInterface) creator.user.db(); }

    protected JsonInterface.UserInterface json() { return (JsonInterface.UserInterface) creator.user.json(); }

    protected WebServiceInterface.UserInterface service() { return (WebServiceInterface.UserInterface) creator.user.service(); }

    protected ConverterInterface.UserInterface to() { return (ConverterInterface.UserInterface) creator.user.to(); }

    protected UIInterface.UserInterface ui() { return (UIInterface.UserInterface) creator.user.ui(); }

    protected UtilityInterface.UserInterface util() { return (UtilityInterface.UserInterface) creator.user.util(); }

    protected MessageDialogInterface.UserInterface msg() { return (MessageDialogInterface.UserInterface) creator.user.msg(); }

    protected GoogleInterface.UserInterface google() { return (GoogleInterface.UserInterface) creator.user.google(); }

    protected AccessInterface.UserInterface access() { return (AccessInterface.UserInterface) creator.user.access(); }

    protected NotificationInterface.UserInterface notif() { return (NotificationInterface.UserInterface) creator.user.notif(); }

    protected PopupInterface.UserInterface popup() { return (PopupInterface.UserInterface) creator.user.popup(); }

    protected ImageInterface.UserInterface img() { return (ImageInterface.UserInterface) creator.user.img(); }

    protected Resources res() { return getResources(); }

    protected void OnBackground(Interfaces.iThread execute) { core.OnBackground(execute); }

    /**
     * Unlike YActivity.OnUI, exceptions from the core are not caught here.
     */
    protected void OnUI(Interfaces.iThread execute) { core.OnUI(execute); }

    /**
     * These go to the core only, and nothing reaches an analytics tracker as in YActivity.
     */
    protected void LOG(Exception ex) { core.LOG(ex); }

    protected void LOG(String exception, Exception ex) { core.LOG(exception, ex); }

    protected void LOG(XTypes.LOGType logType, String errorCode, String logTag, Exception ex)
    {
        core.LOG(logType, errorCode, logTag, ex);
    }
}
