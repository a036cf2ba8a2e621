/*
 * Bundles a screen's utility and web service objects with its Context for controls. util() hands
 * out the one shared utility view, while service() asks the web service for a new call bound to
 * that Context each time.
 */
package com.belvara.xoom.core;

/**
 * What a control needs of its screen's core besides the ActivitySupport: the screen's utilities
 * and web service calls.
 */
public class CoreSupport
{
    private final UtilityInterface utility;
    private final WebServiceInterface webService;
    private final android.content.Context context;

    public CoreSupport(UtilityInterface utility, WebServiceInterface webService, android.content.Context context)
    {
        this.utility = utility;
        this.webService = webService;
        this.context = context;
    }

    public UtilityInterface.UserInterface util()
    {
        return utility.user;
    }

    /** A new web service call. */
    public WebServiceInterface.UserInterface service()
    {
        return webService.user(context);
    }
}
