package com.belvara.xoom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide state of the framework.
 */
public class XStore
{
    /** Tag of the framework's log lines. */
    public static String LogTag = "XOOM";

    /** Activities created and not yet destroyed. */
    public static int ActivityActive = 0;

    /** Time of the user's last touch on any screen. */
    public static long milisLastActive = 0;

    /** Text size of a plain TextView, cached by the first activity of the process. */
    public static float DefaultTextSize = 0;

    /** Services kept running (XSafeService); AlwaysOnServiceReceiver starts any that is not. */
    public static List<Class> AlwaysOnServices = new ArrayList<Class>();

    /** State of each always-on service: 1 while running, 0 once stopped. */
    public static Map<Class, Integer> AlwaysOnServiceStatus = new HashMap<Class, Integer>();
}
