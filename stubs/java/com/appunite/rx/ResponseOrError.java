// Stand-in for com.appunite.rx.ResponseOrError (appunite's rx helpers, not served by a registry):
// only the members this app calls.
package com.appunite.rx;

import javax.annotation.Nonnull;

import rx.Observable;
import rx.functions.Func1;

/**
 * Either data or the error that came instead of it.
 */
public class ResponseOrError<T> {

    private final T data;
    private final Throwable error;

    private ResponseOrError(T data, Throwable error) {
        this.data = data;
        this.error = error;
    }

    @Nonnull
    public static <T> ResponseOrError<T> fromData(@Nonnull T data) {
        return new ResponseOrError<>(data, null);
    }

    @Nonnull
    public static <T> ResponseOrError<T> fromError(@Nonnull Throwable error) {
        return new ResponseOrError<>(null, error);
    }

    public boolean isData() {
        return error == null;
    }

    public T data() {
        return data;
    }

    public Throwable error() {
        return error;
    }

    /**
     * Wraps each item as data; an error becomes one last error item instead of ending the stream
     * with onError.
     */
    @Nonnull
    public static <T> Observable.Transformer<T, ResponseOrError<T>> toResponseOrErrorObservable() {
        return new Observable.Transformer<T, ResponseOrError<T>>() {
            @Override
            public Observable<ResponseOrError<T>> call(Observable<T> source) {
                return source
                        .map(new Func1<T, ResponseOrError<T>>() {
                            @Override
                            public ResponseOrError<T> call(T t) {
                                return fromData(t);
                            }
                        })
                        .onErrorReturn(new Func1<Throwable, ResponseOrError<T>>() {
                            @Override
                            public ResponseOrError<T> call(Throwable throwable) {
                                return fromError(throwable);
                            }
                        });
            }
        };
    }

    /**
     * Hands data on to func; an error passes through unchanged.
     */
    @Nonnull
    public static <T, K> Observable.Transformer<ResponseOrError<T>, ResponseOrError<K>> flatMap(
            @Nonnull final Func1<T, Observable<ResponseOrError<K>>> func) {
        return new Observable.Transformer<ResponseOrError<T>, ResponseOrError<K>>() {
            @Override
            public Observable<ResponseOrError<K>> call(Observable<ResponseOrError<T>> source) {
                return source.flatMap(new Func1<ResponseOrError<T>, Observable<ResponseOrError<K>>>() {
                    @Override
                    public Observable<ResponseOrError<K>> call(ResponseOrError<T> responseOrError) {
                        return responseOrError.isData()
                                ? func.call(responseOrError.data())
                                : Observable.just(ResponseOrError.<K>fromError(responseOrError.error()));
                    }
                });
            }
        };
    }

    @Nonnull
    public static <T> Observable.Transformer<ResponseOrError<T>, T> onlySuccess() {
        return new Observable.Transformer<ResponseOrError<T>, T>() {
            @Override
            public Observable<T> call(Observable<ResponseOrError<T>> source) {
                return source
                        .filter(new Func1<ResponseOrError<T>, Boolean>() {
                            @Override
                            public Boolean call(ResponseOrError<T> responseOrError) {
                                return responseOrError.isData();
                            }
                        })
                        .map(new Func1<ResponseOrError<T>, T>() {
                            @Override
                            public T call(ResponseOrError<T> responseOrError) {
                                return responseOrError.data();
                            }
                        });
            }
        };
    }

    @Nonnull
    public static <T> Observable.Transformer<ResponseOrError<T>, Throwable> onlyError() {
        return new Observable.Transformer<ResponseOrError<T>, Throwable>() {
            @Override
            public Observable<Throwable> call(Observable<ResponseOrError<T>> source) {
                return source
                        .filter(new Func1<ResponseOrError<T>, Boolean>() {
                            @Override
                            public Boolean call(ResponseOrError<T> responseOrError) {
                                return !responseOrError.isData();
                            }
                        })
                        .map(new Func1<ResponseOrError<T>, Throwable>() {
                            @Override
                            public Throwable call(ResponseOrError<T> responseOrError) {
                                return responseOrError.error();
                            }
                        });
            }
        };
    }
}
