/*
 * Holds one request's permission name, fixed at construction, for a denial handler to ask again.
 */
package com.belvara.xoom.dexter.listener.single;

/**
 * The pending request for one permission, handed to a denial handler so it can ask again.
 */
public class XPermissionListener
{
    public final String permission;

    public XPermissionListener(String permission)
    {
        this.permission = permission;
    }
}
