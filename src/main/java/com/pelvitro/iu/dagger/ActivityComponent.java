package com.pelvitro.iu.dagger;

import com.pelvitro.iu.activity.DeepLinkActivity;
import com.pelvitro.iu.activity.MainActivity;
import com.pelvitro.iu.alert.AlertChooseActivity;
import com.pelvitro.iu.alerts.CreateAlertActivity;
import com.pelvitro.iu.favorites.FavouritesStopsActivity;

import dagger.Component;

@ActivityScope
@Component(dependencies = AppComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {

    void inject(MainActivity activity);

    void inject(DeepLinkActivity activity);

    void inject(AlertChooseActivity activity);

    void inject(CreateAlertActivity activity);

    void inject(FavouritesStopsActivity activity);
}
