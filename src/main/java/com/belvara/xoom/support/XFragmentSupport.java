/*
 * Fragment base whose helpers all reach through getActivity() cast to XActivitySupport, so it
 * works only while attached to such a host; before attachment the activity is null and the helpers
 * that call through it throw.
 */
package com.belvara.xoom.support;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class XFragmentSupport extends Fragment {

    /**
     * The cast throws ClassCastException when the host is a different activity type.
     */
    public XActivitySupport activity() {
        return (XActivitySupport) context();
    }

    public XActivitySupport.ActionBarSupport actionBar() {
        return activity().actionBar();
    }

    public Context context() {
        return this.getActivity();
    }

    public Context applicationContext() {
        return activity().applicationContext();
    }

    public PackageManager packageManager() {
        return activity().packageManager();
    }

    public FragmentManager fragmentManager() {
        return getActivity().getSupportFragmentManager();
    }

    public FragmentTransaction fragmentTransaction() {
        return fragmentManager().beginTransaction();
    }

    public void transitionEffect(int a, int b) {
        activity().overridePendingTransition(a, b);
    }
}
