/*
 * Supplies play-services-maps with a map renderer built from java.lang.reflect.Proxy instances
 * over the library's interfaces. install puts a creator proxy into a static field of the library.
 * That creator hands out a camera-update factory, a descriptor factory, and map-fragment or
 * map-view delegates, each backed by a new HostMap registered in MAPS. Each map's delegate records
 * shapes in lists and every setter call in settings, and it fires camera listeners on moves. Tests
 * find a screen's map with on() and move it with drag().
 */
package com.belvara.xoom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.UnaryOperator;

/**
 * The host's part for Google's map renderer, which lives in Google Play services: the served
 * play-services-maps asks Play services for its creator, which this host lacks, so the tests hand it this one
 * (install). Its maps keep their markers, circles, polylines, camera, settings and listeners in memory; the map view
 * holds the my-location button (id 2), shown while the my-location layer is on. The map is ready once the main
 * looper runs, as on a device after the first layout.
 */
public final class HostMap
{
    /** Every map made since the sandbox started, the newest last. */
    public static final List<HostMap> MAPS = new CopyOnWriteArrayList<>();

    /**
     * These lists hold the public Marker, Circle and Polyline wrappers. A shape's remove deletes
     * its own wrapper from here.
     */
    public final List<Marker> markers = new CopyOnWriteArrayList<>();
    public final List<Circle> circles = new CopyOnWriteArrayList<>();
    public final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    /** What the app set (setMapType, setMyLocationEnabled, setOnCameraIdleListener, the UI settings...), by name. */
    public final Map<String, Object> settings = new HashMap<>();
    /**
     * The map interface proxy, made once per HostMap. getMap returns it, and the getMapAsync
     * callback receives it.
     */
    private final Object delegate;
    /**
     * Null for a fragment's map until onCreateView makes the view.
     */
    private View view;
    /**
     * Volatile because it is set on the main looper and read by on() from the test thread.
     */
    private volatile boolean ready;

    /** Hands play-services-maps this host's creator; once per sandbox. */
    public static void install() throws Exception
    {
        // Reads the library's static creator slot by reflection. A non-null value means a creator
        // is already in place, so it is left alone.
        Field creator = Class.forName("com.google.android.gms.maps.internal.zzca").getDeclaredField("zzc");
        creator.setAccessible(true);
        if (creator.get(null) == null)
            creator.set(null, proxy("com.google.android.gms.maps.internal.zzf", (p, m, a) -> {
                switch (m.getName())
                {
                    case "zze": return proxy("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate", HostMap::cameraUpdate);
                    // Every call on this factory returns a wrapped string of the method name and
                    // its arguments; a call named x with argument 5 gives "x[5]".
                    case "zzj": return proxy("com.google.android.gms.internal.maps.zzi", (q, n, b) -> ObjectWrapper.wrap(n.getName() + (b == null ? "" : java.util.Arrays.toString(b))));
                    // A fragment's map starts with no context and no view; onCreateView supplies
                    // the view later.
                    case "zzf": return new HostMap(null).renderer("com.google.android.gms.maps.internal.IMapFragmentDelegate");
                    // A map view gets its view at once, from the Context wrapped in the first
                    // argument.
                    case "zzg": return new HostMap((Context) ObjectWrapper.unwrap((IObjectWrapper) a[0])).renderer("com.google.android.gms.maps.internal.IMapViewDelegate");
                    default: return answer(p, m, a);
                }
            }));
    }

    /** The newest map shown on the activity's screen (null before its map is ready). */
    public static HostMap on(android.app.Activity activity)
    {
        // Searches newest first, so when a screen holds several maps the last one made is
        // returned.
        for (int i = MAPS.size() - 1; i >= 0; i--)
        {
            HostMap m = MAPS.get(i);
            // A map counts only after its getMapAsync callback has run and its view sits under
            // this activity's decor view.
            if (m.ready && m.view != null && m.view.getRootView() == activity.getWindow().getDecorView())
                return m;
        }
        return null;
    }

    private HostMap(Context context)
    {
        // The default camera is at (0, 0), zoom 2, tilt 0 and bearing 0, so camera() has a value
        // before any move.
        settings.put("CameraPosition", new CameraPosition(new LatLng(0, 0), 2, 0, 0));
        if (context != null)
            makeView(context);
        delegate = proxy("com.google.android.gms.maps.internal.IGoogleMapDelegate", this::map);
        // Registered last, so MAPS never holds a map that is half built.
        MAPS.add(this);
    }

    public CameraPosition camera()
    {
        return (CameraPosition) settings.get("CameraPosition");
    }

    /** The user drags the map to the target: the camera moves by gesture, then comes to rest. */
    public void drag(LatLng target)
    {
        // Keeps the zoom, tilt and bearing. Reason 1 tells the move-started listener that this was
        // a gesture.
        move(new CameraPosition(target, camera().zoom, camera().tilt, camera().bearing), 1);
    }

    private void makeView(Context context)
    {
        FrameLayout frame = new FrameLayout(context);
        ImageView myLocationButton = new ImageView(context);
        // setMyLocationEnabled looks the button up by id 2. It stays hidden until the layer is
        // switched on.
        myLocationButton.setId(2);
        myLocationButton.setVisibility(View.GONE);
        frame.addView(myLocationButton);
        view = frame;
    }

    /** The map fragment's or map view's delegate: its view, and the map once the main looper runs. */
    private Object renderer(String type)
    {
        return proxy(type, (p, m, a) -> {
            switch (m.getName())
            {
                case "onCreateView":
                    // Falls through into getView, so onCreateView returns the view it has just
                    // made.
                    makeView(((LayoutInflater) ObjectWrapper.unwrap((IObjectWrapper) a[0])).getContext());
                case "getView":
                    return ObjectWrapper.wrap(view);
                case "getMap": return delegate;
                case "isReady": return true;
                case "getMapAsync":
                    Object callback = a[0];
                    // Posted rather than called, so ready becomes true and the callback runs only
                    // when the main looper runs. on() finds nothing until then.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        ready = true;
                        call(callback, "com.google.android.gms.maps.internal.zzar", delegate);
                    });
                    return null;
                default: return answer(p, m, a);
            }
        });
    }

    private Object map(Object p, Method m, Object[] a)
    {
        String name = m.getName();
        switch (name)
        {
            case "addMarker":
            {
                MarkerOptions o = (MarkerOptions) a[0];
                // The table pairs each interface method name with its operation. The trailing
                // arguments are initial values, so the marker's getters read back what its options
                // gave.
                Object shape = shape("com.google.android.gms.internal.maps.zzx", markers,
                        "zzi position zzu =position zzl title zzy =title zzk snippet zzw =snippet zzh tag zzx =tag zzs =icon zzG visible zzz =visible zzn remove zzj id zzg hash zzC same",
                        "position", o.getPosition(), "title", o.getTitle(), "snippet", o.getSnippet(), "icon", o.getIcon() == null ? null : o.getIcon().zza(), "visible", o.isVisible());
                // The list keeps the public Marker wrapper, while the library gets the raw proxy
                // it expects back.
                Marker marker = new Marker((com.google.android.gms.internal.maps.zzx) shape);
                markers.add(marker);
                return shape;
            }
            case "addCircle":
            {
                CircleOptions o = (CircleOptions) a[0];
                Object shape = shape("com.google.android.gms.internal.maps.zzl", circles,
                        "zzk center zzo =center zzd radius zzr =radius zzh strokeColor zzs =strokeColor zze strokeWidth zzu =strokeWidth zzj tag zzv =tag zzA visible zzw =visible zzn remove zzl id zzi hash zzy same",
                        "center", o.getCenter(), "radius", o.getRadius(), "strokeColor", o.getStrokeColor(), "strokeWidth", o.getStrokeWidth(), "visible", o.isVisible());
                circles.add(new Circle((com.google.android.gms.internal.maps.zzl) shape));
                return shape;
            }
            case "addPolyline":
            {
                PolylineOptions o = (PolylineOptions) a[0];
                Object shape = shape("com.google.android.gms.internal.maps.zzad", polylines,
                        "zzn points zzv =points zzf color zzq =color zzd width zzz =width zzi tag zzx =tag zzE visible zzy =visible zzo remove zzl id zzh hash zzB same",
                        "points", new ArrayList<>(o.getPoints()), "color", o.getColor(), "width", o.getWidth(), "visible", o.isVisible());
                polylines.add(new Polyline((com.google.android.gms.internal.maps.zzad) shape));
                return shape;
            }
            case "animateCamera": case "moveCamera": case "animateCameraWithCallback": case "animateCameraWithDurationAndCallback":
                @SuppressWarnings("unchecked")
                UnaryOperator<CameraPosition> update = (UnaryOperator<CameraPosition>) ObjectWrapper.unwrap((IObjectWrapper) a[0]);
                move(update.apply(camera()), 3);
                return null;
            case "getUiSettings":
                // UI settings share the settings map under a "UiSettings." prefix;
                // setZoomControlsEnabled(true) is kept under "UiSettings.ZoomControlsEnabled".
                return proxy("com.google.android.gms.maps.internal.IUiSettingsDelegate", (q, n, b) -> bean(q, n, b, "UiSettings."));
            case "clear":
                // Empties only the shape lists; the camera and the settings stay.
                markers.clear(); circles.clear(); polylines.clear();
                return null;
            case "setMyLocationEnabled":
                // Falls through to bean, so the flag is also kept under "MyLocationEnabled" and
                // isMyLocationEnabled reads it back.
                if (view != null) view.findViewById(2).setVisibility((Boolean) a[0] ? View.VISIBLE : View.GONE);
            default:
                // Any other setter is kept under its name. For example, setOnCameraIdleListener is
                // stored as "OnCameraIdleListener", which is where move() finds it.
                return bean(p, m, a, "");
        }
    }

    /** The camera goes to the position (reason 1 a gesture, 3 the app), telling the move and idle listeners. */
    private void move(CameraPosition position, int reason)
    {
        // The camera is stored before the listeners run, so a listener that reads the camera sees
        // the new position. The started listener is told first, then the idle one.
        settings.put("CameraPosition", position);
        Object started = settings.get("OnCameraMoveStartedListener"), idle = settings.get("OnCameraIdleListener");
        if (started != null) call(started, "com.google.android.gms.maps.internal.zzv", reason);
        if (idle != null) call(idle, "com.google.android.gms.maps.internal.zzp");
    }

    /** The camera updates that CameraUpdateFactory makes: each is the change it makes to the camera. */
    private static Object cameraUpdate(Object p, Method m, Object[] a)
    {
        UnaryOperator<CameraPosition> update;
        switch (m.getName())
        {
            // Each update captures the call's arguments, and the current camera c supplies
            // whatever the call leaves unchanged; newLatLng, for example, keeps the zoom.
            case "newCameraPosition": update = c -> (CameraPosition) a[0]; break;
            case "newLatLng": update = c -> new CameraPosition((LatLng) a[0], c.zoom, c.tilt, c.bearing); break;
            case "newLatLngZoom": update = c -> new CameraPosition((LatLng) a[0], (Float) a[1], c.tilt, c.bearing); break;
            case "newLatLngBounds": case "newLatLngBoundsWithSize":
                // Bounds only recentre the camera on their centre. The zoom stays, and any size
                // argument is ignored.
                update = c -> new CameraPosition(((LatLngBounds) a[0]).getCenter(), c.zoom, c.tilt, c.bearing); break;
            case "zoomIn": update = c -> new CameraPosition(c.target, c.zoom + 1, c.tilt, c.bearing); break;
            case "zoomOut": update = c -> new CameraPosition(c.target, c.zoom - 1, c.tilt, c.bearing); break;
            case "zoomTo": update = c -> new CameraPosition(c.target, (Float) a[0], c.tilt, c.bearing); break;
            // Adds the amount to the zoom, so zoomBy(1.5) at zoom 2 gives 3.5. A focus argument is
            // ignored.
            case "zoomBy": case "zoomByWithFocus": update = c -> new CameraPosition(c.target, c.zoom + (Float) a[0], c.tilt, c.bearing); break;
            default: return answer(p, m, a);
        }
        return ObjectWrapper.wrap(update);
    }

    /**
     * A marker, circle or polyline: its table names, for each of the interface's methods, the value it reads, "=value"
     * it sets, or remove, id, hash, same (equals).
     */
    private static Object shape(String type, List<?> on, String table, Object... initial)
    {
        Map<String, String> ops = new HashMap<>();
        // Tokens come in pairs of method name then operation, so the table needs an even number of
        // tokens.
        String[] t = table.split(" ");
        for (int i = 0; i < t.length; i += 2)
            ops.put(t[i], t[i + 1]);
        Map<String, Object> values = new HashMap<>();
        for (int i = 0; i < initial.length; i += 2)
            values.put((String) initial[i], initial[i + 1]);
        return proxy(type, (p, m, a) -> {
            String op = ops.get(m.getName());
            if (op == null) return answer(p, m, a);
            switch (op)
            {
                // The wrappers compare through the same op, which tests whether the proxies are
                // identical, so only this shape's wrapper is removed from its list.
                case "remove": on.removeIf(s -> s.equals(wrap(p))); return null;
                // The id is the type name's last three characters followed by the proxy's identity
                // hash.
                case "id": return type.substring(type.length() - 3) + System.identityHashCode(p);
                case "hash": return System.identityHashCode(p);
                case "same": return a[0] == p;
                default:
                    // An "=name" op keeps the single argument under name and returns null.
                    if (op.startsWith("=")) { values.put(op.substring(1), a[0]); return null; }
                    Object v = values.get(op);
                    // A value never set falls back to answer's default, so a boolean getter gives
                    // false.
                    return v != null ? v : answer(p, m, a);
            }
        });
    }

    private static Object wrap(Object shape)
    {
        if (shape instanceof com.google.android.gms.internal.maps.zzx) return new Marker((com.google.android.gms.internal.maps.zzx) shape);
        if (shape instanceof com.google.android.gms.internal.maps.zzl) return new Circle((com.google.android.gms.internal.maps.zzl) shape);
        return new Polyline((com.google.android.gms.internal.maps.zzad) shape);
    }

    /** setX(v) keeps v under X; getX() and isX() read it back. */
    private Object bean(Object p, Method m, Object[] a, String prefix)
    {
        String name = m.getName();
        // Only one-argument setters are stored. Those that return boolean report true.
        if (name.startsWith("set") && a != null && a.length == 1)
        {
            settings.put(prefix + name.substring(3), a[0]);
            return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
        }
        // isX and getX both read key X. Other names use the whole method name as the key.
        String key = prefix + name.substring(name.startsWith("is") ? 2 : name.startsWith("get") ? 3 : 0);
        Object v = settings.get(key);
        return v != null ? v : answer(p, m, a);
    }

    /** Object's methods, and the default value of the return type for anything the app does not read. */
    private static Object answer(Object p, Method m, Object[] a)
    {
        switch (m.getName())
        {
            // Proxy routes Object's equals, hashCode and toString through the handler too, so they
            // are answered here by identity.
            case "equals": return a[0] == p;
            case "hashCode": return System.identityHashCode(p);
            case "toString": return "HostMap " + m.getDeclaringClass().getSimpleName();
        }
        Class<?> r = m.getReturnType();
        if (r == boolean.class) return false;
        if (r == int.class) return 0;
        if (r == float.class) return 0f;
        if (r == double.class) return 0d;
        // Reference return types get null.
        return null;
    }

    private static Object proxy(String type, InvocationHandler handler)
    {
        try
        {
            Class<?> c = Class.forName(type);
            // Uses the interface's own class loader, so the proxy can be assigned to the library's
            // type.
            return Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[]{c}, handler);
        }
        catch (ClassNotFoundException ex)
        {
            throw new IllegalStateException(ex);
        }
    }

    /** Calls a listener stub of play-services-maps: the one method of its interface (type). */
    private static void call(Object listener, String type, Object... args)
    {
        try
        {
            // Invokes the first declared method, so the listener interface must have exactly one
            // method and args must fit its parameters.
            Class.forName(type).getDeclaredMethods()[0].invoke(listener, args);
        }
        catch (Exception ex)
        {
            throw new IllegalStateException(ex);
        }
    }
}
