/*
 * Stores the chosen bus system and the favourite stops as JSON strings in SharedPreferences. Each
 * is mirrored in a BehaviorSubject seeded at construction from what is stored. Setters write with
 * apply and then push the new value, so observers see a change without rereading storage.
 * Favourite edits reread the stored list, change it, and write it back only when something
 * changed.
 */
package com.pelvitro.iu.storage;

import android.content.SharedPreferences;

import com.pelvitro.iu.model.BusSystem;
import com.pelvitro.iu.model.Stop;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
    private static final String KEY_LIKED_STOPS = "liked_stops";

    @Nonnull
    private final SharedPreferences preferences;
    @Nonnull
    private final Gson gson;
    @Nonnull
    private final BehaviorSubject<BusSystem> systemSubject;
    @Nonnull
    private final BehaviorSubject<List<Stop>> likedStopsSubject;

    @Inject
    public UserPreferences(@Nonnull SharedPreferences preferences, @Nonnull Gson gson) {
        this.preferences = preferences;
        this.gson = gson;
        // With nothing stored, the JSON string is null and gson gives null, so the subject starts
        // with null; getSystemObservable filters that out.
        systemSubject = BehaviorSubject.create(getSystem());
        likedStopsSubject = BehaviorSubject.create(getLikedStops());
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

    @Nonnull
    public List<Stop> getLikedStops() {
        // The "[]" default turns an empty store into an empty list. The ArrayList copy makes it
        // growable, since Arrays.asList is fixed-size and the favourite methods add and remove.
        return new ArrayList<>(Arrays.asList(gson.fromJson(preferences.getString(KEY_LIKED_STOPS, "[]"), Stop[].class)));
    }

    private void setLikedStops(@Nonnull List<Stop> stops) {
        preferences.edit().putString(KEY_LIKED_STOPS, gson.toJson(stops)).apply();
        likedStopsSubject.onNext(stops);
    }

    public void addStopToFavourite(@Nonnull Stop stop) {
        final List<Stop> stops = getLikedStops();
        // Stop equality is by id, so a stop already liked under that id is not added again and
        // nothing is written or emitted.
        if (!stops.contains(stop)) {
            stops.add(stop);
            setLikedStops(stops);
        }
    }

    public void removeStopFromFavourite(@Nonnull Stop stop) {
        final List<Stop> stops = getLikedStops();
        // remove returns false when no stored stop has that id, which skips both the write and the
        // emission.
        if (stops.remove(stop)) {
            setLikedStops(stops);
        }
    }

    /**
     * The favourite stops now and after every change.
     */
    @Nonnull
    public Observable<List<Stop>> getLikedStopsObservable() {
        return likedStopsSubject;
    }
}
