package com.belvara.xdesign.models;

import com.belvara.xdesign.Interfaces;
import com.belvara.xoom.crosscontrol.XCCURL;

/**
 * The drawer's header: a profile picture (an address or a drawable) with name and e-mail over a
 * background picture, and a setting icon. Tapping the picture or the icon runs its listener.
 */
public class XNDHeaderB extends XNDItem {
    public final String name;
    public final String email;
    public XCCURL profileImageURL = null;
    public int profileImageRes = 0;
    public int backgroundImageRes = 0;
    public int settingIconRes = 0;
    public Interfaces.iRun0 onProfileClick = null;
    public Interfaces.iRun0 onSettingClick = null;

    public XNDHeaderB(XNDType type, String name, String email) {
        super(type);
        this.name = name;
        this.email = email;
    }

    public XNDHeaderB setProfileImage(XCCURL url) {
        profileImageURL = url;
        profileImageRes = 0;
        return this;
    }

    public XNDHeaderB setProfileImage(int drawableRes) {
        profileImageRes = drawableRes;
        profileImageURL = null;
        return this;
    }

    public XNDHeaderB setBackgroundImage(int drawableRes) {
        backgroundImageRes = drawableRes;
        return this;
    }

    public XNDHeaderB setSettingIcon(int drawableRes) {
        settingIconRes = drawableRes;
        return this;
    }

    public XNDHeaderB setListener(Interfaces.iRun0 onProfileClick, Interfaces.iRun0 onSettingClick) {
        this.onProfileClick = onProfileClick;
        this.onSettingClick = onSettingClick;
        return this;
    }
}
