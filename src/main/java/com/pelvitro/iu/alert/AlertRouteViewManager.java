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

public class AlertRouteViewManager implements ViewHolderManager {

    @Inject
    public AlertRouteViewManager() {
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem item) {
        return item instanceof AlertChoosePresenter.RouteItem;
    }

    @Nonnull
    @Override
    public BaseViewHolder createViewHolder(@Nonnull ViewGroup parent, @Nonnull LayoutInflater inflater) {
        return new Holder(inflater.inflate(R.layout.alert_route_item, parent, false));
    }

    public class Holder extends BaseViewHolder<AlertChoosePresenter.RouteItem> {

        @Nonnull
        private final SerialSubscription subscription = new SerialSubscription();
        @Nonnull
        private final TextView routeName;

        public Holder(@Nonnull View itemView) {
            super(itemView);
            routeName = (TextView) itemView.findViewById(R.id.route_name);
        }

        @Override
        public void onViewRecycled() {
            super.onViewRecycled();
            subscription.set(Subscriptions.empty());
        }

        @Override
        public void bind(@Nonnull AlertChoosePresenter.RouteItem item) {
            routeName.setText(item.getRoute().name);
            routeName.setTextColor(item.getRoute().makeColor());
            subscription.set(RxView.clicks(itemView).subscribe(item.itemClicked()));
        }
    }
}
