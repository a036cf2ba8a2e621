/*
 * Builds the map view into its container, then sends every map operation through whenReady.
 * whenReady runs the work at once when the GoogleMap exists, or queues it until getMapAsync
 * delivers one; the queue is drained in call order before the onMapReady listeners run. MAP,
 * Camera and MAPBuild are inner classes sharing the outer state: the one GoogleMap, the user's
 * marker, circle and route, and the screen's marker list reached through code 3. MAIN must come
 * before onResume or onPause, which use mapView directly.
 */
package com.belvara.xoom.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.XConfig;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.layoutattributes.RLGoogleMap;
import com.belvara.xoom.models.GMapMarkerModel;
import com.belvara.xoom.services.ServiceLocation;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The map of a map screen (YMapActivity, YMapFragment and the X kinds): a MapView in the layout's
 * RLGoogleMap (there at once, as the screens look up its my-location button, id 2, in MAIN), its
 * markers, the user's own position with its circle, and the route to a destination (Google
 * Directions). The screen hands its state and services through four callbacks: get (1 map,
 * 2 mapBuild, 3 markers, 11 util(), 12 context, 13 fragment manager, 16 child fragment manager),
 * find (1 a view by id), set (1 map, 2 mapBuild, 3 markers, 10 stop ServiceLocation, 11 an
 * exception to log, 12 work for the UI thread) and receivers (1 register, 2 unregister). Calls made
 * before the map is ready wait for it.
 */
public class GoogleMapCore
{
    private final Interfaces.xRun4 get;
    private final Interfaces.xRun5 find;
    private final Interfaces.iRun5 set;
    private final Interfaces.iRun6 receivers;

    private MapView mapView = null;
    /** ServiceLocation's broadcasts, while MAPBuild.setLocationServiceEnabled(true) follows the position. */
    private BroadcastReceiver locationReceiver = null;
    /**
     * Set once, in the getMapAsync callback; once it is non-null, the queued work has already been
     * drained.
     */
    private GoogleMap googleMap = null;
    /**
     * Work asked for before the map existed, run in call order once it does.
     */
    private final List<Runnable> pending = new ArrayList<>();
    private final List<Interfaces.iRun0> onMapReady = new ArrayList<>();
    /**
     * Strong references to the Picasso targets of V1 marker icons; each target removes itself on
     * success or failure.
     */
    private final List<Target> loading = new ArrayList<>();
    /**
     * Created by the first updateFromGoogle and only moved afterwards; drawDirectionLogic takes
     * its route origin from here.
     */
    private Marker myMarker = null;
    private Circle myCircle = null;
    /**
     * The last drawn route; a new one removes it first, so at most one is shown.
     */
    private Polyline route = null;

    public GoogleMapCore(Interfaces.xRun4 get, Interfaces.xRun5 find, Interfaces.iRun5 set, Interfaces.iRun6 receivers)
    {
        this.get = get;
        this.find = find;
        this.set = set;
        this.receivers = receivers;
    }

    /**
     * Puts the map into the container and hands the screen its MAP and MAPBuild.
     */
    public void MAIN(RLGoogleMap container)
    {
        // MAP, MAPBuild and an empty marker list are handed over before the map exists, so the
        // screen can call them at once and their work waits in pending.
        set.run(1, new MAP());
        set.run(2, new MAPBuild());
        set.run(3, new ArrayList<Marker>());
        mapView = new MapView((Context) get.run(12));
        // Emptying the container first means a second MAIN replaces the old map view instead of
        // stacking another.
        container.removeAllViews();
        container.addView(mapView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // MapView needs onCreate forwarded before it loads; null means no saved state is restored.
        mapView.onCreate(null);
        mapView.getMapAsync(map -> {
            googleMap = map;
            // googleMap is already set, so whenReady calls made by these runnables run at once
            // instead of joining pending; a copy is walked and the list is cleared afterwards.
            for (Runnable r : new ArrayList<>(pending))
                r.run();
            pending.clear();
            // Ready listeners run after the queued work, so they see markers and settings already
            // applied.
            for (Interfaces.iRun0 r : onMapReady)
                r.run();
        });
    }

    /**
     * Callers reach this from the main thread, where getMapAsync delivers; drawDirectionLogic hops
     * there through set code 12 first, since pending is not synchronised.
     */
    private void whenReady(Runnable r)
    {
        if (googleMap != null)
            r.run();
        else
            pending.add(r);
    }

    /** The map view follows the screen's life cycle. */
    public void onResume() { mapView.onResume(); }

    public void onPause() { mapView.onPause(); }

    /** Stops the image loads of the markers and ServiceLocation, and destroys the map view. */
    public void onFinish()
    {
        // Dropping the strong references lets unfinished icon loads go; their markers keep the
        // icon they already had.
        loading.clear();
        if (mapView != null)
            mapView.onDestroy();
        // ServiceLocation is stopped (set code 10) only when execute started it, which is exactly
        // when the receiver was registered.
        if (locationReceiver != null)
        {
            receivers.run(2, locationReceiver, null);
            locationReceiver = null;
            set.run(10, null);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) { }

    @SuppressWarnings("unchecked")
    private List<Marker> markers()
    {
        // The list the screen stored under code 3 in MAIN; addMarker and removeMarker change it.
        return (List<Marker>) get.run(3);
    }

    /**
     * Draws the route from the user's position (the marker set by updateFromGoogle) to the
     * destination, from the Google Directions web service.
     */
    public void drawDirectionLogic(double destinationLat, double destinationLng)
    {
        // Without the user's marker there is no origin, so nothing is drawn; updateFromGoogle has
        // to run, and the map has to be ready, first.
        if (myMarker == null)
            return;
        LatLng from = myMarker.getPosition();
        // Origin and destination are plain decimal degrees, e.g. origin=52.5,13.4; only the key is
        // URL-encoded.
        String url = "https://maps.googleapis.com/maps/api/directions/json?origin=" + from.latitude + "," + from.longitude
                + "&destination=" + destinationLat + "," + destinationLng + "&key=" + enc(XConfig.GoogleMapKEY);
        // The HTTP call blocks, so it runs on a new thread; the map is touched only after the
        // result reaches the UI thread.
        new Thread(() -> {
            try
            {
                okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
                String json;
                try (okhttp3.Response r = client.newCall(new okhttp3.Request.Builder().url(url).build()).execute())
                {
                    // A missing body becomes an empty string, which fails to parse and ends in the
                    // catch.
                    json = r.body() == null ? "" : r.body().string();
                }
                // Only the first route's overview polyline is drawn; a response with no routes
                // throws here and goes to set code 11, as network errors do.
                String points = new JSONObject(json).getJSONArray("routes").getJSONObject(0)
                        .getJSONObject("overview_polyline").getString("points");
                PolylineOptions line = new PolylineOptions().addAll(decode(points)).width(8).color(Color.BLUE);
                // On the UI thread, whenReady still covers a map that has not arrived; the old
                // route is removed before the new one is added.
                set.run(12, (Interfaces.iThread) () -> whenReady(() -> {
                    if (route != null)
                        route.remove();
                    route = googleMap.addPolyline(line);
                }));
            }
            catch (Exception ex)
            {
                set.run(11, ex);
            }
        }).start();
    }

    private static String enc(String s)
    {
        try
        {
            // When encoding fails, the key is empty and the request still goes out.
            return URLEncoder.encode(s, "UTF-8");
        }
        catch (Exception ex)
        {
            return "";
        }
    }

    /** Google's encoded polyline format. */
    static List<LatLng> decode(String encoded)
    {
        // Each point is two coded deltas, latitude then longitude, added to running totals in
        // units of 0.00001 degree.
        List<LatLng> points = new ArrayList<>();
        int index = 0, lat = 0, lng = 0;
        // A string that ends inside a point makes charAt run past the end and throw;
        // drawDirectionLogic catches that.
        while (index < encoded.length())
        {
            int[] d = new int[2];
            for (int k = 0; k < 2; k++)
            {
                int shift = 0, result = 0, b;
                do
                {
                    // Each character, less 63, carries 5 data bits plus the continuation bit 0x20;
                    // e.g. 'A' (65) gives 2, which has no continuation bit, so the value is
                    // complete.
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                }
                while (b >= 0x20);
                // The low bit is the sign: 2 gives +1 and 3 gives ~1 = -2, so 'A' alone moves the
                // coordinate by +0.00001 degree.
                d[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += d[0];
            lng += d[1];
            // The totals are kept as integers and divided only when stored, so rounding does not
            // build up along the line.
            points.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return points;
    }

    public void updateFromGoogle(double latitude, double longitude, String snippet)
    {
        // Blue stroke, icon unchanged.
        updateFromGoogle(latitude, longitude, snippet, Color.BLUE, null);
    }

    public void updateFromGoogle(double latitude, double longitude, String snippet, BitmapDescriptor icon)
    {
        updateFromGoogle(latitude, longitude, snippet, Color.BLUE, icon);
    }

    /**
     * Moves the user's marker (with its snippet and icon) and circle to the position.
     */
    public void updateFromGoogle(double latitude, double longitude, String snippet, int strokeColor, BitmapDescriptor icon)
    {
        whenReady(() -> {
            LatLng p = new LatLng(latitude, longitude);
            // The first call creates the marker; later calls move the same one and keep its icon
            // when icon is null.
            if (myMarker == null)
                myMarker = googleMap.addMarker(new MarkerOptions().position(p));
            myMarker.setPosition(p);
            myMarker.setSnippet(snippet);
            if (icon != null)
                myMarker.setIcon(icon);
            // The radius here is always XConfig.GoogleMapCircleRadius; setCircle itself accepts
            // any radius.
            setCircle(latitude, longitude, strokeColor, XConfig.GoogleMapCircleRadius);
        });
    }

    public void setCircle(double latitude, double longitude, int strokeColor, int radius)
    {
        // Stroke width 2 px by default.
        setCircle(latitude, longitude, strokeColor, radius, 2);
    }

    /** The user's circle, radius in metres; one at a time. */
    public void setCircle(double latitude, double longitude, int strokeColor, int radius, int strokeWidth)
    {
        whenReady(() -> {
            // Removing the previous circle keeps exactly one on the map.
            if (myCircle != null)
                myCircle.remove();
            myCircle = googleMap.addCircle(new CircleOptions().center(new LatLng(latitude, longitude))
                    .radius(radius).strokeColor(strokeColor).strokeWidth(strokeWidth));
        });
    }

    /**
     * What the screen does with its map.
     */
    public class MAP
    {
        /** The builder fills the model; the marker is then added (a V1 marker shows its picture). */
        public void addMarker(Interfaces.IGMapMarkerModel builder)
        {
            // The builder runs at once on the caller's thread; only the map work waits for the
            // map.
            GMapMarkerModel m = new GMapMarkerModel();
            builder.run(m);
            whenReady(() -> {
                Marker marker = googleMap.addMarker(new MarkerOptions().position(new LatLng(m.latitude, m.longitude))
                        .title(m.markerTitle));
                marker.setTag(m.markerId);
                // A resource icon is set first; for a V1 marker with a picture, loadIcon replaces
                // it when the download finishes.
                if (m.imageResId != 0)
                    marker.setIcon(BitmapDescriptorFactory.fromResource(m.imageResId));
                markers().add(marker);
                if (m.markerType == XTypes.XMarkerType.V1 && m.imageUrl != null && !m.imageUrl.isEmpty())
                    loadIcon(marker, m);
            });
        }

        /** Removes the markers at that position. */
        public void removeMarker(double latitude, double longitude)
        {
            whenReady(() -> {
                // Positions are compared exactly, so only markers placed with the very same
                // doubles match; a copy is walked because matches leave the list.
                for (Marker marker : new ArrayList<>(markers()))
                    if (marker.getPosition().latitude == latitude && marker.getPosition().longitude == longitude)
                    {
                        marker.remove();
                        markers().remove(marker);
                    }
            });
        }

        /**
         * Creating a Camera already queues the move to the point; fullRadius or distanceLatLng
         * then queue a second move, to bounds.
         */
        public Camera animateCamera(double latitude, double longitude)
        {
            return new Camera(new LatLng(latitude, longitude));
        }

        public Camera animateCamera(LatLng position)
        {
            return new Camera(position);
        }

        /** Runs when the map is ready (at once when it is). */
        public void setOnMapReady(Interfaces.iRun0 listener)
        {
            // Listeners added before the map arrives are kept and run after the queued work in
            // MAIN's callback.
            if (googleMap != null)
                listener.run();
            else
                onMapReady.add(listener);
        }

        /** Shows the user's position with its circle and moves the camera there. */
        public void loadMyLocation(double latitude, double longitude)
        {
            updateFromGoogle(latitude, longitude, "");
            // The camera then frames the whole circle, radius metres each way.
            animateCamera(latitude, longitude).fullRadius(XConfig.GoogleMapCircleRadius);
        }
    }

    /**
     * Where the camera goes: a point, then how much around it is shown.
     */
    public class Camera
    {
        private final LatLng center;

        private Camera(LatLng center)
        {
            this.center = center;
            whenReady(() -> googleMap.animateCamera(CameraUpdateFactory.newLatLng(center)));
        }

        /** Shows the circle of radius metres around the point. */
        public void fullRadius(int radius)
        {
            distanceLatLng(radius, radius);
        }

        /** Shows northSouth metres above and below the point and eastWest metres to each side. */
        public void distanceLatLng(double northSouth, double eastWest)
        {
            // A degree of latitude is taken as 111320 m, and a degree of longitude shrinks by
            // cos(latitude); e.g. 1000 m at latitude 60 gives dLat ≈ 0.00898 and dLng ≈ 0.01797.
            double dLat = northSouth / 111320d;
            double dLng = eastWest / (111320d * Math.cos(Math.toRadians(center.latitude)));
            LatLngBounds bounds = new LatLngBounds(new LatLng(center.latitude - dLat, center.longitude - dLng),
                    new LatLng(center.latitude + dLat, center.longitude + dLng));
            // Padding 0 puts the bounds at the view's edges.
            whenReady(() -> googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0)));
        }
    }

    /**
     * Settings of the map, applied by execute().
     */
    public class MAPBuild
    {
        private boolean myLocation = false;
        private boolean locationService = false;
        private Interfaces.MapServiceLocation updateLocation = null;
        private String dragViewName = null;
        private Interfaces.MapServiceLocation drag = null;

        /** Shows the device's own position on the map (needs the location permission). */
        public MAPBuild setMyLocationEnabled(boolean enabled)
        {
            myLocation = enabled;
            return this;
        }

        /**
         * With true, the framework's ServiceLocation follows the device's position while the screen
         * lives and each position it broadcasts goes to setListenerUpdateLocation's listener.
         */
        public MAPBuild setLocationServiceEnabled(boolean enabled)
        {
            locationService = enabled;
            return this;
        }

        public MAPBuild setListenerUpdateLocation(Interfaces.MapServiceLocation listener)
        {
            updateLocation = listener;
            return this;
        }

        /**
         * The map is picked by dragging it: while it moves, the view with the id name viewName is
         * disabled; when it stops, the view is enabled and listener gets the map's center.
         */
        public MAPBuild setOnDragListener(String viewName, Interfaces.MapServiceLocation listener)
        {
            dragViewName = viewName;
            drag = listener;
            return this;
        }

        /** Applies the settings; done runs once the map is ready. */
        @SuppressWarnings("MissingPermission")
        public void execute(Interfaces.iRun0 done)
        {
            // The receiver is registered and ServiceLocation started only once per GoogleMapCore,
            // and only when both the flag and a listener are set.
            if (locationService && updateLocation != null && locationReceiver == null)
            {
                Context context = (Context) get.run(12);
                // Captured at execute time, so a later setListenerUpdateLocation does not reach
                // this receiver.
                Interfaces.MapServiceLocation listener = updateLocation;
                locationReceiver = new BroadcastReceiver()
                {
                    @Override
                    public void onReceive(Context c, Intent intent)
                    {
                        // Type 2 (near the destination) repeats the position of the type 1 before it.
                        if (intent.getIntExtra("type", 0) != 2)
                            listener.run(intent.getDoubleExtra("myLatitude", 0), intent.getDoubleExtra("myLongitude", 0));
                    }
                };
                // Broadcasts are matched on the action ServiceLocation.packageName; registration
                // goes through receivers code 1, and onFinish undoes it with code 2.
                receivers.run(1, locationReceiver, new IntentFilter(ServiceLocation.packageName));
                context.startService(new Intent(context, ServiceLocation.class));
            }
            whenReady(() -> {
                try
                {
                    // Without the location permission this throws SecurityException, which is
                    // logged through set code 11 while the other settings still apply.
                    googleMap.setMyLocationEnabled(myLocation);
                }
                catch (SecurityException ex)
                {
                    set.run(11, ex);
                }
                if (drag != null)
                {
                    Context context = (Context) get.run(12);
                    // The view is found by its id name; an unknown name gives id 0, so no view is
                    // toggled, but the drag listener still gets the center.
                    int id = context.getResources().getIdentifier(dragViewName, "id", context.getPackageName());
                    View v = id == 0 ? null : (View) find.run(1, id);
                    // Any camera move, gestures and animateCamera alike, disables the view; the
                    // reason is not checked.
                    googleMap.setOnCameraMoveStartedListener(reason -> {
                        if (v != null)
                            v.setEnabled(false);
                    });
                    googleMap.setOnCameraIdleListener(() -> {
                        if (v != null)
                            v.setEnabled(true);
                        // The camera's target is the map's center where it stopped.
                        LatLng center = googleMap.getCameraPosition().target;
                        drag.run(center.latitude, center.longitude);
                    });
                }
                // done runs last, inside the ready work, so every setting is in place when it
                // runs.
                if (done != null)
                    done.run();
            });
        }
    }

    /**
     * A V1 marker: the picture in a white frame of XCustomMarkerV1IconFrameWidth, with a yellow
     * star of XCustomMarkerV1IconStarSize on a target.
     */
    private void loadIcon(Marker marker, GMapMarkerModel m)
    {
        Context context = (Context) get.run(12);
        // The XConfig sizes are in dp and are turned into pixels; e.g. at density 2, a frame of 40
        // and a picture of 32 become 80 and 64 px.
        float density = context.getResources().getDisplayMetrics().density;
        int frame = Math.round(XConfig.XCustomMarkerV1IconFrameWidth * density);
        int size = Math.round(XConfig.XCustomMarkerV1IconSize * density);
        int star = Math.round(XConfig.XCustomMarkerV1IconStarSize * density);
        Target t = new Target()
        {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
            {
                loading.remove(this);
                Bitmap icon = Bitmap.createBitmap(frame, frame, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(icon);
                c.drawColor(Color.WHITE);
                // The picture is centred: with those sizes, off = (80 - 64) / 2 = 8 px on each
                // side.
                int off = (frame - size) / 2;
                c.drawBitmap(Bitmap.createScaledBitmap(bitmap, size, size, true), off, off, null);
                if (m.isMarkerTarget)
                {
                    Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                    p.setColor(Color.YELLOW);
                    // The star is a filled circle, star pixels across, touching the frame's top
                    // and right edges.
                    c.drawCircle(frame - star / 2f, star / 2f, star / 2f, p);
                }
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(icon));
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable)
            {
                // On failure, the marker keeps its resource icon or the default one.
                loading.remove(this);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) { }
        };
        loading.add(t);
        // The target must already be in loading here, since Picasso would otherwise hold it only
        // weakly.
        Picasso.with(context).load(m.imageUrl).into(t);
    }
}
