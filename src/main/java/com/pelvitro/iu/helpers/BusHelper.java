/*
 * Keeps the map's bus markers in step with the newest bus list, using a map from bus id to the
 * marker it created. Each call to displayBuses moves the markers of known buses, creates markers
 * for new ones and removes markers whose bus is absent, so afterwards the stored markers match the
 * ids in the list.
 */
package com.pelvitro.iu.helpers;

import android.graphics.Color;

import com.pelvitro.iu.model.Bus;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.inject.Inject;

/**
 * Keeps one marker a bus on the map: moved on each update, removed when the bus is gone.
 */
public class BusHelper {

    @Nonnull
    private final Map<Integer, Marker> markers = new HashMap<>();

    @Inject
    public BusHelper() {
    }

    public void displayBuses(@Nonnull List<Bus> buses, @Nonnull GoogleMap map) {
        // Ids in this update, used afterwards to find markers whose bus has gone; duplicate ids
        // keep one marker, placed at the last position given.
        final Set<Integer> seen = new HashSet<>();
        for (Bus bus : buses) {
            seen.add(bus.id);
            final LatLng position = new LatLng(bus.lat, bus.lng);
            if (markers.containsKey(bus.id)) {
                markers.get(bus.id).setPosition(position);
            } else {
                final float[] hsv = new float[3];
                // Only the hue of the bus colour is used, since default markers are tinted by hue;
                // the colour is fixed at creation, so a later colour change for the same id is not
                // applied. Color.parseColor throws on a string it cannot parse.
                Color.colorToHSV(Color.parseColor("#" + bus.color), hsv);
                markers.put(bus.id, map.addMarker(new MarkerOptions()
                        .position(position)
                        .title(String.valueOf(bus.id))
                        .icon(BitmapDescriptorFactory.defaultMarker(hsv[0]))));
            }
        }
        // Removal goes through the iterator so entries can be dropped while walking the map, and
        // each dropped marker is also removed from the map view.
        final Iterator<Map.Entry<Integer, Marker>> shown = markers.entrySet().iterator();
        while (shown.hasNext()) {
            final Map.Entry<Integer, Marker> entry = shown.next();
            if (!seen.contains(entry.getKey())) {
                entry.getValue().remove();
                shown.remove();
            }
        }
    }
}
