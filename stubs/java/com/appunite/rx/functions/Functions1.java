// Stand-in for com.appunite.rx.functions.Functions1 (appunite's rx helpers, not served by a
// registry): only the members this app calls.
package com.appunite.rx.functions;

import javax.annotation.Nonnull;

import rx.functions.Func1;

public class Functions1 {

    @Nonnull
    public static <T> Func1<T, Object> toObject() {
        return new Func1<T, Object>() {
            @Override
            public Object call(T t) {
                return t;
            }
        };
    }

    @Nonnull
    public static Func1<Boolean, Boolean> isTrue() {
        return new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean aBoolean) {
                return aBoolean;
            }
        };
    }
}
