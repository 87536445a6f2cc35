/*
 * Shows one bus route. The toolbar is coloured and titled from the Route passed in the intent. A
 * map shows the route path, its stops and live buses, a list shows the route's stops, and a
 * draggable bottom panel driven by PrettyAnimator shows stop arrival estimates. initDagger builds
 * the component with a Module holding that route, and the injected presenter feeds the adapters
 * and views through Rx streams. Those streams are held in three places: some are tied to the
 * lifecycle, some are kept in a SerialSubscription released in onDestroy, and map-related ones
 * start in onMapReady. Bus positions are subscribed only between onStart and onStop.
 */
package com.pelvitro.iu.details;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.BindView;

import com.appunite.rx.android.adapter.BaseAdapterItem;
import com.appunite.rx.android.adapter.UniversalAdapter;
import com.appunite.rx.android.adapter.ViewHolderManager;
import com.pelvitro.iu.MainApplication;
import com.pelvitro.iu.R;
import com.pelvitro.iu.alert.AlertChooseActivity;
import com.pelvitro.iu.base.BaseActivity;
import com.pelvitro.iu.bottomactivity.InterceptableFrameLayout;
import com.pelvitro.iu.bottomactivity.PrettyAnimator;
import com.pelvitro.iu.dagger.ActivityModule;
import com.pelvitro.iu.dagger.ActivityScope;
import com.pelvitro.iu.dagger.AppComponent;
import com.pelvitro.iu.helpers.BusHelper;
import com.pelvitro.iu.helpers.MapHelper;
import com.pelvitro.iu.helpers.SnackbarHelper;
import com.pelvitro.iu.map.EmptyViewManager;
import com.pelvitro.iu.map.StopInfoHeaderViewManager;
import com.pelvitro.iu.map.StopInfoShowOppositeViewManager;
import com.pelvitro.iu.map.StopInfoViewManager;
import com.pelvitro.iu.model.Bus;
import com.pelvitro.iu.model.BusSystem;
import com.pelvitro.iu.model.Route;
import com.pelvitro.iu.model.Stop;
import com.pelvitro.iu.storage.UserPreferences;
import com.pelvitro.iu.webview.WebViewActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.jakewharton.rxbinding.view.RxView;

import dagger.Provides;

import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.SerialSubscription;
import rx.subscriptions.Subscriptions;

public class RouteDetailsActivity extends BaseActivity implements OnMapReadyCallback {

    /**
     * Key of the serialized Route extra; newIntent writes it, and both onCreate and initDagger
     * read it back.
     */
    public static final String EXTRA_ROUTE = "EXTRA_ROUTE";
    /**
     * Request code for the location permission request; onRequestPermissionsResult reacts only to
     * this code.
     */
    public static final int PERMISSION_CODE = 1234;

    public static Intent newIntent(Context context, Route route) {
        return new Intent(context, RouteDetailsActivity.class)
                .putExtra(EXTRA_ROUTE, route);
    }

    @BindView(R.id.route_details_toolbar)
    Toolbar toolbar;
    @BindView(R.id.route_details_title)
    TextView title;
    @BindView(R.id.route_details_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.route_etas)
    RecyclerView routeEtas;
    @BindView(R.id.route_details_notification)
    View alert;
    @BindView(R.id.route_details_schedule)
    View scheduleDetails;
    @BindView(R.id.interceptable_frame_layout)
    InterceptableFrameLayout interceptableFrameLayout;
    @BindView(R.id.drag_view)
    View dragView;
    @BindView(R.id.alert_empty_view)
    View emptyView;
    @BindView(R.id.outside_route_etas_container)
    ViewGroup outsideRouteEtasContainer;

    @Inject
    RouteStopViewManager manager;
    @Inject
    StopInfoViewManager stopInfoViewManager;
    @Inject
    StopInfoShowOppositeViewManager stopInfoShowOppositeViewManager;
    @Inject
    StopInfoHeaderViewManager stopInfoHeaderViewManager;
    @Inject
    EmptyViewManager emptyViewManager;
    @Inject
    BusHelper busHelper;
    @Inject
    PrettyAnimator prettyAnimator;
    @Inject
    UserPreferences userPreferences;
    @Inject
    RouteDetailsPresenter presenter;
    @Inject
    AccessibilityManager accessibilityManager;

    /**
     * Holds the group of presenter and preference subscriptions made in onCreate; onDestroy sets
     * it to empty, which unsubscribes all of them together.
     */
    @Nonnull
    private final SerialSubscription subscription = new SerialSubscription();
    /**
     * Bus position updates; alive only from onStart to onStop, so buses are not redrawn while the
     * activity is stopped.
     */
    private Subscription busSubscription;
    /**
     * Subscriptions that need the map; null until onMapReady creates them, and cleared in
     * onDestroy.
     */
    private CompositeSubscription mapSubscription;
    /**
     * Last zoom passed to the presenter; it starts at 0, so the first camera change with any
     * nonzero zoom is forwarded.
     */
    private float zoomLevel;

    private GoogleMap map;
    private Route route;
    /**
     * Kept so setupMapPermissions, which runs later from onMapReady and from the permission
     * result, can tell a first launch from a recreation.
     */
    private Bundle savedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_details);
        ButterKnife.bind(this);

        setupToolbar(toolbar);

        // getSerializableExtra returns null when the extra is absent, and the next line would then
        // throw, so callers must start this screen through newIntent.
        route = (Route) getIntent().getSerializableExtra(EXTRA_ROUTE);
        toolbar.setBackgroundColor(route.makeColor());
        title.setText(route.name);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.route_details_map);
        // getMapAsync calls onMapReady later, so map stays null until then; every use of map
        // outside onMapReady checks for that.
        mapFragment.getMapAsync(this);

        // With touch exploration on, the map fragment is hidden from view but still receives its
        // map through getMapAsync.
        if (accessibilityManager != null && accessibilityManager.isTouchExplorationEnabled()) {
            getSupportFragmentManager().beginTransaction().hide(mapFragment).commit();
        }

        // The stops list uses only the route stop manager, while the arrival panel can show four
        // kinds of items, each drawn by the manager that matches it.
        final UniversalAdapter adapter = new UniversalAdapter(Lists.<ViewHolderManager>newArrayList(manager));
        final UniversalAdapter etasAdapter = new UniversalAdapter(
                Lists.<ViewHolderManager>newArrayList(stopInfoViewManager, stopInfoShowOppositeViewManager, emptyViewManager, stopInfoHeaderViewManager));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // setHasFixedSize tells RecyclerView that item changes do not change the list's own size,
        // so it can skip a relayout of the parent.
        recyclerView.setHasFixedSize(true);

        // Kept in a final local so childAtTheTop below can read the arrival list's scroll
        // position.
        final LinearLayoutManager layout = new LinearLayoutManager(this);

        routeEtas.setLayoutManager(layout);
        routeEtas.setAdapter(etasAdapter);
        routeEtas.setHasFixedSize(true);

        // When the arrival list is detached from its window, its children go back to the shared
        // view pool.
        layout.setRecycleChildrenOnDetach(true);

        ((SimpleItemAnimator) routeEtas.getItemAnimator()).setSupportsChangeAnimations(false);

        // The animator gets the saved state to restore the panel after recreation; Optional.absent
        // means no extra view group is handed to it.
        prettyAnimator.onViewCreated(savedInstanceState, interceptableFrameLayout, dragView, Optional.<ViewGroup>absent(), new PrettyAnimator.OnPrettyAnimatorListener() {
            @Override
            public boolean childAtTheTop() {
                // True only when the arrival list is scrolled fully up: first visible position 0
                // and the first child's top at or below recyclerView's top padding. For example,
                // with padding 0 and a first child at top -20, it returns false; an empty list
                // counts as at the top.
                boolean childAtTheTop = true;
                if (layout.findFirstVisibleItemPosition() == 0) {
                    if (layout.getChildCount() == 0) {
                        childAtTheTop = true;
                    } else {
                        final int top = recyclerView.getPaddingTop();
                        final View firstChild = layout.getChildAt(0);
                        childAtTheTop = firstChild == null || firstChild.getTop() >= top;
                    }
                } else {
                    childAtTheTop = false;
                }
                return childAtTheTop;
            }

            @Override
            public void closeView(final View view) {
                // Reverses the expand handler below: content behind the panel becomes visible to
                // accessibility services again and the panel is hidden.
                outsideRouteEtasContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                interceptableFrameLayout.setVisibility(View.GONE);
            }
        });

        // The schedule row appears only when the route has a schedule URL; its click handler below
        // checks the URL again.
        scheduleDetails.setVisibility(Strings.isNullOrEmpty(route.schedule_url) ? View.GONE : View.VISIBLE);

        // These three streams are tied to the activity through bindToLifecycle. The presenter
        // streams further down are instead collected in subscription.
        presenter.getItems()
                .compose(this.<List<BaseAdapterItem>>bindToLifecycle())
                .subscribe(adapter);

        // Alert row clicks go straight into the presenter's observer; getOpenAlertForBus below is
        // what starts AlertChooseActivity with a route id.
        RxView.clicks(alert)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(presenter.getAlertClicked());

        RxView.clicks(scheduleDetails)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (!Strings.isNullOrEmpty(route.schedule_url)) {
                            // The schedule page opens in the in-app web view, tinted with the
                            // route's colour.
                            startActivity(WebViewActivity.newIntent(
                                    RouteDetailsActivity.this, route.schedule_url, route.color));
                        }
                    }
                });

        presenter.getOpenAlertForBus()
                .compose(this.<Integer>bindToLifecycle())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer routeId) {
                        // Opens the alert chooser in bus mode; the stop click handler further down
                        // uses the same screen with EXTRA_STOP_REQUESTED.
                        startActivity(AlertChooseActivity.newIntent(RouteDetailsActivity.this,
                                routeId, AlertChooseActivity.EXTRA_BUS_REQUESTED));
                    }
                });

        // Subscriptions.from groups every subscription into one, so presenter.subscribe() is
        // released in onDestroy together with the view subscriptions.
        subscription.set(Subscriptions.from(
                presenter.subscribe(),
                presenter.stopInfoObservable().subscribe(etasAdapter),
                presenter.stopInfoVisibilityObservable().subscribe(RxView.visibility(routeEtas)),
                presenter.stopInfoBehaviorExpandedObservable().subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object expanded) {
                        // Shows the panel and hides everything behind it from accessibility
                        // services so a screen reader stays in the panel, then starts the
                        // animator; closeView undoes the first two steps.
                        interceptableFrameLayout.setVisibility(View.VISIBLE);
                        outsideRouteEtasContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        prettyAnimator.onStart();
                    }
                }),
                presenter.stopsEmptyViewObservable().subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isNotEmpty) {
                        // Exactly one of the empty view and the stops list is visible: true shows
                        // the list, false shows the empty view.
                        emptyView.setVisibility(isNotEmpty ? View.GONE : View.VISIBLE);
                        recyclerView.setVisibility(isNotEmpty ? View.VISIBLE : View.GONE);
                    }
                }),
                presenter.getStopInfoErrorObservable().subscribe(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Every stop info error shows the same generic network message on the
                        // content root; the throwable itself is not inspected.
                        SnackbarHelper.showErrorSnackBar(findViewById(android.R.id.content), getString(R.string.error_network_general));
                    }
                }),
                presenter.getStopWasAddedToFavourites().subscribe(new Action1<Stop>() {
                    @Override
                    public void call(Stop stop) {
                        Toast.makeText(RouteDetailsActivity.this, getString(R.string.stop_info_stop_added_to_favorites_text, stop.name), Toast.LENGTH_SHORT).show();
                    }
                }),
                presenter.getStopWasRemovedToFavourites().subscribe(new Action1<Stop>() {
                    @Override
                    public void call(Stop stop) {
                        Toast.makeText(RouteDetailsActivity.this, getString(R.string.stop_info_stop_removed_from_favorites_text, stop.name), Toast.LENGTH_SHORT).show();
                    }
                }),
                presenter.getStopAlertClickObservable().subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer stopId) {
                        startActivity(AlertChooseActivity.newIntent(RouteDetailsActivity.this,
                                stopId, AlertChooseActivity.EXTRA_STOP_REQUESTED));
                    }
                }),
                userPreferences.getSystemObservable().subscribe(new Action1<BusSystem>() {
                    @Override
                    public void call(BusSystem system) {
                        // Runs on every system the preferences emit, so the alert row follows the
                        // chosen system's alerts flag.
                        alert.setVisibility(system.alerts ? View.VISIBLE : View.GONE);
                    }
                }))
        );
    }

    /**
     * The toolbar's up button goes through onBackPressed, so an open panel is closed first instead
     * of the activity finishing.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consume;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                consume = true;
                break;
            default:
                consume = super.onOptionsItemSelected(item);
                break;
        }
        return consume;
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // Stored before setupMapPermissions runs, because its granted branch only acts on a
        // non-null map.
        map = googleMap;
        setupMapPermissions();

        final BusSystem system = userPreferences.getSystem();
        MapHelper.moveToSystem(googleMap, system);

        // Zooming to the route path and drawing the route wait until the map has loaded; the
        // camera is first moved to the bus system's area.
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                MapHelper.zoomMapToPathWithSystem(googleMap, route.path, system);
                MapHelper.addRouteToMap(googleMap, route);
            }
        });

        // Only zoom changes reach the presenter. For example, zooming from 14 to 15 sends 15, but
        // a later pan that stays at 15 sends nothing.
        map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(final CameraPosition cameraPosition) {
                final float newZoomLevel = cameraPosition.zoom;
                if (newZoomLevel != zoomLevel) {
                    presenter.getZoom().onNext(newZoomLevel);
                    zoomLevel = newZoomLevel;
                }
            }
        });

        // Stops are redrawn each time the presenter emits a list; this subscription exists only
        // after the map is ready.
        mapSubscription = Subscriptions.from(
                presenter.getStops()
                        .subscribe(new Action1<List<Stop>>() {
                            @Override
                            public void call(List<Stop> stops) {
                                MapHelper.addBusStopsToMap(googleMap, stops);
                            }
                        })
        );
    }

    /**
     * Acts only on a first launch (savedInstanceState null). Without the permission, it asks for
     * it unless a rationale should be shown, in which case nothing happens. With the permission
     * and a ready map, it turns on the my-location layer, its button and the compass.
     */
    private void setupMapPermissions() {
        if (savedInstanceState == null) {
            // Check for location permission and show current location if possible
            if (ContextCompat.checkSelfPermission(RouteDetailsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                // Should we show an explanation?
                if (!ActivityCompat.shouldShowRequestPermissionRationale(RouteDetailsActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {

                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions(RouteDetailsActivity.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            PERMISSION_CODE);
                }
            } else if (map != null) {
                // already has permission,acquire location
                map.setMyLocationEnabled(true);
                map.getUiSettings().setMyLocationButtonEnabled(true);
                map.getUiSettings().setCompassEnabled(true);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // A grant re-runs setupMapPermissions, which then takes the granted branch. A cancelled
        // request (empty results), a denial or a null map changes nothing. A result delivered
        // after recreation also does nothing, because savedInstanceState is then non-null.
        switch (requestCode) {
            case PERMISSION_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && map != null) {

                    setupMapPermissions();
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Nulled after unsubscribing so a second onStop does nothing and onStart always creates a
        // fresh subscription.
        if (busSubscription != null) {
            busSubscription.unsubscribe();
            busSubscription = null;
        }
    }

    @Override
    public void onStart() {
        // Buses emitted before onMapReady are skipped because map is still null; later emissions
        // draw them.
        busSubscription = presenter.getBuses()
                .subscribe(new Action1<List<Bus>>() {
                    @Override
                    public void call(List<Bus> buses) {
                        if (map != null) {
                            busHelper.displayBuses(buses, map);
                        }
                    }
                });

        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Setting an empty subscription unsubscribes every stream grouped in onCreate; map
        // subscriptions are cleared only if onMapReady ever ran.
        subscription.set(Subscriptions.empty());
        if (mapSubscription != null) {
            mapSubscription.clear();
            mapSubscription = null;
        }

        prettyAnimator.onDestroyView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The animator's state goes into outState so onViewCreated gets it back through
        // savedInstanceState after recreation.
        prettyAnimator.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // While the panel is visible, back closes it; a second press, with the panel gone, leaves
        // the screen.
        if (interceptableFrameLayout.getVisibility() == View.VISIBLE) {
            prettyAnimator.doClose();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Activity-scoped component combining ActivityModule with the route Module; app-wide bindings
     * come from AppComponent.
     */
    @dagger.Component(modules = {ActivityModule.class, Module.class}, dependencies = AppComponent.class)
    @ActivityScope
    public interface Component {
        public void inject(RouteDetailsActivity activity);
    }

    @Override
    protected void initDagger() {
        // The route is read from the intent here as well, so Module can supply it to any injected
        // object that asks for a Route.
        route = (Route) getIntent().getSerializableExtra(RouteDetailsActivity.EXTRA_ROUTE);

        RouteDetailsActivity.Component component = DaggerRouteDetailsActivity_Component.builder()
                .activityModule(new ActivityModule(this))
                .module(new Module(route))
                .appComponent(MainApplication.getAppComponent(getApplication()))
                .build();
        component.inject(this);
    }

    /**
     * Puts the intent's route into the injection graph; a null route is refused by the route
     * factory when it is requested.
     */
    @dagger.Module
    public static class Module {

        private final Route route;

        public Module(Route route) {
            this.route = route;
        }

        @Provides
        Route provideRoute() {
            return route;
        }
    }
}
