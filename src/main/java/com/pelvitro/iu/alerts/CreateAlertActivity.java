package com.pelvitro.iu.alerts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appunite.rx.ResponseOrError;
import com.appunite.rx.dagger.NetworkScheduler;
import com.appunite.rx.dagger.UiScheduler;
import com.pelvitro.iu.MainApplication;
import com.pelvitro.iu.R;
import com.pelvitro.iu.base.BaseActivity;
import com.pelvitro.iu.dagger.ActivityModule;
import com.pelvitro.iu.dagger.DaggerActivityComponent;
import com.pelvitro.iu.model.Route;
import com.pelvitro.iu.model.Stop;
import com.pelvitro.iu.network.UnprocessableEntity;
import com.pelvitro.iu.service.ApiService;
import com.pelvitro.iu.storage.UserPreferences;
import com.google.common.base.MoreObjects;
import com.google.common.primitives.Ints;
import com.jakewharton.rxbinding.view.RxView;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Sets an arrival alert for one stop and route: ends with RESULT_OK once the server has it.
 */
public class CreateAlertActivity extends BaseActivity {

    private static final String EXTRA_ROUTE = "extra_route";
    private static final String EXTRA_STOP = "extra_stop";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.create_alert_stop)
    TextView stopText;
    @BindView(R.id.create_alert_route)
    TextView routeText;
    @BindView(R.id.create_alert_minutes)
    EditText minutesText;
    @BindView(R.id.create_alert_confirm)
    View confirmButton;
    @BindView(R.id.create_alert_error)
    TextView errorText;

    @Inject
    ApiService service;
    @Inject
    UserPreferences userPreferences;
    @Inject
    @UiScheduler
    Scheduler uiScheduler;
    @Inject
    @NetworkScheduler
    Scheduler networkScheduler;

    @Nonnull
    public static Intent newIntent(@Nonnull Context context, @Nonnull Route route, @Nonnull Stop stop) {
        return new Intent(context, CreateAlertActivity.class)
                .putExtra(EXTRA_ROUTE, route)
                .putExtra(EXTRA_STOP, stop);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_alert);
        ButterKnife.bind(this);
        setupToolbar(toolbar);

        final Route route = (Route) getIntent().getSerializableExtra(EXTRA_ROUTE);
        final Stop stop = (Stop) getIntent().getSerializableExtra(EXTRA_STOP);
        stopText.setText(stop.name);
        routeText.setText(route.name);
        routeText.setTextColor(route.makeColor());

        RxView.clicks(confirmButton)
                .switchMap(new Func1<Void, Observable<ResponseOrError<Void>>>() {
                    @Override
                    public Observable<ResponseOrError<Void>> call(Void aVoid) {
                        // Text that is no number is sent as 0 minutes, which the server refuses.
                        final int minutes = MoreObjects.firstNonNull(Ints.tryParse(minutesText.getText().toString()), 0);
                        return service.createAlert(userPreferences.getSystem().abbr, new ApiService.NewAlert(route.id, stop.id, minutes))
                                .subscribeOn(networkScheduler)
                                .compose(ResponseOrError.<Void>toResponseOrErrorObservable());
                    }
                })
                .observeOn(uiScheduler)
                .compose(this.<ResponseOrError<Void>>bindToLifecycle())
                .subscribe(new Action1<ResponseOrError<Void>>() {
                    @Override
                    public void call(ResponseOrError<Void> result) {
                        if (result.isData()) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            errorText.setText(result.error() instanceof UnprocessableEntity
                                    ? R.string.create_alert_refused : R.string.error_network_general);
                            errorText.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    protected void initDagger() {
        DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(this))
                .appComponent(MainApplication.getAppComponent(getApplication()))
                .build().inject(this);
    }
}
