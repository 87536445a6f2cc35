package com.pelvitro.iu.storage;

import android.content.SharedPreferences;

import com.pelvitro.iu.model.BusSystem;
import com.google.gson.Gson;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

/**
 * The rider's choices, kept in SharedPreferences as JSON.
 */
@Singleton
public class UserPreferences {

    private static final String KEY_SYSTEM = "system";

    @Nonnull
    private final SharedPreferences preferences;
    @Nonnull
    private final Gson gson;
    @Nonnull
    private final BehaviorSubject<BusSystem> systemSubject;

    @Inject
    public UserPreferences(@Nonnull SharedPreferences preferences, @Nonnull Gson gson) {
        this.preferences = preferences;
        this.gson = gson;
        systemSubject = BehaviorSubject.create(getSystem());
    }

    @Nullable
    public String getDefaultSystemJson() {
        return preferences.getString(KEY_SYSTEM, null);
    }

    @Nullable
    public BusSystem getSystem() {
        return gson.fromJson(getDefaultSystemJson(), BusSystem.class);
    }

    public void setSystem(@Nonnull BusSystem system) {
        preferences.edit().putString(KEY_SYSTEM, gson.toJson(system)).apply();
        systemSubject.onNext(system);
    }

    /**
     * The chosen system now, if there is one, and each one chosen later.
     */
    @Nonnull
    public Observable<BusSystem> getSystemObservable() {
        return systemSubject.filter(new Func1<BusSystem, Boolean>() {
            @Override
            public Boolean call(BusSystem busSystem) {
                return busSystem != null;
            }
        });
    }
}
