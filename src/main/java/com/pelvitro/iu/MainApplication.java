package com.pelvitro.iu;

import android.app.Application;

import com.pelvitro.iu.dagger.AppComponent;
import com.pelvitro.iu.dagger.AppModule;
import com.pelvitro.iu.dagger.DaggerAppComponent;

import javax.annotation.Nonnull;

public class MainApplication extends Application {

    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();
    }

    @Nonnull
    public static AppComponent getAppComponent(@Nonnull Application application) {
        return ((MainApplication) application).appComponent;
    }
}
