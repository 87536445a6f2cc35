/*
 * Builds the header row of the stop info list for a MapPresenter.HeaderItem. Binding fills in the
 * stop name and an optional description, queues an accessibility focus on the name, and wires the
 * like and alert icons. Clicks flow out to observers supplied by the item, while the liked-stops
 * and bus-system streams from UserPreferences flow back in to set the like icon's selected state
 * and the alert icon's visibility. All of these streams live in one SerialSubscription per holder,
 * which is replaced on each bind and emptied on recycle, so clicks on a reused holder reach only
 * the item bound last.
 */
package com.pelvitro.iu.map;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.appunite.rx.android.adapter.BaseAdapterItem;
import com.appunite.rx.android.adapter.ViewHolderManager;
import com.pelvitro.iu.R;
import com.pelvitro.iu.model.BusSystem;
import com.pelvitro.iu.model.Stop;
import com.pelvitro.iu.storage.UserPreferences;
import com.google.common.base.Strings;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.SerialSubscription;
import rx.subscriptions.Subscriptions;

@SuppressWarnings("WeakerAccess")
public class StopInfoHeaderViewManager implements ViewHolderManager {

    @Nonnull
    private final UserPreferences userPreferences;

    @Inject
    StopInfoHeaderViewManager(@Nonnull UserPreferences userPreferences) {
        this.userPreferences = userPreferences;
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem baseAdapterItem) {
        return baseAdapterItem instanceof MapPresenter.HeaderItem;
    }

    @Nonnull
    @Override
    public BaseViewHolder createViewHolder(@Nonnull ViewGroup parent, @Nonnull LayoutInflater inflater) {
        return new Holder(inflater.inflate(R.layout.stop_info_header_item, parent, false));
    }

    public class Holder extends BaseViewHolder<MapPresenter.HeaderItem> {
        /**
         * Holds the combined subscription of the current bind; setting a new value unsubscribes
         * the previous one.
         */
        @Nonnull
        private final SerialSubscription subscription = new SerialSubscription();
        @Nonnull
        private final View likeView;
        @Nonnull
        private final View alertView;
        @Nonnull
        private final TextView nameText;
        @Nonnull
        private final TextView descriptionTv;
        @Nonnull
        private final View descriptionDivider;
        @Nonnull
        private final Observable<Void> likeClickObservable;
        @Nonnull
        private final Observable<Void> alertClickObservable;

        public Holder(@Nonnull View itemView) {
            super(itemView);
            likeView = itemView.findViewById(R.id.like_image);
            alertView = itemView.findViewById(R.id.alert_image);
            nameText = (TextView) itemView.findViewById(R.id.name);
            descriptionTv = (TextView) itemView.findViewById(R.id.description);
            descriptionDivider = itemView.findViewById(R.id.description_divider);

            // share() makes each click stream multicast, so one click listener serves every
            // subscriber a bind adds and is removed when the last one unsubscribes.
            likeClickObservable = RxView.clicks(likeView).share();
            alertClickObservable = RxView.clicks(alertView).share();
        }

        @Override
        public void onViewRecycled() {
            super.onViewRecycled();

            // Swapping in an empty subscription drops every stream of the last bind, which stops
            // clicks and preference updates from reaching an item that is no longer shown.
            subscription.set(Subscriptions.empty());
        }

        @Override
        public void bind(@Nonnull final MapPresenter.HeaderItem item) {
            nameText.setText(String.format(itemView.getResources().getString(R.string.stop_info_stop_name_text), item.getStop().name));
            descriptionTv.setText(item.getStop().description);
            // Null and empty descriptions both hide the text and its divider; a recycled holder
            // shows them again when the new stop has a description.
            final boolean showDescription = !Strings.isNullOrEmpty(item.getStop().description);
            descriptionTv.setVisibility(showDescription ? View.VISIBLE : View.GONE);
            descriptionDivider.setVisibility(showDescription ? View.VISIBLE : View.GONE);

            //move accessibility focus to the stop name after a short delay
            nameText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    nameText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
            }, 600);

            // The like click is mapped to the bound stop before reaching the item's like observer,
            // and the alert click pushes the same stop straight into the alert observer.
            subscription.set(Subscriptions.from(
                    likeClickObservable
                            .map(new Func1<Void, Stop>() {
                                @Override
                                public Stop call(Void aVoid) {
                                    return item.getStop();
                                }
                            })
                            .subscribe(item.likeClickObserver()),
                    alertClickObservable
                            .subscribe(new Action1<Void>() {
                                @Override
                                public void call(Void aVoid) {
                                    item.alertClickObserver().onNext(item.getStop());
                                }
                            }),
                    userPreferences.getLikedStopsObservable()
                            .map(new Func1<List<Stop>, Boolean>() {
                                @Override
                                public Boolean call(List<Stop> stops) {
                                    // contains relies on Stop equality, so the like icon is
                                    // selected only while this stop appears in the stored liked
                                    // list.
                                    return stops.contains(item.getStop());
                                }
                            }).subscribe(RxView.selected(likeView)),
                    userPreferences.getSystemObservable()
                            .map(new Func1<BusSystem, Boolean>() {
                                @Override
                                public Boolean call(BusSystem busSystem) {
                                    // The current system's alerts flag decides the alert icon's
                                    // visibility, and RxView.visibility hides the icon as GONE
                                    // when the flag is false.
                                    return busSystem.alerts;
                                }
                            }).subscribe(RxView.visibility(alertView))
            ));

        }
    }
}
