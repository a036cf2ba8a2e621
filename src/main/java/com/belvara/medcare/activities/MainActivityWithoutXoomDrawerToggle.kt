/*
 * Connects the activity's toolbar and DrawerLayout and hides the soft keyboard each time the
 * drawer finishes opening or closing. Both callbacks ask InputMethodManager to hide the keyboard
 * for the window of the view that has focus. When the drawer closes and no view has focus, a null
 * token is passed. When it opens and no view has focus, the !! throws, and the catch swallows that
 * exception along with any other.
 */
package com.belvara.medcare.activities

import android.app.Activity
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout

import com.belvara.medcare.R

internal class MainActivityWithoutXoomDrawerToggle(
    private val activity: MainActivityWithoutXoom,
    layout: DrawerLayout,
    toolbar: Toolbar
) : ActionBarDrawerToggle(
    activity, layout, toolbar,
    R.string.xnd_drawer_open, R.string.xnd_drawer_close
) {
    override fun onDrawerClosed(drawerView: View) {
        super.onDrawerClosed(drawerView)
        try {
            val inputMethodManager: InputMethodManager =
                activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(
                activity.getCurrentFocus()?.windowToken, 0
            )
        } catch (e: java.lang.Exception) {
            // The exception is dropped without being logged, so a failure to hide the keyboard
            // never breaks the drawer callback.
            e.stackTrace
        }
    }

    override fun onDrawerOpened(drawerView: View) {
        super.onDrawerOpened(drawerView)
        try {
            val inputMethodManager: InputMethodManager =
                activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(
                activity.getCurrentFocus()!!.windowToken, 0
            )
        } catch (e: java.lang.Exception) {
            e.stackTrace
        }
    }
}
