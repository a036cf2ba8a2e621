package com.belvara.xoom.amodels;

/**
 * An item of the navigation drawer as the framework knows it; the drawer's library subclasses it
 * with its own kinds of rows.
 */
public abstract class XANDItem
{
}
