// Stand-in for Google Maps' Marker (the map renderer needs Google Play services).
package com.google.android.gms.maps.model;

import java.util.List;

public class Marker {
    private final List<Marker> map;
    private LatLng position;
    private final String title;
    private final float hue;

    /**
     * Public here, unlike Google Maps, where markers come only from GoogleMap.addMarker.
     */
    public Marker(MarkerOptions options, List<Marker> map) {
        this.map = map;
        this.position = options.position;
        this.title = options.title;
        this.hue = options.hue;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public float getHue() {
        return hue;
    }

    public void remove() {
        map.remove(this);
    }
}
