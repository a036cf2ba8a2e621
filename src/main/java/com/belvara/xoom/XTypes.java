/*
 * Plain enumerations that the framework's calls take as options: log level, error display, how a
 * date or time picker is attached and to which kind of view, HTTP method, synchronous or
 * asynchronous web calls, progress style, theme, marker, refresh and swipe modes, and rotation.
 * They carry nothing beyond their names and ordinals.
 */
package com.belvara.xoom;

/**
 * The framework's enumerations, named as its callers name them.
 */
public class XTypes
{
    /**
     * Level of a log line: Info goes to logcat only, Error and Failure are also stored by XOOMLog.
     */
    public enum LOGType
    {
        Info, Error, Failure
    }

    /**
     * How an input shows an error: NULL restores the default text colors, ColorChange paints the
     * text in the configured error color.
     */
    public enum ErrorStyleType
    {
        NULL, ColorChange
    }

    public enum DateTimeListenerType
    {
        Click, Touch
    }

    public enum DateTimeObjectType
    {
        View, EditText, Button, TextView
    }

    public enum HTTP
    {
        GET, POST
    }

    /**
     * Synchronous runs the web service call on the calling thread, Asynchronous on a background
     * thread with the listener called on the UI thread.
     */
    public enum Service
    {
        Synchronous, Asynchronous
    }

    public enum ProgressStyle
    {
        STYLE_SPINNER, STYLE_HORIZONTAL
    }

    public enum Theme
    {
        DEFAULT, HOLO_LIGHT
    }

    public enum XMarkerType
    {
        DEFAULT, V1
    }

    public enum RefreshFrameType
    {
        PullToRefresh, ReleaseToRefresh
    }

    public enum SwipeDirection
    {
        LeftToRight, RightToLeft
    }

    public enum ROTATION
    {
        /**
         * Java names cannot start with a digit, hence the underscore before each angle.
         */
        _0, _90, _180, _270
    }
}
