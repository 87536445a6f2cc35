// Stand-in for Google Maps' BitmapDescriptorFactory (the map renderer needs Google Play services).
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
