package com.belvara.xoom.dexter;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to a request for several permissions: which were granted and which denied.
 */
public class MultiplePermissionsReport
{
    public final List<String> granted = new ArrayList<>();
    public final List<String> denied = new ArrayList<>();

    public boolean areAllPermissionsGranted()
    {
        return denied.isEmpty();
    }
}
