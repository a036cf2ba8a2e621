/*
 * Declares, as abstract members only, what the framework can do with a screen's navigation drawer:
 * fill it with XANDItem rows, mark one selected, close it, hear it open and close, and reach its
 * two kinds of header to set their texts.
 */
package com.belvara.xoom.ainterface;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.amodels.XANDItem;

import java.util.List;

/**
 * The screen's navigation drawer as ui().drawer() hands it out; the drawer library implements it.
 */
public abstract class XANavigationDrawer
{
    /** The drawer's header with the vehicle texts and icon. */
    public abstract class AIHeaderA
    {
        public abstract void setTextVehicle1(String text);

        public abstract void setTextVehicle2(String text);

        public abstract void setVisibilityVehicleIcon(int visibility);
    }

    /** The drawer's header with the user's name. */
    public abstract class AIHeaderC
    {
        public abstract void setTextName(String name);
    }

    public abstract void setItems(List<XANDItem> items);

    public abstract void setItems(List<XANDItem> items, int indexMenuSelected);

    public abstract void setSelected(int indexMenu);

    public abstract void close();

    public abstract void setOnDrawerOpenedListener(Interfaces.iRun0 listener);

    public abstract void setOnDrawerClosedListener(Interfaces.iRun0 listener);

    /**
     * The header types are inner, not static, classes, so a header object always belongs to the
     * drawer instance that made it.
     */
    public abstract AIHeaderA headerA();

    public abstract AIHeaderC headerC();
}
