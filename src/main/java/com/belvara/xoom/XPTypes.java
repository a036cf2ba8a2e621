/*
 * Fixed enumerations the framework passes around instead of raw values. Each Permission carries
 * the Android manifest permission string to request, and each RequestPermission carries the
 * integer request code to ask with. SAFStatus names three life-cycle states, and XAG selects what
 * the application listener hands out.
 */
package com.belvara.xoom;

import android.Manifest;

/**
 * The framework's enumerations for permissions, life-cycle state and the application hand-out.
 */
public class XPTypes
{
    /**
     * A runtime permission, with the manifest name it asks for.
     */
    public enum Permission
    {
        Camera(Manifest.permission.CAMERA),
        Location(Manifest.permission.ACCESS_FINE_LOCATION),
        Storage(Manifest.permission.WRITE_EXTERNAL_STORAGE),
        Contacts(Manifest.permission.READ_CONTACTS);

        public final String manifestName;

        Permission(String manifestName)
        {
            this.manifestName = manifestName;
        }
    }

    /**
     * Request codes of the framework's own permission requests: RPn asks with request code n.
     */
    public enum RequestPermission
    {
        /**
         * The codes skip 4 and 5, so find a constant by its code field and not by its position:
         * RP6.ordinal() is 3 while RP6.code is 6.
         */
        RP1(1), RP2(2), RP3(3), RP6(6), RP7(7);

        public final int code;

        RequestPermission(int code)
        {
            this.code = code;
        }
    }

    /**
     * Life-cycle state of an activity, fragment or service, read from its safStatus field.
     */
    public enum SAFStatus
    {
        Active, Deactive, Destroy
    }

    /**
     * What XOOMApplication.xaGETListener hands out.
     */
    public enum XAG
    {
        Context
    }
}
