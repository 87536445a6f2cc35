// Stand-in for Google Maps' CameraUpdate (the map renderer needs Google Play services).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {

    abstract CameraPosition apply();
}
