/*
 * Declares the Retrofit calls as Rx Observables, each scoped by a system's abbr in the URL path.
 * Routes, stops and buses come back as lists. ETAs are narrowed by the stop query parameter, and
 * createAlert posts a NewAlert body whose response carries no content.
 */
package com.pelvitro.iu.service;

import com.pelvitro.iu.model.Bus;
import com.pelvitro.iu.model.Route;
import com.pelvitro.iu.model.Stop;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * What the API serves for one system, named by its abbr.
 */
public interface ApiService {

    @GET("systems/{abbr}/routes")
    Observable<List<Route>> getRoutes(@Path("abbr") String abbr);

    @GET("systems/{abbr}/stops")
    Observable<List<Stop>> getStops(@Path("abbr") String abbr);

    @GET("systems/{abbr}/buses")
    Observable<List<Bus>> getBuses(@Path("abbr") String abbr);

    @GET("systems/{abbr}/etas")
    Observable<EtaResponse> getEtas(@Path("abbr") String abbr, @Query("stop") int stopId);

    @POST("systems/{abbr}/alerts")
    Observable<Void> createAlert(@Path("abbr") String abbr, @Body NewAlert alert);

    /**
     * Sent as the createAlert body; its final fields are set only by the constructor.
     */
    class NewAlert {
        final int route;
        final int stop;
        final int minutes;

        public NewAlert(int route, int stop, int minutes) {
            this.route = route;
            this.stop = stop;
            this.minutes = minutes;
        }
    }
}
