/*
 * Builds the main screen's route list, shown-stop name and system name from the route and stop
 * DAOs, user preferences and one stopId subject. stopId holds NO_STOP or the id given to showStop;
 * the route list and stop name are combined with it, so showing or clearing a stop refilters and
 * renames without reloading data. Route rows share openRouteSubject, which reports the chosen
 * route. The nested item classes are adapter rows for a stop's arrival panel, each defining how
 * the adapter recognises and compares rows.
 */
package com.pelvitro.iu.map;

import android.graphics.Color;

import com.appunite.rx.android.adapter.BaseAdapterItem;
import com.pelvitro.iu.details.StopsDao;
import com.pelvitro.iu.model.BusSystem;
import com.pelvitro.iu.model.Route;
import com.pelvitro.iu.model.Stop;
import com.pelvitro.iu.routes.RoutesDao;
import com.pelvitro.iu.search.RouteResultItem;
import com.pelvitro.iu.storage.UserPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.observers.Observers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * The main screen: the chosen system's routes, or, once a stop is shown, only the routes that
 * serve it.
 */
public class MapPresenter {

    /**
     * Sentinel meaning no stop is shown; showStop(0) therefore behaves like clearing.
     */
    private static final int NO_STOP = 0;

    @Nonnull
    private final BehaviorSubject<Integer> stopId = BehaviorSubject.create(NO_STOP);
    @Nonnull
    private final PublishSubject<Route> openRouteSubject = PublishSubject.create();
    @Nonnull
    private final Observable<List<BaseAdapterItem>> items;
    @Nonnull
    private final Observable<String> stopName;
    @Nonnull
    private final Observable<String> systemName;

    @Inject
    public MapPresenter(@Nonnull RoutesDao routesDao,
                        @Nonnull StopsDao stopsDao,
                        @Nonnull UserPreferences userPreferences) {
        // With NO_STOP every route is listed, otherwise only routes whose stop ids contain the
        // stop: routes A with stops [1, 2] and B with [3], with stop 2 shown, give only A.
        items = Observable.combineLatest(routesDao.getAllRoutes(), stopId, new Func2<List<Route>, Integer, List<BaseAdapterItem>>() {
            @Override
            public List<BaseAdapterItem> call(List<Route> routes, Integer stop) {
                final List<BaseAdapterItem> output = new ArrayList<>();
                for (Route route : routes) {
                    if (stop == NO_STOP || route.stops.contains(stop)) {
                        output.add(new RouteResultItem(route, openRouteSubject));
                    }
                }
                return output;
            }
        });
        // An id absent from the current system's stop map yields an empty name, which is how
        // NO_STOP gives the empty title.
        stopName = Observable.combineLatest(stopsDao.getAllStopsMap(), stopId, new Func2<Map<Integer, Stop>, Integer, String>() {
            @Override
            public String call(Map<Integer, Stop> stops, Integer stop) {
                return stops.containsKey(stop) ? stops.get(stop).name : "";
            }
        });
        systemName = userPreferences.getSystemObservable().map(new Func1<BusSystem, String>() {
            @Override
            public String call(BusSystem system) {
                return system.name;
            }
        });
    }

    @Nonnull
    public Observable<List<BaseAdapterItem>> getItems() {
        return items;
    }

    /**
     * The shown stop's name, empty when no stop is shown.
     */
    @Nonnull
    public Observable<String> getStopName() {
        return stopName;
    }

    @Nonnull
    public Observable<String> getSystemName() {
        return systemName;
    }

    @Nonnull
    public Observable<Route> getOpenRouteObservable() {
        return openRouteSubject;
    }

    public void showStop(int id) {
        stopId.onNext(id);
    }

    /**
     * Shows every route again; false when no stop was shown.
     */
    public boolean clearStop() {
        // Returning false without emitting leaves subscribers undisturbed when nothing was shown,
        // and lets the caller tell whether anything changed.
        if (stopId.getValue() == NO_STOP) {
            return false;
        }
        stopId.onNext(NO_STOP);
        return true;
    }

    /**
     * The stop's name with its like and alert buttons, at the top of its arrival panel.
     */
    public static class HeaderItem implements BaseAdapterItem {

        @Nonnull
        private final Stop stop;
        @Nonnull
        private final Observer<Stop> like;
        @Nonnull
        private final Observer<Stop> unlike;
        @Nonnull
        private final Observer<Stop> alert;
        /**
         * Flipped by each like click; it starts from the constructor value and is not refreshed
         * from elsewhere.
         */
        private boolean liked;

        public HeaderItem(@Nonnull Stop stop, boolean liked, @Nonnull Observer<Stop> like,
                          @Nonnull Observer<Stop> unlike, @Nonnull Observer<Stop> alert) {
            this.stop = stop;
            this.liked = liked;
            this.like = like;
            this.unlike = unlike;
            this.alert = alert;
        }

        @Nonnull
        public Stop getStop() {
            return stop;
        }

        /**
         * A click unlikes the stop if it was liked, else likes it; each later click flips it again.
         */
        @Nonnull
        public Observer<Stop> likeClickObserver() {
            return Observers.create(new Action1<Stop>() {
                @Override
                public void call(Stop clicked) {
                    // The stop passed with the click is forwarded, not the item's own stop field.
                    liked = !liked;
                    (liked ? like : unlike).onNext(clicked);
                }
            });
        }

        @Nonnull
        public Observer<Stop> alertClickObserver() {
            return alert;
        }

        @Override
        public long adapterId() {
            return stop.id;
        }

        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            return item instanceof HeaderItem && stop.equals(((HeaderItem) item).stop);
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            // Equal whenever matches is, so a change of the liked state alone does not count as a
            // content change.
            return matches(item);
        }
    }

    /**
     * A row that shows the stop across the road.
     */
    public static class OppositeStopItem implements BaseAdapterItem {

        /**
         * Id of the opposite stop; it is both the adapter id and the matching key.
         */
        private final int buddyId;
        @Nonnull
        private final Observer<Integer> observer;

        public OppositeStopItem(int buddyId, @Nonnull Observer<Integer> observer) {
            this.buddyId = buddyId;
            this.observer = observer;
        }

        public int getBuddyId() {
            return buddyId;
        }

        @Nonnull
        public Observer<Integer> getObserver() {
            return observer;
        }

        @Override
        public long adapterId() {
            return buddyId;
        }

        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            return item instanceof OppositeStopItem && buddyId == ((OppositeStopItem) item).buddyId;
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            return matches(item);
        }
    }

    /**
     * One route's expected arrivals at the stop; color is hex digits without '#'.
     */
    public static class StopInfoItem implements BaseAdapterItem {

        @Nonnull
        private final String color;
        @Nonnull
        private final String name;
        @Nonnull
        private final String times;

        public StopInfoItem(@Nonnull String color, @Nonnull String name, @Nonnull String times) {
            this.color = color;
            this.name = name;
            this.times = times;
        }

        @Nonnull
        public String getRouteName() {
            return name;
        }

        /**
         * The name up to its first space.
         */
        @Nonnull
        public String getRouteShortName() {
            final int space = name.indexOf(' ');
            // A name like "10 Downtown Loop" gives "10"; a name without a space is returned whole.
            return space < 0 ? name : name.substring(0, space);
        }

        @Nonnull
        public String getTimes() {
            return times;
        }

        public int makeColor() {
            // Prefixes '#' for Color.parseColor, which throws IllegalArgumentException for a
            // string it cannot parse.
            return Color.parseColor("#" + color);
        }

        @Override
        public long adapterId() {
            // Derived from the name's hash, in line with matches, which compares names.
            return name.hashCode();
        }

        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            return item instanceof StopInfoItem && name.equals(((StopInfoItem) item).name);
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            // A row for the same route with new times counts as changed and is redrawn.
            return matches(item) && times.equals(((StopInfoItem) item).times);
        }
    }

    /**
     * The row shown when no bus is expected at the stop.
     */
    public static class EmptyItem implements BaseAdapterItem {

        private static final int SYSTEM_COLOR = Color.GRAY;

        /**
         * The item is made without the system, so its image takes one neutral colour.
         */
        public int getSystemColor() {
            return SYSTEM_COLOR;
        }

        @Override
        public long adapterId() {
            // Every EmptyItem matches every other, so a constant id keeps them as the same row.
            return 0;
        }

        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            return item instanceof EmptyItem;
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            return matches(item);
        }
    }
}
