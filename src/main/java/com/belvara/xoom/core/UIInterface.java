package com.belvara.xoom.core;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.fragment.app.Fragment;

import com.belvara.xoom.XConfig;
import com.belvara.xoom.ainterface.XANavigationDrawer;
import com.belvara.xoom.annotations.Click;
import com.belvara.xoom.annotations.Touch;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.XKey;
import com.belvara.xoom.ctemplate.XMenuItemView;
import com.belvara.xoom.support.ActivitySupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The screen's views: the layout it shows, the binding of its @UI fields and @Click/@Touch
 * methods, the toolbar, and the options menu declared in the view tree (the children of each
 * XMenuItemView: a child with an id is a menu item, its text or content description the title,
 * an ImageView's drawable the icon).
 */
public class UIInterface
{
    private final ActivitySupport activitySupport;
    private final Object target;
    private final CoreSupport coreSupport;

    private int rootViewID = 0;
    private ViewGroup rootView = null;
    private Class<?> rootClass = null;
    private Resources resources = null;
    private boolean isDynamicLayout = false;
    private LayoutInflater inflater = null;

    private final List<MenuItem> menuItems = new ArrayList<>();
    private final Map<MenuItem, CharSequence> menuTitles = new HashMap<>();
    private XANavigationDrawer drawer = null;

    public final UserInterface user = new UserInterface();
    public final XOOMInterface xoom = new XOOMInterface();

    private UIInterface(XKey key, ActivitySupport activitySupport, Object target) throws Exception
    {
        if (!XKey.IsValid(key))
            throw new Exception("");
        this.activitySupport = activitySupport;
        this.target = target;
        this.coreSupport = new CoreSupport(UtilityInterface.create(key, activitySupport), WebServiceInterface.create(key),
                activitySupport.getContext());
    }

    /**
     * The UI of target (a screen or fragment) reached through activitySupport; null when the
     * licence check has not passed.
     */
    public static UIInterface create(XKey key, ActivitySupport activitySupport, Object target)
    {
        try
        {
            return new UIInterface(key, activitySupport, target);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    public UIInterface setRootViewID(int id) { rootViewID = id; return this; }

    public UIInterface setRootView(ViewGroup v) { rootView = v; return this; }

    public UIInterface setRootClass(Class<?> c) { rootClass = c; return this; }

    public UIInterface setResources(Resources r) { resources = r; return this; }

    public UIInterface setIsDynamicLayout(boolean b) { isDynamicLayout = b; return this; }

    public UIInterface setInflater(LayoutInflater i) { inflater = i; return this; }

    /**
     * Binds the @UI fields and the @Click and @Touch methods of the root class and its
     * superclasses to the views of the root view.
     */
    public UIInterface loadAnnotations()
    {
        for (Class<?> c = rootClass; c != null && c != Object.class; c = c.getSuperclass())
        {
            for (Field f : c.getDeclaredFields())
            {
                UI ui = f.getAnnotation(UI.class);
                if (ui == null)
                    continue;
                int id = ui.value() != 0 ? ui.value() : resources.getIdentifier(f.getName(), "id", activitySupport.getContext().getPackageName());
                View v = id == 0 ? null : rootView.findViewById(id);
                if (v == null)
                    continue;
                try
                {
                    f.setAccessible(true);
                    f.set(target, View.class.isAssignableFrom(f.getType()) ? v : control(f.getType(), v, id, ui.font()));
                }
                catch (Exception ignored) { }
            }
            for (Method m : c.getDeclaredMethods())
            {
                Click click = m.getAnnotation(Click.class);
                if (click != null)
                    for (int id : click.viewID())
                        bindClick(m, id, click.isEnableKeyboard());
                Touch touch = m.getAnnotation(Touch.class);
                if (touch != null)
                    for (int id : touch.viewID())
                        bindTouch(m, id, touch.isEnableKeyboard());
            }
        }
        return this;
    }

    /**
     * Wraps v in the control type: its constructor takes (view, id), (view, id, font) or (view,
     * id, context, font); the control then gets the ActivitySupport and CoreSupport it asks for.
     */
    private Object control(Class<?> type, View v, int id, String font) throws Exception
    {
        Typeface tf = XCore.TypefaceSpan.load(activitySupport.getContext(), font);
        for (Constructor<?> k : type.getConstructors())
        {
            Class<?>[] p = k.getParameterTypes();
            if (p.length < 2 || !p[0].isInstance(v))
                continue;
            Object control;
            if (p.length == 2) control = k.newInstance(v, id);
            else if (p.length == 3) control = k.newInstance(v, id, Context.class.isAssignableFrom(p[2]) ? activitySupport.getContext() : tf);
            else control = k.newInstance(v, id, activitySupport.getContext(), tf);
            call(control, "ActivitySupport", ActivitySupport.class, activitySupport);
            call(control, "CoreSupport", CoreSupport.class, coreSupport);
            return control;
        }
        throw new Exception("No control " + type.getName() + " for " + v.getClass().getName());
    }

    private static void call(Object control, String name, Class<?> param, Object value)
    {
        try
        {
            Method m = control.getClass().getDeclaredMethod(name, param);
            m.setAccessible(true);
            m.invoke(control, value);
        }
        catch (Exception ignored) { }
    }

    private void bindClick(Method m, int id, boolean keyboard)
    {
        View v = rootView.findViewById(id);
        if (v == null)
            return;
        noKeyboard(v, keyboard);
        v.setOnClickListener(view -> invoke(m, view));
    }

    private void bindTouch(Method m, int id, boolean keyboard)
    {
        View v = rootView.findViewById(id);
        if (v == null)
            return;
        noKeyboard(v, keyboard);
        v.setOnTouchListener((view, event) -> {
            if (event.getAction() != MotionEvent.ACTION_UP)
                return true;
            Class<?>[] p = m.getParameterTypes();
            Calendar now = Calendar.getInstance();
            Context context = view.getContext();
            if (p.length == 3 && p[0] == int.class)
                new DatePickerDialog(context, (picker, year, month, day) -> invoke(m, year, month + 1, day),
                        now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
            else if (p.length == 2 && p[0] == int.class)
                new TimePickerDialog(context, (picker, hour, minute) -> invoke(m, hour, minute),
                        now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
            else
                invoke(m, view);
            return true;
        });
    }

    private static void noKeyboard(View v, boolean keyboard)
    {
        if (!keyboard && v instanceof EditText)
        {
            ((EditText) v).setShowSoftInputOnFocus(false);
            v.setFocusable(false);
        }
    }

    /**
     * Runs a handler with the arguments it takes: none, the view, or the picked values.
     */
    private void invoke(Method m, Object... args)
    {
        try
        {
            m.setAccessible(true);
            if (m.getParameterTypes().length == 0)
                m.invoke(target);
            else
                m.invoke(target, args);
        }
        catch (Exception ex)
        {
            throw new RuntimeException(ex.getCause() != null ? ex.getCause() : ex);
        }
    }

    /**
     * Called when the configuration changes: a dynamic layout is inflated again into the root view
     * and its annotations bound again.
     */
    public void ViewChanger()
    {
        if (!isDynamicLayout || rootViewID == 0 || rootView == null)
            return;
        rootView.removeAllViews();
        inflater.inflate(rootViewID, rootView, true);
        loadAnnotations();
    }

    public class UserInterface
    {
        /** The view with the id in the screen's layout. */
        @SuppressWarnings("unchecked")
        public <T extends View> T find(int id)
        {
            return (T) rootView.findViewById(id);
        }

        /** The view with the id under root. */
        @SuppressWarnings("unchecked")
        public <T extends View> T find(int id, View root)
        {
            return (T) root.findViewById(id);
        }

        /** As find(id, root, type) in the screen's layout. */
        public <T> T find(int id, Class<T> type)
        {
            return find(id, rootView, type);
        }

        /**
         * The view with the id under root as type: the view itself for a view type, else the
         * control of that type around it.
         */
        @SuppressWarnings("unchecked")
        public <T> T find(int id, View root, Class<T> type)
        {
            View v = root.findViewById(id);
            if (v == null || type.isInstance(v))
                return (T) v;
            try
            {
                return (T) control(type, v, id, "");
            }
            catch (Exception ex)
            {
                throw new IllegalArgumentException(ex);
            }
        }

        /**
         * The view with the id under root in its control, the one named after the view's class or
         * a superclass (an EditText in an iEditText, a ListView in an iListView).
         */
        @SuppressWarnings("unchecked")
        public <T> T iFind(int id, View root)
        {
            View v = root.findViewById(id);
            if (v == null)
                return null;
            for (Class<?> c = v.getClass(); c != View.class.getSuperclass(); c = c.getSuperclass())
            {
                try
                {
                    return (T) control(Class.forName("com.belvara.xoom.controls.i" + c.getSimpleName()), v, id, "");
                }
                catch (ClassNotFoundException ignored) { }
                catch (Exception ex)
                {
                    throw new IllegalArgumentException(ex);
                }
            }
            throw new IllegalArgumentException("No control for " + v.getClass().getName());
        }

        /** Sets the font file of the assets' font folder on the text views with the ids. */
        public void changeFont(String fontName, int... ids)
        {
            Typeface tf = XCore.TypefaceSpan.load(activitySupport.getContext(), fontName);
            for (int id : ids)
            {
                View v = rootView.findViewById(id);
                if (v instanceof TextView && tf != null)
                    ((TextView) v).setTypeface(tf);
            }
        }

        /** Shows the fragment in the screen's fragment container (XConfig.DefaultFragmentContainer). */
        public void changeFragment(Fragment fragment)
        {
            activitySupport.fragmentTransaction().replace(XConfig.DefaultFragmentContainer, fragment).commitAllowingStateLoss();
        }

        public Fragment findFragmentById(int id)
        {
            return activitySupport.fragmentManager().findFragmentById(id);
        }

        /**
         * Shows count after the item's title, e.g. "Friends (3)"; a count below 1 shows the title
         * alone.
         */
        public void setMenuItemBadge(MenuItem item, int count)
        {
            if (item == null)
                return;
            if (!menuTitles.containsKey(item))
                menuTitles.put(item, item.getTitle());
            CharSequence title = menuTitles.get(item);
            item.setTitle(count > 0 ? title + " (" + count + ")" : title);
        }

        /**
         * The screen's navigation drawer (the drawer library's, bound to the screen's xndDL, xndRV
         * and xndFL views when its items are set); null when the library is not in the app.
         */
        public XANavigationDrawer drawer()
        {
            if (drawer == null)
            {
                try
                {
                    Class<?> c = Class.forName("com.belvara.xdesign.xinterface.XNavigationDrawer");
                    XANavigationDrawer d = (XANavigationDrawer) c.getDeclaredConstructor().newInstance();
                    Object screen = activitySupport.AY() != null ? activitySupport.AY() : activitySupport.AX();
                    for (Method m : c.getDeclaredMethods())
                        if (m.getName().equals("setActivity") && m.getParameterTypes()[0].isInstance(screen))
                        {
                            m.setAccessible(true);
                            m.invoke(d, screen);
                        }
                    drawer = d;
                }
                catch (Exception ignored) { }
            }
            return drawer;
        }

        /**
         * The first framework Toolbar in the tree, or null.
         */
        public Toolbar findXToolbar(ViewGroup root)
        {
            return firstOf(root, Toolbar.class);
        }

        /**
         * The first AppCompat Toolbar in the tree, or null.
         */
        public androidx.appcompat.widget.Toolbar findYToolbar(ViewGroup root)
        {
            return firstOf(root, androidx.appcompat.widget.Toolbar.class);
        }
    }

    private static <T extends View> T firstOf(View v, Class<T> type)
    {
        if (type.isInstance(v))
            return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
            {
                T t = firstOf(((ViewGroup) v).getChildAt(i), type);
                if (t != null)
                    return t;
            }
        return null;
    }

    public class XOOMInterface
    {
        /**
         * Adds a menu item for each child with an id of each XMenuItemView under root.
         */
        public void generateMenuItem(View root, Menu menu)
        {
            menuItems.clear();
            collect(root, menu);
        }

        private void collect(View v, Menu menu)
        {
            if (v instanceof XMenuItemView)
            {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++)
                {
                    View c = g.getChildAt(i);
                    if (c.getId() == View.NO_ID)
                        continue;
                    CharSequence title = c instanceof TextView ? ((TextView) c).getText() : c.getContentDescription();
                    MenuItem item = menu.add(Menu.NONE, c.getId(), i, title == null ? "" : title);
                    if (c instanceof ImageView)
                    {
                        Drawable d = ((ImageView) c).getDrawable();
                        if (d != null)
                            item.setIcon(d);
                        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
                    item.setVisible(c.getVisibility() == View.VISIBLE);
                    menuItems.add(item);
                }
            }
            else if (v instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                    collect(((ViewGroup) v).getChildAt(i), menu);
        }

        /**
         * The items of the last generateMenuItem.
         */
        public List<MenuItem> getMenuItems()
        {
            return new ArrayList<>(menuItems);
        }
    }
}
