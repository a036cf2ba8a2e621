package com.belvara.xoom.core;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.belvara.xoom.api.XKey;
import com.belvara.xoom.support.ActivitySupport;

/**
 * Utilities of the screen (util()): starting screens and services, freeing views.
 */
public class UtilityInterface
{
    private final ActivitySupport activitySupport;

    public final UserInterface user = new UserInterface();

    private UtilityInterface(XKey key, ActivitySupport activitySupport) throws Exception
    {
        if (!XKey.IsValid(key))
            throw new Exception("");
        this.activitySupport = activitySupport;
    }

    /**
     * Null when the licence check has not passed.
     */
    public static UtilityInterface create(XKey key, ActivitySupport activitySupport)
    {
        try
        {
            return new UtilityInterface(key, activitySupport);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    public class UserInterface
    {
        public void startService(Class<?> service)
        {
            activitySupport.startService(activitySupport.createIntent(service));
        }

        /**
         * Drops the drawables and listeners of a view tree, so a destroyed screen holds no images.
         */
        public void unbindDrawables(View view)
        {
            if (view == null)
                return;
            Drawable bg = view.getBackground();
            if (bg != null)
                bg.setCallback(null);
            if (view instanceof ImageView)
                ((ImageView) view).setImageDrawable(null);
            if (view instanceof ViewGroup)
            {
                ViewGroup g = (ViewGroup) view;
                for (int i = 0; i < g.getChildCount(); i++)
                    unbindDrawables(g.getChildAt(i));
                if (!(view instanceof AdapterView))
                    g.removeAllViews();
            }
        }
    }
}
