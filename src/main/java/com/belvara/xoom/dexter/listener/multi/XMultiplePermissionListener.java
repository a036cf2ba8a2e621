/*
 * Holds a request's permission names for a denial handler to ask again; the varargs array is
 * stored as passed.
 */
package com.belvara.xoom.dexter.listener.multi;

/**
 * The pending request for several permissions, handed to a denial handler so it can ask again.
 */
public class XMultiplePermissionListener
{
    public final String[] permissions;

    public XMultiplePermissionListener(String... permissions)
    {
        this.permissions = permissions;
    }
}
