/*
 * Shows favourite stops in a list and lets the user either open one or select several for
 * deletion; the presenter holds the state while this activity forwards UI events to it and renders
 * its streams. onCreate binds the views, installs the adapter, replays any saved delete mode and
 * checked stop ids into the presenter, then subscribes to the presenter's streams for items, the
 * chosen stop, delete mode, title, visibility and checked ids. The deleteMode and tempStops fields
 * mirror presenter state so onSaveInstanceState can store it. Back presses go to the presenter,
 * whose menu-click stream decides between leaving delete mode and finishing.
 */
package com.pelvitro.iu.favorites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.Toolbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appunite.rx.android.adapter.BaseAdapterItem;
import com.appunite.rx.android.adapter.UniversalAdapter;
import com.appunite.rx.android.adapter.ViewHolderManager;
import com.pelvitro.iu.MainApplication;
import com.pelvitro.iu.R;
import com.pelvitro.iu.base.BaseActivity;
import com.pelvitro.iu.dagger.ActivityModule;
import com.pelvitro.iu.dagger.DaggerActivityComponent;
import com.pelvitro.iu.model.Stop;
import com.google.common.collect.Lists;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.functions.Action1;

public class FavouritesStopsActivity extends BaseActivity {

    /**
     * Bundle keys under which the checked stop ids and delete mode survive activity recreation.
     */
    private static final String CHECKED_STOPS = "checked_stops";
    private static final String DELETE_MODE = "delete_mode";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.remove_icon)
    View removeIcon;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.delete_button)
    View deleteButton;
    @BindView(R.id.empty_txt)
    View emptyView;

    @Inject
    FavouritesStopsViewManager viewManager;
    @Inject
    FavouritesStopsPresenter presenter;

    /**
     * Last delete-mode flag received from the presenter, kept only for saving state.
     */
    private boolean deleteMode;
    @Nonnull
    private ArrayList<Integer> tempStops = Lists.newArrayList();

    public static Intent newIntent(Context context) {
        return new Intent(context, FavouritesStopsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourites);

        ButterKnife.bind(this);

        setupToolbar(toolbar);

        // The adapter gets this one manager, so only stop items can be displayed.
        final UniversalAdapter adapter = new UniversalAdapter(Lists.<ViewHolderManager>newArrayList(viewManager));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

        // Saved state is pushed into the presenter before the subscriptions below, so its streams
        // already reflect the restored mode and selection.
        if (savedInstanceState != null) {
            deleteMode = savedInstanceState.getBoolean(DELETE_MODE);
            presenter.getDeleteModeObserver().onNext(deleteMode);
            ArrayList<Integer> stops = savedInstanceState.getIntegerArrayList(CHECKED_STOPS);
            // When no list was saved, the empty list created with the field stays in place.
            if (stops != null) {
                tempStops = stops;
                presenter.getSavedInstanceObserver().onNext(tempStops);
            }
        }

        // Each subscription here uses bindToLifecycle so it ends with the activity's lifecycle.
        presenter.getItems().compose(this.<List<BaseAdapterItem>>bindToLifecycle()).subscribe(adapter);
        presenter.getOpenStopSubject().compose(this.<Stop>bindToLifecycle()).subscribe(new Action1<Stop>() {
            @Override
            public void call(Stop stop) {
                Intent intent = new Intent();
                // The picked stop goes back to the caller under "stop_id_extra" with RESULT_OK,
                // then the screen closes.
                intent.putExtra("stop_id_extra", stop);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        presenter.getDeleteModeObservable().compose(this.<Boolean>bindToLifecycle()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean flag) {
                deleteMode = flag;
                toolbar.setNavigationIcon(flag ? R.drawable.ic_cancel : R.drawable.ic_close_white);
                deleteButton.setVisibility(flag ? View.VISIBLE : View.GONE);
                removeIcon.setVisibility(flag ? View.GONE : View.VISIBLE);
            }
        });
        presenter.getTitleTextObservable().compose(this.<String>bindToLifecycle()).subscribe(new Action1<String>() {
            @Override
            public void call(String text) {
                titleText.setText(text);
            }
        });
        RxView.clicks(removeIcon).compose(this.<Void>bindToLifecycle()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                presenter.getDeleteModeObserver().onNext(true);
            }
        });
        // doOnNext runs first, so delete mode is left before the click reaches the presenter's
        // delete observer.
        RxView.clicks(deleteButton).compose(this.<Void>bindToLifecycle())
                .doOnNext(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        presenter.getDeleteModeObserver().onNext(false);
                    }
                })
                .subscribe(presenter.getDeleteButtonClickObserver());
        presenter.getMenuItemClickObservable().compose(this.<Boolean>bindToLifecycle()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean flag) {
                // True exits delete mode and clears the selection by sending an empty id list;
                // false closes the screen.
                if (flag) {
                    presenter.getDeleteModeObserver().onNext(false);
                    presenter.getSavedInstanceObserver().onNext(Lists.<Integer>newArrayList());
                } else {
                    finish();
                }
            }
        });
        presenter.getRubbishIconDisplayObservable().compose(this.<Boolean>bindToLifecycle()).subscribe(RxView.visibility(removeIcon));
        presenter.getEmptyViewObservable().compose(this.<Boolean>bindToLifecycle()).subscribe(RxView.visibility(emptyView));
        presenter.getCheckedStopsList().compose(this.<Set<Integer>>bindToLifecycle()).subscribe(new Action1<Set<Integer>>() {
            @Override
            public void call(Set<Integer> set) {
                // Cleared and refilled rather than replaced, so the list saved in
                // onSaveInstanceState stays the same object.
                tempStops.clear();
                tempStops.addAll(set);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(DELETE_MODE, deleteMode);
        outState.putIntegerArrayList(CHECKED_STOPS, tempStops);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter's own subscription is not tied to the activity lifecycle, so it is
        // unsubscribed here explicitly.
        presenter.getSubscription().unsubscribe();
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is replaced; the presenter answers on its menu-click stream,
        // handled above. The toolbar home button also lands here.
        presenter.getMenuItemClickObserver().onNext(null);
    }

    @Override
    protected void initDagger() {
        DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(this))
                .appComponent(MainApplication.getAppComponent(getApplication()))
                .build().inject(this);
    }

}
