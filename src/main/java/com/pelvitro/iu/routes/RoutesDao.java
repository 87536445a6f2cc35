/*
 * Keeps one shared stream of route lists for the chosen bus system. Each system the preferences
 * emit starts getRoutes on the network scheduler, and switchMap drops the request for an earlier
 * system once a newer one arrives. Each result or failure is wrapped as a ResponseOrError and
 * delivered on the UI scheduler. The stream is then composed with behaviorConnected, and
 * getAllRoutes and getTurnedOnRoutes both read from it.
 */
package com.pelvitro.iu.routes;

import com.appunite.rx.ObservableExtensions;
import com.appunite.rx.ResponseOrError;
import com.appunite.rx.dagger.NetworkScheduler;
import com.appunite.rx.dagger.UiScheduler;
import com.appunite.rx.operators.MoreOperators;
import com.pelvitro.iu.model.BusSystem;
import com.pelvitro.iu.model.Route;
import com.pelvitro.iu.service.ApiService;
import com.pelvitro.iu.storage.UserPreferences;

import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * The routes of the current system, loaded again when the system changes or on refresh.
 */
@Singleton
public class RoutesDao {

    @Nonnull
    private final PublishSubject<Object> refreshSubject = PublishSubject.create();
    @Nonnull
    private final Observable<ResponseOrError<List<Route>>> routesOrError;

    @Inject
    public RoutesDao(@Nonnull final ApiService service,
                     @Nonnull UserPreferences userPreferences,
                     @UiScheduler @Nonnull Scheduler uiScheduler,
                     @NetworkScheduler @Nonnull final Scheduler networkScheduler) {
        routesOrError = userPreferences.getSystemObservable()
                .switchMap(new Func1<BusSystem, Observable<ResponseOrError<List<Route>>>>() {
                    @Override
                    public Observable<ResponseOrError<List<Route>>> call(BusSystem system) {
                        // The system's abbr is the path segment. Each new system builds a fresh
                        // request chain with the same refresh subject.
                        return service.getRoutes(system.abbr)
                                .subscribeOn(networkScheduler)
                                .compose(ResponseOrError.<List<Route>>toResponseOrErrorObservable())
                                .compose(MoreOperators.<ResponseOrError<List<Route>>>refresh(refreshSubject));
                    }
                })
                .observeOn(uiScheduler)
                .compose(ObservableExtensions.<ResponseOrError<List<Route>>>behaviorConnected());
    }

    @Nonnull
    public Observable<List<Route>> getAllRoutes() {
        // onlySuccess drops failures, so subscribers here see only loaded lists and never an
        // error.
        return routesOrError.compose(ResponseOrError.<List<Route>>onlySuccess());
    }

    /**
     * Nothing turns a route off in this build, so these are all the routes.
     */
    @Nonnull
    public Observable<List<Route>> getTurnedOnRoutes() {
        return getAllRoutes();
    }

    @Nonnull
    public PublishSubject<Object> getRefreshSubject() {
        return refreshSubject;
    }
}
