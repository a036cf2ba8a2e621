package com.belvara.xdesign.models;

import com.belvara.xdesign.Interfaces;

/**
 * A row of the drawer's first group: an icon and a title.
 */
public class XNDG1Menu extends XNDItem {
    public final String title;
    public int menuIconRes = 0;
    public Interfaces.iRun0 listener = null;

    public XNDG1Menu(XNDType type, String title) {
        super(type);
        this.title = title;
    }

    public XNDG1Menu setMenuIcon(int drawableRes) {
        menuIconRes = drawableRes;
        return this;
    }

    public XNDG1Menu setListener(Interfaces.iRun0 listener) {
        this.listener = listener;
        return this;
    }
}
