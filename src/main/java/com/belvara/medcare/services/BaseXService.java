/*
 * Abstract base over XService that re-exposes its accessors for the web service client, utilities,
 * JSON, database, converter and resources, plus its background-thread runner. Each override
 * delegates straight to the superclass without adding behavior.
 */
package com.belvara.medcare.services;

import android.content.res.Resources;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.api.XService;
import com.belvara.xoom.core.ConverterInterface;
import com.belvara.xoom.core.DBInterface;
import com.belvara.xoom.core.JsonInterface;
import com.belvara.xoom.core.UtilityInterface;
import com.belvara.xoom.core.WebServiceInterface;

public abstract class BaseXService extends XService
{
    @Override
    public WebServiceInterface.UserInterface service()
    {
        return super.service();
    }

    @Override
    public UtilityInterface.ServiceInterface util() {
        return super.util();
    }

    @Override
    public JsonInterface.UserInterface json() {
        return super.json();
    }

    @Override
    public DBInterface.UserInterface db() {
        return super.db();
    }

    @Override
    public ConverterInterface.UserInterface to() {
        return super.to();
    }

    @Override
    public Resources res() {
        return super.res();
    }

    /**
     * Passes the task through unchanged, so subclasses keep the superclass threading behavior for
     * OnBackground.
     */
    @Override
    public void OnBackground(Interfaces.iThread thread) {
        super.OnBackground(thread);
    }
}
