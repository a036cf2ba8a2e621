/*
 * Base for the app's activities on top of YActivity. The accessor methods re-declare the
 * framework's converters, threading, utility, JSON, web service, database, dialog, resource and
 * access helpers and delegate to the superclass unchanged. MAIN runs the framework setup, then
 * creates a TokenManager for this activity and records the activity with ActivityTracker as the
 * current one. Subclasses overriding MAIN must call super.MAIN, or tokenManager stays null and the
 * tracker is not updated. An EncryptionHelper is created for each instance when it is constructed.
 */
package com.belvara.medcare.activities;

import android.content.res.Resources;

import com.belvara.medcare.components.ActivityTracker;
import com.belvara.medcare.components.EncryptionHelper;
import com.belvara.medcare.components.TokenManager;
import com.belvara.xoom.Interfaces;
import com.belvara.xoom.api.YActivity;
import com.belvara.xoom.core.AccessInterface;
import com.belvara.xoom.core.ConverterInterface;
import com.belvara.xoom.core.DBInterface;
import com.belvara.xoom.core.JsonInterface;
import com.belvara.xoom.core.MessageDialogInterface;
import com.belvara.xoom.core.UtilityInterface;
import com.belvara.xoom.core.WebServiceInterface;

public abstract class BaseYActivity extends YActivity {

    /**
     * Null until MAIN runs, so it cannot be used before setup.
     */
    protected TokenManager tokenManager;
    protected boolean shouldInitHeader = true;
    protected String TAG = "XFN";

    protected EncryptionHelper encryptionHelper = new EncryptionHelper();

    @Override
    public ConverterInterface.UserInterface to() {
        return super.to();
    }

    @Override
    public void OnBackground(Interfaces.iThread runnable)
    {
        super.OnBackground(runnable);
    }

    @Override
    public void OnUI(Interfaces.iThread runnable)
    {
        super.OnUI(runnable);
    }

    @Override
    public UtilityInterface.UserInterface util(){
        return super.util();
    }

    @Override
    public JsonInterface.UserInterface json(){
        return super.json();
    }

    @Override
    public WebServiceInterface.UserInterface service(){
        return super.service();
    }

    @Override
    public DBInterface.UserInterface db(){
        return super.db();
    }

    @Override
    public MessageDialogInterface.UserInterface msg()
    {
        return super.msg();
    }

    @Override
    public Resources res()
    {
        return super.res();
    }

    @Override
    public AccessInterface.UserInterface access()
    {
        return super.access();
    }

    @Override
    protected void MAIN(boolean fullScreen, int resource) {
        super.MAIN(fullScreen, resource);
        tokenManager = new TokenManager(this);
        // Each MAIN call overwrites the tracker's current activity, so it ends up holding the most
        // recently set-up activity.
        ActivityTracker.INSTANCE.setCurrentActivity(this);
    }
}
