package com.pelvitro.iu.buses;

import com.appunite.rx.ResponseOrError;
import com.appunite.rx.dagger.NetworkScheduler;
import com.appunite.rx.dagger.UiScheduler;
import com.pelvitro.iu.model.Bus;
import com.pelvitro.iu.model.BusSystem;
import com.pelvitro.iu.service.ApiService;
import com.pelvitro.iu.storage.UserPreferences;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;

/**
 * The live buses of the current system, asked for again every few seconds while subscribed.
 */
@Singleton
public class BusDao {

    private static final int POLL_SECONDS = 5;

    @Nonnull
    private final Observable<List<Bus>> allBuses;

    @Inject
    public BusDao(@Nonnull final ApiService service,
                  @Nonnull UserPreferences userPreferences,
                  @UiScheduler @Nonnull Scheduler uiScheduler,
                  @NetworkScheduler @Nonnull final Scheduler networkScheduler) {
        allBuses = userPreferences.getSystemObservable()
                .switchMap(new Func1<BusSystem, Observable<ResponseOrError<List<Bus>>>>() {
                    @Override
                    public Observable<ResponseOrError<List<Bus>>> call(final BusSystem system) {
                        return Observable.interval(0, POLL_SECONDS, TimeUnit.SECONDS, networkScheduler)
                                .concatMap(new Func1<Long, Observable<ResponseOrError<List<Bus>>>>() {
                                    @Override
                                    public Observable<ResponseOrError<List<Bus>>> call(Long tick) {
                                        return service.getBuses(system.abbr)
                                                .compose(ResponseOrError.<List<Bus>>toResponseOrErrorObservable());
                                    }
                                });
                    }
                })
                .compose(ResponseOrError.<List<Bus>>onlySuccess())
                .observeOn(uiScheduler)
                .share();
    }

    @Nonnull
    public Observable<List<Bus>> getAllBuses() {
        return allBuses;
    }
}
