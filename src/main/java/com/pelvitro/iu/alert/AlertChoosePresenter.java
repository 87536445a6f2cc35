/*
 * Builds the item lists for a screen where the user picks a stop and route pair: either the routes
 * that pass through a given stop, or the stops along a given route. A caller pushes a stop id into
 * one observer or a route id into the other. Each id is joined with the latest route and stop data
 * from the DAOs. Both paths merge into one list stream, which also drives an empty-view flag.
 * Every route or stop item carries a click observer that sends its (stop, route) pair to a shared
 * subject, which getAlertItemClickObservable exposes.
 */
package com.pelvitro.iu.alert;

import android.content.res.Resources;

import com.appunite.rx.android.adapter.BaseAdapterItem;
import com.appunite.rx.functions.BothParams;
import com.pelvitro.iu.R;
import com.pelvitro.iu.details.StopsDao;
import com.pelvitro.iu.model.Route;
import com.pelvitro.iu.model.Stop;
import com.pelvitro.iu.routes.RoutesDao;
import com.google.common.base.Objects;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.observers.Observers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class AlertChoosePresenter {
    @Nonnull
    private final RoutesDao routesDao;
    /**
     * All item click observers push to this subject. A PublishSubject hands subscribers only the
     * clicks made after they subscribe.
     */
    @Nonnull
    private final PublishSubject<BothParams<Stop, Route>> alertItemClickSubject = PublishSubject.create();
    /**
     * A BehaviorSubject replays the last stop id to new subscribers. An id pushed before the items
     * observable is subscribed still produces a list.
     */
    @Nonnull
    private final BehaviorSubject<Integer> getStopRoutesSubject = BehaviorSubject.create();
    /**
     * Route ids get the same replay behaviour.
     */
    @Nonnull
    private final BehaviorSubject<Integer> getRouteStopsSubject = BehaviorSubject.create();
    /**
     * This observable is built once in the constructor but not shared. Each subscriber, including
     * the one made inside getEmptyViewObservable, runs its own chain over the subjects and DAO
     * streams.
     */
    @Nonnull
    private final Observable<List<BaseAdapterItem>> itemsObservable;

    @Inject
    public AlertChoosePresenter(@Nonnull RoutesDao routesDao,
                                @Nonnull StopsDao stopsDao,
                                @Nonnull final Resources resources) {
        this.routesDao = routesDao;
        // Routes are re-keyed by id on each emission, so the item builders can look a route up
        // directly.
        final Observable<Map<Integer, Route>> allRoutesMap = routesDao.getAllRoutes().map(getRoutsMapFromList());
        final Observable<List<Stop>> allStops = stopsDao.getAllStops();
        final Observable<Map<Integer, Stop>> allStopsMap = stopsDao.getAllStopsMap();

        // Each stop id starts a combineLatest. It emits a route list once both maps have emitted,
        // and again whenever either map changes.
        Observable<List<BaseAdapterItem>> routesItemsObservable = getStopRoutesSubject
                .flatMap(new Func1<Integer, Observable<List<BaseAdapterItem>>>() {
                    @Override
                    public Observable<List<BaseAdapterItem>> call(Integer stopId) {
                        return Observable.combineLatest(allRoutesMap,
                                allStopsMap,
                                combineToRouteItems(stopId));
                    }
                });


        // A route id yields that route's stops. The stops come as a list rather than a map, so
        // their order can carry into the items.
        Observable<List<BaseAdapterItem>> stopsItemsObservable = getRouteStopsSubject
                .flatMap(new Func1<Integer, Observable<List<BaseAdapterItem>>>() {
                    @Override
                    public Observable<List<BaseAdapterItem>> call(Integer routeId) {
                        return Observable.combineLatest(allRoutesMap,
                                allStops,
                                combineToStopItems(routeId));
                    }
                });

        // Both paths feed one stream of lists, so the same adapter can show either kind of result.
        itemsObservable = Observable.merge(routesItemsObservable, stopsItemsObservable)
                .map(new Func1<List<BaseAdapterItem>, List<BaseAdapterItem>>() {
                    @Override
                    public List<BaseAdapterItem> call(List<BaseAdapterItem> items) {
                        List<BaseAdapterItem> output = Lists.newArrayList();
                        // An empty result stays empty rather than getting a header on its own.
                        // That is what lets getEmptyViewObservable report true.
                        if (!items.isEmpty())
                        {
                            output.add(new MessageItem(resources.getString(R.string.alert_choose_message)));
                            output.addAll(items);
                        }
                        return output;
                    }
                });
    }

    /**
     * The subject is exposed only as an Observer, so callers can push ids but cannot subscribe to
     * them.
     */
    @Nonnull
    public Observer<Integer> getStopRoutesSubject() {
        return getStopRoutesSubject;
    }

    @Nonnull
    public Observer<Integer> getRouteStopsSubject() {
        return getRouteStopsSubject;
    }

    /**
     * Emits true when the path that just emitted found no matches.
     */
    @Nonnull
    public Observable<Boolean> getEmptyViewObservable() {
        return itemsObservable.map(new Func1<List<BaseAdapterItem>, Boolean>() {
            @Override
            public Boolean call(List<BaseAdapterItem> items) {
                return items.isEmpty();
            }
        });
    }

    @Nonnull
    public Observable<BothParams<Stop, Route>> getAlertItemClickObservable() {
        return alertItemClickSubject;
    }

    @Nonnull
    public Observable<List<BaseAdapterItem>> getItemsObservable() {
        return itemsObservable;
    }

    /**
     * Hands out the routes DAO's refresh observer; what a pushed value triggers is decided there.
     */
    @Nonnull
    public Observer<Object> refresh()
    {
        return routesDao.getRefreshSubject();
    }


    /**
     * Builds a HashMap keyed by route id. When two routes share an id, the later one in the list
     * wins.
     */
    @Nonnull
    private Func1<List<Route>, Map<Integer,Route>> getRoutsMapFromList() {
        return new Func1<List<Route>, Map<Integer, Route>>() {
            @Override
            public Map<Integer, Route> call(List<Route> allRoutes) {
                Map<Integer, Route> output = Maps.newHashMap();
                for (Route route : allRoutes)
                {
                    output.put(route.id, route);
                }
                return output;
            }
        };
    }

    /**
     * Adds a RouteItem for each route whose stop ids include stopId, each paired with that stop
     * from stopMap. Item order follows HashMap key iteration, not DAO order. Example: routes 1 ->
     * [4, 7] and 2 -> [9] with stopId 7 give one item, for route 1.
     */
    @Nonnull
    private Func2<Map<Integer, Route>, Map<Integer, Stop>, List<BaseAdapterItem>> combineToRouteItems(final Integer stopId) {
        return new Func2<Map<Integer, Route>, Map<Integer, Stop>, List<BaseAdapterItem>>() {
            @Override
            public List<BaseAdapterItem> call(Map<Integer, Route> routeMap, Map<Integer, Stop> stopMap) {
                List<BaseAdapterItem> items = Lists.newArrayList();
                for (Integer routeId : routeMap.keySet())
                {
                    if (routeMap.get(routeId).stops.contains(stopId)) {
                        items.add(new RouteItem(routeMap.get(routeId), stopMap.get(stopId)));
                    }
                }
                return items;
            }
        };
    }

    /**
     * Produces a StopItem for each stop of routeId that also appears in the stops list, with flags
     * marking the first and final one.
     */
    @Nonnull
    private Func2<Map<Integer, Route>, List<Stop>, List<BaseAdapterItem>>
    combineToStopItems(final Integer routeId) {
        return new Func2<Map<Integer, Route>, List<Stop>, List<BaseAdapterItem>>() {
            @Override
            public List<BaseAdapterItem> call(Map<Integer, Route> routesMap, List<Stop> stops) {
                List<BaseAdapterItem> items = Lists.newArrayList();
                Set<Integer> routeStopIds = new HashSet<Integer>();
                // A routeId missing from routesMap makes get return null, and addAll then throws.
                // Copying into a set also collapses repeated stop ids in the route.
                routeStopIds.addAll(routesMap.get(routeId).stops);
                // Ids missing from the stops list are dropped, so the last match gets the last flag.
                Set<Integer> stopIds = new HashSet<Integer>();
                for (Stop stop : stops) {
                    stopIds.add(stop.id);
                }
                routeStopIds.retainAll(stopIds);
                // Walks the full stops list rather than the route's ids, so items follow the DAO's
                // stop order, not the route's.
                for(Stop stop : stops)
                {
                    if (routeStopIds.contains(stop.id)) {
                        // True only for the first matching stop, since items is empty until then.
                        boolean isFirst = items.size() == 0;
                        // The last flag compares the match count with the set size. For route
                        // stops {4, 7, 9}, the third match sees 2 == 3 - 1.
                        boolean isLast = items.size() == routeStopIds.size() - 1;
                        items.add(new StopItem(stop, routesMap.get(routeId), isFirst, isLast));
                    }
                }
                return items;
            }
        };
    }

    /**
     * Row for one stop on the chosen route, flagged as the route's first and/or last listed stop.
     * It is a non-static inner class so its click observer can reach the presenter's click
     * subject.
     */
    public class StopItem implements BaseAdapterItem {

        @Nonnull
        private final Stop stop;
        private final boolean isFirst;
        private final boolean isLast;
        @Nonnull
        private final Route route;

        public StopItem(@Nonnull Stop stop,
                        @Nonnull Route route,
                        boolean isFirst,
                        boolean isLast) {
            this.stop = stop;
            this.isFirst = isFirst;
            this.isLast = isLast;
            this.route = route;
        }

        public boolean isFirst() {
            return isFirst;
        }

        public boolean isLast() {
            return isLast;
        }

        @Nonnull
        public Stop getStop() {
            return stop;
        }

        @Nonnull
        public Route getRoute() {
            return route;
        }

        @Override
        public long adapterId() {
            return -1;
        }

        /**
         * Compares the stop and both flags but not the route. same() goes through equals, which
         * checks those same three fields.
         */
        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            return item instanceof StopItem
                    && stop.equals(((StopItem)item).stop)
                    && isFirst == ((StopItem) item).isFirst
                    && isLast == ((StopItem) item).isLast;
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            return equals(item);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof StopItem)) return false;
            StopItem stopItem = (StopItem) o;
            return Objects.equal(stop, stopItem.stop)
                    && Objects.equal(isLast, stopItem.isLast)
                    && Objects.equal(isFirst, stopItem.isFirst);

        }

        /**
         * Hashes the same three fields equals compares, keeping the two consistent.
         */
        @Override
        public int hashCode() {
            return Objects.hashCode(stop, isFirst, isLast);
        }

        /**
         * Each call returns a new observer. Any value it receives pushes this item's (stop, route)
         * pair to the presenter's click subject.
         */
        public Observer<Void> itemClicked()
        {
            return Observers.create(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    alertItemClickSubject.onNext(BothParams.of(stop, route));
                }
            });
        }
    }

    /**
     * Row for one route that serves the chosen stop.
     */
    public class RouteItem implements BaseAdapterItem{
        @Nonnull
        private final Route route;
        @Nonnull
        private final Stop stop;

        public RouteItem(@Nonnull Route route,
                         @Nonnull Stop stop) {
            this.route = route;
            this.stop = stop;
        }

        @Nonnull
        public Route getRoute() {
            return route;
        }

        @Nonnull
        public Stop getStop() {
            return stop;
        }

        @Override
        public long adapterId() {
            return -1;
        }

        /**
         * matches checks both the route and the stop.
         */
        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            return item instanceof RouteItem
                    && route.equals(((RouteItem)item).route)
                    && stop.equals(((RouteItem) item).stop);
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            return equals(item);
        }

        /**
         * Equality and hashCode use only the route; the stop plays no part here.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof RouteItem)) return false;
            RouteItem routeItem = (RouteItem) o;
            return Objects.equal(route, routeItem.route);

        }

        @Override
        public int hashCode() {
            return Objects.hashCode(route);
        }

        /**
         * Same click path as StopItem: a new observer that forwards this item's (stop, route)
         * pair.
         */
        public Observer<Void> itemClicked()
        {
            return Observers.create(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    alertItemClickSubject.onNext(BothParams.of(stop, route));
                }
            });
        }
    }

    /**
     * Header row holding the resource message that heads a non-empty list. Equality and hashing
     * rest on its text alone.
     */
    public class MessageItem implements BaseAdapterItem{

        @Nonnull
        private final String text;

        public MessageItem(@Nonnull String text) {
            this.text = text;
        }

        @Nonnull
        public String getText() {
            return text;
        }

        @Override
        public long adapterId() {
            return -1;
        }

        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            return item instanceof MessageItem && text.equals(((MessageItem)item).text);
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            return equals(item);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof MessageItem)) return false;
            MessageItem that = (MessageItem) o;
            return Objects.equal(text, that.text);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(text);
        }
    }
}
