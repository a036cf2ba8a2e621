package com.belvara.xoom.support;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * AppCompatActivity base with the short accessors of XActivitySupport. The toolbar's title and
 * subtitle views, when the layout has them, are set by YActivity and used by setTitle.
 */
public class YActivitySupport extends AppCompatActivity {

    private TextView toolbarTitle;

    public Context applicationContext() {
        return this.getApplicationContext();
    }

    public PackageManager packageManager() {
        return this.getPackageManager();
    }

    public FragmentManager fragmentManager() {
        return getSupportFragmentManager();
    }

    public FragmentTransaction fragmentTransaction() {
        return fragmentManager().beginTransaction();
    }

    public Context context() {
        return this;
    }

    /**
     * Shows the title in the toolbar's title view when there is one, else in the action bar.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (toolbarTitle != null)
            toolbarTitle.setText(title);
        super.setTitle(title);
    }
}
