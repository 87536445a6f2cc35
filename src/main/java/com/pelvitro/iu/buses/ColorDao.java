package com.pelvitro.iu.buses;

import com.pelvitro.iu.model.Bus;
import com.pelvitro.iu.model.Route;
import com.pelvitro.iu.routes.RoutesDao;

import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func2;

/**
 * Gives each bus the colour of its route.
 */
public class ColorDao {

    @Nonnull
    private final RoutesDao routesDao;

    @Inject
    public ColorDao(@Nonnull RoutesDao routesDao) {
        this.routesDao = routesDao;
    }

    @Nonnull
    public Observable<List<Route>> getRoutes() {
        return routesDao.getAllRoutes();
    }

    @Nonnull
    public static Func2<List<Bus>, List<Route>, List<Bus>> combineWithColors() {
        return new Func2<List<Bus>, List<Route>, List<Bus>>() {
            @Override
            public List<Bus> call(List<Bus> buses, List<Route> routes) {
                for (Bus bus : buses) {
                    for (Route route : routes) {
                        if (route.id == bus.route) {
                            bus.color = route.color;
                        }
                    }
                }
                return buses;
            }
        };
    }
}
