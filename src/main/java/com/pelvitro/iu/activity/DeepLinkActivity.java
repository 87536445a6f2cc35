/*
 * Handles an incoming link by reading the abbr query parameter from the launching intent's data
 * and loading the list of bus systems. It saves the system whose abbreviation matches as the
 * user's chosen system, then finishes and opens the main screen. A link with no data, or with a
 * missing or empty abbr, just closes the activity. Its userPreferences and dao fields are filled
 * by Dagger in initDagger.
 */
package com.pelvitro.iu.activity;

import android.net.Uri;
import android.os.Bundle;

import com.appunite.rx.ResponseOrError;
import com.pelvitro.iu.MainApplication;
import com.pelvitro.iu.base.BaseActivity;
import com.pelvitro.iu.dagger.ActivityComponent;
import com.pelvitro.iu.dagger.ActivityModule;
import com.pelvitro.iu.dagger.DaggerActivityComponent;
import com.pelvitro.iu.model.BusSystem;
import com.pelvitro.iu.storage.UserPreferences;
import com.pelvitro.iu.system.SystemDao;
import com.google.common.base.Strings;

import java.util.List;

import javax.inject.Inject;

import rx.functions.Action1;

public class DeepLinkActivity extends BaseActivity {

    @Inject
    UserPreferences userPreferences;

    @Inject
    SystemDao dao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Uri data = getIntent().getData();
        if (data == null) {
            finish();
        } else {
            final String id = data.getQueryParameter("abbr");
            if (Strings.isNullOrEmpty(id)) {
                finish();
            } else {
                // onlySuccess drops error responses, so only a successfully loaded list reaches
                // the subscriber.
                dao.getItemsOrError()
                        .compose(ResponseOrError.<List<BusSystem>>onlySuccess())
                        .subscribe(new Action1<List<BusSystem>>() {
                            @Override
                            public void call(List<BusSystem> busSystems) {
                                // Every match is saved in turn, so if abbreviations repeat, the
                                // last match wins. With no match the preference is left unchanged,
                                // but the main screen still opens.
                                for (BusSystem busSystem : busSystems) {
                                    if (busSystem.abbr.equals(id)) {
                                        userPreferences.setSystem(busSystem);
                                    }
                                }
                                finish();
                                startActivity(MainActivity.newIntent(DeepLinkActivity.this));
                            }
                        });
            }
        }
    }

    @Override
    protected void initDagger() {
        // Builds an activity-scoped component on top of the application component, then injects
        // userPreferences and dao into this activity.
        final ActivityComponent component = DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(this))
                .appComponent(MainApplication.getAppComponent(getApplication()))
                .build();
        component.inject(this);
    }
}
