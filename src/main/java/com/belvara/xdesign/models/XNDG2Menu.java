package com.belvara.xdesign.models;

import com.belvara.xdesign.Interfaces;

/**
 * A row of the drawer's second group: a title only, below a rule that parts it from the first.
 */
public class XNDG2Menu extends XNDItem {
    public final String title;
    public Interfaces.iRun0 listener = null;

    public XNDG2Menu(XNDType type, String title) {
        super(type);
        this.title = title;
    }

    public XNDG2Menu setListener(Interfaces.iRun0 listener) {
        this.listener = listener;
        return this;
    }
}
