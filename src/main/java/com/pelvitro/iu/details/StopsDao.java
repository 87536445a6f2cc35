package com.pelvitro.iu.details;

import com.appunite.rx.ObservableExtensions;
import com.appunite.rx.ResponseOrError;
import com.appunite.rx.dagger.NetworkScheduler;
import com.appunite.rx.dagger.UiScheduler;
import com.pelvitro.iu.model.BusSystem;
import com.pelvitro.iu.model.Stop;
import com.pelvitro.iu.service.ApiService;
import com.pelvitro.iu.storage.UserPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;

/**
 * The stops of the current system, loaded again when the system changes.
 */
@Singleton
public class StopsDao {

    @Nonnull
    private final Observable<List<Stop>> allStops;

    @Inject
    public StopsDao(@Nonnull final ApiService service,
                    @Nonnull final UserPreferences userPreferences,
                    @UiScheduler @Nonnull final Scheduler uiScheduler,
                    @NetworkScheduler @Nonnull final Scheduler networkScheduler) {
        allStops = userPreferences.getSystemObservable()
                .switchMap(new Func1<BusSystem, Observable<ResponseOrError<List<Stop>>>>() {
                    @Override
                    public Observable<ResponseOrError<List<Stop>>> call(BusSystem system) {
                        return service.getStops(system.abbr)
                                .subscribeOn(networkScheduler)
                                .compose(ResponseOrError.<List<Stop>>toResponseOrErrorObservable());
                    }
                })
                .observeOn(uiScheduler)
                .compose(ResponseOrError.<List<Stop>>onlySuccess())
                .compose(ObservableExtensions.<List<Stop>>behaviorConnected());
    }

    @Nonnull
    public Observable<List<Stop>> getAllStops() {
        return allStops;
    }

    @Nonnull
    public Observable<Map<Integer, Stop>> getAllStopsMap() {
        return allStops.map(new Func1<List<Stop>, Map<Integer, Stop>>() {
            @Override
            public Map<Integer, Stop> call(List<Stop> stops) {
                final Map<Integer, Stop> map = new HashMap<>();
                for (Stop stop : stops) {
                    map.put(stop.id, stop);
                }
                return map;
            }
        });
    }
}
