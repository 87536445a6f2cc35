/*
 * Drives the favourite-stops screen from the liked-stops stream in user preferences and a few
 * subjects that hold the screen's state. deleteMode and checkedStops are behavior subjects read
 * both as streams and synchronously through getValue, so item clicks, the title, the rubbish icon
 * and the delete action all see the same current mode and selection. Rows combine each liked stop
 * with the route list. The one internal subscription turns a delete click into removals from
 * preferences and then clears the selection; it is handed out through getSubscription for the
 * owner to end.
 */
package com.pelvitro.iu.favorites;

import android.content.res.Resources;

import com.appunite.rx.android.adapter.BaseAdapterItem;
import com.pelvitro.iu.R;
import com.pelvitro.iu.model.Route;
import com.pelvitro.iu.model.Stop;
import com.pelvitro.iu.routes.RoutesDao;
import com.pelvitro.iu.storage.UserPreferences;
import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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

/**
 * The favourite stops: a click opens one; in delete mode clicks check stops instead, and the
 * delete button removes the checked ones from the favourites.
 */
public class FavouritesStopsPresenter {

    /**
     * Starts false; written from outside through getDeleteModeObserver and read synchronously by
     * item clicks and the back-press mapping.
     */
    @Nonnull
    private final BehaviorSubject<Boolean> deleteMode = BehaviorSubject.create(false);
    /**
     * Ids of the stops checked for deletion. Each change here publishes a new set instead of
     * mutating the current one, so a value already emitted never changes under its subscribers.
     */
    @Nonnull
    private final BehaviorSubject<Set<Integer>> checkedStops = BehaviorSubject.create((Set<Integer>) new HashSet<Integer>());
    /**
     * Emits the stop that a click outside delete mode targets; exposed only as an Observable
     * through getOpenStopSubject.
     */
    @Nonnull
    private final PublishSubject<Stop> openStopSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Void> deleteButtonClickSubject = PublishSubject.create();
    /**
     * Takes any value per press; only the event matters, the mode is read when it arrives.
     */
    @Nonnull
    private final PublishSubject<Object> menuItemClickSubject = PublishSubject.create();
    @Nonnull
    private final Observable<List<Stop>> likedStops;
    @Nonnull
    private final Observable<List<BaseAdapterItem>> items;
    @Nonnull
    private final Resources resources;
    @Nonnull
    private final Subscription subscription;

    @Inject
    public FavouritesStopsPresenter(@Nonnull final UserPreferences userPreferences,
                                    @Nonnull RoutesDao routesDao,
                                    @Nonnull Resources resources) {
        this.resources = resources;
        likedStops = userPreferences.getLikedStopsObservable();
        // Stops show at once; their routes join them once loaded.
        items = Observable.combineLatest(likedStops,
                routesDao.getAllRoutes().startWith(Collections.<Route>emptyList()),
                new Func2<List<Stop>, List<Route>, List<BaseAdapterItem>>() {
                    @Override
                    public List<BaseAdapterItem> call(List<Stop> stops, List<Route> routes) {
                        // Each emission of either source rebuilds every StopItem, and every item
                        // holds the full route list so it can work out its own route names.
                        final List<BaseAdapterItem> output = new ArrayList<>();
                        for (Stop stop : stops) {
                            output.add(new StopItem(stop, routes));
                        }
                        return output;
                    }
                });

        // withLatestFrom pairs each click with the newest liked list; a click before likedStops
        // has emitted anything is dropped.
        subscription = deleteButtonClickSubject
                .withLatestFrom(likedStops, new Func2<Void, List<Stop>, List<Stop>>() {
                    @Override
                    public List<Stop> call(Void aVoid, List<Stop> stops) {
                        return stops;
                    }
                })
                .subscribe(new Action1<List<Stop>>() {
                    @Override
                    public void call(List<Stop> stops) {
                        // Only stops both checked and still liked are removed: with checked {4, 9}
                        // and liked stops 4 and 5, only stop 4 is removed, and 9 is simply cleared
                        // with the rest.
                        final Set<Integer> checked = checkedStops.getValue();
                        for (Stop stop : stops) {
                            if (checked.contains(stop.id)) {
                                userPreferences.removeStopFromFavourite(stop);
                            }
                        }
                        // Resetting the selection after removal brings the title count back to
                        // zero and leaves no row checked.
                        checkedStops.onNext(new HashSet<Integer>());
                    }
                });
    }

    @Nonnull
    public Observable<List<BaseAdapterItem>> getItems() {
        return items;
    }

    @Nonnull
    public Observable<Stop> getOpenStopSubject() {
        return openStopSubject;
    }

    @Nonnull
    public Observer<Boolean> getDeleteModeObserver() {
        // The same subject serves as input and output: the screen pushes mode changes here and
        // reads them back through getDeleteModeObservable.
        return deleteMode;
    }

    @Nonnull
    public Observable<Boolean> getDeleteModeObservable() {
        return deleteMode;
    }

    /**
     * Replaces the checked stops, as restored from saved state or cleared.
     */
    @Nonnull
    public Observer<List<Integer>> getSavedInstanceObserver() {
        // Copies the list into a set, so duplicate ids collapse; an empty list clears the
        // selection.
        return Observers.create(new Action1<List<Integer>>() {
            @Override
            public void call(List<Integer> stopIds) {
                checkedStops.onNext(new HashSet<>(stopIds));
            }
        });
    }

    @Nonnull
    public Observable<Set<Integer>> getCheckedStopsList() {
        return checkedStops;
    }

    @Nonnull
    public Observer<Void> getDeleteButtonClickObserver() {
        return deleteButtonClickSubject;
    }

    /**
     * The plain title, or in delete mode how many stops are checked.
     */
    @Nonnull
    public Observable<String> getTitleTextObservable() {
        // Recomputed on each change of mode or selection; three checked ids in delete mode format
        // the checked-title string with 3.
        return Observable.combineLatest(deleteMode, checkedStops, new Func2<Boolean, Set<Integer>, String>() {
            @Override
            public String call(Boolean delete, Set<Integer> checked) {
                return delete
                        ? resources.getString(R.string.favourites_checked_title, checked.size())
                        : resources.getString(R.string.favourites_title);
            }
        });
    }

    @Nonnull
    public Observer<Object> getMenuItemClickObserver() {
        return menuItemClickSubject;
    }

    /**
     * For each back press: true in delete mode, false otherwise.
     */
    @Nonnull
    public Observable<Boolean> getMenuItemClickObservable() {
        // Reads the mode at the moment of each press instead of combining streams, so the answer
        // is the latest value even if nothing else has emitted since.
        return menuItemClickSubject.map(new Func1<Object, Boolean>() {
            @Override
            public Boolean call(Object o) {
                return deleteMode.getValue();
            }
        });
    }

    @Nonnull
    public Observable<Boolean> getRubbishIconDisplayObservable() {
        // Hidden when the list is empty and while already in delete mode; two liked stops outside
        // delete mode give true.
        return Observable.combineLatest(likedStops, deleteMode, new Func2<List<Stop>, Boolean, Boolean>() {
            @Override
            public Boolean call(List<Stop> stops, Boolean delete) {
                return !stops.isEmpty() && !delete;
            }
        });
    }

    @Nonnull
    public Observable<Boolean> getEmptyViewObservable() {
        return likedStops.map(new Func1<List<Stop>, Boolean>() {
            @Override
            public Boolean call(List<Stop> stops) {
                return stops.isEmpty();
            }
        });
    }

    @Nonnull
    public Subscription getSubscription() {
        return subscription;
    }

    /**
     * Works on a copy of the current set: remove returns false when the id was absent, in which
     * case it is added, so each call flips the stop's membership before the copy is published.
     */
    private void toggleChecked(int stopId) {
        final Set<Integer> checked = new HashSet<>(checkedStops.getValue());
        if (!checked.remove(stopId)) {
            checked.add(stopId);
        }
        checkedStops.onNext(checked);
    }

    /**
     * A row for one liked stop; non-static so its clicks and checked state go through the
     * presenter's shared subjects.
     */
    public class StopItem implements BaseAdapterItem {

        @Nonnull
        private final Stop stop;
        @Nonnull
        private final List<Route> routes;

        public StopItem(@Nonnull Stop stop, @Nonnull List<Route> routes) {
            this.stop = stop;
            this.routes = routes;
        }

        @Nonnull
        public Stop getStop() {
            return stop;
        }

        /**
         * The names of the routes that serve the stop, each in its colour, as HTML.
         */
        @Nonnull
        public String getStopRoutes() {
            // Only routes whose stop list contains this stop's id contribute, joined with a comma
            // and a space; the result is empty while routes are still the initial empty list.
            final List<String> names = new ArrayList<>();
            for (Route route : routes) {
                if (route.stops.contains(stop.id)) {
                    names.add("<font color=\"#" + route.color + "\">" + route.name + "</font>");
                }
            }
            return Joiner.on(", ").join(names);
        }

        /**
         * Opens the stop, or in delete mode checks or unchecks it.
         */
        @Nonnull
        public Observer<Void> itemClicked() {
            return Observers.create(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    // The mode is read at click time, so the same item acts differently after the
                    // mode changes without being rebuilt.
                    if (deleteMode.getValue()) {
                        toggleChecked(stop.id);
                    } else {
                        openStopSubject.onNext(stop);
                    }
                }
            });
        }

        @Nonnull
        public Observable<Boolean> getDeleteModeObservable() {
            return deleteMode;
        }

        @Nonnull
        public Observer<Void> getCheckboxClickObserver() {
            return Observers.create(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    // Toggles whatever the mode, unlike itemClicked.
                    toggleChecked(stop.id);
                }
            });
        }

        @Nonnull
        public Observable<Boolean> isItemChecked() {
            return checkedStops.map(new Func1<Set<Integer>, Boolean>() {
                @Override
                public Boolean call(Set<Integer> checked) {
                    return checked.contains(stop.id);
                }
            });
        }

        @Override
        public long adapterId() {
            // The stop id widened to long is the stable row id.
            return stop.id;
        }

        @Override
        public boolean matches(@Nonnull BaseAdapterItem item) {
            // Identity is the stop alone, so the same stop with a different route list still
            // counts as the same row.
            return item instanceof StopItem && stop.equals(((StopItem) item).stop);
        }

        @Override
        public boolean same(@Nonnull BaseAdapterItem item) {
            // Comparing the route HTML means a row is redrawn when routes finish loading and its
            // route names change.
            return matches(item) && getStopRoutes().equals(((StopItem) item).getStopRoutes());
        }
    }
}
