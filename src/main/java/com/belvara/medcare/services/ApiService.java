/*
 * Issues an authenticated asynchronous GET through the supplied web service builder, attaching the
 * query parameters and handing the response to the given result listener.
 */
package com.belvara.medcare.services;

import com.belvara.medcare.codes.Util;
import com.belvara.xoom.Interfaces;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.core.JsonInterface;
import com.belvara.xoom.core.WebServiceInterface;

public class ApiService
{
    public static void execute(WebServiceInterface.UserInterface service, JsonInterface.UserInterface json, String uri, String[][] parameters, Interfaces.ServiceResult result)
    {
        // Util builds the header from the same service and json instances, and execute() fires
        // last, after every setting on the chain.
        service.setURL(uri)
                .setHttp(XTypes.HTTP.GET)
                .setType(XTypes.Service.Asynchronous)
                .setHeader(Util.getAuthenticationHeader(service, json))
                .setParameter(parameters)
                .setListener(result).execute();
    }
}
