/*
 * Lets a caller ask for runtime permissions through a stream that yields one boolean. request
 * checks each permission when subscribed and answers true at once when all are already granted;
 * otherwise it parks a subject on the PermissionsRequester, asks the screen to show the system
 * dialog and waits. The screen later passes the dialog result to onRequestPermissionsResult, which
 * computes the verdict and hands it to the parked subject once.
 */
package com.pelvitro.iu.helpers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.functions.Func0;
import rx.subjects.PublishSubject;

/**
 * Asks for runtime permissions: emits once whether all of them are granted.
 */
public class RxPermissions {

    @Nonnull
    private final Context context;

    @Inject
    public RxPermissions(@Nonnull Context context) {
        this.context = context;
    }

    @Nonnull
    public Observable<Boolean> request(@Nonnull final PermissionsRequester requester, @Nonnull final String... permissions) {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                // With an empty permission list the loop leaves granted true, so true is emitted
                // without asking.
                boolean granted = true;
                for (String permission : permissions) {
                    granted &= ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
                }
                if (granted) {
                    return Observable.just(true);
                }
                final PublishSubject<Boolean> answer = PublishSubject.create();
                // The subject is stored before the request is made, so a result arriving
                // synchronously still finds it; a second request before the first is answered
                // replaces it, so only the newer one gets the result.
                requester.pending = answer;
                requester.performRequestPermissions(permissions);
                // first() completes the stream after the single answer.
                return answer.first();
            }
        });
    }

    /**
     * Puts the question to the rider; the screen hands the answer back through
     * onRequestPermissionsResult.
     */
    public abstract static class PermissionsRequester {

        private Observer<Boolean> pending;

        public abstract void performRequestPermissions(String[] permissions);

        public void onRequestPermissionsResult(@Nonnull String[] permissions, @Nonnull int[] grantResults) {
            // An empty result array counts as denied; otherwise every entry must be granted, so
            // one denial among three gives false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (pending != null) {
                // Clearing pending before emitting means a repeated callback is ignored and the
                // subject is not held after it has answered.
                final Observer<Boolean> answer = pending;
                pending = null;
                answer.onNext(granted);
            }
        }
    }
}
