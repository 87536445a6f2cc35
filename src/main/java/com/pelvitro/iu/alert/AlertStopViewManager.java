package com.pelvitro.iu.alert;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appunite.rx.android.adapter.BaseAdapterItem;
import com.appunite.rx.android.adapter.ViewHolderManager;
import com.pelvitro.iu.R;
import com.jakewharton.rxbinding.view.RxView;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.subscriptions.SerialSubscription;
import rx.subscriptions.Subscriptions;

/**
 * A stop of the chosen route on the route's line, drawn in the same row as the route details'
 * stop list.
 */
public class AlertStopViewManager implements ViewHolderManager {

    @Inject
    public AlertStopViewManager() {
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem item) {
        return item instanceof AlertChoosePresenter.StopItem;
    }

    @Nonnull
    @Override
    public BaseViewHolder createViewHolder(@Nonnull ViewGroup parent, @Nonnull LayoutInflater inflater) {
        return new Holder(inflater.inflate(R.layout.route_stop_item, parent, false));
    }

    public class Holder extends BaseViewHolder<AlertChoosePresenter.StopItem> {

        @Nonnull
        private final SerialSubscription subscription = new SerialSubscription();
        @Nonnull
        private final TextView text;
        @Nonnull
        private final View stripeTop;
        @Nonnull
        private final View stripeBot;

        public Holder(@Nonnull View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.route_stop_text);
            stripeTop = itemView.findViewById(R.id.route_stop_stripe_top);
            stripeBot = itemView.findViewById(R.id.route_stop_stripe_bot);
        }

        @Override
        public void onViewRecycled() {
            super.onViewRecycled();
            subscription.set(Subscriptions.empty());
        }

        @Override
        public void bind(@Nonnull AlertChoosePresenter.StopItem item) {
            final int color = item.getRoute().makeColor();
            text.setText(item.getStop().name);
            stripeTop.setBackgroundColor(color);
            stripeBot.setBackgroundColor(color);
            stripeTop.setVisibility(item.isFirst() ? View.INVISIBLE : View.VISIBLE);
            stripeBot.setVisibility(item.isLast() ? View.INVISIBLE : View.VISIBLE);
            subscription.set(RxView.clicks(itemView).subscribe(item.itemClicked()));
        }
    }
}
