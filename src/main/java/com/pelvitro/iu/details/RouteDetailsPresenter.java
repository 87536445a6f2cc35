/*
 * Drives the route-details screen through RxJava streams that are all built once in the
 * constructor. These streams carry the stop list of one route, the buses on that route, and a
 * stop-info panel that loads arrival estimates when a stop row is clicked. UI input arrives
 * through subjects for zoom, row clicks, like, unlike, alert and opposite-stop clicks, and the
 * getters hand the derived observables to the view. A row click travels from
 * RouteStopItem.itemClicked into stopInfoClickSubject, through switchMap to the stop-info request,
 * and comes out as header, arrival and opposite-stop items. subscribe() must be called before like
 * and unlike reach UserPreferences and before opposite-stop clicks reopen the panel.
 */
package com.pelvitro.iu.details;

import android.support.annotation.NonNull;

import com.appunite.rx.ResponseOrError;
import com.appunite.rx.android.adapter.BaseAdapterItem;
import com.appunite.rx.functions.Functions1;
import com.pelvitro.iu.buses.BusDao;
import com.pelvitro.iu.buses.ColorDao;
import com.pelvitro.iu.helpers.ZoomHelper;
import com.pelvitro.iu.map.MapPresenter;
import com.pelvitro.iu.model.Bus;
import com.pelvitro.iu.model.EtaChild;
import com.pelvitro.iu.model.Route;
import com.pelvitro.iu.model.Stop;
import com.pelvitro.iu.routes.RoutesDao;
import com.pelvitro.iu.routes.RoutesHelper;
import com.pelvitro.iu.service.EtaResponse;
import com.pelvitro.iu.storage.UserPreferences;
import com.google.common.base.Objects;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.observers.Observers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.Subscriptions;

public class RouteDetailsPresenter {

    /**
     * Zoom values pushed by the view; as a PublishSubject, it loses any value sent before a
     * subscriber attaches.
     */
    @Nonnull
    private final PublishSubject<Float> zoom = PublishSubject.create();
    /**
     * BehaviorSubject, so a subscriber that attaches to getOpenAlertForBus after a click still
     * receives the most recent one.
     */
    @Nonnull
    private final BehaviorSubject<Void> alertClicked = BehaviorSubject.create();

    /**
     * Fed by RouteStopItem row clicks and, once subscribe() runs, by resolved opposite-stop
     * clicks; each emission restarts both stop-info chains below.
     */
    @Nonnull
    private final PublishSubject<Stop> stopInfoClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Stop> alertClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Stop> likeClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Stop> unlikeClickSubject = PublishSubject.create();
    /**
     * Carries the buddy stop id from the opposite-stop row; it is turned into a Stop by looking it
     * up in the all-stops map.
     */
    @Nonnull
    private final PublishSubject<Integer> showOppositeStopClickSubject = PublishSubject.create();

    /**
     * Read by onlyThisRoute, toAdapterItems and getOpenAlertForBus each time they run, not copied
     * when the chains are built.
     */
    @Nonnull
    private Route route;
    @Nonnull
    private final UserPreferences userPreferences;
    @Nonnull
    private final Observable<List<BaseAdapterItem>> items;
    @Nonnull
    private final Observable<List<Stop>> stops;
    @Nonnull
    private final Observable<List<Bus>> buses;
    @NonNull
    private final Observable<ResponseOrError<EtaResponse>> stopInfoObservable;
    @Nonnull
    private final Observable<List<BaseAdapterItem>> stopInfoAdapterItemsObservable;
    @Nonnull
    private final Observable<Stop> oppositeStopClickObservable;

    @Inject
    public RouteDetailsPresenter(@Nonnull StopsDao stopsDao,
                                 @Nonnull RoutesDao routesDao,
                                 @Nonnull BusDao busesDao,
                                 @Nonnull ColorDao colorDao,
                                 @Nonnull Route route,
                                 @Nonnull UserPreferences userPreferences) {

        this.route = route;
        this.userPreferences = userPreferences;
        // Each stop list becomes a list of RouteStopItem rows that carry their first/last position
        // and the route color.
        this.items = stopsDao.getCachedDaoForRoute(route).getStopsForRoute()
                .map(toAdapterItems());

        final Observable<Boolean> zoomObservable = ZoomHelper.getZoomObservable(zoom);

        // Emits the route's stops whenever either the zoom flag or the stop list changes. The flag
        // value is ignored, but combineLatest emits nothing until both sources have produced at
        // least one value.
        this.stops = Observable.combineLatest(zoomObservable,
                stopsDao.getCachedDaoForRoute(route).getStopsForRoute(), new Func2<Boolean, List<Stop>, List<Stop>>() {
                    @Override
                    public List<Stop> call(Boolean zoomLevelIsOK, List<Stop> stops) {
                        return stops;
                    }
                });

        // Narrows the full bus list to this route, then pairs each result with the latest route
        // colors through ColorDao.combineWithColors.
        final Observable<List<Bus>> visibleBuses = busesDao.getAllBuses().map(onlyThisRoute());

        this.buses = Observable
                .combineLatest(
                        visibleBuses,
                        colorDao.getRoutes(), ColorDao.combineWithColors());

        // Maps route id to Route for the enabled routes; arrival entries use it to get a route
        // name and color. If an id appears twice, the later route in the list wins.
        Observable<Map<Integer, Route>> routes = routesDao.getTurnedOnRoutes()
                .map(new Func1<List<Route>, Map<Integer, Route>>() {
                    @Override
                    public Map<Integer, Route> call(List<Route> allRoutes) {
                        Map<Integer, Route> output = Maps.newHashMap();
                        for (Route route : allRoutes) {
                            output.put(route.id, route);
                        }
                        return output;
                    }
                });

        final Observable<Map<Integer, Stop>> allStopsMap = stopsDao.getAllStopsMap();

        // The opposite-stop row opens its buddy's panel, as a click on that stop's row does.
        this.oppositeStopClickObservable = showOppositeStopClickSubject
                .withLatestFrom(allStopsMap, new Func2<Integer, Map<Integer, Stop>, Stop>() {
                    @Override
                    public Stop call(Integer buddyId, Map<Integer, Stop> stops) {
                        // withLatestFrom drops clicks that arrive before the stop map has emitted;
                        // a buddy id missing from the map yields null here.
                        return stops.get(buddyId);
                    }
                });

        // switchMap drops the pending request for an earlier stop when a new stop is clicked.
        // share() lets the items chain and the error getter use one request instead of subscribing
        // separately.
        this.stopInfoObservable = stopInfoClickSubject
                .switchMap(new Func1<Stop, Observable<ResponseOrError<EtaResponse>>>() {
                    @Override
                    public Observable<ResponseOrError<EtaResponse>> call(final Stop stop) {
                        return stopsDao.getStopInfoOrError(stop.id);
                    }
                })
                .share();

        // A second switchMap on the same clicks, so the header and buddy row can use the clicked
        // stop; it reads the shared stopInfoObservable rather than issuing its own request.
        this.stopInfoAdapterItemsObservable = stopInfoClickSubject
                .switchMap(new Func1<Stop, Observable<? extends List<BaseAdapterItem>>>() {
                    @Override
                    public Observable<? extends List<BaseAdapterItem>> call(final Stop stop) {
                        return stopInfoObservable
                                .compose(ResponseOrError.<EtaResponse>onlySuccess())
                                .withLatestFrom(routes, new Func2<EtaResponse, Map<Integer, Route>, List<BaseAdapterItem>>() {
                                    @Override
                                    public List<BaseAdapterItem> call(EtaResponse etaResponse,
                                            Map<Integer, Route> routes) {
                                        final List<BaseAdapterItem> allItems = Lists.newArrayList();
                                        // The liked state is read once per response, so the header
                                        // shows the favourites as they were at load time.
                                        allItems.add(new MapPresenter.HeaderItem(stop, userPreferences.getLikedStops().contains(stop), likeClickSubject, unlikeClickSubject, alertClickSubject));
                                        allItems.addAll(getAdapterItemsFromResponse(etaResponse, routes));
                                        return allItems;
                                    }
                                })
                                .withLatestFrom(allStopsMap, new Func2<List<BaseAdapterItem>, Map<Integer, Stop>, List<BaseAdapterItem>>() {
                                    @Override
                                    public List<BaseAdapterItem> call(List<BaseAdapterItem> allItems,
                                            Map<Integer, Stop> stops) {
                                        // A buddy of 0 means the stop has no opposite stop. The
                                        // row is also left out when the id is absent from the
                                        // all-stops map, so only known ids get an opposite-stop
                                        // row.
                                        if (stop.buddy != 0 && stops.containsKey(stop.buddy)) {
                                            allItems.add(new MapPresenter.OppositeStopItem(stop.buddy, showOppositeStopClickSubject));
                                        }
                                        return allItems;
                                    }
                                });
                    }
                });

    }

    @Nonnull
    public Subscription subscribe() {
        // Bundles the three subscriptions so that one unsubscribe on the result stops all of them.
        return Subscriptions.from(
                likeClickSubject.subscribe(new Action1<Stop>() {
                    @Override
                    public void call(Stop stop) {
                        userPreferences.addStopToFavourite(stop);
                    }
                }),
                unlikeClickSubject.subscribe(new Action1<Stop>() {
                    @Override
                    public void call(Stop stop) {
                        userPreferences.removeStopFromFavourite(stop);
                    }
                }),
                oppositeStopClickObservable.subscribe(stopInfoClickSubject)
        );
    }

    /**
     * Returns the same subject the header's like button feeds, so its subscribers see clicks
     * whether or not subscribe() has run.
     */
    @Nonnull
    public Observable<Stop> getStopWasAddedToFavourites() {
        return likeClickSubject;
    }

    @Nonnull
    public Observable<Stop> getStopWasRemovedToFavourites() {
        return unlikeClickSubject;
    }

    @Nonnull
    public Observable<Integer> getStopAlertClickObservable() {
        return alertClickSubject.map(new Func1<Stop, Integer>() {
            @Override
            public Integer call(Stop stop) {
                return stop.id;
            }
        });
    }

    @Nonnull
    public Observable<List<BaseAdapterItem>> stopInfoObservable() {
        return stopInfoAdapterItemsObservable;
    }

    @NonNull
    public Observable<Throwable> getStopInfoErrorObservable() {
        // Emits only failed loads, from the same shared request the items chain uses.
        return stopInfoObservable
                .compose(ResponseOrError.<EtaResponse>onlyError());
    }

    @Nonnull
    public Observable<Boolean> stopInfoVisibilityObservable() {
        // Every list built above holds at least the header item, so each successful load maps to
        // true.
        return stopInfoAdapterItemsObservable.map(new Func1<List<BaseAdapterItem>, Boolean>() {
            @Override
            public Boolean call(List<BaseAdapterItem> baseAdapterItems) {
                return baseAdapterItems.size() > 0;
            }
        });
    }

    @Nonnull
    public Observable<Boolean> stopsEmptyViewObservable() {
        // Maps to true when the route has at least one stop and to false for an empty list.
        return stops.map(new Func1<List<Stop>, Boolean>() {
            @Override
            public Boolean call(List<Stop> baseAdapterItems) {
                return baseAdapterItems.size() > 0;
            }
        });
    }

    @Nonnull
    public Observable<Object> stopInfoBehaviorExpandedObservable ()   {
        // Passes only true values and converts them to plain objects, giving one expand signal per
        // successful load.
        return stopInfoVisibilityObservable()
                .filter(Functions1.isTrue())
                .map(Functions1.toObject());
    }

    @Nonnull
    private List<BaseAdapterItem> getAdapterItemsFromResponse(EtaResponse etaResponse,
            Map<Integer, Route> routes) {
        // Groups average arrival values by route id. For example, etas (route 3, avg 5), (route 7,
        // avg 2), (route 3, avg 12) give {3: [5, 12], 7: [2]}, keeping response order within each
        // route.
        final Map<Integer,List<Integer>> listMap = Maps.newHashMap();

        for (EtaChild eta : etaResponse.etas.etas) {
            if (!listMap.containsKey(eta.route)) {
                listMap.put(eta.route, new ArrayList<Integer>());
            }
            listMap.get(eta.route).add(eta.avg);
        }

        final List<BaseAdapterItem> items = Lists.newArrayList();

        // Iterates a HashMap's keys, so the rows follow no fixed route order; routes not in the
        // enabled map are skipped.
        for (Integer routId : listMap.keySet()) {
            if (routes.containsKey(routId)) {
                Route route = routes.get(routId);
                items.add(new MapPresenter.StopInfoItem(route.color, route.name, RoutesHelper.avgListToString(listMap.get(routId))));
            }
        }

        // An empty response, or one whose routes are all turned off, becomes a single EmptyItem,
        // so the panel never shows only the header.
        if (items.isEmpty()) {
            items.add(new MapPresenter.EmptyItem());
        }

        return items;
    }

    /**
     * Compares each bus against the route id as it is at the time of each emission.
     */
    private Func1<List<Bus>, List<Bus>> onlyThisRoute() {
        return new Func1<List<Bus>, List<Bus>>() {
            @Override
            public List<Bus> call(List<Bus> buses) {
                List<Bus> output = Lists.newArrayList();
                for (Bus bus : buses) {
                    if (bus.route == route.id) {
                        output.add(bus);
                    }
                }
                return output;
            }
        };
    }

    private Func1<List<Stop>, List<BaseAdapterItem>> toAdapterItems() {
        return new Func1<List<Stop>, List<BaseAdapterItem>>() {
            @Override
            public List<BaseAdapterItem> call(List<Stop> stops) {
                List<BaseAdapterItem> output = Lists.newArrayList();
                final int size = stops.size();
                // The color is computed once per list. With three stops, isFirst is
                // true/false/false and isLast is false/false/true; a single stop is both first and
                // last.
                final int color = route.makeColor();
                for (int i = 0; i < size; i++) {
                    final Stop stop = stops.get(i);
                    final boolean isLast = i == size - 1;
                    final boolean isFirst = i == 0;
                    output.add(new RouteStopItem(stop, isLast, isFirst, color));
                }
                return output;
            }
        };
    }

    @Nonnull
    public Observable<List<Bus>> getBuses() {
        return buses;
    }

    @Nonnull
    public Observable<List<Stop>> getStops() {
        return stops;
    }

    @Nonnull
    public PublishSubject<Float> getZoom() {
        return zoom;
    }

    @Nonnull
    public Observable<List<BaseAdapterItem>> getItems() {
        return items;
    }

    public Observer<Void> getAlertClicked() {
        return alertClicked;
    }

    /**
     * Each alert click maps to this route's id; because the subject is a BehaviorSubject, a new
     * subscriber receives the last click again.
     */
    public Observable<Integer> getOpenAlertForBus() {
        return alertClicked.map(new Func1<Void, Integer>() {
            @Override
            public Integer call(Void aVoid) {
                return route.id;
            }
        });
    }

    /**
     * An inner class, so that itemClicked can reach the presenter's stopInfoClickSubject.
     */
    public class RouteStopItem implements BaseAdapterItem {
        private final Stop stop;
        private boolean isLast;

        public boolean isLast() {
            return isLast;
        }

        public boolean isFirst() {
            return isFirst;
        }

        private boolean isFirst;
        private int color;

        public RouteStopItem(Stop stop, boolean isLast, boolean isFirst, int color) {
            this.stop = stop;
            this.isLast = isLast;
            this.isFirst = isFirst;
            this.color = color;
        }

        public Stop getStop() {
            return stop;
        }

        @Override
        public long adapterId() {
            return -1;
        }

        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            // matches compares stop names to recognise the same row across lists; same() uses
            // equals, which compares the whole Stop, to tell whether the row's content changed.
            return item instanceof RouteStopItem && stop.name.equals(((RouteStopItem) item).stop.name);
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            return equals(item);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof RouteStopItem)) return false;
            RouteStopItem that = (RouteStopItem) o;
            return Objects.equal(stop, that.stop);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(stop);
        }

        /**
         * Each call wraps a new Observer that pushes this row's stop into the click subject, which
         * starts the stop-info load.
         */
        public Observer<Object> itemClicked() {
            return Observers.create(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    stopInfoClickSubject.onNext(stop);
                }
            });
        }

        public int color() {
            return color;
        }
    }

}
