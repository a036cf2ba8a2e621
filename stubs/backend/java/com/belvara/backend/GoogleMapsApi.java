package com.belvara.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for Google's map web services on maps.googleapis.com, which can't be reached from here: Directions gives
 * the route between the request's origin and destination (the straight leg, its polyline encoded as Google encodes
 * them) and the Places search gives the stand-in's own places (PLACES) of the asked type within the radius of the
 * location, nearest first.
 */
public final class GoogleMapsApi {
    static final String HOST = "maps.googleapis.com";

    /** The places Google knows: name, vicinity, types (comma-separated), lat, lng. */
    public static final List<Map<String, Object>> PLACES = new ArrayList<>();

    /** Keeps a place of the types (comma-separated) at the point. */
    public static void place(String name, String vicinity, String types, double lat, double lng) {
        Map<String, Object> p = new HashMap<>();
        p.put("name", name); p.put("vicinity", vicinity); p.put("types", types); p.put("lat", lat); p.put("lng", lng);
        synchronized (PLACES) { PLACES.add(p); }
    }

    static void register(Backend backend) {
        // Neither route checks an API key in this stub; Google's web services deny a request that
        // lacks a valid key.
        backend.route("GET", HOST, "/maps/api/directions/json", request -> {
            // Only a lat,lng pair is read here; Directions also takes an address or place name,
            // which this stub answers with NOT_FOUND.
            double[] from = point(request.query.get("origin")), to = point(request.query.get("destination"));
            if (from == null || to == null)
                return Backend.Response.json(Map.of("status", "NOT_FOUND", "routes", List.of()));
            String line = encode(from, to);
            long metres = Math.round(distance(from, to));
            Map<String, Object> distance = Map.of("value", metres, "text", String.format(java.util.Locale.ROOT, "%.1f km", metres / 1000d));
            // Steps and leg carry no duration in this stub, whereas Directions gives one beside
            // each distance.
            Map<String, Object> step = Map.of("start_location", latLng(from), "end_location", latLng(to), "distance", distance,
                    "polyline", Map.of("points", line), "travel_mode", "DRIVING");
            Map<String, Object> leg = Map.of("start_location", latLng(from), "end_location", latLng(to), "distance", distance, "steps", List.of(step));
            Map<String, Object> route = Map.of("legs", List.of(leg), "overview_polyline", Map.of("points", line), "summary", "");
            return Backend.Response.json(Map.of("status", "OK", "routes", List.of(route)));
        });
        backend.route("GET", HOST, "/maps/api/place/search/json", request -> {
            double[] at = point(request.query.get("location"));
            String type = request.query.getOrDefault("types", "");
            double radius;
            try { radius = Double.parseDouble(request.query.getOrDefault("radius", "")); }
            catch (NumberFormatException ex) { radius = -1; }
            if (at == null || radius <= 0)
                return Backend.Response.json(Map.of("status", "INVALID_REQUEST", "results", List.of()));
            List<Map<String, Object>> found = new ArrayList<>();
            synchronized (PLACES) {
                for (Map<String, Object> p : PLACES) {
                    double[] where = {(double) p.get("lat"), (double) p.get("lng")};
                    boolean ofType = type.isEmpty() || List.of(((String) p.get("types")).split(",")).contains(type);
                    if (ofType && distance(at, where) <= radius) {
                        Map<String, Object> r = new HashMap<>();
                        r.put("name", p.get("name"));
                        r.put("vicinity", p.get("vicinity"));
                        r.put("types", ((String) p.get("types")).split(","));
                        r.put("geometry", Map.of("location", latLng(where)));
                        r.put("distance", distance(at, where));
                        found.add(r);
                    }
                }
            }
            found.sort((a, b) -> Double.compare((double) a.get("distance"), (double) b.get("distance")));
            found.forEach(r -> r.remove("distance"));
            return Backend.Response.json(Map.of("status", found.isEmpty() ? "ZERO_RESULTS" : "OK", "results", found));
        });
    }

    /** "lat,lng", or null. */
    private static double[] point(String value) {
        if (value == null) return null;
        String[] parts = value.split(",");
        try { return parts.length == 2 ? new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())} : null; }
        catch (NumberFormatException ex) { return null; }
    }

    private static Map<String, Object> latLng(double[] p) {
        return Map.of("lat", p[0], "lng", p[1]);
    }

    /** Metres between two points on the Earth's mean radius. */
    static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Google's encoded polyline format: each point's change from the one before, in 1e-5 degrees, five bits a character. */
    static String encode(double[]... points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            encode(lat - lastLat, out);
            encode(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encode(long delta, StringBuilder out) {
        long v = delta < 0 ? ~(delta << 1) : delta << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }
}
