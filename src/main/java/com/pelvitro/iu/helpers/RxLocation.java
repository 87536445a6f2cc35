/*
 * Gives callers the device's last known location as a one-shot stream of a response-or-error
 * value. Nothing is read until subscription; each subscription checks permissions, then asks every
 * provider for its cached fix and keeps the newest. The coordinates are copied into
 * LocationCoords, a plain latitude/longitude pair.
 */
package com.pelvitro.iu.helpers;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import com.appunite.rx.ResponseOrError;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func0;

/**
 * The device's last known location, when location may be read.
 */
public class RxLocation {

    @Nonnull
    private final Context context;

    @Inject
    public RxLocation(@Nonnull Context context) {
        this.context = context;
    }

    /**
     * Reads the newest last known location of any provider when subscribed; an error when there
     * is none or no permission.
     */
    @Nonnull
    public Observable<ResponseOrError<LocationCoords>> locationObservable() {
        // Deferring means each subscriber gets a reading taken at subscribe time, not one taken
        // when the observable was built.
        return Observable.defer(new Func0<Observable<ResponseOrError<LocationCoords>>>() {
            @Override
            public Observable<ResponseOrError<LocationCoords>> call() {
                final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                Location newest = null;
                // Either coarse or fine permission is enough; without either, no provider is asked
                // and the result is the error.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    for (String provider : manager.getAllProviders()) {
                        final Location location = manager.getLastKnownLocation(provider);
                        // Newest is chosen by fix time: providers with no fix are skipped, and on
                        // equal times the provider found first is kept.
                        if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                            newest = location;
                        }
                    }
                }
                // A missing location is delivered as an error value through onNext, not as an Rx
                // error, so the stream completes normally either way.
                return Observable.just(newest == null
                        ? ResponseOrError.<LocationCoords>fromError(new IllegalStateException("No location known"))
                        : ResponseOrError.fromData(new LocationCoords(newest.getLatitude(), newest.getLongitude())));
            }
        });
    }

    public static class LocationCoords {
        private final double lat;
        private final double lng;

        public LocationCoords(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
