/*
 * Shows a list for choosing an alert target. It is launched with an id and a request type, and
 * pushes the id into the presenter as either a stop id or a route id. It then binds a RecyclerView
 * adapter and an empty-state toggle to presenter streams. Clicking an item opens
 * CreateAlertActivity for the chosen stop and route, and a RESULT_OK from that screen finishes
 * this one. Each presenter subscription is bound to this activity's lifecycle.
 */
package com.pelvitro.iu.alert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.BindView;

import com.appunite.rx.android.adapter.UniversalAdapter;
import com.appunite.rx.android.adapter.ViewHolderManager;
import com.appunite.rx.functions.BothParams;
import com.pelvitro.iu.MainApplication;
import com.pelvitro.iu.R;
import com.pelvitro.iu.alerts.CreateAlertActivity;
import com.pelvitro.iu.base.BaseActivity;
import com.pelvitro.iu.dagger.ActivityComponent;
import com.pelvitro.iu.dagger.ActivityModule;
import com.pelvitro.iu.dagger.DaggerActivityComponent;
import com.pelvitro.iu.model.Route;
import com.pelvitro.iu.model.Stop;
import com.google.common.collect.Lists;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.functions.Action1;

public class AlertChooseActivity extends BaseActivity {

    private static String EXTRA_ID = "extra_id";
    private static String EXTRA_WHAT_REQUESTED = "extra_is_stop";
    /**
     * These are the values for the request-type extra. onCreate treats any value other than
     * EXTRA_STOP_REQUESTED, including EXTRA_BUS_REQUESTED, as a route request.
     */
    public static int EXTRA_BUS_REQUESTED = 0;
    public static int EXTRA_STOP_REQUESTED = 1;

    /**
     * Request code for CreateAlertActivity, checked in onActivityResult.
     */
    public static int SETTING_TIME_REQUEST_CODE = 3;
    @BindView(R.id.system_toolbar)
    Toolbar toolbar;

    @Inject
    AlertStopViewManager stopViewManager;
    @Inject
    AlertRouteViewManager routeViewManager;
    @Inject
    AlertMessageViewManager messageViewManager;

    @Inject
    AlertChoosePresenter presenter;

    @BindView(R.id.alert_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.alert_choose_title)
    TextView titleText;

    @BindView(R.id.alert_empty_text)
    TextView emptyText;

    @BindView(R.id.alert_empty_view)
    View emptyView;

    /**
     * Both arguments must be non-null, because they are unboxed into int extras.
     */
    public static Intent newIntent(Context context, @Nonnull Integer id, @Nonnull Integer whatRequested) {
        Intent intent = new Intent(context, AlertChooseActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_WHAT_REQUESTED, whatRequested);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_alert_choose);
        // Binding has to follow setContentView, since the fields are looked up in the inflated
        // layout, and it must come before any of them is used below.
        ButterKnife.bind(this);

        // A missing request type defaults to EXTRA_STOP_REQUESTED, and a missing id defaults to 0.
        int whatRequested = getIntent().getIntExtra(EXTRA_WHAT_REQUESTED, EXTRA_STOP_REQUESTED);

        final Integer id = getIntent().getIntExtra(EXTRA_ID, 0);

        // Example: an intent with type 1 and id 42 sends 42 to the stop-routes subject, while type
        // 0 with id 42 sends it to the route-stops subject.
        if (whatRequested == EXTRA_STOP_REQUESTED) {
            presenter.getStopRoutesSubject().onNext(id);

            titleText.setText(getString(R.string.alert_choose_stop_title));
            emptyText.setText(getString(R.string.alert_choose_empty_stops));
        } else {
            presenter.getRouteStopsSubject().onNext(id);

            titleText.setText(getString(R.string.alert_choose_stop_title));
            emptyText.setText(getString(R.string.stop_info_empty_text));
        }

        setupToolbar(toolbar);


        // The three injected view holder managers are given to a single adapter, which receives
        // its item lists from the presenter below.
        final UniversalAdapter adapter = new UniversalAdapter(
                Lists.<ViewHolderManager>newArrayList(
                        messageViewManager,
                        routeViewManager,
                        stopViewManager));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

        // Each presenter stream is composed with bindToLifecycle, so its subscription is bound to
        // this activity's lifecycle.
        presenter.getItemsObservable()
                .compose(bindToLifecycle())
                .subscribe(adapter);


        presenter.getEmptyViewObservable()
                .compose(this.<Boolean>bindToLifecycle())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isEmpty) {
                        // Exactly one of the empty view and the list is visible: true shows the
                        // empty view and hides the list, and false does the reverse.
                        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                    }
                });

        presenter.getAlertItemClickObservable()
                .compose(this.<BothParams<Stop, Route>>bindToLifecycle())
                .subscribe(new Action1<BothParams<Stop, Route>>() {
                    @Override
                    public void call(BothParams<Stop, Route> bothParams) {
                        Stop stop = bothParams.param1();
                        Route route = bothParams.param2();
                        // The result comes back through onActivityResult under
                        // SETTING_TIME_REQUEST_CODE.
                        startActivityForResult(CreateAlertActivity.newIntent(AlertChooseActivity.this, route, stop), SETTING_TIME_REQUEST_CODE);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result closes this screen. A cancel, or any other request code, leaves
        // it open so another item can be chosen.
        if(requestCode == SETTING_TIME_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // The toolbar's home button acts like back, and any other item falls through to the
            // superclass.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    protected void initDagger() {
        // Builds the activity component from the application component, then injects the presenter
        // and the three view holder managers.
        final ActivityComponent component = DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(this))
                .appComponent(MainApplication.getAppComponent(getApplication()))
                .build();
        component.inject(this);
    }
}
