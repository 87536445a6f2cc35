package com.pelvitro.iu.helpers;

import javax.annotation.Nonnull;

import rx.Observable;
import rx.functions.Func1;

public class ZoomHelper {

    /**
     * From this zoom on, a map is close enough for its stops to be told apart.
     */
    public static final float STOPS_ZOOM = 12;

    /**
     * Whether the zoom shows stops; emits only when that changes.
     */
    @Nonnull
    public static Observable<Boolean> getZoomObservable(@Nonnull Observable<Float> zoom) {
        return zoom
                .map(new Func1<Float, Boolean>() {
                    @Override
                    public Boolean call(Float level) {
                        return level >= STOPS_ZOOM;
                    }
                })
                .distinctUntilChanged();
    }
}
