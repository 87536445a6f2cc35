package com.pelvitro.iu.dagger;

import com.pelvitro.iu.alert.AlertChooseActivity;
import com.pelvitro.iu.alerts.CreateAlertActivity;
import com.pelvitro.iu.favorites.FavouritesStopsActivity;

import dagger.Component;

@ActivityScope
@Component(dependencies = AppComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {

    void inject(AlertChooseActivity activity);

    void inject(CreateAlertActivity activity);

    void inject(FavouritesStopsActivity activity);
}
