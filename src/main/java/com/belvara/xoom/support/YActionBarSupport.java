/*
 * Adapts appcompat's ActionBar.TabListener to the project's listener by forwarding each tab event
 * with a tabId captured at creation. One listener can then serve many tabs and tell them apart by
 * id, while the Tab and FragmentTransaction arguments are dropped.
 */
package com.belvara.xoom.support;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.belvara.xoom.Interfaces;

public class YActionBarSupport {
    public static ActionBar.TabListener createTabListener(int tabId, Interfaces.ActionBar.TabListener listener) {
        return new ActionBar.TabListener() {
            @Override
            public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
                listener.onTabSelected(tabId);
            }

            @Override
            public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
                listener.onTabUnselected(tabId);
            }

            @Override
            public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
                listener.onTabReselected(tabId);
            }
        };
    }
}
