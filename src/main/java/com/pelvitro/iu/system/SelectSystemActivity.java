/*
 * Screen for picking a bus system. It binds the layout, fills a list from the presenter's items,
 * and wires presenter streams to view state: the empty view, search mode, icon color, errors and
 * closing. Search clicks and text flow back into the presenter. All of these subscriptions sit in
 * one SerialSubscription that onCreate sets and onDestroy replaces with an empty one. The screen
 * requests location permission at start, builds its Dagger component with a module for distances
 * and a location stream, and on a first launch disables up navigation and opens the main screen
 * when closing.
 */
package com.pelvitro.iu.system;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appunite.rx.ResponseOrError;
import com.appunite.rx.android.adapter.UniversalAdapter;
import com.appunite.rx.android.adapter.ViewHolderManager;
import com.pelvitro.iu.MainApplication;
import com.pelvitro.iu.R;
import com.pelvitro.iu.activity.MainActivity;
import com.pelvitro.iu.base.BaseActivity;
import com.pelvitro.iu.dagger.ActivityComponent;
import com.pelvitro.iu.dagger.ActivityModule;
import com.pelvitro.iu.dagger.ActivityScope;
import com.pelvitro.iu.dagger.AppComponent;
import com.pelvitro.iu.helpers.KeyboardHelper;
import com.pelvitro.iu.helpers.RxLocation;
import com.pelvitro.iu.helpers.RxPermissions;
import com.pelvitro.iu.helpers.SnackbarHelper;
import com.pelvitro.iu.helpers.VectorHelperKt;
import com.google.common.collect.Lists;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import dagger.Provides;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Named;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.SerialSubscription;
import rx.subscriptions.Subscriptions;

public class SelectSystemActivity extends BaseActivity {

    /**
     * Request code that ties the system permission dialog's answer back to permissionsRequester in
     * onRequestPermissionsResult.
     */
    private static final int LOCATION_PERMISSIONS_REQUEST_ID = 1;

    /**
     * Holds the single composite made in onCreate. Setting a new value unsubscribes the previous
     * one, which is how onDestroy releases everything.
     */
    @Nonnull private final SerialSubscription subscription = new SerialSubscription();
    /**
     * Handed to RxPermissions so it can open the system dialog. The dialog asks for coarse and
     * fine location under LOCATION_PERMISSIONS_REQUEST_ID, so the answer comes back through
     * onRequestPermissionsResult.
     */
    @Nonnull private final RxPermissions.PermissionsRequester permissionsRequester = new RxPermissions.PermissionsRequester() {
        @Override
        public void performRequestPermissions(String[] permissions) {
            ActivityCompat.requestPermissions(SelectSystemActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSIONS_REQUEST_ID);
        }
    };

    @BindView(R.id.toolbar) Toolbar toolbar;

    @BindView(R.id.system_recycler_view) RecyclerView recyclerView;

    @BindView(R.id.select_system_search_icon) View searchIcon;
    @BindView(R.id.select_system_default_layout) View defaultLayout;
    @BindView(R.id.select_system_search_text) AppCompatEditText searchText;
    @BindView(R.id.select_system_search_cancel) View cancelSearch;

    @BindView(R.id.select_system_empty_view) View emptyView;
    @BindView(R.id.select_system_empty_image) ImageView emptySystemImage;

    @BindView(R.id.select_system_search_layout) View searchLayout;


    @Inject BusSystemViewManager busSystemViewManager;
    @Inject BusSystemAllHeaderViewManager busSystemAllHeaderViewManager;
    @Inject BusSystemNearHeaderViewManager busSystemNearHeaderViewManager;

    @Inject SelectSystemPresenter presenter;
    @Inject RxPermissions rxPermissions;

    /**
     * Intent extra key set by newFirstTimeIntent. When it is true, the screen runs its
     * first-launch flow.
     */
    public static final String FIRST_TIME = "first_time";

    /**
     * Read once from the launching intent in onCreate. It decides the toolbar setup, whether up
     * navigation closes the screen, and whether closing opens the main screen.
     */
    private boolean firstOpening;

    @Nonnull
    private RecyclerView.OnItemTouchListener listener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            KeyboardHelper.hideSoftKeyboard(SelectSystemActivity.this);
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {}

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
    };

    @Nonnull
    public static Intent newIntent(@Nonnull Context context) {
        return new Intent(context, SelectSystemActivity.class);
    }

    @Nonnull
    public static Intent newFirstTimeIntent(@Nonnull Context context) {
        return new Intent(context, SelectSystemActivity.class).putExtra(FIRST_TIME, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_system);
        ButterKnife.bind(this);
        // A missing extra defaults to false, so a plain newIntent launch behaves as a normal
        // visit.
        firstOpening = getIntent().getBooleanExtra(FIRST_TIME, false);
        if (firstOpening) {
            setupToolbarFirstTime(toolbar);
        } else {
            setupToolbar(toolbar);
        }

        // Managers for system rows and both header kinds. The matches method of each one claims
        // the item types it can show.
        final UniversalAdapter adapter = new UniversalAdapter(Lists.<ViewHolderManager>newArrayList(
                busSystemViewManager,
                busSystemAllHeaderViewManager,
                busSystemNearHeaderViewManager
        ));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Fixed size tells RecyclerView that changes to the content don't change the list's own
        // size, which saves layout passes.
        recyclerView.setHasFixedSize(true);

        recyclerView.addOnItemTouchListener(listener);

        // Subscriptions.from wraps every stream below into one subscription, so they are all
        // released together.
        subscription.set(Subscriptions.from(
                presenter.getSystemColorObservable().subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        VectorHelperKt.changeImageColor(SelectSystemActivity.this, emptySystemImage, R.drawable.ic_empty_search, integer);
                    }
                }),
                rxPermissions.request(permissionsRequester, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                        .subscribe(),
                presenter.getItems()
                        .subscribe(adapter),
                presenter.getEmptyView()
                        .subscribe(RxView.visibility(emptyView)),
                presenter.searchModeObservable()
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                // Search mode swaps the default bar for the search field and opens
                                // the keyboard on it. Leaving search mode restores the bar and
                                // hides the keyboard.
                                if (aBoolean) {
                                    searchLayout.setVisibility(View.VISIBLE);
                                    defaultLayout.setVisibility(View.GONE);
                                    KeyboardHelper.showSoftKeyboard(searchText, SelectSystemActivity.this);
                                } else {
                                    searchLayout.setVisibility(View.GONE);
                                    defaultLayout.setVisibility(View.VISIBLE);
                                    KeyboardHelper.hideSoftKeyboard(SelectSystemActivity.this);
                                }
                            }
                        }),
                presenter.getCloseActivity()
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String s) {
                                // On a first launch the main screen is started first.
                                // onBackPressed then leaves search mode and finishes this screen.
                                if (firstOpening) {
                                    startActivity(MainActivity.newIntent(SelectSystemActivity.this));
                                }
                                onBackPressed();
                            }
                        }),
                presenter.getErrorObservable().subscribe(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Every error shows the same general network message, whatever the
                        // throwable is.
                        SnackbarHelper.showErrorSnackBar(findViewById(android.R.id.content), R.string.error_network_general);
                    }
                }),
                RxView.clicks(cancelSearch)
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                // Clearing the field also pushes an empty string through the text
                                // stream below. So the presenter sees an empty string, then leaves
                                // search mode, then gets null as the query.
                                searchText.setText("");
                                presenter.searchModeObserver().onNext(false);
                                presenter.searchTextChanges().onNext(null);
                            }
                        }),
                RxView.clicks(searchIcon)
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                presenter.searchModeObserver().onNext(true);
                            }
                        }),
                RxTextView.textChanges(searchText)
                        .map(new Func1<CharSequence, String>() {
                            @Override
                            public String call(CharSequence charSequence) {
                                // The presenter's observer takes strings. Converting here also
                                // snapshots the text, because the emitted CharSequence may change
                                // afterwards.
                                return charSequence.toString();
                            }
                        })
                        .subscribe(presenter.searchTextChanges())
        ));
        // Lifts the empty view above the keyboard. When the keyboard opens, the view gets a 120dp
        // bottom margin converted to pixels for this display, for example 240px at a density of
        // 2.0. When the keyboard closes, the margin goes back to 0.
        KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                float difference = !isOpen ? 0 :TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        120,
                        getResources().getDisplayMetrics());
                // New centered wrap-content params are built on each change, replacing whatever
                // params the layout gave the empty view.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, (int) difference);
                layoutParams.gravity = Gravity.CENTER;
                emptyView.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @Nonnull String[] permissions, @Nonnull int[] grantResults) {
        // Only the location request code goes to the requester. Any other code falls through to
        // the default handling.
        switch (requestCode) {
            case LOCATION_PERMISSIONS_REQUEST_ID:
                permissionsRequester.onRequestPermissionsResult(permissions, grantResults);
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        // recyclerView stays null if onCreate stopped before ButterKnife.bind ran.
        if (recyclerView != null) {
            recyclerView.removeOnItemTouchListener(listener);
        }
        super.onDestroy();
        subscription.set(Subscriptions.empty());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            // On a first launch the up action is consumed but does nothing, so it cannot close
            // this screen.
            if (!firstOpening) {
                onBackPressed();
            }
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Resets search mode in the presenter before the default back handling. This also runs
        // when the close stream calls onBackPressed.
        presenter.searchModeObserver().onNext(false);
        super.onBackPressed();
    }

    @Override
    protected void initDagger() {
        // Builds this screen's component from the app-wide component plus ActivityModule and
        // Module, then fills the @Inject fields.
        DaggerSelectSystemActivity_Component.builder()
                .activityModule(new ActivityModule(this))
                .module(new Module())
                .appComponent(MainApplication.getAppComponent(getApplication()))
                .build()
                .inject(this);
    }

    /**
     * Activity-scoped component. Its bindings come from AppComponent's exposed graph plus the two
     * listed modules.
     */
    @dagger.Component(dependencies = AppComponent.class, modules = {
            ActivityModule.class,
            Module.class,
    })
    @ActivityScope
    public interface Component extends ActivityComponent {
        Context context();

        void inject(SelectSystemActivity selectSystemActivity);
    }

    @dagger.Module
    public class Module {

        @Provides
        @Nonnull
        SelectSystemPresenter.LocationHelper locationHelper() {
            // Copies each coordinate pair into an Android Location and returns distanceTo. That
            // result is the distance in meters as a float, widened to double.
            return new SelectSystemPresenter.LocationHelper() {
                @Override
                public double distanceBetween(@Nonnull RxLocation.LocationCoords from, @Nonnull RxLocation.LocationCoords to) {
                    final Location fromLocation = new Location("");
                    fromLocation.setLatitude(from.getLat());
                    fromLocation.setLongitude(from.getLng());
                    final Location toLocation = new Location("");
                    toLocation.setLatitude(to.getLat());
                    toLocation.setLongitude(to.getLng());

                    return fromLocation.distanceTo(toLocation);
                }
            };
        }

        @Provides
        @Nonnull
        @Named("locationObservable")
        Observable<ResponseOrError<RxLocation.LocationCoords>> locationObservable(@Nonnull RxLocation rxLocation) {
            // Exposes the location stream under the name "locationObservable" for @Named
            // injection.
            return rxLocation.locationObservable();
        }
    }

}
