/*
 * Wraps a DynamicTab bar with a chainable API. The constructor forces titles to show and installs
 * one selection callback, which forwards fresh selections to the listener given to setTabListener.
 * Every public method delegates to the wrapped bar and returns this wrapper so calls can be
 * chained.
 */
package com.belvara.xdesign;

import android.graphics.Typeface;

import com.belvara.xdesign.ahbottomnavigation.AHBottomNavigationItem;

public class iDynamicTab {
    private Integer ViewID=0;
    private DynamicTab object=null;
    private Typeface font=null;
    public iDynamicTab(DynamicTab o, int id, Typeface famous){
        ViewID=id;
        object = o;
        font=famous;
        object.setForceTitlesDisplay(true);
        object.setOnTabSelectedListener(new DynamicTab.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // Reselecting the current tab, or a negative position, is not forwarded. The
                // listener field is read when the event fires, so it may be set after
                // construction.
                if (!wasSelected&&position>=0&&tabSelectedListener!=null)
                    tabSelectedListener.run(position);
                return true;
            }
        });
    }
    private void iReplace(DynamicTab o){
    }

    private Interfaces.tabSelected tabSelectedListener=null;
    public iDynamicTab setTabListener(Interfaces.tabSelected tabSelectedListener){
        this.tabSelectedListener=tabSelectedListener;
        return this;
    }

    public iDynamicTab addTab(String Title, int Icon){
        final AHBottomNavigationItem item = new AHBottomNavigationItem(Title, Icon);
        object.addItem(item);
        object.setCurrentItem(-1);
        return this;
    }

    public iDynamicTab removeBadge(int position){
        object.setNotification("",position);
        return this;
    }

    public iDynamicTab setBadgeText(String txt,int position){
        object.setNotification(txt,position);
        return this;
    }

    public iDynamicTab setSelectedIndex(int index){
        object.setCurrentItem(index);
        return this;
    }
}
