// Stand-in for Google Maps' CameraUpdateFactory (the map renderer needs Google Play services).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply() {
                return new CameraPosition(latLng, zoom);
            }
        };
    }

    /**
     * Centres the bounds; the zoom is the one at which their larger span fills the screen once.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply() {
                final double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                        bounds.northeast.longitude - bounds.southwest.longitude);
                final float zoom = (float) (Math.log(360 / Math.max(span, 1e-6)) / Math.log(2));
                return new CameraPosition(bounds.getCenter(), Math.min(zoom, 21));
            }
        };
    }
}
