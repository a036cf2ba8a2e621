/*
 * Boots the app under Robolectric and prints how far it gets. The launcher activity is resolved
 * from the package manager and built. Each screen it starts is then taken from the application's
 * started-activity queue and built in turn, up to ten screens. For each screen the class, title
 * and visible texts are printed. If a screen throws while being set up, the run prints the error
 * and the licence key state and stops. Otherwise the last screen built is saved as a PNG.
 */
package com.belvara.medcare.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvara.backend.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start (`mvn -q -Pstart test`): runs the app as shipped under Robolectric, its host here — the
 * Application class that the manifest names and the launcher activity — and prints where it got to: each screen
 * that comes up, its title and the texts on it, with a PNG screenshot of the last one under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /** The backend stand-in answers from before the Application is created. */
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        System.out.println("application: " + context.getClass().getName());
        // Scoped to the app's own package so only its launcher activity resolves.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(intent, 0);
        Activity activity = null;
        for (int screen = 0; screen < 10 && intent != null; screen++) {
            // The first intent has no component, so the resolved launcher's class name is used.
            // Later intents come from the queue and name their target.
            String name = intent.getComponent() != null ? intent.getComponent().getClassName() : launcher.activityInfo.name;
            Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
            // setup runs create, start and resume; an exception in any of them ends the run here.
            try {
                activity = Robolectric.buildActivity(type, intent).setup().get();
            } catch (RuntimeException e) {
                System.out.println("screen: " + name + " stopped: " + e);
                // Reads the private static xKey field of XInitialize by reflection. Null is
                // reported as refused.
                Field key = Class.forName("com.belvara.xoom.api.XInitialize").getDeclaredField("xKey");
                key.setAccessible(true);
                System.out.println("  licence check: " + (key.get(null) == null ? "refused (the app holds no key)" : "passed"));
                return;
            }
            ShadowLooper.idleMainLooper();
            report(activity);
            // Takes the next intent any component started through the application. Null ends the
            // loop before ten screens.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Only the last screen built is captured.
        if (activity != null) screenshot(activity);
    }

    private static void report(Activity activity) {
        System.out.println("screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        System.out.println("  title: " + activity.getTitle());
        texts(activity.getWindow().getDecorView(), "  ");
    }

    private static void texts(View view, String indent) {
        // A view that is INVISIBLE or GONE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out so only readable labels print.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), indent);
        }
    }

    private static void screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A decor view not yet laid out has zero size, and a bitmap of that size cannot be
        // created, so nothing is written.
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels come from the NATIVE graphics mode set on the class.
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target/ must already exist or the
        // stream throws.
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
