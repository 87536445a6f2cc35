// Stand-in for com.appunite.rx.operators.MoreOperators (appunite's rx helpers, not served by a
// registry): only the members this app calls.
package com.appunite.rx.operators;

import javax.annotation.Nonnull;

import rx.Observable;
import rx.functions.Func1;

public class MoreOperators {

    /**
     * Subscribes to the source at once and again on every refresh signal, dropping the previous
     * subscription.
     */
    @Nonnull
    public static <T> Observable.Transformer<T, T> refresh(@Nonnull final Observable<?> refreshSignal) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(final Observable<T> source) {
                return Observable.<Object>just(null)
                        .concatWith(refreshSignal)
                        .switchMap(new Func1<Object, Observable<T>>() {
                            @Override
                            public Observable<T> call(Object o) {
                                return source;
                            }
                        });
            }
        };
    }
}
