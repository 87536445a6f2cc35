/*
 * Loads the stop list for the bus system held in user preferences and shares it with every caller.
 * The constructor builds one pipeline: each system emission switches to a new stops request on the
 * network scheduler, results are wrapped as response-or-error values and narrowed to successes by
 * onlySuccess, then delivered on the UI scheduler and shared through behaviorConnected. The id
 * map, the per-route views and the cached RouteStopsDao objects are all derived from that one
 * stream. Arrival estimates are fetched separately, per stop, using the system read at call time.
 */
package com.pelvitro.iu.details;

import com.appunite.rx.ObservableExtensions;
import com.appunite.rx.ResponseOrError;
import com.appunite.rx.dagger.NetworkScheduler;
import com.appunite.rx.dagger.UiScheduler;
import com.pelvitro.iu.model.BusSystem;
import com.pelvitro.iu.model.Route;
import com.pelvitro.iu.model.Stop;
import com.pelvitro.iu.service.ApiService;
import com.pelvitro.iu.service.EtaResponse;
import com.pelvitro.iu.storage.UserPreferences;

import java.util.ArrayList;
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
    private final ApiService service;
    @Nonnull
    private final UserPreferences userPreferences;
    @Nonnull
    private final Scheduler uiScheduler;
    @Nonnull
    private final Scheduler networkScheduler;
    @Nonnull
    private final Observable<List<Stop>> allStops;
    /**
     * Per-route views keyed by route id; filled only by getCachedDaoForRoute and never cleared, so
     * a route keeps the same RouteStopsDao across system changes.
     */
    @Nonnull
    private final Map<Integer, RouteStopsDao> routeDaos = new HashMap<>();

    @Inject
    public StopsDao(@Nonnull final ApiService service,
                    @Nonnull final UserPreferences userPreferences,
                    @UiScheduler @Nonnull final Scheduler uiScheduler,
                    @NetworkScheduler @Nonnull final Scheduler networkScheduler) {
        this.service = service;
        this.userPreferences = userPreferences;
        this.uiScheduler = uiScheduler;
        this.networkScheduler = networkScheduler;
        // switchMap drops the request for a previous system once a new system arrives, so a slow
        // response for an old system cannot overwrite the stops of the current one.
        allStops = userPreferences.getSystemObservable()
                .switchMap(new Func1<BusSystem, Observable<ResponseOrError<List<Stop>>>>() {
                    @Override
                    public Observable<ResponseOrError<List<Stop>>> call(BusSystem system) {
                        // Wrapping the result inside the switchMap keeps a failed request inside
                        // its own inner stream instead of ending the outer one, so the next system
                        // change still loads.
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
        // Each call returns a new mapped stream that builds a fresh id-to-stop map per emitted
        // list; with duplicate ids the later stop in the list wins.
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

    @Nonnull
    public RouteStopsDao getCachedDaoForRoute(@Nonnull Route route) {
        // The first request for a route id creates its view; later calls return that same instance
        // even when given another Route object with the same id, whose stop list is then ignored.
        if (!routeDaos.containsKey(route.id)) {
            routeDaos.put(route.id, new RouteStopsDao(route));
        }
        return routeDaos.get(route.id);
    }

    /**
     * The arrival estimates for one stop of the current system.
     */
    @Nonnull
    public Observable<ResponseOrError<EtaResponse>> getStopInfoOrError(int stopId) {
        // The system abbreviation is read once, when this method is called, so a later system
        // change does not redirect this request; response and error arrive on the UI scheduler.
        return service.getEtas(userPreferences.getSystem().abbr, stopId)
                .subscribeOn(networkScheduler)
                .compose(ResponseOrError.<EtaResponse>toResponseOrErrorObservable())
                .observeOn(uiScheduler);
    }

    /**
     * Per-route view of the shared stop stream; non-static so it can reach the enclosing DAO's
     * stop map.
     */
    public class RouteStopsDao {

        @Nonnull
        private final Observable<List<Stop>> stopsForRoute;

        RouteStopsDao(@Nonnull final Route route) {
            // Walks the route's stop ids in order and looks each up in the current map, skipping
            // ids the system lacks: route stops [3, 7, 9] with a map holding only 3 and 9 give
            // [stop 3, stop 9]. Repeated ids in route.stops give repeated entries.
            stopsForRoute = getAllStopsMap().map(new Func1<Map<Integer, Stop>, List<Stop>>() {
                @Override
                public List<Stop> call(Map<Integer, Stop> stops) {
                    final List<Stop> output = new ArrayList<>();
                    for (Integer stopId : route.stops) {
                        if (stops.containsKey(stopId)) {
                            output.add(stops.get(stopId));
                        }
                    }
                    return output;
                }
            });
        }

        /**
         * The route's stops in route order.
         */
        @Nonnull
        public Observable<List<Stop>> getStopsForRoute() {
            return stopsForRoute;
        }
    }
}
