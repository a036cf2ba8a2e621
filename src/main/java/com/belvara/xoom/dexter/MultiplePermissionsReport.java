package com.belvara.xoom.dexter;

/**
 * The answer to a request for several permissions, handed to Interfaces.IXMultiplePermissionListener listeners.
 */
public class MultiplePermissionsReport
{
}
