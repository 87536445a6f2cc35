/*
 * Wraps a Route as a list item whose identity is the route id. adapterId, matches and same all
 * compare by id, so two items for one route count as identical even if other fields differ.
 * itemClicked turns any click event into sending the wrapped route to the given observer.
 */
package com.pelvitro.iu.search;

import com.appunite.rx.android.adapter.BaseAdapterItem;
import com.pelvitro.iu.model.Route;

import javax.annotation.Nonnull;

import rx.Observer;
import rx.functions.Action1;
import rx.observers.Observers;

/**
 * A route in a list of routes; a click sends it to the observer given.
 */
public class RouteResultItem implements BaseAdapterItem {

    @Nonnull
    private final Route route;
    @Nonnull
    private final Observer<Route> clickObserver;

    public RouteResultItem(@Nonnull Route route, @Nonnull Observer<Route> clickObserver) {
        this.route = route;
        this.clickObserver = clickObserver;
    }

    @Nonnull
    public Route getRoute() {
        return route;
    }

    @Nonnull
    public Observer<Object> itemClicked() {
        return Observers.create(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // The event value is ignored; only the route is passed on.
                clickObserver.onNext(route);
            }
        });
    }

    @Override
    public long adapterId() {
        return route.id;
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem item) {
        return item instanceof RouteResultItem && route.id == ((RouteResultItem) item).route.id;
    }

    @Override
    public boolean same(@Nonnull BaseAdapterItem item) {
        return matches(item);
    }
}
