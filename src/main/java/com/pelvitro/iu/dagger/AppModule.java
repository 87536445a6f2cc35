package com.pelvitro.iu.dagger;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.appunite.rx.dagger.NetworkScheduler;
import com.appunite.rx.dagger.UiScheduler;
import com.pelvitro.iu.BuildConfig;
import com.pelvitro.iu.network.UnprocessableEntity;
import com.pelvitro.iu.service.ApiService;
import com.pelvitro.iu.service.BusSystemsService;
import com.google.gson.Gson;

import java.io.IOException;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Module
public class AppModule {

    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    Gson gson() {
        return new Gson();
    }

    @Provides
    SharedPreferences sharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    @Provides
    Resources resources() {
        return application.getResources();
    }

    @Provides
    @Singleton
    Retrofit retrofit(Gson gson) {
        // The API answers 422 for what it cannot take; callers get it as UnprocessableEntity.
        final OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        final Response response = chain.proceed(chain.request());
                        if (response.code() == 422) {
                            response.close();
                            throw new UnprocessableEntity();
                        }
                        return response;
                    }
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(BuildConfig.API_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    @Provides
    @Singleton
    BusSystemsService busSystemsService(Retrofit retrofit) {
        return retrofit.create(BusSystemsService.class);
    }

    @Provides
    @Singleton
    ApiService apiService(Retrofit retrofit) {
        return retrofit.create(ApiService.class);
    }

    @Provides
    @UiScheduler
    Scheduler uiScheduler() {
        return AndroidSchedulers.mainThread();
    }

    @Provides
    @NetworkScheduler
    Scheduler networkScheduler() {
        return Schedulers.io();
    }
}
