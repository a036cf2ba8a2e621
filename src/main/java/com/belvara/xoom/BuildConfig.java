package com.belvara.xoom;

/**
 * Build constants of the framework library.
 */
public final class BuildConfig
{
    public static final boolean DEBUG = false;
}
