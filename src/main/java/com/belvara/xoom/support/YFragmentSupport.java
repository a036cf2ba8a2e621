/*
 * Gives fragments short accessors for their host activity, its action bar, context, fragment
 * manager and a new transaction. Each one reads getActivity() when it is called, so each depends
 * on the fragment being attached at that moment.
 */
package com.belvara.xoom.support;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Fragment base with the short accessors of XFragmentSupport, hosted by a YActivitySupport.
 */
public class YFragmentSupport extends Fragment {

    /**
     * The host; null while the fragment is detached.
     */
    public YActivitySupport activity() {
        // The cast needs the host to be a YActivitySupport; any other host activity throws
        // ClassCastException here.
        return (YActivitySupport) getActivity();
    }

    public YActivitySupport.ActionBarSupport actionBar() {
        return activity().actionBar();
    }

    public Context context() {
        return this.getActivity();
    }

    public FragmentManager fragmentManager() {
        return getActivity().getSupportFragmentManager();
    }

    public FragmentTransaction fragmentTransaction() {
        return fragmentManager().beginTransaction();
    }
}
