// Stand-in for com.appunite.rx.ObservableExtensions (appunite's rx helpers, not served by a
// registry): only the members this app calls.
package com.appunite.rx;

import javax.annotation.Nonnull;

import rx.Observable;
import rx.observables.ConnectableObservable;

public class ObservableExtensions {

    /**
     * Subscribes to the source at once and shares that one subscription; a new subscriber first
     * gets the latest item.
     */
    @Nonnull
    public static <T> Observable.Transformer<T, T> behaviorConnected() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> source) {
                final ConnectableObservable<T> replay = source.replay(1);
                replay.connect();
                return replay;
            }
        };
    }
}
