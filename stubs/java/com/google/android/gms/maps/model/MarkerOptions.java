// Stand-in for Google Maps' MarkerOptions (the map renderer needs Google Play services).
package com.google.android.gms.maps.model;

public class MarkerOptions {
    LatLng position;
    String title;
    float hue;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.hue = icon.hue;
        return this;
    }
}
