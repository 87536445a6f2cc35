/*
 * Builds the system picker list by combining the DAO's loaded systems, the location result and the
 * search text; a new value from any of the three rebuilds the whole list. Systems are kept when
 * their name contains the text, ignoring case, and are sorted by name. When a location is known,
 * those within NEAR_RADIUS_METERS come first under a near header, sorted by distance, and then an
 * all header and the full filtered list follow. A row click goes through systemClicks to
 * getCloseActivity, which stores the system as the chosen one. Load failures come out only through
 * getErrorObservable.
 */
package com.pelvitro.iu.system;

import com.appunite.rx.ResponseOrError;
import com.appunite.rx.android.adapter.BaseAdapterItem;
import com.pelvitro.iu.helpers.RxLocation;
import com.pelvitro.iu.model.BusSystem;
import com.pelvitro.iu.storage.UserPreferences;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Named;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.observers.Observers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * The bus systems to choose from: those near the rider first when the location is known, then
 * all by name; search text keeps only the systems whose name holds it.
 */
public class SelectSystemPresenter {

    /**
     * A system whose centre is this close to the rider counts as near.
     */
    public static final double NEAR_RADIUS_METERS = 50000;

    /**
     * Results are compared with NEAR_RADIUS_METERS, so the helper must return metres.
     */
    public interface LocationHelper {
        double distanceBetween(@Nonnull RxLocation.LocationCoords from, @Nonnull RxLocation.LocationCoords to);
    }

    @Nonnull
    private final SystemDao dao;
    @Nonnull
    private final UserPreferences userPreferences;
    /**
     * Starts as "" so the list builds before any typing, and "" matches every name.
     */
    @Nonnull
    private final BehaviorSubject<String> searchText = BehaviorSubject.create("");
    /**
     * Fed by SystemItem rows; getCloseActivity turns each value into a saved choice.
     */
    @Nonnull
    private final PublishSubject<BusSystem> systemClicks = PublishSubject.create();
    /**
     * Not cached: each subscriber to getItems or getEmptyView subscribes to the three sources
     * anew.
     */
    @Nonnull
    private final Observable<List<BaseAdapterItem>> items;

    @Inject
    public SelectSystemPresenter(@Nonnull SystemDao dao,
                                 @Nonnull UserPreferences userPreferences,
                                 @Nonnull final LocationHelper locationHelper,
                                 @Nonnull @Named("locationObservable") Observable<ResponseOrError<RxLocation.LocationCoords>> locationObservable) {
        this.dao = dao;
        this.userPreferences = userPreferences;
        // combineLatest waits until systems, location and search text have each emitted once.
        // searchText starts with "", so the list first appears when systems load and the location
        // stream gives either data or an error.
        items = Observable.combineLatest(
                dao.getItemsOrError().compose(ResponseOrError.<List<BusSystem>>onlySuccess()),
                locationObservable,
                searchText,
                new Func3<List<BusSystem>, ResponseOrError<RxLocation.LocationCoords>, String, List<BaseAdapterItem>>() {
                    @Override
                    public List<BaseAdapterItem> call(List<BusSystem> systems, final ResponseOrError<RxLocation.LocationCoords> location, String text) {
                        final List<BusSystem> matching = new ArrayList<>();
                        for (BusSystem system : systems) {
                            // Both sides are lowercased with the default locale, so "nor" finds
                            // "North Metro"; empty text keeps every system.
                            if (system.name.toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault()))) {
                                matching.add(system);
                            }
                        }
                        Collections.sort(matching, new Comparator<BusSystem>() {
                            @Override
                            public int compare(BusSystem a, BusSystem b) {
                                // Name order ignores case, e.g. "bay" sorts before "City".
                                return a.name.compareToIgnoreCase(b.name);
                            }
                        });
                        final List<BaseAdapterItem> output = new ArrayList<>();
                        // A location error leaves out both headers and the near section, giving a
                        // flat list sorted by name.
                        if (location.isData()) {
                            final RxLocation.LocationCoords here = location.data();
                            final List<BusSystem> near = new ArrayList<>();
                            for (BusSystem system : matching) {
                                // The boundary is included: a system exactly 50000 metres away
                                // counts as near.
                                if (distance(here, system) <= NEAR_RADIUS_METERS) {
                                    near.add(system);
                                }
                            }
                            Collections.sort(near, new Comparator<BusSystem>() {
                                @Override
                                public int compare(BusSystem a, BusSystem b) {
                                    // Nearest first, e.g. systems 3 km and 12 km away come out in
                                    // that order whatever their names.
                                    return Double.compare(distance(here, a), distance(here, b));
                                }
                            });
                            if (!near.isEmpty()) {
                                output.add(new NearHeaderItem());
                                output.addAll(toItems(near));
                            }
                            // Near systems appear again below this header, e.g. matches [A, B]
                            // with A near give [Near, A, All, A, B].
                            if (!matching.isEmpty()) {
                                output.add(new AllHeaderItem());
                            }
                        }
                        // With no location, this is the whole list and it has no headers.
                        output.addAll(toItems(matching));
                        return output;
                    }

                    private double distance(RxLocation.LocationCoords here, BusSystem system) {
                        // The system's stored centre becomes a coordinate pair for the helper.
                        return locationHelper.distanceBetween(here, new RxLocation.LocationCoords(system.lat, system.lng));
                    }
                });
    }

    @Nonnull
    private List<BaseAdapterItem> toItems(@Nonnull List<BusSystem> systems) {
        final List<BaseAdapterItem> output = new ArrayList<>();
        for (BusSystem system : systems) {
            output.add(new SystemItem(system));
        }
        return output;
    }

    @Nonnull
    public Observable<List<BaseAdapterItem>> getItems() {
        return items;
    }

    @Nonnull
    public Observable<Boolean> getEmptyView() {
        // Headers are added only alongside systems, so an empty list means no system matched.
        return items.map(new Func1<List<BaseAdapterItem>, Boolean>() {
            @Override
            public Boolean call(List<BaseAdapterItem> items) {
                return items.isEmpty();
            }
        });
    }

    @Nonnull
    public Observable<Throwable> getErrorObservable() {
        // Takes only failures from its own subscription to the DAO stream; the item list drops
        // them.
        return dao.getItemsOrError().compose(ResponseOrError.<List<BusSystem>>onlyError());
    }

    @Nonnull
    public Observable<Integer> getSystemColorObservable() {
        return userPreferences.getSystemObservable().map(new Func1<BusSystem, Integer>() {
            @Override
            public Integer call(BusSystem system) {
                // Parses hex without '#' into an Android colour int; null systems are already
                // filtered upstream.
                return system.makeColor();
            }
        });
    }

    @Nonnull
    public Observable<Boolean> searchModeObservable() {
        // The same DAO object is returned both as this stream and as the observer below.
        return dao.getSearchMode();
    }

    @Nonnull
    public Observer<Boolean> searchModeObserver() {
        return dao.getSearchMode();
    }

    /**
     * Search text; null clears it.
     */
    @Nonnull
    public Observer<String> searchTextChanges() {
        return Observers.create(new Action1<String>() {
            @Override
            public void call(String text) {
                // A null text becomes "", so the filter never sees null.
                searchText.onNext(Strings.nullToEmpty(text));
            }
        });
    }

    /**
     * Chooses the clicked system and then gives its abbr, for the screen to close.
     */
    @Nonnull
    public Observable<String> getCloseActivity() {
        return systemClicks.map(new Func1<BusSystem, String>() {
            @Override
            public String call(BusSystem system) {
                // The save happens inside map, so it runs only while something subscribes here,
                // and once per subscriber for each click. setSystem also emits on the system
                // observable that route loading follows.
                userPreferences.setSystem(system);
                return system.abbr;
            }
        });
    }

    /**
     * Not static, so each item can reach the presenter's systemClicks.
     */
    public class SystemItem implements BaseAdapterItem {

        @Nonnull
        private final BusSystem system;

        public SystemItem(@Nonnull BusSystem system) {
            this.system = system;
        }

        @Nonnull
        public BusSystem getSystem() {
            return system;
        }

        @Nonnull
        public Observer<Void> itemClicked() {
            return Observers.create(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    systemClicks.onNext(system);
                }
            });
        }

        @Override
        public long adapterId() {
            // The row id is the system id, while matches compares abbr.
            return system.id;
        }

        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            // Identity is the abbr, so a reloaded system with the same abbr counts as the same
            // row; same checks nothing more.
            return item instanceof SystemItem && system.abbr.equals(((SystemItem) item).system.abbr);
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            return matches(item);
        }
    }

    public static class NearHeaderItem implements BaseAdapterItem {

        @Override
        public long adapterId() {
            // A fixed id, distinct from the all header's -2.
            return -1;
        }

        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            return item instanceof NearHeaderItem;
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            return matches(item);
        }
    }

    public static class AllHeaderItem implements BaseAdapterItem {

        @Override
        public long adapterId() {
            // A fixed id, distinct from the near header's -1.
            return -2;
        }

        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            return item instanceof AllHeaderItem;
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            return matches(item);
        }
    }
}
