package com.pelvitro.iu.dagger;

import android.content.res.Resources;

import com.appunite.rx.dagger.NetworkScheduler;
import com.appunite.rx.dagger.UiScheduler;
import com.pelvitro.iu.buses.BusDao;
import com.pelvitro.iu.details.StopsDao;
import com.pelvitro.iu.routes.RoutesDao;
import com.pelvitro.iu.service.ApiService;
import com.pelvitro.iu.storage.UserPreferences;
import com.pelvitro.iu.system.SystemDao;
import com.google.gson.Gson;

import javax.inject.Singleton;

import dagger.Component;
import rx.Scheduler;

/**
 * The app-wide graph; activity components see only what it provides here.
 */
@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {

    Gson gson();

    Resources resources();

    UserPreferences userPreferences();

    SystemDao systemDao();

    RoutesDao routesDao();

    StopsDao stopsDao();

    BusDao busDao();

    ApiService apiService();

    @UiScheduler
    Scheduler uiScheduler();

    @NetworkScheduler
    Scheduler networkScheduler();
}
