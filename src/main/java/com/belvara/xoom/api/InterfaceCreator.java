/*
 * Owns the facades of one activity, fragment or service: database, JSON, web service, UI, dialogs,
 * utilities and the rest. It builds each one on first request from the owner's XKey and an
 * ActivitySupport wrapped around the owner. User hands the facades out as untyped objects that the
 * owner's typed accessors cast. XOOMI gives the framework the UI's inner side and control of
 * broadcasts, and gc clears the owner-bound facades so the next request builds fresh ones.
 */
package com.belvara.xoom.api;

import android.content.Context;

import com.belvara.xoom.XConfig;
import com.belvara.xoom.core.AccessInterface;
import com.belvara.xoom.core.ConverterInterface;
import com.belvara.xoom.core.DBInterface;
import com.belvara.xoom.core.GoogleInterface;
import com.belvara.xoom.core.ImageInterface;
import com.belvara.xoom.core.JsonInterface;
import com.belvara.xoom.core.MessageDialogInterface;
import com.belvara.xoom.core.NotificationInterface;
import com.belvara.xoom.core.PopupInterface;
import com.belvara.xoom.core.PrinterInterface;
import com.belvara.xoom.core.UIInterface;
import com.belvara.xoom.core.UtilityInterface;
import com.belvara.xoom.core.WebServiceInterface;
import com.belvara.xoom.support.ActivitySupport;
import com.belvara.xoom.support.XActivitySupport;
import com.belvara.xoom.support.XFragmentSupport;
import com.belvara.xoom.support.YActivitySupport;
import com.belvara.xoom.support.YFragmentSupport;

/**
 * Makes the facades of one activity, fragment or service, each the first time it is asked for.
 * With a key that did not pass the licence check every facade is null.
 */
class InterfaceCreator
{
    private final XKey key;
    private final Object owner;
    private final ActivitySupport activitySupport;

    private DBInterface dbxInterface;
    private JsonInterface jsonInterface;
    private WebServiceInterface webServiceInterface;
    private UIInterface uiInterface;
    private MessageDialogInterface msgInterface;
    private UtilityInterface utilInterface;
    private ConverterInterface toInterface;
    private GoogleInterface googleInterface;
    private NotificationInterface notifInterface;
    private PopupInterface popupInterface;
    private ImageInterface imgInterface;
    private PrinterInterface printerInterface;

    /** The owner's access facade, which also receives its activity results. */
    AccessInterface _iAccess;

    final User user = new User();
    final XOOMI xoomi = new XOOMI();

    private InterfaceCreator(Object owner, XKey key)
    {
        this.owner = owner;
        this.key = key;
        // A null ActivitySupport leaves context() null and is passed as null to every facade that
        // takes it.
        this.activitySupport = ActivitySupport.create(key);
        if (activitySupport != null)
        {
            // The checks run in order and the first matching type wins; for an owner of any other
            // type, setSupport is never called.
            if (owner instanceof XActivitySupport) activitySupport.setSupport((XActivitySupport) owner);
            else if (owner instanceof YActivitySupport) activitySupport.setSupport((YActivitySupport) owner);
            else if (owner instanceof XFragmentSupport) activitySupport.setSupport((XFragmentSupport) owner);
            else if (owner instanceof YFragmentSupport) activitySupport.setSupport((YFragmentSupport) owner);
            else if (owner instanceof XService) activitySupport.setSupport((XService) owner);
            else if (owner instanceof YService) activitySupport.setSupport((YService) owner);
        }
        // Unlike the other facades, this one is built only here, so access() never creates it and
        // a null stays null.
        _iAccess = AccessInterface.create(key, activitySupport);
    }

    static InterfaceCreator create(Object owner, XKey key)
    {
        return new InterfaceCreator(owner, key);
    }

    private Context context()
    {
        return activitySupport == null ? null : activitySupport.getContext();
    }

    /**
     * The app's database, XConfig.DBName at the time of the call.
     */
    DBInterface db()
    {
        // Not cached: each call builds a new DBInterface, so changing XConfig.DBName between calls
        // switches to another database.
        return DBInterface.create(key, context(), XConfig.DBName, XConfig.PackageName);
    }

    boolean _db()
    {
        // Only reports whether the key is valid; it does not open any database.
        return XKey.IsValid(key);
    }

    UIInterface ui()
    {
        // A null result is not remembered, so every later call tries again to build the UI facade.
        if (uiInterface == null)
            uiInterface = UIInterface.create(key, activitySupport, owner);
        return uiInterface;
    }

    boolean _ui()
    {
        // Asking builds the facade as a side effect, so a caller can test this and then call ui()
        // without a second build.
        return ui() != null;
    }

    /**
     * The facades as the owner hands them to its subclasses.
     */
    class User
    {
        Object db()
        {
            DBInterface d = InterfaceCreator.this.db();
            return d == null ? null : d.user;
        }

        /** The framework's own database, xoom.db. */
        Object dbx()
        {
            // Cached in dbxInterface until XOOMI.gc clears it. Unlike db(), the file name here
            // never changes.
            if (dbxInterface == null)
                dbxInterface = DBInterface.create(key, context(), "xoom.db", XConfig.PackageName);
            return dbxInterface == null ? null : dbxInterface.user;
        }

        Object json()
        {
            if (jsonInterface == null) jsonInterface = JsonInterface.create(key);
            return jsonInterface == null ? null : jsonInterface.user;
        }

        /** A new web service call each time. */
        Object service()
        {
            if (webServiceInterface == null) webServiceInterface = WebServiceInterface.create(key);
            // Only the factory is cached; the context is read again for each call.
            return webServiceInterface == null ? null : webServiceInterface.user(context());
        }

        Object ui()
        {
            UIInterface u = InterfaceCreator.this.ui();
            return u == null ? null : u.user;
        }

        Object msg()
        {
            if (msgInterface == null) msgInterface = MessageDialogInterface.create(key, activitySupport);
            return msgInterface == null ? null : msgInterface.user;
        }

        Object util()
        {
            if (utilInterface == null) utilInterface = UtilityInterface.create(key, activitySupport);
            if (utilInterface == null) return null;
            // Services get the service side of the utilities and every other owner gets the user
            // side. XService casts this result to UtilityInterface.ServiceInterface, so the two
            // must stay in step.
            return owner instanceof android.app.Service ? utilInterface.service : utilInterface.user;
        }

        Object to()
        {
            if (toInterface == null) toInterface = ConverterInterface.create(key, activitySupport);
            return toInterface == null ? null : toInterface.user;
        }

        Object google()
        {
            if (googleInterface == null) googleInterface = GoogleInterface.create(key, activitySupport);
            return googleInterface == null ? null : googleInterface.user;
        }

        Object notif()
        {
            if (notifInterface == null) notifInterface = NotificationInterface.create(key, activitySupport);
            return notifInterface == null ? null : notifInterface.user;
        }

        Object popup()
        {
            if (popupInterface == null) popupInterface = PopupInterface.create(key, activitySupport);
            return popupInterface == null ? null : popupInterface.user;
        }

        Object img()
        {
            if (imgInterface == null) imgInterface = ImageInterface.create(key, activitySupport);
            return imgInterface == null ? null : imgInterface.user;
        }

        Object printer()
        {
            if (printerInterface == null) printerInterface = PrinterInterface.create(key, activitySupport);
            return printerInterface == null ? null : printerInterface.user;
        }

        Object access()
        {
            return _iAccess == null ? null : _iAccess.user;
        }
    }

    /**
     * The framework's side of the facades.
     */
    class XOOMI
    {
        UIInterface.XOOMInterface xui()
        {
            UIInterface u = ui();
            return u == null ? null : u.xoom;
        }

        /** The owner's broadcast listeners hear broadcasts from now on. */
        void broadcasterRegister()
        {
            // Called only to build utilInterface if it does not exist yet; its return value is not
            // needed.
            user.util();
            if (utilInterface != null)
                utilInterface.broadcaster.register();
        }

        void broadcasterUnregister()
        {
            // Does nothing when the utility facade was never built, because no listener can have
            // been registered through it.
            if (utilInterface != null)
                utilInterface.broadcaster.unregister();
        }

        /** Drops the facades of a destroyed owner. */
        void gc()
        {
            // This must run before utilInterface is cleared; afterwards the reference needed to
            // unregister would be gone and the listeners would stay registered.
            broadcasterUnregister();
            uiInterface = null;
            msgInterface = null;
            utilInterface = null;
            // Only these four are dropped. The JSON, web service, converter, Google, notification,
            // popup, image, printer and access facades are kept and reused.
            dbxInterface = null;
        }
    }
}
