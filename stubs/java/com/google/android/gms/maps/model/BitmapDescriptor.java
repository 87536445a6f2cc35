// Stand-in for Google Maps' BitmapDescriptor (the map renderer needs Google Play services): the
// default marker in one hue.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
