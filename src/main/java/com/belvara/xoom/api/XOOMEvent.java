/*
 * Default event hooks that do nothing; an app subclasses this and overrides only the events it
 * needs.
 */
package com.belvara.xoom.api;

/**
 * The application's hooks for framework events: a push message arrived, the device restarted.
 * XOOMApplication holds the app's instance in XEvent.
 */
public class XOOMEvent
{
    public void onMessageReceived(String message)
    {
    }

    public void onDeviceReboot()
    {
    }
}
