package com.belvara.xdesign.models;

import com.belvara.xoom.amodels.XANDItem;

/**
 * A row of the xdesign navigation drawer. Its group (header, first or second menu group) is its
 * class; type is the drawer style it was made for.
 */
public abstract class XNDItem extends XANDItem {
    public enum XNDType {
        XND1
    }

    public final XNDType type;

    protected XNDItem(XNDType type) {
        this.type = type;
    }
}
