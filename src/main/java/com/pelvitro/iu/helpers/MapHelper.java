/*
 * Static map helpers that set the camera for a bus system or a path and draw routes and stop
 * markers; paths are arrays of [latitude, longitude] pairs.
 */
package com.pelvitro.iu.helpers;

import com.pelvitro.iu.model.BusSystem;
import com.pelvitro.iu.model.Route;
import com.pelvitro.iu.model.Stop;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class MapHelper {

    /**
     * Fixed zoom used when centring on a system's coordinates.
     */
    private static final float SYSTEM_ZOOM = 13;
    /**
     * Padding around the fitted path, passed to newLatLngBounds in pixels.
     */
    private static final int PATH_PADDING = 48;

    public static void moveToSystem(@Nonnull GoogleMap map, @Nonnull BusSystem system) {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(system.lat, system.lng), SYSTEM_ZOOM));
    }

    /**
     * Fits the camera to the path; without one, to the system.
     */
    public static void zoomMapToPathWithSystem(@Nonnull GoogleMap map, @Nullable double[][] path, @Nonnull BusSystem system) {
        if (path == null || path.length == 0) {
            moveToSystem(map, system);
            return;
        }
        // Every point widens the bounds, so the camera frames the whole path; a single point gives
        // bounds of zero size around it.
        final LatLngBounds.Builder bounds = LatLngBounds.builder();
        for (double[] point : path) {
            bounds.include(new LatLng(point[0], point[1]));
        }
        // A newLatLngBounds update with padding needs the map view laid out; moving the camera
        // with it before layout throws.
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), PATH_PADDING));
    }

    public static void addRouteToMap(@Nonnull GoogleMap map, @Nonnull Route route) {
        // Each point is read as [lat, lng]; any values beyond the first two are ignored.
        final PolylineOptions line = new PolylineOptions().color(route.makeColor());
        for (double[] point : route.path) {
            line.add(new LatLng(point[0], point[1]));
        }
        map.addPolyline(line);
    }

    public static void addBusStopsToMap(@Nonnull GoogleMap map, @Nonnull List<Stop> stops) {
        for (Stop stop : stops) {
            map.addMarker(new MarkerOptions().position(new LatLng(stop.lat, stop.lng)).title(stop.name));
        }
    }
}
