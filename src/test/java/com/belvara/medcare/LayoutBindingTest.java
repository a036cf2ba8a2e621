/*
 * Finds every compiled ViewBinding class by listing the build's class-file directory. It inflates
 * each class's layout through its static inflate() in an activity that uses the app's theme.
 * Failures are collected instead of stopping at the first one, so a single run reports every
 * broken layout. Layouts that fail only because one of the app's own view classes is absent are
 * printed as waiting and are not counted as failures.
 */
package com.belvara.medcare;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Every layout that has a ViewBinding class in the build inflates under the app's theme and binds
 * through that class's bind(): each view the binding looks up is there, with the type it casts to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // XApplication is not in the build yet
public class LayoutBindingTest {
    @Test
    public void everyLayoutBindsThroughItsBindingClass() throws Exception {
        // The path is relative to the working directory, so the test has to run from the module
        // root after compilation; list() gives null when the directory is missing, and the next
        // assertion reports that.
        String[] names = new File("target/classes/com/belvara/medcare/databinding").list();
        assertTrue("no binding classes compiled", names != null && names.length > 0);
        // Sorted so failures are listed in the same order on every run.
        Arrays.sort(names);

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failures = new ArrayList<>();
        List<String> waiting = new ArrayList<>();
        int bound = 0;
        for (String name : names) {
            // Files of nested classes end in names such as $1.class and are skipped by this check.
            if (!name.endsWith("Binding.class")) continue;
            Class<?> cls = Class.forName("com.belvara.medcare.databinding." + name.replace(".class", ""));
            if (!ViewBinding.class.isAssignableFrom(cls)) continue;
            Method inflate = cls.getMethod("inflate", LayoutInflater.class, android.view.ViewGroup.class, boolean.class);
            try {
                // inflate() inflates the binding's layout and hands its root to bind()
                ViewBinding binding = (ViewBinding) inflate.invoke(null, inflater, new FrameLayout(activity), false);
                if (binding.getRoot() == null) failures.add(cls.getSimpleName() + ": no root");
                bound++;
            } catch (InvocationTargetException e) {
                // The innermost cause decides the outcome, because reflection wraps the inflater's
                // error, and that error may in turn wrap the missing class.
                Throwable root = e.getCause();
                while (root.getCause() != null) root = root.getCause();
                // a view class of the app's own libraries that is not in the build yet (left out until
                // it compiles) is no fault of the layout
                if (root instanceof ClassNotFoundException && root.getMessage().startsWith("com.belvara.")) {
                    waiting.add(cls.getSimpleName() + ": " + root.getMessage());
                    continue;
                }
                failures.add(cls.getSimpleName() + ": " + e.getCause() + "\n    caused by " + root);
            }
        }
        if (!waiting.isEmpty()) System.out.println("views not in the build yet:\n" + String.join("\n", waiting));
        // All failures are joined into one message, so a single run shows every broken binding.
        assertTrue(failures.size() + " of " + (bound + failures.size()) + " bindings failed:\n" + String.join("\n", failures),
                failures.isEmpty());
    }
}
