/*
 * AppCompatActivity base whose accessors return the activity itself, its application context, its
 * managers and a lazily made ActionBarSupport. The wrapper holds no bar reference: every call asks
 * getSupportActionBar afresh, so it follows a toolbar installed after the wrapper was created.
 */
package com.belvara.xoom.support;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belvara.xoom.core.XCore;

/**
 * AppCompatActivity base with the short accessors of XActivitySupport. The toolbar's title view,
 * when the layout has one, is set by YActivity; actionBar().setTitle writes to it.
 */
public class YActivitySupport extends AppCompatActivity {

    /**
     * While null, setTitle falls back to the support action bar.
     */
    private TextView toolbarTitle;

    private ActionBarSupport actionBarSupport;

    /**
     * Created lazily, once per activity; every later call returns the same wrapper.
     */
    public ActionBarSupport actionBar() {
        if (actionBarSupport == null)
            actionBarSupport = new ActionBarSupport();
        return actionBarSupport;
    }

    public Context applicationContext() {
        // Lives as long as the process, unlike context(), which returns this activity.
        return this.getApplicationContext();
    }

    public PackageManager packageManager() {
        return this.getPackageManager();
    }

    public FragmentManager fragmentManager() {
        return getSupportFragmentManager();
    }

    public FragmentTransaction fragmentTransaction() {
        // Each call begins a new transaction; the caller must commit the one it gets, since a
        // second call does not return it.
        return fragmentManager().beginTransaction();
    }

    public Context context() {
        return this;
    }


    /**
     * The support action bar as the screens use it; the title goes to the toolbar's title view
     * when the layout has one. Without an action bar the calls throw,
     * as XActivitySupport's do.
     */
    public class ActionBarSupport {

        public void setTitle(CharSequence title) {
            if (toolbarTitle != null)
                toolbarTitle.setText(title);
            else
                bar().setTitle(title);
        }

        /**
         * The title drawn in the font file fontStyle of the assets' font folder.
         */
        public void setTitle(String title, String fontStyle) {
            SpannableString s = new SpannableString(title);
            // One span over the whole text, from 0 to its length; SPAN_EXCLUSIVE_EXCLUSIVE keeps
            // text inserted at either end outside it.
            s.setSpan(XCore.TypefaceSpan.init(context(), fontStyle), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setTitle(s);
        }

        public void setDisplayHomeAsUpEnabled(boolean b) {
            bar().setDisplayHomeAsUpEnabled(b);
        }

        public void setHomeButtonEnabled(boolean b) {
            bar().setHomeButtonEnabled(b);
        }

        public void setDisplayShowTitleEnabled(boolean b) {
            bar().setDisplayShowTitleEnabled(b);
        }

        public void setDisplayShowHomeEnabled(boolean b) {
            bar().setDisplayShowHomeEnabled(b);
        }

        public void setBackgroundDrawable(Drawable d) {
            bar().setBackgroundDrawable(d);
        }

        public void show() {
            bar().show();
        }

        public void hide() {
            bar().hide();
        }

        private ActionBar bar() {
            // Asked on every call, never cached.
            return getSupportActionBar();
        }
    }
}
