/*
 * Lists every bus system the API offers, not scoped to any one system.
 */
package com.pelvitro.iu.service;

import com.pelvitro.iu.model.BusSystem;

import java.util.List;

import retrofit2.http.GET;
import rx.Observable;

public interface BusSystemsService {

    @GET("systems")
    Observable<List<BusSystem>> getSystems();
}
