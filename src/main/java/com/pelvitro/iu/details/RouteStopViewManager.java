/*
 * Renders RouteStopItem rows in the route stop list. matches() claims those items,
 * createViewHolder inflates the row layout, and Holder.bind fills in the stop name, the
 * accessibility text and the two color stripes. Each bind replaces the click subscription, so a
 * recycled row forwards clicks only to the stop it currently shows.
 */
package com.pelvitro.iu.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.appunite.rx.android.adapter.BaseAdapterItem;
import com.appunite.rx.android.adapter.ViewHolderManager;
import com.pelvitro.iu.R;
import com.jakewharton.rxbinding.view.RxView;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.subscriptions.SerialSubscription;
import rx.subscriptions.Subscriptions;

public class RouteStopViewManager implements ViewHolderManager {

    @Inject
    public RouteStopViewManager() {
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem item) {
        // Accepts only RouteStopItem instances; the adapter must hand other items to other
        // managers.
        return item instanceof RouteDetailsPresenter.RouteStopItem;
    }

    @Nonnull
    @Override
    public BaseViewHolder createViewHolder(@Nonnull ViewGroup viewGroup, @Nonnull LayoutInflater layoutInflater) {
        // Passing false inflates with the parent's layout params but leaves attaching the view to
        // the adapter.
        return new Holder(layoutInflater.inflate(R.layout.route_stop_item, viewGroup ,false));
    }


    public class Holder extends BaseViewHolder<RouteDetailsPresenter.RouteStopItem> {

        @Nonnull
        private final SerialSubscription subscription = new SerialSubscription();
        @Nonnull
        private final TextView text;
        @Nonnull
        private final View stripeTop;
        @Nonnull
        private final View stripeBot;
        @Nonnull
        private final Observable<Void> routeClickObservable;

        public Holder(@Nonnull View itemView) {
            super(itemView);
            text = ButterKnife.findById(itemView, R.id.route_stop_text);
            stripeTop = ButterKnife.findById(itemView, R.id.route_stop_stripe_top);
            stripeBot = ButterKnife.findById(itemView, R.id.route_stop_stripe_bot);
            // share() makes concurrent subscribers use one click listener instead of each setting
            // its own.
            routeClickObservable = RxView.clicks(itemView).share();
        }

        @Override
        public void onViewRecycled() {
            super.onViewRecycled();
            // Setting an empty subscription unsubscribes the click forwarding of the previously
            // bound stop.
            subscription.set(Subscriptions.empty());
        }

        @Override
        public void bind(@Nonnull final RouteDetailsPresenter.RouteStopItem routeItem) {
            text.setText(routeItem.getStop().name);
            text.setContentDescription(itemView.getResources().getString(R.string.accessibility_stop_name , routeItem.getStop().name));
            stripeTop.setBackgroundColor(routeItem.color());
            stripeBot.setBackgroundColor(routeItem.color());
            // The first row hides the top stripe and the last row hides the bottom one; INVISIBLE
            // keeps their space so the text stays aligned. A single-stop route hides both stripes.
            stripeTop.setVisibility(routeItem.isFirst() ? View.INVISIBLE : View.VISIBLE);
            stripeBot.setVisibility(!routeItem.isLast() ? View.VISIBLE : View.INVISIBLE);
            // SerialSubscription unsubscribes the old click link as soon as this new one is set.
            subscription.set(Subscriptions.from(
                    routeClickObservable.subscribe(routeItem.itemClicked())
            ));
        }
    }
}
