/*
 * Fetches the list of bus systems, narrows it to the abbreviations in BuildConfig.SYSTEM_FILTERS
 * when any are set, and exposes the result or error as one observable built once per singleton.
 * Emitting on the refresh subject repeats the fetch, at most once per minute. When a previously
 * saved default system appears in a successful list, that entry is written back to preferences.
 * The search-mode subject is only stored here and handed out for other code to read and update.
 */
package com.pelvitro.iu.system;

import com.appunite.rx.ObservableExtensions;
import com.appunite.rx.ResponseOrError;
import com.appunite.rx.dagger.NetworkScheduler;
import com.appunite.rx.dagger.UiScheduler;
import com.appunite.rx.operators.MoreOperators;
import com.pelvitro.iu.BuildConfig;
import com.pelvitro.iu.model.BusSystem;
import com.pelvitro.iu.service.BusSystemsService;
import com.pelvitro.iu.storage.UserPreferences;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

@Singleton
public class SystemDao {

    /**
     * Emitted values are ignored; only the fact of an emission triggers a reload, and extra
     * emissions within a minute of one are dropped.
     */
    @Nonnull
    private final PublishSubject<Object> refreshSubject = PublishSubject.create();
    /**
     * Starts as false, and each new subscriber first receives the current value.
     */
    @Nonnull
    private final BehaviorSubject<Boolean> searchMode = BehaviorSubject.create(false);
    @Nonnull
    private final Observable<ResponseOrError<List<BusSystem>>> itemsOrError;

    @Inject
    public SystemDao(@Nonnull final BusSystemsService service,
                     @UiScheduler @Nonnull final Scheduler uiScheduler,
                     @NetworkScheduler @Nonnull final Scheduler networkScheduler,
                     @Nonnull final UserPreferences userPreferences,
                     @Nonnull final Gson gson) {

        // The saved default is read and decoded once, at construction; later changes to the
        // preference do not affect defaultSystemId.
        final String savedSystemJson = userPreferences.getDefaultSystemJson();
        BusSystem savedSystem = null;
        if (savedSystemJson != null) {
            savedSystem = gson.fromJson(savedSystemJson, BusSystem.class);
        }
        // Null here, when nothing was saved, turns off the write-back step below.
        final String defaultSystemId = savedSystem == null ? null : savedSystem.abbr;

        // The request runs on the network scheduler and results are delivered on the UI scheduler,
        // where the write-back and subscribers also run.
        this.itemsOrError = service.getSystems()
                .compose(ResponseOrError.<List<BusSystem>>toResponseOrErrorObservable())
                .compose(ResponseOrError.flatMap(new Func1<List<BusSystem>, Observable<ResponseOrError<List<BusSystem>>>>() {
                    @Override
                    public Observable<ResponseOrError<List<BusSystem>>> call(List<BusSystem> busSystems) {
                        // An empty array means no filtering; otherwise, with a single listed
                        // abbreviation, a three-system list shrinks to the systems carrying that
                        // abbr, or to an empty list if none match.
                        final List<String> filters = Arrays.asList(BuildConfig.SYSTEM_FILTERS );
                        if (filters.isEmpty()) {
                            return Observable.just(ResponseOrError.fromData(busSystems));
                        } else {
                            return Observable.from(busSystems)
                                    .filter(new Func1<BusSystem, Boolean>() {
                                        @Override
                                        public Boolean call(BusSystem busSystem) {
                                            return filters.contains(busSystem.abbr);
                                        }
                                    })
                                    .toList()
                                    .compose(ResponseOrError.<List<BusSystem>>toResponseOrErrorObservable());
                        }
                    }
                }))
                .observeOn(uiScheduler)
                .subscribeOn(networkScheduler)
                .compose(MoreOperators.<ResponseOrError<List<BusSystem>>>refresh(refreshSubject.throttleFirst(1, TimeUnit.MINUTES, uiScheduler)))
                .doOnNext(new Action1<ResponseOrError<List<BusSystem>>>() {
                    @Override
                    public void call(ResponseOrError<List<BusSystem>> listResponseOrError) {
                        // Errors and a missing saved default skip the write-back, so preferences
                        // are only updated from successful data.
                        if (defaultSystemId == null || !listResponseOrError.isData()) {
                            return;
                        }

                        // Every entry whose abbr matches is stored in turn, so if two share it,
                        // the later one is what remains.
                        for (BusSystem busSystem : listResponseOrError.data()) {
                            if (busSystem.abbr.equals(defaultSystemId)) {
                                userPreferences.setSystem(busSystem);
                            }
                        }
                    }
                })
                .compose(ObservableExtensions.<ResponseOrError<List<BusSystem>>>behaviorConnected());
    }

    @Nonnull
    public PublishSubject<Object> getRefreshSubject() {
        return refreshSubject;
    }

    @Nonnull
    public BehaviorSubject<Boolean> getSearchMode() {
        return searchMode;
    }

    @Nonnull
    public Observable<ResponseOrError<List<BusSystem>>> getItemsOrError() {
        return itemsOrError;
    }

}
